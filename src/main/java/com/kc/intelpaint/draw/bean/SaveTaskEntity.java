/*
 * The result of one step of saving a plan (screenshot, house file, DXF, KJL), passed from the
 * background save to the main thread; taskName tells the step apart.
 */
package com.kc.intelpaint.draw.bean;

public class SaveTaskEntity {
    private String taskName;
    private boolean success;

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
