/*
 * Lets the user choose which parts of a house project to export (CAD drawings, a PDF, edited
 * photos and a customer-info text file), shows a lock on each part the current activation token
 * does not cover, then zips the chosen unlocked parts and opens a share chooser. onCreate loads
 * the project and card type, and each onResume refreshes activation, which in turn recomputes the
 * locks and the export button. With PDF selected, exportPdf asks the server for a PDF URL, handler
 * message 1 downloads it through uploadFile, message 2 schedules message 3, and message 3 runs
 * packAndShare; without PDF, packAndShare runs at once. The selected state of the four rows and
 * the visibility of the four lock icons are the shared state that every step reads. When the
 * chooser returns, the zip is deleted and PDF or CAD usage is reported to the server.
 */
package com.kc.intelpaint.personal_info;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.kc.intelpaint.KCLFApplication;
import com.kc.intelpaint.customerview.base.BaseActivity;
import com.kc.intelpaint.draw.bean.KYHouse;
import com.kc.intelpaint.houselist.CommenWebActivity;
import com.kc.intelpaint.houselist.bean.KYProject;
import com.kc.intelpaint.houselist.bean.MsgEvent;
import com.kc.intelpaint.http.HttpManager;
import com.kc.intelpaint.http.HttpSubscriberCallBack;
import com.kc.intelpaint.mp.R;
import com.kc.intelpaint.utils.FileHelpUtils;
import com.kc.intelpaint.utils.L;
import com.kc.intelpaint.utils.MeasureRoomLogger;
import com.kc.intelpaint.utils.PermissionUtils;
import com.youth.banner.WeakHandler;

import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.WeakHashMap;

import app.config.ApiEndpoints;
import app.dialog.PercentProgressDialog;
import app.draw.dialogs.ToastUtils;
import app.update.ApkUpdater;
import app.update.DownloadListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.litepal.crud.DataSupport;

/**
 * The activity is its own click listener, so one onClick switch handles the four selector rows and
 * the export button.
 */
public class ExportActivity extends BaseActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private TextView toolbarTitle;

    /**
     * The isSelected() state of these rows is the only record of the user's choice; startExport,
     * packAndShare, the handler and onActivityResult all read it.
     */
    private RelativeLayout selectCadLayout; //选择輸出cad的布局
    private RelativeLayout selectPdfLayout; //选择输出pdf的布局
    private RelativeLayout selectPhotoLayout; //选择输出照片的布局
    private RelativeLayout selectInfoLayout; //选择输出客户信息

    /**
     * Each text view's selected state is kept equal to its row's state by onClick.
     */
    private TextView cadText; //"CAD"文字
    private TextView pdfText; //"PDF"文字
    private TextView photoText; //"照片"文字
    private TextView infoText; //"客户信息"文字

    /**
     * A VISIBLE lock means that part is not covered: updateExportButton reads getVisibility(), and
     * packAndShare skips a part whose lock isShown().
     */
    private ImageView cadLockIcon; //CAD输出的锁
    private ImageView pdfLockIcon;//pdf输出时显示的锁
    private ImageView photoLockIcon;//照片输出时的小锁
    private ImageView infoLockIcon;//客户信息导出的小锁

    private Button exportButton; //输出按钮


    private PopupWindow popupWindow;

    /**
     * Set by uploadFile on a successful download (pdfPending for type 1, cadPending for type 2)
     * and cleared by handler messages 2 and 0; message 2 only moves on to packing while one of
     * them is true.
     */
    boolean cadPending;
    boolean pdfPending;

    /**
     * Non-cancelable percent dialog: 10 in startExport, plus 10 on handler messages 1 and 4, and
     * 100 before packing.
     */
    private PercentProgressDialog progressDialog;
    /**
     * English button text; onClick compares the button's text against this exact value to choose
     * between the pricing page and export, so it must match what updateExportButton passes to
     * setButtonStyle.
     */
    private String purchaseLabel = "Purchase the unlocked data";


    /**
     * Set in packAndShare: resPath is the staging folder, zipPath the archive that is shared,
     * qqSharePath a second archive path; the last two are kept so onResume and onActivityResult
     * can delete the files.
     */
    private String resPath = "";
    private String zipPath = "";
    private String qqSharePath = "";
    /**
     * Set when an export is started from the permission result, so the resume that follows keeps
     * the archive just built for the chooser.
     */
    private boolean keepArchivesOnResume;
    /**
     * English counterpart of the pack-and-export string, passed by updateExportButton for
     * non-Chinese locales.
     */
    private String packLabel="Pack and export";

    /**
     * Parsed from the token's card category in loadProject; updateLockIcons switches on it, and it
     * stays -1 until then.
     */
    int cardType = -1;

    /**
     * Taken from the "model" intent extra and replaced by the stored row when one exists;
     * loadProject falls back to an empty KYProject on any failure.
     */
    KYProject project;
    /**
     * Background network and download callbacks post numbered messages here instead of touching
     * views: 0 failure, 1 PDF URL received, 2 download finished, 3 pack and share, 4 progress
     * only.
     */
    private WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            switch (msg.what) {
                case 1:
                    if (progressDialog.isShowing()) {
                        progressDialog.setPercent(progressDialog.getProgressBar().getProgress() + 10);
                    }
                    // Local target for the downloaded PDF, built from the user's phone number and
                    // the house UUID with the "pdf" extension.
                    String filePath = FileHelpUtils.getFilePath(KCLFApplication.context.loadUserInfo().PhoneNum, project.getHouseUUID().toUpperCase(), project.getHouseUUID().toUpperCase(), "pdf");

                    String url = (String) msg.obj;
                    // The download starts only while the PDF row is still selected; type 1 makes
                    // uploadFile mark it as the PDF.
                    if (selectPdfLayout.isSelected()) {
                        uploadFile(filePath, url, 1);
                    }
                    break;
                case 2:
                    // Packing starts once a download has finished and either PDF is not selected
                    // or the PDF itself is done. Example: PDF selected, download succeeds,
                    // pdfPending becomes true, so the bar is set to 100 and both flags are
                    // cleared.
                    if (pdfPending || cadPending) {
                        if (!selectPdfLayout.isSelected() || pdfPending) {
                            if (progressDialog.isShowing()) {
                                progressDialog.setPercent(100);
                            }
                            pdfPending = false;
                            cadPending = false;
                            // The 500 ms delay before message 3 lets the full bar show before
                            // packAndShare runs on this same thread.
                            handler.sendEmptyMessageDelayed(3, 500);
                        }
                    }
                    break;
                case 3:
                    packAndShare();
                    break;
                case 4:
                    if (progressDialog.isShowing()) {
                        progressDialog.setPercent(progressDialog.getProgressBar().getProgress() + 10);
                    }
                    String cadUrl = (String) msg.obj;
                    break;
                // Any failure in the PDF path ends here: the flags are reset so a later export
                // starts fresh, the dialog closes, and the wait popup is shown.
                case 0:
                    pdfPending = false;
                    cadPending = false;
                    progressDialog.cancel();
                    showWaitPopup();
                    break;
            }

            return true;
        }
    });

    /**
     * Registers the callback before calling requestActivation, so an early response still reaches
     * it. On success the locks and the button are recomputed on the UI thread; failure and
     * rejection only dismiss the loading view that the caller showed.
     */
    private synchronized void refreshActivation() {

        KCLFApplication.context.setListener(new KCLFApplication.ActivationCallback() {
            @Override
            public void onActivated(String response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        updateLockIcons();
                        updateExportButton();
                    }
                });
            }

            @Override
            public void onError() {
                dismissLoading();
            }

            @Override
            public void onInvalidResponse() {
                dismissLoading();
            }
        });

        KCLFApplication.context.requestActivation();
    }

    /**
     * The early return keeps repeated failures from stacking popups. The popup fills the window
     * and closes from its own button or from a touch outside.
     */
    private void showWaitPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            return;
        }
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_export_wait_make, null);
        Button iKownButton = (Button) contentView.findViewById(R.id.pop_export_wait_make_i_know);
        popupWindow = new PopupWindow(contentView);
        iKownButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        popupWindow.setWidth(ActionBar.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ActionBar.LayoutParams.MATCH_PARENT);
        // A background drawable is set so that outside touches and the back key dismiss the popup
        // on older Android versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setClippingEnabled(false);
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * Reports an export to the server with Token, IMEI, Type and the house UUID as Id;
     * onActivityResult passes 2 for PDF and 3 for CAD. When State is "1", activation is refreshed
     * so the download quotas and locks are reloaded. The server's Msg is always shown as a toast.
     */
    private void updateExportPermission(int Type) {
        //更新后台权限
        WeakHashMap hashMap = new WeakHashMap();
        hashMap.put("Token", KCLFApplication.context.getToken());
        hashMap.put("IMEI", KCLFApplication.context.getImei());
        hashMap.put("Type", Type + "");
        hashMap.put("Id", project.getHouseUUID());
        MeasureRoomLogger.d("Token", "Token = " + KCLFApplication.context.getToken());
        MeasureRoomLogger.d("IMEI", "IMEI = " + KCLFApplication.context.getImei());
        MeasureRoomLogger.d("Type", "Type = " + Type);

        // The request runs on the scheduler given to subscribeOn and delivers its result on the one
        // given to observeOn, as the existing comments note.
        HttpManager.getInstance()
                .getHttpService()
                .onUpdateProjectPermission(ApiEndpoints.updatePermissionUrl, hashMap)
                .subscribeOn(Schedulers.io())  //请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread())  //结果在主线程执行
                .subscribe(new HttpSubscriberCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        MeasureRoomLogger.json("updateExport", s);
                        JSONObject jsonObject = com.alibaba.fastjson.JSON.parseObject(s);
                        String state = jsonObject.getString("State");
                        String msg = jsonObject.getString("Msg");


                        // State arrives as a string, so it is compared with "1" rather than
                        // parsed.
                        if (state.equals("1")) {
                            //重新refresh体验
                            refreshActivation();
                        }
                        ToastUtils.showText(msg);


                    }

                    @Override
                    public void onFailure(Throwable e, boolean errorNetWork) {
                        // errorNetWork separates a missing connection, shown with the localized
                        // no-network text, from other errors, shown with the exception message.
                        if (errorNetWork) {
                            Log.e("GET_PROJECT", "网络错误");
                            ToastUtils.showError(getString(R.string.error_not_net));

                        } else {
                            Log.e("GET_PROJECT", e.toString());
                            ToastUtils.showError(e.getMessage());
                        }
                    }
                });
    }


    /**
     * Must run after setContentView. The progress dialog cannot be cancelled by the user, so only
     * the export code closes it; the toolbar's navigation icon finishes the activity.
     */
    private void initView() {
        progressDialog = new PercentProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText(R.string.house_type_manager_export_data_title);
        toolbarTitle.setTextColor(Color.BLACK);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.lfsq_icon_save);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        selectCadLayout = (RelativeLayout) findViewById(R.id.rl_export_select_cad);
        cadText = (TextView) findViewById(R.id.tv_export_cad);
        cadLockIcon = (ImageView) findViewById(R.id.iv_export_lock_cad);

        selectPdfLayout = (RelativeLayout) findViewById(R.id.rl_export_select_pdf);
        pdfText = (TextView) findViewById(R.id.tv_export_pdf);
        pdfLockIcon = (ImageView) findViewById(R.id.iv_export_lock_pdf);

        selectPhotoLayout = (RelativeLayout) findViewById(R.id.rl_export_select_photo);
        photoText = (TextView) findViewById(R.id.tv_export_photo);
        photoLockIcon = (ImageView) findViewById(R.id.iv_export_lock_photo);

        selectInfoLayout = (RelativeLayout) findViewById(R.id.rl_export_select_customer_info);
        infoText = (TextView) findViewById(R.id.tv_export_customer_info);
        infoLockIcon = (ImageView) findViewById(R.id.iv_export_lock_info);

        exportButton = (Button) findViewById(R.id.bt_export_export);
    }


    /**
     * The selector rows are always clickable; the export button gets a listener only when project
     * is non-null, because export reads the project's UUID.
     */
    private void bindClickListeners() {
        selectCadLayout.setOnClickListener(this);
        selectPdfLayout.setOnClickListener(this);
        selectPhotoLayout.setOnClickListener(this);
        selectInfoLayout.setOnClickListener(this);
        if (project == null) {
            return;
        }
        exportButton.setOnClickListener(this);
    }


    /**
     * Unlocks all four parts; used for card types whose token covers everything.
     */
    private void hideAllLocks() {
        cadLockIcon.setVisibility(View.GONE);
        pdfLockIcon.setVisibility(View.GONE);
        photoLockIcon.setVisibility(View.GONE);
        infoLockIcon.setVisibility(View.GONE);
    }

    /**
     * startExport calls this only with PDF selected, and the check below repeats that rule. A
     * project whose isHasUpload() is false gets no request: the dialog closes and the user is
     * asked to sync. Otherwise Token, IMEI and the house UUID are posted as a form to pdfUrl, and
     * the asynchronous callbacks report back through handler.
     */
    private void exportPdf() {
        if (project.isHasUpload()) {
            if (!selectPdfLayout.isSelected()) {
                return;
            }


            FormBody.Builder formBuilder = new FormBody.Builder();
            formBuilder.add("Token", KCLFApplication.context.getToken());

            formBuilder.add("IMEI", KCLFApplication.context.getImei());
            formBuilder.add("Id", project.getHouseUUID());

            Request request = new Request.Builder().url(ApiEndpoints.pdfUrl)
                    .post(formBuilder.build())
                    .build();

            new OkHttpClient().newCall(request)
                    .enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            // A transport failure reports failure through message 0.
                            L.d(e.toString());
                            Message msg = new Message();
                            msg.what = 0;
                            handler.sendMessage(msg);
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            // The body is read only when isSuccessful() holds; otherwise the result is
                            // message 0.
                            if (response.isSuccessful()) {
                                String responseStr = response.body().string().toString();
                                try {
                                    org.json.JSONObject jsonObject = new org.json.JSONObject(responseStr);
                                    // getInt throws JSONException when State is missing or not a
                                    // number, and the catch below turns that into message 0.
                                    int statusCode = jsonObject.getInt("State");

                                    // State 1 carries the PDF download URL in Data, which message
                                    // 1 passes to uploadFile; any other State fails.
                                    if (statusCode == 1) {
                                        String url = jsonObject.getString("Data");
                                        Message msg = new Message();
                                        msg.what = 1;
                                        msg.obj = url;
                                        handler.sendMessage(msg);
                                    } else {
                                        Message msg = new Message();
                                        msg.what = 0;
                                        handler.sendMessage(msg);
                                    }
                                } catch (JSONException exception) {
                                    exception.printStackTrace();
                                    Message msg = new Message();
                                    msg.what = 0;
                                    handler.sendMessage(msg);
                                }
                                // Logs the raw body after handling, whatever the outcome.
                                L.d(responseStr);

                            } else {
                                response.close();
                                Message msg = new Message();
                                msg.what = 0;
                                handler.sendMessage(msg);
                            }

                        }
                    });

        }
        else {
            // startExport already showed the dialog, so it must be closed here.
            progressDialog.cancel();
            ToastUtils.showMessage(R.string.t_sync_the_latest_plan);

        }
    }



    /**
     * If any selected row still has a VISIBLE lock, the button turns into the purchase button;
     * otherwise it offers pack and export. Example: CAD selected and locked, PDF selected and
     * unlocked, gives the purchase button. Both the Chinese string and the English label are
     * passed, and setButtonStyle picks one by locale.
     */
    private void updateExportButton() {
        if ((selectCadLayout.isSelected() && cadLockIcon.getVisibility() == View.VISIBLE)
                || (selectPdfLayout.isSelected() && pdfLockIcon.getVisibility() == View.VISIBLE)
                || (selectPhotoLayout.isSelected() && photoLockIcon.getVisibility() == View.VISIBLE)
                || (selectInfoLayout.isSelected() && infoLockIcon.getVisibility() == View.VISIBLE)) {
            setButtonStyle(exportButton, getString(R.string.house_type_manager_purchase_data),
                    R.drawable.shape_bt_bg_export_, purchaseLabel, R.drawable.shape_bt_bg_export_);
        } else {
            setButtonStyle(exportButton, getString(R.string.house_type_manager_pack_and_export),
                    R.drawable.shape_bt_bg_export, packLabel, R.drawable.shape_bt_bg_export);
        }
    }

    /**
     * Entitlement rules, keyed on the token's validity period and cardType. Example for a token
     * with no validity period: card type 2, CAD quota 0, PDF quota 3 leaves CAD locked, and PDF,
     * photo and info unlocked.
     */
    private void updateLockIcons() {

        // A positive validity period means a time-limited card, where the card type decides.
        // Otherwise the per-item download quotas decide.
        if (KCLFApplication.context.loadActiveToken().getValidityPeriod() > 0) {
            L.d(cardType + "用户卡片");
            // Types 1 and 2, and any unknown type, unlock everything; type 3 locks only CAD when
            // its quota is 0 or less; type 6 locks everything except PDF.
            switch (cardType) {
                case 1:

                    hideAllLocks();
                    break;
                case 2:
                    hideAllLocks();

                    break;
                case 3:


                    //验证次数
                    int count = KCLFApplication.context.loadActiveToken().getCADDownloadQuantity();

                    // A CAD quota of 0 or below locks CAD for card type 3, even during the
                    // validity period.
                    boolean isHave = false;
                    if (count > 0) {
                        isHave = true;
                    } else {
                        isHave = false;
                    }

                    if (isHave) {
                        cadLockIcon.setVisibility(View.GONE);
                    } else {
                        cadLockIcon.setVisibility(View.VISIBLE);
                    }
                    pdfLockIcon.setVisibility(View.GONE);
                    photoLockIcon.setVisibility(View.GONE);
                    infoLockIcon.setVisibility(View.GONE);

                    break;
                case 6:
                    cadLockIcon.setVisibility(View.VISIBLE);
                    pdfLockIcon.setVisibility(View.GONE);
                    photoLockIcon.setVisibility(View.VISIBLE);
                    infoLockIcon.setVisibility(View.VISIBLE);
                    break;
                default:
                    hideAllLocks();

                    break;
            }


        } else {
            // Photo and info start locked here and open only if the CAD or PDF quota below is
            // positive.
            photoLockIcon.setVisibility(View.VISIBLE);
            infoLockIcon.setVisibility(View.VISIBLE);
            // Type 6 keeps CAD, photo and info locked and always leaves PDF open.
            if (cardType == 6) {
                cadLockIcon.setVisibility(View.VISIBLE);
                pdfLockIcon.setVisibility(View.GONE);

            } else {
                //验证次数
                boolean isHave = false;
                int cadCount = KCLFApplication.context.loadActiveToken().getCADDownloadQuantity();
                Log.e("ActiveToken CAD: ", cadCount + "");
                if (cadCount > 0) {
                    isHave = true;
                } else {
                    isHave = false;
                }

                // A positive CAD quota opens CAD and also photo and info.
                if (isHave) {

                    cadLockIcon.setVisibility(View.GONE);
                    photoLockIcon.setVisibility(View.GONE);
                    infoLockIcon.setVisibility(View.GONE);

                } else {
                    cadLockIcon.setVisibility(View.VISIBLE);
                }



                //验证次数
                boolean isPdfHave = false;
                int pdfCount = KCLFApplication.context.loadActiveToken().getPDFDownloadQuantity();
                Log.e("ActiveToken PDF: ", pdfCount + "");
                if (pdfCount > 0) {
                    isPdfHave = true;
                } else {
                    isPdfHave = false;
                }


                // A positive PDF quota opens PDF and also photo and info, so either quota is
                // enough for those two.
                if (isPdfHave) {
                    pdfLockIcon.setVisibility(View.GONE);
                    photoLockIcon.setVisibility(View.GONE);
                    infoLockIcon.setVisibility(View.GONE);
                } else {
                    pdfLockIcon.setVisibility(View.VISIBLE);
                }

            }


        }


    }


    /**
     * Builds the export. It loads the KYHouse from the project's .lf file, clears and recreates
     * the staging folder, writes each part that is selected and not locked into it, zips the
     * folder, deletes the staging folder and offers the zip through a share chooser. Any exception
     * closes the dialog and nothing is shared.
     */
    private void packAndShare() {

        try {
            progressDialog.setPercent(100);
            String lfFilePath = FileHelpUtils.getFilePath(KCLFApplication.context.loadUserInfo().PhoneNum,
                    project.getHouseUUID().toUpperCase(), project.getHouseUUID().toUpperCase(), "lf");
            KYHouse house = FileHelpUtils.LoadKYHouse(lfFilePath);


            // An empty owner name is exported as the localized "unnamed" text.
            String customerName = TextUtils.isEmpty(house.getOwnerName()) ? getString(R.string.unnamed) : house.getOwnerName();
            String cadName = house.getHouseName();
            String mobileNumber = house.getContactInformation();
            String city = house.getCityArea();
            String address = house.getAddress();
            String houseType = house.getHouseType();
            String workType = house.getOwnerOccupation();
            String sum = house.getCount();
            String foodPrefer = house.getEatingHabit();
            String hobbies = house.getHobby();
            String habitHome = house.getLivingHabit();
            String remark = house.getNote();

            // A remark equal to the placeholder resource is treated as empty, so the placeholder
            // text never reaches the exported file.
            if (TextUtils.isEmpty(remark) || remark.equals(KCLFApplication.context.getResources().getString(R.string.remarks_))) {
                remark = "";
            }

            resPath = FileHelpUtils.getResFilePath(KCLFApplication.context.loadUserInfo().PhoneNum, house.getId(),
                    cadName);
            File resFile = new File(resPath);
            // Old staging contents are removed first, so files from an earlier export with other
            // selections cannot end up in this zip.
            if (resFile.exists()) {
                FileHelpUtils.delAllFile(resPath);
            }

            resFile.mkdirs();
            //选择客户信息
            if (selectInfoLayout.isSelected() && !infoLockIcon.isShown()) {
                // Runs only when info is selected and its lock is not shown. Each line is label,
                // space, value, ending in CRLF; the remarks line has no ending, and a null field
                // is written as "null" by string concatenation.
                String infoPath = FileHelpUtils.getResTextPath(KCLFApplication.context.loadUserInfo().PhoneNum, house.getId(),
                        cadName, getString(R.string.client_info), "txt");

                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(getString(R.string.yezhu_name) + " " + customerName + "\r\n");
                stringBuilder.append(getString(R.string.Mob_no) + " " + mobileNumber + "\r\n");
                stringBuilder.append(getString(R.string.area) + " " + city + "\r\n");

                stringBuilder.append(getString(R.string.xiaoqudizhi) + " " + address + "\r\n");
                stringBuilder.append(getString(R.string.house_type_manager_export_plan_name) + " " + cadName + "\r\n");
                stringBuilder.append(getString(R.string.plan_type__) + " " + houseType + "\r\n");
                stringBuilder.append(getString(R.string.main_job) + " " + workType + "\r\n");
                stringBuilder.append(getString(R.string.resident_num) + " " + sum + "\r\n");
                stringBuilder.append(getString(R.string.eating_custom) + " " + foodPrefer + "\r\n");
                stringBuilder.append(getString(R.string.personal_hobby) + " " + hobbies + "\r\n");
                stringBuilder.append(getString(R.string.living_habit) + " " + habitHome + "\r\n");
                stringBuilder.append(getString(R.string.remarks) + " " + remark);
                FileHelpUtils.writeFileFromString(infoPath, stringBuilder.toString());
            }

            //选择cad
            if (selectCadLayout.isSelected() && !cadLockIcon.isShown()) {
                // CAD exports two DXF files, read from paths built with the upper-cased UUID: the
                // plain drawing, and the variant whose source name is the UUID plus a
                // parenthesized suffix, which is stored as "house" + cadName.
                String cadNewPath = FileHelpUtils.getFilePath(KCLFApplication.context.loadUserInfo().PhoneNum,
                        project.getHouseUUID().toUpperCase(), project.getHouseUUID().toUpperCase(), "dxf");
                String cadTargetPath = FileHelpUtils.getResDxfPath(KCLFApplication.context.loadUserInfo().PhoneNum, house.getId(),
                        cadName, cadName, "dxf");

                FileHelpUtils.copyFile(cadNewPath, cadTargetPath);


                String cadNewPathWithWall = FileHelpUtils.getFilePath(KCLFApplication.context.loadUserInfo().PhoneNum,
                        project.getHouseUUID().toUpperCase(), project.getHouseUUID().toUpperCase() + "(" + "含有立面墙" + ")", "dxf");
                String cadTargetWithWall = FileHelpUtils.getResDxfPath(KCLFApplication.context.loadUserInfo().PhoneNum, house.getId(),
                        cadName, "house" + cadName, "dxf");

                FileHelpUtils.copyFile(cadNewPathWithWall, cadTargetWithWall);

            }

            //选择pdf
            if (selectPdfLayout.isSelected() && !pdfLockIcon.isShown()) {
                // The PDF is copied from the upper-cased UUID path and placed under the plan name,
                // with its target path built by getResDxfPath using the "pdf" extension.
                String pdfNewPath = FileHelpUtils.getFilePath(KCLFApplication.context.loadUserInfo().PhoneNum,
                        project.getHouseUUID().toUpperCase(), project.getHouseUUID().toUpperCase(), "pdf");
                String pdfTargetPath = FileHelpUtils.getResDxfPath(KCLFApplication.context.loadUserInfo().PhoneNum, house.getId(),
                        cadName, cadName, "pdf");
                FileHelpUtils.copyFile(pdfNewPath, pdfTargetPath);
            }

            //选择照片
            if (selectPhotoLayout.isSelected() && !photoLockIcon.isShown()) {
                // Photos are copied from the "editor" subfolder of the house's edit-photo folder
                // into a "photos" folder inside the staging area.
                String photoNewPath = FileHelpUtils.getEditPhotoPath(KCLFApplication.context.loadUserInfo().PhoneNum, house.getId()) + File.separator + "editor";
                String photoTargetPath = FileHelpUtils.getResPhotoPath(KCLFApplication.context.loadUserInfo().PhoneNum, house.getId(), cadName, "photos");
                if (!TextUtils.isEmpty(photoNewPath)) {
                    FileHelpUtils.copyFiles(photoNewPath, photoTargetPath, house.getId());
                }


            }


            // Both archive paths go into fields so that onResume and onActivityResult can delete
            // them later.
            zipPath = FileHelpUtils.getZipPath(KCLFApplication.context.loadUserInfo().PhoneNum, house.getId(),
                    cadName, ".zip");

            qqSharePath = FileHelpUtils.getQQSharePath(cadName, ".zip");

            // When zipping fails, an error toast is shown, the dialog closes and the method
            // returns before the staging folder is deleted.
            boolean isPack = FileHelpUtils.zipFile(resPath, zipPath, null, cadName);
            if (!isPack) {
                ToastUtils.showText(getString(R.string.error_click));
                progressDialog.cancel();
                return;
            }

            File zipFile = new File(zipPath);

            // The dialog closes and the staging folder is removed before sharing; only the zip is
            // needed from here on.
            progressDialog.cancel();
            boolean resIsDele = FileHelpUtils.delAllFile(resPath);  //删除文件夹1
            L.d(resIsDele + "删除结果1");

            if (zipFile.exists()) {

                //分享打包好的压缩文件
                Intent intent = new Intent(Intent.ACTION_SEND);
                Uri uri;

                // From API 23 the zip is shared as a FileProvider content URI; the read-grant flag
                // added below lets the receiving app open it. Older versions use a plain file URI.
                if (Build.VERSION.SDK_INT >= 23) {
                    uri = FileProvider.getUriForFile(this,
                            "com.kc.intelpaint.mp.fileprovider", zipFile);
                } else {
                    uri = Uri.fromFile(zipFile);
                }
                intent.putExtra(Intent.EXTRA_STREAM, uri);


                // The wildcard type lets any app that accepts a stream show up in the chooser.
                intent.setType("*/*");


                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                //添加读权限
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                // Request code 1031 is what onActivityResult matches to clean up and report the
                // export.
                startActivityForResult(Intent.createChooser(intent, "输出文件"), 1031);

            } else {
                ToastUtils.showText(getString(R.string.error_click));

            }
        } catch (Exception e) {
            e.printStackTrace();
            progressDialog.cancel();

        }
    }

    /**
     * Needs at least one selected row. It shows the dialog at 10% and then goes through the server
     * and download steps when PDF is selected, or packs at once otherwise. Called from the export
     * button and after storage permission is granted.
     */
    private void startExport() {
        if (!selectCadLayout.isSelected() && !selectPdfLayout.isSelected() && !selectPhotoLayout.isSelected() && !selectInfoLayout.isSelected()) {
            ToastUtils.showMessage(R.string.t_please_select_export_data);
            return;
        }

        progressDialog.show();
        progressDialog.setPercent(10);
        if (selectPdfLayout.isSelected()) {

            exportPdf();


        } else {

            packAndShare();

        }
    }

    private void loadProject() {
        // A category that is not a number throws NumberFormatException here, before the try block
        // below.
        cardType = Integer.parseInt(KCLFApplication.context.loadActiveToken().getCardCategory());
        Log.e("ExprotActivity", cardType + "");
        try {
            project = (KYProject) getIntent().getExtras().getSerializable("model");
            // Looks up the stored project by user ID and the lower-cased house UUID. A match
            // replaces the intent copy, so later reads such as isHasUpload() use the stored row.
            KYProject newProject = DataSupport.select("*").where("UserId = ? and houseUUID = ?", KCLFApplication.context.loadActiveToken().getUserId(), project.getHouseUUID().toLowerCase()).findFirst(KYProject.class);
            if (newProject != null) {
                this.project = newProject;
            }
        } catch (Exception e) {

            // Missing extras or a null UUID land here; the empty KYProject keeps later code from
            // dereferencing null.
            ToastUtils.showMessage(R.string.t_failed_to_data);
            e.printStackTrace();
            this.project = new KYProject();
        }

    }

    /**
     * Opens CommenWebActivity with a localized title and a pricing page URL as extras.
     */
    private void openPricingPage() {
        //打开价格设置
        Intent pricing = new Intent(ExportActivity.this, CommenWebActivity.class);
        pricing.putExtra("webTitle", getString(R.string.house_type_manager_export_pricing));
        pricing.putExtra("webUrlStr", "http://www.vendor.example/pricing.html");
        startActivity(pricing);
    }

    /**
     * A Chinese locale uses text and bgRes; every other locale uses purchaseText and exportStyle.
     * onClick repeats the same locale test when it reads the button back.
     */
    private void setButtonStyle(Button button, String text, int bgRes, String purchaseText, int exportStyle) {
        if (Locale.getDefault().getLanguage().equals("zh")) {//中文设置内容

            button.setText(text);
            button.setBackgroundResource(bgRes);

        } else {
            button.setText(purchaseText);
            button.setBackgroundResource(exportStyle);

        }

    }

    /**
     * Returning from the 1031 chooser, whatever the resultCode, deletes the zip and reports usage
     * for the rows selected now; errors while deleting are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1031) {

            //再次更新后台的导出权限

            try {
                File zipFile = new File(zipPath);
                if (zipFile.exists()) {
                    boolean delResult = FileHelpUtils.deleteFile(zipFile);
                    L.d("删除结果2" + delResult);
                }
            } catch (Exception e) {

            }


            // Type 2 reports a PDF export and type 3 a CAD export; both are sent when both were
            // selected.
            if (selectPdfLayout.isSelected()) {
                updateExportPermission(2);

            }
            if (selectCadLayout.isSelected()) {
                updateExportPermission(3);
            }
        }
    }

    /**
     * Each row's text view is set to the inverse of the row's current state before the row
     * toggles, so both end up equal. Example: an unselected row sets its text to true, then the
     * row becomes selected.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_export_select_cad:
                cadText.setSelected(!selectCadLayout.isSelected());
                selectCadLayout.setSelected(!selectCadLayout.isSelected());
                updateExportButton();
                break;
            case R.id.rl_export_select_pdf:
                pdfText.setSelected(!selectPdfLayout.isSelected());
                selectPdfLayout.setSelected(!selectPdfLayout.isSelected());
                updateExportButton();
                break;

            case R.id.rl_export_select_photo:
                photoText.setSelected(!selectPhotoLayout.isSelected());
                selectPhotoLayout.setSelected(!selectPhotoLayout.isSelected());
                updateExportButton();

                break;
            case R.id.rl_export_select_customer_info:
                infoText.setSelected(!selectInfoLayout.isSelected());
                selectInfoLayout.setSelected(!selectInfoLayout.isSelected());
                updateExportButton();

                break;
            // The choice depends on the button's current text, compared with the string
            // updateExportButton set for this locale.
            case R.id.bt_export_export:
                String buttonText = exportButton.getText().toString() + "";
                if (Locale.getDefault().getLanguage().equals("zh")) {
                    if (buttonText.equals(getString(R.string.house_type_manager_purchase_data))) {
                        openPricingPage();
                    } else {
                        // When requestStorageGroupPermissions returns true, the export starts now;
                        // otherwise onRequestPermissionsResult with code 10014 starts it.
                        if (PermissionUtils.getInstance(this).requestStorageGroupPermissions(10014)) {
                            startExport();
                        }
                    }

                } else {

                    if (buttonText.equals(purchaseLabel)) {
                        openPricingPage();
                    } else {
                        if (PermissionUtils.getInstance(this).requestStorageGroupPermissions(10014)) {
                            startExport();
                        }
                    }
                }

                break;
        }

    }

    /**
     * loadProject must come before bindClickListeners, which checks project. The lock icons are
     * not set here; the activation refresh in onResume sets them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_export);
        EventBus.getDefault().register(this);
        loadProject();
        initView();
        bindClickListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call made in onCreate.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Code 10101 shows loading and requests activation again, with the same callback as
     * refreshActivation. Codes 10102 and 10103 save the project by houseUUID. Every code other
     * than 10101 recomputes the locks and the button at once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayEvent(MsgEvent event) {
        if (event.getMsgCode() == 10101) {

            showLoading();
            KCLFApplication.context.setListener(new KCLFApplication.ActivationCallback() {
                @Override
                public void onActivated(String response) {


                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoading();
                            updateLockIcons();
                            updateExportButton();
                        }
                    });
                }

                @Override
                public void onError() {
                    dismissLoading();
                }

                @Override
                public void onInvalidResponse() {
                    dismissLoading();
                }
            });

            KCLFApplication.context.requestActivation();
        } else {
            if (event.getMsgCode() == 10102) {
                // saveOrUpdate updates the row whose houseUUID matches, or inserts the project
                // when none does.
                boolean isSave = project.saveOrUpdate("houseUUID = ?", project.getHouseUUID());
                L.d("保存情况" + isSave);
            } else if (event.getMsgCode() == 10103) {

                project.saveOrUpdate("houseUUID = ?", project.getHouseUUID());
            }
            updateLockIcons();
            updateExportButton();
        }

    }

    /**
     * Only the first result is checked; 0 equals PackageManager.PERMISSION_GRANTED. Code 10014
     * matches the request made by the export button.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] == 0 && requestCode == 10014) {
            keepArchivesOnResume = true;
            startExport();
        }
    }

    /**
     * A background thread deletes the archives left from the previous export. Showing loading and
     * refreshing activation recompute the locks each time the screen comes back to the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();

        final boolean keepArchives = keepArchivesOnResume;
        keepArchivesOnResume = false;
        try {
            new Thread() {
                @Override
                public void run() {
                    if (keepArchives) {
                        return;
                    }
                    File zipFile = new File(zipPath);
                    if (zipFile.exists()) {
                        L.d("删除结果自己压缩包" + FileHelpUtils.deleteFile(zipFile));
                    }

                    File qqFile = new File(qqSharePath);
                    if (qqFile.exists()) {
                        L.d("删除结果QQ压缩包" + FileHelpUtils.deleteFile(qqFile));
                    }
                }
            }.start();
        } catch (Exception e) {

        }
        showLoading();

        refreshActivation();

    }

    /**
     * Hands url and the local filePath to ApkUpdater.download. On success the flag for this type
     * is set and message 2 follows; on error the flag is cleared (any type other than 1 clears
     * cadPending) and message 0 follows. Progress updates are ignored.
     */
    private void uploadFile(String filePath, String url, int type) {
        //1代表pdf 2 代表cad
        ApkUpdater.download(url, filePath, new DownloadListener() {
            @Override
            public void onSuccess() {
                if (type == 1) {
                    pdfPending = true;
                } else if (type == 2) {
                    cadPending = true;
                }
                Message msg = new Message();
                msg.what = 2;
                handler.sendMessage(msg);
            }

            @Override
            public void onProgress(int progress) {

            }

            @Override
            public void onError(String error) {
                if (type == 1) {
                    pdfPending = false;
                } else {
                    cadPending = false;
                }

                Message msg = new Message();
                msg.what = 0;
                handler.sendMessage(msg);
            }
        });
    }

}
