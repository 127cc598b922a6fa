package com.to.external.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.to.base.ActivityStackManager;
import com.to.base.config2.AdConfigManager;
import com.to.base.util.Logger;
import com.to.external.ExternalAdManager;
import com.to.external.activity.ToScreenLockActivity;

/**
 * Shows the lock-screen activity when the screen turns on and closes it on unlock or screen off.
 */
public class ScreenStateReceiver extends BroadcastReceiver {
    //解锁时锁屏界面仍在则置为true，灭屏时重置
    public static boolean screenUnlockHandled = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            return;
        }
        Logger.debug("ExternalAdManager", "action = " + action);
        switch (action) {
            case Intent.ACTION_USER_PRESENT:
                //用户解锁，关闭锁屏界面
                if (ExternalAdManager.activity != null) {
                    // Set before finish() so that a SCREEN_ON arriving before the next SCREEN_OFF
                    // does not reopen the lock screen just dismissed.
                    screenUnlockHandled = true;
                    ExternalAdManager.activity.finish();
                }
                break;
            case Intent.ACTION_SCREEN_ON://亮屏时按条件显示锁屏界面
                // shouldShowLockScreen() is checked before screenUnlockHandled. It counts a
                // showing even when that flag then blocks the start.
                if (shouldShowLockScreen()) {
                    if (!screenUnlockHandled) {
                        updateLockScreen(isCharging(context));
                    }
                }
                break;
            case Intent.ACTION_SCREEN_OFF:
                // Order matters: close any lock activity first, then clear the flag so the next
                // SCREEN_ON may show it again.
                finishLockActivity();
                screenUnlockHandled = false;
                break;
            default:
                break;
        }
    }

    private boolean isCharging(Context context) {
        boolean isCharging = false;
        // A null receiver returns the sticky battery broadcast without registering anything. If it
        // is null, the result is "not charging".
        Intent intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (intent != null) {
            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            // A full battery still plugged in counts as charging. A missing status (-1) counts as
            // not charging.
            if (status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL) {
                //当前正在充电 ，或者充满电
                isCharging = true;
            } else {
                isCharging = false;
            }
        }
        return isCharging;
    }

    private void finishLockActivity() {
        if (ExternalAdManager.activity != null) {
            ExternalAdManager.activity.finish();
        }
    }

    /**
     * 1.根据配置
     * 2.根据次数
     * 3.根据开关
     * 4.根据电话状态
     * 5.根据界面是否还存在
     *
     * @return 是否显示锁屏界面
     */
    private boolean shouldShowLockScreen() {
        // Checks run from cheapest to dearest. Only when all pass is the show count increased, so
        // a refusal never uses up a showing.
        if (!AdConfigManager.isExternalAdLockEnabled()) {
            return false;
        }
        // 2.根据次数
        if (ExternalAdManager.getInstance().getLockShownTimes()
                >= AdConfigManager.getLockShowTimes()) {
            return false;
        }

        if (!ExternalAdManager.isLockScreenSwitchOn()) {
            return false;
        }

        // 4.根据电话状态
        TelephonyManager tm = (TelephonyManager) ActivityStackManager.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        // Ringing or off-hook both block the lock screen. Only CALL_STATE_IDLE lets it through.
        boolean inCall = tm.getCallState() != TelephonyManager.CALL_STATE_IDLE;
        if (inCall) {
            return false;
        }

        //5. 根据界面是否已经存在
        if (ExternalAdManager.activity != null) {
            return false;
        }

        //记录一次展示
        ExternalAdManager.getInstance().increaseLockShownTimes();

        return true;
    }


    /**
     * 更新锁屏广告
     */
    private void updateLockScreen(boolean isCharging) {
        ToScreenLockActivity.start(isCharging, "action_screen_on");
    }
}
