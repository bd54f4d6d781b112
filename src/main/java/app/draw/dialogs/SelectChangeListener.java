/*
 * What the size dialogs (doors, windows, beams, pillars, signs, stairs, furniture, bathroom ...)
 * report to the screen that opened them while the user edits an item.
 */
package app.draw.dialogs;

import com.kc.intelpaint.draw.bean.SelectDialogBean;

public interface SelectChangeListener {
    /**
     * The user switched to the tab titled tabTitle; flag is the dialog's current margin switch
     * (which margin, start or end, the distance tabs measure from).
     */
    void onTabChanged(String tabTitle, boolean flag);

    /**
     * The user entered a new value for the field named in bean.getSelectName().
     */
    void onValueChanged(SelectDialogBean bean);
}
