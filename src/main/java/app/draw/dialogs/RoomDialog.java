/*
 * Shows a bottom sheet of room actions (mirror, name, height, copy, delete and a lock toggle) and
 * passes each press to a RoomListener. The lock state lives in locked and is mirrored by the lock
 * view's selected state. setLocked changes it without notifying anyone, while a press flips it and
 * reports the new value. The dialog also listens on the default EventBus from construction until
 * dismiss, where a message with code 887 replays a press on the name view.
 */
package app.draw.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.kc.intelpaint.customerview.view.DrawableCenterTextView;
import com.kc.intelpaint.houselist.bean.MsgEvent;
import com.kc.intelpaint.mp.R;
import com.kc.intelpaint.utils.ScreenUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RoomDialog extends Dialog implements View.OnClickListener {

    private DrawableCenterTextView mirrorView, copyView, deleteView, lockView, nameView, heightView;
    private RoomListener           listener;
    private boolean                locked;
    private        Context context;

    public RoomDialog(@NonNull Context context) {
        super(context, R.style.draw_select_dialog);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        setContentView(R.layout.dialog_draw_select_room);
        this.context = context;
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.popwin_anim_style);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Height is a tenth of the screen height instead of wrapping content; for example, 1920 px
        // gives 192.
        lp.height = ScreenUtils.getScreenHeight(context) / 10;
        window.setAttributes(lp);
        bindViews();
        // Registration happens only here and dismiss unregisters, so events reach this dialog only
        // until its first dismiss.
        EventBus.getDefault().register(this);
    }

    /**
     * The selected state drives how the lock view looks, keeping it in step with locked.
     */
    private void updateLockState() {
        if (locked) {
            lockView.setSelected(true);
        } else {
            lockView.setSelected(false);
        }
    }

    private void bindViews() {
        mirrorView = (DrawableCenterTextView) findViewById(R.id.draw_select_room_mirror);
        mirrorView.setOnClickListener(this);
        nameView = (DrawableCenterTextView) findViewById(R.id.draw_select_room_name);
        nameView.setOnClickListener(this);
        heightView = (DrawableCenterTextView) findViewById(R.id.draw_select_room_height);
        heightView.setOnClickListener(this);
        copyView = (DrawableCenterTextView) findViewById(R.id.draw_select_room_copy);
        copyView.setOnClickListener(this);
        deleteView = (DrawableCenterTextView) findViewById(R.id.draw_select_room_delete);
        deleteView.setOnClickListener(this);
        lockView = (DrawableCenterTextView) findViewById(R.id.draw_select_room_lock);
        lockView.setOnClickListener(this);
    }


    /**
     * Sets the state from outside without calling onLockChanged, unlike a press on the lock view.
     */
    public void setLocked(boolean locked) {
        this.locked = locked;
        updateLockState();
    }

    @Override
    public void dismiss() {
        EventBus.getDefault().unregister(this);
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        // listener is used without a null check, so setListener must come before any press.
        switch (v.getId()) {
            case R.id.draw_select_room_mirror:
                listener.onMirror();
                break;
            case R.id.draw_select_room_copy:
                listener.onCopy();
                break;
            case R.id.draw_select_room_delete:
                listener.onDelete();
                break;
            case R.id.draw_select_room_lock:
                // Flips the flag, refreshes the view, then reports, so the listener sees the state
                // after the press.
                if (locked) {
                    locked = false;
                } else {
                    locked = true;
                }
                updateLockState();
                listener.onLockChanged(locked);
                break;
            case R.id.draw_select_room_name:
                listener.onName();
                break;
            case R.id.draw_select_room_height:
                listener.onHeight();
                break;
        }
    }


    /**
     * Delivered on the main thread, so performClick can touch the view. Code 887 goes through
     * onClick to listener.onName; other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGuideClick(MsgEvent msgEvent) {
        switch (msgEvent.getMsgCode()) {
            case 887:
                nameView.performClick();
                break;
        }
    }

    public void setListener(RoomListener listener) {
        this.listener = listener;
    }

    public interface RoomListener {
        void onDelete();

        void onCopy();

        void onMirror();

        void onHeight();

        void onName();

        void onLockChanged(boolean locked);

    }
}
