// Stand-in for Vitamio's VideoView: decodes and shows nothing. After setVideoURI it reports the
// video as prepared once, later on the main looper (to the listener set by then; a newer
// setVideoURI replaces a pending report), and it keeps the position last sought.
package io.vov.vitamio.widget;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.SurfaceView;

import io.vov.vitamio.MediaPlayer;

public class VideoView extends SurfaceView {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private MediaPlayer mediaPlayer;
    private MediaPlayer.OnPreparedListener onPreparedListener;
    private MediaPlayer.OnTimedTextListener onTimedTextListener;
    private long position;

    public VideoView(Context context) {
        super(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setVideoURI(Uri uri) {
        final MediaPlayer player = new MediaPlayer(getContext());
        mediaPlayer = player;
        position = 0;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mediaPlayer == player && onPreparedListener != null) {
                    onPreparedListener.onPrepared(player);
                }
            }
        });
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnTimedTextListener(MediaPlayer.OnTimedTextListener listener) {
        // Stored but never called; the library reports subtitle text through it.
        onTimedTextListener = listener;
    }

    public void addTimedTextSource(String path) {
    }

    public void setTimedTextShown(boolean shown) {
    }

    public void start() {
    }

    public void stopPlayback() {
    }

    public void seekTo(long msec) {
        // The position never advances because nothing plays; in the library it follows playback.
        position = msec;
    }

    public long getCurrentPosition() {
        return position;
    }
}
