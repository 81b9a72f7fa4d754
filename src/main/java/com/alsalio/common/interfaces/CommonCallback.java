/*
 * One-method callback that hands a single result to its caller.
 */
package com.alsalio.common.interfaces;

public interface CommonCallback<T> {
    void callback(T bean);
}
