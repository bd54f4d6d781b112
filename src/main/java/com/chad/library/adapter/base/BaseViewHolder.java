package com.chad.library.adapter.base;

import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import java.util.HashSet;
import java.util.LinkedHashSet;

/**
 * Base class for general Adapter and corresponding viewHolder
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    /**
     * Views indexed with their IDs
     */
    private final SparseArray<View> views;
    private final LinkedHashSet<Integer> clickViewIds;
    private final LinkedHashSet<Integer> longClickViewIds;
    private final HashSet<Integer> childViewIds;

    @Deprecated
    public View view;

    private BaseQuickAdapter adapter;

    public BaseViewHolder(View view) {
        super(view);
        this.views = new SparseArray<>();
        this.clickViewIds = new LinkedHashSet<>();
        this.longClickViewIds = new LinkedHashSet<>();
        this.childViewIds = new HashSet<>();
        this.view = view;
    }

    protected BaseViewHolder setAdapter(BaseQuickAdapter adapter) {
        this.adapter = adapter;
        return this;
    }

    /**
     * 真实的数据源列表下标
     *
     * @return position
     */
    private int getDataPosition() {
        int position = 0;
        if (getLayoutPosition() >= adapter.getHeaderLayoutCount()) {
            position = getLayoutPosition() - adapter.getHeaderLayoutCount();
        }
        return position;
    }

    /**
     * Will set children click listener of the given viewId when they are clicked.
     * Inner the listener will call the OnItemChildClickListener#onItemChildClick method of the
     * adapter.
     *
     * @param viewId The view id.
     */
    public BaseViewHolder addOnClickListener(@IdRes final int viewId) {
        clickViewIds.add(viewId);
        final View view = getView(viewId);
        if (view != null) {
            if (!view.isClickable()) {
                view.setClickable(true);
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (adapter.getOnItemChildClickListener() != null) {
                        adapter.getOnItemChildClickListener().onItemChildClick(adapter, v, getDataPosition());
                    }
                }
            });
        }
        return this;
    }

    /**
     * Retrieve the view with the given view id.
     *
     * @param viewId The view id.
     * @return view The view with the given view.
     */
    public <T extends View> T getView(@IdRes int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    /**
     * Set the view visibility.
     *
     * @param viewId  The view id.
     * @param visible True for VISIBLE, false for GONE.
     */
    public BaseViewHolder setVisible(@IdRes int viewId, boolean visible) {
        View view = getView(viewId);
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * Set the text to TextView's text.
     *
     * @param viewId The view id.
     * @param value  The text to put in the text view.
     */
    public BaseViewHolder setText2(@IdRes int viewId, CharSequence value) {
        TextView view = getView(viewId);
        view.setText(value);
        return this;
    }

    /**
     * Set the text to TextView's text; the adapters' convert methods chain it.
     *
     * @param viewId The view id.
     * @param value  The text to put in the text view.
     */
    public BaseViewHolder setText(@IdRes int viewId, CharSequence value) {
        TextView view = getView(viewId);
        view.setText(value);
        return this;
    }
}
