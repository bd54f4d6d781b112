/*
 * Tests LFMainActivity under Robolectric: its two tabs, the course list and banner, an empty
 * project list, the drawer, the re-login prompt after a refused licence check, and signing out
 * from the drawer. home(millis) builds the activity and advances the paused main looper by the
 * given time so delayed start-up steps run. list() and bannerPages() reach the adapters and the
 * banner's ViewPager.
 */
package com.kc.intelpaint.lfhome;

import android.content.DialogInterface;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.kc.intelpaint.KCLFApplication;
import com.kc.intelpaint.bean.Course;
import com.kc.intelpaint.login.LoginActivity;
import com.kc.intelpaint.login.LoginActivityTest;
import com.kc.intelpaint.mp.R;
import com.kc.intelpaint.testing.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import vendorapi.VendorApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LFMainActivityTest {

    /** The home screen after the given time, as its delayed start steps run. */
    private static LFMainActivity home(long millis) {
        LFMainActivity home = Robolectric.buildActivity(LFMainActivity.class).setup().get();
        // Delayed posts run only when the looper is advanced; the tests pass 450 ms or, for the
        // licence refusal, 1400 ms.
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
        return home;
    }

    private static BaseQuickAdapter<?, ?> list(View root, int id) {
        // The cast assumes a BaseQuickAdapter; any other adapter type throws ClassCastException.
        return (BaseQuickAdapter<?, ?>) ((RecyclerView) root.findViewById(id)).getAdapter();
    }

    private static ViewPager bannerPages(View banner) {
        // A depth-first search returning the first ViewPager found. For a view that is not a
        // ViewGroup the loop condition fails at once, and null comes back when no ViewPager
        // exists.
        if (banner instanceof ViewPager) {
            return (ViewPager) banner;
        }
        for (int i = 0; banner instanceof ViewGroup && i < ((ViewGroup) banner).getChildCount(); i++) {
            ViewPager pager = bannerPages(((ViewGroup) banner).getChildAt(i));
            if (pager != null) {
                return pager;
            }
        }
        return null;
    }

    @Test
    public void showsTheEmptyProjectListTheCoursesAndBannersAndTheDrawer() throws Exception {
        TestSupport.signedIn();
        final LFMainActivity home = home(450);

        TabLayout tabs = home.findViewById(R.id.tl_lfhome);
        String[] titles = home.getResources().getStringArray(R.array.lfmain_tab);
        assertEquals(2, tabs.getTabCount());
        assertEquals(titles[0], tabs.getTabAt(0).getText().toString());
        assertEquals(titles[1], tabs.getTabAt(1).getText().toString());

        final View root = home.findViewById(R.id.vp_lfhome);
        // Course rows, banner pages and the project list load separately, so this waits for all
        // three: nine rows, two pages, and no refresh running.
        TestSupport.until(() -> list(root, R.id.rv_frag_course).getData().size() == 9
                && bannerPages(root.findViewById(R.id.banner_course_header)).getAdapter().getCount() == 2
                && !((SwipeRefreshLayout) root.findViewById(R.id.srl_lfmain)).isRefreshing());
        // An account with no projects shows a single row, the new-house tile.
        assertEquals(1, list(root, R.id.rv_lfmain).getData().size());
        List<String> courses = new ArrayList<>();
        for (Object row : list(root, R.id.rv_frag_course).getData()) {
            courses.add(((Course) row).getTitle());
        }
        // The nine rows are a videos header, four video courses, a row with a null title, a posts
        // header and two posts.
        assertEquals("[" + home.getString(R.string.course_videos) + ", 量房入门：第一个房间, 连接蓝牙测距仪, 门窗与柱子, 直播：多层户型, null, "
                + home.getString(R.string.course_posts) + ", 图文：墙体厚度设置, 图文：房间照片与备注]", courses.toString());

        // the drawer's name is filled in only by the licence check's answer, and the licence stand-in
        // refuses (the next test): the drawer opens behind that check
        home.findViewById(R.id.iv_lfhome_avatar).performClick();
        // Gives the licence check 500 ms on the looper before the drawer is examined.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        drawer.computeScroll(); // the drawer slides in as frames are drawn; Robolectric draws none
        assertTrue(drawer.isDrawerVisible(home.findViewById(R.id.drawLayoutContext)));
    }

    @Test
    public void refusedLicenceAsksToLogInAgainAndOpensTheLoginScreen() throws Exception {
        TestSupport.signedIn();
        final LFMainActivity home = home(1400);
        // Polls until the latest dialog is a showing AlertDialog, which is the re-login prompt
        // checked next.
        TestSupport.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog relogin = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.msg_relogin), ((TextView) relogin.findViewById(android.R.id.message)).getText().toString());

        relogin.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Accepting the prompt starts LoginActivity, leaves the token at "nothing" and finishes
        // home.
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals("nothing", KCLFApplication.context.getToken());
        assertTrue(home.isFinishing());
    }

    @Test
    public void signingOutFromTheDrawerClearsTheTokenAndOpensTheLoginScreen() throws Exception {
        TestSupport.signedIn();
        // Built without advancing the looper, unlike home(millis).
        final LFMainActivity home = Robolectric.buildActivity(LFMainActivity.class).setup().get();
        home.findViewById(R.id.iv_lfhome_avatar).performClick();
        // withText finds the drawer's logout entry by its label.
        TestSupport.withText(home, home.getString(R.string.lfmain_logout)).performClick();

        TestSupport.until(() -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals("nothing", KCLFApplication.context.getToken());
        assertTrue(home.isFinishing());
        // signing in on another phone: the home screen opens, with no "other device" question
        Settings.Secure.putString(home.getContentResolver(), Settings.Secure.ANDROID_ID, "0000111122223333");
        LoginActivityTest.opensHome(LoginActivityTest.signIn(TestSupport.EMAIL, TestSupport.PASSWORD));
    }
}
