/* Stand-in for the Google Mobile Ads SDK (ad service): load delivers an ad on the main looper for
 * a unit id and an error without one. show opens the ad screen and the player earns the reward of
 * REWARD_AMOUNT at once. */
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd {

    public static final String ACTION_SHOW = "com.google.android.gms.ads.SHOW_REWARDED";
    public static final int REWARD_AMOUNT = 10;

    public static void load(Context context, String unitId, AdRequest request, RewardedAdLoadCallback loadCallback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(unitId)) loadCallback.onAdFailedToLoad(new LoadAdError());
                else loadCallback.onAdLoaded(new RewardedAd());
            }
        });
    }

    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        activity.startActivity(new Intent(ACTION_SHOW));
        // The reward is paid as soon as show is called. The SDK pays only after the player has
        // watched the ad.
        listener.onUserEarnedReward(new RewardItem(REWARD_AMOUNT));
    }
}
