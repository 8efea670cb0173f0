/*
 * Shows an animated splash screen and then decides where the app goes next. When mobile data or
 * Wi-Fi is connected, cariIP listens on the Firebase "sialim" node for server settings, picks a
 * local or public server address, saves it to shared preferences, and then either reloads the
 * logged-in parent's student data through viewdata or opens LoginActivity. With no connection it
 * waits SPLASH_TIME_OUT milliseconds and shows a dialog whose OK button ends the process. cariIP
 * must set ipApp before viewdata runs, because viewdata builds its request URL from that field.
 */
package com.zennotia.siam.almuslim.DLL;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.wang.avi.AVLoadingIndicatorView;
import com.zennotia.siam.almuslim.Home.DBHome;
import com.zennotia.siam.almuslim.R;
import com.zennotia.siam.almuslim.Utility.SessionManagement;
import com.zennotia.siam.almuslim.preferencesStore.preferencesApp;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {

    private static final String TAG = SplashActivity.class.getSimpleName();
    public FirebaseDatabase mFirebaseInstance;

    ArrayList<DBHome> dbhome;

    /**
     * Delay in milliseconds before the no-connection dialog appears; the connected path does not
     * use it.
     */
    private static int SPLASH_TIME_OUT = 3000;
    /**
     * Static so the flag survives activity re-creation within one process; Firebase allows
     * setPersistenceEnabled only before the database instance is first used, so a second call
     * after getReference would throw.
     */
    private static boolean persistenceEnabled;

    /**
     * The first constant is the preferences file name, and the rest are keys inside that file;
     * LoginActivity and other screens reading the same file depend on these exact strings.
     */
    public static final String session_loginSIALIM = "session_loginSIALIM";
    public static final String notelpOrtu = "notelpOrtu";
    public static final String passOrtu = "passOrtu";
    public static final String namaOrtu = "namaOrtu";
    public static final String hariSekarang = "hariSekarang";
    public static final String tglIndonesia = "tglIndonesia";
    public static final String thn = "thn";
    public static final String ip = "ipServer";

    SharedPreferences sessionPref;
    SessionManagement session;
    private DatabaseReference mFirebaseDatabase;

    WifiManager wifiManager;
    DhcpInfo dhcp;

    /**
     * ipApp starts as the last saved "IP" value and is overwritten by cariIP before viewdata uses
     * it as the server host.
     */
    String ipApp,versiSplash;

    /**
     * Connectivity snapshot taken once in onCreate as "true" or "false"; cariIP compares wifi
     * against the string "true", not a boolean.
     */
    String mobile, wifi;

    String ponsel, pass,nosip;
    AVLoadingIndicatorView loading;
    /**
     * Kept so onDestroy can detach the listener; it stays null when the offline branch skips
     * cariIP.
     */
    ValueEventListener ipListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        session = new SessionManagement();
        sessionPref = getSharedPreferences(session_loginSIALIM, MODE_PRIVATE);

        mFirebaseInstance = FirebaseDatabase.getInstance();
        // Guards the one-time persistence call, since onCreate runs again on rotation or relaunch
        // in the same process.
        if (!persistenceEnabled) {
            FirebaseDatabase.getInstance().setPersistenceEnabled(true);
            persistenceEnabled = true;
        }
        mFirebaseDatabase = mFirebaseInstance.getReference("sialim");

        loading = (AVLoadingIndicatorView) findViewById(R.id.loading);

        // getNetworkInfo returns null for a network type the device lacks, which is why both
        // results are null-checked before use.
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobileInfo = conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiInfo = conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        boolean mobileConnected = mobileInfo != null && mobileInfo.isConnectedOrConnecting();
        boolean wifiConnected = wifiInfo != null && wifiInfo.isConnectedOrConnecting();

        mobile = String.valueOf(mobileConnected);
        wifi = String.valueOf(wifiConnected);

        ipApp = sessionPref.getString("IP", "");

        // Only the connected branch shows the loading indicator and starts the Firebase lookup;
        // navigation then happens inside cariIP's callback.
        if (wifiConnected || mobileConnected) {
            loading.setVisibility(View.VISIBLE);
            YoYo.with(Techniques.BounceInDown).duration(700).playOn(findViewById(R.id.logo));
            YoYo.with(Techniques.FadeIn).duration(700).playOn(findViewById(R.id.txSplash1));
            YoYo.with(Techniques.FadeIn).duration(700).playOn(findViewById(R.id.txSplash2));
            cariIP();
        }else if(!mobileConnected && !wifiConnected){
            YoYo.with(Techniques.BounceInDown).duration(1000).playOn(findViewById(R.id.logo));
            YoYo.with(Techniques.FadeIn).duration(700).playOn(findViewById(R.id.txSplash1));
            YoYo.with(Techniques.FadeIn).duration(700).playOn(findViewById(R.id.txSplash2));
            // The Handler posts to the main thread, so the dialog is built on the UI thread after
            // the 3000 ms delay.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    MyClick(SplashActivity.this,"Tidak Ada Koneksi Internet","Maaf, untuk membuka aplikasi membutuhkan koneksi internet");
                }
            }, SPLASH_TIME_OUT);
        }

    }

    /**
     * Posts perintah=1 and the parent's phone number to testprocedure.php on ipApp. On success it
     * builds the list for MainActivity, saves parent-level fields, and navigates. Any network or
     * JSON failure ends in the exit dialog.
     */
    private void viewdata(final String ponsel, final String pass) {

        // Post params to be sent to the server
        AndroidNetworking.post("http://"+ipApp+"/android/testprocedure.php")
                .addBodyParameter("perintah","1")
                .addBodyParameter("ponsel",ponsel)
                .setTag("View Data Pokok")
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("RESPONSE", response.toString());
                        ArrayList<DBHome> dataHome = new ArrayList<>();
                        try {

                            // A missing "carisodara" array throws JSONException, which the catch
                            // below turns into the same error dialog.
                            JSONArray daftarsodara = new JSONObject(response.toString()).getJSONArray("carisodara");

                            SharedPreferences.Editor editor = sessionPref.edit();
                            // A mode-0 item always sits at index 0, so student entries start at
                            // index 1. For example, two siblings in the response give a list of
                            // three items.
                            DBHome datahome = new DBHome();
                            datahome.setMode(0);
                            dataHome.add(datahome);
                            for (int i = 0; i < daftarsodara.length(); i++) {
                                JSONObject siswaData = daftarsodara.getJSONObject(i);

                                DBHome siswa = new DBHome();
                                siswa.setMode(1);
                                siswa.setNamasiswa(siswaData.getString("namaSiswa").toString());
                                siswa.setKelas(siswaData.getString("kelas").toString());
                                siswa.setStatus(siswaData.getString("statusSiswa").toString());
                                siswa.setSiap(siswaData.getString("siapSiswa").toString());
                                siswa.setPerpus(siswaData.getString("perpus").toString());
                                siswa.setTugas(siswaData.getString("tugas").toString());
                                siswa.setNis(siswaData.getString("nis").toString());
                                siswa.setJP(siswaData.getString("jponline").toString());
                                siswa.setWK(siswaData.getString("wali").toString());
                                siswa.setWKNotelp(siswaData.getString("telpWali").toString());
                                siswa.setPendamping(siswaData.getString("pendamping").toString());
                                siswa.setPendampingnotelp(siswaData.getString("telpPendamping").toString());
                                siswa.setKelasjurusan(siswaData.getString("kelasJurusanSma").toString());
                                siswa.setSpp(siswaData.getString("SPP").toString());
                                siswa.setOrtu(siswaData.getString("ortu").toString());
                                siswa.setHari(siswaData.getString("hari").toString());
                                siswa.setTahun(siswaData.getString("TA").toString());
                                siswa.setTglindonesia(siswaData.getString("tglIndonesia").toString());
                                siswa.setMandiri(siswaData.getString("mandiri").toString());
                                siswa.setSyariah(siswaData.getString("syariah").toString());
                                // These keys are rewritten for every entry, so after the loop they
                                // hold the values from the last student in the array.
                                editor.putString(namaOrtu, siswaData.getString("ortu").toString());
                                editor.putString(hariSekarang, siswaData.getString("hari").toString());
                                editor.putString(tglIndonesia, siswaData.getString("tglIndonesia").toString());
                                editor.putString(thn, siswaData.getString("TA").toString());

                                dataHome.add(siswa);
                            }
                            dbhome = dataHome;
                            editor.putString(notelpOrtu, ponsel);
                            editor.putString(passOrtu, pass);
                            // commit writes synchronously, so the saved phone number and password
                            // are on disk before MainActivity starts.
                            editor.commit();


                            Intent i = new Intent(SplashActivity.this,MainActivity.class);
                            // The list goes through the Serializable overload of putExtra, so
                            // every DBHome in it must be serializable or the launch fails at
                            // runtime.
                            i.putExtra("dataSiswa", dbhome);
                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(i);

                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Routing parse errors through onError gives the user one failure
                            // path: log, then a dialog that exits the app.
                            onError(new ANError(e));
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        // handle error
                        Log.d("RESPONSE ERROR", "Error: " + error.getMessage());
                        MyClick(SplashActivity.this,"Maaf","Gagal mendapakan data dari server");
                    }
                });
    }

    private void cariIP() {
        // A value listener fires once with the current data, which may come from the disk cache
        // because persistence is on. It fires again on every later change to the node until
        // onDestroy removes it, and each call repeats the navigation below.
        ipListener = mFirebaseDatabase.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                preferencesApp objPref = dataSnapshot.getValue(preferencesApp.class);
                // When the node is empty, the method returns without navigating, so the splash
                // screen stays up with its loading indicator.
                if (objPref == null) {
                    Log.e(TAG, "Pref data is null!");
                    return;
                }
                SharedPreferences.Editor editor = sessionPref.edit();

                wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);

                // DHCP data is read even on mobile data; only the Wi-Fi branch looks at it.
                dhcp = wifiManager.getDhcpInfo();
                int gateway = dhcp.gateway;
                int mask = dhcp.netmask;

                // on wifi, a known gateway and netmask means the local server is reachable
                if (wifi.equals("true")) {
                    // Both values are ints as DhcpInfo reports them. Only an exact match of both
                    // selects R.string.ipLokal as "IP"; any other Wi-Fi network falls through to
                    // the public address from Firebase.
                    if (gateway == 2046863552 && mask == 16580607) {
                        ipApp = getResources().getString(R.string.ipLokal);
                        editor.putString("IP", ipApp);
                        editor.putString("IPLokal", getResources().getString(R.string.ipLokal));
                        editor.putString("IPPublik", objPref.getIp());
                        editor.putString("Versi", objPref.getVersi());
                        editor.putString("slide", objPref.getSlide());
                        Toast.makeText(getApplicationContext(), "Koneksi Internal", Toast.LENGTH_LONG).show();
                    } else {
                        // The external Wi-Fi branch and the mobile branch below store identical
                        // keys: "IP" and "IPPublik" from Firebase, "IPLokal" from resources, plus
                        // "Versi" and "slide".
                        ipApp = objPref.getIp();
                        editor.putString("IP", ipApp);
                        editor.putString("IPPublik", ipApp);
                        editor.putString("IPLokal", getResources().getString(R.string.ipLokal));
                        editor.putString("Versi", objPref.getVersi());
                        editor.putString("slide", objPref.getSlide());
                        Toast.makeText(getApplicationContext(), "Koneksi Eksternal", Toast.LENGTH_LONG).show();
                    }
                }else{
                    ipApp = objPref.getIp();
                    editor.putString("IP", ipApp);
                    editor.putString("IPPublik", ipApp);
                    editor.putString("IPLokal", getResources().getString(R.string.ipLokal));
                    editor.putString("Versi", objPref.getVersi());
                    editor.putString("slide", objPref.getSlide());
                    Toast.makeText(getApplicationContext(), "Koneksi Eksternal", Toast.LENGTH_LONG).show();
                }
                // Committed before viewdata runs, although viewdata itself reads ipApp directly
                // rather than the stored "IP".
                editor.commit();
                Log.e(TAG, objPref.getIp() +", "+ objPref.getVersi() +", "+objPref.getSlide() );
                Toast.makeText(getApplicationContext(), "Koneksi Eksternal", Toast.LENGTH_LONG).show();
                // A stored "status" of "1" (any case) is treated as a saved login, and the stored
                // phone number and password are replayed. Any other value, including an absent
                // key, goes to the login screen.
                if (sessionPref.getString("status", "").equalsIgnoreCase("1")) {
                    ponsel = sessionPref.getString(notelpOrtu, "");
                    pass = sessionPref.getString(passOrtu, "");

                    viewdata(ponsel, pass);

                } else {
                    Intent i = new Intent(SplashActivity.this, LoginActivity.class);
                    // Passes "splash" under the "intent" extra so the login screen receives where
                    // it was opened from.
                    i.putExtra("intent","splash");
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                }
            }
            @Override
            public void onCancelled(DatabaseError error) {
                // Failed to read value
                Log.e(TAG, "Failed to read user", error.toException());
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // ipListener is null on the offline path, so the check avoids a removal that was never
        // registered.
        if (ipListener != null) {
            mFirebaseDatabase.removeEventListener(ipListener);
        }
    }

    /**
     * Shows a modal dialog with the given title and message. OK calls System.exit(0), which ends
     * the whole process rather than just finishing this activity, so it is used only for failures
     * the app cannot continue past.
     */
    public void MyClick(Context context, String title, String nodata) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title)
                .setMessage(nodata)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        System.exit(0);
                    }
                });
        builder.show();
    }
}
