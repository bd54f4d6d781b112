/*
 * Lists the house's photos that belong to one wall in a three-column grid, and lets the user add,
 * edit, select and delete them before handing the changed house back. New photos come from the
 * camera or the gallery. They are copied or compressed into the house's original directory and
 * then opened in EditorPhotoActivity. The edited photo comes back through onActivityResult, which
 * either replaces the entry with the same id or appends it. The house, editingPhotoId and the two
 * camera paths are shared state, and the camera paths are also read by the rotation callback
 * classes after a capture.
 */
package com.kc.intelpaint.draw.photos;

import android.Manifest;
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

import top.zibin.luban.OnCompressListener;
import top.zibin.luban.Luban;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.photo.CopyResultListener;
import app.photo.FileCheckCallback;
import app.photo.RegionPhotoSelectAdapter;
import app.photo.RegionPhotoSelectListener;

import app.geometry.ImageUtils;

import app.draw.dialogs.ToastUtils;

public class WallPhotoListActivity extends PhotoListBaseActivity implements RegionPhotoSelectListener, View.OnClickListener {

    /**
     * Deserialized from the launching intent in onCreate. Every add, replace and delete edits its
     * photo list directly, and finishWithResult returns the whole object.
     */
    private KYHouse house;
    private RecyclerView photoRecyclerView;
    private RegionPhotoSelectAdapter photoAdapter;
    private String regionId;
    private String wallId;
    /**
     * Holds only the house photos whose wall id matches wallId. initData rebuilds it from scratch
     * after every change.
     */
    private ArrayList<PhotoListModel> photoModels;
    private PopupWindow cameraPopup;
    private ImageView backButton, cameraButton;
    private TextView selectAllButton, selectModeButton, deleteButton;
    /**
     * Id of the photo sent to the editor, or "newId" when a freshly captured or picked photo was
     * sent. onActivityResult uses it to choose between replacing and appending.
     */
    private String editingPhotoId;
    /**
     * Ids ticked in select mode. onSelectionChanged and the select-all branch keep it free of
     * duplicates, and deleteSelectedPhotos consumes and clears it.
     */
    private List<String> selectedPhotoIds;
    /**
     * Camera output file, set in launchCamera and read after the camera returns by
     * WallRotationCheckCallback and RotationFixCallback.
     */
    String cameraPhotoPath;
    /**
     * Target for the rotated copy of the captured image. CorrectedPhotoCallback opens the editor
     * on this path instead of cameraPhotoPath.
     */
    String cameraRotatingPath;

    /**
     * The editor must answer with editPhotoResultCode for onActivityResult to merge its photo. Any
     * other result code leaves the list unchanged.
     */
    public static int editPhotoRequestCode = 9;//编辑图片code
    public static int editPhotoResultCode = 19;//编辑图片result code

    /**
     * Pushes the filtered models to the adapter, and when none remain forces the toolbar back to
     * its non-select layout. Does nothing while house is null, and any exception is printed and
     * swallowed.
     */
    private void initData() {
        try {
            if (house == null){
                return;
            }
            List<KYPhoto> photos = house.getPhotos();
            photoModels.clear();
            for (KYPhoto photo : photos) {
                // Example: with photos on walls A, B, A and wallId A, two models are built, in
                // house order.
                if (wallId.equals(photo.getWalld())) {
                    PhotoListModel model = new PhotoListModel(photo.getPhotoName(), photo);
                    photoModels.add(model);
                }
            }
            photoAdapter.setModels(photoModels);

            // An empty wall leaves nothing to select, so the buttons are set the same way as when
            // select mode is cancelled.
            if (photoModels.size() == 0){
                selectModeButton.setText(getString(R.string.Select_photo));
                selectAllButton.setVisibility(View.GONE);
                backButton.setVisibility(View.VISIBLE);
                deleteButton.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates both lists before initData runs and wires every toolbar view to onClick. The adapter
     * reports selection changes and taps back through this activity's listener methods.
     */
    private void initView() {
        photoModels = new ArrayList<>();
        selectedPhotoIds = new ArrayList<>();
        photoRecyclerView = findViewById(R.id.rcv_wall_photo);
        backButton = findViewById(R.id.iv_wall_photo_back);
        backButton.setOnClickListener(this);
        cameraButton = findViewById(R.id.iv_wall_photo_camera);
        cameraButton.setOnClickListener(this);
        selectAllButton = findViewById(R.id.tv_wall_photo_allselect);
        selectAllButton.setOnClickListener(this);
        selectModeButton = findViewById(R.id.tv_wall_photo_select);
        selectModeButton.setOnClickListener(this);
        deleteButton = findViewById(R.id.tv_wall_photo_delete);
        deleteButton.setOnClickListener(this);
        photoAdapter = new RegionPhotoSelectAdapter(this);
        photoAdapter.setListener(this);
        photoRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        photoRecyclerView.setAdapter(photoAdapter);
    }

    @Override
    public void onSelectionChanged(boolean isSelect, String photoId) {
        if (isSelect) {
            if (!selectedPhotoIds.contains(photoId)){
                selectedPhotoIds.add(photoId);
            }
        } else {
            if (selectedPhotoIds.contains(photoId)){
                selectedPhotoIds.remove(photoId);
            }
        }
    }

    @Override
    public void onItemClicked(PhotoListModel model) {
        KYPhoto photo = model.getKyPhoto();
        if (photo == null){
            return;
        }
        String edtiPhotoPath = photo.getEdtiPhotoPath();
        if (edtiPhotoPath == null){
            return;
        }
        // The bitmap is decoded only to check that the edited image can be read; it is not passed
        // on.
        Bitmap bitmap = BitmapFactory.decodeFile(edtiPhotoPath);
        if (bitmap == null){
            return;
        }

        Intent intent = new Intent(this, EditorPhotoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("photo", photo);
        intent.putExtra("bundle", bundle);
        intent.putExtra("type", "photo");
        intent.putExtra("houseId", house.getId());
        intent.putExtra("wallId", wallId);
        intent.putExtra("regionId", regionId);
        // Remembers which photo is out for editing, so the returned copy can replace it by id.
        editingPhotoId = photo.getId();
        startActivityForResult(intent, editPhotoRequestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (resultCode == RESULT_OK && requestCode == Configs.cameraRequest){//拍照牌返回
                showLoading();
                // Checks that the original directory exists. WallRotationCheckCallback then continues
                // with the captured file at cameraPhotoPath.
                prepareOriginalPhotoDir();
            }

            if (resultCode == RESULT_OK && requestCode == Configs.pictureRequest) {//选择相册返回
                showLoading();
                if (data.getData() == null) {
                    return;
                }
                Uri uri = data.getData();
                String path;
                // Build.VERSION.SDK is a string, hence the parse. From API 19 on, the picked Uri
                // is resolved with the KitKat helper; older releases use the legacy one.
                if (Integer.valueOf(android.os.Build.VERSION.SDK) >= 19) {
                    path = ImageUtils.getPathFromUriKitKat(this, uri);
                } else {
                    path = ImageUtils.getPathFromUriLegacy(this, uri);
                }
                L.d("path" + path);

                // This new KYPhoto supplies the id that openEditor uses as the copied file's name.
                KYPhoto photo = new KYPhoto();
                String rootDir = FileHelpUtils.getEditPhotoPath(KCLFApplication.context.loadUserInfo().PhoneNum, house.getId());
                String originalDir = rootDir + "/original/";
                String photoPath = path;
                FileCheckCallback fileCheckCallback = new FileCheckCallback() {
                    @Override
                    public void onFailure() {
                        dismissLoading();
                        ToastUtils.show(getString(R.string.error_camera_save));
                    }

                    @Override
                    public void onSuccess() {
                        dismissLoading();
                        openEditor(photoPath, originalDir, photo);
                    }
                };
                // openEditor runs only after checkPath reports the directory usable. On failure
                // the loading indicator is dismissed and an error toast is shown.
                FileHelpUtils.checkPath(new File(originalDir), fileCheckCallback);
            } else if (requestCode == editPhotoRequestCode && resultCode == editPhotoResultCode) {
                Bundle dataBundle = data.getBundleExtra("bundle");
                KYPhoto photo = (KYPhoto) dataBundle.getSerializable("photo");
                if (photo == null) {
                    return;
                }
                // The same id as the photo sent out means an edit: the stored entry is swapped for
                // the returned one, which moves it to the end of the list. The break ends the
                // for-each right after remove, avoiding a ConcurrentModificationException.
                if (photo.getId().equals(editingPhotoId)) {
                    for (KYPhoto existingPhoto : house.getPhotos()) {
                        if (existingPhoto.getId().equals(editingPhotoId)) {
                            house.getPhotos().remove(existingPhoto);
                            house.getPhotos().add(photo);
                            break;
                        }
                    }
                } else if (editingPhotoId.equals("newId")) {
                    house.getPhotos().add(photo);
                }
                // Refreshes the grid so the wall filter picks up the added or replaced photo.
                initData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_wall_photo_back:
                finishWithResult();
                break;
            case R.id.iv_wall_photo_camera:
                showCameraPopup();
                break;
            case R.id.tv_pop_photoList_picture:
                // If storage permission is not yet held, the system prompt answers in
                // onRequestPermissionsResult under the same code 10011, which retries the gallery
                // pick.
                boolean readAuth = PermissionUtils.getInstance(this).requestStorageGroupPermissions(10011);
                if (readAuth) {
                    pickPhotoFromGallery();
                }
                break;
            case R.id.tv_pop_photoList_camera:
                // Same pattern with code 10010, which onRequestPermissionsResult maps back to
                // launchCamera.
                boolean authorization = PermissionUtils.getInstance(this).requestCameraGroupPermissions(10010);
                if (authorization) {
                    launchCamera();
                }
                break;
            case R.id.tv_wall_photo_select:
                // Leaving select mode restores the normal toolbar, forgets all ticked ids and
                // clears every checkbox in the adapter.
                if (photoAdapter.isSelectMode()) {//取消
                    photoAdapter.setSelectMode(false);
                    selectModeButton.setText(getString(R.string.Select_photo));
                    selectAllButton.setVisibility(View.GONE);
                    backButton.setVisibility(View.VISIBLE);
                    deleteButton.setVisibility(View.GONE);
                    selectedPhotoIds.clear();
                    photoAdapter.setAllSelected(false);
                } else {
                    photoAdapter.setSelectMode(true);
                    selectModeButton.setText(getString(R.string.cancel));
                    selectAllButton.setVisibility(View.VISIBLE);
                    backButton.setVisibility(View.GONE);
                    deleteButton.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tv_wall_photo_allselect://全选
                // Ticks every model in the adapter and adds each id once, so a following delete
                // covers the whole wall.
                photoAdapter.setAllSelected(true);
                for (PhotoListModel model : photoModels) {
                    if (!selectedPhotoIds.contains(model.getKyPhoto().getId())) {
                        selectedPhotoIds.add(model.getKyPhoto().getId());
                    }
                }
                L.d("delete Size" + selectedPhotoIds.size());
                break;
            case R.id.tv_wall_photo_delete://删除
                // Deletion waits for confirmation. Cancel does nothing and keeps the current
                // selection.
                AlertDialog.Builder builder_share = new AlertDialog.Builder(this);
                builder_share.setTitle(getString(R.string.Reminder));
                builder_share.setMessage(getString(R.string.do_you_want_to_delete));
                builder_share.setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog , int which){
                        deleteSelectedPhotos();
                    }
                });
                builder_share.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog , int which){

                    }
                });
                builder_share.show();
                break;
        }
    }

    /**
     * Stores a new photo in photoDir under the name of the photo id plus ".png", then opens it in
     * the editor with editingPhotoId set to "newId". Files over 300000 bytes go through
     * ImageCompressor into photoDir and are renamed; smaller files are copied asynchronously.
     * Example: a 450000-byte picture is compressed, while a 200000-byte one is copied unchanged.
     * photoDir must end with a separator, as the callers' "/original/" does, because the name is
     * appended directly.
     */
    final void openEditor(String photoPath, final String photoDir, final KYPhoto photo) {
        File initialFile = new File(photoPath);
        long fileSize = initialFile.length();
        if (fileSize > 300000) {
            Luban.with(this)
                    .load(photoPath)
                    .ignoreBy(300)
                    .setTargetDir(photoDir)
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onSuccess(File file) {
                            dismissLoading();
                            L.d("onSuccess");
                            String compressedFilePath = file.getAbsolutePath();
                            try {
                                //获取这张照片
                                String newPhotoName = photo.getId() + ".png";
                                FileHelpUtils.renameFile(compressedFilePath, newPhotoName);
                                // The rename keeps the compressed file in photoDir, so the final
                                // path is photoDir plus the new name.
                                String finalPath = photoDir + newPhotoName;
                                photo.setOriginalPhotoPath(finalPath);
                                Bundle bundleRegion = new Bundle();
                                bundleRegion.putSerializable("photo", photo);
                                Intent intent = new Intent(WallPhotoListActivity.this, EditorPhotoActivity.class);
                                intent.putExtra("type", "photo");
                                intent.putExtra("bundle", bundleRegion);
                                intent.putExtra("houseId", house.getId());
                                intent.putExtra("wallId", wallId);
                                intent.putExtra("regionId", regionId);
                                editingPhotoId = "newId";
                                startActivityForResult(intent, editPhotoRequestCode);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            L.d("onError" + throwable.toString());
                            dismissLoading();
                            ToastUtils.show(getString(R.string.error_camera_save));
                        }

                        @Override
                        public void onStart() {
                            L.d("start");
                        }
                    }).launch();
        } else {
            // Small files keep their bytes but still get the id-based name, so both branches store
            // the original under the same naming rule.
            final String finalPath = photoDir + photo.getId() + ".png";
            FileHelpUtils.asyncCopyFile(photoPath, finalPath, new CopyResultListener() {
                @Override
                public void onFailure() {
                    asyncDismissLoading();
                    ToastUtils.show(getString(R.string.error_camera_save));
                }

                @Override
                public void onSuccess() {
                    // Hides the loading indicator, as the compression branch does.
                    asyncDismissLoading();
                    photo.setOriginalPhotoPath(finalPath);
                    Bundle bundleRegion = new Bundle();
                    bundleRegion.putSerializable("photo", photo);
                    Intent intent = new Intent(WallPhotoListActivity.this, EditorPhotoActivity.class);
                    intent.putExtra("type", "photo");
                    intent.putExtra("bundle", bundleRegion);
                    intent.putExtra("houseId", house.getId());
                    intent.putExtra("wallId", wallId);
                    intent.putExtra("regionId", regionId);
                    editingPhotoId = "newId";
                    startActivityForResult(intent, editPhotoRequestCode);
                }
            });
        }
    }

    /**
     * Removes from the house every photo whose id is selected, then clears the selection and
     * rebuilds the grid. The inner break leaves the for-each right after remove, which avoids a
     * ConcurrentModificationException and removes at most one photo per id.
     */
    private void deleteSelectedPhotos() {
        for (String photoId : selectedPhotoIds) {
            for (KYPhoto photo : house.getPhotos()) {
                if (photo.getId().equals(photoId)) {
                    house.getPhotos().remove(photo);
                    break;
                }
            }
        }
        selectedPhotoIds.clear();
        initData();
    }

    /**
     * Starts the post-capture chain. Once the original directory check succeeds,
     * WallRotationCheckCallback decides whether the captured file must be rotated before openEditor
     * runs.
     */
    private void prepareOriginalPhotoDir() {
        final KYPhoto photo = new KYPhoto();
        String rootDir = FileHelpUtils.getEditPhotoPath(KCLFApplication.context.loadUserInfo().PhoneNum, house.getId());
        String originalDir = rootDir + "/original/";
        FileHelpUtils.checkPath(new File(originalDir), new WallRotationCheckCallback(WallPhotoListActivity.this, originalDir, photo));
    }

    /**
     * Asks for read and write storage through BaseActivity, then closes the popup and launches an
     * image picker. The result arrives under Configs.pictureRequest.
     */
    private void pickPhotoFromGallery() {
        requestRuntimePermission(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new BaseActivity.PermissionCallback() {
            @Override
            public void onGranted() {
                cameraPopup.dismiss();
                Intent intent = new Intent("android.intent.action.PICK", null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                // The action is replaced by ACTION_GET_CONTENT, so only the data and type set just
                // above carry over from the PICK intent.
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(intent, Configs.pictureRequest);
            }
        });
    }

    /**
     * Returns the modified house in a bundle with result code 12 and closes. Both the back button
     * and the back key in onKeyDown end here, so either way the caller receives the current photo
     * list.
     */
    private void finishWithResult() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("house", house);
        intent.putExtra("bundle", bundle);
        setResult(12, intent);
        this.finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.wall_photo_list);
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("bundle");
        house = (KYHouse) bundle.getSerializable("house");
        regionId = bundle.getString("regionId");
        wallId = bundle.getString("wallId");
        initView();
        initData();
    }

    /**
     * Builds a fresh popup under the camera button each time. A background drawable together with
     * outside touch and focus lets a tap outside close it.
     */
    private void showCameraPopup() {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_photo_list_camera, null);
        TextView cameraText = view.findViewById(R.id.tv_pop_photoList_camera);
        TextView pictureText = view.findViewById(R.id.tv_pop_photoList_picture);
        cameraText.setOnClickListener(this);
        pictureText.setOnClickListener(this);
        cameraPopup = new PopupWindow(view);
        cameraPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        cameraPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        cameraPopup.setBackgroundDrawable(new BitmapDrawable());
        cameraPopup.setOutsideTouchable(true);
        cameraPopup.setFocusable(true);
        cameraPopup.showAsDropDown(cameraButton, 0, 5);
    }

    @Override
    protected void onDestroy() {
        if (cameraPopup != null && cameraPopup.isShowing()) {
            cameraPopup.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finishWithResult();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResult) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResult);
        if (grantResult.length > 0 && grantResult[0] == PackageManager.PERMISSION_GRANTED) {
            switch (requestCode) {
                case 10011:
                    pickPhotoFromGallery();
                    break;
                case 10010:
                    launchCamera();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * After camera permission is granted, computes both temp paths under the house's edit
     * directory. The capture starts only once checkFilePath confirms the output file's location.
     */
    void launchCamera() {
        requestRuntimePermission(new String[]{Manifest.permission.CAMERA}, new BaseActivity.PermissionCallback() {
            @Override
            public void onGranted() {
                cameraPopup.dismiss();
                cameraPhotoPath = FileHelpUtils.getEditPhotoPath(KCLFApplication.context.loadUserInfo().PhoneNum, house.getId()) + "/temp/temp_camera_photo.png";
                cameraRotatingPath = FileHelpUtils.getEditPhotoPath(KCLFApplication.context.loadUserInfo().PhoneNum, house.getId()) + "/temp/temp_camera_photo_rotating.png";
                L.d("path_" + cameraPhotoPath);
                final File file = new File(cameraPhotoPath);
                FileCheckCallback fileCheckCallback = new FileCheckCallback() {
                    @Override
                    public void onFailure() {
                        ToastUtils.show(getString(R.string.error_camera_save));
                    }

                    @Override
                    public void onSuccess() {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // Before API 23 a plain file Uri is handed to the camera app.
                        if (Build.VERSION.SDK_INT < 23) {
                            Uri fileUri = Uri.fromFile(file);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                        } else {//使用FileProvider封装共享Uri
                            Uri contentUri = FileProvider.getUriForFile(getBaseContext(), "com.kc.intelpaint.mp.fileprovider", file);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
                        }
                        startActivityForResult(intent, Configs.cameraRequest);
                    }
                };
                FileHelpUtils.checkFilePath(file, fileCheckCallback);
            }
        });
    }
}
