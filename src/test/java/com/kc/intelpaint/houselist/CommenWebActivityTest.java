/*
 * Builds CommenWebActivity under Robolectric from an intent that carries a title and the privacy
 * policy address. It then checks that the title view shows that title and that the WebView's last
 * requested URL is that address.
 */
package com.kc.intelpaint.houselist;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.kc.intelpaint.mp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.config.ApiEndpoints;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommenWebActivityTest {

    @Test
    public void showsTheGivenTitleAndLoadsTheGivenAddress() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommenWebActivity.class);
        // The extra keys "webTitle" and "webUrlStr" are the ones the activity must read for these
        // two assertions to pass.
        intent.putExtra("webTitle", "隐私政策");
        intent.putExtra("webUrlStr", ApiEndpoints.privacyPolicyUrl);
        CommenWebActivity activity = Robolectric.buildActivity(CommenWebActivity.class, intent).setup().get();

        assertEquals("隐私政策", ((TextView) activity.findViewById(R.id.tv_commen_web_title)).getText().toString());
        WebView webView = activity.findViewById(R.id.wv_commen_web);
        // shadowOf exposes the URL the WebView was asked to load, so this checks the request, not
        // any page content.
        assertEquals(ApiEndpoints.privacyPolicyUrl, shadowOf(webView).getLastLoadedUrl());
    }
}
