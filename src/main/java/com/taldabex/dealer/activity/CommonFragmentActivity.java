/*
 * Hosts a NewOrderStatusFragment, created once in the constructor, which replaces the
 * fragment_content container when the layout is set. The title and fragment-manager hooks do
 * nothing.
 */
package com.taldabex.dealer.activity;

import com.taldabex.app.ui.base.BaseFragmentActivity;
import com.taldabex.dealer.R;
import com.taldabex.dealer.fragment.NewOrderStatusFragment;

public class CommonFragmentActivity extends BaseFragmentActivity {
	NewOrderStatusFragment newOrderStatusFragment;

	public CommonFragmentActivity() {
		newOrderStatusFragment = new NewOrderStatusFragment();
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_common_fragment);
		// replace clears any fragment already in the container before committing.
		getSupportFragmentManager().beginTransaction().replace(R.id.fragment_content, newOrderStatusFragment).commit();

	}

	@Override
	protected void initTitle() {

	}

	@Override
	protected void initFragmentManager() {

	}
}
