/*
 * Callback for the outcome of a connection attempt: failure or success.
 */
package com.kc.intelpaint.bluetooth;

public interface ConnectListener {
    public void onConnectFail();
    public void onConnectSuccess();
}
