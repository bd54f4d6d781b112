/*
 * Tests SettingActivity: the drawing preferences it stores in SettingSPInfo, and how the drawing
 * screen follows them. Rows either toggle straight away or open a popup of preset values with a
 * custom field, which choose() fills in and confirms. Invalid custom values are refused with a
 * toast and leave the stored value alone. Drawing output is checked by texts(), which renders a
 * view onto a Canvas that records each drawText string. Also covered: clearing the signed-in
 * user's file folder, and opening the new-user guide drawing.
 */
package com.kc.intelpaint.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.kc.intelpaint.KCLFApplication;
import com.kc.intelpaint.draw.bean.KYWallLine;
import com.kc.intelpaint.draw.graph.DrawActivity;
import com.kc.intelpaint.mp.R;
import com.kc.intelpaint.testing.TestSupport;
import com.kc.intelpaint.utils.FileHelpUtils;
import com.kc.intelpaint.utils.SettingSPInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import app.draw.tool.DrawConstants;
import app.draw.tool.PaintPalette;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /** The texts a view draws. */
    private static List<String> texts(View view) {
        // Only text calls are recorded; lines and fills are drawn onto the throwaway bitmap.
        final List<String> texts = new ArrayList<>();
        // The bitmap is as large as the view, so the view must already have been laid out with a
        // non-zero size.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
            }
        });
        return texts;
    }

    /** Picks a row of the value popup that a settings row opened (for the custom row, types the value), then confirms. */
    private static void choose(SettingActivity settings, int row, int option, String custom) {
        settings.findViewById(row).performClick();
        // The popup is a PopupWindow, not a dialog, so it is found through the application shadow.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(option).performClick();
        // The text goes in after the option is picked, because tapping the custom row is what
        // makes the field the one used.
        if (custom != null) {
            ((EditText) popup.findViewById(R.id.et_pop_setting_custom)).setText(custom);
        }
        popup.findViewById(R.id.tv_pop_setting_sure).performClick();
        // Runs the main looper so the result of the confirm is posted before the caller checks it.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void setStoresTheDrawingPreferencesAndTheDrawingFollowsThem() throws Exception {
        // Settings opened from a drawing return to that same DrawActivity, so its canvases show
        // the new preferences.
        DrawActivity draw = TestSupport.newHouseDrawing();
        draw.findViewById(R.id.title_more).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.title_more_set).performClick();
        Intent started = shadowOf(draw).getNextStartedActivity();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, started).setup().get();

        // Four rows that flip a switch on each click; the defaults are on, so one click turns each
        // off.
        settings.findViewById(R.id.rl_setting_mark).performClick();
        settings.findViewById(R.id.rl_setting_wallthickness).performClick();
        settings.findViewById(R.id.rl_setting_floor).performClick();
        settings.findViewById(R.id.rl_setting_gridline).performClick();
        choose(settings, R.id.rl_setting_width, R.id.rl_pop_setting_item2, null);
        // Custom floor height in millimetres.
        choose(settings, R.id.rl_setting_height, R.id.rl_pop_setting_item4, "3000");
        choose(settings, R.id.rl_setting_precision, R.id.rl_pop_setting_item2, null);
        assertFalse(SettingSPInfo.isShowMark());
        assertFalse(SettingSPInfo.isShowWallThickness());
        assertFalse(SettingSPInfo.isShowFloor());
        assertFalse(SettingSPInfo.isShowGridLine());
        assertEquals("130", SettingSPInfo.getWallWidth());
        assertEquals("3000", SettingSPInfo.getFloorHeight());
        assertEquals(DrawConstants.footLabel, SettingSPInfo.getPrecision());
        // With the foot setting from the previous step, 3000 mm / 304.8 mm per foot = 9.8425,
        // shown to two places as 9.84′.
        assertEquals("9.84\u2032", ((TextView) settings.findViewById(R.id.tv_setting_height)).getText().toString());

        // back on the drawing screen: walls 3 m high, no length marks, the room in feet and not highlighted
        TestSupport.drawRoom(draw);
        // A new room takes the stored height: 3000 mm becomes 3.0 (metres) on each wall.
        for (KYWallLine wall : draw.canvas.house.getWalls()) {
            assertEquals(3.0f, wall.getHeight(), 0.001f);
        }
        // With marks turned off, the main canvas draws no text at all.
        assertEquals("[]", texts(draw.canvas).toString());
        // The room's label on the second canvas gives its name, area and length in feet.
        assertEquals("[未命名, S:20.2(sq.ft), L:18.04\u2032]", texts(draw.secondCanvas).toString());
        assertEquals(null, PaintPalette.paleFill1.getShader());
    }

    @Test
    public void newUserGuideOpensTheSampleHouseAndClearCacheEmptiesTheUsersFolder() throws Exception {
        TestSupport.signedIn();
        // The guide flag is cleared so the guide opened below is the one that settings asks for.
        SettingSPInfo.setShowGuide(false); // the first drawing screen showed it once
        // opened from the home screen, which shows the clear-cache row
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class);
        // This extra is what makes the clear-cache row appear.
        intent.putExtra("showNewguide", true);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        // An empty project file in the user's folder, keyed by the account's PhoneNum, for the
        // cache clear to delete.
        File saved = new File(FileHelpUtils.getFilePath(KCLFApplication.context.loadUserInfo().PhoneNum, "h1", "h1", "lf"));
        saved.getParentFile().mkdirs();
        new FileOutputStream(saved).close();
        settings.findViewById(R.id.rl_setting_clear_cache).performClick();
        AlertDialog confirm = (AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(saved.exists());
        // The check is on the user's folder two levels up, and it must be empty: the project's own
        // subfolder is removed as well.
        assertEquals(0, saved.getParentFile().getParentFile().list().length);
        assertEquals(settings.getString(R.string.success_clear), ShadowToast.getTextOfLatestToast());

        settings.findViewById(R.id.rl_setting_newguide).performClick();
        // The guide row closes settings and starts DrawActivity with the sample house.
        assertTrue(settings.isFinishing());
        DrawActivity guide = Robolectric.buildActivity(DrawActivity.class, shadowOf(settings).getNextStartedActivity())
                .setup().get();
        assertEquals(settings.getString(R.string.set_newguide), guide.canvas.house.getHouseName());
        // The guide drawing shows its video panel.
        assertEquals(View.VISIBLE, guide.findViewById(R.id.video_layout).getVisibility());
    }

    @Test
    public void customWallWidthAndFloorHeightOutsideTheirRangesAreRefused() throws Exception {
        TestSupport.signedIn();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Too small a wall width is refused with the wall-side message.
        choose(settings, R.id.rl_setting_width, R.id.rl_pop_setting_item4, "100");
        assertEquals(settings.getString(R.string.t_wall_side_value), ShadowToast.getTextOfLatestToast());
        // A fractional width is refused with a different message than a width out of range.
        choose(settings, R.id.rl_setting_width, R.id.rl_pop_setting_item4, "12.5");
        assertEquals(settings.getString(R.string.t_cus_value_error), ShadowToast.getTextOfLatestToast());
        // Too low a floor height has its own minimum message.
        choose(settings, R.id.rl_setting_height, R.id.rl_pop_setting_item4, "900");
        assertEquals(settings.getString(R.string.t_ceiling_height_mini), ShadowToast.getTextOfLatestToast());
        // None of the three refused values reached the stored preferences.
        assertEquals(SettingSPInfo.DEF_WALL_WIDTH, SettingSPInfo.getWallWidth());
        assertEquals(SettingSPInfo.DEF_FLOOR_HEIGHT, SettingSPInfo.getFloorHeight());
        // A whole number in range is stored, and the change is confirmed with a toast.
        choose(settings, R.id.rl_setting_width, R.id.rl_pop_setting_item4, "250");
        assertEquals("250", SettingSPInfo.getWallWidth());
        assertEquals(settings.getString(R.string.t_change_done), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void customWallWidthConfirmsWhatTheFieldShows() throws Exception {
        TestSupport.signedIn();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // "200" typed, a preset tapped, then custom again (still showing 200): 200 is saved
        settings.findViewById(R.id.rl_setting_width).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Opens the custom row so its field takes input.
        popup.findViewById(R.id.rl_pop_setting_item4).performClick();
        ((EditText) popup.findViewById(R.id.et_pop_setting_custom)).setText("200");
        popup.findViewById(R.id.rl_pop_setting_item2).performClick();
        // Coming back to the custom row keeps the text it already held, and confirm reads that
        // text.
        popup.findViewById(R.id.rl_pop_setting_item4).performClick();
        popup.findViewById(R.id.tv_pop_setting_sure).performClick();
        assertEquals("200", SettingSPInfo.getWallWidth());
        // "300" typed and cleared again: nothing is saved
        settings.findViewById(R.id.rl_setting_width).performClick();
        popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.rl_pop_setting_item4).performClick();
        ((EditText) popup.findViewById(R.id.et_pop_setting_custom)).setText("300");
        ((EditText) popup.findViewById(R.id.et_pop_setting_custom)).setText("");
        popup.findViewById(R.id.tv_pop_setting_sure).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("200", SettingSPInfo.getWallWidth());
    }
}
