/*
 * Lists an agent's settlement records, one row each with the date, the amount and the status.
 * The list starts empty; setData replaces it with the records of a SettlementData reply (a null
 * reply or one without records empties it) and redraws the list.
 */
package adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kc.intelpaint.mp.R;

import java.util.ArrayList;
import java.util.List;

import common.SettlementData;

public class MoneyListAdapter extends RecyclerView.Adapter<MoneyListAdapter.ViewHolder> {

    private final Context context;
    private final List<SettlementData.Settlement> items = new ArrayList<>();

    public MoneyListAdapter(Context context) {
        this.context = context;
    }

    public void setData(SettlementData data) {
        items.clear();
        if (data != null && data.getData() != null) {
            items.addAll(data.getData());
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_agent_money, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        SettlementData.Settlement item = items.get(position);
        holder.timeView.setText(item.getCreationTime() == null ? "" : item.getCreationTime());
        holder.amountView.setText(item.getAmount() + "元");
        if (item.getStatus() == 1) {
            holder.stateView.setText("已结算");
        } else if (item.getStatus() == -1) {
            holder.stateView.setText("结算失败");
        } else {
            holder.stateView.setText("结算中");
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView timeView;
        final TextView amountView;
        final TextView stateView;

        ViewHolder(View itemView) {
            super(itemView);
            timeView = itemView.findViewById(R.id.tv_agent_money_time);
            amountView = itemView.findViewById(R.id.tv_agent_money_amount);
            stateView = itemView.findViewById(R.id.tv_agent_money_state);
        }
    }
}
