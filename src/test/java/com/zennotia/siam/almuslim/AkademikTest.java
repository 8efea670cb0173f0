/*
 * Robolectric tests of the Akademik tab, page 1 of Detail. They cover tasks, the daily timetable,
 * scores per subject and semester, and exam results. Each test opens a section header with tap,
 * then uses shows to wait for the section's visible texts to match a '|'-joined list. It settles
 * and checks again, so a duplicate request answered late cannot pass unnoticed. Expected
 * timetables come from the current day stored in prefs. Two tests reshape server data or stop the
 * server to reach the running-lesson and failure paths.
 */
package com.zennotia.siam.almuslim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.zennotia.siam.almuslim.DLL.DetailActivity;
import com.zennotia.siam.almuslim.DLL.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

public class AkademikTest extends AppHarness {
    /**
     * Index order matches the positions of the day spinner, so indexOf gives the position to
     * select.
     */
    private static final String[] DAYS = {"Senin", "Selasa", "Rabu", "Kamis", "Jumat", "Sabtu", "Minggu"};
    private static final String NO_LESSON = "Tidak ada jadwal pelajaran hari ini";
    /**
     * Expected texts in the order texts() walks the table: the header cells, then number, time and
     * subject per row.
     */
    private static final String MONDAY_10A1 = "NO.|JAM|PELAJARAN|1|07:00 - 08:30|Fisika|2|08:30 - 10:00|Matematika";
    private static final String GANJIL_10A1 = "NO.|MATA PELAJARAN|UTS|UAS|1|Fisika|82|84|2|Biologi|88|-";

    /** The Akademik page (page 1) that Detail's pager made, once the tab is shown. */
    private static View akademik(DetailActivity detail) {
        ((ViewPager) detail.findViewById(R.id.viewpagerDetail)).setCurrentItem(1);
        // The scroll container becomes visible only once the tab has loaded, so returning earlier
        // would race the first request.
        await(() -> page(detail, 1).findViewById(R.id.sc_akademik).getVisibility() == View.VISIBLE);
        return page(detail, 1);
    }

    /** Taps a section header once the arrows have turned. */
    private static void tap(View tab, int header) {
        // One simulated second lets the header's arrow animation finish before the click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tab.findViewById(header).performClick();
    }

    /** Waits until the view shows these texts ('|'-separated). */
    private static void shows(View tab, int id, String expected) throws InterruptedException {
        View view = tab.findViewById(id);
        // split takes a regex, so the pipe must be escaped.
        List<String> want = Arrays.asList(expected.split("\\|"));
        // Turns a timeout into an equality failure that prints the texts actually shown.
        try {
            await(() -> texts(view).equals(want));
        } catch (AssertionError e) {
            assertEquals(want, texts(view));
        }
        // The second check after settling catches a duplicate answer that arrived later and
        // overwrote the table.
        settle();
        assertEquals(want, texts(view));
    }

    /** Lets late answers of requests the app sent twice land (Robolectric's Spinner reports each setSelection). */
    private static void settle() throws InterruptedException {
        // Real sleep gives the background request threads time to finish; the idle then runs the
        // callbacks they posted.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A score card's width and margins. */
    private static List<Integer> margins(View item) {
        ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) item.findViewById(R.id.cvNilai).getLayoutParams();
        return Arrays.asList(p.width, p.leftMargin, p.topMargin, p.rightMargin, p.bottomMargin);
    }

    private static String today() {
        return prefs().getString("hariSekarang", "");
    }

    /** Child 1's (10A1) timetable of this day as the table shows it. */
    private static String lessons10A1(String day) {
        // Monday (index 0) has two lessons, Sabtu and Minggu (index above 4) show the empty
        // message, and indices 1 to 4 take one lesson from the array. For example, Rabu gives i =
        // 2, which yields Pendidikan Agama Islam; slot 0 is never read. A day outside DAYS gives
        // -1 and throws ArrayIndexOutOfBoundsException.
        int i = Arrays.asList(DAYS).indexOf(day);
        return i == 0 ? MONDAY_10A1 : i > 4 ? NO_LESSON : "NO.|JAM|PELAJARAN|1|07:00 - 08:30|"
                + new String[]{"", "Biologi", "Pendidikan Agama Islam", "Matematika", "Biologi"}[i];
    }

    @Test
    public void akademikTabShowsTasksTimetableSubjectsAndExamsOfTheChild() throws Exception {
        View tab = akademik(startToDetail(1));
        tap(tab, R.id.lin_tugas);
        shows(tab, R.id.tableLayout1, "Fisika|Soal latihan gerak lurus|Diberi: |2025-09-01|Kumpul: |2025-09-05");

        tap(tab, R.id.lin_jadwalpelajaran);
        shows(tab, R.id.tableLayout2, lessons10A1(today()));
        // The day spinner starts on the day stored in prefs, matching the table loaded first.
        assertEquals(today(), ((Spinner) tab.findViewById(R.id.spinnerJadwal)).getSelectedItem());

        tap(tab, R.id.lin_uk);
        Spinner subjects = tab.findViewById(R.id.spinner1);
        await(() -> subjects.getAdapter() != null);
        // Copies every adapter entry so the whole list, including the placeholder at 0, can be
        // compared in one string.
        String[] names = new String[subjects.getAdapter().getCount()];
        for (int i = 0; i < names.length; i++) {
            names[i] = (String) subjects.getAdapter().getItem(i);
        }
        assertEquals("-Pilih Mata Pelajaran-|Pendidikan Agama Islam|Matematika|Fisika|Biologi", String.join("|", names));

        tap(tab, R.id.lin_utsuas);
        // The exam table depends on the semester stored under thn: one ending in Genap shows a
        // single dash row for this child.
        shows(tab, R.id.tableLayoutUTSUAS, prefs().getString("thn", "").endsWith("Genap") ? "-|-|-|-" : GANJIL_10A1);
    }

    @Test
    public void childWithoutTasksShowsTheEmptyText() throws Exception {
        // Logs in as another parent whose first child has no tasks, so the empty text path is
        // taken.
        typeLogin(startToLogin(), "085711112222", "12345");
        MainActivity main = launch(MainActivity.class, awaitStarted(MainActivity.class));
        card(main, 0).findViewById(R.id.detail_btn).performClick();
        View tab = akademik(launch(DetailActivity.class, awaitStarted(DetailActivity.class)));
        tap(tab, R.id.lin_tugas);
        shows(tab, R.id.tableLayout1, "Belum ada tugas minggu ini");
    }

    /**
     * Has no assertion: it passes if a tasks answer arriving after Detail is destroyed does not
     * throw while settle runs it.
     */
    @Test
    public void tasksAnsweredAfterLeavingDetailAreDropped() throws Exception {
        card(startToMain(), 1).findViewById(R.id.detail_btn).performClick();
        ActivityController<DetailActivity> detail = Robolectric.buildActivity(DetailActivity.class, awaitStarted(DetailActivity.class)).setup();
        tap(akademik(detail.get()), R.id.lin_tugas);
        detail.pause().stop().destroy();
        settle();
    }

    @Test
    public void timetableFollowsThePickedDayAndChild() throws Exception {
        View tab = akademik(startToDetail(1));
        tap(tab, R.id.lin_jadwalpelajaran);
        shows(tab, R.id.tableLayout2, lessons10A1(today()));
        Spinner days = tab.findViewById(R.id.spinnerJadwal);
        // Position 5 is Sabtu, which has no lessons for this class.
        days.setSelection(5, false);
        shows(tab, R.id.tableLayout2, NO_LESSON);
        days.setSelection(0, false);
        shows(tab, R.id.tableLayout2, MONDAY_10A1);
        days.setSelection(Arrays.asList(DAYS).indexOf(today()), false);
        shows(tab, R.id.tableLayout2, lessons10A1(today()));

        TableLayout lessons = tab.findViewById(R.id.tableLayout2);
        ((Spinner) tab.findViewById(R.id.spinnerAkademik)).setSelection(0, false);
        await(() -> lessons.getChildCount() == 0);
        // With real spinner selection, re-selecting the same day reports nothing, so reopening the
        // section must load the table by itself. The property is cleared at once so later
        // setSelection calls report again.
        System.setProperty("robolectric.useRealSpinnerSelection", "true"); // a device reports no reselected day
        tap(tab, R.id.lin_jadwalpelajaran);
        System.clearProperty("robolectric.useRealSpinnerSelection");
        await(() -> lessons.getChildCount() > 0);
        settle();
        days.setSelection(0, false);
        shows(tab, R.id.tableLayout2, "NO.|JAM|PELAJARAN|1|07:00 - 08:20|Matematika|2|08:20 - 09:40|"
                + "Ilmu Pengetahuan Alam|3|10:00 - 11:20|Bahasa Indonesia");
    }

    @Test
    public void runningLessonIsHighlighted() throws Exception {
        // The path is relative to the working directory. Every day gets one lesson spanning the
        // whole day, running at almost any test time, and one zero-length lesson that is never
        // running.
        JSONObject data = new JSONObject(Files.readString(Path.of("stubs/server/school.json")));
        JSONObject week = new JSONObject();
        for (String day : DAYS) {
            week.put(day, new JSONArray("[{mulai:'00:00',selesai:'23:59',mapel:'PAI'},{mulai:'00:00',selesai:'00:00',mapel:'MTK'}]"));
        }
        data.getJSONObject("kelas").getJSONObject("10A1").put("jadwal", week);
        restartServer(data.toString());

        View tab = akademik(startToDetail(1));
        tap(tab, R.id.lin_jadwalpelajaran);
        shows(tab, R.id.tableLayout2, "NO.|JAM|PELAJARAN|1|00:00 - 23:59|Pendidikan Agama Islam|2|00:00 - 00:00|Matematika");
        TableLayout lessons = tab.findViewById(R.id.tableLayout2);
        TableRow running = (TableRow) lessons.getChildAt(1), next = (TableRow) lessons.getChildAt(2);
        // Only the running lesson gets the green background and white text; the other row keeps no
        // background.
        assertEquals(app().getResources().getColor(R.color.hijauMuda), ((ColorDrawable) running.getBackground()).getColor());
        assertEquals(Color.WHITE, ((TextView) running.getChildAt(2)).getCurrentTextColor());
        assertNull(next.getBackground());
    }

    @Test
    public void scoresNeedSemesterAndSubjectFollowTheSemesterAndFailWithDashRow() throws Exception {
        View tab = akademik(startToDetail(0));
        tap(tab, R.id.lin_uk);
        // Placeholder texts follow what is missing: both, then semester only, then subject only.
        // Choosing a semester resets the subject, so it must be picked again.
        shows(tab, R.id.tableLayout3, "Pilih Semester & Mata Pelajaran Terlebih Dahulu");
        Spinner semester = tab.findViewById(R.id.spinner2), subject = tab.findViewById(R.id.spinner1);
        subject.setSelection(2, false);
        shows(tab, R.id.tableLayout3, "Pilih Semester Terlebih Dahulu");
        semester.setSelection(1, false);
        shows(tab, R.id.tableLayout3, "Pilih Mata Pelajaran Terlebih Dahulu");

        subject.setSelection(2, false);
        RecyclerView cards = tab.findViewById(R.id.rvNilai);
        await(() -> cards.getAdapter() != null && cards.getAdapter().getItemCount() == 2);
        // A fixed measure and layout make the RecyclerView create holders, so its cards can be
        // read and found by position.
        cards.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        cards.layout(0, 0, 4000, 2000);
        assertEquals(Arrays.asList(("3.1 Pola bilangan|TG|85|90|-|-|-|PH|80|78|-|-|-|PHR|88|-|-|-|-|"
                + "3.2 Koordinat Kartesius|TG|75|-|-|-|-|PH|-|82|-|-|-|PHR|-|-|-|-|-").split("\\|")), texts(cards));
        // Binds one holder to position 1 and then to 0, then compares it with a fresh holder at 0.
        // Binding must therefore set the card's size and margins on every position, not only alter
        // them for some.
        RecyclerView.ViewHolder reused = cards.getAdapter().createViewHolder(cards, 0);
        cards.getAdapter().bindViewHolder(reused, 1);
        cards.getAdapter().bindViewHolder(reused, 0);
        assertEquals(margins(cards.findViewHolderForAdapterPosition(0).itemView), margins(reused.itemView));

        // Changing the semester hides the cards and resets the subject. Re-picking it loads this
        // semester's single card.
        semester.setSelection(2, false);
        shows(tab, R.id.tableLayout3, "Pilih Mata Pelajaran Terlebih Dahulu");
        assertEquals(View.GONE, cards.getVisibility());
        subject.setSelection(2, false);
        await(() -> cards.getAdapter().getItemCount() == 1);

        // With the server stopped, the request fails and the table shows a dash row for each score
        // type instead of cards.
        server.stop();
        subject.setSelection(4, false);
        shows(tab, R.id.tableLayout3, "-|TG|-|-|-|-|-|PH|-|-|-|-|-|PHR|-|-|-|-|-");
        assertEquals(View.GONE, cards.getVisibility());
    }

    @Test
    public void examsFollowTheSemesterInPrefsAndTheButtons() throws Exception {
        DetailActivity detail = startToDetail(1);
        // Written after Detail starts but before the tab is shown, so the tab reads this semester
        // when it opens.
        prefs().edit().putString("thn", "2025/2026 - Genap").commit();
        View tab = akademik(detail);
        tap(tab, R.id.lin_utsuas);
        shows(tab, R.id.tableLayoutUTSUAS, "-|-|-|-");
        // The semester buttons override the stored semester for the exam table.
        tab.findViewById(R.id.ganjilBtn).performClick();
        shows(tab, R.id.tableLayoutUTSUAS, GANJIL_10A1);
        tab.findViewById(R.id.genapBtn).performClick();
        shows(tab, R.id.tableLayoutUTSUAS, "-|-|-|-");
    }
}
