/*
 * Shows a splash screen, then after three seconds opens either the guide or the home screen based
 * on a stored first-run flag. onCreate sets the layout and schedules push registration on the main
 * thread's Handler 200 ms later. It also starts a Timer whose one-shot task calls change().
 * change() reads the flag from private preferences, starts the chosen activity and finishes this
 * one.
 */
package com.taldabex.dealer.welcome;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.android.pushservice.PushConstants;
import com.baidu.android.pushservice.PushManager;
import com.taldabex.dealer.R;
import com.taldabex.dealer.activity.HomeActivity;
import com.testin.agent.TestinAgent;

import java.util.Timer;
import java.util.TimerTask;

public class WelcomeActivity extends Activity {
    public static final String TAG = WelcomeActivity.class
            .getSimpleName();

    private TextView mTxtName;

    private ImageView mImgLogo;

    private final static String SHAREDPREFERENCES_NAME = "first_pref"; //保存首次登录的标记的SharedPreferences的文件名

    boolean isFirstIn = false;
    private Timer timer;
    public static final int UPDATA_CLIENT = 1;
    public static final int GET_UNDATAINFO_ERROR = 2;
    public static final int DOWN_ERROR = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.welcome);
        pushManager();
        initViews();
        TestinAgent.init(this, "YOUR_TESTIN_APP_KEY", "yingyongbao");

        // 延时后跳转到下一个界面
        MyTimerTask task = new MyTimerTask();
        timer = new Timer();
        // Runs the task once, 3000 ms from now, on the Timer's own background thread rather than
        // the UI thread.
        timer.schedule(task, 3000);
    }

    public void pushManager() {
        // The Handler binds to the calling main thread's looper, so registration runs on the UI
        // thread about 200 ms after onCreate, independent of the splash timer.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // push推送
                PushManager.startWork(getApplicationContext(),
                        PushConstants.LOGIN_TYPE_API_KEY,
                        "YOUR_BAIDU_PUSH_API_KEY");
            }

        }, 200);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Leaving the splash early cancels the pending jump, and the timer's thread ends.
        timer.cancel();
        super.onDestroy();
    }

    private void initViews() {
    }

    private void startAnim() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(2500);

        // X stays fixed while Y starts at minus half the parent's height and ends at the view's
        // own position, so with a 1000 px parent the logo drops 500 px and bounces into place.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, -0.5F,
                Animation.RELATIVE_TO_SELF, 0);

        translateAnimation.setDuration(2500);
        translateAnimation.setInterpolator(new BounceInterpolator());

        mTxtName.startAnimation(alphaAnimation);
        mImgLogo.startAnimation(translateAnimation);
    }

    private void change() {
        SharedPreferences preferences = getSharedPreferences(SHAREDPREFERENCES_NAME, MODE_PRIVATE);

        //取得相应的值，如果没有该值，说明还未写入，用true作为默认值
        isFirstIn = preferences != null ? preferences.getBoolean("isFirstIn", true) : true;

        //判断程序与第几次运行，如果是第一次运行则跳转到引导界面，否则跳转到主界面
        Intent intent = null;

        // Only a stored false leads to HomeActivity.
        if (!isFirstIn) {    //使用Intent，从WelcomeActivity跳转到 HomeActivity
            intent = new Intent(WelcomeActivity.this, HomeActivity.class);
        } else {
            intent = new Intent(WelcomeActivity.this, GuideActivity.class);
        }
        if (null != intent) {
            startActivity(intent);
        }

        // Finishing removes the splash from the back stack, so Back on the next screen does not
        // return here.
        finish();
    }

    private class MyTimerTask extends TimerTask {

        @Override
        public void run() {
            change();
            finish();
        }
    }

}
