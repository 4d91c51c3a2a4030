/*
 * Loads downloadable typefaces through FontsContractCompat, keyed by request identifier and style,
 * and keeps successful results in a shared LRU cache. loadFontSync does the blocking fetch and
 * fills the cache. getFontAsync and getFontSync each check the cache first, then run loadFontSync
 * on an executor or on the calling thread. getFontAsync merges concurrent requests for the same
 * key: the first caller registers a callback list in pendingRequests and starts one task, later
 * callers join that list, and the task's reply drains it. Results travel as LoadResult, where
 * status 0 carries a typeface and any other code is a failure.
 */
package app.font;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;

import androidx.collection.LruCache;
import androidx.collection.SimpleArrayMap;
import androidx.core.provider.FontRequest;
import androidx.core.provider.FontsContractCompat;

import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

import androidx.core.graphics.TypefaceCompat;
import util.ResultCallback;

/**
 * Performs queries for fonts.
 */
class FontLoader {
    /**
     * Holds up to 16 typefaces keyed by createCacheKey; only successfully created typefaces are
     * stored.
     */
    static final LruCache<String, Typeface> typefaceCache = new LruCache<>(16);
    private static final ExecutorService fontExecutor = ExecutorHelper.create(
            "fonts-androidx", 10, 10000);
    /**
     * Guards every read and change of pendingRequests in getFontAsync and its reply.
     */
    static final Object lock = new Object();

    /**
     * Maps a cache key to the callbacks waiting on an in-flight async load; a key stays present
     * only until its task replies.
     */
    static final SimpleArrayMap<String, ArrayList<ResultCallback<LoadResult>>> pendingRequests =
            new SimpleArrayMap<>();

    /**
     * Example: identifier abc with style 1 gives abc-1, so one request in two styles is fetched
     * and cached separately.
     */
    private static String createCacheKey(FontRequest request, int style) {
        return request.getIdentifier() + "-" + style;
    }

    // 0 means success, any other value is a failure code
    @SuppressLint("WrongConstant")
    private static int getResultCode(FontsContractCompat.FontFamilyResult result) {
        // A non-zero fetch status maps status 1 to -2 and any other status to -3, before the fonts
        // are examined.
        if (result.getStatusCode() != 0) {
            return result.getStatusCode() == 1
                    ? -2
                    : -3;
        }
        final FontsContractCompat.FontInfo[] fonts = result.getFonts();
        // An OK status that brings no fonts yields 1.
        if (fonts == null || fonts.length == 0) {
            return 1;
        }
        // The first font with a non-zero code decides the result: negative codes collapse to -3
        // and positive ones pass through unchanged, so later fonts are not checked.
        for (FontsContractCompat.FontInfo font : fonts) {
            int resultCode = font.getResultCode();
            if (resultCode != 0) {
                return resultCode < 0 ? -3 : resultCode;
            }
        }
        return 0;
    }

    /**
     * Runs the blocking fetch on the calling thread. A cache hit returns at once, and only a
     * created typeface is cached, so a failed load is attempted again on the next call.
     */
    static LoadResult loadFontSync(String cacheKey, Context context, FontRequest request, int style) {
        final Typeface cachedTypeface = typefaceCache.get(cacheKey);
        if (cachedTypeface != null) {
            return new LoadResult(cachedTypeface);
        }

        FontsContractCompat.FontFamilyResult result;
        try {
            // The null argument is the cancellation signal, so this fetch cannot be cancelled.
            result = FontsContractCompat.fetchFonts(context, null, request);
        } catch (PackageManager.NameNotFoundException e) {
            return new LoadResult(-1); // Provider not found.
        }
        final int resultCode = getResultCode(result);
        if (resultCode != 0) {
            return new LoadResult(resultCode);
        }
        // Builds one typeface from all fetched fonts for the requested style; a null typeface
        // becomes failure code -3.
        final Typeface typeface = TypefaceCompat.createFromFontInfo(
                context, null, result.getFonts(), style);
        if (typeface != null) {
            typefaceCache.put(cacheKey, typeface);
            return new LoadResult(typeface);
        }

        return new LoadResult(-3);
    }

    /**
     * Get fonts asynchronously.
     * @return if it is called before, it will return cached Typeface object. Otherwise it will
     * return null.
     */
    static Typeface getFontAsync(final Context context, final FontRequest request,
                                      int style, Executor executor,
                                      final LoadCallback callback) {
        // A cache hit delivers to the callback synchronously and returns the typeface; every other
        // path returns null and delivers through the callback later.
        final String id = createCacheKey(request, style);
        final Typeface cached = typefaceCache.get(id);

        if (cached != null) {
            callback.deliverResult(new LoadResult(cached));
            return cached;
        }
        // Check the existing pending requests..
        ResultCallback<LoadResult> newCallback = new ResultCallback<LoadResult>() {
            @Override
            public void onResult(final LoadResult result) {
                callback.deliverResult(result);
            }
        };
        // Lookup and registration share one lock, so two callers for the same key cannot both
        // start a task; the second caller only appends its callback.
        synchronized (lock) {
            final ArrayList<ResultCallback<LoadResult>> pending =
                    pendingRequests.get(id);
            if (pending != null) {
                // add the current one to the list.
                pending.add(newCallback);
                return null;
            }
            final ArrayList<ResultCallback<LoadResult>> callbacks = new ArrayList<>();
            callbacks.add(newCallback);
            pendingRequests.put(id, callbacks);
        }

        final Callable<LoadResult> task = new Callable<LoadResult>() {
            @Override
            public LoadResult call() {
                return loadFontSync(id, context, request, style);
            }
        };

        // The key is removed under the lock before replying, so a later request starts a fresh
        // load. The callbacks run outside the lock, so other requests are not blocked while they
        // run.
        ResultCallback<LoadResult> reply = new ResultCallback<LoadResult>() {
            @Override
            public void onResult(final LoadResult result) {
                final ArrayList<ResultCallback<LoadResult>> pendingReplies;
                synchronized (lock) {
                    pendingReplies = pendingRequests.get(id);
                    // If the key is already gone, nothing is delivered.
                    if (pendingReplies == null) return;
                    pendingRequests.remove(id);
                }
                // reply to all requests
                for (int i = 0; i < pendingReplies.size(); ++i) {
                    pendingReplies.get(i).onResult(result);
                }
            }
        };

        // A caller-supplied executor overrides the shared font executor.
        ExecutorHelper.execute(executor != null ? executor : fontExecutor, task, reply);
        return null;
    }

    /**
     * Delivers the result to the callback and returns its typeface, which is null on failure;
     * unlike getFontAsync, it does not merge concurrent requests for the same key.
     */
    static Typeface getFontSync(final Context context, final FontRequest request,
                                     final LoadCallback callback,
                                     int style,
                                     final int timeoutInMillis) {
        final String id = createCacheKey(request, style);
        Typeface cached = typefaceCache.get(id);
        if (cached != null) {
            callback.deliverResult(new LoadResult(cached));
            return cached;
        }
        // -1: load on the calling thread
        if (timeoutInMillis == -1) {
            LoadResult current = loadFontSync(id, context, request, style);
            callback.deliverResult(current);
            return current.typeface;
        }
        Callable<LoadResult> task = new Callable<LoadResult>() {
            @Override
            public LoadResult call() {
                return loadFontSync(id, context, request, style);
            }
        };
        try {
            // The task always runs on the shared font executor with the given timeout.
            LoadResult result = ExecutorHelper.executeSync(fontExecutor, task, timeoutInMillis);
            callback.deliverResult(result);
            return result.typeface;
        } catch (InterruptedException e) {
            callback.deliverResult(new LoadResult(-3));
            return null;
        }
    }

    /**
     * Represents a result from {@link #getFontSync(Context, FontRequest, LoadCallback, int, int)},
     * {@link #getFontAsync(Context, FontRequest, int, Executor, LoadCallback)} and
     * {@link #loadFontSync(String, Context, FontRequest, int)}.
     */
    static final class LoadResult {
        /**
         * Null whenever statusCode is non-zero, since only the typeface constructor sets it.
         */
        final Typeface typeface;
        final int statusCode;

        @SuppressLint("WrongConstant")
        LoadResult(Typeface result) {
            typeface = result;
            statusCode = 0;
        }

        /**
         * Used for failures; passing 0 here would produce a success that carries a null typeface.
         */
        LoadResult(int statusCode) {
            this.typeface = null;
            this.statusCode = statusCode;
        }

        /**
         * Return whether the load was a success.
         */
        @SuppressLint("WrongConstant")
        boolean isSuccess() {
            return statusCode == 0;
        }
    }

}
