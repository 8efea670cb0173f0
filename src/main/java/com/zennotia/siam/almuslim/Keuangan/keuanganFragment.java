/*
 * Shows one student's payment records in three collapsible sections (SPP, kegiatan and gedung) and
 * lets the user switch student with a spinner. onCreateView binds the views, fills the spinner
 * from the parcelled dbhome list and installs the click, selection and scroll listeners.
 * setUserVisibleHint does the first load when the fragment first becomes visible. ambilSemuaData
 * copies the chosen student's fields into shared fields, and each section header tap calls tblspp,
 * tblkegiatan or tblgedung, which POST to the server and build table rows from the JSON reply. The
 * SPPload, kegiatanLoad and gedungLoad flags cache each section per student, and spinner changes
 * and the fab clear them so the next tap fetches again.
 */
package com.zennotia.siam.almuslim.Keuangan;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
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
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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
 * Most fields are assigned once in onCreateView and then read by anonymous listeners and network
 * callbacks. Those callbacks run later, so every field they touch must already be set by the time
 * a tap, a selection or a reply arrives.
 */
public class keuanganFragment extends Fragment {
    /**
     * Root view inflated in onCreateView. setUserVisibleHint and the response callbacks look views
     * up through it, so it must be set before either runs.
     */
    View v;
    /**
     * Outer scroll container. It stays GONE from onCreateView until the first visible load in
     * setUserVisibleHint slides it in.
     */
    NestedScrollView sc_keuangan;

    RelativeLayout cvSub;
    FloatingActionButton fab;
    HorizontalScrollView scroll;
    TextView txtWarning, txtKonfirmasi, txtUangkegiatan, txtKurangbayar, txtKeterangan,
            txtUanggedung, txtDiskongedung, txtKuranggedung, txtKetgedung;
    Spinner spinner;
    View garisKegiatanatas, garisKegiatanbawah,
            garisGedungatas, garisGedungbawah;
    /**
     * Student entries parcelled into the activity intent under "dataSiswa". The spinner lists only
     * entries whose getMode() is 1, and a spinner position p is read back from dbhome entry p + 1.
     */
    ArrayList<DBHome> dbhome;
    /**
     * Gate for the spinner listener. It holds " " until setUserVisibleHint's first load sets it to
     * "load", and until then onItemSelected ignores every selection, including any produced by
     * setSelection in onCreateView.
     */
    String load = " ";
    ImageView imgWarning;
    LinearLayout lin_headerKegiatan, linSubgedung, lin_warning;
    TableLayout tabelspp, tabelKegiatan, tabelGedung, tabelHeadergedung, tabelHeaderkegiatan;
    TextView t1, t2, t3, t4, t5, t6, txtNama;
    /**
     * Filled by ambilSemuaData from the selected entry. nisSiswa and kelasSiswa become the request
     * parameters of the three table loaders, so they must be set before a header tap.
     */
    String jpSiswa, perpus, nisSiswa, kelasSiswa, pendampingSiswa, jurusanSiswa;
    /**
     * Scratch views shared by all three table builders. Each builder assigns fresh TableRow and
     * TextView instances for every row before adding them, so nothing carries over from one row or
     * one table to the next.
     */
    TableRow row;
    /**
     * Per-section cache flags: true once a request for the current student has been queued, so
     * repeated header taps do not fetch again. The spinner listener and the fab reset all three to
     * false.
     */
    boolean SPPload = false, kegiatanLoad = false, gedungLoad = false;
    /**
     * Filled in ambilSemuaData, partly from the "session_loginSIALIM" preferences and partly from
     * the selected dbhome entry.
     */
    String notelpOrtu, ipApp, passOrtu, hari, thn, tgl, tglAngka,
            siapSiswa, tugas, namaSiswa, foto, statusSiswa,
            namaOrtu, waliSiswa, telpWali, telpPendamping;
    SessionManagement session;


    /**
     * Status text for the selected student. ambilSemuaData checks its first ten characters to
     * choose the banner style.
     */
    String sppSiswa;

    /**
     * Runs the first load once the fragment is shown and its view is attached. isVisible() is
     * false before the view is attached, so a hint that arrives that early does nothing and leaves
     * _hasLoadedOnce false, which lets a later hint do the load instead.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (this.isVisible()) {
            // we check that the fragment is becoming visible
            if (isVisibleToUser && !_hasLoadedOnce) {
                // The latch is set first, so later hints (for example after swiping away and back)
                // skip this block. Setting load to "load" is what lets spinner selections reload
                // data from now on.
                _hasLoadedOnce = true;
                load = "load";

                // Reveals the container hidden in onCreateView and plays the slide_up animation on
                // it, so the content appears only once it is first shown.
                sc_keuangan.setVisibility(View.VISIBLE);
                Animation animSlideUp = AnimationUtils.loadAnimation(getActivity(),
                        R.anim.slide_up);
                sc_keuangan.startAnimation(animSlideUp);

                // anakKe arrives as a string and is parsed to an int, so a missing or non-numeric
                // extra throws NumberFormatException. The student read is entry intentdata + 1.
                // For example, anakKe "0" reads dbhome entry 1, the same offset the spinner
                // listener uses for position 0.
                int intentdata = Integer.valueOf(getActivity().getIntent()
                        .getStringExtra("anakKe"));

                // Only entries with mode 1 are loaded. Otherwise ambilSemuaData is skipped and the
                // student fields and banner stay as they were.
                if (dbhome.get(intentdata + 1).getMode() == 1) {
                    ambilSemuaData(intentdata + 1);
                }

                // Each part of the "Data terakhir" stamp is formatted separately with the device's
                // default locale, so the names come out in that locale's language.
                String hari2 = new SimpleDateFormat("EEEE", Locale.getDefault()).format(new Date());
                String tgl2 =
                        new SimpleDateFormat("d", Locale.getDefault()).format(new Date());
                String bln =
                        new SimpleDateFormat("MMMM", Locale.getDefault()).format(new Date());
                String thn2 =
                        new SimpleDateFormat("yyyy", Locale.getDefault()).format(new Date());

                String Jam =
                        new SimpleDateFormat("HH:mm:ss ", Locale.getDefault()).format(new Date());

                // English day names are mapped to their Indonesian form, for example "Monday"
                // becomes "Senin". Under any other default locale no branch matches, and the name
                // is shown exactly as formatted.
                if (hari2.equalsIgnoreCase("Sunday")) {
                    hari2 = "Minggu";
                } else if (hari2.equalsIgnoreCase("Monday")) {
                    hari2 = "Senin";
                } else if (hari2.equalsIgnoreCase("tuesday")) {
                    hari2 = "Selasa";
                } else if (hari2.equalsIgnoreCase("wednesday")) {
                    hari2 = "Rabu";
                } else if (hari2.equalsIgnoreCase("thursday")) {
                    hari2 = "Kamis";
                } else if (hari2.equalsIgnoreCase("friday")) {
                    hari2 = "Jumat";
                } else if (hari2.equalsIgnoreCase("saturday")) {
                    hari2 = "Sabtu";
                }

                // Month names are mapped the same way, for example "August" becomes "Agustus".
                // Names that are spelled alike, such as "April", map to themselves, and names in a
                // non-English locale pass through unchanged.
                if (bln.equalsIgnoreCase("january")) {
                    bln = "Januari";
                } else if (bln.equalsIgnoreCase("february")) {
                    bln = "Februari";
                } else if (bln.equalsIgnoreCase("march")) {
                    bln = "Maret";
                } else if (bln.equalsIgnoreCase("april")) {
                    bln = "April";
                } else if (bln.equalsIgnoreCase("may")) {
                    bln = "Mei";
                } else if (bln.equalsIgnoreCase("june")) {
                    bln = "Juni";
                } else if (bln.equalsIgnoreCase("july")) {
                    bln = "Juli";
                } else if (bln.equalsIgnoreCase("august")) {
                    bln = "Agustus";
                } else if (bln.equalsIgnoreCase("september")) {
                    bln = "September";
                } else if (bln.equalsIgnoreCase("october")) {
                    bln = "Oktober";
                } else if (bln.equalsIgnoreCase("november")) {
                    bln = "November";
                } else if (bln.equalsIgnoreCase("december")) {
                    bln = "Desember";
                }
                // Looked up again through v because the txtUpdate local declared in onCreateView
                // is not in scope here.
                TextView txtUpdate = (TextView) v.findViewById(R.id.txtUpdate);
                // Html.fromHtml turns the <br> into a line break. The second line reads day, date,
                // month and year, then a bar and the HH:mm:ss time. The time pattern ends in a
                // space, so two spaces come before " WIB".
                txtUpdate.setText(Html.fromHtml("Data terakhir : <br>" + hari2 + "," + " " + tgl2 +
                        " " + bln + " " + thn2 + " " + "|" + " " + Jam + " WIB"));
            }
        }
    }

    /**
     * Latch for the one-time first load in setUserVisibleHint. Nothing in this class resets it.
     */
    private boolean _hasLoadedOnce = false;

    /**
     * Inflates the layout, binds views, fills the spinner and registers every listener, but sends
     * no request. Data arrives only through setUserVisibleHint, the spinner listener and the
     * section header taps.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.keuangan_tab, container, false);

        // The same preference file is read again in ambilSemuaData. Here only the server address
        // stored under "IP" is needed, and it forms the base of every request URL.
        final SharedPreferences sharedPreferences =
                getActivity().getSharedPreferences("session_loginSIALIM", Context.MODE_PRIVATE);
        session = new SessionManagement();


        spinner = (Spinner) v.findViewById(R.id.spinnerKeuangan);
        // Tints the spinner's background drawable with SRC_ATOP using the putih colour, so its
        // shape is kept but its pixels take that colour.
        spinner.getBackground().setColorFilter(getResources()
                .getColor(R.color.putih), PorterDuff.Mode.SRC_ATOP);

        sc_keuangan = (NestedScrollView) v.findViewById(R.id.sc_keuangan);

        cvSub = (RelativeLayout) v.findViewById(R.id.sub_layout);

        fab = (FloatingActionButton) v.findViewById(R.id.fab);

        final TextView txtUpdate = (TextView) v.findViewById(R.id.txtUpdate);

        ipApp = sharedPreferences.getString("IP", "");

        // Null when the intent lacks the extra, in which case dbhome.size() in the loop below
        // throws NullPointerException.
        dbhome = getActivity().getIntent().getParcelableArrayListExtra("dataSiswa");

        txtNama = (TextView) v.findViewById(R.id.txtNama);

        imgWarning = (ImageView) v.findViewById(R.id.imgWarning);
        txtWarning = (TextView) v.findViewById(R.id.warningSPP);

        lin_warning = (LinearLayout) v.findViewById(R.id.lin_warning);

        txtKonfirmasi = (TextView) v.findViewById(R.id.txtKonfirmasi);
        Button btnKonf = (Button) v.findViewById(R.id.btnKonfirmasi);

        tabelspp = (TableLayout) v.findViewById(R.id.tableLayout1);
        scroll = (HorizontalScrollView) v.findViewById(R.id.horizontalScrollView);

        final RelativeLayout relSPP = (RelativeLayout) v.findViewById(R.id.relSPP);
        final LinearLayout linSPPHeader = (LinearLayout) v.findViewById(R.id.lin_spp);
        final LinearLayout linSubSPP = (LinearLayout) v.findViewById(R.id.linSubSPP);
        final ImageView expandSPP = (ImageView) v.findViewById(R.id.expandSPP);

        tabelKegiatan = (TableLayout) v.findViewById(R.id.tableLayoutKegiatan);
        tabelHeaderkegiatan = (TableLayout) v.findViewById(R.id.tableHeaderKegiatan);
        txtUangkegiatan = (TextView) v.findViewById(R.id.txtKegiatanIsi);
        txtKurangbayar = (TextView) v.findViewById(R.id.txtKurangIsi);
        txtKeterangan = (TextView) v.findViewById(R.id.txtKetIsi);
        final RelativeLayout relKegiatan = (RelativeLayout) v.findViewById(R.id.relKegiatan);
        final LinearLayout linKegiatanHeader = (LinearLayout) v.findViewById(R.id.lin_kegiatan);
        final LinearLayout linSubkegiatan = (LinearLayout) v.findViewById(R.id.linSubkegiatan);
        final ImageView expandKegiatan = (ImageView) v.findViewById(R.id.expandKegiatan);

        lin_headerKegiatan = (LinearLayout) v.findViewById(R.id.lin_headerKegiatan);

        tabelGedung = (TableLayout) v.findViewById(R.id.tableLayoutGedung);
        tabelHeadergedung = (TableLayout) v.findViewById(R.id.tableHeaderGedung);
        txtUanggedung = (TextView) v.findViewById(R.id.txtGedungIsi);
        txtDiskongedung = (TextView) v.findViewById(R.id.txtGedungDiskonIsi);
        txtKuranggedung = (TextView) v.findViewById(R.id.txtKurangIsiGedung);
        garisGedungatas = v.findViewById(R.id.garisGedung3);
        garisGedungbawah = v.findViewById(R.id.garisGedung2);
        txtKetgedung = (TextView) v.findViewById(R.id.txtKetIsiGedung);
        final RelativeLayout relGedung = (RelativeLayout) v.findViewById(R.id.relGedung);
        final LinearLayout linGedungHeader = (LinearLayout) v.findViewById(R.id.lin_gedung);
        linSubgedung = (LinearLayout) v.findViewById(R.id.linSubgedung);
        final ImageView expandGedung = (ImageView) v.findViewById(R.id.expandGedung);

        // Both start hidden. tblkegiatan shows the kegiatan header only after a successful reply,
        // and the gedung sub-layout opens only through its header tap.
        lin_headerKegiatan.setVisibility(View.GONE);
        linSubgedung.setVisibility(View.GONE);

        // Kept GONE until setUserVisibleHint's first load reveals it with the slide-up animation.
        sc_keuangan.setVisibility(View.GONE);

        // Asks the container to start at its top, so the first reveal shows the banner rather than
        // a leftover scroll position.
        sc_keuangan.fullScroll(ScrollView.FOCUS_UP);


        txtKonfirmasi.setText("Mohon melakukan konfirmasi lebih lanjut apabila terdapat ketidaksesuian transaksi keuangan. Terima kasih.");

        // Uses ACTION_DIAL, which opens the dialer with the number filled in and leaves placing
        // the call to the user.
        btnKonf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent call = new Intent(Intent.ACTION_DIAL);
                call.setData(Uri.parse("tel:0215550100"));
                startActivity(call);
            }
        });

        // Builds the spinner rows from entries with mode 1 only, in dbhome order, copying name,
        // nis, class and jurusan into a DBList for CustomAdapter.
        ArrayList<DBList> list = new ArrayList<DBList>();
        for (int s = 0; s < dbhome.size(); s++) {
            if (dbhome.get(s).getMode() == 1) {
                String nama = dbhome.get(s).getNamasiswa();
                String nis = dbhome.get(s).getNis();
                String kelas = dbhome.get(s).getKelas();
                String jurusan = dbhome.get(s).getKelasjurusan();

                DBList sp = new DBList();
                sp.setKelasjurusan(jurusan);
                sp.setKelas(kelas);
                sp.setNama(nama);
                sp.setNis(nis);
                list.add(sp);
            }
        }

        CustomAdapter adapter =
                new CustomAdapter(getActivity(),R.layout.spinner_item_nama_administrasi, list);
        spinner.setAdapter(adapter);

        // Same index as in setUserVisibleHint. The spinner position and the dbhome index differ by
        // one, so selecting position 2 means dbhome entry 3 when the listener runs.
        final int intentdata = Integer.valueOf(getActivity().getIntent().getStringExtra("anakKe"));
        spinner.setSelection(intentdata);


        // Reacts only after the first load (load equals "load") and only when the target entry has
        // mode 1. Position p maps to dbhome entry p + 1, for example position 0 loads entry 1.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                if (load.equals("load")) {

                    if (dbhome.get(position + 1).getMode() == 1) {
                        // Restamps "Data terakhir" with the same per-part formatting and
                        // English-to-Indonesian mapping as setUserVisibleHint.
                        String hari2 = new SimpleDateFormat("EEEE", Locale.getDefault()).format(new Date());
                        String tgl2 =
                                new SimpleDateFormat("d", Locale.getDefault()).format(new Date());
                        String bln =
                                new SimpleDateFormat("MMMM", Locale.getDefault()).format(new Date());
                        String thn2 =
                                new SimpleDateFormat("yyyy", Locale.getDefault()).format(new Date());

                        String Jam =
                                new SimpleDateFormat("HH:mm:ss ", Locale.getDefault()).format(new Date());

                        if (hari2.equalsIgnoreCase("Sunday")) {
                            hari2 = "Minggu";
                        } else if (hari2.equalsIgnoreCase("Monday")) {
                            hari2 = "Senin";
                        } else if (hari2.equalsIgnoreCase("tuesday")) {
                            hari2 = "Selasa";
                        } else if (hari2.equalsIgnoreCase("wednesday")) {
                            hari2 = "Rabu";
                        } else if (hari2.equalsIgnoreCase("thursday")) {
                            hari2 = "Kamis";
                        } else if (hari2.equalsIgnoreCase("friday")) {
                            hari2 = "Jumat";
                        } else if (hari2.equalsIgnoreCase("saturday")) {
                            hari2 = "Sabtu";
                        }

                        if (bln.equalsIgnoreCase("january")) {
                            bln = "Januari";
                        } else if (bln.equalsIgnoreCase("february")) {
                            bln = "Februari";
                        } else if (bln.equalsIgnoreCase("march")) {
                            bln = "Maret";
                        } else if (bln.equalsIgnoreCase("april")) {
                            bln = "April";
                        } else if (bln.equalsIgnoreCase("may")) {
                            bln = "Mei";
                        } else if (bln.equalsIgnoreCase("june")) {
                            bln = "Juni";
                        } else if (bln.equalsIgnoreCase("july")) {
                            bln = "Juli";
                        } else if (bln.equalsIgnoreCase("august")) {
                            bln = "Agustus";
                        } else if (bln.equalsIgnoreCase("september")) {
                            bln = "September";
                        } else if (bln.equalsIgnoreCase("october")) {
                            bln = "Oktober";
                        } else if (bln.equalsIgnoreCase("november")) {
                            bln = "November";
                        } else if (bln.equalsIgnoreCase("december")) {
                            bln = "Desember";
                        }
                        txtUpdate.setText(Html.fromHtml("Data terakhir : <br>" + hari2 + "," + " " + tgl2 +
                                " " + bln + " " + thn2 + " " + "|" + " " + Jam + " WIB"));


                        // Drops the previous student's rows before loading the new one. The
                        // kegiatan and gedung summary text views keep their old values until the
                        // next reply overwrites them, but they stay hidden while their sections
                        // are collapsed.
                        tabelspp.removeAllViewsInLayout();
                        tabelKegiatan.removeAllViewsInLayout();
                        tabelGedung.removeAllViewsInLayout();

                        // Collapses all sections and rotates every arrow back to 0, which is the
                        // closed state the header listeners test on API 14 and above.
                        linSubSPP.setVisibility(View.GONE);
                        linSubkegiatan.setVisibility(View.GONE);
                        linSubgedung.setVisibility(View.GONE);

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                            expandSPP.animate().rotation(0).start();
                            expandKegiatan.animate().rotation(0).start();
                            expandGedung.animate().rotation(0).start();

                        }


                        // Clearing the flags makes the next header tap fetch for the new student.
                        // Without this the flags from the previous student would block the
                        // request, and the table just emptied would stay empty.
                        SPPload = false;
                        kegiatanLoad = false;
                        gedungLoad = false;

                        // The student fields are loaded last, so nisSiswa and kelasSiswa are
                        // current before any header tap reads them.
                        ambilSemuaData(position + 1);
                    }

                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        });

        // All sections start collapsed, matching the arrows' initial rotation of 0.
        linSubSPP.setVisibility(View.GONE);
        linSubkegiatan.setVisibility(View.GONE);
        linSubgedung.setVisibility(View.GONE);

        // Toggles the SPP section as an accordion: opening it closes the other two. On API 14 and
        // above the arrow rotation is the state (180 open, 0 closed). Below 14 no arrow is
        // animated and the sub-layout's visibility is the state.
        linSPPHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    // Any non-zero rotation counts as open, including a value read while a
                    // rotation animation is still running.
                    if (expandSPP.getRotation() != 0) {
                        expandSPP.animate().rotation(0).start();
                        linSubSPP.setVisibility(View.GONE);
                        // Passes relKegiatan and relSPP to expandCollapse, the same pair as the
                        // expand call below. The kegiatan header uses this pair too, while the
                        // gedung header passes relGedung and relKegiatan.
                        expandCollapse.collapse(relKegiatan, relSPP);

                    } else if (expandSPP.getRotation() == 0) {
                        // Points this arrow open and resets the other two, so at most one arrow
                        // shows 180 after the tap.
                        expandSPP.animate().rotation(180).start();
                        expandKegiatan.animate().rotation(0).start();
                        expandGedung.animate().rotation(0).start();

                        linSubSPP.setVisibility(View.VISIBLE);
                        linSubkegiatan.setVisibility(View.GONE);
                        linSubgedung.setVisibility(View.GONE);
                        expandCollapse.expand(relKegiatan, relSPP);

                        // tblspp sends a request only while SPPload is false. Reopening the
                        // section for the same student reuses the rows it already built.
                        tblspp(nisSiswa);

                    }
                } else { //untuk sdk dibawah 14

                    if (linSubSPP.getVisibility() == View.VISIBLE) {
                        linSubSPP.setVisibility(View.GONE);
                        expandCollapse.collapse(relKegiatan, relSPP);

                    } else if (linSubSPP.getVisibility() == View.GONE) {
                        linSubSPP.setVisibility(View.VISIBLE);
                        linSubkegiatan.setVisibility(View.GONE);
                        linSubgedung.setVisibility(View.GONE);


                        expandCollapse.expand(relKegiatan, relSPP);
                        tblspp(nisSiswa);

                    }
                }

            }
        });

        // Same accordion logic as the SPP header, applied to the kegiatan section. It opens its
        // own sub-layout and closes the SPP and gedung ones.
        linKegiatanHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    if (expandKegiatan.getRotation() != 0) {
                        expandKegiatan.animate().rotation(0).start();
                        linSubkegiatan.setVisibility(View.GONE);
                        expandCollapse.collapse(relKegiatan, relSPP);

                    } else if (expandKegiatan.getRotation() == 0) {
                        expandSPP.animate().rotation(0).start();
                        expandKegiatan.animate().rotation(180).start();
                        expandGedung.animate().rotation(0).start();

                        linSubkegiatan.setVisibility(View.VISIBLE);
                        linSubSPP.setVisibility(View.GONE);
                        linSubgedung.setVisibility(View.GONE);

                        expandCollapse.expand(relKegiatan, relSPP);

                        // Sends nisSiswa and kelasSiswa. Besides the rows, the reply fills the
                        // summary text views and reveals lin_headerKegiatan.
                        tblkegiatan(nisSiswa, kelasSiswa);

                    }
                } else { //untuk sdk dibawah 14

                    // Below API 14 the VISIBLE/GONE state of linSubkegiatan alone decides whether
                    // this tap opens or closes the section.
                    if (linSubkegiatan.getVisibility() == View.VISIBLE) {
                        linSubkegiatan.setVisibility(View.GONE);
                        expandCollapse.collapse(relKegiatan, relSPP);

                    } else if (linSubkegiatan.getVisibility() == View.GONE) {
                        linSubkegiatan.setVisibility(View.VISIBLE);
                        linSubSPP.setVisibility(View.GONE);
                        linSubgedung.setVisibility(View.GONE);


                        expandCollapse.expand(relKegiatan, relSPP);

                        tblkegiatan(nisSiswa, kelasSiswa);

                    }
                }
            }
        });

        // Accordion toggle for the gedung section, with the same state rules as the other headers.
        // It expands and collapses through relGedung and relKegiatan.
        linGedungHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    if (expandGedung.getRotation() != 0) {
                        expandGedung.animate().rotation(0).start();
                        linSubgedung.setVisibility(View.GONE);
                        expandCollapse.collapse(relGedung, relKegiatan);

                    } else if (expandGedung.getRotation() == 0) {
                        expandSPP.animate().rotation(0).start();
                        expandKegiatan.animate().rotation(0).start();
                        expandGedung.animate().rotation(180).start();

                        linSubgedung.setVisibility(View.VISIBLE);
                        linSubkegiatan.setVisibility(View.GONE);
                        linSubSPP.setVisibility(View.GONE);

                        expandCollapse.expand(relGedung, relKegiatan);

                        // Sends nisSiswa only. When gedungLoad is already true, the rows built
                        // earlier are kept and no request is sent.
                        tblgedung(nisSiswa);


                    }
                } else { //untuk sdk dibawah 14

                    if (linSubgedung.getVisibility() == View.VISIBLE) {
                        linSubgedung.setVisibility(View.GONE);
                        expandCollapse.collapse(relGedung, relKegiatan);

                    } else if (linSubgedung.getVisibility() == View.GONE) {
                        linSubgedung.setVisibility(View.VISIBLE);
                        linSubkegiatan.setVisibility(View.GONE);
                        linSubSPP.setVisibility(View.GONE);


                        expandCollapse.expand(relGedung, relKegiatan);

                        tblgedung(nisSiswa);

                    }
                }
            }
        });

        // Hides the fab at the bottom and shows it on any upward scroll. The bottom is where
        // scrollY equals the content height minus the viewport height, for example 2000 - 800 =
        // 1200 px. Because the test is an exact equality, the fab is hidden only when a scroll
        // lands exactly on that value.
        sc_keuangan.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                    fab.hide();
                }
                if (scrollY < oldScrollY) { // up
                    fab.show();
                }
            }
        });

        // Acts as a refresh. It restamps the time, collapses every section and clears the three
        // cache flags, so the next header tap re-requests that section. It sends no request
        // itself.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Day and month are formatted directly with the "id" locale, so no
                // English-to-Indonesian mapping is needed, unlike in setUserVisibleHint and the
                // spinner listener. Date, year and time still use the default locale.
                String hari2 = new SimpleDateFormat("EEEE", new Locale("id")).format(new Date());
                String tgl2 =
                        new SimpleDateFormat("d", Locale.getDefault()).format(new Date());
                String bln =
                        new SimpleDateFormat("MMMM", new Locale("id")).format(new Date());
                String thn2 =
                        new SimpleDateFormat("yyyy", Locale.getDefault()).format(new Date());

                String Jam =
                        new SimpleDateFormat("HH:mm:ss ", Locale.getDefault()).format(new Date());


                txtUpdate.setText(Html.fromHtml("Data terakhir : <br>" + hari2 + "," + " " + tgl2 +
                        " " + bln + " " + thn2 + " " + "|" + " " + Jam + " WIB"));


                // Collapsing here matches the cleared flags: every section has to be reopened, and
                // so refetched, before it shows data again.
                linSubSPP.setVisibility(View.GONE);
                linSubkegiatan.setVisibility(View.GONE);
                linSubgedung.setVisibility(View.GONE);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {

                    expandSPP.animate().rotation(0).start();
                    expandKegiatan.animate().rotation(0).start();
                    expandGedung.animate().rotation(0).start();

                }


                SPPload = false;
                kegiatanLoad = false;
                gedungLoad = false;
            }
        });

        return v;
    }

    /**
     * Copies the dbhome entry at position and some session strings into fields, then styles the
     * status banner from sppSiswa. It sends no request; the tables load later from nisSiswa and
     * kelasSiswa when a header is tapped.
     */
    void ambilSemuaData(int position) {

        SharedPreferences sharedPreferences =
                getActivity().getSharedPreferences("session_loginSIALIM", Context.MODE_PRIVATE);

        // Each missing preference key yields the empty-string default instead of null.
        notelpOrtu = sharedPreferences.getString("notelpOrtu", "");
        passOrtu = sharedPreferences.getString("passOrtu", "");
        hari = sharedPreferences.getString("hariSekarang", "");
        thn = sharedPreferences.getString("thn", "");
        tgl = sharedPreferences.getString("tglIndonesia", "");
        tglAngka = sharedPreferences.getString("tglAngka", "");

        namaOrtu = dbhome.get(position).getOrtu();
        siapSiswa = dbhome.get(position).getSiap();
        statusSiswa = dbhome.get(position).getStatus();
        namaSiswa = dbhome.get(position).getNamasiswa();
        kelasSiswa = dbhome.get(position).getKelas();
        perpus = dbhome.get(position).getPerpus();
        tugas = dbhome.get(position).getTugas();
        nisSiswa = dbhome.get(position).getNis();
        jpSiswa = dbhome.get(position).getJP();
        waliSiswa = dbhome.get(position).getWK();
        telpWali = dbhome.get(position).getWKNotelp();
        pendampingSiswa = dbhome.get(position).getPendamping();
        telpPendamping = dbhome.get(position).getPendampingnotelp();
        jurusanSiswa = dbhome.get(position).getKelasjurusan();
        sppSiswa = dbhome.get(position).getSpp();

        String cekFirst;
        // Only strings of at least 11 characters get a prefix. For example "Mohon maaf, ..."
        // yields cekFirst "Mohon maaf", the ten characters before the exclusive end index. A
        // string of ten characters or fewer is treated as "Belum Ada Data", and a null sppSiswa
        // throws NullPointerException here.
        if (sppSiswa.length() >= 11) {
            cekFirst = sppSiswa.substring(0, 10);
        } else {
            cekFirst = "Belum Ada Data";
        }

        // Three banner states. A "Mohon maaf" prefix shows sppSiswa in the attention style
        // (kuningHeader, attention icon, hitam text). Short text shows the fixed "Belum Ada Data"
        // in that same style instead of sppSiswa. Anything else shows sppSiswa in the success
        // style (hijauTuaHeader, success icon, putih text).
        if (cekFirst.equals("Mohon maaf")) {
            lin_warning.setBackgroundColor(getResources().getColor(R.color.kuningHeader));
            imgWarning.setImageResource(R.drawable.attention);
            txtWarning.setTextColor(getResources().getColor(R.color.hitam));
            txtWarning.setText(sppSiswa);
        } else if (cekFirst.equals("Belum Ada Data")) {
            lin_warning.setBackgroundColor(getResources().getColor(R.color.kuningHeader));
            imgWarning.setImageResource(R.drawable.attention);
            txtWarning.setTextColor(getResources().getColor(R.color.hitam));
            txtWarning.setText(cekFirst);
        } else {
            lin_warning.setBackgroundColor(getResources().getColor(R.color.hijauTuaHeader));
            imgWarning.setImageResource(R.drawable.success);
            txtWarning.setTextColor(getResources().getColor(R.color.putih));
            txtWarning.setText(sppSiswa);

        }
    }

    /**
     * Fetches the SPP records for nosis and rebuilds tabelspp as a bold header row plus one row
     * per record. The request runs asynchronously, and SPPload becomes true once it is queued, not
     * when it succeeds. A failed request is therefore not retried until the spinner or the fab
     * clears the flag.
     */
    public void tblspp(String nosis) {

        if (!SPPload) {
            // Old rows are cleared before the request, so the table stays empty while the reply is
            // pending.
            tabelspp.removeAllViewsInLayout();

            String urlJsonObj = "http://" + ipApp + "/android/webservicenew.php";

            // POSTs form fields perintah "10" and nosis to webservicenew.php. The reply must
            // contain a "tampilspp" array.
            AndroidNetworking.post(urlJsonObj)
                    .addBodyParameter("perintah", "10")
                    .addBodyParameter("nosis", nosis)
                    .setTag("View SPP")
                    .setPriority(Priority.LOW)
                    .build()
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Log.d("RESPONSE", response.toString());
                            // The reply is dropped if the fragment is no longer attached, because
                            // getResources() and new TextView(getActivity()) below need the
                            // activity. The log line above still runs.
                            if (getActivity() == null) return;
                            try {

                                // Rebuilds a JSONObject from the response's string form.
                                // getJSONArray throws JSONException when "tampilspp" is missing or
                                // not an array, and that lands in the catch with a toast.
                                String jsonResponse = response.toString();

                                JSONObject body = new JSONObject(jsonResponse);
                                JSONArray sppArray = body.getJSONArray("tampilspp");

                                // One dp converted to pixels and truncated to int. For example,
                                // density 2.625 gives 2, so an 80 dp column becomes 160 px rather
                                // than 210, and densities below 1 give 0.
                                int pixel =
                                        ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                                                1, getResources().getDisplayMetrics()));

                                row = new TableRow(getActivity());
                                t1 = new TextView(getActivity());
                                t2 = new TextView(getActivity());
                                t3 = new TextView(getActivity());
                                t4 = new TextView(getActivity());
                                t5 = new TextView(getActivity());
                                t6 = new TextView(getActivity());
                                t1.setText("BULAN");
                                t2.setText("TGL");
                                t3.setText("SPP");
                                t4.setText("AJ");
                                t5.setText("EKSKUL");
                                t6.setText("PETUGAS");
                                t1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                                t2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                                t3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                                t4.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                                t5.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                                t6.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

                                // Header widths use the same units as the data rows so the columns
                                // line up. The last column is 120 units here but 180 in the data
                                // rows.
                                t1.setWidth(80 * pixel);
                                t2.setWidth(150 * pixel);
                                t3.setWidth(90 * pixel);
                                t4.setWidth(90 * pixel);
                                t5.setWidth(90 * pixel);
                                t6.setWidth(120 * pixel);

                                t1.setPadding(10 * pixel, 0, 0, 10 * pixel);
                                t2.setPadding(10 * pixel, 0, 0, 10 * pixel);
                                t3.setPadding(20 * pixel, 0, 0, 10 * pixel);
                                t4.setPadding(20 * pixel, 0, 0, 10 * pixel);
                                t5.setPadding(20 * pixel, 0, 0, 10 * pixel);
                                t6.setPadding(20 * pixel, 0, 0, 10 * pixel);

                                t1.setTypeface(null, Typeface.BOLD);
                                t2.setTypeface(null, Typeface.BOLD);
                                t3.setTypeface(null, Typeface.BOLD);
                                t4.setTypeface(null, Typeface.BOLD);
                                t5.setTypeface(null, Typeface.BOLD);
                                t6.setTypeface(null, Typeface.BOLD);

                                t1.setGravity(Gravity.CENTER_HORIZONTAL);
                                t3.setGravity(Gravity.LEFT);

                                row.addView(t1);
                                row.addView(t2);
                                row.addView(t3);
                                row.addView(t4);
                                row.addView(t5);
                                row.addView(t6);
                                // The header row is added first, so it sits at index 0 above every
                                // data row.
                                tabelspp.addView(row, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT,
                                        TableLayout.LayoutParams.MATCH_PARENT));


                                // One row per array element, in array order, and an empty array
                                // leaves only the header. A missing key in any element throws
                                // JSONException: the rows added so far stay, no animation plays
                                // and a toast is shown.
                                for (int i = 0; i < sppArray.length(); i++) {
                                    JSONObject jsonObject = sppArray.getJSONObject(i);


                                    // Same value as pixel, recomputed for each row.
                                    int pixel2 =
                                            ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                                                    1, getResources().getDisplayMetrics()));

                                    row = new TableRow(getActivity());
                                    t1 = new TextView(getActivity());
                                    t2 = new TextView(getActivity());
                                    t3 = new TextView(getActivity());
                                    t4 = new TextView(getActivity());
                                    t5 = new TextView(getActivity());
                                    t6 = new TextView(getActivity());


                                    // getString returns the text "null" for a JSON null, so such
                                    // cells show "null". Unlike tblkegiatan, no dash substitution
                                    // is done here.
                                    t1.setText(jsonObject.getString("bayarBulan")
                                            .toString());
                                    t2.setText(jsonObject.getString("bayarTgl")
                                            .toString());
                                    t3.setText(jsonObject.getString("spp")
                                            .toString());
                                    t4.setText(jsonObject.getString("jemputan")
                                            .toString());
                                    t5.setText(jsonObject.getString("ekskul")
                                            .toString());
                                    t6.setText(jsonObject.getString("nosipPetugas")
                                            .toString());


                                    t1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                                    t2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                                    t3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                                    t4.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                                    t5.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                                    t6.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

                                    t1.setWidth(80 * pixel2);
                                    t2.setWidth(150 * pixel2);
                                    t3.setWidth(90 * pixel2);
                                    t4.setWidth(90 * pixel2);
                                    t5.setWidth(90 * pixel2);
                                    t6.setWidth(180 * pixel2);

                                    t1.setPadding(10 * pixel2, 0, 0, 10 * pixel2);
                                    t2.setPadding(10 * pixel2, 0, 0, 10 * pixel2);
                                    t3.setPadding(20 * pixel2, 0, 0, 10 * pixel2);
                                    t4.setPadding(20 * pixel2, 0, 0, 10 * pixel2);
                                    t5.setPadding(20 * pixel2, 0, 0, 10 * pixel2);
                                    t6.setPadding(20 * pixel2, 0, 0, 10 * pixel2);

                                    t1.setGravity(Gravity.CENTER_HORIZONTAL);

                                    row.addView(t1);
                                    row.addView(t2);
                                    row.addView(t3);
                                    row.addView(t4);
                                    row.addView(t5);
                                    row.addView(t6);

                                    // These rows get weight 2 in their TableLayout.LayoutParams,
                                    // while the header row was added without a weight.
                                    tabelspp.addView(row, new TableLayout.LayoutParams(
                                            TableLayout.LayoutParams.MATCH_PARENT,
                                            TableLayout.LayoutParams.MATCH_PARENT, 2));
                                }

                                // Plays the fade-in only after every row is in place, so the
                                // animation covers the finished table.
                                YoYo.with(Techniques.FadeInDown)
                                        .duration(600)
                                        .playOn(v.findViewById(R.id.tableLayout1));
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // Parse errors and missing keys share the same message as a
                                // network error, so the user sees a single failure toast either
                                // way.
                                Toast.makeText(getActivity(), "Gagal mendapatkan data, coba refresh ulang",
                                        Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onError(ANError anError) {
                            // handle error
                            Log.d("RESPONSE ERROR", "Error: " + anError.getMessage());
                            // Also guarded against a detached fragment, since the Toast needs the
                            // activity as its context.
                            if (getActivity() == null) return;

                            Toast.makeText(getActivity(), "Gagal mendapatkan data, coba refresh ulang",
                                    Toast.LENGTH_SHORT).show();
                        }
                    });

            // Set right after queuing, so a second tap while the request is in flight sends
            // nothing.
            SPPload = true;
        }
    }

    /**
     * Fetches kegiatan payments for nosis and kelas. The reply's array both fills three summary
     * text views and becomes one table row per element. kegiatanLoad follows the same queue-time
     * caching rule as SPPload.
     */
    public void tblkegiatan(String nosis, String kelas) {

        if (!kegiatanLoad) {
            tabelKegiatan.removeAllViewsInLayout();

            // Unlike tblspp, this posts to testprocedure.php with perintah "8" and an extra kelas
            // field. The reply must contain "cariuangkegiatan".
            String urlJsonObj = "http://" + ipApp + "/android/testprocedure.php";

            AndroidNetworking.post(urlJsonObj)
                    .addBodyParameter("perintah", "8")
                    .addBodyParameter("nosis", nosis)
                    .addBodyParameter("kelas", kelas)
                    .setTag("View Kegiatan")
                    .setPriority(Priority.LOW)
                    .build()
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Log.d("RESPONSE", response.toString());
                            if (getActivity() == null) return;
                            try {
                                String jsonResponse = response.toString();

                                JSONObject body = new JSONObject(jsonResponse);
                                JSONArray kegiatanArray = body.getJSONArray("cariuangkegiatan");

                                // Each element overwrites the same three summary views, so the
                                // last element's masterkegiatan, tagihan and keterangan are what
                                // stays shown. An empty array leaves the previous values
                                // untouched.
                                for (int i = 0; i < kegiatanArray.length(); i++) {
                                    JSONObject jsonObject = kegiatanArray.getJSONObject(i);

                                    txtUangkegiatan.setText(jsonObject.getString("masterkegiatan")
                                            .toString());
                                    txtKurangbayar.setText(jsonObject.getString("tagihan")
                                            .toString());
                                    txtKeterangan.setText(jsonObject.getString("keterangan")
                                            .toString());
                                }

                                int pixel =
                                        ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                                                1, getResources().getDisplayMetrics()));

                                row = new TableRow(getActivity());
                                t1 = new TextView(getActivity());
                                t2 = new TextView(getActivity());
                                t3 = new TextView(getActivity());

                                // Zero width with weights 0.3, 0.4 and 0.3 splits the row width
                                // 30/40/30 between the three columns.
                                TableRow.LayoutParams params =
                                        new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 0.3f);
                                t1.setLayoutParams(params);
                                TableRow.LayoutParams params2 =
                                        new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 0.4f);
                                t2.setLayoutParams(params2);
                                TableRow.LayoutParams params3 =
                                        new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 0.3f);
                                t3.setLayoutParams(params3);


                                // Header cells are bold 14 sp, while the data rows below use
                                // regular 12 sp.
                                t1.setText("KE - ");
                                t2.setText("TGL");
                                t3.setText("TELAH BAYAR");
                                t1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                                t2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                                t3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

                                t1.setWidth(150 * pixel);
                                t2.setWidth(90 * pixel);
                                t3.setWidth(90 * pixel);

                                t1.setPadding(0, 0, 0, 10 * pixel);
                                t2.setPadding(10 * pixel, 0, 0, 10 * pixel);
                                t3.setPadding(10 * pixel, 0, 0, 10 * pixel);

                                t1.setTypeface(null, Typeface.BOLD);
                                t2.setTypeface(null, Typeface.BOLD);
                                t3.setTypeface(null, Typeface.BOLD);

                                row.addView(t1);
                                row.addView(t2);
                                row.addView(t3);

                                tabelKegiatan.addView(row, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT,
                                        TableLayout.LayoutParams.MATCH_PARENT));

                                for (int i = 0; i < kegiatanArray.length(); i++) {
                                    JSONObject jsonObject = kegiatanArray.getJSONObject(i);


                                    int pixel2 =
                                            ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                                                    1, getResources().getDisplayMetrics()));

                                    row = new TableRow(getActivity());
                                    t1 = new TextView(getActivity());
                                    t2 = new TextView(getActivity());
                                    t3 = new TextView(getActivity());
                                    TableRow.LayoutParams params4 =
                                            new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 0.3f);
                                    t1.setLayoutParams(params4);
                                    TableRow.LayoutParams params5 =
                                            new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 0.4f);
                                    t2.setLayoutParams(params5);
                                    TableRow.LayoutParams params6 =
                                            new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 0.3f);
                                    t3.setLayoutParams(params6);

                                    // Values are read as strings first so the JSON-null check
                                    // below can compare them with the text "null".
                                    String bayarKe = jsonObject.getString("bayarke")
                                            .toString();

                                    String bayarTgl = jsonObject.getString("bayartgl")
                                            .toString();

                                    String nominal = jsonObject.getString("nominal")
                                            .toString();

                                    // If any of the three fields is null, all three cells show "-"
                                    // instead of mixing data and dashes. For example, bayarke 1
                                    // with bayartgl null gives "-", "-", "-".
                                    if (bayarKe.equals("null") || bayarTgl.equals("null")
                                            || nominal.equals("null")) {
                                        t1.setText("-");
                                        t2.setText("-");
                                        t3.setText("-");
                                    } else {
                                        t1.setText(jsonObject.getString("bayarke")
                                                .toString());
                                        t2.setText(jsonObject.getString("bayartgl")
                                                .toString());
                                        t3.setText(jsonObject.getString("nominal")
                                                .toString());

                                    }

                                    t1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                                    t2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                                    t3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

                                    // Uses pixel from the header section, which holds the same
                                    // value as pixel2.
                                    t1.setWidth(150 * pixel);
                                    t2.setWidth(60 * pixel);
                                    t3.setWidth(90 * pixel);

                                    t1.setPadding(0 * pixel2, 0, 0, 10 * pixel2);
                                    t2.setPadding(10 * pixel2, 0, 0, 10 * pixel2);
                                    t3.setPadding(10 * pixel2, 0, 0, 10 * pixel2);

                                    row.addView(t1);
                                    row.addView(t2);
                                    row.addView(t3);

                                    tabelKegiatan.addView(row, new TableLayout.LayoutParams(
                                            TableLayout.LayoutParams.MATCH_PARENT,
                                            TableLayout.LayoutParams.MATCH_PARENT, 2));
                                }

                                // Shown only after a fully successful parse, so a failed or
                                // malformed reply leaves the kegiatan header hidden.
                                lin_headerKegiatan.setVisibility(View.VISIBLE);

                                // Animates the header layout that was just made visible, not the
                                // table itself.
                                YoYo.with(Techniques.FadeInDown)
                                        .duration(600)
                                        .playOn(v.findViewById(R.id.lin_headerKegiatan));
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(getActivity(), "Gagal mendapatkan data, coba refresh ulang",
                                        Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onError(ANError anError) {
                            // handle error
                            Log.d("RESPONSE ERROR", "Error: " + anError.getMessage());
                            if (getActivity() == null) return;

                            Toast.makeText(getActivity(), "Gagal mendapatkan data, coba refresh ulang",
                                    Toast.LENGTH_SHORT).show();
                        }
                    });

            // Set at queue time, as in tblspp, so a failure is not retried until the flag is
            // cleared.
            kegiatanLoad = true;
        }
    }

    /**
     * Fetches gedung payments for nosis with perintah "7". Like tblkegiatan, it fills summary text
     * views from the last array element and lists each element as a row, numbered by its position
     * in the array.
     */
    public void tblgedung(String nosis) {

        if (!gedungLoad) {
            tabelGedung.removeAllViewsInLayout();

            // Same endpoint as tblkegiatan, told apart only by perintah. The reply must contain
            // "cariuanggedung".
            String urlJsonObj = "http://" + ipApp + "/android/testprocedure.php";

            AndroidNetworking.post(urlJsonObj)
                    .addBodyParameter("perintah", "7")
                    .addBodyParameter("nosis", nosis)
                    .setTag("View gedung")
                    .setPriority(Priority.LOW)
                    .build()
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Log.d("RESPONSE", response.toString());
                            if (getActivity() == null) return;
                            try {
                                String jsonResponse = response.toString();

                                JSONObject body = new JSONObject(jsonResponse);
                                JSONArray gedungArray = body.getJSONArray("cariuanggedung");

                                // Each element overwrites the four summary views, so the last
                                // element's masterGedung, diskon, kurangbayar and keterangan
                                // remain. An empty array leaves the earlier values in place.
                                for (int i = 0; i < gedungArray.length(); i++) {
                                    JSONObject jsonObject = gedungArray.getJSONObject(i);

                                    txtUanggedung.setText(jsonObject.getString("masterGedung")
                                            .toString());
                                    txtDiskongedung.setText(jsonObject.getString("diskon")
                                            .toString());
                                    txtKuranggedung.setText(jsonObject.getString("kurangbayar")
                                            .toString());
                                    txtKetgedung.setText(jsonObject.getString("keterangan")
                                            .toString());
                                }

                                int pixel =
                                        ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                                                1, getResources().getDisplayMetrics()));

                                row = new TableRow(getActivity());
                                t1 = new TextView(getActivity());
                                t2 = new TextView(getActivity());
                                t3 = new TextView(getActivity());

                                // Same 30/40/30 weight split as the kegiatan table, so both tables
                                // lay out their columns alike.
                                TableRow.LayoutParams params =
                                        new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 0.3f);
                                t1.setLayoutParams(params);
                                TableRow.LayoutParams params2 =
                                        new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 0.4f);
                                t2.setLayoutParams(params2);
                                TableRow.LayoutParams params3 =
                                        new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 0.3f);
                                t3.setLayoutParams(params3);

                                t1.setText("KE-");
                                t2.setText("TGL");
                                t3.setText("TELAH BAYAR");
                                t1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                                t2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                                t3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

                                t1.setWidth(150 * pixel);
                                t2.setWidth(90 * pixel);
                                t3.setWidth(90 * pixel);

                                t1.setPadding(10 * pixel, 0, 0, 10 * pixel);
                                t2.setPadding(20 * pixel, 0, 0, 10 * pixel);
                                t3.setPadding(20 * pixel, 0, 0, 10 * pixel);

                                t1.setTypeface(null, Typeface.BOLD);
                                t2.setTypeface(null, Typeface.BOLD);
                                t3.setTypeface(null, Typeface.BOLD);

                                t1.setGravity(Gravity.AXIS_PULL_BEFORE);
                                t2.setGravity(Gravity.AXIS_PULL_BEFORE);
                                t3.setGravity(Gravity.AXIS_PULL_BEFORE);

                                row.addView(t1);
                                row.addView(t2);
                                row.addView(t3);

                                tabelGedung.addView(row, new TableLayout.LayoutParams(
                                        TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.MATCH_PARENT));

                                for (int i = 0; i < gedungArray.length(); i++) {
                                    JSONObject jsonObject = gedungArray.getJSONObject(i);


                                    int pixel2 =
                                            ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                                                    1, getResources().getDisplayMetrics()));

                                    row = new TableRow(getActivity());
                                    t1 = new TextView(getActivity());
                                    t2 = new TextView(getActivity());
                                    t3 = new TextView(getActivity());

                                    TableRow.LayoutParams params4 =
                                            new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 0.3f);
                                    t1.setLayoutParams(params4);
                                    TableRow.LayoutParams params5 =
                                            new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 0.4f);
                                    t2.setLayoutParams(params5);
                                    TableRow.LayoutParams params6 =
                                            new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 0.3f);
                                    t3.setLayoutParams(params6);

                                    // payment number, counted from 1
                                    String ordinal = Integer.toString(i + 1);

                                    // For example, the third element (i = 2) shows "3". Only the
                                    // date and amount are taken from the element; tglBayar or
                                    // telahBayar missing throws JSONException.
                                    t1.setText(ordinal);
                                    t2.setText(jsonObject.getString("tglBayar")
                                            .toString());
                                    t3.setText(jsonObject.getString("telahBayar")
                                            .toString());

                                    t1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                                    t2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                                    t3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

                                    // Uses pixel from the header section, which equals pixel2, so
                                    // data columns match the header widths.
                                    t1.setWidth(150 * pixel);
                                    t2.setWidth(90 * pixel);
                                    t3.setWidth(90 * pixel);

                                    t1.setPadding(10 * pixel2, 0, 0, 10 * pixel2);
                                    t2.setPadding(20 * pixel2, 0, 0, 10 * pixel2);
                                    t3.setPadding(20 * pixel2, 0, 0, 10 * pixel2);

                                    t1.setGravity(Gravity.AXIS_PULL_BEFORE);
                                    t2.setGravity(Gravity.AXIS_PULL_BEFORE);
                                    t3.setGravity(Gravity.AXIS_PULL_BEFORE);

                                    row.addView(t1);
                                    row.addView(t2);
                                    row.addView(t3);

                                    tabelGedung.addView(row, new TableLayout.LayoutParams(
                                            TableLayout.LayoutParams.MATCH_PARENT,
                                            TableLayout.LayoutParams.MATCH_PARENT, 2));
                                }

                                // Animates the whole linSubgedung, whereas tblspp animates only
                                // its table and tblkegiatan its header layout.
                                YoYo.with(Techniques.FadeInDown)
                                        .duration(600)
                                        .playOn(v.findViewById(R.id.linSubgedung));
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(getActivity(), "Gagal mendapatkan data, coba refresh ulang",
                                        Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onError(ANError anError) {
                            // handle error
                            Log.d("RESPONSE ERROR", "Error: " + anError.getMessage());
                            if (getActivity() == null) return;

                            Toast.makeText(getActivity(), "Gagal mendapatkan data, coba refresh ulang",
                                    Toast.LENGTH_SHORT).show();
                        }
                    });

            // Set at queue time like the other two flags, so a failure is not retried until the
            // spinner or the fab clears it.
            gedungLoad = true;
        }
    }

    /**
     * Only delegates to super. None of this fragment's own fields (cache flags, selected student,
     * load gate) are put into the bundle, so a recreated instance starts from their initial
     * values.
     */
    @Override
    public void onSaveInstanceState( Bundle outState ) {
        super.onSaveInstanceState(outState);
    }
}
