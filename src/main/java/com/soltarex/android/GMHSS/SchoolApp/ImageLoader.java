package com.soltarex.android.GMHSS.SchoolApp;

import android.content.Context;

/**
 * Image loader of the drawer (NavigationActivity). The drawer only creates it; the header
 * pictures are set from the bitmaps that SplashScreen downloads.
 */
public class ImageLoader {

    private Context context;

    public ImageLoader(Context context) {
        this.context = context;
    }
}
