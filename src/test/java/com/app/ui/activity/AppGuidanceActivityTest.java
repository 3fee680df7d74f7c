/*
 * Opens AppGuidanceActivity with an id extra and fake-drags its ViewPager toward the next page
 * until the activity finishes or 20 drags have passed. It checks that a visible enter button
 * appears on the last page, and that leaving opens RegisterActivity with the same id.
 * visibleEnterButton scans every attached page view, because the pager can keep more than one page
 * attached.
 */
package com.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The guide pages as WelcomeActivity opens them on a fresh install: paging past the last page registers. */
@RunWith(RobolectricTestRunner.class)
public class AppGuidanceActivityTest {

    @Test
    public void pagingPastTheEndEntersRegistration() {
        AppGuidanceActivity activity = Robolectric.buildActivity(AppGuidanceActivity.class,
                new Intent().putExtra("id", "1000123")).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
        // The cap of 20 drags ends the loop even if the activity never finishes; otherwise the
        // loop stops as soon as it does.
        for (int i = 0; i < 20 && !activity.isFinishing(); i++) {
            pager.beginFakeDrag();
            // A negative offset pulls the next page in from the right.
            pager.fakeDragBy(-pager.getWidth() / 2f);
            pager.endFakeDrag();
            // Idling the main looper for a second lets the pager settle, so getCurrentItem
            // reflects this drag.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            // Index 2 is where the pager ends up, and there one attached page must show its bottom
            // image.
            if (pager.getCurrentItem() == 2) {
                assertNotNull(visibleEnterButton(pager));
            }
        }
        assertEquals(2, pager.getCurrentItem());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1000123", next.getStringExtra("id"));
    }

    /**
     * Returns the first attached page's bottom image that is visible, or null when none is, which
     * fails the assertNotNull above.
     */
    private static View visibleEnterButton(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View bottom = pager.getChildAt(i).findViewById(R.id.imageview_bottom);
            if (bottom.getVisibility() == View.VISIBLE) {
                return bottom;
            }
        }
        return null;
    }
}
