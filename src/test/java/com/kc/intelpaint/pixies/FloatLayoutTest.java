/*
 * Covers the floating helper that FloatMonkService puts over the app. Turning the helper on in
 * settings, with overlay permission granted, stores the preference and starts the service.
 * Creating the service adds a FloatLayout window of overlay type, which the test finds among the
 * views the shadow window manager holds. Over HouseListActivity the helper shows that screen's
 * help title and opens it in CommenWebActivity. Its cancel button, once confirmed, turns the
 * preference off and stops the service. Without the permission the preference is still stored, but
 * no service starts.
 */
package com.kc.intelpaint.pixies;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.kc.intelpaint.houselist.CommenWebActivity;
import com.kc.intelpaint.houselist.HouseListActivity;
import com.kc.intelpaint.mp.R;
import com.kc.intelpaint.setting.SettingActivity;
import com.kc.intelpaint.testing.TestSupport;
import com.kc.intelpaint.utils.SettingSPInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FloatLayoutTest {

    /**
     * Assigned only by the first test, which is why close checks for null.
     */
    private ActivityController<HouseListActivity> below;

    @After
    public void close() {
        if (below != null) {
            below.destroy(); // its list listens on the EventBus
        }
    }

    /** The windows added to the device's window manager. */
    private static List<View> windows() {
        WindowManager manager = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        // The shadow keeps every view added through addView, so a window the service removed no
        // longer appears here.
        return ((ShadowWindowManagerImpl) Shadow.extract(manager)).getViews();
    }

    private static FloatLayout helperWindow() {
        // Returns the first FloatLayout found, or null when the helper window is gone.
        for (View window : windows()) {
            if (window instanceof FloatLayout) {
                return (FloatLayout) window;
            }
        }
        return null;
    }

    @Test
    public void switchedOnItShowsOverTheAppOpensTheScreensHelpAndSwitchesItselfOff() throws Exception {
        TestSupport.signedIn();
        // Overlay permission is granted up front; the second test shows that without it the
        // service is never started.
        ShadowSettings.setCanDrawOverlays(true);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.rl_setting_pixies).performClick();
        assertTrue(SettingSPInfo.isShowPixies());
        // the system creates the service the settings screen started
        Intent started = shadowOf(settings).getNextStartedService();
        assertEquals(FloatMonkService.class.getName(), started.getComponent().getClassName());
        // Robolectric only records started services, so the test creates this one the way the
        // system would; creating it adds the helper window.
        ServiceController<FloatMonkService> service = Robolectric.buildService(FloatMonkService.class, started).create();
        FloatLayout helper = helperWindow();
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                ((WindowManager.LayoutParams) helper.getLayoutParams()).type);

        // over the project list, the helper pops up with that screen's help
        below = Robolectric.buildActivity(HouseListActivity.class).setup();
        HouseListActivity list = below.get();
        // Runs the main looper forward 1.3 seconds so the helper's delayed reaction to the newly
        // shown screen can run.
        ShadowLooper.idleMainLooper(1300, TimeUnit.MILLISECONDS);
        TextView title = helper.findViewById(R.id.tv_pixies_title);
        // The title is "pick me" followed by the project list's help topic.
        assertEquals(list.getString(R.string.pick_me) + list.getString(R.string.xjl_create_plan), title.getText().toString());
        title.performClick();
        Intent help = shadowOf(list).getNextStartedActivity();
        assertEquals(CommenWebActivity.class.getName(), help.getComponent().getClassName());
        assertEquals(list.getString(R.string.url_xjl_create_plan), help.getStringExtra("webUrlStr"));
        assertEquals(list.getString(R.string.xjl_create_plan), help.getStringExtra("webTitle"));

        helper.findViewById(R.id.tv_pixies_cancle).performClick();
        AlertDialog confirm = null;
        // Looks at every dialog shown so far and keeps the last AlertDialog still showing, which
        // is the close confirmation.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && dialog.isShowing()) {
                confirm = (AlertDialog) dialog;
            }
        }
        assertEquals(list.getString(R.string.hint_close_xjl),
                ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets posted work from the confirmation run before the preference and the stop request
        // are checked.
        ShadowLooper.idleMainLooper();
        assertFalse(SettingSPInfo.isShowPixies());
        Intent stopped = shadowOf(list).getNextStoppedService();
        assertEquals(FloatMonkService.class.getName(), stopped.getComponent().getClassName());
        // Stopping only records an intent under Robolectric; destroying the service is what
        // removes its window.
        service.destroy(); // the system ends the stopped service
        assertNull(helperWindow());
    }

    @Test
    public void withoutTheOverlayPermissionSwitchingOnStartsNothing() throws Exception {
        // Only device setup, no sign-in: the permission check comes before the helper needs an
        // account.
        TestSupport.device();
        ShadowSettings.setCanDrawOverlays(false);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.rl_setting_pixies).performClick();
        // The switch is stored as on even though nothing can be shown.
        assertTrue(SettingSPInfo.isShowPixies());
        assertNull(shadowOf(settings).getNextStartedService());
        assertNull(helperWindow());
    }
}
