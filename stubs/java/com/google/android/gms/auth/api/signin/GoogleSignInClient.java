/* Stand-in for Google Sign-In (sign-in service). */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {

    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN);
    }

    public Task<GoogleSignInAccount> silentSignIn() {
        // The real client fails with ApiException here; this stub uses IllegalStateException.
        if (GoogleSignIn.account == null) return new Task<>(null, new IllegalStateException("Sign-in required"));
        return new Task<>(new GoogleSignInAccount(GoogleSignIn.account), null);
    }

    public Task<Void> signOut() {
        GoogleSignIn.account = null;
        return new Task<>(null, null);
    }
}
