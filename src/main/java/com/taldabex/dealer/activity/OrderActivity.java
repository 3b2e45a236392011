/*
 * Shows a single order screen that passes its "id" and "tag" intent extras on to
 * OrderDetailActivity when its button is pressed, then closes itself.
 */
package com.taldabex.dealer.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.taldabex.dealer.R;

public class OrderActivity extends Activity {

	private String id;
	private String tag;

	private Button intoOrderDetail;
	private String payStyle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView, or Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_order);
		initView();
	}

	protected void initView() {
		Intent intent = getIntent();
		id = intent.getStringExtra("id");
		tag = intent.getStringExtra("tag");
		intoOrderDetail = (Button) findViewById(R.id.into_order_detail);
		intoOrderDetail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both extras go through unchanged, even when null, and finishing afterwards takes
				// this screen out of the back stack.
				OrderActivity.this.startActivity(new Intent(OrderActivity.this, OrderDetailActivity.class).putExtra("id", id).putExtra("tag",tag));
				OrderActivity.this.finish();
			}
		});
	}
}
