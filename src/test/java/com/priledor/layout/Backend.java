package com.priledor.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.NetworkDispatcher;
import com.priledor.server.Backend_Server;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the backend stand-in and points the JVM's http proxy at it, follows the screens as the
 * app opens them, and idles the main looper until Volley's answers arrive.
 */
final class Backend {

    /**
     * Shared by every test in the JVM. start() replaces it and stop() shuts it, so each start
     * needs a matching stop.
     */
    static Backend_Server server;
    /**
     * Set only by answering(). stop() shuts it down and clears it, so a later stop() won't stop it
     * again.
     */
    static HttpServer other;

    /** The tests that begin on the home screen, with the stand-in running. */
    abstract static class From_Home {

        MainActivity home;

        @Before
        public void launch() throws Exception {
            // The proxy must point at the server before the first screen opens, so any request
            // made during launch reaches it.
            start();
            home = home();
        }

        @After
        public void stopBackend() {
            stop();
        }
    }

    static void start() throws IOException {
        server = Backend_Server.start();
        proxy(server.port());
    }

    static void stop() {
        server.stop();
        if (other != null) {
            // A delay of 0 closes at once, without waiting for open exchanges.
            other.stop(0);
            other = null;
        }
    }

    /** Points the proxy at a port that nothing listens on, so no request gets an answer. */
    static void unreachable() throws IOException {
        // Port 0 makes the OS pick a free port. The socket closes at the end of the try, so
        // nothing listens there and connections are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            proxy(socket.getLocalPort());
        }
    }

    /** Points the proxy at a server that answers every request with this body. */
    static void answering(String body) throws IOException {
        // Port 0 picks a free port, and a backlog of 0 takes the system default.
        other = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        other.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // The length is in bytes, not chars, because UTF-8 can use several bytes per char. The
            // headers must go out before the body is written.
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        other.start();
        proxy(other.getAddress().getPort());
    }

    /** The live threads that carry Volley's network requests. */
    static long dispatchers() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    static void proxy(int port) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // 500 rounds with a 20 ms sleep each gives the 10 s in the failure message. idleFor only
        // advances the looper's clock, so it adds no real wait.
        for (int i = 0; i < 500; i++) {
            // Runs the main-looper tasks due within 20 ms, which is where Volley delivers its
            // answers. The sleep gives the network threads real time to work.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("no answer within 10 s");
    }

    /** The screen that the activity started, built from the intent that it put. */
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // getNextStartedActivity removes the intent it returns, so each call consumes one. If
        // nothing was started, the intent is null and this throws.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // The same intent is passed on so that its extras reach the new screen.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    static void type(Activity activity, int field, String text) {
        ((EditText) activity.findViewById(field)).setText(text);
    }

    static String text(Activity activity, int view) {
        return ((TextView) activity.findViewById(view)).getText().toString();
    }

    static void tap(Activity activity, int view) {
        activity.findViewById(view).performClick();
    }

    /** Launches the app from Start_Up and taps through the intro to the home screen. */
    static MainActivity home() throws InterruptedException {
        Start_Up start = open(Start_Up.class);
        idleUntil(start::isFinishing);
        Message message = next(start, Message.class);
        tap(message, R.id.rel);
        return next(message, MainActivity.class);
    }

    /** Signs a user up through Sign_Up and returns the UID that the server's message gives. */
    static String signUp(String name, String email, String college) throws InterruptedException {
        Sign_Up screen = open(Sign_Up.class);
        type(screen, R.id.name, name);
        type(screen, R.id.email, email);
        type(screen, R.id.password, "secret");
        type(screen, R.id.college, college);
        type(screen, R.id.phone, "9876543210");
        tap(screen, R.id.Sign_Up_Button);
        idleUntil(screen::isFinishing);
        // Signing up finishes Sign_Up and opens Login_Activity.
        assertEquals(Login_Activity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        String message = ShadowToast.getTextOfLatestToast();
        // Returns the text after the last space. With no space, lastIndexOf is -1 and the whole
        // message comes back.
        return message.substring(message.lastIndexOf(' ') + 1);
    }

    static Login_Activity logIn(String email, String password) throws InterruptedException {
        Login_Activity screen = open(Login_Activity.class);
        type(screen, R.id.email, email);
        type(screen, R.id.password, password);
        // This does not wait. Callers idle until the screen finishes.
        tap(screen, R.id.Login_Button);
        return screen;
    }

    static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    static void staff(String key) {
        // commit writes synchronously. Tests set "access" or "pay_access" before opening the
        // screens that depend on them.
        prefs("MyPrefs").edit().putString(key, "Yes").commit();
    }

    /** The message of the next dialog that the screen shows, past its progress dialogs. */
    static String dialog() throws InterruptedException {
        // ProgressDialog extends AlertDialog, so the latest alert may be the spinner. Waiting
        // skips past it.
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        // Clears the dialogs so the next call doesn't find this one again.
        ShadowAlertDialog.reset();
        return message;
    }

    /** Lays the list out and returns its row at the position. */
    static View row(RecyclerView list, int position) {
        // Until it is measured and laid out, the list has no rows, and
        // findViewHolderForAdapterPosition returns null. A position that doesn't fit in 1080×1920
        // also gives null, and the call throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
