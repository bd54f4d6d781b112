/*
 * Feeds a RecyclerView with PhotoListModel items from the region_photo_item layout, each shown as
 * an image, a name and a selection marker. onBindViewHolder loads the model's edited photo file
 * through Glide, or a placeholder drawable when no path exists, and sets a click handler that
 * branches on selectMode. In select mode a click flips the model's isSelect flag, reports it to
 * RegionPhotoListener keyed by the photo's id, and rebinds all rows. Otherwise the click goes to
 * onItemClicked. The models list, selectMode and the per-model flags form the state that the
 * setters change, each followed by a full rebind.
 */
package app.photo;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.target.Target;
import com.kc.intelpaint.draw.editor_photo.object.KYPhoto;
import com.kc.intelpaint.draw.editor_photo.object.PhotoListModel;
import com.kc.intelpaint.mp.R;
import com.kc.intelpaint.utils.ScreenUtils;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

public class RegionPhotoAdapter extends RecyclerView.Adapter<RegionPhotoAdapter.RegionPhotoViewHolder> {
    private Context context;
    private RegionPhotoListener listener;

    private List<PhotoListModel> models;
    /**
     * Package-private, so code in app.photo can read or set it directly, bypassing the rebind that
     * setSelectMode performs.
     */
    boolean selectMode = false;

    /**
     * Used only for loads from a photo file, never for the placeholder. Because it is public,
     * callers may swap it before binding.
     */
    public RequestOptions requestOptions = new RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .skipMemoryCache(false);

    public RegionPhotoAdapter(Context context) {
        this.context = context;
        models = new ArrayList<>();
    }

    @Override
    public void onBindViewHolder(final RegionPhotoViewHolder holder, final int position) {
        ViewGroup.LayoutParams photoParams = holder.photoImage.getLayoutParams();
        // Set again on every bind since holders are recycled. A 720-pixel-wide screen gives rows
        // 240 pixels tall.
        photoParams.height = ScreenUtils.getScreenWidth(context) / 3;
        holder.photoImage.setLayoutParams(photoParams);

        PhotoListModel photoModel = models.get(position);
        final KYPhoto kyPhoto = photoModel.getKyPhoto();
        holder.nameView.setText(photoModel.getName());
        // Any of a null photo, a null path or an empty path selects the placeholder drawable.
        if (kyPhoto == null || kyPhoto.getEdtiPhotoPath() == null || kyPhoto.getEdtiPhotoPath().length() <= 0) {
            Glide.with(context)
                    .load(R.drawable.zb_position)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // Centre-crop applies only after an image has loaded. Returning false
                            // leaves Glide's normal display of the image in place.
                            holder.photoImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            return false;
                        }
                    })
                    .into(holder.photoImage);
        } else {
            String path = kyPhoto.getEdtiPhotoPath();
            Glide.with(context).load(new File(path))
                    .apply(requestOptions)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            holder.photoImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            return false;
                        }
                    }).into(holder.photoImage);
        }

        holder.photoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mode is checked at click time. The listener has no null check, so it must be
                // set before the first click.
                if (selectMode) {
                    PhotoListModel model = models.get(position);
                    boolean isSelect = model.isSelect();
                    model.setSelect(!isSelect);
                    // The key comes from getKyPhoto().getId(). Binding tolerates a null photo, but
                    // in select mode every model that is clicked must have a photo.
                    listener.onSelectionChanged(!isSelect, model.getKyPhoto().getId());
                    notifyDataSetChanged();
                } else {
                    listener.onItemClicked(models.get(position));
                }
            }
        });

        // Visible only in select mode, where the image reflects isSelect. Outside that mode the
        // marker is set to the unchosen image and hidden.
        if (selectMode) {
            holder.selectView.setVisibility(View.VISIBLE);
            if (models.get(position).isSelect()) {
                Glide.with(context).load(R.drawable.picture_choose).into(holder.selectView);
            } else {
                Glide.with(context).load(R.drawable.picture_choose_).into(holder.selectView);
            }
        } else {
            Glide.with(context).load(R.drawable.picture_choose_).into(holder.selectView);
            holder.selectView.setVisibility(View.GONE);
        }
    }

    @Override
    public RegionPhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.region_photo_item, parent, false);
        return new RegionPhotoViewHolder(view);
    }

    class RegionPhotoViewHolder extends RecyclerView.ViewHolder {
        ImageView photoImage;
        TextView nameView;
        ImageView selectView;

        public RegionPhotoViewHolder(View itemView) {
            super(itemView);
            photoImage = (ImageView) itemView.findViewById(R.id.iv_region_photo_item);
            nameView = (TextView) itemView.findViewById(R.id.tv_region_photo_name);
            selectView = (ImageView) itemView.findViewById(R.id.iv_region_photo_select);
        }
    }

    /**
     * Stores the caller's list reference, so later edits appear after the next rebind. Passing
     * null would make getItemCount throw.
     */
    public void setModels(List<PhotoListModel> models) {
        this.models = models;
        this.notifyDataSetChanged();
    }

    /**
     * Marks every model and then rebinds once. No listener call is made for these changes.
     */
    public void setAllSelected(boolean selected) {
        for (int i = 0; i < models.size(); i++) {
            models.get(i).setSelect(selected);
        }
        notifyDataSetChanged();
    }

    /**
     * Does not clear existing selections, so they reappear when the mode is turned on again.
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        this.notifyDataSetChanged();
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    public void setListener(RegionPhotoListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return models.size();
    }
}
