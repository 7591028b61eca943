/* Stand-in for Google Sign-In (sign-in service): the sign-in screen answers with the chosen
 * account's name under AccountManager.KEY_ACCOUNT_NAME; any other answer is a failed sign-in. */
package com.google.android.gms.auth.api;

import android.accounts.AccountManager;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;

public class Auth {

    public static final SignInApi GoogleSignInApi = new SignInApi();

    public static class SignInApi {
        public GoogleSignInResult getSignInResultFromIntent(Intent data) {
            String name = data == null ? null : data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
            // Any answer without an account name fails here, whatever result code the screen
            // returned.
            if (name == null) return new GoogleSignInResult(null);
            GoogleSignIn.account = name;
            return new GoogleSignInResult(new GoogleSignInAccount(name));
        }
    }
}
