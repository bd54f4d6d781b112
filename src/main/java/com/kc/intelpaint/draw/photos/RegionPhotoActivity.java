/*
 * Shows the photos of one region of a house in a three-column grid and lets the user add, edit,
 * select and delete them. The house and region id arrive in the launching intent's bundle, and
 * initData filters house.getPhotos() by region into photoModels for RegionPhotoAdapter, which
 * reports taps and selection back through the RegionPhotoListener methods. New photos come from
 * the gallery or the camera, are compressed or copied into the house's original folder by
 * copyAndEditPhoto, and are then opened in EditorPhotoActivity. editingPhotoId records which photo
 * is out for editing, so onActivityResult can either replace it or append a new one. The house is
 * changed in place, saved after each edit and handed back to the caller when the screen closes.
 */
package com.kc.intelpaint.draw.photos;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.kc.intelpaint.KCLFApplication;
import com.kc.intelpaint.customerview.base.BaseActivity;
import com.kc.intelpaint.draw.bean.KYHouse;
import com.kc.intelpaint.draw.editor_photo.EditorPhotoActivity;
import com.kc.intelpaint.draw.editor_photo.object.Configs;
import com.kc.intelpaint.draw.editor_photo.object.KYPhoto;
import com.kc.intelpaint.draw.editor_photo.object.PhotoListModel;
import com.kc.intelpaint.mp.R;
import com.kc.intelpaint.utils.FileHelpUtils;
import com.kc.intelpaint.utils.L;
import com.kc.intelpaint.utils.PermissionUtils;

import app.draw.dialogs.ToastUtils;
import app.geometry.ImageUtils;
import app.photo.CopyResultListener;
import app.photo.FileCheckCallback;
import app.photo.RegionPhotoAdapter;
import app.photo.RegionPhotoListener;

import top.zibin.luban.OnCompressListener;
import top.zibin.luban.Luban;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RegionPhotoActivity extends PhotoListBaseActivity implements RegionPhotoListener, View.OnClickListener {

    // fields
    // 打开编辑页的请求码和返回码
    public static int editPhotoRequest = 9;
    /**
     * Compared with the resultCode in onActivityResult; any other code from the editor leaves the
     * house untouched.
     */
    public static int editPhotoResult = 19;
    /**
     * Read from the launching bundle. Its photo list is the one store that initData reads and that
     * deletion and edit results change, and finishWithResult returns this same object.
     */
    private KYHouse house;
    private RecyclerView photoRecycler;
    /**
     * Rebuilt from scratch by initData and given to the adapter; the select-all handler also reads
     * it to collect ids.
     */
    private ArrayList<PhotoListModel> photoModels;

    private RegionPhotoAdapter photoAdapter;
    private ImageView backButton;
    private ImageView cameraButton;
    private TextView allSelectButton;
    private TextView selectButton;
    private TextView deleteButton;

    /**
     * Only photos whose region id equals this value are listed; when it is null, initData returns
     * before touching the list.
     */
    private String regionId;

    /**
     * Holds the id of the photo sent to the editor, or the marker "newId" when the photo was just
     * imported; onActivityResult uses it to choose between replacing and appending.
     */
    private String editingPhotoId;
    /**
     * Temporary output of the rotation step, set in takePhoto and read by the camera callbacks in
     * this package.
     */
    String rotatingPhotoPath;
    private PopupWindow popupWindow;
    /**
     * Ids ticked in select mode, kept free of duplicates by onSelectionChanged and the select-all
     * handler; cleared after a delete and when select mode ends.
     */
    private List<String> selectedPhotoIds;

    // methods
    private void initData() {
        // Any exception while building the list is printed and swallowed, so the grid keeps
        // whatever the adapter last received.
        try {
            KYHouse house = this.house;
            if (house == null) { return; }
            if (regionId == null) { return; }
            List<KYPhoto> photos = house.getPhotos();
            // Cleared before refilling, so repeated calls after a delete or an edit never
            // duplicate entries.
            this.photoModels.clear();
            for (final KYPhoto x: photos) {
                // Photos from other regions are skipped; for example, with regionId "A" and photos
                // in regions A, B and A, two models are built.
                if (!x.getRegionId().equals(regionId)) { continue; }
                PhotoListModel model = new PhotoListModel(x.getPhotoName(), x, this.regionId);
                this.photoModels.add(model);
            }
            photoAdapter.setModels(this.photoModels);

            // With no photos left, the bar is put back in its non-select layout, as the cancel
            // branch of the select button does, so delete and select-all are hidden.
            if (photoModels.size() == 0) {
                selectButton.setText(getString(R.string.Select_photo));
                allSelectButton.setVisibility(View.GONE);
                backButton.setVisibility(View.VISIBLE);
                deleteButton.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run before initData, because it creates photoModels, selectedPhotoIds and the adapter
     * that initData uses.
     */
    private void initView() {
        this.photoModels = new ArrayList<>();
        selectedPhotoIds = new ArrayList<>();
        this.photoRecycler = (RecyclerView) findViewById(R.id.rcv_region_photo);
        this.backButton = (ImageView) findViewById(R.id.iv_region_photo_back);
        this.backButton.setOnClickListener(this);
        this.cameraButton = (ImageView) findViewById(R.id.iv_region_photo_camera);
        this.cameraButton.setOnClickListener(this);
        this.allSelectButton = (TextView) findViewById(R.id.tv_region_photo_allselect);
        this.allSelectButton.setOnClickListener(this);
        this.selectButton = (TextView) findViewById(R.id.tv_region_photo_select);
        this.selectButton.setOnClickListener(this);
        this.deleteButton = (TextView) findViewById(R.id.tv_region_photo_delete);
        this.deleteButton.setOnClickListener(this);

        // The adapter gets this activity both as its context and as its listener for taps and
        // selection changes.
        this.photoAdapter = new RegionPhotoAdapter(this);
        this.photoAdapter.setListener(this);
        this.photoRecycler.setLayoutManager(new GridLayoutManager(this,3));
        this.photoRecycler.setAdapter(this.photoAdapter);
    }

    /**
     * Package-private so the camera callbacks can call it. It runs after the target folder has
     * been checked and ends by opening the editor with editingPhotoId set to "newId".
     */
    final void copyAndEditPhoto(String photoPath, String photoFolder, KYPhoto newPhoto) {
        File file = new File(photoPath);
        /**
         * 压缩或复制图片到photoFolder
         * 设置KYPhoto的原图路径
         * 使用KYPhoto创建Bundle与intent
         * 跳转到EditorPhotoActivity并传值bundle
         */
        if (file.length() > 300000){
            // Files over 300000 bytes are compressed into photoFolder first; a 450000-byte photo
            // takes this path, while a 200000-byte one is copied unchanged by the else branch.
            Luban.with(this)
                    .load(photoPath)
                    .ignoreBy(300)
                    .setTargetDir(photoFolder)
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onSuccess(File file) {
                            // Hides the loading indicator that onActivityResult showed before the
                            // editor opens.
                            dismissLoading();
                            String newPhotoPath = file.getAbsolutePath();
                            try {
                                // The compressor's output is renamed to the photo id plus ".png",
                                // and the stored path is rebuilt as photoFolder plus that name, so
                                // photoFolder must end with a separator, as the "/original/"
                                // suffix built by the callers does.
                                String name = newPhoto.getId() + ".png";
                                FileHelpUtils.renameFile(newPhotoPath, name);
                                String path = photoFolder + name;
                                newPhoto.setOriginalPhotoPath(path);

                                Bundle bundle = new Bundle();
                                bundle.putSerializable("photo", newPhoto);
                                Intent intent = new Intent(RegionPhotoActivity.this, EditorPhotoActivity.class);
                                intent.putExtra("type", "photo");
                                intent.putExtra("bundle", bundle);
                                intent.putExtra("houseId", house.getId());
                                intent.putExtra("wallId", "");
                                intent.putExtra("regionId", regionId);
                                // The "newId" marker tells onActivityResult to append the returned
                                // photo instead of replacing an existing one.
                                editingPhotoId = "newId";
                                startActivityForResult(intent, editPhotoRequest);
                            } catch (Exception e) { e.printStackTrace(); }
                        }

                        @Override
                        public void onError(Throwable e) {
                            L.d("onError" + e.toString());
                            dismissLoading();
                            ToastUtils.showToast(getString(R.string.error_camera_save));
                        }

                        @Override
                        public void onStart() {
                            L.d("start");
                        }
                    }).launch();
        }else {
            // 复制路径
            final String copy = photoFolder + newPhoto.getId() + ".png";
            // Small files are copied asynchronously to photoFolder plus the id and ".png". The
            // path is stored and the editor opened only on success; a failed copy hides the
            // loading indicator and tells the user, as a failed compression does.
            FileHelpUtils.asyncCopyFile(photoPath, copy, new CopyResultListener() {
                @Override
                public void onSuccess() {
                    // Hides the loading indicator, as the compression branch does.
                    asyncDismissLoading();
                    newPhoto.setOriginalPhotoPath(copy);

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("photo", newPhoto);
                    Intent intent = new Intent(RegionPhotoActivity.this, EditorPhotoActivity.class);
                    intent.putExtra("type", "photo");
                    intent.putExtra("bundle", bundle);
                    intent.putExtra("houseId", house.getId());
                    intent.putExtra("wallId", "");
                    intent.putExtra("regionId", regionId);
                    editingPhotoId = "newId";
                    startActivityForResult(intent, editPhotoRequest);
                }

                @Override
                public void onFailure() {
                    asyncDismissLoading();
                    ToastUtils.showToast(getString(R.string.error_camera_save));
                }
            });
        }
    }

    /**
     * Removes each selected id from the house's photo list, then clears the selection and rebuilds
     * the grid. Breaking right after the remove ends the inner loop before the changed list is
     * iterated again, and an id with no match is ignored. The changed house reaches the caller
     * through finishWithResult.
     */
    private void deleteSelectedPhotos() {
        for (String id: selectedPhotoIds) {
            for (KYPhoto photo : house.getPhotos()){
                if(photo.getId().equals(id)){
                    house.getPhotos().remove(photo);
                    break;
                }
            }
        }

        selectedPhotoIds.clear();
        initData();
    }

    /**
     * Runs after the camera returns. It builds the per-user, per-house original folder and passes
     * control to CameraPathCallback, which rotates the capture if needed and then calls
     * copyAndEditPhoto. The fresh KYPhoto supplies the id used in the copied file's name.
     */
    private void prepareCameraPath() {
        KYPhoto newPhoto = new KYPhoto();

        String photoFolder = FileHelpUtils.getEditPhotoPath(KCLFApplication.context.loadUserInfo().PhoneNum, house.getId()) + "/original/";
        File files = new File(photoFolder);
        FileHelpUtils.checkPath(files, new CameraPathCallback(this, photoFolder, newPhoto));
    }

    /**
     * Requests storage read and write access through BaseActivity, then closes the popup and opens
     * the system image picker; the pick returns to onActivityResult under Configs.pictureRequest.
     */
    private void pickFromGallery() {
        requestRuntimePermission(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new BaseActivity.PermissionCallback() {
            @Override
            public void onGranted() {
                popupWindow.dismiss();
                Intent loadintent = new Intent(Intent.ACTION_PICK, null);
                loadintent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(loadintent, Configs.pictureRequest);
            }
        });
    }

    /**
     * Returns the possibly changed house to the caller with
     * PhotoRegionListActivity.regionResultCode, placed in a bundle under "house" that is stored
     * under "bundle", then closes the screen.
     */
    private void finishWithResult() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("house", house);
        intent.putExtra("bundle", bundle);
        setResult(PhotoRegionListActivity.regionResultCode, intent);
        finish();
    }

    /**
     * Keeps selectedPhotoIds behaving as a set: selecting an id that is already present, or
     * deselecting one that is absent, does nothing.
     */
    @Override
    public void onSelectionChanged(boolean selected, String id) {
        if (selected) {
            if (!selectedPhotoIds.contains(id)) {
                selectedPhotoIds.add(id);
            }
        } else {
            if (selectedPhotoIds.contains(id)) {
                selectedPhotoIds.remove(id);
            }
        }
    }

    /**
     * Opens the editor for an existing photo, but only when its edited image path decodes to a
     * bitmap; a null path or an unreadable file makes the tap do nothing. Unlike an import, the
     * photo's own wall id is passed and editingPhotoId gets the photo's real id, so the result
     * replaces it in place.
     */
    @Override
    public void onItemClicked(PhotoListModel model) {
        KYPhoto photo = model.getKyPhoto();
        if (photo == null) { return; }
        String editPath = photo.getEdtiPhotoPath();
        boolean isExist = false;
        if (editPath != null) {
            Bitmap bitmap = BitmapFactory.decodeFile(editPath);
            if (bitmap != null) { isExist = true; }
        }
        if (!isExist) { return; }

        // 编辑图片
        Intent intent = new Intent(this, EditorPhotoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("photo", photo);
        intent.putExtra("bundle", bundle);
        intent.putExtra("type", "photo");
        intent.putExtra("houseId", house.getId());
        intent.putExtra("wallId", photo.getWalld());
        intent.putExtra("regionId", regionId);

        editingPhotoId = photo.getId();
        startActivityForResult(intent, editPhotoRequest);
    }

    /**
     * Handles three results: camera capture, gallery pick and editor return. The camera check
     * stands alone, while the gallery check and the editor check form one if/else chain, so an
     * editor result is handled only when the gallery branch does not match. Every exception inside
     * is printed and swallowed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (resultCode == Activity.RESULT_OK && requestCode == Configs.cameraRequest) {
                // The indicator is hidden later, in the compression success callback or in the
                // rotation failure callbacks.
                showLoading();
                prepareCameraPath();
            }

            if (resultCode == Activity.RESULT_OK && requestCode == Configs.pictureRequest) {
                showLoading();
                if (data.getData() != null) {
                    String photoPath;
                    Uri uri = data.getData();
                    // Build.VERSION.SDK holds the API level as a string; from level 19 up, the
                    // path is resolved by getPathFromUriKitKat, and below it by
                    // getPathFromUriLegacy.
                    if (Integer.valueOf(Build.VERSION.SDK) >= 19) {
                        photoPath = ImageUtils.getPathFromUriKitKat(this, uri);
                    } else {
                        photoPath = ImageUtils.getPathFromUriLegacy(this, uri);
                    }

                    L.d("path" + photoPath);
                    // Uses the same destination folder as prepareCameraPath; checkPath confirms it
                    // before the picked file is compressed or copied there.
                    KYPhoto newPhoto = new KYPhoto();

                    String photoFolder = FileHelpUtils.getEditPhotoPath(KCLFApplication.context.loadUserInfo().PhoneNum, house.getId()) + "/original/";
                    File files = new File(photoFolder);
                    FileHelpUtils.checkPath(files, new FileCheckCallback() {
                        @Override
                        public void onSuccess() {
                            copyAndEditPhoto(photoPath, photoFolder, newPhoto);
                        }

                        @Override
                        public void onFailure() {
                            ToastUtils.showToast(getString(R.string.error_camera_save));
                        }
                    });
                }
            } else if (requestCode == editPhotoRequest && resultCode == editPhotoResult) {
                /**
                 * 1.获取photo
                 * 2.与原photo比较id
                 * 3.id相同则替换
                 * 4.id是newId则加到后面
                 * 5.initData
                 */
                Bundle bundle = data.getBundleExtra("bundle");
                KYPhoto photo = (KYPhoto) bundle.getSerializable("photo");
                if (photo == null)
                {
                    return;
                }
                // When the returned id matches the photo that was sent, the result is swapped in
                // at the same index so the list order, and with it the grid order, is kept; for
                // example, editing the second of three photos puts the result back at index 1.
                if (photo.getId().equals(editingPhotoId)) {
                    for (int i = 0; i < house.getPhotos().size(); i++) {
                        KYPhoto x = house.getPhotos().get(i);
                        if (x.getId().equals(editingPhotoId)) {
                            house.getPhotos().remove(x);
                            house.getPhotos().add(i, photo);
                            break;
                        }
                    }
                } else if (editingPhotoId.equals("newId")) {
                    // A returned photo whose id differs from editingPhotoId is appended only when
                    // the edit began from an import; otherwise it is dropped.
                    house.getPhotos().add(photo);
                }
                // The grid is rebuilt first, and then the whole house is written out through
                // SaveKYHouse.
                initData();
                FileHelpUtils.SaveKYHouse(house, true);
            }
        } catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * Handles both the screen's own buttons and the two popup entries, because showCameraPopup
     * registers this activity as their listener.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_region_photo_back:
                this.finishWithResult();
                break;
            case R.id.iv_region_photo_camera:
                // 弹出拍照/相册选择框
                this.showCameraPopup();
                break;
            case R.id.tv_pop_photoList_camera:
                // When requestCameraGroupPermissions returns false, request code 10012 brings the
                // flow back through onRequestPermissionsResult, which calls takePhoto after a
                // grant; 10013 does the same for the gallery.
                if (PermissionUtils.getInstance(this).requestCameraGroupPermissions(10012)
                )
                {
                    takePhoto();
                }
                break;
            case R.id.tv_pop_photoList_picture:
                if (PermissionUtils.getInstance(this).requestStorageGroupPermissions(10013)
                )
                {
                    pickFromGallery();
                }
                break;
            case R.id.tv_region_photo_allselect:
                // Marks every item in the adapter and adds each listed photo id once, skipping ids
                // that are already selected.
                photoAdapter.setAllSelected(true);
                for (PhotoListModel photo: photoModels) {
                    if (!selectedPhotoIds.contains(photo.getKyPhoto().getId())) {
                        selectedPhotoIds.add(photo.getKyPhoto().getId());
                    }
                }
                break;
            case R.id.tv_region_photo_delete:
                // Deletion runs only from the dialog's positive button; the negative button just
                // closes the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getString(R.string.Reminder));
                builder.setMessage(getString(R.string.do_you_want_to_delete));
                builder.setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteSelectedPhotos();
                    }
                });
                builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.show();
                break;
            case R.id.tv_region_photo_select:
                // Toggles select mode. Leaving it clears the selection both here and in the
                // adapter, so a later delete cannot act on old ids.
                if (photoAdapter.isSelectMode()) {
                    photoAdapter.setSelectMode(false);
                    selectButton.setText(getString(R.string.Select_photo));
                    allSelectButton.setVisibility(View.GONE);
                    backButton.setVisibility(View.VISIBLE);
                    deleteButton.setVisibility(View.GONE);
                    selectedPhotoIds.clear();
                    photoAdapter.setAllSelected(false);
                } else {
                    photoAdapter.setSelectMode(true);
                    selectButton.setText(getString(R.string.cancel));
                    allSelectButton.setVisibility(View.VISIBLE);
                    backButton.setVisibility(View.GONE);
                    deleteButton.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Built anew on each tap and kept in popupWindow so takePhoto, pickFromGallery and onDestroy
     * can dismiss it. The background drawable, together with the outside-touchable and focusable
     * settings, lets a touch outside close it; it appears 5 pixels below the camera button.
     */
    private void showCameraPopup() {
        View cameraView = LayoutInflater.from(this).inflate(R.layout.pop_photo_list_camera, null);
        TextView camera = (TextView) cameraView.findViewById(R.id.tv_pop_photoList_camera);
        TextView picture = (TextView) cameraView.findViewById(R.id.tv_pop_photoList_picture);
        camera.setOnClickListener(this);
        picture.setOnClickListener(this);

        popupWindow = new PopupWindow(cameraView);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.showAsDropDown(cameraButton, 0, 5);
    }

    // lifecycle
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.region_photo_list);

        // The launching intent must carry a bundle under "bundle"; the house and regionId are read
        // from it before initView and initData run, in that order.
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("bundle");
        this.house = (KYHouse) bundle.getSerializable("house");
        this.regionId = bundle.getString("regionId");

        this.initView();
        this.initData();
    }

    @Override
    protected void onDestroy() {
        // Dismissed before the activity is destroyed so the popup does not outlive its window.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Only a back key-down event returns the house through finishWithResult before the default
     * key handling runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finishWithResult();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Only the first grant result is checked; on a grant, codes 10012 and 10013 resume the camera
     * or gallery flow that onClick started.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            switch (requestCode) {
                case 10012:
                    takePhoto();
                    break;
                case 10013:
                    pickFromGallery();
                    break;
            }
        }
    }

    /**
     * Where the camera app writes the capture; CameraPathCallback and RotationCheckCallback read
     * it after the result arrives.
     */
    String cameraPhotoPath;

    /**
     * Requests camera access, then sets both temporary paths under the house's temp folder. Once
     * checkFilePath succeeds, it starts the camera with EXTRA_OUTPUT pointing at cameraPhotoPath.
     * Because the capture always lands under the same name, each new photo overwrites the previous
     * temporary file.
     */
    void takePhoto() {
        requestRuntimePermission(new String[]{Manifest.permission.CAMERA}, new BaseActivity.PermissionCallback() {
            @Override
            public void onGranted() {
                popupWindow.dismiss();

                // 修改路径
                cameraPhotoPath = FileHelpUtils.getEditPhotoPath(KCLFApplication.context.loadUserInfo().PhoneNum, house.getId()) + "/temp/temp_camera_photo"+ ".png";
                rotatingPhotoPath = FileHelpUtils.getEditPhotoPath(KCLFApplication.context.loadUserInfo().PhoneNum, house.getId()) + "/temp/temp_camera_photo_rotating"+ ".png";
                L.d("path_"+cameraPhotoPath);
                final File path = new File(cameraPhotoPath);
                FileHelpUtils.checkFilePath(path, new FileCheckCallback() {
                    @Override
                    public void onSuccess() {
                        Intent intentCamera=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // 较新系统通过FileProvider提供文件Uri
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // The authority string must match the FileProvider declared for the
                            // app, because the camera receives a content Uri instead of a file
                            // path.
                            Uri contentUri = FileProvider.getUriForFile(getBaseContext(), "com.kc.intelpaint.mp.fileprovider", path);
                            intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
                        } else {
                            Uri uri=Uri.fromFile(path);
                            intentCamera.putExtra(MediaStore.EXTRA_OUTPUT,uri);
                        }
                        startActivityForResult(intentCamera, Configs.cameraRequest);
                    }

                    @Override
                    public void onFailure() {
                        ToastUtils.showToast(getString(R.string.error_camera_save));
                    }
                });
            }
        });
    }
}
