/*
 * Shows a bottom sheet with a note field and two buttons: Delete reports onDelete, and OK reports
 * the field's current text, both through a NoteListener that must be set before either is pressed.
 * The dialog does not close itself on these presses. dismiss hides the keyboard and empties the
 * field, so the next opening starts blank unless setNoteText fills it.
 */
package app.draw.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.kc.intelpaint.mp.R;

public class NoteDialog extends Dialog implements View.OnClickListener {

    private EditText noteEdit;
    private Button   deleteButton, okButton;
    private NoteListener listener;

    public NoteDialog(@NonNull Context context) {
        super(context, R.style.draw_select_dialog);
        // Not touch-modal, so touches outside the sheet pass through to the windows behind it.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                             WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        setContentView(R.layout.dialog_draw_select_note);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setWindowAnimations(R.style.popwin_anim_style);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        bindViews();
    }

    private void bindViews() {
        noteEdit = findViewById(R.id.et_input_note);
        deleteButton = findViewById(R.id.bt_note_delete);
        deleteButton.setOnClickListener(this);
        okButton = findViewById(R.id.bt_note_ok);
        okButton.setOnClickListener(this);

    }

    @Override
    public void dismiss() {
        try {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                    android.content.Context.INPUT_METHOD_SERVICE);
            // Any exception while hiding the keyboard is caught and printed, and it skips the
            // focus and text clearing that follow.
            imm.hideSoftInputFromWindow(noteEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            noteEdit.clearFocus();
            noteEdit.setText("");

        } catch (Exception e) {
            e.printStackTrace();
        }
        super.dismiss();
    }


    @Override
    public void onClick(View v) {
        // Routes by view id to the listener, which is used without a null check; the dialog stays
        // open afterwards.
        switch (v.getId()) {
            case R.id.bt_note_delete:
                listener.onDelete();
                break;
            case R.id.bt_note_ok:
                listener.onOk(noteEdit.getText().toString());
                break;
        }
    }

    /**
     * A null note leaves the field's current text in place, for example text typed since the last
     * dismiss.
     */
    public void setNoteText(String noteText, boolean support) {
        if (noteText != null) {
            noteEdit.setText(noteText);
        }
    }


    public void setListener(NoteListener listener) {
        this.listener = listener;
    }


    public interface NoteListener {
        void onDelete();

        void onOk(String text);


    }
}
