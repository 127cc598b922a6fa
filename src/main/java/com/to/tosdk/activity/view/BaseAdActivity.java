/*
 * Base activity for in-app ad screens. onCreate inflates the layout from getLayoutId and then
 * calls initViews. The back key is swallowed unless shouldInterceptBack returns false. Permission
 * results are forwarded to onPermissionsGranted only for request code 7527 and only when nothing
 * was denied. Registering or unregistering a receiver swallows any throwable. reportAd passes
 * events to AdEventReporter.
 */
package com.to.tosdk.activity.view;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;

import com.tmsdk.module.ad.StyleAdEntity;
import com.to.tosdk.AdEventReporter;

/**
 * 供应用内广告 Activity 继承的 BaseActivity
 */
public abstract class BaseAdActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view is set before initViews so that subclasses can find their views there.
        setContentView(getLayoutId());
        initViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key, so back does not finish the activity by default.
        if (keyCode == KeyEvent.KEYCODE_BACK && shouldInterceptBack()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /* ============================ Request permission ============================ */

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Other request codes are still passed to super but trigger nothing here.
        if (requestCode != 7527) {
            return;
        }

        if (allGranted(grantResults)) {
            onPermissionsGranted();
        }
    }

    /**
     * An empty result array has no denied entry, so it yields true.
     */
    private boolean allGranted(int[] grantResults) {
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        // On any throwable the method returns null, the same as when no sticky broadcast matches,
        // so callers cannot tell a failure apart.
        try {
            return super.registerReceiver(receiver, filter);
        } catch (Throwable t) {
            return null;
        }
    }

    @Override
    public void unregisterReceiver(BroadcastReceiver receiver) {
        try {
            // Any failure, such as unregistering a receiver twice, is ignored.
            super.unregisterReceiver(receiver);
        } catch (Throwable ignored) {
        }
    }

    protected void reportAd(StyleAdEntity adEntity, String eventName, int adType) {
        // The ad type is sent as a decimal string, for example 4 becomes "4".
        AdEventReporter.reportAdEvent(eventName, String.valueOf(adType), adEntity);
    }

    protected abstract int getLayoutId();

    protected abstract void initViews();

    /**
     * Defaults to true; subclasses return false to let back close the screen.
     */
    protected boolean shouldInterceptBack() {
        return true;
    }

    protected abstract void onPermissionsGranted();
}
