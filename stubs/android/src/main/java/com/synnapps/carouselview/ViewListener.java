package com.synnapps.carouselview;

import android.view.View;

/**
 * Stand-in for the carousel library's page factory, which can't be had here: gives the view of
 * one page.
 */
public interface ViewListener {
    View setViewForPosition(int position);
}
