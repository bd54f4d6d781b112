/*
 * The reply of the agent dashboard (Agents/get), parsed whole by Gson: State, Msg and Data, the
 * dashboard's figures (the commission to settle, in yuan, and the numbers of registered, paying
 * and renewing invitees and of settlements). Field names follow the JSON keys.
 */
package com.kc.intelpaint.agent;

import java.io.Serializable;

public class AgentInfo implements Serializable {

    public static class AgentDetail implements Serializable {
        private int Commission;
        private int RegisterNum;
        private int PayNum;
        private int PayBackNum;
        private int SettlementNum;

        public int getCommission() {
            return Commission;
        }

        public int getRegisterNum() {
            return RegisterNum;
        }

        public int getPayNum() {
            return PayNum;
        }

        public int getPayBackNum() {
            return PayBackNum;
        }

        public int getSettlementNum() {
            return SettlementNum;
        }
    }

    private int State;
    private String Msg;
    private AgentDetail Data;

    public AgentDetail getDetail() {
        return Data;
    }
}
