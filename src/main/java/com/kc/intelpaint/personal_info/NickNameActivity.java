/*
 * Edits the user's nickname. The screen opens with the "nick_name" extra in the text field and the
 * caret placed after it, and Save calls submit. submit posts a PersonalUserInfos with only the
 * first slot filled through EventBus.post, or shows a toast when the field is empty, and closes the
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

public class NickNameActivity extends PersonalBaseActivity {
    EditText nickNameInput;
    TextView saveButton;
    private String initialNickName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nick_name);
        saveButton = findViewById(R.id.save);
        initialNickName = getIntent().getStringExtra("nick_name");
        nickNameInput = findViewById(R.id.nickNameEt);
        nickNameInput.setText(initialNickName);
        nickNameInput.setSelection(nickNameInput.getText().toString().length());
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit();
            }
        });
    }
    public void submit(){
        // Length is counted as typed, so a value made only of spaces is posted; the company and
        // job slots get empty strings.
        if(nickNameInput.getText().toString().length()>0) {
            EventBus.getDefault().post(new PersonalUserInfos(nickNameInput.getText().toString(), "", ""));
        }
        else {
            KCLFApplication.context.showToast(getString(R.string.t_pls_input_value));
        }

        finish();
    }

    @Override
    protected void onDestroy() {
        // Adds nothing beyond the base class's onDestroy.
        super.onDestroy();
    }
}
