/*
 * Reuses CompileStoreWexinActivity's editing screen for the shop name, phone or address. It copies
 * the "address" extra into "wechat" before the parent's initView reads it, then sets the title,
 * field label and hint from the "type" extra.
 */
package com.taldabex.westore;

import android.content.Intent;
import android.text.InputType;
import android.widget.EditText;
import android.widget.TextView;

import com.taldabex.dealer.R;

/**
 * Edits one shop field: "address" is the current value, "type" names the field ("微店名称",
 * "电话", "地址") and "tags" = "number" asks for a phone number. Leaving always returns the text
 * under "address" with RESULT_OK. It is CompileStoreWexinActivity with another key and title.
 */
public class CompileStoreAddressActivity extends CompileStoreWexinActivity {

	@Override
	protected void setContentView() {
		super.setContentView();
		// This second call replaces the parent's layout, so the layout used here must still
		// contain et_compile_store_weixin.
		setContentView(R.layout.activity_compile_store_address);
	}

	@Override
	protected void initView() {
		// This must run before super.initView, which reads "wechat". A missing address puts null
		// there.
		getIntent().putExtra("wechat", getIntent().getStringExtra("address"));
		super.initView();
		String type = getIntent().getStringExtra("type");
		setTitleText(type);
		((TextView) findViewById(R.id.tv_compile_store_address_type)).setText(type);
		EditText editText = (EditText) findViewById(R.id.et_compile_store_weixin);
		editText.setHint(getString(R.string.compile_store_address_hint, type));
		if ("number".equals(getIntent().getStringExtra("tags"))) {
			editText.setInputType(InputType.TYPE_CLASS_PHONE);
		}
	}

	/** Both the title back button and the back key finish here; the result always has "address". */
	@Override
	public void finish() {
		// The "" + prefix turns the Editable into a String, so an empty field returns an empty
		// string and never null.
		setResult(RESULT_OK, new Intent().putExtra("address", "" + ((EditText) findViewById(R.id.et_compile_store_weixin)).getText()));
		super.finish();
	}
}
