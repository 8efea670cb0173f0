/*
 * Shows the academic tab for one student chosen from a parcelable list of DBHome records in the
 * host activity's intent. onCreateView only finds views, fills the fixed spinners and attaches
 * listeners, and it keeps the content hidden. setUserVisibleHint performs the first load once: it
 * sets `load` to "load", which arms the spinner listeners, and calls ambilSeluruhData, which
 * copies the student's fields into shared String fields and fetches the subject list. Each
 * collapsible section (tasks, day schedule, UTS/UAS table, per-subject grades) POSTs to a server
 * on the host stored in preferences and renders the JSON into a TableLayout or a RecyclerView. The
 * tugasLoad, jadwalLoad and semesterLoad flags record that a section's table is already filled;
 * the student spinner, the semester buttons and the fab clear them so the next request refetches.
 */
package com.zennotia.siam.almuslim.Akademik;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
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
import com.zennotia.siam.almuslim.Utility.expandCollapse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every field is package-private and shared across onCreateView, the listeners and the network
 * callbacks. The views are found once in onCreateView, and the data fields are overwritten each
 * time a student is loaded.
 */
public class akademikFragment extends Fragment {

    /**
     * txtKosong is the empty-schedule label, and it is hidden whenever a day is picked or schedule
     * rows are drawn.
     */
    TextView txtloading1,txtloading3,txtloading4,txtKosong,txtNama;
    /**
     * Scratch cells that are reassigned for every row built in tampilUtsUas, in the UTS/UAS empty
     * row and in the task placeholder. After a build they point only at the last row's cells.
     */
    TextView t1, t2, t3, t4,t5;
    /**
     * Scratch cells for the day-schedule rows. They are reassigned per row in tampilJadwal in the
     * same way as t1 to t4.
     */
    TextView j1,j2,j3,j4;
    /**
     * Root of the inflated akademik_tab layout. The render methods look up the tables on it again
     * by id to run the YoYo animations.
     */
    View v;
    Spinner spinner;
    Button genapBtn, ganjilBtn,refreshBtn;
    TableLayout tabelNilaiUtsUas,tabelJadwalPelajaran,tabelNilai,tabelTugas;
    RelativeLayout cvSub;
    private String[] arraySpinnerHari,arraySpinnerSemester;
    Spinner pilihHari,pilihMapel,pilihSemester;
    RecyclerView rvNilai;
    /**
     * row is shared by the task placeholder and both UTS/UAS builders, and row2 by the schedule
     * builder. Each is replaced with a new TableRow before use, so no row is added to a table
     * twice.
     */
    TableRow row;
    TableRow row2;
    TableRow row3;


    NestedScrollView sc_akademik;
    FloatingActionButton fab;
    /**
     * Apart from ipApp and thn, these stay null until ambilSeluruhData has run. The header click
     * handlers read hari, tugas, kelasSiswa, jurusanSiswa and nisSiswa directly.
     */
    String ipApp,hari,tglAngka,tgl,thn,foto,perpus,tugas,
            nisSiswa,namaSiswa,kelasSiswa,statusSiswa,jurusanSiswa,siapSiswa,telpPendamping,pendampingSiswa,
            waliSiswa,telpWali,sppSiswa,jpSiswa,notelpOrtu,passOrtu,namaOrtu,semester,mapel;
    /**
     * Filled from the intent extra "dataSiswa" in onCreateView. The student spinner and
     * setUserVisibleHint read it at spinner position plus one, so position 0 maps to dbhome index
     * 1.
     */
    ArrayList<DBHome> dbhome;
    ArrayList<DBTugas> dbtugas;
    ArrayList<DBJadwal> dbjadwal;
    /**
     * Parallel lists rebuilt by pilihMapel: index 0 of both holds a placeholder, and index n of
     * dbkodekomp is the code for the subject name at index n of dbakademik.
     */
    ArrayList<String> dbakademik,dbkodekomp;
    ArrayList<DbNilaiUts> dbnilaiuts;
    ArrayList<DBNilai> dbnilai;

    /**
     * Holds " " until the fragment first becomes visible, then "load". The student and day spinner
     * listeners do nothing while it is " ", because assigning adapters and selections in
     * onCreateView already triggers them.
     */
    String load = " ";
    /**
     * When true, the matching table already shows the current data, so tblTugas,
     * tblJadwalPelajaran and ambilNilaiUtsUas skip the request and the render methods do nothing.
     */
    boolean tugasLoad = false,jadwalLoad = false,semesterLoad = false;
    /**
     * Set on the first visible call so that switching pages later does not repeat the full load.
     */
    private boolean _hasLoadedOnce = false;
    /**
     * Each holds 1 while its semester button is the highlighted one, and 0 otherwise. A button's
     * click handler only runs while its own value is 0, so tapping the active button again does
     * nothing.
     */
    int ganjil,genap;

    /**
     * Runs when the parent pager changes this page's visibility. The first call can come before
     * the view exists, and the isVisible() check makes such calls do nothing.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (this.isVisible()) {
            // Only the first visible call loads data. Later calls leave the fields, tables and
            // timestamp as they are.
            if (isVisibleToUser && !_hasLoadedOnce) {
                // Set before any work so that a second call cannot start a second load while this
                // one is still running.
                _hasLoadedOnce = true;
                //load untuk setOnSelectedItem Listener di spinner administrasi, karena pada onCreateView di otomatis load walau spinner belum diklik
                load = "load";
                SharedPreferences session_login_siswa = getActivity()
                        .getSharedPreferences("session_loginSIALIM", Context.MODE_PRIVATE);

                // Shows the scroll container that onCreateView hid, and slides it up into place.
                sc_akademik.setVisibility(View.VISIBLE);
                Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up);
                sc_akademik.startAnimation(anim);

                // anakKe is the student's index as a string. Integer.valueOf throws
                // NumberFormatException if the extra is missing or is not a number.
                Intent intent = getActivity().getIntent();
                String inputAnakKe = intent.getStringExtra("anakKe");
                int anakke = Integer.valueOf(inputAnakKe);

                //load data dari halaman sebelumnya, ArrayList<DBHome> + anak ke berapa(mode sama dengan 1 berarti anak tersebut aktif)
                pilihSemester.setSelection(0);
                // Both grade spinners are put back on their placeholder at index 0, so grades have
                // to be reselected after a load.
                pilihMapel.setSelection(0);
                // Uses the same +1 offset as the student spinner: an anakKe of "0" reads
                // dbhome.get(1). The data is loaded only when that entry's mode is 1, and
                // otherwise the fields stay as they were.
                if (dbhome.get(anakke+1).getMode() == 1) {
                    ambilSeluruhData(anakke + 1);
                }

                // animate() is only available from HONEYCOMB_MR1 on. On older versions cvSub
                // becomes visible without moving to translationY 0 and alpha 1.
                cvSub.setVisibility(View.VISIBLE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
                    cvSub.animate()
                            .translationY(0)
                            .alpha(1.0f)
                            .setDuration(300);

                }


                // Builds the "last data" timestamp from five separate formats of the current time,
                // each using the device's default locale.
                TextView txtUpdate = (TextView) v.findViewById(R.id.txtUpdate);
                String namahariini = new SimpleDateFormat("EEEE", Locale.getDefault()).format(new Date());
                String tanggalini = new SimpleDateFormat("d", Locale.getDefault()).format(new Date());
                String bulanini = new SimpleDateFormat("MMMM", Locale.getDefault()).format(new Date());
                String tahunini = new SimpleDateFormat("yyyy", Locale.getDefault()).format(new Date());
                String jam = new SimpleDateFormat("HH:mm:ss ", Locale.getDefault()).format(new Date());
                // Only English day names match this chain. On a device whose default locale gives
                // other names, the formatted name is shown unchanged.
                if (namahariini.equalsIgnoreCase("Sunday")) {
                    namahariini = "Minggu";
                } else if (namahariini.equalsIgnoreCase("Monday")) {
                    namahariini = "Senin";
                } else if (namahariini.equalsIgnoreCase("tuesday")) {
                    namahariini = "Selasa";
                } else if (namahariini.equalsIgnoreCase("wednesday")) {
                    namahariini = "Rabu";
                } else if (namahariini.equalsIgnoreCase("thursday")) {
                    namahariini = "Kamis";
                } else if (namahariini.equalsIgnoreCase("friday")) {
                    namahariini = "Jumat";
                } else if (namahariini.equalsIgnoreCase("saturday")) {
                    namahariini = "Sabtu";
                }
                // Month names are mapped the same way. An English "May" becomes "Mei", and a name
                // that matches nothing is kept as formatted.
                if (bulanini.equalsIgnoreCase("january")) {
                    bulanini = "Januari";
                } else if (bulanini.equalsIgnoreCase("february")) {
                    bulanini = "Februari";
                } else if (bulanini.equalsIgnoreCase("march")) {
                    bulanini = "Maret";
                } else if (bulanini.equalsIgnoreCase("april")) {
                    bulanini = "April";
                } else if (bulanini.equalsIgnoreCase("may")) {
                    bulanini = "Mei";
                } else if (bulanini.equalsIgnoreCase("june")) {
                    bulanini = "Juni";
                } else if (bulanini.equalsIgnoreCase("july")) {
                    bulanini = "Juli";
                } else if (bulanini.equalsIgnoreCase("august")) {
                    bulanini = "Agustus";
                } else if (bulanini.equalsIgnoreCase("september")) {
                    bulanini = "September";
                } else if (bulanini.equalsIgnoreCase("october")) {
                    bulanini = "Oktober";
                } else if (bulanini.equalsIgnoreCase("november")) {
                    bulanini = "November";
                } else if (bulanini.equalsIgnoreCase("december")) {
                    bulanini = "Desember";
                }

                // Html.fromHtml turns the <br> tags into line breaks, so the label reads "Data
                // terakhir :", then "day, d month yyyy", then the HH:mm:ss time followed by WIB.
                txtUpdate.setText(Html.fromHtml("Data terakhir : <br>" + namahariini + ", " + tanggalini + " " +
                        bulanini + " " + tahunini + "<br>" + jam + " WIB"));
            }
        }
    }

    /**
     * Inflates the tab, finds its views, fills the day, student and semester spinners and attaches
     * every listener. It fetches nothing, and the content stays hidden until setUserVisibleHint
     * reveals it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.akademik_tab, container, false);
        SharedPreferences session_login_siswa = getActivity()
                .getSharedPreferences("session_loginSIALIM", Context.MODE_PRIVATE);


        sc_akademik = (NestedScrollView) v.findViewById(R.id.sc_akademik);
        cvSub = (RelativeLayout) v.findViewById(R.id.main_layout);


        // ipApp becomes the host part of every request URL in this class. With the default "" the
        // URLs have no host.
        ipApp = session_login_siswa.getString("IP", "");
        // Later steps call dbhome.size() and get(), so the intent must carry this extra before the
        // view is created.
        dbhome = getActivity().getIntent().getParcelableArrayListExtra("dataSiswa");
        fab = (FloatingActionButton) v.findViewById(R.id.fab);

        final TextView txtUpdate = (TextView) v.findViewById(R.id.txtUpdate);

        spinner = (Spinner) v.findViewById(R.id.spinnerAkademik);

        // Tints the spinner's background with R.color.putih using SRC_ATOP. The same tint is
        // applied to the other three spinners.
        spinner.getBackground().setColorFilter(getResources().getColor(R.color.putih), PorterDuff.Mode.SRC_ATOP);

        //tugas
        tabelTugas = (TableLayout) v.findViewById(R.id.tableLayout1);
        // Task section: linTugas is the tappable header, relSubtugas the body shown when open, and
        // arrowTugas the indicator whose rotation records the open state.
        LinearLayout linTugas = (LinearLayout) v.findViewById(R.id.lin_tugas);
        final RelativeLayout relSubtugas = (RelativeLayout) v.findViewById(R.id.rel_subTugas);
        final RelativeLayout relTugas = (RelativeLayout) v.findViewById(R.id.relTugas);
        final ImageView arrowTugas = (ImageView) v.findViewById(R.id.expandTugas);

        //jadwalpelajaran
        LinearLayout linJadwal = (LinearLayout) v.findViewById(R.id.lin_jadwalpelajaran);
        final LinearLayout linSubjadwal = (LinearLayout) v.findViewById(R.id.linSubjadwal);
        final RelativeLayout relJadwal = (RelativeLayout) v.findViewById(R.id.rel_jadwal);
        final ImageView arrowJadwal = (ImageView) v.findViewById(R.id.expandJadwal);
        tabelJadwalPelajaran = (TableLayout) v.findViewById(R.id.tableLayout2);
        txtKosong = (TextView) v.findViewById(R.id.txtKosong);
        pilihHari = (Spinner) v.findViewById(R.id.spinnerJadwal);
        pilihHari.getBackground().setColorFilter(getResources().getColor(R.color.putih), PorterDuff.Mode.SRC_ATOP);

        //utsuas
        LinearLayout linUK = (LinearLayout) v.findViewById(R.id.lin_uk);
        final RelativeLayout relUK = (RelativeLayout) v.findViewById(R.id.rel_uk);
        final LinearLayout linSubUK = (LinearLayout) v.findViewById(R.id.linSubUK);
        pilihSemester = (Spinner) v.findViewById(R.id.spinner2);
        pilihSemester.getBackground().setColorFilter(getResources().getColor(R.color.putih), PorterDuff.Mode.SRC_ATOP);

        pilihMapel = (Spinner) v.findViewById(R.id.spinner1);
        pilihMapel.getBackground().setColorFilter(getResources().getColor(R.color.putih), PorterDuff.Mode.SRC_ATOP);

        tabelNilai = (TableLayout) v.findViewById(R.id.tableLayout3);
        rvNilai = (RecyclerView) v.findViewById(R.id.rvNilai);
        final ImageView arrowUK = (ImageView) v.findViewById(R.id.expandUk);

        //utsuas
        genapBtn = (Button) v.findViewById(R.id.genapBtn);
        ganjilBtn = (Button) v.findViewById(R.id.ganjilBtn);
        tabelNilaiUtsUas = (TableLayout) v.findViewById(R.id.tableLayoutUTSUAS);

        //Nilai Semester
        final RelativeLayout relSemester = (RelativeLayout) v.findViewById(R.id.rel_semester);
        final LinearLayout linSubsemester = (LinearLayout) v.findViewById(R.id.linSubsemester);
        LinearLayout linUtsUas = (LinearLayout) v.findViewById(R.id.lin_utsuas);
        final ImageView arrowSemester = (ImageView) v.findViewById(R.id.expandSemester);

        // Hidden until the first visible call in setUserVisibleHint, which reveals and animates
        // both.
        cvSub.setVisibility(View.GONE);
        sc_akademik.setVisibility(View.GONE);
        sc_akademik.fullScroll(View.FOCUS_UP);

        // The array order is also the index order used by the schedule header when it selects
        // today, from 0 for "Senin" to 6 for "Minggu".
        arraySpinnerHari = new String[]{"Senin", "Selasa", "Rabu", "Kamis", "Jumat", "Sabtu", "Minggu"};
        ArrayAdapter<String> adapterHari = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item_nama_akademik, arraySpinnerHari);
        pilihHari.setAdapter(adapterHari);

        // Only entries with mode 1 become spinner items. Spinner position p is therefore the p-th
        // active student, while the listener reads dbhome at p + 1. The two agree only when entry
        // 0 is skipped and every later entry is active.
        ArrayList<DBList> listData = new ArrayList<>();
        for (int i = 0; i < dbhome.size(); i++) {
            int mode = dbhome.get(i).getMode();
            if (mode == 1) {
                String namasiswa = dbhome.get(i).getNamasiswa();
                String nis = dbhome.get(i).getNis();
                String kelas = dbhome.get(i).getKelas();
                String jurusan = dbhome.get(i).getKelasjurusan();
                DBList list = new DBList();
                list.setKelasjurusan(jurusan);
                list.setKelas(kelas);
                list.setNama(namasiswa);
                list.setNis(nis);
                listData.add(list);
            }
        }


        CustomAdapter adapter = new CustomAdapter(getActivity(), R.layout.spinner_item_nama_administrasi, listData);
        spinner.setAdapter(adapter);

        //menentukan anak ke berapa berdasarkan intent dari halaman sebelumnya
        Intent intent = getActivity().getIntent();
        String inputAnakKe = intent.getStringExtra("anakKe");
        // Preselects the student passed in the intent. The selection event this may cause does
        // nothing, because load is still " ".
        spinner.setSelection(Integer.valueOf(inputAnakKe));

        // Switching students clears every section and reloads the newly selected student's data.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (load.equals("load")) {
                    // With position 2 this checks dbhome.get(3). A student whose entry has a mode
                    // other than 1 is ignored and the screen keeps the previous data.
                    if (dbhome.get(position+1).getMode() == 1) {
                        String namahariini = new SimpleDateFormat("EEEE", Locale.getDefault()).format(new Date());
                        String tanggalini = new SimpleDateFormat("d", Locale.getDefault()).format(new Date());
                        String bulanini = new SimpleDateFormat("MMMM", Locale.getDefault()).format(new Date());
                        String tahunini = new SimpleDateFormat("yyyy", Locale.getDefault()).format(new Date());
                        String jam = new SimpleDateFormat("HH:mm:ss ", Locale.getDefault()).format(new Date());
                        if (namahariini.equalsIgnoreCase("Sunday")) {
                            namahariini = "Minggu";
                        } else if (namahariini.equalsIgnoreCase("Monday")) {
                            namahariini = "Senin";
                        } else if (namahariini.equalsIgnoreCase("tuesday")) {
                            namahariini = "Selasa";
                        } else if (namahariini.equalsIgnoreCase("wednesday")) {
                            namahariini = "Rabu";
                        } else if (namahariini.equalsIgnoreCase("thursday")) {
                            namahariini = "Kamis";
                        } else if (namahariini.equalsIgnoreCase("friday")) {
                            namahariini = "Jumat";
                        } else if (namahariini.equalsIgnoreCase("saturday")) {
                            namahariini = "Sabtu";
                        }
                        if (bulanini.equalsIgnoreCase("january")) {
                            bulanini = "Januari";
                        } else if (bulanini.equalsIgnoreCase("february")) {
                            bulanini = "Februari";
                        } else if (bulanini.equalsIgnoreCase("march")) {
                            bulanini = "Maret";
                        } else if (bulanini.equalsIgnoreCase("april")) {
                            bulanini = "April";
                        } else if (bulanini.equalsIgnoreCase("may")) {
                            bulanini = "Mei";
                        } else if (bulanini.equalsIgnoreCase("june")) {
                            bulanini = "Juni";
                        } else if (bulanini.equalsIgnoreCase("july")) {
                            bulanini = "Juli";
                        } else if (bulanini.equalsIgnoreCase("august")) {
                            bulanini = "Agustus";
                        } else if (bulanini.equalsIgnoreCase("september")) {
                            bulanini = "September";
                        } else if (bulanini.equalsIgnoreCase("october")) {
                            bulanini = "Oktober";
                        } else if (bulanini.equalsIgnoreCase("november")) {
                            bulanini = "November";
                        } else if (bulanini.equalsIgnoreCase("december")) {
                            bulanini = "Desember";
                        }
                        txtUpdate.setText(Html.fromHtml("Data terakhir : <br>" + namahariini + ", " + tanggalini + " " +
                                bulanini + " " + tahunini + "<br>" + jam + " WIB"));
                        // All four tables are emptied and every section collapsed. Setting each
                        // arrow's rotation to 0 also resets the open state that the header
                        // handlers read.
                        tabelTugas.removeAllViewsInLayout();
                        tabelJadwalPelajaran.removeAllViewsInLayout();
                        tabelNilai.removeAllViewsInLayout();
                        tabelNilaiUtsUas.removeAllViewsInLayout();
                        relSubtugas.setVisibility(View.GONE);
                        linSubjadwal.setVisibility(View.GONE);
                        linSubUK.setVisibility(View.GONE);
                        linSubsemester.setVisibility(View.GONE);
                        arrowTugas.animate().rotation(0).start();
                        arrowJadwal.animate().rotation(0).start();
                        arrowUK.animate().rotation(0).start();
                        arrowSemester.animate().rotation(0).start();

                        // Clearing the flags makes the next expand of each section fetch for the
                        // new student instead of redrawing the old data.
                        tugasLoad = false;
                        jadwalLoad = false;
                        semesterLoad = false;
                        // Passes the same offset index used in the check above, so the fields and
                        // the subject list come from the same dbhome entry.
                        ambilSeluruhData(position + 1);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Choosing a day always refetches, because jadwalLoad is cleared first. tblJadwalPelajaran
        // then empties the table before its request.
        pilihHari.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (load.equals("load")) {
                    String item = (String) parent.getItemAtPosition(position);
                    txtKosong.setVisibility(View.GONE);
                    jadwalLoad = false;
                    // Unlike tasks and subjects, the schedule is always requested with kelasSiswa,
                    // whatever its length.
                    tblJadwalPelajaran(kelasSiswa, item);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Selects the "Ganjil" half and loads its UTS/UAS marks, restyling both buttons so that
        // only this one looks active.
        ganjilBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int tombolke = 1;
                if (ganjil == 0) {
                    ganjil = tombolke;
                    genap = 0;
                    // Without clearing semesterLoad, ambilNilaiUtsUas would skip the request and
                    // the table would keep the other half's marks.
                    semesterLoad = false;
                    ganjilBtn.setBackgroundResource(R.drawable.button_effect_uts_uas);
                    ganjilBtn.setTextColor(getResources().getColor(R.color.putih));
                    ganjilBtn.setTypeface(null, Typeface.BOLD);
                    genapBtn.setBackgroundResource(R.drawable.button_effect_uts_uas_putih);
                    genapBtn.setTextColor(getResources().getColor(R.color.buttonUTSUAS));
                    genapBtn.setTypeface(null, Typeface.NORMAL);
                    ambilNilaiUtsUas(nisSiswa, "Ganjil");
                }
            }
        });

        // Mirror of the ganjil handler, requesting the "Genap" half.
        genapBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int tombolke = 1;
                if (genap == 0) {
                    genap = tombolke;
                    ganjil = 0;
                    semesterLoad = false;
                    genapBtn.setBackgroundResource(R.drawable.button_effect_uts_uas);
                    genapBtn.setTextColor(getResources().getColor(R.color.putih));
                    genapBtn.setTypeface(null, Typeface.BOLD);
                    ganjilBtn.setBackgroundResource(R.drawable.button_effect_uts_uas_putih);
                    ganjilBtn.setTextColor(getResources().getColor(R.color.buttonUTSUAS));
                    ganjilBtn.setTypeface(null, Typeface.NORMAL);
                    ambilNilaiUtsUas(nisSiswa, "Genap");
                }
            }
        });
        // thn is read here for the semester header's substring check, and it is read again on
        // every ambilSeluruhData call.
        thn = session_login_siswa.getString("thn", "");


        // Index 0 is the placeholder that the subject listener compares against, and the GASAL and
        // GENAP labels are converted before use.
        arraySpinnerSemester = new String[]{"-Pilih Semester-","GASAL","GENAP"};
        ArrayAdapter<String> adapterSemester = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item_nama_akademik, arraySpinnerSemester);
        pilihSemester.setAdapter(adapterSemester);

        pilihSemester.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The item is stored in the semester field that ambilNilai sends. The placeholder
                // is kept as is so the subject listener can detect that no semester is chosen.
                semester = (String)parent.getItemAtPosition(position);
                // GASAL is sent as "ganjil" and GENAP as "genap". Any other item, which here is
                // only the placeholder, passes through unchanged.
                if (semester.equalsIgnoreCase("GASAL")){
                    semester = "ganjil";
                } else if (semester.equalsIgnoreCase("GENAP")){
                    semester = semester.toLowerCase();
                }
                // Moving the subject spinner back to its placeholder forces a fresh subject pick
                // after each semester change.
                pilihMapel.setSelection(0);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        rvNilai.setVisibility(View.GONE);

        // Decides from the two grade spinners whether to prompt for a choice or request grades.
        // Each prompt replaces the tabelNilai contents with one centred message and hides rvNilai.
        pilihMapel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mapel = (String) parent.getItemAtPosition(position);
                // Depends on dbkodekomp having the same order as the adapter's dbakademik list.
                // Position 0 yields the placeholder code, but that case never reaches ambilNilai.
                String kodemapel = dbkodekomp.get(position).toString();

                TextView tampilNilai = new TextView(getActivity());
                // semester is null until the semester spinner first reports a selection, which
                // happens after its adapter is set in onCreateView.
                if (semester.equals("-Pilih Semester-") && mapel.equals("-Pilih Mata Pelajaran-")) {
                    tabelNilai.setVisibility(View.VISIBLE);
                    rvNilai.setVisibility(View.GONE);
                    tabelNilai.removeAllViewsInLayout();
                    tampilNilai.setVisibility(View.VISIBLE);

                    tampilNilai.setText("Pilih Semester & Mata Pelajaran Terlebih Dahulu");
                    tampilNilai.setGravity(Gravity.CENTER_HORIZONTAL);
                    tabelNilai.addView(tampilNilai, new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    YoYo.with(Techniques.FadeInDown)
                            .duration(800)
                            .playOn(v.findViewById(R.id.tableLayout3));


                } else if (semester.equals("-Pilih Semester-")) {
                    // Only the semester is missing.
                    tabelNilai.setVisibility(View.VISIBLE);
                    rvNilai.setVisibility(View.GONE);
                    tabelNilai.removeAllViewsInLayout();
                    tampilNilai.setVisibility(View.VISIBLE);

                    tampilNilai.setText("Pilih Semester Terlebih Dahulu");
                    tampilNilai.setGravity(Gravity.CENTER_HORIZONTAL);
                    tabelNilai.addView(tampilNilai, new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    YoYo.with(Techniques.FadeInDown)
                            .duration(800)
                            .playOn(v.findViewById(R.id.tableLayout3));
                } else if (mapel.equals("-Pilih Mata Pelajaran-")){
                    // A semester is chosen but the subject spinner is on its placeholder.
                    tabelNilai.setVisibility(View.VISIBLE);
                    rvNilai.setVisibility(View.GONE);
                    tabelNilai.removeAllViewsInLayout();
                    tampilNilai.setVisibility(View.VISIBLE);

                    tampilNilai.setText("Pilih Mata Pelajaran Terlebih Dahulu");
                    tampilNilai.setGravity(Gravity.CENTER_HORIZONTAL);
                    tabelNilai.addView(tampilNilai, new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    YoYo.with(Techniques.FadeInDown)
                            .duration(800)
                            .playOn(v.findViewById(R.id.tableLayout3));
                } else {
                    // Both are chosen, so "Loading Data...." is shown until ambilNilai's callback
                    // replaces it with the RecyclerView or with the error row.
                    tabelNilai.setVisibility(View.VISIBLE);
                    tabelNilai.removeAllViewsInLayout();
                    tampilNilai.setVisibility(View.VISIBLE);

                    tampilNilai.setText("Loading Data....");
                    tampilNilai.setGravity(Gravity.CENTER_HORIZONTAL);
                    tabelNilai.addView(tampilNilai, new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    YoYo.with(Techniques.FadeInDown)
                            .duration(800)
                            .playOn(v.findViewById(R.id.tableLayout3));
                    // ambilNilai also sends the semester field, so the request uses whichever
                    // semester was last selected.
                    ambilNilai(kelasSiswa,kodemapel,nisSiswa);

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Hides the fab when scrolled to the very bottom and shows it on any upward scroll. With a
        // 2000px child in an 800px viewport it hides at scrollY 1200.
        sc_akademik.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // sembunyikan fab saat sampai di bawah, tampilkan saat scroll ke atas
                if ((scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()))) {
                    fab.hide();
                }

                if (scrollY < oldScrollY) {
                    fab.show();

                }
            }
        });


        // Every section starts collapsed, matching arrows whose rotation is 0.
        relSubtugas.setVisibility(View.GONE);
        linSubjadwal.setVisibility(View.GONE);
        linSubUK.setVisibility(View.GONE);
        linSubsemester.setVisibility(View.GONE);


        // Header clicks act as an accordion: a rotation other than 0 means open, so a tap on an
        // open section closes it. A tap on a closed one opens it and closes the other three.
        linTugas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (arrowTugas.getRotation() != 0){
                    arrowTugas.animate().rotation(0).start();
                    relSubtugas.setVisibility(View.GONE);
                    expandCollapse.collapse(relJadwal,relTugas);
                } else if (arrowTugas.getRotation() == 0) {
                    arrowTugas.animate().rotation(180).start();
                    arrowJadwal.animate().rotation(0).start();
                    arrowUK.animate().rotation(0).start();
                    arrowSemester.animate().rotation(0).start();
                    relSubtugas.setVisibility(View.VISIBLE);
                    linSubjadwal.setVisibility(View.GONE);
                    linSubUK.setVisibility(View.GONE);
                    linSubsemester.setVisibility(View.GONE);
                    expandCollapse.expand(relJadwal,relTugas);
                    // A "-" task value from the dbhome entry means there are no tasks. A
                    // placeholder row is drawn without a request, and tugasLoad is left unchanged.
                    if (tugas.equals("-")) {
                        tabelTugas.removeAllViewsInLayout();
                        // padding5 is 1dp in pixels, truncated to int. At density 2.0 it is 2,
                        // giving 40px right and 20px bottom padding. At 1.5 it truncates to 1,
                        // giving 20px and 10px.
                        int padding5 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
                        row = new TableRow(getActivity());

                        t1 = new TextView(getActivity());
                        TableRow.LayoutParams param = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 0.1f);
                        t1.setLayoutParams(param);
                        t1.setText("Belum ada tugas minggu ini");
                        t1.setPadding(0, 0, padding5 * 20, padding5 * 10);
                        t1.setTypeface(null, Typeface.BOLD);

                        row.addView(t1);
                        tabelTugas.addView(row, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.MATCH_PARENT, 2f));
                    } else {
                        // The same length rule as in ambilSeluruhData: a class value of 4 or more
                        // characters sends jurusanSiswa, and a shorter one sends kelasSiswa.
                        if (kelasSiswa.length() >= 4){
                            tblTugas(jurusanSiswa);
                        } else {
                            tblTugas(kelasSiswa);
                        }

                    }
                }
            }
        });

        // Opening the schedule section selects today's day in pilihHari so that today's lessons
        // load.
        linJadwal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (arrowJadwal.getRotation() != 0){
                    arrowJadwal.animate().rotation(0).start();
                    linSubjadwal.setVisibility(View.GONE);
                    expandCollapse.collapse(relJadwal,relTugas);
                } else if (arrowJadwal.getRotation() == 0) {
                    arrowTugas.animate().rotation(0).start();
                    arrowJadwal.animate().rotation(180).start();
                    arrowUK.animate().rotation(0).start();
                    arrowSemester.animate().rotation(0).start();
                    relSubtugas.setVisibility(View.GONE);
                    linSubjadwal.setVisibility(View.VISIBLE);
                    linSubUK.setVisibility(View.GONE);
                    linSubsemester.setVisibility(View.GONE);
                    expandCollapse.expand(relJadwal,relTugas);
                    // A Spinner reports a selection only when its position changes. If today is
                    // already selected, the fetch is started directly, and otherwise the
                    // setSelection below triggers pilihHari's listener, which fetches.
                    if (hari.equalsIgnoreCase((String) pilihHari.getSelectedItem())) {
                        tblJadwalPelajaran(kelasSiswa, (String) pilihHari.getSelectedItem());
                    }
                    // Maps hari to the index it has in arraySpinnerHari. A hari that matches no
                    // name leaves the selection unchanged, so nothing is loaded by this tap.
                    if (hari.equalsIgnoreCase("Senin")) {
                        pilihHari.setSelection(0);

                    } else if (hari.equalsIgnoreCase("Selasa")) {
                        pilihHari.setSelection(1);

                    } else if (hari.equalsIgnoreCase("Rabu")) {
                        pilihHari.setSelection(2);

                    } else if (hari.equalsIgnoreCase("Kamis")) {
                        pilihHari.setSelection(3);

                    } else if (hari.equalsIgnoreCase("Jumat")) {
                        pilihHari.setSelection(4);

                    } else if (hari.equalsIgnoreCase("Sabtu")) {
                        pilihHari.setSelection(5);

                    } else if (hari.equalsIgnoreCase("Minggu")) {
                        pilihHari.setSelection(6);

                    }
                }
            }
        });

        // The grade section only opens and closes. Its subject list was loaded by
        // ambilSeluruhData, and grades load from the spinners.
        linUK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (arrowUK.getRotation() != 0){
                    arrowUK.animate().rotation(0).start();
                    linSubUK.setVisibility(View.GONE);
                    expandCollapse.collapse(relUK,relJadwal);
                } else if (arrowUK.getRotation() == 0) {
                    arrowTugas.animate().rotation(0).start();
                    arrowJadwal.animate().rotation(0).start();
                    arrowUK.animate().rotation(180).start();
                    arrowSemester.animate().rotation(0).start();
                    relSubtugas.setVisibility(View.GONE);
                    linSubjadwal.setVisibility(View.GONE);
                    linSubUK.setVisibility(View.VISIBLE);
                    linSubsemester.setVisibility(View.GONE);
                    expandCollapse.expand(relUK,relJadwal);
                }
            }
        });

        // Opening this section highlights the semester named at the end of thn and requests that
        // half's UTS/UAS marks.
        linUtsUas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (arrowSemester.getRotation() != 0){
                    arrowSemester.animate().rotation(0).start();
                    linSubsemester.setVisibility(View.GONE);
                    expandCollapse.collapse(relSemester,relUK);
                } else if (arrowSemester.getRotation() == 0) {
                    arrowTugas.animate().rotation(0).start();
                    arrowJadwal.animate().rotation(0).start();
                    arrowUK.animate().rotation(0).start();
                    arrowSemester.animate().rotation(180).start();
                    relSubtugas.setVisibility(View.GONE);
                    linSubjadwal.setVisibility(View.GONE);
                    linSubUK.setVisibility(View.GONE);
                    linSubsemester.setVisibility(View.VISIBLE);
                    expandCollapse.expand(relSemester,relUK);

                    // Takes thn from index 12 to the end, so only a value whose tail after 12
                    // characters is exactly "Genap" or "Gasal" starts a load. A thn shorter than
                    // 12 characters throws StringIndexOutOfBoundsException.
                    String tandatahun = thn.substring(12);
                    if (tandatahun.equals("Genap")) {
                        // semesterLoad is not cleared here, so reopening the section after a
                        // successful load makes ambilNilaiUtsUas redraw nothing and keep the
                        // existing rows.
                        genap = 1;
                        ganjil = 0;
                        genapBtn.setBackgroundResource(R.drawable.button_effect_uts_uas);
                        genapBtn.setTextColor(getResources().getColor(R.color.putih));
                        genapBtn.setTypeface(null, Typeface.BOLD);
                        ganjilBtn.setBackgroundResource(R.drawable.button_effect_uts_uas_putih);
                        ganjilBtn.setTextColor(getResources().getColor(R.color.buttonUTSUAS));
                        ambilNilaiUtsUas(nisSiswa, "Genap");
                    } else if (tandatahun.equals("Gasal")) {
                        ganjil = 1;
                        genap = 0;
                        ganjilBtn.setBackgroundResource(R.drawable.button_effect_uts_uas);
                        ganjilBtn.setTextColor(getResources().getColor(R.color.putih));
                        ganjilBtn.setTypeface(null, Typeface.BOLD);
                        genapBtn.setBackgroundResource(R.drawable.button_effect_uts_uas_putih);
                        genapBtn.setTextColor(getResources().getColor(R.color.buttonUTSUAS));
                        ambilNilaiUtsUas(nisSiswa, "Ganjil");
                    }
                }
            }
        });




        // Marks the data as stale: it updates the timestamp, collapses every section and clears
        // the three flags. No request is sent here; each section fetches again on its next expand.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String namahariini = new SimpleDateFormat("EEEE", Locale.getDefault()).format(new Date());
                String tanggalini = new SimpleDateFormat("d", Locale.getDefault()).format(new Date());
                String bulanini = new SimpleDateFormat("MMMM", Locale.getDefault()).format(new Date());
                String tahunini = new SimpleDateFormat("yyyy", Locale.getDefault()).format(new Date());
                String jam = new SimpleDateFormat("HH:mm:ss ", Locale.getDefault()).format(new Date());

                // This timestamp is not passed through the day and month name chains, so the names
                // appear exactly as the default locale formats them.
                txtUpdate.setText(Html.fromHtml("Data terakhir : <br>" + namahariini + ", " + tanggalini + " " +
                        bulanini + " " + tahunini + "<br>" + jam + " WIB"));

                relSubtugas.setVisibility(View.GONE);
                linSubjadwal.setVisibility(View.GONE);
                linSubUK.setVisibility(View.GONE);
                linSubsemester.setVisibility(View.GONE);
                arrowTugas.animate().rotation(0).start();
                arrowJadwal.animate().rotation(0).start();
                arrowUK.animate().rotation(0).start();
                arrowSemester.animate().rotation(0).start();
                tugasLoad = false;
                jadwalLoad = false;
                semesterLoad = false;
            }
        });

        return v;
    }


    /**
     * Appends one inflated table_tugas row per entry in dbtugas. It does not clear the table,
     * since tblTugas empties it before each request. Setting tugasLoad afterwards makes repeated
     * calls do nothing until a handler clears the flag.
     */
    public void tampilTugas() {
        if (!tugasLoad) {
            for (int i = 0; i < dbtugas.size(); i++) {
                // Each row is filled with the four values that tblTugas set on the DBTugas entry.
                // The weight of 2f matches the placeholder row's layout params.
                View inflatedLayout = getActivity().getLayoutInflater().inflate(R.layout.table_tugas, null, false);
                TextView txtTglBeri = (TextView) inflatedLayout.findViewById(R.id.txtTglBeri);
                TextView txtTglKumpul = (TextView) inflatedLayout.findViewById(R.id.txtTglKumpul);
                TextView txtMapelTugas = (TextView) inflatedLayout.findViewById(R.id.txtMapelTugas);
                TextView txtIsiTugas = (TextView) inflatedLayout.findViewById(R.id.txtIsiTugas);
                txtTglBeri.setText(dbtugas.get(i).getTglBeri());
                txtTglKumpul.setText(dbtugas.get(i).getTglKumpul());
                txtMapelTugas.setText(dbtugas.get(i).getMapel());
                txtIsiTugas.setText(dbtugas.get(i).getJenisTugas());
                tabelTugas.addView(inflatedLayout, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.MATCH_PARENT, 2f));
            }
            YoYo.with(Techniques.FadeInDown)
                    .duration(600)
                    .playOn(v.findViewById(R.id.tableLayout1));
        }
        tugasLoad = true;
    }

    /**
     * Draws a header row and one row per lesson, or a single message when the list is empty. The
     * sizes are multiples of 1sp in pixels: at scaledDensity 2, the header column widths are 60,
     * 200 and 300px.
     */
    public void tampilJadwal() {
        if (!jadwalLoad) {
            if (dbjadwal.size() > 0) {
                txtKosong.setVisibility(View.GONE);
                // applyDimension uses the scaled density, and the cast truncates, so at 1.5 the
                // unit is 1px and a width of 30 units is 30px.
                int i = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 1, getResources().getDisplayMetrics());
                row2 = new TableRow(getActivity());

                j1 = new TextView(getActivity());
                j2 = new TextView(getActivity());
                j3 = new TextView(getActivity());

                TableRow.LayoutParams p1 = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 0.1f);
                j1.setLayoutParams(p1);
                TableRow.LayoutParams p2 = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 0.4f);
                j2.setLayoutParams(p2);
                TableRow.LayoutParams p3 = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 0.5f);
                j3.setLayoutParams(p3);

                j1.setText("NO.");
                j2.setText("JAM");
                j3.setText("PELAJARAN");
                j1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                j2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                j3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                j1.setWidth(i*30);
                j2.setWidth(i*100);
                j3.setWidth(i*150);
                j1.setGravity(Gravity.CENTER_HORIZONTAL);
                j1.setPadding(i*10, 0, 0, 0);
                j2.setPadding(i*10, 0, 0, i*10);
                j3.setPadding(i*10, 0, i*10, i*10);
                j1.setTypeface(null, Typeface.BOLD);
                j2.setTypeface(null, Typeface.BOLD);
                j3.setTypeface(null, Typeface.BOLD);
                j2.setGravity(Gravity.CENTER_HORIZONTAL);
                row2.addView(j1);
                row2.addView(j2);
                row2.addView(j3);
                tabelJadwalPelajaran.addView(row2, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.MATCH_PARENT));
                for (int j = 0; j < dbjadwal.size(); j++) {
                    int k = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 1, getResources().getDisplayMetrics());

                    // Numbers the rows from 1, so the first lesson shows "1" even though it sits
                    // at list index 0.
                    int m = j + 1;
                    String no = Integer.toString(m);
                    row2 = new TableRow(getActivity());

                    j1 = new TextView(getActivity());
                    j2 = new TextView(getActivity());
                    j3 = new TextView(getActivity());

                    TableRow.LayoutParams w1 = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 0.1f);
                    j1.setLayoutParams(w1);
                    TableRow.LayoutParams w2 = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 0.4f);
                    j2.setLayoutParams(w2);
                    TableRow.LayoutParams w3 = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 0.5f);
                    j3.setLayoutParams(w3);

                    // The status comes from the "sedangBerlangsung" field of the response and must
                    // be non-null, because length() is called on it below.
                    String status = dbjadwal.get(j).getStatus();
                    j1.setText(no);
                    j2.setText(dbjadwal.get(j).getJam());
                    j3.setText(dbjadwal.get(j).getPelajaran());
                    j1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    j2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    j3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    j1.setWidth(k * 30);
                    j2.setWidth(k * 100);
                    j3.setWidth(k * 200);
                    j1.setGravity(Gravity.CENTER_HORIZONTAL);
                    j1.setPadding(k * 10, 0, 0, 0);
                    j2.setPadding(k * 10, 0, 0, k * 10);
                    j3.setPadding(k * 10, 0, k * 10, k * 10);

                    // pelajaran yang sedang berlangsung ditandai
                    if (status.length() > 5) {
                        j1.setTextColor(Color.WHITE);
                        j2.setTextColor(Color.WHITE);
                        j3.setTextColor(Color.WHITE);
                        j1.setTypeface(null, Typeface.BOLD);
                        j2.setTypeface(null, Typeface.BOLD);
                        j3.setTypeface(null, Typeface.BOLD);
                        row2.setBackgroundColor(getResources().getColor(R.color.hijauMuda));
                    }


                    j2.setGravity(Gravity.CENTER_HORIZONTAL);
                    row2.addView(j1);
                    row2.addView(j2);
                    row2.addView(j3);
                    tabelJadwalPelajaran.addView(row2, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.MATCH_PARENT));
                }
            } else if (dbjadwal.size() == 0) {
                int m = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 1, getResources().getDisplayMetrics());
                row2 = new TableRow(getActivity());
                j1 = new TextView(getActivity());
                TableRow.LayoutParams w1 = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 0.1f);
                j1.setLayoutParams(w1);
                j1.setText("Tidak ada jadwal pelajaran hari ini");
                j1.setPadding(m * 15, 0, m * 20, m * 10);
                j1.setTypeface(null, Typeface.BOLD);
                row2.addView(j1);
                tabelJadwalPelajaran.addView(row2, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.MATCH_PARENT));
            }
            // The fade plays after either branch, so the empty-day message animates in the same
            // way as a filled table.
            YoYo.with(Techniques.FadeInDown)
                    .duration(600)
                    .playOn(v.findViewById(R.id.tableLayout2));
        }
        // Set even for an empty day, so reopening the section shows the same message until a day
        // pick or refresh clears the flag.
        jadwalLoad = true;
    }

    /**
     * Builds the UTS/UAS table from dbnilaiuts: a header row and then one row per subject, with
     * weights 0.1, 0.4, 0.2 and 0.2. It only runs once per load, until semesterLoad is cleared.
     */
    public void tampilUtsUas(){
        if (!semesterLoad){
            int i = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
            row = new TableRow(getActivity());

            t1 = new TextView(getActivity());
            t2 = new TextView(getActivity());
            t3 = new TextView(getActivity());
            t4 = new TextView(getActivity());

            TableRow.LayoutParams p1 = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 0.1f);
            t1.setLayoutParams(p1);
            TableRow.LayoutParams p2 = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 0.4f);
            t2.setLayoutParams(p2);
            TableRow.LayoutParams p3 = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 0.2f);
            t3.setLayoutParams(p3);
            TableRow.LayoutParams p4 = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 0.2f);
            t4.setLayoutParams(p4);

            t1.setText("NO.");
            t2.setText("MATA PELAJARAN");
            t3.setText("UTS");
            t4.setText("UAS");
            t1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            t2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            t3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            t4.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            t1.setWidth(i*30);
            t2.setWidth(i*150);
            t3.setWidth(i*100);
            t4.setWidth(i*100);
            t1.setPadding(0, 0, 0, 0);
            t2.setPadding(i*10, 0, 0, i*10);
            t3.setPadding(i*10, 0, 0, i*10);
            t4.setPadding(i*10, 0, 0, i*10);
            t3.setGravity(Gravity.CENTER_HORIZONTAL);
            t4.setGravity(Gravity.CENTER_HORIZONTAL);
            t1.setTypeface(null, Typeface.BOLD);
            t2.setTypeface(null, Typeface.BOLD);
            t3.setTypeface(null, Typeface.BOLD);
            t4.setTypeface(null, Typeface.BOLD);
            row.addView(t1);
            row.addView(t2);
            row.addView(t3);
            row.addView(t4);

            tabelNilaiUtsUas.addView(row, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.MATCH_PARENT, 2f));

            // With an empty list only the header row is drawn. An empty response does not reach
            // this method, because ambilNilaiUtsUas draws its own "-" row for that case.
            if (dbnilaiuts.size() > 0) {
                for (int j = 0; j < dbnilaiuts.size(); j++) {
                    row = new TableRow(getActivity());
                    int k = j + 1;
                    String no = Integer.toString(k);
                    t1 = new TextView(getActivity());
                    t2 = new TextView(getActivity());
                    t3 = new TextView(getActivity());
                    t4 = new TextView(getActivity());

                    TableRow.LayoutParams w1 = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 0.1f);
                    t1.setLayoutParams(w1);
                    TableRow.LayoutParams w2 = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 0.4f);
                    t2.setLayoutParams(w2);
                    TableRow.LayoutParams w3 = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 0.2f);
                    t3.setLayoutParams(w3);
                    TableRow.LayoutParams w4 = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 0.2f);
                    t4.setLayoutParams(w4);

                    String uts = dbnilaiuts.get(j).getUts();
                    String uas = dbnilaiuts.get(j).getUas();
                    t1.setText(no);
                    t2.setText(dbnilaiuts.get(j).getMapel());

                    // org.json's getString turns a JSON null into the text "null", so missing
                    // marks are shown as "-".
                    if (uts.equals("null")) {
                        uts = "-";
                    }
                    t3.setText(uts);

                    if (uas.equals("null")) {
                        uas = "-";
                    }
                    t4.setText(uas);
                    t1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    t2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    t3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    t4.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    t1.setWidth(i * 30);
                    t2.setWidth(i * 150);
                    t3.setWidth(i * 100);
                    t4.setWidth(i * 100);
                    t1.setPadding(0, 0, 0, 0);
                    t2.setPadding(i * 10, 0, 0, i * 10);
                    t3.setPadding(i * 10, 0, 0, i * 10);
                    t4.setPadding(i * 10, 0, 0, i * 10);
                    t3.setGravity(Gravity.CENTER_HORIZONTAL);
                    t4.setGravity(Gravity.CENTER_HORIZONTAL);

                    row.addView(t1);
                    row.addView(t2);
                    row.addView(t3);
                    row.addView(t4);

                    tabelNilaiUtsUas.addView(row, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.MATCH_PARENT, 2f));
                }
                YoYo.with(Techniques.FadeInDown)
                        .duration(600)
                        .playOn(v.findViewById(R.id.tableLayoutUTSUAS));
            }
            YoYo.with(Techniques.FadeInDown)
                    .duration(600)
                    .playOn(v.findViewById(R.id.tableLayoutUTSUAS));
        }
        semesterLoad = true;
    }

    /**
     * Loads one student: it scrolls to the top, refreshes the session values, copies every field
     * of dbhome.get(anake) into the shared String fields, then requests the subject list. Tasks,
     * schedule and marks are fetched later, when their sections open.
     */
    public void ambilSeluruhData(int anake){
        sc_akademik.fullScroll(View.FOCUS_UP);
        SharedPreferences session_login_siswa = getActivity()
                .getSharedPreferences("session_loginSIALIM", Context.MODE_PRIVATE);
        // The session values are reread on every student switch. hari and thn drive the schedule
        // and semester header handlers.
        notelpOrtu = session_login_siswa.getString("notelpOrtu", "");
        passOrtu = session_login_siswa.getString("passOrtu", "");
        hari = session_login_siswa.getString("hariSekarang", "");
        thn = session_login_siswa.getString("thn", "");
        tgl = session_login_siswa.getString("tglIndonesia", "");
        tglAngka = session_login_siswa.getString("tglAngka", "");


        // anake is used as the dbhome index directly, so callers must already have added the +1
        // offset.
        namaOrtu = dbhome.get(anake).getOrtu();
        siapSiswa =  dbhome.get(anake).getSiap();
        statusSiswa = dbhome.get(anake).getStatus();
        namaSiswa = dbhome.get(anake).getNamasiswa();
        kelasSiswa = dbhome.get(anake).getKelas();
        perpus = dbhome.get(anake).getPerpus();
        tugas = dbhome.get(anake).getTugas();
        nisSiswa = dbhome.get(anake).getNis();
        jpSiswa = dbhome.get(anake).getJP();
        waliSiswa = dbhome.get(anake).getWK();
        telpWali = dbhome.get(anake).getWKNotelp();
        pendampingSiswa = dbhome.get(anake).getPendamping();
        telpPendamping = dbhome.get(anake).getPendampingnotelp();
        jurusanSiswa = dbhome.get(anake).getKelasjurusan();
        sppSiswa = dbhome.get(anake).getSpp();



        // A class value of 4 or more characters sends jurusanSiswa, and a shorter one sends
        // kelasSiswa. A 3-character value therefore uses kelasSiswa.
        if (kelasSiswa.length() >= 4) {
            pilihMapel(jurusanSiswa);
        } else {
            pilihMapel(kelasSiswa);
        }
    }

    /**
     * Requests the task list for kelas with perintah "8" and renders it through tampilTugas. When
     * tugasLoad is already true, no request is made and tampilTugas has nothing to add.
     */
    public void tblTugas(final String kelas) {
        if (!tugasLoad) {
            tabelTugas.removeAllViewsInLayout();
            AndroidNetworking.post("http://" + ipApp + "/android/webservicenew.php")
                    .addBodyParameter("perintah", "8")
                    .addBodyParameter("kelas", kelas)
                    .setTag("View Tugas")
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject response) {
                            // The response can arrive after the fragment is detached, and
                            // returning here keeps the callback from touching views and resources
                            // with no activity.
                            if (getActivity() == null) return;
                            Log.d("RESPONSE", response.toString());

                            ArrayList<DBTugas> tugas = new ArrayList<>();
                            try {
                                // Reparsing from the response text means a missing "caritugas" key
                                // or a malformed entry throws JSONException. The table then stays
                                // empty and tugasLoad stays false, so the next expand retries.
                                JSONObject jsonObject = new JSONObject(response.toString());
                                JSONArray jsonArray = jsonObject.getJSONArray("caritugas");

                                for (int i = 0; i < jsonArray.length(); i++){
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                    DBTugas getData = new DBTugas();
                                    getData.setTglBeri(jsonObject1.getString("tglinput").toString());
                                    getData.setTglKumpul(jsonObject1.getString("tanggal").toString());
                                    getData.setMapel(jsonObject1.getString("mapel").toString());
                                    getData.setJenisTugas(jsonObject1.getString("jenistugas").toString());
                                    tugas.add(getData);
                                }
                                // dbtugas is replaced only after every entry has parsed, so
                                // tampilTugas never sees a partly filled list.
                                dbtugas = tugas;
                                tampilTugas();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(ANError error) {
                            if (getActivity() == null) return;
                            Log.d("RESPONSE ERROR", "Error: " + error.getMessage());
                            // On a request error tugasLoad stays false, so opening the section
                            // again sends a new request.
                            Toast.makeText(getActivity(), "Gagal mendapatkan data, coba refresh ulang", Toast.LENGTH_SHORT).show();
                        }
                    });
        } else {
            tampilTugas();
        }
    }


    /**
     * Requests the lessons of kelas on namahari with perintah "3". The table is emptied first so
     * the response replaces any old rows.
     */
    private void tblJadwalPelajaran(final String kelas, final String namahari) {
        if (!jadwalLoad) {
            tabelJadwalPelajaran.removeAllViewsInLayout();
            AndroidNetworking.post("http://" + ipApp + "/android/testprocedure.php")
                    .addBodyParameter("perintah", "3")
                    .addBodyParameter("kelas", kelas)
                    .addBodyParameter("hari", namahari)
                    .setTag("View Jadwal Pelajaran")
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject response) {
                            if (getActivity() == null) return;
                            Log.d("RESPONSE", response.toString());

                            ArrayList<DBJadwal> jadwal = new ArrayList<>();
                            try {
                                JSONObject jsonObject = new JSONObject(response.toString());
                                JSONArray jsonArray = jsonObject.getJSONArray("carijadwalpelajaran");
                                for (int i = 0; i < jsonArray.length(); i++){
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                    DBJadwal getData = new DBJadwal();
                                    getData.setJam(jsonObject1.getString("jam").toString());
                                    // The "sedangBerlangsung" value becomes the status whose
                                    // length tampilJadwal uses to highlight the row.
                                    getData.setStatus(jsonObject1.getString("sedangBerlangsung").toString());
                                    getData.setPelajaran(jsonObject1.getString("pelajaran").toString());
                                    jadwal.add(getData);
                                }
                                dbjadwal = jadwal;
                                tampilJadwal();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onError(ANError error) {
                            if (getActivity() == null) return;
                            Log.d("RESPONSE ERROR", "Error: " + error.getMessage());
                            // txtloading1 is only used when it is not null, so the toast below is
                            // shown either way.
                            if (txtloading1 != null) {
                                txtloading1.setVisibility(View.VISIBLE);
                                txtloading1.setText("Gagal mendapatkan data");
                            }
                            Toast.makeText(getActivity(), "Gagal mendapatkan data, coba refresh ulang", Toast.LENGTH_SHORT).show();
                        }
                    });
        } else {
            tampilJadwal();
        }
    }

    /**
     * Requests the subject list for kelas with perintah "4" and fills the pilihMapel spinner.
     * Inside this method, pilihMapel refers to the Spinner field, because Java keeps field and
     * method names apart.
     */
    private void pilihMapel(final String kelas) {
        AndroidNetworking.post("http://" + ipApp + "/android/testprocedure.php")
                .addBodyParameter("perintah", "4")
                .addBodyParameter("kelas", kelas)
                .setTag("Ambil Mapel")
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (getActivity() == null) return;
                        // Both lists are rebuilt from scratch on each response, and each gets its
                        // placeholder at index 0 before the subjects are added.
                        dbakademik = new ArrayList<>();
                        dbkodekomp = new ArrayList<>();
                        try {
                            JSONObject jsonObject = new JSONObject(response.toString());
                            JSONArray jsonArray = jsonObject.getJSONArray("carimapel");

                            dbakademik.add("-Pilih Mata Pelajaran-");
                            dbkodekomp.add("-Pilih Kode Kompetensi-");

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                dbakademik.add(jsonObject1.getString("mapel").toString());
                                dbkodekomp.add(jsonObject1.getString("kdmapel").toString());
                            }

                            // The new adapter puts the spinner back on its placeholder, and the
                            // listener then shows a prompt instead of requesting grades.
                            pilihMapel.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.spinner_item_nama_akademik, dbakademik));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        if (getActivity() == null) return;
                        Log.d("RESPONSE ERROR", "Error: " + error.getMessage());
                        Toast.makeText(getActivity(), "Gagal mendapatkan data, coba refresh ulang", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Requests grades for one subject with perintah "14", sending kelas, the subject code, nosis
     * and the current semester field. The parameter named mapel shadows the field, so the code
     * passed in is what gets sent.
     */
    public void ambilNilai(String kelas, String mapel, final String nosis) {
        AndroidNetworking.post("http://" + ipApp + "/android/testprocedure.php")
                .addBodyParameter("perintah", "14")
                .addBodyParameter("kelas", kelas)
                .addBodyParameter("kodemapel", mapel)
                .addBodyParameter("nosis", nosis)
                .addBodyParameter("semester", semester)
                .setTag("Ambil Nilai")
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (getActivity() == null) return;
                        Log.d("RESPONSE", response.toString());
                        ArrayList<DBNilai> nilai = new ArrayList<>();
                        try {
                            // The loading message is removed and the table hidden, and rvNilai
                            // takes its place before parsing starts.
                            tabelNilai.removeAllViewsInLayout();
                            YoYo.with(Techniques.FadeOutUp)
                                    .duration(400)
                                    .playOn(v.findViewById(R.id.tableLayout3));
                            tabelNilai.setVisibility(View.GONE);
                            rvNilai.setVisibility(View.VISIBLE);

                            JSONObject jsonObject = new JSONObject(response.toString());
                            JSONArray jsonArray = jsonObject.getJSONArray("tampilnilai");

                            // An empty array leaves the list empty, so rvNilai is shown with an
                            // adapter that has no items.
                            if (jsonArray.length() != 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                    DBNilai data = new DBNilai();
                                    // Every key must be present in each entry. A missing one
                                    // throws JSONException and leads to the toast in the catch
                                    // below.
                                    data.setKompetensi(jsonObject1.getString("isikompetensi").toString());
                                    data.setTg1(jsonObject1.getString("tg1").toString());
                                    data.setTg2(jsonObject1.getString("tg2").toString());
                                    data.setTg3(jsonObject1.getString("tg3").toString());
                                    data.setTg4(jsonObject1.getString("tg4").toString());
                                    data.setTg5(jsonObject1.getString("tg5").toString());
                                    data.setPh1(jsonObject1.getString("ph1").toString());
                                    data.setPh2(jsonObject1.getString("ph2").toString());
                                    data.setPh3(jsonObject1.getString("ph3").toString());
                                    data.setPh4(jsonObject1.getString("ph4").toString());
                                    data.setPh5(jsonObject1.getString("ph5").toString());
                                    data.setPhr1(jsonObject1.getString("phr1").toString());
                                    data.setPhr2(jsonObject1.getString("phr2").toString());
                                    data.setPhr3(jsonObject1.getString("phr3").toString());
                                    data.setPhr4(jsonObject1.getString("phr4").toString());
                                    data.setPhr5(jsonObject1.getString("phr5").toString());
                                    nilai.add(data);
                                }
                            }

                            dbnilai = nilai;
                            // A new horizontal layout manager and adapter are created on every
                            // response, so earlier results are discarded.
                            LinearLayoutManager horizontalLayoutManagaer
                                    = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                            rvNilai.setLayoutManager(horizontalLayoutManagaer);

                            AdapterNilai adapterNilai = new AdapterNilai(getActivity(), dbnilai);

                            rvNilai.setAdapter(adapterNilai);
                            YoYo.with(Techniques.FadeInDown)
                                    .duration(600)
                                    .playOn(v.findViewById(R.id.rvNilai));
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(getActivity(), "Gagal mendapatkan data, coba refresh ulang", Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onError(ANError error) {
                        if (getActivity() == null) return;
                        Log.d("RESPONSE ERROR", "Error: " + error.getMessage());
                        // On a request error, rvNilai is hidden and tabelNilai shows a single
                        // table_nilai row with "-" in the competence cell and in each of the
                        // fifteen mark cells.
                        tabelNilai.removeAllViewsInLayout();



                            YoYo.with(Techniques.FadeOutUp)
                                    .duration(400)
                                    .playOn(v.findViewById(R.id.rvNilai));
                            rvNilai.setVisibility(View.GONE);
                            tabelNilai.setVisibility(View.VISIBLE);
                        // This TextView is created but never added to any layout.
                        TextView tampilNilai = new TextView(getActivity());

                        View inflatedLayout = getActivity().getLayoutInflater().inflate(R.layout.table_nilai, null, false);
                        TextView txtKompetensi = (TextView) inflatedLayout.findViewById(R.id.txtKompetensi);
                        TextView tg1 = (TextView) inflatedLayout.findViewById(R.id.tg1);
                        TextView tg2 = (TextView) inflatedLayout.findViewById(R.id.tg2);
                        TextView tg3 = (TextView) inflatedLayout.findViewById(R.id.tg3);
                        TextView tg4 = (TextView) inflatedLayout.findViewById(R.id.tg4);
                        TextView tg5 = (TextView) inflatedLayout.findViewById(R.id.tg5);
                        TextView ph1 = (TextView) inflatedLayout.findViewById(R.id.ph1);
                        TextView ph2 = (TextView) inflatedLayout.findViewById(R.id.ph2);
                        TextView ph3 = (TextView) inflatedLayout.findViewById(R.id.ph3);
                        TextView ph4 = (TextView) inflatedLayout.findViewById(R.id.ph4);
                        TextView ph5 = (TextView) inflatedLayout.findViewById(R.id.ph5);
                        TextView phr1 = (TextView) inflatedLayout.findViewById(R.id.phr1);
                        TextView phr2 = (TextView) inflatedLayout.findViewById(R.id.phr2);
                        TextView phr3 = (TextView) inflatedLayout.findViewById(R.id.phr3);
                        TextView phr4 = (TextView) inflatedLayout.findViewById(R.id.phr4);
                        TextView phr5 = (TextView) inflatedLayout.findViewById(R.id.phr5);
                            txtKompetensi.setText("-");
                            tg1.setText("-");
                            tg2.setText("-");
                            tg3.setText("-");
                            tg4.setText("-");
                            tg5.setText("-");
                            ph1.setText("-");
                            ph2.setText("-");
                            ph3.setText("-");
                            ph4.setText("-");
                            ph5.setText("-");
                            phr1.setText("-");
                            phr2.setText("-");
                            phr3.setText("-");
                            phr4.setText("-");
                            phr5.setText("-");
                            tabelNilai.addView(inflatedLayout, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT, 2f));


                        YoYo.with(Techniques.FadeInDown)
                                    .duration(600)
                                    .playOn(v.findViewById(R.id.tableLayout3));


                    }
                });

    }

    /**
     * Requests UTS/UAS marks for nis in the given half with perintah "6". The semester parameter
     * shadows the field, so the value passed by the button or header handler is sent. When
     * semesterLoad is already true, the request is skipped.
     */
    public void ambilNilaiUtsUas(final String nis, String semester) {
        if (!semesterLoad) {
            tabelNilaiUtsUas.removeAllViewsInLayout();
            AndroidNetworking.post("http://" + ipApp + "/android/testprocedure.php")
                    .addBodyParameter("perintah", "6")
                    .addBodyParameter("nosis", nis)
                    .addBodyParameter("semester", semester)
                    .setTag("Ambil UTS UAS")
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject response) {
                            if (getActivity() == null) return;
                            ArrayList<DbNilaiUts> nilaiUts = new ArrayList<>();
                            try {
                                JSONObject jsonObject = new JSONObject(response.toString());
                                JSONArray jsonArray = jsonObject.getJSONArray("carinilaiutsuas");
                                // A non-empty array becomes dbnilaiuts, and tampilUtsUas renders
                                // it and sets semesterLoad.
                                if (jsonArray.length() > 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                        DbNilaiUts data = new DbNilaiUts();
                                        data.setMapel(jsonObject1.getString("mapel").toString());
                                        data.setUts(jsonObject1.getString("uts").toString());
                                        data.setUas(jsonObject1.getString("uas").toString());
                                        nilaiUts.add(data);
                                    }

                                    dbnilaiuts = nilaiUts;
                                    tampilUtsUas();

                                } else if (jsonArray.length() == 0) {
                                    // An empty array is not passed to tampilUtsUas, so this branch
                                    // draws one bold row of "-" cells with no header and sets
                                    // semesterLoad itself.
                                    int i = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
                                    row = new TableRow(getActivity());

                                    t1 = new TextView(getActivity());
                                    t2 = new TextView(getActivity());
                                    t3 = new TextView(getActivity());
                                    t4 = new TextView(getActivity());

                                    TableRow.LayoutParams p1 = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 0.1f);
                                    t1.setLayoutParams(p1);
                                    TableRow.LayoutParams p2 = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 0.4f);
                                    t2.setLayoutParams(p2);
                                    TableRow.LayoutParams p3 = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 0.2f);
                                    t3.setLayoutParams(p3);
                                    TableRow.LayoutParams p4 = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 0.2f);
                                    t4.setLayoutParams(p4);

                                    t1.setText("-");
                                    t2.setText("-");
                                    t3.setText("-");
                                    t4.setText("-");
                                    t1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                                    t2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                                    t3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                                    t4.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                                    t1.setWidth(i * 30);
                                    t2.setWidth(i * 150);
                                    t3.setWidth(i * 100);
                                    t4.setWidth(i * 100);
                                    t1.setPadding(0, 0, 0, 0);
                                    t2.setPadding(i * 10, 0, 0, i * 10);
                                    t3.setPadding(i * 10, 0, 0, i * 10);
                                    t4.setPadding(i * 10, 0, 0, i * 10);
                                    t3.setGravity(Gravity.CENTER_HORIZONTAL);
                                    t4.setGravity(Gravity.CENTER_HORIZONTAL);
                                    t1.setTypeface(null, Typeface.BOLD);
                                    t2.setTypeface(null, Typeface.BOLD);
                                    t3.setTypeface(null, Typeface.BOLD);
                                    t4.setTypeface(null, Typeface.BOLD);
                                    row.addView(t1);
                                    row.addView(t2);
                                    row.addView(t3);
                                    row.addView(t4);

                                    tabelNilaiUtsUas.addView(row, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.MATCH_PARENT, 2f));

                                    YoYo.with(Techniques.FadeInDown)
                                            .duration(600)
                                            .playOn(v.findViewById(R.id.tableLayoutUTSUAS));
                                    // Without this, reopening the section would send the same
                                    // empty request again.
                                    semesterLoad = true;
                                }

                            } catch (JSONException e) {
                                // A parse failure leaves the table empty and semesterLoad false,
                                // so the next semester request retries.
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(ANError error) {
                            if (getActivity() == null) return;
                            Log.d("RESPONSE ERROR", "Error: " + error.getMessage());
                            Toast.makeText(getActivity(), "Gagal mendapatkan data, coba refresh ulang", Toast.LENGTH_SHORT).show();

                        }
                    });
        } else {
            tampilUtsUas();
        }
    }

    /**
     * Only the superclass state is saved. The loaded lists, the flags and `load` are not written
     * to the bundle.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

}
