/*
 * Container view that inflates a layout holding two RecyclerViews, left and right, and exposes
 * them through getters so callers can attach adapters.
 */
package com.kc.intelpaint.draw.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.kc.intelpaint.mp.R;

public class DrawToolsRv extends LinearLayout {
    private RecyclerView rvLeft, rvRight;

    public RecyclerView getRvLeft() {
        return rvLeft;
    }

    public RecyclerView getRvRight() {
        return rvRight;
    }

    public DrawToolsRv(Context context) {
        super(context);

        // Attaching to this layout makes the inflated views its children, so the lookups below
        // find them.
        LayoutInflater.from(context).inflate(R.layout.drawtools_rv, this, true);
        rvLeft = (RecyclerView) findViewById(R.id.rv_left);
        rvRight = (RecyclerView) findViewById(R.id.rv_right);
    }

}
