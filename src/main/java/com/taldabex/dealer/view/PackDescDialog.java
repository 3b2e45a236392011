/*
 * Dialog that shows a package name and description with one OK button; callers fill the two texts
 * through the getters and attach the button handler.
 */
package com.taldabex.dealer.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.taldabex.dealer.R;

public class PackDescDialog extends Dialog {
	private TextView tv_pk_name;
	private TextView tv_pk_desc;
	private Button positiveButton;

	/**
	 * Unlike the Context-only constructor, this one and the themed one below inflate no layout, so
	 * the view fields stay null.
	 */
	protected PackDescDialog(Context context, boolean cancelable,
			OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public PackDescDialog(Context context) {
		super(context, R.style.Desc_dialog);
		View view = View.inflate(context, R.layout.xml_view_package_desc, null);
		tv_pk_name = (TextView) view.findViewById(R.id.tv_pk_name);
		tv_pk_desc = (TextView) view.findViewById(R.id.tv_pk_desc);
		positiveButton = (Button) view.findViewById(R.id.btn_OK);
		super.setContentView(view);
	}

	public TextView getTv_pk_desc() {
		return tv_pk_desc;
	}

	public TextView getTv_pk_name() {
		return tv_pk_name;
	}

	public PackDescDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * The listener alone decides what the OK button does; this method does not dismiss the dialog.
	 */
	public void setOnPositiveListener(View.OnClickListener listener) {
		positiveButton.setOnClickListener(listener);
	}

}
