/*
 * Checks AppActivity end to end under Robolectric. Each test gets a freshly started activity,
 * sends requests through JNIManager.send and drains the main looper with run(). It then inspects
 * the ad views, the started screens, the "games" preferences and the native calls ShadowJNIManager
 * recorded. Sends only queue, so nothing is visible until run() executes them. Recorded calls
 * accumulate within a test, which is why most expected lists open with "receive 1", the SIGNOUT
 * ordinal reported at start-up; signIn() clears them after its own sign-in.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.View;

import com.evvolia.utils.Admob;
import com.evvolia.utils.JNIManager;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.cocos2dx.cpp.AppActivity.MESSAGE;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    private ActivityController<AppActivity> controller;
    private AppActivity activity;
    private ShadowActivity screens;

    @Before
    public void start() {
        // The controller is kept so lifecycle tests can pause, resume and destroy the same
        // activity.
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
        screens = shadowOf(activity);
    }

    private static int m(MESSAGE message) {
        return message.ordinal();
    }

    /** Lets the main looper run what was sent, and returns what native code received. */
    private List<String> run() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowJNIManager.calls();
    }

    /**
     * A null account answers RESULT_CANCELED with no data, which the sign-in API reads as a
     * failure; otherwise the account name goes back with RESULT_OK. The looper then runs so the
     * game service's reports are recorded.
     */
    private void answerSignIn(String account) {
        Intent screen = screens.getNextStartedActivityForResult().intent;
        Intent answer = account == null ? null : new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, account);
        screens.receiveResult(screen, account == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, answer);
        run();
    }

    /**
     * Completes a successful sign-in and empties the recorded calls, so the caller sees only what
     * follows.
     */
    private void signIn() {
        JNIManager.send(m(MESSAGE.SIGNIN), 0, new byte[0]);
        run();
        answerSignIn("player@example.com");
        ShadowJNIManager.calls().clear();
    }

    /**
     * Tests read the unlocks, steps and scores that reached the game service from these
     * preferences.
     */
    private SharedPreferences games() {
        return activity.getSharedPreferences("games", Context.MODE_PRIVATE);
    }

    /**
     * Returns -1 when no screen was started for a result.
     */
    private int nextScreen() {
        ShadowActivity.IntentForResult screen = screens.getNextStartedActivityForResult();
        return screen == null ? -1 : screen.requestCode;
    }

    @Test
    public void startCreatesThePartsAndSignsOutSilently() {
        assertSame(activity, AppActivity.Instance);
        assertNotNull(activity.admob);
        assertNotNull(activity.playService);
        // With no known account, start-up reports SIGNOUT, ordinal 1.
        assertEquals(Arrays.asList("receive 1"), run());
    }

    @Test
    public void everySendOverloadReachesSendHandlerWithItsPayload() {
        List<Message> got = new ArrayList<>();
        // Message.obtain(msg) copies each message because the looper recycles the original once
        // handleMessage returns.
        activity.sendHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                got.add(Message.obtain(msg));
            }
        };
        byte[] bytes = {1, 2};
        JNIManager.send(1);
        JNIManager.send(2, 5);
        JNIManager.send(3, "a");
        JNIManager.send(4, "b", 6);
        JNIManager.send(5, "c", 7, 8);
        // Three strings fill str0 to str2; only the last is checked.
        JNIManager.send(6, "d", "e", "f");
        JNIManager.send(7, bytes);
        JNIManager.send(8, 9, bytes);
        run();

        assertEquals(8, got.size());
        for (int i = 0; i < 8; i++) assertEquals(i + 1, got.get(i).what);
        Bundle[] data = new Bundle[8];
        for (int i = 0; i < 8; i++) data[i] = got.get(i).getData();
        assertEquals(5, data[1].getInt(AppActivity.INT_PREFIX + 0));
        assertEquals("a", data[2].getString(AppActivity.STR_PREFIX + 0));
        assertEquals("b", data[3].getString(AppActivity.STR_PREFIX + 0));
        assertEquals(6, data[3].getInt(AppActivity.INT_PREFIX + 0));
        assertEquals("c", data[4].getString(AppActivity.STR_PREFIX + 0));
        assertEquals(7, data[4].getInt(AppActivity.INT_PREFIX + 0));
        assertEquals(8, data[4].getInt(AppActivity.INT_PREFIX + 1));
        assertEquals("f", data[5].getString(AppActivity.STR_PREFIX + 2));
        // assertSame requires the very array to arrive, not a copy of it.
        assertSame(bytes, data[6].getByteArray(AppActivity.BYTEARRAY_PREFIX + 0));
        assertEquals(9, data[7].getInt(AppActivity.INT_PREFIX + 0));
        assertSame(bytes, data[7].getByteArray(AppActivity.BYTEARRAY_PREFIX + 0));
    }

    @Test
    public void deviceFactsForNativeCode() {
        assertEquals("Coloring Book", JNIManager.getAppName());
        assertEquals("1.2.0", JNIManager.getVersionName());
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkCountryIso("kr");
        assertEquals("kr", JNIManager.getNational());

        // Taiwan keeps its country suffix while France gives the bare language; the default locale
        // is restored in finally so later tests are unaffected.
        Locale before = Locale.getDefault();
        try {
            Locale.setDefault(Locale.TAIWAN);
            assertEquals("zh_TW", JNIManager.getLanguage());
            Locale.setDefault(Locale.FRANCE);
            assertEquals("fr", JNIManager.getLanguage());
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void bannerIsAdaptiveWhenItFitsAndShowsAndHides() {
        int screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
        // The first int is 50, with the full screen height as the second; the banner is created
        // hidden and only SHOW_BANNER makes it visible.
        JNIManager.send(m(MESSAGE.CREATE_BANNER), "banner", 50, screenHeight);
        run();
        AdView banner = activity.admob.getBannerAd();
        // A size other than AdSize.BANNER means the adaptive size was chosen.
        assertNotSame(AdSize.BANNER, banner.getAdSize());
        assertEquals(View.GONE, banner.getVisibility());

        JNIManager.send(m(MESSAGE.SHOW_BANNER), 1);
        run();
        assertEquals(View.VISIBLE, banner.getVisibility());
        JNIManager.send(m(MESSAGE.SHOW_BANNER), 0);
        run();
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void bannerTallerThanAllowedFallsBackToFixedBanner() {
        int screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
        // With 49, the 50-dp adaptive banner no longer fits, so the fixed BANNER size is used.
        JNIManager.send(m(MESSAGE.CREATE_BANNER), "banner", 49, screenHeight);
        run();
        assertSame(AdSize.BANNER, activity.admob.getBannerAd().getAdSize());
    }

    @Test
    public void middleBannerShownBeforeItsAdArrivedAsksOnceMore() {
        JNIManager.send(m(MESSAGE.CREATE_MIDDLE), "middle");
        // Both messages are handled in one pass before the first load's posted callback runs, so
        // the show finds no ad yet and asks again: two requests in all.
        JNIManager.send(m(MESSAGE.SHOW_MIDDLE), 1);
        run();
        AdView middle = activity.admob.getMiddleAd();
        assertSame(AdSize.MEDIUM_RECTANGLE, middle.getAdSize());
        assertEquals(2, middle.requests);
        assertEquals(View.VISIBLE, middle.getVisibility());

        JNIManager.send(m(MESSAGE.SHOW_MIDDLE), 0);
        run();
        assertEquals(View.GONE, middle.getVisibility());
    }

    @Test
    public void middleBannerWithNoAdAsksOnlyOnce() {
        JNIManager.send(m(MESSAGE.CREATE_MIDDLE), "");
        // The empty unit id makes every load fail; two shows still add just one request to the
        // creation load.
        JNIManager.send(m(MESSAGE.SHOW_MIDDLE), 1);
        JNIManager.send(m(MESSAGE.SHOW_MIDDLE), 1);
        run();
        assertEquals(2, activity.admob.getMiddleAd().requests);
    }

    @Test
    public void middleBannerTellsItsCallerWhenItsAdLoadsOrFails() {
        final List<String> events = new ArrayList<>();
        Admob.adListenerCallback callback = new Admob.adListenerCallback() {
            public void adLoaded() { events.add("loaded"); }
            public void adFailedToLoad() { events.add("failed"); }
            public void adClosed() { events.add("closed"); }
            public void adLeftApplication() { events.add("left"); }
            public void adOpened() { events.add("opened"); }
        };
        // Called directly because the handler's CREATE_MIDDLE passes no listener; a unit id yields
        // loaded and an empty one yields failed, with no other event.
        activity.admob.createMiddleAd(AdSize.MEDIUM_RECTANGLE, Gravity.CENTER, "middle", callback);
        run();
        activity.admob.createMiddleAd(AdSize.MEDIUM_RECTANGLE, Gravity.CENTER, "", callback);
        run();
        assertEquals(Arrays.asList("loaded", "failed"), events);
    }

    @Test
    public void interstitialShowsAndLoadsTheNextAfterDismissal() {
        JNIManager.send(m(MESSAGE.CREATE_FULL), "full");
        run();
        InterstitialAd first = activity.admob.getFullAd();
        assertNotNull(first);

        // The show posts the dismissal, which run() delivers; the helper then loads a new ad, so
        // getFullAd returns a different object.
        JNIManager.send(m(MESSAGE.SHOW_FULL));
        run();
        assertEquals(InterstitialAd.ACTION_SHOW, screens.getNextStartedActivity().getAction());
        assertNotNull(activity.admob.getFullAd());
        assertNotSame(first, activity.admob.getFullAd());
    }

    @Test
    public void interstitialThatFailedToLoadShowsNothing() {
        JNIManager.send(m(MESSAGE.CREATE_FULL), "");
        JNIManager.send(m(MESSAGE.SHOW_FULL));
        run();
        assertNull(activity.admob.getFullAd());
        assertNull(screens.getNextStartedActivity());
    }

    @Test
    public void interstitialThatFoundNoAdLoadsAgainWhenAskedToShow() {
        // noFills is static, and each load consumes one while it is positive, so the first load
        // fails despite a valid unit id; every use here is consumed before the test ends.
        InterstitialAd.noFills = 1;
        JNIManager.send(m(MESSAGE.CREATE_FULL), "full");
        run();
        assertNull(activity.admob.getFullAd());
        // Asked to show with nothing loaded, the helper loads again instead of opening a screen.
        JNIManager.send(m(MESSAGE.SHOW_FULL));
        run();
        assertNull(screens.getNextStartedActivity());
        assertNotNull(activity.admob.getFullAd());

        InterstitialAd.noFills = 1;
        // This time the loaded ad is shown, and the reload after dismissal is the one that fails,
        // leaving getFullAd null.
        JNIManager.send(m(MESSAGE.SHOW_FULL));
        run();
        assertEquals(InterstitialAd.ACTION_SHOW, screens.getNextStartedActivity().getAction());
        assertNull(activity.admob.getFullAd());
        // 4 sets only the interstitial bit, which with nothing loaded triggers another load.
        JNIManager.send(m(MESSAGE.SHOW_ADS), 4);
        run();
        assertNotNull(activity.admob.getFullAd());
    }

    @Test
    public void rewardedAdPaysNativeCodeAndLoadsTheNext() {
        JNIManager.send(m(MESSAGE.CREATE_REWARD), "reward");
        // receive 11 is onRewardedAdLoaded reporting CREATE_REWARD's ordinal, after start-up's
        // receive 1.
        assertEquals(Arrays.asList("receive 1", "receive 11"), run());

        JNIManager.send(m(MESSAGE.SHOW_REWARD));
        // Showing pays RewardedAd.REWARD_AMOUNT, 10, as receiveInt 16 10 (16 is SHOW_REWARD's
        // ordinal), and the next ad's load reports 11 again.
        assertEquals(Arrays.asList("receive 1", "receive 11", "receiveInt 16 10", "receive 11"), run());
        assertEquals("Success", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rewardedAdShowsNothingBeforeItLoaded() {
        // A show before any load and a show after a failed load add nothing beyond start-up's call
        // and open no screen.
        JNIManager.send(m(MESSAGE.SHOW_REWARD));
        JNIManager.send(m(MESSAGE.CREATE_REWARD), "");
        JNIManager.send(m(MESSAGE.SHOW_REWARD));
        assertEquals(Arrays.asList("receive 1"), run());
        assertNull(screens.getNextStartedActivity());
        assertFalse(activity.admob.isRewardAdLoad());
    }

    @Test
    public void showAdsBitsReachEachView() {
        int screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
        JNIManager.send(m(MESSAGE.CREATE_BANNER), "banner", 50, screenHeight);
        JNIManager.send(m(MESSAGE.CREATE_MIDDLE), "middle");
        JNIManager.send(m(MESSAGE.CREATE_FULL), "full");
        run();
        AdView banner = activity.admob.getBannerAd();
        AdView middle = activity.admob.getMiddleAd();

        // 1 | 4 = 5 shows the banner and the interstitial and hides the middle banner.
        JNIManager.send(m(MESSAGE.SHOW_ADS), 1 | 4);
        run();
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(View.GONE, middle.getVisibility());
        assertEquals(InterstitialAd.ACTION_SHOW, screens.getNextStartedActivity().getAction());

        // 2 flips the two banners and, with bit 4 clear, opens no interstitial screen.
        JNIManager.send(m(MESSAGE.SHOW_ADS), 2);
        run();
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(View.VISIBLE, middle.getVisibility());
        assertNull(screens.getNextStartedActivity());
    }

    @Test
    public void adViewsFollowTheActivityLifecycle() {
        JNIManager.send(m(MESSAGE.CREATE_BANNER), "banner", 50, 100);
        JNIManager.send(m(MESSAGE.CREATE_MIDDLE), "middle");
        run();
        AdView banner = activity.admob.getBannerAd();
        AdView middle = activity.admob.getMiddleAd();

        // pause and resume reach both ad views through Admob; destroy marks them destroyed.
        controller.pause();
        assertTrue(banner.paused && middle.paused);
        controller.resume();
        assertFalse(banner.paused || middle.paused);
        controller.pause().stop().destroy();
        assertTrue(banner.destroyed && middle.destroyed);
    }

    @Test
    public void signInAnsweredWithAnAccountSendsSignIn() {
        JNIManager.send(m(MESSAGE.SIGNIN), 0, new byte[0]);
        run();
        answerSignIn("player@example.com");
        // A chosen account reports SIGNIN, ordinal 0, after start-up's SIGNOUT.
        assertEquals(Arrays.asList("receive 1", "receive 0"), run());
    }

    @Test
    public void signInCancelledSendsSignOutAndAScreenArgumentOpensThatScreen() {
        JNIManager.send(m(MESSAGE.SIGNIN), 0, new byte[0]);
        run();
        answerSignIn(null);
        // Cancelling reports SIGNOUT (1) a second time.
        assertEquals(Arrays.asList("receive 1", "receive 1"), run());

        // n is SHOW_ACHIEVEMENTS's ordinal 2; after sign-in the screen opens with request code
        // 9003, the same code SHOW_ACHIEVEMENTS itself starts in
        // achievementsReachTheGameServiceWhenSignedIn.
        JNIManager.send(m(MESSAGE.SIGNIN), m(MESSAGE.SHOW_ACHIEVEMENTS), new byte[0]);
        run();
        answerSignIn("player@example.com");
        assertEquals(9003, nextScreen());
    }

    @Test
    public void resumeSignsInSilentlyWithAKnownAccount() {
        signIn();
        // pause().resume() reaches onResume, where the remembered account signs in silently and
        // reports 0.
        controller.pause().resume();
        assertEquals(Arrays.asList("receive 0"), run());
    }

    @Test
    public void signOutSendsSignOutAndForgetsTheAccount() {
        signIn();
        JNIManager.send(m(MESSAGE.SIGNOUT));
        assertEquals(Arrays.asList("receive 1"), run());
        // The account is forgotten, so the next resume reports SIGNOUT again; the list still holds
        // the earlier receive 1 because nothing cleared it.
        controller.pause().resume();
        assertEquals(Arrays.asList("receive 1", "receive 1"), run());
    }

    @Test
    public void achievementsReachTheGameServiceWhenSignedIn() {
        signIn();
        JNIManager.send(m(MESSAGE.SHOW_ACHIEVEMENTS));
        JNIManager.send(m(MESSAGE.UNLOCK_ACHIEVEMENT), "first");
        JNIManager.send(m(MESSAGE.STEPS_ACHIEVEMENT), "steps", 5);
        // Only the steps update calls native code back, naming its id; SHOW_ACHIEVEMENTS and the
        // unlock add nothing to the list.
        assertEquals(Arrays.asList("callbackAchievement steps"), run());
        assertEquals(9003, nextScreen());
        // Unlocks and steps land under the id followed by .unlocked or .steps.
        assertTrue(games().getBoolean("first.unlocked", false));
        assertEquals(5, games().getInt("steps.steps", 0));
    }

    @Test
    public void leaderboardsReachTheGameServiceWhenSignedIn() {
        signIn();
        JNIManager.send(m(MESSAGE.SHOW_LEADERBOARDS));
        JNIManager.send(m(MESSAGE.SHOW_LEADERBOARD), "weekly");
        JNIManager.send(m(MESSAGE.SUBMIT_LEADERBOARD), "weekly", 300);
        run();
        // Both show requests start a screen with request code 9004; the one taken first carries
        // the leaderboard id as an extra.
        ShadowActivity.IntentForResult one = screens.getNextStartedActivityForResult();
        assertEquals(9004, one.requestCode);
        assertEquals("weekly", one.intent.getStringExtra("leaderboardId"));
        assertEquals(9004, nextScreen());
        // The submitted score is stored as a long under the id followed by .score.
        assertEquals(300, games().getLong("weekly.score", 0));
    }

    @Test
    public void signedOutTheGameServiceGetsNothing() {
        JNIManager.send(m(MESSAGE.SHOW_ACHIEVEMENTS));
        JNIManager.send(m(MESSAGE.SHOW_LEADERBOARDS));
        JNIManager.send(m(MESSAGE.SHOW_LEADERBOARD), "weekly");
        JNIManager.send(m(MESSAGE.UNLOCK_ACHIEVEMENT), "first");
        JNIManager.send(m(MESSAGE.STEPS_ACHIEVEMENT), "steps", 5);
        JNIManager.send(m(MESSAGE.SUBMIT_LEADERBOARD), "weekly", 300);
        // Signed out, none of the six requests reaches the game service: there is only start-up's
        // call, no screen and no preferences.
        assertEquals(Arrays.asList("receive 1"), run());
        assertEquals(-1, nextScreen());
        assertTrue(games().getAll().isEmpty());
    }
}
