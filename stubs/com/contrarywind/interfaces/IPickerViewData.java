/*
 * Stand-in for com.contrarywind.interfaces.IPickerViewData of the contrarywind Android-PickerView
 * 4.x library, which no registry serves for android.support: an item that gives the picker the
 * text to show for it.
 */
package com.contrarywind.interfaces;

public interface IPickerViewData {

    /** The text the picker shows for this item. */
    String getPickerViewText();
}
