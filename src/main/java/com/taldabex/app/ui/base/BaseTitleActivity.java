/*
 * Wraps every screen in a shared layout that holds a title bar, a content frame and an error
 * panel. onCreate sets that base layout and looks up the bar's views. It then calls the subclass's
 * setContentView hook, and the overridden setContentView(int) inflates the child into the content
 * frame rather than replacing the window. The back click, the right-hand click and initView are
 * wired only after the child layout exists, so subclasses can find their own views in initView.
 * loadError switches between the error panel and the content frame.
 */
package com.taldabex.app.ui.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldabex.app.R;

/**
 * Base of the screens with the common title bar (back button, title, right-hand text button and
 * icon) and a no-network panel with a retry button (noDataBtn).
 * <p>
 * onCreate runs: setContentView() (subclass inflates its layout) -> default back click (finish)
 * -> initNextClick() -> initView(). The child layout is inflated into the content frame of the
 * base layout, so findViewById and ButterKnife find the child's views as usual.
 * <p>
 * The title bar members are public because westore.SelectConfig (not a subclass) uses them.
 */
public abstract class BaseTitleActivity extends Activity {

    public Context context;
    /** 返回 */
    public ImageView title_back;
    /** 标题 */
    public TextView title_title;
    /** 右侧文字按钮，点击调用 onNextClick() */
    public TextView title_next;
    /** 右侧图标，点击区域是 title_next */
    public ImageView title_save;
    /** 无网络面板上的重新加载按钮 */
    public Button noDataBtn;

    private ViewGroup contentFrame;
    private View errorPanel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        context = this;
        // This must call super: the overridden setContentView(int) would inflate into
        // contentFrame, which is still null at this point.
        super.setContentView(R.layout.base_title_activity);
        title_back = (ImageView) findViewById(R.id.title_back);
        title_title = (TextView) findViewById(R.id.title_title);
        title_next = (TextView) findViewById(R.id.title_next);
        title_save = (ImageView) findViewById(R.id.title_save);
        contentFrame = (ViewGroup) findViewById(R.id.base_title_content);
        errorPanel = findViewById(R.id.base_title_error);
        noDataBtn = (Button) findViewById(R.id.noDataBtn);
        // This runs after contentFrame is found because the subclass's setContentView(int) call
        // inflates into it.
        setContentView();
        title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initNextClick();
        initView();
    }

    /**
     * Inflates the child layout into the content frame under the title bar.
     */
    @Override
    public void setContentView(int layoutResID) {
        // Clearing first means a second call replaces the child layout instead of adding another
        // one below it.
        contentFrame.removeAllViews();
        // attachToRoot true adds the inflated views to contentFrame at once.
        getLayoutInflater().inflate(layoutResID, contentFrame, true);
    }

    /** 加载布局：子类在这里调用 setContentView(R.layout.x) */
    protected abstract void setContentView();

    /** 初始化界面与数据，在标题栏准备好之后调用 */
    protected abstract void initView();

    /** 标题栏右侧按钮的点击处理 */
    protected void initNextClick() {
        title_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNextClick();
            }
        });
    }

    /** 点击 title_next 时调用，默认不做任何事 */
    protected void onNextClick() {
    }

    public void setTitleText(String text) {
        title_title.setText(text);
    }

    /**
     * @param show true 显示无网络面板（含 noDataBtn）并隐藏内容；false 反之
     */
    protected void loadError(boolean show) {
        // The two views are always set to opposite states, so exactly one of the error panel and
        // the content is visible.
        errorPanel.setVisibility(show ? View.VISIBLE : View.GONE);
        contentFrame.setVisibility(show ? View.GONE : View.VISIBLE);
    }
}
