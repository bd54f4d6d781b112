/*
 * Edits the user's job title. The screen opens with the "job" extra in the text field and the
 * caret after it, and Save calls submit. submit posts a PersonalUserInfos with only the third slot
 * filled through EventBus.post, or shows a toast when the field is empty, and finishes either way.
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

public class JobActivity extends PersonalBaseActivity {
    EditText jobInput;
    TextView saveButton;
    private String initialJob;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job);
        saveButton = findViewById(R.id.save);
        initialJob = getIntent().getStringExtra("job");
        jobInput = findViewById(R.id.jobNameEt);
        jobInput.setText(initialJob);
        jobInput.setSelection(jobInput.getText().toString().length());
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit();
            }
        });
    }
    public void submit(){
        // Length is counted as typed, so a value made only of spaces is posted; the first two
        // slots get empty strings.
        if(jobInput.getText().toString().length()>0) {
            EventBus.getDefault().post(new PersonalUserInfos("", "", jobInput.getText().toString()));
        }
        else {
            KCLFApplication.context.showToast(getString(R.string.t_pls_input_value));
        }

        finish();
    }
}
