/*
 * Walks the custom car request form, CarSeekActivity, opened from the "me" tab. A series is chosen
 * through CarSearchActivity's result and colours from an ExterioPopupWindow. The request is then
 * submitted and read back through SearchNotesActivity and its detail screen. Other tests check the
 * form's refusals in the order of the missing fields, the empty records panel, and the brand
 * list's retry after opening offline. Screens are built directly and results handed back by hand
 * with receiveResult; the tests log in through TestSupport.loginAs.
 */
package com.taldabex.dealer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.taldabex.dealer.R;
import com.taldabex.dealer.TestSupport;
import com.taldabex.dealer.view.ExterioPopupWindow;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The custom car request ("寻车") from the "me" tab, and its records. */
@RunWith(RobolectricTestRunner.class)
public class TabsCarSeekTest {

    @BeforeClass
    public static void startBackend() {
        // Started once for the class; later TestSupport calls start it again where they need it.
        TestSupport.backend();
    }

    /** A tap; the looper then runs, as between two real taps (ButterKnife's handlers take one tap per frame). */
    private static void tap(android.app.Activity activity, int id) {
        activity.findViewById(id).performClick();
        // idle runs the task ButterKnife posted after the click, which takes clicks again, so the
        // next tap is not dropped.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Opens the form as the user does: "me" tab → 我要寻车. */
    private static CarSeekActivity openForm() {
        HomeActivity home = TestSupport.home(3);
        tap(home, R.id.ll_suggest);
        // next asserts the started class, and open builds the screen from a parcelled copy of that
        // intent.
        return TestSupport.open(TestSupport.next(home, CarSeekActivity.class));
    }

    /** 车型 → CarSearchActivity: a brand, then one of its series; the choice comes back with result 1001. */
    private static void chooseSeries(CarSeekActivity seek, int brand, int series) {
        tap(seek, R.id.carInfo_layout);
        // The form starts the picker for a result, so its intent is in the for-result queue; pick
        // keeps the request that receiveResult later matches.
        ShadowActivity.IntentForResult pick = shadowOf(seek).getNextStartedActivityForResult();
        assertEquals(CarSearchActivity.class.getName(), pick.intent.getComponent().getClassName());
        // Built with the request intent itself; settle lets its brand list load before a row is
        // tapped.
        CarSearchActivity search = Robolectric.buildActivity(CarSearchActivity.class, pick.intent).setup().get();
        TestSupport.settle();
        TestSupport.tap((ListView) search.findViewById(R.id.car_brand), brand);
        // The series list lives in the popup the brand tap opened, read through the
        // carSearchPopWindow field.
        TestSupport.tap((ListView) search.carSearchPopWindow.getContentView().findViewById(R.id.seriesList), series);
        assertTrue(search.isFinishing());
        assertEquals(1001, shadowOf(search).getResultCode());
        // Without this hand-off the form never gets the choice, because nothing returns results
        // between screens built apart.
        shadowOf(seek).receiveResult(pick.intent, 1001, shadowOf(search).getResultIntent());
    }

    /** Opens the colour list of the chosen series and picks a row; returns the popup's list. */
    private static ExterioPopupWindow chooseColor(CarSeekActivity seek, int layout, int row) {
        tap(seek, layout);
        TestSupport.settle();
        // The app's latest popup, checked to be the colour popup and to close once a row is
        // tapped.
        PopupWindow popup = TestSupport.popup();
        assertTrue(popup instanceof ExterioPopupWindow && popup.isShowing());
        TestSupport.tap((ListView) popup.getContentView().findViewById(R.id.exterio_order_listview), row);
        assertTrue(!popup.isShowing());
        return (ExterioPopupWindow) popup;
    }

    @Test
    public void requestACarThenReadItsRecord() {
        TestSupport.loginAs("13800138000");
        CarSeekActivity seek = openForm();
        chooseSeries(seek, 0, 0);
        String series = ((TextView) seek.findViewById(R.id.car_name)).getText().toString();
        assertTrue(series.length() > 0);
        chooseColor(seek, R.id.exterio_color_layout, 0);
        chooseColor(seek, R.id.interior_color_layout, 0);
        String exterior = ((TextView) seek.findViewById(R.id.exterio_color_name)).getText().toString();
        String interior = ((TextView) seek.findViewById(R.id.interior_color_name)).getText().toString();
        assertTrue(exterior.length() > 0 && interior.length() > 0);
        // nanoTime makes the note unique, so the record read back is this request and not an
        // earlier one under the same account.
        String note = "需要全景天窗 " + System.nanoTime();
        ((EditText) seek.findViewById(R.id.car_search_content)).setText(note);

        // screens started by replies that earlier tests left in flight are not this test's
        while (shadowOf(seek).getNextStartedActivity() != null) {
        }
        tap(seek, R.id.car_search_btn);
        // Up to ten seconds for the submit reply before the records screen must start.
        Intent notes = TestSupport.nextStarted(seek, 10000);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(seek.isFinishing());
        assertEquals(SearchNotesActivity.class.getName(), notes.getComponent().getClassName());

        // the records list now holds the request, newest first; a row opens its detail
        SearchNotesActivity list = Robolectric.buildActivity(SearchNotesActivity.class, notes).setup().get();
        TestSupport.settle();
        ListView rows = list.findViewById(R.id.lv_search_notes);
        // Row 0 is the newest record, the one just sent.
        TestSupport.tap(rows, 0);
        // Read without waiting, since tap has already settled for 300 ms.
        Intent detailIntent = shadowOf(list).getNextStartedActivity();
        assertEquals(SearchNotesDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        SearchNotesDetailActivity detail = Robolectric.buildActivity(SearchNotesDetailActivity.class, detailIntent).setup().get();
        assertEquals(series, ((TextView) detail.findViewById(R.id.tv_detail_name)).getText().toString());
        assertEquals(exterior, ((TextView) detail.findViewById(R.id.tv_detail_ecolor)).getText().toString());
        assertEquals(interior, ((TextView) detail.findViewById(R.id.tv_detail_icolor)).getText().toString());
        assertEquals(note, ((TextView) detail.findViewById(R.id.tv_detail_beizhu)).getText().toString());
    }

    @Test
    public void incompleteChoicesAreRefusedAndNothingIsSent() {
        TestSupport.loginAs("13800138000");
        CarSeekActivity seek = openForm();
        // The series is checked first, before any colour.
        tap(seek, R.id.car_search_btn);
        assertEquals("请选择车型", ShadowToast.getTextOfLatestToast());
        // colours come from a series: none to show before one is chosen
        tap(seek, R.id.exterio_color_layout);
        assertEquals("请先选择车型", ShadowToast.getTextOfLatestToast());

        chooseSeries(seek, 0, 0);
        tap(seek, R.id.car_search_btn);
        assertEquals("请选择外观颜色", ShadowToast.getTextOfLatestToast());
        chooseColor(seek, R.id.exterio_color_layout, 0);
        tap(seek, R.id.car_search_btn);
        assertEquals("请选择内饰颜色", ShadowToast.getTextOfLatestToast());
        chooseColor(seek, R.id.interior_color_layout, 0);

        // another series drops the colours chosen for the first one
        chooseSeries(seek, 1, 0);
        assertEquals("", ((TextView) seek.findViewById(R.id.exterio_color_name)).getText().toString());
        tap(seek, R.id.car_search_btn);
        assertEquals("请选择外观颜色", ShadowToast.getTextOfLatestToast());
        // Gives any request the submit might have sent time to start a screen, so the loop below
        // would catch it.
        TestSupport.settle(300);
        // only the series pickers were opened: no request went out, no records screen
        for (Intent next; (next = shadowOf(seek).getNextStartedActivity()) != null; ) {
            assertEquals(CarSearchActivity.class.getName(), next.getComponent().getClassName());
        }
    }

    @Test
    public void newDealerWithoutRecordsSeesTheEmptyPanel() {
        // loginAs returns null when no screen follows within five seconds, and assertNotNull makes
        // that the failure.
        assertNotNull(TestSupport.loginAs("13900139000"));
        SearchNotesActivity list = Robolectric.buildActivity(SearchNotesActivity.class).setup().get();
        TestSupport.settle();
        assertEquals(android.view.View.VISIBLE, list.findViewById(R.id.ll_null_notes).getVisibility());
        assertEquals(android.view.View.GONE, list.findViewById(R.id.lv_search_notes).getVisibility());
    }

    @Test
    public void brandsOpenedOfflineShowTheRetryThatLoadsThem() {
        TestSupport.loginAs("13800138000");
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) org.robolectric.RuntimeEnvironment
                .getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        // Offline only while the screen is created; connectivity is restored before the retry, so
        // noDataBtn's tap can load from the backend.
        shadowOf(cm).setActiveNetworkInfo(null);
        CarSearchActivity search = Robolectric.buildActivity(CarSearchActivity.class).setup().get();
        shadowOf(cm).setActiveNetworkInfo(online);
        // The error panel shows that the screen checked connectivity when it was created.
        assertEquals(android.view.View.VISIBLE, search.findViewById(R.id.base_title_error).getVisibility());
        search.noDataBtn.performClick();
        TestSupport.settle();
        assertTrue(((ListView) search.findViewById(R.id.car_brand)).getAdapter().getCount() > 0);
    }
}
