/*
 * Shows the shopping cart by placing an IndentFragment, given a TAG of CART, into the list
 * container. The title buttons are bound through ButterKnife: back closes the screen, and the
 * other opens the home screen at tab index 0 through an implicit intent, then closes. Whenever the
 * screen pauses, the cart is saved to preferences under Constant.CARTS. The activity also
 * registers itself with the application instance.
 */
package com.taldabex.dealer.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.taldabex.app.ui.base.BaseFragmentActivity;
import com.taldabex.dealer.GLApplication;
import com.taldabex.dealer.R;
import com.taldabex.dealer.config.Constant;
import com.taldabex.dealer.enums.ActivityIntent;
import com.taldabex.dealer.fragment.IndentFragment;
import com.taldabex.dealer.util.SharePreferencesUtils;

/**
 * 购物车
 * 
 */
public class CartActivity extends BaseFragmentActivity {

	/**
	 * Taken from the launching intent's extras in setContentView. It is null when the extra is
	 * absent.
	 */
	private String typeId = null;
	private String fromSource = null;

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_cart);

		// Injection must follow setContentView, since the injector looks up the title views in the
		// inflated layout.
		ButterKnife.inject(this, this);

		typeId = this.getIntent().getStringExtra("typeId");
		fromSource = this.getIntent().getStringExtra("fromSource");

		IndentFragment fragment = new IndentFragment();
		Bundle bd = new Bundle();
		bd.putString("TAG", "CART");
		// Arguments have to be attached before the fragment is committed.
		fragment.setArguments(bd);

		getFragmentManager();
		// replace removes whatever fragment already occupies R.id.list.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.list, fragment).commit();

		GLApplication.getInstance().addActivity(this);
	}

	@Override
	protected void initTitle() {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Only the first back key event closes the screen; repeats from a held key fall through to
		// the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void initFragmentManager() {

	}

	@OnClick(R.id.title_back1)
	public void onClick() {
		finish();
		
	}

	@OnClick(R.id.title_next1)
	protected void on2HomeClick() {
		Intent intent = new Intent();
        intent.setAction(ActivityIntent.HOME_ACTIVITY.getAction());
        // With index 0 the data reads as the home URI followed by "?index=0".
        intent.setData(Uri.parse(String.format("%s?index=%d", ActivityIntent.HOME_ACTIVITY.getUri(), 0)));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
		finish();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Saving after super.onPause keeps the cart stored whenever the screen leaves the
		// foreground, including on finish.
		SharePreferencesUtils.saveCart(Constant.CARTS, this);
	};

}
