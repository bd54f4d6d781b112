/*
 * Lets the user view and edit the company and author details used for custom blueprints, then
 * sends them to the server. initData fills the nine XEditText fields from the record returned by
 * SettingSPInfo.getCADInfo and takes a snapshot of their trimmed text. handleBackPressed compares
 * the current text with that snapshot to decide whether to leave at once or ask first. uploadInfo
 * sends IMEI and Token plus only the non-empty fields. On a state of 1 it passes MsgEvent(2) to
 * the EventBus and closes the screen; on any other outcome it stays open.
 */
package com.kc.intelpaint.blueprint;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.kc.intelpaint.KCLFApplication;
import com.kc.intelpaint.blueprint.bean.BlueprintData;
import com.kc.intelpaint.customerview.base.BaseActivity;
import com.kc.intelpaint.houselist.bean.MsgEvent;
import com.kc.intelpaint.http.BaseResultEntity;
import com.kc.intelpaint.http.HttpManager;
import com.kc.intelpaint.http.HttpSubscriberCallBack;
import com.kc.intelpaint.mp.R;
import com.kc.intelpaint.utils.SettingSPInfo;
import com.xw.repo.XEditText;

import java.util.HashMap;
import java.util.Map;

import app.config.ApiEndpoints;
import app.dialog.SureCancelDialog;
import app.dialog.TipDialog;

import app.draw.dialogs.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

public class BlueprintInfoActivity extends BaseActivity implements View.OnClickListener{

    private ImageView backButton;
    private TextView  saveButton;

    private XEditText companyAbbreviationEdit;
    private XEditText companyNameEdit;
    private XEditText companyAddressEdit;
    private XEditText phoneEdit;
    private XEditText websiteEdit;
    private XEditText numberPrefixEdit;
    private XEditText authorEdit;
    private XEditText authorPhoneEdit;
    private XEditText remarksEdit;

    private SureCancelDialog exitDialog;
    private TipDialog loadingDialog;

    /**
     * Record loaded in initData; when it is null the fields keep whatever the layout gives them,
     * and the snapshot is taken from that.
     */
    private BlueprintData cadInfo;

    /**
     * Trimmed field text captured right after initData fills the fields, so a loaded record the
     * user leaves untouched counts as unchanged when handleBackPressed compares against these.
     */
    private String originalCompanyAbbreviation;
    private String originalCompanyName;
    private String originalCompanyAddress;
    private String originalTelephone;
    private String originalWebsite;
    private String originalNumberPrefix;
    private String originalAuthor;
    private String originalAuthorTelephone;
    private String originalRemarks;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_blueprint_info);

        initView();
        initData();
    }

    private void initView(){

        backButton = (ImageView) findViewById(R.id.iv_blueprint_info_back);
        backButton.setOnClickListener(this);
        saveButton = (TextView) findViewById(R.id.tv_blueprint_info_save);
        saveButton.setOnClickListener(this);

        companyAbbreviationEdit = (XEditText) findViewById(R.id.xet_company_shortname);
        companyNameEdit = (XEditText) findViewById(R.id.xet_company_name);
        companyAddressEdit = (XEditText) findViewById(R.id.xet_company_address);
        phoneEdit = (XEditText) findViewById(R.id.xet_company_phone);
        phoneEdit.setPattern(new int[]{3,4,4});

        websiteEdit = (XEditText) findViewById(R.id.xet_company_website);
        numberPrefixEdit = (XEditText) findViewById(R.id.xet_blueprint_num);
        authorEdit = (XEditText) findViewById(R.id.xet_mapper_name);
        authorPhoneEdit = (XEditText) findViewById(R.id.xet_mapper_phone);
        remarksEdit = (XEditText) findViewById(R.id.xet_remarks);
    }

    private void initData(){
        cadInfo = SettingSPInfo.getCADInfo();
        if (null!=cadInfo){
            companyAbbreviationEdit.setText(cadInfo.getCompanyAbbreviation());
            companyNameEdit.setText(cadInfo.getCompanyName());
            companyAddressEdit.setText(cadInfo.getCompanyAddress());
            phoneEdit.setText(cadInfo.getTelephone());
            websiteEdit.setText(cadInfo.getWebsite());
            numberPrefixEdit.setText(cadInfo.getNumberPrefix());
            authorEdit.setText(cadInfo.getAuthor());
            authorPhoneEdit.setText(cadInfo.getAuthorTelephone());
            remarksEdit.setText(cadInfo.getRemarks());
        }

        // The snapshot must come after the setText calls above; taken before them, every loaded
        // value would differ from it and pressing back would always show the exit dialog.
        originalCompanyAbbreviation = companyAbbreviationEdit.getTrimmedString();
        originalCompanyName = companyNameEdit.getTrimmedString();
        originalCompanyAddress = companyAddressEdit.getTrimmedString();
        originalTelephone = phoneEdit.getTrimmedString();
        originalWebsite = websiteEdit.getTrimmedString();
        originalNumberPrefix = numberPrefixEdit.getTrimmedString();
        originalAuthor = authorEdit.getTrimmedString();
        originalAuthorTelephone = authorPhoneEdit.getTrimmedString();
        originalRemarks = remarksEdit.getTrimmedString();

    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.statusBarColor(R.color.themColor)
                .init();
    }

    @Override
    public void onClick(View v) {
        // Clicks from views other than these two ids are ignored.
        switch (v.getId()){
            case R.id.iv_blueprint_info_back:
                handleBackPressed();
                break;
            case R.id.tv_blueprint_info_save:
                uploadInfo();
                break;
        }
    }

    private void handleBackPressed(){
        // The dialog is built once and reused. Sure dismisses it and finishes without saving, and
        // Cancel only dismisses it, so the edits stay on screen.
        if (null == exitDialog) {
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

        // Finishes directly only when all nine trimmed values equal the snapshot; a difference in
        // any single field shows the confirmation dialog instead.
        if (originalCompanyAbbreviation.equals(companyAbbreviationEdit.getTrimmedString())&&
                originalCompanyName.equals(companyNameEdit.getTrimmedString())&&
                originalCompanyAddress.equals(companyAddressEdit.getTrimmedString())&&
                originalTelephone.equals(phoneEdit.getTrimmedString())&&
                originalWebsite.equals(websiteEdit.getTrimmedString())&&
                originalNumberPrefix.equals(numberPrefixEdit.getTrimmedString())&&
                originalAuthor.equals(authorEdit.getTrimmedString())&&
                originalAuthorTelephone.equals(authorPhoneEdit.getTrimmedString())&&
                originalRemarks.equals(remarksEdit.getTrimmedString())){
            finish();
        }else {
            exitDialog.show();
        }
    }

    private void uploadInfo(){

        // The loading dialog is built on the first save and reused; both network callbacks dismiss
        // it before doing anything else.
        if (loadingDialog == null) {
            loadingDialog = new TipDialog.Builder(this)
                    .setMessage(getString(R.string.loading_wait))
                    .build();
        }
        loadingDialog.show();


        // IMEI and Token are always sent. Each profile field is added only when its trimmed text
        // is non-empty, so a cleared field omits its key entirely rather than sending an empty
        // string.
        Map<String, Object> params = new HashMap<>();
        params.put("IMEI", KCLFApplication.context.getImei());
        params.put("Token", KCLFApplication.context.getToken());

        if (!TextUtils.isEmpty(companyAbbreviationEdit.getTrimmedString())){
            params.put("CompanyAbbreviation", companyAbbreviationEdit.getTrimmedString()); //企业简称
        }
        if (!TextUtils.isEmpty(companyNameEdit.getTrimmedString())){
            params.put("CompanyName", companyNameEdit.getTrimmedString());  //企业名称
        }
        if (!TextUtils.isEmpty(companyAddressEdit.getTrimmedString())){
            params.put("CompanyAddress", companyAddressEdit.getTrimmedString());  //企业地址
        }

        if (!TextUtils.isEmpty(phoneEdit.getTrimmedString())){
            params.put("Telephone", phoneEdit.getTrimmedString());   //企业电话
        }
        if (!TextUtils.isEmpty(websiteEdit.getTrimmedString())){
            params.put("Website", websiteEdit.getTrimmedString());  //企业网址
        }
        if (!TextUtils.isEmpty(numberPrefixEdit.getTrimmedString())){
            params.put("NumberPrefix", numberPrefixEdit.getTrimmedString());   //图纸编号前缀
        }
        if (!TextUtils.isEmpty(authorEdit.getTrimmedString())){
            params.put("Author", authorEdit.getTrimmedString()); //作者
        }
        if (!TextUtils.isEmpty(authorPhoneEdit.getTrimmedString())){
            params.put("AuthorTelephone", authorPhoneEdit.getTrimmedString()); //作者电话
        }
        if (!TextUtils.isEmpty(remarksEdit.getTrimmedString())){
            params.put("Remarks", remarksEdit.getTrimmedString()); //备注
        }

        // The response arrives as a raw String and is parsed in onSuccess below, not by the HTTP
        // layer.
        HttpManager.getInstance().getHttpService().addCustom_madeCAD(ApiEndpoints.addCustomMadeCadUrl, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriberCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        loadingDialog.dismiss();
                        // Only state 1 counts as saved. Any other state shows the server's msg and
                        // keeps the screen open with the edits, so the user can correct them and
                        // save again.
                        BaseResultEntity resultEntity = JSON.parseObject(response, new TypeReference<BaseResultEntity>() {});
                        if (resultEntity.getState() == 1) {
                            ToastUtils.show(getString(R.string.save_success));
                            // Posts MsgEvent code 2 on the EventBus before finishing;
                            // DrawBlueprintActivity passes code 1 the same way in its onResume.
                            EventBus.getDefault().post(new MsgEvent(2));
                            finish();
                        } else {
                            ToastUtils.show(resultEntity.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Throwable e, boolean isNetWorkError) {
                        loadingDialog.dismiss();
                        // isNetWorkError picks between the no-network text and the generic upload
                        // error text; the screen stays open in both cases.
                        if (isNetWorkError){
                            ToastUtils.show(getString(R.string.error_not_net));
                        }else {
                            ToastUtils.show(getString(R.string.toast_upload_error));
                        }

                    }
                });
    }

}
