/*
 * Feeds a RecyclerView with PhotoListModel items, each shown as an image, a name and a selection
 * marker. onBindViewHolder loads either the model's edited photo file or a placeholder drawable
 * through Glide, and wires a click handler whose effect depends on selectMode. In select mode a
 * click flips the model's isSelect flag, reports it to PhotoRegionListener keyed by region id, and
 * rebinds every row. Outside select mode the click is forwarded as onItemClicked. setModels,
 * setAllSelected and setSelectMode change the shared state, which is the list, the mode and the
 * flags inside the models, and each ends with a full rebind.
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
import com.luck.picture.lib.tools.ScreenUtils;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

public class PhotoRegionAdapter extends RecyclerView.Adapter<PhotoRegionAdapter.PhotoRegionViewHolder> {
    private Context context;
    private PhotoRegionListener listener;

    private List<PhotoListModel> models;
    private boolean selectMode = false;

    /**
     * Applied only to photo file loads, never to the placeholder. Because it is public, it can be
     * replaced before items bind.
     */
    public RequestOptions requestOptions = new RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .skipMemoryCache(true);

    public PhotoRegionAdapter(Context context) {
        this.context = context;
        models = new ArrayList<>();
    }

    @Override
    public void onBindViewHolder(final PhotoRegionViewHolder holder, final int position) {
        ViewGroup.LayoutParams photoParams = holder.photoImage.getLayoutParams();
        // Re-applied on every bind because holders are recycled. On a 1080-pixel-wide screen each
        // image is 360 pixels tall.
        photoParams.height = ScreenUtils.getScreenWidth(context) / 3;
        holder.photoImage.setLayoutParams(photoParams);

        PhotoListModel photoModel = models.get(position);
        final KYPhoto kyPhoto = photoModel.getKyPhoto();
        holder.nameView.setText(photoModel.getName());
        // A null photo, a null path or an empty path all fall back to the placeholder, so only a
        // non-empty path reaches the file load.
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
                            // Centre-crop is set only once an image is ready, so a failed load
                            // keeps the layout's scale type. Returning false leaves showing the
                            // image to Glide.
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
                // selectMode is read when the click happens, not when the row was bound. A
                // listener must be set before any click, because it is called without a null
                // check.
                if (selectMode) {
                    PhotoListModel model = models.get(position);
                    boolean isSelect = model.isSelect();
                    model.setSelect(!isSelect);
                    listener.onSelectionChanged(!isSelect, model.getRegionId());
                    // A full rebind is what redraws the toggled item's marker.
                    notifyDataSetChanged();
                } else {
                    listener.onItemClicked(models.get(position));
                }
            }
        });

        // In select mode the marker image follows the model's isSelect flag. Otherwise the marker
        // is reset to the unchosen image and hidden.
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
    public PhotoRegionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.photo_region_item, parent, false);
        return new PhotoRegionViewHolder(view);
    }

    class PhotoRegionViewHolder extends RecyclerView.ViewHolder {
        ImageView photoImage;
        TextView nameView;
        ImageView selectView;

        public PhotoRegionViewHolder(View itemView) {
            super(itemView);
            photoImage = (ImageView) itemView.findViewById(R.id.iv_photo_region_item);
            nameView = (TextView) itemView.findViewById(R.id.tv_photo_region_name);
            selectView = (ImageView) itemView.findViewById(R.id.iv_photo_region_select);
        }
    }

    /**
     * Keeps the caller's list itself, not a copy, so later edits to it appear after the next
     * rebind. A null list would make getItemCount throw.
     */
    public void setModels(List<PhotoListModel> models) {
        this.models = models;
        this.notifyDataSetChanged();
    }

    /**
     * Sets every flag and then rebinds once. The listener is not told about these changes.
     */
    public void setAllSelected(boolean selected) {
        for (int i = 0; i < models.size(); i++) {
            models.get(i).setSelect(selected);
        }
        notifyDataSetChanged();
    }

    /**
     * Selection flags are not cleared when select mode is left, so they show again when it is
     * re-entered.
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        this.notifyDataSetChanged();
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    public void setListener(PhotoRegionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return models.size();
    }
}
