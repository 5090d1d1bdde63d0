/*
 * Holds one shared asynchronous HTTP client and the address it posts to; tests reassign BASE_URL
 * before any post so every call reaches their local server.
 */
package com.app.tuiflycrew.Server;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * Posts forms to the app's server. Each call goes to BASE_URL plus the call's name.
 */
public class Server {
    /** The server's base URL, ending in "/"; by default the server stand-in on this machine. */
    public static String BASE_URL = "http://localhost:8080/";

    private static final AsyncHttpClient client = new AsyncHttpClient();

    public static void post(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        // The full URL is built at each call, so a BASE_URL change applies to the next post; a url
        // starting with "/" would give a double slash.
        client.post(BASE_URL + url, params, responseHandler);
    }
}
