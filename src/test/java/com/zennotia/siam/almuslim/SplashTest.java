package com.zennotia.siam.almuslim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.zennotia.siam.almuslim.DLL.LoginActivity;
import com.zennotia.siam.almuslim.DLL.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class SplashTest extends AppHarness {

    @Test
    public void withoutNetworkShowsDialogAfterThreeSeconds() {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        for (int type : new int[]{ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
        Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Maaf, untuk membuka aplikasi membutuhkan koneksi internet",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void withNetworkStoresFirebaseSettingsAndGoesToLogin() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals("splash", awaitStarted(LoginActivity.class).getStringExtra("intent"));
        assertEquals(server.address(), prefs().getString("IP", ""));
        assertEquals(server.address(), prefs().getString("IPPublik", ""));
        assertEquals("sekolah.lan", prefs().getString("IPLokal", ""));
        assertEquals("1.0", prefs().getString("Versi", ""));
        assertEquals("3", prefs().getString("slide", ""));
        assertEquals("Koneksi Eksternal", ShadowToast.getTextOfLatestToast());
    }
}
