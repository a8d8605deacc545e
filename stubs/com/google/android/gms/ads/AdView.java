/*
 * Stand-in for Google Mobile Ads, which no registry here serves (see README): nothing is loaded.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** A view that takes no room and loads nothing. */
public class AdView extends View {

    public AdView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest adRequest) {
    }
}
