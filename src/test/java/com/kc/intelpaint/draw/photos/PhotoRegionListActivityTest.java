package com.kc.intelpaint.draw.photos;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.provider.MediaStore;
import android.support.media.ExifInterface;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.kc.intelpaint.draw.bean.KYHouse;
import com.kc.intelpaint.draw.editor_photo.EditorPhotoActivity;
import com.kc.intelpaint.draw.editor_photo.object.KYPhoto;
import com.kc.intelpaint.mp.R;
import com.kc.intelpaint.testing.TestSupport;
import com.kc.intelpaint.utils.FileHelpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class PhotoRegionListActivityTest {

    static final String PHONE = TestSupport.EMAIL;

    /**
     * A signed-in phone with a camera app and a gallery app, and the FileProvider's roots forgotten
     * (a static cache; each test has other folders).
     */
    public static void signedInPhone() throws Exception {
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        TestSupport.signedIn();
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ShadowPackageManager apps = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName camera = new ComponentName("com.android.camera", "com.android.camera.Camera");
        apps.addActivityIfNotPresent(camera);
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        apps.addIntentFilterForActivity(camera, capture);
        ComponentName gallery = new ComponentName("com.android.gallery3d", "com.android.gallery3d.Pick");
        apps.addActivityIfNotPresent(gallery);
        for (String action : new String[]{Intent.ACTION_PICK, Intent.ACTION_GET_CONTENT}) {
            IntentFilter pick = new IntentFilter(action, "image/*");
            pick.addCategory(Intent.CATEGORY_DEFAULT);
            apps.addIntentFilterForActivity(gallery, pick);
        }
    }

    static KYHouse houseFile(KYHouse house) {
        return FileHelpUtils.LoadKYHouse(FileHelpUtils.getFilePath(PHONE, house.getId(), house.getId(), "lf"));
    }

    /** A JPEG of width x height whose EXIF says "turn 90° to view"; noisy pixels make it large. */
    static File jpeg(File file, int width, int height, boolean noisy) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Random random = new Random(7);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                bitmap.setPixel(x, y, noisy ? 0xff000000 | random.nextInt(0xffffff) : 0xff3366cc);
            }
        }
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        ExifInterface exif = new ExifInterface(file.getAbsolutePath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        return file;
    }

    /** The intent as another screen receives it on a device: written to a parcel and read back. */
    public static Intent parcelled(Intent intent) {
        Parcel parcel = Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return Intent.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    /** Lays the list out and returns the view of its row at position. */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps camera or gallery in the screen's popup. */
    static void choose(Activity screen, int cameraButton, String popupField, int choice) {
        screen.findViewById(cameraButton).performClick();
        PopupWindow popup = ReflectionHelpers.getField(screen, popupField);
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(choice).performClick();
    }

    /** Waits for the intent the screen starts (maybe from a worker thread). */
    static Intent started(Activity screen) throws Exception {
        TestSupport.until(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        return shadowOf(screen).getNextStartedActivityForResult().intent;
    }

    /** Answers the camera: writes the capture where the camera intent asked for it. */
    static void answerCamera(Activity screen, Intent camera, File capture) throws Exception {
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.kc.intelpaint.mp.fileprovider", output.getAuthority());
        // The file the provider's "app_files" path (getExternalFilesDir("")) names; written
        // directly, as closing a provider stream needs JDK internals the test JVM keeps closed.
        assertTrue(output.getPath().startsWith("/app_files/"));
        File target = new File(screen.getExternalFilesDir(""), output.getPath().substring("/app_files/".length()));
        Files.copy(capture.toPath(), target.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
    }

    /** The editor opened on a new photo: its original is under photos/original and upright. */
    static KYPhoto openedInEditor(Intent editor, KYHouse house) {
        assertEquals(EditorPhotoActivity.class.getName(), editor.getComponent().getClassName());
        KYPhoto photo = (KYPhoto) editor.getBundleExtra("bundle").getSerializable("photo");
        String original = FileHelpUtils.getEditPhotoPath(PHONE, house.getId()) + "/original/" + photo.getId() + ".png";
        assertEquals(original, photo.getOriginalPhotoPath());
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(original, size);
        assertTrue("upright: " + size.outWidth + "x" + size.outHeight, size.outHeight > size.outWidth && size.outWidth > 0);
        return photo;
    }

    /** Saves in the editor unchanged and hands its result back to the screen that opened it. */
    static void saveInEditor(Activity screen, Intent editorIntent) throws Exception {
        EditorPhotoActivity editor = Robolectric.buildActivity(EditorPhotoActivity.class, parcelled(editorIntent)).setup().get();
        editor.findViewById(R.id.bt_edit_photo_save).performClick();
        TestSupport.until(editor::isFinishing);
        shadowOf(screen).receiveResult(editorIntent, shadowOf(editor).getResultCode(), parcelled(shadowOf(editor).getResultIntent()));
        ShadowLooper.idleMainLooper();
        // Back on the list, the loading shown while the photo was stored is gone.
        Dialog loading = ReflectionHelpers.getField(screen, "loadingDialog");
        assertTrue(loading == null || !loading.isShowing());
    }

    @Test
    public void roomPhotosFromCameraAndGalleryAreStoredUprightAndDeleted() throws Exception {
        signedInPhone();
        KYHouse house = houseFile(TestSupport.savedDrawing("张家").canvas.house);
        String roomName = house.getRegions().get(0).getName();
        // Opened as the house's "more" sheet does: the house file in the intent's bundle.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PhotoRegionListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("house", houseFile(house));
        bundle.putString("customerId", "1");
        open.putExtra("bundle", bundle);
        PhotoRegionListActivity rooms = Robolectric.buildActivity(PhotoRegionListActivity.class, parcelled(open)).setup().get();
        RecyclerView grid = rooms.findViewById(R.id.rcv_photo_region);
        assertEquals(1, grid.getAdapter().getItemCount());
        assertEquals(roomName, ((TextView) row(grid, 0).findViewById(R.id.tv_photo_region_name)).getText().toString());
        row(grid, 0).findViewById(R.id.iv_photo_region_item).performClick();
        Intent roomIntent = shadowOf(rooms).getNextStartedActivityForResult().intent;
        RegionPhotoActivity room = Robolectric.buildActivity(RegionPhotoActivity.class, parcelled(roomIntent)).setup().get();

        // Camera: a small capture lying on its side is turned upright, copied, and opened in the editor.
        choose(room, R.id.iv_region_photo_camera, "popupWindow", R.id.tv_pop_photoList_camera);
        File cache = RuntimeEnvironment.getApplication().getCacheDir();
        answerCamera(room, started(room), jpeg(new File(cache, "capture.jpg"), 320, 200, false));
        Intent editor = started(room);
        KYPhoto fromCamera = openedInEditor(editor, house);
        saveInEditor(room, editor);

        // Gallery: a picked file over 300 KB is compressed upright into the same folder.
        choose(room, R.id.iv_region_photo_camera, "popupWindow", R.id.tv_pop_photoList_picture);
        Intent pick = shadowOf(room).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picked = jpeg(new File(cache, "DCIM/picked.jpg"), 900, 600, true);
        assertTrue(picked.length() > 300000);
        shadowOf(room).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        editor = started(room);
        KYPhoto fromGallery = openedInEditor(editor, house);
        saveInEditor(room, editor);

        RecyclerView photos = room.findViewById(R.id.rcv_region_photo);
        assertEquals(2, photos.getAdapter().getItemCount());
        assertEquals(2, houseFile(house).getPhotos().size());

        // Select the camera photo and delete it.
        room.findViewById(R.id.tv_region_photo_select).performClick();
        row(photos, 0).findViewById(R.id.iv_region_photo_item).performClick();
        room.findViewById(R.id.tv_region_photo_delete).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, photos.getAdapter().getItemCount());

        // Back to the grid, then back out of it: the house file keeps the gallery photo only.
        room.findViewById(R.id.iv_region_photo_back).performClick();
        shadowOf(rooms).receiveResult(roomIntent, shadowOf(room).getResultCode(), parcelled(shadowOf(room).getResultIntent()));
        rooms.findViewById(R.id.iv_photo_region_back).performClick();
        KYHouse stored = houseFile(house);
        assertEquals(1, stored.getPhotos().size());
        assertEquals(fromGallery.getId(), stored.getPhotos().get(0).getId());
        assertEquals(stored.getRegions().get(0).getId(), stored.getPhotos().get(0).getRegionId());
        assertTrue(new File(stored.getPhotos().get(0).getEdtiPhotoPath()).isFile());
        assertTrue(!fromCamera.getId().equals(fromGallery.getId()));
    }
}
