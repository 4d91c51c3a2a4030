package com.parse;

/** Lets each test's new Application initialise Parse again. */
public class ParseReset {
    public static void destroy() {
        try {
            Parse.destroy();
        } catch (NullPointerException e) {
            // The pinning queue has no connectivity listener under Robolectric; the queue is
            // already dropped, so a second call resets the rest.
            Parse.destroy();
        }
    }
}
