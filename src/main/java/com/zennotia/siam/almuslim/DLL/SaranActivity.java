/*
 * Lists the user's past suggestions and sends new ones to a web service whose host comes from the
 * stored IP session value. onCreate reads the session preferences, prefills the sender field and
 * loads the list through lihatsaran. A tap on the send area rejects empty text, MyClick asks for
 * confirmation and simpansaran posts the text. A success reply calls lihatsaran again, so the list
 * then includes the new entry. Each request shows a blocking progress dialog that closes on a
 * reply or an error, and back or any menu item finishes the screen.
 */
package com.zennotia.siam.almuslim.DLL;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.zennotia.siam.almuslim.Administrasi.DBKoleksiPinjam;
import com.zennotia.siam.almuslim.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SaranActivity extends AppCompatActivity {
    LinearLayout lin_kirim;
    EditText editDari,editSaran;
    TextView t1, t2, t3, t4;
    ArrayList<DBKoleksiPinjam> dbsaran;
    /**
     * Name of the preference file the main screen also reads, holding the IP, phone, password and
     * name keys used here.
     */
    public static final String session_loginSIALIM = "session_loginSIALIM";
    SharedPreferences sessionPref;
    String notelp,passOrtu,saran,namaOrtu,ortu,
            ipApp,notelpOrtu;
    TableLayout tableSaran;
    TableRow row;
    ListView listSaran;
    TextView txtnullsaran;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_saran);
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            getSupportActionBar().setTitle("Saran & Masukan");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setTitleTextColor(Color.WHITE);
            sessionPref = getSharedPreferences(session_loginSIALIM, MODE_PRIVATE);
            ipApp = sessionPref.getString("IP", "");
            notelpOrtu = sessionPref.getString("notelpOrtu", "");
            passOrtu = sessionPref.getString("passOrtu", "");
            namaOrtu = sessionPref.getString("namaOrtu", "");
            lin_kirim = (LinearLayout) findViewById(R.id.lin_kirim);
            editDari = (EditText) findViewById(R.id.editDari);
            listSaran = (ListView) findViewById(R.id.listViewSaran);
            editSaran = (EditText) findViewById(R.id.editSaran);
            ImageView myImageView = (ImageView) findViewById(R.id.imageView);
            TextView txtMail = (TextView) findViewById(R.id.txtMail);
            txtnullsaran = (TextView) findViewById(R.id.txtNullSaran);
            txtnullsaran.setVisibility(View.GONE);
            // Starts the list request while the screen is still being built; its progress dialog
            // covers the screen until a reply or an error arrives.
            lihatsaran(notelpOrtu);
            // Only prefills the sender field. Its content is not sent, because simpansaran posts
            // just the phone number and the text.
            editDari.setText(namaOrtu);
            lin_kirim.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    saran = editSaran.getText().toString();
                    // Rejects only fully empty input; text made only of spaces passes, because
                    // isEmpty does not trim.
                    if (saran.isEmpty()) {
                        editSaran.setError("Input saran & masukan anda masih kosong.");
                    } else {
                        MyClick(notelpOrtu,saran);
                    }
                }
            });
    }
    public void MyClick(final String notelp, final String saran) {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setTitle("KIRIM SARAN & MASUKAN")
                .setMessage("Kirim saran dan masukan ini ?")
                .setPositiveButton("Ya", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Posts with the stored notelpOrtu value as the phone. The input is
                        // cleared as soon as Ya is tapped, not when the server confirms the send.
                        simpansaran(notelpOrtu,saran);
                        editSaran.setText("");
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("Tidak", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        android.support.v7.app.AlertDialog alert11 = builder.create();
        alert11.show();
    }
    public void simpansaran(String notelp, String saran){
        final ProgressDialog loadingDialog = ProgressDialog.show(this,
                "Mohon Tunggu","Mengirim saran/masukan.");
        // Sends command value 12 with the phone number and the text as form body parameters. The
        // reply must be an object whose saranmasukan array holds a hasil field in its first
        // element.
        AndroidNetworking.post("http://"+ipApp+"/android/webservicesialimvolley.php")
                .addBodyParameter("perintah","12")
                .addBodyParameter("notelp",notelp)
                .addBodyParameter("saran",saran)
                .setTag("Simpan Absen")
                .setPriority(Priority.IMMEDIATE)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("RESPONSE", response.toString());
                        String hasil;
                        try {
                            // Dismissed first inside the try, so the dialog closes even when
                            // parsing below throws.
                            loadingDialog.dismiss();
                            JSONObject jsonObject=new JSONObject(response.toString());
                            JSONArray jsonMainNode = jsonObject.getJSONArray("saranmasukan");
                            // Only the first element is read. An empty array throws JSONException,
                            // which is only printed, so the user sees no toast in that case.
                            JSONObject jsonChildNode = jsonMainNode.getJSONObject(0);
                            hasil = jsonChildNode.getString("hasil").toString();
                            // Any hasil other than success, compared ignoring case, shows Gagal
                            // Kirim. On success, the list is reloaded for the same phone number.
                            if (hasil.equalsIgnoreCase("success")){
                                Toast.makeText(getApplicationContext(), "Terkirim", Toast.LENGTH_LONG).show();
                                lihatsaran(notelp);
                            }else{
                                Toast.makeText(getApplicationContext(), "Gagal Kirim", Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onError(ANError error) {
                        loadingDialog.dismiss();
                        Log.d("RESPONSE ERROR", "Error: " + error.getMessage());
                        Toast.makeText(getApplicationContext(), "Gagal Kirim", Toast.LENGTH_LONG).show();
                    }
                });
    }
    public void lihatsaran(String notelp){
        final ProgressDialog loadingDialog = ProgressDialog.show(this,
                "Mohon Tunggu","Mengambil daftar saran.");
        // Fetches the list from a different script than simpansaran uses, with command value 13
        // and the phone number.
        AndroidNetworking.post("http://"+ipApp+"/android/webservicenew.php")
                .addBodyParameter("perintah","13")
                .addBodyParameter("notelp",notelp)
                .setTag("Lihat Saran")
                .setPriority(Priority.IMMEDIATE)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("RESPONSE", response.toString());
                        ArrayList<DBKoleksiPinjam> daftarSaran = new ArrayList<DBKoleksiPinjam>();
                        DBKoleksiPinjam dataSaran;
                        try {
                            loadingDialog.dismiss();
                            JSONObject jsonObject=new JSONObject(response.toString());
                            JSONArray jsonMainNode = jsonObject.getJSONArray("tampilsaran");
                            // Each element needs tgl, sdm, respon and status. getString throws on
                            // any missing key, which abandons the whole list and leaves the
                            // previous adapter in place. sdm becomes the suggestion text.
                            for (int i=0;i<jsonMainNode.length();i++) {
                                JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                                dataSaran = new DBKoleksiPinjam();
                                dataSaran.setTgl(jsonChildNode.getString("tgl").toString());
                                dataSaran.setSaran(jsonChildNode.getString("sdm").toString());
                                dataSaran.setRespon(jsonChildNode.getString("respon").toString());
                                dataSaran.setStatus(jsonChildNode.getString("status").toString());
                                daftarSaran.add(dataSaran);
                            }
                            // The parsed list replaces dbsaran behind a fresh adapter. With zero
                            // entries the list is blank and txtNullSaran appears instead.
                            dbsaran = daftarSaran;
                            listSaran.setAdapter(new SaranCustomAdapter(SaranActivity.this, dbsaran));
                            txtnullsaran.setVisibility(dbsaran.isEmpty() ? View.VISIBLE : View.GONE);

                            // Slides the list in from the right over 600 ms on every load,
                            // including the reload after a send.
                            YoYo.with(Techniques.SlideInRight)
                                    .duration(600)
                                    .playOn(findViewById(R.id.listViewSaran));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onError(ANError error) {
                        // On a network or HTTP error, the dialog closes and a no-data toast shows;
                        // the list keeps whatever it held before.
                        loadingDialog.dismiss();
                        Log.d("RESPONSE ERROR", "Error: " + error.getMessage());
                        Toast.makeText(getApplicationContext(), "Tidak ada data", Toast.LENGTH_LONG).show();
                    }
                });
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any selected menu item, including the Up arrow enabled in onCreate, finishes this
        // screen.
        finish();
        return true;
    }
    @Override
    public void onBackPressed() {
        // Back finishes the screen at once, without the double-press check used on the main
        // screen.
        finish();
    }
}
