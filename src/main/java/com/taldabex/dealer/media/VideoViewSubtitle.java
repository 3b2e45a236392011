/*
 * Plays a video stream in a Vitamio VideoView, starting at an offset given in seconds by the
 * "star_time" extra, shows timed-text subtitles in a TextView, and labels the parking slot, with a
 * parking photo when one is given. A worker thread fetches the photo and posts code 1 or 2 to a
 * Handler, which sizes and shows the ImageView or hides it; code 3, posted 7 seconds after the
 * player is prepared, closes the loading dialog. When the stored fast-experience flag is not
 * "false", the video is hidden and a register button takes its place. Pausing saves the position
 * and stops playback; resuming seeks back and starts again.
 */
package com.taldabex.dealer.media;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.taldabex.app.ui.util.LogUtils;
import com.taldabex.app.ui.util.ToastUtil;
import com.taldabex.app.ui.util.photo.CameraUtil;
import com.taldabex.app.ui.view.ProgressHUD;
import com.taldabex.dealer.R;
import com.taldabex.dealer.activity.RegisterActivity;
import com.taldabex.dealer.config.Constant;
import com.taldabex.dealer.util.SharePreferencesUtils;
import com.taldabex.dealer.view.ImageWidthHeight;
import com.taldabex.westore.BaseTitleActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import common.retrofit.RTHttpClient;

import io.vov.vitamio.LibsChecker;
import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.Vitamio;
import io.vov.vitamio.widget.VideoView;

public class VideoViewSubtitle extends BaseTitleActivity {
    /**
     * Handed to addTimedTextSource each time the player reports it is prepared.
     */
    private String subtitle_path = "";
    /**
     * Playback position in milliseconds saved by onPause; 0 means there is nothing to restore,
     * which is why onResume resets it after seeking.
     */
    private long mPosition = 0;
    private int mVideoLayout = 0;
    /**
     * Address given to setVideoURI: the "video_url" extra, or the "videoUrl" extra in the fallback
     * case of initView.
     */
    private String path;
    private VideoView mVideoView;
    private TextView mSubtitleView;
    /**
     * Raw "star_time" extra in seconds; it goes through Integer.valueOf, so text that is not an
     * integer throws NumberFormatException.
     */
    private String startTime;
    /**
     * Start offset in milliseconds for seekTo, e.g. "90" becomes 90000; it stays 0 when the
     * "videoUrl" fallback is taken.
     */
    private int startTimess;
    private LinearLayout llt_fast;
    private Button btn_go_register;
    private TextView parking_slot;
    private ImageView video_vin_image;

    protected ImageView mBack;
    /**
     * Loading dialog; it stays null when initView returns early or takes the fast-experience
     * branch, hence the null check before dismissing.
     */
    ProgressHUD progressHUD;

    /**
     * Parking image URL from the "parking_image" extra, read by downloadRun on the worker thread
     * and again by the Handler for display.
     */
    String slot;
    /**
     * The position is read before stopPlayback so onResume can seek back to it.
     */
    @Override
    protected void onPause() {
        mPosition = mVideoView.getCurrentPosition();
        // 暂停时 停止播放
        mVideoView.stopPlayback();
        super.onPause();
    }

    /**
     * Seeks only when onPause saved a position, then clears it so a later resume with no pause in
     * between does not seek again; start() runs on every resume.
     */
    @Override
    protected void onResume() {
        if (mPosition > 0) {
            mVideoView.seekTo(mPosition);
            mPosition = 0;
        }
        super.onResume();
        // 继续播放
        mVideoView.start();
    }

    /**
     * Vitamio is initialised before the layout holding the VideoView is inflated, so the player
     * library is ready before the view that uses it is created.
     */
    @Override
    protected void setContentView() {
        // Vitamio 初始化 播放准备
        Vitamio.initialize(this);
        Vitamio.isInitialized(getApplicationContext());
        Boolean init = LibsChecker.checkVitamioLibs(this);
        setContentView(R.layout.video_sub);
    }

    /**
     * Everything after the view lookups needs all three extras "video_url", "parking_slot" and
     * "star_time"; if any one is missing, the screen keeps only its title and back button.
     */
    @Override
    protected void initView() {
        //用户自定义标题
        super.setTitleText("海外仓直播");
        title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 视频 - 播放控件
        mVideoView = (VideoView) findViewById(R.id.surface_view);
        // 字幕 - 设置
        mSubtitleView = (TextView) findViewById(R.id.subtitle_view);
            llt_fast = (LinearLayout) findViewById(R.id.llt_fast);
            btn_go_register = (Button) findViewById(R.id.btn_go_register);
        //停放位置
        parking_slot= (TextView) findViewById(R.id.parking_slot);
        video_vin_image= (ImageView) findViewById(R.id.video_vin_image);


        if (getIntent().getStringExtra("video_url") != null&&getIntent().getStringExtra("parking_slot")!=null &&getIntent().getStringExtra("star_time")!= null) {
            // the handler also dismisses the loading dialog, so it is needed even without a parking image;
            // it is made before the photo download can report to it
            initImage();
            startTime=getIntent().getStringExtra("star_time");
            // Uses "video_url" with the start offset unless star_time is 0 or less and video_url
            // is empty. E.g. star_time "30" gives startTimess 30000, while star_time "0" with
            // video_url "" falls back to the "videoUrl" extra with no offset.
            if (Integer.valueOf(startTime) > 0 || !getIntent().getStringExtra("video_url").equals("")) {
                path = getIntent().getStringExtra("video_url");
                startTimess=Integer.valueOf(startTime) * 1000;
                } else {
                    path = getIntent().getStringExtra("videoUrl");
                }

                parking_slot.setText("车辆停放在车位号: "+getIntent().getStringExtra("parking_slot"));
                // The photo is fetched only for a present, non-empty "parking_image"; otherwise
                // the ImageView is left as the layout defines it.
                if(getIntent().getStringExtra("parking_image")!=null){
                    slot=getIntent().getStringExtra("parking_image");
                    LogUtils.e("video>>slot="+slot);
                    if (!slot.equals("")) {
                        // The network fetch runs off the main thread; its result reaches the views
                        // only through handler.
                        new Thread(downloadRun).start();
                    }
                }

            // Only the exact string "false" plays the video; any other stored value shows the
            // fast-experience panel instead.
            if(SharePreferencesUtils.getFastExperience(this).equals("false")){

                mVideoView.setVisibility(View.VISIBLE);
                llt_fast.setVisibility(View.GONE);


            // 根据提供的路径 设置播放地址
            if (path == null || path.equals("")) {
                // Tell the user to provide a media file URL.
                ToastUtil.showCenter(this,
                        "Please edit VideoViewSubtitle Activity, "
                                + "and set path variable to your media file URL/path"
                        , Toast.LENGTH_LONG);
                // Returns before the loading dialog and the player listeners are set up, so
                // nothing plays.
                return;
            }
            progressHUD = ProgressHUD.show(this, getResources().getString(R.string.loading), true, null);

            // 设置播放地址
            mVideoView.setVideoURI(Uri.parse(path));
            mVideoView.requestFocus();
            // 设置 - 播放准备监听 - 开始播放视频
            mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    // Runs once the stream is ready: normal speed, the subtitle source attached
                    // and shown, then the seek to the start offset.
                    mediaPlayer.setPlaybackSpeed(1.0f);

                    mVideoView.addTimedTextSource(subtitle_path);
                    mVideoView.setTimedTextShown(true);



                    // Same test as when path was chosen, so the seek happens exactly when
                    // startTimess was set from star_time.
                    if (Integer.valueOf(startTime) > 0 || !getIntent().getStringExtra("video_url").equals("")) {

                            mVideoView.seekTo(startTimess);

                    }
                    // The dialog is closed 7000 ms after preparation, not when the seek finishes.
                    handler.sendEmptyMessageDelayed(3,7000);
                }
            });

            // Text subtitles go to mSubtitleView; bitmap subtitles passed to onTimedTextUpdate are
            // ignored.
            mVideoView.setOnTimedTextListener(new MediaPlayer.OnTimedTextListener() {

                @Override
                public void onTimedText(String text) {
                    // 字幕更新
                    mSubtitleView.setText(text);
                }

                @Override
                public void onTimedTextUpdate(byte[] pixels, int width, int height) {
                    // Do nothing
                }
            });

            }else {
                mVideoView.setVisibility(View.GONE);
                llt_fast.setVisibility(View.VISIBLE);
                btn_go_register.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Overwrites both tokens with a fixed string and sets fast_experience to
                        // "false" in "userInfo". commit writes synchronously, so the values are
                        // stored before the HTTP client is re-initialised against
                        // Constant.URL_BASE_TEST and RegisterActivity starts; finish() keeps this
                        // screen off the back stack.
                        SharedPreferences sharedPreferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("access_token", "not-valid");
                        editor.putString("refresh_token", "not-valid");
                        editor.putString("fast_experience", "false");
                        editor.commit();
                        RTHttpClient.init(Constant.URL_BASE_TEST,VideoViewSubtitle.this);
                        startActivity(new Intent(VideoViewSubtitle.this, RegisterActivity.class));
                        finish();
                    }
                });
            }
        }
    }
    /**
     * Sizes the ImageView to the bitmap's aspect ratio at the width from
     * ImageWidthHeight.getItemWidth: an 800x600 bitmap at width 1080 gives 1080*600/800 = 810.
     * Integer division truncates, and the bitmap must be non-null with a non-zero width.
     */
    private void initImageHeight(Bitmap bitmap) {
        int height = bitmap.getHeight();
        int width = bitmap.getWidth();
        int thisWidth = ImageWidthHeight.getItemWidth(context, 0, 1);
        int thisHeight = thisWidth * height / width;
        video_vin_image.setLayoutParams(new LinearLayout.LayoutParams(thisWidth, thisHeight));
    }
    /**
     * Creates the Handler on the calling thread's looper. Code 1 carries the fetched bitmap, which
     * is used only for its size, after which ImageLoader loads and shows slot itself; code 2 hides
     * the image; code 3 closes the loading dialog.
     */
    private void initImage(){
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch(msg.what){
                    case 1:
                        LogUtils.e("msg="+msg.obj);
                        initImageHeight((Bitmap) msg.obj);
                        video_vin_image.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(slot, video_vin_image);
                        break;
                    case 2:
                        video_vin_image.setVisibility(View.GONE);
                        break;
                    case 3:
                        if (progressHUD != null) {
                            progressHUD.dismiss();
                        }
                        break;
                }
            }
        };
    }


    /**
     * Null until initImage runs; downloadRun and the onPrepared listener both post to it.
     */
    Handler handler;
    /**
     * Worker-thread task. Fetch failures are caught and printed, which leaves bm null. A non-empty
     * slot posts code 1 with bm, and a null or empty one posts code 2; initView starts this task
     * only for a non-empty slot.
     */
    Runnable downloadRun = new Runnable() {
        @Override
        public void run() {
            // in long-running operation
            LogUtils.e("slot="+slot);
            Bitmap bm = null;
            try {
                if((slot!=null)&&(!slot.equals("")))
                bm= CameraUtil.getBitmap(slot);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Message msg = new Message();
            if (slot == null) {
                msg.obj = "";
                msg.what = 2;
                LogUtils.e("====<><3><>===");
            } else {
                if (!slot.equals("")) {
                    msg.obj = bm;
                    msg.what = 1;
                    LogUtils.e("====<><1><>==="+bm);

                }else {
                    msg.obj = "";
                    msg.what = 2;
                    LogUtils.e("====<><2><>===");
                }

            }
            // Hands the result to the Handler's thread, where the views may be touched.
            handler.sendMessage(msg);
        }
    };
}
