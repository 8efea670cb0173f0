/*
 * Shows the signed-in parent's student list and refreshes it from the server on a swipe.
 * onCreateView reads saved session values from the "session_loginSIALIM" preferences and fills the
 * RecyclerView from the hosting activity's "dataSiswa" intent extra through CustomAdapterHome. A
 * swipe calls refreshItems, which calls viewdata. viewdata posts the stored phone value to a host
 * built from the saved "IP" key. It then rebuilds the list as one mode-0 header row followed by
 * one mode-1 row per array element. Both network callbacks return early once the fragment has lost
 * its activity.
 */
package com.zennotia.siam.almuslim.Home;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.wang.avi.AVLoadingIndicatorView;
import com.zennotia.siam.almuslim.Administrasi.DBKoleksiPinjam;
import com.zennotia.siam.almuslim.R;
import com.zennotia.siam.almuslim.Utility.RecyclerViewUtils;
import com.zennotia.siam.almuslim.Utility.SessionManagement;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class homeFragment extends Fragment {

    TextView txttgl, txthari, txtUpdate, txtPengumuman, txtjam, txtTahunajaran;
    /**
     * These are filled from preferences in onCreateView; ipApp supplies the host for every refresh
     * request, and notelpOrtu supplies the phone parameter.
     */
    String namaOrtu, notelpOrtu, passOrtu, tglAngka, hari, thn, tgl, jamSystem, hariSystem, tglSystem, tglSystemLog, ipApp;
    SharedPreferences sharedpreferences;
    SessionManagement session;

    private RecyclerViewUtils.ShowHideToolbarOnScrollingListener showHideToolbarListener;

    RelativeLayout relToolbar;
    /**
     * The list currently shown; each successful refresh replaces it with a newly built list
     * instead of changing it in place.
     */
    ArrayList<DBHome> dbhome;
    ArrayList<DBKoleksiPinjam> dbpengumuman;
    RecyclerView recyclerViewHome;
    ListView listPengumuman;
    AVLoadingIndicatorView loadingIndicator, loadingPengumuman;
    SwipeRefreshLayout mSwipeRefreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable final Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.home_tab, container, false);
        // SessionManagement and CustomAdapter use the same file name, so values saved through them
        // are read here.
        sharedpreferences = getActivity().getSharedPreferences("session_loginSIALIM", Context.MODE_PRIVATE);

        session = new SessionManagement();

        mSwipeRefreshLayout = (SwipeRefreshLayout) root.findViewById(R.id.swipeRefreshLayout);
        recyclerViewHome = (RecyclerView) root.findViewById(R.id.rvContacts);
        RecyclerView.ItemAnimator animator = new DefaultItemAnimator();
        // Add and remove animations each run for 1000 ms, one second.
        animator.setAddDuration(1000);
        animator.setRemoveDuration(1000);
        recyclerViewHome.setItemAnimator(animator);
        txttgl = (TextView) root.findViewById(R.id.txtTgl);

        // A missing key gives an empty string, not null, so later string building never sees null.
        notelpOrtu = sharedpreferences.getString("notelpOrtu", "");
        passOrtu = sharedpreferences.getString("passOrtu", "");
        namaOrtu = sharedpreferences.getString("namaOrtu", "");
        hari = sharedpreferences.getString("hariSekarang", "");
        thn = sharedpreferences.getString("thn", "");
        tgl = sharedpreferences.getString("tglIndonesia", "");
        ipApp = sharedpreferences.getString("IP", "");

        // The initial rows come from the hosting activity's launch intent, so that activity must
        // put a parcelable list under "dataSiswa".
        dbhome = getActivity().getIntent().getParcelableArrayListExtra("dataSiswa");
        recyclerViewHome.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerViewHome.setAdapter(new CustomAdapterHome(getActivity(), dbhome));

        mSwipeRefreshLayout.setColorSchemeResources(R.color.backgroundSplash);
        // The spinner is not stopped here; viewdata's response and error callbacks stop it once
        // the request finishes.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshItems();
                mSwipeRefreshLayout.setEnabled(true);
            }
        });

        return root;
    }

    /**
     * Re-queries with the phone number captured when the view was created, so a later change in
     * preferences is not seen until the view is rebuilt.
     */
    void refreshItems() {
        viewdata(notelpOrtu);
    }

    private void viewdata(String notelp) {
        // Sends a form POST with two body fields; the tag names the request for the networking
        // library, and the result arrives as a JSONObject in one of the two callbacks below.
        AndroidNetworking.post("http://" + ipApp + "/android/testprocedure.php")
                .addBodyParameter("perintah", "1")
                .addBodyParameter("ponsel", notelp)
                .setTag("View Data Pokok")
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The response can arrive after the fragment has been detached; touching
                        // views or calling getActivity-based code then would fail, so the handler
                        // stops.
                        if (getActivity() == null) return;
                        Log.d("RESPONSE", response.toString());
                        ArrayList<DBHome> dataSiswa = new ArrayList<>();
                        try {
                            // The spinner is stopped before parsing so that it still stops when
                            // the parse below throws.
                            mSwipeRefreshLayout.setEnabled(true);
                            mSwipeRefreshLayout.setRefreshing(false);
                            JSONObject mainJSON = new JSONObject(response.toString());
                            // This throws JSONException if the key is missing or is not an array;
                            // the catch below then leaves the old list on screen.
                            JSONArray jsonArray = mainJSON.getJSONArray("carisodara");

                            // header row
                            DBHome siswaemptyTop = new DBHome();
                            // The mode-0 row always takes index 0, so the student rows take
                            // positions 1 to n; an array of 2 students gives 3 rows.
                            siswaemptyTop.setMode(0);
                            dataSiswa.add(siswaemptyTop);

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                DBHome siswa = new DBHome();
                                siswa.setMode(1);

                                // Each getString throws when its key is absent. One incomplete
                                // record therefore drops the whole refresh and leaves the previous
                                // list showing.
                                siswa.setNamasiswa(object.getString("namaSiswa").toString());
                                siswa.setKelas(object.getString("kelas").toString());
                                siswa.setStatus(object.getString("statusSiswa").toString());
                                siswa.setSiap(object.getString("siapSiswa").toString());
                                siswa.setPerpus(object.getString("perpus").toString());
                                siswa.setTugas(object.getString("tugas").toString());
                                siswa.setNis(object.getString("nis").toString());
                                siswa.setJP(object.getString("jponline").toString());
                                siswa.setWK(object.getString("wali").toString());
                                siswa.setWKNotelp(object.getString("telpWali").toString());
                                siswa.setPendamping(object.getString("pendamping").toString());
                                siswa.setPendampingnotelp(object.getString("telpPendamping").toString());
                                siswa.setKelasjurusan(object.getString("kelasJurusanSma").toString());
                                siswa.setSpp(object.getString("SPP").toString());
                                siswa.setMandiri(object.getString("mandiri").toString());
                                siswa.setSyariah(object.getString("syariah").toString());

                                dataSiswa.add(siswa);
                            }

                            // A new layout manager and adapter are set rather than notifying the
                            // old adapter, so the whole list is redrawn from the new data.
                            dbhome = dataSiswa;
                            recyclerViewHome.setLayoutManager(new LinearLayoutManager(getActivity()));
                            recyclerViewHome.setAdapter(new CustomAdapterHome(getActivity(), dbhome));

                        } catch (JSONException e) {
                            // Only logs the error; the spinner has already stopped and dbhome
                            // keeps its previous contents.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        if (getActivity() == null) return;
                        Log.d("RESPONSE ERROR", "Error: " + anError.getMessage());
                        // Stopping the spinner lets the user swipe again to retry.
                        mSwipeRefreshLayout.setRefreshing(false);
                        // The field is only hidden when it has been set.
                        if (loadingIndicator != null) {
                            loadingIndicator.setVisibility(View.GONE);
                        }
                        Toast.makeText(getActivity(), "Gagal mendapatkan data, coba refresh data ulang", Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Nothing extra is saved, so after recreation the list comes back from the intent extra, not
     * from the last refresh.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
