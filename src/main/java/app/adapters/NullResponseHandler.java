/*
 * Shared stateless callback that casts its two arguments to a media response and a throwable, uses
 * neither, and returns null.
 */
package app.adapters;

import com.giphy.sdk.core.network.response.MediaResponse;

public final class NullResponseHandler implements k.y.c.p_2 {
    public static final NullResponseHandler INSTANCE = new NullResponseHandler();

    @Override
    public final Object t(Object obj, Object obj2) {
        MediaResponse mediaResponse = (MediaResponse) obj;
        Throwable th = (Throwable) obj2;
        return null;
    }
}
