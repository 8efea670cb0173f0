/*
 * Drives the home list of MainActivity against the test server reached through the inherited
 * harness. Each test logs in to the main screen, reads the header or child cards from the
 * RecyclerView, and checks their text, task rows and dial intents. absen stores an attendance
 * record on the server, pull fires the refresh listener directly, and dialed clicks a view and
 * reads the intent it started. A record stored with absen shows on a card only if it is stored
 * before the screen loads or before a pull.
 */
package com.zennotia.siam.almuslim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.daimajia.slider.library.Tricks.InfinitePagerAdapter;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.zennotia.siam.almuslim.DLL.MainActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Locale;

public class HomeTest extends AppHarness {

    /**
     * Posts command 5 with the student number and status to the web service and asserts the reply
     * contains success, so a test stops at setup if the record was not stored.
     */
    private void absen(String nis, String status) throws Exception {
        assertTrue(post("webservicenew.php", "perintah=5&nosis=" + nis + "&status=" + status).contains("success"));
    }

    /**
     * Returns the texts of row i of the card's task table: a bullet cell, then the subject in
     * angle brackets, a newline and the task line.
     */
    private static List<String> row(View card, int i) {
        return texts(((ViewGroup) card.findViewById(R.id.tableLayout3)).getChildAt(i));
    }

    /**
     * Reads the private mListener field and calls onRefresh on it, running the refresh code
     * without a swipe gesture; a null listener makes this throw NullPointerException.
     */
    private static void pull(SwipeRefreshLayout swipe) {
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
    }

    /**
     * Joins the next started intent's action and data with a space; if the click started nothing,
     * the intent is null and the call throws.
     */
    private static String dialed(View card, int id) {
        card.findViewById(id).performClick();
        Intent i = shadowOf(app()).getNextStartedActivity();
        return i.getAction() + " " + i.getDataString();
    }

    @Test
    public void oneCardPerChildWithTheServersValues() throws Exception {
        // Marks the first child present before the screen loads, so its status reads Hadir while
        // the second child, with no record, shows a dash.
        absen("2019001", "presen");
        MainActivity main = startToMain();
        // Item 0 is the header, so three items means two child cards.
        assertEquals(3, homeList(main).getAdapter().getItemCount());
        View c = card(main, 0);
        assertEquals("Muhammad Rizki Fauzi \n(8A)", text(c, R.id.txtNama));
        assertEquals("2019001", text(c, R.id.txtNis));
        assertEquals("Hadir", text(c, R.id.txtStatus));
        assertEquals("7120201900101", text(c, R.id.txtBSM));
        assertEquals("8870201900101", text(c, R.id.txtMandiri));
        assertEquals("2 Koleksi sedang dipinjam. ", text(c, R.id.txtPerpustakaan));
        assertEquals("SPP telah dibayar sampai bulan September 2025.", text(c, R.id.txtSPP));
        assertEquals("Hj. Sri Wahyuni, S.Pd (081311112222)", text(c, R.id.txtWKIsi));
        assertEquals("Ustadz Hasan (081322223333)", text(c, R.id.txtPendampingIsi));
        // The task caption stays empty when tasks exist; childWithoutTasksShowsADash covers the
        // dash case.
        assertEquals("", text(c, R.id.txtTugasKet));
        // One table row per task, with no header row.
        assertEquals(2, ((ViewGroup) c.findViewById(R.id.tableLayout3)).getChildCount());
        assertEquals(List.of("\u2022 ", "<Matematika>\nKerjakan LKS halaman 12-14, dikumpulkan 2025-09-08"), row(c, 0));
        assertEquals(List.of("\u2022 ", "<Ilmu Pengetahuan Alam>\nLaporan praktikum fotosintesis, dikumpulkan 2025-09-09"), row(c, 1));
        // Tapping the homeroom or companion line dials the number shown in its brackets.
        assertEquals(Intent.ACTION_DIAL + " tel:081311112222", dialed(c, R.id.txtWKIsi));
        assertEquals(Intent.ACTION_DIAL + " tel:081322223333", dialed(c, R.id.txtPendampingIsi));
        c = card(main, 1);
        assertEquals("Aisyah Putri Fauzi \n(10A1 / IPA)", text(c, R.id.txtNama));
        assertEquals("-", text(c, R.id.txtStatus));
        // Each unpaid month is listed, separated by commas.
        assertEquals("Mohon maaf, SPP bulan Agustus 2025, September 2025 belum dibayar.", text(c, R.id.txtSPP));
        assertEquals(List.of("\u2022 ", "<Fisika>\nSoal latihan gerak lurus, dikumpulkan 2025-09-05"), row(c, 0));
    }

    @Test
    public void childWithoutTasksShowsADash() {
        // Logs in with a second parent account whose one child has no tasks, then launches the
        // main screen from the intent the login started.
        typeLogin(startToLogin(), "085711112222", "12345");
        MainActivity main = launch(MainActivity.class, awaitStarted(MainActivity.class));
        // Header plus one card.
        assertEquals(2, homeList(main).getAdapter().getItemCount());
        View c = card(main, 0);
        assertEquals("-", text(c, R.id.txtTugasKet));
        assertEquals(0, ((ViewGroup) c.findViewById(R.id.tableLayout3)).getChildCount());
    }

    @Test
    public void headerShowsTheFirebaseSlidesAndTheDateInIndonesian() {
        // Adapter position 0 holds the image slider and the last-data time.
        View header = homeList(startToMain()).findViewHolderForAdapterPosition(0).itemView;
        ViewPagerEx slides = header.findViewById(R.id.daimajia_slider_viewpager);
        // getRealCount counts the slides without the infinite adapter's repeats.
        assertEquals(3, ((InfinitePagerAdapter) slides.getAdapter()).getRealCount());
        // Today's date with Indonesian day and month names and no leading zero on the day; the
        // shown text must be this line, then an hh:mm:ss time, then WIB.
        String day = DateTimeFormatter.ofPattern("EEEE, d MMMM yyyy", new Locale("id")).format(LocalDate.now());
        String shown = text(header, R.id.txtTes);
        assertTrue(shown, shown.matches("Data terakhir : \n" + day + "\n\\d\\d:\\d\\d:\\d\\d +WIB"));
    }

    @Test
    public void pullToRefreshShowsAStoredAbsence() throws Exception {
        MainActivity main = startToMain();
        // The second child has no record while the list first loads.
        assertEquals("-", text(card(main, 1), R.id.txtStatus));
        // The absence is stored only after loading, so it can reach the card only through the
        // refresh.
        absen("2017005", "sakit");
        pull(main.findViewById(R.id.swipeRefreshLayout));
        // The refresh answers asynchronously, so the test polls until the card shows the new
        // status.
        await(() -> text(card(main, 1), R.id.txtStatus).equals("sakit"));
    }

    @Test
    public void failedRefreshStopsTheSpinnerAndOneAnsweredAfterLeavingIsDropped() throws Exception {
        ActivityController<MainActivity> main = mainController();
        SwipeRefreshLayout swipe = main.get().findViewById(R.id.swipeRefreshLayout);
        // With the server stopped, the refresh request fails.
        server.stop();
        // Turning the spinner on by hand lets the next assertion prove that the failure path turns
        // it off.
        swipe.setRefreshing(true);
        pull(swipe);
        await(() -> ShadowToast.showedToast("Gagal mendapatkan data, coba refresh data ulang"));
        assertFalse(swipe.isRefreshing());
        // A second failing refresh is started and the activity destroyed before its answer is
        // handled; the sleep lets the failure come back, and idling the main looper runs its
        // callback, which must not throw against the destroyed screen.
        pull(swipe);
        main.pause().stop().destroy();
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void reboundAndNewCardsShowOnlyTheirChildsTasks() {
        RecyclerView list = homeList(startToMain());
        // Takes the holder already bound to position 2 and a new one created for view type 1, so
        // both the recycled and the fresh path are checked.
        RecyclerView.ViewHolder reused = list.findViewHolderForAdapterPosition(2), fresh = list.getAdapter().createViewHolder(list, 1);
        for (RecyclerView.ViewHolder card : List.of(reused, fresh)) {
            // Binding position 1, the first child, must leave exactly that child's two task rows,
            // so no rows may remain from the holder's earlier binding.
            list.getAdapter().bindViewHolder(card, 1);
            assertEquals(2, ((ViewGroup) card.itemView.findViewById(R.id.tableLayout3)).getChildCount());
            assertEquals(List.of("\u2022 ", "<Matematika>\nKerjakan LKS halaman 12-14, dikumpulkan 2025-09-08"), row(card.itemView, 0));
        }
    }
}
