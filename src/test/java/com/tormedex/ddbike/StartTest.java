/*
 * Checks the launch path: on a first run the splash screen opens nothing within one second but
 * opens the four-page guide by 2.2 seconds, and the guide's last page leads to the map; a later
 * launch of the splash goes straight to the map.
 */
package com.tormedex.ddbike;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.tormedex.ddbike.activity.FlashActivity;
import com.tormedex.ddbike.activity.MainMapActivity;
import com.tormedex.ddbike.activity.WelActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTestBase {

    @Test
    public void firstLaunchShowsGuideThenMapAndNextLaunchGoesStraightToMap() throws Exception {
        WelActivity splash = launch(WelActivity.class);
        settle(1000);
        assertEquals(null, nextName(splash));
        settle(1200);
        Activity guide = next(splash);
        assertTrue(guide instanceof FlashActivity);

        ViewPager pager = guide.findViewById(R.id.vp_flash);
        assertEquals(4, pager.getAdapter().getCount());
        pager.setCurrentItem(3, false);
        settle(100);
        boolean tapped = false;
        // The pager also keeps neighbouring pages as children, so every child with a click
        // listener is clicked, and `tapped` holds the result of the last one.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).hasOnClickListeners()) {
                tapped = pager.getChildAt(i).performClick();
            }
        }
        assertTrue(tapped);
        assertTrue(next(guide) instanceof MainMapActivity);

        WelActivity again = launch(WelActivity.class);
        settle(2200);
        assertEquals("MainMapActivity", nextName(again));
    }
}
