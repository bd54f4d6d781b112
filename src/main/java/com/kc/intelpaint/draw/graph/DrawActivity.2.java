/*
 * Turns the selected wall of the floor plan in canvas.house into a serializable wall-elevation
 * model and opens it in FacadeWallActivity, then merges wall signs from an edited elevation back
 * into the plan. It also places new beams and bathroom fixtures, opens the wall-photo and
 * statistics screens, runs a one-time video guide, and finds the corner a neighbouring wall shares
 * with the selected one. canvas.house.editLine is the shared selected wall, so openFacadeEditor,
 * applyFacadeHouse and snapToNeighborWall depend on it being set first. Screens started for a
 * result are told apart by request codes 121 (facade) and 2 (photos), and canInteract is cleared
 * just before each is started.
 */
package com.kc.intelpaint.draw.graph;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import com.kc.intelpaint.bluetooth.BleBaseActivity;
import com.kc.intelpaint.draw.bean.FacadeDoorwind;
import com.kc.intelpaint.draw.bean.FacadeHouse;
import com.kc.intelpaint.draw.bean.FaceWallSign;
import com.kc.intelpaint.draw.bean.KYBathroom;
import com.kc.intelpaint.draw.bean.KYBathroomType;
import com.kc.intelpaint.draw.bean.KYBeam;
import com.kc.intelpaint.draw.bean.KYDoor;
import com.kc.intelpaint.draw.bean.KYPillar;
import com.kc.intelpaint.draw.bean.KYPillarType;
import com.kc.intelpaint.draw.bean.KYPoint;
import com.kc.intelpaint.draw.bean.KYWallLine;
import com.kc.intelpaint.draw.bean.KYWallSign;
import com.kc.intelpaint.draw.bean.KYWindow;
import com.kc.intelpaint.draw.photos.WallPhotoListActivity;
import com.kc.intelpaint.draw.view.WallSelectDialog;
import com.kc.intelpaint.mp.R;
import com.kc.intelpaint.statistics.StatisticsActivity;
import com.kc.intelpaint.utils.SettingSPInfo;

import adapter.VideoPagerAdapter;
import app.draw.tool.DrawConstants;
import app.draw.tool.DrawType;
import app.geometry.GeometryUtils;
import hint.HintHelper;
import hint.HintMode;
import app.draw.dialogs.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 主绘制区域
 */
public class DrawActivity extends BleBaseActivity implements View.OnClickListener {
    private static final String TAG = DrawActivity.class.getSimpleName();

    private com.kc.intelpaint.customerview.view.LazyViewPager viewPager;
    private List<String> menuTitles;
    private VideoPagerAdapter adapterHelper;
    private AppCompatTextView currentPositionView;
    private AppCompatButton actionButton;

    private Context context;
    public DrawController controller;
    /**
     * canvas.house is the plan model every method here reads or edits: walls, doors, windows,
     * pillars, beams, wall signs and bathrooms, plus editLine as the selected wall.
     */
    public KCanvas canvas;
    public SecondKCanvas secondCanvas;
    private WallSelectDialog controlPanel;
    /**
     * The code here only ever sets this to false, each time just before a screen is started for a
     * result.
     */
    public boolean canInteract;

    /**
     * Only message code 1 is acted on, showing the KCHintsViewMode_LiangFangJiaoCheng hint; any
     * other code is ignored.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                HintHelper.show(HintMode.KCHintsViewMode_LiangFangJiaoCheng);
            }

        }
    };


    /**
     * 打开墙立面图编辑界面
     */
    private void openFacadeEditor() {
        // Any exception while building the elevation is caught and printed, so no screen is
        // started and the wall dialog stays open.
        try {
            KYWallLine facadeWall = canvas.house.editLine;
            if (facadeWall != null) {
                String wallId = facadeWall.getId();
                boolean facadeWallClockwise = facadeWall.isClockwise();
                float wallDistance = facadeWall.getDistance();
                // Elements are placed by offsetting from getBasePoint(): angle 0 carries the
                // distance along the wall and angle 90 the height above ground.
                FacadeHouse facadeHouse = new FacadeHouse(facadeWall);
                facadeHouse.setId(wallId);
                facadeHouse.setClockwise(facadeWallClockwise);

                List<KYDoor> doors = canvas.house.getDoors();
                KYPoint doorStartPoint;
                //添加门
                for (KYDoor door : doors) {
                    // Doors with no wall id are skipped so the equals call below cannot throw.
                    if (door.getWallId() == null) {
                        continue;
                    }
                    if (door.getWallId().equals(wallId)) {
                        //offset为当前门距墙面起点的距离
                        float offset = facadeWallClockwise ? door.getMagrin_strat() : door.getMagrin_end();
                        // Doors get no vertical shift, so they start at ground level in the
                        // elevation.
                        doorStartPoint = GeometryUtils.offsetPoint(facadeHouse.getBasePoint(), offset, 0);
                        FacadeDoorwind facadeDoor = new FacadeDoorwind(doorStartPoint, door.getName(), door.getWidth(), door.getHeight());
                        facadeDoor.setClockwise(facadeWallClockwise);
                        facadeDoor.initWalls();

                        facadeHouse.getDoorWinds().add(facadeDoor);
                    }
                }
                List<KYWindow> windows = canvas.house.getWindows();
                KYPoint windowStartPoint;
                //添加窗
                for (KYWindow window : windows) {
                    // The null check comes first so equals is never called on a null id; the
                    // window is then raised by its height from ground with a second offset at
                    // angle 90.
                    if (window.getWallId() != null && window.getWallId().equals(wallId)) {
                        //offset1为窗户距墙面起点的距离
                        float offset1 = window.isClockwise() ? window.getMagrin_strat() : window.getMagrin_end();
                        KYPoint point = GeometryUtils.offsetPoint(facadeHouse.getBasePoint(), offset1, 0);
                        windowStartPoint = GeometryUtils.offsetPoint(point, window.getHeightFormGround(), 90);
                        FacadeDoorwind facadeWindow = new FacadeDoorwind(windowStartPoint, window.getName(), window.getWidth(), window.getHeight());
                        facadeWindow.setClockwise(facadeWallClockwise);
                        facadeWindow.initWalls();

                        facadeHouse.getDoorWinds().add(facadeWindow);
                    }
                    // A window whose second wall id is this wall is placed at wall length minus
                    // width2, e.g. 4.0 - 0.8 = 3.2; a window matching both ids is added twice.
                    if (window.getWallId2() != null && window.getWallId2().equals(wallId)) {
                        float offset1 = facadeWall.getDistance() - window.getWidth2();
                        KYPoint point = GeometryUtils.offsetPoint(facadeHouse.getBasePoint(), offset1, 0);
                        windowStartPoint = GeometryUtils.offsetPoint(point, window.getHeightFormGround(), 90);
                        FacadeDoorwind facadeWindow = new FacadeDoorwind(windowStartPoint, window.getName(), window.getWidth(), window.getHeight());
                        facadeWindow.setClockwise(facadeWallClockwise);
                        facadeWindow.initWalls();

                        facadeHouse.getDoorWinds().add(facadeWindow);
                    }
                }
                //添加柱子
                List<KYPillar> pillars = canvas.house.getPillars();
                for (KYPillar pillar : pillars) {
                    //吸附在两面墙上的柱子会被加入到两面墙的立面图里
                    if ((pillar.getWallId() != null && pillar.getWallId().equals(wallId) && pillar.getMagrin_strat() < 0.05f) || (pillar.getWallID2() != null && pillar.getWallID2().equals(wallId) && pillar.getMagrin_end() < 0.05f)) {
                        // A null foot means the centre does not project onto the wall segment, and
                        // the pillar is left out.
                        KYPoint foot = GeometryUtils.projectOntoSegment(pillar.getCenter(), facadeWall.getWallSegment());
                        if (foot != null) {
                            float offset = 0;
                            // Offset is the distance from the wall end to the projected foot,
                            // minus half the pillar's size, e.g. foot 2.0 from the start with
                            // width 0.4 gives 1.8.
                            if (pillar.getType() == KYPillarType.KYPillarTypeRound || pillar.getType() == KYPillarType.KYPillarTypeBareTube || pillar.getType() == KYPillarType.KYPillarTypePartitionWall) {    //圆柱、裸管、隔墙均按宽度计算
                                if (facadeWallClockwise) {
                                    offset = GeometryUtils.distance(facadeWall.getStartPoint(), foot) - pillar.getWidth() / 2;
                                } else {
                                    offset = GeometryUtils.distance(facadeWall.getEndPoint(), foot) - pillar.getWidth() / 2;
                                }
                            } else {
                                // For other pillar types on a clockwise wall half the length is
                                // subtracted instead, e.g. foot 2.0 with length 0.6 gives 1.7.
                                if (facadeWallClockwise) {
                                    offset = GeometryUtils.distance(facadeWall.getStartPoint(), foot) - pillar.getLength() / 2;
                                } else {
                                    offset = GeometryUtils.distance(facadeWall.getEndPoint(), foot) - pillar.getWidth() / 2;
                                }
                            }
                            KYPoint pillarStartPoint = GeometryUtils.offsetPoint(facadeHouse.getBasePoint(), offset, 0);
                            // A partition wall is drawn with its thickness as the elevation width;
                            // every other type uses its length.
                            float width = pillar.getType() == KYPillarType.KYPillarTypePartitionWall ? pillar.getThickness() : pillar.getLength();
                            FacadeDoorwind facadePillar = new FacadeDoorwind(pillarStartPoint, pillar.getName(), width, pillar.getHeight());
                            facadePillar.setClockwise(facadeWallClockwise);
                            facadePillar.initWalls();

                            facadeHouse.getDoorWinds().add(facadePillar);
                        }
                    }
                }

                //添加墙标
                List<KYWallSign> wallSigns = canvas.house.getWallSigns();
                for (KYWallSign wallSign : wallSigns) {
                    // Here the margin is picked by the sign's own clockwise flag, and the sign
                    // keeps its id so applyFacadeHouse can match the edited copy back to it.
                    if (wallSign.getWallId() != null && wallSign.getWallId().equals(wallId)) {
                        float offset = wallSign.isClockwise() ? wallSign.getMagrin_strat() : wallSign.getMagrin_end();
                        KYPoint point = GeometryUtils.offsetPoint(facadeHouse.getBasePoint(), offset, 0);
                        KYPoint wallSignStartPoint = GeometryUtils.offsetPoint(point, wallSign.getHeightFormGround(), 90);
                        // The sign's length is passed as the elevation width and its width as
                        // thickness; applyFacadeHouse reverses this mapping when reading edits
                        // back.
                        FaceWallSign faceWallSign = new FaceWallSign(wallSign.getType(), wallSignStartPoint, wallSign.getLength(), wallSign.getHeight(), wallSign.getWidth(), wallSign.getHeightFormGround(), 0);
                        faceWallSign.setId(wallSign.getId());
                        // Wall length is stored on each sign together with its start margin.
                        faceWallSign.setWallLength(wallDistance);
                        faceWallSign.setClockwise(facadeWallClockwise);
                        faceWallSign.setMagrin_strat(facadeWallClockwise ? wallSign.getMagrin_strat() : wallSign.getMagrin_end());
                        facadeHouse.getWallSigns().add(faceWallSign);
                    }
                }

                //添加梁
                List<KYBeam> beams = canvas.house.getBeams();
                for (KYBeam beam : beams) {
                    //左(右)端点吸附在要添加墙立面图的墙面上时
                    if (beam.getWallId() != null && beam.getWallId().equals(wallId) && beam.getMagrin_strat() >= 0 && beam.getMagrin_strat() < 0.5f) {
                        KYPoint point = GeometryUtils.offsetPoint(facadeHouse.getBasePoint(), beam.getHeightFormGround(), 90);
                        FacadeDoorwind beamWall = new FacadeDoorwind(point, beam.getName(), beam.getLength(), beam.getHeight());
                        beamWall.setClockwise(facadeWallClockwise);
                        beamWall.initWalls();

                        facadeHouse.getDoorWinds().add(beamWall);
                    }
                    // Same test for the beam's second wall and end margin; a beam resting on this
                    // wall at both ends is added twice.
                    if (beam.getWallId2() != null && beam.getWallId2().equals(wallId) && beam.getMagrin_end() >= 0 && beam.getMagrin_end() < 0.5f) {
                        KYPoint point = GeometryUtils.offsetPoint(facadeHouse.getBasePoint(), beam.getHeightFormGround(), 90);
                        FacadeDoorwind beamWall = new FacadeDoorwind(point, beam.getName(), beam.getLength(), beam.getHeight());
                        beamWall.setClockwise(facadeWallClockwise);
                        beamWall.initWalls();

                        facadeHouse.getDoorWinds().add(beamWall);
                    }
                    //添加两边侧夹的梁立面图
                    KYPoint facadeBeamStartPoint1 = beam.getLines().get(0).getStartPoint();
                    KYPoint facadeBeamStartPoint2 = beam.getLines().get(1).getStartPoint();
                    // Both start points must lie within a third of the beam width of the wall,
                    // e.g. width 0.3 gives 0.1, meaning the beam runs across the wall there.
                    boolean beamSideNearWall1 = GeometryUtils.isWithinDistance(facadeBeamStartPoint1, facadeWall.getWallSegment(), beam.getWidth() / 3);
                    boolean beamSideNearWall2 = GeometryUtils.isWithinDistance(facadeBeamStartPoint2, facadeWall.getWallSegment(), beam.getWidth() / 3);
                    if (beamSideNearWall1 && beamSideNearWall2) {
                        // These offsets are measured from the wall start whatever the wall
                        // direction, and the smaller one sets the beam's left edge.
                        float offset1 = GeometryUtils.distance(facadeWall.getStartPoint(), facadeBeamStartPoint1);
                        float offset2 = GeometryUtils.distance(facadeWall.getStartPoint(), facadeBeamStartPoint2);
                        KYPoint point3 = offset1 < offset2 ? GeometryUtils.offsetPoint(facadeHouse.getBasePoint(), offset1, 0)
                                : GeometryUtils.offsetPoint(facadeHouse.getBasePoint(), offset2, 0);
                        KYPoint facadeBeamStartPoint = GeometryUtils.offsetPoint(point3, beam.getHeightFormGround(), 90);
                        FacadeDoorwind facadeBeam = new FacadeDoorwind(facadeBeamStartPoint, beam.getName(), beam.getWidth(), beam.getHeight());
                        facadeBeam.setClockwise(facadeWallClockwise);
                        facadeBeam.initWalls();

                        facadeHouse.getDoorWinds().add(facadeBeam);
                    }
                    // The same test on the two end points catches a beam whose far end meets this
                    // wall; a beam meeting it at both ends yields two elements.
                    KYPoint facadeBeamEndPoint1 = beam.getLines().get(0).getEndPoint();
                    KYPoint facadeBeamEndPoint2 = beam.getLines().get(1).getEndPoint();
                    boolean beamSideNearWall3 = GeometryUtils.isWithinDistance(facadeBeamEndPoint1, facadeWall.getWallSegment(), beam.getWidth() / 3);
                    boolean beamSideNearWall4 = GeometryUtils.isWithinDistance(facadeBeamEndPoint2, facadeWall.getWallSegment(), beam.getWidth() / 3);
                    if (beamSideNearWall3 && beamSideNearWall4) {
                        float offset3 = GeometryUtils.distance(facadeWall.getStartPoint(), facadeBeamEndPoint1);
                        float offset4 = GeometryUtils.distance(facadeWall.getStartPoint(), facadeBeamEndPoint2);
                        KYPoint point3 = offset3 < offset4 ? GeometryUtils.offsetPoint(facadeHouse.getBasePoint(), offset3, 0)
                                : GeometryUtils.offsetPoint(facadeHouse.getBasePoint(), offset4, 0);
                        KYPoint facadeBeamStartPoint = GeometryUtils.offsetPoint(point3, beam.getHeightFormGround(), 90);
                        FacadeDoorwind facadeBeam = new FacadeDoorwind(facadeBeamStartPoint, beam.getName(), beam.getWidth(), beam.getHeight());
                        facadeBeam.setClockwise(facadeWallClockwise);
                        facadeBeam.initWalls();

                        facadeHouse.getDoorWinds().add(facadeBeam);
                    }
                }
                // Label lines are computed only after every door, window, pillar, beam and sign
                // has been added.
                facadeHouse.caculateLabelLine();
                canInteract = false;
                Intent intent = new Intent(this, FacadeWallActivity.class);
                Bundle mBundle = new Bundle();
                // The whole elevation travels serialized under key "facadeHouse" inside the extra
                // "bundle"; request code 121 identifies its result.
                mBundle.putSerializable("facadeHouse", facadeHouse);
                intent.putExtra("bundle", mBundle);
                startActivityForResult(intent, 121);
                dismissLineDialog();
            } else {
                // No wall selected: only a toast is shown, nothing is launched.
                ToastUtils.show(getString(R.string.t_not_select_wall));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Null input is ignored; otherwise editLine must still be the wall the elevation was built
     * from, because every sign is matched and attached against it.
     */
    private void applyFacadeHouse(FacadeHouse facadeHouse) {
        if (facadeHouse == null) {
            return;
        }
        KYWallLine wallLine = canvas.house.getEditLine();

        List<FaceWallSign> wallSigns = facadeHouse.getWallSigns();
        // Each elevation sign either updates the plan sign with the same id on this wall or, if
        // none matches, becomes a new plan sign.
        for (FaceWallSign faceWallSign : wallSigns) {
            boolean isFound = false;
            for (KYWallSign wallSign : canvas.house.getWallSigns()) {
                // Both the wall id and the sign id must match; a sign with the same id on another
                // wall is not updated.
                if (!(wallSign.getWallId().equals(wallLine.getId()) && faceWallSign.getId().equals(wallSign.getId()))) {
                    continue;
                }
                // Elevation width maps back to length and thickness to width, the reverse of the
                // mapping used in openFacadeEditor.
                wallSign.setLength(faceWallSign.getWidth());
                wallSign.setWidth(faceWallSign.getThickness());
                wallSign.setHeight(faceWallSign.getHeight());
                wallSign.setHeightFormGround(faceWallSign.getHeightFormGround());
                // The returned margin is converted back by the sign's direction: clockwise signs
                // keep their start margin, others take their end margin.
                wallSign.setMagrin_strat(faceWallSign.isClockwise() ? faceWallSign.getMagrin_strat() : faceWallSign.getMagrin_end());
                // The sign is relinked to its wall before resetParameters recomputes its geometry
                // from the new values.
                wallSign.queryRelateWallLine(canvas);
                wallSign.resetParameters();
                isFound = true;
                // Only the first match is updated; break stops the search.
                break;
            }
            if (!isFound) {
                KYWallSign wallSign = new KYWallSign(faceWallSign.getType(), faceWallSign.getWidth(), faceWallSign.getThickness(), faceWallSign.getHeight(), faceWallSign.getHeightFormGround());
                wallSign.setWallId(wallLine.getId());
                // A new sign gets this wall's id and angle, and its centre is found by moving the
                // margin distance from the wall start along that angle, e.g. margin 1.5 puts it
                // 1.5 along the wall.
                float offDis = faceWallSign.isClockwise() ? faceWallSign.getMagrin_strat() : faceWallSign.getMagrin_end();
                wallSign.setMagrin_strat(offDis);
                wallSign.setReferOri(wallLine.getAngle());
                wallSign.setClockwise(faceWallSign.isClockwise());
                KYPoint cenPoint = GeometryUtils.offsetPoint(wallLine.getStartPoint(), wallSign.getMagrin_strat(),
                        wallSign.getReferOri());
                wallSign.refresh(cenPoint);
                canvas.house.getWallSigns().add(wallSign);
                // The canvas is redrawn only when a sign is added; in-place updates are not
                // followed by invalidate here.
                canvas.invalidate();
            }
        }
    }

    /**
     * Navigate to the wall-photo list screen for the given wall.
     */
    private void openWallPhotoList(KYWallLine wallLine) {
        // A null wall is ignored without any message.
        if (wallLine == null) {
            return;
        }
        try {
            canInteract = false;
            Intent intent = new Intent(this, WallPhotoListActivity.class);
            Bundle mBundle = new Bundle();
            // The whole house is serialized along with the wall's region and id so the photo
            // screen can find the wall; request code 2 identifies its result.
            mBundle.putSerializable("house", canvas.house);
            mBundle.putString("regionId", wallLine.getRegionId());
            mBundle.putString("wallId", wallLine.getId());
            intent.putExtra("bundle", mBundle);
            startActivityForResult(intent, 2);
            dismissLineDialog();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * UNSPECIFIED specs let the view report its preferred width with no parent limit; the call
     * also overwrites the view's current measured size.
     */
    public static int measureViewWidth(View view) {
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        view.measure(w, h);
        return view.getMeasuredWidth();
    }

    private void openStatistics() {
        Intent i = new Intent();
        Bundle mBundle = new Bundle();
        // The bundle is stored under the extra name "house" and holds the house under the same
        // key; this screen is not started for a result and canInteract is left unchanged.
        mBundle.putSerializable("house", canvas.house);
        i.setClass(this, StatisticsActivity.class);
        i.putExtra("house", mBundle);
        startActivity(i);
    }


    /**
     * 添加卫浴
     *
     * @param cenPoint   放置坐标位置(WorldPoint)
     * @param bathroomType 类型
     * @param length     长
     * @param width      宽
     * @param height     高
     * @param heightFromGround 离地高度
     */
    private void addBathroom(final KYPoint cenPoint, KYBathroomType bathroomType, float length, float width,
                         float height, float heightFromGround) {
        try {
            // The new bathroom becomes the canvas selection and the draw mode switches to
            // selectBathroom, so later touches act on it.
            KYBathroom bathroomModel = new KYBathroom(bathroomType, width, length,
                    height, heightFromGround);
            bathroomModel.refresh(cenPoint);
            bathroomModel.setSelect(true);
            bathroomModel.setMarginSide(3);
            canvas.selectedBathroom = bathroomModel;
            canvas.house.getBathrooms().add(bathroomModel);
            controller.setDrawMode(DrawType.selectBathroom);

            cenPoint.setX(cenPoint.getX());
            cenPoint.setY(cenPoint.getY());
            // Both canvases are redrawn so the new fixture shows in each.
            canvas.invalidate();
            secondCanvas.invalidate();
        }catch (Exception e){
            e.printStackTrace();
        }
    }




    /**
     * Runs only once: the guide flag is cleared before any view is set up, so quitting the guide
     * early still keeps it from coming back.
     */
    private void initGuide() {
        if (!SettingSPInfo.isShowGuide()) {
            return;
        }
        SettingSPInfo.setShowGuide(false);
        currentPositionView = (AppCompatTextView) findViewById(R.id.tv_current_position);
        viewPager = (com.kc.intelpaint.customerview.view.LazyViewPager) findViewById(R.id.vp_video_container);
        actionButton = (AppCompatButton) findViewById(R.id.btn_next_step);
        findViewById(R.id.video_layout).setVisibility(View.VISIBLE);
        findViewById(R.id.btn_next_step).setOnClickListener(this);
        findViewById(R.id.tv_skip_all).setOnClickListener(this);
        findViewById(R.id.btn_help).setOnClickListener(this);
        hideHelpButton();
        // context must be set before this runs, since it supplies the package name for each
        // android.resource URI given to the pager adapter.
        menuTitles = new ArrayList<>();
        menuTitles.add("android.resource://" + context.getPackageName() + "/2131689472");
        menuTitles.add("android.resource://" + context.getPackageName() + "/2131689473");
        menuTitles.add("android.resource://" + context.getPackageName() + "/2131689474");
        menuTitles.add("android.resource://" + context.getPackageName() + "/2131689475");
        menuTitles.add("android.resource://" + context.getPackageName() + "/2131689476");
        menuTitles.add("android.resource://" + context.getPackageName() + "/2131689477");
        menuTitles.add("android.resource://" + context.getPackageName() + "/2131689478");
        viewPager.setOffscreenPageLimit(0);
        adapterHelper = new VideoPagerAdapter(this, menuTitles);
        viewPager.setAdapter(adapterHelper);
        // Page changes go to PageChangeListener, while the next, skip and help buttons go to this
        // activity's onClick.
        viewPager.setOnPageChangeListener(new PageChangeListener());
    }

    private void addBeam(KYPoint cenPoint, float length, float width, float height,
                         float heightFromGround) {
        try {
            // The new beam becomes the canvas selection and the draw mode switches to selectBeam.
            KYBeam beamModel = new KYBeam(length, width, height, heightFromGround);
            beamModel.refresh(cenPoint);
            beamModel.setSelect(true);
            canvas.selectedBeam = beamModel;
            canvas.house.getBeams().add(beamModel);
            controller.setDrawMode(DrawType.selectBeam);

            // The caller's point is overwritten with the beam's computed centre, so after the call
            // it holds where the beam actually sits.
            cenPoint.setX(beamModel.getCenter().getX());
            cenPoint.setY(beamModel.getCenter().getY());
            canvas.invalidate();
            secondCanvas.invalidate();
        }catch (Exception e){
            e.printStackTrace();
        }
    }



    /**
     * 自动找另一面墙吸附角
     */
    private void snapToNeighborWall() {
        // Without a selected wall nothing happens and no message is shown.
        KYWallLine wallLine = canvas.house.editLine;
        if( wallLine ==null ){
            return;
        }
        KYPoint point = null;
        String regionId = wallLine.getRegionId();
        // Only walls in the same region are checked, and only against editLine's start point; the
        // first neighbour within hatchSpacing wins.
        for (KYWallLine viewWall : canvas.house.getWalls()) {
            if (viewWall.getRegionId().equals(regionId)) {
                if (viewWall.equals(canvas.house.editLine)) {
                    continue;
                } else {
                    // If the neighbour's start touches this wall's start, its end is the far
                    // corner, and vice versa.
                    if (GeometryUtils.isNearPoint(canvas.house.editLine.getStartPoint(),
                            viewWall.getStartPoint(), DrawConstants.hatchSpacing)) {
                        // A new point is built so later edits to it leave the neighbour wall's own
                        // endpoint untouched.
                        point = new KYPoint(viewWall.getEndPoint().getX(), viewWall.getEndPoint().getY(), viewWall.getEndPoint().getBulge());
                        break;
                    } else if (GeometryUtils.isNearPoint(canvas.house.editLine.getStartPoint(),
                            viewWall.getEndPoint(), DrawConstants.hatchSpacing)) {
                        point = new KYPoint(viewWall.getStartPoint().getX(), viewWall.getStartPoint().getY(), viewWall.getStartPoint().getBulge());
                        break;
                    }
                }
            }
        }
        // No touching neighbour: a toast is shown and the dialog is left as it was.
        if (point == null) {
            ToastUtils.show(getString(R.string.t_notfind_angle));
            return;
        }
        // The dialog is reopened in "angle" mode before controlPanel is given the found point.
        dismissLineDialog();
        showLineDialog(canvas.house.editLine, "angle");
        controlPanel.setXiePoint(point);
        canvas.invalidate();
    }
}
