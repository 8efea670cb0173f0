/*
 * Hosts fragmentAdapterRombel in a ViewPager inside a bare FragmentActivity and checks that each
 * DBRombel entry gets a page titled by its name, showing its fields after a position number that
 * starts at 1. page finds each created fragment by the tag the pager adapter gives it,
 * android:switcher: plus the pager id and the position. For that reason the pager gets a real id
 * before the adapter is set.
 */
package com.zennotia.siam.almuslim;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.zennotia.siam.almuslim.Administrasi.DBRombel;
import com.zennotia.siam.almuslim.Administrasi.fragmentAdapterRombel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RombelPagerTest {

    @Test
    public void onePagePerEntryTitledByNameAndNumberedFromOne() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ViewPager pager = new ViewPager(activity);
        // The id is also part of the fragment tag that page looks up.
        pager.setId(R.id.viewpagerDetail);
        activity.setContentView(pager);
        ArrayList<DBRombel> list = new ArrayList<>();
        // Each entry is name, nickname, guardian, phone and sex code.
        for (String[] r : new String[][]{{"Budi Santoso", "Budi", "Wulan Sari", "081398765432", "L"},
                {"Citra Lestari", "Citra", "Dewi Anggraini", "081255554444", "P"}}) {
            DBRombel d = new DBRombel();
            d.setNama(r[0]);
            d.setPanggilan(r[1]);
            d.setWalmur(r[2]);
            d.setNotelp(r[3]);
            d.setKelamin(r[4]);
            list.add(d);
        }
        fragmentAdapterRombel adapter = new fragmentAdapterRombel(activity.getSupportFragmentManager(), activity, list);
        pager.setAdapter(adapter);
        // Moving to page 1 and idling the main looper lets the pager create and attach both
        // fragments, so both can be found by tag.
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, adapter.getCount());
        assertEquals("Budi Santoso", adapter.getPageTitle(0));
        assertEquals("Citra Lestari", adapter.getPageTitle(1));
        // The page shows number, name, nickname, sex code, guardian and phone, an order that
        // differs from the setters above.
        assertEquals(List.of("1", "Budi Santoso", "Budi", "L", "Wulan Sari", "081398765432"), page(activity, 0));
        assertEquals(List.of("2", "Citra Lestari", "Citra", "P", "Dewi Anggraini", "081255554444"), page(activity, 1));
    }

    private static List<String> page(FragmentActivity activity, int i) {
        return AppHarness.texts(activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpagerDetail + ":" + i).getView());
    }
}
