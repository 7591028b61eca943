/* Stand-in for the Google Mobile Ads SDK (ad service): load delivers an ad on the main looper for
 * a unit id and an error without one, or while noFills counts down (no network or no fill). show
 * opens the ad screen; the player closes it at once. */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public class InterstitialAd {

    public static final String ACTION_SHOW = "com.google.android.gms.ads.SHOW_INTERSTITIAL";

    public static int noFills = 0;

    private FullScreenContentCallback callback = null;

    public static void load(Context context, String unitId, AdRequest request, InterstitialAdLoadCallback loadCallback) {
        final boolean noFill = noFills > 0;
        if (noFill) noFills--;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (noFill || TextUtils.isEmpty(unitId)) loadCallback.onAdFailedToLoad(new LoadAdError());
                else loadCallback.onAdLoaded(new InterstitialAd());
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback fullScreenContentCallback) {
        callback = fullScreenContentCallback;
    }

    public void show(Activity activity) {
        activity.startActivity(new Intent(ACTION_SHOW));
        if (callback == null) return;
        callback.onAdShowedFullScreenContent();
        // Dismissal follows on the next looper turn without any player action, unlike the SDK,
        // where the player closes the ad.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onAdDismissedFullScreenContent();
            }
        });
    }
}
