/*
 * Robolectric tests of the launch path. WelcomeActivity starts the next screen after a delay:
 * GuideActivity on a first run, or HomeActivity once the "first_pref" preference holds isFirstIn
 * false. The guide starts home after its pages and writes that flag. TestSupport.nextStarted waits
 * up to a given time for a started activity and returns null if none comes. The home screen is
 * then rendered off-screen by savePicture and its four tabs are switched through, checking which
 * fragment the content container holds.
 */
package com.taldabex.dealer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.taldabex.dealer.activity.HomeActivity;
import com.taldabex.dealer.fragment.ArticleFragment;
import com.taldabex.dealer.fragment.CarCollectionFragment;
import com.taldabex.dealer.fragment.HomeFragment;
import com.taldabex.dealer.fragment.UserFragment;
import com.taldabex.dealer.welcome.GuideActivity;
import com.taldabex.dealer.welcome.WelcomeActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: splash, the first-run guide, then the home screen with its four tabs, against the backend stand-in.
 * It prints which screen is showing and saves a picture of the home screen as target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @BeforeClass
    public static void startBackend() {
        // Started once before any test so that screens loading data on start have a server to
        // answer them.
        TestSupport.backend();
    }

    @Test
    public void firstRunShowsGuideThenHome() throws Exception {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        System.out.println("showing: " + welcome.getClass().getSimpleName());
        // Waits up to 6 s for the splash to start its next screen, which must be the guide because
        // the flag is not yet set.
        Intent guide = TestSupport.nextStarted(welcome, 6000);
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());

        GuideActivity guideActivity = Robolectric.buildActivity(GuideActivity.class, guide).setup().get();
        System.out.println("showing: " + guideActivity.getClass().getSimpleName());
        Intent home = null;
        // Next is clicked until some activity is started, at most ten times, so the test does not
        // depend on the exact number of guide pages.
        for (int page = 0; page < 10 && home == null; page++) {
            guideActivity.findViewById(R.id.btn_guide_next).performClick();
            home = shadowOf(guideActivity).getNextStartedActivity();
        }
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // Reaching home must have stored isFirstIn as false, and that is what sends later launches
        // straight home.
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("first_pref", Context.MODE_PRIVATE)
                .getBoolean("isFirstIn", true));

        HomeActivity homeActivity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        // settle lets the home screen's data replies arrive before the fragment is checked and the
        // picture is taken.
        TestSupport.settle();
        System.out.println("showing: " + homeActivity.getClass().getSimpleName());
        assertEquals(HomeFragment.class, homeActivity.getSupportFragmentManager().findFragmentById(R.id.content).getClass());
        savePicture(homeActivity, new File("target/home.png"));

        // each tab tapped again while it shows keeps its fragment
        int[] tabs = {R.id.la_guid1, R.id.la_guid4, R.id.la_guid4, R.id.la_guid2, R.id.la_guid2, R.id.la_guid3, R.id.la_guid3, R.id.la_guid1};
        // fragments[i] is the fragment expected after tabs[i] is clicked, and each repeated entry
        // clicks the tab already showing.
        Class<?>[] fragments = {HomeFragment.class, ArticleFragment.class, ArticleFragment.class, CarCollectionFragment.class,
                CarCollectionFragment.class, UserFragment.class, UserFragment.class, HomeFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            homeActivity.findViewById(tabs[i]).performClick();
            TestSupport.settle();
            Object shown = homeActivity.getSupportFragmentManager().findFragmentById(R.id.content);
            System.out.println("tab showing: " + shown.getClass().getSimpleName());
            assertEquals(fragments[i], shown.getClass());
            // The fragment must also have created its view, not just be registered in the
            // container.
            assertNotNull(((android.support.v4.app.Fragment) shown).getView());
        }
    }

    @Test
    public void laterRunGoesStraightHome() throws Exception {
        // commit writes synchronously, so the flag is set before the splash reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("first_pref", Context.MODE_PRIVATE)
                .edit().putBoolean("isFirstIn", false).commit();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Intent next = TestSupport.nextStarted(welcome, 6000);
        System.out.println("showing after splash: " + next.getComponent().getShortClassName());
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
    }

    /**
     * Measures and lays out the window's root view at exactly 480 by 800, draws it into an ARGB
     * bitmap of that size and writes it as a PNG. The quality argument has no effect for this
     * lossless format.
     */
    static void savePicture(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // mkdirs creates the target directory when it is missing, and try-with-resources closes
        // the stream even if compression throws.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: " + file.getAbsolutePath());
    }

    @Test
    public void splashLeftEarlyOpensNothing() {
        // The activity is only created, not resumed, and it is destroyed at once. The 4 s wait
        // then proves the pending start is dropped rather than fired after the activity has gone.
        ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class).create();
        welcome.destroy(); // left (back) within its three seconds
        assertNull(TestSupport.nextStarted(welcome.get(), 4000));
    }
}
