/*
 * Grid adapter of PhotoListActivity: one cell per PhotoListModel, showing the model's name and its
 * photo (the edited picture, else the original one) through Glide, or the placeholder drawable
 * when the model has no photo. It holds the activity's own list, so the activity refills that list
 * and calls notifyDataSetChanged. Cells reuse the region_photo_item layout of the photo screens.
 */
package com.kc.intelpaint.draw.editor_photo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.kc.intelpaint.draw.editor_photo.object.KYPhoto;
import com.kc.intelpaint.draw.editor_photo.object.PhotoListModel;
import com.kc.intelpaint.mp.R;

import java.io.File;
import java.util.List;

public class PhotoListAdapter extends RecyclerView.Adapter<PhotoListAdapter.PhotoViewHolder> {
    private final Context context;
    private final List<PhotoListModel> models;

    public PhotoListAdapter(Context context, List<PhotoListModel> models) {
        this.context = context;
        this.models = models;
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.region_photo_item, parent, false);
        return new PhotoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PhotoViewHolder holder, int position) {
        PhotoListModel model = models.get(position);
        holder.nameView.setText(model.getName());
        KYPhoto photo = model.getKyPhoto();
        String path = null;
        if (photo != null) {
            path = TextUtils.isEmpty(photo.getEdtiPhotoPath()) ? photo.getOriginalPhotoPath() : photo.getEdtiPhotoPath();
        }
        if (TextUtils.isEmpty(path)) {
            Glide.with(context).load(R.drawable.zb_position).into(holder.photoImage);
        } else {
            Glide.with(context).load(new File(path)).into(holder.photoImage);
        }
    }

    @Override
    public int getItemCount() {
        return models == null ? 0 : models.size();
    }

    static class PhotoViewHolder extends RecyclerView.ViewHolder {
        final ImageView photoImage;
        final TextView nameView;

        PhotoViewHolder(View itemView) {
            super(itemView);
            photoImage = (ImageView) itemView.findViewById(R.id.iv_region_photo_item);
            nameView = (TextView) itemView.findViewById(R.id.tv_region_photo_name);
        }
    }
}
