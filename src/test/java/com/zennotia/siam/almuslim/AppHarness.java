package com.zennotia.siam.almuslim;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;

import com.zennotia.siam.almuslim.DLL.DetailActivity;
import com.zennotia.siam.almuslim.DLL.LoginActivity;
import com.zennotia.siam.almuslim.DLL.MainActivity;
import com.zennotia.siam.almuslim.DLL.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.server.SchoolServer;

/** Runs the app as a phone would: the stand-in school server on loopback, Firebase pointed at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {
    public static final String PHONE = "081234567890", PASSWORD = "rahasia";
    protected SchoolServer server;

    @Before
    public void startServer() throws IOException {
        server = SchoolServer.start(0);
        System.setProperty("firebase.database.url", "http://" + server.address());
        shadowOf((WifiManager) app().getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(new DhcpInfo());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Restarts the stand-in server on this data instead of school.json. */
    protected void restartServer(String data) throws IOException {
        server.stop();
        Path copy = Files.createTempFile("school", ".json");
        Files.writeString(copy, data);
        System.setProperty("school.data", copy.toString());
        try {
            startServer();
        } finally {
            System.clearProperty("school.data");
            Files.delete(copy);
        }
    }

    /** Posts a form to the stand-in server, as another device would, and returns its answer. */
    protected String post(String php, String form) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL("http://" + server.address() + "/android/" + php).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    protected static SharedPreferences prefs() {
        return app().getSharedPreferences("session_loginSIALIM", Context.MODE_PRIVATE);
    }

    /** Lets the main looper and the background requests run until done holds (10 s at most). */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the app to start an activity of this class, and returns its intent. */
    public static Intent awaitStarted(Class<? extends Activity> cls) {
        Intent[] found = new Intent[1];
        await(() -> {
            Intent i = shadowOf(app()).getNextStartedActivity();
            if (i != null && i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())) {
                found[0] = i;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Starts the activity from the intent the app made, as the system would. */
    public static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The launcher, then the Login screen it opens. */
    public static LoginActivity startToLogin() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        return launch(LoginActivity.class, awaitStarted(LoginActivity.class));
    }

    public static void typeLogin(Activity login, String phone, String password) {
        ((EditText) login.findViewById(R.id.input_notelp)).setText(phone);
        ((EditText) login.findViewById(R.id.input_password)).setText(password);
        ((Button) login.findViewById(R.id.login_btn)).performClick();
    }

    /** From the start to Main, logged in as the parent with two children. */
    public static MainActivity startToMain() {
        return mainController().get();
    }

    /** As startToMain, with the controller that takes Main through its life cycle. */
    public static ActivityController<MainActivity> mainController() {
        typeLogin(startToLogin(), PHONE, PASSWORD);
        return Robolectric.buildActivity(MainActivity.class, awaitStarted(MainActivity.class)).setup();
    }

    /** Main's Home list, laid out so that its cards exist. */
    public static RecyclerView homeList(MainActivity main) {
        RecyclerView list = main.findViewById(R.id.rvContacts);
        await(() -> list.getAdapter() != null);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list;
    }

    /** The card of the child at this index (0 = first child) on Main's Home tab. */
    public static View card(MainActivity main, int child) {
        return homeList(main).findViewHolderForAdapterPosition(child + 1).itemView;
    }

    /** From the start to the Detail screen of the child at this index, as its card's Detail button opens it. */
    public static DetailActivity startToDetail(int child) {
        card(startToMain(), child).findViewById(R.id.detail_btn).performClick();
        return launch(DetailActivity.class, awaitStarted(DetailActivity.class));
    }

    /** The view of the tab the Detail pager made at this position. */
    public static View page(DetailActivity detail, int tab) {
        return detail.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpagerDetail + ":" + tab).getView();
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Every text shown under this view, in order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
