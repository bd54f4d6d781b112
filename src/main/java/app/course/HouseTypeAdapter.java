/*
 * Shows house-type rows inflated from item_house_type; tapping any row opens
 * HouseTypeInfoActivity, and no row binds data from the list passed in.
 */
package app.course;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kc.intelpaint.lfhome.HouseTypeInfoActivity;
import com.kc.intelpaint.mp.R;
import com.kc.intelpaint.utils.BaseModel;

import java.util.List;

public class HouseTypeAdapter extends RecyclerView.Adapter<HouseTypeAdapter.HouseTypeViewHolder> {

    private List<BaseModel> items;
    private Context context;

    public HouseTypeAdapter(Context context, List<BaseModel> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public HouseTypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching lets RecyclerView lay out the row with
        // the parent's layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.item_house_type, parent, false);
        return new HouseTypeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(HouseTypeViewHolder holder, int position) {
        // The listener is set again on every bind and ignores position, so every row starts the
        // same activity with no extras.
        holder.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, HouseTypeInfoActivity.class);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return 20;
    }

    class HouseTypeViewHolder extends RecyclerView.ViewHolder {
        /**
         * Holds the whole inflated row, which is the click target set in onBindViewHolder.
         */
        private View contentView;

        public HouseTypeViewHolder(View itemView) {
            super(itemView);
            contentView = itemView;
        }
    }
}
