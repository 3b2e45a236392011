package com.taldabex.dealer.view;

import android.widget.PopupWindow;

/**
 * Declares no members of its own, so it behaves exactly like PopupWindow. HomeActivity only
 * declares a field of this type.
 */
public class OrderPricePopupWindow extends PopupWindow {
}
