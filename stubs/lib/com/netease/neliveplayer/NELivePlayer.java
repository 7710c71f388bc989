// Stand-in for the NetEase live player library (com.netease.neliveplayer): the player interface, as the app's
// NEMediaPlayerProxy implements and forwards it. The library's native player is not part of this build, so no
// class here plays anything.
package com.netease.neliveplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.netease.neliveplayer.misc.ITrackInfo;
import com.netease.neliveplayer.misc.NEMediaDataSource;

import java.io.IOException;

public interface NELivePlayer {

    interface OnBufferingUpdateListener {
        void onBufferingUpdate(NELivePlayer mp, int percent);
    }

    interface OnCompletionListener {
        void onCompletion(NELivePlayer mp);
    }

    interface OnErrorListener {
        boolean onError(NELivePlayer mp, int what, int extra);
    }

    interface OnInfoListener {
        boolean onInfo(NELivePlayer mp, int what, int extra);
    }

    interface OnPreparedListener {
        void onPrepared(NELivePlayer mp);
    }

    interface OnSeekCompleteListener {
        void onSeekComplete(NELivePlayer mp);
    }

    interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(NELivePlayer mp, int width, int height, int sarNum, int sarDen);
    }

    int getAudioSessionId();

    long getCurrentPosition();

    String getDataSource();

    long getDuration();

    NEMediaInfo getMediaInfo();

    void getAudioQueue(NEAudioQueue audioQueue);

    boolean getSnapshot(Bitmap bitmap);

    ITrackInfo[] getTrackInfo();

    int getVideoHeight();

    int getVideoSarDen();

    int getVideoSarNum();

    int getVideoWidth();

    boolean isLooping();

    boolean isPlayable();

    boolean isPlaying();

    void pause() throws IllegalStateException;

    void prepareAsync(Context context) throws IllegalStateException;

    void release();

    void reset();

    void seekTo(long msec) throws IllegalStateException;

    void setAudioStreamType(int streamtype);

    int setDataSource(String dataSource) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException;

    void setDataSource(NEMediaDataSource dataSource);

    void setDisplay(SurfaceHolder sh);

    void setKeepInBackground(boolean keepInBackground);

    void setLooping(boolean looping);

    void setOnBufferingUpdateListener(OnBufferingUpdateListener listener);

    void setOnCompletionListener(OnCompletionListener listener);

    void setOnErrorListener(OnErrorListener listener);

    void setOnInfoListener(OnInfoListener listener);

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnSeekCompleteListener(OnSeekCompleteListener listener);

    void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener);

    void setScreenOnWhilePlaying(boolean screenOn);

    void setSurface(Surface surface);

    void setWakeMode(Context context, int mode);

    void start() throws IllegalStateException;

    void stop() throws IllegalStateException;

    void setLogLevel(int level);

    void setLogPath(String path);

    void setLogEnabled(boolean enabled);

    void setBufferStrategy(int type);

    void setVolume(float volume);

    void setMute(boolean mute);

    void setHardwareDecoder(boolean enable);

    long getPlayableDuration();

    String getVersion();
}
