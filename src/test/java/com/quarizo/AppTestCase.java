package com.quarizo;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quarizo.activity.HomeActivity;
import com.quarizo.databases.UserData;
import com.quarizo.network.model.User;
import com.quarizo.stubserver.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

/**
 * Runs each test against a fresh in-process API stand-in, with the app's base-URL setting
 * pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start(0);
        System.setProperty("api.base.url", server.baseUrl());
        // FileProvider keeps the first external folder it sees, so every test shares one.
        ShadowEnvironment.setExternalStorageDirectory(Files.createDirectories(Paths.get("target", "external")).toAbsolutePath());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds, as replies arrive from the server. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static HomeActivity startHome() {
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /** The last fragment added to the container (Glide's own headless fragment is not one). */
    protected static Fragment top(HomeActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fl_fragment_container);
    }

    /** Runs what is due on the main looper. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void click(View view) {
        view.performClick();
        idle();
    }

    /** Measures and lays the view out at a phone's size (360 x 640 dp), so its lists bind their rows. */
    protected static void layOut(View root) {
        float dp = root.getResources().getDisplayMetrics().density;
        root.measure(makeMeasureSpec((int) (360 * dp), EXACTLY), makeMeasureSpec((int) (640 * dp), EXACTLY));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
    }

    /** Whether some of the view is on screen, inside all its parents' bounds. */
    protected static boolean hasRoom(View view) {
        return view.getGlobalVisibleRect(new Rect());
    }

    /** The text of the TextView with this id under the parent. */
    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Saves the seeded user Asha (id 1) as the logged-in user. */
    protected static void logInAsAsha() {
        UserData.getInstance().saveData(new Gson().fromJson("{\"id\":1,\"name\":\"Asha Verma\"}", User.class));
    }

    /** Posts the form to the server's endpoint and returns the reply's "data". */
    protected JsonObject post(String endpoint, String form) throws IOException {
        URLConnection connection = new URL(server.baseUrl() + endpoint).openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        InputStreamReader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8);
        return new JsonParser().parse(in).getAsJsonObject().getAsJsonObject("data");
    }

    /** Taps the filter label until its dialog lists all the entries (they arrive on their own). */
    protected static ListView openFilter(View label, int entries) {
        ListView[] shown = new ListView[1];
        waitFor(() -> {
            click(label);
            shown[0] = ShadowDialog.getLatestDialog().findViewById(R.id.lv_dialog_list);
            if (shown[0].getCount() == entries) {
                return true;
            }
            ShadowDialog.getLatestDialog().dismiss();
            return false;
        });
        return shown[0];
    }

    /** Picks the dialog list's row. */
    protected static void pick(ListView list, int position) {
        list.performItemClick(null, position, position);
        idle();
    }
}
