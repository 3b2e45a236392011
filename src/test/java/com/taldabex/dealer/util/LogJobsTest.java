/*
 * Checks that screens post an operation log to the backend when they call the API, both for a call
 * that succeeds and for one that fails. Each test records how many logs the backend holds before
 * it builds an activity. logOf then polls for a newer log whose data_page matches, and
 * assertInOrder checks that the four timestamps are present and never decrease.
 */
package com.taldabex.dealer.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.taldabex.dealer.GLApplication;
import com.taldabex.dealer.TestSupport;
import com.taldabex.dealer.activity.HomeActivity;
import com.taldabex.westore.MyStoreActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Operation logs (LoggerOpeartion): the page and API timings that screens post to /commons/addLogOperation. */
@RunWith(RobolectricTestRunner.class)
public class LogJobsTest {

    /**
     * Runs before every test here, unlike the once-per-class start in TabsUserTest.
     */
    @Before
    public void setUp() {
        TestSupport.backend();
    }

    @Test
    public void homeVersionCheckUploadsItsTimings() {
        TestSupport.loginAs("13800138000");
        GLApplication.isUpLoad = true;
        // before is the log count at this point; logOf skips every log posted earlier, whether by
        // this test or another.
        int before = TestSupport.backend().operationLogs().size();
        Robolectric.buildActivity(HomeActivity.class).setup();
        JSONObject log = logOf("MAIN", before);

        // The MAIN page's log belongs to the version call, so it is also the log that carries the
        // app version and the token.
        assertEquals("/commons/version", log.getString("data_operation"));
        assertInOrder(log, "data_op_start", "data_api_call_time", "data_api_receive_time", "data_op_end");
        // The token is GLApplication.Imei, and dealer_id is positive because of the loginAs above.
        assertEquals(GLApplication.Imei, log.getString("data_token"));
        assertEquals("2.3.0", log.getString("data_app_version"));
        assertTrue(log.getIntValue("dealer_id") > 0);
        TestSupport.settle(1000);
    }

    @Test
    public void failedCallIsLoggedToo() {
        // This test has no loginAs, so the /shop log is expected with dealer_id 0 but still with
        // all four timestamps.
        int before = TestSupport.backend().operationLogs().size();
        Robolectric.buildActivity(MyStoreActivity.class).setup();
        JSONObject log = logOf("MY_VDIAN", before);

        assertEquals("/shop", log.getString("data_operation"));
        assertInOrder(log, "data_op_start", "data_api_call_time", "data_api_receive_time", "data_op_end");
        assertEquals(0, log.getIntValue("dealer_id"));
    }

    /** Waits for the backend to hold a log of this page posted after the first `before` ones. */
    private static JSONObject logOf(String page, int before) {
        // The loop makes at most 40 rounds of settle(100) and then gives up; each round reads the
        // list again.
        for (int i = 0; i < 40; i++) {
            TestSupport.settle(100);
            List<JSONObject> logs = TestSupport.backend().operationLogs();
            // The search checks only indexes from before onward, and the first match in posting
            // order wins; with before=3 and five logs, only indexes 3 and 4 are looked at.
            for (JSONObject log : logs.subList(before, logs.size())) {
                if (page.equals(log.getString("data_page"))) {
                    return log;
                }
            }
        }
        throw new AssertionError("no operation log of page " + page);
    }

    private static void assertInOrder(JSONObject log, String... keys) {
        // last starts at 0, so the first timestamp only has to be non-negative; each later one
        // must be at least the one before it, so equal times pass.
        long last = 0;
        for (String key : keys) {
            // A missing key fails here with the key as the message, before parseLong would be
            // reached.
            assertNotNull(key, log.getString(key));
            long t = Long.parseLong(log.getString(key));
            assertTrue(key + " out of order", t >= last);
            last = t;
        }
    }
}
