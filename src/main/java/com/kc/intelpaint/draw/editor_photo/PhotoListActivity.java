/*
 * Shows a three-column grid of photo entries for one saved house model and lets the user take a
 * new photo. onCreate sets up the grid and then calls loadIntent, which copies ids and an optional
 * pending photo from the launching intent. loadHouse then reads the house file, appends the
 * pending photo, saves the house and calls buildModels, which refills the models list and notifies
 * the adapter. A camera result is passed on with the same ids to EditorPhotoActivity. onNewIntent
 * reruns the whole load, so a reused instance picks up new extras.
 */
package com.kc.intelpaint.draw.editor_photo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.kc.intelpaint.KCLFApplication;
import com.kc.intelpaint.draw.bean.KYHouse;
import com.kc.intelpaint.draw.bean.KYRegion;
import com.kc.intelpaint.draw.bean.KYWallLine;
import com.kc.intelpaint.draw.editor_photo.object.Configs;
import com.kc.intelpaint.draw.editor_photo.object.KYPhoto;
import com.kc.intelpaint.draw.editor_photo.object.PhotoListModel;
import com.kc.intelpaint.mp.R;
import com.kc.intelpaint.utils.FileHelpUtils;
import com.luck.picture.lib.config.PictureMimeType;

import java.util.ArrayList;
import java.util.List;

import com.kc.intelpaint.draw.editor_photo.adapter.PhotoListAdapter;

public class PhotoListActivity extends AppCompatActivity {
    /**
     * Items shown by the grid; buildModels rebuilds this list from the house's regions and photos.
     */
    private ArrayList<PhotoListModel> models;
    private PhotoListAdapter adapter;
    RecyclerView recyclerView;
    ImageView testImage;

    /**
     * These ids default to empty strings and keep their value whenever the matching extra is
     * absent.
     */
    String customerId = "";
    String selectedWallLineId = "";
    String selectedRegionId = "";
    String houseId = "";
    private KYHouse house;
    /**
     * Photo received in the "model" extra; loadHouse appends it to the loaded house and clears it,
     * so a later reload does not add it a second time.
     */
    private KYPhoto pendingPhoto;

    /**
     * Must run before loadIntent, because buildModels calls notifyDataSetChanged on the adapter
     * created here.
     */
    void initViews() {
        models = new ArrayList<>();
        adapter = new PhotoListAdapter(this, models);
        recyclerView = findViewById(R.id.photoListRV);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));

        recyclerView.setAdapter(adapter);
        testImage = findViewById(R.id.testIm);
    }

    /**
     * Each field is overwritten only when its extra is present, so on onNewIntent any key missing
     * from the new intent keeps the value from the previous intent.
     */
    private void loadIntent() {
        Intent intent = getIntent();
        if (intent.hasExtra("houseId")) {
            houseId = intent.getStringExtra("houseId");
        }

        if (intent.hasExtra("cusId")) {
            customerId = intent.getStringExtra("cusId");
        }

        if (intent.hasExtra("selectedWallLineId")) {
            selectedWallLineId = intent.getStringExtra("selectedWallLineId");
        }

        if (intent.hasExtra("selectedRegionId")) {
            selectedRegionId = intent.getStringExtra("selectedRegionId");
        }

        // If "model" is absent, getSerializable returns null and pendingPhoto is cleared. If it
        // holds another type, the cast throws, the catch only prints the trace, and pendingPhoto
        // keeps its earlier value.
        try {
            Bundle bundle;

            bundle = intent.getExtras();

            if (bundle != null) {
                pendingPhoto = (KYPhoto) bundle.getSerializable("model");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Forces a reload so the grid reflects the house file and the extras just read, even when
        // a house is already in memory.
        loadHouse(true);
    }

    /**
     * With bForce false, this does nothing once a house is loaded. An empty KYHouse is used when
     * houseId is empty, the path is empty or the file yields null. In those cases buildModels is
     * not called and the grid keeps its previous content.
     */
    private void loadHouse(boolean bForce) {
        if (bForce || house == null) {
            try {
                if (TextUtils.isEmpty(houseId)) {
                    house = new KYHouse();
                } else {
                    String phoneNum = KCLFApplication.context.loadUserInfo().PhoneNum;
                    // The file path is built from the logged-in user's PhoneNum, with houseId
                    // passed for both of the next two arguments.
                    String filename = FileHelpUtils.getFilePath(phoneNum, houseId, houseId, "lf");
                    if (TextUtils.isEmpty(filename)) {
                        house = new KYHouse();
                    } else {
                        KYHouse tempHouse = FileHelpUtils.LoadKYHouse(filename);
                        if (tempHouse != null) {
                            house = tempHouse;

                            List<KYPhoto> photoList = house.getPhotos();
                            List<KYRegion> regionList = house.getRegions();
                            if (pendingPhoto != null) {
                                house.getPhotos().add(pendingPhoto);
                                pendingPhoto = null;
                            }

                            // Saving right after the append keeps the new photo in the house file
                            // even if the user leaves before anything else happens.
                            FileHelpUtils.SaveKYHouse(house, false);//摄影写入模型后存档

                            // A selected wall line selects kind 3, which lists only that line's
                            // photos. Otherwise kind 1 lists one entry per region.
                            if (selectedWallLineId != null && selectedWallLineId.length() > 0) {
                                buildModels(regionList, photoList, selectedWallLineId, selectedRegionId, 3);
                            }else{
                                buildModels(regionList, photoList, selectedWallLineId, selectedRegionId, 1);
                            }


                        } else {
                            house = new KYHouse();
                        }

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (house != null) {
                    house = new KYHouse();
                }
            }
        }
    }

    /**
     * @param regions        户型内所有的区域集合
     * @param photos         户型内所有的照片集合
     * @param selectedLineId 选中的边界线Id
     * @param selectedRegionId 选中的区域Id
     * @param kind           显示种类 1：按区域加载 2：按选定的一个区域内的边界线加载 3：按选定边界线加载 4：没有区域的照片
     */
    private void buildModels(List<KYRegion> regions, List<KYPhoto> photos, String selectedLineId, String selectedRegionId, int kind) {
        // The list is cleared in place rather than replaced, so it stays the same instance that
        // was passed to the adapter in initViews.
        if (this.models != null) {
            if (this.models.size() > 0) {
                this.models.clear();
            }
        } else {
            this.models = new ArrayList<>();
        }

        // Kind 2 needs a region id; with an empty one it falls back to kind 4.
        if (selectedRegionId.length() <= 0 && kind == 2) {
            kind = 4;
        }

        switch (kind) {
            case 1: //根据regions加载，将photo与regions关联起来，没关联的放入“其他”组
            {
                KYPhoto photo;
                // Example: regions A and B, photos p1 and p2 in A, and p3 with no region. The
                // models become A with p1, B with a null photo, and 其他 with p3. p2 gets no entry,
                // because only the first match per region is kept.
                if (regions.size() > 0) {
                    for (int i = 0; i < regions.size(); i++) {
                        photo = null;
                        for (int j = 0; j < photos.size(); j++) {
                            //找到regionId相同的照片(同一区域如有多张，此处取一个)
                            if (regions.get(i).getId().equals(photos.get(j).getRegionId())) {
                                photo = photos.get(j);
                                break;
                            }
                        }
                        PhotoListModel model = new PhotoListModel(regions.get(i).getName(), photo);
                        this.models.add(model);
                    }

                    //添加没加入显示列表的照片：没regionId或者regionId长度为0的
                    for (int i = 0; i < photos.size(); i++) {
                        if (photos.get(i).getRegionId() == null || photos.get(i).getRegionId().length() <= 0) {
                            PhotoListModel model = new PhotoListModel("其他", photos.get(i));
                            this.models.add(model);   //添加一个“其他”
                            break;
                        }
                    }
                } else if(photos.size() > 0){
                    PhotoListModel model = new PhotoListModel("其他", photos.get(0));
                    this.models.add(model);   //没有regions时，只添加一个“其他”
                }

                adapter.notifyDataSetChanged();
                break;
            }
            case 2: //1个区域的边界线显示，此处注意区域与边界线的区别和关联
            {
                // Only the first region whose id matches is used. Each of its border lines yields
                // at most one entry, and lines with no photos are skipped. Example: a line with
                // three photos becomes one entry labelled 照片数量3 that shows the first of them.
                for (int i = 0; i < regions.size(); i++) {
                    if (regions.get(i).getId().equals(selectedRegionId)) {    //当选定区域
                        List<KYWallLine> lines = regions.get(i).getBorders();

                        //将每条边界线放入分组，有照片的显示，没上传照片的跳过
                        for (int j = 0; j < lines.size(); j++) {
                            List<PhotoListModel> tmpModels = new ArrayList<>();
                            for (int k = 0; k < photos.size(); k++) {
                                KYPhoto photo = photos.get(k);
                                if (photo.getWalld().equals(lines.get(j).getId()))  //照片所属边界Id与边界Id相同
                                {
                                    PhotoListModel model = new PhotoListModel("", photo);
                                    tmpModels.add(model);
                                }
                            }

                            if (tmpModels.size() > 0) {
                                this.models.add(new PhotoListModel("照片数量" + tmpModels.size(), tmpModels.get(0).getKyPhoto()));
                            }

                        }
                        break;
                    }
                }
                adapter.notifyDataSetChanged();
                break;
            }
            case 3: //1条边界的照片显示，有多少张照片显示多少照片
            {
                PhotoListModel model;
                KYPhoto photo;

                // One entry per photo on the selected line, in list order, labelled with the
                // photo's name.
                for (int i = 0; i < photos.size(); i++) {
                    photo = photos.get(i);
                    if (photo.getWalld().equals(selectedLineId)) {
                        model = new PhotoListModel(photo.getPhotoName(), photo);
                        this.models.add(model);
                    }
                }

                adapter.notifyDataSetChanged();
                break;
            }
            case 4: //没有区域的照片显示列表
            {
                KYPhoto photo;

                // Lists every photo whose regionId is empty, each under its own name.
                for (int i = 0; i < photos.size(); i++) {
                    photo = photos.get(i);
                    if (photo.getRegionId().length() <= 0) {
                        PhotoListModel model = new PhotoListModel(photo.getPhotoName(), photo);
                        this.models.add(model);
                    }
                }

                adapter.notifyDataSetChanged();
                break;
            }
            // Any other kind leaves the list empty and does not notify the adapter.
            default:
                break;
        }

    }

    /**
     * With no output location in the capture intent, the camera returns a small Bitmap under the
     * "data" extra. It is forwarded with the current ids. The region id goes under the key
     * "regionId", while loadIntent reads "selectedRegionId".
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == Configs.cameraRequest) {
            Bitmap bitmap = (Bitmap) data.getExtras().get("data");  //获取摄像头返回的数据，并强转为Bitmap
            Intent newIntent = new Intent(this, EditorPhotoActivity.class);
            newIntent.putExtra("bitmap", bitmap);
            newIntent.putExtra("houseId", houseId);
            newIntent.putExtra("cusId", customerId);
            newIntent.putExtra("selectedWallLineId", selectedWallLineId);
            newIntent.putExtra("regionId", selectedRegionId);
            startActivity(newIntent);
        }
    }

    /**
     * initViews must come before loadIntent, because loading the house refreshes the adapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_list);
        initViews();
        if (savedInstanceState != null) {
            getIntent().removeExtra("model");
        }
        loadIntent();
    }

    /**
     * setIntent is needed because loadIntent reads getIntent(). Without it, the extras of the
     * first intent would be read again.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        loadIntent();
    }

    /**
     * The View parameter lets this method serve as a click handler; it opens the camera.
     */
    public void HeaderImageClicker(View view) {
        launchCamera();
    }

    /**
     * The result comes back to onActivityResult under Configs.cameraRequest.
     */
    void launchCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, Configs.cameraRequest);  //打开摄像头之后的数据回调
    }

    public void onFinish(View v) {
        finish();
    }

    private int mediaType;

    public PhotoListActivity() {
        mediaType = PictureMimeType.ofImage();
    }


}
