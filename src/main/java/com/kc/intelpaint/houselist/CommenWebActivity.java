/*
 * Plain web page screen: shows the page whose address comes in the extra "webUrlStr", with the
 * extra "webTitle" as its title. Links open inside the page, and Back walks the page history
 * before closing the screen.
 */
package com.kc.intelpaint.houselist;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.kc.intelpaint.mp.R;

public class CommenWebActivity extends AppCompatActivity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commen_web);

        String title = getIntent().getStringExtra("webTitle");
        String url = getIntent().getStringExtra("webUrlStr");

        TextView titleView = (TextView) findViewById(R.id.tv_commen_web_title);
        titleView.setText(title == null ? "" : title);

        webView = (WebView) findViewById(R.id.wv_commen_web);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
