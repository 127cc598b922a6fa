package com.to.external.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.to.base.ActivityStackManager;
import com.to.base.util.Logger;
import com.to.external.ExternalAdManager;
import com.to.tosdk.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The out-of-app screen, shown over the lock screen: the time, the date and whether the phone is charging. While
 * it is shown it is ExternalAdManager.activity, which the receivers finish on unlock and screen off.
 */
public class ToScreenLockActivity extends Activity {
    /**
     * The extras are read back in onCreate; absent ones fall back to not charging and a null
     * action.
     */
    private static final String KEY_CHARGING = "intent_key_charging";
    private static final String KEY_ACTION = "intent_key_action";

    /**
     * Starts from the Application in a new task; action is the trigger that asked for it.
     */
    public static void start(boolean isCharging, String action) {
        Intent intent = new Intent(ActivityStackManager.getApplication(), ToScreenLockActivity.class);
        // The start comes from the Application, not an activity, so the new-task flag is required;
        // without it startActivity throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(KEY_CHARGING, isCharging);
        intent.putExtra(KEY_ACTION, action);
        ActivityStackManager.getApplication().startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets this window show above the keyguard without unlocking the device.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        setContentView(R.layout.to_activity_screen_lock);
        // The receivers finish the screen through this reference, so it must be set on every
        // create.
        ExternalAdManager.activity = this;
        Date now = new Date();
        ((TextView) findViewById(R.id.tv_lock_time)).setText(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(now));
        ((TextView) findViewById(R.id.tv_lock_date)).setText(new SimpleDateFormat("M/d EEEE", Locale.getDefault()).format(now));
        // A missing extra counts as not charging, so the charging line is gone.
        findViewById(R.id.tv_lock_charging).setVisibility(getIntent().getBooleanExtra(KEY_CHARGING, false) ? View.VISIBLE : View.GONE);
        Logger.info("ExternalAdManager", "ToScreenLockActivity", getIntent().getStringExtra(KEY_ACTION));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clear it only if it still points here, so a newer screen created before this one's
        // onDestroy stays registered.
        if (ExternalAdManager.activity == this) {
            ExternalAdManager.activity = null;
        }
    }
}
