package com.jalnoren.common.wiget;

import android.content.Context;
import android.media.MediaPlayer;
import android.widget.MediaController;
import android.widget.VideoView;

import com.jalnoren.bbmodule.plugin.videoview.PluginVideoView;
import com.jalnoren.bbmodule.utils.frameworkutils.ReflectLuaCallerUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 描述:播放assets中视频的VideoView
 */
public class BBVideoView extends VideoView {
    /**
     * The Lua function called when the video completes.
     */
    public static Integer fnCompleteHandler;
    /**
     * Set while a video view lives; PluginVideoView's lifecycle hooks post only then.
     */
    public static boolean isAlive;

    public BBVideoView(Context context) {
        super(context);
        isAlive = true;
        setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                ReflectLuaCallerUtil.callLuaFunctionV_I(fnCompleteHandler);
            }
        });
        if (PluginVideoView.showControllerBarFlag) {
            setMediaController(new MediaController(context));
        }
    }

    /**
     * Plays the file at that path inside the app's assets. VideoView can't open an asset, so it is
     * copied once into the cache folder. A missing asset is printed and leaves the view empty.
     */
    public void setVideoAssetsPath(String path) {
        File file = new File(getContext().getCacheDir(), path);
        try {
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                InputStream in = getContext().getAssets().open(path);
                OutputStream out = new FileOutputStream(file);
                try {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    in.close();
                    out.close();
                }
            }
            setVideoPath(file.getPath());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
