/*
 * Binds each RegionAreaModel in the given list to one inflated row, formatting every area through
 * GeometryUtils.formatArea. The list is kept by reference, not copied, so rows reflect the owner's
 * later changes once it calls notifyDataSetChanged, and getItemCount reads the current size every
 * time.
 */
package com.kc.intelpaint.statistics.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kc.intelpaint.mp.R;
import com.kc.intelpaint.statistics.RegionAreaModel;

import java.util.List;

import app.geometry.GeometryUtils;

//统计列表的Adapter
public class StatisticsAdapter extends RecyclerView.Adapter<StatisticsAdapter.StatistcsViewHolder>{
    private Context context;
    private List<RegionAreaModel> list;

    public StatisticsAdapter(Context context, List<RegionAreaModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public void onBindViewHolder(StatistcsViewHolder holder, int position) {
        // A null or empty room name shows the unnamed string resource instead, so every row has a
        // label.
        if(list.get(position).getRoomName()!=null && list.get(position).getRoomName().length()>0){
            holder.roomName.setText(list.get(position).getRoomName());
        }else{
            holder.roomName.setText(context.getString(R.string.unnamed));
        }
        holder.groundArea.setText(GeometryUtils.formatArea(list.get(position).getGroundArea()));
        holder.wallArea.setText(GeometryUtils.formatArea(list.get(position).getWallArea()));
        holder.wallAreaWithout.setText(GeometryUtils.formatArea(list.get(position).getWallAreaWithout()));
        holder.doorArea.setText(GeometryUtils.formatArea(list.get(position).getDoorArea()));
        holder.windowsArea.setText(GeometryUtils.formatArea(list.get(position).getWindowsArea()));
        holder.stairsArea.setText(GeometryUtils.formatArea(list.get(position).getStairsArea()));
    }

    @Override
    public StatistcsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row layout params from the RecyclerView
        // while leaving the actual attaching to the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.item_statistics_activity, parent, false);
        StatistcsViewHolder holder = new StatistcsViewHolder(view);
        return holder;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up each TextView once when the row is created, so binding only sets text instead of
     * searching the view tree for every position.
     */
    class StatistcsViewHolder extends RecyclerView.ViewHolder {
        View item;
        //房间名字
        TextView roomName;
        //房间面积
        TextView groundArea;
        //房间整墙面积
        TextView wallArea;
        //房间扣除门窗后的墙面面积
        TextView wallAreaWithout;
        //房间门
        TextView doorArea;
        //房间窗
        TextView windowsArea;
        //房间楼梯
        TextView stairsArea;

        public StatistcsViewHolder(View itemView) {
            super(itemView);
            item = itemView;
            roomName = findTextView(R.id.roomName);
            groundArea = findTextView(R.id.groundArea);
            wallArea = findTextView(R.id.wallArea);
            wallAreaWithout = findTextView(R.id.wallAreaWithout);
            doorArea = findTextView(R.id.doorArea);
            windowsArea = findTextView(R.id.windowsArea);
            stairsArea = findTextView(R.id.stairsArea);
        }

        /**
         * Searches only inside this row's view, since ids such as groundArea repeat in every row.
         */
        TextView findTextView(int viewId){
            return (TextView) item.findViewById(viewId);
        }
    }
}
