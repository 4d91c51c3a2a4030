/*
 * Keeps one shared instance, created when the class loads. Its two image addresses stay null until
 * they are set, and readers get whatever was set last.
 */
package model;

/**
 * App-wide image addresses from the server's settings row.
 */
public class AppState {
    private static final AppState instance = new AppState();

    private String splashUrl;
    private String bottomAdUrl;

    public static AppState getInstance() {
        return instance;
    }

    public String getSplashImage() {
        return splashUrl;
    }

    public void setSplashUrl(String splashUrl) {
        this.splashUrl = splashUrl;
    }

    public String getAdImage() {
        return bottomAdUrl;
    }

    public void setBottomAdUrl(String bottomAdUrl) {
        this.bottomAdUrl = bottomAdUrl;
    }
}
