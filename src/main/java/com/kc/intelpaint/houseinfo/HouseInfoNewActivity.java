/*
 * Shows and edits the customer and house details stored for one saved house, using two swipeable
 * tab pages: basic info and customer requests. onCreate reads the house id from the Intent and
 * loads the house file; initData copies its fields into the page inputs and keeps a snapshot of
 * them. Save checks the required fields, writes the file, updates the matching KYProject rows,
 * posts an EditHouseInfoEvent and closes. Back compares the inputs with the snapshot and asks
 * before discarding changes. Contact picking and a one-shot location fix can fill in the name,
 * phone, region and address.
 */
package com.kc.intelpaint.houseinfo;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.kc.intelpaint.KCLFApplication;
import com.kc.intelpaint.customerview.base.BaseActivity;
import com.kc.intelpaint.draw.bean.KYHouse;
import com.kc.intelpaint.houselist.WheelView;
import com.kc.intelpaint.houselist.bean.KYProject;
import com.kc.intelpaint.mp.R;
import com.kc.intelpaint.utils.FileHelpUtils;
import com.kc.intelpaint.utils.PermissionUtils;
import com.kc.intelpaint.utils.ViewUtils;
import com.xw.repo.XEditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.litepal.crud.DataSupport;

import app.dialog.SureCancelDialog;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import app.geometry.TabIndicatorUtils;

import app.draw.dialogs.ToastUtils;
import events.EditHouseInfoEvent;
import contact.ContactHelper;
import org.greenrobot.eventbus.EventBus;

public class HouseInfoNewActivity extends BaseActivity implements View.OnClickListener, AMapLocationListener {


    /**
     * Index into roomTypes that the house-type wheel preselects. It starts at 3 and initData
     * changes it only when the stored type matches an entry. Wheel selections also update it.
     */
    private int roomIndex = 3;
    /**
     * List position from the Intent, defaulting to 1. It is only used to build the
     * EditHouseInfoEvent after a successful save.
     */
    private int position;
    private String houseId;
    private KYHouse house;

    private ImageView backButton;
    private ImageView phoneButton;
    private ImageView localButton;
    private TextView titleView;
    private TextView saveButton;
    private XEditText nameEdit;
    private XEditText phoneEdit;
    private EditText provinceEdit;
    private XEditText addressEdit;
    private XEditText houseNameEdit;

    private EditText remarksEdit;
    private XEditText houseTypeEdit;
    private XEditText jobEdit;
    private XEditText peopleEdit;
    private XEditText eatEdit;
    private XEditText hobbyEdit;
    private XEditText habitsEdit;

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private List<View> pages;

    private String[] pageTitles;
    private String[] roomTypes;
    private HouseInfoPagerAdapter pagerAdapter;

    // 各个页面对象
    private View baseInfoPage;
    private View demandPage;
    private SureCancelDialog exitDialog;

    /**
     * Snapshot of the loaded values that confirmExit compares with the inputs. initData stores ""
     * instead of null for every one of them, so equals can be called on each.
     */
    private String ownerName;
    private String contactInfo;
    private String cityArea;
    private String address;
    private String houseName;
    private String houseType;
    private String ownerOccupation;
    private String peopleCount;
    private String eatingHabit;
    private String hobby;
    private String livingHabit;
    private String note;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_houseinfo_new);

        // Without a house id, initData closes the screen before anything is loaded.
        houseId = getIntent().getStringExtra("houseinfo_houseid");
        position = getIntent().getIntExtra("houseinfo_pos", 1);
        pageTitles = new String[]{getString(R.string.base_info), getString(R.string.client_request)};
        roomTypes = new String[]{getResources().getString(R.string.room_one), getResources().getString(R.string.room_two),
                getResources().getString(R.string.room_three), getResources().getString(R.string.room_four),
                getResources().getString(R.string.open_room), getResources().getString(R.string.maisonette),
                getResources().getString(R.string.duplex), getResources().getString(R.string.villa),
                getResources().getString(R.string.loft), getResources().getString(R.string.else_room)};


        // initView must run first, because initData writes into the edit fields that initView
        // looks up.
        initView();
        initData();
    }


    private void initData() {
        if (TextUtils.isEmpty(houseId)) {
            finish();
            return;
        }
        String phone = KCLFApplication.context.loadUserInfo().PhoneNum; // 用户手机号
        // The file path is built from the logged-in user's phone number and the house id. An empty
        // path means no file, so the screen shows a toast and closes.
        String path = FileHelpUtils.getFilePath(phone, houseId, houseId, "lf");
        if (TextUtils.isEmpty(path)) {
            ToastUtils.show(getString(R.string.file_not_find));
            finish();
            return;
        }
        house = FileHelpUtils.LoadKYHouse(path);

        if (house == null) {
            finish();
            return;
        }

        ownerName = TextUtils.isEmpty(house.getOwnerName()) ? "" : house.getOwnerName();
        contactInfo = house.getContactInformation();
        // The stored contact text may equal the placeholder string; it is shown as empty so the
        // input is blank rather than prefilled with that label.
        contactInfo = TextUtils.isEmpty(contactInfo) || getString(R.string.lianxifangshi).equals(contactInfo) ? "" : contactInfo;
        cityArea = TextUtils.isEmpty(house.getCityArea()) ? "" : house.getCityArea();
        address = TextUtils.isEmpty(house.getAddress()) ? "" : house.getAddress();
        houseName = TextUtils.isEmpty(house.getHouseName()) ? "" : house.getHouseName();
        houseType = TextUtils.isEmpty(house.getHouseType()) ? "" : house.getHouseType();
        ownerOccupation = TextUtils.isEmpty(house.getOwnerOccupation()) ? "" : house.getOwnerOccupation();
        peopleCount = TextUtils.isEmpty(house.getCount()) ? "" : house.getCount();
        eatingHabit = TextUtils.isEmpty(house.getEatingHabit()) ? "" : house.getEatingHabit();
        hobby = TextUtils.isEmpty(house.getHobby()) ? "" : house.getHobby();
        livingHabit = TextUtils.isEmpty(house.getLivingHabit()) ? "" : house.getLivingHabit();
        note = TextUtils.isEmpty(house.getNote()) ? "" : house.getNote();


        // The placeholder type is skipped. Otherwise the whole list is scanned and the last match
        // wins. If nothing matches, roomIndex keeps its default of 3. Example: a stored type equal
        // to roomTypes[5] sets roomIndex to 5, so the wheel opens on that entry.
        if (!TextUtils.isEmpty(houseType) && !getString(R.string.huxingleixing).equals(houseType)) {
            for (int i = 0; i < roomTypes.length; i++) {
                if (houseType.equals(roomTypes[i])) {
                    roomIndex = i;
                }
            }
        }

        nameEdit.setText(ownerName);
        phoneEdit.setText(contactInfo);
        provinceEdit.setText(cityArea);
        addressEdit.setText(address);
        houseNameEdit.setText(houseName);
        houseTypeEdit.setText(houseType);
        jobEdit.setText(ownerOccupation);
        peopleEdit.setText(peopleCount);
        eatEdit.setText(eatingHabit);
        hobbyEdit.setText(hobby);
        habitsEdit.setText(livingHabit);
        remarksEdit.setText(note);
    }


    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        // Resize mode shrinks the window for the soft keyboard, so lower inputs on the pages stay
        // reachable.
        mImmersionBar
                .transparentStatusBar()
                .keyboardEnable(true)
                .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)  //单独指定软键盘模式
                .init();
    }


    private void initView() {
        // 0,标题
        backButton = (ImageView) findViewById(R.id.iv_house_back);
        backButton.setOnClickListener(this);

        titleView = (TextView) findViewById(R.id.tv_house_title);

        saveButton = (TextView) findViewById(R.id.tv_house_save);
        saveButton.setOnClickListener(this);

        // 1.tablayout & viewpager
        tabLayout = (TabLayout) findViewById(R.id.tl_house_info);
        // Posted to the TabLayout's queue so the indicator widths are set once the view is
        // attached, not during onCreate.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                TabIndicatorUtils.setIndicator(tabLayout, 30, 30);
            }
        });
        viewPager = (ViewPager) findViewById(R.id.vp_house_info);

        // 2.获取每个页面的实例
        baseInfoPage = inflateView(R.layout.customer_baseinfo);
        demandPage = inflateView(R.layout.customer_demand);

        nameEdit = (XEditText) baseInfoPage.findViewById(R.id.xet_customer_name);
        phoneEdit = (XEditText) baseInfoPage.findViewById(R.id.xet_customer_phonenum);
        // Groups the typed phone digits in blocks of 3, 4 and 4.
        phoneEdit.setPattern(new int[]{3, 4, 4});
        provinceEdit = (EditText) baseInfoPage.findViewById(R.id.xet_customer_provinces);
        addressEdit = (XEditText) baseInfoPage.findViewById(R.id.xet_customer_address);
        houseNameEdit = (XEditText) baseInfoPage.findViewById(R.id.xet_customer_housename);
        houseTypeEdit = (XEditText) baseInfoPage.findViewById(R.id.xet_customer_housetype);

        phoneButton = (ImageView) baseInfoPage.findViewById(R.id.iv_customer_getPhone);
        phoneButton.setOnClickListener(this);

        localButton = (ImageView) baseInfoPage.findViewById(R.id.iv_customer_getLocal);
        localButton.setOnClickListener(this);
        // The house-type field opens the wheel dialog in onClick instead of being typed into.
        houseTypeEdit.setOnClickListener(this);

        jobEdit = (XEditText) demandPage.findViewById(R.id.xet_customer_job);
        peopleEdit = (XEditText) demandPage.findViewById(R.id.xet_customer_people);
        eatEdit = (XEditText) demandPage.findViewById(R.id.xet_customer_eat);
        hobbyEdit = (XEditText) demandPage.findViewById(R.id.xet_customer_hobby);
        habitsEdit = (XEditText) demandPage.findViewById(R.id.xet_customer_habits);
        remarksEdit = (EditText) demandPage.findViewById(R.id.et_customer_remarks);

        // 3.设置viewpager的view和对应的title
        pages = new ArrayList<>();
        pages.add(baseInfoPage);
        pages.add(demandPage);
        pagerAdapter = new HouseInfoPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);

        // The tab labels come from the adapter's getPageTitle.
        tabLayout.setupWithViewPager(viewPager);

        // The location client is only configured here; nothing is located until the location
        // button calls startLocate.
        initLocation();
    }

    /**
     * Returns true when the GPS provider is on. Otherwise it shows a dialog and returns false. The
     * settings screen is opened with request code 0, which onActivityResult ignores, so the user
     * must tap the location button again afterwards.
     */
    private boolean checkGpsEnabled() {
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        boolean gps = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (!gps) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.msg_pls_open_gps));
            builder.setMessage(getString(R.string.msg_open_gps_for_location));
            builder.setPositiveButton(getString(R.string.setting), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(intent, 0); // 此为设置完成后返回到获取界面
                }
            });
            builder.setNeutralButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    arg0.dismiss();
                }
            });

            builder.show();
            return false;
        }
        return true;
    }

    private void initLocation() {
        //	初始化定位
        locationHelper = new AMapLocationClient(KCLFApplication.context);
        AMapLocationClient.setApiKey("");

        locationOption = new AMapLocationClientOption();
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        // With a one-shot fix, each startLocate produces at most one onLocationChanged callback.
        locationOption.setOnceLocation(true);
        locationHelper.setLocationListener(this);
    }

    private void saveHouse() {
        // The checks run in order: house name, region, address. The first failure shows a toast
        // and returns before anything is written to the house or the database.
        if (TextUtils.isEmpty(houseNameEdit.getTrimmedString())) {
            ToastUtils.show(getResources().getString(R.string.t_housename_cant_null));
            return;
        }


        // Also rejects the "locating" text that handler case 0 puts in the region field. This
        // stops a save made while a fix is pending from storing that label as the region.
        if (TextUtils.isEmpty(provinceEdit.getText().toString()) || provinceEdit.getText().toString().equals(getResources().getString(R.string.locationing))) {
            ToastUtils.show(getResources().getString(R.string.toast_region_cant_null));
            return;
        }
        if (TextUtils.isEmpty(addressEdit.getTrimmedString())) {
            ToastUtils.show(getResources().getString(R.string.t_address_cant_null));
            return;
        }
        // 内存里
        house.setOwnerName(nameEdit.getTrimmedString());
        house.setContactInformation(phoneEdit.getTrimmedString());
        house.setCityArea(provinceEdit.getText().toString());
        house.setAddress(addressEdit.getTrimmedString());
        house.setHouseName(houseNameEdit.getTrimmedString());
        house.setHouseType(houseTypeEdit.getTrimmedString().toString());

        house.setOwnerOccupation(jobEdit.getTrimmedString());
        house.setCount(peopleEdit.getTrimmedString());
        house.setEatingHabit(eatEdit.getTrimmedString());
        house.setHobby(hobbyEdit.getTrimmedString());
        house.setLivingHabit(habitsEdit.getTrimmedString());
        house.setNote(remarksEdit.getText().toString());

        boolean ret = FileHelpUtils.SaveKYHouse(house, false);
        if (ret) {
            ToastUtils.show(getString(R.string.Saved));
            ContentValues values = new ContentValues();
            values.put("ProjectName", houseNameEdit.getTrimmedString());
            values.put("HouseType", houseTypeEdit.getTrimmedString());
            values.put("Location", addressEdit.getTrimmedString());
            values.put("hasUpload", false);
            String mLocation = provinceEdit.getText().toString();
            // The region text is split into its parts only when it has exactly three. Example:
            // "P-C-D" fills Province P, City C and Region D. Text without "-" or with another part
            // count leaves those columns as they were.
            if (mLocation.contains("-")) {
                String[] pcr = mLocation.split("-");
                if (pcr.length == 3) {
                    values.put("Province", pcr[0]);
                    values.put("City", pcr[1]);
                    values.put("Region", pcr[2]);
                }
            }
            // The database rows are matched on the lower-cased house id. The row for the active
            // user is then read back and posted with the list position, so subscribers receive the
            // updated record; it is null if no row matched.
            DataSupport.updateAll(KYProject.class, values, "houseUUID = ?", houseId.toLowerCase());
            KYProject project = DataSupport.where("UserId = ? and houseUUID = ?", KCLFApplication.context.loadActiveToken().getUserId(), houseId.toLowerCase()).findFirst(KYProject.class);
            EventBus.getDefault().post(new EditHouseInfoEvent(position, project));
        } else {
            // the screen stays open with the user's edits, so the save can be tried again
            ToastUtils.show(getString(R.string.error_save));
            return;
        }

        // Closing is delayed 500 ms after a successful save, which leaves the saved toast time to
        // be seen before the screen disappears.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 500);

    }


    /**
     * Built once on first use and reused on later back presses.
     */
    private void confirmExit() {
        if (exitDialog == null) {
            exitDialog = new SureCancelDialog(this);
            exitDialog.setTitleText(getString(R.string.Reminder));
            exitDialog.setContentText(getString(R.string.has_info_not_input));
            exitDialog.setSureButton(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exitDialog.dismiss();
                    finish();
                }
            }, getString(R.string.sure));
            exitDialog.setCancelButton(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exitDialog.dismiss();
                }
            }, getString(R.string.cancel));
        }

        // The inputs are compared with the values captured at load time. Any difference opens the
        // confirm dialog, whose sure button closes without saving. Only the phone input is
        // compared in trimmed form.
        if (ownerName.equals(nameEdit.getText().toString())
                && contactInfo.equals(phoneEdit.getTrimmedString())
                && cityArea.equals(provinceEdit.getText().toString())
                && address.equals(addressEdit.getText().toString())
                && houseName.equals(houseNameEdit.getText().toString())
                && houseType.equals(houseTypeEdit.getText().toString())
                && ownerOccupation.equals(jobEdit.getText().toString())
                && peopleCount.equals(peopleEdit.getText().toString())
                && eatingHabit.equals(eatEdit.getText().toString())
                && hobby.equals(hobbyEdit.getText().toString())
                && livingHabit.equals(habitsEdit.getText().toString())
                && note.equals(remarksEdit.getText().toString())) {
            finish();
        } else {
            exitDialog.show();
        }
    }


    ///--------------------------------------------------------- 定位相关变量
    private AMapLocationClient locationHelper = null;
    private AMapLocationClientOption locationOption = null;

    /**
     * The options must be applied before startLocation. Message 0 then shows the "locating"
     * placeholder until a fix arrives.
     */
    private void startLocate() {
        locationHelper.setLocationOption(locationOption);
        locationHelper.startLocation();

        Message msg = handler.obtainMessage();
        msg.what = 0;
        handler.sendMessage(msg);
    }

    /**
     * Created when the activity is constructed, so it runs on the main thread. This lets location
     * results from the client's callback safely update the edit fields.
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                    provinceEdit.setText(getString(R.string.locationing));
                }
                break;
                case 1: {
                    AMapLocation location = (AMapLocation) msg.obj;
                    // Writes the region as province, city and district joined by "-", the
                    // three-part shape that saveHouse splits back into columns.
                    provinceEdit.setText(location.getProvince() + "-" + location.getCity() + "-" + location.getDistrict());
                    addressEdit.setText(location.getAddress());
                }
                break;
            }

        }
    };


    @Override
    public void onLocationChanged(AMapLocation loc) {
        // A null location is ignored and leaves the "locating" text in place.
        if (loc != null) {
            Message msg = handler.obtainMessage();
            msg.obj = loc;
            msg.what = 1;
            handler.sendMessage(msg);

        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 6688 is the request code used by pickContact. A cancelled pick or missing data leaves
        // the name and phone inputs unchanged.
        if (requestCode == 6688) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    Uri uri = data.getData();

                    String name = ContactHelper.getInstance().getContactName(this, uri);
                    String number = ContactHelper.getInstance().getPhoneNumber(this, uri);

                    nameEdit.setText(name);
                    phoneEdit.setText(number);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        ViewUtils.isFastDoubleClick(v.getId(), 2000);

        switch (v.getId()) {
            case R.id.iv_house_back:
                confirmExit();
                break;
            case R.id.tv_house_save:
                saveHouse();
                break;
            case R.id.iv_customer_getPhone:
                pickContact();
                break;
            case R.id.iv_customer_getLocal:
                // 6.0以上需要打开GPS并获得定位权限
                if (Build.VERSION.SDK_INT >= 23
                        && (!checkGpsEnabled() || !PermissionUtils.getInstance(this).requestLocationGroupPermissions(110110))) {
                    break;
                }
                startLocate();
                break;
            case R.id.xet_customer_housetype:
                // The wheel opens on roomIndex. Scrolling already updates roomIndex and the field
                // through the listener, the sure button writes the current index again, and cancel
                // only closes the dialog.
                View myView = LayoutInflater.from(this).inflate(R.layout.dialog_wheel, null);
                WheelView wv = (WheelView) myView.findViewById(R.id.wheel_view_wv);
                wv.setOffset(2);
                wv.setItems(Arrays.asList(roomTypes));
                wv.setSeletion(roomIndex);
                wv.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                    @Override
                    public void onItemSelected(int selectedIndex, String item) {
                        roomIndex = selectedIndex;
                        houseTypeEdit.setText(roomTypes[roomIndex]);
                    }
                });
                new AlertDialog.Builder(this)
                        .setTitle(getResources().getString(R.string.msg_choose_house_type))
                        .setView(myView)
                        .setPositiveButton(getResources().getString(R.string.sure), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                houseTypeEdit.setText(roomTypes[roomIndex]);
                            }
                        })
                        .setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .show();
                break;
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            // Only the first grant result is checked. A grant starts locating; a denial shows a
            // warning.
            case 110110:// 定位相关的权限请求
            {
                if ((grantResults.length > 0)
                        && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    startLocate();
                } else {
                    ToastUtils.showWarning(getString(R.string.t_location));
                }
            }
            break;
            // On a grant the contact picker is opened again; a denial shows a warning.
            case 120120:// 通讯录相关的权限请求
            {
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    pickContact();
                } else {
                    ToastUtils.showWarning(getString(R.string.t_contacts));
                }
            }
            break;
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }


    /**
     * Opens a picker over phone-number entries, whose result comes back to onActivityResult under
     * code 6688. If launching fails, for example when no app handles the pick, the exception is
     * printed and nothing else happens.
     */
    public void pickContact() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setType("vnd.android.cursor.dir/phone_v2");
        try {
            startActivityForResult(intent, 6688);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private View inflateView(int resId) {
        return LayoutInflater.from(this).inflate(resId, null);
    }


    // viewpager的adapter
    private class HouseInfoPagerAdapter extends PagerAdapter {

        //销毁一个page
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view. The instance stays in pages and is added again by
            // instantiateItem.
            container.removeView(pages.get(position));
        }

        // 返回一个对象，这个对象表明了PagerAdapter适配器选择哪个对象放在当前的ViewPager中
        // 创建一个page，将该page添加到container当中，并返回改page
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The page view itself is returned as the key object, which isViewFromObject relies
            // on.
            container.addView(pages.get(position));
            return pages.get(position);
        }

        // page的数量
        @Override
        public int getCount() {
            // Always 2, since initView adds exactly two pages.
            return pages.size();
        }

        // 判断是否由对象生成界面
        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity check, because each page's key is its own view.
            return view == object;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Indexes pageTitles with the page position, so titles and pages must keep the same
            // order and length.
            return pageTitles[position];
        }
    }

}
