/*
 * Shows a centred dialog for entering a room height. OK converts a numeric entry to model units
 * and reports it, Read lets the listener fill the field, and the close icon dismisses. Entries are
 * divided by DrawConstants.referenceLength, the inverse of the multiply-and-truncate used to
 * display values in the other dialogs here.
 */
package app.draw.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import app.draw.tool.DrawConstants;
import app.geometry.GeometryUtils;

import com.flyco.roundview.RoundTextView;
import com.kc.intelpaint.draw.util.ClearEditText;
import com.kc.intelpaint.mp.R;
import com.kc.intelpaint.utils.ScreenUtils;

public class EditRoomHeightDialog extends Dialog implements View.OnClickListener {

    public  ClearEditText   heightEdit;
    private ImageView       closeButton;
    private RoundTextView   readButton, okButton;
    private RoomHeightListener listener;

    public EditRoomHeightDialog(@NonNull Context context) {
        super(context, R.style.EditRoomStyle);
        setContentView(R.layout.dialog_edit_room_height);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        // Touches outside the dialog do not close it.
        setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams layoutParams = window.getAttributes();

        // Width is three quarters of the screen width: 1080 px minus 1080 / 4 = 270 gives 810.
        layoutParams.width = ScreenUtils.getScreenWidth(context)
                - ScreenUtils.getScreenWidth(context) / 4;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);

        bindViews();
    }


    private void bindViews() {
        readButton = (RoundTextView) findViewById(R.id.tv_roomname_height_read);
        readButton.setOnClickListener(this);
        okButton = (RoundTextView) findViewById(R.id.tv_roomname_height_ok);
        okButton.setOnClickListener(this);
        closeButton = (ImageView) findViewById(R.id.iv_close_editroom_height);
        closeButton.setOnClickListener(this);
        heightEdit = findViewById(R.id.et_custom_room_height);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_roomname_height_ok:
                //点击确定，回调输入的高度并关闭
                String targetHeightStr = heightEdit.getText().toString().trim();
                //当前文本内容为空，则不做任何处理
                if (targetHeightStr != null && !targetHeightStr.equals("")) {
                    //目标值为小数或者整数时，换算后回调
                    if (GeometryUtils.isDecimal(targetHeightStr) ||
                            GeometryUtils.isInteger(targetHeightStr))
                    {
                        // Only text that GeometryUtils accepts as a decimal or an integer reaches
                        // parseFloat. The value is then divided by referenceLength, so an entry of
                        // 1234 is reported as 1234 / referenceLength.
                        if (listener != null) {
                            listener.onHeightConfirmed(Float.parseFloat(targetHeightStr)
                                                                / DrawConstants.referenceLength);
                        }
                    }
                }
                // The dialog closes after OK even when the entry was empty or not numeric; in that
                // case no height is reported.
                EditRoomHeightDialog.this.dismiss();
                break;
            case R.id.iv_close_editroom_height:
                //如果点击了关闭图标，直接关闭
                EditRoomHeightDialog.this.dismiss();
                break;
            case R.id.tv_roomname_height_read:
                //点击读取，交由回调填充输入框
                if (listener != null) {
                    // The dialog stays open after Read, so the filled-in value can then be
                    // confirmed with OK.
                    listener.onRead(heightEdit);
                }
                break;
        }

    }


    public void setListener(RoomHeightListener listener) {
        this.listener = listener;
    }

    public interface RoomHeightListener {
        void onRead(ClearEditText editText);

        void onHeightConfirmed(float targetHeight);


    }
}
