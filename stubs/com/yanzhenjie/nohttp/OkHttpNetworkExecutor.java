/*
 * Stand-in for NoHttp's OkHttp network layer, which no registry serves: a marker handed to
 * NoHttp.Config; nothing in the app sends a request through it.
 */
package com.yanzhenjie.nohttp;

public class OkHttpNetworkExecutor {
}
