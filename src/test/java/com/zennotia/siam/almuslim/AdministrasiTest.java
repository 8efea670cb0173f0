/*
 * Robolectric tests of the Administrasi tab, page 0 of Detail. Each test logs in through the
 * shared harness, opens a child's Detail screen, and clicks views or changes spinners. It then
 * polls with await until the local server's answers reach the UI before asserting. Some tests
 * first change server state with post or change the stored day in prefs, then check that the tab
 * follows.
 */
package com.zennotia.siam.almuslim;

import static com.zennotia.siam.almuslim.DetailTest.highlighted;
import static com.zennotia.siam.almuslim.DetailTest.openRombel;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class AdministrasiTest extends AppHarness {

    /**
     * Switching the child reloads the tab in the background, so this waits until the question text
     * names the new child.
     */
    private static void choose(View page, int child, String name) {
        ((Spinner) page.findViewById(R.id.spinnerAdministrasi)).setSelection(child);
        await(() -> text(page, R.id.txtTanya).contains(name));
    }

    /**
     * The row count includes the header row, so 3 here means two loans and 6 means five books.
     */
    private static TableLayout table(View page, int id, int rows) {
        TableLayout table = page.findViewById(id);
        await(() -> table.getChildCount() == rows);
        return table;
    }

    @Test
    public void showsAttendanceClassAndLibraryAndTheButtonCollapses() {
        View page = page(startToDetail(0), 0);
        assertEquals("Kehadiran : -", text(page, R.id.txtPresensi));
        // Three pupils plus a header; only the row of the child being viewed carries a colour
        // background.
        TableLayout rombel = openRombel(page, 3);
        assertEquals(List.of("1", "Muhammad Rizki Fauzi", "Rizki", "L", "Nur Aini", "081234567890"), texts(rombel.getChildAt(1)));
        assertTrue(highlighted(rombel.getChildAt(1)));
        assertFalse(highlighted(rombel.getChildAt(2)));
        assertEquals("Budi Santoso", texts(rombel.getChildAt(2)).get(1));

        // Opening the library section collapses the class list, so at most one section is expanded
        // at a time.
        page.findViewById(R.id.lin_infoperpus).performClick();
        assertEquals(View.GONE, page.findViewById(R.id.rel_rombel).getVisibility());
        assertEquals("2 Koleksi sedang dipinjam. ", text(page, R.id.txtKoleksi));
        TableLayout loans = table(page, R.id.tablePinjam, 3), books = table(page, R.id.tableKoleksi, 6);
        assertEquals(List.of("1", "Matematika Kelas VIII", "2025-09-01", "-", "2025-09-08"), texts(loans.getChildAt(1)));
        assertEquals("Ensiklopedia Sains", texts(loans.getChildAt(2)).get(1));
        assertEquals(List.of("1", "Laskar Pelangi", "Andrea Hirata", "Ada"), texts(books.getChildAt(1)));
        assertEquals(List.of("2", "Matematika Kelas VIII", "Tim Kemdikbud", "Sedang Dipinjam"), texts(books.getChildAt(2)));

        TextView update = page.findViewById(R.id.txtUpdate);
        // The text is cleared first so the check after the button click proves the button rewrote
        // it.
        update.setText("");
        page.findViewById(R.id.fab).performClick();
        assertEquals(View.GONE, page.findViewById(R.id.lin_perpus).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.rel_rombel).getVisibility());
        assertTrue(update.getText().toString().startsWith("Data terakhir :"));
    }

    @Test
    public void absenceCardHiddenWhenAlreadyMarkedOrAtTheWeekend() throws Exception {
        // Marks the first child present directly on the server before Detail opens, so the tab
        // loads an already recorded attendance and hides the absence card.
        post("webservicenew.php", "perintah=5&nosis=2019001&notelp=" + PHONE + "&status=presen&kelas=8A&ket=Masuk");
        View page = page(startToDetail(0), 0);
        assertEquals("Kehadiran : PRESEN", text(page, R.id.txtPresensi));
        assertEquals(View.GONE, page.findViewById(R.id.cvIjin).getVisibility());
        // The card's visibility also depends on the stored day, which is read again on each child
        // switch. Minggu hides it even for an unmarked child, which is why the test switches away
        // and back.
        prefs().edit().putString("hariSekarang", "Senin").commit();
        choose(page, 1, "Aisyah Putri Fauzi");
        assertEquals(View.VISIBLE, page.findViewById(R.id.cvIjin).getVisibility());
        prefs().edit().putString("hariSekarang", "Minggu").commit();
        choose(page, 0, "Muhammad Rizki Fauzi");
        choose(page, 1, "Aisyah Putri Fauzi");
        assertEquals(View.GONE, page.findViewById(R.id.cvIjin).getVisibility());
    }

    private static void report(View page, int button, String question, String note) {
        // Resetting first makes the await below match only the toast from this report.
        ShadowToast.reset();
        page.findViewById(button).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.txtketIjin)).getText().toString().startsWith(question));
        ((EditText) dialog.findViewById(R.id.editIjin)).setText(note);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> "Input absen berhasil".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, page.findViewById(R.id.cvIjin).getVisibility());
    }

    @Test
    public void sakitAndIzinSendTheReportWithItsNote() throws Exception {
        View page = page(startToDetail(0), 0);
        report(page, R.id.sakitBtn, "Ananda Muhammad Rizki Fauzi absen sakit ?", "Demam tinggi");
        choose(page, 1, "Aisyah Putri Fauzi");
        report(page, R.id.izinBtn, "Ananda Aisyah Putri Fauzi absen ijin ?", "Acara keluarga");
        // Reads the server's record back: the status and the typed note are stored per child, in
        // sibling order.
        JSONArray kids = new JSONObject(post("testprocedure.php", "perintah=1&ponsel=" + PHONE)).getJSONArray("carisodara");
        assertEquals("sakit", kids.getJSONObject(0).getString("siapSiswa"));
        assertEquals("Demam tinggi", kids.getJSONObject(0).getString("statusSiswa"));
        assertEquals("ijin", kids.getJSONObject(1).getString("siapSiswa"));
        assertEquals("Acara keluarga", kids.getJSONObject(1).getString("statusSiswa"));
    }

    @Test
    public void noLoansWhenTheTextSaysZero() {
        View page = page(startToDetail(1), 0);
        page.findViewById(R.id.lin_infoperpus).performClick();
        table(page, R.id.tableKoleksi, 6);
        assertEquals("0 Koleksi sedang dipinjam. ", text(page, R.id.txtKoleksi));
        assertEquals(0, ((TableLayout) page.findViewById(R.id.tablePinjam)).getChildCount());
    }
}
