/* Stand-in for the Google Mobile Ads SDK (ad service): a plain view. loadAd with a unit id
 * delivers onAdLoaded on the main looper; without one it delivers onAdFailedToLoad. The request
 * count and the paused and destroyed states stay readable. */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

public class AdView extends View {

    public int requests = 0;
    public boolean paused = false;
    public boolean destroyed = false;

    private AdSize adSize = null;
    private String adUnitId = null;
    private AdListener adListener = null;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize size) {
        adSize = size;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdUnitId(String unitId) {
        adUnitId = unitId;
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public void loadAd(AdRequest request) {
        requests++;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener == null || destroyed) return;
                // An empty unit id only fails the load here. The SDK throws when loadAd runs
                // without a unit id.
                if (TextUtils.isEmpty(adUnitId)) adListener.onAdFailedToLoad(new LoadAdError());
                else adListener.onAdLoaded();
            }
        });
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void destroy() {
        destroyed = true;
    }
}
