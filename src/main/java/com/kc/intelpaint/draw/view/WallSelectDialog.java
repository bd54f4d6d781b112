/*
 * Shows a full-width wall editing panel at the bottom of the screen for one KYWallLine, working in
 * one of three modes: "line", "arc" or "angle". setWall picks the mode and lays out the views. In
 * arc mode, computeArc splits the wall into A, B and C lengths that the tabs switch between. In
 * angle mode, setXiePoint derives a base angle and an opening angle from a reference point.
 * Confirming either sends the edited lengths to WallDialogCallback.onSave or sends an absolute
 * angle to onAngleChanged. setCallback must be set before any button is clicked, and setWall must
 * run before setXiePoint or show, because both read the wall.
 */
package com.kc.intelpaint.draw.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.text.Editable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.geometry.DrawStateHolder;
import app.geometry.GeometryUtils;
import app.geometry.UnitConverter;
import com.kc.intelpaint.customerview.view.DrawableCenterTextView;
import com.kc.intelpaint.draw.bean.KArc;
import com.kc.intelpaint.draw.bean.KYPoint;
import com.kc.intelpaint.draw.bean.KYWallLine;
import com.kc.intelpaint.draw.util.ClearEditText;
import com.kc.intelpaint.mp.R;

public class WallSelectDialog extends Dialog {

    //控件
    private TabLayout sideTabs;
    private DrawableCenterTextView takePhotosButton;
    private DrawableCenterTextView angleButton;
    private DrawableCenterTextView facadeButton;
    private DrawableCenterTextView deleteButton;
    private DrawableCenterTextView orientationButton;
    private LinearLayout angleLayout;
    public ClearEditText lengthEdit;
    public ClearEditText angleEdit;
    private TextView measureText;
    private TextView sureText;
    private InchFeetWheelView wheelView;

    /**
     * In arc mode, A is the full wall distance and B and C are the chords from the start and end
     * points to a point on the arc. In line mode only A is written. All three are always passed to
     * onSave.
     */
    private float sideAValue, sideBValue, sideCValue;
    /**
     * One of "A", "B" or "C". It names the side whose value the length field currently shows,
     * which is where saveCurrentLength writes.
     */
    private String currentSide;

    private KYWallLine wall;
    private WallDialogCallback callback;

    private Context context;
    private String[] sideStrs;
    /**
     * "line", "arc" or "angle". It decides the layout, what saveCurrentLength stores and which
     * branch confirm takes.
     */
    private String mode;

    /**
     * The angle-mode values below are filled by setXiePoint. startAngle holds the distance from
     * the wall start to xiePoint, and baseAngle the direction from xiePoint to the wall start.
     */
    public float xieAngle;
    public float wallDistance, startAngle;
    private KYPoint xiePoint;
    public float endToXieDistance;

    public float baseAngle;


    public WallSelectDialog(@NonNull Context context) {
        super(context, R.style.draw_select_dialog);
        this.context = context;

        sideAValue = 0;
        sideBValue = 0;
        sideCValue = 0;
        currentSide = "A";
        mode = "line";

        xieAngle = 0;

        wallDistance = 0;
        startAngle = 0;

        endToXieDistance = 0;

        // sideStrs must be built before bindViews, which creates one tab per entry in A, B, C
        // order.
        sideStrs = new String[]{
                context.getString(R.string.dialog_a_side),
                context.getString(R.string.dialog_b_side),
                context.getString(R.string.dialog_c_side)
        };

        // FLAG_NOT_TOUCH_MODAL sends touches outside the panel to the windows behind it, so the
        // drawing stays interactive.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        setContentView(R.layout.dialog_draw_select_wall);

        Window d = getWindow();
        d.setGravity(Gravity.BOTTOM);
        d.getDecorView().setPadding(0, 0, 0, 0);
        d.setWindowAnimations(R.style.popwin_anim_style);
        //设置Dialog宽高
        WindowManager.LayoutParams p = d.getAttributes();
        p.width = ViewGroup.LayoutParams.MATCH_PARENT;
        p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        d.setAttributes(p);

        bindViews();
    }

    /**
     * Shows the tabs and orientation button only for arc walls. In every mode the field ends up
     * showing the whole wall distance, which is side A.
     */
    private void updateLayoutForMode() {
        if (mode.equals("arc")) {
            sideTabs.setVisibility(View.VISIBLE);

            // 弧墙模式下选择A边
            TabLayout.Tab tabA = sideTabs.getTabAt(0);
            if (tabA != null) {
                tabA.select();
            }

            computeArc();

            // 弧墙显示朝向按钮
            orientationButton.setVisibility(View.VISIBLE);
        } else {
            // 直线和角度模式不显示tabLayout
            sideTabs.setVisibility(View.GONE);

            orientationButton.setVisibility(View.GONE);
        }

        // This runs after computeArc, so in arc mode the field shows sideAValue, which equals
        // wall.getDistance().
        lengthEdit.setClearText(wall.getDistance());
    }

    private void bindViews() {

        angleLayout = findViewById(R.id.ll_wall_angle);
        sideTabs = findViewById(R.id.tl_arc_tablayout);
        takePhotosButton = findViewById(R.id.dctv_dialog_takephotos);
        angleButton = findViewById(R.id.dctv_dialog_angle);
        facadeButton = findViewById(R.id.dctv_dialog_facade);
        deleteButton = findViewById(R.id.dctv_dialog_delete);
        orientationButton = findViewById(R.id.dctv_dialog_ori);

        lengthEdit = findViewById(R.id.et_drawwall_length);
        angleEdit = findViewById(R.id.et_drawwall_angle);
        measureText = findViewById(R.id.tv_dilaog_measure);
        sureText = findViewById(R.id.tv_dilaog_sure);

        this.wheelView = findViewById(R.id.wheel_wall);

        for (int i = 0; i < sideStrs.length; i++) {
            sideTabs.addTab(sideTabs.newTab().setText(sideStrs[i]));
        }

        sideTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {// 根据tabLayout识别当前是否选择了A、B或者C边
                // saveCurrentLength must run before setCurrentSide. Otherwise the text still
                // showing the old side would be stored under the new side. For example, going from
                // A to B stores the field into sideAValue, then loads sideBValue.
                if (tab.getText().toString().equals(WallSelectDialog.this.context.getString(R.string.dialog_a_side))) {// A
                    saveCurrentLength();
                    lengthEdit.setClearText(sideAValue);
                    setCurrentSide("A");// 当前显示A
                } else if (tab.getText().toString().equals(WallSelectDialog.this.context.getString(R.string.dialog_b_side))) {// B
                    saveCurrentLength();
                    lengthEdit.setClearText(sideBValue);
                    setCurrentSide("B");// 当前显示B
                } else if (tab.getText().toString().equals(WallSelectDialog.this.context.getString(R.string.dialog_c_side))) {// C
                    saveCurrentLength();
                    lengthEdit.setClearText(sideCValue);
                    setCurrentSide("C");// 当前显示C
                }

                // Marks the drawing state as changed on every tab switch, even though no value has
                // been confirmed yet.
                DrawStateHolder.changed = true;// 属性改变
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * Stores the field into the side named by currentSide in arc mode, or always into A in line
     * mode. In angle mode nothing is stored, because confirm sends only the angle there.
     */
    private void saveCurrentLength() {
        if (mode.equals("arc")) {
            if (currentSide.equals("A")) {
                sideAValue = lengthEdit.getClearText();
            } else if (currentSide.equals("B")) {
                sideBValue = lengthEdit.getClearText();
            } else if (currentSide.equals("C")) {
                sideCValue = lengthEdit.getClearText();
            }
        } else if (mode.equals("line")) {
            sideAValue = lengthEdit.getClearText();
        }
    }

    /**
     * 监听器
     */
    private void bindListeners() {
        //监听器
        takePhotosButton.setOnClickListener(new WallButtonClickListener());
        // All the buttons share one dispatcher class that switches on the clicked view's id.
        angleButton.setOnClickListener(new WallButtonClickListener());
        facadeButton.setOnClickListener(new WallButtonClickListener());
        deleteButton.setOnClickListener(new WallButtonClickListener());
        sureText.setOnClickListener(new WallButtonClickListener());
        measureText.setOnClickListener(new WallButtonClickListener());
        orientationButton.setOnClickListener(new WallButtonClickListener());

        lengthEdit.setOnTextChange(new ClearEditText.OnTextChangeListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // In angle mode, typing a length recomputes the angle from that length,
                // wallDistance and startAngle through GeometryUtils.triangleAngle, rounded to a
                // whole number. A zero length is ignored, and a zero result leaves the angle field
                // unchanged.
                if (mode.equals("angle")) {
                    float dis = lengthEdit.getClearText();
                    if (dis != 0) {
                        float angle = GeometryUtils.triangleAngle(dis, wallDistance, startAngle);
                        angle = UnitConverter.roundTo(angle, 0);
                        if (angle != 0) {
                            angleEdit.setText(UnitConverter.toIntegerString(angle));
                        }
                    }
                }
            }

            @Override
            public void onBeforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onAfterTextChanged(Editable s) {

            }

            @Override
            public void onTouched() {
                // 将Edit里需要测量的数值放到滚轮上
                wheelView.show(lengthEdit.getText().toString().trim());
            }
        });
    }

    /**
     * Hooks the host implements. onSave gets the three lengths, the mode and whether the user
     * confirmed by hand. onAngleChanged gets an absolute angle already reduced below 360 for sums
     * up to 719.
     */
    public interface WallDialogCallback {
        void onDelete();

        void onTakePhoto();

        void onMeasure(ClearEditText edit);

        void onSave(float a, float b, float c, String mode, boolean byuser);

        void onFacade();

        void onOrientation();

        void onAngleClick();

        void onAngleChanged(float angle);
    }

    /**
     * Maps each view id to its callback. Only the confirm text goes through confirm, with byHand
     * set to true.
     */
    class WallButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            switch (viewId) {
                case R.id.dctv_dialog_angle:
                    callback.onAngleClick();

                    break;
                case R.id.dctv_dialog_delete:
                    callback.onDelete();

                    break;
                case R.id.dctv_dialog_facade:
                    callback.onFacade();

                    break;
                case R.id.dctv_dialog_ori:
                    callback.onOrientation();

                    break;
                case R.id.dctv_dialog_takephotos:
                    callback.onTakePhoto();

                    break;
                case R.id.tv_dilaog_measure:
                    callback.onMeasure(lengthEdit);

                    break;
                case R.id.tv_dilaog_sure:
                    confirm(true);
                    break;
            }
        }
    }

    /**
     * In angle mode this turns the typed opening angle into an absolute direction. In the other
     * modes it saves the field and sends all three side values. Either way the wheel is hidden
     * afterwards.
     */
    private void confirm(boolean byHand) {
        if (mode.equals("angle")) {
            float angle = GeometryUtils.parseFloatOrDefault(angleEdit.getText().toString(), 0);
            wall.getAngle();
            if (GeometryUtils.isClockwiseTurn(this.xiePoint, wall.getStartPoint(), wall.getEndPoint())) {
                // The opening angle is added to the reversed base direction when xiePoint, wall
                // start, wall end turn clockwise, and subtracted otherwise. For example, baseAngle
                // 200 with 30 typed gives 410 when clockwise, or 350 otherwise.
                angle = this.baseAngle + 180 + angle;
            } else {
                angle = this.baseAngle + 180 - angle;
            }
            // Only one 360 is taken off, so 410 becomes 50. A result below 0 is passed on as it
            // is.
            if (angle >= 360) {
                angle = angle - 360;
            }
            callback.onAngleChanged(angle);
        } else {
            // The field is saved first so a value typed but never tab-switched still reaches
            // onSave.
            saveCurrentLength();
            DrawStateHolder.changed = true;

            callback.onSave(sideAValue, sideBValue, sideCValue, mode, byHand);
        }

        wheelView.hide();
    }

    /**
     * The wall reference is dropped right after the base dismiss. Before that, the keyboard is
     * hidden and the field loses focus only when the input service, a focused view and its window
     * token all exist. Otherwise that step is skipped and the field keeps its focus.
     */
    @Override
    public void dismiss() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        View v = getCurrentFocus();
        if (imm != null && v != null && v.getWindowToken() != null) {
            //隐藏Android输入法窗口
            imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            lengthEdit.clearFocus();
        }
        super.dismiss();
        wall = null;
    }

    /**
     * 计算弧墙各段距离
     */
    public void computeArc() {
        // The arc is built from the wall's endpoints and the start point's bulge. The start point
        // is rotated about the arc centre by 60 percent of the sweep, truncated to an int, to find
        // point c. For example, a sweep of 37 gives a rotation of 22, and -37 gives -22.
        KArc arc = new KArc(wall.getStartPoint(), wall.getEndPoint(), wall.getStartPoint().getBulge());
        int distanAngle = (int) (arc.sweepAngle * 0.6f);
        KYPoint c = GeometryUtils.rotatePoint(wall.getStartPoint(), arc.Center, distanAngle);

        // B and C are the straight distances from the wall start and wall end to c, not arc
        // lengths.
        sideBValue = GeometryUtils.distance(wall.getStartPoint(), c);
        sideCValue = GeometryUtils.distance(wall.getEndPoint(), c);

        sideAValue = wall.getDistance();

        // The three values are also stored on the wall, so it carries the same split the tabs
        // show.
        wall.setA(sideAValue);
        wall.setB(sideBValue);
        wall.setC(sideCValue);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        bindListeners();
        bindWheelListener();
    }

    /**
     * 根据选中的墙进行重新绘制
     */
    public void setWall(KYWallLine wall, String mode) {
        this.wall = wall;

        // Angle mode applies only when the caller asks for it. It shows the angle row and leaves
        // the length field for setXiePoint to fill. Otherwise a nonzero bulge on the start point
        // selects arc mode and zero selects line mode.
        if (mode.equals("angle")) {
            this.mode = mode;

            angleLayout.setVisibility(View.VISIBLE);
            sideTabs.setVisibility(View.GONE);
            orientationButton.setVisibility(View.GONE);
        } else {
            angleLayout.setVisibility(View.GONE);

            if (wall.getStartPoint().getBulge() != 0) {
                this.mode = "arc";
            } else {
                this.mode = "line";
            }

            updateLayoutForMode();
        }
    }

    /**
     * 角度
     */
    public void setXiePoint(KYPoint xiePoint) {
        // A null point is ignored and leaves all angle fields as they were. A non-null point needs
        // the wall set by setWall first.
        if (xiePoint == null) {
            return;
        }

        this.xiePoint = xiePoint;
        wall.setXiePoint(xiePoint);

        // These three lengths form the triangle wall start, wall end and xiePoint. Later typed
        // lengths in angle mode are checked against the same wallDistance and startAngle.
        wallDistance = wall.getDistance();
        startAngle = GeometryUtils.distance(wall.getStartPoint(), xiePoint);
        // The direction from xiePoint to the wall start. confirm adds 180 to it before applying
        // the opening angle.
        this.baseAngle = GeometryUtils.lineAngle(xiePoint, wall.getStartPoint());// 初始的墙角度
        endToXieDistance = GeometryUtils.distance(wall.getEndPoint(), xiePoint);
        // The opening angle is computed from the current end-to-xiePoint distance and rounded to a
        // whole number. It fills the angle field, while the field below shows that distance.
        xieAngle = GeometryUtils.triangleAngle(endToXieDistance, wallDistance, startAngle);
        xieAngle = UnitConverter.roundTo(xieAngle, 0);
        angleEdit.setText(UnitConverter.toIntegerString(xieAngle));
        lengthEdit.setClearText(endToXieDistance);

        wall.setXieAngle(xieAngle);
    }

    private void bindWheelListener() {
        // Each wheel column stores its part on the wheel, then the length field is rewritten with
        // the combined feet, mark and inch text.
        wheelView.setOnInchFeetWheelSelectListener(new InchFeetWheelView.OnWheelSelectListener() {
            @Override
            public void onFeetChanged(String feet) {
                wheelView.feetValue = feet;
                lengthEdit.setText(wheelView.getFeetInchMark());
            }

            @Override
            public void onMarkChanged(String mark) {
                wheelView.markValue = mark;
                lengthEdit.setText(wheelView.getFeetInchMark());
            }

            @Override
            public void onInchChanged(String inch) {
                wheelView.inchValue = inch;
                lengthEdit.setText(wheelView.getFeetInchMark());
            }
        });
    }

    private void setCurrentSide(String side) {
        this.currentSide = side;
    }

    public void setCallback(WallDialogCallback callback) {
        this.callback = callback;
    }
}
