/*
 * Launches the app as the launcher would and writes a text and image report of the first two
 * screens. texts walks the view tree depth-first, collecting visible text. report adds a header,
 * saves a PNG of the decor view and prints the result. start advances the splash timeline as
 * SplashScreenTest does, then builds whichever activity the splash started and reports it too.
 */
package com.jalvonor.isucrs2022;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import model.AppState;

/**
 * Starts the app as the launcher does, against the local server, and reports each screen it
 * reaches: activity, title, the texts shown, and a screenshot in target/screens, drawn in native
 * graphics mode as the screen shows it. Not part of the test run; the README's start command runs it.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

    private static void texts(View view, StringBuilder out) {
        // An invisible view hides its whole subtree, so nothing under it is reported.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // EditText is tested before TextView because it is one; its hint is shown in brackets in
        // place of its contents.
        if (view instanceof EditText) {
            out.append("  [").append(((EditText) view).getHint()).append("]\n");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  ").append(((TextView) view).getText()).append('\n');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static void report(Activity activity, int step) throws Exception {
        View root = activity.getWindow().getDecorView();
        StringBuilder out = new StringBuilder("Screen " + step + ": " + activity.getClass().getSimpleName()
                + ", title \"" + activity.getTitle() + "\"\n");
        texts(root, out);
        // mkdirs returns false when the folder already exists, which is ignored; a file of the
        // same step and class is overwritten.
        File screens = new File("target/screens");
        screens.mkdirs();
        File png = new File(screens, step + "-" + activity.getClass().getSimpleName() + ".png");
        // The decor view must already have a size; a zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        try (FileOutputStream file = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, file);
        }
        System.out.print(out.append("  screenshot: ").append(png.getPath()).append('\n'));
    }

    @Test
    public void start() throws Exception {
        // The package manager's launch intent is the one the launcher would send, so the splash
        // starts as it does on a device.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, launch).setup().get();
        waitFor(() -> AppState.getInstance().getSplashImage() != null);
        idleFor(4000);
        draw(splash);
        waitFor(() -> splash.findViewById(R.id.progress).getVisibility() == View.GONE);
        for (int i = 0; i < 5; i++) { // Ion fades the image in by the looper's clock
            idleFor(200);
            draw(splash);
        }
        report(splash, 1);

        idleFor(5000);
        // The started intent names its target only by class name, so the class is loaded by name
        // and built with that same intent.
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity reached = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        // A short idle lets posted startup work run before the report is taken.
        idleFor(100);
        report(reached, 2);
    }
}
