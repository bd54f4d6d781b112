/*
 * Stand-in for com.contrarywind.listener.OnItemSelectedListener of the contrarywind WheelView
 * 4.x library, which no registry serves for android.support.
 */
package com.contrarywind.listener;

public interface OnItemSelectedListener {

    /** The wheel came to rest on the item at index after the user moved it. */
    void onItemSelected(int index);
}
