/*
 * Starts SplashActivity under different network states. With no connection it shows an alert after
 * three seconds, and with a connection it stores the server addresses and the version in
 * preferences and goes to login. With a stored session it fetches the children and goes straight
 * to main. The IP it stores depends on the Wi-Fi DHCP info: the gateway and netmask set here give
 * the local host name and an Internal toast, while empty DHCP info gives the public address.
 */
package com.zennotia.siam.almuslim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.zennotia.siam.almuslim.DLL.LoginActivity;
import com.zennotia.siam.almuslim.DLL.MainActivity;
import com.zennotia.siam.almuslim.DLL.SplashActivity;
import com.zennotia.siam.almuslim.Home.DBHome;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

public class SplashTest extends AppHarness {

    @Test
    public void withoutNetworkShowsDialogAfterThreeSeconds() {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Mobile and Wi-Fi are both set disconnected, so neither counts as online.
        for (int type : new int[]{ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Advancing the main looper by 3000 ms runs the delayed check that shows the dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Maaf, untuk membuka aplikasi membutuhkan koneksi internet",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void withNetworkStoresFirebaseSettingsAndGoesToLogin() {
        // The activity is recreated once after setup and must still reach login.
        Robolectric.buildActivity(SplashActivity.class).setup().recreate();
        assertEquals("splash", awaitStarted(LoginActivity.class).getStringExtra("intent"));
        // With an outside connection, IP and IPPublik both hold the test server's address, and
        // IPLokal holds the local host name.
        assertEquals(server.address(), prefs().getString("IP", ""));
        assertEquals(server.address(), prefs().getString("IPPublik", ""));
        assertEquals("sekolah.lan", prefs().getString("IPLokal", ""));
        assertEquals("1.0", prefs().getString("Versi", ""));
        // slide 3 matches the three header slides of the home list.
        assertEquals("3", prefs().getString("slide", ""));
        assertEquals("Koneksi Eksternal", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loggedInWifiOnlyTabletFetchesTheChildrenForMain() {
        // status 1 with a stored phone and password is the session that lets splash log in on its
        // own.
        prefs().edit().putString("status", "1").putString("notelpOrtu", PHONE).putString("passOrtu", PASSWORD).commit();
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // No mobile network, only connected Wi-Fi.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        DhcpInfo school = new DhcpInfo();
        // The gateway and netmask that the splash code matches as the local network.
        school.gateway = 2046863552;
        school.netmask = 16580607;
        shadowOf((WifiManager) app().getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(school);
        Robolectric.buildActivity(SplashActivity.class).setup();
        // On that network IP becomes the local host name, while IPPublik keeps the server address.
        await(() -> ShadowToast.showedToast("Koneksi Internal"));
        assertEquals("sekolah.lan", prefs().getString("IP", ""));
        assertEquals(server.address(), prefs().getString("IPPublik", ""));

        // Removing IP and clearing the DHCP info makes the next start use the external address.
        prefs().edit().remove("IP").commit();
        shadowOf((WifiManager) app().getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(new DhcpInfo());
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The children reach main with entry 1 holding the first child's number, and IP is back to
        // the server address.
        ArrayList<DBHome> children = awaitStarted(MainActivity.class).getParcelableArrayListExtra("dataSiswa");
        assertEquals(3, children.size());
        assertEquals("2019001", children.get(1).getNis());
        assertEquals(server.address(), prefs().getString("IP", ""));
    }
}
