/*
 * Stand-in for the NoHttp library, which no registry serves: only the members that the app calls.
 * initialize keeps the context and the config that it is given; nothing in the app sends a request.
 */
package com.yolanda.nohttp;

import android.content.Context;

import com.yanzhenjie.nohttp.OkHttpNetworkExecutor;

public class NoHttp {

    private static Context sContext;
    private static Config sConfig;

    public static void initialize(Context context, Config config) {
        sContext = context.getApplicationContext();
        sConfig = config;
    }

    public static class Config {
        private int connectTimeout;
        private int readTimeout;
        private OkHttpNetworkExecutor networkExecutor;

        public Config setConnectTimeout(int timeout) {
            this.connectTimeout = timeout;
            return this;
        }

        public Config setReadTimeout(int timeout) {
            this.readTimeout = timeout;
            return this;
        }

        public Config setNetworkExecutor(OkHttpNetworkExecutor executor) {
            this.networkExecutor = executor;
            return this;
        }
    }
}
