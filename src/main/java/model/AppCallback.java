package model;

/**
 * Told when a background load has finished.
 */
public interface AppCallback {
    /**
     * Carries no result or error. Listeners read what was loaded elsewhere.
     */
    void onComplete();
}
