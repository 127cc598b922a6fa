package com.to.base.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The transport behind SdkApi and CoinRequester: signs a flat set of request fields and posts them as JSON.
 */
public class HttpClient {
    /**
     * Set by SdkBootstrap from the init info (isNewUser == 1).
     */
    public static boolean enabled;

    /**
     * Adds "timestamp" and "sign" (SignUtils.sign over all the fields, with the app key as the secret), posts the
     * fields as one JSON object and returns the reply body. A status other than 200 is an IOException.
     */
    public static String post(String url, JSONObject fields, String appKey) throws IOException, JSONException {
        fields.put("timestamp", String.valueOf(System.currentTimeMillis()));
        Map<String, Object> values = new HashMap<>();
        Iterator<String> keys = fields.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            values.put(key, fields.get(key));
        }
        fields.put("sign", SignUtils.sign(values, appKey));

        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            out.write(fields.toString().getBytes("UTF-8"));
            out.close();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            InputStream in = connection.getInputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            return body.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
