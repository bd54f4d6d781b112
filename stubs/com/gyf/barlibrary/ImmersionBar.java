/*
 * Stand-in for com.gyf.barlibrary.ImmersionBar (barlibrary 2.3.x, not served by any registry),
 * written from the project's calls and holding only the members it uses. A bar is built per
 * activity with with(Activity), configured through the chained setters, and applied to the
 * activity's window by init(): the status bar colour, light or dark status bar icons, drawing the
 * content under a transparent status bar, and the soft-input mode while the keyboard is shown.
 */
package com.gyf.barlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class ImmersionBar {

    private Activity activity;
    private Window window;

    /** Colour (not resource id) painted behind the status bar; transparent until set. */
    private int statusBarColor = Color.TRANSPARENT;
    /** Dark status bar icons and text, for light status bar colours (API 23 and later). */
    private boolean darkFont;
    /** Set by transparentStatusBar: the content is laid out under the status bar. */
    private boolean underStatusBar;
    private boolean keyboardEnable;
    private int keyboardMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
        this.window = activity.getWindow();
    }

    public static ImmersionBar with(Activity activity) {
        if (activity == null) {
            throw new IllegalArgumentException("activity is null");
        }
        return new ImmersionBar(activity);
    }

    /**
     * Paints the status bar with a colour resource.
     */
    public ImmersionBar statusBarColor(@ColorRes int statusBarColor) {
        this.statusBarColor = ContextCompat.getColor(activity, statusBarColor);
        return this;
    }

    /**
     * Makes the status bar transparent and lets the content extend under it.
     */
    public ImmersionBar transparentStatusBar() {
        this.statusBarColor = Color.TRANSPARENT;
        this.underStatusBar = true;
        return this;
    }

    /**
     * true: dark status bar icons and text (for a light bar); false: the default light ones.
     */
    public ImmersionBar statusBarDarkFont(boolean isDarkFont) {
        this.darkFont = isDarkFont;
        return this;
    }

    /**
     * Lets the window resize (or pan, see keyboardMode) when the soft keyboard opens, so the focused
     * input is not hidden behind it.
     */
    public ImmersionBar keyboardEnable(boolean enable) {
        this.keyboardEnable = enable;
        return this;
    }

    /**
     * The WindowManager.LayoutParams.SOFT_INPUT_* mode applied when the keyboard is enabled.
     */
    public ImmersionBar keyboardMode(int keyboardMode) {
        this.keyboardMode = keyboardMode;
        return this;
    }

    /**
     * Applies the configuration to the activity's window. May be called again after further
     * setters; each call applies the whole current configuration.
     */
    public void init() {
        if (window == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(statusBarColor);

            View decorView = window.getDecorView();
            int flags = decorView.getSystemUiVisibility();
            int layoutFlags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            if (underStatusBar) {
                flags |= layoutFlags;
            } else {
                flags &= ~layoutFlags;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (darkFont) {
                    flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                } else {
                    flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                }
            }
            decorView.setSystemUiVisibility(flags);
        }
        if (keyboardEnable) {
            window.setSoftInputMode(keyboardMode);
        }
    }

    /**
     * Releases the activity; call from the activity's onDestroy. Later init() calls do nothing.
     */
    public void destroy() {
        activity = null;
        window = null;
    }
}
