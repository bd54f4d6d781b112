package com.kc.intelpaint.draw.graph;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.kc.intelpaint.KCLFApplication;
import com.kc.intelpaint.bluetooth.BleBaseActivity;
import com.kc.intelpaint.customerview.view.SelectTextView;
import com.kc.intelpaint.draw.bean.KStraight;
import com.kc.intelpaint.draw.bean.KYBeam;
import com.kc.intelpaint.draw.bean.KYDoor;
import com.kc.intelpaint.draw.bean.KYDoorType;
import com.kc.intelpaint.draw.bean.KYFurniture;
import com.kc.intelpaint.draw.bean.KYFurnitureType;
import com.kc.intelpaint.draw.bean.KYGroundSign;
import com.kc.intelpaint.draw.bean.KYGroundSignType;
import com.kc.intelpaint.draw.bean.KYHouse;
import com.kc.intelpaint.draw.bean.KYPillar;
import com.kc.intelpaint.draw.bean.KYPillarType;
import com.kc.intelpaint.draw.bean.KYPoint;
import com.kc.intelpaint.draw.bean.KYRegion;
import com.kc.intelpaint.draw.bean.KYStairs;
import com.kc.intelpaint.draw.bean.KYWallLine;
import com.kc.intelpaint.draw.bean.KYWallSign;
import com.kc.intelpaint.draw.bean.KYWindow;
import com.kc.intelpaint.draw.bean.SaveTaskEntity;
import com.kc.intelpaint.draw.view.WallSignDialog;
import com.kc.intelpaint.houselist.bean.SaveHouseEvent;
import com.kc.intelpaint.utils.DataAndTimeUtils;
import com.kc.intelpaint.utils.FileHelpUtils;
import com.kc.intelpaint.utils.ScreenShotUtil;
import hint.HintHelper;
import app.dialog.TipDialog;
import app.draw.dialogs.ToastUtils;
import app.draw.tool.DrawType;
import app.draw.tool.DrawConstants;
import app.geometry.GeometryUtils;

import java.util.ArrayList;
import java.util.List;

public class DrawActivity extends BleBaseActivity implements View.OnClickListener {

    private static final String TAG = DrawActivity.class.getSimpleName();

    public int currentMode;
    private  String drawTitle = "绘图界面";
    public KCanvas canvas;
    public SecondKCanvas secondCanvas;
    public SelectTextView angleText;
    public int lastTouchX;
    public int screenHeight;
    public SelectTextView drawModeText;
    private PopupWindow popupWindow;
    private TextView hintText;
    private View contentView;
    public SelectTextView componentButton;
    public DrawController controller;

    public List<SelectTextView> menuItems = new ArrayList<>();


    private TipDialog floorPlanHelper ;
    private WallSignDialog drawView;

    private void loadHouse(Intent intent) {
        try {
            String action = intent.getAction();
            if (action != null && action.equals(Intent.ACTION_VIEW)) {
                String url = intent.getDataString();
                if (!TextUtils.isEmpty(url)) {
                    url = url.substring(7);
                    KYHouse kHouse = FileHelpUtils.LoadKYHouse(url);
                    if (kHouse != null) {
                        if (kHouse.getPlatform().equals("ios")) {
                            KYHouse house = controller.prepareHouse(kHouse);
                            canvas.house = house;
                        } else {
                            canvas.house = kHouse;
                        }
                        controller.setDrawMode(DrawType.center);
                        canvas.fitToScreen();
                        canvas.updateCornerPoints();
                        canvas.updateDrawIconPoint();
                        controller.deselectEditLine();
                    } else {
                        canvas.house = new KYHouse();
                    }
                } else {
                    canvas.house = new KYHouse();
                }
            }else{
                String creatType = intent.getStringExtra("creatType");
                if( creatType.equals("exitOldHouse")){
                     String id = intent.getStringExtra("houseUUID");
                    if (!TextUtils.isEmpty(id)) {
                        String lfFilePath = FileHelpUtils.getFilePath(KCLFApplication.context.loadUserInfo().PhoneNum, id, id, "lf");
                        if(!TextUtils.isEmpty(lfFilePath)){
                            KYHouse kHouse = FileHelpUtils.LoadKYHouse(lfFilePath);
                            if (kHouse != null) {
                                if (kHouse.getPlatform().equals("ios")) {
                                    canvas.house = controller.prepareHouse(kHouse);
                                } else {
                                    canvas.house = kHouse;
                                }
                                controller.setDrawMode(DrawType.center);
                                canvas.fitToScreen();
                                canvas.updateCornerPoints();
                                canvas.updateDrawIconPoint();
                                controller.deselectEditLine();
                            }else{
                                canvas.house = new KYHouse();
                            }
                        }else{
                            canvas.house = new KYHouse();
                        }
                    }else{
                        canvas.house = new KYHouse();
                    }
                }else if(creatType.equals("creatNewHouse")){
                    canvas.house = new KYHouse();
                    canvas.house.setCityArea(  intent.getStringExtra("cityArea"));
                    canvas.house.setAddress(intent.getStringExtra("address"));
                    canvas.house.setHouseName(intent.getStringExtra("houseName"));
                    canvas.house.setHouseType(intent.getStringExtra("houseType"));
                    canvas.house.setDate(System.currentTimeMillis()+"");
                    canvas.house.setImgUrl(FileHelpUtils.getFilePath(KCLFApplication.context.loadUserInfo().PhoneNum,
                            canvas.house.getId(), canvas.house.getId(), "ppng"));
                    canvas.house.setMeasureDate(DataAndTimeUtils.milliseconds2String(System.currentTimeMillis(),DataAndTimeUtils.DEFAULT_SDF));
                }
            }

            for (int i = 0; i < canvas.house.getWalls().size(); i++) {
                for (int j = 0; j <canvas.house.getPhotos().size(); j++) {
                    if(canvas.house.getWalls().get(i).getId().equals(canvas.house.getPhotos().get(j).getWalld())){
                        canvas.house.getWalls().get(i).setHasPhoto(true);
                        break;
                    }
                }
            }

            RectF rectF = canvas.house.caculateOval();
            if (rectF != null) {
                secondCanvas.createGridLines(new KYPoint( rectF.centerX(),rectF. centerY(), 0.0F));
            } else {
                secondCanvas.createGridLines(canvas.screenToWorldPoint(canvas.origin));
            }
        } catch (Exception e) {
            e.printStackTrace();
            canvas.house = new KYHouse();
        }
        canvas.saveHistory();
    }

    private void addDoor(KYPoint wp, KYDoorType type, float width, float height, float centerHeight) {
        if (wp == null) {
            return;
        }
        try {
            KYDoor door = new KYDoor(type, width, height, centerHeight);
            door.refresh(wp);
            door.setSelect(true);
            canvas.selectedDoor = door;
            canvas.house.getDoors().add(door);
            controller.setDrawMode(DrawType.selectDoor);
            wp.setX(door.getCenter().getX());
            wp.setY(door.getCenter().getY());
            canvas.invalidate();
            secondCanvas.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void setRegionLocked(boolean isLocked) {
        KYRegion region = canvas.selectedRegion;
        if (region == null) {
            return;
        }
        region.setLocked(isLocked);
        canvas.invalidate();
        secondCanvas.invalidate();
    }


    private void addFurniture(KYPoint wp, KYFurnitureType type, float width, float height, float degree) {
        try {
            KYFurniture furniture = new KYFurniture(type, width, height, degree);
            furniture.refresh(wp);
            furniture.setSelect(true);
            furniture.setMarginSide(3);
            canvas.selectedFurniture = furniture;
            canvas.house.getFurnitures().add(furniture);
            controller.setDrawMode(DrawType.selectFurniture);
            wp.setX(furniture.getCenter().getX());
            wp.setY(furniture.getCenter().getY());
            canvas.invalidate();
            secondCanvas.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void adjustEditLineAngle(float degree) {
        KYWallLine line = canvas.house.editLine;
        if (line == null) {
            return;
        }

        if (!GeometryUtils.isNearlyEqual(degree, line.getAngle(), DrawConstants.snapTolerance)) {
            // 角度改变，移动角点
            line.setEndPoint(GeometryUtils.offsetPoint(line.getStartPoint(),
                    canvas.house.editLine.getDistance(), degree));
            if (controller.rebuildRegions(canvas.house.getWalls(), 1)) {
                controller.clearTempWallPoints();
                controller.refreshLayout();
            } else {
                canvas.updateCornerPoints();
                canvas.updateDrawIconPoint();
            }
        }

        canvas.house.editLine.calculateParameters();
        controller.deselectEditLine();
        controller.setDrawMode(DrawType.move);
        dismissLineDialog();
        canvas.invalidate();
        secondCanvas.invalidate();
    }


    private void addGroundSign(KYPoint wp, KYGroundSignType type, float width, float height, float degree) {
        try {
            KYGroundSign GroundSign = new KYGroundSign(type, width, height, degree);
            GroundSign.refresh(wp);
            GroundSign.setSelect(true);
            if (type == KYGroundSignType.KYGroundSignTypeClosestool) {  //马桶
                GroundSign.setMarginSide(2);
            } else if (type == KYGroundSignType.KYGroundSignTypeFloorDrain) {   //地漏
                GroundSign.setMarginSide(2);
            } else if (type == KYGroundSignType.KYGroundSignTypeDrainHole) {    //排水孔
                GroundSign.setMarginSide(2);
            } else {
                GroundSign.setMarginSide(3);
            }
            canvas.selectedGroundSign = GroundSign;
            canvas.house.getGroundSigns().add(GroundSign);
            controller.setDrawMode(DrawType.selectGroundSign);
            wp.setX(GroundSign.getCenter().getX());
            wp.setY(GroundSign.getCenter().getY());
            canvas.invalidate();
            secondCanvas.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void mirrorRegion(KYRegion region) {

        if (region == null) {
            return;
        }
        //被连线的门
        KYWallLine lineByDoor = null;
        boolean isFindLineID = false;
        KYDoor doorByLineID = null;
        label:
        for (KYWallLine line : region.getBorders()) {
            for (KYDoor door : canvas.house.getDoors()) {
                if (line.getId().equals(door.getId())) {
                    lineByDoor = line;
                    doorByLineID = door;
                    isFindLineID = true;
                    break label;
                }
            }

        }

        float degree;
        KYPoint location;
        if (isFindLineID) {
            degree = 90 + lineByDoor.getAngle();
            location = lineByDoor.getCenter();
        } else {
            degree = 90;
            location = region.caculateCenterPoint(false);
        }
        // 反射直线
        KYPoint p1 = GeometryUtils.offsetPoint(location, 2.0, degree - 180);
        KYPoint p2 = GeometryUtils.offsetPoint(location, 2.0, degree);
        KStraight mirrorLine = new KStraight(p1, p2);

        // 所有点坐标对直线反射
        for (KYWallLine line : canvas.house.getWalls()) {
            if (line.getRegionId() != null && line.getRegionId().equals(region.getId())) {
                line.symmetrical(mirrorLine);
            }
        }
        controller.rebuildRegions(canvas.house.getWalls(), 1);


        for (KYWallLine line : canvas.house.getWalls()) {
            if (line.getRegionId() != null && line.getRegionId().equals(region.getId())) {
                for (KYDoor door : canvas.house.getDoors()) {
                    //墙上有门
                    if (door.getWallId() != null && door.getWallId().equals(line.getId())) {
                        //判断门是否未连墙
                        boolean isExistDoor = true;
                        for (KYWallLine line1 : canvas.house.getWalls()) {
                            if (door.getId().equals(line1.getId())) {
                                isExistDoor = false;
                                break;
                            }
                        }
                        if (isExistDoor) {
                            //变换位置
                            KYPoint doorNewCenter = GeometryUtils.reflectPoint(door.getCenter(), mirrorLine);
                            door.setCenter(doorNewCenter);
                            door.move(canvas, door.getCenter());
                        }
                    }
                    //门连墙
                    if (door.getWallId() != null && door.getId().equals(line.getId())) {
                        //门连墙，变换位置
                        KYPoint doorNewCenter = GeometryUtils.reflectPoint(door.getCenter(), mirrorLine);
                        door.setCenter(doorNewCenter);
                        door.move(canvas, door.getCenter());
                    }
                }

                for (KYWindow window : canvas.house.getWindows()) {
                    //墙上有窗户
                    if (window.getWallId() != null && window.getWallId().equals(line.getId())) {
                        KYPoint windowNewCenter = GeometryUtils.reflectPoint(window.getCenter(), mirrorLine);
                        window.setCenter(windowNewCenter);
                        window.move(canvas, window.getCenter());
                    }
                }

                for (KYWallSign wallSign : canvas.house.getWallSigns()) {
                    //墙上有标签
                    if (wallSign.getWallId() != null && wallSign.getWallId().equals(line.getId())) {
                        KYPoint wallSignNewCenter = GeometryUtils.reflectPoint(wallSign.getCenter(), mirrorLine);
                        wallSign.setCenter(wallSignNewCenter);
                        wallSign.move(canvas, wallSign.getCenter());
                    }
                }


                for (KYGroundSign GroundSign : canvas.house.getGroundSigns()) {
                    //墙上厨卫标签
                    if (GroundSign.getWallId() != null && GroundSign.getWallId().equals(line.getId())) {
                        KYPoint groundSignNewCenter = GeometryUtils.reflectPoint(GroundSign.getCenter(), mirrorLine);
                        GroundSign.setCenter(groundSignNewCenter);
                        GroundSign.refresh(GroundSign.getCenter());
                    }
                }
                for (KYPillar pillar : canvas.house.getPillars()) {
                    //墙上有柱子
                    if (pillar.getWallId() != null && pillar.getWallId().equals(line.getId())) {
                        KYPoint pillarNewCenter = GeometryUtils.reflectPoint(pillar.getCenter(), mirrorLine);
                        pillar.setCenter(pillarNewCenter);
                        pillar.refresh(pillar.getCenter());
                    }
                }

                for (KYBeam beam : canvas.house.getBeams()) {
                    //墙上有横梁
                    if (beam.getWallId() != null && beam.getWallId().equals(line.getId())) {
                        KYPoint beamNewCenter = GeometryUtils.reflectPoint(beam.getCenter(), mirrorLine);
                        beam.setCenter(beamNewCenter);
                        beam.refresh(beam.getCenter());
                    }
                }
                for (KYStairs stairs : canvas.house.getStairss()) {
                    //墙上有楼梯
                    if (stairs.getWallId() != null && stairs.getWallId().equals(line.getId())) {
                        KYPoint stairsNewCenter = GeometryUtils.reflectPoint(stairs.getCenter(), mirrorLine);
                        stairs.setCenter(stairsNewCenter);
                        stairs.refresh(stairs.getCenter());
                    }
                }

                for (KYFurniture furniture : canvas.house.getFurnitures())
                    //墙上有家具
                    if (furniture.getWallId() != null && furniture.getWallId().equals(line.getId())) {
                        KYPoint furnitureNewCenter = GeometryUtils.reflectPoint(furniture.getCenter(), mirrorLine);
                        furniture.setCenter(furnitureNewCenter);
                        furniture.refresh(furniture.getCenter());
                    }
            }
        }

        //新选区重新选择
        for (KYRegion region2 : canvas.house.getRegions()) {
            if (region2.getId().equals(region.getId())) {
                canvas.selectedRegion = region2;
                region2.setSelect(true);
                break;
            }


        }
        if (doorByLineID != null) {
            doorByLineID.queryMoveRegionData(canvas);
        }

        secondCanvas.invalidate();
        canvas.invalidate();
    }

    private void addPillar(KYPoint wp, KYPillarType type, float width, float height, float degree) {
        try {
            KYPillar pillar = new KYPillar(type, width, height, degree);
            pillar.refresh(wp);
            pillar.setSelect(true);
            pillar.setMarginSide(2);
            canvas.selectedPillar = pillar;
            canvas.house.getPillars().add(pillar);
            controller.setDrawMode(DrawType.selectPillar);
            wp.setX(pillar.getCenter().getX());
            wp.setY(pillar.getCenter().getY());
            canvas.invalidate();
            secondCanvas.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void saveHouse() {
        HintHelper.dismiss();
        if ( (canvas.house.getWalls()!=null && canvas.house.getWalls().size()>0)&&canvas.preHistory.size()>1 || canvas.house.getWalls()!=null &&canvas.house.getWalls().size()>0&&canvas.isFirstTouch) {
            floorPlanHelper = new TipDialog.Builder(this).setMessage(getString(com.kc.intelpaint.mp.R.string.start_saving)).build();
            floorPlanHelper.show();
            canvas.house.setDate(System.currentTimeMillis()+"");
            canvas.house.setMeasureDate(DataAndTimeUtils.milliseconds2String(System.currentTimeMillis(),DataAndTimeUtils.DEFAULT_SDF));
            canvas.isFollowing = false;
            canvas.isAutoTouch = true;
            controller.deselectEverything();
            controller.calculateMiddleLines();
            Bitmap bitmap = ScreenShotUtil.ScreenShot(secondCanvas, canvas);
            s5.f_2.i(new s5.h_2<SaveTaskEntity>() {
                        @Override
                        public void a(s5.g_2<SaveTaskEntity> emitter) throws Exception {
                            SaveTaskEntity saveScreenShotTask = new SaveTaskEntity();
                            boolean isScreenOk = FileHelpUtils.ScreenShot(bitmap, canvas.house);
                            saveScreenShotTask.setTaskName("保存截图");
                            saveScreenShotTask.setSuccess(isScreenOk);
                            emitter.onNext(saveScreenShotTask);

                            SaveTaskEntity savePlanTask = new SaveTaskEntity();
                            boolean isPlanOk = FileHelpUtils.SaveKYHouse(canvas.house, true);
                            savePlanTask.setTaskName("保存户型");
                            savePlanTask.setSuccess(isPlanOk);
                            emitter.onNext(savePlanTask);

                            SaveTaskEntity saveDXFTask = new SaveTaskEntity();
                            saveDXFTask.setTaskName("保存dxf");
                            boolean isDXFOk = FileHelpUtils.SaveDxf(canvas.house,canvas);
                            saveDXFTask.setSuccess(isDXFOk);
                            emitter.onNext(saveDXFTask);

                            SaveTaskEntity savekjlTask = new SaveTaskEntity();
                            savekjlTask.setTaskName("保存kjl");
                            boolean iskjlOk = FileHelpUtils.saveHouseKJL(canvas.house);
                            savekjlTask.setSuccess(iskjlOk);
                            emitter.onNext(savekjlTask);
                            emitter.onComplete();
                        }
                    })
                    .E(l6.a_2.b())
                    .x(u5.a_2.a())
                    .a(new s5.k_2<SaveTaskEntity>() {
                        boolean isSavePlanTaskSu = false;

                        @Override
                        public void onSubscribe(v5.b_2 d) {

                        }

                        @Override
                        public void onNext(SaveTaskEntity saveTaskEntity) {
                            if (saveTaskEntity.getTaskName().equals("保存截图")) {
                                if (saveTaskEntity.isSuccess()) {
                                    Log.e(TAG, "保存截图成功");
                                } else {
                                    Log.e(TAG, "保存截图失败");
                                }
                            } else if (saveTaskEntity.getTaskName().equals("保存户型")) {
                                if (saveTaskEntity.isSuccess()) {
                                    Log.e(TAG, "保存户型成功");
                                    isSavePlanTaskSu = true;
                                } else {
                                    Log.e(TAG, "保存户型失败");
                                }
                            }else if (saveTaskEntity.getTaskName().equals("保存dxf")) {
                                if (saveTaskEntity.isSuccess()) {
                                    Log.e(TAG, "保存dxf成功");
                                } else {
                                    Log.e(TAG, "保存dxf失败");
                                }
                            }else if (saveTaskEntity.getTaskName().equals("保存kjl")) {
                                if (saveTaskEntity.isSuccess()) {
                                    Log.e(TAG, "保存kjl成功");
                                } else {
                                    Log.e(TAG, "保存kjl乐失败");
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            floorPlanHelper.dismiss();
                            Log.e(TAG, e.toString());
                        }

                        @Override
                        public void onComplete() {
                            floorPlanHelper.dismiss();
                            if (isSavePlanTaskSu) {
                                ToastUtils.show(getString(com.kc.intelpaint.mp.R.string.save_success));

                                ContentValues values = new ContentValues();
                                values.put("isMeasured", Boolean.TRUE);

                                x6.c_2.c().k(new SaveHouseEvent(canvas.house.getId()));
                                finish();
                            }
                        }
                    });
        } else {
            finish();
        }
    }

}
