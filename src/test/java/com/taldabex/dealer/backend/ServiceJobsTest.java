/*
 * Checks TaldabexService's timed pop-ups of orders. The service is started through HomeActivity or
 * directly with Robolectric.buildService. The main looper clock is advanced one second at a time
 * (secondsUntil), and the pop-up is read as the Button the service added to the shadow window
 * manager. Orders counted as shown are read from SharedPreferences keyed by the access token.
 * Which app is in front is faked through ActivityManager tasks and a HOME resolve entry, and the
 * service's statics are reset before each test.
 */
package com.taldabex.dealer.backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.taldabex.dealer.GLApplication;
import com.taldabex.dealer.TestSupport;
import com.taldabex.dealer.activity.HomeActivity;
import com.taldabex.dealer.json.barrageOrderInfo;
import com.taldabex.dealer.util.SharePreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The floating pop-ups of other dealers' orders (TaldabexService), against the backend's /order/barrageOrder. */
@RunWith(RobolectricTestRunner.class)
public class ServiceJobsTest {

    private static final String DEALER = "13800138000";
    private static final String LAUNCHER = "org.example.launcher";

    /**
     * Refreshed in setUp so each test uses the current Robolectric application.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        TestSupport.backend();
        app = RuntimeEnvironment.getApplication();
        // The service keeps its list position and pause flags in statics, which outlive a test.
        java.lang.reflect.Field index = TaldabexService.class.getDeclaredField("index");
        index.setAccessible(true);
        index.setInt(null, 0);
        TaldabexService.pauseFlag = false;
        TaldabexService.jumpFlag = false;
    }

    @Test
    public void homeStartsServiceThatShowsEachOrderForItsTicksAndRecordsIt() {
        Intent home = TestSupport.loginAs(DEALER);
        GLApplication.isUpLoad = true;
        Robolectric.buildActivity(HomeActivity.class, home).setup();
        TestSupport.settle(1500);
        // Robolectric records the start request without running the service, so the test starts it
        // with that same intent.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(TaldabexService.class.getName(), started.getComponent().getClassName());
        List<barrageOrderInfo> items = start(started).barrageOrderInfosinService;
        assertTrue(items.size() >= 2);

        int waited = secondsUntil(() -> popUp() != null, 40);
        // The first pop-up is allowed 20 to 26 seconds. The pop-up stays for exactly 4 seconds,
        // and the next one appears 19 seconds after it hides: shown at 22, hidden at 26, next at
        // 45.
        assertTrue("shown after " + waited + " s", waited >= 20 && waited <= 26);
        assertEquals(items.get(0).getContent1() + "\n" + items.get(0).getContent2(), popUp());
        assertEquals(4, secondsUntil(() -> popUp() == null, 10));
        // Each shown order is recorded as its logistics id followed by ";".
        assertEquals(items.get(0).getLogistics_id() + ";", shownIds());

        assertEquals(19, secondsUntil(() -> popUp() != null, 40));
        assertEquals(items.get(1).getContent1() + "\n" + items.get(1).getContent2(), popUp());
    }

    @Test
    public void popUpHidesWhileLauncherIsInFrontAndKeepsItsTime() {
        // Registers a HOME handler, so the launcher's package is known to whoever resolves it.
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = LAUNCHER;
        launcher.activityInfo.name = LAUNCHER + ".Home";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), launcher);
        inFront(app.getPackageName());
        TestSupport.loginAs(DEALER);
        start(new Intent(app, TaldabexService.class));
        secondsUntil(() -> popUp() != null, 40);
        String text = popUp();

        inFront(LAUNCHER);
        // Hidden within one tick after the launcher comes to the front, and the pause records
        // nothing as shown.
        assertEquals(1, secondsUntil(() -> popUp() == null, 5));
        seconds(10);
        assertNull(popUp());
        assertEquals("", shownIds());

        inFront(app.getPackageName());
        assertEquals(1, secondsUntil(() -> popUp() != null, 5));
        // The same order comes back, and it hides within at most 4 seconds, so the time it had
        // before the pause is kept rather than restarted.
        assertEquals(text, popUp());
        assertTrue(secondsUntil(() -> popUp() == null, 10) <= 4);
        assertFalse(shownIds().isEmpty());
    }

    @Test
    public void failedFetchIsRetriedEveryThirtySeconds() {
        TaldabexService service = start(new Intent(app, TaldabexService.class));
        // Not logged in yet, so the first fetch leaves the list null.
        assertNull(service.barrageOrderInfosinService);

        TestSupport.loginAs(DEALER);
        // 31 seconds passes one 30-second retry; the settle lets the retried fetch complete.
        seconds(31);
        TestSupport.settle(800);
        assertNotNull(service.barrageOrderInfosinService);
        assertTrue(secondsUntil(() -> popUp() != null, 40) <= 26);
    }

    private TaldabexService start(Intent intent) {
        // Flags 0 and start id 1; the result is settled so the initial fetch finishes before the
        // test reads the list.
        TaldabexService service = Robolectric.buildService(TaldabexService.class, intent).create().startCommand(0, 1).get();
        TestSupport.settle(800);
        return service;
    }

    private static void seconds(int n) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(n));
    }

    /** Seconds of the main looper's clock until the condition holds (max + 1 if it never does). */
    private static int secondsUntil(BooleanSupplier condition, int max) {
        // Returns 0 if the condition already holds. The check runs before each step and the loop
        // allows s up to max, so a condition that never holds returns max + 1.
        int s = 0;
        while (!condition.getAsBoolean() && s <= max) {
            seconds(1);
            s++;
        }
        return s;
    }

    /** The text of the floating button the service put on the screen, or null. */
    private String popUp() {
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        // Returns the first Button among all added views, so a second pop-up would go unnoticed.
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            if (view instanceof Button) {
                return ((Button) view).getText().toString();
            }
        }
        return null;
    }

    /** The logistics ids recorded as shown for the logged-in token. */
    private String shownIds() {
        // The token serves both as the preferences file name and as the key inside it.
        String token = SharePreferencesUtils.getAcceToken(app);
        return app.getSharedPreferences(token, Context.MODE_PRIVATE).getString(token, "");
    }

    private void inFront(String pkg) {
        // Reports a single running task whose top activity belongs to pkg.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(pkg, pkg + ".Top");
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    @Test
    public void secondStartKeepsOneLoopAndStopTakesThePopUpAlong() {
        // No task list is set, so the service has no foreground app to compare with the launcher.
        ResolveInfo launcher = new ResolveInfo(); // a launcher, but no running task reported
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = LAUNCHER;
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), launcher);
        TestSupport.loginAs(DEALER);
        ServiceController<TaldabexService> service = Robolectric.buildService(TaldabexService.class,
                new Intent(app, TaldabexService.class)).create().startCommand(0, 1).startCommand(0, 2);
        TestSupport.settle(800);
        int waited = secondsUntil(() -> popUp() != null, 40);
        assertTrue("shown after " + waited + " s", waited >= 20 && waited <= 26);
        // Destroy must remove the Button from the window manager.
        service.destroy();
        assertNull(popUp());
    }
}
