/*
 * Binds each Course to an item_course_two row: it sets fixed margins and the title, loads the
 * thumbnail into the image view through Glide, and sets a type label whose text and background
 * follow the course's video type.
 */
package app.course;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.kc.intelpaint.bean.Course;
import com.kc.intelpaint.mp.R;

public class CourseAdapter extends BaseQuickAdapter<Course, BaseViewHolder> {

    public CourseAdapter() {
        super(R.layout.item_course_two);
    }

    @Override
    protected void convert(BaseViewHolder baseHolder, Course course) {
        // The row's layout params are replaced on every bind with full width, wrapped height and
        // 15/2 px margins, so whatever the inflated layout set is overridden.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(15, 2, 15, 2);
        baseHolder.itemView.setLayoutParams(lp);
        baseHolder.setText(R.id.tv_item_course_ctitle, course.getTitle());

        RequestOptions options = new RequestOptions()
                .error(R.drawable.lfsq_teach_video_default)
                .placeholder(R.drawable.lfsq_teach_video_default);
        ImageView villageImageView = (ImageView) baseHolder.getView(R.id.iv_item_course_cimg);//找到大图布局
        // The thumbnail URL and the target image view are passed to Glide together with the
        // RequestOptions built just above from the default teaching-video drawable.
        Glide.with(mContext).load(course.getThumbnail()).apply(options).into(villageImageView);

        TextView ttypeView = (TextView) baseHolder.getView(R.id.tv_item_course_ctype);
        // Video types 0, 1 and 2 pick the post, video and live labels and backgrounds; any other
        // value leaves the label view as it is.
        if (course.getVideoType() == 0) {
            ttypeView.setText(mContext.getResources().getString(R.string.course_adapter_post));
            ttypeView.setBackgroundResource(R.drawable.lfsq_teach_btn_write);
        } else if (course.getVideoType() == 1) {
            ttypeView.setText(mContext.getResources().getString(R.string.course_adapter_video));
            ttypeView.setBackgroundResource(R.drawable.lfsq_teach_btn_video);
        } else if (course.getVideoType() == 2) {
            ttypeView.setText(mContext.getResources().getString(R.string.course_adapter_live));
            ttypeView.setBackgroundResource(R.drawable.lfsq_teach_btn_play);
        }
    }
}
