/*
 * Decides whether a request is answered from the network, from a stored copy or from both, based
 * on the request's cache mode. Subclasses supply the hooks for network fetch, cache lookup,
 * conditional fetch, merging into the cached copy and persisting, and execute combines them. The
 * static interceptor list is shared by every policy and by Request2, and all access to it is
 * synchronized on the list itself. Any exception raised inside execute is caught, and the method
 * returns whatever response had been assigned so far, which may be null.
 */
package com.webengage.sdk.android.utils.cache;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public abstract class CachePolicy {
    /**
     * Shared process-wide, so iterate or modify it only while holding its own monitor, as
     * addInterceptor and the readers in performRequest and Request2.execute do.
     */
    public static final List<CacheInterceptor> interceptors = new ArrayList<>();

    public Context appContext;
    public Request2 request;

    public CachePolicy(Context context, Request2 request) {
        // Keeps the application context rather than the one passed in, so a policy never holds on
        // to a shorter-lived context such as an activity.
        appContext = context.getApplicationContext();
        this.request = request;
    }

    public static void addInterceptor(CacheInterceptor interceptor) {
        synchronized (interceptors) {
            interceptors.add(interceptor);
        }
    }

    public abstract Response2 fetchFromNetwork();

    public abstract boolean isCached();

    public abstract boolean shouldBypassCache();

    public abstract Response2 fetchConditional();

    public abstract Response2 updateResponse(Response2 update);

    public abstract Response2 getCachedResponse();

    public abstract byte[] serialize(Response2 response);

    /**
     * Closes both streams of the stored copy; execute calls this whenever a fresh network response
     * wins over the cached one, so the unused copy's streams are not left open.
     */
    public void releaseResponse() {
        Response2 response = getCachedResponse();
        if (response != null) {
            response.closeInputStream();
            response.closeErrorStream();
        }
    }

    public Response2 execute() {
        Response2 response = null;
        try {
            switch (request.getCacheMode()) {
                case 1: {
                    // Mode 1 is network first: a readable network result is returned as is;
                    // otherwise the cached copy is returned, with the network result passed to
                    // updateResponse to merge in.
                    Response2 networkResponse = fetchFromNetwork();
                    if (networkResponse.isReadable()) {
                        return networkResponse;
                    }
                    response = updateResponse(networkResponse);
                    break;
                }
                // Mode 2 revalidates a stored copy: a readable conditional reply replaces it, and
                // any unreadable reply, failed or not, falls back to the cached copy.
                case 2: {
                    if (isCached()) {
                        if (shouldBypassCache()) {
                            response = updateResponse(null);
                        } else {
                            Response2 r = fetchConditional();
                            if (!r.isReadable()) {
                                response = updateResponse(r);
                            } else {
                                releaseResponse();
                                response = r;
                            }
                        }
                    } else {
                        response = fetchFromNetwork();
                    }

                    break;
                }
                case 3: {
                    // Mode 3 is network only, and performRequest does not persist the body in this
                    // mode.
                    response = fetchFromNetwork();
                    break;
                }
                case 4: {
                    // Mode 4 is cache only; passing null keeps the cached response code unchanged.
                    response = updateResponse(null);
                    break;
                }
                case 5: {
                    // Mode 5 is like mode 2 but falls back to the cache only when the conditional
                    // reply is explicitly unmodified.
                    if (isCached()) {
                        if (shouldBypassCache()) {
                            response = updateResponse(null);
                        } else {
                            Response2 r = fetchConditional();
                            if (!r.isReadable()) {
                                // A request that threw or returned an error body is reported as it
                                // is instead of hiding the failure behind stale cached data.
                                if (r.getException() != null || r.getErrorStream() != null) {
                                    releaseResponse();
                                    response = r;
                                } else if (!r.isModified()) {
                                    response = updateResponse(r);
                                } else {
                                    releaseResponse();
                                    response = r;
                                }
                            } else {
                                releaseResponse();
                                response = r;
                            }
                        }
                    } else {
                        response = fetchFromNetwork();
                    }
                    break;
                }
                case 6: {
                    // Mode 6 serves any stored copy without contacting the server and goes to the
                    // network only when nothing usable is stored.
                    if (isCached()) {
                        response = updateResponse(null);
                    } else {
                        response = fetchFromNetwork();
                    }
                    break;
                }
                default:
                    // Unknown modes produce null, which Request2.execute turns into an empty
                    // response.
                    response = null;
            }
        } catch (Exception exc) {}
        return response;
    }
}
