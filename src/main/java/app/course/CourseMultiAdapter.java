/*
 * Multi-type adapter for the course grid: getDefItemViewType turns each Course's course type into
 * view type 0, 1 or 2, and the constructor registers one layout for each of those types. convert
 * then fills the row by type: header rows show a title, content rows show thumbnail, title and
 * type label, and footer rows keep the layout as inflated. remove also handles courses that are
 * IExpandable instances by first removing the rows after them and detaching the course from its
 * parent's getSubItems() list.
 */
package app.course;

import android.support.annotation.IntRange;
import android.support.annotation.LayoutRes;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.IExpandable;
import com.kc.intelpaint.bean.Course;
import com.kc.intelpaint.mp.R;
import com.kc.intelpaint.utils.ScreenUtils;

import java.util.List;

public class CourseMultiAdapter extends BaseQuickAdapter<Course, BaseViewHolder> {

    /**
     * Maps view type to layout resource; only addItemType writes it and only getLayoutId reads it.
     */
    private SparseIntArray mLayouts;

    public CourseMultiAdapter() {
        // Passing null gives no single layout; onCreateDefViewHolder picks one per view type, so
        // keys 0, 1 and 2 here must match what getDefItemViewType returns.
        super(null);
        addItemType(0, R.layout.item_course_one);
        addItemType(1, R.layout.item_course_two);
        addItemType(2, R.layout.item_course_three);
    }

    /**
     * @param type     定义的多布局type常量
     * @param layoutId 布局
     */
    private void addItemType(int type, @LayoutRes int layoutId) {
        if (mLayouts == null) {
            mLayouts = new SparseIntArray();
        }
        mLayouts.put(type, layoutId);
    }

    @Override
    protected void convert(BaseViewHolder baseHolder, Course course) {
        ScreenUtils.getScreenWidth(mContext);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        lp.setMargins(15, 3, 15, 3);
        baseHolder.itemView.setLayoutParams(lp);
        // The view type comes from getDefItemViewType, so the ids looked up in each case belong to
        // that type's layout.
        switch (baseHolder.getItemViewType()) {
            case 0:
                baseHolder.setText(R.id.tv_item_course_ttitle, course.getTitle());
                break;
            case 1:
                RequestOptions options = new RequestOptions()
                        .error(R.drawable.lfsq_teach_video_default)
                        .placeholder(R.drawable.lfsq_teach_video_default);

                ImageView villageImageView = (ImageView) baseHolder.getView(R.id.iv_item_course_cimg);//找到大图布局

                Glide.with(mContext).load(course.getThumbnail()).apply(options).into(villageImageView);

                TextView ttypeView = (TextView) baseHolder.getView(R.id.tv_item_course_ctype);
                TextView ctitleView = (TextView) baseHolder.getView(R.id.tv_item_course_ctitle);
                ctitleView.setText(course.getTitle());
                ctitleView.setBackgroundResource(R.drawable.course_title_bg);
                // Visibility and title background are reset on every bind because type 5 hides the
                // label and swaps the background, and rows are recycled.
                ttypeView.setVisibility(View.VISIBLE);
                if (course.getVideoType() == 0) {
                    ttypeView.setText(mContext.getResources().getString(R.string.course_adapter_post));
                    ttypeView.setBackgroundResource(R.drawable.lfsq_teach_btn_write);
                } else if (course.getVideoType() == 1) {
                    ttypeView.setText(mContext.getResources().getString(R.string.course_adapter_video));
                    ttypeView.setBackgroundResource(R.drawable.lfsq_teach_btn_video);
                } else if (course.getVideoType() == 2) {
                    ttypeView.setText(mContext.getResources().getString(R.string.course_adapter_live));
                    ttypeView.setBackgroundResource(R.drawable.lfsq_teach_btn_play);
                } else if (course.getVideoType() == 5) {
                    ttypeView.setVisibility(View.GONE);
                    ctitleView.setBackgroundResource(R.drawable.course_default_title_bg);
                }
                break;
            case 2:
                break;
            default:
                break;
        }
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, getLayoutId(viewType));
    }

    private int getLayoutId(int viewType) {
        // A type with no registered layout yields -404 instead of a layout id.
        return mLayouts.get(viewType, -404);
    }

    @Override
    protected int getDefItemViewType(int position) {
        Course course = mData.get(position);
        if (course.getCourseType() == Course.COURSE_HEADER) {
            return 0;
        } else if (course.getCourseType() == Course.COURSE_CONTENT) {
            return 1;
        } else if (course.getCourseType() == Course.COURSE_FOOTER) {
            return 2;
        }
        return 1;
    }

    @Override
    public void remove(@IntRange(from = 0L) int position) {
        // Out-of-range positions and a null data list are ignored silently.
        if (mData == null || position < 0 || position >= mData.size()) {
            return;
        }
        Course course = mData.get(position);
        //根据删除对象 判断是否含有子列表
        if (course instanceof IExpandable) {
            //收起该节点下的所有子节点
            collapseChildren((IExpandable) course, position);
        }
        //从父节点的子列表中移除
        removeFromParent(course);
        super.remove(position);
    }

    /**
     * 该节点收缩 递归删除该节点下的所有节点
     *
     * @param item
     * @param position
     */
    protected void collapseChildren(IExpandable item, int position) {
        if (item.isExpanded()) {
            List allChildren = item.getSubItems();
            if (allChildren == null || allChildren.size() == 0) {
                return;
            }
            int size = allChildren.size();
            for (int i = 0; i < size; i++) {
                // Each removal shifts the next row up into position + 1, so removing that index
                // size times clears the rows that follow. For an expanded node at 5 with 3
                // children, row 6 is removed three times. Each call goes back through remove, so
                // nested nodes collapse too.
                remove(position + 1);
            }
        }
    }

    /**
     * 数据结构移除
     *
     * @param course
     */
    protected void removeFromParent(Course course) {
        // The parent's getSubItems() list is changed only when getParentPosition returns a
        // non-negative position; a course with no parent is left alone.
        int parentPosition = getParentPosition(course);
        if (parentPosition >= 0) {
            IExpandable expandable = (IExpandable) mData.get(parentPosition);
            expandable.getSubItems().remove(course);
        }
    }


}
