/*
 * Shows one student's school administration data for a parent: attendance with an absence form,
 * wali kelas and pendamping contacts, a class list, and book collection and loan tables. Student
 * records arrive as a parcelable list on the host activity's intent. A spinner picks one record,
 * and ambilSeluruhData copies its fields into shared string fields that the click handlers, dialog
 * and request methods read later. The class list and library sections are collapsible panels,
 * filled by HTTP POST requests to the host stored in preferences and built as table rows in code.
 * The flags rombelLoad and perpusLoad stop a panel from refetching until the spinner or the
 * floating button clears them, so ambilSeluruhData must run before either panel is opened.
 */
package com.zennotia.siam.almuslim.Administrasi;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.melnykov.fab.FloatingActionButton;
import com.zennotia.siam.almuslim.Home.DBHome;
import com.zennotia.siam.almuslim.R;
import com.zennotia.siam.almuslim.Utility.CustomAdapter;
import com.zennotia.siam.almuslim.Utility.DBList;
import com.zennotia.siam.almuslim.Utility.SessionManagement;
import com.zennotia.siam.almuslim.Utility.expandCollapse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Its fields are the shared state between the view callbacks and the asynchronous network
 * callbacks. Most response handlers check getActivity() before touching views, because a reply can
 * arrive after the fragment has been detached.
 */
public class administrasiFragment extends Fragment {
    /**
     * Root view inflated in onCreateView; the table builders call v.findViewById on it to target
     * their fade-in animations, so they depend on onCreateView having run.
     */
    View v;
    /**
     * Data of the selected student plus values read from the login preferences. ambilSeluruhData
     * overwrites them on every spinner selection, and the handlers read them at the time they run
     * instead of taking them as arguments.
     */
    String ipApp, hari, statusSiswa, namaSiswa, kelasSiswa, perpus, tugas,
            notelpOrtu, siapSiswa, nisSiswa, tgl, namaOrtu, waliSiswa, telpWali,
            jurusanSiswa, passOrtu, pendampingSiswa, telpPendamping, sppSiswa, jpSiswa, tglAngka, thn;
    String load = " ";
    /**
     * t1 to t6 and j1 to j6 are scratch references that the table builders reassign for each
     * header and data row, so after a build they point only at the cells of the last row added.
     */
    TextView txtPresensi, t1, t2, t3, t4, t5, t6, j1, j2, j3, j4, j5, j6, txtKoleksi, txtPinjaman,
            txtTanya, txtWK, txtwk, txtpen, txttahunajaran, txtNama, txtKelas, txtloadingrombel,
            txtnamafoto, txtloadingkoleksi, txtloadingpinjam;
    Button sakitBtn, izinBtn, refreshBtn;
    TableLayout tabelRombel, tabelPinjam, tabelKoleksi;
    /**
     * Reused the same way as the scratch text views, holding whichever TableRow was created last.
     */
    TableRow row;
    CardView cvIjin;
    /**
     * rel_rombel is the body of the class list panel, toggled together with the rombel arrow;
     * cvSub is looked up once and kept for the sub layout.
     */
    RelativeLayout rel_rombel, cvSub, cvKoleksi;
    LinearLayout lin_datarombel, lin_subperpus;
    private boolean _hasLoadedOnce = false;
    int bukaTutupRombel, bukaTutupPerpus;
    FloatingActionButton fab;
    /**
     * True once a panel has been filled for the current student. The spinner listener and the
     * floating button set both back to false, so the next expand fetches fresh data.
     */
    boolean rombelLoad, perpusLoad;
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Read by spinner position plus one, so entry 0 is never shown through the spinner.
     */
    ArrayList<DBHome> dbhome;
    /**
     * Replaced as a whole by each fully parsed class list response and read by tampiltabelRombel.
     */
    ArrayList<DBRombel> dbrombel;
    NestedScrollView sc_administrasi;
    /**
     * Created by MyClick when an absence is confirmed and dismissed by the response handlers of
     * izin and refreshAbsen.
     */
    private ProgressDialog loadingDialog;
    Spinner spinner;
    SessionManagement session;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.administrasi_tab, container, false);
        // Same preferences file that ambilSeluruhData reads; here only the server host is taken
        // from it.
        SharedPreferences setting = getActivity().getSharedPreferences("session_loginSIALIM", Context.MODE_PRIVATE);
        session  = new SessionManagement();
        spinner = (Spinner) v.findViewById(R.id.spinnerAdministrasi);
        sc_administrasi = (NestedScrollView) v.findViewById(R.id.sc_administrasi);
        spinner.getBackground().setColorFilter(getResources().getColor(R.color.putih), PorterDuff.Mode.SRC_ATOP);
        cvSub = (RelativeLayout) v.findViewById(R.id.sub_layout);
        fab = (FloatingActionButton) v.findViewById(R.id.fab);
        final TextView txtUpdate = (TextView) v.findViewById(R.id.txtUpdate);
        ipApp = setting.getString("IP", "");
        // Full student list from the launching activity. Each entry carries a mode, and only mode
        // 1 entries are treated as selectable students below.
        dbhome = getActivity().getIntent().getParcelableArrayListExtra("dataSiswa");
        txtNama = (TextView) v.findViewById(R.id.txtNama);
        txtPresensi = (TextView) v.findViewById(R.id.txtPresensi);
        txtTanya = (TextView) v.findViewById(R.id.txtTanya);
        sakitBtn = (Button) v.findViewById(R.id.sakitBtn);
        izinBtn = (Button) v.findViewById(R.id.izinBtn);
        cvIjin = (CardView) v.findViewById(R.id.cvIjin);
        tabelKoleksi = (TableLayout) v.findViewById(R.id.tableKoleksi);
        txtPinjaman = (TextView) v.findViewById(R.id.txtPinjaman);
        txtKoleksi = (TextView) v.findViewById(R.id.txtKoleksi);
        tabelRombel = (TableLayout) v.findViewById(R.id.tableLayout1);
        tabelPinjam = (TableLayout) v.findViewById(R.id.tablePinjam);
        final RelativeLayout rel_infoPerpus = (RelativeLayout) v.findViewById(R.id.rel_infoPerpus);
        LinearLayout linInfoPerpus = (LinearLayout) v.findViewById(R.id.lin_infoperpus);
        final LinearLayout lin_perpus = (LinearLayout) v.findViewById(R.id.lin_perpus);
        final ImageView
                arrowPerpus = (ImageView) v.findViewById(R.id.expandPerpus);
        lin_subperpus = (LinearLayout) v.findViewById(R.id.lin_Subperpus);
        txtWK = (TextView) v.findViewById(R.id.tvWK);
        txtwk = (TextView) v.findViewById(R.id.tvWKIsi);
        txtpen = (TextView) v.findViewById(R.id.tvPendampingIsi);
        lin_datarombel = (LinearLayout) v.findViewById(R.id.lin_datarombel);
        final RelativeLayout rel_datarombel = (RelativeLayout) v.findViewById(R.id.rel_dataRombel);
        rel_rombel = (RelativeLayout) v.findViewById(R.id.rel_rombel);
        final ImageView arrowRombel = (ImageView)
                v.findViewById(R.id.expandRombel);
        // The library sub-panel stays hidden until koleksiTerbaru has built its table and revealed
        // it.
        lin_subperpus.setVisibility(View.GONE);
        ArrayList<DBList> dbLists = new ArrayList<>();
        // Spinner items are built only from mode 1 entries. Each one copies name, NIS, class and
        // major into a DBList object for CustomAdapter.
        for (int i = 0; i < dbhome.size(); i++) {
            int mode = dbhome.get(i).getMode();
            if (mode == 1) {
                String setSis = dbhome.get(i).getNamasiswa();
                String setNis = dbhome.get(i).getNis();
                String setKels = dbhome.get(i).getKelas();
                String setJur = dbhome.get(i).getKelasjurusan();

                DBList dbList = new DBList();
                dbList.setKelasjurusan(setJur);
                dbList.setKelas(setKels);
                dbList.setNama(setSis);
                dbList.setNis(setNis);

                dbLists.add(dbList);
            }
        }
        sc_administrasi.setVisibility(View.VISIBLE);
        // Slides the content in and scrolls it to the top, so each new view starts at the
        // attendance card.
        sc_administrasi.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up));
        sc_administrasi.fullScroll(View.FOCUS_UP);
        final CustomAdapter adapter = new CustomAdapter(getActivity(), R.layout.spinner_item_nama_administrasi, dbLists);
        spinner.setAdapter(adapter);
        String anakKe = getActivity().getIntent().getStringExtra("anakKe");
        // anakKe is parsed as the spinner index. A missing or non-numeric extra makes
        // Integer.valueOf throw NumberFormatException, and the view is never returned.
        int posisi = Integer.valueOf(anakKe);
        spinner.setSelection(posisi);
        // Every selection the spinner reports, including the initial one set above, goes through
        // this listener and ends in ambilSeluruhData.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Spinner position p is looked up as dbhome entry p + 1, and the reload runs only
                // when that entry has mode 1. For example, picking the first spinner item reads
                // dbhome.get(1).
                int mode = dbhome.get(position + 1).getMode();
                if (mode == 1) {
                    // These date parts use the device locale. On an English locale the names come
                    // out in English and are mapped to Indonesian below; on any other locale no
                    // branch matches and the names are kept as formatted.
                    String day = new SimpleDateFormat("EEEE", Locale.getDefault()).format(new Date());
                    String date = new SimpleDateFormat("d", Locale.getDefault()).format(new Date());
                    String month = new SimpleDateFormat("MMMM", Locale.getDefault()).format(new Date());
                    String year = new SimpleDateFormat("yyyy", Locale.getDefault()).format(new Date());
                    String time = new SimpleDateFormat("HH:mm:ss ", Locale.getDefault()).format(new Date());

                    // Example: on a Monday the formatter yields "Monday", which equalsIgnoreCase
                    // maps to "Senin".
                    if (day.equalsIgnoreCase("sunday")) {
                        day = "Minggu";
                    } else if (day.equalsIgnoreCase("monday")) {
                        day = "Senin";
                    } else if (day.equalsIgnoreCase("tuesday")) {
                        day = "Selasa";
                    } else if (day.equalsIgnoreCase("wednesday")) {
                        day = "Rabu";
                    } else if (day.equalsIgnoreCase("thursday")) {
                        day = "Kamis";
                    } else if (day.equalsIgnoreCase("friday")) {
                        day = "Jumat";
                    } else if (day.equalsIgnoreCase("saturday")) {
                        day = "Sabtu";
                    }

                    // Same mapping for months: "March" becomes "Maret", while "April", "September"
                    // and "November" are assigned their own spelling again.
                    if (month.equalsIgnoreCase("january")) {
                        month = "Januari";
                    } else if (month.equalsIgnoreCase("february")) {
                        month = "Februari";
                    } else if (month.equalsIgnoreCase("march")) {
                        month = "Maret";
                    } else if (month.equalsIgnoreCase("april")) {
                        month = "April";
                    } else if (month.equalsIgnoreCase("may")) {
                        month = "Mei";
                    } else if (month.equalsIgnoreCase("june")) {
                        month = "Juni";
                    } else if (month.equalsIgnoreCase("july")) {
                        month = "Juli";
                    } else if (month.equalsIgnoreCase("august")) {
                        month = "Agustus";
                    } else if (month.equalsIgnoreCase("september")) {
                        month = "September";
                    } else if (month.equalsIgnoreCase("october")) {
                        month = "Oktober";
                    } else if (month.equalsIgnoreCase("november")) {
                        month = "November";
                    } else if (month.equalsIgnoreCase("december")) {
                        month = "Desember";
                    }
                    // Html.fromHtml turns the br tags into line breaks, giving a three-line stamp:
                    // the label, then the date, then the time with the fixed WIB suffix.
                    txtUpdate.setText(Html.fromHtml("Data terakhir : <br>" + day + "," + " " + date + " " + month + " " + year
                            + "<br>" + time + " WIB"));
                    // The previous student's rows are cleared and both panels collapsed before
                    // loading, so no table from the earlier selection stays on screen.
                    tabelRombel.removeAllViewsInLayout();
                    tabelKoleksi.removeAllViewsInLayout();
                    tabelPinjam.removeAllViewsInLayout();
                    rel_rombel.setVisibility(View.GONE);
                    lin_perpus.setVisibility(View.GONE);

                    // animate() is called only at or above the checked platform level; below it
                    // the arrows keep whatever rotation they had.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        arrowRombel.animate().rotation(0).start();
                        arrowPerpus.animate().rotation(0).start();
                    }
                    // Clearing both flags makes the next expand of either panel fetch data for the
                    // newly selected student instead of showing the old table.
                    rombelLoad = false;
                    perpusLoad = false;
                    // Passes the same p + 1 index, so the fields are copied from the entry whose
                    // mode was just checked.
                    ambilSeluruhData(position + 1);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Initial state: both panels collapsed and nothing cached.
        rel_rombel.setVisibility(View.GONE);
        lin_perpus.setVisibility(View.GONE);
        rombelLoad = false;
        perpusLoad = false;

        // The arrow's rotation doubles as the panel state: 0 means closed and anything else means
        // open. Opening the class list turns the library arrow back and hides the library panel,
        // so at most one panel is open at a time.
        lin_datarombel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the opening animation runs, the rotation is between 0 and 180. A second
                // tap in that window therefore counts as open and collapses the panel.
                if (arrowRombel.getRotation() != 0) {
                    arrowRombel.animate().rotation(0).start();
                    rel_rombel.setVisibility(View.GONE);
                    expandCollapse.collapse(rel_infoPerpus, rel_datarombel);
                } else if (arrowRombel.getRotation() == 0) {
                    arrowRombel.animate().rotation(180).start();
                    arrowPerpus.animate().rotation(0).start();
                    rel_rombel.setVisibility(View.VISIBLE);
                    lin_perpus.setVisibility(View.GONE);
                    expandCollapse.expand(rel_infoPerpus, rel_datarombel);
                    // kelasSiswa and tglAngka come from ambilSeluruhData. tabelRombel sends a
                    // request only while rombelLoad is false.
                    tabelRombel(kelasSiswa, tglAngka);
                }
            }
        });
        // Mirror of the class list toggle for the library panel; opening it closes the class list.
        linInfoPerpus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (arrowPerpus.getRotation() != 0) {
                    arrowPerpus.animate().rotation(0).start();
                    lin_perpus.setVisibility(View.GONE);
                    expandCollapse.collapse(rel_infoPerpus, rel_datarombel);
                } else if (arrowPerpus.getRotation() == 0) {
                    arrowRombel.animate().rotation(0).start();
                    arrowPerpus.animate().rotation(180).start();
                    rel_rombel.setVisibility(View.GONE);
                    lin_perpus.setVisibility(View.VISIBLE);
                    expandCollapse.expand(rel_infoPerpus, rel_datarombel);
                    // tampilPerpus fetches only on the first open after perpusLoad has been
                    // cleared.
                    tampilPerpus();
                }
            }
        });
        // Refreshes the stamp and collapses both panels. No request is sent here, but clearing the
        // flags makes the next expand of either panel refetch.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the spinner path, day and month names come straight from the Indonesian
                // locale, so no English-to-Indonesian mapping is needed.
                String day = new SimpleDateFormat("EEEE", new Locale("id")).format(new Date());
                String date = new SimpleDateFormat("d", Locale.getDefault()).format(new Date());
                String month = new SimpleDateFormat("MMMM", new Locale("id")).format(new Date());
                String year = new SimpleDateFormat("yyyy", Locale.getDefault()).format(new Date());
                String time = new SimpleDateFormat("HH:mm:ss ", Locale.getDefault()).format(new Date());
                txtUpdate.setText(Html.fromHtml("Data terakhir : <br>" + day + "," + " " + date + " " + month + " " + year + "<br>" + time + " WIB"));

                rel_rombel.setVisibility(View.GONE);
                lin_perpus.setVisibility(View.GONE);
                arrowRombel.animate().rotation(0).start();
                arrowPerpus.animate().rotation(0).start();
                rombelLoad = false;
                perpusLoad = false;
            }
        });

        // Hides the floating button when the content reaches its exact bottom and shows it again
        // on any upward scroll.
        sc_administrasi.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Maximum scroll offset is the content height minus the viewport height. For a
                // 2000 px child in an 800 px viewport the button hides at scrollY 1200; a scroll
                // that stops at 1199 leaves it shown.
                int limitPage = v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight();
                if (scrollY == limitPage) {
                    fab.hide();
                }
                if (scrollY < oldScrollY) {
                    fab.show();
                }
            }
        });
        return v;
    }

    /**
     * Fills the library panel once per clearing of perpusLoad, using perpus and nisSiswa from
     * ambilSeluruhData. The loan request is skipped only when perpus equals the zero-loan text
     * exactly, trailing space included; any other text triggers koleksiPinjam. koleksiTerbaru runs
     * in both cases.
     */
    public void tampilPerpus() {
        if (perpusLoad == false) {
            if (perpus.equals("0 Koleksi sedang dipinjam. ")) {
                txtKoleksi.setText(perpus);
            } else {
                txtKoleksi.setText(perpus);
                koleksiPinjam(nisSiswa);
            }
            koleksiTerbaru();
            // Set as soon as the requests are queued, not when they succeed. A failed response is
            // therefore not retried until the spinner or the floating button clears the flag.
            perpusLoad = true;
        }
    }

    /**
     * Copies the fields of dbhome entry posisi into the shared fields and fills the attendance
     * card and contact texts. No request is made here, and posisi must be a valid index into
     * dbhome.
     */
    void ambilSeluruhData(int posisi) {
        sc_administrasi.fullScroll(View.FOCUS_UP);
        // The absence card is shown first and hidden below when the conditions apply, so each
        // selection decides its visibility again.
        cvIjin.setVisibility(View.VISIBLE);
        SharedPreferences setting = getActivity().getSharedPreferences("session_loginSIALIM", Context.MODE_PRIVATE);
        notelpOrtu = setting.getString("notelpOrtu", "");
        passOrtu = setting.getString("passOrtu", "");
        // hari, tgl, thn and tglAngka come from preferences, not from the device clock; tglAngka
        // is later sent with the class list request.
        hari = setting.getString("hariSekarang", "");

        thn = setting.getString("thn", "");
        tgl = setting.getString("tglIndonesia", "");
        tglAngka = setting.getString("tglAngka", "");
        namaOrtu = dbhome.get(posisi).getOrtu();
        /**Simpan data**/
        siapSiswa = dbhome.get(posisi).getSiap();
        statusSiswa = dbhome.get(posisi).getStatus();
        namaSiswa = dbhome.get(posisi).getNamasiswa();
        kelasSiswa = dbhome.get(posisi).getKelas();
        perpus = dbhome.get(posisi).getPerpus();
        tugas = dbhome.get(posisi).getTugas();
        nisSiswa = dbhome.get(posisi).getNis();
        jpSiswa = dbhome.get(posisi).getJP();
        waliSiswa = dbhome.get(posisi).getWK();
        telpWali = dbhome.get(posisi).getWKNotelp();
        pendampingSiswa = dbhome.get(posisi).getPendamping();
        telpPendamping = dbhome.get(posisi).getPendampingnotelp();
        jurusanSiswa = dbhome.get(posisi).getKelasjurusan();
        sppSiswa = dbhome.get(posisi).getSpp();
        /**Fill Data**/
        txtPresensi.setText(Html.fromHtml("Kehadiran : <b>" + siapSiswa.toUpperCase() + "</b>"));
        // The card is hidden when the attendance text is longer than 3 characters or when hari is
        // Sabtu or Minggu. A 5-character value hides it, while a value of 3 characters or fewer on
        // another day keeps it shown.
        if (siapSiswa.length() > 3 || hari.equalsIgnoreCase("Sabtu") || hari.equalsIgnoreCase("Minggu"))
            cvIjin.setVisibility(View.GONE);
        txtTanya.setText("Apakah ananda " + namaSiswa + " hari ini absen ?");
        // setOnClickListener replaces the previous listener, so attaching again on each selection
        // does not stack handlers. MyClick reads namaSiswa and the other fields when it runs.
        sakitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyClick("sakit");
            }
        });
        izinBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyClick("ijin");
            }
        });

        // The heading of the collection table is fixed; the per-student loan text goes into
        // txtKoleksi in tampilPerpus.
        txtPinjaman.setText("Koleksi Terbaru");

        // When the phone value is "-" it is shown inline after the name without HTML, as in
        // waliSiswa followed by " (-)". Any other value goes on a second line through a br tag.
        if (!telpWali.equals("-")) {
            txtwk.setText(Html.fromHtml(waliSiswa + "<br>(" + telpWali + ")"));
        } else {
            txtwk.setText(waliSiswa + " (" + telpWali + ")");
        }
        if (!telpPendamping.equals("-")) {
            txtpen.setText(Html.fromHtml(pendampingSiswa + "<br>(" + telpPendamping + ")"));
        } else {
            txtpen.setText(pendampingSiswa + " (" + telpPendamping + ")");
        }
        // The label carries the class name, so it changes with each selected student.
        txtWK.setText("Wali Kelas " + kelasSiswa);
    }


    /**
     * Posts the perintah code with the parent's phone number and updates txtPresensi from the
     * siapSiswa value in the ketabsen array. An empty array leaves the text untouched.
     */
    private void refreshAbsen(String notelpOrtu) {
        AndroidNetworking.post("http://" + ipApp + "/android/tesprocedure.php")
                .addBodyParameter("perintah", "13")
                .addBodyParameter("ponsel", notelpOrtu)
                .setTag("cekAbsen")
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("RESPONSE", response.toString());
                        try {
                            // Dismissed before parsing, so the progress dialog closes even when
                            // the body is malformed.
                            loadingDialog.dismiss();
                            // Re-parses the response string into a new JSONObject. A missing
                            // ketabsen key throws JSONException, which is only printed.
                            JSONObject respon = new JSONObject(response.toString());
                            JSONArray absenList = respon.getJSONArray("ketabsen");
                            for (int i = 0; i < absenList.length(); i++) {
                                String absen = absenList.getJSONObject(0).getString("siapSiswa").toString();
                                txtPresensi.setText(Html.fromHtml("Kehadiran : <b>" + absen.toUpperCase() + "</b>"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        Log.d("RESPONSE ERROR", "Error: " + error.getMessage());
                        // Network failures only log and show a toast; the attendance text keeps
                        // its previous value.
                        Toast.makeText(getActivity(), "Gagal mengirim data", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Rebuilds the class list table from dbrombel: one bold header row created in code, then one
     * inflated table_rombel row per entry, with the selected student's row highlighted. When
     * rombelLoad is already true it only sets the flag again, and the existing table stays in
     * place.
     */
    public void tampiltabelRombel() {
        if (rombelLoad == false) {

            // Hidden while it is rebuilt and made visible just before the fade-in, so the
            // animation starts from a fully built table.
            tabelRombel.setVisibility(View.GONE);
            tabelRombel.removeAllViewsInLayout();
            // One dp converted to pixels and truncated to int: at density 1.5 it becomes 1, at
            // density 2.0 it becomes 2, and every width and padding below scales by that factor.
            int pxl = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
            row = new TableRow(getActivity());
            t1 = new TextView(getActivity());
            t2 = new TextView(getActivity());
            t3 = new TextView(getActivity());
            t4 = new TextView(getActivity());
            t5 = new TextView(getActivity());
            t6 = new TextView(getActivity());

            t1.setText("NO");
            t2.setText("NAMA");
            t3.setText("PANGGILAN");
            t4.setText("L/P");
            t5.setText("WALI MURID");
            t6.setText("NOTELP");

            t1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            t2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            t3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            t4.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            t5.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            t6.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

            // Fixed column widths in dp multiples; at density 2.0 the NAMA column is 150 × 2 = 300
            // px wide.
            t1.setWidth(pxl * 30);
            t2.setWidth(pxl * 150);
            t3.setWidth(pxl * 130);
            t4.setWidth(pxl * 90);
            t5.setWidth(pxl * 120);
            t6.setWidth(pxl * 150);

            t1.setPadding(0, 0, 0, 0);
            t2.setPadding(pxl * 20, 0, 0, 0);
            t3.setPadding(pxl * 15, 0, 0, 0);
            t4.setPadding(pxl * 4, 0, 0, 0);
            t5.setPadding(pxl * 10, 0, 0, 0);
            t6.setPadding(pxl * 25, 0, 0, 0);

            t1.setTypeface(null, Typeface.BOLD);
            t2.setTypeface(null, Typeface.BOLD);
            t3.setTypeface(null, Typeface.BOLD);
            t4.setTypeface(null, Typeface.BOLD);
            t5.setTypeface(null, Typeface.BOLD);
            t6.setTypeface(null, Typeface.BOLD);

            t1.setGravity(Gravity.CENTER_HORIZONTAL);
            t3.setGravity(Gravity.CENTER_HORIZONTAL);
            t4.setGravity(Gravity.CENTER_HORIZONTAL);

            row.addView(t1);
            row.addView(t2);
            row.addView(t3);
            row.addView(t4);
            row.addView(t5);
            row.addView(t6);
            // Header and data rows are added with full width, wrapped height and weight 2.0.
            tabelRombel.addView(row, new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.WRAP_CONTENT, 2.0f));


            for (int i = 0; i < dbrombel.size(); i++) {
                // Each data row is inflated from its own layout instead of being built in code
                // like the header, so its styling comes from table_rombel.
                View rowRombel = getActivity().getLayoutInflater().inflate(R.layout.table_rombel, null, false);

                String dpno = dbrombel.get(i).getNo();
                String dpnama = dbrombel.get(i).getNama();
                String dpnotelp = dbrombel.get(i).getNotelp();
                String dppanggilan = dbrombel.get(i).getPanggilan();
                String dpwalmur = dbrombel.get(i).getWalmur();
                String dpkelamin = dbrombel.get(i).getKelamin();

                LinearLayout colorRombel = (LinearLayout) rowRombel.findViewById(R.id.lin_rombel);
                TextView txtNo = (TextView) rowRombel.findViewById(R.id.txtNo);
                TextView txtNamaKet = (TextView) rowRombel.findViewById(R.id.txtNamaKet);
                TextView txtPanggilanKet = (TextView) rowRombel.findViewById(R.id.txtPanggilanKet);
                TextView txtWalmurKet = (TextView) rowRombel.findViewById(R.id.txtWalmurKet);
                TextView txtNotelpKet = (TextView) rowRombel.findViewById(R.id.txtNotelpKet);
                TextView txtKelamin = (TextView) rowRombel.findViewById(R.id.txtKelamin);

                txtNo.setText(dpno);
                txtNamaKet.setText(dpnama);
                txtPanggilanKet.setText(dppanggilan);
                txtWalmurKet.setText(dpwalmur);
                txtNotelpKet.setText(dpnotelp);
                txtKelamin.setText((dpkelamin));
                /****cek color**/
                String getNama = dpnama;
                // The highlight uses an exact, case-sensitive match with namaSiswa. Every row with
                // the same name is highlighted, and a name that differs only in case or spacing is
                // not.
                if (getNama.equals(namaSiswa)) {
                    txtNamaKet.setTextColor(Color.WHITE);
                    txtPanggilanKet.setTextColor(Color.WHITE);
                    txtWalmurKet.setTextColor(Color.WHITE);
                    txtNotelpKet.setTextColor(Color.WHITE);
                    txtKelamin.setTextColor(Color.WHITE);
                    // Only the selected row gets the hijauMuda background and white text; other
                    // rows keep the layout's defaults.
                    colorRombel.setBackgroundColor(getResources().getColor(R.color.hijauMuda));
                }

                tabelRombel.addView(rowRombel, new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.WRAP_CONTENT, 2.0f));
            }
            // The fade-in plays on every rebuild, not just the first one.
            tabelRombel.setVisibility(View.VISIBLE);
            YoYo.with(Techniques.FadeInDown)
                    .duration(600)
                    .playOn(v.findViewById(R.id.tableLayout1));
        }
        // Set outside the if, so it holds after both a fresh build and a skipped one.
        rombelLoad = true;
    }

    /**
     * Fetches the class list for class idKelas and date tgl while rombelLoad is false, parses
     * datarombel into DBRombel objects and hands them to tampiltabelRombel. Otherwise it goes
     * straight to tampiltabelRombel.
     */
    public void tabelRombel(String idKelas, String tgl) {
        if (rombelLoad == false) {
            AndroidNetworking.post("http://" + ipApp + "/android/testprocedure.php")
                    .addBodyParameter("perintah", "10")
                    .addBodyParameter("kelas", idKelas).addBodyParameter("tgl", tgl)
                    .setTag("View Rombel")
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Log.d("RESPONSE", response.toString());
                            // Stops if the fragment was detached while the request was in flight,
                            // since building rows needs getActivity and getResources.
                            if (getActivity() == null) return;
                            ArrayList<DBRombel> array = new ArrayList<>();
                            try {
                                JSONObject respon = new JSONObject(response.toString());
                                JSONArray rombelList = respon.getJSONArray("datarombel");

                                // Each item must carry nama, panggilan, ibu, telponOrtu and
                                // kelamin. A missing key throws JSONException and the whole list
                                // is dropped, leaving dbrombel and rombelLoad unchanged so the
                                // next expand tries again.
                                for (int i = 0; i < rombelList.length(); i++) {
                                    DBRombel d = new DBRombel();
                                    // Row numbers are assigned here from the array position, 1 for
                                    // the first item, rather than taken from the server.
                                    d.setNo((i + 1) + "");
                                    d.setNama(rombelList.getJSONObject(i).getString("nama").toString());
                                    d.setPanggilan(rombelList.getJSONObject(i).getString("panggilan").toString());
                                    d.setWalmur(rombelList.getJSONObject(i).getString("ibu").toString());
                                    d.setNotelp(rombelList.getJSONObject(i).getString("telponOrtu").toString());
                                    d.setKelamin(rombelList.getJSONObject(i).getString("kelamin").toString());
                                    array.add(d);
                                }
                                // dbrombel is replaced only after the whole array has parsed, so a
                                // partly parsed list is never shown.
                                dbrombel = array;
                                tampiltabelRombel();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // Parse failures tell the user to refresh; the panel stays open
                                // with whatever table it had.
                                Toast.makeText(getActivity(), "Gagal mendapatkan data, coba refresh data ulang", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onError(ANError error) {
                            Log.d("RESPONSE ERROR", "Error: " + error.getMessage());
                            if (getActivity() == null) return;
                            // these views are optional and may not be set up
                            if (mSwipeRefreshLayout != null) {
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                            if (txtloadingrombel != null) {
                                txtloadingrombel.setVisibility(View.VISIBLE);
                                txtloadingrombel.setText("Gagal mendapatkan data");
                            }
                            Toast.makeText(getActivity(), "Gagal mendapatkan data, coba refresh data ulang", Toast.LENGTH_SHORT).show();
                        }
                    });
        } else
            tampiltabelRombel();
    }

    /**
     * Fetches the newest collection titles, with no per-student parameter, and rebuilds
     * tabelKoleksi with a header and one row per item. It then reveals the library sub-panel with
     * a fade-in.
     */
    public void koleksiTerbaru() {
        AndroidNetworking.post("http://" + ipApp + "/android/webservicenew.php")
                .addBodyParameter("perintah", "14")
                .setTag("View Koleksi Baru")
                .setPriority(Priority.LOW)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("RESPONSE", response.toString());
                        if (getActivity() == null) return;
                        try {
                            // Cleared before parsing, so a malformed response leaves the table
                            // empty rather than showing old rows.
                            tabelKoleksi.removeAllViewsInLayout();

                            JSONObject respon = new JSONObject(response.toString());
                            JSONArray koleksiList = respon.getJSONArray("tampilkoleksiterbaru");

                            int pxl = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
                            // Header row built in code with the same four columns the data rows
                            // use.
                            row = new TableRow(getActivity());
                            j1 = new TextView(getActivity());
                            j2 = new TextView(getActivity());
                            j3 = new TextView(getActivity());
                            j4 = new TextView(getActivity());

                            // Width 0 with weights 0.1, 0.4, 0.3 and 0.2 splits the row's width by
                            // those shares: for a 1000 px row that is 100, 400, 300 and 200 px.
                            TableRow.LayoutParams params1 = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 0.1f);
                            j1.setLayoutParams(params1);
                            TableRow.LayoutParams params2 = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 0.4f);
                            j2.setLayoutParams(params2);
                            TableRow.LayoutParams params3 = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 0.3f);
                            j3.setLayoutParams(params3);
                            TableRow.LayoutParams params4 = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 0.2f);
                            j4.setLayoutParams(params4);

                            j1.setText("NO.");
                            j2.setText("JUDUL");
                            j3.setText("PENGARANG");
                            j4.setText("STATUS");

                            j1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                            j2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                            j3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                            j4.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

                            j1.setWidth(pxl * 30);
                            j2.setWidth(pxl * 100);
                            j3.setWidth(pxl * 100);
                            j4.setWidth(pxl * 100);

                            j1.setPadding(0, 0, 0, 0);
                            j2.setPadding(pxl * 10, 0, 0, pxl * 10);
                            j3.setPadding(pxl * 10, 0, 0, pxl * 10);
                            j4.setPadding(pxl * 10, 0, 0, pxl * 10);

                            j1.setTypeface(null, Typeface.BOLD);
                            j2.setTypeface(null, Typeface.BOLD);
                            j3.setTypeface(null, Typeface.BOLD);
                            j4.setTypeface(null, Typeface.BOLD);

                            row.addView(j1);
                            row.addView(j2);
                            row.addView(j3);
                            row.addView(j4);

                            tabelKoleksi.addView(row, new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.WRAP_CONTENT, 2.0f));

                            // One row per item, numbered from 1; the same weights as the header
                            // keep the columns aligned.
                            for (int i = 0; i < koleksiList.length(); i++) {
                                pxl = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
                                row = new TableRow(getActivity());
                                int no = i + 1;
                                String nomer = Integer.toString(no);

                                j1 = new TextView(getActivity());
                                j2 = new TextView(getActivity());
                                j3 = new TextView(getActivity());
                                j4 = new TextView(getActivity());

                                TableRow.LayoutParams params11 = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 0.1f);
                                j1.setLayoutParams(params11);
                                TableRow.LayoutParams params22 = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 0.4f);
                                j2.setLayoutParams(params22);
                                TableRow.LayoutParams params33 = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 0.3f);
                                j3.setLayoutParams(params33);
                                TableRow.LayoutParams params44 = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 0.2f);
                                j4.setLayoutParams(params44);

                                // A status of "0" shows "Ada"; any other value shows "Sedang
                                // Dipinjam".
                                String status = koleksiList.getJSONObject(i).getString("statuspinjam").toString();

                                j1.setText(nomer);
                                j2.setText(koleksiList.getJSONObject(i).getString("indukjudul").toString());
                                j3.setText(koleksiList.getJSONObject(i).getString("pengarang1").toString());
                                if (status.equals("0")) {
                                    j4.setText("Ada");
                                } else {
                                    j4.setText("Sedang Dipinjam");
                                }

                                j1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                                j2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                                j3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                                j4.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

                                j1.setWidth(pxl * 30);
                                j2.setWidth(pxl * 100);
                                j3.setWidth(pxl * 100);
                                j4.setWidth(pxl * 100);

                                j1.setPadding(0, 0, 0, 0);
                                j2.setPadding(pxl * 10, 0, 0, pxl * 10);
                                j3.setPadding(pxl * 10, 0, 0, pxl * 10);
                                j4.setPadding(pxl * 10, 0, 0, pxl * 10);

                                row.addView(j1);
                                row.addView(j2);
                                row.addView(j3);
                                row.addView(j4);
                                tabelKoleksi.addView(row, new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.WRAP_CONTENT, 2.0f));
                            }
                            // The sub-panel is revealed only after a successful parse; on error it
                            // keeps its previous visibility.
                            lin_subperpus.setVisibility(View.VISIBLE);
                            YoYo.with(Techniques.FadeInDown)
                                    .duration(600)
                                    .playOn(v.findViewById(R.id.lin_Subperpus));
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(getActivity(), "Gagal mendapatkan data, coba refresh data ulang", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        Log.d("RESPONSE ERROR", "Error: " + error.getMessage());
                        if (getActivity() == null) return;
                        Toast.makeText(getActivity(), "Gagal mendapatkan data, coba refresh data ulang", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Fetches the loans of the student with NIS nosis and rebuilds tabelPinjam as a header plus
     * one row per loan, with the title and three dates. Network and parse errors are only logged,
     * so the table may be left cleared or partly filled.
     */
    private void koleksiPinjam(final String nosis) {
        AndroidNetworking.post("http://" + ipApp + "/android/webservicenew.php")
                .addBodyParameter("perintah", "11")
                .addBodyParameter("nosis", nosis)
                .setTag("View Pinjam")
                .setPriority(Priority.LOW)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("RESPONSE", response.toString());
                        if (getActivity() == null) return;
                        try {
                            // Cleared before parsing, as in koleksiTerbaru.
                            tabelPinjam.removeAllViewsInLayout();

                            JSONObject respon = new JSONObject(response.toString());
                            JSONArray pinjamList = respon.getJSONArray("tampilkoleksipinjam");

                            int pxl = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
                            row = new TableRow(getActivity());
                            j1 = new TextView(getActivity());
                            j2 = new TextView(getActivity());
                            j3 = new TextView(getActivity());
                            j4 = new TextView(getActivity());
                            j5 = new TextView(getActivity());
                            j6 = new TextView(getActivity());


                            // Columns are added in the order j1, j2, j3, j4, j5, so PERPANJANG
                            // (j4) appears before JATUH TEMPO (j5) on screen even though j5 is set
                            // first. The data rows keep the same order, with tglperpanjang in j4
                            // and tglkembali in j5.
                            j1.setText("NO.");
                            j2.setText("JUDUL");
                            j3.setText("PINJAM");
                            j5.setText("JATUH TEMPO");
                            j4.setText("PERPANJANG");

                            j1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                            j2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                            j3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                            j4.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                            j5.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

                            // Widths in dp multiples; at density 2.0 the PERPANJANG header is 160
                            // × 2 = 320 px.
                            j1.setWidth(pxl * 40);
                            j2.setWidth(pxl * 140);
                            j3.setWidth(pxl * 100);
                            j5.setWidth(pxl * 130);
                            j4.setWidth(pxl * 160);


                            j1.setPadding(0, 0, 0, 0);
                            j2.setPadding(pxl * 10, 0, 0, pxl * 10);
                            j3.setPadding(pxl * 10, 0, 0, pxl * 10);
                            j4.setPadding(pxl * 10, 0, 0, pxl * 10);
                            j5.setPadding(pxl * 10, 0, 0, pxl * 10);

                            j1.setTypeface(null, Typeface.BOLD);
                            j2.setTypeface(null, Typeface.BOLD);
                            j3.setTypeface(null, Typeface.BOLD);
                            j4.setTypeface(null, Typeface.BOLD);
                            j5.setTypeface(null, Typeface.BOLD);

                            row.addView(j1);
                            row.addView(j2);
                            row.addView(j3);
                            row.addView(j4);
                            row.addView(j5);

                            // Rows here use fill-parent height, unlike the other two tables, which
                            // wrap their content.
                            tabelPinjam.addView(row, new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.FILL_PARENT, 2.0f));

                            // Each loan must carry indukjudul, tglpinjam, tglkembali and
                            // tglperpanjang. A missing key ends the loop, leaving the rows already
                            // added and skipping the fade-in.
                            for (int i = 0; i < pinjamList.length(); i++) {
                                pxl = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
                                row = new TableRow(getActivity());
                                int no = i + 1;
                                String nomer = Integer.toString(no);

                                j1 = new TextView(getActivity());
                                j2 = new TextView(getActivity());
                                j3 = new TextView(getActivity());
                                j4 = new TextView(getActivity());
                                j5 = new TextView(getActivity());
                                j6 = new TextView(getActivity());

                                j1.setText(nomer);
                                j2.setText(pinjamList.getJSONObject(i).getString("indukjudul").toString());
                                j3.setText(pinjamList.getJSONObject(i).getString("tglpinjam").toString());
                                j5.setText(pinjamList.getJSONObject(i).getString("tglkembali").toString());
                                j4.setText(pinjamList.getJSONObject(i).getString("tglperpanjang").toString());

                                j1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                                j2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                                j3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                                j4.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                                j5.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

                                j1.setWidth(pxl * 30);
                                j2.setWidth(pxl * 140);
                                j3.setWidth(pxl * 100);
                                j5.setWidth(pxl * 100);
                                j4.setWidth(pxl * 120);


                                j1.setPadding(0, 0, 0, 0);
                                j2.setPadding(pxl * 10, 0, 0, pxl * 10);
                                j3.setPadding(pxl * 10, 0, 0, pxl * 10);
                                j4.setPadding(pxl * 10, 0, 0, pxl * 10);
                                j5.setPadding(pxl * 10, 0, 0, pxl * 10);

                                row.addView(j1);
                                row.addView(j2);
                                row.addView(j3);
                                row.addView(j4);
                                row.addView(j5);
                                tabelPinjam.addView(row, new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.FILL_PARENT, 2.0f));
                            }
                            // The fade-in plays only when every row has parsed.
                            YoYo.with(Techniques.FadeInDown)
                                    .duration(600)
                                    .playOn(v.findViewById(R.id.tablePinjam));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        Log.d("RESPONSE ERROR", "Error: " + error.getMessage());
                    }
                });
    }

    /**
     * Submits an absence: the NIS, the parent's phone, the absence kind from MyClick, the class
     * and a free-text note. Success is judged by a regutama array holding at least one object; the
     * absence card is then hidden until the next selection decides its visibility again.
     */
    private void izin(final String nosis, String notelpOrtu, String absen, String kelas, String ket) {
        AndroidNetworking.post("http://" + ipApp + "/android/webservicenew.php")
                .addBodyParameter("perintah", "5")
                .addBodyParameter("nosis", nosis)
                .addBodyParameter("notelp", notelpOrtu)
                .addBodyParameter("status", absen)
                .addBodyParameter("kelas", kelas)
                .addBodyParameter("ket", ket)
                .setTag("Input Ijin")
                .setPriority(Priority.IMMEDIATE)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("RESPONSE", response.toString());
                        if (getActivity() == null) return;
                        try {
                            // Dismissed before parsing, so the progress dialog closes on any
                            // response body, valid or not.
                            loadingDialog.dismiss();
                            JSONObject respon = new JSONObject(response.toString());
                            JSONArray regutamaList = respon.getJSONArray("regutama");
                            // Read only to check that it is present: an empty or missing regutama
                            // array throws JSONException, and the failure toast is shown instead
                            // of the success one.
                            JSONObject regutama = regutamaList.getJSONObject(0);
                            Toast.makeText(getActivity(), "Input absen berhasil", Toast.LENGTH_SHORT).show();
                            // Hiding the card stops a second submission from this view for the
                            // same selection.
                            cvIjin.setVisibility(View.GONE);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(getActivity(), "Gagal mengirim data", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        Log.d("RESPONSE ERROR", "Error: " + error.getMessage());
                        if (getActivity() == null) return;
                        // Guarded because loadingDialog is assigned only by MyClick.
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        Toast.makeText(getActivity(), "Gagal mengirim data", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Shows the confirmation dialog for an absence of kind absen, which is "sakit" or "ijin" from
     * the two buttons. The same string appears in the question, upper-cased in the title, and is
     * sent as the status parameter. Only the "Ya" button sends anything.
     */
    public void MyClick(final String absen) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View dialogView = inflater.inflate(R.layout.dialog_ijin, null);
        TextView txtKetIjin = (TextView) dialogView.findViewById(R.id.txtketIjin);
        final EditText editIjin = (EditText) dialogView.findViewById(R.id.editIjin);
        txtKetIjin.setText(Html.fromHtml("Ananda " + namaSiswa + " absen " + absen + " ?" + " <br><br>Keterangan : "));

        // The positive button starts the request; the negative button only closes the dialog, so
        // nothing is sent and the card stays visible.
        dialogBuilder.setTitle("ABSEN " + absen.toUpperCase()).setView(dialogView).setPositiveButton("Ya", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The progress dialog is stored in the field so that izin's callbacks can dismiss
                // it. The note is read when the button is pressed and may be empty.
                loadingDialog = ProgressDialog.show(getActivity(), "Mohon Tunggu", "Input Absen");
                String ket = editIjin.getText().toString();
                // Uses nisSiswa, notelpOrtu and kelasSiswa as last set by ambilSeluruhData for the
                // selected student.
                izin(nisSiswa, notelpOrtu, absen, kelasSiswa, ket);
            }
        }).setNegativeButton("Tidak", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog b = dialogBuilder.create();
        b.show();
    }

    /**
     * Only delegates: none of the fields or panel states go into outState, so a recreated fragment
     * starts from onCreateView with both panels collapsed.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
