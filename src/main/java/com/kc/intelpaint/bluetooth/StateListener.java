/*
 * Callback for transfer start, transfer progress values and loss of connection.
 */
package com.kc.intelpaint.bluetooth;

public interface StateListener {
    public void onTransferStart();
    public void onProgress(float progress);
    public void onDisconnected();
}
