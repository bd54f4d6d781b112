/*
 * Holds a boolean fixed at construction and an int value, starting at zero, that callers may read
 * and overwrite.
 */
package app.draw.dialogs;

public class StateHolder {

    private boolean  flag;
    private int value;

    public StateHolder(boolean flag) {
        this.flag = flag;
    }

    public int getValue() {
        return value;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
