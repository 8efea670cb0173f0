package com.zennotia.siam.almuslim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.zennotia.siam.almuslim.DLL.DetailActivity;
import com.zennotia.siam.almuslim.DLL.MainActivity;
import com.zennotia.siam.almuslim.Home.DBHome;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

public class LoginTest extends AppHarness {

    @Test
    public void rightPasswordReachesMainWithTheChildren() {
        typeLogin(startToLogin(), PHONE, PASSWORD);
        Intent main = awaitStarted(MainActivity.class);
        ArrayList<DBHome> children = main.getParcelableArrayListExtra("dataSiswa");
        assertEquals(3, children.size());
        assertEquals("Muhammad Rizki Fauzi", children.get(1).getNamasiswa());
        assertEquals("Aisyah Putri Fauzi", children.get(2).getNamasiswa());
        assertEquals("1", prefs().getString("status", ""));
        assertEquals("Ahmad Fauzi", prefs().getString("namaOrtu", ""));
        MainActivity activity = launch(MainActivity.class, main);
        assertTrue(texts(card(activity, 1)).contains("2017005"));
    }

    @Test
    public void wrongPasswordIsRefused() {
        typeLogin(startToLogin(), PHONE, "salah1");
        await(() -> "Nomor Ponsel / Password Salah".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", prefs().getString("status", ""));
    }

    @Test
    public void detailOpensForThePickedChild() {
        DetailActivity detail = startToDetail(1);
        assertEquals("1", detail.getIntent().getStringExtra("anakKe"));
    }
}
