/*
 * Binds KYProject entries to two item layouts: the first row always uses the type-0 layout and
 * every later row the type-1 layout. The constructor maps types to layouts in a SparseIntArray.
 * getDefItemViewType picks the type, onCreateDefViewHolder inflates the matching layout, and
 * convert sizes each row and fills project rows with a thumbnail, name, creation date and upload
 * state. remove is overridden so that removing an IExpandable row also drops the rows under
 * it, and detaches a removed row from its parent's sub-list.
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

public class HouseListAdapter2 extends BaseQuickAdapter<KYProject,BaseViewHolder> {

    /**
     * Maps view type to layout resource; it is created on the first addItemLayout call, so it must
     * be filled before any view holder is created.
     */
    private SparseIntArray layoutIds;

    public HouseListAdapter2() {
        // Starts with no data list; rows are supplied later through the base adapter.
        super(null);
        addItemLayout(0,R.layout.item_house_listadd);
        addItemLayout(1,R.layout.item_house_listnew);
    }

    /**
     * @param type 子项类型
     * @param layoutResId 子项layout
     */
    protected void addItemLayout(int type, @LayoutRes int layoutResId) {
        if (layoutIds == null) {
            layoutIds = new SparseIntArray();
        }
        layoutIds.put(type, layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder holder, KYProject project) {
        // Row height is 62% of screen width, e.g. a 1080 px wide screen gives (int) 669.6 = 669
        // px; both view types share this size and 16 px margins on every side.
        int w = (int) (ScreenUtils.getScreenWidth(mContext)*0.62);   //item高
        FrameLayout.LayoutParams params=new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,w);
        params.setMargins(16,16,16,16);
        switch (holder.getItemViewType()){
            case 0: //添加按钮
                holder.itemView.setLayoutParams(params);
                break;
            case 1:  //房子模块
                holder.itemView.setLayoutParams(params);
                RequestOptions options = new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .error(R.drawable.doormodel_placeholder)
                        .placeholder(R.drawable.doormodel_placeholder);
                ImageView imageView = holder.getView(R.id.houseImg);
                Glide.with(mContext).load(project.getThumbnailUrl()).apply(options).into(imageView);
                // Appending a space guarantees that indexOf(" ") below finds a match, so the
                // substring keeps only the text before the first space: the date part of a
                // date-time string, or the whole converted value.
                String timeFormat = project.getCreateTime()+" ";
                // A value without '-' is taken as epoch milliseconds and formatted with
                // HOUSELIST_SDF_2; Long.parseLong throws on any other text.
                if(!project.getCreateTime().contains("-")){  //不是日期字符串 ,就要转换
                    timeFormat = DataAndTimeUtils.milliseconds2String(Long.parseLong(project.getCreateTime()),DataAndTimeUtils.HOUSELIST_SDF_2) + " " ;
                    }
                holder.setText(R.id.address,project.getProjectName())    //获取 name
                        .setText(R.id.area,timeFormat.substring(0, timeFormat.indexOf(" "))); //创建时间
                LinearLayout RllLoad = holder.getView(R.id.rll_house_upload);
                LinearLayout RllNoLoad = holder.getView(R.id.rll_house_hasload);

                // The upload row shows only while the project is not uploaded, and the other row
                // only while it is not local.
                if(project.isHasUpload()){
                    RllLoad.setVisibility(View.GONE);
                } else {
                    RllLoad.setVisibility(View.VISIBLE);
                }

                if(project.isLocal()){
                    RllNoLoad.setVisibility(View.GONE);
                } else {
                    RllNoLoad.setVisibility(View.VISIBLE);
                }
                holder.addOnClickListener(R.id.tv_houselist_more).addOnClickListener(R.id.rll_house_upload);
                break;
        }
    }
    /**
     * 关闭expandable   remove 子类
     *
     * @param position  parent index
     */
    protected void collapseChildren(IExpandable expandableItem, int position){

        // Only an expanded item has its children in the list, directly after it, so removing
        // position + 1 once per child clears them; e.g. a parent at 3 with two children removes
        // row 4 twice. Each call goes through the overridden remove, so expanded children collapse
        // their own rows too.
        if (expandableItem.isExpanded()) {
            List<KYProject> subItems = expandableItem.getSubItems();
            if (subItems == null || subItems.size()==0) {
                return;
            }
            int subItemCount = subItems.size();
            for (int i = 0; i < subItemCount; i++) {
                remove(position + 1);
            }
        }
    }
    protected void removeChild(KYProject child) {
        // Detaches the child from its parent's sub-list only when a parent is found (position >=
        // 0); the list row itself is removed by the caller.
        final int parentPos = getParentPosition(child);
        if (parentPos >= 0) {
            IExpandable item = (IExpandable) mData.get(parentPos);
            item.getSubItems().remove(child);
        }
    }

    @Override
    public void remove(@IntRange(from = 0) int position) {
        // A missing list or an out-of-range position is ignored silently.
        if (mData == null || position < 0 || position >= mData.size()) {
            return;
        }

        KYProject item = mData.get(position);

        // Children are removed before the parent so that position + 1 still points at the first
        // child.
        if (item instanceof IExpandable) {
            collapseChildren((IExpandable) item, position);
        }

        removeChild(item);
        super.remove(position);
    }

    private int getLayoutId(int type){
        return layoutIds.get(type, -404);
    }

    @Override
    protected int getDefItemViewType(int position) {
        // Type 0 is the add row at position 0 and every other position is a project row, matching
        // the two layouts registered in the constructor.
        if(position==0){
            return 0;
        }else {
            return 1;
        }
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, getLayoutId(viewType));
    }

}
