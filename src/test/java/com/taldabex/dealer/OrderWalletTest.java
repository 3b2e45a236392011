/*
 * Orders one car for a new dealer and opens the wallet from the "me" tab. It compares the screen
 * with /order/coupon/list: the points total, each coupon's amount and end date, and the overdue
 * last coupon's scaled amount and badges. Tapping a coupon opened without an order shows no
 * reminder button, and the rules link opens BrowserClient with Constant.USE_AGREEMENT.
 */
package com.taldabex.dealer;

import static com.taldabex.dealer.OrderSupport.*;
import static com.taldabex.dealer.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.taldabex.dealer.activity.BrowserClient;
import com.taldabex.dealer.activity.HomeActivity;
import com.taldabex.dealer.activity.MyWalletActivity;
import com.taldabex.dealer.config.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The wallet: points, coupons and the coupon rules page. */
@RunWith(RobolectricTestRunner.class)
public class OrderWalletTest {

    @Test
    public void walletShowsPointsAndCouponsAndOpensTheRules() {
        newDealer();
        // The order is placed only for the points the wallet should show.
        order(storeCars(1)[0]);
        HomeActivity home = home(3);
        home.findViewById(R.id.ll_money).performClick();
        MyWalletActivity wallet = open(MyWalletActivity.class, next(home, MyWalletActivity.class));
        assertEquals("100", text(wallet, R.id.mywallet_integral_num)); // 100 points a car
        ListView list = wallet.findViewById(R.id.mywallet_listview);
        JSONArray coupons = get("/order/coupon/list").getJSONArray("coupons");
        // rows leaves out header and footer views, so the count compares directly with the coupon
        // array.
        assertEquals(coupons.size(), rows(list));
        View first = row(list, 0);
        assertEquals(coupons.getJSONObject(0).getString("amount"), text(first, R.id.mywallet_num));
        assertEquals("有效期至" + coupons.getJSONObject(0).getString("end_time"), text(first, R.id.mywallet_coupon_time));
        assertEquals(View.GONE, first.findViewById(R.id.mywallet_unit).getVisibility());
        // the overdue one, 10000 yuan: greyed with its badge, in units of 10000
        View last = row(list, coupons.size() - 1);
        assertEquals("OVERDUE", coupons.getJSONObject(coupons.size() - 1).getString("status"));
        // The amount is divided by 10000 and shown with two decimals: 10000 / 10000 = 1.00, with
        // the unit label visible.
        assertEquals("1.00", text(last, R.id.mywallet_num));
        assertEquals(View.VISIBLE, last.findViewById(R.id.mywallet_unit).getVisibility());
        assertEquals(View.VISIBLE, last.findViewById(R.id.mywallet_stale_cheque).getVisibility());
        tap(list, 0); // opened without an order: nothing to use it on
        // Whatever dialog the tap showed must lack the dialog_reminder_finish button.
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_reminder_finish));

        wallet.findViewById(R.id.mywallet_regulations).performClick();
        assertEquals(Constant.USE_AGREEMENT, next(wallet, BrowserClient.class).getStringExtra("url"));
    }
}
