/*
 * Sends one ad event built from an AdConfig through SdkApi.postRequest and, once the request calls
 * back, writes a developer-facing summary of that event through Logger. reportAdEvent maps the
 * config's getters onto EventParams slots. Both callback branches hand the same config to
 * logAdReport, along with whether the request succeeded. logAdReport re-reads every field and
 * checks it against the code tables in the private lookup methods. It logs at info level only when
 * both the local check and the request succeeded, and at error level otherwise; no state is kept
 * between calls.
 */
package com.to.tosdk;

import android.text.TextUtils;

import com.to.base.model.EventParams;
import com.to.base.model.Callback;
import com.to.base.model.SdkApi;
import com.to.base.util.Logger;
import com.to.base.util.RandomStrings;

public class AdDotLogger {

    /**
     * Returns a fresh 16-character string from RandomStrings on each call.
     */
    public static String generateRandomToken() {
        return RandomStrings.randomString(16);
    }

    /**
     * A null config is dropped silently. The AdConfig getters feed EventParams slots in a fixed
     * order, and the same config is re-read in the callbacks for logging.
     */
    public static void reportAdEvent(final AdConfig adConfig) {
        if (adConfig == null) {
            return;
        }
        // getUserId fills the event-id slot, and logAdReport later validates that value as the ad
        // action code. The summary is written only from the callbacks, so it always reflects the
        // request's outcome.
        SdkApi.postRequest("", new EventParams.Builder()
                        .setEventId(adConfig.getUserId())
                        .setParam2(adConfig.getChannel())
                        .setParam3(adConfig.getExtraKey())
                        .setParam4(adConfig.getExtraValue())
                        .setParam5(adConfig.getServerHost())
                        .setParam6(adConfig.getServerPath())
                        .setParam7(adConfig.getAppName())
                        .setParam8(adConfig.getAdType())
                        .setParam9(adConfig.getActionHost())
                        .setParam10(adConfig.getAppKey())
                        .setParam11(adConfig.getActionPath())
                        .build(),
                new Callback<String>() {
                    @Override
                    public void onFailure(int code, String message) {
                        // A failed request is still summarized; success=false makes the log land
                        // at error level even when every field passes the local rules.
                        logAdReport(false, adConfig);
                    }

                    @Override
                    public void onSuccess(int code, String response) {
                        // With success=true, the log is at info level only if the local field
                        // check also passes.
                        logAdReport(true, adConfig);
                    }
                });
    }

    /**
     * Maps an ad-source code string to a display name for the log. Null and any unlisted code (for
     * example "18" or "20", which have no case) return an empty string, which logAdReport reports
     * as an unknown source.
     */
    private static String getAdSourceName(String adSource) {
        if (adSource == null) {
            return "";
        }
        switch (adSource) {
            case "1":
                return "FACEBOOK";
            case "2":
                return "ADMOB";
            case "3":
                return "INMOBI";
            case "4":
                return "FLURRY";
            case "5":
                return "APPLOVIN";
            case "6":
                return "MINTEGRAL";
            case "7":
                return "MOPUB";
            case "8":
                return "GDT";
            case "9":
                return "CHARTBOOST";
            case "10":
                return "TAPJOY";
            case "11":
                return "IRONSOURCE";
            case "12":
                return "UNITYADS";
            case "13":
                return "VUNGLE";
            case "14":
                return "ADCOLONY";
            case "15":
                return "TT";
            case "16":
                return "UNIPLAY";
            case "17":
                return "ONEWAY";
            case "19":
                return "JSY";
            case "21":
                return "APPNEXT";
            case "22":
                return "BAIDU";
            case "23":
                return "NEND";
            case "24":
                return "MAIO";
            case "25":
                return "STARTAPP";
            case "26":
                return "SUPERAWESOME";
            case "28":
                return "KS";
            case "29":
                return "SIGMOB";
            case "35":
                return "TOPON_PUSH";
            case "36":
                return "OGURY";
            default:
                return "";
        }
    }

    /**
     * Builds a framed multi-line summary of the config alongside a separate list of reasons why
     * fields break the local rules. isParamValid turns false at the first failing rule and never
     * turns back. The server outcome appears in the summary only when the local check passes;
     * nothing is built at all when Logger is disabled.
     */
    private static void logAdReport(boolean success, AdConfig adConfig) {
        if (!Logger.isEnabled()) {
            return;
        }
        boolean isParamValid = true;
        StringBuilder paramInvalidReason = new StringBuilder();
        StringBuilder logMessage = new StringBuilder();
        logMessage.append("\n-------------------------------------------------------------------------------------\n");
        // Scene id and scene are optional: they are written only when non-empty and never affect
        // validity.
        if (!TextUtils.isEmpty(adConfig.getActionPath())) {
            logMessage.append("adSceneId(广告场景Id#b12)：");
            logMessage.append(adConfig.getActionPath());
        }
        if (!TextUtils.isEmpty(adConfig.getServerHost())) {
            logMessage.append("\n");
            logMessage.append("adScene(广告场景#b4)：");
            logMessage.append(adConfig.getServerHost());
        }

        // The trace id from getAppKey is required, but it is logged even when empty so the blank
        // value shows up.
        if (TextUtils.isEmpty(adConfig.getAppKey())) {
            isParamValid = false;
            paramInvalidReason.append("\n");
            paramInvalidReason.append("广告追踪Id不能为空");
        }
        logMessage.append("\n");
        logMessage.append("adTraceId(广告追踪Id#b11)：");
        logMessage.append(adConfig.getAppKey());

        // The action code is getUserId. An empty value and a value with no entry in
        // getAdActionName produce different reasons. The resolved name goes in parentheses and is
        // empty when unmatched.
        String eventName = getAdActionName(adConfig.getUserId());
        if (TextUtils.isEmpty(adConfig.getUserId())) {
            isParamValid = false;
            paramInvalidReason.append("\n");
            paramInvalidReason.append("adAction不能为空");
        } else if (TextUtils.isEmpty(eventName)) {
            isParamValid = false;
            paramInvalidReason.append("\n");
            paramInvalidReason.append("无法匹配adAction");
        }
        logMessage.append("\n");
        logMessage.append("adAction(广告行为#eventId)：");
        logMessage.append(adConfig.getUserId());
        logMessage.append("(");
        logMessage.append(eventName);
        logMessage.append(")");

        // The agency line is optional here, but its presence also decides below whether source
        // fields are required.
        if (!TextUtils.isEmpty(adConfig.getActionHost())) {
            logMessage.append("\n");
            logMessage.append("adAgency(广告代理#b10)：");
            logMessage.append(adConfig.getActionHost());
        }

        // The ad type comes from getExtraKey. Unlike the action line, the type line is written
        // only when the key is non-empty, though an empty key still fails the check.
        String adType = getAdTypeName(adConfig.getExtraKey());
        if (TextUtils.isEmpty(adConfig.getExtraKey())) {
            isParamValid = false;
            paramInvalidReason.append("\n");
            paramInvalidReason.append("adType不能为空");
        } else if (TextUtils.isEmpty(adType)) {
            isParamValid = false;
            paramInvalidReason.append("\n");
            paramInvalidReason.append("无法匹配adType");
        }
        if (!TextUtils.isEmpty(adConfig.getExtraKey())) {
            logMessage.append("\n");
            logMessage.append("adType(广告类型#b2)：");
            logMessage.append(adConfig.getExtraKey());
            logMessage.append("(");
            logMessage.append(adType);
            logMessage.append(")");
        }

        // Agency (getActionHost) and platform (getServerPath) being present or absent selects
        // which of the following rule blocks apply.
        boolean isAgencyValid = !TextUtils.isEmpty(adConfig.getActionHost());
        boolean isPlatformValid = !TextUtils.isEmpty(adConfig.getServerPath());
        // Once a platform is given, its code must match getPlatformName, where only "2" matches,
        // and getAppName becomes required.
        if (isPlatformValid) {
            String platformName = getPlatformName(adConfig.getServerPath());
            if (TextUtils.isEmpty(platformName)) {
                isParamValid = false;
                paramInvalidReason.append("\n");
                paramInvalidReason.append("无法匹配adPlatform");
            }
            logMessage.append("\n");
            logMessage.append("adPlatform(聚合平台#b6)：");
            logMessage.append(adConfig.getServerPath());
            logMessage.append("(");
            logMessage.append(platformName);
            logMessage.append(")");

            if (TextUtils.isEmpty(adConfig.getAppName())) {
                isParamValid = false;
                paramInvalidReason.append("\n");
                paramInvalidReason.append("adPlatformAdId不能为空");
            }
            logMessage.append("\n");
            logMessage.append("adPlatformAdId(聚合平台广告位Id#b7)：");
            logMessage.append(adConfig.getAppName());
        }

        // For request-stage actions routed through a platform, the source and source ad id must
        // both be empty. A non-empty value in either one fails the check.
        if (isPlatformValid && isRequestAction(adConfig.getUserId())) {
            if (!TextUtils.isEmpty(adConfig.getChannel())) {
                isParamValid = false;
                paramInvalidReason.append("\n");
                //通过聚合广告平台请求广告时无法获取广告源，adSource应为空
                paramInvalidReason.append("通过聚合广告平台请求广告时无法获取广告源，adSource应为空");
            }
            if (!TextUtils.isEmpty(adConfig.getAdType())) {
                isParamValid = false;
                paramInvalidReason.append("\n");
                //通过聚合广告平台请求广告时无法获取广告源广告Id，adSourceAdId应为空
                paramInvalidReason.append("通过聚合广告平台请求广告时无法获取广告源广告Id，adSourceAdId应为空");
            }
        }

        // This block runs when neither agency nor platform is set, or for post-load actions
        // regardless of them. For example, platform "2" with action 9000000041 skips the
        // request-stage rule above but still requires a source code known to getAdSourceName here.
        if ((!isAgencyValid && !isPlatformValid) || isPostLoadAction(adConfig.getUserId())) {
            String sourceName = getAdSourceName(adConfig.getChannel());
            if (TextUtils.isEmpty(adConfig.getChannel())) {
                isParamValid = false;
                paramInvalidReason.append("\n");
                paramInvalidReason.append("adSource不能为空");
            } else if (TextUtils.isEmpty(sourceName)) {
                isParamValid = false;
                paramInvalidReason.append("\n");
                paramInvalidReason.append("adSource为未知广告源");
            }
            logMessage.append("\n");
            logMessage.append("adSource(广告源#b1)：");
            logMessage.append(adConfig.getChannel());
            logMessage.append("(");
            logMessage.append(getAdSourceName(adConfig.getChannel()));
            logMessage.append(")");

            // The source ad id counts as present according to isAdTypeSet rather than by testing
            // getAdType for emptiness.
            if (!adConfig.isAdTypeSet()) {
                isParamValid = false;
                paramInvalidReason.append("\n");
                paramInvalidReason.append("adSourceAdId未设置");
            }
            logMessage.append("\n");
            logMessage.append("adSourceAdId(广告源广告Id#b8)：");
            logMessage.append(adConfig.getAdType());
        }

        // Content type is optional and only logged, never validated.
        if (!TextUtils.isEmpty(adConfig.getExtraValue())) {
            logMessage.append("\n");
            logMessage.append("adContentType(广告内容类型#b3)：");
            logMessage.append(adConfig.getExtraValue());
        }


        logMessage.append("\n");
        logMessage.append("参数本地校验：");
        logMessage.append(isParamValid ? "通过" : "不通过");

        // When the local check passes, the reason list is still empty, so the server-failure text
        // becomes its only entry. That text is printed only when success is false.
        if (isParamValid) {
            logMessage.append("\n");
            logMessage.append("服务器接收状态：");
            logMessage.append(success ? "成功" : "失败");
            paramInvalidReason.append("服务器接收失败");
        }
        // If the local check failed, the server outcome line is left out, and only the local
        // reasons are listed even if the request also failed.
        if (!isParamValid || !success) {
            logMessage.append("\n");
            logMessage.append("失败原因如下：");
            logMessage.append(paramInvalidReason);
        }
        logMessage.append("\n-------------------------------------------------------------------------------------\n");
        if (isParamValid && success) {
            Logger.info("AdDot", logMessage);
        } else {
            Logger.error("AdDot", logMessage);
        }
    }

    /**
     * Only platform code "2" is known. Every other value, and null, yields an empty string, which
     * logAdReport reports as an unmatched platform.
     */
    private static String getPlatformName(String platformCodeVal) {
        if (platformCodeVal == null) {
            return "";
        }
        switch (platformCodeVal) {
            case "2":
                return "TOPON";
            default:
                return "";
        }
    }

    /**
     * Ad type codes "10" through "14" have display names; anything else, including null, returns
     * an empty string that logAdReport treats as unmatched.
     */
    private static String getAdTypeName(String idTypeVal) {
        if (idTypeVal == null) {
            return "";
        }
        switch (idTypeVal) {
            case "14":
                return "激励视频";
            case "13":
                return "插屏";
            case "12":
                return "横幅";
            case "11":
                return "原生信息流";
            case "10":
                return "闪屏";
            default:
                return "";
        }
    }

    /**
     * Action codes 9000000038 through 9000000046 have display names. An empty result tells
     * logAdReport that the action is unmatched.
     */
    private static String getAdActionName(String eventIdVal) {
        if (eventIdVal == null) {
            return "";
        }
        switch (eventIdVal) {
            case "9000000038":
                return "广告请求";
            case "9000000039":
                return "广告请求成功";
            case "9000000040":
                return "广告请求失败";
            case "9000000041":
                return "广告展示";
            case "9000000042":
                return "广告点击";
            case "9000000043":
                return "广告关闭";
            case "9000000044":
                return "广告下载开始";
            case "9000000045":
                return "广告下载完成";
            case "9000000046":
                return "广告安装完成";
            default:
                return "";
        }
    }

    /**
     * True only for 9000000041 to 9000000043, the actions that make logAdReport require source
     * details even when an agency or platform is set.
     */
    private static boolean isPostLoadAction(String eventId) {
        if (eventId == null) {
            return false;
        }
        switch (eventId) {
            case "9000000041":
                return true;
            case "9000000042":
                return true;
            case "9000000043":
                return true;
            default:
                return false;
        }
    }

    /**
     * True only for 9000000038 to 9000000040. Combined with a platform, these actions forbid
     * source and source ad id values.
     */
    private static boolean isRequestAction(String eventId) {
        if (eventId == null) {
            return false;
        }
        switch (eventId) {
            case "9000000038":
                return true;
            case "9000000039":
                return true;
            case "9000000040":
                return true;
            default:
                return false;
        }
    }


}
