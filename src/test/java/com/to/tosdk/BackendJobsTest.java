package com.to.tosdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Log;

import com.tmsdk.module.ad.StyleAdEntity;
import com.to.base.ActivityStackManager;
import com.to.base.codec.CoinRequester;
import com.to.base.codec.CoinTaskType;
import com.to.base.codec.HttpCallback;
import com.to.base.config.AdConfigHelper;
import com.to.base.model.AdConfigItem;
import com.to.base.model.Callback;
import com.to.base.model.SdkApi;
import com.to.base.model.SignUtils;
import com.to.base.util.Logger;
import com.to.stub.backend.BackendStandIn;
import com.to.stub.backend.TestBackend;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/** The SDK's backend jobs against the server stand-in, which listens where the setting points. */
@RunWith(RobolectricTestRunner.class)
public class BackendJobsTest {
    @Rule
    public TestBackend backend = new TestBackend();

    private final List<String> results = new LinkedList<>();

    @Before
    public void setUp() {
        // The application is set before both inits.
        ActivityStackManager.getInstance().setApplication(RuntimeEnvironment.getApplication());
        SdkApi.init("app-key-1", 1, "test_source");
        CoinRequester.init("app-key-1", true, "test_source");
    }

    /** Waits until the HTTP thread posts to the main thread, then runs what it posted. */
    private static void awaitReply() throws InterruptedException {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // Waits, up to 10 s, while the main looper is idle, that is until the HTTP thread posts
        // something. If nothing arrives, idle() runs nothing and the caller's assertions report
        // it.
        for (int i = 0; i < 1000 && main.isIdle(); i++) {
            Thread.sleep(10);
        }
        main.idle();
    }

    private Callback<String> recorder() {
        return new Callback<String>() {
            @Override
            public void onSuccess(int statusCode, String data) {
                results.add("success " + statusCode + " " + data);
            }

            @Override
            public void onFailure(int statusCode, String msg) {
                results.add("failure " + statusCode + " " + msg);
            }
        };
    }

    @Test
    public void adDotLoggerPostsTheEventAndLogsTheServerReceipt() throws Exception {
        Logger.setEnabled(true);
        AdDotLogger.reportAdEvent(new AdConfig.ConfigBuilder().setUserId("9000000041").setServerPath("2")
                .setExtraKey("10").setAppKey("trace-1").setAppName("b600001").setActionPath("6adc94a835bb")
                .setServerHost("splash").setChannel("15").setAdType("887000001").build());
        awaitReply();

        // The userId arrives as the event id; the channel arrives as param2 and the appKey as
        // param10.
        assertEquals(Collections.singletonList("9000000041"), backend.eventIds("param2=15", "param10=trace-1"));
        // The receipt is the first log under this tag, at INFO level.
        ShadowLog.LogItem log = ShadowLog.getLogsForTag("AdDot").get(0);
        assertEquals(Log.INFO, log.type);
        assertTrue(log.msg, log.msg.contains("服务器接收状态：成功"));
    }

    @Test
    public void adEventReporterSendsTheAdTypeCode() throws Exception {
        StyleAdEntity app = new StyleAdEntity();
        app.mAdType = StyleAdEntity.AD_TYPE.APP;
        StyleAdEntity h5 = new StyleAdEntity();
        h5.mAdType = StyleAdEntity.AD_TYPE.H5;
        AdEventReporter.reportAdEvent("9000000018", "4", app);
        AdEventReporter.reportAdEvent("9000000019", "3", h5, "3");
        // Polls the server directly, up to 10 s, until both events have arrived.
        for (int i = 0; i < 1000 && backend.server.getEvents().size() < 2; i++) {
            Thread.sleep(10);
        }

        Map<String, Map<String, String>> params = new HashMap<>();
        for (BackendStandIn.Event event : backend.server.getEvents()) {
            params.put(event.eventId, event.params);
        }
        assertEquals("TOSDK", params.get("9000000018").get("param1"));
        // An APP entity sends param3 "0", an H5 entity "1". Without the fourth argument param4 is
        // "0".
        assertEquals("0", params.get("9000000018").get("param3"));
        assertEquals("0", params.get("9000000018").get("param4"));
        assertEquals("1", params.get("9000000019").get("param3"));
        assertEquals("3", params.get("9000000019").get("param4"));
    }

    @Test
    public void adConfigIsCachedPerTagAndAnEmptyReplyIsIgnored() throws Exception {
        AdConfigHelper.getInstance().requestConfig();
        awaitReply();
        LinkedList<AdConfigItem> items = AdConfigHelper.getInstance().getAdConfigs("6adc94a835bb");
        assertEquals(2, items.size());
        // The first item carries both the first-day ad id and the ad id.
        assertEquals("b600000", items.get(0).getFirstDayAdId());
        assertEquals("b600001", items.get(0).getAdId());
        assertEquals("2", items.get(1).getAdType());

        // An empty planScene reply leaves the cached two items for the tag in place.
        backend.setData("planScene", "");
        AdConfigHelper.getInstance().requestConfig();
        awaitReply();
        assertEquals(2, AdConfigHelper.getInstance().getAdConfigs("6adc94a835bb").size());
    }

    @Test
    public void coinGrantsStopAtTheDailyCapWithCodeMinusOne() throws Exception {
        // With the cap at 150, the first of two identical requests is granted with code 0 and the
        // second is refused with code -1.
        backend.setData("coinDailyCap", 150);
        CoinRequester.init();
        awaitReply();
        // The login key must be in place before any grant request.
        assertTrue(CoinRequester.loginKey.length() > 0);

        HttpCallback<String> callback = new HttpCallback<String>() {
            @Override
            public void onSuccess(String responseBody) {
                results.add(responseBody);
            }

            @Override
            public void onFailure(String msg) {
                results.add("failure " + msg);
            }
        };
        for (int i = 0; i < 2; i++) {
            CoinRequester.request(4, CoinTaskType.APP_DOWNLOAD, 100, "user-1", "r" + i, "", callback);
            awaitReply();
        }
        assertEquals(0, new JSONObject(results.get(0)).getInt("code"));
        assertEquals(-1, new JSONObject(results.get(1)).getInt("code"));
    }

    @Test
    public void theSignatureTakesEachValueWholeInKeyOrderWithoutSignOrEmptyFields() throws Exception {
        Map<String, Object> fields = new HashMap<>();
        fields.put("data", "eyJ0IjoxfQ==");
        fields.put("appKey", "app-key-1");
        fields.put("sign", "old");
        fields.put("empty", "");
        // Keys sorted (appKey, data), "sign" and the empty field dropped, secretKey appended last.
        // %032X gives 32 upper-case hex digits and keeps leading zeros.
        byte[] md5 = MessageDigest.getInstance("MD5").digest("appKey=app-key-1&data=eyJ0IjoxfQ==&secretKey=s".getBytes("UTF-8"));
        assertEquals(String.format("%032X", new BigInteger(1, md5)), SignUtils.sign(fields, "s"));
    }

    @Test
    public void anUnreachableServerGivesOnlyAFailure() throws Exception {
        // With the server stopped the connection fails. Exactly one callback follows, with code -1
        // and the exception text.
        backend.server.stop();
        SdkApi.bindUserAccount("p1", "ad1", recorder());
        awaitReply();
        assertEquals(1, results.size());
        assertTrue(results.get(0), results.get(0).startsWith("failure -1 java.net.ConnectException"));
    }

    @Test
    public void aReplyWithoutDataIsAFailure() throws Exception {
        // A null value removes toastConfig, so the reply has no data and ends in failure code 0.
        backend.setData("toastConfig", null);
        SdkApi.queryToastConfig(recorder());
        awaitReply();
        assertEquals("[failure 0 reply without data]", results.toString());
    }

    @Test
    public void accountBindingPassesTheServersAnswerUnchanged() throws Exception {
        AdSdkFacade.AdCallback callback = new AdSdkFacade.AdCallback() {
            @Override
            public void onSuccess(int code, String response) {
                results.add("success " + code + " " + response);
            }

            @Override
            public void onFailure(int code, String error) {
                results.add("failure " + code + " " + error);
            }
        };
        AdSdkFacade.loadAd("p1", "ad1", callback);
        awaitReply();
        // An empty advertisementId fails with code 1, while the first call's success passes the
        // server's JSON through unchanged.
        AdSdkFacade.loadAd("p1", "", callback);
        awaitReply();
        JSONObject answer = new JSONObject(results.get(0).substring("success 0 ".length()));
        assertEquals("p1", answer.getString("platformId"));
        assertEquals("ad1", answer.getString("advertisementId"));
        assertEquals("failure 1 platformId and advertisementId are required", results.get(1));
    }
}
