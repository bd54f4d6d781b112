/*
 * A View subclass that adds no behaviour; its three constructors only forward to View's matching
 * constructors, for creation from code or from a layout.
 */
package com.kc.intelpaint.draw.editor_photo.object;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public class CanvasBase extends View {
    public CanvasBase(Context context) {
        super(context);
    }

    public CanvasBase(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CanvasBase(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
