/*
 * Result sink for CommonHttpUtil.get; failures are ignored unless onError is overridden.
 */
package com.alsalio.common.http;

public abstract class HttpCallback {

    public abstract void onSuccess(int code, String msg, String[] info);

    /** The server could not be reached or gave no valid reply. */
    public void onError() {
    }
}
