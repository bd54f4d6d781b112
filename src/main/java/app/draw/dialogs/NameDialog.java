/*
 * Asks for a room name on the drawing screen. Sure reports the typed text to onConfirm (an empty
 * entry is not reported, so a room never loses its name by accident) and cancel reports it to
 * onCancel; both then close the dialog. It uses the one-line text dialog layout, titled with the
 * "name" label.
 */
package app.draw.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.kc.intelpaint.mp.R;

public class NameDialog extends Dialog implements View.OnClickListener {

    private EditText nameEdit;
    private NameListener listener;

    public NameDialog(@NonNull Context context) {
        super(context, R.style.BLEDialogStyle);
        setContentView(R.layout.dialog_edittext);
        setCanceledOnTouchOutside(false);
        ((TextView) findViewById(R.id.tv_edittext_title)).setText(R.string.draw_ui_name);
        nameEdit = (EditText) findViewById(R.id.tv_edittext_content);
        findViewById(R.id.tv_edittext_sure).setOnClickListener(this);
        findViewById(R.id.tv_edittext_cancle).setOnClickListener(this);
    }

    public void setListener(NameListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        String text = nameEdit.getText().toString().trim();
        if (listener != null) {
            if (v.getId() == R.id.tv_edittext_sure) {
                if (!text.isEmpty()) {
                    listener.onConfirm(text);
                }
            } else {
                listener.onCancel(text);
            }
        }
        dismiss();
    }

    public interface NameListener {
        void onConfirm(String name);

        void onCancel(String name);
    }
}
