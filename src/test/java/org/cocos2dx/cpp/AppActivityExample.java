/*
 * Sends only queue work on the main looper, so idle() has to run between steps. The reward ad must
 * finish loading before SHOW_REWARD, and the sign-in screen must be pending before it is answered.
 */
package org.cocos2dx.cpp;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.evvolia.utils.JNIManager;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.cpp.AppActivity.MESSAGE;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * Starts the game's activity and plays the native game's part: sends a few messages through
 * JNIManager.send and prints what native code received and which screens opened.
 * Run it with: mvn -B test -Dtest=AppActivityExample
 */
@RunWith(RobolectricTestRunner.class)
public class AppActivityExample {

    @Test
    public void run() {
        // setup() runs create, start and resume, so both helpers exist before the first send.
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        ShadowActivity screens = shadowOf(activity);
        System.out.println(JNIManager.getAppName() + " " + JNIManager.getVersionName() + " started");

        JNIManager.send(MESSAGE.CREATE_BANNER.ordinal(), "banner-unit", 100, 1280);
        JNIManager.send(MESSAGE.SHOW_BANNER.ordinal(), 1);
        JNIManager.send(MESSAGE.CREATE_REWARD.ordinal(), "reward-unit");
        // The rewarded ad loads in a posted task; without this idle, SHOW_REWARD would find
        // nothing loaded.
        idle();
        JNIManager.send(MESSAGE.SHOW_REWARD.ordinal());
        // n is SHOW_ACHIEVEMENTS's ordinal 2, so that screen opens once the sign-in succeeds.
        JNIManager.send(MESSAGE.SIGNIN.ordinal(), MESSAGE.SHOW_ACHIEVEMENTS.ordinal(), new byte[0]);
        idle();
        System.out.println("banner visible: " + activity.admob.getBannerAd().isShown());

        // The player picks an account on the sign-in screen.
        ShadowActivity.IntentForResult signIn = screens.getNextStartedActivityForResult();
        // Delivers the account through onActivityResult to the game service, so the following
        // steps run signed in.
        screens.receiveResult(signIn.intent, Activity.RESULT_OK,
                new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "player@example.com"));
        JNIManager.send(MESSAGE.STEPS_ACHIEVEMENT.ordinal(), "first-picture", 1);
        idle();

        List<String> opened = new ArrayList<>();
        // Drains the started screens until null; inserting at index 0 reverses the order in which
        // they are handed out.
        for (Intent screen; (screen = screens.getNextStartedActivity()) != null; ) opened.add(0, screen.getAction());
        for (String screen : opened) System.out.println("screen opened: " + screen);
        for (String call : ShadowJNIManager.calls()) System.out.println("native received: " + call);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
