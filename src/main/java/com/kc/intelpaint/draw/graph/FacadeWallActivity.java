/*
 * Lets the user place and edit signs such as gas pipes, sockets and switches on one facade wall,
 * then returns the edited house to the caller. initCanvas reads a FacadeHouse from the intent
 * bundle "facadeHouse" into canvas.house. Tapping a grid item stores it as canvas.pendingItem.
 * addWallSignByCode builds a FaceWallSign with default sizes, selects it, switches the canvas to
 * selectWallsign and opens WallSignDialog2, whose callbacks copy, delete, resize or deselect
 * canvas.selectedSign. The canvas's house, selectedSign and actionType are the state shared by
 * every method here. Save returns the house with result code 212 under the same keys it was read
 * from.
 */
package com.kc.intelpaint.draw.graph;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import com.kc.intelpaint.bluetooth.BleBaseActivity;
import com.kc.intelpaint.draw.bean.FacadeHouse;
import com.kc.intelpaint.draw.bean.FaceWallSign;
import com.kc.intelpaint.draw.bean.KYPoint;
import com.kc.intelpaint.draw.bean.KYWallSignType;
import com.kc.intelpaint.draw.bean.SelectDialogBean;
import com.kc.intelpaint.draw.util.ClearEditText;
import com.kc.intelpaint.draw.view.DrawToolsItem;
import com.kc.intelpaint.draw.view.WallSignDialog2;
import com.kc.intelpaint.mp.R;

import java.util.ArrayList;
import java.util.List;

import app.draw.dialogs.SelectChangeListener;
import app.draw.dialogs.ToastUtils;
import app.draw.dialogs.WallSignAdapter;
import app.draw.tool.DrawConstants;
import app.draw.tool.DrawType;
import app.geometry.GeometryUtils;

/**
 * @Desc:外立面墙面管理
 */
public class FacadeWallActivity  extends BleBaseActivity implements View.OnClickListener{

    private TextView closeButton;
    private TextView saveButton;
    private TextView addWallSignButton;

    /**
     * 底部菜单控件
     */
    private  CardView bottomMenuCard;

    private DrawRecyclerView wallSignRecycler;
    private WallSignAdapter wallSignAdapter;

    /**
     * Loaded from the facade_wallsign array; entry i is paired with iconIds.get(i), so this array
     * must not have more entries than iconIds or initData throws IndexOutOfBoundsException.
     */
    private String[] wallSignNames;
    private  List<DrawToolsItem> toolItems;
    private List<Integer> iconIds;

    /**
     * 选择按钮属性弹窗
     */
    private WallSignDialog2 editDialog;
    private FrameLayout menuLayout;
    public RelativeLayout menuRelativeLayout;

    private ImmersionBar immersionBar;
    /**
     * Holds house, selectedSign, actionType and pendingItem, which every editing method here reads
     * and writes; assigned in initView, so initView must run before initData's listener fires and
     * before initCanvas.
     */
    private  FacadeKcanvas canvas;

    /**
     * Filled in initCanvas and used to put the canvas origin at the screen centre.
     */
    public int screenWidth;
    public int screenHeight;


    /**
     * 初始化数据
     */
    private void initData(){
        toolItems=new ArrayList<>();
        iconIds=new ArrayList<>();

        wallSignNames = getResources().getStringArray(R.array.facade_wallsign);

        iconIds.add(R.drawable.zb_addwall_gas);
        iconIds.add(R.drawable.zb_addwall_electronic);
        iconIds.add(R.drawable.draw_entranceguard);
        iconIds.add(R.drawable.zb_addwall_radiator);
        iconIds.add(R.drawable.draw_airconditioner);
        iconIds.add(R.drawable.zb_addwall_socket);
        iconIds.add(R.drawable.zb_addwall_turnon);
        iconIds.add(R.drawable.zb_addwall_water);
        iconIds.add(R.drawable.zb_addwall_g);
        // One tool item per name, with red and green fixed at 0 and the blue component carrying
        // the index, e.g. the third name gets blue 2 and the icon iconIds.get(2).
        for(int i=0;i<wallSignNames.length;i++){
            DrawToolsItem  item=new DrawToolsItem();
            item.setRed(0);
            item.setGreen(0);
            item.setBlue(i);
            item.setLabel(wallSignNames[i]);
            item.setId(iconIds.get(i));
            toolItems.add(item);
        }
        wallSignAdapter.setData(toolItems);
    }

    // transparentStatusBar()：设置状态栏透明。
    //statusBarDarkFont(true)：设置状态栏字体颜色为深色，以便在透明状态栏上显示深色的文字。
    private void initImmersionBar() {
        immersionBar = ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(true);
        immersionBar.init();
    }

    /**
     * 初始化界面
     */
    private void initView() {
        closeButton = findViewById(R.id.tv_facadew_close);
        saveButton = findViewById(R.id.tv_facadew_save);

        addWallSignButton = findViewById(R.id.tv_facadew_add_wallsign);
        menuLayout = findViewById(R.id.fl_menu_layout);
        menuRelativeLayout = findViewById(R.id.rl_menu_layout);

        bottomMenuCard=findViewById(R.id.cv_bottom_menu);


        wallSignRecycler = findViewById(R.id.drv_wallsign);
        // Three columns, so the nine icons listed in initData fill three rows.
        wallSignRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        wallSignAdapter = new WallSignAdapter();
        wallSignRecycler.setAdapter(wallSignAdapter);

        wallSignAdapter.setOnItemClickListener(new WallSignAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes toolItems, the same list handed to the adapter, so clicks
                // line up with the items shown; tapping only records the item and collapses the
                // menu, it does not create a sign.
                FacadeWallActivity.this.canvas.pendingItem= toolItems.get(position);
                showBottomMenu();
            }
        });

        canvas=findViewById(R.id.fk_kcanvas);

    }

    /**
     * Maps a three-digit code to a sign type and default width, height and thickness, with height
     * from ground and start margin both 0; e.g. "005" gives a socket of 0.086 by 0.086 by 0.05.
     * Any other code matches no case and adds nothing, and a null code throws NullPointerException
     * in the switch.
     */
    public void addWallSignByCode(KYPoint lastPoint, String signTypeCode) {
        switch (signTypeCode) {
            // 添加燃气管
            case "000":
                addWallSign(lastPoint, KYWallSignType.KYWallSignTypeGasConduit, 0.45f, 0.1f, 0.1f, 0, 0);
                break;
            // 添加强电箱
            case "001":
                addWallSign(lastPoint, KYWallSignType.KYWallSignTypeElectricBoxStrong, 0.40f, 0.20f, 0.05f, 0, 0);
                break;
            // 添加弱电箱
            case "002":
                addWallSign(lastPoint, KYWallSignType.KYWallSignTypeElectricBoxWeak, 0.40f, 0.20f, 0.05f, 0, 0);
                break;
            // 添加暖气片
            case "003":
                addWallSign(lastPoint, KYWallSignType.KYWallSignTypeRadiator, 1.02f, 0.60f, 0.08f, 0, 0);
                break;
            // 添加百叶出风口
            case "004":
                addWallSign(lastPoint, KYWallSignType.KYWallSignTypeAirLouver, 0.45f, 0.1f, 0.1f, 0, 0);
                break;
            // 添加插座
            case "005":
                addWallSign(lastPoint, KYWallSignType.KYWallSignTypeSocket, 0.086f, 0.086f, 0.05f, 0, 0);
                break;
            // 添加开关
            case "006":
                addWallSign(lastPoint, KYWallSignType.KYWallSignTypeSwich, 0.086f, 0.086f, 0.05f, 0, 0);
                break;
            // 添加进水阀
            case "007":
                addWallSign(lastPoint, KYWallSignType.KYWallSignTypeInfall, 0.02f, 0.02f, 0.05f, 0, 0);
                break;
            // 添加燃气表
            case "008":
                addWallSign(lastPoint, KYWallSignType.KYWallSignTypeGasMeter, 0.205f, 0.226f, 0.16f, 0, 0);
                break;
        }
    }

    /**
     * 收起标志物菜单，显示底部菜单
     */
    public void showBottomMenu() {
        // Plays the exit animation only when the sign menu is not already gone, so repeated calls
        // don't replay it; the bottom card is shown in every case.
        if(menuRelativeLayout.getVisibility()!=View.GONE){
            menuLayout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.dialog_exit));
            menuRelativeLayout.setVisibility(View.GONE);
        }
        bottomMenuCard.setVisibility(View.VISIBLE);

    }

    /**
    * 添加墙上的标志（如插座、开关等），并弹出编辑弹窗。
     */

    private void addWallSign(KYPoint point, KYWallSignType type, float width, float height , float thickness, float h, float magrin_strat) {
        // The new sign takes its wall length and winding from the house, starts selected with
        // marginSide 2 (the value onTabChanged uses for width), becomes canvas.selectedSign and
        // is appended to the house's sign list.
        FaceWallSign wallSign = new FaceWallSign(type, point, width, height, thickness, h, magrin_strat);
        wallSign.setWallLength(canvas.house.getLength());

        wallSign.setSelect(true);
        wallSign.setMarginSide(2);
        wallSign.setClockwise(canvas.house.isClockwise());
        canvas.selectedSign = wallSign;
        canvas.house.getWallSigns().add(wallSign);
        // Entering selectWallsign mode is what lets copyWallSign and deleteWallSign pass their
        // first guard while the dialog is open.
        canvas.setActionType(DrawType.selectWallsign);

        showSignDialog(wallSign);
    }
    public void dismissDialog() {
        // editDialog stays null until the first showSignDialog, so this is a no-op before any sign
        // has been edited.
        if (this.editDialog != null && this.editDialog.isShowing()) {
            this.editDialog.dismiss();
        }
    }

    /**
     * 复制墙上的标志物。它会创建一个新的 FaceWallSign 对象，并将其属性与被选中的标志物属性相同，然后将新标志物添加到房间中。
     */


    private void copyWallSign() {
        // Runs only in selectWallsign mode with a selected sign. The copy keeps size, type,
        // referOri and winding but sits 0.2 lower and 0.2 further along the start margin, e.g. an
        // original at height 1.0 and start margin 0.5 gives a copy at 0.8 and 0.7.
        try{
            if(canvas.actionType!=DrawType.selectWallsign){
                return;
            }
            if(canvas.selectedSign==null){
                return;
            }
            if(!canvas.selectedSign.isSelect()){
                return;
            }
            FaceWallSign wallSign=new FaceWallSign();
            wallSign.setWallLength(canvas.selectedSign.getWallLength());
            wallSign.setWidth(canvas.selectedSign.getWidth());
            wallSign.setHeight(canvas.selectedSign.getHeight());
            wallSign.setThickness(canvas.selectedSign.getThickness());
            wallSign.setHeightFormGround(canvas.selectedSign.getHeightFormGround()-0.2f);
            wallSign.setMagrin_strat(canvas.selectedSign.getMagrin_strat()+0.2f);
            wallSign.setType(canvas.selectedSign.getType());
            wallSign.setReferOri(canvas.selectedSign.getReferOri());
            wallSign.setClockwise(canvas.selectedSign.isClockwise());
            // The copy's anchor is rebuilt from the house base point: first offset by the start
            // margin along angle 0, then by the height from ground along angle 90.
            KYPoint point= GeometryUtils.offsetPoint(canvas.house.getBasePoint(),wallSign.getMagrin_strat(),0);
            point=GeometryUtils.offsetPoint(point,wallSign.getHeightFormGround(),90);
            wallSign.refresh(point);
            wallSign.queryMarginLine(canvas);
            wallSign.setSelect(true);
            // Clearing first leaves the copy as the only selected sign; the original stays in the
            // house list and is drawn as unselected.
            canvas.clearSignSelection();
            canvas.selectedSign=wallSign;
            canvas.house.getWallSigns().add(wallSign);
            canvas.invalidate();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 删除墙上的标志（如插座、开关等）
     */
    private void deleteWallSign() {
        // Needs selectWallsign mode and a selected sign. It removes that sign, clears the
        // selection, returns the canvas to move mode and closes the dialog. Any exception is
        // printed and reported with the delete_erro toast.
        try {
            if(canvas.actionType!=DrawType.selectWallsign){
                return;
            }
            if(canvas.selectedSign==null){
                return;
            }
            canvas.house.getWallSigns().remove(canvas.selectedSign);
            canvas.clearSignSelection();
            //退出创建外墙标志物的操作
            canvas.setActionType(DrawType.move);
            dismissDialog();
            canvas.invalidate();

        }catch (Exception e){
            e.printStackTrace();
            ToastUtils.showMessage(R.string.delete_erro);
        }
    }

    /*
     * 初始化点坐标原点之类的信息
     */
    private void initCanvas() {
        // The origin becomes the screen centre, e.g. a 1080 by 1920 screen gives (540, 960).
        screenWidth = GeometryUtils.screenWidth(this);
        screenHeight = GeometryUtils.screenHeight(this);
        canvas.activity = this;
        canvas.origin = new KYPoint(screenWidth / 2, screenHeight / 2, 0);
        // getBundleExtra returns null when the intent has no "bundle" extra, and the next line
        // then throws, so callers must always pass the house this way.
        Bundle  bundle =getIntent().getBundleExtra("bundle");
        FacadeHouse facadeHouseSelected = (FacadeHouse) bundle.getSerializable("facadeHouse");
        canvas.house = facadeHouseSelected;
        canvas.setActionType(DrawType.move);
        canvas.updateOval();
    }

    /**
     * 点击确定更新 控制
     */

    private void applyDialogValue(SelectDialogBean data) {
        // Rejects a null bean, a value of zero or less, and a missing selection. It then matches
        // selectName against the localized width, thickness, height and distance labels or the
        // literal "magrin_strat" and "magrin_end".
        if(data==null){
            return;
        }
        float nowData = data.getNowData();
        if(nowData<=0){
            return;
        }
        if (canvas.selectedSign == null) {
            return;
        }
        KYPoint oriPoint=canvas.house.getBasePoint();
        String code=data.getSelectName();
        if(code.equals(getString(R.string.dialog_Width))){
            // A value within snapTolerance of the current one returns early, so neither the margin
            // line nor the redraw runs; e.g. entering the unchanged width 0.40 does nothing.
            if(GeometryUtils.isNearlyEqual(nowData,canvas.selectedSign.getWidth(), DrawConstants.snapTolerance)){
                return;
            }
            canvas.selectedSign.setWidth(nowData);
            // Each change rebuilds the sign's geometry from the house base point, the same
            // reference point copyWallSign and getSelectedSign use.
            canvas.selectedSign.resetParameters(oriPoint);
        }else if(code.equals(getString(R.string.dialog_thickness))){
            if(GeometryUtils.isNearlyEqual(nowData,canvas.selectedSign.getThickness(), DrawConstants.snapTolerance)){
                return;
            }
            canvas.selectedSign.setThickness(nowData);
            canvas.selectedSign.resetParameters(oriPoint);
        }else if(code.equals(getString(R.string.dialog_Height))){
            if(GeometryUtils.isNearlyEqual(nowData,canvas.selectedSign.getHeight(), DrawConstants.snapTolerance)){
                return;
            }
            canvas.selectedSign.setHeight(nowData);
            canvas.selectedSign.resetParameters(oriPoint);
        }else if(code.equals(getString(R.string.dialog_distance))){
            //离地高度
            if(GeometryUtils.isNearlyEqual(nowData,canvas.selectedSign.getHeightFormGround(), DrawConstants.snapTolerance)){
                return;
            }
            canvas.selectedSign.setHeightFormGround(nowData);
            canvas.selectedSign.resetParameters(oriPoint);
        }else if(code.equals("magrin_strat")){
            if(GeometryUtils.isNearlyEqual(nowData,canvas.selectedSign.getMagrin_strat(), DrawConstants.snapTolerance)){
                return;
            }
            canvas.selectedSign.setMagrin_strat(nowData);
            canvas.selectedSign.resetParameters(oriPoint);
        }else if(code.equals("magrin_end")){
            if(GeometryUtils.isNearlyEqual(nowData,canvas.selectedSign.getMagrin_end(), DrawConstants.snapTolerance)){
                return;
            }
            canvas.selectedSign.setMagrin_end(nowData);
            canvas.selectedSign.resetParameters(oriPoint);
        }
        // Reached after any applied change and also when selectName matches none of the branches,
        // so an unknown name still recomputes the margin line and redraws.
        canvas.selectedSign.queryMarginLine(canvas);
        canvas.invalidate();

    }

    /**
     * 显示外墙标志物菜单
     */
    private void showWallSignMenu() {

        // The reverse of showBottomMenu: it slides the sign menu in and hides the bottom card.
        menuLayout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.dialog_enter));
        menuRelativeLayout.setVisibility(View.VISIBLE);
        bottomMenuCard.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_facadew_add_wallsign:
                showWallSignMenu();
                break;
            case  R.id.tv_facadew_close:{
                // Closing finishes without setting a result, so edits made here are not handed
                // back.
                finish();
                break;
            }

            case  R.id.tv_facadew_save:{
                Intent intent=new Intent();
                Bundle  bundle=new Bundle();
                // Uses the same "bundle" and "facadeHouse" keys that initCanvas reads, so the
                // caller can read the result with that code.
                bundle.putSerializable("facadeHouse",canvas.house);
                intent.putExtra("bundle",bundle);
                setResult(212,intent);
                finish();
                break;
            }

            default:break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: views and the adapter must exist before initData and setListener use
        // them, and initCanvas comes last because it sets fields on the canvas found in initView.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_facade_wall);
        initImmersionBar();
        initView();
        initData();
        setListener();
        initCanvas();
    }

    /**
     * 设置各个按钮的监听事件
     */

    private void setListener() {
        closeButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        addWallSignButton.setOnClickListener(this);
    }
    //显示标志物编辑弹窗
    public void showSignDialog(FaceWallSign sign) {
        // The dialog and its listeners are created once and reused for every later sign. The
        // callbacks act on canvas.selectedSign at the moment they run, not on the sign passed to
        // this call.
        if (editDialog == null) {
            editDialog = new WallSignDialog2(this);
            editDialog.setActionListener(new WallSignDialog2.WallSignDialogCallback() {
                @Override
                public void onDelete() {
                    //删除外立面标志物
                    deleteWallSign();
                }

                @Override
                public void onCopy() {
                    //复制
                    copyWallSign();
                }
                @Override
                public void onMeasure(ClearEditText text) {
                    Measure(text,true);
                }
                @Override
                public void onMarginToggle() {
                    try {
                        if (canvas.selectedSign == null) {
                            return;
                        }
                        // Toggles the tag between "margin_start" and "margin_end" and recomputes
                        // the margin line; any other tag value is replaced with null and the line
                        // is not recomputed.
                        if (canvas.selectedSign.getMarginTag().equals("margin_start")) {
                            canvas.selectedSign.setMarginTag("margin_end");
                            canvas.selectedSign.queryMarginLine(canvas);
                        } else if (canvas.selectedSign.getMarginTag().equals("margin_end")) {
                            canvas.selectedSign.setMarginTag("margin_start");
                            canvas.selectedSign.queryMarginLine(canvas);
                        } else {
                            canvas.selectedSign.setMarginTag(null);
                        }

                        canvas.invalidate();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Leaving edit mode undoes what addWallSign set up: move mode, no selected sign,
                // dialog closed, then a redraw.
                @Override
                public void onRefresh() {
                //退出编辑模式
                    canvas.setActionType(DrawType.move);
                    canvas.clearSignSelection();
                    dismissDialog();
                    canvas.invalidate();


                }
                @Override
                public FaceWallSign getSelectedSign() {
                    try {
                        if (canvas.selectedSign == null) {
                            return null;
                        }

                        if (!canvas.selectedSign.isSelect()) {
                            return null;
                        }
                        // Rebuilds the type from the house base point; the method returns null on
                        // every path, including success.
                        canvas.selectedSign.changType(canvas.house.getBasePoint());
                        canvas.invalidate();
                        return null;

                    } catch (Exception e) {
                        e.printStackTrace();
                        return null;

                    }
                }
            });
            //控制滑块切换
            editDialog.setSelectListener(new SelectChangeListener() {
                @Override
                public void onTabChanged(String selectName, boolean showLeftEdit) {
                    if (canvas.selectedSign == null) {
                        return;
                    }
                    // Maps the dialog's active slider to marginSide: margin 0 (which also resets
                    // the tag to "margin_start" and recomputes the line), distance 1, width 2,
                    // height 3, and -1 for anything else.
                    if (selectName.equals(FacadeWallActivity.this.getString(R.string.dialog_Margin))) {
                        //边界
                        canvas.selectedSign.setMarginSide(0);
                        canvas.selectedSign.setMarginTag("margin_start");
                        canvas.selectedSign.queryMarginLine(canvas);
                    } else if (selectName.equals(FacadeWallActivity.this.getString(R.string.dialog_distance))) {
                        //离墙距离
                        canvas.selectedSign.setMarginSide(1);
                    } else if (selectName.equals(FacadeWallActivity.this.getString(R.string.dialog_Width))) {
                        //宽度
                        canvas.selectedSign.setMarginSide(2);
                    } else if (selectName.equals(FacadeWallActivity.this.getString(R.string.dialog_Height))) {
                        //高度
                        canvas.selectedSign.setMarginSide(3);
                    } else {
                        canvas.selectedSign.setMarginSide(-1);
                    }

                    canvas.invalidate();
                }

                @Override
                public void onValueChanged(SelectDialogBean selectDialogBean) {
                    applyDialogValue(selectDialogBean);
                }
            });
        }
        // The dialog is loaded with the sign's values and Measure is applied to its input field
        // before it is shown.
        editDialog.showSign(sign);
        Measure(editDialog.valueInput,false);
        editDialog.show();
    }
}
