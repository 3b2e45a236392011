/*
 * Adapts the extras its callers send to the parent detail screen: before the parent's initView
 * runs, carName is copied into the name extra it reads.
 */
package com.taldabex.dealer;

/**
 * Native car detail, opened with the "carId" extra and the optional title "carName". It is
 * activity.CarDetailActivity, which reads the title from "name".
 */
public class CarDetailActivity extends com.taldabex.dealer.activity.CarDetailActivity {

    @Override
    protected void initView() {
        if (getIntent().hasExtra("carName")) {
            getIntent().putExtra("name", getIntent().getStringExtra("carName"));
        }
        super.initView();
    }
}
