// Host stand-in: plays the phone for the app. It starts the school server stand-in, points Firebase at it and
// runs the manifest's launcher under Robolectric, starting each activity the app asks for and printing what it shows.
// Run it with: mvn -B -ntp test -Dtest=StartApp [-Dlogin=<phone>:<password>]
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zennotia.siam.almuslim.AppHarness;
import com.zennotia.siam.almuslim.DLL.LoginActivity;
import com.zennotia.siam.almuslim.DLL.SplashActivity;
import com.zennotia.siam.almuslim.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.SchoolServer;

@RunWith(RobolectricTestRunner.class)
public class StartApp {
    private static int toasts;

    @Test
    public void start() throws Exception {
        SchoolServer server = SchoolServer.start(0);
        System.out.println("School server stand-in on " + server.address());
        System.setProperty("firebase.database.url", "http://" + server.address());
        Context app = RuntimeEnvironment.getApplication();
        // A phone on mobile data, its wifi off.
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(new DhcpInfo());
        String login = System.getProperty("login", "");
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Unlike a device, which pauses and stops an activity when another is started, each
        // earlier screen here stays resumed, and the loop only goes forward, never back to a
        // screen that finishes.
        while (screen != null) {
            Intent next = nextStarted(screen);
            show(screen);
            if (next == null && screen instanceof LoginActivity && login.contains(":")) {
                ((EditText) screen.findViewById(R.id.input_notelp)).setText(login.split(":")[0]);
                ((EditText) screen.findViewById(R.id.input_password)).setText(login.split(":")[1]);
                ((Button) screen.findViewById(R.id.login_btn)).performClick();
                login = "";
                System.out.println("(typed the phone and password, pressed LOGIN)");
                next = nextStarted(screen);
            }
            screen = next == null ? null : Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        server.stop();
    }

    /** The next activity the app starts within a few seconds, or null. */
    private static Intent nextStarted(Activity screen) {
        // A device sets no such deadline; here a screen that starts nothing within 4 s ends the
        // run, so a later start by the app is never followed.
        long end = System.currentTimeMillis() + 4000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent i = shadowOf(screen.getApplication()).getNextStartedActivity();
            if (i != null && i.getComponent() != null) {
                return i;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return null;
            }
        }
        return null;
    }

    private static void show(Activity screen) {
        View root = screen.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 6000);
        System.out.println("== " + screen.getClass().getSimpleName() + " ==");
        System.out.println("   " + String.join(" | ", AppHarness.texts(root)));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("   dialog: " + String.join(" | ", AppHarness.texts(dialog.getWindow().getDecorView())));
        }
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("   toast: " + ShadowToast.getTextOfLatestToast());
        }
    }
}
