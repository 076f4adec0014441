// Stand-in for the AdMob SDK's banner view (see AdRequest): it measures to its ad size, and a
// loaded ad is a plain solid placeholder banner.
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

public class AdView extends View {
    public final AdSize adSize;
    public final String adUnitId;

    public AdView(Activity activity, AdSize adSize, String adUnitId) {
        super(activity);
        this.adSize = adSize;
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        setBackgroundColor(Color.rgb(255, 193, 7));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int width = adSize.widthDp < 0 ? MeasureSpec.getSize(widthMeasureSpec) : Math.round(adSize.widthDp * density);
        setMeasuredDimension(width, Math.round(adSize.heightDp * density));
    }
}
