/*
 * Checks the two ways into help from the drawing screen. With the guide turned off, the title help
 * button starts KcHelpActivity, whose toolbar shows the tutorial title and whose WebView is asked
 * to load the help index URL. With the guide on, the drawing opens under a video overlay with a
 * seven-page pager. Each next click moves one page, the help button on the last page starts
 * CommenWebActivity, and next on the last page closes the overlay and turns the stored guide flag
 * off. settle advances the clock and the pager's scroll so each page change ends before the page
 * is read.
 */
package com.kc.intelpaint.draw;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.kc.intelpaint.draw.graph.DrawActivity;
import com.kc.intelpaint.houselist.CommenWebActivity;
import com.kc.intelpaint.mp.R;
import com.kc.intelpaint.testing.TestSupport;
import com.kc.intelpaint.utils.SettingSPInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class KcHelpActivityTest {

    /** Lets the guide pager settle on its page, as frames pass on a device. */
    private static void settle(ViewPager pager) {
        // 40 steps of 20 ms give 800 ms of simulated time, and each computeScroll moves the
        // pager's smooth scroll towards its target.
        for (int i = 0; i < 40; i++) {
            ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
            pager.computeScroll();
        }
    }

    @Test
    public void helpButtonOpensTheHelpPages() throws Exception {
        // Turned off first so the drawing opens without the video guide.
        SettingSPInfo.setShowGuide(false);
        DrawActivity draw = TestSupport.newHouseDrawing();
        draw.findViewById(R.id.title_help).performClick();
        Intent started = shadowOf(draw).getNextStartedActivity();
        // Built from the started intent so that the help page receives the same extras the drawing
        // screen sent.
        KcHelpActivity help = Robolectric.buildActivity(KcHelpActivity.class, started).setup().get();
        assertEquals(help.getString(R.string.tutorial),
                ((TextView) help.findViewById(R.id.toolbar_title)).getText().toString());
        WebView pages = help.findViewById(R.id.wv_act_help);
        // The shadow reports the last URL the page asked to load.
        assertEquals(help.getString(R.string.url_help_index), shadowOf(pages).getLastLoadedUrl());
    }

    @Test
    public void firstRunGuidePagesItsVideosWithNextAndSkip() throws Exception {
        // Nothing sets the guide flag here, so the visible overlay depends on the stored setting's
        // starting value.
        DrawActivity draw = TestSupport.newHouseDrawing();
        View guide = draw.findViewById(R.id.video_layout);
        ViewPager pager = draw.findViewById(R.id.vp_video_container);
        assertEquals(View.VISIBLE, guide.getVisibility());
        assertEquals(7, pager.getAdapter().getCount());
        // the seven videos are the raw resources numbered 2131689472 to 2131689478
        for (int id = 2131689472; id <= 2131689478; id++) {
            assertEquals("raw", draw.getResources().getResourceTypeName(id));
            InputStream video = draw.getResources().openRawResource(id);
            // read returns -1 on an empty stream, so a value of 0 or more means the video has at
            // least one byte.
            assertTrue(video.read() >= 0);
            video.close();
        }

        // Six clicks move from page 0 to page 6, the last of seven pages, one page per click.
        for (int page = 1; page < 7; page++) {
            draw.findViewById(R.id.btn_next_step).performClick();
            settle(pager);
            assertEquals(page, pager.getCurrentItem());
        }
        // The label counts from 1, so the last page shows "7" followed by the slash-seven string.
        assertEquals("7" + draw.getString(R.string.draw_slash_seven),
                ((TextView) draw.findViewById(R.id.tv_current_position)).getText().toString());
        // the last page offers the tutorial pages
        assertEquals(View.VISIBLE, draw.findViewById(R.id.btn_help).getVisibility());
        draw.findViewById(R.id.btn_help).performClick();
        assertEquals(CommenWebActivity.class.getName(), shadowOf(draw).getNextStartedActivity().getComponent().getClassName());
        // On the last page next closes the guide instead of paging.
        draw.findViewById(R.id.btn_next_step).performClick();
        assertEquals(View.GONE, guide.getVisibility());

        // shown once only; shown again when asked for, and skipped
        assertFalse(SettingSPInfo.isShowGuide());
        // Turned back on so that a new drawing shows the guide again and skip can hide it at once.
        SettingSPInfo.setShowGuide(true);
        DrawActivity again = TestSupport.newHouseDrawing();
        again.findViewById(R.id.tv_skip_all).performClick();
        assertEquals(View.GONE, again.findViewById(R.id.video_layout).getVisibility());
    }
}
