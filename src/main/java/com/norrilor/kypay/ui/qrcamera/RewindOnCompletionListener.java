/*
 * Completion listener for the beep player that seeks back to the start, so the next start replays
 * the whole sound.
 */
package com.norrilor.kypay.ui.qrcamera;

import android.media.MediaPlayer;

class RewindOnCompletionListener implements MediaPlayer.OnCompletionListener {

    final CaptureActivity activity;

    RewindOnCompletionListener(CaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        mp.seekTo(0);
    }
}
