/*
 * Click listener that fires a VIEW intent for the app store details URL of a fixed package id,
 * started from the stored context.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

public final class OpenStoreClickListener
implements View.OnClickListener {

    @Override
    public final void onClick(View view) {
        Context context = this.context;
        final String test = "com.kathaa.kathaa";
        final String uri1 = "https://play.google" +
                ".com/store/apps/details?id=" + test;

        context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(uri1)));
    }

    public OpenStoreClickListener(Context context) {
        this.context = context;
    }

    public final Context context;
}
