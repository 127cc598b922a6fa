package com.to.tosdk.ad.download;

import android.support.v7.app.AppCompatActivity;

import com.tmsdk.module.ad.StyleAdEntity;
import com.to.tosdk.ad.AdState;
import com.to.tosdk.dialog.UnlockWithDrawDialog;
import com.to.tosdk.event.download.DownloadTask;
import com.to.tosdk.event.download.DownloadTaskManager;

/**
 * The withdraw-unlock task: one app ad that the user downloads, installs and opens to unlock a
 * withdrawal of the amount. start() shows UnlockWithDrawDialog, which keeps the ad's state (the
 * payload) and download id (the start time) here between shows. The host hears of it through the
 * listener it registers with DownloadTaskManager.
 */
public class WithdrawAdTask implements DownloadTask {
    private StyleAdEntity adEntity;
    private AppCompatActivity activity;
    private String amount;
    private long createTime;
    /**
     * Null until the dialog sets it.
     */
    private AdState payload;
    /**
     * Zero until the dialog sets the download id.
     */
    private long startTime;

    public WithdrawAdTask(StyleAdEntity adEntity, AppCompatActivity activity, String amount) {
        this.adEntity = adEntity;
        this.activity = activity;
        this.amount = amount;
        // Fixed once here, so getKey stays the same for the task's whole life.
        this.createTime = System.currentTimeMillis();
    }

    @Override
    public String getTitle() {
        return adEntity.mMainTitle;
    }

    @Override
    public String getDescription() {
        return adEntity.mPkgName;
    }

    @Override
    public String getIconUrl() {
        return adEntity.mIconUrl;
    }

    @Override
    public String getPackageName() {
        return adEntity.mSubTitle;
    }

    /**
     * The creation time is appended so two tasks on the same ad get different keys, e.g. key "abc"
     * created at 1000 ms gives "abc1000".
     */
    @Override
    public String getKey() {
        return adEntity.mUniqueKey + createTime;
    }

    @Override
    public StyleAdEntity getEntity() {
        return adEntity;
    }

    @Override
    public long getStartTime() {
        return startTime;
    }

    @Override
    public void setStartTime(long time) {
        startTime = time;
    }

    @Override
    public AdState getPayload() {
        return payload;
    }

    @Override
    public void setPayload(AdState payload) {
        this.payload = payload;
    }

    @Override
    public void start() {
        // Each call shows a new dialog for this same task, which reads and writes its state and
        // start time.
        UnlockWithDrawDialog.show(activity, this, amount);
    }

    /**
     * Called when the dialog is gone: the host's listener is dropped, as it has had its finish or
     * progress; the host registers again before another start.
     */
    public void release() {
        // After this the task's listener gets no more news until the host registers it again.
        DownloadTaskManager.getInstance().unregister(this);
    }
}
