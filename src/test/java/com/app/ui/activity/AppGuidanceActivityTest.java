package com.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The guide pages as WelcomeActivity opens them on a fresh install: the last page's enter button registers. */
@RunWith(RobolectricTestRunner.class)
public class AppGuidanceActivityTest {

    @Test
    public void lastPageEntersRegistration() {
        AppGuidanceActivity activity = Robolectric.buildActivity(AppGuidanceActivity.class,
                new Intent().putExtra("id", "1000123")).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
        pager.setCurrentItem(2, false);
        ShadowLooper.idleMainLooper();

        ImageView enter = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            ImageView bottom = (ImageView) pager.getChildAt(i).findViewById(R.id.imageview_bottom);
            if (bottom.getVisibility() == View.VISIBLE) {
                enter = bottom;
            }
        }
        assertNotNull(enter.getDrawable());
        enter.performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1000123", next.getStringExtra("id"));
        assertEquals(true, activity.isFinishing());
    }
}
