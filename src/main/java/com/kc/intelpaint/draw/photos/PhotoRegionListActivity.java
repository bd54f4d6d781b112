/*
 * Shows a house's regions as a three-column grid and manages photo deletion for each region.
 * onCreate reads the serialized house and customer id from the launching intent's "bundle" extra,
 * then builds the views and the list models. Tapping a region opens RegionPhotoActivity with the
 * house. A matching result replaces the house and rebuilds the grid. A select mode lets the user
 * tick regions, held in selectedRegionIds, and delete their photos after a confirmation dialog.
 * Leaving through the back button or the back key saves the house with FileHelpUtils before
 * finishing.
 */
package com.kc.intelpaint.draw.photos;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.kc.intelpaint.draw.bean.KYHouse;
import com.kc.intelpaint.draw.bean.KYRegion;
import com.kc.intelpaint.draw.editor_photo.object.KYPhoto;
import com.kc.intelpaint.draw.editor_photo.object.PhotoListModel;
import com.kc.intelpaint.mp.R;
import com.kc.intelpaint.utils.FileHelpUtils;

import java.util.ArrayList;
import java.util.List;

import app.photo.PhotoRegionAdapter;
import app.photo.PhotoRegionListener;

public class PhotoRegionListActivity extends AppCompatActivity implements PhotoRegionListener, View.OnClickListener {
    private KYHouse house;
    private ArrayList<PhotoListModel> models;
    private PhotoRegionAdapter adapter;
    private RecyclerView regionRecycler;
    /**
     * Region ids ticked in select mode, kept free of duplicates by onSelectionChanged and the
     * all-select handler.
     */
    private List<String> selectedRegionIds;

    private TextView allSelectButton;
    private TextView selectButton;
    private TextView deleteButton;
    private ImageView backButton;

    private String customerId;

    /**
     * Request code sent with RegionPhotoActivity; onActivityResult only acts when it comes back
     * together with regionResultCode.
     */
    public static int regionRequestCode = 5;
    public static int regionResultCode = 15;



    /**
     * For each selected id, removes the first photo whose region id matches, so at most one photo
     * per region. It then clears the selection and rebuilds the models. The regions themselves
     * stay.
     */
    private void deleteSelectedRegions() {
        for (String regionId : selectedRegionIds) {
            for (KYPhoto photo : house.getPhotos()) {
                if (photo.getRegionId().equals(regionId)) {
                    // The break leaves the inner loop right after removal, so the list's iterator
                    // is never advanced over the changed list.
                    house.getPhotos().remove(photo);
                    break;
                }
            }
        }

        this.selectedRegionIds.clear();
        this.initData();
    }

    /**
     * Rebuilds one model per region, pairing it with the first photo that has that region id, or
     * with null if none does. Example: regions A and B with one photo on B give [A(null photo),
     * B(photo)]. Any exception is only printed.
     */
    private void initData() {
        try {
            if (house == null) {
                return;
            }

            List<KYRegion> regions = house.getRegions();
            List<KYPhoto> photos = house.getPhotos();
            // Cleared first so that repeated calls after deletions or results do not stack
            // duplicate models.
            models.clear();
            for (KYRegion region : regions) {
                boolean exit = false;
                for (KYPhoto photo : photos) {
                    if (region.getId().equals(photo.getRegionId())) {
                        PhotoListModel model = new PhotoListModel(region.getName(), photo, region.getId());
                        models.add(model);
                        exit = true;
                        break;
                    }
                }
                if (exit == false) {
                    PhotoListModel model = new PhotoListModel(region.getName(), null, region.getId());
                    models.add(model);
                }
            }
            adapter.setModels(models);
            // With no regions there is nothing to select, so the toolbar returns to its normal
            // state: back shown, all-select and delete hidden.
            if (models.size() == 0) {
                selectButton.setText(getString(R.string.Select_photo));
                allSelectButton.setVisibility(View.GONE);
                backButton.setVisibility(View.VISIBLE);
                deleteButton.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        // Created here, before initData, which clears and fills them.
        this.models = new ArrayList<>();
        this.selectedRegionIds = new ArrayList<>();

        regionRecycler = (RecyclerView) findViewById(R.id.rcv_photo_region);
        backButton = (ImageView) findViewById(R.id.iv_photo_region_back);
        backButton.setOnClickListener(this);
        allSelectButton = (TextView) findViewById(R.id.tv_photo_region_allselect);
        allSelectButton.setOnClickListener(this);
        selectButton = (TextView) findViewById(R.id.tv_photo_region_select);
        selectButton.setOnClickListener(this);
        deleteButton = (TextView) findViewById(R.id.tv_photo_region_delete);
        deleteButton.setOnClickListener(this);

        adapter = new PhotoRegionAdapter(this);
        adapter.setListener(this);

        // Three columns per row.
        regionRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        regionRecycler.setAdapter(adapter);
    }


    @Override
    public void onSelectionChanged(boolean selected, String regionId) {
        if (selected) {
            if (!selectedRegionIds.contains(regionId)) {
                this.selectedRegionIds.add(regionId);
            }
        } else {
            if (selectedRegionIds.contains(regionId)) {
                selectedRegionIds.remove(regionId);
            }
        }

    }

    /**
     * Hands the whole house to RegionPhotoActivity by serialization, together with the chosen
     * region id and customer id, and waits for a result.
     */
    @Override
    public void onItemClicked(PhotoListModel model) {
        try {
            String regionId = model.getRegionId();
            Intent intent = new Intent(PhotoRegionListActivity.this, RegionPhotoActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("house", house);
            bundle.putString("regionId", regionId);
            bundle.putString("customerId", customerId);
            intent.putExtra("bundle", bundle);

            startActivityForResult(intent, regionRequestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Only the region screen's own result code replaces the house; any other result, or a
            // null house, leaves the current one and the grid as they were.
            if (requestCode == regionRequestCode && resultCode == regionResultCode) {
                Bundle bundle = data.getBundleExtra("bundle");
                KYHouse tempHouse = (KYHouse) bundle.getSerializable("house");
                if (tempHouse != null) {
                    house = tempHouse;
                    this.initData();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the tapped view's id among back, all-select, select toggle and delete.
        switch (view.getId()) {
            case R.id.iv_photo_region_back:
                // Saves the current house, including any deletions, before closing.
                FileHelpUtils.SaveKYHouse(house, true);
                this.finish();
                break;
            case R.id.tv_photo_region_allselect:
                adapter.setAllSelected(true);
                // Marks every region id as selected, matching the adapter's all-selected display.
                List<KYRegion> regions = house.getRegions();
                for (KYRegion region : regions) {
                    if (!selectedRegionIds.contains(region.getId())) {
                        selectedRegionIds.add(region.getId());
                    }
                }
                break;
            case R.id.tv_photo_region_select:
                // Toggles select mode. Leaving it also clears the selection and all ticks, so a
                // later delete cannot act on stale ids.
                if (this.adapter.isSelectMode()) {
                    adapter.setSelectMode(false);
                    selectButton.setText(getString(R.string.Select_photo));
                    allSelectButton.setVisibility(View.GONE);
                    backButton.setVisibility(View.VISIBLE);
                    deleteButton.setVisibility(View.GONE);
                    this.selectedRegionIds.clear();
                    adapter.setAllSelected(false);
                } else {
                    adapter.setSelectMode(true);
                    selectButton.setText(getString(R.string.cancel));
                    allSelectButton.setVisibility(View.VISIBLE);
                    backButton.setVisibility(View.GONE);
                    deleteButton.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tv_photo_region_delete:
                // Deletion happens only after the user confirms; Cancel only closes the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getString(R.string.Reminder));
                builder.setMessage(getString(R.string.do_you_want_to_delete));
                builder.setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteSelectedRegions();
                    }
                });
                builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.show();
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.photo_region_list);

        Intent intent = this.getIntent();
        Bundle bundle = intent.getBundleExtra("bundle");
        // Assumes the launching intent carries a "bundle" extra; without one, getSerializable is
        // called on null.
        house = (KYHouse) bundle.getSerializable("house");
        customerId = bundle.getString("customerId");

        this.initView();
        this.initData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key's down event saves the house and finishes. The event is still
        // passed to the superclass.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        switch (event.getAction()) {
            case KeyEvent.ACTION_DOWN:
                FileHelpUtils.SaveKYHouse(house, true);
                this.finish();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
