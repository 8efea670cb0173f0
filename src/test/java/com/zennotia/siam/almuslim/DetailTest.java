/*
 * Robolectric tests of the Detail screen and its parts. They check the three tabs with their
 * titles and icons, that each tab's child spinner starts on the child picked on Home, and that
 * changing the child reloads the class list. A spinner row must also survive a Parcel round trip
 * and render its class and number through CustomAdapter. openRombel and highlighted are also used
 * by the Administrasi tests.
 */
package com.zennotia.siam.almuslim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Parcel;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TableLayout;

import com.zennotia.siam.almuslim.DLL.DetailActivity;
import com.zennotia.siam.almuslim.Utility.CustomAdapter;
import com.zennotia.siam.almuslim.Utility.DBList;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class DetailTest extends AppHarness {

    /** Opens the Rombel section and returns its table once the class list is in. */
    static TableLayout openRombel(View page, int pupils) {
        // Clicking the header loads the class list in the background; the count adds one for the
        // header row.
        page.findViewById(R.id.lin_datarombel).performClick();
        TableLayout table = page.findViewById(R.id.tableLayout1);
        await(() -> table.getChildCount() == pupils + 1);
        return table;
    }

    /**
     * A row counts as highlighted when the app has given it a colour background; other rows have
     * none.
     */
    static boolean highlighted(View row) {
        return row.getBackground() instanceof ColorDrawable;
    }

    @Test
    public void threeTabsWithIconsShowTheChildPickedOnHome() {
        DetailActivity detail = startToDetail(1);
        TabLayout tabs = detail.findViewById(R.id.tab_layoutDetail);
        String[] titles = {"Administrasi", "Akademik", "Keuangan"};
        int[] icons = {R.drawable.tab_selector_administrasi, R.drawable.tab_selector_akademik, R.drawable.tab_selector_keuangan};
        int[] spinners = {R.id.spinnerAdministrasi, R.id.spinnerAkademik, R.id.spinnerKeuangan};
        assertEquals(3, tabs.getTabCount());
        for (int i = 0; i < 3; i++) {
            // Each tab uses a custom view, so its title and icon are read from that view rather
            // than from the tab itself.
            View tab = tabs.getTabAt(i).getCustomView();
            assertEquals(titles[i], text(tab, android.R.id.text1));
            // Compares the resource the icon was created from, since drawables themselves cannot
            // be compared.
            assertEquals(icons[i], shadowOf(((ImageView) tab.findViewById(R.id.imgIcon)).getDrawable()).getCreatedFromResId());
            tabs.getTabAt(i).select();
            Spinner spinner = page(detail, i).findViewById(spinners[i]);
            // The selected view exists only once the spinner's adapter has been set and laid out.
            await(() -> spinner.getSelectedView() != null);
            // Every tab's spinner starts on position 1, the child whose card opened Detail.
            assertEquals(1, spinner.getSelectedItemPosition());
            assertTrue(texts(spinner.getSelectedView()).contains("Aisyah Putri Fauzi"));
        }
        assertEquals("Apakah ananda Aisyah Putri Fauzi hari ini absen ?", text(page(detail, 0), R.id.txtTanya));
    }

    @Test
    public void anotherChildInTheSpinnerReloadsTheTab() {
        View page = page(startToDetail(0), 0);
        assertTrue(highlighted(openRombel(page, 3).getChildAt(1)));
        ((Spinner) page.findViewById(R.id.spinnerAdministrasi)).setSelection(1);
        await(() -> text(page, R.id.txtTanya).contains("Aisyah Putri Fauzi"));
        assertEquals(View.GONE, page.findViewById(R.id.rel_rombel).getVisibility());
        assertEquals("Wali Kelas 10A1", text(page, R.id.tvWK));
        // The other class has two pupils, and again the viewed child's own row is highlighted.
        TableLayout table = openRombel(page, 2);
        assertEquals("Aisyah Putri Fauzi", texts(table.getChildAt(1)).get(1));
        assertTrue(highlighted(table.getChildAt(1)));
    }

    @Test
    public void aSpinnerRowKeepsItsClassThroughAParcel() {
        DBList row = new DBList();
        row.setNama("Aisyah Putri Fauzi");
        row.setNis("2017005");
        row.setKelas("10A1");
        row.setKelasjurusan("IPA");
        Parcel parcel = Parcel.obtain();
        row.writeToParcel(parcel, 0);
        // Rewinds the parcel so reading starts at the first written value instead of past the end.
        parcel.setDataPosition(0);
        ArrayList<DBList> copy = new ArrayList<>(List.of(DBList.CREATOR.createFromParcel(parcel)));
        // A null convertView makes the adapter inflate a fresh row, so the result shows only what
        // the copied row holds.
        View view = new CustomAdapter(app(), R.layout.spinner_item_nama_administrasi, copy).getView(0, null, null);
        assertEquals("Kelas 10A1 / IPA", text(view, R.id.txt_kelas));
        assertEquals("NOSIS : 2017005", text(view, R.id.txt_nosis));
    }
}
