package com.to.tosdk;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.tmsdk.AbsTMSConfig;
import com.tmsdk.ManagerCreator;
import com.tmsdk.TMSDKContext;
import com.tmsdk.module.ad.StyleAdEntity;
import com.tmsdk.module.coin.CoinManager;
import com.to.base.config.SdkInfo;
import com.to.base.util.Logger;
import com.to.tosdk.ad.AdLoadCallback;
import com.to.tosdk.ad.CoinAdLoader;
import com.to.tosdk.ad.coinvideo.CoinVideoAd;
import com.to.tosdk.ad.coinvideo.CoinVideoAdImpl;
import com.to.tosdk.ad.fullscreen.FullScreenAd;
import com.to.tosdk.ad.fullscreen.FullScreenAdImpl;
import com.to.tosdk.ad.download.WithdrawAdTask;
import com.to.tosdk.event.download.DownloadTask;
import com.to.tosdk.reserve.item.AdItem;
import com.to.tosdk.reserve.item.AdItemSource;
import com.to.tosdk.reserve.item.CoinAdLauncher;
import com.to.tosdk.reserve.item.StyleAdItem;
import com.to.tosdk.ad.report.ReserveAdManager;
import com.to.tosdk.ad.sort.AdSizeSorter;
import com.to.tosdk.stats.AdStatCollector;
import com.to.tosdk.widget.reserve.BadgeManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 赚钱SDK广告入口
 */
public final class ToSdkAd {
    /**
     * Static fields that init() fills from SdkConfig. Other code reads them directly.
     */
    public static String userId = "";
    public static boolean debugMode;
    //渠道
    public static int channel;
    //赚钱广告是否可用
    public static boolean sdkReady;

    private static void onInitFinished(boolean success) {
    }

    public static ToSdkAd getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Holder idiom: the instance is built lazily and thread-safely on first getInstance().
     */
    private static final class InstanceHolder {
        private static final ToSdkAd instance = new ToSdkAd();
    }

    private ToSdkAd() {
    }


    /**
     * Finds this process name by matching the pid among running processes. A null list, or a pid
     * not found, reads as "not main".
     */
    private boolean isMainProcess(Application context) {
        int pid = Process.myPid();
        String processName = "";
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager.getRunningAppProcesses() == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (process.pid == pid) {
                processName = process.processName;
                break;
            }
        }
        return processName.equals(context.getPackageName());
    }

    public void init(Application context, SdkConfig config) {
        if (!isMainProcess(context)) {
            Logger.error("ToSdkAd", "初始化失败，非主进程");
            return;
        }

        if (config == null) {
            return;
        }
        debugMode = config.debugMode;
        userId = config.userId;
        channel = config.channel;
        // The resource text is loaded first. A non-empty config.coinText then replaces it.
        CoinConfig.loadCoinText(context);
        if (!TextUtils.isEmpty(config.coinText)) {
            CoinConfig.coinText = config.coinText;
        }
        TMSDKContext.setTMSDKLogEnable(config.logEnabled);
        // Gets its server address from CoinAdLoader. If this fails, nothing after it is set up and
        // sdkReady stays false.
        sdkReady = TMSDKContext.init(context, new AbsTMSConfig() {
            @Override
            public String getServerAddress() {
                return CoinAdLoader.getServerHost();
            }
        });
        if (!sdkReady) {
            Logger.error("ToSdkAd", "ToSdkAd初始化失败");
            onInitFinished(false);
            return;
        }
        CoinAdLoader.init(config.debugMode);
        CoinManager coinManager = ManagerCreator.getManager(CoinManager.class);
        if (coinManager != null) {
            // The coin product id becomes SdkInfo.appName, which AdEventReporter sends as param5.
            SdkInfo.appName = String.valueOf(coinManager.GetCoinProductId());
        }
        AdStatCollector.getInstance();
        ReserveAdManager.getInstance().init(context);
        BadgeManager.getInstance().init(context);
        Logger.info("ToSdkAd", "ToSdkAd初始化成功");
        onInitFinished(true);
    }

    /**
     * 加载单条视频广告
     */
    public void loadSingleAd(final AdLoadCallback<CoinVideoAd> callback) {
        if (!sdkReady) {
            Logger.error("ToSdkAd", "ToSdkAd初始化失败");
            if (callback != null) {
                callback.onError("ToSdkAd初始化失败");
            }
            return;
        }
        //加载单条视频广告
        CoinAdLoader.loadAds(3, new CoinAdLoader.LoadCallback() {
            @Override
            public void onLoaded(List<StyleAdEntity> ads) {
                if (callback != null) {
                    callback.onLoaded(new CoinVideoAdImpl(ads.get(0)));
                }
            }

            @Override
            public void onError(String msg) {
                if (callback != null) {
                    callback.onError(msg);
                }
            }
        }, 1);
    }

    /**
     * 加载全屏广告，最多4条（ToCoinDownloadAdActivity.start 打开）
     */
    public void loadFullScreenAds(final AdLoadCallback<List<FullScreenAd>> callback) {
        if (!sdkReady) {
            Logger.error("ToSdkAd", "ToSdkAd初始化失败");
            if (callback != null) {
                callback.onError("ToSdkAd初始化失败");
            }
            return;
        }
        CoinAdLoader.loadAds(4, new CoinAdLoader.LoadCallback() {
            @Override
            public void onLoaded(List<StyleAdEntity> ads) {
                List<FullScreenAd> list = new ArrayList<>();
                for (StyleAdEntity ad : ads) {
                    list.add(new FullScreenAdImpl(ad));
                }
                if (callback != null) {
                    callback.onLoaded(list);
                }
            }

            @Override
            public void onError(String msg) {
                if (callback != null) {
                    callback.onError(msg);
                }
            }
        }, 4);
    }

    /**
     * 加载提现解锁任务: its start() shows the unlock dialog over the activity for the amount
     */
    public void loadWithdrawTask(final AppCompatActivity activity, final String amount, final AdLoadCallback<DownloadTask> callback) {
        if (!sdkReady) {
            Logger.error("ToSdkAd", "ToSdkAd初始化失败");
            if (callback != null) {
                callback.onError("ToSdkAd初始化失败");
            }
            return;
        }
        CoinAdLoader.loadAds(7, new CoinAdLoader.LoadCallback() {
            @Override
            public void onLoaded(List<StyleAdEntity> ads) {
                if (callback != null) {
                    callback.onLoaded(new WithdrawAdTask(ads.get(0), activity, amount));
                }
            }

            @Override
            public void onError(String msg) {
                if (callback != null) {
                    callback.onError(msg);
                }
            }
        }, 1);
    }

    public void loadAds(final AdLoadCallback<AdItemSource> callback, final int num) {
        if (!sdkReady) {
            Logger.error("ToSdkAd", "ToSdkAd初始化失败");
            if (callback != null) {
                callback.onError("ToSdkAd初始化失败");
            }
            return;
        }
        // A count of zero or less returns at once, and the callback is never called.
        if (num <= 0) {
            return;
        }
        // Caps the request at 10. For example, num 25 asks for 10, and a reply with 4 ads gives 4
        // items.
        final int limit = Math.min(10, num);
        CoinAdLoader.loadAds(6, new CoinAdLoader.LoadCallback() {
            @Override
            public void onLoaded(List<StyleAdEntity> ads) {
                if (callback != null) {
                    List<AdItem> list = new ArrayList<>();
                    int count = Math.min(ads.size(), limit);
                    for (int i = 0; i < count; i++) {
                        list.add(new StyleAdItem(ads.get(i)));
                    }
                    callback.onLoaded(new CoinAdLauncher(list));
                }
            }

            @Override
            public void onError(String msg) {
                if (callback != null) {
                    callback.onError(msg);
                }
            }
        }, limit, new AdSizeSorter());
    }

    public void setUserId(String userId) {
        if (TextUtils.isEmpty(userId)) {
            Logger.error("ToSdkAd", "user id 为空");
            return;
        }
        this.userId = userId;
    }

    public boolean isEnabled() {
        return false;
    }
}
