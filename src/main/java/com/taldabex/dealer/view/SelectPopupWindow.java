/*
 * PopupWindow subclass that adds no members or behaviour of its own.
 */
package com.taldabex.dealer.view;

import android.widget.PopupWindow;

public class SelectPopupWindow extends PopupWindow {
}
