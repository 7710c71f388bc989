/*
 * Sets up the player screen: the exit button, the controller's shown and hidden listeners, and
 * tap-to-toggle on the video surface. It then picks the source, prepares and starts the player,
 * and registers a receiver for meter state and UI broadcasts. onDestroy unregisters the receiver
 * and releases the player.
 */
package com.mirelor.data.test;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;

import com.mirelor.R;
import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.common.ui.views.CustomVideo.NEMediaController;
import com.mirelor.device.DeviceService;
import com.netease.neliveplayer.NELivePlayer;
import com.netease.neliveplayer.NEMediaPlayer;

import java.io.IOException;

/**
 * 测糖视频教程播放界面: plays the test video (extra "videoPath", or the intent's data for the
 * downloaded copy) with the NetEase player; closes when the meter's state changes.
 */
public class NEVideoPlayerActivity extends Activity {

    View controllerBar;
    SurfaceView videoView;
    NELivePlayer player;
    NEMediaController mediaController;
    private final BroadcastReceiver stateReceiver = new TestStateReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.data_video_player);
        videoView = (SurfaceView) findViewById(R.id.data_video_view);
        controllerBar = findViewById(R.id.data_video_controller_bar);
        mediaController = (NEMediaController) findViewById(R.id.data_video_media_controller);
        findViewById(R.id.player_exit).setOnClickListener(new PlayerExitClickListener(this));
        mediaController.setOnShownListener(new MediaControllerShownListener(this));
        mediaController.setOnHiddenListener(new MediaControllerHiddenListener(this));
        // A tap on the video hides the controller when it is showing and shows it otherwise.
        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaController.isShowing()) {
                    mediaController.hide();
                } else {
                    mediaController.show();
                }
            }
        });

        // The "videoPath" extra wins over the intent data. With neither present, null is passed to
        // setDataSource.
        String path = getIntent().getStringExtra("videoPath");
        if (path == null && getIntent().getData() != null) {
            path = getIntent().getData().toString();
        }
        player = new NEMediaPlayer();
        try {
            player.setDataSource(path);
        } catch (IOException e) {
            // Returns before the receiver is registered. The player was already created, so
            // release() in onDestroy still has an object.
            finish();
            return;
        }
        player.setDisplay(videoView.getHolder());
        player.prepareAsync(this);
        player.start();

        IntentFilter filter = new IntentFilter(DeviceService.ACTION_STATE_CHANGED);
        // The second action, package name plus the UIBroadcastReceiver class name, lets the same
        // receiver react to that in-app broadcast too.
        filter.addAction(getPackageName() + UIBroadcastReceiver.class.getName());
        registerReceiver(stateReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            unregisterReceiver(stateReceiver);
        } catch (IllegalArgumentException e) {
            // not registered: the source was unreadable
        }
        // Released after the receiver is removed, so no later broadcast reaches this screen.
        player.release();
    }
}
