/*
 * Describes one HTTP call, its URL, method, headers, body, cache key, flags and cache mode, built
 * through the nested Builder, and starts it. execute first asks every registered interceptor
 * whether the call may go ahead, then runs it through a NetworkCachePolicy. toBuilder copies the
 * fields into a new Builder so an altered request can be made, as fetchConditional does to add
 * validators.
 */
package com.webengage.sdk.android.utils.cache;

import android.content.Context;

import java.util.Map;

public class Request2 {
    private final String url;
    private final HttpMethod method;
    private Map<String, String> headers;
    private final Object body;
    private final String cacheKey;
    private int flags;
    private final int cacheMode;
    private Context context;

    /**
     * Fields are read through the Builder's static accessors, with the context already reduced to
     * the application context.
     */
    private Request2(Builder builder) {
        url = builder.getUrl(builder);
        method = builder.getMethod(builder);
        headers = builder.getHeaders(builder);
        body = builder.getBody(builder);
        cacheKey = builder.getCacheKey(builder);
        flags = builder.getFlags(builder);
        cacheMode = builder.getCacheMode(builder);
        context = builder.getContext(builder);
    }

    public String getUrl() {
        return url;
    }

    public HttpMethod getMethod() {
        return method;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public Object getBody() {
        return body;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public int getFlags() {
        return flags;
    }

    public int getCacheMode() {
        return cacheMode;
    }

    /**
     * Flags are restored by OR-ing onto the new builder's zero; the header map and body are passed
     * by reference, not copied.
     */
    public Builder toBuilder() {
        return new Builder(url, method, context).
                setCacheKey(cacheKey).
                addFlags(flags).
                setCacheMode(cacheMode).
                setHeaders(headers).
                setBody(body);
    }

    /**
     * The non-short-circuit & makes every interceptor's onRequest run even after one has refused,
     * and a single false blocks the network call. A refusal or a null policy result becomes an
     * empty Response2, so callers never receive null.
     */
    public Response2 execute() {
        boolean canFireNetworkCall = true;
        Response2 response = null;
        synchronized (CachePolicy.interceptors) {
            for (CacheInterceptor interceptor : CachePolicy.interceptors) {
                canFireNetworkCall = canFireNetworkCall & interceptor.onRequest(this, context);
            }
        }
        if (canFireNetworkCall) {
            response = new NetworkCachePolicy(context, this).execute();
        }
        return response == null ? new Response2.Builder().build() : response;
    }

    /**
     * Defaults: no headers, body or cache key, flags 0 and cache mode 3, the network-only mode
     * that skips storing.
     */
    public static class Builder {
        private final String url;
        private final HttpMethod method;
        private Map<String, String> headers = null;
        private Object body = null;
        private String cacheKey = null;
        private Context context = null;
        private int flags = 0;
        private int cacheMode = 3;


        public Builder(String url, HttpMethod method, Context context) {
            this.url = url;
            this.method = method;
            // The context must be non-null; only its application context is kept.
            this.context = context.getApplicationContext();
        }

        /**
         * Static accessors read by the private Request2 constructor.
         */
        public static String getUrl(Builder builder) {
            return builder.url;
        }

        public static HttpMethod getMethod(Builder builder) {
            return builder.method;
        }

        public static Map getHeaders(Builder builder) {
            return builder.headers;
        }

        public static Object getBody(Builder builder) {
            return builder.body;
        }

        public static String getCacheKey(Builder builder) {
            return builder.cacheKey;
        }

        public static int getFlags(Builder builder) {
            return builder.flags;
        }

        public static int getCacheMode(Builder builder) {
            return builder.cacheMode;
        }

        public static Context getContext(Builder builder) {
            return builder.context;
        }

        /**
         * Bits accumulate and cannot be cleared, for example 1 then 2 gives 3.
         */
        public Builder addFlags(int flags) {
            this.flags = this.flags | flags;
            return this;
        }

        public Builder setBody(Object body) {
            this.body = body;
            return this;
        }

        public Builder setCacheKey(String cacheKey) {
            this.cacheKey = cacheKey;
            return this;
        }

        /**
         * The map is stored by reference, so later changes to it show in the built request.
         */
        public Builder setHeaders(Map<String, String> headers) {
            this.headers = headers;
            return this;
        }

        public Request2 build() {
            return new Request2(this);
        }

        /**
         * Sets how the request is served from cache or network (defaults to 3).
         *
         * @param cacheMode caching mode, 1 to 6
         * @return Builder object with caching mode set
         */

        public Builder setCacheMode(int cacheMode) {
            // No range check; a value outside the handled modes makes CachePolicy.execute return
            // null and Request2.execute return an empty response.
            this.cacheMode = cacheMode;
            return this;
        }
    }
}
