/*
 * Lets the user mark up a photo with line segments, text notes and a name, then saves the drawn
 * result and returns the photo to the caller. onCreate reads either a stored KYPhoto or a raw
 * bitmap from the launching intent, then sets up the top tool bar, the DrawKcanvas view, the value
 * menus and the feet-inch wheel, in that order. The canvas gets a reference to this activity so it
 * can reach the photo and the menu methods. Every confirmed change goes through recordState, so
 * the base class keeps a snapshot of it. Saving, from the save button or from back, captures the
 * canvas drawing cache, writes it on a background thread, asks the media scanner to index the
 * folder and finishes with the photo as the result.
 */
package com.kc.intelpaint.draw.editor_photo;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.kc.intelpaint.KCLFApplication;
import com.kc.intelpaint.bluetooth.BleGattManager;
import com.kc.intelpaint.draw.bean.KYPoint;
import com.kc.intelpaint.draw.editor_photo.object.KYPhoto;
import com.kc.intelpaint.draw.editor_photo.object.PhotoLocation;
import com.kc.intelpaint.draw.photos.RegionPhotoActivity;
import com.kc.intelpaint.draw.util.ClearEditText;
import com.kc.intelpaint.draw.view.InchFeetWheelView;
import com.kc.intelpaint.mp.R;
import com.kc.intelpaint.utils.FileHelpUtils;
import com.kc.intelpaint.utils.PermissionUtils;
import com.kc.intelpaint.utils.ViewUtils;

import java.io.File;

import app.draw.dialogs.ToastUtils;
import app.draw.tool.DrawType;
import app.geometry.GeometryUtils;

public class EditorPhotoActivity extends PhotoBaseActivity {

    /**
     * The photo being edited. Its segment marks, notes and name are changed in place, and
     * finishWithResult returns it to the caller.
     */
    public KYPhoto photo;

    private InchFeetWheelView wheelView;

    /**
     * Drawing area: the full screen width and 92% of the screen height, set in initCanvas.
     */
    public float canvasWidth;
    public float canvasHeight;

    /**
     * Pixel size of the source bitmap, read once in onCreate.
     */
    public float bitmapWidth;
    public float bitmapHeight;

    public int screenWidth;
    public int screenHeight;

    /**
     * bitmap is the decoded source. editBitmap is a separate bitmap made from it in onCreate and
     * passed to FileHelpUtils when saving.
     */
    public Bitmap bitmap;
    public Bitmap editBitmap;

    /**
     * Ids from the launching intent, written onto the photo. houseId also forms part of the
     * default edit path.
     */
    private String houseId;
    private String wallId;
    private String regionId;

    private boolean fromPhotoType;

    View editPhotoView;
    View mainMenuView;
    View lineValueMenu;
    View noteValueMenu;

    public DrawKcanvas drawCanvas;
    public PhotoLocation location;

    Button confirmLineButton;
    Button confirmNoteButton;
    Button measureButton;

    EditText noteEditText;
    ClearEditText lineEditText;

    ImageView lineDeleteButton;
    ImageView noteDeleteButton;
    private ImageView nameImage;
    private ImageView lineImage;
    private ImageView noteImage;
    private ImageView bleImage;

    /**
     * Where the edited image is written: taken from the photo, or built in onCreate.
     */
    private String editPhotoPath;

    /**
     * Holds only the latest name popup; each showEditNameDialog call replaces it.
     */
    private PopupWindow popupWindow;
    private InputMethodManager inputMethodManager;

    /**
     * Binds the Bluetooth icon and the three tool icons. The Bluetooth icon's look is set once
     * here, from the manager's state at that moment.
     */
    private void initTopButtons() {
        editPhotoView = findViewById(R.id.v_edit_photo_v);
        bleImage = findViewById(R.id.iv_edit_photo_ble);
        bleImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A second tap on the same view within 1000 ms is ignored.
                if (ViewUtils.isFastDoubleClick(view.getId(), 1000L)) {
                    return;
                }
                // Any state other than 2 starts the permission check and the scan.
                if (BleGattManager.getInstance().getConnectionState() != 2) {
                    requestPermissionsAndScan();
                }
            }
        });
        // State 0 gives one icon and makes it clickable, and state 2 gives the other icon with no
        // clicks. Any other state keeps the icon and clickability from the layout.
        if (BleGattManager.getInstance().getConnectionState() == 0) {
            bleImage.setImageResource(R.drawable.graphicinterface_icon_bluetooth_);
            bleImage.setClickable(true);
        } else if (BleGattManager.getInstance().getConnectionState() == 2) {
            bleImage.setImageResource(R.drawable.graphicinterface_icon_bluetooth);
            bleImage.setClickable(false);
        }
        lineImage = findViewById(R.id.iv_edit_photo_line);
        noteImage = (ImageView) findViewById(R.id.iv_edit_photo_note);
        nameImage = (ImageView) findViewById(R.id.iv_edit_photo_name);
        // Each tool tap switches the canvas mode or opens the name popup, then marks that tool
        // with the highlight background.
        lineImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectLineMode();
                highlightTool(0);
            }
        });
        noteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectNoteMode();
                highlightTool(1);
            }
        });
        nameImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showEditNameDialog();
                highlightTool(2);
            }
        });
    }

    /**
     * The "bundle" extra and "photo" key match what onCreate reads for the photo type. The result
     * code comes from RegionPhotoActivity.
     */
    private void finishWithResult() {
        ToastUtils.show(getString(R.string.save_success));
        Intent value = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("photo", photo);
        value.putExtra("bundle", bundle);
        setResult(RegionPhotoActivity.editPhotoResult, value);
        finish();
    }

    /**
     * Index 0 is the line tool, 1 the note tool and 2 the name tool, and -1 clears all three. Any
     * other value leaves the backgrounds unchanged.
     */
    private void highlightTool(int i) {
        if (i == 0) {
            lineImage.setBackgroundResource(R.drawable.photo_change_btn);
            noteImage.setBackgroundResource(0);
            nameImage.setBackgroundResource(0);
        } else if (i == 1) {
            lineImage.setBackgroundResource(0);
            noteImage.setBackgroundResource(R.drawable.photo_change_btn);
            nameImage.setBackgroundResource(0);
        } else if (i == 2) {
            lineImage.setBackgroundResource(0);
            noteImage.setBackgroundResource(0);
            nameImage.setBackgroundResource(R.drawable.photo_change_btn);
        } else if (i == -1) {
            lineImage.setBackgroundResource(0);
            noteImage.setBackgroundResource(0);
            nameImage.setBackgroundResource(0);
        }
    }

    /**
     * Shows a full-screen, focusable popup for renaming. The photo is renamed only when Sure is
     * tapped with non-empty text, and both buttons hide the keyboard before the popup is
     * dismissed.
     */
    private void showEditNameDialog() {
        String name = photo.getPhotoName() + "";
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_edit_photo_name, null);
        popupWindow = new PopupWindow(contentView);
        popupWindow.setWidth(FrameLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(FrameLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        final EditText editText = (EditText) contentView.findViewById(R.id.et_pop_edit_photo_name);
        editText.setText(name);
        TextView cancelTv = contentView.findViewById(R.id.tv_pop_edit_photo_name_cancel);
        contentView.findViewById(R.id.tv_pop_edit_photo_name_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = editText.getText().toString() + "";
                // Empty text keeps the popup open and shows a prompt toast.
                if (name.equals("")) {
                    ToastUtils.show(getString(R.string.t_enter_photo_name));
                } else {
                    photo.setPhotoName(name);
                    hideKeyboardFor(editText);
                    popupWindow.dismiss();
                }
            }
        });
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboardFor(editText);
                popupWindow.dismiss();
            }
        });
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);

    }

    /**
     * Broadcasts a scan request for the saved file at the edit path. The scanner only accepts a
     * file URI, so every version gets a file URI.
     */
    private void notifyMediaScanner(KYPhoto photoInfo) {
        Uri fromFile = Uri.fromFile(new File(photoInfo.getEdtiPhotoPath()));
        sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", fromFile));
    }

    /**
     * Hides the keyboard for whichever view has focus, creating the InputMethodManager on first
     * use. Does nothing when no view has focus.
     */
    private void hideSoftKeyBoard() {
        View focusedView = getCurrentFocus();
        if (this.inputMethodManager == null) {
            this.inputMethodManager = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
        }
        if ((focusedView != null) && (inputMethodManager != null)) {
            this.inputMethodManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
        }
    }


    /**
     * When the permission helper returns true, the scan opens at once. Otherwise
     * onRequestPermissionsResult starts it under the same request code, 10009.
     */
    private void requestPermissionsAndScan() {
        PermissionUtils instance = PermissionUtils.getInstance(this);
        if (instance.requestLocationGroupPermissions(10009)) {
            startBleScan();
        }
    }

    /**
     * Hides the keyboard for one field; any failure is only printed.
     */
    private void hideKeyboardFor(EditText editText) {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deselects any selected line before entering line mode.
     */
    void selectLineMode() {
        if (drawCanvas.selectedLine != null)
            drawCanvas.selectedLine.setSelected(false);
        drawCanvas.editMode = DrawType.line;
    }

    /**
     * Wires the value menus. Each confirm or delete handler changes the photo and then records a
     * history snapshot. It then puts the canvas back in move mode, shows the main menu and
     * redraws.
     */
    void setupEditButtons() {
        this.measureButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Measure(EditorPhotoActivity.this.lineEditText, true);
            }
        });
        this.confirmLineButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Needs a selected line and a non-empty field; if either is missing, nothing
                // changes, and an empty field also shows a toast.
                if ((EditorPhotoActivity.this.drawCanvas.selectedLine != null) && (EditorPhotoActivity.this.checkInputNotEmpty(EditorPhotoActivity.this.lineEditText))) {
                    // getClearText gives the field's content as a float, which becomes the line's
                    // value.
                    float f = EditorPhotoActivity.this.lineEditText.getClearText();
                    EditorPhotoActivity.this.drawCanvas.selectedLine.setValue(f);
                    // Recorded after the value is set, so the snapshot contains the new value.
                    EditorPhotoActivity.this.recordState(EditorPhotoActivity.this.photo, EditorPhotoActivity.this.location);
                    EditorPhotoActivity.this.drawCanvas.editMode = DrawType.move;
                    EditorPhotoActivity.this.showMainMenu();
                    EditorPhotoActivity.this.drawCanvas.invalidate();
                }
            }
        });
        confirmNoteButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if ((EditorPhotoActivity.this.drawCanvas.selectedNote != null) && (EditorPhotoActivity.this.checkInputNotEmpty(EditorPhotoActivity.this.noteEditText))) {
                    EditorPhotoActivity.this.drawCanvas.selectedNote.setText(EditorPhotoActivity.this.noteEditText.getText().toString());
                    EditorPhotoActivity.this.recordState(EditorPhotoActivity.this.photo, EditorPhotoActivity.this.location);
                    EditorPhotoActivity.this.drawCanvas.editMode = DrawType.move;
                    EditorPhotoActivity.this.showMainMenu();
                    EditorPhotoActivity.this.drawCanvas.invalidate();
                }
            }
        });
        lineDeleteButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (EditorPhotoActivity.this.drawCanvas.selectedLine != null) {
                    // The line is removed from the photo's segment marks before the canvas
                    // selection is cleared, so nothing still points at the deleted line.
                    EditorPhotoActivity.this.photo.getSegmentMark().remove(EditorPhotoActivity.this.drawCanvas.selectedLine);
                    EditorPhotoActivity.this.recordState(EditorPhotoActivity.this.photo, EditorPhotoActivity.this.location);
                    EditorPhotoActivity.this.drawCanvas.editMode = DrawType.move;
                    EditorPhotoActivity.this.drawCanvas.selectedLine = null;
                    EditorPhotoActivity.this.showMainMenu();
                    EditorPhotoActivity.this.drawCanvas.invalidate();
                }
            }
        });
        this.noteDeleteButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (EditorPhotoActivity.this.drawCanvas.selectedNote != null) {
                    // Same order as the line delete, applied to the notes list.
                    EditorPhotoActivity.this.photo.getNotes().remove(EditorPhotoActivity.this.drawCanvas.selectedNote);
                    EditorPhotoActivity.this.recordState(EditorPhotoActivity.this.photo, EditorPhotoActivity.this.location);
                    EditorPhotoActivity.this.drawCanvas.editMode = DrawType.move;
                    EditorPhotoActivity.this.drawCanvas.selectedNote = null;
                    EditorPhotoActivity.this.showMainMenu();
                    EditorPhotoActivity.this.drawCanvas.invalidate();
                }
            }
        });
        this.lineEditText.setOnTextChange(new ClearEditText.OnTextChangeListener() {
            public void onAfterTextChanged(Editable s) {
            }

            public void onBeforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Touching the line field opens the wheel, preset with the field's trimmed text.
            public void onTouched() {
                wheelView.show(lineEditText.getText().toString().trim());
            }
        });
    }

    /**
     * Writes the capture on a new thread while a loading indicator shows; both outcomes go back to
     * the UI thread before touching views. On success the media scan runs and the activity
     * finishes with the photo. On failure a toast is shown and the activity stays open.
     */
    public void saveEditedBitmap(final Bitmap canvasShot) {
        showLoading(getString(R.string.loading_wait));
        new Thread() {
            public void run() {
                if (FileHelpUtils.SaveEditedPhotoShot(canvasShot, EditorPhotoActivity.this.editBitmap, EditorPhotoActivity.this.photo)) {
                    EditorPhotoActivity.this.runOnUiThread(new Runnable() {
                        public void run() {
                            EditorPhotoActivity.this.notifyMediaScanner(EditorPhotoActivity.this.photo);
                            EditorPhotoActivity.this.dismissLoading();
                            EditorPhotoActivity.this.finishWithResult();
                        }
                    });
                    return;
                }
                EditorPhotoActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        EditorPhotoActivity.this.dismissLoading();
                        ToastUtils.show(EditorPhotoActivity.this.getString(R.string.fail_save));
                    }
                });
            }
        }.start();
    }

    /**
     * Save button handler. Zoom is reset and the view invalidated before the drawing cache is
     * read. A bitmap is created from the cache before caching is turned off. If an exception
     * occurs it is printed and nothing is saved.
     */
    public void SavePhoto(View view) {
        this.drawCanvas.resetZoom();
        this.drawCanvas.invalidate();
        try {
            this.drawCanvas.setDrawingCacheEnabled(true);
            Bitmap canvasShot = Bitmap.createBitmap(this.drawCanvas.getDrawingCache());
            this.drawCanvas.setDrawingCacheEnabled(false);
            saveEditedBitmap(canvasShot);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sizes the canvas to the full screen width and 92% of its height; on a 1080x2000 screen that
     * is 1080x1840, with the origin at (540, 1000) from integer halves. The closing recordState
     * stores the untouched photo as the first history entry, using the lists created in
     * PhotoBaseActivity.onCreate.
     */
    void initCanvas() {
        this.drawCanvas = ((DrawKcanvas) findViewById(R.id.photoKCanvas));
        this.location = new PhotoLocation();
        this.drawCanvas.activity = this;
        this.screenWidth = GeometryUtils.screenWidth(this);
        this.screenHeight = GeometryUtils.screenHeight(this);
        this.canvasHeight = (this.screenHeight * 0.92F);
        this.canvasWidth = this.screenWidth;
        this.drawCanvas.origin = new KYPoint(this.screenWidth / 2, this.screenHeight / 2, 0.0F);
        this.drawCanvas.selectedLine = null;
        this.drawCanvas.fitPhotoToView();
        recordState(this.photo, this.location);
    }

    /**
     * Applies a value delivered through the base class to the selected line. It follows the same
     * record, move mode, main menu and redraw steps as the confirm button, on the UI thread (the
     * meter reports on its own thread); a reading with no line selected is only toasted.
     */
    @Override
    public void getValue(final float value) {
        super.getValue(value);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (drawCanvas.selectedLine == null) return;
                drawCanvas.selectedLine.setValue(value);
                recordState(photo, location);
                drawCanvas.editMode = DrawType.move;
                showMainMenu();
                drawCanvas.invalidate();
            }
        });
    }

    /**
     * Looks up the menu views, the line field and the wheel, then wires their handlers.
     */
    void findViews() {
        this.mainMenuView = findViewById(R.id.mainMenu);
        this.lineValueMenu = findViewById(R.id.lineValueMenu);
        this.noteValueMenu = findViewById(R.id.noteValueMenu);
        this.confirmLineButton = ((Button) findViewById(R.id.confirmLine));
        this.confirmNoteButton = ((Button) findViewById(R.id.confirmNote));
        this.lineEditText = ((ClearEditText) findViewById(R.id.lineEt));
        this.noteEditText = ((EditText) findViewById(R.id.noteEt));
        this.lineDeleteButton = ((ImageView) findViewById(R.id.lineDelete));
        this.noteDeleteButton = ((ImageView) findViewById(R.id.noteDelete));
        this.measureButton = ((Button) findViewById(R.id.measure));
        wheelView = findViewById(R.id.wheel_photo);
        setupEditButtons();
    }

    /**
     * Shows only the line value menu and fills the field with the selected line's value; needs a
     * selected line.
     */
    void showLineValueMenu() {
        hideValueMenus();
        this.lineValueMenu.setVisibility(View.VISIBLE);
        this.lineEditText.setClearText(this.drawCanvas.selectedLine.getValue());
    }

    /**
     * hideValueMenus makes the top edit bar visible and hides the main menu, so those two are
     * switched back here. The keyboard is hidden first.
     */
    void showMainMenu() {
        hideSoftKeyBoard();
        hideValueMenus();
        this.mainMenuView.setVisibility(View.VISIBLE);
        editPhotoView.setVisibility(View.GONE);
    }

    /**
     * Deselects any selected note before entering note mode.
     */
    void selectNoteMode() {
        if (this.drawCanvas.selectedNote != null)
            this.drawCanvas.selectedNote.setSelected(false);
        this.drawCanvas.editMode = DrawType.note;
    }

    void showNoteValueMenu() {
        hideValueMenus();
        // Visibility 0 is View.VISIBLE. The field is then filled with the selected note's text.
        this.noteValueMenu.setVisibility(0);
        this.noteEditText.setText("" + this.drawCanvas.selectedNote.getText().toString());
    }

    /**
     * Leaves no value menu, wheel or main menu showing, makes the top edit bar visible and clears
     * every tool highlight.
     */
    void hideValueMenus() {
        this.lineValueMenu.setVisibility(View.GONE);
        wheelView.hide();
        this.noteValueMenu.setVisibility(View.GONE);
        this.mainMenuView.setVisibility(View.GONE);
        editPhotoView.setVisibility(View.VISIBLE);
        highlightTool(-1);
    }

    /**
     * Back saves the edit the same way the save button does and does not call super. The activity
     * therefore closes from back only through finishWithResult after a successful write; a failed
     * write keeps it open.
     */
    @Override
    public void onBackPressed() {
        this.drawCanvas.resetZoom();
        this.drawCanvas.invalidate();
        Bitmap canvasShot;
        this.drawCanvas.setDrawingCacheEnabled(true);
        canvasShot = Bitmap.createBitmap(this.drawCanvas.getDrawingCache());
        this.drawCanvas.setDrawingCacheEnabled(false);
        saveEditedBitmap(canvasShot);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked, and only request code 10009 starts the scan.
        if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
            if (requestCode == 10009) {
                startBleScan();
            }
        }
    }

    /**
     * Returns true when the field holds at least one character; otherwise it shows a prompt toast
     * and returns false.
     */
    boolean checkInputNotEmpty(EditText editText) {
        if (editText.getText().length() < 1) {
            ToastUtils.show(getString(R.string.t_pls_input_value));
            return false;
        }
        return true;
    }

    /**
     * Each wheel column stores its new part in wheelView and then rewrites the line field with the
     * combined feet-inch text.
     */
    private void setupWheelListener() {
        wheelView.setOnInchFeetWheelSelectListener(new InchFeetWheelView.OnWheelSelectListener() {
            @Override
            public void onFeetChanged(String feet) {
                wheelView.feetValue = feet;
                lineEditText.setText(wheelView.getFeetInchMark());
            }

            @Override
            public void onMarkChanged(String mark) {
                wheelView.markValue = mark;
                lineEditText.setText(wheelView.getFeetInchMark());
            }

            @Override
            public void onInchChanged(String inch) {
                wheelView.inchValue = inch;
                lineEditText.setText(wheelView.getFeetInchMark());
            }
        });
    }

    private void startBleScan() {
        BleGattManager.getInstance().openScanScreen(this);
    }

    /**
     * Without a "type" extra the method returns right after setting the layout, and nothing is
     * wired. The bitmap and its size must exist before the top buttons, canvas, menus and wheel
     * listener are set up. Any exception is printed, setup stops at that step and the activity
     * finishes.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editor_photo);
        try {
            Intent intent = getIntent();
            if (!intent.hasExtra("type")) {
                return;
            }
            String str = intent.getStringExtra("type");
            // For "photo", the KYPhoto arrives serialized in the "bundle" extra and the bitmap is
            // decoded from its original path. For "bitmap", the bitmap arrives directly and a new
            // KYPhoto is made.
            if (str.equals("photo")) {
                this.fromPhotoType = true;
                Bundle bundle = intent.getBundleExtra("bundle");
                this.photo = ((KYPhoto) bundle.getSerializable("photo"));
                this.bitmap = BitmapFactory.decodeFile(this.photo.getOriginalPhotoPath());
            } else if (str.equals("bitmap")) {
                this.fromPhotoType = false;
                this.bitmap = ((Bitmap) intent.getParcelableExtra("bitmap"));
                this.photo = new KYPhoto();
            }
            this.houseId = intent.getStringExtra("houseId");
            this.wallId = intent.getStringExtra("wallId");
            this.regionId = intent.getStringExtra("regionId");
            this.editBitmap = Bitmap.createBitmap(this.bitmap);
            this.bitmapWidth = (float) this.bitmap.getWidth();
            this.bitmapHeight = (float) this.bitmap.getHeight();
            initTopButtons();
            initCanvas();
            findViews();
            setupWheelListener();
            // With no edit path yet, one is built under an "editor" folder from the user's phone
            // number and houseId, and the file is named by the photo id.
            if (this.photo.getEdtiPhotoPath() == null || this.photo.getEdtiPhotoPath().length() <= 0) {
                String droppedPath = FileHelpUtils.getEditPhotoPath(KCLFApplication.context.loadUserInfo().PhoneNum, houseId)
                        + "/editor/" + photo.getId() + ".png";
                photo.setEdtiPhotoPath(droppedPath);
                editPhotoPath = droppedPath;
            } else {
                editPhotoPath = photo.getEdtiPhotoPath();
            }
            // The intent's ids are written onto the photo every time, replacing any it carried.
            photo.setHouseId(houseId);
            photo.setWalld(wallId);
            photo.setRegionId(regionId);
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Returns the source bitmap, not editBitmap.
     */
    public Bitmap getBitmap() {
        return this.bitmap;
    }


}
