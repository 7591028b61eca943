/* Stand-in for the game's native library: records each call that Java makes into native code, in
 * order, as a line of text. Each application (each test) starts with an empty record. */
package org.cocos2dx.cpp;

import android.app.Application;

import com.evvolia.utils.JNIManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(JNIManager.class)
public class ShadowJNIManager {

    private static final List<String> calls = new ArrayList<>();
    private static Application application = null;

    public static List<String> calls() {
        if (application != RuntimeEnvironment.getApplication()) {
            application = RuntimeEnvironment.getApplication();
            calls.clear();
        }
        return calls;
    }

    @Implementation
    protected static void receive(int s) {
        calls().add("receive " + s);
    }

    @Implementation
    protected static void receiveInt(int s, int n) {
        calls().add("receiveInt " + s + " " + n);
    }

    @Implementation
    protected static void receiveChar(int s, String st) {
        calls().add("receiveChar " + s + " " + st);
    }

    @Implementation
    protected static void receiveByte(int s, byte[] st) {
        calls().add("receiveByte " + s + " " + Arrays.toString(st));
    }

    @Implementation
    protected static void callbackAchievement(String strName) {
        calls().add("callbackAchievement " + strName);
    }
}
