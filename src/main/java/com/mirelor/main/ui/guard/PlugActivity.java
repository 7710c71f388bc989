/*
 * Shows the plug-in dialog layout as a window spanning the full screen width, and closes it when
 * either of its two buttons is tapped.
 */
package com.mirelor.main.ui.guard;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.WindowManager;

import com.mirelor.R;

public class PlugActivity extends Activity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        final AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        audio.isWiredHeadsetOn();

        setContentView(R.layout.dialog_plug_in_dialog_layout);

        //获得窗口的高度和宽度
        DisplayMetrics metrics = new DisplayMetrics();
        // The screen size in pixels drives the window geometry below.
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int mScreenWidth = metrics.widthPixels;
        int mScreenHeight = metrics.heightPixels;

        //设置窗口显示位置在窗口中部
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = mScreenWidth;
        // The window is fully opaque and does not dim whatever lies behind it.
        params.alpha = 1.0f;
        params.dimAmount = 0.0f;
        // The offsets are half the screen size, negated; on a 1080x1920 screen, x is -540 and y is
        // -960.
        params.x = -mScreenWidth / 2;
        params.y = -mScreenHeight / 2;
        // The changed attributes must be written back with setAttributes before they affect the
        // window.
        getWindow().setAttributes(params);
        getWindow().setGravity(Gravity.RIGHT);

        findViewById(R.id.plug_left_button).setOnClickListener(new PlugLeftClickListener(this));
        findViewById(R.id.plug_right_button).setOnClickListener(new PlugRightClickListener(this));

    }

}
