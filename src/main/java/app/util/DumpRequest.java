/*
 * Volley string request that uploads a dump as form field "dump" with "dump_type" set to "1", and
 * adds an Authorization header built from a token stored in Paper.
 */
package app.util;

import android.content.Context;

import app.util.helpers.AppHelpers;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import io.paperdb.Paper;

import java.util.HashMap;
import java.util.Map;

public class DumpRequest
extends StringRequest {
    public final Context context;
    public final String dump;

    public DumpRequest(int i, String string, Response.Listener<String> responseListener, Response.ErrorListener errorListener, Context context, String string2) {
        super(i, string, responseListener, errorListener);
        this.context = context;
        this.dump = string2;
    }

    @Override
    public Map<String, String> getHeaders() {
        // Paper is initialised before each read, so the header lookup does not depend on any
        // earlier init.
        Paper.init(this.context.getApplicationContext());
        String accessToken = (String)Paper.book().read("access_token");
        HashMap<String, String> hashMap = new HashMap<String, String>();
        if (accessToken != null && !accessToken.isEmpty()) {
            // Called only for a non-empty token; with a missing or empty token the returned map is
            // empty, and the request carries no Authorization header.
            AppHelpers.putConcatenated("Bearer ", accessToken, hashMap, "Authorization");
            return hashMap;
        }
        return hashMap;
    }

    @Override
    public Map<String, String> getParams() {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("dump", this.dump);
        hashMap.put("dump_type", "1");
        return hashMap;
    }

}
