/*
 * Tests the room photo screen with photos written straight to disk and the screen opened from a
 * parcelled intent, as on a device. It leans on the room-list test's helpers for sign-in, loading
 * the house file, parcelling, row layout and popup choice. One test renames the middle of three
 * photos in the editor and checks, through the saved house file, that it keeps its place and takes
 * the new name. The other feeds two gallery picks that cannot be stored and expects the failure
 * toast, a closed loading dialog and no editor.
 */
package com.kc.intelpaint.draw.photos;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.PopupWindow;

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
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;

import static com.kc.intelpaint.draw.photos.PhotoRegionListActivityTest.choose;
import static com.kc.intelpaint.draw.photos.PhotoRegionListActivityTest.houseFile;
import static com.kc.intelpaint.draw.photos.PhotoRegionListActivityTest.parcelled;
import static com.kc.intelpaint.draw.photos.PhotoRegionListActivityTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class RegionPhotoActivityTest {

    /** A photo of the room with its original and edited pictures, as an earlier edit left them. */
    static KYPhoto photo(KYHouse house, String roomId, String name) throws Exception {
        // The photo's id is read right after construction to build both paths, so a new photo must
        // already carry its id.
        KYPhoto photo = new KYPhoto();
        photo.setRegionId(roomId);
        photo.setHouseId(house.getId());
        photo.setPhotoName(name);
        // Both pictures sit under the house's edit-photo folder for the test account, as
        // original/<id>.png and editor/<id>.png.
        String dir = FileHelpUtils.getEditPhotoPath(TestSupport.EMAIL, house.getId());
        photo.setOriginalPhotoPath(dir + "/original/" + photo.getId() + ".png");
        photo.setEdtiPhotoPath(dir + "/editor/" + photo.getId() + ".png");
        // A 300×400 portrait bitmap is written as PNG to both paths.
        Bitmap picture = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        for (String path : new String[]{photo.getOriginalPhotoPath(), photo.getEdtiPhotoPath()}) {
            // The folders may not exist yet in a fresh test, so each parent is created before
            // writing.
            new File(path).getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(path)) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        // The photo is only added to the in-memory house; the caller must save the house for the
        // photo to reach the file.
        house.getPhotos().add(photo);
        return photo;
    }

    /** The room's photo screen, opened as the room list opens it: the house and the room's id in a bundle. */
    private static RegionPhotoActivity open(KYHouse house, String roomId) {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), RegionPhotoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("house", house);
        bundle.putString("regionId", roomId);
        open.putExtra("bundle", bundle);
        // The screen reads the house back from a parcel, so it works on its own deserialized copy.
        // Results are therefore checked through the house file, not through `house`.
        return Robolectric.buildActivity(RegionPhotoActivity.class, parcelled(open)).setup().get();
    }

    @Test
    public void aReEditedPhotoComesBackInItsPlace() throws Exception {
        PhotoRegionListActivityTest.signedInPhone();
        // The house is loaded from its file, so its ids match what the screen later writes there.
        KYHouse house = houseFile(TestSupport.savedDrawing("张家").canvas.house);
        String roomId = house.getRegions().get(0).getId();
        KYPhoto first = photo(house, roomId, "门口");
        KYPhoto second = photo(house, roomId, "窗边");
        KYPhoto third = photo(house, roomId, "墙角");
        // The three photos reach the house file here, before the screen opens; the checks below
        // read that file back.
        FileHelpUtils.SaveKYHouse(house, true);

        RegionPhotoActivity room = open(house, roomId);
        RecyclerView photos = room.findViewById(R.id.rcv_region_photo);
        assertEquals(3, photos.getAdapter().getItemCount());

        // The second one opens in the editor, is renamed there and comes back in its place.
        row(photos, 1).findViewById(R.id.iv_region_photo_item).performClick();
        Intent editorIntent = shadowOf(room).getNextStartedActivityForResult().intent;
        EditorPhotoActivity editor = Robolectric.buildActivity(EditorPhotoActivity.class, parcelled(editorIntent)).setup().get();
        editor.findViewById(R.id.iv_edit_photo_name).performClick();
        // The rename popup is reached through the editor's `popupWindow` field.
        PopupWindow namePopup = ReflectionHelpers.getField(editor, "popupWindow");
        ((EditText) namePopup.getContentView().findViewById(R.id.et_pop_edit_photo_name)).setText("北窗");
        namePopup.getContentView().findViewById(R.id.tv_pop_edit_photo_name_sure).performClick();
        editor.findViewById(R.id.bt_edit_photo_save).performClick();
        // Saving may finish the editor from another thread, so the test polls until it is
        // finishing before reading its result.
        TestSupport.until(editor::isFinishing);
        shadowOf(room).receiveResult(editorIntent, shadowOf(editor).getResultCode(), parcelled(shadowOf(editor).getResultIntent()));

        KYHouse stored = houseFile(house);
        // The photo list keeps its order: the renamed photo is still at index 1, between the first
        // and third by id.
        assertEquals(3, stored.getPhotos().size());
        assertEquals(first.getId(), stored.getPhotos().get(0).getId());
        assertEquals(second.getId(), stored.getPhotos().get(1).getId());
        assertEquals("北窗", stored.getPhotos().get(1).getPhotoName());
        assertEquals(third.getId(), stored.getPhotos().get(2).getId());
        assertEquals(3, photos.getAdapter().getItemCount());
    }

    /** Picks the file in the gallery; the user is told it can't be saved, the loading ends, and no editor opens. */
    private static void pickIsRefused(RegionPhotoActivity room, File picked) throws Exception {
        // Toasts are cleared first; otherwise, on the second call, the earlier failure toast would
        // satisfy the wait at once.
        ShadowToast.reset();
        choose(room, R.id.iv_region_photo_camera, "popupWindow", R.id.tv_pop_photoList_picture);
        Intent pick = shadowOf(room).getNextStartedActivityForResult().intent;
        shadowOf(room).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // The failure is only known once the toast appears, so the check polls for its text
        // instead of reading it once.
        TestSupport.until(() -> "照片保存失败".equals(ShadowToast.getTextOfLatestToast()));
        Dialog loading = ReflectionHelpers.getField(room, "loadingDialog");
        // The loading dialog must exist here, since the pick starts it, and must have been closed
        // by the failure.
        assertFalse(loading.isShowing());
        assertNull(shadowOf(room).peekNextStartedActivityForResult());
    }

    @Test
    public void aPickedFileThatCannotBeCompressedOrCopiedEndsTheLoadingWithAMessage() throws Exception {
        PhotoRegionListActivityTest.signedInPhone();
        KYHouse house = houseFile(TestSupport.savedDrawing("张家").canvas.house);
        RegionPhotoActivity room = open(house, house.getRegions().get(0).getId());

        // A file over 300 KB that is no picture can't be compressed (decoding it gives nothing, as on a device).
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "DCIM/broken.jpg");
        picked.getParentFile().mkdirs();
        // 400000 zero bytes are over the 300 KB size, so the file goes the compression route.
        Files.write(picked.toPath(), new byte[400000]);
        pickIsRefused(room, picked);

        // A smaller file is copied as it is; one that is gone by then can't be.
        pickIsRefused(room, new File(picked.getParentFile(), "gone.jpg"));
    }
}
