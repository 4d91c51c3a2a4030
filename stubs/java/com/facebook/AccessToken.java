/*
 * Stand-in for Facebook's access token: no one can sign in to Facebook here, so there is none.
 */
package com.facebook;

public final class AccessToken {

    public static AccessToken getCurrentAccessToken() {
        // Always null, even where the SDK would hold a signed-in token.
        return null;
    }
}
