/*
 * Stand-in for the city picker library (com.lljjcoder citypickerview), which no registry serves:
 * only the member the app calls. init keeps the application context for the picker.
 */
package com.lljjcoder.style.citypickerview;

import android.content.Context;

public class CityPickerView {
    private static final CityPickerView INSTANCE = new CityPickerView();
    private Context context;

    public static CityPickerView getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }
}
