/*
 * Holds the invitation statistics the earn-money screen shows: cumulative reward, invited-friend
 * count, recharge figure and the withdrawable TotalAmount. MakeMoneyActivity displays the first
 * three and checks withdrawal input against TotalAmount.
 */
package com.kc.intelpaint.makemoney;

public class MakeMoneyBean {

    private double CumulativeAmount;
    private int InvitationCount;
    private int RechargeStatistics;
    /**
     * Upper bound for a withdrawal: input above it is rejected, while an equal amount is accepted.
     */
    private double TotalAmount;

    public double getCumulativeAmount() {
        return CumulativeAmount;
    }

    public int getInvitationCount() {
        return InvitationCount;
    }

    public int getRechargeStatistics() {
        return RechargeStatistics;
    }

    public double getTotalAmount() {
        return TotalAmount;
    }

    public void setCumulativeAmount(double CumulativeAmount) {
        this.CumulativeAmount = CumulativeAmount;
    }

    public void setInvitationCount(int InvitationCount) {
        this.InvitationCount = InvitationCount;
    }

    public void setRechargeStatistics(int RechargeStatistics) {
        this.RechargeStatistics = RechargeStatistics;
    }

    public void setTotalAmount(double TotalAmount) {
        this.TotalAmount = TotalAmount;
    }
}
