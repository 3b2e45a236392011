/*
 * Template for fragment-hosting screens: onCreate drops the window title, then calls the three
 * subclass hooks in a fixed order, so the layout exists before the title is set up and fragments
 * are added into it.
 */
package com.taldabex.app.ui.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

/**
 * Base of the fragment hosting screens. It has no title bar of its own; onCreate runs
 * setContentView() -> initTitle() -> initFragmentManager().
 */
public abstract class BaseFragmentActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature has to be requested before any content is set, which is why this comes
        // before the setContentView hook.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView();
        initTitle();
        initFragmentManager();
    }

    /** 加载布局 */
    protected abstract void setContentView();

    /** 初始化标题 */
    protected abstract void initTitle();

    /** 添加 Fragment，在布局加载之后调用 */
    protected abstract void initFragmentManager();
}
