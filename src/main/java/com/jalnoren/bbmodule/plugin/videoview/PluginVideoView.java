/*
 * Plays an asset video in a view placed on the activity's top layout, optionally with a scaled
 * back button and a sound played alongside it. The play, start, pause, resume, seek, stop and
 * close methods, and the lifecycle hooks, each post a Message, and mHandler does the view and
 * player work in posting order. rootView is looked up only by play movie or by the rebuild in
 * resume logic, so start movie needs one of these to have run first. The handlers, hooks and back
 * button all share the position, geometry, sound id and paused/played flags, which are static.
 */
package com.jalnoren.bbmodule.plugin.videoview;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.jalnoren.bbmodule.plugin.base.Plugin;
import com.jalnoren.bbmodule.utils.BBMediaPlayerUtil;
import com.jalnoren.bbmodule.utils.BBResources;
import com.jalnoren.bbmodule.utils.BitmapUtil;
import com.jalnoren.bbmodule.utils.ReflectUtil;
import com.jalnoren.bbmodule.utils.constant.BBUtilsConst;
import com.jalnoren.bbmodule.utils.frameworkutils.ReflectLuaCallerUtil;
import com.jalnoren.common.wiget.BBVideoView;

/**
 * Plugin that overlays a video view, with an optional back button and sound, on the activity's
 * "jalnoren_top_view" layout. All playback state is static, so it is shared by every instance and
 * outlives any one of them.
 */
public class PluginVideoView extends Plugin
{	
	public PluginVideoView(){}
	public PluginVideoView(FragmentActivity activity)
	{
		super(activity);
	}
	public static boolean showButtonCloseFlag;  //显示播放界面的关闭按钮标识
	public static boolean showControllerBarFlag;  //显示播放界面的进度条标识
	
	private BBVideoView videoview;
	private FrameLayout rootView;
	private static final int WHAT_PLAYMOVIE = 1;
	private static final int WHAT_RESUMELOGIC = 2;
	private static final int WHAT_PAUSELOGIC = 3;	
	private static final int WHAT_STOPLOGIC = 4;
	private static final int WHAT_DESTORYLOGIC = 5;
	private static final int WHAT_STARTMOVIE = 6;
	private static final int WHAT_RESUMEMOVIE = 7;
	private static final int WHAT_PAUSEMOVIE = 8;
	private static final int WHAT_STOPMOVIE = 9;
	private static final int WHAT_PLAYTOMOVIE = 10;
	private static final int WHAT_CLOSEMOVIE = 11;
	private static final int WHAT_PLAYTO = 12;
	
	public static final int REQUEST_CODE=1;
	public static final  int PLAY_SUCCESS = 11;
	public static final  int PLAY_CANCEL = 12;
	public static final int PLAY_ERROR = 13;
	
	/**
	 * Kept static so the resume logic rebuild can reload the same asset after the view has been
	 * dropped.
	 */
	private static String path = "";
	private static String soundpath = "";
	private static int position;
	private static int powerOffCurrentPosition;
	private static int duration;
	/**
	 * Set by pause logic, pause movie and movieCurrentPosition, and read back by resume logic and
	 * destroy logic.
	 */
	private static int currentPosition;
	/**
	 * Target in milliseconds for the next play-to-movie message. It is passed through this field
	 * rather than the Bundle, and reset to 0 after use.
	 */
	private static int videomsc;
	/**声音ID**/
	private static int soundId = -1; 
	
	/**背景音乐的当前位置**/
	private static long soundPosition = 0;
	
	private static int x;
	private static int y;
	/**
	 * By default the video fills its parent.
	 */
	private static int w = FrameLayout.LayoutParams.MATCH_PARENT;
	private static int h = FrameLayout.LayoutParams.MATCH_PARENT;
	
	private static int zorder;
	
	private static boolean movieIsPaused;
	private static boolean movieIsPlayed;

	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs the plugin, so
	 * every handler method below runs on that thread.
	 */
	private Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case WHAT_PLAYMOVIE:
				excutePlayMovie(msg);
				break;
			case WHAT_RESUMELOGIC:
				excuteResumeLogic(msg);
				break;
			case WHAT_PAUSELOGIC:
				excutePauseLogic(msg);
				break;
			case WHAT_STOPLOGIC:
				excuteStopLogic(msg);
				break;
			case WHAT_DESTORYLOGIC:
				excuteDestoryLogic(msg);
				break;
			case WHAT_STARTMOVIE:
				excuteStartMovie(msg);
				break;
			case WHAT_RESUMEMOVIE:
				excuteResumeMovie(msg);
				break;
			case WHAT_PAUSEMOVIE:
				excutePauseMovie(msg);
				break;
			case WHAT_STOPMOVIE:
				excuteStopMovie(msg);
				break;
			case WHAT_PLAYTOMOVIE:
				excutePlayToMovie(msg);
				break;
			case WHAT_CLOSEMOVIE:
				excuteCloseMovie(msg);
				break;
			case WHAT_PLAYTO:
				excutePlayTo(msg);
				
			default:
				break;
			}
			
		}
		
		// Looks up rootView, adds a new video view with the stored margins and size, and starts
		// it. The position is then applied and the back button added last, so the button sits
		// above the video.
		private void excutePlayMovie(Message msg){
			path = msg.getData().getString("path");
			soundpath = msg.getData().getString("soundpath");
			position = msg.getData().getInt("position");
			rootView = activity.findViewById(BBResources.getIdentifier(activity,"jalnoren_top_view", "layout"));
			videoview = new BBVideoView(activity);
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(w, h);
			layoutParams.leftMargin = x;
			layoutParams.topMargin = y;
			rootView.addView(videoview,layoutParams);
			videoview.setVideoAssetsPath(path);
			videoview.start();
			// A failure to play the sound is caught, so the video still plays and soundId stays at
			// the -1 set by playMovie.
			try {
				// 播放音效
				if ((soundpath != null) && !"".equals(soundpath)) {
					soundId = BBMediaPlayerUtil.getInstance().playSound(soundpath, false);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Bundle.getInt returns 0 when "position" was not put, so no seek happens in that
			// case.
			if (position>0) {
				videoview.seekTo(position);
			}
			movieIsPaused = false; 
			movieIsPlayed = true; 
			addBackBtn();
			
		}
		
		// A null rootView means destroy logic ran. The view is then rebuilt with its back button,
		// sought to powerOffCurrentPosition and started again, if a movie was marked played.
		private void excuteResumeLogic(Message msg){
			if (rootView!=null) {
				// Rewinds to the position saved by pause logic. Playback restarts only if pause
				// logic marked the movie paused.
				videoview.seekTo(currentPosition);
				if (movieIsPaused) {
					videoview.start();
					if (soundId!=-1) {
						BBMediaPlayerUtil.getInstance().resumeSound(soundId);
					}
				}
			} else {
				if (movieIsPlayed) {
					rootView = activity.findViewById(BBResources.getIdentifier(activity,"jalnoren_top_view", "layout"));
					videoview = new BBVideoView(activity);
					FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(w, h);
					layoutParams.leftMargin = x;
					layoutParams.topMargin = y;
					rootView.addView(videoview,layoutParams);
					videoview.setVideoAssetsPath(path);
					videoview.seekTo(powerOffCurrentPosition);
					if (movieIsPaused) {
						videoview.start();
						if (soundId!=-1) {
							BBMediaPlayerUtil.getInstance().resumeSound(soundId);
						}
					}
					addBackBtn();
				}
			}
			movieIsPaused = false; 
			movieIsPlayed = true; 
		}
		
		// Unlike pause movie, this also pauses the sound. The saved position is what resume logic
		// and destroy logic use later.
		private void excutePauseLogic(Message msg){
			if (videoview!=null) {
				currentPosition = videoview.getCurrentPosition();
				videoview.pause();
				if (soundId!=-1) {
					BBMediaPlayerUtil.getInstance().pauseSound(soundId);
				}
				movieIsPaused = true;
				movieIsPlayed = false;
			}
		}
		
		private void excuteStopLogic(Message msg){
		}
		
		// Clearing rootView, with the movie marked played and paused, is what makes the next
		// resume logic rebuild the view and start it.
		private void excuteDestoryLogic(Message msg){
			if (rootView!=null) {
				rootView=null;
				// The paused position is copied into powerOffCurrentPosition only when
				// BBUtilsConst.ACTION_SCREEN_STATE is 0. Otherwise the rebuild seeks to whatever
				// that field last held.
				if (BBUtilsConst.ACTION_SCREEN_STATE==0) {
					powerOffCurrentPosition = currentPosition;
				}
				BBMediaPlayerUtil.getInstance().onDestory();
				movieIsPaused = true; 
				movieIsPlayed = true; 
			}
		}
		
		// Reuses the existing rootView. When a video is already shown, it is torn down and the
		// geometry reset, so the new view fills its parent. When none is shown, the current x, y,
		// w and h are used.
		private void excuteStartMovie(Message msg){
			if (videoview!=null) {
				videoview.stopPlayback();
				 rootView.removeAllViews();
				videoview = null;
				// Restores the full-parent default and clears both saved positions, so a later
				// resume cannot seek into the previous movie.
				x = 0;y = 0;w = FrameLayout.LayoutParams.MATCH_PARENT;h = FrameLayout.LayoutParams.MATCH_PARENT;currentPosition = 0;powerOffCurrentPosition = 0;
				movieIsPlayed = false; 
				movieIsPaused = false; 
			}
			
			videoview = new BBVideoView(activity);
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(w, h);
			layoutParams.leftMargin = x;
			layoutParams.topMargin = y;
			rootView.addView(videoview,layoutParams);
			
			path = msg.getData().getString("path");
			videoview.setVideoAssetsPath(path);
			videoview.start();
			movieIsPlayed = true; 
			movieIsPaused = false;
		}
		
		// Starts only a video that is not already playing. The sound is left as it is.
		private void excuteResumeMovie(Message msg){
			if (videoview!=null) {
				if (!videoview.isPlaying()) {
					videoview.start();
					movieIsPaused = false; 
					movieIsPlayed = true; 
				}
			}
		}
		
		// Pauses only the video, not the sound, and saves the position as pause logic does.
		private void excutePauseMovie(Message msg){
			if (videoview!=null) {
				currentPosition = videoview.getCurrentPosition();
				videoview.pause();
				movieIsPaused = true; 
				movieIsPlayed = false;
			}
		}
		
		// Besides removing the video, removeAllViews drops the back button and any other child of
		// the top view. Clearing isAlive stops the lifecycle hooks from posting messages.
		private void excuteStopMovie(Message msg){
			if (videoview!=null) {
				videoview.stopPlayback();
				rootView.removeAllViews();
				videoview = null;
				x = 0;y = 0;w = FrameLayout.LayoutParams.MATCH_PARENT;h = FrameLayout.LayoutParams.MATCH_PARENT;currentPosition = 0;powerOffCurrentPosition = 0;
				movieIsPlayed = false; 
				movieIsPaused = false; 
				BBVideoView.isAlive = false;
				if (soundId!=-1) {
					BBMediaPlayerUtil.getInstance().stopSound(soundId);
					soundId = -1;
				}
			}
		}
		
		// With playToMovie(5), videomsc is 5000, so playback seeks to 5000 ms and starts.
		private void excutePlayToMovie(Message msg){
			if (videoview!=null) {
				videoview.seekTo(videomsc);
				videoview.start();
				videomsc = 0;
				movieIsPaused = false; 
				movieIsPlayed = true; 
			}
		}
		
		private void excutePlayTo(Message msg){
			if (videoview!=null) {
				// Moves back by range, clamped to the duration's bounds. At 12000 ms with range
				// 5000 this gives 7000. At 3000 ms it gives -2000, which becomes 0.
				int ms = videoview.getCurrentPosition()-msg.getData().getInt("range");
				if (ms<0) {
					ms = 0;
				}else if (ms>videoview.getDuration()) {
					ms = videoview.getDuration();
				}
				videoview.seekTo(ms);
				videoview.start();
				movieIsPaused = false;
				movieIsPlayed = true;
			}
		}
		
		// Performs the same teardown as stop movie, and also clears focus and animation before
		// stopping playback.
		private void excuteCloseMovie(Message msg){
			if (videoview!=null) {
				videoview.clearFocus();
				videoview.clearAnimation();
				videoview.stopPlayback();
				videoview = null;
				rootView.removeAllViews();
				x = 0;y = 0;w = FrameLayout.LayoutParams.MATCH_PARENT;h = FrameLayout.LayoutParams.MATCH_PARENT;currentPosition = 0;powerOffCurrentPosition = 0;
				movieIsPaused = false; 
				movieIsPlayed = false; 
				BBVideoView.isAlive = false;
				if (soundId!=-1) {
					BBMediaPlayerUtil.getInstance().stopSound(soundId);
					soundId = -1;
				}
			}
		}
		
		// Adds the button only when playMovie asked for it. Its size is scaled from the drawable's
		// own size using the screen height and base width taken from pluginPo.
		private void addBackBtn(){
			if (showButtonCloseFlag) {
				int screenHeight = pluginPo.getScreen_height();
				int baseWidth = pluginPo.getBase_width();
				Bitmap backbitmap = BitmapUtil.getBitmapFromResId(activity,BBResources.getIdentifier(activity,"btnback", "drawable"));
				int bbwidth = backbitmap.getWidth();
				int bbheight = backbitmap.getHeight();
				
				// Integer math runs left to right. For a 90 px tall bitmap, screen height 720 and
				// base width 960: 90*2=180, /3=60, *720=43200, /960=45. The top margin is then
				// 45/10=4.
				int desHeight = bbheight*2/3*screenHeight/baseWidth;
				int desWidth = bbwidth*2/3*screenHeight/baseWidth;
				
				FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
						desWidth,
						desHeight);
				layoutParams.topMargin = desHeight/10;
				layoutParams.leftMargin = desWidth/10;
				Button backbtn = new Button(activity);
				backbtn.setLayoutParams(layoutParams);
				backbtn.setBackgroundResource(BBResources.getIdentifier(activity,"btnback", "drawable"));
				backbtn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// First notifies the Lua callback and posts PLAY_MOVIE_CALLBACK through
						// reflection. A reflection failure is caught, so the teardown below still
						// runs.
						ReflectLuaCallerUtil.callLuaFunctionV_I(BBVideoView.fnCompleteHandler);
						try {
							Object callNative = ReflectUtil.newInstance("com.jalnoren.bbmodule.system.jni.CallNative");
							ReflectUtil.invokeMethod(callNative, "postNotification", new Object[]{"PLAY_MOVIE_CALLBACK"});
						} catch (Exception e) {
							e.printStackTrace();
						}
						rootView.removeAllViews();
						BBVideoView.isAlive = false;
						videoview.stopPlayback();
						videoview.clearAnimation();
						videoview.clearFocus();
						videoview.destroyDrawingCache();
						movieIsPlayed = false; 
						movieIsPaused = false; 
						if (soundId != -1) {
							BBMediaPlayerUtil.getInstance().stopSound(soundId);
							soundId = -1;
						}
					}
				});
				rootView.addView(backbtn);
			}
		}
	};
	
	/*实现播放视频*/
	public void playMovie(String path,String soundPath,Integer fnCallback, Boolean isShowButtonClose, Boolean isShowControllerBar, Float x, Float y, Float w, Float h, String pathClose){
		// Resets the flags and soundId before posting, so the handler starts from a clean state.
		// The Boolean and Float arguments are unboxed, so they must be non-null.
		movieIsPaused = false; 
		movieIsPlayed = false; 
		soundId = -1;
		PluginVideoView.showButtonCloseFlag = isShowButtonClose;
		PluginVideoView.showControllerBarFlag = isShowControllerBar;
		BBVideoView.fnCompleteHandler = fnCallback;
		// The Float coordinates are truncated by intValue, so 10.9 becomes 10.
		PluginVideoView.x = x.intValue(); PluginVideoView.y = y.intValue(); PluginVideoView.w = w.intValue(); PluginVideoView.h = h.intValue();
		Message msg = Message.obtain();
		msg.what = WHAT_PLAYMOVIE;
		Bundle data = new Bundle();
		data.putString("path", path);
		data.putString("soundpath", soundPath);
		// position is only forwarded when positive. When it is left out, the handler skips the
		// seek.
		if (position>0) {
			data.putInt("position", position);
		}
		msg.setData(data);
		mHandler.sendMessage(msg);
	}

	public void resumeMovie(){
		Message msg = Message.obtain();
		msg.what = WHAT_RESUMEMOVIE;
		mHandler.sendMessage(msg);
	}
	
	public void pauseMovie(){
		Message msg = Message.obtain();
		msg.what = WHAT_PAUSEMOVIE;
		mHandler.sendMessage(msg);
	}
	
	public void startMovie(String path,Integer fnCallback){
		BBVideoView.fnCompleteHandler = fnCallback;
		Message msg = Message.obtain();
		msg.what = WHAT_STARTMOVIE;
		Bundle data = new Bundle();
		data.putString("path", path);
		msg.setData(data);
		mHandler.sendMessage(msg);
	}
	
	public void stopMovie(){
		Message msg = Message.obtain();
		msg.what = WHAT_STOPMOVIE;
		mHandler.sendMessage(msg);
	}
	
	public void playToMovie(Integer seconds){
		Message msg = Message.obtain();
		msg.what = WHAT_PLAYTOMOVIE;
		// Seconds are converted to milliseconds, so 3 becomes 3000.
		videomsc = seconds*1000;
		mHandler.sendMessage(msg);
	}
	
	//从当前位置后退若干秒
	public void playTo(Integer seconds){
		Message msg = Message.obtain();
		msg.what = WHAT_PLAYTO;
		Bundle data = new Bundle();
		// Sent in milliseconds. The handler subtracts it from the current position.
		data.putInt("range", seconds*1000);
		msg.setData(data);
		mHandler.sendMessage(msg);
	}
	
	public void closeMovie(){
		Message msg = Message.obtain();
		msg.what = WHAT_CLOSEMOVIE;
		mHandler.sendMessage(msg);
	}
	
	/**
	 * Returns 0 whenever the video is not playing, including while paused. The value is read
	 * directly from the view, not through the handler.
	 */
	public Integer movieDuration(){
		if (videoview!=null&&videoview.isPlaying()) {
			duration = videoview.getDuration();
			return duration;
		}
		return 0;
	}
	
	/**
	 * Also updates the shared currentPosition, which resume logic uses for its seek.
	 */
	public Integer movieCurrentPosition(){
		if (videoview!=null&&videoview.isPlaying()) {
			currentPosition = videoview.getCurrentPosition();
			return currentPosition;
		}
		return 0;
	}
	
	public boolean movieIsPlaying(){
		if (videoview!=null) {
			return videoview.isPlaying();
		}
		return false;
	}
	
	/**
	 * Prepares the shared media player utility that the sound calls in the handler depend on.
	 */
	public void load() {
		BBMediaPlayerUtil.getInstance().onInit(activity);
	}
	
	public void init(ViewGroup midLayoutv) {
		
	}

	public void unload() {
	}
	
	public void resumeLogic(){
		// Posts only while a video is alive. super.resumeLogic is called either way, and the three
		// hooks below follow the same pattern.
		if (BBVideoView.isAlive) {
			Message msg = Message.obtain();
			msg.what = WHAT_RESUMELOGIC;
			mHandler.sendMessage(msg);
		}
		super.resumeLogic();
	}
	public void pauseLogic(){
		if (BBVideoView.isAlive) {
			Message msg = Message.obtain();
			msg.what = WHAT_PAUSELOGIC;
			mHandler.sendMessage(msg);
		}
		super.pauseLogic();
	}
	public void stopLogic(){
		if (BBVideoView.isAlive) {
			Message msg = Message.obtain();
			msg.what = WHAT_STOPLOGIC;
			mHandler.sendMessage(msg);
		}
		super.stopLogic();
	}
	public void destoryLogic(){
		if (BBVideoView.isAlive) {
			Message msg = Message.obtain();
			msg.what = WHAT_DESTORYLOGIC;
			mHandler.sendMessage(msg);
		}
		super.destoryLogic();
	}
}
