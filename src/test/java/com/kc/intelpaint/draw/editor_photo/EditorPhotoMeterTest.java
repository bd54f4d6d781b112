package com.kc.intelpaint.draw.editor_photo;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.kc.intelpaint.bluetooth.ScanDeviceActivity;
import com.kc.intelpaint.draw.editor_photo.object.KYPhoto;
import com.kc.intelpaint.mp.R;
import com.kc.intelpaint.testing.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import lasermeter.StandInMeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class EditorPhotoMeterTest {

    /** In line mode, drags a dimension line across the photo; it is the selected line. */
    private static void drawLine(EditorPhotoActivity editor, float y) {
        editor.findViewById(R.id.iv_edit_photo_line).performClick();
        long t = SystemClock.uptimeMillis();
        // One 100 ms gesture: down at x = 100, then a move and an up at x = 300, giving a 200 px
        // line at the given height.
        editor.drawCanvas.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
        editor.drawCanvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 300, y, 0));
        editor.drawCanvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 300, y, 0));
        // Runs the work posted by the touch handling, so the line is fully drawn and selected
        // before a reading arrives.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aReadingFillsTheSelectedDimensionLine() throws Exception {
        TestSupport.signedIn();
        Application app = TestSupport.bluetoothPhone();
        StandInMeter meter = new StandInMeter(app, "KCsoft-LM50", "00:1B:35:00:00:01", 0);
        // Connected before the editor opens, so the meter link is already live while lines are
        // drawn.
        TestSupport.connectMeter(new Intent(app, ScanDeviceActivity.class), meter);

        File original = new File(app.getFilesDir(), "wall.png");
        try (FileOutputStream out = new FileOutputStream(original)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        KYPhoto photo = new KYPhoto();
        photo.setOriginalPhotoPath(original.getPath());
        Bundle bundle = new Bundle();
        bundle.putSerializable("photo", photo);
        Intent intent = new Intent(app, EditorPhotoActivity.class)
                .putExtra("bundle", bundle).putExtra("type", "photo")
                .putExtra("houseId", "h1").putExtra("wallId", "w1").putExtra("regionId", "r1");
        // The extras carry the photo and the house, wall and region ids the editor reads.
        EditorPhotoActivity editor = Robolectric.buildActivity(EditorPhotoActivity.class, intent).setup().get();

        drawLine(editor, 200);
        assertTrue(meter.measure(1.234f));
        // Idled so that the first reading lands on the first line before the second line is drawn.
        ShadowLooper.idleMainLooper();
        drawLine(editor, 400);
        assertTrue(meter.measure(2.5f));
        ShadowLooper.idleMainLooper();

        // Two lines with one reading each show that the second reading did not overwrite the first
        // line.
        assertEquals(2, editor.photo.getSegmentMark().size());
        assertEquals(1.234f, editor.photo.getSegmentMark().get(0).getValue(), 0.0005f);
        assertEquals(2.5f, editor.photo.getSegmentMark().get(1).getValue(), 0.0005f);
    }
}
