/*
 * Feeds a RecyclerView with PhotoListModel items, inflating the region_photo_item layout and view
 * ids that RegionPhotoAdapter also uses. onBindViewHolder sizes each image from
 * GeometryUtils.screenWidth and loads the edited photo file through Glide, or a placeholder
 * drawable when the path is missing. It also binds a click handler that depends on selectMode. In
 * select mode a click flips isSelect, reports it to RegionPhotoSelectListener keyed by the photo's
 * id, and rebinds every row. Otherwise the click is passed to onItemClicked. setModels,
 * setAllSelected and setSelectMode each change the list, the mode or the per-model flags and then
 * trigger a full rebind.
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

import app.geometry.GeometryUtils;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

public class RegionPhotoSelectAdapter extends RecyclerView.Adapter<RegionPhotoSelectAdapter.RegionPhotoSelectViewHolder> {
    private Context context;
    private RegionPhotoSelectListener listener;
    private List<PhotoListModel> models;
    /**
     * Package-private, so classes in app.photo can change it directly without the rebind that
     * setSelectMode triggers.
     */
    boolean selectMode = false;
    /**
     * Applied only when a photo file is loaded, not for the placeholder. Because it is public, it
     * can be replaced before items bind.
     */
    public RequestOptions requestOptions = new RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .skipMemoryCache(true);

    public RegionPhotoSelectAdapter(Context context) {
        this.context = context;
        models = new ArrayList<>();
    }

    @Override
    public void onBindViewHolder(final RegionPhotoSelectViewHolder holder, final int position) {
        ViewGroup.LayoutParams photoParams = holder.photoImage.getLayoutParams();
        // Recomputed on each bind because holders are reused. A screen 1080 pixels wide gives
        // images 360 pixels tall.
        photoParams.height = GeometryUtils.screenWidth(context) / 3;
        holder.photoImage.setLayoutParams(photoParams);

        PhotoListModel photoModel = models.get(position);
        final KYPhoto kyPhoto = photoModel.getKyPhoto();
        holder.nameView.setText(photoModel.getName());
        // The placeholder is used whenever the photo, its path, or the path's content is missing;
        // only a non-empty path reaches the file load.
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
                            // The scale type switches to centre-crop only after a successful load.
                            // Returning false lets Glide go on to show the image as usual.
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
                // selectMode is evaluated per click. The listener is called without a null check,
                // so setListener must run before the first click.
                if (selectMode) {
                    PhotoListModel model = models.get(position);
                    boolean isSelect = model.isSelect();
                    model.setSelect(!isSelect);
                    // Uses getKyPhoto().getId() as the key, so in select mode a clicked model must
                    // carry a photo, although binding accepts a null one.
                    listener.onSelectionChanged(!isSelect, model.getKyPhoto().getId());
                    notifyDataSetChanged();
                } else {
                    listener.onItemClicked(models.get(position));
                }
            }
        });

        // In select mode the marker shows the chosen or unchosen image according to isSelect.
        // Outside it, the marker is reset to unchosen and hidden.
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
    public RegionPhotoSelectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.region_photo_item, parent, false);
        return new RegionPhotoSelectViewHolder(view);
    }

    class RegionPhotoSelectViewHolder extends RecyclerView.ViewHolder {
        ImageView photoImage;
        TextView nameView;
        ImageView selectView;

        public RegionPhotoSelectViewHolder(View itemView) {
            super(itemView);
            photoImage = (ImageView) itemView.findViewById(R.id.iv_region_photo_item);
            nameView = (TextView) itemView.findViewById(R.id.tv_region_photo_name);
            selectView = (ImageView) itemView.findViewById(R.id.iv_region_photo_select);
        }
    }

    /**
     * Holds the list the caller passed, not a copy, so its later edits appear after a rebind. A
     * null list would make getItemCount throw.
     */
    public void setModels(List<PhotoListModel> models) {
        this.models = models;
        this.notifyDataSetChanged();
    }

    /**
     * Updates every model's flag with a single rebind afterwards and never calls the listener.
     */
    public void setAllSelected(boolean selected) {
        for (int i = 0; i < models.size(); i++) {
            models.get(i).setSelect(selected);
        }
        notifyDataSetChanged();
    }

    /**
     * Leaves the selection flags as they are, so earlier choices return when select mode is
     * switched back on.
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        this.notifyDataSetChanged();
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    public void setListener(RegionPhotoSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return models.size();
    }
}
