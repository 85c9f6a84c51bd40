/*
 * Stand-in for the Audience Network banner, an ad service that can't run here: an empty view
 * that fetches nothing, calls no listener and takes no room.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }

    public void setAdListener(AdListener adListener) {
    }

    public void loadAd() {
    }

    public void destroy() {
    }
}
