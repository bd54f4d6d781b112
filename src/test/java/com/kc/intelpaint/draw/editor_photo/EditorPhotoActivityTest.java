/*
 * Drives the photo editor under Robolectric's legacy graphics, opening it the way a photo list
 * does. newPhoto writes a 300×400 picture into the house's photos/original folder. edit opens the
 * editor with the photo lists' extras, runs an Edit action, presses save, waits for the editor to
 * finish and reads back the photo it returns. touch, drag and idle supply single events, a held
 * drag gesture and 100 ms steps of the main looper. The tests check the returned photo's dimension
 * lines, notes, name and saved editor PNG, under metric and feet-and-inch input. They also check a
 * line drawn while zoomed, refusal of empty values, and saving on back.
 */
package com.kc.intelpaint.draw.editor_photo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.kc.intelpaint.KCLFApplication;
import com.kc.intelpaint.draw.editor_photo.object.KYPhoto;
import com.kc.intelpaint.draw.editor_photo.object.KYPhotoLine;
import com.kc.intelpaint.draw.photos.PhotoRegionListActivityTest;
import com.kc.intelpaint.draw.photos.RegionPhotoActivity;
import com.kc.intelpaint.mp.R;
import com.kc.intelpaint.testing.TestSupport;
import com.kc.intelpaint.utils.FileHelpUtils;
import com.kc.intelpaint.utils.SettingSPInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.time.Duration;

import app.draw.tool.DrawConstants;
import app.geometry.GeometryUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class EditorPhotoActivityTest {

    /**
     * Down time and event time are both now; the event is recycled after dispatch because obtain
     * takes it from a shared pool.
     */
    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * After the midpoint and end moves, the finger stays on the end point for two 300 ms pauses,
     * each closed by a move on the same point, before the up event.
     */
    static void drag(View view, float x0, float y0, float x1, float y1) {
        touch(view, MotionEvent.ACTION_DOWN, x0, y0);
        touch(view, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2);
        touch(view, MotionEvent.ACTION_MOVE, x1, y1);
        SystemClock.sleep(300);
        touch(view, MotionEvent.ACTION_MOVE, x1, y1);
        SystemClock.sleep(300);
        touch(view, MotionEvent.ACTION_UP, x1, y1);
    }

    static void idle() {
        // idleFor also runs tasks posted with delays that fall due within the next 100 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Opens the editor as the photo lists do, saves there, and returns the photo it hands back. */
    static KYPhoto edit(KYPhoto photo, String houseId, Edit edit) throws Exception {
        // The photo travels serialized in a bundle under "bundle"/"photo", next to the house, wall
        // and region ids; the wall id is left empty.
        Intent intent = new Intent(KCLFApplication.context, EditorPhotoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("photo", photo);
        intent.putExtra("type", "photo");
        intent.putExtra("bundle", bundle);
        intent.putExtra("houseId", houseId);
        intent.putExtra("wallId", "");
        intent.putExtra("regionId", photo.getRegionId());
        EditorPhotoActivity editor = Robolectric.buildActivity(EditorPhotoActivity.class, PhotoRegionListActivityTest.parcelled(intent)).setup().get();
        idle();
        edit.on(editor);
        editor.findViewById(R.id.bt_edit_photo_save).performClick();
        // Save may finish the editor only after later work, so finishing is polled.
        TestSupport.until(editor::isFinishing);
        // The result code must equal the one RegionPhotoActivity checks for an edited photo.
        assertEquals(RegionPhotoActivity.editPhotoResult, shadowOf(editor).getResultCode());
        // The returned photo is read from the same "bundle"/"photo" keys it was sent under.
        return (KYPhoto) PhotoRegionListActivityTest.parcelled(shadowOf(editor).getResultIntent()).getBundleExtra("bundle").getSerializable("photo");
    }

    /**
     * The action may throw, so edits can use assertions and file work.
     */
    interface Edit {
        void on(EditorPhotoActivity editor) throws Exception;
    }

    /** A new photo of a room, its picture stored under the house's photos/original folder. */
    static KYPhoto newPhoto(String houseId) throws Exception {
        PhotoRegionListActivityTest.signedInPhone();
        KYPhoto photo = new KYPhoto();
        photo.setRegionId("room-1");
        // The picture is stored at the house's edit-photo folder plus "/original/" and the photo's
        // id.
        String original = FileHelpUtils.getEditPhotoPath(TestSupport.EMAIL, houseId) + "/original/" + photo.getId() + ".png";
        // The folder is created first because FileOutputStream fails when the parent folder is
        // missing.
        new File(original).getParentFile().mkdirs();
        Bitmap picture = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xff88aa66);
        try (OutputStream out = new FileOutputStream(original)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        photo.setOriginalPhotoPath(original);
        return photo;
    }

    @Test
    public void dimensionLinesNoteAndNameAreDrawnAndTheEditedPictureIsSaved() throws Exception {
        String houseId = "HOUSE-1";
        KYPhoto photo = newPhoto(houseId);

        // Metric units: a line typed from the keyboard, a note and a name.
        KYPhoto edited = edit(photo, houseId, editor -> {
            View canvas = editor.findViewById(R.id.photoKCanvas);
            editor.findViewById(R.id.iv_edit_photo_line).performClick();
            // In line mode a 200 px horizontal drag at y = 150 draws a line and opens its value
            // menu.
            drag(canvas, 60, 150, 260, 150);
            assertEquals(View.VISIBLE, editor.findViewById(R.id.lineValueMenu).getVisibility());
            ((EditText) editor.findViewById(R.id.lineEt)).setText("2500");
            editor.findViewById(R.id.confirmLine).performClick();

            editor.findViewById(R.id.iv_edit_photo_note).performClick();
            // In note mode a tap at one point places a note and opens the note menu.
            touch(canvas, MotionEvent.ACTION_DOWN, 160, 300);
            touch(canvas, MotionEvent.ACTION_UP, 160, 300);
            assertEquals(View.VISIBLE, editor.findViewById(R.id.noteValueMenu).getVisibility());
            ((EditText) editor.findViewById(R.id.noteEt)).setText("墙角裂缝");
            editor.findViewById(R.id.confirmNote).performClick();

            editor.findViewById(R.id.iv_edit_photo_name).performClick();
            // The name popup is read from the activity's private field because it is not in the
            // activity's view tree.
            PopupWindow namePopup = ReflectionHelpers.getField(editor, "popupWindow");
            ((EditText) namePopup.getContentView().findViewById(R.id.et_pop_edit_photo_name)).setText("客厅北墙");
            namePopup.getContentView().findViewById(R.id.tv_pop_edit_photo_name_sure).performClick();
            // A non-empty name closes the popup.
            assertTrue(!namePopup.isShowing());
        });
        // The same id shows that the editor changed the given photo and did not make a new one.
        assertEquals(photo.getId(), edited.getId());
        assertEquals("客厅北墙", edited.getPhotoName());
        assertEquals(1, edited.getSegmentMark().size());
        assertEquals(2.5f, edited.getSegmentMark().get(0).getValue(), 1e-4f);
        assertEquals("墙角裂缝", edited.getNotes().get(0).getText());
        String editorPng = FileHelpUtils.getEditPhotoPath(TestSupport.EMAIL, houseId) + "/editor/" + photo.getId() + ".png";
        // The edited picture goes to an "/editor/" folder next to "/original/", under the same id.
        assertEquals(editorPng, edited.getEdtiPhotoPath());
        byte[] png = Files.readAllBytes(new File(editorPng).toPath());
        // The first four bytes of a PNG are 0x89 followed by "PNG"; ISO-8859-1 maps each byte to
        // one character, so the comparison is byte for byte.
        assertEquals("\u0089PNG", new String(png, 0, 4, "ISO-8859-1"));

        // Feet and inches: the photo opened again, its line tapped and set to 3′ on the wheel.
        SettingSPInfo.setPrecision(DrawConstants.footInchLabel);
        KYPhoto again = edit(edited, houseId, editor -> {
            View canvas = editor.findViewById(R.id.photoKCanvas);
            // x = 160 is the midpoint of the line drawn from 60 to 260 at y = 150, so this tap
            // selects that line.
            touch(canvas, MotionEvent.ACTION_DOWN, 160, 150);
            touch(canvas, MotionEvent.ACTION_UP, 160, 150);
            View field = editor.findViewById(R.id.lineEt);
            // Touching the value field in feet-and-inch mode is expected to show the wheels.
            touch(field, MotionEvent.ACTION_DOWN, 5, 5);
            touch(field, MotionEvent.ACTION_UP, 5, 5);
            View wheels = editor.findViewById(R.id.wheel_photo);
            assertEquals(View.VISIBLE, wheels.getVisibility());
            idle();
            View feet = wheels.findViewById(R.id.main_inchfeet_wheelview);
            // The row height is read by reflection so that the drag below covers whole rows.
            int row = ReflectionHelpers.getField(feet, "itemHeight");
            // The wheels start at the line's 2.5 m (8′ 2 3/8"); the feet wheel dragged up three rows.
            drag(feet, feet.getWidth() / 2f, feet.getHeight() / 2f + 1.5f * row, feet.getWidth() / 2f, feet.getHeight() / 2f - 1.5f * row);
            // Three rows up take the feet from 8 to 11, and the inch part stays at 2 3/8.
            assertEquals("11′ 2 3/8\"", ((EditText) field).getText().toString());
            editor.findViewById(R.id.confirmLine).performClick();
        });
        KYPhotoLine line = again.getSegmentMark().get(0);
        // 11 × 0.3048 = 3.3528 m plus 2.375 × 0.0254 = 0.060325 m gives about 3.4131 m, within 1
        // mm.
        assertEquals(11 * 0.3048f + 2.375f * 0.0254f, line.getValue(), 1e-3f);
        // The note from the first edit survives the second save.
        assertEquals(1, again.getNotes().size());
        assertTrue(new File(editorPng).isFile());
    }

    @Test
    public void aLineDrawnWhileZoomedInIsSavedWhereItWasDrawnOnThePhoto() throws Exception {
        String houseId = "HOUSE-3";
        float[] zoomed = new float[2];                             // the scale and the line's length before the save
        KYPhoto edited = edit(newPhoto(houseId), houseId, editor -> {
            View canvas = editor.findViewById(R.id.photoKCanvas);
            // Zooms in with a pinch before the line is drawn.
            TestSupport.pinch(canvas, 160, 200, 100, 190);
            editor.findViewById(R.id.iv_edit_photo_line).performClick();
            drag(canvas, 60, 150, 260, 150);
            // Scale and length are read inside the action, before the save changes them.
            zoomed[0] = editor.location.scale;
            zoomed[1] = length(editor.photo.getSegmentMark().get(0));
        });
        // The scale must really have grown, or the ratio check below would prove little; for
        // example, a scale of 2 and a length of 400 before the save expect 200 after it, give or
        // take 4.
        assertTrue(zoomed[0] > 1.5f);
        // the save brings the photo back to its fitted size, the line with it
        assertEquals(zoomed[1] / zoomed[0], length(edited.getSegmentMark().get(0)), zoomed[1] * 0.01f);
    }

    /**
     * The straight distance between the line's end points on the photo, not its typed value.
     */
    private static float length(KYPhotoLine line) {
        return GeometryUtils.distance(line.getStartPoint(), line.getEndPoint());
    }

    @Test
    public void anEmptyValueOrNameIsRefusedADeletedLineIsGoneAndBackSaves() throws Exception {
        // The intent is built here rather than through edit, because this test must stay in the
        // editor and leave through back, not through save.
        KYPhoto photo = newPhoto("HOUSE-2");
        Intent intent = new Intent(KCLFApplication.context, EditorPhotoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("photo", photo);
        intent.putExtra("type", "photo");
        intent.putExtra("bundle", bundle);
        intent.putExtra("houseId", "HOUSE-2");
        intent.putExtra("wallId", "");
        intent.putExtra("regionId", photo.getRegionId());
        EditorPhotoActivity editor = Robolectric.buildActivity(EditorPhotoActivity.class, PhotoRegionListActivityTest.parcelled(intent)).setup().get();
        idle();

        editor.findViewById(R.id.iv_edit_photo_line).performClick();
        drag(editor.findViewById(R.id.photoKCanvas), 60, 150, 260, 150);
        KYPhotoLine line = editor.photo.getSegmentMark().get(0);
        // The value the line got when drawn; it must be unchanged after the empty input is
        // refused.
        float drawn = line.getValue();
        ((EditText) editor.findViewById(R.id.lineEt)).setText("");
        // An empty value gives a toast, keeps the line's value and leaves the value menu open.
        editor.findViewById(R.id.confirmLine).performClick();
        idle();
        assertEquals(editor.getString(R.string.t_pls_input_value), ShadowToast.getTextOfLatestToast());
        assertEquals(drawn, line.getValue(), 0f);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.lineValueMenu).getVisibility());
        // Delete removes the selected line and returns to the main menu.
        editor.findViewById(R.id.lineDelete).performClick();
        assertEquals(0, editor.photo.getSegmentMark().size());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.mainMenu).getVisibility());

        editor.findViewById(R.id.iv_edit_photo_name).performClick();
        PopupWindow namePopup = ReflectionHelpers.getField(editor, "popupWindow");
        ((EditText) namePopup.getContentView().findViewById(R.id.et_pop_edit_photo_name)).setText("");
        // An empty name gives a toast and leaves the popup open, so it is then cancelled.
        namePopup.getContentView().findViewById(R.id.tv_pop_edit_photo_name_sure).performClick();
        idle();
        assertEquals(editor.getString(R.string.t_enter_photo_name), ShadowToast.getTextOfLatestToast());
        assertTrue(namePopup.isShowing());
        namePopup.getContentView().findViewById(R.id.tv_pop_edit_photo_name_cancel).performClick();

        // Back saves as the save button does.
        editor.onBackPressed();
        // Finishing is polled because back saves in the same way the save button does.
        TestSupport.until(editor::isFinishing);
        KYPhoto back = (KYPhoto) PhotoRegionListActivityTest.parcelled(shadowOf(editor).getResultIntent()).getBundleExtra("bundle").getSerializable("photo");
        // No name was ever set, so the returned name is the "unnamed" string.
        assertEquals(editor.getString(R.string.unnamed), back.getPhotoName());
        assertEquals(0, back.getSegmentMark().size());
        // The edited picture is written even when the photo has no lines left.
        assertTrue(new File(back.getEdtiPhotoPath()).isFile());
    }
}
