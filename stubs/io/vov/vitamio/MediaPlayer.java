// Stand-in for Vitamio's MediaPlayer: plays nothing; it is the player handed to the listeners.
package io.vov.vitamio;

import android.content.Context;

public class MediaPlayer {
    public interface OnPreparedListener {
        void onPrepared(MediaPlayer mp);
    }

    public interface OnTimedTextListener {
        void onTimedText(String text);

        void onTimedTextUpdate(byte[] pixels, int width, int height);
    }

    private float playbackSpeed = 1.0f;

    public MediaPlayer(Context context) {
    }

    public void setPlaybackSpeed(float speed) {
        playbackSpeed = speed;
    }
}
