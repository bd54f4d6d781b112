/*
 * The reply of the agent settlement list (Agents/TiXianMingXi), parsed whole by Gson: State (0 on
 * success for this call), Msg, and Data, the list of settlement records. Field names follow the
 * JSON keys. Each record holds the amount, the time it was created and its status (0 in progress,
 * 1 paid out, -1 failed), as the other trade records of this server do.
 */
package common;

import java.util.List;

public class SettlementData {

    private int State;
    private String Msg;
    private List<Settlement> Data;

    public int getState() {
        return State;
    }

    public String getMsg() {
        return Msg;
    }

    public List<Settlement> getData() {
        return Data;
    }

    public static class Settlement {
        private double Amount;
        private String CreationTime;
        private int Status;

        public double getAmount() {
            return Amount;
        }

        public String getCreationTime() {
            return CreationTime;
        }

        public int getStatus() {
            return Status;
        }
    }
}
