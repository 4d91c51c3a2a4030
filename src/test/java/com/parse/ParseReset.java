package com.parse;

/** Lets each test's new Application initialise Parse again. */
public class ParseReset {
    public static void destroy() {
        // Sits in com.parse to reach Parse.destroy, which the SDK does not make public.
        Parse.destroy();
    }
}
