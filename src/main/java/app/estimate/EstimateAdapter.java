/*
 * Lists a house estimate as one summary header row, then one row per region with its name, area
 * and summed material prices. Position 0 is the header, and position p maps to regions[p-1] and
 * doorAndWindows[p-1], so the two lists must line up. Tapping a region row opens
 * EstimateAddActivity with that region and its door-and-window value. updateData swaps the totals
 * and the region list, then redraws.
 */
package app.estimate;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kc.intelpaint.draw.bean.KYRegion;
import com.kc.intelpaint.estimated.EstimateAddActivity;
import com.kc.intelpaint.mp.R;

import java.util.List;

public class EstimateAdapter extends RecyclerView.Adapter<EstimateAdapter.EstimateViewHolder> {

    private Context context;
    private float totalArea;
    private List<KYRegion> regions;
    /**
     * The two view type ids only need to differ from each other; getItemViewType and
     * onCreateViewHolder compare against them.
     */
    private int viewTypeHead = 101;
    private int viewTypeRegion = 102;
    private String houseType;
    private List<Float> doorAndWindows;

    public EstimateAdapter(List<KYRegion> regions, Context context, float totalArea, String houseType, List<Float> doorAndWindows) {
        this.regions = regions;
        this.context = context;
        this.totalArea = totalArea;
        this.houseType = houseType;
        this.doorAndWindows = doorAndWindows;
    }

    @Override
    public void onBindViewHolder(EstimateViewHolder holder, final int position) {
        if (getItemViewType(position) == viewTypeHead) {
            // Header rows bind only the two summary texts and get no click listener. The area is
            // shown with a ㎡ suffix.
            holder.summaryAreaView.setText(context.getString(R.string.e_area_total) + totalArea + "㎡");
            holder.summaryTypeView.setText(context.getString(R.string.e_house_type) + houseType);
        } else {
            holder.layoutView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, EstimateAddActivity.class);
                    Bundle bundle = new Bundle();
                    // Subtracting one skips the header, so row 1 opens regions.get(0).
                    bundle.putSerializable("region", regions.get(position - 1));
                    intent.putExtra("region", bundle);
                    intent.putExtra("doorAndWindow", doorAndWindows.get(position - 1));
                    context.startActivity(intent);
                }
            });
            // Adds five per-region int prices; only the brick price takes the door-and-window
            // value. Example: floor 120, tile 0, bricks 300, wallpaper 80 and paint 50 give 550,
            // shown as ¥550.
            int total = regions.get(position - 1).getFloorPrice() + regions.get(position - 1).getTilePrice() +
                    regions.get(position - 1).getBricksPrice(doorAndWindows.get(position - 1)) +
                    regions.get(position - 1).getWallpapersPrice() + regions.get(position - 1).getPaintPrice() + 0;
            holder.priceView.setText("¥" + total);
            holder.nameView.setText(regions.get(position - 1).getName());
            holder.areaView.setText(regions.get(position - 1).getArea() + "㎡");
        }
    }

    @Override
    public EstimateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        // Header and region rows inflate different layouts. The holder looks up all six views, and
        // findViewById returns null for views missing from a layout, so each bind branch touches
        // only its own views.
        if (viewType == viewTypeHead) {
            view = LayoutInflater.from(context).inflate(R.layout.item_head_estimate, parent, false);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.item_estimate_region, parent, false);
        }


        return new EstimateViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return viewTypeHead;
        } else {
            return viewTypeRegion;
        }
    }

    class EstimateViewHolder extends RecyclerView.ViewHolder {

        private TextView nameView;
        private TextView areaView;
        private TextView priceView;
        private LinearLayout layoutView;
        private TextView summaryAreaView;
        private TextView summaryTypeView;

        public EstimateViewHolder(final View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.tv_item_estimate_price_name);
            areaView = (TextView) view.findViewById(R.id.tv_item_estimate_price_area);
            priceView = (TextView) view.findViewById(R.id.tv_item_estimate_price_price);
            layoutView = (LinearLayout) view.findViewById(R.id.ll_item_estimate);
            summaryAreaView = (TextView) view.findViewById(R.id.item_head_estimate_summary_area);
            summaryTypeView = (TextView) view.findViewById(R.id.item_head_estimate_summary_type);
        }
    }

    @Override
    public int getItemCount() {
        // One extra slot holds the header, so an empty region list still shows the header alone.
        return regions.size() + 1;
    }

    /**
     * doorAndWindows is not replaced here, so the new regions list must still line up with the
     * existing one by index.
     */
    public void updateData( float totalArea,String houseType, List<KYRegion> regions) {
        this.totalArea = totalArea;
        this.houseType = houseType;
        this.regions = regions;
        notifyDataSetChanged();
    }
}
