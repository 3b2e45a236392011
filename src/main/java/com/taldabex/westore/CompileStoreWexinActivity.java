/*
 * Edits a store's WeChat ID: the "wechat" extra prefills one text field. On the title back button
 * or the hardware back key, the field's current text goes back to the caller under "wechat" with
 * RESULT_OK. Both exit paths build the same Intent, so the key has to be changed in both.
 */
package com.taldabex.westore;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.taldabex.dealer.R;

public class CompileStoreWexinActivity extends BaseTitleActivity {

	private String wechat;
	private EditText et_compile_store_weixin;

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_compile_store_weixin);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
	}

	@Override
	protected void initView() {
		setTitleText("微信号");
		title_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("wechat", "" + et_compile_store_weixin.getText());
				setResult(RESULT_OK, intent);		
				finish();
			}
		});
		
		wechat = getIntent().getStringExtra("wechat");
		et_compile_store_weixin = (EditText) findViewById(R.id.et_compile_store_weixin);
		et_compile_store_weixin.setText(wechat);
		// The cursor goes after the prefilled ID so editing continues at its end.
		et_compile_store_weixin.setSelection(et_compile_store_weixin.length());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled;
		// The back press is consumed here so the result is set before finish; other keys fall
		// through to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {

			Intent intent = new Intent();
			intent.putExtra("wechat", "" + et_compile_store_weixin.getText());
			setResult(RESULT_OK, intent);		
			finish();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}

		return handled;
	}
	
	
}
