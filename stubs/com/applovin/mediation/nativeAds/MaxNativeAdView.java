// Stand-in for the AppLovin MAX SDK's native ad view (com.applovin.mediation.nativeAds.MaxNativeAdView):
// a real FrameLayout holding the binder's layout (or a plain text view when the loader renders
// without one); render writes the ad into the title view.
package com.applovin.mediation.nativeAds;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.applovin.mediation.MaxAd;

public class MaxNativeAdView extends FrameLayout {
    private final TextView titleView;

    public MaxNativeAdView(MaxNativeAdViewBinder binder, Activity activity) {
        super(activity);
        LayoutInflater.from(activity).inflate(binder.layoutId, this, true);
        View title = findViewById(binder.titleTextViewId);
        titleView = title instanceof TextView ? (TextView) title : null;
    }

    MaxNativeAdView(Context context) {
        super(context);
        titleView = new TextView(context);
        addView(titleView);
    }

    void render(MaxAd ad) {
        if (titleView != null) {
            titleView.setText(ad.getNetworkName());
        }
    }
}
