package com.kc.intelpaint.pixies;

/** Registered with HomeKeyMonitor by the floating helper's service. */
public interface HomeKeyCallback {
}
