/*
 * Builds a quick confirmation dialog from xml_view_cart_alert that shows a car's name,
 * configuration, package, remaining count and price. Its setters return the dialog so calls can be
 * chained before show().
 */
package com.taldabex.dealer.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldabex.dealer.R;
import com.taldabex.dealer.util.DensityUtils;

/**
 *快速建仓确认弹窗
 */
public class SimpleDialog extends Dialog {



	private Context context;

	// Car
	/**车名*/
	private TextView carName;
	/**车配置*/
	private TextView carItem;

	private TextView carPackage;
	/**车数量*/
	private TextView carCount;
	/**车单价*/
	private TextView carPrice;
	/**确认按钮*/
	private LinearLayout positionButton;

	public SimpleDialog(Context context) {
		super(context, R.style.Dialog);

		// context must be stored before initView runs, because initView inflates the layout with
		// it.
		this.context = context;

		super.setContentView(initView());
	}

	private View initView() {
		View view = View.inflate(context, R.layout.xml_view_cart_alert, null);


		// Car
		carName = (TextView) view.findViewById(R.id.tv_car_name);
		carItem = (TextView) view.findViewById(R.id.tv_car_item);
		carPackage = (TextView) view.findViewById(R.id.tv_car_package);

		carCount = (TextView) view.findViewById(R.id.tv_car_count);
		carPrice = (TextView) view.findViewById(R.id.tv_car_price);
		positionButton = (LinearLayout) view.findViewById(R.id.ll_yes);

		return view;
	}

	public SimpleDialog setCarName(String carName) {
		this.carName.setText(carName);

		return this;
	}

	public SimpleDialog setCarItem(String carItem) {

		// When DensityUtils.isNotNull rejects the value, the row is hidden instead of filled.
		// Nothing makes it visible again, so a later valid call on the same dialog still leaves it
		// hidden.
		if (DensityUtils.isNotNull(carItem))
		{
			this.carItem.setText(carItem);
		}
		else
		{
			this.carItem.setVisibility(View.GONE);
		}


		return this;
	}

	public SimpleDialog setCarPackage(String carPackage) {

		if (DensityUtils.isNotNull(carPackage))
		{
			this.carPackage.setText(carPackage);
		}
		else
		{
			this.carPackage.setVisibility(View.GONE);
		}


		return this;
	}

	public SimpleDialog setCarPrice(String carPrice) {
		this.carPrice.setText(carPrice);

		return this;
	}

	public SimpleDialog setCarCount(String carCount) {
		// Wraps the count in the fixed message, so "3" becomes "仅剩3辆".
		this.carCount.setText(String.format("仅剩%s辆", carCount));

		return this;
	}

	/**
	 * Every setter works on views bound in the constructor and returns this, so the chain can end
	 * in show().
	 */
	public SimpleDialog setOnPositionButtonClickListener(View.OnClickListener positionButtonClickListener) {
		positionButton.setOnClickListener(positionButtonClickListener);

		return this;
	}
}
