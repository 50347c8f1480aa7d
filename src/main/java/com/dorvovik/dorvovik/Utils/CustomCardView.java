/*
 * A CardView subclass that only adds a constructor taking a context.
 */
package com.dorvovik.dorvovik.Utils;

import android.content.Context;

import androidx.cardview.widget.CardView;

public class CustomCardView extends CardView {
    public CustomCardView(Context context) {
        super(context);
    }
}
