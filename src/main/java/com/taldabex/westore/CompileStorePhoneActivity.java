/*
 * Edits two contact name and phone pairs for a store. initView copies the "contact", "mobile",
 * "contact2" and "mobile2" extras into four text fields. Leaving by the title back button or the
 * hardware back key returns the current text of all four fields under the same keys with
 * RESULT_OK, whether or not anything changed. The two exit paths repeat the result-building code,
 * so the keys must match in both and with whatever reads the result.
 */
package com.taldabex.westore;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.taldabex.dealer.R;

public class CompileStorePhoneActivity extends BaseTitleActivity {

	/**
	 * These hold the values as received and serve only to prefill the fields; the result is always
	 * read back from the EditTexts.
	 */
	private String contact;
	private String contact2;
	private String mobile;
	private String mobile2;
	private EditText et_compile_store_name;
	private EditText et_compile_store_phone;
	private EditText et_compile_store_name2;
	private EditText et_compile_store_phone2;

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_compile_store_phone);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
	}

	@Override
	protected void initView() {
		setTitleText("电话");
		title_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// Concatenating with an empty string turns each Editable into a String extra.
				intent.putExtra("contact",""+et_compile_store_name.getText());
				intent.putExtra("mobile",""+ et_compile_store_phone.getText());
				intent.putExtra("contact2",""+ et_compile_store_name2.getText());
				intent.putExtra("mobile2",""+ et_compile_store_phone2.getText());
				setResult(RESULT_OK, intent);		
				finish();
			}
		});
		
		contact = getIntent().getStringExtra("contact");
		contact2 = getIntent().getStringExtra("contact2");
		mobile = getIntent().getStringExtra("mobile");
		mobile2 = getIntent().getStringExtra("mobile2");
		et_compile_store_name = (EditText) findViewById(R.id.et_compile_store_name);
		et_compile_store_phone = (EditText) findViewById(R.id.et_compile_store_phone);
		et_compile_store_name2 = (EditText) findViewById(R.id.et_compile_store_name2);
		et_compile_store_phone2 = (EditText) findViewById(R.id.et_compile_store_phone2);
		et_compile_store_name.setText(contact);
		// Only the first name field has its cursor moved to the end; the other three fields keep
		// their default cursor position.
		et_compile_store_name.setSelection(et_compile_store_name.length());
		et_compile_store_name2.setText(contact2);
		et_compile_store_phone.setText(mobile);
		et_compile_store_phone2.setText(mobile2);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled;
		// The back press is consumed here so the result is set before finish; every other key goes
		// to the base class unchanged.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {

			Intent intent = new Intent();
			intent.putExtra("contact",""+et_compile_store_name.getText());
			intent.putExtra("mobile",""+ et_compile_store_phone.getText());
			intent.putExtra("contact2",""+ et_compile_store_name2.getText());
			intent.putExtra("mobile2",""+ et_compile_store_phone2.getText());
			setResult(RESULT_OK, intent);		
			finish();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}

		return handled;
	}

}
