/*
 * Stand-in for a Facebook Graph request: Facebook's servers can't be reached here, so a request
 * answers, on the main thread, with no data and an error that asks to sign in (without a token)
 * or says the service is unreachable.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public final class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        // Sends nothing and drops the parameters; the SDK sends them to the Graph API.
        FacebookRequestError error = accessToken == null
                ? new FacebookRequestError(FacebookRequestError.Category.LOGIN_RECOVERABLE, "no access token")
                : new FacebookRequestError(FacebookRequestError.Category.TRANSIENT, "Facebook is not reachable");
        new Handler(Looper.getMainLooper()).post(() -> callback.onCompleted(null, new GraphResponse(error)));
    }
}
