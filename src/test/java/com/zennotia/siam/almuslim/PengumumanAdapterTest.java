/*
 * Builds CustomAdapterPengumuman by hand over three announcement items, one of them empty, and
 * checks that it gives one row per item showing the item's text, or a fixed no-announcement text
 * when the text is empty.
 */
package com.zennotia.siam.almuslim;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.FrameLayout;

import com.zennotia.siam.almuslim.Administrasi.DBKoleksiPinjam;
import com.zennotia.siam.almuslim.Home.CustomAdapterPengumuman;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PengumumanAdapterTest {

    @Test
    public void oneRowPerItemWithItsTextOrTheNoAnnouncementText() {
        // A plain Activity is enough as the context for inflating rows.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<DBKoleksiPinjam> list = new ArrayList<>();
        // The middle entry is the empty string that selects the fallback text.
        for (String text : new String[]{"Libur semester mulai Senin", "", "Rapat wali murid hari Sabtu"}) {
            DBKoleksiPinjam d = new DBKoleksiPinjam();
            d.setPengumuman(text);
            list.add(d);
        }
        CustomAdapterPengumuman adapter = new CustomAdapterPengumuman(activity, list);
        FrameLayout parent = new FrameLayout(activity);
        assertEquals(3, adapter.getCount());
        assertEquals("Libur semester mulai Senin", row(adapter, 0, parent));
        assertEquals("Tidak ada pengumuuman saat ini", row(adapter, 1, parent));
        assertEquals("Rapat wali murid hari Sabtu", row(adapter, 2, parent));
    }

    private static String row(CustomAdapterPengumuman adapter, int i, FrameLayout parent) {
        // Passing null as convertView makes the adapter inflate a fresh row each time.
        return AppHarness.text(adapter.getView(i, null, parent), R.id.tvHome);
    }
}
