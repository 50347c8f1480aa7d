/*
 * Carries out HTTP calls with HttpURLConnection and keeps responses in CacheStore, keyed by the
 * request URL. performRequest applies the request's headers, writes an optional gzip-compressed
 * body, lowercases response headers, and on a 200 reply wraps the body stream, runs the
 * interceptors, stamps the time and, outside mode 3, stores the body and replays it from the
 * stored bytes. The cache hooks share the cachedResponse field: isCached always reloads it, while
 * fetchConditional and updateResponse load it only when it is still null. fetchConditional adds an
 * If-None-Match or If-Modified-Since validator taken from the stored headers before going to the
 * network.
 */
package com.webengage.sdk.android.utils.cache;

import android.content.Context;
import android.net.TrafficStats;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.webengage.sdk.android.utils.WebEngageConstant;
import com.webengage.sdk.android.utils.NetworkUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class NetworkCachePolicy extends CachePolicy {

    /**
     * Key for CacheStore lookups; normalizeUrl returns the request URL unchanged.
     */
    public String url = null;
    /**
     * Copy last loaded from CacheStore, shared by isCached, fetchConditional, updateResponse and
     * the base class's releaseResponse.
     */
    public Response2 cachedResponse = null;
    private Context context = null;

    public enum CacheHeader {
        MAX_AGE,
        LAST_MODIFIED,
        ETAG,
        EXPIRES,
        CACHE_CONTROL
    }

    public NetworkCachePolicy(Context context, Request2 request) {
        super(context, request);
        url = normalizeUrl(request.getUrl());
        this.context = context;
    }

    private String normalizeUrl(String url) {
        return url;
    }


    /**
     * Looks up lowercase keys, matching how performRequest stores response headers, and returns
     * only the first value. For MAX_AGE, a header "max-age=3600, public" gives index of "max-age"
     * plus 8, skipping "max-age=", up to the first comma, yielding "3600".
     */
    private String getHeaderValue(Map<String, List<String>> headers, CacheHeader header) {
        switch (header){
            case MAX_AGE:
                if (headers.get("cache-control") != null) {
                    String cacheHeader = headers.get("cache-control").get(0);
                    if (cacheHeader.contains("max-age")) {
                        int endIndex = cacheHeader.indexOf(",");
                        if (endIndex == -1) {
                            endIndex = cacheHeader.length();
                        }
                        return cacheHeader.substring(cacheHeader.indexOf("max-age") + 8, endIndex);
                    }
                }
                return null;
            case LAST_MODIFIED:
                if (headers.get("last-modified") != null) {
                    return headers.get("last-modified").get(0);
                }
                return null;
            case ETAG:
                if (headers.get("etag") != null) {
                    return headers.get("etag").get(0);
                }
                return null;
            case EXPIRES:
                if (headers.get("expires") != null) {
                    return headers.get("expires").get(0);
                }
                return null;
            case CACHE_CONTROL:
                if (headers.get("cache-control") != null) {
                    return headers.get("cache-control").get(0);
                }
                return null;
        }
        return null;
    }

    /**
     * Maps are flattened by NetworkUtils.mapToString, anything else by toString; closing the
     * writer flushes it and closes the stream beneath it.
     */
    private void writeBody(Writer writer, Object body) throws IOException {
        if (body instanceof Map) {
            writer.write(NetworkUtils.mapToString((Map) body));
        } else {
            writer.write(body.toString());
        }
        writer.close();
    }

    /**
     * Always returns a Response2: any exception during the call is recorded on it instead of being
     * thrown.
     */
    private Response2 performRequest() {
        Response2.Builder builder = new Response2.Builder();
        builder.setCacheKey(request.getCacheKey());
        builder.setFlags(request.getFlags());

        // Tags this thread's socket traffic so TrafficStats can attribute it.
        TrafficStats.setThreadStatsTag(WebEngageConstant.THREAD_STATS_TAG);

        builder.setUrl(url);
        try {
            URL url = new URL(request.getUrl());
            // The connection is wrapped by Firebase Performance so the call is traced.
            HttpURLConnection connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
            connection.setRequestMethod(request.getMethod().toString());
            // Allows 60 seconds to connect and 20 seconds between reads.
            connection.setConnectTimeout(60000);
            connection.setReadTimeout(20000);
            if (request.getHeaders() != null) {
                for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
                // Sits inside the header block, so only requests that carry a header map ask for
                // gzip.
                connection.setRequestProperty("Accept-Encoding", "gzip");
            }
            // Output is enabled only for non-GET methods, which are the ones expected to send a
            // body.
            if (!HttpMethod.GET.toString().equalsIgnoreCase(request.getMethod().toString())) {
                connection.setDoOutput(true);
            }
            connection.setDoInput(true);


            Object body = request.getBody();
            if (body != null) {
                OutputStream os;

                // The body is compressed only when the request's own headers declare
                // Content-Encoding gzip, compared without regard to case.
                if (request.getHeaders() != null && request.getHeaders().containsKey("Content-Encoding") && "gzip".equalsIgnoreCase(request.getHeaders().get("Content-Encoding"))) {
                    connection.setRequestProperty("Content-Encoding", "gzip");
                    os = connection.getOutputStream();
                    GZIPOutputStream gos = new GZIPOutputStream(os);

                    writeBody(new OutputStreamWriter(gos), body);
                    // Closing the gzip stream writes its trailer before the connection stream is
                    // closed.
                    gos.close();

                } else {
                    os = connection.getOutputStream();
                    writeBody(new OutputStreamWriter(os), body);
                }
                os.close();
            }
            builder.setResponseCode(connection.getResponseCode());

            // Only a 304 to a GET counts as unmodified, which is what mode 5 in
            // CachePolicy.execute checks.
            if (connection.getResponseCode() == 304 && HttpMethod.GET.equals(request.getMethod())) {
                builder.setModified(false);
            }
            Map<String, List<String>> respHeaders = new HashMap<>();
            Map<String, List<String>> resPoseHeaderFields = connection.getHeaderFields();
            if (resPoseHeaderFields != null) {
                // The status line comes back under a null key and is dropped; other keys are
                // lowercased for getHeaderValue.
                for (Map.Entry<String, List<String>> entry : resPoseHeaderFields.entrySet()) {
                    List<String> headersValues = new ArrayList<>();
                    headersValues.addAll(entry.getValue());
                    if (entry.getKey() != null) {
                        respHeaders.put(entry.getKey().toLowerCase(), headersValues);
                    }
                }
            }
            builder.setResponseHeaders(respHeaders);
            Response2 response = builder.build();

            if (response.getResponseCode() == 200) {
                InputStream stream;

                if (NetworkUtils.isGzipEncoded(connection)) {
                    stream = new GZIPInputStream(connection.getInputStream());
                } else {
                    stream = connection.getInputStream();
                }
                response = response.toBuilder().setInputStream(stream).build();


                // Interceptors run in registration order, and each may replace the response seen
                // by the next.
                synchronized (CachePolicy.interceptors) {
                    for (CacheInterceptor interceptor : CachePolicy.interceptors) {
                        response = interceptor.onResponse(response, context);
                    }
                }

                response= response.toBuilder().setTimestamp(System.currentTimeMillis()).build();

                // Mode 3 hands back the live network stream without storing it; every other mode
                // stores the body first.
                switch (request.getCacheMode()) {
                    case 3: {
                        return response;
                    }
                    default: {
                        if (!response.isReadable()) {
                            return response;
                        }

                        // serialize stores the response through CacheStore and returns bytes,
                        // which become the new input stream so the caller reads what was stored.
                        byte[] cacheableBytes = serialize(response);
                        ByteArrayInputStream bais = new ByteArrayInputStream(cacheableBytes);

                        response = response.toBuilder().setInputStream(bais).build();
                        return response;
                    }
                }
            } else if (response.getResponseCode() < 400) {
                // Other codes below 400, such as 304, come back with code and headers but no body
                // stream.
                return response;
            }


            // Response code >= 400
            try {
                // Try reading the error response.
                return response.toBuilder().setErrorStream(connection.getErrorStream()).build();
            } catch (Exception e) {
                // Ignore if we couldn't read the error stream.
            }
            // Reached only when attaching the error stream threw.
            return response;
        } catch (Exception e) {
            // Callers detect failure through getException, as mode 5 does.
            builder.setException(e);
            return builder.build();
        }
    }

    /**
     * Loads the stored copy if needed; a non-null update contributes only its response code, so a
     * 304 reply yields the cached body with code 304. The result always carries the current
     * request's cache key and flags.
     */
    @Override
    public Response2 updateResponse(Response2 update) {
        if (cachedResponse == null) {
            cachedResponse = CacheStore.getInstance(context).getResponse(url);
        }

        if (update != null) {
            cachedResponse = cachedResponse.toBuilder().setResponseCode(update.getResponseCode()).build();
        }
        return cachedResponse.toBuilder().setCacheKey(request.getCacheKey()).setFlags(request.getFlags()).build();
    }

    @Override
    public boolean isCached() {
        // Always reloads from CacheStore, replacing any earlier copy, and reports whether that
        // copy is readable.
        cachedResponse = CacheStore.getInstance(context).getResponse(url);
        return cachedResponse.isReadable();
    }

    @Override
    public boolean shouldBypassCache() {
        // Never bypasses, so modes 2 and 5 always revalidate a stored copy instead of serving it
        // directly.
        return false;
    }

    @Override
    public byte[] serialize(Response2 response) {
        return CacheStore.getInstance(context).saveResponse(response);
    }

    /**
     * Prefers the stored ETag over Last-Modified; with neither, a plain request is sent.
     */
    @Override
    public Response2 fetchConditional() {
        if (cachedResponse == null) {
            cachedResponse = CacheStore.getInstance(context).getResponse(url);
        }

        String etag = getHeaderValue(cachedResponse.getResponseHeaders(), CacheHeader.ETAG);
        String lastModified = getHeaderValue(cachedResponse.getResponseHeaders(), CacheHeader.LAST_MODIFIED);
        if ( (etag == null) && (lastModified == null) ){
            return performRequest();
        }

        Map<String, String> headers = request.getHeaders();
        if (headers == null) {
            headers = new HashMap<>();
        }
        if (etag != null) {
            headers.put("If-None-Match", etag);
        } else {
            headers.put("If-Modified-Since", lastModified);
        }
        // The policy's request is replaced so that performRequest sends the validator header.
        request = request.toBuilder().setHeaders(headers).build();
        return performRequest();
    }

    @Override
    public Response2 fetchFromNetwork() {
        return performRequest();
    }

    /**
     * Null until isCached, fetchConditional or updateResponse has loaded a copy.
     */
    @Override
    public Response2 getCachedResponse() {
        return cachedResponse;
    }
}
