/*
 * Edits a store announcement: the incoming "announcement" extra fills one text field, and the
 * field's current text goes back to the caller under the same key with RESULT_OK. This happens on
 * leaving by the title back button or by the hardware back key. A text watcher recolours a label
 * whenever the text length becomes exactly 30. Both exit paths build the same result Intent, so a
 * change to the extra key has to be made in both.
 */
package com.taldabex.westore;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.taldabex.dealer.R;

public class CompileStoreNoticeActivity extends BaseTitleActivity implements TextWatcher{

	private String notice;
	private EditText et_compile_store_notice;
	private TextView tv_compile_notice_color;

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_compile_store_notice);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
	}

	@Override
	protected void initView() {
		setTitleText("公告");
		// The listener reads et_compile_store_notice only when clicked, so it works even though
		// the field is assigned further down.
		title_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("announcement", "" + et_compile_store_notice.getText());
				setResult(RESULT_OK, intent);		
				finish();
			}
		});
		
		notice = getIntent().getStringExtra("announcement");
		et_compile_store_notice = (EditText) findViewById(R.id.et_compile_store_notice);
		tv_compile_notice_color = (TextView) findViewById(R.id.tv_compile_notice_color);
		et_compile_store_notice.setText(notice);
		// Puts the cursor after the prefilled text so typing continues at its end.
		et_compile_store_notice.setSelection(et_compile_store_notice.length());
		et_compile_store_notice.addTextChangedListener(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled;
		// Only the press (ACTION_DOWN) of back is taken here; returning true keeps the default
		// back handling from closing the screen without this result.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {

			Intent intent = new Intent();
			intent.putExtra("announcement", "" + et_compile_store_notice.getText());
			setResult(RESULT_OK, intent);		
			finish();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}

		return handled;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// This is an exact match: at 29 or 31 characters the label gets textcolor, and only at
		// exactly 30 does it get word_color.
		if(s.length() == 30){
			tv_compile_notice_color.setTextColor(getResources().getColor(com.taldabex.app.R.color.word_color));
		}else{
			tv_compile_notice_color.setTextColor(getResources().getColor(com.taldabex.app.R.color.textcolor));
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}

}
