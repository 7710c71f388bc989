/*
 * Completion listener for the QR capture screen's media player. It leaves the player at the
 * beginning, ready for its next start.
 */
package com.mirelor.doctor.account.main;

import android.media.MediaPlayer;

class RewindOnCompletionListener implements MediaPlayer.OnCompletionListener {

    final DoctorAccountQRCapture capture;

    RewindOnCompletionListener(DoctorAccountQRCapture capture) {
        this.capture = capture;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Rewind to the start once playback has completed.
        mediaPlayer.seekTo(0);
    }
}
