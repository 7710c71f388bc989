// Stand-in for the NetEase live player library (com.netease.neliveplayer): its player class. The
// native decoder is not part of this build, so this player keeps its state (source, playing,
// paused, position 0) and plays nothing.
package com.netease.neliveplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.netease.neliveplayer.misc.ITrackInfo;
import com.netease.neliveplayer.misc.NEMediaDataSource;

public class NEMediaPlayer implements NELivePlayer {

    private String dataSource;
    private boolean playing;
    private boolean looping;
    private OnPreparedListener preparedListener;

    public int getAudioSessionId() { return 0; }
    public long getCurrentPosition() { return 0; }
    public String getDataSource() { return dataSource; }
    public long getDuration() { return 0; }
    public NEMediaInfo getMediaInfo() { return null; }
    public void getAudioQueue(NEAudioQueue audioQueue) { }
    public boolean getSnapshot(Bitmap bitmap) { return false; }
    public ITrackInfo[] getTrackInfo() { return new ITrackInfo[0]; }
    public int getVideoHeight() { return 0; }
    public int getVideoSarDen() { return 1; }
    public int getVideoSarNum() { return 1; }
    public int getVideoWidth() { return 0; }
    public boolean isLooping() { return looping; }
    public boolean isPlayable() { return dataSource != null; }
    public boolean isPlaying() { return playing; }
    public void pause() { playing = false; }
    /**
     * Calls onPrepared at once, on the caller's thread and before returning, unlike the library,
     * which prepares the stream in the background and reports later.
     */
    public void prepareAsync(Context context) {
        if (preparedListener != null) {
            preparedListener.onPrepared(this);
        }
    }
    public void release() { playing = false; dataSource = null; }
    public void reset() { playing = false; dataSource = null; }
    public void seekTo(long msec) { }
    public void setAudioStreamType(int streamtype) { }
    public int setDataSource(String dataSource) { this.dataSource = dataSource; return 0; }
    public void setDataSource(NEMediaDataSource dataSource) { }
    public void setDisplay(SurfaceHolder sh) { }
    public void setKeepInBackground(boolean keepInBackground) { }
    public void setLooping(boolean looping) { this.looping = looping; }
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) { }
    public void setOnCompletionListener(OnCompletionListener listener) { }
    public void setOnErrorListener(OnErrorListener listener) { }
    public void setOnInfoListener(OnInfoListener listener) { }
    public void setOnPreparedListener(OnPreparedListener listener) { preparedListener = listener; }
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) { }
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) { }
    public void setScreenOnWhilePlaying(boolean screenOn) { }
    public void setSurface(Surface surface) { }
    public void setWakeMode(Context context, int mode) { }
    /**
     * Only marks the player as playing: nothing is decoded, so getCurrentPosition stays 0, and the
     * completion, error and info listeners are never called, because their setters keep nothing.
     */
    public void start() { playing = true; }
    public void stop() { playing = false; }
    public void setLogLevel(int level) { }
    public void setLogPath(String path) { }
    public void setLogEnabled(boolean enabled) { }
    public void setBufferStrategy(int type) { }
    public void setVolume(float volume) { }
    public void setMute(boolean mute) { }
    public void setHardwareDecoder(boolean enable) { }
    public long getPlayableDuration() { return 0; }
    public String getVersion() { return "stand-in"; }
}
