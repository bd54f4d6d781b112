/*
 * Feeds the facade screen's grid of wall signs (gas pipe, socket, switch ...): each cell shows an
 * item's label and uses its id as the icon drawable, like the drawing tools grid. A tap on a cell
 * reports the view and its position to the OnItemClickListener; the position indexes the list
 * given to setData.
 */
package app.draw.dialogs;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.kc.intelpaint.draw.view.DrawToolsItem;
import com.kc.intelpaint.mp.R;

import java.util.ArrayList;
import java.util.List;

public class WallSignAdapter extends RecyclerView.Adapter<WallSignAdapter.SignViewHolder> {

    private List<DrawToolsItem> items = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public void setData(List<DrawToolsItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public SignViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                                  .inflate(R.layout.item_drawtools_right, parent, false);
        return new SignViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final SignViewHolder holder, int position) {
        holder.nameText.setText(items.get(position).getLabel());
        holder.iconView.setBackgroundResource(items.get(position).getId());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when tapped, so it matches the cell's current place.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(holder.itemView, holder.getLayoutPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public class SignViewHolder extends RecyclerView.ViewHolder {

        TextView nameText;
        ImageView iconView;

        public SignViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_name);
            iconView = itemView.findViewById(R.id.iv_parts);
        }
    }
}
