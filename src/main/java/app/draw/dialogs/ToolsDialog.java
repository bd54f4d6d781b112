/*
 * Shows a bottom strip of four tool buttons (note, line, arc and clear) and reports each press to
 * a ToolsListener. The listener must be set before any press, since it is called without a null
 * check.
 */
package app.draw.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.kc.intelpaint.mp.R;
import com.kc.intelpaint.utils.ScreenUtils;

public class ToolsDialog extends Dialog implements View.OnClickListener  {

    private Button   noteButton, lineButton, arcButton, clearButton;
    private ToolsListener listener;

    public ToolsDialog(@NonNull Context context) {
        super(context, R.style.BottomDialog2);
        // Not touch-modal, so the windows behind, such as the canvas, stay touchable while the
        // strip is open.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                             WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        setContentView(R.layout.pop_menu_tools);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setWindowAnimations(R.style.popwin_anim_style);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // The strip height is a tenth of the screen height, truncated by the int cast: 1921 px
        // gives 192.
        double height = ScreenUtils.getScreenHeight(context);
        lp.height = (int) (height * 0.1);
        window.setAttributes(lp);
        bindViews();
    }

    private void bindViews() {

        noteButton = (Button) findViewById(R.id.bt_tool_note);
        noteButton.setOnClickListener(this);
        lineButton = (Button) findViewById(R.id.bt_tool_line);
        lineButton.setOnClickListener(this);
        arcButton = (Button) findViewById(R.id.bt_tool_arc);
        arcButton.setOnClickListener(this);
        clearButton = (Button) findViewById(R.id.bt_tool_clear);
        clearButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each button id maps to one listener method; the dialog stays open after the call.
        switch (v.getId()) {

            case R.id.bt_tool_note:
                listener.onNote();
                break;
            case R.id.bt_tool_arc:
                listener.onArc();
                break;
            case R.id.bt_tool_line:
                listener.onLine();
                break;
            case R.id.bt_tool_clear:
                listener.onClear();
                break;
        }

    }

    public void setListener(ToolsListener listener) {
        this.listener = listener;
    }


    public interface ToolsListener {
        void onNote();

        void onArc();

        void onClear();

        void onLine();    }
}
