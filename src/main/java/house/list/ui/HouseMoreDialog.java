/*
 * Shows a full-width sheet at the bottom of the screen with actions for one project: opening
 * detail screens, export, copy, rename and delete. Outcomes go back to the list through EventBus
 * events. onCreate sizes the window and calls initViews, which wires each action and builds the
 * delete-confirm, rename and loading dialogs used by copyHouse, renameHouse and deleteHouse.
 * onClick filters quick repeat taps, asks for storage permission for most actions, and refuses
 * several of them when the project has no local copy. Most actions find the project's lf file from
 * the user's phone number and the uppercased house UUID.
 */
package house.list.ui;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.kc.intelpaint.KCLFApplication;
import com.kc.intelpaint.draw.bean.KYHouse;
import com.kc.intelpaint.draw.graph.DrawPlanActivity;
import com.kc.intelpaint.draw.photos.PhotoRegionListActivity;
import com.kc.intelpaint.estimated.EstimatedPriceActivity;
import com.kc.intelpaint.houseinfo.HouseInfoNewActivity;
import com.kc.intelpaint.houselist.bean.DeleteProjectEvent;
import com.kc.intelpaint.houselist.bean.EditHouseNameEvent;
import com.kc.intelpaint.houselist.bean.KYProject;
import com.kc.intelpaint.houselist.bean.SaveHouseEvent;
import com.kc.intelpaint.http.BaseResultEntity;
import com.kc.intelpaint.http.HttpManager;
import com.kc.intelpaint.http.HttpSubscriberCallBack;
import com.kc.intelpaint.lfhome.LFMainActivity;
import com.kc.intelpaint.mp.R;
import com.kc.intelpaint.personal_info.ExportActivity;
import com.kc.intelpaint.statistics.StatisticsActivity;
import com.kc.intelpaint.utils.FileHelpUtils;
import com.kc.intelpaint.utils.PermissionUtils;
import com.kc.intelpaint.utils.ViewUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import org.greenrobot.eventbus.EventBus;
import org.litepal.crud.DataSupport;

import app.config.ApiEndpoints;
import app.dialog.EditTextDialog;
import app.dialog.SureCancelDialog;
import app.dialog.TipDialog;
import app.draw.dialogs.ToastUtils;
import app.geometry.DeepCopier;

public class HouseMoreDialog extends Dialog implements View.OnClickListener {
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Request code handed to every storage-permission request made from onClick.
     */
    int requestCode = 111;
    /**
     * Serves as the context for launching screens and for building the helper dialogs.
     */
    private LFMainActivity activity;
    private SureCancelDialog deleteDialog;
    private EditTextDialog editNameDialog;
    /**
     * Shared progress dialog created in initViews. copyHouse and renameHouse show it directly, so
     * they require initViews to have run; deleteHouse checks it for null first.
     */
    private TipDialog loadingDialog;
    private KYProject project;
    /**
     * Adapter index of the project, sent back in DeleteProjectEvent and passed to the house info
     * screen.
     */
    private int position;


    public HouseMoreDialog(LFMainActivity context, KYProject project, int position) {
        super(context, R.style.my_dialog);
        this.activity = context;
        this.project = project;
        this.position = position;
    }

    /**
     * Looks up a TextView by id and routes its clicks to onClick; this only works after
     * setContentView in onCreate.
     */
    private TextView bindClick(int id) {
        TextView tv = (TextView) findViewById(id);
        tv.setOnClickListener(this);
        return tv;
    }


    /**
     * Hands the whole project to the export screen as a serializable extra.
     */
    private void exportProject() {
        Intent intent = new Intent(activity, ExportActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("model", project);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * Duplicates a local project under a new UUID. The house model is deep-copied and given a new
     * id, and the project folder is copied. Every file in the new folder is renamed to the new id,
     * and the old UUID is replaced inside the lf file. Finally a copied KYProject row is saved.
     * Each early failure shows a toast and closes the loading dialog.
     */
    private void copyHouse() {
        loadingDialog.show();
        if (!project.isLocal()) {
            ToastUtils.show(getContext().getString(R.string.pls_down));
            if (loadingDialog.isShowing())
                loadingDialog.dismiss();
            return;
        }

        // Path of the project's lf file, keyed by phone number and by the uppercased UUID, which
        // serves as both folder and file name.
        String olderHomeDir = FileHelpUtils.getFilePath(KCLFApplication.context.loadUserInfo().PhoneNum, project.getHouseUUID().toUpperCase(), project.getHouseUUID().toUpperCase(), "lf");
        File oldFile = new File(olderHomeDir);
        if (!oldFile.exists()) {
            ToastUtils.show(getContext().getString(R.string.file_not_find));
            if (loadingDialog.isShowing())
                loadingDialog.dismiss();
            return;
        }
        String ole;

        // The project folder itself, used as the copy source.
        ole = FileHelpUtils.getFilePath(KCLFApplication.context.loadUserInfo().PhoneNum, project.getHouseUUID().toUpperCase());
        KYHouse oDoorModel = DeepCopier.copy(FileHelpUtils.LoadKYHouse(olderHomeDir));
        if (oDoorModel == null) {
            ToastUtils.show(getContext().getString(R.string.error_click));
            if (loadingDialog.isShowing())
                loadingDialog.dismiss();
            return;
        }
        // New ids are uppercase, to match the uppercased folder and file names.
        oDoorModel.setId(UUID.randomUUID().toString().toUpperCase());
        String newDirPath = FileHelpUtils.getFilePath(KCLFApplication.context.loadUserInfo().PhoneNum, oDoorModel.getId());
        boolean isOk = FileHelpUtils.copyFiles(ole, newDirPath, oDoorModel.getId());
        if (!isOk) {
            ToastUtils.show(getContext().getString(R.string.error_click));
            if (loadingDialog.isShowing())
                loadingDialog.dismiss();
            return;
        }
        // This is the same folder as newDirPath; every file directly inside it is renamed, and
        // subfolders are skipped.
        String oldnewDirPath = FileHelpUtils.getFilePath(KCLFApplication.context.loadUserInfo().PhoneNum, oDoorModel.getId());
        File nFolder = new File(oldnewDirPath);
        if (nFolder.exists()) {
            File[] childs = nFolder.listFiles();
            for (int j = 0; j < childs.length; j++) {
                //遍历文件，修改为要更新的文件
                if (childs[j].isFile()) {
                    String childFileName = childs[j].getAbsolutePath();
                    // Each file keeps its extension and takes the new id as its name, so a .lf
                    // file becomes <newId>.lf, the path read back below.
                    FileHelpUtils.renameFile2(childs[j].getAbsolutePath(), newDirPath + File.separator + oDoorModel.getId().toUpperCase() + "." + FileHelpUtils.getExtensionName(childFileName));
                }
            }
        }
        String clientFileName = FileHelpUtils.getFileString(FileHelpUtils.getFilePath(KCLFApplication.context.loadUserInfo().PhoneNum, oDoorModel.getId(), oDoorModel.getId(), "lf"));
        // Every occurrence of the old uppercase UUID in the file text is replaced, so internal
        // references point at the copy.
        clientFileName = clientFileName.replaceAll(project.getHouseUUID().toUpperCase(), oDoorModel.getId());
        FileHelpUtils.modifyFile(FileHelpUtils.getFilePath(KCLFApplication.context.loadUserInfo().PhoneNum, oDoorModel.getId(), oDoorModel.getId(), "lf"), clientFileName, false);

        // The list entry is copied rather than edited. The copy gets the new id in lowercase and a
        // thumbnail path rewritten to the new id, and it is marked local and not uploaded before
        // being saved.
        KYProject newProject =DeepCopier.copy(project);
                newProject.setHouseUUID(oDoorModel.getId().toLowerCase());
                newProject.setThumbnailUrl( oDoorModel.getImgUrl().replaceAll(project.getHouseUUID().toUpperCase() , oDoorModel.getId() ));
                newProject.setHasUpload(false);
                newProject.setLocal(true);
                newProject.save();

                // SaveHouseEvent carries the new uppercase id to subscribers.
                EventBus.getDefault().post(new SaveHouseEvent(oDoorModel.getId()));
                if (loadingDialog.isShowing())
                    loadingDialog.dismiss();
                HouseMoreDialog.this.dismiss();
    }

    /**
     * A project that is local and never uploaded is deleted from disk only. Any other project is
     * deleted on the server first and, on success, also from disk if a local copy exists.
     * DeleteProjectEvent with this row's position is posted only when deletion succeeds, and only
     * then does the dialog close.
     */
    private void deleteHouse() {
        if (loadingDialog != null)
            loadingDialog.show();
        //删除本地的
        if (project.isLocal() && !project.isHasUpload()) {
            // If the local deletion fails, no event is posted and the dialog stays open.
            boolean isOk = FileHelpUtils.deleteLocalProject(project.getHouseUUID());
            if (isOk) {
                EventBus.getDefault().post(new DeleteProjectEvent(this.position));
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                this.dismiss();
            }
            return;
        }

        //删除服务器上的
        String imei = "";
        String token = "";
        // Request body: IMEI and Token are added only when non-empty, and Params carries the house
        // UUID encrypted with the IMEI and ApiEndpoints.AES_IV.
        Map<String, Object> params = new HashMap<>();
        if (!TextUtils.isEmpty((imei=KCLFApplication.context.getImei())))
            params.put("IMEI", imei);
        if (!TextUtils.isEmpty(token=KCLFApplication.context.getToken()))
            params.put("Token", token);
        try {
            // If encryption throws, the stack trace is printed and the request is sent without
            // Params.
            String houseUUID=ApiEndpoints.encryptAes(project.getHouseUUID(),imei, ApiEndpoints.AES_IV);
            if (!TextUtils.isEmpty(houseUUID)) {
                params.put("Params", houseUUID);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // The request runs on the io scheduler and the callback is delivered on the main thread,
        // where dialogs and toasts can be touched.
        HttpManager.getInstance().getHttpService().delet_projects(ApiEndpoints.deleteProjectUrl, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriberCallBack<String>(){
                    @Override
                    public void onSuccess(String result) {
                        if (loadingDialog != null && loadingDialog.isShowing())
                            loadingDialog.dismiss();

                        BaseResultEntity bean = JSON.parseObject(result,new TypeReference<BaseResultEntity>(){});
                        // State 1 means success; any other state shows the server's message and
                        // keeps the dialog open. A project with no local copy has no files, so
                        // success removes it from the list straight away.
                        if (bean.getState()==1) {
                            //删除服务器上的成功后就删除本地的

                            if (project.isLocal()) {
                                boolean isOk = FileHelpUtils.deleteLocalProject(project.getHouseUUID());
                                if (isOk) {
                                    EventBus.getDefault().post(new DeleteProjectEvent(position));
                                    HouseMoreDialog.this.dismiss();
                                }
                            } else {
                                EventBus.getDefault().post(new DeleteProjectEvent(position));
                                HouseMoreDialog.this.dismiss();
                            }
                        } else {
                            ToastUtils.showMessage(bean.getMsg());
                        }
                }

            // Network errors get a fixed message; other failures show the exception text.
            @Override
            public void onFailure(Throwable e, boolean isNetWorkError) {
                if (loadingDialog != null && loadingDialog.isShowing())
                    loadingDialog.dismiss();
                if (isNetWorkError) {
                    ToastUtils.show(getContext().getString(R.string.error_not_net));
                } else {
                    ToastUtils.showMessage(e.toString());
                }
            }
        });
    }

    /**
     * Runs when the rename dialog is confirmed. An empty name, or a project without a local copy,
     * is refused. Otherwise the lf file is updated with the new house name. The in-memory project
     * and every database row with the same houseUUID are then updated, and EditHouseNameEvent is
     * posted with the project.
     */
    private void renameHouse() {
        loadingDialog.show();
        if (TextUtils.isEmpty(editNameDialog.getContentEdit())) {
            ToastUtils.show(getContext().getString(R.string.t_housename_cant_null));
            if (loadingDialog.isShowing())
                loadingDialog.dismiss();

            return;
        }
        if (!project.isLocal()) {
            ToastUtils.show(getContext().getString(R.string.pls_down));
            if (loadingDialog.isShowing())
                loadingDialog.dismiss();
            if (editNameDialog != null && editNameDialog.isShowing())
                editNameDialog.dismiss();
            return;
        }

        String olderHomeDir = FileHelpUtils.getFilePath(KCLFApplication.context.loadUserInfo().PhoneNum, project.getHouseUUID().toUpperCase(), project.getHouseUUID().toUpperCase(), "lf");
        File oldFile = new File(olderHomeDir);
        if (!oldFile.exists()) {
            ToastUtils.show(getContext().getString(R.string.file_not_find));
            if (loadingDialog.isShowing())
                loadingDialog.dismiss();
            if (editNameDialog != null && editNameDialog.isShowing())
                editNameDialog.dismiss();
            return;
        }
        String houseJson = FileHelpUtils.getFileString(olderHomeDir);

        // Parses the file into a KYHouse, sets the new name, and serializes the whole model back
        // over the same path.
        KYHouse doorModel = FileHelpUtils.getGSON().fromJson(houseJson, KYHouse.class);
        doorModel.setHouseName(editNameDialog.getContentEdit());
        String shareJson = FileHelpUtils.getGSON().toJson(doorModel);
        FileHelpUtils.modifyFile(FileHelpUtils.getFilePath(KCLFApplication.context.loadUserInfo().PhoneNum, project.getHouseUUID().toUpperCase(), project.getHouseUUID().toUpperCase(), "lf"), shareJson, false);

        // The in-memory project is updated as well, so the EditHouseNameEvent below carries the
        // new name.
        project.setProjectName(editNameDialog.getContentEdit());
        if (loadingDialog.isShowing())
            loadingDialog.dismiss();
        if (editNameDialog != null && editNameDialog.isShowing())
            editNameDialog.dismiss();
        ContentValues values = new ContentValues();
        values.put("ProjectName", project.getProjectName());
        DataSupport.updateAll(KYProject.class, values, "houseUUID = ?", project.getHouseUUID());
        EventBus.getDefault().post(new EditHouseNameEvent(project));
        HouseMoreDialog.this.dismiss();
    }

    /**
     * Loads the house model with no null fallback and passes it to the statistics screen inside a
     * Bundle under the key house.
     */
    private void openStatistics() {
        KYHouse klModel=FileHelpUtils.LoadKYHouse(FileHelpUtils.getFilePath(KCLFApplication.context.loadUserInfo().PhoneNum,
                project.getHouseUUID().toUpperCase(), project.getHouseUUID().toUpperCase(), "lf"));
        Intent intent=new Intent();
        Bundle bundle=new Bundle();
        bundle.putSerializable("house", klModel);
        intent.setClass(activity, StatisticsActivity.class);
        intent.putExtra("house", bundle);
        activity.startActivity(intent);
    }

    /**
     * Falls back to an empty KYHouse when the path is empty or loading fails, so the estimate
     * screen always receives a model.
     */
    private void openEstimatedPrice() {
        String houseInfoFileJsonPath = FileHelpUtils.getFilePath(KCLFApplication.context.loadUserInfo().PhoneNum, project.getHouseUUID().toUpperCase(), project.getHouseUUID().toUpperCase(), "lf");
        KYHouse klHouse = null;
        if (TextUtils.isEmpty(houseInfoFileJsonPath)) {
            klHouse = new KYHouse();
        } else {
            klHouse = FileHelpUtils.LoadKYHouse(houseInfoFileJsonPath);
            if (klHouse == null)
                klHouse = new KYHouse();
        }
        Intent intent = new Intent(activity, EstimatedPriceActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("house", klHouse);
        intent.putExtra("house", bundle);
        activity.startActivity(intent);
    }

    /**
     * Uses the same model loading and fallback as openEstimatedPrice. This method dismisses the
     * dialog itself because its onClick case does not.
     */
    private void openDrawPlan() {
        String houseInfoFileJsonPath = FileHelpUtils.getFilePath(KCLFApplication.context.loadUserInfo().PhoneNum, project.getHouseUUID().toUpperCase(), project.getHouseUUID().toUpperCase(), "lf");
        KYHouse klHouse = null;
        if (TextUtils.isEmpty(houseInfoFileJsonPath)) {
            klHouse = new KYHouse();
        } else {
            klHouse = FileHelpUtils.LoadKYHouse(houseInfoFileJsonPath);
            if (klHouse == null)
                klHouse = new KYHouse();
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("house", klHouse);
        Intent intent = new Intent(activity, DrawPlanActivity.class);
        intent.putExtra("house", bundle);
        activity.startActivity(intent);
        dismiss();
    }

    /**
     * Passes only the uppercased id and the list position. The model is loaded here just to check
     * that the local file can be read, and a download prompt is shown when it cannot.
     */
    private void openHouseInfo() {
        String houseInfoFileJsonPath = FileHelpUtils.getFilePath(KCLFApplication.context.loadUserInfo().PhoneNum, project.getHouseUUID().toUpperCase(), project.getHouseUUID().toUpperCase(), "lf");
        if (TextUtils.isEmpty(houseInfoFileJsonPath)) {
            ToastUtils.show(getContext().getString(R.string.file_not_find));
            return;
        }
        KYHouse klHouse = null;

        klHouse = FileHelpUtils.LoadKYHouse(houseInfoFileJsonPath);
        // An empty or null path has already returned above, so only a failed load reaches the
        // download prompt.
        if (houseInfoFileJsonPath == null || houseInfoFileJsonPath.length() <= 0 || klHouse == null) {
            ToastUtils.show(getContext().getString(R.string.pls_down));
        } else {
            Intent intent = new Intent(activity, HouseInfoNewActivity.class);
            intent.putExtra("houseinfo_houseid", project.getHouseUUID().toUpperCase());
            intent.putExtra("houseinfo_pos", this.position);
            this.dismiss();
            activity.startActivity(intent);
        }


    }

    /**
     * Opens the photo list with the model and the project's user id. It is started for result with
     * request code 15 so the activity receives the outcome, and cancel() closes this dialog first.
     */
    private void openPhotoList() {
        try {

            String houseInfoLocalFilePath = FileHelpUtils.getFilePath(KCLFApplication.context.loadUserInfo().PhoneNum, project.getHouseUUID().toUpperCase(), project.getHouseUUID().toUpperCase(), "lf");

            KYHouse klHouse = FileHelpUtils.LoadKYHouse(houseInfoLocalFilePath);
            if (houseInfoLocalFilePath == null || houseInfoLocalFilePath.length() <= 0 || klHouse == null) {
                ToastUtils.show(getContext().getString(R.string.pls_down));
            } else {
                Intent intent = new Intent(activity, PhotoRegionListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("house", klHouse);
                bundle.putString("customerId", project.getUserId());
                intent.putExtra("bundle", bundle);
                cancel();
                activity.startActivityForResult(intent, 15);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Binds the action rows and builds the helper dialogs against the activity's context. It must
     * run after setContentView, which onCreate ensures.
     */
    private void initViews() {


        bindClick(R.id.houseInfo);
        bindClick(R.id.statistics);
        bindClick(R.id.photo_list);


        bindClick(R.id.tv_share_dxf);
        bindClick(R.id.copy_house_item);
        bindClick(R.id.rename_house_item);
        bindClick(R.id.delete_house_item);
        bindClick(R.id.tv_house_pingpic);
        bindClick(R.id.tv_twei_model);
        bindClick(R.id.tv_yusuan_baojia);

        deleteDialog = new SureCancelDialog(activity);
        deleteDialog.setContentText(activity.getString(R.string.sure_delete));
        deleteDialog.setCancelButton(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                deleteDialog.dismiss();
            }
        }, getContext().getString(R.string.cancel));
        // Confirming runs deleteHouse before closing the confirm dialog, and the loading dialog
        // then stays until the request finishes.
        deleteDialog.setSureButton(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                deleteHouse();
                deleteDialog.dismiss();
            }
        }, getContext().getString(R.string.sure));
        loadingDialog = new TipDialog.Builder(activity).setMessage(activity.getString(R.string.loading_wait)).build();
        editNameDialog = new EditTextDialog(activity);
        editNameDialog.setTitleText(getContext().getString(R.string.Enter_the_plan_name));
        editNameDialog.setCancelButton(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                editNameDialog.dismiss();
            }
        }, getContext().getString(R.string.cancel));
        // Confirming does not close the rename dialog directly. renameHouse closes it on success
        // and on most refusals, but an empty name leaves it open for another try.
        editNameDialog.setSureButton(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                renameHouse();
            }
        }, getContext().getString(R.string.sure));
    }

    /**
     * Every dismissal, including the explicit calls in the action handlers, clears pending
     * subscriptions. clear() leaves the container usable if the dialog is shown again.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (disposables != null) {
            disposables.clear();
        }
    }

    /**
     * Routes taps by view id, dropping taps that ViewUtils.isFastDoubleClick reports as repeats.
     * When the storage-permission request returns false, the tap is dropped and must be repeated.
     * Copy and rename skip the permission check. tv_house_pingpic and photo_list skip the
     * local-copy check and leave it to their handlers. Any exception is printed and swallowed.
     */
    @Override
    public void onClick(View view) {
        try {

            if (ViewUtils.isFastDoubleClick(view.getId(), ViewUtils.DIFF)) {
                return;
            }
            switch (view.getId()) {
                case R.id.delete_house_item:
                    // Delete asks for storage permission before the confirm dialog appears.
                    if (!PermissionUtils.getInstance(activity).requestStorageGroupPermissions(requestCode)) {
                        return;
                    }
                    deleteDialog.show();
                    break;
                case R.id.rename_house_item:
                    editNameDialog.show();
                    break;
                case R.id.copy_house_item:

                    copyHouse();

                    break;
                case R.id.tv_share_dxf:

                    if (project.isLocal()) {
                        if (!PermissionUtils.getInstance(activity).requestStorageGroupPermissions(requestCode)) {
                            return;
                        }
                        dismiss();
                        exportProject();


                    } else {
                        ToastUtils.show(getContext().getString(R.string.pls_down));
                        return;
                    }
                    break;


                case R.id.tv_yusuan_baojia: {
                    if (project.isLocal()) {
                        if (!PermissionUtils.getInstance(activity).requestStorageGroupPermissions(requestCode)) {
                            return;
                        }
                        dismiss();
                        openEstimatedPrice();
                    } else {
                        ToastUtils.show(getContext().getString(R.string.pls_down));
                        return;
                    }
                }
                break;

                case R.id.tv_house_pingpic: {
                    if (!PermissionUtils.getInstance(activity).requestStorageGroupPermissions(requestCode)) {
                        return;
                    }
                    openDrawPlan();

                }
                break;
                case R.id.houseInfo:
                    if (project.isLocal()) {
                        if (!PermissionUtils.getInstance(activity).requestStorageGroupPermissions(requestCode)) {
                            return;
                        }
                        dismiss();
                        openHouseInfo();
                    } else {
                        ToastUtils.show(getContext().getString(R.string.pls_down));
                        return;
                    }
                    break;
                case R.id.statistics:
                    if (project.isLocal()) {
                        if (!PermissionUtils.getInstance(activity).requestStorageGroupPermissions(requestCode)) {
                            return;
                        }
                        dismiss();
                        openStatistics();
                    } else {
                        ToastUtils.show(getContext().getString(R.string.pls_down));
                        return;
                    }
                    break;
                case R.id.photo_list:
                    if (!PermissionUtils.getInstance(activity).requestStorageGroupPermissions(requestCode)) {
                        return;
                    }
                    openPhotoList();

                    break;

                // Shows only a toast; no screen is opened.
                case R.id.tv_twei_model: {
                    ToastUtils.show(activity.getString(R.string.next_version));
                }
                break;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * setContentView must come before initViews so that the findViewById calls in bindClick find
     * the rows.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_house_list_more);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();

        Display d = window.getWindowManager().getDefaultDisplay();
        // Width is the full display width, so the sheet spans the screen, while height follows the
        // content.
        lp.width = d.getWidth();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        //设置dialog位于屏幕底部
        window.setGravity(Gravity.BOTTOM);
        initViews();
    }
}
