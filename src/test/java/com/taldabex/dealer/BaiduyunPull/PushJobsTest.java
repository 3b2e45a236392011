/*
 * Drives the push flow from end to end. First a splash screen binds to the push service and the
 * backend records the channel. Then the test sends broadcasts shaped like the push service's and
 * checks what the receiver starts. Most tests put a logged-in HomeActivity on a chosen tab, stop
 * it and send a push. The intent the receiver starts is then fed back to the stopped activity as a
 * new intent before it restarts. PushTestReceiver's static info and push_value fields carry over
 * between tests, so they are reset before use. Started intents queue on the application shadow and
 * are drained before each push.
 */
package com.taldabex.dealer.BaiduyunPull;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.baidu.android.pushservice.PushConstants;
import com.taldabex.dealer.CarDetailWeb;
import com.taldabex.dealer.GLApplication;
import com.taldabex.dealer.R;
import com.taldabex.dealer.TestSupport;
import com.taldabex.dealer.activity.HeadWebActivity;
import com.taldabex.dealer.activity.HomeActivity;
import com.taldabex.dealer.config.Constant;
import com.taldabex.dealer.fragment.CarCollectionFragment;
import com.taldabex.dealer.fragment.HomeFragment;
import com.taldabex.dealer.welcome.WelcomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Push registration on the splash, and pushes delivered to PushTestReceiver the way the push service sends them. */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {

    /**
     * This phone-number login is used by every logged-in test, and the backend keeps the push
     * channel under it.
     */
    private static final String DEALER = "13800138000";

    private Application app;

    @Before
    public void setUp() {
        // Called first, before the application is read, so the backend is in place before any test
        // step runs.
        TestSupport.backend();
        app = RuntimeEnvironment.getApplication();
        // push_value is static and would keep an earlier test's value, so every test starts from
        // 1; several tests assert that it is still 1 after a push is handled.
        PushTestReceiver.push_value = 1;
    }

    @Test
    public void splashBindsPushAndBackendKeepsTheChannel() {
        // Cleared so that a non-null value afterwards can only come from this splash's binding,
        // not from an earlier test.
        PushTestReceiver.info = null;
        TestSupport.loginAs(DEALER);
        // An empty string means the dealer has no channel yet, so the later equality proves the
        // splash sent the channel to the backend.
        assertEquals("", TestSupport.backend().pushChannelOf(DEALER));

        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Runs 1.5 s of scheduled work, so the asynchronous bind result reaches the receiver and
        // is passed on to the backend.
        TestSupport.settle(1500);
        assertNotNull(PushTestReceiver.info);
        assertSame(PushTestReceiver.info, GLApplication.bdPush);
        assertFalse(PushTestReceiver.info.getChannelId().isEmpty());
        assertEquals(PushTestReceiver.info.getChannelId(), TestSupport.backend().pushChannelOf(DEALER));
        // After binding, the splash still moves on to its next screen within 6 s.
        assertNotNull(TestSupport.nextStarted(welcome, 6000));
    }

    @Test
    public void tappedCarPushOpensCarDetailOnce() {
        ActivityController<HomeActivity> home = homeInBackground(R.id.la_guid1);
        // A tapped notification with target type car and id 10003, received while HomeActivity is
        // stopped.
        app.sendBroadcast(push(PushConstants.ACTION_RECEIVER_NOTIFICATION_CLICK, "{\"push_type\":\"car\",\"push_args\":\"10003\"}"));
        HomeActivity activity = bringBack(home);

        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(CarDetailWeb.class.getName(), detail.getComponent().getClassName());
        // The detail URL is the shared car URL with the id appended, followed by more query
        // parameters after the '&'.
        assertTrue(detail.getStringExtra("URL").startsWith(Constant.CAR_INFO_SHARED_URL + "10003&"));
        assertEquals(HomeFragment.class, shown(activity));
        assertEquals(1, PushTestReceiver.push_value);

        // Switches tab and cycles the activity through stop and restart; the null below proves the
        // car push is consumed once and not replayed on the next resume.
        home.get().findViewById(R.id.la_guid2).performClick();
        home.pause().stop().restart().resume();
        TestSupport.settle(1500);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void tappedOrderPushSwitchesToOrdersTab() {
        ActivityController<HomeActivity> home = homeInBackground(R.id.la_guid4);
        // An order push carries only push_order and no push_type.
        app.sendBroadcast(push(PushConstants.ACTION_RECEIVER_NOTIFICATION_CLICK, "{\"push_order\":\"10001\"}"));
        TestSupport.settle(300);
        Intent brought = shadowOf(app).getNextStartedActivity();
        // The default of 1 makes a missing extra fail; the value 2 selects the orders tab, which
        // shows CarCollectionFragment with la_guid2 selected.
        assertEquals(2, brought.getIntExtra("sure", 1));
        HomeActivity activity = bringBack(home, brought);
        assertEquals(CarCollectionFragment.class, shown(activity));
        assertTrue(activity.findViewById(R.id.la_guid2).isSelected());
        assertEquals(1, PushTestReceiver.push_value);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void passThroughWebMessageOpensOnNextStartOnly() {
        TestSupport.loginAs(DEALER);
        // Empties the queue of intents started during login, so the null check below sees only
        // what the message started.
        drainStarted();
        String page = Constant.HEAD_URL + "notice?id=7";
        // A pass-through message, not a notification click, so nothing starts at once; the web
        // page is held and opened by the next HomeActivity that starts.
        app.sendBroadcast(push(PushConstants.ACTION_MESSAGE, "{\"push_type\":\"web\",\"push_args\":\"" + page + "\"}"));
        TestSupport.settle(300);
        assertNull(shadowOf(app).getNextStartedActivity());

        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(HeadWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(page, web.getStringExtra("Url"));
        // Lets the remaining scheduled work finish before the test ends.
        TestSupport.settle(1500);
    }

    @Test
    public void pushWithoutKnownTargetOnlyReturnsToHomeTab() {
        ActivityController<HomeActivity> home = homeInBackground(R.id.la_guid3);
        // The unknown type coupon still brings HomeActivity to the front but starts nothing else;
        // the home tab is shown even though the user left from another tab.
        app.sendBroadcast(push(PushConstants.ACTION_RECEIVER_NOTIFICATION_CLICK, "{\"push_type\":\"coupon\",\"push_args\":\"5\"}"));
        HomeActivity activity = bringBack(home);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(HomeFragment.class, shown(activity));

        TestSupport.settle(1500);
        activity.findViewById(R.id.la_guid4).performClick();
        home.pause().stop();
        // An extra that is not JSON at all must end the same way as an unknown target.
        app.sendBroadcast(push(PushConstants.ACTION_RECEIVER_NOTIFICATION_CLICK, "打开看看"));
        activity = bringBack(home);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(HomeFragment.class, shown(activity));
    }

    /** A logged-in dealer's home screen on the given tab, then the user leaves the app. */
    private ActivityController<HomeActivity> homeInBackground(int tab) {
        Intent intent = TestSupport.loginAs(DEALER);
        // setup runs create, start and resume; the 1.5 s settle lets the home data load before a
        // tab is tapped.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, intent).setup();
        TestSupport.settle(1500);
        home.get().findViewById(tab).performClick();
        TestSupport.settle(500);
        drainStarted();
        // Pause and then stop leave the activity where the system leaves it when the user switches
        // away from the app.
        return home.pause().stop();
    }

    private HomeActivity bringBack(ActivityController<HomeActivity> home) {
        TestSupport.settle(300);
        Intent brought = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), brought.getComponent().getClassName());
        // The receiver starts the activity from a non-activity context, which needs
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((brought.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        return bringBack(home, brought);
    }

    /** What the system does with the receiver's intent for a stopped single-top HomeActivity. */
    private HomeActivity bringBack(ActivityController<HomeActivity> home, Intent brought) {
        // newIntent delivers the intent to onNewIntent, then restart and resume follow, in the
        // order the system uses for a single-top activity brought back from stop.
        home.newIntent(brought).restart().resume();
        TestSupport.settle(1500);
        return home.get();
    }

    private void drainStarted() {
        // The body is empty on purpose: each getNextStartedActivity call removes one intent, so
        // the loop pops until the queue is empty.
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
    }

    private static Class<?> shown(HomeActivity activity) {
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.content);
        // Fails if the fragment in the content frame has no view, which would mean it was added
        // but never laid out.
        assertNotNull(shown.getView());
        return shown.getClass();
    }

    /** A broadcast as the push service sends it: a message, or a tapped notification, with its custom content. */
    private Intent push(String action, String custom) {
        // setPackage limits delivery to receivers in this app.
        Intent intent = new Intent(action).setPackage(app.getPackageName());
        // Message broadcasts carry the message text, and click broadcasts carry a notification
        // title and content, matching what the push service sends for each action.
        if (PushConstants.ACTION_MESSAGE.equals(action)) {
            intent.putExtra(PushConstants.EXTRA_PUSH_MESSAGE_STRING, "新消息");
        } else {
            intent.putExtra(PushConstants.EXTRA_NOTIFICATION_TITLE, "车商通知");
            intent.putExtra(PushConstants.EXTRA_NOTIFICATION_CONTENT, "点击查看");
        }
        // The custom JSON, or any other text, goes into the extra that the receiver parses to find
        // its target.
        return intent.putExtra(PushConstants.EXTRA_EXTRA, custom);
    }
}
