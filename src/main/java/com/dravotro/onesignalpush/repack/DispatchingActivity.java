/*
 * An Activity that is also a LifecycleOwner and a KeyEventDispatcher. Key and shortcut events go
 * first to the decor view through KeyEventHelper.dispatchToDecorView; if that does not consume
 * them, key events go to KeyEventHelper.dispatchKeyEvent with this activity as dispatcher, and
 * shortcuts to the platform handler. Lifecycle state lives in a LifecycleRegistry, fed by the
 * ReportFragment added in onCreate.
 */
package com.dravotro.onesignalpush.repack;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ReportFragment;

public final class DispatchingActivity extends Activity implements KeyEventDispatcher, LifecycleOwner {
    private final LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);

    @Override
    public final boolean superDispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        View decorView = getWindow().getDecorView();
        // A null decor view skips straight to the helper fallback; true means some step consumed
        // the event.
        return decorView != null && KeyEventHelper.dispatchToDecorView(decorView, event) || KeyEventHelper.dispatchKeyEvent(this, this, event);
    }

    @Override
    public final boolean dispatchKeyShortcutEvent(KeyEvent event) {
        View decorView = getWindow().getDecorView();
        return decorView != null && KeyEventHelper.dispatchToDecorView(decorView, event) || super.dispatchKeyShortcutEvent(event);
    }

    @Override
    public final Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adds the androidx ReportFragment, which reports this activity's lifecycle events to the
        // registry.
        ReportFragment.injectIfNeededIn(this);
    }

    @Override
    protected final void onSaveInstanceState(Bundle outState) {
        // Moves the registry to CREATED before state is saved.
        lifecycleRegistry.markState(Lifecycle.State.CREATED);
        super.onSaveInstanceState(outState);
    }
}
