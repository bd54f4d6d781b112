/*
 * A value a size dialog hands back through SelectChangeListener.onValueChanged: selectName names
 * the edited field (a tab title, or "magrin_strat" / "magrin_end" for the two margins) and nowData
 * is its new value in drawing units.
 */
package com.kc.intelpaint.draw.bean;

import java.io.Serializable;

public class SelectDialogBean implements Serializable {
    private String selectName;
    private float nowData;

    public String getSelectName() {
        return selectName;
    }

    public void setSelectName(String selectName) {
        this.selectName = selectName;
    }

    public float getNowData() {
        return nowData;
    }

    public void setNowData(float nowData) {
        this.nowData = nowData;
    }
}
