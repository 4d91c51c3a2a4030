/*
 * Stand-in for the error of a Facebook Graph request.
 */
package com.facebook;

public final class FacebookRequestError {

    public enum Category {
        LOGIN_RECOVERABLE,
        OTHER,
        TRANSIENT
    }

    private final Category category;
    private final String message;

    /**
     * Here the category is passed in; the SDK derives it.
     */
    public FacebookRequestError(Category category, String message) {
        this.category = category;
        this.message = message;
    }

    public Category getCategory() {
        return category;
    }

    @Override
    public String toString() {
        return "{FacebookRequestError: category: " + category + ", message: " + message + "}";
    }
}
