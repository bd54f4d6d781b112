/*
 * Stand-in for com.bigkoo.pickerview.adapter.ArrayWheelAdapter of the contrarywind
 * Android-PickerView 4.x library, which no registry serves for android.support: a WheelAdapter
 * over a list, which it reads live (it does not copy it).
 */
package com.bigkoo.pickerview.adapter;

import com.contrarywind.adapter.WheelAdapter;

import java.util.List;

public class ArrayWheelAdapter<T> implements WheelAdapter<T> {

    private final List<T> items;

    public ArrayWheelAdapter(List<T> items) {
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }

    @Override
    public T getItem(int index) {
        if (index >= 0 && index < items.size()) {
            return items.get(index);
        }
        return null;
    }
}
