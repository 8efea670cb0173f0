/*
 * Reaches SaranActivity from the option tab of the main screen and checks its list of past
 * suggestions and the send flow. row builds a fresh row from the list's adapter, and count gives
 * -1 until an adapter is set, so the tests wait on count to know the server's two entries have
 * loaded. Sending goes through a confirm dialog and ends with a toast and a third row dated today.
 */
package com.zennotia.siam.almuslim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.zennotia.siam.almuslim.DLL.SaranActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.List;

public class SaranTest extends AppHarness {

    private static SaranActivity startToSaran() {
        MainTest.option(startToMain()).findViewById(R.id.cvSaran).performClick();
        // Launches the activity from the intent that the card click started.
        return launch(SaranActivity.class, awaitStarted(SaranActivity.class));
    }

    private static View row(SaranActivity saran, int i) {
        ListView list = saran.findViewById(R.id.listViewSaran);
        return list.getAdapter().getView(i, null, list);
    }

    private static int count(SaranActivity saran) {
        ListView list = saran.findViewById(R.id.listViewSaran);
        // -1 marks a list with no adapter yet, apart from an empty one.
        return list.getAdapter() == null ? -1 : list.getAdapter().getCount();
    }

    @Test
    public void listsTheAnswerOrTheStatusInAlternatingColours() {
        SaranActivity saran = startToSaran();
        assertEquals("Saran & Masukan", saran.getSupportActionBar().getTitle());
        // The sender field is filled in with the parent's name.
        assertEquals("Ahmad Fauzi", ((EditText) saran.findViewById(R.id.editDari)).getText().toString());
        await(() -> count(saran) == 2);
        assertEquals(List.of("2025-08-20", "Mohon jadwal ekskul diumumkan lebih awal.",
                "Terima kasih, jadwal ekskul sudah ada di papan pengumuman."), texts(row(saran, 0)));
        // An entry without an answer shows Belum ditanggapi in the answer slot.
        assertEquals(List.of("2025-09-02", "Antrean jemputan sore terlalu panjang.", "Belum ditanggapi"), texts(row(saran, 1)));
        // Row 0 takes the light green background and row 1 the dark one.
        assertEquals(saran.getColor(R.color.hijauMuda), ((ColorDrawable) row(saran, 0).getBackground()).getColor());
        assertEquals(saran.getColor(R.color.hijauTua), ((ColorDrawable) row(saran, 1).getBackground()).getColor());
    }

    @Test
    public void emptyTextIsRefusedAndASentOneIsListed() {
        SaranActivity saran = startToSaran();
        await(() -> count(saran) == 2);
        EditText edit = saran.findViewById(R.id.editSaran);
        // An empty field is refused with a field error and opens no confirm dialog.
        saran.findViewById(R.id.lin_kirim).performClick();
        assertEquals("Input saran & masukan anda masih kosong.", edit.getError().toString());
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        edit.setText("Mohon diadakan kelas tahfidz.");
        saran.findViewById(R.id.lin_kirim).performClick();
        assertEquals("Kirim saran dan masukan ini ?", MainTest.message());
        MainTest.press(DialogInterface.BUTTON_POSITIVE);
        // Waits for the toast and the third row together.
        await(() -> "Terkirim".equals(ShadowToast.getTextOfLatestToast()) && count(saran) == 3);
        // The new row carries today's date in the ISO form that LocalDate.toString gives.
        assertEquals(List.of(LocalDate.now().toString(), "Mohon diadakan kelas tahfidz.", "Belum ditanggapi"), texts(row(saran, 2)));
    }
}
