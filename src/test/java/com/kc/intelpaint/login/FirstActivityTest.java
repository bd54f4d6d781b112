/*
 * Follows FirstActivity's routing. On a fresh device it starts GuideActivity, whose start button
 * leads to login. Afterwards it goes to LoginActivity with no stored token, and to LFMainActivity
 * once signed in.
 */
package com.kc.intelpaint.login;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.kc.intelpaint.lfhome.LFMainActivity;
import com.kc.intelpaint.mp.R;
import com.kc.intelpaint.testing.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FirstActivityTest {

    /**
     * Builds FirstActivity, checks it finished at once, and returns the class name of the activity
     * it started.
     */
    private static String startFirst() {
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        assertTrue(first.isFinishing());
        return shadowOf(first).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void firstRunShowsTheGuideThenLoginAfterwardsLoginOrHomeByTheStoredToken() throws Exception {
        TestSupport.device();
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        Intent guide = shadowOf(first).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());

        GuideActivity guideActivity = Robolectric.buildActivity(GuideActivity.class, guide).setup().get();
        ((ViewPager) guideActivity.findViewById(R.id.vp_guide_show)).setCurrentItem(2);
        // Page index 2 holds the start button; idling lets the page change settle before the
        // button is searched by its text.
        ShadowLooper.idleMainLooper();
        TestSupport.withText(guideActivity, guideActivity.getString(R.string.guide_start)).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(guideActivity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guideActivity.isFinishing());

        // After the guide, a launch with no token leads to login; signedIn() below makes the same
        // launch lead to home.
        assertEquals(LoginActivity.class.getName(), startFirst());
        TestSupport.signedIn();
        assertEquals(LFMainActivity.class.getName(), startFirst());
    }
}
