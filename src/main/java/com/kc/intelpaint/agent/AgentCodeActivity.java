/*
 * Shows the user's invitation QR code and lets them share it as an image. On creation the toolbar
 * is set to close the screen. A QR bitmap is then built from the fixed registration URL with the
 * active token's invitation code appended, and placed in the image view. The click handler yaoqing
 * renders the code layout to a bitmap and makes sure a temp path under the user's phone number
 * exists. It saves the PNG there and, only if the save succeeds, passes the file to the system
 * share chooser.
 */
package com.kc.intelpaint.agent;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kc.intelpaint.KCLFApplication;
import com.kc.intelpaint.customerview.base.BaseActivity;
import com.kc.intelpaint.mp.R;
import com.kc.intelpaint.utils.DensityUtils;
import com.kc.intelpaint.utils.FileHelpUtils;
import com.kc.intelpaint.utils.ScreenShotUtil;

import java.io.File;

import app.photo.FileCheckCallback;
import common.QrCodeUtil;
import app.draw.dialogs.ToastUtils;

public class AgentCodeActivity extends BaseActivity {

    private Toolbar toolbar;
    private TextView toolbarTitle;
    private ImageView qrImage;
    private LinearLayout codeLayout;
    /**
     * The invitation code is appended directly after this prefix, so the prefix must keep ending
     * in the query parameter's '='.
     */
    private static String shareUrl = "http://register.example/Users/SDRegister?InvitationCode=";

    /** The account's invitation address: shareUrl with the active token's invitation code. */
    public static String invitationUrl() {
        return shareUrl + KCLFApplication.context.loadActiveToken().getInvitationCode();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agent_code);
        initView();
        setData();
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar
                .statusBarColor(R.color.themColor)
                .init();
    }

    private void initView() {
        toolbar = findViewById(R.id.toolbar);
        toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText("");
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
        qrImage = findViewById(R.id.iv_agent_code_code);
        codeLayout = findViewById(R.id.ll_agent_code_view);
    }

    private void setData() {
        // Both sizes go through dip2px, so the QR image is 150dp square in pixels for this
        // screen's density. The invitation code is read from the active token at call time, so
        // that token must already be loaded.
        Bitmap qrBitmap = QrCodeUtil.createQrCode(invitationUrl(), DensityUtils.dip2px(this, 150), DensityUtils.dip2px(this, 150));
        qrImage.setImageBitmap(qrBitmap);
    }

    /**
     * Measures the view with UNSPECIFIED specs, lays it out at its current width and height, then
     * enables and builds the drawing cache and returns the bitmap held there.
     */
    private Bitmap viewToBitmap(View vv) {
        vv.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        vv.layout(0, 0, vv.getWidth(), vv.getHeight());
        vv.setDrawingCacheEnabled(true);
        vv.buildDrawingCache();
        Bitmap bitmap = vv.getDrawingCache();
        return bitmap;
    }

    /**
     * Public with a single View parameter, the signature Android requires for a handler named in a
     * layout's onClick attribute. The snapshot is taken before the file check, so the callback
     * saves that captured bitmap.
     */
    public void yaoqing(View v) {

        final Bitmap bitmap = viewToBitmap(codeLayout);

        // The path is nested under the user's phone number, so each account uses its own folder,
        // and repeated shares reuse the same share_code.png name.
        final String path = FileHelpUtils.getRootPath() + "/DemoStudio/" + KCLFApplication.context.loadUserInfo().PhoneNum + "/temp/share_code.png";

        File shareFile = new File(path);

        FileHelpUtils.checkFilePath(shareFile, new FileCheckCallback() {
            @Override
            public void onFailure() {

            }

            @Override
            public void onSuccess() {
                // Sharing starts only when saveBitmap reports success; otherwise nothing further
                // happens.
                if (ScreenShotUtil.saveBitmap(bitmap, path)) {
                    shareFile(path);
                }
            }
        });
    }

    private void shareFile(String path) {
        try {
            File file = new File(path);
            if (file.exists()) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                Uri contentUri;
                // From API 23 the file is exposed through a content URI from the FileProvider
                // registered under this authority string. Older versions pass a plain file URI.
                if (Build.VERSION.SDK_INT >= 23) {
                    contentUri = FileProvider.getUriForFile(this, "com.kc.intelpaint.mp.fileprovider", file);
                }else {
                    contentUri = Uri.fromFile(file);
                }
                intent.putExtra(Intent.EXTRA_STREAM, contentUri);
                intent.setType("image/png");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Grants the receiving app read access to the content URI, without which it could
                // not open a FileProvider URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(intent, "输出文件"));
            } else {
                // The missing-file message is posted to the UI thread as a toast.
                runOnUiThread(new Runnable() {
                    public void run() {
                        ToastUtils.show(getString(R.string.file_not_find));
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
