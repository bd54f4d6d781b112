/*
 * Shows a list of material entries, each with a name and an image. Tapping an entry opens the
 * add-material screen that matches its name and passes along the current region. The screen is
 * chosen by comparing the item name with localized string resources, so item names must equal
 * those resource texts exactly. setRegion swaps the region used by later taps and redraws the
 * list.
 */
package app.estimate;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.kc.intelpaint.draw.bean.KYRegion;
import com.kc.intelpaint.estimated.material.MaterialAddFloorActivity;
import com.kc.intelpaint.estimated.material.MaterialAddFloorTileActivity;
import com.kc.intelpaint.estimated.material.MaterialAddPaintActivity;
import com.kc.intelpaint.estimated.material.MaterialAddWallPaperActivity;
import com.kc.intelpaint.estimated.material.MaterialAddWallTileActivity;
import com.kc.intelpaint.mp.R;

import java.util.List;

public class MaterialListAdapter extends RecyclerView.Adapter<MaterialListAdapter.MaterialViewHolder> {
    private List<MaterialItem> items;
    private Context context;
    private KYRegion region;
    /**
     * Sent only to the wall tile screen; the other four screens receive just the region.
     */
    private float doorAndWindow;

    public MaterialListAdapter(List<MaterialItem> items, Context context, KYRegion region, float doorAndWindow) {
        this.items = items;
        this.context = context;
        this.region = region;
        this.doorAndWindow = doorAndWindow;
    }

    @Override
    public void onBindViewHolder(MaterialViewHolder holder, final int position) {

        holder.nameView.setText(items.get(position).getName());
        // 加载材料图片
        Glide.with(context).load(items.get(position).getImage()).into(holder.imageView);
        // A new listener is set on every bind. It captures the bind-time position but reads the
        // region field only when clicked, so a region set later is the one that gets sent.
        holder.layoutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A name that matches none of the five resource strings falls through every
                // branch, and the tap does nothing.
                String typeName = items.get(position).getName();
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // The region goes into a Bundle under "region", and that Bundle is itself stored
                // as the "region" extra. The opened screen must read the Bundle first and then the
                // region from inside it.
                bundle.putSerializable("region", region);
                intent.putExtra("region", bundle);
                if (typeName.equals(context.getString(R.string.material_tile))) {
                    //地板砖
                    intent.setClass(context, MaterialAddFloorTileActivity.class);
                    context.startActivity(intent);

                } else if (typeName.equals(context.getString(R.string.material_floor))) {
                    //地板
                    intent.setClass(context, MaterialAddFloorActivity.class);
                    context.startActivity(intent);

                } else if (typeName.equals(context.getString(R.string.material_Brick))) {
                    //瓷砖
                    intent.putExtra("doorAndWindow", doorAndWindow);
                    intent.setClass(context, MaterialAddWallTileActivity.class);
                    context.startActivity(intent);

                } else if (typeName.equals(context.getString(R.string.material_wallpaper))) {
                    //墙纸
                    intent.setClass(context, MaterialAddWallPaperActivity.class);
                    context.startActivity(intent);

                } else if (typeName.equals(context.getString(R.string.material_painting))) {
                    //油漆
                    intent.setClass(context, MaterialAddPaintActivity.class);
                    context.startActivity(intent);

                }
            }
        });
    }

    @Override
    public MaterialViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_estimate_add_item, parent, false);
        return new MaterialViewHolder(view);
    }

    public void setRegion(KYRegion region) {
        this.region = region;
        // notifyDataSetChanged rebinds every visible row, which replaces their listeners.
        notifyDataSetChanged();
    }

    class MaterialViewHolder extends RecyclerView.ViewHolder {

        private TextView nameView;
        private ImageView imageView;
        private LinearLayout layoutView;

        public MaterialViewHolder(final View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.tv_item_estimate_add_name);
            imageView = (ImageView) view.findViewById(R.id.iv_item_estimate_add_image);
            layoutView = (LinearLayout) view.findViewById(R.id.ll_item_estimate_add);
        }
    }

    @Override
    public int getItemCount() {
        // The row count follows the list reference held since construction, so changes to that
        // list appear after the next refresh.
        return items.size();
    }
}
