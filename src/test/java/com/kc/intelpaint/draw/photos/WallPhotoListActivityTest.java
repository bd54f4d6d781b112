/*
 * Robolectric test of a wall's photo list, reached from the drawing screen. It draws a room, taps
 * a wall to open its panel, and starts that wall's photo list from the panel. It then adds one
 * photo from the camera and one from the gallery through the editor, and checks that a vanished
 * gallery file only raises a toast. It deletes one photo and hands the list's result back to the
 * drawing. It then checks the wall flags, the other wall's empty list and the saved house file.
 * The helpers chain in order: tap sends raw touches, tapWall uses tap twice to reach the panel,
 * and openPhotos clicks the panel's photo button.
 */
package com.kc.intelpaint.draw.photos;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

import com.kc.intelpaint.draw.bean.KYHouse;
import com.kc.intelpaint.draw.bean.KYPoint;
import com.kc.intelpaint.draw.bean.KYWallLine;
import com.kc.intelpaint.draw.editor_photo.object.KYPhoto;
import com.kc.intelpaint.draw.graph.DrawActivity;
import com.kc.intelpaint.mp.R;
import com.kc.intelpaint.testing.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import static com.kc.intelpaint.draw.photos.PhotoRegionListActivityTest.answerCamera;
import static com.kc.intelpaint.draw.photos.PhotoRegionListActivityTest.choose;
import static com.kc.intelpaint.draw.photos.PhotoRegionListActivityTest.houseFile;
import static com.kc.intelpaint.draw.photos.PhotoRegionListActivityTest.jpeg;
import static com.kc.intelpaint.draw.photos.PhotoRegionListActivityTest.openedInEditor;
import static com.kc.intelpaint.draw.photos.PhotoRegionListActivityTest.parcelled;
import static com.kc.intelpaint.draw.photos.PhotoRegionListActivityTest.row;
import static com.kc.intelpaint.draw.photos.PhotoRegionListActivityTest.saveInEditor;
import static com.kc.intelpaint.draw.photos.PhotoRegionListActivityTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Many steps reuse the static helpers of PhotoRegionListActivityTest, such as started, parcelled,
 * choose and houseFile, so both photo lists are driven the same way.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class WallPhotoListActivityTest {

    /**
     * Sends a down and an up at the same point, 50 ms apart, so the canvas sees a short tap rather
     * than a drag.
     */
    static void tap(DrawActivity draw, float x, float y) {
        // MotionEvent times are on the uptime clock, so both events are stamped from
        // SystemClock.uptimeMillis().
        long now = SystemClock.uptimeMillis();
        draw.canvas.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        draw.canvas.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Runs whatever the canvas posted to the main thread, so a dialog the tap opens is already
        // showing when the caller looks for it.
        ShadowLooper.idleMainLooper();
    }

    /** Taps an empty spot, then the middle of the wall, and returns the wall's panel that opens. */
    static Dialog tapWall(DrawActivity draw, KYWallLine wall) {
        tap(draw, 300, 400);
        // The tap goes to the wall's midpoint, averaged in world coordinates and then mapped to
        // screen pixels; a wall from (0,0) to (4,0) is tapped at world (2,0), wherever the view
        // has scrolled or zoomed.
        KYPoint p = draw.canvas.worldToScreenPoint(new KYPoint((wall.getStartPoint().getX() + wall.getEndPoint().getX()) / 2,
                (wall.getStartPoint().getY() + wall.getEndPoint().getY()) / 2, 0));
        tap(draw, p.getX(), p.getY());
        // The newest dialog is taken to be the wall's panel; if the tap missed the wall, the
        // isShowing assertion below fails.
        Dialog panel = ShadowDialog.getLatestDialog();
        assertTrue(panel.isShowing());
        return panel;
    }

    /** The wall's photo list, opened from its panel's photo button. */
    static Intent openPhotos(DrawActivity draw, KYWallLine wall) {
        tapWall(draw, wall).findViewById(R.id.dctv_dialog_takephotos).performClick();
        // getNextStartedActivityForResult removes the intent from Robolectric's queue. The intent
        // is returned so the list's result can later be delivered against this same request.
        Intent wallIntent = shadowOf(draw).getNextStartedActivityForResult().intent;
        // The wall id travels inside the "bundle" extra, and it ties the photo list to the tapped
        // wall.
        assertEquals(wall.getId(), wallIntent.getBundleExtra("bundle").getString("wallId"));
        return wallIntent;
    }

    /**
     * One long scenario, because each step depends on the photos that the steps before it left
     * behind.
     */
    @Test
    public void wallPhotosFromTheWallPanelAreAddedDeletedAndSavedWithTheDrawing() throws Exception {
        PhotoRegionListActivityTest.signedInPhone();
        DrawActivity draw = TestSupport.newHouseDrawing();
        TestSupport.drawRoom(draw);
        KYHouse house = draw.canvas.house;
        // Both walls come from the room that drawRoom adds; the second wall only serves to show
        // that photos stay on their own wall.
        KYWallLine first = house.getWalls().get(0);
        KYWallLine second = house.getWalls().get(1);

        // Tap the first wall: its panel's photo button opens that wall's photos.
        Intent wallIntent = openPhotos(draw, first);
        // The intent is parcelled first, so the list reads its extras as a device would hand them
        // over; setup() takes the activity through create, start and resume.
        WallPhotoListActivity wall = Robolectric.buildActivity(WallPhotoListActivity.class, parcelled(wallIntent)).setup().get();
        RecyclerView photos = wall.findViewById(R.id.rcv_wall_photo);
        assertEquals(0, photos.getAdapter().getItemCount());

        // Camera: the capture lying on its side is turned upright and opened in the editor.
        File cache = RuntimeEnvironment.getApplication().getCacheDir();
        choose(wall, R.id.iv_wall_photo_camera, "cameraPopup", R.id.tv_pop_photoList_camera);
        // The camera's answer is a 320 x 200 JPEG written into the app's cache directory.
        answerCamera(wall, started(wall), jpeg(new File(cache, "capture.jpg"), 320, 200, false));
        Intent editor = started(wall);
        // openedInEditor returns the photo handed to the editor, which is kept for its id; the
        // house is passed along with it.
        KYPhoto fromCamera = openedInEditor(editor, house);
        saveInEditor(wall, editor);

        // Gallery: an upright picture is copied and opened in the editor.
        choose(wall, R.id.iv_wall_photo_camera, "cameraPopup", R.id.tv_pop_photoList_picture);
        // The gallery pick must be an ACTION_GET_CONTENT request, and its intent is kept so the
        // result can be matched to it.
        Intent pick = shadowOf(wall).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File picked = new File(cache, "DCIM/picked.jpg");
        picked.getParentFile().mkdirs();
        // The picked picture is 200 wide and 300 high, so it is already upright.
        Bitmap portrait = Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888);
        try (OutputStream out = new FileOutputStream(picked)) {
            portrait.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Delivers RESULT_OK with a file Uri to the picked JPEG, as a picker app would return it.
        shadowOf(wall).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        editor = started(wall);
        KYPhoto fromGallery = openedInEditor(editor, house);
        saveInEditor(wall, editor);
        // One row for the camera photo and one for the gallery photo.
        assertEquals(2, photos.getAdapter().getItemCount());

        // A picked file that is gone by the time it is copied: the user is told, and no editor opens.
        choose(wall, R.id.iv_wall_photo_camera, "cameraPopup", R.id.tv_pop_photoList_picture);
        pick = shadowOf(wall).getNextStartedActivityForResult().intent;
        // This file is never created, so copying it must fail.
        shadowOf(wall).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(cache, "DCIM/gone.jpg"))));
        // Waits until the failure toast appears, however long the copy attempt takes to report
        // back.
        TestSupport.until(() -> "照片保存失败".equals(ShadowToast.getTextOfLatestToast()));
        // peek leaves the queue as it is; null means no editor was started after the failure.
        assertNull(shadowOf(wall).peekNextStartedActivityForResult());
        // The failed pick adds no row.
        assertEquals(2, photos.getAdapter().getItemCount());

        // Select the camera photo, delete it, and go back to the drawing.
        wall.findViewById(R.id.tv_wall_photo_select).performClick();
        // Row 0 is the camera photo, which was added first.
        row(photos, 0).findViewById(R.id.iv_region_photo_item).performClick();
        wall.findViewById(R.id.tv_wall_photo_delete).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets the list update after the delete before it is counted.
        ShadowLooper.idleMainLooper();
        assertEquals(1, photos.getAdapter().getItemCount());
        wall.findViewById(R.id.iv_wall_photo_back).performClick();
        // The list's result code and intent go back to the drawing against the original
        // wallIntent, parcelled the same way as a real return.
        shadowOf(draw).receiveResult(wallIntent, shadowOf(wall).getResultCode(), parcelled(shadowOf(wall).getResultIntent()));

        // The drawing marks the wall that has a photo (its camera icon), and only that wall,
        // whose photos the other wall's list does not show.
        assertTrue(first.isHasPhoto());
        // The second wall never had a photo, so its flag must stay false.
        assertTrue(!second.isHasPhoto());
        // Opening the second wall's list through its own panel also proves the panel still opens
        // after the first list returned.
        WallPhotoListActivity other = Robolectric.buildActivity(WallPhotoListActivity.class, parcelled(openPhotos(draw, second))).setup().get();
        assertEquals(0, ((RecyclerView) other.findViewById(R.id.rcv_wall_photo)).getAdapter().getItemCount());

        // Saving the drawing writes the house file with the wall's remaining photo.
        draw.findViewById(R.id.title_save).performClick();
        // The save finishes the drawing screen; waiting for that makes sure the file is written
        // before it is read.
        TestSupport.until(draw::isFinishing);
        KYHouse stored = houseFile(house);
        assertEquals(1, stored.getPhotos().size());
        KYPhoto kept = stored.getPhotos().get(0);
        // The gallery photo is the one left, matched by id; the camera photo's id must be gone.
        assertEquals(fromGallery.getId(), kept.getId());
        // getWalld of the kept photo holds the first wall's id, so the photo stays tied to its
        // wall in the file.
        assertEquals(first.getId(), kept.getWalld());
        assertTrue(!fromCamera.getId().equals(kept.getId()));
    }
}
