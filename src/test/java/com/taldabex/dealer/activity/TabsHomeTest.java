/*
 * Drives HomeActivity under Robolectric and checks which fragment sits in R.id.content and which
 * tab view is selected. home() builds the activity with an optional "sure" extra and settles it
 * before any view is read. State shared with the app goes through the cache (via cache()) and the
 * PushTestReceiver static, so values are written before the activity that reads them is built or
 * restarted. Back presses call onKeyDown directly, and toasts are read from ShadowToast.
 */
package com.taldabex.dealer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.taldabex.dealer.BaiduyunPull.PushTestReceiver;
import com.taldabex.dealer.R;
import com.taldabex.dealer.TestSupport;
import com.taldabex.dealer.dbcache.GLCacheProxy;
import com.taldabex.dealer.dbcache.ICache;
import com.taldabex.dealer.dbcache.impl.ICacheImpl;
import com.taldabex.dealer.fragment.ArticleFragment;
import com.taldabex.dealer.fragment.CarCollectionFragment;
import com.taldabex.dealer.fragment.HomeFragment;
import com.taldabex.dealer.fragment.UserFragment;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** HomeActivity's routing: the "sure" extra, the cached tab index, the red point on "me", and back. */
@RunWith(RobolectricTestRunner.class)
public class TabsHomeTest {

    /**
     * The order sets the index that assertShowing takes: 0 is HomeFragment, 1 is ArticleFragment,
     * 2 is CarCollectionFragment and 3 is UserFragment, as sureExtraPicksTheTab pins down.
     */
    private static final int[] TABS = {R.id.la_guid1, R.id.la_guid4, R.id.la_guid2, R.id.la_guid3};

    @BeforeClass
    public static void startBackend() {
        // Runs once for the class, before any activity sends requests.
        TestSupport.backend();
    }

    /** A push route left by an earlier screen (a static of the app) would switch the tab on restart. */
    @Before
    public void noPendingPush() {
        // Runs before every test because the static outlives a test in the same JVM.
        PushTestReceiver.push_value = 1;
    }

    private static ICache cache() {
        // A new proxy is built on each call over the application context. The tests rely on it
        // seeing the data HomeActivity reads and writes, and the result is cast to ICache because
        // getProxy's result is used through that interface.
        return (ICache) new GLCacheProxy(new ICacheImpl(RuntimeEnvironment.getApplication())).getProxy();
    }

    private static HomeActivity home(int sure) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class);
        // A value of 0 or less leaves the extra out entirely, so home(0) exercises the no-extra
        // path while home(1) passes an explicit 1.
        if (sure > 0) {
            intent.putExtra("sure", sure);
        }
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        // Settles before returning, so callers inspect views only after startup work has run.
        TestSupport.settle(300);
        return home;
    }

    /** The fragment on show and the one tab marked as selected (index into TABS). */
    private static void assertShowing(HomeActivity home, Class<?> fragment, int tab) {
        Fragment shown = home.getSupportFragmentManager().findFragmentById(R.id.content);
        // Compares exact classes, so a subclass fails; a missing fragment makes shown null and
        // throws here.
        assertEquals(fragment, shown.getClass());
        // Every tab is checked, not just the expected one. For tab 2 the expected states are
        // false, false, true, false, so exactly one tab may be selected.
        for (int i = 0; i < TABS.length; i++) {
            assertEquals("tab " + i, i == tab, home.findViewById(TABS[i]).isSelected());
        }
    }

    @Test
    public void sureExtraPicksTheTab() {
        assertShowing(home(0), HomeFragment.class, 0);
        assertShowing(home(1), HomeFragment.class, 0);
        // The extra value and the tab index differ: "sure" 4 lands on index 1, not index 4.
        assertShowing(home(4), ArticleFragment.class, 1);
        assertShowing(home(2), CarCollectionFragment.class, 2);
        assertShowing(home(3), UserFragment.class, 3);
        // any other value is the "me" tab too (MoreActivity's back passes 3, old screens other values)
        assertShowing(home(7), UserFragment.class, 3);
    }

    @Test
    public void cachedHomeIndexPicksTheTabOnRestartOnce() {
        // Starts on messages ("sure" 4), so a later switch to CarCollectionFragment can only come
        // from the cached index.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("sure", 4)).setup();
        HomeActivity home = controller.get();
        TestSupport.settle(300);
        // Written after the first settle so only the restart, not onCreate, reads it.
        cache().saveData("home_index", "2");
        controller.pause().stop().restart().start().resume();
        TestSupport.settle(300);
        assertShowing(home, CarCollectionFragment.class, 2);
        // The entry is expected to have been overwritten with an empty value, which getData
        // returns inside its quotes.
        assertEquals("\"\"", cache().getData("home_index").getData());

        // the route is spent: the next restart keeps the tab the user is on
        home.findViewById(R.id.la_guid3).performClick();
        controller.pause().stop().restart().start().resume();
        TestSupport.settle(300);
        assertShowing(home, UserFragment.class, 3);
    }

    @Test
    public void redPointOnMeFollowsFirstOrUpdate() {
        // nothing pending: no point (opened on messages, the tab does not matter here)
        HomeActivity plain = home(4);
        assertEquals(View.GONE, plain.findViewById(R.id.iv_my_red_point).getVisibility());

        // Saved before the next activity is built, so its startup sees the flag.
        cache().saveData("first_or_update", "true");
        // a visitor sees the point and keeps it when opening "me"
        HomeActivity visitor = home(4);
        View point = visitor.findViewById(R.id.iv_my_red_point);
        assertEquals(View.VISIBLE, point.getVisibility());
        visitor.findViewById(R.id.la_guid3).performClick();
        assertEquals(View.VISIBLE, point.getVisibility());
        // For a visitor, opening "me" leaves the stored flag as it was.
        assertEquals("\"true\"", cache().getData("first_or_update").getData());

        // a logged-in dealer who opens "me" clears it for good
        TestSupport.loginAs("13800138000");
        HomeActivity dealer = home(4);
        point = dealer.findViewById(R.id.iv_my_red_point);
        assertEquals(View.VISIBLE, point.getVisibility());
        dealer.findViewById(R.id.la_guid3).performClick();
        assertEquals(View.GONE, point.getVisibility());
        // A fresh activity still shows no point, so the clear was stored and not just applied to
        // the view.
        assertEquals(View.GONE, home(4).findViewById(R.id.iv_my_red_point).getVisibility());
    }

    @Test
    public void openingOnMeClearsTheRedPoint() {
        cache().saveData("first_or_update", "true");
        // Opening straight on "me" clears the point without a click and without a login.
        HomeActivity home = home(3);
        assertEquals(View.GONE, home.findViewById(R.id.iv_my_red_point).getVisibility());
        assertEquals("\"false\"", cache().getData("first_or_update").getData());
    }

    private static boolean back(HomeActivity home) {
        // Bypasses dispatch and returns whether the activity handled the key; every press in these
        // tests is expected to be consumed.
        return home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void backOnMessagesClosesTheArticleListFirstThenTwoBacksLeave() {
        TestSupport.loginAs("13800138000");
        // Starts on collection and then switches by click, so back is tested on a tab reached at
        // runtime.
        HomeActivity home = home(2);
        home.findViewById(R.id.la_guid4).performClick();
        TestSupport.settle();
        home.findViewById(R.id.rl_article_entry).performClick();
        TestSupport.settle();
        assertEquals(View.VISIBLE, home.findViewById(R.id.lv_article).getVisibility());

        // Clears earlier toasts, so the assertNull below sees only what this first back produces.
        ShadowToast.reset();
        assertTrue(back(home));
        assertEquals(View.GONE, home.findViewById(R.id.lv_article).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.message_home).getVisibility());
        assertNull(ShadowToast.getLatestToast());
        assertFalse(home.isFinishing());

        // With the list closed, back falls through to the two-press exit, whose first press shows
        // the toast.
        assertTrue(back(home));
        assertEquals(home.getString(R.string.return_again_exit_app), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        assertTrue(back(home));
        assertTrue(home.isFinishing());
    }

    @Test
    public void backOnOtherTabsNeedsTwoPressesWithinTwoSeconds() {
        HomeActivity home = home(2);
        assertTrue(back(home));
        assertFalse(home.isFinishing());
        // 2.2 s passes the two-second window, so the next press counts as a first press again. The
        // press after it comes within the window and finishes the activity.
        TestSupport.settle(2200);
        assertTrue(back(home));
        assertFalse(home.isFinishing());
        assertTrue(back(home));
        assertTrue(home.isFinishing());
    }

    @Test
    public void bannerAreaWithNoBannersOpensNothing() {
        // Swaps in an empty banner list and keeps the previous one so the finally block can
        // restore it for later tests.
        JSONArray banners = TestSupport.backend().banners(new JSONArray());
        try {
            HomeActivity home = home(0);
            TestSupport.settle();
            home.findViewById(R.id.home_news_image).performClick();
            // Reads the next started activity; null means the click started nothing.
            assertNull(shadowOf(home).getNextStartedActivity());
        } finally {
            TestSupport.backend().banners(banners);
        }
    }
}
