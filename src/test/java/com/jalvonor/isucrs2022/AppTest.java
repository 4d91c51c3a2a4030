package com.jalvonor.isucrs2022;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.parse.ParseException;
import com.parse.ParseReset;
import com.parse.ParseUser;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import app.schedule.DialogUtils;

/**
 * Runs the app under Robolectric against the local Parse Server; data is made through the server's
 * REST API with the master key.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Base URL of the local server; every REST path is appended to it.
     */
    static final String SERVER = "http://127.0.0.1:1337/parse";

    @Before
    public void forgetDialog() {
        // The static dialog outlives a test, so it is cleared before each one.
        DialogUtils.progressDialog = null;
    }

    @After
    public void resetParse() {
        // Runs after every test so the next one starts with Parse reset.
        ParseReset.destroy();
    }

    /** Runs the main looper until the condition holds; fails after 20 seconds. */
    public static void waitFor(BooleanSupplier condition) {
        // The deadline uses wall-clock time because conditions can wait on real network calls and
        // background threads.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // Runs the work already queued on the main thread, which delivers callbacks that
            // background threads posted there, before each check.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 20 s");
            }
            try {
                // A short sleep gives background threads time to make progress without a busy
                // spin.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of being ignored.
                throw new AssertionError(e);
            }
        }
    }

    /** Moves the main looper's clock on, running what falls due. */
    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Draws the activity's window once, as the screen would; image loaders start on a draw. */
    public static void draw(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // The view must already be laid out; a width or height of zero makes createBitmap throw.
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /**
     * Error statuses of 400 and above are read from the error stream, so their JSON body is
     * returned rather than thrown.
     */
    public static JSONObject rest(String method, String path, String contentType, byte[] body) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(SERVER + path).openConnection();
            connection.setRequestMethod(method);
            connection.setRequestProperty("X-Parse-Application-Id", "isucrs2022");
            connection.setRequestProperty("X-Parse-Master-Key", "isucrs2022-master");
            // Without a body, no Content-Type is sent, as for DELETE.
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", contentType);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
            }
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            try (InputStream in = connection.getResponseCode() < 400
                    ? connection.getInputStream() : connection.getErrorStream()) {
                in.transferTo(answer);
            }
            // Every answer, including errors, must be a JSON object, or the test fails.
            return new JSONObject(answer.toString(StandardCharsets.UTF_8.name()));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Creates an object of the class from JSON and returns its id. */
    public static String create(String className, String json) {
        try {
            // An error answer has no objectId, so getString throws and the test fails.
            return rest("POST", "/classes/" + className, "application/json",
                    json.getBytes(StandardCharsets.UTF_8)).getString("objectId");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Removes every object of the classes. */
    public static void purge(String... classNames) {
        for (String className : classNames) {
            rest("DELETE", "/purge/" + className, null, null);
        }
    }

    /** Uploads a file and returns it as a JSON File value. */
    public static String file(String name, byte[] data, String type) {
        try {
            // The server may store the file under another name, and the File value must carry the
            // stored one.
            String stored = rest("POST", "/files/" + name, type, data).getString("name");
            return "{\"__type\":\"File\",\"name\":\"" + stored + "\"}";
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Builds a JSON Pointer value to embed in a create() body.
     */
    public static String pointer(String className, String id) {
        return "{\"__type\":\"Pointer\",\"className\":\"" + className + "\",\"objectId\":\"" + id + "\"}";
    }

    /** Signs up a new user through the SDK; it becomes the current user. */
    public static ParseUser signUpUser(String name, String password) {
        ParseUser user = new ParseUser();
        // A fresh address on each call keeps sign-ups from clashing with users already on the
        // server.
        String mail = uniqueMail();
        user.setUsername(mail);
        user.setEmail(mail);
        user.setPassword(password);
        user.put("name", name);
        try {
            // The blocking call returns only after the server has answered.
            user.signUp();
        } catch (ParseException e) {
            throw new AssertionError(e);
        }
        return user;
    }

    /** Creates a user on the server with the password "secret1" and returns its id. */
    public static String newUser(String mail, String name) {
        try {
            // The SDK is not used here, so no current user is set on the device.
            return rest("POST", "/users", "application/json", ("{\"username\":\"" + mail + "\",\"email\":\"" + mail
                    + "\",\"password\":\"secret1\",\"name\":\"" + name + "\"}").getBytes(StandardCharsets.UTF_8))
                    .getString("objectId");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    public static String uniqueMail() {
        return "u" + UUID.randomUUID().toString().substring(0, 8) + "@example.com";
    }

    /** Opens the menu entry's screen and returns it once its fragment is shown. */
    public static NavigationActivity open(int position) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NavigationActivity.class)
                .putExtra("position", position);
        NavigationActivity activity = Robolectric.buildActivity(NavigationActivity.class, intent).setup().get();
        // The fragment can be added after setup() returns, so this waits until the container holds
        // it.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.container) != null);
        return activity;
    }

    public static Fragment shown(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Waits until the list has an adapter with rows, lays it out and returns it. */
    public static RecyclerView rows(RecyclerView list) {
        // Rows arrive from the server asynchronously; a list that stays empty waits the full 20 s
        // and fails.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return laidOut(list);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Lays a list out so that its rows exist. */
    public static RecyclerView laidOut(RecyclerView list) {
        // A fixed 1080x4000 size, tall enough that the rows the tests read exist as children.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    public static Class<?> startedClass(Activity activity) {
        // Consumes the next started activity; returns null if none was started or it has no
        // component.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent() != null
                ? classOf(intent.getComponent().getClassName()) : null;
    }

    private static Class<?> classOf(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
