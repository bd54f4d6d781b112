/*
 * Shows the signed-in user's profile (avatar, nickname, company, job, phone) and sends edits to
 * the server when the user leaves through back(). loadUserInfo fills the fields from the stored
 * active token. Changes arrive from the picture selector through onActivityResult, or as
 * PersonalUserInfos events on EventBus. On back, a changed avatar is uploaded first;
 * handleSyncResponse then continues to submitUserInfo if the text fields differ from the token,
 * and handleUploadResult finishes the screen once the profile reply reports State "1". Replies
 * arrive on OkHttp threads, so UI work is posted with runOnUiThread.
 */
package com.kc.intelpaint.personal_info;

import com.bumptech.glide.load.DataSource;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.request.target.Target;
import com.kc.intelpaint.KCLFApplication;
import com.kc.intelpaint.customerview.base.BaseActivity;
import com.kc.intelpaint.login.moduls.ActiveToken;
import com.kc.intelpaint.mp.R;
import com.kc.intelpaint.personal_info.moduls.PersonalUserInfos;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.List;

import app.config.ApiEndpoints;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import progress.ProgressRequestBody;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.Glide;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PersonalActivity extends BaseActivity implements BaseActivity.ActivityCallback {

    ImageView headerImageView;
    TextView nickNameView, companyNameView, jobNameView, phoneNumView;
    /**
     * Set when an image is picked in onActivityResult; back() reads it to decide whether to upload
     * the avatar before the text fields.
     */
    boolean avatarChanged = false;
    /**
     * Limits the gallery opened by HeaderImageClicker to images.
     */
    private int pictureType = PictureMimeType.ofImage();

    /**
     * Opens the company editor with the current text as the extra "company_name". startActivity is
     * used rather than a result request, so a new value must reach this screen another way, such
     * as the onEvent subscriber.
     */
    public void CompanyClick(View view) {
        Intent intent = new Intent();
        intent.setClass(this, CompanyActivity.class);
        intent.putExtra("company_name", companyNameView.getText().toString());
        startActivity(intent);
    }

    /**
     * Opens a single-image picker with camera, crop and compression; the request code 10086 passed
     * to forResult is the one onActivityResult checks.
     */
    public void HeaderImageClicker(View view) {
        PictureSelector.create(this)
                .openGallery(pictureType)
                .theme(R.style.picture_default_style)//设置主题样式
                .maxSelectNum(1)
                .imageSpanCount(3)//每行个数
                .selectionMode(1)//单选 or 多选
                .previewImage(true)//是否预览
                .isCamera(true)//是否显示照相
                .imageFormat(".png")
                .sizeMultiplier(0.5f)
                .enableCrop(true)
                .compress(true)
                .freeStyleCropEnabled(true)//自由拖动
                .circleDimmedLayer(true)
                .minimumCompressSize(100)
                .forResult(10086);//结果回调onActivityResult Code
    }

    public void JobClick(View view) {
        Intent intent = new Intent();
        intent.setClass(this, JobActivity.class);
        intent.putExtra("job", jobNameView.getText().toString());
        startActivity(intent);
    }

    public void NickNameClick(View view) {
        Intent intent = new Intent();
        intent.setClass(this, NickNameActivity.class);
        intent.putExtra("nick_name", nickNameView.getText().toString());
        startActivity(intent);
    }

    /**
     * Leaving the screen starts the sync. A changed avatar goes first and its reply handles the
     * text fields. Otherwise the text fields are sent only if they differ from the token;
     * otherwise the screen simply finishes. Any exception thrown while starting these calls shows
     * the sync error toast and closes the screen.
     */
    public void back(View view) {

        try {
            if (avatarChanged) {
                String headerPath = KCLFApplication.context.getHeaderImagePath();
                uploadAvatar(headerPath);
            } else {
                if (hasProfileChanged()) {
                    submitUserInfo(nickNameView.getText().toString(), companyNameView.getText().toString(),
                            jobNameView.getText().toString());
                } else {
                    finish();
                }
            }
        } catch (Exception e) {
            KCLFApplication.context.showToast(getString(R.string.t_error_sync));
            finish();
        }
    }

    /**
     * Handles the reply to submitUserInfo. requestActivation runs whatever the State is; the
     * screen finishes only when State is "1", otherwise it stays open.
     */
    void handleUploadResult(String result) {
        JSONObject object = parseReply(result);
        String state = object == null ? null : object.getString("State");
        KCLFApplication.context.requestActivation();
        if ("1".equals(state)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    KCLFApplication.context.showToast(getString(R.string.upload_success));
                    finish();
                }
            });
        }
    }

    /**
     * Handles the reply to the avatar upload from uploadAvatar. On State "1" it continues with
     * submitUserInfo if the text fields changed, so one back press can send two requests in
     * sequence. Any other State, including an unparsable reply, dismisses the progress dialog and
     * leaves the screen open.
     */
    void handleSyncResponse(String result) {
        JSONObject object = parseReply(result);
        String state = object == null ? null : object.getString("State");
        if ("1".equals(state)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    KCLFApplication.context.showToast(getString(R.string.upload_success));
                    if (hasProfileChanged()) {
                        submitUserInfo(nickNameView.getText().toString(), companyNameView.getText().toString(),
                                jobNameView.getText().toString());
                    } else {
                        finish();
                    }
                }
            });
        } else {
            getProgressDialog(baseContext, getString(R.string.syncing)).dismiss();
        }
    }

    /** The server's reply as JSON; null for an empty body or an error page, which hold no State. */
    private static JSONObject parseReply(String result) {
        try {
            return JSON.parseObject(result);
        } catch (JSONException e) {
            return null;
        }
    }

    //复制单个文件
    public void copyFile(String oldPath) {
        // Copies the chosen image to the app's header image path, which back() later hands to
        // uploadAvatar and which loadUserInfo falls back to. The destination is deleted first, so
        // if the source is missing no header file remains afterwards.
        try {
            String newPath = KCLFApplication.context.getHeaderImagePath();
            int bytesum = 0;
            int byteread = 0;


            File old = new File(oldPath);
            File newFile = new File(newPath);

            if (newFile.exists()) {//如果文件存在则删除
                newFile.delete();
            }

            if (old.exists()) { //文件存在时
                InputStream inStream = new FileInputStream(oldPath); //读入原文件
                FileOutputStream fs = new FileOutputStream(newPath);
                // Copies in 1444-byte chunks; read returns -1 at end of file, and only byteread
                // bytes of each chunk are written, so a final partial chunk is not padded.
                byte[] buffer = new byte[1444];
                while ((byteread = inStream.read(buffer)) != -1) {
                    bytesum += byteread; //字节数 文件大小
                    System.out.println(bytesum);
                    fs.write(buffer, 0, byteread);
                }
                inStream.close();
                fs.close();
            }
        } catch (Exception e) {
            System.out.println("复制单个文件操作出错");
            e.printStackTrace();
        }
    }

    /**
     * Fills the text fields from the stored active token, skipping null values so the layout's own
     * text stays, then loads the avatar.
     */
    void loadUserInfo() {
        try {

            ActiveToken token = KCLFApplication.context.loadActiveToken();

            if (!token.equals("nothing")) {
                if (token.getNickName() != null) {
                    nickNameView.setText(token.getNickName());
                }
                if (token.getCompanyName() != null) {
                    companyNameView.setText(token.getCompanyName());
                }
                if (token.getPost() != null) {
                    jobNameView.setText(token.getPost());
                }
                if (token.getPhoneNumber() != null) {
                    phoneNumView.setText(token.getPhoneNumber());
                }
            }

            // A remote avatar is fetched with disk and memory caching off, so a newly uploaded
            // image shows instead of a cached copy. The listeners only log and return false, which
            // lets Glide set the image or placeholder itself.
            if (token.getAvatar() != null) {
                RequestOptions options = new RequestOptions().
                        placeholder(R.drawable.default_header)
                        .diskCacheStrategy(DiskCacheStrategy.NONE).fitCenter()
                        .skipMemoryCache(true);
                Glide.with(baseContext).
                        load(token.getAvatar()).
                        apply(options).
                        listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onResourceReady(
                                    Drawable resource, Object model, Target<Drawable> target,
                                    DataSource dataSource, boolean isFirstResource) {
                                Log.v("asdasd3", "sdad");
                                return false;
                            }

                            @Override
                            public boolean onLoadFailed(
                                    @Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                Log.v("asdasd2", "sdad");
                                return false;
                            }
                        }).
                        into(headerImageView);
            } else {
                // Without a remote avatar, the local header file written by copyFile is shown if
                // it exists, else the bundled default image.
                File headerImageFile = new File(KCLFApplication.context.getHeaderImagePath());
                if (!headerImageFile.exists()) {
                    Glide.with(baseContext).
                            load(R.drawable.default_header).
                            apply(KCLFApplication.context.requestOptions).
                            into(headerImageView);
                } else {
                    Glide.with(baseContext).
                            load(KCLFApplication.context.getHeaderImagePath()).
                            apply(KCLFApplication.context.requestOptions).
                            into(headerImageView);
                }
            }

        } catch (Exception e) {
            // Any failure here is only logged, and the views keep whatever was already set.
            Log.v("", e.toString());
        }
    }

    /**
     * Compares the token's nickname, company and post to the current texts and returns true at the
     * first difference; with no token it reports no change. Example: token nickname "Li" with
     * field "Lee" returns true without checking the other two.
     */
    boolean hasProfileChanged() {
        ActiveToken token = KCLFApplication.context.loadActiveToken();
        if (token != null) {
            if (!token.getNickName().equals(nickNameView.getText().toString())) {
                return true;
            }
            if (!token.getCompanyName().equals(companyNameView.getText().toString())) {
                return true;
            }
            if (!token.getPost().equals(jobNameView.getText().toString())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Shows the sync dialog, then either goes straight to submitUserInfo when no header file
     * exists, or posts the file as multipart form data.
     */
    void uploadAvatar(String avatarPath) {
        getProgressDialog(baseContext, getString(R.string.syncing)).show();
        OkHttpClient client = new OkHttpClient();
        File file = new File(avatarPath);
        if (!file.exists()) {
            submitUserInfo(nickNameView.getText().toString(), companyNameView.getText().toString(),
                    jobNameView.getText().toString());
        } else {
            String token = KCLFApplication.context.getToken();
            KCLFApplication.context.loadActiveToken();
            String imei = KCLFApplication.context.getImei();
            final MediaType mediaType = MediaType.parse("image/png");
            final RequestBody fileBody = RequestBody.create(mediaType, file);
            // The form carries Token, IMEI and the image under the part name Avatar, with a file
            // name built from the user's phone number plus ".png".
            MultipartBody body = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("Token", token)
                    .addFormDataPart("IMEI", imei)
                    .addFormDataPart("Avatar", KCLFApplication.context.loadUserInfo().PhoneNum + ".png", fileBody).build();

            Request request = new Request.Builder().url(ApiEndpoints.modifyAvatarUrl).post(
                    new ProgressRequestBody(body) {
                        @Override
                        public void onProgress(long total, long current, boolean done) {
                            if (total > 55) {
                                Log.i("", "loading:total: " + current
                                        + "__current:" + total + "__done:" + done);
                            }
                        }
                    }
            ).build();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // On a network failure the dialog is dismissed, a no-network toast is shown
                    // and the screen closes, so the text edits are not sent.
                    getProgressDialog(baseContext, getString(R.string.syncing)).dismiss();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            KCLFApplication.context.showToast(getString(R.string.error_not_net));
                            finish();
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The body is read on the OkHttp callback thread; handleSyncResponse posts its
                    // success path to the main thread itself.
                    String result = response.body().string();
                    handleSyncResponse(result);
                }
            });
        }
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        // Tints the status bar with the app's theme color after the base immersion setup.
        mImmersionBar.statusBarColor(R.color.themColor).init();
    }

    /**
     * Sends nickname, company and post to the user-info endpoint as a urlencoded form.
     */
    void submitUserInfo(String nickName, String companyName, String post) {
        getProgressDialog(baseContext, getString(R.string.syncing)).show();
        nickName = nickName.substring(0, nickName.length());
        companyName = companyName.substring(0, companyName.length());
        post = post.substring(0, post.length());
        // Each value goes through JSON.toJSONString, which quotes and escapes it; for example the
        // nickname a"b becomes "a\"b", keeping the object valid JSON.
        String aesDataString =
                "{\"NickName\" : " + JSON.toJSONString(nickName) + ", \"CompanyName\" : " + JSON.toJSONString(companyName) +
                        ", \"Post\" : " + JSON.toJSONString(post) + "}";
        String content = "";
        try {
            // The JSON is encrypted with ApiEndpoints.encryptAes using the IMEI and AES_IV. The
            // form sends it as params, alongside the IMEI, the token and the same three fields in
            // plain form, each URL-encoded as UTF-8.
            String resultData = ApiEndpoints.encryptAes(aesDataString,
                    KCLFApplication.context.getImei(), ApiEndpoints.AES_IV);
            content =
                    "params=" + URLEncoder.encode(resultData, "UTF-8") + "&imei=" +
                            URLEncoder.encode(KCLFApplication.context.getImei(), "UTF-8") +
                            "&token=" +
                            URLEncoder.encode(KCLFApplication.context.getToken(), "UTF-8") +
                            "&NickName=" + URLEncoder.encode(nickName, "UTF-8") +
                            "&CompanyName=" + URLEncoder.encode(companyName, "UTF-8") + "&Post=" +
                            URLEncoder.encode(post, "UTF-8");
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // If encryption or encoding throws, no request is sent.
            return;
        }

        try {
            OkHttpClient client = new OkHttpClient();
            // This local name JSON hides the fastjson JSON class for the rest of the method; it
            // holds only the form media type.
            final MediaType JSON = MediaType.parse("application/x-www-form-urlencoded;charset=utf-8");
            RequestBody body = RequestBody.create(JSON, content);
            Request request = new Request.Builder().url(ApiEndpoints.modifyUserInfoUrl).post(
                    body).build();

            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    getProgressDialog(baseContext, getString(R.string.syncing)).dismiss();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            KCLFApplication.context.showToast(getString(R.string.error_not_net));
                            finish();
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The dialog is dismissed before parsing, so it closes whether or not State is
                    // "1".
                    getProgressDialog(baseContext, getString(R.string.syncing)).dismiss();
                    String result = response.body().string();
                    handleUploadResult(result);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result with the picker's own request code is handled, and
        // avatarChanged is set before the image is shown.
        if (resultCode == RESULT_OK && requestCode == 10086) {
            avatarChanged = true;
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            // Uncropped picks are only previewed from the compressed path. Cropped picks are also
            // copied to the header image path, which is the file back() uploads.
            if (!selectList.get(0).isCut()) {
                Glide.with(PersonalActivity.this).
                        load(selectList.get(0).getCompressPath()).
                        into(headerImageView);
            } else {
                Glide.with(PersonalActivity.this).
                        load(selectList.get(0).getCutPath()).
                        apply(KCLFApplication.context.requestOptions).
                        into(headerImageView);
                copyFile(selectList.get(0).getCutPath());
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal);
        headerImageView = (ImageView) findViewById(R.id.headerImage);
        nickNameView = (TextView) findViewById(R.id.customerName);
        companyNameView = (TextView) findViewById(R.id.companyName);
        phoneNumView = (TextView) findViewById(R.id.phoneNum);
        jobNameView = (TextView) findViewById(R.id.jobName);
        // Registers for PersonalUserInfos events before loading; onDestroy unregisters, tying the
        // subscription to this activity's lifetime.
        EventBus.getDefault().register(this);
        loadUserInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(PersonalUserInfos event) {
        if (event.getNickName().length() > 0) {
            nickNameView.setText(event.getNickName());
        }
        if (event.getCompanyName().length() > 0) {
            companyNameView.setText(event.getCompanyName());
        }
        if (event.getJobName().length() > 0) {
            jobNameView.setText(event.getJobName());
        }
    }
}
