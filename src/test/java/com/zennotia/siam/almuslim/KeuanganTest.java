/*
 * Checks the finance tab of DetailActivity for the accounts held by the test server. keuangan
 * moves the detail pager to page 2 and waits for the SPP banner, open clicks a section header and
 * waits for its table to fill, and assertBanner compares the banner's text, background colour,
 * icon resource and text colour. The cases are a paid child, a child in arrears whose spinner
 * reloads the tab, a child without SPP data, and destroying the screen while a table request runs.
 * Section checks come after keuangan, since the banner and tables are filled only once the page
 * has loaded.
 */
package com.zennotia.siam.almuslim;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import com.zennotia.siam.almuslim.DLL.DetailActivity;
import com.zennotia.siam.almuslim.DLL.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class KeuanganTest extends AppHarness {

    /** The Keuangan tab (pager page 2) of this Detail screen, loaded. */
    private static View keuangan(DetailActivity detail) {
        ((ViewPager) detail.findViewById(R.id.viewpagerDetail)).setCurrentItem(2);
        // The banner text stays empty until the page's data arrives, so any text marks the load as
        // done.
        await(() -> text(page(detail, 2), R.id.warningSPP).length() > 0);
        return page(detail, 2);
    }

    /** Opens a section by its header and returns the rows of its table once filled. */
    private static List<List<String>> open(View page, int header, int table, int rows) {
        page.findViewById(header).performClick();
        TableLayout t = page.findViewById(table);
        // Waits until exactly rows children exist; a table that never reaches that count never
        // passes this wait.
        await(() -> t.getChildCount() == rows);
        List<List<String>> out = new ArrayList<>();
        // Row 0 is included in the result, so the payment rows checked below sit at index 1 and
        // up.
        for (int i = 0; i < rows; i++) out.add(texts(t.getChildAt(i)));
        return out;
    }

    private static void assertBanner(View page, String text, int colour, int icon, int textColour) {
        TextView warning = page.findViewById(R.id.warningSPP);
        assertEquals(text, warning.getText().toString());
        // The banner background must be a plain ColorDrawable, or the cast throws.
        assertEquals(app().getColor(colour), ((ColorDrawable) page.findViewById(R.id.lin_warning).getBackground()).getColor());
        // getCreatedFromResId compares the icon by the resource it was loaded from, not by its
        // pixels.
        assertEquals(icon, shadowOf(((ImageView) page.findViewById(R.id.imgWarning)).getDrawable()).getCreatedFromResId());
        assertEquals(app().getColor(textColour), warning.getCurrentTextColor());
    }

    @Test
    public void paidChildShowsFeesAndKonfirmasiDials() {
        View page = keuangan(startToDetail(0));
        assertBanner(page, "SPP telah dibayar sampai bulan September 2025.", R.color.hijauTuaHeader,
                R.drawable.success, R.color.putih);
        // Row 2 of the four SPP rows: month, payment date, three rupiah amounts and a code.
        assertEquals(Arrays.asList("Agustus 2025", "2025-08-04", "Rp 650.000", "Rp 300.000", "Rp 100.000", "P0123"),
                open(page, R.id.lin_spp, R.id.tableLayout1, 4).get(2));
        List<List<String>> kegiatan = open(page, R.id.lin_kegiatan, R.id.tableLayoutKegiatan, 2);
        assertEquals(Arrays.asList("1", "2025-07-15", "Rp 750.000"), kegiatan.get(1));
        // The kegiatan header carries the total, the shortfall and the status: Rp 1.500.000
        // billed, one payment of Rp 750.000, leaving Rp 750.000 and Belum lunas.
        assertEquals(Arrays.asList("Uang Kegiatan", "Rp 1.500.000", "Kurang Bayar", "Rp 750.000", "Keterangan", "Belum lunas"),
                texts(page.findViewById(R.id.tableHeaderKegiatan)));
        // Two gedung payments, Rp 5.000.000 and Rp 4.000.000, and the status Lunas.
        List<List<String>> gedung = open(page, R.id.lin_gedung, R.id.tableLayoutGedung, 3);
        assertEquals(Arrays.asList("1", "2024-07-10", "Rp 5.000.000"), gedung.get(1));
        assertEquals(Arrays.asList("2", "2025-01-10", "Rp 4.000.000"), gedung.get(2));
        assertEquals("Lunas", ((TextView) page.findViewById(R.id.txtKetIsiGedung)).getText().toString());
        // Clears earlier started intents so the next one read is the dial from the confirm button.
        shadowOf(app()).clearNextStartedActivities();
        page.findViewById(R.id.btnKonfirmasi).performClick();
        Intent dial = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0215550100", dial.getDataString());
    }

    @Test
    public void arrearsWarnUnpaidFeeShowsDashesAndSpinnerReloads() {
        View page = keuangan(startToDetail(1));
        assertBanner(page, "Mohon maaf, SPP bulan Agustus 2025, September 2025 belum dibayar.", R.color.kuningHeader,
                R.drawable.attention, R.color.hitam);
        // The second child's unpaid kegiatan fee gives one row of dashes, and the shortfall is the
        // whole fee.
        assertEquals(Arrays.asList("-", "-", "-"), open(page, R.id.lin_kegiatan, R.id.tableLayoutKegiatan, 2).get(1));
        assertEquals("Rp 2.000.000", ((TextView) page.findViewById(R.id.txtKurangIsi)).getText().toString());
        ((Spinner) page.findViewById(R.id.spinnerKeuangan)).setSelection(0);
        await(() -> ((TextView) page.findViewById(R.id.warningSPP)).getText().toString().startsWith("SPP telah"));
        assertEquals(0, ((TableLayout) page.findViewById(R.id.tableLayoutKegiatan)).getChildCount());
    }

    @Test
    public void childWithoutSppDataShowsBelumAdaData() {
        // The second parent account's child has no SPP data, so the banner shows Belum Ada Data in
        // the warning colours.
        typeLogin(startToLogin(), "085711112222", "12345");
        MainActivity main = launch(MainActivity.class, awaitStarted(MainActivity.class));
        card(main, 0).findViewById(R.id.detail_btn).performClick();
        View page = keuangan(launch(DetailActivity.class, awaitStarted(DetailActivity.class)));
        assertBanner(page, "Belum Ada Data", R.color.kuningHeader, R.drawable.attention, R.color.hitam);
    }

    @Test
    public void leavingWhileATableLoadsDoesNotCrash() {
        card(startToMain(), 0).findViewById(R.id.detail_btn).performClick();
        // Built through a controller so the test can destroy the activity itself.
        ActivityController<DetailActivity> detail = Robolectric.buildActivity(DetailActivity.class,
                awaitStarted(DetailActivity.class)).setup();
        // Opening the SPP section starts its table request, and the activity is destroyed right
        // after.
        keuangan(detail.get()).findViewById(R.id.lin_spp).performClick();
        detail.pause().stop().destroy();
        // Passes once the RESPONSE log holds the tampilspp reply, so the reply was handled after
        // destruction without crashing the test.
        await(() -> ShadowLog.getLogsForTag("RESPONSE").stream().anyMatch(l -> l.msg.contains("tampilspp")));
    }
}
