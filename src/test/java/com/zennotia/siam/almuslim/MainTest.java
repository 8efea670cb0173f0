/*
 * Covers the frame of MainActivity around the home list: the toolbar greeting and its font, the
 * two icon tabs, the update prompt driven by the served version, the clock that writes tglAngka to
 * preferences while the screen lives, the drawer actions with logout, and the option tab's cards.
 * message, press and option are static helpers that LoginTest and SaranTest also call. They read
 * the latest dialog's message, click one of its buttons and drain the main looper, and wait for
 * the option fragment's view.
 */
package com.zennotia.siam.almuslim;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennotia.siam.almuslim.DLL.LoginActivity;
import com.zennotia.siam.almuslim.DLL.MainActivity;
import com.zennotia.siam.almuslim.DLL.SaranActivity;
import com.zennotia.siam.almuslim.DLL.optionFragment;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.List;

public class MainTest extends AppHarness {

    static String message() {
        // Works for any dialog that uses the platform message view; it throws if no dialog has
        // been shown.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    static void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Idling runs the work the button posted, such as starting an activity, before the caller
        // checks it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View option(MainActivity main) {
        // A one-element array lets the lambda hand out the fragment it finds, since a lambda
        // cannot assign to a local variable.
        Fragment[] f = new Fragment[1];
        // Polls the fragment manager until an optionFragment is attached.
        await(() -> (f[0] = main.getSupportFragmentManager().getFragments().stream()
                .filter(x -> x instanceof optionFragment).findFirst().orElse(null)) != null);
        return f[0].getView();
    }

    private static String started() {
        return shadowOf(app()).getNextStartedActivity().getDataString();
    }

    @Test
    public void greetsTheParentWithTwoIconTabsAndNoUpdate() {
        MainActivity main = startToMain();
        assertEquals(List.of("Assalamu'alaikum Wr. Wb", "Bpk/Ibu. Ahmad Fauzi"), texts(main.findViewById(R.id.relToolbar3)));
        // The greeting's TextView has view id 2 inside the toolbar group.
        TextView hello = main.findViewById(R.id.relToolbar3).findViewById(2);
        // endsWith means only the font's folder and file name have to match.
        assertTrue(shadowOf(hello.getTypeface()).getFontDescription().getFamilyName().endsWith("fonts/KGPrimaryItalics.ttf"));
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        assertEquals(2, tabs.getTabCount());
        int[] icons = {R.drawable.tab_selector_home, R.drawable.tab_selector_apps};
        for (int i = 0; i < 2; i++) {
            View tab = tabs.getTabAt(i).getCustomView();
            // Tab i must show its label in text1 and the icon selector at the same index.
            assertEquals(List.of("Home", "Option").get(i), ((TextView) tab.findViewById(android.R.id.text1)).getText());
            assertEquals(icons[i], shadowOf(((ImageView) tab.findViewById(R.id.imgIcon)).getDrawable()).getCreatedFromResId());
        }
        // With the server serving version 1.0, no update alert is shown.
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }

    @Test
    public void anotherFirebaseVersionAsksForTheUpdate() throws Exception {
        // Serving version 1.1 instead of 1.0 is enough to trigger the update prompt.
        restartServer(Files.readString(Path.of("stubs/server/school.json")).replace("\"versi\": \"1.0\"", "\"versi\": \"1.1\""));
        startToMain();
        assertEquals("Update terbaru aplikasi SIALIM", message());
        press(DialogInterface.BUTTON_POSITIVE);
        // The positive button opens the store page for this package.
        assertEquals("market://details?id=com.zennotia.siam.almuslim", started());
    }

    @Test
    public void leftMainStopsItsClock() {
        ActivityController<MainActivity> main = mainController();
        // One second of looper time lets the clock run and write tglAngka.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(prefs().contains("tglAngka"));
        main.pause().stop().destroy();
        // After destroy the key is removed, and two more seconds of looper time must not bring it
        // back, so the clock's callbacks no longer run.
        prefs().edit().remove("tglAngka").commit();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(prefs().contains("tglAngka"));
    }

    @Test
    public void drawerDialsMailsAndLogsOut() {
        MainActivity main = startToMain();
        NavigationView nav = main.findViewById(R.id.navigation_view);
        // Drawer items are fired through the menu rather than by touch; each phone item dials its
        // own number.
        nav.getMenu().performIdentifierAction(R.id.phone1Btn, 0);
        assertEquals("tel:0300000001", started());
        nav.getMenu().performIdentifierAction(R.id.phone2Btn, 0);
        assertEquals("tel:0300000002", started());
        nav.getMenu().performIdentifierAction(R.id.infoBtn, 0);
        Intent mail = shadowOf(app()).getNextStartedActivity();
        // The info item targets a fixed mail app package and fills in the contact address.
        assertEquals("com.google.android.gm", mail.getComponent().getPackageName());
        assertArrayEquals(new String[]{"contact@mail.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        // Logout asks first; after confirming, status still reads 1, and the preferences are empty
        // only once LoginActivity has been launched.
        nav.getMenu().performIdentifierAction(R.id.logoutBtn, 0);
        assertEquals("Logout dari akun ini ?", message());
        press(DialogInterface.BUTTON_POSITIVE);
        Intent login = awaitStarted(LoginActivity.class);
        assertEquals("1", prefs().getString("status", ""));
        launch(LoginActivity.class, login);
        assertTrue(prefs().getAll().isEmpty());
    }

    @Test
    public void optionTabShowsNoticesOpensLinksAndSaran() {
        View option = option(startToMain());
        // Each card that is not yet available shows a notice named after it.
        int[] soon = {R.id.cvSinopsis, R.id.cvBerita, R.id.cvNgobrol};
        String[] names = {"Sinopsis", "Berita", "Ngobrol"};
        for (int i = 0; i < soon.length; i++) {
            option.findViewById(soon[i]).performClick();
            assertEquals(names[i] + " belum tersedia.", message());
        }
        int[] links = {R.id.cvFacebook, R.id.cvTwitter, R.id.cvWebsite, R.id.cvBlog};
        // Each link card starts a browser-scheme URI that wraps its address.
        String[] urls = {"https://www.facebook.com/pages/Example-School/000000000000000", "https://twitter.com/exampleschool",
                "http://school.example/", "http://blog.school.example/"};
        for (int i = 0; i < links.length; i++) {
            option.findViewById(links[i]).performClick();
            assertEquals("googlechrome://navigate?url=" + urls[i], started());
        }
        // The Saran card opens SaranActivity.
        option.findViewById(R.id.cvSaran).performClick();
        awaitStarted(SaranActivity.class);
    }
}
