/*
 * Serializable agent-info model with no fields; getDetail always returns null.
 */
package com.kc.intelpaint.agent;

import java.io.Serializable;

public class AgentInfo implements Serializable {

    public static class AgentDetail implements Serializable {

    }

    public AgentDetail getDetail() {
        return null;
    }
}
