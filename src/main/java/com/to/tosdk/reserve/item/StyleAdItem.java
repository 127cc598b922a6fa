/*
 * Wraps one style ad entity as a reserve ad item whose state, download and display all go through
 * the AdController given to load. load stores the coin amount, shifted at random when asked, and
 * installs a listener that records the download id and passes every event to the item's callback
 * list. getState falls back to empty without a controller, while setState needs load to have run
 * first and show does nothing before it. release frees the controller and clears the callbacks.
 */
package com.to.tosdk.reserve.item;

import com.tmsdk.module.ad.BaseAdEntity;
import com.tmsdk.module.ad.StyleAdEntity;
import com.to.tosdk.activity.callback.AdController;
import com.to.tosdk.ad.AdState;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class StyleAdItem implements AdItem {
    private StyleAdEntity entity;
    private AdController<StyleAdEntity> loader;
    /**
     * Set once at construction and appended to the unique key in getKey, so two wrappers of the
     * same entity get different keys.
     */
    private long createTime;

    @Override
    public String getTitle() {
        return entity.mMainTitle;
    }

    @Override
    public void addCallback(AdController.Listener<StyleAdEntity> listener) {
        callbacks.add(listener);
    }

    public StyleAdItem(StyleAdEntity entity) {
        this.entity = entity;
        this.createTime = System.currentTimeMillis();
    }

    @Override
    public void load(AdController<StyleAdEntity> loader, int coins, boolean randomize) {
        // Coin amounts under 10, or calls without randomize, are stored as given.
        if (coins < 10 || !randomize) {
            this.coins = coins;
        } else {
            // shift the coins by a random amount of roughly +/-10%
            Random random = new Random();
            // For coins = 100: nextInt(20) gives 0 to 19, plus 1 gives 1 to 20, minus 10 gives -9
            // to 10, so the stored amount is 91 to 110.
            this.coins = coins + (random.nextInt((int) (coins * 0.2)) + 1 - (int) (coins * 0.1f));
        }
        this.loader = loader;
        // The listener casts each entity to StyleAdEntity before forwarding it to every registered
        // callback.
        this.loader.setListener(new AdController.Listener() {
            @Override
            public void onDownloadStart(long downloadId, BaseAdEntity ad) {
                // Kept so that setState can pass the download id to restoreState.
                adId = downloadId;
                for (AdController.Listener<StyleAdEntity> callback : callbacks) {
                    callback.onDownloadStart(downloadId, (StyleAdEntity) ad);
                }
            }

            @Override
            public void onInstalled(BaseAdEntity entity) {
                for (AdController.Listener<StyleAdEntity> callback : callbacks) {
                    callback.onInstalled((StyleAdEntity) entity);
                }
            }

            @Override
            public void onDownloadFailed(long downloadId, BaseAdEntity entity) {
                // Reset to -1 after a failure, which is then the id a later setState passes.
                adId = -1;
                for (AdController.Listener<StyleAdEntity> callback : callbacks) {
                    callback.onDownloadFailed(downloadId, (StyleAdEntity) entity);
                }
            }

            @Override
            public void onDownloadProgress(long downloadId, BaseAdEntity entity, float progress) {
                for (AdController.Listener<StyleAdEntity> callback : callbacks) {
                    callback.onDownloadProgress(downloadId, (StyleAdEntity) entity, progress);
                }
            }

            @Override
            public void onAlreadyInstalled(BaseAdEntity entity) {
                for (AdController.Listener<StyleAdEntity> callback : callbacks) {
                    callback.onAlreadyInstalled((StyleAdEntity) entity);
                }
            }

            @Override
            public void onDownloadComplete(long downloadId, BaseAdEntity entity, String path) {
                for (AdController.Listener<StyleAdEntity> callback : callbacks) {
                    callback.onDownloadComplete(downloadId, (StyleAdEntity) entity, path);
                }
            }

            @Override
            public void onApkReady(BaseAdEntity entity) {
                for (AdController.Listener<StyleAdEntity> callback : callbacks) {
                    callback.onApkReady((StyleAdEntity) entity);
                }
            }
        });
    }

    /**
     * Needs load to have run, because the state is restored on the controller together with the
     * last download id.
     */
    @Override
    public void setState(AdState state) {
        this.loader.restoreState(adId, state);
    }

    @Override
    public void setSelected(boolean isSelect) {
        this.selected = isSelect;
    }

    private long adId;

    /**
     * Shows at most once per item and only after load; later calls return false.
     */
    @Override
    public boolean show(StyleAdEntity entity) {
        if (loader != null && !hasShown) {
            loader.showAd(entity);
            hasShown = true;
            return true;
        }

        return false;
    }

    @Override
    public String getPackageName() {
        return entity.mSubTitle;
    }

    @Override
    public void removeCallback(AdController.Listener<StyleAdEntity> listener) {
        callbacks.remove(listener);
    }

    @Override
    public String getIconUrl() {
        return entity.mIconUrl;
    }

    private List<AdController.Listener<StyleAdEntity>> callbacks = new ArrayList<>();

    @Override
    public String getDescription() {
        return entity.mPkgName;
    }

    @Override
    public String getKey() {
        return entity.mUniqueKey + createTime;
    }

    @Override
    public AdController<StyleAdEntity> getLoader() {
        return loader;
    }

    @Override
    public void release() {
        if (loader != null) {
            loader.release();
        }
        callbacks.clear();
    }

    /**
     * Reports the empty state until a controller is attached.
     */
    @Override
    public AdState getState() {
        return loader == null ? AdState.AD_STATE_EMPTY : loader.getState();
    }

    private boolean selected;
    private boolean hasShown;
    private int coins;

    /**
     * Returns the stored coin amount; CoinAdLauncher passes it back into load when reloading an
     * item.
     */
    @Override
    public int getDelay() {
        return coins;
    }

    @Override
    public String toString() {
        return "[" + getPackageName() + "#" + getState() + "]";
    }

    @Override
    public StyleAdEntity getEntity() {
        return entity;
    }
}
