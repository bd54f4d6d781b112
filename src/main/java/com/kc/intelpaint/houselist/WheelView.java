/*
 * The house-type wheel of the new-house and house-info dialogs (layout dialog_wheel): a list of
 * strings the user scrolls to pick one, built on the picker wheel of com.contrarywind. The
 * selection starts at setSeletion's index; when the wheel comes to rest the listener gets the
 * index and text of the item in the middle.
 */
package com.kc.intelpaint.houselist;

import android.content.Context;
import android.util.AttributeSet;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends com.contrarywind.view.WheelView {

    public interface OnWheelViewListener {
        void onItemSelected(int selectedIndex, String item);
    }

    private final List<String> items = new ArrayList<>();
    /**
     * Rows shown above and below the selected one. The base wheel always shows two on each side,
     * which is the offset every caller sets.
     */
    private int offset = 2;

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getOffset() {
        return offset;
    }

    /** Replaces the items (copied) and selects the first one. */
    public void setItems(List<String> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        setAdapter(new ArrayWheelAdapter<>(items));
    }

    /** Shows the item at position in the middle, without calling the listener. */
    public void setSeletion(int position) {
        setCurrentItem(position);
    }

    public void setOnWheelViewListener(final OnWheelViewListener listener) {
        setOnItemSelectedListener(listener == null ? null : new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                listener.onItemSelected(index, items.get(index));
            }
        });
    }
}
