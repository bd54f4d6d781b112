/*
 * Edits the user's company name. The screen opens with the "company_name" extra in the text field
 * and the caret after it, and Save calls submit. submit posts a PersonalUserInfos with only the
 * company slot filled through EventBus.post, or shows a toast when the field is empty, and closes the
 * screen in both cases.
 */
package com.kc.intelpaint.personal_info;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.kc.intelpaint.KCLFApplication;
import com.kc.intelpaint.mp.R;
import com.kc.intelpaint.personal_info.moduls.PersonalUserInfos;

import org.greenrobot.eventbus.EventBus;

public class CompanyActivity extends PersonalBaseActivity {
    EditText companyInput;
    TextView saveButton;
    private String initialCompany;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company);
        saveButton = findViewById(R.id.save);
        initialCompany = getIntent().getStringExtra("company_name");
        companyInput = findViewById(R.id.companyNameEt);
        companyInput.setText(initialCompany);
        companyInput.setSelection(companyInput.getText().toString().length());
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit();
            }
        });
    }
    public void submit(){
        // Length is counted as typed, so a value made only of spaces passes and is posted; the
        // nick and job slots get empty strings.
        if(companyInput.getText().toString().length()>0) {
            EventBus.getDefault().post(new PersonalUserInfos("", companyInput.getText().toString(), ""));
        }
        else {
            KCLFApplication.context.showToast(getString(R.string.t_pls_input_value));
        }
        finish();
    }
}
