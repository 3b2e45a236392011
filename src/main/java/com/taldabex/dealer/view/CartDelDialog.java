/*
 * Confirmation dialog with a title and two text buttons, inflated once in the constructor; callers
 * set the title, then give each button its label and click handler.
 */
package com.taldabex.dealer.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.taldabex.dealer.R;

public class CartDelDialog extends Dialog {
	private TextView alertTitle;
	private TextView positiveButton;
	private TextView nativeButton;

	public CartDelDialog(Context context) {
		super(context, R.style.Desc_dialog);
		View view = View.inflate(context, R.layout.dialog_call, null);
		alertTitle = (TextView) view.findViewById(R.id.tv_title);
		positiveButton = (TextView) view
				.findViewById(R.id.contant);
		nativeButton = (TextView) view
				.findViewById(R.id.cancel);
		super.setContentView(view);
	}

	public void setAlertTitle(String titleString) {
		alertTitle.setText(titleString);
	}

	/**
	 * Each call replaces the label and listener; nothing here dismisses the dialog, so the
	 * listener must call dismiss if the dialog should close.
	 */
	public void setOnNativeListener(String nativeText,
			View.OnClickListener listener) {
		nativeButton.setText(nativeText);
		nativeButton.setOnClickListener(listener);
	}

	public void setOnPositiveListener(String posiText,
			View.OnClickListener listener) {
		positiveButton.setText(posiText);
		positiveButton.setOnClickListener(listener);
	}

}
