/*
 * Shows the about screen. onCreate first reads the installed package's version name, then binds
 * the toolbar and text views, then fills in the title and version text, so setData depends on both
 * earlier steps having run. The back arrow just finishes the activity.
 */
package com.kc.intelpaint.setting;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.kc.intelpaint.mp.R;

public class AboutActivity extends AppCompatActivity {
    private Toolbar toolbar;
    private TextView toolbarTitle, websiteText, versionText;
    private String versionName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Must run before setData, which appends versionName to the version label.
        loadVersionName();
        initView();
        setData();
    }

    private void loadVersionName() {
        try {
            // Flag 0 asks for no extra package details, since only versionName is read. If the
            // lookup fails, the exception is printed and versionName stays null.
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        versionText = findViewById(R.id.tv_about_version);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.graphicinterface_icon_save);
        // Tapping the navigation icon closes this screen instead of navigating up to a parent
        // activity.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        websiteText = findViewById(R.id.tv_about_website);
        // The website label is made visible here whatever its layout default is.
        websiteText.setVisibility(View.VISIBLE);
    }

    private void setData() {
        toolbarTitle.setText(getString(R.string.about_us));
        versionText.setText(getString(R.string.Current_version) + versionName);
    }
}
