/*
 * A button that, on each click, runs the caller's listener and then counts down in whole seconds
 * on a main-looper Handler. startCountdown disables the button, records the label and posts tick.
 * tick takes off one second and either posts itself again or calls finishCountdown, which restores
 * the label and re-enables the button. timeLeft is the state they share: above zero means a
 * countdown is running.
 */
package com.taldabex.dealer.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

/**
 * Button for requesting an SMS code. Every click first runs the caller's listener and then starts
 * a countdown: the button is disabled and shows the remaining seconds followed by textAfter, once
 * a second. When the time is up it shows textBefore again and is enabled again. Empty texts keep
 * the defaults: the button's own label before, and "秒后重新获取" after the seconds.
 */
public class TimeButton extends Button implements View.OnClickListener {

    /** Countdown length in milliseconds. */
    private long lenght = 60 * 1000;
    private static final String DEFAULT_TEXT_AFTER = "秒后重新获取";
    private String textAfter = "";
    private String textBefore = "";
    /** The label the button had when the countdown started, restored when textBefore is empty. */
    private CharSequence labelBefore;
    private OnClickListener mOnclickListener;
    /**
     * Bound to the main looper, so tick always runs on the UI thread, where setText and setEnabled
     * may be called.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** Milliseconds left in the running countdown; 0 when none runs. */
    private long timeLeft;

    /**
     * Each run takes off one second. With lenght 60000 the label shows 60, 59 … 1, and the 60th
     * run reaches 0 and finishes. With 2500 the button shows 2, then 1 (1500 / 1000), then 0 (500
     * / 1000), and finishes at -500.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            timeLeft -= 1000;
            if (timeLeft <= 0) {
                finishCountdown();
            } else {
                showTimeLeft();
                handler.postDelayed(this, 1000);
            }
        }
    };

    public TimeButton(Context context) {
        super(context);
        // Registers itself through super, because the overridden setOnClickListener only stores
        // the caller's listener and would never make the button its own listener.
        super.setOnClickListener(this);
    }

    public TimeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnClickListener(this);
    }

    public TimeButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setOnClickListener(this);
    }

    /**
     * Keeps the caller's listener; the button stays its own click listener so that the countdown
     * starts after the caller's code has run.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        this.mOnclickListener = l;
    }

    @Override
    public void onClick(View v) {
        if (mOnclickListener != null) {
            mOnclickListener.onClick(v);
        }
        // Runs after the caller's listener, so texts or lenght changed inside that listener
        // already apply to this countdown.
        startCountdown();
    }

    private void startCountdown() {
        // Drops a pending tick, so a restart never leaves two ticks counting down together at
        // twice the speed.
        handler.removeCallbacks(tick);
        // The label is captured only when no countdown runs; during one, getText() is the seconds
        // text, which must not become the label to restore.
        if (timeLeft <= 0) {
            labelBefore = getText();
        }
        timeLeft = lenght;
        setEnabled(false);
        showTimeLeft();
        handler.postDelayed(tick, 1000);
    }

    private void showTimeLeft() {
        // Integer division truncates, e.g. 59999 ms shows as 59.
        setText(timeLeft / 1000 + (TextUtils.isEmpty(textAfter) ? DEFAULT_TEXT_AFTER : textAfter));
    }

    private void finishCountdown() {
        handler.removeCallbacks(tick);
        timeLeft = 0;
        setText(TextUtils.isEmpty(textBefore) ? labelBefore : textBefore);
        setEnabled(true);
    }

    /** Text shown after the countdown ends. */
    public TimeButton setTextBefore(String textBefore) {
        this.textBefore = textBefore;
        return this;
    }

    /** Text shown after the remaining seconds while counting down. */
    public TimeButton setTextAfter(String textAfter) {
        this.textAfter = textAfter;
        return this;
    }

    /** Countdown length in milliseconds, used from the next countdown on. */
    public TimeButton setLenght(long lenght) {
        this.lenght = lenght;
        return this;
    }

    /** Stops a running countdown; called from the activity's onDestroy. */
    public void onDestroy() {
        handler.removeCallbacks(tick);
        timeLeft = 0;
        // With the listener cleared, a later click only starts the countdown.
        mOnclickListener = null;
    }
}
