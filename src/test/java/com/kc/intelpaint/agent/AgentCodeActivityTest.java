/*
 * Robolectric test of the invitation-code screen reached from the agent dashboard: the screen
 * shares the code's QR image, and the test decodes the saved PNG. It reuses MyAgentActivityTest's
 * helpers to make an approved agent, open the dashboard and catch the started screens.
 */
package com.kc.intelpaint.agent;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.kc.intelpaint.mp.R;
import com.kc.intelpaint.testing.TestSupport;
import com.kc.intelpaint.utils.FileHelpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Collections;

import vendorapi.VendorApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AgentCodeActivityTest {

    /** The invitation code, from the dashboard's recommend row: its QR code saved as a PNG and shared, decoding to the invitation address. */
    @Test
    public void sharesTheInvitationQrCodeAsAPng() throws Exception {
        MyAgentActivityTest.approvedAgent(0);
        MyAgentActivity dashboard = MyAgentActivityTest.dashboard();
        // The recommend row opens AgentCodeActivity; next waits for that start.
        dashboard.findViewById(R.id.rl_agent_recommend).performClick();
        final AgentCodeActivity code = Robolectric.buildActivity(AgentCodeActivity.class,
                MyAgentActivityTest.next(dashboard, AgentCodeActivity.class)).setup().get();

        // FileProvider keeps the folders it resolved for the process; this test has new ones
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        // The share button is found by its text; the started intent is a chooser that wraps the
        // ACTION_SEND intent.
        TestSupport.withText(code, "分享邀请码").performClick();
        Intent chooser = MyAgentActivityTest.next(code, null);
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/png", share.getType());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The image is expected in the account's temp folder under the root path, and the stream
        // Uri must end with its file name.
        File png = new File(FileHelpUtils.getRootPath(), "DemoStudio/" + TestSupport.EMAIL + "/temp/share_code.png");
        assertEquals(png.getName(), stream.getLastPathSegment());
        assertTrue(png.isFile());

        byte[] bytes = java.nio.file.Files.readAllBytes(png.toPath());
        // Bytes 1 to 3 of a PNG signature are the ASCII letters PNG.
        assertEquals("PNG", new String(bytes, 1, 3, "US-ASCII"));
        Bitmap saved = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        // RGBLuminanceSource takes ARGB pixels, so the bitmap is copied into an int array row by
        // row; TRY_HARDER asks the reader for a slower, fuller search.
        int[] pixels = new int[saved.getWidth() * saved.getHeight()];
        saved.getPixels(pixels, 0, saved.getWidth(), 0, 0, saved.getWidth(), saved.getHeight());
        String decoded = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(saved.getWidth(), saved.getHeight(), pixels))),
                Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE)).getText();
        // The invitation code is the first eight characters of the account's id on the server.
        String invitationCode = VendorApiServer.start().accounts.get(TestSupport.EMAIL).id.substring(0, 8);
        assertEquals("http://register.example/Users/SDRegister?InvitationCode=" + invitationCode, decoded);
    }
}
