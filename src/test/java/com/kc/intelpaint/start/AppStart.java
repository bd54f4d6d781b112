/*
 * Runs the app's start from a plain main method. main runs the one test through JUnitCore. The
 * test starts VendorApiServer, then launch follows the launcher intent through each activity it
 * starts, for up to ten hops. On the screen it ends on, collectTexts gathers the visible non-empty
 * texts to print, and the decor view is drawn into start-screen.png. The output folder reaches the
 * test only through the system property start.out, so main sets it before runClasses.
 */
package com.kc.intelpaint.start;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kc.intelpaint.mp.R;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.junit.runner.Result;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import vendorapi.VendorApiServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start under Robolectric, as a device would run it: the server stand-in on the app's server
 * address, the Application from the manifest,
 * then the manifest's launcher activity and the activities it starts; prints the texts of the screen
 * it ends on and writes a screenshot to start-screen.png in the build folder.
 * Run it with: mvn -q test-compile exec:exec@start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    public static void main(String[] args) {
        // JUnitCore builds the test class itself and passes it no arguments, so the folder (the
        // first argument, else target) goes through a system property that start() reads back with
        // the same default.
        System.setProperty("start.out", args.length > 0 ? args[0] : "target");
        Result result = JUnitCore.runClasses(AppStart.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // Exit status is 0 only when the test passed, and System.exit ends the JVM whatever
        // threads are still running.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Starts the launcher and follows the activities it starts; returns the one it ends on, or null. */
    public static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Resolves the manifest's launcher activity. When the manifest declares none this is null,
        // the loop is skipped and launch returns null.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = null;
        // Ten hops at most, so two screens that start each other cannot loop forever. Each hop
        // replaces activity, so the last one built is returned.
        for (int hop = 0; intent != null && hop < 10; hop++) {
            Class<?> type;
            try {
                // Loading by name lets an activity that is declared but not compiled end the walk
                // with a message instead of an error.
                type = Class.forName(intent.getComponent().getClassName());
            } catch (ClassNotFoundException e) {
                System.out.println("Started " + app.getClass().getName() + "; " + intent.getComponent().getClassName()
                        + " is not in the build yet.");
                // This is the previous screen, or null on the first hop.
                return activity;
            }
            // setup() runs create, start, postCreate, resume and visible, so the screen's start-up
            // code has run before its started intent is read.
            activity = Robolectric.buildActivity(type.asSubclass(Activity.class), intent).setup().get();
            // Runs the tasks queued on the main looper, so a start posted from one of them is
            // recorded before it is read.
            ShadowLooper.idleMainLooper();
            // Null when the screen started nothing, which ends the loop.
            intent = shadowOf(activity).getNextStartedActivity();
        }
        return activity;
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        VendorApiServer.start();
        System.out.println("Server stand-in: " + app.getString(R.string.server_address));
        Activity activity = launch();
        // Null means no launcher intent or a missing first class: nothing is printed or drawn, and
        // the test passes.
        if (activity == null) {
            return;
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("Screen: " + activity.getClass().getName());
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        for (String text : texts) {
            System.out.println("  " + text);
        }
        // A view never laid out has size 0, and createBitmap rejects zero sizes, so 1080 by 1920
        // is used then.
        int width = root.getWidth() > 0 ? root.getWidth() : 1080;
        int height = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The NATIVE graphics mode on the class makes this draw real pixels.
        root.draw(new Canvas(bitmap));
        File png = new File(System.getProperty("start.out", "target"), "start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    private static void collectTexts(View view, List<String> texts) {
        // An INVISIBLE or GONE view is skipped along with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Texts are collected depth-first, parent before children. Buttons and edit fields are
        // TextViews too, so their labels and contents are included.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
