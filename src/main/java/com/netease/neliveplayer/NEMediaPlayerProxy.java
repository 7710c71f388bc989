/*
 * Wraps another NELivePlayer and forwards most calls to it unchanged, so a subclass can override
 * single methods while the backend does the playback work. Listener setters wrap the caller's
 * listener so that every callback names this proxy as the player instead of the backend, so client
 * code that compares player references sees the object it registered with. A group of methods
 * answers locally with a constant or does nothing rather than consulting the backend. The proxy's
 * only state is the one backend reference, fixed at construction.
 */
package com.netease.neliveplayer;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.netease.neliveplayer.misc.ITrackInfo;
import com.netease.neliveplayer.misc.NEMediaDataSource;

import java.io.IOException;

public class NEMediaPlayerProxy implements NELivePlayer {

	/**
	 * Set once in the constructor and never replaced, and protected so subclasses can call the
	 * backend directly. Nothing here checks it for null, so a null backend fails on the first
	 * forwarded call.
	 */
	protected final NELivePlayer mBackEndMediaPlayer;
	public NEMediaPlayerProxy(NELivePlayer backEndMediaPlayer) {
		mBackEndMediaPlayer = backEndMediaPlayer;
	}

	@Override
	public int getAudioSessionId() {
		return mBackEndMediaPlayer.getAudioSessionId();
	}

	@Override
	public long getCurrentPosition() {
		return mBackEndMediaPlayer.getCurrentPosition();
	}

	@Override
	public String getDataSource() {
		return mBackEndMediaPlayer.getDataSource();
	}

	@Override
	public long getDuration() {
		return mBackEndMediaPlayer.getDuration();
	}

	/**
	 * Hands out the wrapped player itself; callbacks registered directly on it receive the
	 * backend, not this proxy, as their player argument.
	 */
	public NELivePlayer getInternalMediaPlayer() {
    	return mBackEndMediaPlayer;
    }

	@Override
	public NEMediaInfo getMediaInfo() {
		return mBackEndMediaPlayer.getMediaInfo();
	}
	
	/**
	 * Not forwarded: the method does nothing and leaves the passed queue as it was.
	 */
	@Override
	public void getAudioQueue(NEAudioQueue audioQueue) {}

	/**
	 * Answers false locally and leaves the bitmap untouched, without asking the backend.
	 */
	@Override
	public boolean getSnapshot(Bitmap bitmap) {
		return false;
	}

	@Override
	public ITrackInfo[] getTrackInfo() {
		return mBackEndMediaPlayer.getTrackInfo();
	}

		@Override
	public int getVideoHeight() {
		return mBackEndMediaPlayer.getVideoHeight();
	}

	@Override
	public int getVideoSarDen() {
		return mBackEndMediaPlayer.getVideoSarDen();
	}

	@Override
	public int getVideoSarNum() {
		return mBackEndMediaPlayer.getVideoSarNum();
	}

	@Override
	public int getVideoWidth() {
		return mBackEndMediaPlayer.getVideoWidth();
	}

	@Override
	public boolean isLooping() {
		return mBackEndMediaPlayer.isLooping();
	}

	/**
	 * Returns false locally instead of asking the backend.
	 */
	@Override
	public boolean isPlayable() {
		return false;
	}

	@Override
	public boolean isPlaying() {
		return mBackEndMediaPlayer.isPlaying();
	}

	@Override
	public void pause() throws IllegalStateException {
		mBackEndMediaPlayer.pause();
	}

	@Override
	public void prepareAsync(Context context) throws IllegalStateException {
		mBackEndMediaPlayer.prepareAsync(context);
	}

	@Override
	public void release() {
		mBackEndMediaPlayer.release();
	}

	@Override
	public void reset() {
		mBackEndMediaPlayer.reset();
	}

	@Override
	public void seekTo(long msec) throws IllegalStateException {
		mBackEndMediaPlayer.seekTo(msec);
	}

	@Override
	public void setAudioStreamType(int streamtype) {
		mBackEndMediaPlayer.setAudioStreamType(streamtype);
	}

	@Override
	public int setDataSource(String dataSource) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
		return mBackEndMediaPlayer.setDataSource(dataSource);
	}

	@Override
	public void setDataSource(NEMediaDataSource dataSource) {
		mBackEndMediaPlayer.setDataSource(dataSource);
	}

	@Override
	public void setDisplay(SurfaceHolder sh) {
		mBackEndMediaPlayer.setDisplay(sh);
	}

	@Override
	public void setKeepInBackground(boolean keepInBackground) {
		mBackEndMediaPlayer.setKeepInBackground(keepInBackground);
	}

	@Override
	public void setLooping(boolean looping) {
		mBackEndMediaPlayer.setLooping(looping);
	}

	/**
	 * With a non-null listener, a new wrapper is registered on the backend that swaps the
	 * backend's player argument for this proxy and passes the percent through; a null listener
	 * clears the backend's listener instead of wrapping null.
	 */
	@Override
	public void setOnBufferingUpdateListener(final OnBufferingUpdateListener listener) {
		if (listener != null) {
			mBackEndMediaPlayer.setOnBufferingUpdateListener(new OnBufferingUpdateListener() {
				@Override
				public void onBufferingUpdate(NELivePlayer mp, int percent) {
					listener.onBufferingUpdate(NEMediaPlayerProxy.this, percent);
				}
			});
		} else {
			mBackEndMediaPlayer.setOnBufferingUpdateListener(null);
		}

	}

	/**
	 * Same wrapping pattern as the buffering listener: completion reported by the backend reaches
	 * the caller with this proxy as the player.
	 */
	@Override
	public void setOnCompletionListener(final OnCompletionListener listener) {
		if (listener != null) {
			mBackEndMediaPlayer.setOnCompletionListener(new OnCompletionListener() {
				@Override
				public void onCompletion(NELivePlayer mp) {
					listener.onCompletion(NEMediaPlayerProxy.this);
				}
			});
		} else {
			mBackEndMediaPlayer.setOnCompletionListener(null);
		}
	}

	/**
	 * The caller's boolean result goes back to the backend unchanged, so whether the error counts
	 * as handled is still decided by the caller's listener.
	 */
	@Override
	public void setOnErrorListener(final OnErrorListener listener) {
		if (listener != null) {
			mBackEndMediaPlayer.setOnErrorListener(new OnErrorListener() {
				@Override
				public boolean onError(NELivePlayer mp, int what, int extra) {
					return listener.onError(NEMediaPlayerProxy.this, what, extra);
				}
			});
		} else {
			mBackEndMediaPlayer.setOnErrorListener(null);
		}
	}

	/**
	 * As with errors, the wrapper forwards what and extra untouched and passes the caller's return
	 * value back to the backend.
	 */
	@Override
	public void setOnInfoListener(final OnInfoListener listener) {
		if (listener != null) {
			mBackEndMediaPlayer.setOnInfoListener(new OnInfoListener() {
				@Override
				public boolean onInfo(NELivePlayer mp, int what, int extra) {
					return listener.onInfo(NEMediaPlayerProxy.this, what, extra);
				}
			});
		} else {
			mBackEndMediaPlayer.setOnInfoListener(null);
		}
	}

	/**
	 * Prepared notifications reach the caller with this proxy as the player; passing null removes
	 * the backend's listener.
	 */
	@Override
	public void setOnPreparedListener(final OnPreparedListener listener) {
		if (listener != null) {
			mBackEndMediaPlayer.setOnPreparedListener(new OnPreparedListener() {
				@Override
				public void onPrepared(NELivePlayer mp) {
					listener.onPrepared(NEMediaPlayerProxy.this);
				}
			});
		} else {
			mBackEndMediaPlayer.setOnPreparedListener(null);
		}
	}

	@Override
	public void setOnSeekCompleteListener(final OnSeekCompleteListener listener) {
		if (listener != null) {
			mBackEndMediaPlayer.setOnSeekCompleteListener(new OnSeekCompleteListener() {
				@Override
				public void onSeekComplete(NELivePlayer mp) {
					listener.onSeekComplete(NEMediaPlayerProxy.this);
				}
			});
		} else {
			mBackEndMediaPlayer.setOnSeekCompleteListener(null);
		}
	}

	/**
	 * All four size values pass through untouched; only the player argument is replaced by this
	 * proxy.
	 */
	@Override
	public void setOnVideoSizeChangedListener(final OnVideoSizeChangedListener listener) {
		if (listener != null) {
			mBackEndMediaPlayer.setOnVideoSizeChangedListener(new OnVideoSizeChangedListener() {
				@Override
				public void onVideoSizeChanged(NELivePlayer mp, int width, int height, int sar_num, int sar_den) {
					listener.onVideoSizeChanged(NEMediaPlayerProxy.this, width, height, sar_num, sar_den);
				}
			});
		} else {
			mBackEndMediaPlayer.setOnVideoSizeChangedListener(null);
		}
	}

	@Override
	public void setScreenOnWhilePlaying(boolean screenOn) {
		mBackEndMediaPlayer.setScreenOnWhilePlaying(screenOn);
	}

	/**
	 * TargetApi tells lint this method targets ICE_CREAM_SANDWICH (API 14) and later, silencing
	 * the newer-API warning; it adds no runtime version check.
	 */
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	@Override
	public void setSurface(Surface surface) {
		mBackEndMediaPlayer.setSurface(surface);
	}

	@Override
	public void setWakeMode(Context context, int mode) {
		mBackEndMediaPlayer.setWakeMode(context, mode);
	}

	@Override
	public void start() throws IllegalStateException {
		mBackEndMediaPlayer.start();
	}

	@Override
	public void stop() throws IllegalStateException {
		mBackEndMediaPlayer.stop();
	}

	/**
	 * This setter and those for log path, log switch, buffer strategy, mute and hardware decoder
	 * are accepted and ignored; none of them reaches the backend.
	 */
	@Override
	public void setLogLevel(int level) {
	}
	@Override
	public void setLogPath(String path) {
	}
	@Override
	public void setLogEnabled(boolean enabled) {
	}
	@Override
	public void setBufferStrategy(int type) {
	}
	/**
	 * Volume is the one setting in this group that is forwarded.
	 */
	@Override
	public void setVolume(float volume) {
		mBackEndMediaPlayer.setVolume(volume);
	}
	@Override
	public void setMute(boolean mute) {
	}
	@Override
	public void setHardwareDecoder(boolean enable) {
	}
	/**
	 * Reports 0 here, and getVersion reports null, whatever the backend holds, so neither value
	 * can be read through the proxy.
	 */
	@Override
	public long getPlayableDuration() {
		return 0;
	}
	@Override
	public String getVersion() {
		return null;
	}
}
