package com.taldabex.dealer;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.taldabex.dealer.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginSmokeTest {
    @Test
    public void activeDealerLogsInToHome() {
        Intent next = TestSupport.loginAs("13800138000");
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
    }
}
