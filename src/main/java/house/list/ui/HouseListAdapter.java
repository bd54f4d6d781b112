/*
 * Binds project data to list rows: position 0 gets the item_house_listadd layout and every later
 * position the item_house_listnew layout, looked up by view type in a map filled in the
 * constructor. convert sizes each row from the screen width and fills project rows with a
 * thumbnail, name, creation day and two badges. remove is overridden so that removing an
 * expandable entry also drops its visible children and detaches it from its parent's sub-items.
 */
package house.list.ui;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import android.support.annotation.IntRange;
import android.support.annotation.LayoutRes;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.IExpandable;
import com.kc.intelpaint.houselist.bean.KYProject;
import com.kc.intelpaint.mp.R;
import com.kc.intelpaint.utils.DataAndTimeUtils;
import com.kc.intelpaint.utils.ScreenUtils;

import java.util.List;

public class HouseListAdapter extends BaseQuickAdapter<KYProject, BaseViewHolder> {
    private static int childOffset = 1;
    private SparseIntArray layoutIdMap;




    /**
     * Layouts are registered only for types 0 and 2, the only values getDefItemViewType returns.
     */
    public HouseListAdapter() {
        super(null);
        bindItemLayout(0, R.layout.item_house_listadd);

        bindItemLayout(2, R.layout.item_house_listnew);
    }

    protected void bindItemLayout(int type, @LayoutRes int layout) {
        if (layoutIdMap == null) {
            layoutIdMap = new SparseIntArray();
        }

        layoutIdMap.put(type, layout);
    }

    @Override
    protected void convert(BaseViewHolder holder, KYProject item) {
        FrameLayout.LayoutParams layoutParams;
        double screenWidth = ScreenUtils.getScreenWidth(mContext);
        // Row height is 62% of the screen width, truncated: a width of 1080 pixels gives (int)
        // 669.6 = 669.
        int itemHeight = (int) ((screenWidth * 0.62));
        layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                itemHeight);
        layoutParams.setMargins(16, 16, 16, 16);
        switch (holder.getItemViewType()) {
            case 0: {
                holder.itemView.setLayoutParams(layoutParams);
            }
            break;
            case 2:
            {
                holder.itemView.setLayoutParams(layoutParams);
                RequestOptions options = new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .error(R.drawable.doormodel_placeholder)
                        .placeholder(R.drawable.doormodel_placeholder);
                ImageView houseImg = (ImageView) holder.getView(R.id.houseImg);
                Glide.with(mContext)
                        .load(item.getThumbnailUrl())
                        .apply(options)
                        .into(houseImg);
                // The appended space guarantees that the substring below finds one, so a value
                // without spaces is kept whole.
                String date = item.getCreateTime() + " ";
                // Values containing a dash are used as stored; all others are parsed as a
                // millisecond count and then formatted.
                if (!item.getCreateTime().contains("-")) {
                    date = DataAndTimeUtils.milliseconds2String(Long.parseLong(item.getCreateTime()), DataAndTimeUtils.HOUSELIST_SDF_2) + " ";
                }

                // Only the text before the first space is shown, which drops any time part.
                holder.setText(R.id.address, item.getProjectName()).
                        setText(R.id.area,
                                date
                                        .substring(0, date
                                                .indexOf(" ")));
                LinearLayout hasUpload = (LinearLayout) holder.getView(R.id.rll_house_upload);
                LinearLayout isLocal = (LinearLayout) holder.getView(R.id.rll_house_hasload);
                // Each badge is shown only while its flag is false: the upload badge until the
                // project is uploaded, the other until it is stored locally.
                if (item.isHasUpload()) {
                    hasUpload.setVisibility(View.GONE);
                } else {
                    hasUpload.setVisibility(View.VISIBLE);
                }
                if (item.isLocal()) {
                    isLocal.setVisibility(View.GONE);
                } else {
                    isLocal.setVisibility(View.VISIBLE);
                }


                holder.addOnClickListener(R.id.tv_houselist_more).
                        addOnClickListener(R.id.rll_house_upload);
            }
            break;
        }

    }



    /**
     * Removes an expanded parent's visible children. Each removal shifts later rows up, so index
     * position+1 is removed size times; a parent at 3 with two children loses index 4 twice.
     * Because this goes through the overridden remove, nested children are cleared too.
     */
    protected void removeChildren(IExpandable item, int position) {
        if (!item.isExpanded()) {
            return;
        }
        List<KYProject> subItems = item.getSubItems();
        if (subItems == null) {
            return;
        }
        int size = subItems.size();
        if (size == 0) {
            return;
        }
        for (int i = 0; i < size; i++) {
            remove(childOffset + position);
        }
    }

    /**
     * A negative parent position means the item has no parent, so nothing is detached.
     */
    protected void removeFromParent(final KYProject item) {
        int parentPosition = getParentPosition(item);
        if (parentPosition >= 0) {
            IExpandable expandableItem = (IExpandable) mData.get(parentPosition);
            List<KYProject> subItems = expandableItem.getSubItems();
            subItems.remove(item);
        }
    }

    /**
     * Children are removed first, while position still points at the parent. The item is then
     * detached from its own parent before the base class removes its row.
     */
    @Override
    public void remove(@IntRange(from = 0L) int position) {
        if (mData == null || position < 0 || position >= mData.size()) {
            return;
        }

        KYProject item = mData.get(position);
        if (item instanceof IExpandable) {
            IExpandable expandableItem = (IExpandable) item;
            removeChildren(expandableItem, position);
        }

        removeFromParent(item);
        super.remove(position);
    }

    private int getLayoutId(int type) {
        // Unregistered types fall back to -404, which is then passed to createBaseViewHolder as
        // the layout id.
        return layoutIdMap.get(type, -404);
    }

    @Override
    protected int getDefItemViewType(int position) {

        if (position == 0)
            return 0;
        else
            return 2;

    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {

        return createBaseViewHolder(parent, getLayoutId(viewType));
    }


}
