/*
 * Base activity that inflates the layout a subclass names and then runs its main() hook. It
 * forwards each lifecycle callback to the registered LifeCycleListeners, in the order they were
 * added.
 */
package com.alsalio.common.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.alsalio.common.interfaces.LifeCycleListener;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public abstract class AbsActivity extends Activity {

    protected Context mContext;
    private final List<LifeCycleListener> mLifeCycleListeners = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mContext is set before main() runs, so subclasses may use it there, and main() follows
        // setContentView so views can be looked up.
        mContext = this;
        setContentView(getLayoutId());
        main();
    }

    protected abstract int getLayoutId();

    protected void main() {
    }

    /**
     * Listeners are never removed and are called while the list is being iterated, so adding one
     * from inside a callback would throw ConcurrentModificationException.
     */
    public void addLifeCycleListener(LifeCycleListener listener) {
        mLifeCycleListeners.add(listener);
    }

    @Override
    protected void onStart() {
        super.onStart();
        dispatch(LifeCycleListener::onStart);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        dispatch(LifeCycleListener::onReStart);
    }

    @Override
    protected void onResume() {
        super.onResume();
        dispatch(LifeCycleListener::onResume);
    }

    @Override
    protected void onPause() {
        super.onPause();
        dispatch(LifeCycleListener::onPause);
    }

    @Override
    protected void onStop() {
        super.onStop();
        dispatch(LifeCycleListener::onStop);
    }

    @Override
    protected void onDestroy() {
        // Listeners hear onDestroy before the framework teardown in super.onDestroy.
        dispatch(LifeCycleListener::onDestroy);
        super.onDestroy();
    }

    private void dispatch(Consumer<LifeCycleListener> event) {
        for (LifeCycleListener listener : mLifeCycleListeners) {
            event.accept(listener);
        }
    }
}
