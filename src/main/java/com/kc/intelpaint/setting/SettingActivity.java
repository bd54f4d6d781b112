/*
 * Presents the settings screen. Boolean switches write straight through to SettingSPInfo, while
 * wall width, floor height and precision are chosen in a full-screen popup. Opening a popup
 * records its kind in popupType and clears pendingValue; preset rows and the custom input stage a
 * string in pendingValue. Confirming validates any custom number, dismisses the popup and passes
 * pendingValue to the matching SettingSPInfo setter through applyPendingValue. setData reloads
 * every label and switch from SettingSPInfo on each resume and after a successful change. Other
 * rows open the about screen, start a guided drawing session, or delete the current user's cached
 * files.
 */
package com.kc.intelpaint.setting;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.kc.intelpaint.KCLFApplication;
import com.kc.intelpaint.draw.graph.DrawActivity;
import com.kc.intelpaint.houselist.bean.MsgEvent;
import com.kc.intelpaint.mp.R;
import com.kc.intelpaint.utils.FileHelpUtils;
import com.kc.intelpaint.utils.SettingSPInfo;

import java.io.File;

import app.draw.tool.DrawConstants;

import app.geometry.GeometryUtils;

import app.draw.dialogs.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import com.umeng.analytics.MobclickAgent;

/**
 * 设置界面
 */
public class SettingActivity extends AppCompatActivity implements View.OnClickListener {
    private Toolbar toolbar;
    private TextView toolbarTitle, widthText, heightText, precisionText, versionText;
    private RelativeLayout markLayout, colorLayout, widthLayout, heightLayout, precisionLayout, aboutLayout, newGuideLayout,
            wallThicknessLayout, floorLayout, gridlineLayout, pixiesLayout, clearCacheLayout;
    private Switch markSwitch, wallThicknessSwitch, pixiesSwitch, floorSwitch, gridlineSwitch;
    private String versionName;
    /**
     * The popup currently or last shown; it is replaced on every showPopup call and closed through
     * dismissPopup.
     */
    private PopupWindow popupWindow;
    /**
     * One listener per popup, shared by its buttons and rows so every tap knows which popup kind
     * is open.
     */
    private PopupListener popupListener;
    private Context context;

    /**
     * Which popup is open, holding one of the four codes below. selectPreset and applyPendingValue
     * branch on it, and the confirm check uses it to pick the range rule.
     */
    int popupType;
    /**
     * The four codes only need to differ from each other; every branch compares them with ==.
     */
    private int colorCode = 1001;
    int wallCode = 1002;
    int heightCode = 1003;
    int precisionCode = 1004;

    /**
     * A value staged by a preset tap or the custom input and written only when the user confirms;
     * null means there is nothing to save.
     */
    String pendingValue;

    /**
     * Read from the "showNewguide" intent extra; its only effect on this screen is showing or
     * hiding the clear-cache row.
     */
    private boolean newGuideShown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Kept for the analytics calls in onCreate, onResume and onPause.
        context= this;
        MobclickAgent.setDebugMode(false);
        MobclickAgent.setScenarioType(context, MobclickAgent.EScenarioType.E_UM_NORMAL);
        // Defaults to false, so the clear-cache row stays hidden unless the caller passes the
        // extra as true.
        newGuideShown = getIntent().getBooleanExtra("showNewguide", false);
        initView();
        bindListeners();
    }

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText(getString(R.string.setting));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.graphicinterface_icon_save);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        markLayout = (RelativeLayout) findViewById(R.id.rl_setting_mark);
        colorLayout = (RelativeLayout) findViewById(R.id.rl_setting_color);
        widthLayout = (RelativeLayout) findViewById(R.id.rl_setting_width);
        heightLayout = (RelativeLayout) findViewById(R.id.rl_setting_height);
        precisionLayout = (RelativeLayout) findViewById(R.id.rl_setting_precision);
        aboutLayout = (RelativeLayout) findViewById(R.id.rl_setting_about);
        wallThicknessLayout= findViewById(R.id.rl_setting_wallthickness);
        floorLayout= findViewById(R.id.rl_setting_floor);
        gridlineLayout= findViewById(R.id.rl_setting_gridline);
        pixiesLayout= findViewById(R.id.rl_setting_pixies);
        newGuideLayout = (RelativeLayout) findViewById(R.id.rl_setting_newguide);
        clearCacheLayout = (RelativeLayout) findViewById(R.id.rl_setting_clear_cache);
        widthText = (TextView) findViewById(R.id.tv_setting_width);
        heightText = (TextView) findViewById(R.id.tv_setting_height);
        precisionText = (TextView) findViewById(R.id.tv_setting_precision);
        versionText = (TextView) findViewById(R.id.tv_setting_version);
        markSwitch = (Switch) findViewById(R.id.sw_setting_mark);
        wallThicknessSwitch= findViewById(R.id.sw_setting_wallthickness);
        floorSwitch= findViewById(R.id.sw_setting_floor);
        gridlineSwitch= findViewById(R.id.sw_setting_gridline);
        pixiesSwitch= findViewById(R.id.sw_setting_pixies);
        if (newGuideShown) {
            clearCacheLayout.setVisibility(View.VISIBLE);
        } else {
            clearCacheLayout.setVisibility(View.GONE);
        }
    }

    private void bindListeners() {
        markSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each switch stores its new state at once; boolean settings have no confirm step.
                SettingSPInfo.setShowMark(isChecked);
            }
        });
        wallThicknessSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SettingSPInfo.setShowWallThickness(isChecked);
            }
        });
        pixiesSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // After storing, the application object is told to refresh, so the change reaches
                // beyond this screen.
                SettingSPInfo.setShowPixies(isChecked);
                KCLFApplication.context.updatePixiesState();
            }
        });
        floorSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SettingSPInfo.setShowFloor(isChecked);
            }
        });
        gridlineSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SettingSPInfo.setShowGridLine(isChecked);
            }
        });
        // Taps on whole rows go to onClick. For switch rows this flips the switch, which then
        // fires the matching listener above.
        markLayout.setOnClickListener(this);
        colorLayout.setOnClickListener(this);
        widthLayout.setOnClickListener(this);
        heightLayout.setOnClickListener(this);
        precisionLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        wallThicknessLayout.setOnClickListener(this);
        floorLayout.setOnClickListener(this);
        gridlineLayout.setOnClickListener(this);
        pixiesLayout.setOnClickListener(this);
        newGuideLayout.setOnClickListener(this);
        clearCacheLayout.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posted on every resume, including the return from the about screen.
        EventBus.getDefault().post(new MsgEvent(1));
        // Reloads from storage each time the screen comes back, so values changed elsewhere show
        // up here.
        setData();
        // pageTitle is an instance field initialised before onCreate runs, so it already holds its
        // value here although it is declared further down.
        MobclickAgent.onPageStart(pageTitle);
        MobclickAgent.onResume(context);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageTitle);
        MobclickAgent.onPause(context);
    }

    /**
     * The same label goes to onPageStart and onPageEnd so the two calls pair up.
     */
    private String pageTitle = "设置";

    /**
     * Not private because the popup listener calls it after a saved change.
     */
    final void setData() {
        try {
            // The try covers only the version lookup. If it fails, the exception is printed and
            // the fields below are still filled.
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            versionText.setText("V" + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The stored height is a string. 2800 is the fallback handed to parseFloatOrDefault, and
        // the result is divided by DrawConstants.referenceLength before formatting. Wall width
        // below follows the same pattern with 120.
        final float heightValue = GeometryUtils.parseFloatOrDefault(SettingSPInfo.getFloorHeight(), 2800) / DrawConstants.referenceLength;
        heightText.setText(GeometryUtils.formatLengthValue(heightValue, true));

        final float wallThicknessValue = GeometryUtils.parseFloatOrDefault(SettingSPInfo.getWallWidth(), 120) / DrawConstants.referenceLength;
        widthText.setText(GeometryUtils.formatLengthValue(wallThicknessValue, true));
        precisionText.setText(SettingSPInfo.getPrecision() + "");
        // setChecked notifies the listeners from bindListeners only when the state really changes.
        // A stored value that differs from a switch's current state is therefore written back
        // once, and the pixies switch also calls updatePixiesState.
        markSwitch.setChecked(SettingSPInfo.isShowMark());
        wallThicknessSwitch.setChecked(SettingSPInfo.isShowWallThickness());
        floorSwitch.setChecked(SettingSPInfo.isShowFloor());
        gridlineSwitch.setChecked(SettingSPInfo.isShowGridLine());
        pixiesSwitch.setChecked(SettingSPInfo.isShowPixies());
    }

    @Override
    public void onClick(View v) {
        // Switch rows flip their switch, value rows open the matching popup, and the remaining
        // rows navigate or act directly.
        switch (v.getId()) {
            case R.id.rl_setting_mark:
                // Flipping the switch instead of calling SettingSPInfo here keeps the switch and
                // the stored value in step through its listener.
                markSwitch.setChecked(!markSwitch.isChecked());
                break;
            case R.id.rl_setting_color:
                showPopup(colorCode);
                break;
            case R.id.rl_setting_width:
                showPopup(wallCode);
                break;
            case R.id.rl_setting_height:
                showPopup(heightCode);
                break;
            case R.id.rl_setting_precision:
                showPopup(precisionCode);
                break;
            case R.id.rl_setting_about:
                startActivity(new Intent(this, AboutActivity.class));
                break;
            case R.id.rl_setting_wallthickness:
                wallThicknessSwitch.setChecked(!wallThicknessSwitch.isChecked());
                break;
            case R.id.rl_setting_floor:
                floorSwitch.setChecked(!floorSwitch.isChecked());
                break;
            case R.id.rl_setting_gridline:
                gridlineSwitch.setChecked(!gridlineSwitch.isChecked());
                break;
            case R.id.rl_setting_pixies:
                pixiesSwitch.setChecked(!pixiesSwitch.isChecked());
                break;
            case R.id.rl_setting_newguide: // 新手引导
                // Turns the guide on and pixies off before launching, so the drawing screen starts
                // in guide mode.
                SettingSPInfo.setShowGuide(true);
                SettingSPInfo.setShowPixies(false);
                KCLFApplication.context.updatePixiesState();

                // Starts a new house with a fixed sample name, type and location. This screen is
                // then finished, so going back from drawing does not return to settings.
                Intent intent = new Intent(this, DrawActivity.class);
                intent.putExtra("creatType", "creatNewHouse");
                intent.putExtra("cityArea", "广东省-广州市-黄埔区");
                intent.putExtra("address", "示例园区");
                intent.putExtra("houseName", getString(R.string.set_newguide));
                intent.putExtra("houseType", getString(R.string.room_two));
                startActivity(intent);
                finish();
                break;
            case R.id.rl_setting_clear_cache:
                // Files are deleted only after the user confirms in this dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getString(R.string.warning));
                builder.setMessage(getString(R.string.clear_warning));
                builder.setPositiveButton(getString(R.string.clear_delete), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The directory is the app root, then KYSOFT, then the logged-in user's
                        // phone number, so only that user's folder is cleared.
                        String dirPath = FileHelpUtils.getRootPath().getPath() + File.separator + "KYSOFT" + File.separator + KCLFApplication.context.loadUserInfo().PhoneNum;
                        File dir = new File(dirPath);
                        // If the folder does not exist, nothing is deleted and no toast is shown.
                        if (dir.exists()) {
                            if (FileHelpUtils.delAllFile(dirPath)) {
                                // After a successful delete, MsgEvent(6) is posted on the bus and
                                // the folder is recreated empty for later writes.
                                EventBus.getDefault().post(new MsgEvent(6));
                                dir.mkdirs();
                                ToastUtils.show(getString(R.string.success_clear));
                            } else {
                                ToastUtils.show(getString(R.string.error_clear));
                            }
                        }
                    }
                });
                // Cancel does nothing beyond the dialog closing itself.
                builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.show();
                break;
            default:
                break;
        }
    }


    /**
     * Builds and shows a full-screen popup for one setting kind. The listener created here is
     * bound to this popup's views, and the currently stored value decides which tick icon starts
     * visible.
     */
    private void showPopup(int type) {
        this.popupType = type;
        // Clearing the staged value means confirming without touching any row saves nothing.
        this.pendingValue = null;
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_setting, null);
        EditText customInput = (EditText) contentView.findViewById(R.id.et_pop_setting_custom);
        // The custom input starts hidden and appears only after the fourth row is chosen for wall
        // width or height.
        customInput.setVisibility(View.GONE);
        TextView title = (TextView) contentView.findViewById(R.id.tv_pop_setting_title);
        TextView cancel = (TextView) contentView.findViewById(R.id.tv_pop_setting_cancel);
        TextView sure = (TextView) contentView.findViewById(R.id.tv_pop_setting_sure);
        RelativeLayout item1Layout = (RelativeLayout) contentView.findViewById(R.id.rl_pop_setting_item1);
        RelativeLayout item2Layout = (RelativeLayout) contentView.findViewById(R.id.rl_pop_setting_item2);
        RelativeLayout item3Layout = (RelativeLayout) contentView.findViewById(R.id.rl_pop_setting_item3);
        RelativeLayout item4Layout = (RelativeLayout) contentView.findViewById(R.id.rl_pop_setting_item4);
        TextView item1Text = (TextView) contentView.findViewById(R.id.tv_pop_setting_item1);
        TextView item2Text = (TextView) contentView.findViewById(R.id.tv_pop_setting_item2);
        TextView item3Text = (TextView) contentView.findViewById(R.id.tv_pop_setting_item3);
        TextView item4Text = (TextView) contentView.findViewById(R.id.tv_pop_setting_item4);
        ImageView select1 = (ImageView) contentView.findViewById(R.id.iv_pop_setting_select1);
        ImageView select2 = (ImageView) contentView.findViewById(R.id.iv_pop_setting_select2);
        ImageView select3 = (ImageView) contentView.findViewById(R.id.iv_pop_setting_select3);
        ImageView select4 = (ImageView) contentView.findViewById(R.id.iv_pop_setting_select4);
        ImageView[] selectIcons = {select1, select2, select3, select4};
        // One listener handles cancel, confirm and all four rows.
        this.popupListener = new PopupClickListener(this, customInput, selectIcons, item4Text, type);
        cancel.setOnClickListener(this.popupListener);
        sure.setOnClickListener(this.popupListener);
        item1Layout.setOnClickListener(this.popupListener);
        item2Layout.setOnClickListener(this.popupListener);
        item3Layout.setOnClickListener(this.popupListener);
        item4Layout.setOnClickListener(this.popupListener);

        // For the colour code no title, items or selection are set, so the popup appears as
        // inflated. Confirming it never saves, because applyPendingValue returns false for this
        // kind.
        if (type == this.colorCode) {

        } else if (type == wallCode) {       // 墙宽
            title.setText(getString(R.string.Outside_wall_thickness));
            item1Text.setText(GeometryUtils.formatLengthValue(0.12f, true));
            item2Text.setText(GeometryUtils.formatLengthValue(0.13f, true));
            item3Text.setText(GeometryUtils.formatLengthValue(0.15f, true));
            item4Text.setText(getString(R.string.set_custom));
            item4Text.setTextColor(getResources().getColor(R.color.pop_textselect));
            // Matching is on the stored string: "120" ticks row 1, while any other width outside
            // the presets, for example a custom "200", ticks row 4.
            if ("120".equals(SettingSPInfo.getWallWidth())) {
                highlightOption(selectIcons, 0);
            } else if ("130".equals(SettingSPInfo.getWallWidth())) {
                highlightOption(selectIcons, 1);
            } else if ("150".equals(SettingSPInfo.getWallWidth())) {
                highlightOption(selectIcons, 2);
            } else {
                highlightOption(selectIcons, 3);
            }
        } else if (type == heightCode) {     // 层高
            title.setText(getString(R.string.Ceiling_height));
            item1Text.setText(GeometryUtils.formatLengthValue(2.5f, true));
            item2Text.setText(GeometryUtils.formatLengthValue(2.8f, true));
            item3Text.setText(GeometryUtils.formatLengthValue(3.0f, true));
            item4Text.setText(R.string.set_custom);
            item4Text.setTextColor(getResources().getColor(R.color.pop_textselect));
            // Height follows the same rule: "2800" ticks row 2, and anything outside the three
            // presets ticks the custom row.
            if ("2500".equals(SettingSPInfo.getFloorHeight())) {
                highlightOption(selectIcons, 0);
            } else if ("2800".equals(SettingSPInfo.getFloorHeight())) {
                highlightOption(selectIcons, 1);
            } else if ("3000".equals(SettingSPInfo.getFloorHeight())) {
                highlightOption(selectIcons, 2);
            } else {
                highlightOption(selectIcons, 3);
            }
        } else if (type == precisionCode) { // 测量精度
            title.setText(getString(R.string.Accuracy));
            item1Text.setText(DrawConstants.inchLabel);
            item2Text.setText(DrawConstants.footLabel);
            item3Text.setText(DrawConstants.footInchLabel);
            // For precision the fourth row is the millimetre preset, not a custom entry.
            item4Text.setText(DrawConstants.unitMm);
            if (DrawConstants.inchLabel.equals(SettingSPInfo.getPrecision())) {
                highlightOption(selectIcons, 0);
            } else if (DrawConstants.footLabel.equals(SettingSPInfo.getPrecision())) {
                highlightOption(selectIcons, 1);
            } else if (DrawConstants.footInchLabel.equals(SettingSPInfo.getPrecision())) {
                highlightOption(selectIcons, 2);
            } else if (DrawConstants.unitMm.equals(SettingSPInfo.getPrecision())) {
                // An unrecognised stored precision also ticks row 4, the same row as the
                // millimetre preset.
                highlightOption(selectIcons, 3);
            } else {
                highlightOption(selectIcons, 3);
            }
        }

        popupWindow = new PopupWindow(contentView);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // PopupWindow needs a background for outside touches to dismiss it on older platform
        // versions. Together with outside-touchable and focusable, this lets taps outside and the
        // back key close the popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // Anchored at the centre of the decor view; with match-parent size it covers the whole
        // window.
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * @Description 高亮选中的设置选项
     */
    final void highlightOption(ImageView[] selects, int id) {
        // Shows only the icon at index id and hides the rest. INVISIBLE keeps their space so the
        // rows don't shift, and an id outside 0..3 hides them all.
        for (int i = 0; i < selects.length; i++) {
            if (i == id) {
                selects[i].setVisibility(View.VISIBLE);
            } else {
                selects[i].setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Copies the custom input into the activity's pendingValue as the user types.
     */
    private static class PopupInputWatcher implements TextWatcher {
        final PopupClickListener listener;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Reads from the listener's input field rather than the Editable argument; the watcher
            // is attached to that same field, so both hold the same text.
            String input = this.listener.customInput.getText().toString();
            // An empty field clears pendingValue, so clearing the text after typing "200" leaves
            // nothing staged.
            if (input.length() > 0) {
                this.listener.activity.pendingValue = input;
            } else {
                this.listener.activity.pendingValue = null;
            }
        }

        PopupInputWatcher(PopupClickListener listener) {
            this.listener = listener;
        }
    }

    /**
     * A static nested class that extends the inner PopupListener, so it holds the activity and the
     * popup's views as explicit fields.
     */
    private static class PopupClickListener extends PopupListener {
        final SettingActivity activity;
        final EditText customInput;
        final ImageView[] selectIcons;
        final TextView customItem;
        /**
         * The popup kind captured at creation; it is compared with precisionCode to decide what
         * the fourth row does.
         */
        final int type;

        public void onClick(View v) {
            switch (v.getId()) {
                // Cancel closes the popup and leaves pendingValue staged but unsaved; the next
                // showPopup clears it.
                case R.id.tv_pop_setting_cancel:
                    this.activity.dismissPopup();
                    return;
                case R.id.tv_pop_setting_sure:      // 确认
                    try {
                        // The range check runs only while the custom field is on screen; preset
                        // choices are not checked.
                        if (this.customInput.isShown()) {
                            String value = this.customInput.getText().toString();
                            if (value.length() > 0) {
                                // A non-integer such as "12.5" or "abc" throws
                                // NumberFormatException, which the catch below turns into the
                                // error toast while keeping the popup open.
                                int storeValue = Integer.valueOf(value);
                                // Wall width must lie in 120..500 inclusive. "100" or "600" shows
                                // the range toast and keeps the popup open; "250" passes.
                                if ((storeValue < 120 || storeValue > 500) && this.activity.popupType == this.activity.wallCode) {
                                    ToastUtils.show(this.activity.getString(R.string.t_wall_side_value));
                                    return;
                                } else if (storeValue < 1000 && this.activity.popupType == this.activity.heightCode) {
                                    ToastUtils.show(this.activity.getString(R.string.t_ceiling_height_mini));
                                    return;
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.show(this.activity.getString(R.string.t_cus_value_error));
                        return;
                    }
                    // The popup closes before saving, so a null pending value closes it without
                    // any toast.
                    this.activity.dismissPopup();
                    // On success the staged value is cleared and setData redraws the labels from
                    // storage.
                    if (this.activity.applyPendingValue()) {
                        this.activity.pendingValue = null;
                        this.activity.setData();
                        ToastUtils.show(this.activity.getString(R.string.t_change_done));
                        return;
                    }
                    return;
                case R.id.rl_pop_setting_item1:     // 选择1
                    // Each preset row stages its value, moves the tick, hides the custom input and
                    // shows the fourth row's label again.
                    this.activity.selectPreset(1);
                    this.activity.highlightOption(this.selectIcons, 0);
                    this.customInput.setVisibility(View.INVISIBLE);
                    this.customItem.setVisibility(View.VISIBLE);
                    return;
                case R.id.rl_pop_setting_item2:     //2
                    this.activity.selectPreset(2);
                    this.activity.highlightOption(this.selectIcons, 1);
                    this.customInput.setVisibility(View.INVISIBLE);
                    this.customItem.setVisibility(View.VISIBLE);
                    return;
                case R.id.rl_pop_setting_item3:     //3
                    this.activity.selectPreset(3);
                    this.activity.highlightOption(this.selectIcons, 2);
                    this.customInput.setVisibility(View.INVISIBLE);
                    this.customItem.setVisibility(View.VISIBLE);
                    return;
                case R.id.rl_pop_setting_item4:     //4 自定义
                    // For precision the fourth row is a fixed preset, so it behaves like rows 1 to
                    // 3.
                    if (this.type == this.activity.precisionCode) {
                        this.activity.selectPreset(4);
                        this.activity.highlightOption(this.selectIcons, 3);
                        this.customInput.setVisibility(View.INVISIBLE);
                        this.customItem.setVisibility(View.VISIBLE);
                        return;
                    }
                    // For wall width and height, the fourth row's label is hidden and the input
                    // shown in its place. A new watcher is attached on each tap.
                    this.customItem.setVisibility(View.INVISIBLE);
                    this.activity.highlightOption(this.selectIcons, 3);
                    this.customInput.setVisibility(View.VISIBLE);
                    this.activity.pendingValue = this.customInput.length() > 0 ? this.customInput.getText().toString() : null;
                    this.customInput.addTextChangedListener(new PopupInputWatcher(this));
                    this.activity.onCustomSelected();
                    return;
                default:
                    return;
            }
        }

        PopupClickListener(SettingActivity activity, EditText customInput, ImageView[] selects, TextView item4, int type) {
            // PopupListener is a non-static inner class, so this static subclass must name its
            // enclosing SettingActivity when calling the superclass constructor.
            activity.super();
            this.activity = activity;
            this.customInput = customInput;
            this.selectIcons = selects;
            this.customItem = item4;
            this.type = type;
        }
    }

    /**
     * Does nothing when no popup was created or it is already closed.
     */
    final void dismissPopup() {
        if (this.popupWindow != null && this.popupWindow.isShowing()) {
            this.popupWindow.dismiss();
        }
    }

    /**
     * Passes pendingValue to the SettingSPInfo setter for the open popup kind and returns that
     * setter's result. A null pending value or the colour kind returns false without writing.
     */
    final boolean applyPendingValue() {
        if (this.pendingValue == null) {
            return false;
        }
        if (this.popupType == this.colorCode) {
            return false;
        }
        if (this.popupType == this.wallCode) {
            return SettingSPInfo.setWallWidth(this.pendingValue);
        }
        if (this.popupType == this.heightCode) {
            return SettingSPInfo.setFloorHeight(this.pendingValue);
        }
        if (this.popupType == this.precisionCode) {
            return SettingSPInfo.setPrecision(this.pendingValue);
        }
        return false;
    }

    /**
     * Maps a preset row number to a stored string for the open popup kind. Wall width and height
     * have presets only for rows 1 to 3, so 4 or any other number leaves pendingValue untouched.
     * Example: in the height popup, row 2 stages "2800", the same string showPopup matches to tick
     * row 2.
     */
    final void selectPreset(int id) {
        if (this.popupType == this.colorCode) {
            return;
        }
        if (this.popupType == this.wallCode) {
            switch (id) {
                case 1:
                    this.pendingValue = "120";
                    return;
                case 2:
                    this.pendingValue = "130";
                    return;
                case 3:
                    this.pendingValue = "150";
                    return;
                default:
                    return;
            }
        } else if (this.popupType == this.heightCode) {
            switch (id) {
                case 1:
                    this.pendingValue = "2500";
                    return;
                case 2:
                    this.pendingValue = "2800";
                    return;
                case 3:
                    this.pendingValue = "3000";
                    return;
                default:
                    return;
            }
        } else if (this.popupType == this.precisionCode) {
            switch (id) {
                case 1:
                    this.pendingValue = DrawConstants.inchLabel;
                    return;
                case 2:
                    this.pendingValue = DrawConstants.footLabel;
                    return;
                case 3:
                    this.pendingValue = DrawConstants.footInchLabel;
                    return;
                case 4:
                    this.pendingValue = DrawConstants.unitMm;
                    return;
                default:
                    return;
            }
        }
    }

    final void onCustomSelected() {

    }

    /**
     * An abstract base with no members. Because it is an inner class, every subclass needs an
     * enclosing SettingActivity instance.
     */
    public abstract class PopupListener implements View.OnClickListener {
    }
}
