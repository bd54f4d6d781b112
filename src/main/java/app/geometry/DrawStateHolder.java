/*
 * Drawing-screen state shared across dialogs and input fields.
 */
package app.geometry;

public class DrawStateHolder {
    /**
     * When set, the next key typed into a ClearEditText replaces its whole text instead of being
     * appended; set on focus, touch or setClearText, cleared by the first edit.
     */
    public static boolean replaceOnInput;

    /**
     * Set when the wall dialog (WallSelectDialog) switches a side tab or saves a length, marking
     * the drawing state as changed.
     */
    public static boolean changed;
}
