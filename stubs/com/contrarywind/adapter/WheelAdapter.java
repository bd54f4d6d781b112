/*
 * Stand-in for com.contrarywind.adapter.WheelAdapter of the contrarywind WheelView 4.x library,
 * which no registry serves for android.support. Only what WheelView reads: the items it shows.
 */
package com.contrarywind.adapter;

public interface WheelAdapter<T> {

    int getItemsCount();

    /** The item at index; the wheel shows its toString(). */
    T getItem(int index);
}
