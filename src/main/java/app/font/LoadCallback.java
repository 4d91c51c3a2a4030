/*
 * Turns a FontLoader.LoadResult into a FontsContractCompat callback: success posts the typeface,
 * and failure posts the status code.
 */
package app.font;

import android.os.Handler;

import androidx.core.provider.FontsContractCompat;

/**
 * Hands a load result to the requester's callback on the requester's handler.
 */
class LoadCallback {
    private final FontsContractCompat.FontRequestCallback callback;
    private final Handler handler;

    LoadCallback(FontsContractCompat.FontRequestCallback callback, Handler handler) {
        this.callback = callback;
        this.handler = handler;
    }

    /**
     * Both branches post rather than call, so the callback runs on the handler's looper thread
     * whatever thread finished the load.
     */
    void deliverResult(final FontLoader.LoadResult result) {
        if (result.isSuccess()) {
            handler.post(() -> callback.onTypefaceRetrieved(result.typeface));
        } else {
            handler.post(() -> callback.onTypefaceRequestFailed(result.statusCode));
        }
    }
}
