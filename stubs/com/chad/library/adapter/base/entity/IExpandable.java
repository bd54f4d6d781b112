/*
 * Stand-in for com.chad.library.adapter.base.entity.IExpandable of BaseRecyclerViewAdapterHelper
 * 2.x, which no registry serves for android.support. Only the members this project's adapters
 * use: a row whose sub-items follow it in the list while it is expanded.
 */
package com.chad.library.adapter.base.entity;

import java.util.List;

public interface IExpandable<T> {

    /** Whether the sub-items are currently shown as rows right after this one. */
    boolean isExpanded();

    List<T> getSubItems();
}
