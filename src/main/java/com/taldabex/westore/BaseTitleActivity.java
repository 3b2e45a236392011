package com.taldabex.westore;

/**
 * Title-bar base of the store screens. Everything lives in the app base class; its members are
 * public so that SelectConfig in this package can use them.
 */
public abstract class BaseTitleActivity extends com.taldabex.app.ui.base.BaseTitleActivity {
}
