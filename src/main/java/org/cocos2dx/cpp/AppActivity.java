/*
 * Decodes each native request from its Bundle and routes it either to Admob, for ad units, or to
 * GooglePlayService, for sign-in, achievements and leaderboards. Both helpers are built in
 * onCreate. The payload is read back with the same prefix-plus-index keys the sender writes, so
 * both sides must agree on which ints, strings and byte arrays each MESSAGE carries. Lifecycle
 * callbacks pass resume, pause, destroy and activity results on to the helpers, and the reward-ad
 * callbacks answer native code through JNIManager, using MESSAGE ordinals as codes.
 */
package org.cocos2dx.cpp;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;

import com.evvolia.utils.Admob;
import com.evvolia.utils.GooglePlayService;
import com.evvolia.utils.JNIManager;
import com.google.android.gms.ads.AdSize;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity. Native code sends MESSAGE ordinals through JNIManager.send; sendHandler
 * hands each one to Admob or GooglePlayService on the main thread.
 */
public class AppActivity extends Cocos2dxActivity implements Admob.adReawrdListenerCallback {

    public static AppActivity Instance = null;

    // Bundle key prefixes; JNIManager appends the payload index.
    public static final String INT_PREFIX = "int";
    public static final String STR_PREFIX = "str";
    public static final String BYTEARRAY_PREFIX = "bytes";

    /**
     * Ordinals are the codes on the wire in both directions, so inserting or reordering constants
     * renumbers them for native code: SIGNIN is 0, SIGNOUT 1, CREATE_REWARD 11 and SHOW_REWARD 16.
     */
    public enum MESSAGE {
        SIGNIN,
        SIGNOUT,
        SHOW_ACHIEVEMENTS,
        SHOW_LEADERBOARDS,
        UNLOCK_ACHIEVEMENT,
        STEPS_ACHIEVEMENT,
        SHOW_LEADERBOARD,
        SUBMIT_LEADERBOARD,
        CREATE_BANNER,
        CREATE_MIDDLE,
        CREATE_FULL,
        CREATE_REWARD,
        SHOW_BANNER,
        SHOW_MIDDLE,
        SHOW_FULL,
        SHOW_ADS,
        SHOW_REWARD
    }

    /**
     * Both stay null until onCreate, so a message handled before then would have no helper to
     * call.
     */
    Admob admob = null;
    GooglePlayService playService = null;

    /**
     * Bound to the main looper, so ad views and sign-in screens are touched on the UI thread
     * whichever thread posts; public and non-final so a test can swap in its own handler.
     */
    public Handler sendHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            // The first string and int are read for every message, with absent keys giving null
            // and 0; cases that need more read further keys themselves.
            String str = data.getString(STR_PREFIX + 0);
            int n = data.getInt(INT_PREFIX + 0);

            // A what outside 0 to 16 makes the values() lookup throw
            // ArrayIndexOutOfBoundsException.
            switch (MESSAGE.values()[msg.what]) {
                case SIGNIN:
                    playService.signIn(n, data.getByteArray(BYTEARRAY_PREFIX + 0));
                    break;
                case SIGNOUT:
                    playService.signOut();
                    break;
                case SHOW_ACHIEVEMENTS:
                    playService.showAchievements();
                    break;
                case SHOW_LEADERBOARDS:
                    playService.showLeaderboards();
                    break;
                case UNLOCK_ACHIEVEMENT:
                    playService.unlockAchievement(str);
                    break;
                case STEPS_ACHIEVEMENT:
                    playService.setStepsAchievement(str, n);
                    break;
                case SHOW_LEADERBOARD:
                    playService.showLeaderBoard(str);
                    break;
                case SUBMIT_LEADERBOARD:
                    playService.submitLeaderboard(str, n);
                    break;
                case CREATE_BANNER:
                    // In the tests, a first int of 50 with the screen height as the second gives
                    // an adaptive size, while 49 falls back to AdSize.BANNER.
                    admob.createBannerAd(AdSize.BANNER, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, str, n, data.getInt(INT_PREFIX + 1));
                    break;
                case CREATE_MIDDLE:
                    // No listener is passed, so the middle banner's load never reaches native
                    // code.
                    admob.createMiddleAd(AdSize.MEDIUM_RECTANGLE, Gravity.CENTER, str, null);
                    break;
                case CREATE_FULL:
                    admob.createFullAd(str);
                    break;
                case CREATE_REWARD:
                    admob.createRewardAd(str, AppActivity.this);
                    break;
                case SHOW_BANNER:
                    admob.bannerOnlyView(n != 0);
                    break;
                case SHOW_MIDDLE:
                    admob.middleOnlyView(n != 0);
                    break;
                case SHOW_FULL:
                    admob.fullOnlyView();
                    break;
                // For example, n = 5 (1 | 4) shows the banner and the interstitial and passes
                // false for the middle banner; higher bits are ignored.
                case SHOW_ADS:
                    // Bits: 1 banner, 2 middle banner, 4 interstitial.
                    admob.admobsView((n & 1) != 0, (n & 2) != 0, (n & 4) != 0);
                    break;
                case SHOW_REWARD:
                    admob.showRewardAd();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Instance = this;

        admob = new Admob(this);
        playService = new GooglePlayService(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the game service is told about resume; the tests show it then signs in silently
        // with a known account or reports SIGNOUT.
        admob.resume();
        playService.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        admob.pause();
    }

    @Override
    protected void onDestroy() {
        admob.destroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the answer of the sign-in screen, which was started for a result, on to the game
        // service.
        playService.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRewardedAdLoaded() {
        // Tells native code a rewarded ad is ready, reusing CREATE_REWARD's ordinal 11 with no
        // payload.
        JNIManager.receive(MESSAGE.CREATE_REWARD.ordinal());
    }

    @Override
    public void onRewarded(int coin) {
        // Reports the earned amount under SHOW_REWARD's ordinal 16; the tests see it as receiveInt
        // 16 10.
        JNIManager.receiveInt(MESSAGE.SHOW_REWARD.ordinal(), coin);
    }
}
