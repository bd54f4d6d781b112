/*
 * Binds each withdrawal record to the adapter_withdraw row layout. It shows the creation time, the
 * amount with a yuan suffix, and a status label whose text and colours depend on Status.
 */
package com.kc.intelpaint.makemoney;

import android.graphics.Color;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.kc.intelpaint.mp.R;

public class WithdrawAdapter extends BaseQuickAdapter<WithdrawBean.RowsBean,BaseViewHolder> {

    public WithdrawAdapter() {
        super(R.layout.adapter_withdraw);
    }

    @Override
    protected void convert(BaseViewHolder helper, WithdrawBean.RowsBean item) {
        helper.setText(R.id.tv_withdraw_data,item.getCreationTime());
        TextView tvMoney = helper.getView(R.id.tv_withdraw_money);
        TextView tvState = helper.getView(R.id.tv_withdraw_state);
        // Pending and failed rows show the bare amount, while successful rows add "+". For
        // example, Amount 12.5 with status 1 shows "+12.5元". Pending and successful rows swap the
        // same two colours between amount and label, and failed rows use a separate label colour.
        // Any other status sets neither view's text nor colour.
        if (item.getStatus() == 0){ //  0=提现中,1=提现成功,-1=提现失败
            tvMoney.setText(item.getAmount() + "元");
            tvMoney.setTextColor(Color.parseColor("#979797"));
            tvState.setText("提现中");
            tvState.setTextColor(Color.parseColor("#323232"));
        }else if (item.getStatus() == 1){
            tvMoney.setText("+" + item.getAmount() + "元");
            tvMoney.setTextColor(Color.parseColor("#323232"));
            tvState.setText("提现成功");
            tvState.setTextColor(Color.parseColor("#979797"));
        }else if (item.getStatus() == -1){
            tvMoney.setText(item.getAmount() + "元");
            tvMoney.setTextColor(Color.parseColor("#979797"));
            tvState.setText("提现失败");
            tvState.setTextColor(Color.parseColor("#EF482D"));
        }
    }
}
