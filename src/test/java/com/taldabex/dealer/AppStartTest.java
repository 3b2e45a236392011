/*
 * Checks that Robolectric boots the app through the manifest's application class, and that startup
 * leaves the shared singletons ready: the GLApplication instance, an initialised ImageLoader, the
 * push info field, the package name and a non-empty app name.
 */
package com.taldabex.dealer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The application itself starts from the manifest. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void applicationStartsFromManifest() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof GLApplication);
        // assertSame shows that getInstance returns the object Robolectric created, not a second
        // instance.
        assertSame(RuntimeEnvironment.getApplication(), GLApplication.getInstance());
        assertTrue(ImageLoader.getInstance().isInited());
        assertNotNull(GLApplication.bdPush);
        assertEquals("com.taldabex.dealer", RuntimeEnvironment.getApplication().getPackageName());
        assertTrue(RuntimeEnvironment.getApplication().getString(R.string.app_name).length() > 0);
    }
}
