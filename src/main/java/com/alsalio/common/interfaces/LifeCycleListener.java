/*
 * Lifecycle hooks forwarded by AbsActivity; every hook defaults to doing nothing, so implementers
 * override only the ones they need.
 */
package com.alsalio.common.interfaces;

public interface LifeCycleListener {

    default void onStart() {
    }

    default void onReStart() {
    }

    default void onResume() {
    }

    default void onPause() {
    }

    default void onStop() {
    }

    default void onDestroy() {
    }
}
