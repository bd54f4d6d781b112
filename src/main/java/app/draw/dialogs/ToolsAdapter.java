/*
 * Feeds a RecyclerView with DrawToolsItem rows, each showing the item's label and an icon, and
 * reports raw touches on a row to an OnToolTouchListener. setItems replaces the list as a whole
 * and redraws every row; a null list is shown as empty.
 */
package app.draw.dialogs;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kc.intelpaint.draw.view.DrawToolsItem;
import com.kc.intelpaint.mp.R;

import java.util.ArrayList;
import java.util.List;

public class ToolsAdapter extends RecyclerView.Adapter<ToolsAdapter.ToolViewHolder> {
    private OnToolTouchListener listener;
    private List<DrawToolsItem> items = new ArrayList<>();

    @Override
    public void onBindViewHolder(final ToolViewHolder holder, int position) {

        holder.nameText.setText(items.get(position).getLabel());
        // The item's getId() value is used directly as a drawable resource id for the icon
        // background.
        holder.iconView.setBackgroundResource(items.get(position).getId());

        // The touch listener is attached only when a listener exists at bind time, so rows bound
        // before setListener get one only when they are bound again.
        if (listener != null) {

            holder.itemView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Reads the holder's layout position at touch time, not the bound position, so
                    // the index matches the row's current place in the list. The callback runs for
                    // every motion event on the row (down, move and up), not only for taps.
                    int pos = holder.getLayoutPosition();
                    listener.onItemTouch(holder.itemView, pos);
                    // Returning false leaves the event unconsumed, so the row's own click and
                    // scroll handling still receive it.
                    return false;
                }
            });
        }
    }

    @Override
    public ToolViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                                  .inflate(R.layout.item_drawtools_right, parent, false);
        ToolViewHolder holder = new ToolViewHolder(view);
        return holder;
    }

    public void setItems(List<DrawToolsItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setListener(OnToolTouchListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list passed to setItems counts as zero rows.
        return items == null ? 0 : items.size();
    }

    public interface OnToolTouchListener {
        void onItemTouch(View view, int position);
    }

    public class ToolViewHolder extends RecyclerView.ViewHolder {

        TextView   nameText;
        ImageView  iconView;
        LinearLayout background;

        public ToolViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_name);
            iconView = itemView.findViewById(R.id.iv_parts);
            background = itemView.findViewById(R.id.ll_item_bg);
        }
    }
}
