/*
 * Draws a photo, scaled and placed by the activity's location, and overlays the line marks and
 * notes held in activity.photo. It also turns touch input into creating, selecting, dragging and
 * pinch-zooming those objects. onTouchEvent sends each gesture phase to onPointerDown,
 * onPointerMove and onPointerUp, whose behaviour depends on editMode, while single taps reach
 * TouchGestureListener through the GestureDetector and switch editMode to a selection mode. Marks
 * live in a world coordinate system with Y pointing up and are converted to and from screen pixels
 * through origin, viewScale and pixelsPerUnit. Each press rebuilds per-object snapshots that later
 * pan clamping and zoom resets restore from, and each release records the resulting state in the
 * activity.
 */
package com.kc.intelpaint.draw.editor_photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.kc.intelpaint.draw.bean.KYPoint;
import com.kc.intelpaint.draw.editor_photo.object.KYPhotoLine;
import com.kc.intelpaint.draw.editor_photo.object.KYPhotoNote;
import com.kc.intelpaint.draw.editor_photo.object.LineTempModel;
import com.kc.intelpaint.draw.editor_photo.object.NoteTempModel;
import com.kc.intelpaint.mp.R;

import java.util.ArrayList;
import java.util.List;

import app.draw.tool.DrawType;
import app.draw.tool.PaintPalette;

import app.geometry.GeometryUtils;

public class DrawKcanvas extends View{
	public DrawKcanvas(Context context){
		super(context);
	}
	/**
	 * Only this two-argument constructor, the one used when the view is inflated from a layout,
	 * creates the gesture detector, the loop bitmap and the pinch pivot; onTouchEvent and
	 * handlePinchZoom read these, so the view must be built through this path.
	 */
	public DrawKcanvas(Context context, @Nullable AttributeSet attrs){
		super(context, attrs);
		gestureDetector = new GestureDetector(this.getContext(), new TouchGestureListener());
		loopBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.picture_loop);
		center = new KYPoint(0,0,0);
	}
	public DrawKcanvas(Context context, @Nullable AttributeSet attrs, int defStyleAttr){
		super(context, attrs, defStyleAttr);
	}
	private GestureDetector gestureDetector;
	/**
	 * Must be assigned before the first draw or touch, and origin must be set before any
	 * coordinate conversion: almost every method reads the bitmap, location, canvas and screen
	 * sizes, and the photo's notes and marks from here.
	 */
	public EditorPhotoActivity activity;
	public Canvas canvas;
	/**
	 * The line being previewed, dragged or reshaped; in line mode it is replaced by a new object
	 * on every move, and a tap in move mode replaces it with the tapped line.
	 */
	KYPhotoLine selectedLine;
	KYPhotoNote selectedNote;
	public Bitmap loopBitmap;
	public KYPoint downPoint; // 按下时的坐标点
	public KYPoint movePoint; // 拖动时的坐标点
	/**
	 * World position of the previous move sample, so each move applies only the change since the
	 * last event rather than since the press.
	 */
	KYPoint lastPoint;
	public KYPoint origin; // 屏幕坐标系原点
	public float viewScale = 1.0f; // 视图缩放比例
	/**
	 * At viewScale 1, a world length of 2 units is drawn 120 pixels long.
	 */
	public float pixelsPerUnit = 60; // 每单位对应的像素数
	public DrawType editMode = DrawType.move; // 编辑模式
	/**
	 * Set by onPointerUp right after a line or note is added, so the next onDraw skips the preview
	 * once; the new object is already drawn from the photo lists. Cleared by that draw or by the
	 * next move.
	 */
	boolean justCreated = false;
	private float dragStartX = 0;
	private float dragStartY = 0;
	private KYPoint photoOrigin;
	private float photoDistance = 0;
	Bitmap scaledResult;
	Bitmap scaledBitmap;
	/**
	 * True from a secondary finger lifting until the next ACTION_DOWN, so the remaining finger's
	 * moves are ignored until a fresh press.
	 */
	boolean pointerReleased = true;
	int dragCount = 0;
	/**
	 * True while the press started on a line's arrow handle; it makes selectLine moves set one
	 * endpoint instead of translating the whole line. Cleared on every release.
	 */
	boolean arrowGrabbed = false;
	/**
	 * Pointer count of the latest press or move, forced to 2 after a pinch step; onPointerUp
	 * treats the gesture as a pinch unless a later single-finger move set it back to 1.
	 */
	int lastPointerCount = 0;
	/**
	 * Entry i of each snapshot list belongs to item i of the photo's marks or notes; both lists
	 * are rebuilt on each press, and their location fields are filled by handlePinchZoom, or by
	 * resetZoom when no pinch has filled them since the press.
	 */
	private List<LineTempModel> lineSnapshots = new ArrayList<>();//记录移动前copy所有线的数据
	private List<NoteTempModel> noteSnapshots = new ArrayList<>();//记录移动前copy所有地址的数据
	/**
	 * Screen-space pivot for pinch zoom, reset to the screen middle on every pinch step.
	 */
	public KYPoint center;
	/**
	 * Finger distance in pixels; -1 means there is no earlier sample yet, so the first pinch step
	 * of a gesture uses a ratio of 1.
	 */
	private float currentSpan = -1.0f;
	private float previousSpan = -1.0f;
	private float centerDistance = 0;
	/**
	 * Set on each press so that the first pinch step of the gesture, and only that step, records
	 * every object's unzoomed position into the snapshots.
	 */
	boolean needsSnapshot = false;
	@Override
	protected void onDraw(Canvas canvas){
		super.onDraw(canvas);
		this.canvas = canvas;

		drawPhoto(canvas);


		// Committed marks and notes are drawn after the photo so they appear on top of it.
		activity.photo.drawLine(activity.drawCanvas);
		activity.photo.drawNote(activity.drawCanvas);

		// Right after a release that added a line or note, the preview is skipped for one frame;
		// otherwise a preview is drawn only while line or note mode is still active.
		if (justCreated){
			justCreated = false;
		}else{
			if (selectedLine != null && editMode == DrawType.line){
				selectedLine.doDraw(this, PaintPalette.redFill6);
			}
			if(selectedNote != null && editMode == DrawType.note){
				selectedNote.doDraw(this);
				// The number shown is one more than the saved note count, which is the position
				// the note will take once added; with 3 notes saved it shows 4.
				selectedNote.drawCount(this, activity.photo.getNotes().size()+1);
			}
		}
	}
	///////////////////////////////////////////////////////////////绘制图片////////////////////////////////////////////////////////////////////////////////
	// 按当前缩放比例绘制图片
	public void drawPhoto(Canvas canvas){
		// The photo is drawn at its fitted size times location.scale, with its top-left corner at
		// location.left/top, which goes negative when a zoomed photo is panned; e.g. bitmapWidth
		// 1080 at scale 1.5 is drawn 1620 pixels wide.
		Bitmap picture = activity.getBitmap();// 获取图片
		// 计算缩放后的尺寸
		int scaledWidth = (int) (activity.bitmapWidth * activity.location.scale);
		// Both scaled sizes are truncated to int and must be at least 1, because
		// Bitmap.createBitmap rejects a zero or negative size.
		int scaledHeight = (int) (activity.bitmapHeight * activity.location.scale);
		// 创建缩放后的Bitmap
		scaledBitmap = scaleBitmap(picture, scaledWidth, scaledHeight);
		// A scaled copy is built on every frame and recycled as soon as it is drawn, so
		// scaledBitmap never holds a usable bitmap outside this method.
		canvas.drawBitmap(scaledBitmap, activity.location.left, activity.location.top, null);
		scaledBitmap.recycle();
	}
	// 使用Canvas缩放Bitmap
	public Bitmap scaleBitmap(Bitmap originalBitmap, int targetWidth, int targetHeight) {
		// 创建目标Bitmap
		scaledResult = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);

		// 计算缩放比例
		float scaleWidth = (float) targetWidth / originalBitmap.getWidth();
		// The ratios are taken against the source's own pixel size, so the source may have any
		// resolution; a 2000-pixel-wide source drawn into 1080 pixels gets 0.54.
		float scaleHeight = (float) targetHeight / originalBitmap.getHeight();

		Matrix scaleMatrix = new Matrix();
		// Pivot (0,0) scales from the top-left corner, so the scaled image fills the target
		// exactly from its origin.
		scaleMatrix.setScale(scaleWidth, scaleHeight, 0, 0);

		Canvas canvas = new Canvas(scaledResult);
		canvas.setMatrix(scaleMatrix);
		// Bitmap filtering smooths the resampled pixels when the image is reduced or enlarged.
		canvas.drawBitmap(originalBitmap, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));

		return scaledResult;
	}
	/**
	 * Fits the photo to the canvas at scale 1: an image wider than the canvas ratio fills the
	 * width and is centered vertically, otherwise it fills the height and is centered
	 * horizontally. E.g. 4000x3000 (ratio 1.333) on a 1080x1920 canvas (0.5625) becomes 1080x810
	 * with top = 960 - 405 = 555. Only size and offset change; callers set location.scale.
	 */
	public void fitPhotoToView() {
		// 按图片宽高比适应画布，并居中显示
		float initialRatio = (float) activity.getBitmap().getWidth() / activity.getBitmap().getHeight();
		if(initialRatio > activity.canvasWidth / activity.canvasHeight){
			activity.bitmapWidth = activity.canvasWidth;
			activity.bitmapHeight = activity.bitmapWidth / initialRatio;
			activity.location.left = 0;
			activity.location.top = activity.canvasHeight / 2.0f - activity.bitmapHeight / 2.0f;
		}else{
			activity.bitmapHeight = activity.canvasHeight;
			activity.bitmapWidth = activity.bitmapHeight * initialRatio;
			activity.location.left = activity.canvasWidth / 2.0f - activity.bitmapWidth / 2.0f;
			activity.location.top = 0;
		}
	}
	/**
	 * Acts only when zoomed in: it restores scale 1, refits the photo, and puts every note and
	 * line back at the unzoomed world positions captured by the latest pinch, or taken from the
	 * current positions when no pinch followed the last press. It redraws in every case.
	 */
	public void resetZoom() {
		if (activity.location.scale > 1.0f){
			if (needsSnapshot){
				captureSnapshotLocations();
			}
			activity.location.scale = 1.0f;
			fitPhotoToView();
			for (int j = 0; j < activity.photo.getNotes().size(); j++) {
				// Reads snapshot j for note j, so the snapshot lists must hold one entry per note
				// and per line, as built on the last press.
				NoteTempModel noteTemp = noteSnapshots.get(j);
				activity.photo
						.getNotes()
						.get(j)
						.setZoom(1.0f);
				activity.photo
						.getNotes()
						.get(j)
						.setLocationPoint(new KYPoint(noteTemp.getLocationX(), noteTemp.getLocationY(), 0));
			}

			for (int j = 0; j < activity.photo.getSegmentMark().size(); j++) {
				LineTempModel lineTemp = lineSnapshots.get(j);
				activity.photo.getSegmentMark().get(j)
						.setZoom(1.0f);

				activity.photo.getSegmentMark().get(j)
						.getStartPoint()
						.setX(lineTemp.getStartLocationX());
				activity.photo.getSegmentMark().get(j)
						.getStartPoint().setY(lineTemp.getStartLocationY());
				activity.photo.getSegmentMark().get(j)
						.getEndPoint().setX(
								lineTemp.getEndLocationX());
				activity.photo.getSegmentMark().get(j)
						.getEndPoint().setY(
								lineTemp.getEndLocationY());
			}
		}
		invalidate();
	}
	/**
	 * Fills the snapshot lists, growing them to one entry per note and per line, with each
	 * object's unzoomed, unpanned position in world units.
	 */
	private void captureSnapshotLocations(){
		for (int i = 0; i < activity.photo.getNotes().size(); i++){
			if (i >= noteSnapshots.size()){
				noteSnapshots.add(new NoteTempModel());
			}
			KYPoint p = activity.photo.getNotes().get(i).getLocationPoint();
			noteSnapshots.get(i).setLocationX(screenXToWorld(unzoomedX(p)));
			noteSnapshots.get(i).setLocationY(screenYToWorld(unzoomedY(p)));
		}
		for (int i = 0; i < activity.photo.getSegmentMark().size(); i++){
			if (i >= lineSnapshots.size()){
				lineSnapshots.add(new LineTempModel());
			}
			KYPoint s = activity.photo.getSegmentMark().get(i).getStartPoint();
			KYPoint e = activity.photo.getSegmentMark().get(i).getEndPoint();
			lineSnapshots.get(i).setStartLocationX(screenXToWorld(unzoomedX(s)));
			lineSnapshots.get(i).setStartLocationY(screenYToWorld(unzoomedY(s)));
			lineSnapshots.get(i).setEndLocationX(screenXToWorld(unzoomedX(e)));
			lineSnapshots.get(i).setEndLocationY(screenYToWorld(unzoomedY(e)));
		}
	}
	private float unzoomedX(KYPoint p){
		return (worldXToScreen(p.getX()) - activity.location.left) / activity.location.scale;
	}
	private float unzoomedY(KYPoint p){
		return (worldYToScreen(p.getY()) - activity.location.top) / activity.location.scale + activity.canvasHeight / 2.0f - activity.bitmapHeight / 2.0f;
	}
	@Override
	public boolean onTouchEvent(MotionEvent event){
		int pointerCount = event.getPointerCount();
		// ACTION_MASK strips the pointer-index bits, so the lifting of any secondary finger
		// compares equal to ACTION_POINTER_UP.
		int action = event.getAction() & MotionEvent.ACTION_MASK;

		switch (action){
			// On a press, onPointerDown's result is returned directly; the gesture detector sees
			// the press only when onPointerDown passes it on (move mode without an arrow hit) or
			// when onPointerDown throws and control falls through.
			case MotionEvent.ACTION_DOWN:
				pointerReleased = false;
				try{
					return onPointerDown(event);
				}catch (Exception e){
					e.printStackTrace();
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (!pointerReleased){
					try{
						onPointerMove(event);
						// Any move clears justCreated, so the preview is drawn again on the
						// invalidate that follows.
						justCreated = false;
						invalidate();
					}catch (Exception e){
						e.printStackTrace();
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				try{
					onPointerUp(event);
				}catch (Exception e){
					e.printStackTrace();
				}
				// Redraws even if onPointerUp threw, so the screen always shows the state after
				// release.
				invalidate();
				break;
			case MotionEvent.ACTION_POINTER_UP:
				// 有手指抬起后，直到下次按下前不再处理移动
				pointerReleased = true;
				break;
		}
		// Moves, releases and other pointer events also reach the detector, which supplies the
		// single-tap selection in TouchGestureListener.
		return gestureDetector.onTouchEvent(event);
	}
	boolean onPointerDown(MotionEvent event){
		// Resets the per-gesture state and rebuilds both snapshot lists from the current positions
		// before any mode-specific handling.
		needsSnapshot = true;
		lastPointerCount = event.getPointerCount();
		if (noteSnapshots.size() > 0){
			noteSnapshots.clear();
		}
		if (lineSnapshots.size() > 0){
			lineSnapshots.clear();
		}
		for (int i = 0; i <activity.photo.getNotes().size(); i++){
			NoteTempModel noteSnapshot = new NoteTempModel();
			// Each snapshot stores where an object must sit when a pan is clamped at each edge.
			// For the right clamp, left becomes bitmapWidth - bitmapWidth*scale, and this length
			// is the pixel shift to it. E.g. width 1080, scale 2, left -300: 2160 - 1380 = 780 px,
			// which is 13 units at viewScale 1, so xLeft = x - 13. xRight uses the shift -left to
			// left = 0. yTop and yBottom do the same for the vertical bounds, with signs flipped
			// because world Y points up.
			float pixelLength = toWorldLength(activity.bitmapWidth * activity.location.scale
					- (activity.bitmapWidth- activity.location.left));
			noteSnapshot.setxLeft(activity.photo.getNotes().get(i).getLocationPoint().getX()-pixelLength);
			pixelLength = toWorldLength(-activity.location.left);
			noteSnapshot.setxRight(activity.photo.getNotes().get(i).getLocationPoint().getX()+pixelLength);
			pixelLength = toWorldLength(activity.bitmapHeight * activity.location.scale
					- (activity.canvasHeight / 2.0f + activity.bitmapHeight
					- activity.bitmapHeight / 2.0f - activity.location.top));
			noteSnapshot.setyTop(activity.photo.getNotes().get(i).getLocationPoint().getY()+pixelLength);
			pixelLength = toWorldLength(activity.canvasHeight / 2.0f - activity.bitmapHeight / 2.0f
					- activity.location.top);
			noteSnapshot.setyBottom(activity.photo.getNotes().get(i).getLocationPoint().getY()-pixelLength);
			noteSnapshots.add(noteSnapshot);
		}
		for (int i = 0; i <activity.photo.getSegmentMark().size(); i++){
			LineTempModel lineSnapshot = new LineTempModel();
			float pixelLength = toWorldLength(activity.bitmapWidth * activity.location.scale
					-
					(activity.bitmapWidth- activity.location.left));
			lineSnapshot.setStartXLeft(activity.photo.getSegmentMark().get(i).getStartPoint().getX()-pixelLength);
			lineSnapshot.setEndXLeft(activity.photo.getSegmentMark().get(i).getEndPoint().getX()-pixelLength);
			pixelLength = toWorldLength(-activity.location.left);
			lineSnapshot.setStartXRight(activity.photo.getSegmentMark().get(i).getStartPoint().getX()+pixelLength);
			lineSnapshot.setEndXRight(activity.photo.getSegmentMark().get(i).getEndPoint().getX()+pixelLength);
			pixelLength = toWorldLength(activity.bitmapHeight * activity.location.scale
					- (activity.canvasHeight / 2.0f + activity.bitmapHeight
					- activity.bitmapHeight / 2.0f - activity.location.top));
			lineSnapshot.setStartYTop(activity.photo.getSegmentMark().get(i).getStartPoint().getY()+pixelLength);
			lineSnapshot.setEndYTop(activity.photo.getSegmentMark().get(i).getEndPoint().getY()+pixelLength);
			pixelLength = toWorldLength(activity.canvasHeight / 2.0f - activity.bitmapHeight / 2.0f
					- activity.location.top);
			lineSnapshot.setStartYBottom(activity.photo.getSegmentMark().get(i).getStartPoint().getY()-pixelLength);
			lineSnapshot.setEndYBottom(activity.photo.getSegmentMark().get(i).getEndPoint().getY()-pixelLength);
			lineSnapshots.add(lineSnapshot);
		}
		// Every press first brings back the main menu; the release may switch it to a line or note
		// menu.
		activity.showMainMenu();
		// movePoint starts equal to downPoint, so a tap with no drag still yields a zero-length
		// line on release.
		if (DrawType.line == editMode){
			downPoint = screenToWorld(event.getX(0), event.getY(0));
			movePoint = new KYPoint(downPoint.getX(), downPoint.getY(), 0);

			if (selectedNote != null){
				selectedNote.setSelected(false);
			}
			return true;
		}else if (DrawType.selectLine == editMode){
			downPoint = screenToWorld(event.getX(0), event.getY(0));
			lastPoint = new KYPoint(downPoint.getX(), downPoint.getY(), 0);
			if (selectedLine.clickOnArrow(downPoint) != null){
				arrowGrabbed = true;
			}
			if (selectedNote != null){
				selectedNote.setSelected(false);
			}
			return true;
		}else if (DrawType.selectNote == editMode){
			downPoint = screenToWorld(event.getX(0), event.getY(0));
			lastPoint = new KYPoint(downPoint.getX(), downPoint.getY(), 0);
			if (selectedLine != null && selectedLine.clickOnArrow(downPoint) != null){
				arrowGrabbed = true;
			}
			if (selectedLine != null){
				selectedLine.setSelected(false);
			}
			return true;
		}else if (DrawType.move == editMode){
			KYPoint point = screenToWorld(event.getX(0), event.getY(0));
			downPoint = screenToWorld(event.getX(0), event.getY(0));
			lastPoint = new KYPoint(downPoint.getX(), downPoint.getY(), 0);
			if (selectedLine != null){
				selectedLine.setSelected(false);
			}
			if (selectedNote != null){
				selectedNote.setSelected(false);
			}
			for (KYPhotoLine wallLine : activity.photo.getSegmentMark()){
				if (wallLine.clickOnArrow(point) != null){
					arrowGrabbed = true;
					// downPoint snaps to the arrow point returned by clickOnArrow rather than to
					// the raw touch.
					downPoint = wallLine.clickOnArrow(point);
					selectedLine = wallLine;
					selectedLine.setSelected(true);
					editMode = DrawType.selectRegion;
					return true;
				}
			}
		}else if (DrawType.note == editMode){
			// movePoint is cleared so onPointerUp can tell a tap, placed at downPoint, from a
			// drag, placed at the last movePoint.
			movePoint = null;
			downPoint = screenToWorld(event.getX(0), event.getY(0));
			selectedNote = new KYPhotoNote(downPoint);
			if (selectedLine != null){
				selectedLine.setSelected(false);
			}
			return true;
		}
		return gestureDetector.onTouchEvent(event);
	}
	boolean onPointerMove(MotionEvent event){
		int pointerCount = event.getPointerCount();
		// Two or more fingers always mean pinch zoom, whatever the mode; lastPointerCount = 2
		// tells the release that this gesture was a pinch.
		if (pointerCount >= 2){
			try{
				handlePinchZoom(event);
				lastPointerCount = 2;
				return true;
			}catch (Exception e){
				Log.e("ZoomException", "" + e.toString());
				return false;
			}
		}else{
			lastPointerCount = event.getPointerCount();
		}


		if (DrawType.line == editMode){
			movePoint = screenToWorld(event.getX(0), event.getY(0));
			// A new line from the fixed press point to the finger is built on every move; only the
			// one rebuilt on release is added to the photo.
			selectedLine = new KYPhotoLine(downPoint, movePoint);
			return true;
		}else if (DrawType.note == editMode){
			movePoint = screenToWorld(event.getX(0), event.getY(0));
			selectedNote = new KYPhotoNote(movePoint);
			return true;
		}else if (DrawType.selectLine == editMode){
			movePoint = screenToWorld(event.getX(0), event.getY(0));

			// isStartLock decides which end stays put: when the start is locked the end follows
			// the finger, otherwise the start does.
			if (arrowGrabbed){
				if (selectedLine.isStartLock()){
					selectedLine.getEndPoint().setX(movePoint.getX());
					selectedLine.getEndPoint().setY(movePoint.getY());
				}else{
					selectedLine.getStartPoint().setX(movePoint.getX());
					selectedLine.getStartPoint().setY(movePoint.getY());
				}
			}else{
				// Both ends shift by the world delta since the previous sample; a finger moving
				// from (2,3) to (2.5,3) adds 0.5 to both x values.
				float selectedStartLocationX = selectedLine.getStartPoint().getX();
				float selectedStartLocationY = selectedLine.getStartPoint().getY();
				selectedLine.getStartPoint().setX(
						selectedStartLocationX + (movePoint.getX() - lastPoint.getX()));
				selectedLine.getStartPoint().setY(
						selectedStartLocationY + (movePoint.getY() - lastPoint.getY()));
				float selectedEndLocationX = selectedLine.getEndPoint().getX();
				float selectedEndLocationY = selectedLine.getEndPoint().getY();
				selectedLine.getEndPoint().setX(
						selectedEndLocationX + (movePoint.getX() - lastPoint.getX()));
				selectedLine.getEndPoint().setY(
						selectedEndLocationY + (movePoint.getY() - lastPoint.getY()));
				lastPoint = new KYPoint(movePoint.getX(), movePoint.getY(), 0);
			}

			return true;
		}else if (DrawType.selectNote == editMode){
			// Moves the note by the world delta since the previous sample, then advances lastPoint
			// so deltas never accumulate twice.
			movePoint = screenToWorld(event.getX(0), event.getY(0));

			float selectedNoteLocationX = selectedNote.getLocationPoint().getX();
			float selectedNoteLocationY = selectedNote.getLocationPoint().getY();
			selectedNote.getLocationPoint().setX(
					selectedNoteLocationX + (movePoint.getX() - lastPoint.getX()));
			selectedNote.getLocationPoint().setY(
					selectedNoteLocationY + (movePoint.getY() - lastPoint.getY()));
			lastPoint = new KYPoint(movePoint.getX(), movePoint.getY(), 0);
			return true;
		}else if (DrawType.move == editMode){
			// 图片整体拖动
			if (activity.location.scale > 1.0f){// 只有放大时才允许拖动
				// Panning adds the finger's screen delta to the photo offset: lastPoint is
				// converted back to screen pixels and subtracted from the raw event position.
				movePoint = screenToWorld(event.getX(0), event.getY(0));
				activity.location.left = activity.location.left + event.getX(0)
						- pointToScreenX(lastPoint);
				activity.location.top = activity.location.top + event.getY(0)
						- pointToScreenY(lastPoint);
				// 边界检查
				boolean leftStopMove = false;
				boolean rightStopMove = false;
				boolean topStopMove = false;
				boolean bottomStopMove = false;
				// The clamps keep the enlarged photo covering its fitted area: left stays within
				// [bitmapWidth - bitmapWidth*scale, 0], and top within [base - (bitmapHeight*scale
				// - bitmapHeight), base], where base = canvasHeight/2 - bitmapHeight/2. Width 1080
				// at scale 2 allows left from -1080 to 0.
				leftStopMove = activity.location.left >= 0;
				if (leftStopMove){
					activity.location.left = 0;
				}
				rightStopMove = activity.location.left <= activity.bitmapWidth
						- activity.bitmapWidth * activity.location.scale;
				if (rightStopMove){
					activity.location.left = activity.bitmapWidth
							- activity.bitmapWidth * activity.location.scale;
				}
				topStopMove = activity.location.top >= activity.canvasHeight / 2.0f
						- activity.bitmapHeight / 2.0f;
				if (topStopMove){
					activity.location.top = activity.canvasHeight / 2.0f
							- activity.bitmapHeight / 2.0f;
				}
				bottomStopMove = activity.location.top <= activity.bitmapHeight
						- activity.bitmapHeight * activity.location.scale + activity.canvasHeight / 2.0f
						- activity.bitmapHeight / 2.0f;
				if (bottomStopMove){
					activity.location.top = activity.bitmapHeight
							- activity.bitmapHeight * activity.location.scale + activity.canvasHeight / 2.0f
							- activity.bitmapHeight / 2.0f;
				}
				// While an axis is unclamped, lines and notes follow the pan by the same world
				// delta. On an axis that hit a bound they take the snapshot position computed at
				// press time for that bound, so they stay aligned with the clamped photo instead
				// of drifting with the finger.
				for (int i = 0; i < activity.photo.getSegmentMark()
						.size(); i++){
					KYPhotoLine photoLine = activity.photo.getSegmentMark().get(i);
					float startX = photoLine.getStartPoint().getX();
					float startY = photoLine.getStartPoint().getY();
					float endX = photoLine.getEndPoint().getX();
					float endY = photoLine.getEndPoint().getY();

					if (rightStopMove == false && leftStopMove == false){
						photoLine.getStartPoint().setX(
								startX + (movePoint.getX() - lastPoint.getX()));
						photoLine.getEndPoint().setX(
								endX + (movePoint.getX() - lastPoint.getX()));
					}else if (rightStopMove){
						photoLine.getStartPoint().setX(lineSnapshots.get(i).getStartXLeft()
						);
						photoLine.getEndPoint().setX(lineSnapshots.get(i).getEndXLeft()
						);
					}else if (leftStopMove){
						photoLine.getStartPoint().setX(lineSnapshots.get(i).getStartXRight());
						photoLine.getEndPoint().setX(lineSnapshots.get(i).getEndXRight());
					}
					if (topStopMove == false && bottomStopMove == false){
						photoLine.getStartPoint().setY(
								startY + (movePoint.getY() - lastPoint.getY()));
						photoLine.getEndPoint().setY(
								endY + (movePoint.getY() - lastPoint.getY()));
					}else if (topStopMove){
						photoLine.getStartPoint().setY(lineSnapshots.get(i).getStartYBottom()
						);
						photoLine.getEndPoint().setY(lineSnapshots.get(i).getEndYBottom()
						);
					}else if (bottomStopMove){
						photoLine.getStartPoint().setY(lineSnapshots.get(i).getStartYTop());
						photoLine.getEndPoint().setY(lineSnapshots.get(i).getEndYTop());
					}
				}

				for (int i = 0; i < activity.photo.getNotes()
						.size(); i++){
					float startX = activity.photo.getNotes().get(i).getLocationPoint().getX();
					float startY = activity.photo.getNotes().get(i).getLocationPoint().getY();
					if (rightStopMove == false && leftStopMove == false){
						activity.photo.getNotes().get(i).getLocationPoint().setX(
								startX + (movePoint.getX() - lastPoint.getX()));
					}else if (rightStopMove){
						activity.photo.getNotes().get(i).getLocationPoint().setX(
								noteSnapshots.get(i).getxLeft()
						);
					}else if (leftStopMove){
						activity.photo.getNotes().get(i).getLocationPoint().setX(
								noteSnapshots.get(i).getxRight());
					}
					if (topStopMove == false && bottomStopMove == false){
						activity.photo.getNotes().get(i).getLocationPoint().setY(
								startY + (movePoint.getY() - lastPoint.getY()));
					}else if (topStopMove){
						activity.photo.getNotes().get(i).getLocationPoint().setY(
								noteSnapshots.get(i).getyBottom());
					}else if (bottomStopMove){
						activity.photo.getNotes().get(i).getLocationPoint().setY(
								noteSnapshots.get(i).getyTop());
					}
				}
				// lastPoint advances only while zoomed in; at scale 1 or less this mode moves
				// nothing and the method returns false.
				lastPoint = new KYPoint(movePoint.getX(), movePoint.getY(), 0);
			}
		}else if (DrawType.selectRegion == editMode){
			// The selected line, grabbed by its arrow on press, has its free end follow the
			// finger; the locked end stays fixed.
			movePoint = screenToWorld(event.getX(0), event.getY(0));
			if (selectedLine.isStartLock()){
				selectedLine.getEndPoint().setX(movePoint.getX());
				selectedLine.getEndPoint().setY(movePoint.getY());
			}else{
				selectedLine.getStartPoint().setX(movePoint.getX());
				selectedLine.getStartPoint().setY(movePoint.getY());
			}
			return true;
		}
		// Move mode and any other mode end here; onTouchEvent does not use this return value.
		return false;
	}
	private void handlePinchZoom(MotionEvent event){
		// On the first pinch step after a press, each object's screen position is mapped back to
		// where it would be unzoomed and unpanned, as (screen - offset) / scale plus the vertical
		// base offset for y, and stored in world units. E.g. scale 2, left -200, note at screen x
		// 600 gives (600 + 200) / 2 = 400. resetZoom and onPointerUp restore from these.
		if (needsSnapshot){
			captureSnapshotLocations();
			needsSnapshot = false;
		}
		center.setX(activity.screenWidth/2);
		center.setY(activity.screenHeight/2);
		if (event.getPointerCount() >= 2){
			float dx = event.getX(0) - event.getX(1);
			float dy = event.getY(0) - event.getY(1);
			currentSpan = (float) Math.sqrt(dx * dx + dy * dy); // 两指间的距离
			// The first sample only seeds previousSpan, so the first step changes nothing.
			if (previousSpan < 0){
				previousSpan = currentSpan;
			}
			// While a note is selected, the pinch resizes only that note and leaves the photo's
			// scale and position alone.
			if (editMode==DrawType.selectNote){
				selectedNote.setZoom(selectedNote.getZoom()*currentSpan/previousSpan);
			}else {
				// The scale is multiplied by the span ratio only if the result stays within [0.3,
				// 2]; scale 1.5 with fingers spreading from 200 to 300 px would give 2.25 and is
				// rejected.
				if (activity.location.scale * currentSpan / previousSpan
						<= 2 && activity.location.scale * currentSpan / previousSpan
						>= 0.3f){
					activity.location.scale = activity.location.scale * currentSpan
							/ previousSpan;
					if (activity.location.scale >= 0.3f && activity.location.scale <= 2){
						for (int i = 0; i < activity.photo.getSegmentMark()
								.size(); i++){
							// Each line's center is moved along its direction from the pivot, with
							// its distance multiplied by the ratio, and the line is then rescaled
							// about its new center, so marks stay over the same spot on the photo.
							KYPoint lineCenter = activity.photo.getSegmentMark().get(i).getCenter();
							centerDistance = GeometryUtils
									.distance(worldPointToScreen(lineCenter), center);
							float theta = GeometryUtils
									.lineAngle(center, worldPointToScreen(lineCenter));
							KYPoint centerPoint = GeometryUtils
									.offsetPoint(center, centerDistance * (currentSpan / previousSpan),
											theta);
							KYPoint setCenter = screenPointToWorld(centerPoint);
							activity.photo.getSegmentMark().get(i)
									.setLineCenter(setCenter);
							float index = activity.photo.getSegmentMark().get(i).getZoom();
							index = index * currentSpan / previousSpan;
							activity.photo.getSegmentMark().get(i).setZoom(index);
							activity.photo.getSegmentMark().get(i)
									.centerScaleToReSetPoints(currentSpan / previousSpan);
						}
						// Notes are handled the same way, but from their cached screen center
						// point, which is updated and then converted back into the note's world
						// location.
						for (int i = 0; i < activity.photo.getNotes().size(); i++){
							centerDistance = GeometryUtils
									.distance(activity.photo.getNotes()
											.get(i).getCenterScreenPoint(), center);
							float theta = GeometryUtils
									.lineAngle(center, activity.photo.getNotes()
											.get(i).getCenterScreenPoint());
							activity.photo.getNotes().get(i)
									.setCenterScreenPoint(GeometryUtils
											.offsetPoint(center, centerDistance * (currentSpan / previousSpan),
													theta));
							KYPoint locationPoint = screenPointToWorld(activity.photo.getNotes()
									.get(i).getCenterScreenPoint());
							activity.photo.getNotes().get(i).setLocationPoint(locationPoint);
							float index = activity.photo.getNotes().get(i).getZoom();
							index = index * currentSpan / previousSpan;
							activity.photo.getNotes().get(i).setZoom(index);

						}
						// The photo's corner is moved by the same rule, so photo and marks scale
						// about one shared pivot.
						recenterOnZoom(currentSpan / previousSpan);
					}
				}else{
					// 超出缩放范围时不更新上次的两指距离
					return;
				}
			}
			// Storing the span makes each step's ratio relative to the previous step, so the step
			// ratios multiply to the whole pinch.
			previousSpan = currentSpan;
		}
	}
	private void recenterOnZoom(float v){

		// Multiplies the distance from the pivot to the photo's top-left corner by v and keeps its
		// direction, so the photo grows or shrinks about the pivot. Pivot (540,960), corner
		// (0,555) and v = 1.1 give corner (-54, 514.5).
		photoOrigin = new KYPoint(activity.location.left,
				activity.location.top, 0);
		photoDistance = GeometryUtils.distance(center,photoOrigin);
		float theta = GeometryUtils.lineAngle(center, photoOrigin);
		photoOrigin = GeometryUtils.offsetPoint(center, photoDistance*v, theta);
		activity.location.left = photoOrigin.getX();
		activity.location.top = photoOrigin.getY();
	}
	void onPointerUp(MotionEvent event){
		arrowGrabbed = false;
		// A pinch that ended below scale 1 snaps back: scale 1, photo refitted, and every object
		// restored at zoom 1 from the pinch snapshots.
		if (activity.location.scale < 1){
			activity.location.scale = 1;
			fitPhotoToView();
			for (int j = 0; j < activity.photo.getNotes().size();j++){
				NoteTempModel noteTemp = noteSnapshots.get(j);
				activity.photo
						.getNotes()
						.get(j)
						.setZoom(1f);
				activity.photo
						.getNotes()
						.get(j)
						.setLocationPoint(new KYPoint(noteTemp.getLocationX(), noteTemp.getLocationY(), 0));
			}

			for (int j = 0; j < activity.photo.getSegmentMark().size(); j++){
				LineTempModel lineTemp = lineSnapshots.get(j);
				activity.photo.getSegmentMark()
						.get(j)
						.setZoom(1f);

				activity.photo.getSegmentMark()
						.get(j)
						.getStartPoint()
						.setX(lineTemp.getStartLocationX());
				activity.photo.getSegmentMark()
						.get(j)
						.getStartPoint().setY(lineTemp.getStartLocationY());
				activity.photo.getSegmentMark()
						.get(j)
						.getEndPoint().setX(
						lineTemp.getEndLocationX());
				activity.photo.getSegmentMark()
						.get(j)
						.getEndPoint().setY(lineTemp.getEndLocationY());
			}
		}
		// Spans go back to -1 so the next pinch starts with a fresh seed instead of a ratio
		// against this gesture's last distance.
		dragCount = 0;
		currentSpan = -1;
		previousSpan = -1;
		// Single-finger gestures commit the current mode's edit and return most modes to move;
		// after a pinch, only move and selectNote record state.
		if (lastPointerCount < 2){
			if (DrawType.line == editMode){
				// The committed line runs from downPoint to the last movePoint, which equals
				// downPoint if the finger never moved.
				selectedLine = new KYPhotoLine(downPoint, movePoint);
				activity.photo.getSegmentMark().add(selectedLine);
				// Each committed change is recorded in the activity together with the current
				// photo and location.
				activity.recordState(activity.photo, activity.location);
				justCreated = true;
				editMode = DrawType.move;
				activity.showLineValueMenu();

			}else if (DrawType.selectLine == editMode){
				editMode = DrawType.move;
				activity.recordState(activity.photo, activity.location);

				activity.showLineValueMenu();
			}else if (DrawType.move == editMode){
				activity.recordState(activity.photo, activity.location);
				activity.showMainMenu();
			}else if (DrawType.selectRegion == editMode){
				editMode = DrawType.move;
				selectedLine.setSelected(false);
				activity.recordState(activity.photo, activity.location);
				activity.showLineValueMenu();
			}else if (DrawType.note == editMode){
				// A dragged note is placed at the last move position, a tapped one at the press
				// position.
				if (movePoint != null){
					selectedNote = new KYPhotoNote(movePoint);
				}else{
					selectedNote = new KYPhotoNote(downPoint);
				}
				activity.photo.getNotes().add(selectedNote);
				activity.recordState(activity.photo, activity.location);
				justCreated = true;
				editMode = DrawType.move;
				movePoint = null;
				selectedNote.setSelected(true);
				activity.showNoteValueMenu();
			}else if (DrawType.selectNote == editMode){
				editMode = DrawType.move;
				selectedNote.setSelected(false);
				activity.recordState(activity.photo, activity.location);
			}
		}else{
			// After a pinch in move mode, any selected note is deselected and the new zoom and
			// position are recorded.
			if (DrawType.move == editMode){
				if (selectedNote != null
						&& selectedNote.isSelected()){
					selectedNote.setSelected(false);
				}
				activity.recordState(activity.photo, activity.location);
				activity.showMainMenu();
			}else if (DrawType.selectNote == editMode){
				if (selectedNote.isSelected()){
					selectedNote.setSelected(false);
				}
				activity.recordState(activity.photo, activity.location);
				editMode = DrawType.move;
				activity.showNoteValueMenu();
			}
		}
	}

	// 坐标转换（地址本坐标系 -> 屏幕像素）地址本坐标系和android coordinate Y轴刚好相反，地址本坐标系原点是左下角，android coordinate原点是左上脚
	public KYPoint worldPointToScreen(KYPoint point){
		// x坐标：直接缩放
		float x = viewScale * pixelsPerUnit * point.getX() + origin.getX();
		// y坐标：轴变换（翻转）后缩放
		float y = activity.screenHeight - viewScale * pixelsPerUnit * point.getY() + origin.getY();
		// With viewScale 1, pixelsPerUnit 60, origin (0,0) and screenHeight 1920, world (2,3) maps
		// to screen (120, 1740); the bulge value is carried over unchanged.
		return new KYPoint(x, y, point.getBulge());
	}
	// 坐标转换（屏幕像素 -> 地址本坐标系）
	public KYPoint screenToWorld(float screenX, float screenY){
		// Inverse of worldPointToScreen: with the same settings, screen (120, 1740) gives world
		// (2,3). A zero viewScale gives infinite coordinates.
		float x = (screenX - origin.getX()) / (viewScale * pixelsPerUnit);
		float y = (-screenY + origin.getY() + activity.screenHeight) / (viewScale * pixelsPerUnit);
		return new KYPoint(x, y, 0);
	}
	/**
	 * Same mapping as screenToWorld, but it keeps the input point's bulge instead of setting it to
	 * 0.
	 */
	public KYPoint screenPointToWorld(KYPoint screen){
		float x = (screen.getX() - origin.getX()) / (viewScale * pixelsPerUnit);
		float y = (-screen.getY() + origin.getY() + activity.screenHeight) / (viewScale * pixelsPerUnit);
		return new KYPoint(x, y, screen.getBulge());
	}
	/**
	 * Single-axis forms of the same conversions, for callers that need only one coordinate.
	 */
	public float screenXToWorld(float screenX){
		return (screenX - origin.getX()) / (viewScale * pixelsPerUnit);
	}
	public float screenYToWorld(float screenY){
		return (-screenY + origin.getY() + activity.screenHeight) / (viewScale * pixelsPerUnit);
	}
	public float worldXToScreen(float worldX){
		return viewScale * pixelsPerUnit * worldX + origin.getX();
	}
	public float worldYToScreen(float worldY){
		return activity.screenHeight - viewScale * pixelsPerUnit * worldY + origin.getY();
	}
	/**
	 * Converts a pixel length to world units with no origin shift and no Y flip, so it suits
	 * offsets; the sign is kept, and 120 px at viewScale 1 is 2 units.
	 */
	public float toWorldLength(float pixelLength){
		return (pixelLength / viewScale) / pixelsPerUnit;
	}
	/**
	 * Same formula as worldXToScreen and worldYToScreen, but it reads scale, unit size and origin
	 * from activity.drawCanvas instead of from this view's fields.
	 */
	public float pointToScreenX(KYPoint point){
		return activity.drawCanvas.viewScale * activity.drawCanvas.pixelsPerUnit * point.getX() + activity.drawCanvas.origin.getX();
	}
	public float pointToScreenY(KYPoint point){
		return activity.screenHeight - activity.drawCanvas.viewScale * activity.drawCanvas.pixelsPerUnit * point.getY() + activity.drawCanvas.origin.getY();
	}

	/**
	 * Only single taps do work here; panning and pinching are handled in onPointerMove.
	 */
	private class TouchGestureListener implements GestureDetector.OnGestureListener {

		/**
		 * Returning true keeps the detector tracking the gesture, which it needs in order to
		 * report the tap on release.
		 */
		@Override
		public boolean onDown(MotionEvent e) {
			return true;
		}

		@Override
		public void onShowPress(MotionEvent e) {

		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			// In move mode a tap tests every line and every note. Each hit replaces the previous
			// selection, so among several hits the last one checked wins, and a note hit overrides
			// a line hit because notes are tested afterwards.
			if (DrawType.move == editMode ){
				KYPoint click = screenToWorld(e.getX(0), e.getY(0));
				for (KYPhotoLine line : activity.photo.getSegmentMark()){
					KYPhotoLine clickedLine = line.clickOnWallLine(click);
					if (clickedLine != null){
						if (selectedLine != null){
							// 去掉选中的
							selectedLine.setSelected(false);
						}
						selectedLine = clickedLine;
						editMode = editMode = DrawType.selectLine;
						selectedLine.setSelected(true);
						activity.showLineValueMenu();
						invalidate();
					}
				}
				for (KYPhotoNote note : activity.photo.getNotes()){
					// The click is converted back to screen pixels because clickOnNote takes a
					// screen point together with this view.
					KYPoint clickOnNote = worldPointToScreen(click);
					KYPhotoNote clickedNote = note.clickOnNote(clickOnNote, DrawKcanvas.this);
					if (clickedNote != null){
						if (selectedNote != null){
							// 去掉选中的
							selectedNote.setSelected(false);
						}
						selectedNote = clickedNote;
						selectedNote.setSelected(true);
						editMode = DrawType.selectNote;
						activity.showNoteValueMenu();
						invalidate();
					}


				}
			}
			if (DrawType.selectLine == editMode || DrawType.selectNote == editMode){
			}
			return true;
		}

		/**
		 * Scroll and fling are reported as handled but do nothing here.
		 */
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			return true;
		}

		@Override
		public void onLongPress(MotionEvent e) {

		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			return true;
		}
	}
}
