/*
 * Login-flow activity that only runs the base class setup; it sets no layout and leaves codeInputs
 * empty.
 */
package com.kc.intelpaint.login;

import android.os.Bundle;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

public class PermissionCodeActivity extends LoginBaseActivity {
    List<EditText> codeInputs = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
