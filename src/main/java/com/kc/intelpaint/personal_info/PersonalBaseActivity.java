/*
 * Base activity that hides the soft keyboard every time finish() is called, including through the
 * PersonalBack click handler, before the activity closes.
 */
package com.kc.intelpaint.personal_info;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class PersonalBaseActivity extends AppCompatActivity {
    /**
     * Set to this in onCreate.
     */
    PersonalBaseActivity activity;
    private InputMethodManager inputMethodManager;

    private void hideSoftKeyBoard() {
        View focusedView = getCurrentFocus();
        // The input method service is looked up once and then cached.
        if (this.inputMethodManager == null) {
            this.inputMethodManager = ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE));
        }
        if ((focusedView != null) && (this.inputMethodManager != null)) {
            // Flag 2 is InputMethodManager.HIDE_NOT_ALWAYS; nothing is hidden when no view has
            // focus.
            this.inputMethodManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 2);
        }
    }

    @Override
    public void finish() {
        hideSoftKeyBoard();
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
    }

    public void PersonalBack(View v){
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
