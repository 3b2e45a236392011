/*
 * Drives the "me" tab of HomeActivity under Robolectric and checks which screen each row opens,
 * how the store row depends on login and audit, the guide's new-dot, the version row and the
 * offline panel. Every test builds its activity through meTab, which starts HomeActivity with the
 * extra "sure" set to 3. Rows are tapped through open, which clicks, idles the main looper and
 * then waits for the next started activity. A row that shows only a dialog, or nothing at all,
 * therefore gives null instead of failing, and the tests assert that null with assertNull.
 */
package com.taldabex.dealer.fragment;

import static com.taldabex.dealer.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.taldabex.dealer.R;
import com.taldabex.dealer.activity.AboutActivity;
import com.taldabex.dealer.activity.CarSeekActivity;
import com.taldabex.dealer.activity.CollectionActivity;
import com.taldabex.dealer.activity.CommonFragmentActivity;
import com.taldabex.dealer.activity.HeadWebActivity;
import com.taldabex.dealer.activity.HomeActivity;
import com.taldabex.dealer.activity.LoginActivity;
import com.taldabex.dealer.activity.MoreActivity;
import com.taldabex.dealer.activity.MyWalletActivity;
import com.taldabex.dealer.activity.SearchNotesActivity;
import com.taldabex.dealer.activity.UserGuide;
import com.taldabex.dealer.config.Constant;
import com.taldabex.westore.MyStoreActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The "me" tab (UserFragment) inside HomeActivity. */
@RunWith(RobolectricTestRunner.class)
public class TabsUserTest {

    /**
     * Runs once for the whole class, not before each test, so every test below shares whatever
     * backend() sets up.
     */
    @BeforeClass
    public static void startBackend() {
        backend();
    }

    /**
     * Returns the controller rather than the activity, so a test can drive the lifecycle later;
     * guideDotGoesOnceTheHandbookIsRead pauses and resumes through it.
     */
    private static ActivityController<HomeActivity> meTab() {
        return start(intent(HomeActivity.class).putExtra("sure", 3));
    }

    /** Taps a row and returns the screen it opens (null if none); the looper runs as between two real taps. */
    private static String open(Activity activity, int id) {
        // The click runs its listener at once; idling the main looper then runs anything the
        // listener posted, before the started intent is looked for.
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The wait is bounded by 2000, so a row that starts nothing returns null after that bound
        // rather than hanging the test.
        Intent next = nextStarted(activity, 2000);
        // Only the target class name is returned, for example
        // "com.taldabex.dealer.activity.AboutActivity" for ll_about, which is what the tests
        // compare with Class.getName().
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void everyRowOpensItsScreen() {
        // The rows are checked with a logged-in user, because for a visitor the store row and the
        // head lead to LoginActivity instead.
        loginAs("13800138000");
        HomeActivity home = meTab().get();
        // rows and screens are parallel arrays, so rows[i] must open screens[i]; adding a row
        // means adding its screen at the same index.
        int[] rows = {R.id.ll_guide, R.id.order_collection, R.id.ll_about, R.id.ll_suggest, R.id.ll_more,
                R.id.rl_collection, R.id.rl_search_notes, R.id.ll_money, R.id.rl_we_store};
        Class<?>[] screens = {UserGuide.class, CommonFragmentActivity.class, AboutActivity.class, CarSeekActivity.class,
                MoreActivity.class, CollectionActivity.class, SearchNotesActivity.class, MyWalletActivity.class,
                MyStoreActivity.class};
        // Every tap goes to the same HomeActivity; a row that opened nothing would compare the
        // expected class name with null and fail on that index.
        for (int i = 0; i < rows.length; i++) {
            assertEquals(screens[i].getName(), open(home, rows[i]));
        }
        // an audited dealer's store row says so
        assertEquals("我的微店", ((TextView) home.findViewById(R.id.tv_westore_title)).getText().toString());

        // 联系客服 asks before calling
        assertNull(open(home, R.id.ll_server));
        // The dialog's contant view is the confirm choice, and only clicking it starts the call,
        // so getNextStartedActivity can read the intent straight away.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.contant).performClick();
        Intent call = shadowOf(home).getNextStartedActivity();
        // ACTION_CALL places the call as soon as it is confirmed, and the data is compared as the
        // exact tel: URI.
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4000000000", call.getDataString());
    }

    @Test
    public void storeRowFollowsLoginAndAudit() {
        // a visitor is sent to log in, and so is a tap on the head
        HomeActivity visitor = meTab().get();
        // Both the store row and the head area start LoginActivity for a visitor, each through its
        // own tap on the same activity.
        assertEquals(LoginActivity.class.getName(), open(visitor, R.id.rl_we_store));
        assertEquals(LoginActivity.class.getName(), open(visitor, R.id.fl_head_content));

        // a dealer who has not sent the qualification yet is offered the registration choice
        loginAs("13900139000");
        // A new HomeActivity is built after loginAs, because the visitor's tab was created before
        // the login.
        HomeActivity fresh = meTab().get();
        // For this dealer the store row starts nothing; instead it shows a dialog that holds a
        // dealer_registry view.
        assertNull(open(fresh, R.id.rl_we_store));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.dealer_registry) != null);
        // This title differs from the audited dealer's "我的微店" in everyRowOpensItsScreen, so the
        // title text alone tells the two states apart.
        assertEquals("开通微店", ((TextView) fresh.findViewById(R.id.tv_westore_title)).getText().toString());
    }

    @Test
    public void guideDotGoesOnceTheHandbookIsRead() {
        // The controller is kept so that the tab can be paused and resumed after the handbook has
        // been opened.
        ActivityController<HomeActivity> controller = meTab();
        HomeActivity home = controller.get();
        // The same View object is checked again at the end, which shows that the tab updates this
        // view rather than inflating a new one.
        View dot = home.findViewById(R.id.new_icon);
        assertEquals(View.VISIBLE, dot.getVisibility());

        String guide = open(home, R.id.ll_guide);
        // open returns only a class name, so UserGuide is built by hand from it, because
        // Robolectric does not launch started activities on its own.
        UserGuide userGuide = Robolectric.buildActivity(UserGuide.class,
                new Intent().setClassName(home, guide)).setup().get();
        assertEquals(View.VISIBLE, userGuide.findViewById(R.id.new_icon).getVisibility());
        // menu_rl opens the handbook as HeadWebActivity, with its "Url" extra set to
        // Constant.Hand_Book; the guide's own dot is gone within the same click.
        userGuide.findViewById(R.id.menu_rl).performClick();
        Intent handbook = shadowOf(userGuide).getNextStartedActivity();
        assertEquals(HeadWebActivity.class.getName(), handbook.getComponent().getClassName());
        assertEquals(Constant.Hand_Book, handbook.getStringExtra("Url"));
        assertEquals(View.GONE, userGuide.findViewById(R.id.new_icon).getVisibility());

        // The tab's dot is checked only after a pause and resume, because that pass over the
        // resume path is when the tab hides it.
        controller.pause().resume();
        assertEquals(View.GONE, dot.getVisibility());
    }

    @Test
    public void versionRowShowsTheInstalledVersionWhenNothingNewer() {
        HomeActivity home = meTab().get();
        // The row shows the installed version with a V prefix, the same 2.3.0 that LogJobsTest
        // expects in data_app_version.
        assertEquals("V2.3.0", ((TextView) home.findViewById(R.id.update_tv)).getText().toString());
        // nothing to update: the row opens nothing
        assertNull(open(home, R.id.rl_new_version));
    }

    @Test
    public void offlinePanelRetriesWhenTheNetworkIsBack() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is saved before it is cleared, so that the same NetworkInfo can be
        // restored later in the test.
        NetworkInfo online = cm.getActiveNetworkInfo();
        // Clearing the network before the tab is built makes the tab start offline: the no-wifi
        // panel is shown and the scroll view is gone.
        shadowOf(cm).setActiveNetworkInfo(null);
        HomeActivity home = meTab().get();
        View panel = home.findViewById(R.id.order_no_wifi);
        View scroll = home.findViewById(R.id.user_scrollview);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(View.GONE, scroll.getVisibility());

        // still offline: the retry keeps the panel
        panel.findViewById(R.id.btn_suibian).performClick();
        // settle(200) gives the retry time to run; the panel stays because the active network is
        // still null.
        settle(200);
        assertEquals(View.VISIBLE, panel.getVisibility());

        // After the saved NetworkInfo is restored, a second retry loads the tab: the panel goes,
        // the scroll view shows, and update_tv is filled in again.
        shadowOf(cm).setActiveNetworkInfo(online);
        panel.findViewById(R.id.btn_suibian).performClick();
        settle();
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(View.VISIBLE, scroll.getVisibility());
        assertEquals("V2.3.0", ((TextView) home.findViewById(R.id.update_tv)).getText().toString());
    }
}
