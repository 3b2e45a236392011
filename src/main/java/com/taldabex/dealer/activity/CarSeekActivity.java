/*
 * Hosts a CarSearchFragment. It sets the activity_car_seek layout and, when the base class asks
 * for fragment setup, adds a new fragment into the car_search_fragment container in a single
 * committed transaction. The title hook does nothing.
 */
package com.taldabex.dealer.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.taldabex.app.ui.base.BaseFragmentActivity;
import com.taldabex.dealer.R;
import com.taldabex.dealer.fragment.CarSearchFragment;

public class CarSeekActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_car_seek);
	}

	@Override
	protected void initTitle() {
		
	}

	@Override
	protected void initFragmentManager() {
		FragmentManager fManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fManager.beginTransaction();
		CarSearchFragment fragment = new CarSearchFragment();
		// add, not replace: each call puts another fragment instance into the container.
		fragmentTransaction.add(R.id.car_search_fragment, fragment);
		fragmentTransaction.commit();
	}
}
