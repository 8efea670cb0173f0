/*
 * Exercises LoginActivity against the test server. A right password hands the children to
 * MainActivity as a parcelable list and stores the session in shared preferences, a wrong one
 * stores nothing, and a broken data reply after login closes the wait dialog with an error. The
 * field checks refuse bad input before any dialog opens. The forgotten-password button checks the
 * phone first and then gets a different answer for a registered and an unknown number, read
 * through MainTest.message.
 */
package com.zennotia.siam.almuslim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.EditText;

import com.zennotia.siam.almuslim.DLL.DetailActivity;
import com.zennotia.siam.almuslim.DLL.LoginActivity;
import com.zennotia.siam.almuslim.DLL.MainActivity;
import com.zennotia.siam.almuslim.Home.DBHome;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;

public class LoginTest extends AppHarness {

    @Test
    public void rightPasswordReachesMainWithTheChildren() {
        typeLogin(startToLogin(), PHONE, PASSWORD);
        Intent main = awaitStarted(MainActivity.class);
        // The list travels on the intent under dataSiswa; entries 1 and 2 carry the two children's
        // names.
        ArrayList<DBHome> children = main.getParcelableArrayListExtra("dataSiswa");
        assertEquals(3, children.size());
        assertEquals("Muhammad Rizki Fauzi", children.get(1).getNamasiswa());
        assertEquals("Aisyah Putri Fauzi", children.get(2).getNamasiswa());
        // status 1 marks a stored session, the same value SplashTest writes to skip the login
        // screen.
        assertEquals("1", prefs().getString("status", ""));
        assertEquals("Ahmad Fauzi", prefs().getString("namaOrtu", ""));
        MainActivity activity = launch(MainActivity.class, main);
        assertTrue(texts(card(activity, 1)).contains("2017005"));
    }

    @Test
    public void wrongPasswordIsRefused() {
        typeLogin(startToLogin(), PHONE, "salah1");
        await(() -> "Nomor Ponsel / Password Salah".equals(ShadowToast.getTextOfLatestToast()));
        // A refused login stores no status.
        assertEquals("", prefs().getString("status", ""));
    }

    @Test
    public void failedDataAfterLoginClosesTheWaitAndSaysSo() throws Exception {
        // Reads the server data from disk and gives the first student the class 9Z, so login
        // succeeds but the data step after it fails.
        JSONObject data = new JSONObject(Files.readString(Path.of("stubs/server/school.json")));
        data.getJSONArray("siswa").getJSONObject(0).put("kelas", "9Z");
        // restartServer serves the altered JSON for the rest of this test.
        restartServer(data.toString());
        typeLogin(startToLogin(), PHONE, PASSWORD);
        await(() -> MainTest.message().equals("Gagal mendapakan data dari server"));
        // No progress dialog may still be showing once the error appears.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
    }

    @Test
    public void detailOpensForThePickedChild() {
        DetailActivity detail = startToDetail(1);
        // The child index picked on the main screen reaches DetailActivity as the string extra
        // anakKe.
        assertEquals("1", detail.getIntent().getStringExtra("anakKe"));
    }

    @Test
    public void badPhoneOrPasswordIsRefusedBeforeAsking() {
        LoginActivity login = startToLogin();
        EditText phone = login.findViewById(R.id.input_notelp), pass = login.findViewById(R.id.input_password);
        // A five-digit phone and a three-letter password each get their own field error, plus a
        // Login gagal toast.
        typeLogin(login, "12345", "abc");
        assertEquals("Masukkan nomer ponsel yang valid", phone.getError().toString());
        assertEquals("Password 5 digit", pass.getError().toString());
        assertEquals("Login gagal", ShadowToast.getTextOfLatestToast());
        // A valid phone clears its error, while an eleven-character password is still refused.
        typeLogin(login, PHONE, "12345678901");
        assertNull(phone.getError());
        assertEquals("Password 5 digit", pass.getError().toString());
        // No dialog of any kind was shown for either attempt.
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }

    @Test
    public void forgottenPasswordChecksThePhoneThenAnswersPerNumber() {
        LoginActivity login = startToLogin();
        EditText phone = login.findViewById(R.id.input_notelp);
        // With an empty phone field the button is refused at once.
        login.findViewById(R.id.lupa_btn).performClick();
        assertEquals("Masukkan dahulu nomer ponsel yang valid", phone.getError().toString());
        assertEquals("Login gagal", ShadowToast.getTextOfLatestToast());
        // A short number gets its own error text, unlike the empty case, and opens no dialog.
        phone.setText("12345");
        login.findViewById(R.id.lupa_btn).performClick();
        assertEquals("Masukkan nomer telepon yang valid", phone.getError().toString());
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        // The registered number is told the password was sent; the unknown number is told it is
        // not registered.
        phone.setText(PHONE);
        login.findViewById(R.id.lupa_btn).performClick();
        await(() -> MainTest.message().equals("Password telah dikirim ke nomor ponsel anda."));
        phone.setText("089900001111");
        login.findViewById(R.id.lupa_btn).performClick();
        await(() -> MainTest.message().equals("Nomor ponsel belum terdaftar"));
    }
}
