/* Stand-in for Google Sign-In (sign-in service): a signed-in account, known by its name. */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {

    private final String name;

    public GoogleSignInAccount(String name) {
        this.name = name;
    }
}
