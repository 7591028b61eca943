/*
 * Loads and displays ads through the Google Mobile Ads SDK for one Activity: an adaptive anchored
 * banner, a second banner whose load events go to a caller's listener, an interstitial that
 * reloads itself, and a rewarded ad that reports the earned amount. Each create method builds its
 * ad and starts the first load, and banners are added over the Activity's content view but left
 * hidden until a visibility method shows them. The show and visibility methods post their work to
 * the UI thread, where they read the ad fields and ready flags that the load callbacks write. The
 * pause, resume and destroy methods act on the two banner views only.
 */
package com.evvolia.utils;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

/**
 * Wraps one banner, one middle banner, one interstitial and one rewarded ad for a single Activity.
 * Every view method returns at once when the Activity is null, and skips any ad that is still
 * null, except that showing a created interstitial with no ad held loads one.
 */
public class Admob {

    /**
     * Banner built by createBannerAd; null before that call or after its creation throws.
     */
    protected AdView adview = null;
    /**
     * Middle banner built by createMiddleAd; null before that call or after its creation throws.
     */
    protected AdView admiddleview = null;
    /**
     * Holds an interstitial from a successful load until it is dismissed or fails to show, and is
     * null at all other times.
     */
    protected InterstitialAd fullview = null;
    /**
     * Cleared whenever a rewarded load starts and set only when that load succeeds.
     */
    protected RewardedAd rewardedad = null;

    /**
     * Caller's listener for middle banner events; may be null, and each forward checks it.
     */
    private adListenerCallback adListenerMiddle = null;
    /**
     * Kept so reloads can reuse it; once non-null, the show methods start a load whenever no
     * interstitial is held.
     */
    private String mFullAdId = null;

    private adReawrdListenerCallback adListenerReward = null;
    private String mRewardAdId = null;

    protected Activity mAct = null;

    /**
     * Limits the extra middle banner load that the visibility methods may send to one per
     * createMiddleAd call.
     */
    private int requestCount = 0; //admob admiddleview duplicate request
    /**
     * Set by the middle banner's onAdLoaded; once true, the visibility methods send no further
     * request.
     */
    private boolean bMiddleLoaded = false; //admob admiddleview 2nd callback
    /**
     * True from a load until the ad is shown or fails to show. fullview stays non-null while a
     * shown ad is open, so this flag is what separates a fresh ad from one already on screen.
     */
    private boolean bInterAdReady = false; //admob interstitial ad ready

    /**
     * The Activity hosts every banner view and is passed to every load and show call.
     */
    public Admob(Activity act){
        mAct = act;

        adview = null;
        admiddleview = null;
        fullview = null;
        rewardedad = null;

        adListenerMiddle = null;
        adListenerReward = null;

        mFullAdId = null;
        mRewardAdId = null;
    }

    public AdView getBannerAd(){
        return adview;
    }

    public AdView getMiddleAd(){
        return admiddleview;
    }

    public InterstitialAd getFullAd(){
        return fullview;
    }

    //create Banner ad
    public void createBannerAd(AdSize size, int align, String unitid, int base_height, int resolution_height){
        if( mAct == null ) return;

        // align is used as the FrameLayout gravity of the wrap-content banner.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, align);
        AdRequest adRequest = null;

        try {
            // Uses the adaptive anchored size unless it is taller than the scaled height limit, in
            // which case the fixed BANNER size is used.
            AdSize adSize = getBannerAdSize(base_height,resolution_height);
            if(adSize == null){
                adSize = AdSize.BANNER;
            }

            adview = new AdView(mAct);
            adview.setAdSize(adSize);
            adview.setAdUnitId(unitid);
            // The banner is added on top of the Activity's existing content view.
            mAct.addContentView(adview, layoutParams);

            adRequest = getAdRequest();
            adview.loadAd(adRequest);
            adview.setVisibility(View.VISIBLE);
            // The banner keeps loading while GONE, so it appears only after bannerOnlyView(true)
            // or admobsView with bBanner true.
            adview.setVisibility(View.GONE);

            adview.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // Raises the banner above views added to the content later, such as the middle
                    // banner.
                    adview.bringToFront();
                }
            });
        } catch ( Exception e ){
            // Any exception destroys the partly built banner and clears the field, so later calls
            // skip the banner.
            if( adview != null  ){
                adview.destroy();
                adview = null;
            }
        }
    }

    //create middle banner ad
    public void createMiddleAd(AdSize size, int align, String unitid, adListenerCallback callback){
        if( mAct == null ) return;

        // Resets the per-view state so the visibility methods may send one more request for this
        // new view.
        requestCount = 0;
        bMiddleLoaded = false;
        adListenerMiddle = callback;

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, align);
        AdRequest adRequest = null;

        try{
            admiddleview = new AdView(mAct);
            // The caller's size is used as given; no adaptive size is computed here.
            admiddleview.setAdSize(size);
            admiddleview.setAdUnitId(unitid);
            mAct.addContentView(admiddleview, layoutParams);

            adRequest = getAdRequest();
            admiddleview.loadAd( adRequest );
            admiddleview.setVisibility(View.VISIBLE);
            // As with the top banner, the view loads while hidden until a visibility method shows
            // it.
            admiddleview.setVisibility(View.GONE);

            admiddleview.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // Code to be executed when an ad finishes loading.
                    super.onAdLoaded();
                    bMiddleLoaded = true;
                    admiddleview.bringToFront();
                    if( adListenerMiddle != null ) adListenerMiddle.adLoaded();
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    // A failed load leaves bMiddleLoaded false. For example, if the first load
                    // fails, the first middleOnlyView(true) raises requestCount from 0 to 1 and
                    // sends one more request, and later calls only show the view.
                    if( adListenerMiddle != null ) adListenerMiddle.adFailedToLoad();
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                    if( adListenerMiddle != null ) adListenerMiddle.adOpened();
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    if( adListenerMiddle != null ) adListenerMiddle.adClosed();
                }
            });
        } catch( Exception e ) {
            if( admiddleview != null ) {
                admiddleview.destroy();
                admiddleview = null;
            }
        }
    }

    //create interstitial ad
    public void createFullAd(String unitid){
        if( mAct == null ) return;

        // The id is stored and the ready flag cleared before the first load, so the reload paths
        // can reuse the id.
        mFullAdId = unitid;
        bInterAdReady = false;
        createFullAd();
    }

    /**
     * Loads with the stored unit id and keeps itself going: each dismissal or failed show clears
     * fullview and loads the next ad.
     */
    protected void createFullAd(){
        try {
            AdRequest adRequest = getAdRequest();
            InterstitialAd.load(mAct, mFullAdId, adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(@NonNull InterstitialAd FullAd) {
                    // The fullview will be null until an ad is loaded.
                    super.onAdLoaded(FullAd);
                    fullview = FullAd;
                    // Ready from this point until the ad is shown or fails to show.
                    bInterAdReady = true;

                    fullview.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                            // Called when ad fails to show.
                            super.onAdFailedToShowFullScreenContent(adError);
                            // A failed show drops the ad and loads a replacement at once.
                            bInterAdReady = false;
                            fullview = null;

                            // nextAd reload
                            createFullAd();
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Called when ad is shown.
                            super.onAdShowedFullScreenContent();
                            // fullview is kept until dismissal, so a show call made while the ad
                            // is open finds it not ready and starts another load.
                            bInterAdReady = false;
                        }

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Called when ad is dismissed.
                            super.onAdDismissedFullScreenContent();
                            // Dismissal frees the slot, and the next ad is requested at once.
                            fullview = null;

                            // nextAd reload
                            createFullAd();
                        }
                    });
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    // Nothing retries here; the next fullOnlyView, or admobsView with bFull,
                    // starts a load because mFullAdId is set.
                    bInterAdReady = false;
                    fullview = null;
                }
            });
        } catch ( Exception e ){
            // If building the request or starting the load throws, no interstitial is held.
            bInterAdReady = false;
            fullview = null;
        }
    }

    //create RewardAd
    public void createRewardAd(String unitid, adReawrdListenerCallback callback){
        // The id and callback are stored before the Activity check, so they stay set even when no
        // load starts.
        rewardedad = null;
        mRewardAdId = unitid;
        adListenerReward = callback;
        if( mAct == null ) return;
        createRewardAd();
    }

    public void createRewardAd(){
        // Builds a plain request without the extras bundle that getAdRequest attaches.
        rewardedad = null;
        try {
            AdRequest request = new AdRequest.Builder().build();
            RewardedAd.load(mAct, mRewardAdId , request, new RewardedAdLoadCallback() {
                @Override
                public void onAdLoaded(@NonNull RewardedAd ad) {
                    super.onAdLoaded(ad);
                    rewardedad = ad;
                    // Expects adListenerReward to be set, as createRewardAd(String, callback) does
                    // before it loads.
                    adListenerReward.onRewardedAdLoaded();
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                    // Handle the error.
                    super.onAdFailedToLoad(adError);
                    rewardedad = null;
                }
            });
        } catch(Exception e) {
            rewardedad = null;
        }
    }

    public void showRewardAd(){
        if(mAct == null) return;

        mAct.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Shows only when both the ad and the callback exist, which is the same test as
                // isRewardAdLoad.
                if(rewardedad != null  && adListenerReward != null ) {
                    try {
                        rewardedad.show(mAct, new OnUserEarnedRewardListener() {
                            @Override
                            public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                                // Passes the RewardItem amount to native code, then shows a toast.
                                adListenerReward.onRewarded(rewardItem.getAmount());
                                Toast.makeText(mAct, "Success", Toast.LENGTH_LONG).show();
                            }
                        });
                        // Runs right after show() returns. It clears rewardedad and starts the
                        // next load, so isRewardAdLoad is false until that load succeeds.
                        createRewardAd();
                    } catch( Exception e ) {

                    }
                }
            }
        });
    }

    public boolean isRewardAdLoad(){
        return (rewardedad != null && adListenerReward != null );
    }

    //banner set visibility
    public void bannerOnlyView(boolean bView){
        if(mAct == null) return;
        // The visibility change is posted because views must be changed on the UI thread.
        mAct.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if( adview != null ) {
                    if (bView) {
                        adview.setVisibility(View.VISIBLE);
                    } else {
                        adview.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    //middle banner set visibility
    public void middleOnlyView(boolean bView){
        if(mAct == null) return;
        mAct.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if( admiddleview != null ) {
                    if (bView) {
                        // Sends at most one more request for a middle banner that has not loaded;
                        // see requestCount.
                        if( bMiddleLoaded == false && requestCount==0 ) {
                            requestCount = 1;
                            AdRequest adRequest = getAdRequest();
                            admiddleview.loadAd(adRequest);
                        }
                        admiddleview.setVisibility(View.VISIBLE);
                    } else {
                        admiddleview.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    //interstitial show
    public void fullOnlyView(){
        if(mAct == null) return;
        mAct.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if( fullview != null ) {
                    // A held but not ready interstitial is one already shown and not yet
                    // dismissed, so a new load starts instead of a second show.
                    if( bInterAdReady == true ) {
                        fullview.show(mAct);
                    } else {
                        createFullAd();
                    }
                } else if( mFullAdId != null ) {
                    // No ad is held after a failed load, so a new one is loaded for the next call.
                    createFullAd();
                }
            }
        });
    }

    //ad view set for all
    public void admobsView(boolean bBanner, boolean bMiddle, boolean bFull ){

        if(mAct == null) return;
        mAct.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Applies middle, then interstitial, then banner on the UI thread. Each part is
                // skipped when its ad is null, except that a created interstitial with no ad held
                // loads again.
                if( admiddleview != null ) {
                    if( bMiddle ) {
                        if( bMiddleLoaded == false && requestCount == 0 ) {
                            requestCount = 1;
                            AdRequest adRequest = getAdRequest();
                            admiddleview.loadAd(adRequest);
                        }
                        admiddleview.setVisibility(View.VISIBLE);
                    } else {
                        admiddleview.setVisibility(View.GONE);
                    }
                }
                // With bFull false the interstitial is left untouched, whether or not one is held.
                if( fullview != null ) {
                    if(bFull) {
                        if( bInterAdReady == true ) {
                            fullview.show(mAct);
                        } else {
                            createFullAd();
                        }
                    }
                } else if( bFull && mFullAdId != null ) {
                    createFullAd();
                }
                if( adview != null ) {
                    if (bBanner) {
                        adview.setVisibility(View.VISIBLE);
                    } else {
                        adview.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    //pause ad view
    public void pause(){
        // Only the banner views are paused; the interstitial and rewarded ads are not affected.
        if( adview != null ) {
            adview.pause();
        }
        if( admiddleview != null ) {
            admiddleview.pause();
        }
    }

    //resume ad view
    public void resume(){
        if( adview != null ) {
            adview.resume();
        }

        if( admiddleview != null ) {
            admiddleview.resume();
        }
    }

    //destroy ad view
    public void destroy(){
        // The views are destroyed but the fields keep their references.
        if( adview != null ) {
            adview.destroy();
        }
        if( admiddleview != null ) {
            admiddleview.destroy();
        }
    }

    // === make Request ===
    protected AdRequest getAdRequest() {

        // An empty extras bundle is attached for AdMobAdapter. Keys put here go with every banner
        // and interstitial request, but not with rewarded requests.
        Bundle extras = new Bundle();

        // Request for Ads
        AdRequest ad_request = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();

        return ad_request;
    }

    // === Get Banner Size from Display Resolution ===
    private AdSize getBannerAdSize(int base_height, int resolution_height)
    {
        //Get Display Size
        DisplayMetrics displayMetrics = mAct.getResources().getDisplayMetrics();
        int deviceHeight = displayMetrics.heightPixels;
        // Scales the design height to the device. For example, a 2400 px device height with
        // resolution_height 1280 gives a scale of 1.875, and base_height 100 then allows 187.5 px.
        // With resolution_height 0 the float division gives an infinite scale, so a positive
        // base_height always keeps the adaptive size.
        float scale = (float)deviceHeight/(float)resolution_height;

        //Get Max Banner Height
        float max_height = base_height * scale;

        //Calculate Adaptive Size
        Display display = mAct.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts to dp for the adaptive size call. For example, 1080 px at density 2.625 gives
        // 411 dp after truncation.
        int adWidth = (int)( widthPixels / density );
        AdSize banner_size = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(mAct, adWidth);
        // A null result makes createBannerAd fall back to AdSize.BANNER.
        if( max_height < banner_size.getHeightInPixels(mAct) )
        {
            return null;
        }
        return banner_size;
    }

    //implement Callback class
    public interface adListenerCallback {
        void adLoaded();
        void adFailedToLoad();
        void adClosed();
        void adLeftApplication();
        void adOpened();
    }


    //implement Reward callback
    public interface adReawrdListenerCallback {
        void onRewardedAdLoaded();
        void onRewarded(int coin);
    }

}
