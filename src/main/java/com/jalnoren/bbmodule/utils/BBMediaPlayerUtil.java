/*
 * Plays sound files from the app's assets, one MediaPlayer per call, and returns an id under which
 * later pause, resume and stop calls find that player. A single lazily created instance holds the
 * context, the id-to-player map and the id counter. onInit must run before playSound, because
 * playSound's first use of the context would otherwise fail on null. Ids start at 1 and keep
 * rising, even after onDestory empties the map.
 */
package com.jalnoren.bbmodule.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.SparseArray;

import java.io.IOException;

/**
 * 描述:音效播放。Each sound from the app's assets gets a MediaPlayer of its own, kept under an id.
 */
public class BBMediaPlayerUtil {
    private static BBMediaPlayerUtil instance;

    private Context context;
    private final SparseArray<MediaPlayer> players = new SparseArray<MediaPlayer>();
    private int lastId = 0;

    public static synchronized BBMediaPlayerUtil getInstance() {
        if (instance == null) {
            instance = new BBMediaPlayerUtil();
        }
        return instance;
    }

    public void onInit(Context context) {
        this.context = context;
    }

    /**
     * Plays the asset and returns its id, never -1. A missing asset throws.
     */
    public int playSound(String assetPath, boolean loop) throws IOException {
        // openFd throws for a missing asset before any MediaPlayer exists, so nothing is stored
        // then.
        AssetFileDescriptor fd = context.getAssets().openFd(assetPath);
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
        } finally {
            fd.close();
        }
        player.setLooping(loop);
        player.prepare();
        player.start();
        // Pre-increment makes the first id 1 and the second 2; an id is never handed out again
        // after stopSound removes it.
        players.put(++lastId, player);
        return lastId;
    }

    public void pauseSound(int soundId) {
        MediaPlayer player = players.get(soundId);
        if (player != null) {
            player.pause();
        }
    }

    public void resumeSound(int soundId) {
        MediaPlayer player = players.get(soundId);
        if (player != null) {
            player.start();
        }
    }

    /**
     * Stops and releases the sound, and forgets its id.
     */
    public void stopSound(int soundId) {
        MediaPlayer player = players.get(soundId);
        if (player != null) {
            player.stop();
            player.release();
            players.remove(soundId);
        }
    }

    /**
     * Releases every sound.
     */
    public void onDestory() {
        for (int i = 0; i < players.size(); i++) {
            players.valueAt(i).release();
        }
        players.clear();
    }
}
