/* Stand-in for Google Sign-In (sign-in service): remembers the last signed-in account's name for
 * one application; a new application (a new process, or a new test) starts signed out. */
package com.google.android.gms.auth.api.signin;

import android.content.Context;

public class GoogleSignIn {

    public static String account = null;
    private static Context application = null;

    static void use(Context context) {
        if (context.getApplicationContext() != application) {
            application = context.getApplicationContext();
            account = null;
        }
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        use(context);
        return new GoogleSignInClient();
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        use(context);
        return account == null ? null : new GoogleSignInAccount(account);
    }
}
