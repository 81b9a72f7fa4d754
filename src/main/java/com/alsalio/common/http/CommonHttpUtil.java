/*
 * Sends GET requests to the app's API and returns the parsed reply on the main thread. get builds
 * the address, fetches it on a cached thread pool and records a tag for each request in CALLS.
 * cancel removes every entry with a given tag, so replies still on their way are silently dropped.
 */
package com.alsalio.common.http;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alsalio.common.CommonAppConfig;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CommonHttpUtil {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    /** The tags of the requests whose replies are still wanted. */
    private static final Map<Object, String> CALLS = new ConcurrentHashMap<>();

    /** Asks a service off the main thread; the reply reaches the callback on the main thread unless cancelled. */
    public static void get(String service, String tag, final HttpCallback callback, Object... params) {
        // params are name/value pairs, so their count must be even, and only the values are
        // URL-encoded; get("Live.checkLive", tag, cb, "liveuid", 5) requests HOST +
        // "/appapi/?service=Live.checkLive&liveuid=5".
        final StringBuilder url = new StringBuilder(CommonAppConfig.HOST).append("/appapi/?service=").append(service);
        for (int i = 0; i < params.length; i += 2) {
            url.append('&').append(params[i]).append('=').append(URLEncoder.encode(String.valueOf(params[i + 1]), StandardCharsets.UTF_8));
        }
        // A fresh object per request serves as the map key, so several requests may share one tag;
        // the tag must not be null, because ConcurrentHashMap rejects null values.
        final Object call = new Object();
        CALLS.put(call, tag);
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                JSONObject reply = null;
                try (InputStream in = new URL(url.toString()).openStream()) {
                    reply = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                } catch (Exception e) {
                    Log.e("http", url.toString(), e);
                }
                // Only a reply whose ret is 200 yields data; a network failure, an unparsable body
                // or any other ret ends in onError.
                final JSONObject data = reply != null && reply.getIntValue("ret") == 200 ? reply.getJSONObject("data") : null;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (CALLS.remove(call) == null) {
                            return;
                        }
                        if (data == null) {
                            callback.onError();
                        } else {
                            // Each element of data.info is serialized back to a JSON string for
                            // the callback to parse.
                            String[] info = data.getJSONArray("info").stream().map(JSON::toJSONString).toArray(String[]::new);
                            callback.onSuccess(data.getIntValue("code"), data.getString("msg"), info);
                        }
                    }
                });
            }
        });
    }

    /** Drops the replies of every request under this tag that has not answered yet. */
    public static void cancel(String tag) {
        CALLS.values().removeAll(Collections.singleton(tag));
    }

    public static void getLngLat(String address, HttpCallback callback) {
        get("Home.getLngLat", "getLngLat", callback, "address", address);
    }
}
