/*
 * A text view that switches between a normal and a checked look, each made of a compound drawable
 * plus a text color from XML attributes, and acts as one member of a radio-style group sharing one
 * list. A click or select() first resets every view in the shared list and then applies the
 * checked look to this view; a click also reports the text to the listener. A view joins a group
 * through setGroup with the shared list followed by registerToGroup. The one-argument constructor
 * skips attribute reading, so such a view has no drawables or colors and does not handle its own
 * clicks.
 */
package com.kc.intelpaint.customerview.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;

import com.kc.intelpaint.mp.R;

import java.util.List;

public class SelectTextView extends AppCompatTextView implements View.OnClickListener{
    private Drawable checkedDrawable;
    private Drawable normalDrawable;
    private ColorStateList checkedTextColor;
    private ColorStateList normalTextColor;
    //0:为上，1为左边，2为下方，3为右边
    private int drawableGravity = 0;
    /**
     * Cleared by select and set back to true for every member by clearGroupSelection.
     */
    boolean active = true;
    private OnTextSelectedListener listener;
    /**
     * A list shared by all members of a group; every member resets the whole list before taking
     * the checked look.
     */
    private List<SelectTextView> group;

    public SelectTextView(Context context) {
        super(context);
    }

    public SelectTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);

    }

    public SelectTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);

    }

    /**
     * Registers itself as its own click listener. The attributes are read by index: 0 normal
     * drawable, 1 normal color, 2 gravity, 3 checked drawable, 4 checked color. The view then
     * starts in its normal look.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        setOnClickListener(this);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SelectTextView);
        checkedDrawable = array.getDrawable(3);
        normalDrawable = array.getDrawable(0);
        checkedTextColor  = array.getColorStateList(4);
        normalTextColor = array.getColorStateList(1);
        drawableGravity = array.getInt(2, 0);
        if (null != normalTextColor) {
            setTextColor(normalTextColor);
        }
        if (null != normalDrawable) {
            // setCompoundDrawables shows nothing without bounds, so bounds are set to the
            // drawable's minimum size first.
            normalDrawable.setBounds(0, 0, normalDrawable.getMinimumWidth(), normalDrawable.getMinimumHeight());
            setCompoundDrawableByGravity(drawableGravity, normalDrawable);
        }
        array.recycle();
        invalidate();
    }

    /**
     * Adds this view to the list given by setGroup unless the same instance is already in it, so
     * registering twice leaves one entry. Returns null when no group was set, so setGroup must be
     * called first.
     */
    public List<SelectTextView> registerToGroup() {
        if (null != group) {
            for (int i = 0; i < group.size(); i++) {
                if (this == group.get(i)) {
                    return group;
                }
            }
            group.add(this);
            return group;
        } else {
            return null;
        }
    }

    public SelectTextView setGroup(List<SelectTextView> group) {
        this.group = group;
        return this;
    }

    /**
     * Same visual change as a click, but the listener is not notified.
     */
    public void select() {
        clearGroupSelection();
        active = false;
        if (checkedDrawable != null) {
            checkedDrawable.setBounds(0, 0, checkedDrawable.getMinimumWidth(), checkedDrawable.getMinimumHeight());
            setCompoundDrawableByGravity(drawableGravity, checkedDrawable);
        }
        if (null != checkedTextColor) {
            setTextColor(checkedTextColor);
        }
    }

    /**
     * Reuses the bounds set on normalDrawable when the attributes were read.
     */
    public void deselect() {
        if (null != normalDrawable) {
            setCompoundDrawableByGravity(drawableGravity, normalDrawable);
        }
        if (null != normalTextColor) {
            setTextColor(normalTextColor);
        }
    }

    /**
     * Also resets the calling view. With no group set, nothing is reset, so any other view that
     * was checked keeps its checked look.
     */
    public void clearGroupSelection() {
        if (null != group) {
            for (int j = 0; j < group.size(); j++) {
                group.get(j).deselect();
                group.get(j).active = true;
            }
        }
    }

    /**
     * Values outside 0 to 3 leave the current compound drawables unchanged.
     */
    public void setCompoundDrawableByGravity(int drawableGravity, Drawable drawable) {
        switch (drawableGravity) {
            case 0:
                setCompoundDrawables(null, drawable, null, null);
                break;
            case 1:
                setCompoundDrawables(drawable, null, null, null);
                break;
            case 2:
                setCompoundDrawables(null, null, null, drawable);
                break;
            case 3:
                setCompoundDrawables(null, null, drawable, null);
                break;
        }
    }

    /**
     * The reset of the group comes first because it also resets this view; the checked look is
     * applied afterward so that it wins.
     */
    @Override
    public void onClick(View view) {
        clearGroupSelection();
        if (checkedDrawable != null) {
            checkedDrawable.setBounds(0, 0, checkedDrawable.getMinimumWidth(), checkedDrawable.getMinimumHeight());
            setCompoundDrawableByGravity(drawableGravity, checkedDrawable);
        }
        if (null != checkedTextColor) {
            setTextColor(checkedTextColor);
        }
        if (null != listener) {
            listener.onTextSelected(getText().toString());
        }
    }


    public interface OnTextSelectedListener {
        void onTextSelected(String text);
    }
}
