/*
 * Handles login and forgotten-password requests against a server whose host is read from the
 * session preferences. A valid login click shows a progress dialog and posts command 1 to the web
 * service. A reply other than the wrong-credentials text marks the session and calls viewdata,
 * which fetches the parent's students. viewdata then builds a DBHome list with a header entry
 * first, saves the parent's details and credentials, and opens MainActivity with the list. Every
 * path through login and viewdata dismisses loadingDialogLogin. The forgot-password path posts
 * command 3 and reports the outcome in an alert built by MyClick.
 */
package com.zennotia.siam.almuslim.DLL;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.zennotia.siam.almuslim.Home.DBHome;
import com.zennotia.siam.almuslim.R;
import com.zennotia.siam.almuslim.Utility.SessionManagement;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {

    String Versi;
    String ipApp;
    String slide;
    private static final String TAG = "LoginActivity";
    private static final int REQUEST_SIGNUP = 0;

    SessionManagement session;
    SharedPreferences sessionPref;

    /**
     * Name of the preferences file; the keys below are written into it by viewdata.
     */
    public static final String session_loginSIALIM = "session_loginSIALIM";
    public static final String namaOrtu = "namaOrtu";
    public static final String notelpOrtu = "notelpOrtu";
    public static final String passOrtu = "passOrtu";
    public static final String hariSekarang = "hariSekarang";
    public static final String tglIndonesia = "tglIndonesia";
    public static final String thn = "thn";

    ArrayList<DBHome> dbhome;
    Button login, lupaPass;
    String notelp, password;
    EditText input_notelp, input_password;
    TextView txturl, txturl2;
    ProgressDialog loadingDialog, loadingDialogLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        input_notelp = findViewById(R.id.input_notelp);
        input_password = findViewById(R.id.input_password);
        login = findViewById(R.id.login_btn);
        lupaPass = findViewById(R.id.lupa_btn);
        session = new SessionManagement();
        sessionPref = getSharedPreferences(session_loginSIALIM, Context.MODE_PRIVATE);

        // Read before the logout branch clears the file, so the host, version and slide values
        // survive in these fields and viewdata writes them back after the next login.
        ipApp = sessionPref.getString("IP", "");
        Versi = sessionPref.getString("Versi", "");
        slide = sessionPref.getString("slide", "");

        // A logout launch wipes every stored preference, including the session status and saved
        // credentials.
        if (getIntent().getStringExtra("intent").equals("logout")) {
            SharedPreferences.Editor editor = sessionPref.edit();
            editor.clear();
            editor.commit();
        } else {
            ipApp = sessionPref.getString("IP", "");
            Versi = sessionPref.getString("Versi", "");
        }

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A failed check only shows a toast; no dialog is opened and no request is sent.
                if (!validate()) { onLoginFailed(); return; }
                // Dismissed in login's failure branch and in every viewdata outcome, so the dialog
                // closes whether the login succeeds or fails.
                loadingDialogLogin = ProgressDialog.show(LoginActivity.this, "Mohon ditunggu", "Autentifikasi");
                notelp = input_notelp.getText().toString();
                password = input_password.getText().toString();
                login(notelp, password);
            }
        });

        lupaPass.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!validateLupa()) { onLoginFailed(); return; }
                loadingDialog = ProgressDialog.show(LoginActivity.this, "Mohon ditunggu", "Password akan dikirim ke nomor ponsel anda melalui sms");
                notelp = input_notelp.getText().toString();
                lupapass(notelp);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Sends the whole task to the background instead of finishing, so Back cannot return to
        // the screen that opened the login.
        moveTaskToBack(true);
    }

    public void onLoginFailed() {
        Toast.makeText(getBaseContext(), "Login gagal", Toast.LENGTH_LONG).show();
        login.setEnabled(true);
    }

    /**
     * Both fields are checked every time, so both error messages can show at once. The phone must
     * be non-empty, match Patterns.PHONE and be at least 10 characters long: "081234567" (9) fails
     * and "0812345678" (10) passes. The password must be 4 to 10 characters long.
     */
    public boolean validate() {
        boolean valid = true;
        String phone = input_notelp.getText().toString();
        String pass = input_password.getText().toString();

        if (phone.isEmpty() || !(android.util.Patterns.PHONE.matcher(phone).matches()) || !(phone.length() > 9) ) {
            input_notelp.setError("Masukkan nomer ponsel yang valid");
            valid = false;
        } else {
            input_notelp.setError(null);
        }

        if (pass.isEmpty() || pass.length() < 4 || pass.length() > 10) {
            input_password.setError("Password 5 digit");
            valid = false;
        } else {
            input_password.setError(null);
        }

        return valid;
    }

    /**
     * Checks only the phone, because the reset needs no password. A missing or malformed number
     * gets one message and a well-formed number under 10 characters gets another.
     */
    public boolean validateLupa () {
        boolean valid = true;
        String phone = input_notelp.getText().toString();

        if(!(phone.isEmpty()) && android.util.Patterns.PHONE.matcher(phone).matches()){
            if (!(phone.length() > 9)) {
                input_notelp.setError("Masukkan nomer telepon yang valid");
                valid = false;
            } else {
                input_notelp.setError(null);
            }
        } else {
           input_notelp.setError("Masukkan dahulu nomer ponsel yang valid");
            valid = false;
        }
        return valid;
    }

    /**
     * Only the exact wrong-credentials text counts as failure; any other "hasil" value in the
     * first "checkuser" element is treated as success. For that reason the loading dialog is left
     * open for viewdata to close.
     */
    private void login(final String notelp, final String pass){
        AndroidNetworking.post("http://" + ipApp + "/android/webservicenew.php")
                .addBodyParameter("perintah","1")
                .addBodyParameter("notelp",notelp)
                .addBodyParameter("pass",pass)
                .setTag("Login")
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("RESPONSE", response.toString());
                        try {
                            JSONObject user = response.getJSONArray("checkuser").getJSONObject(0);
                            if (user.getString("hasil").toString().equals("Nomor Ponsel / Password Salah")) {
                                loadingDialogLogin.dismiss();
                                Toast.makeText(getApplicationContext(), user.getString("hasil").toString(), Toast.LENGTH_LONG).show();
                            }else {
                                // The status flag is stored before the student data is fetched, so
                                // it is set even if viewdata then fails.
                                session.setPreferences(LoginActivity.this, "status", "1");
                                viewdata(notelp, pass);
                            }
                        } catch (JSONException e) { e.printStackTrace(); onError(new ANError(e)); }
                    }
                    @Override
                    public void onError(ANError anError) {
                        Log.d("RESPONSE ERROR", "Error: " + anError.getMessage());
                        loadingDialogLogin.dismiss();
                        Toast.makeText(LoginActivity.this,"Gagal login, mohon login ulang.", Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Posts command 3 with only the phone number; the server sends the password by SMS, as the
     * dialog text tells the user.
     */
    private void lupapass(final String phone){
        AndroidNetworking.post("http://" + ipApp + "/android/webservicenew.php")
                .addBodyParameter("perintah","3")
                .addBodyParameter("notelp",phone)
                .setTag("Login")
                .setPriority(Priority.IMMEDIATE)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("RESPONSE", response.toString());
                        try {
                            // Dismissed before parsing, so the dialog closes even when the JSON is
                            // malformed; a "hasil" value matching neither branch then shows
                            // nothing.
                            loadingDialog.dismiss();
                            JSONObject user = response.getJSONArray("lupapass").getJSONObject(0);
                            if (user.getString("hasil").toString().equals("Password telah terkirim")) {
                                MyClick();
                            }else if (user.getString("hasil").toString().equals("Mohon maaf...ponsel belum terdaftar")) {
                                MyClick(LoginActivity.this, "MAAF", "Nomor ponsel belum terdaftar");
                            }
                        } catch (JSONException e) { e.printStackTrace(); }
                    }
                    @Override
                    public void onError(ANError anError) {
                        Log.d("RESPONSE ERROR", "Error: " + anError.getMessage());
                        loadingDialog.dismiss();
                        MyClick(LoginActivity.this , "Maaf", "Gagal mendapakan data dari server");
                    }
                });
    }

    /**
     * Sends only the phone number; pass is carried along only so it can be stored once the data
     * arrives.
     */
    private void viewdata(final String ponsel, final String pass) {
        AndroidNetworking.post("http://" + ipApp + "/android/testprocedure.php")
                .addBodyParameter("perintah","1")
                .addBodyParameter("ponsel", ponsel)
                .setTag("View Data Pokok")
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("RESPONSE", response.toString());
                        JSONObject jsonObject;
                        JSONArray jsonArray;
                        ArrayList<DBHome> dataSiswa = new ArrayList<>();
                        try {
                            loadingDialogLogin.dismiss();
                            jsonObject = new JSONObject(response.toString());
                            jsonArray = jsonObject.getJSONArray("carisodara");
                            SharedPreferences.Editor editor = sessionPref.edit();

                            // The list always starts with one mode-0 header entry, so even an
                            // empty "carisodara" array yields a one-item list, and students are
                            // added after it with mode 1.
                            DBHome header = new DBHome();
                            header.setMode(0);
                            dataSiswa.add(header);

                            for (int j = 0; j < jsonArray.length(); j++) {
                                JSONObject siswaData = jsonArray.getJSONObject(j);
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


                                // These keys are overwritten on each pass, so with two students
                                // the stored parent name, day, date and year come from the second
                                // one.
                                editor.putString(namaOrtu, siswaData.getString("ortu").toString());
                                editor.putString(hariSekarang, siswaData.getString("hari").toString());
                                editor.putString(tglIndonesia, siswaData.getString("tglIndonesia").toString());
                                editor.putString(thn, siswaData.getString("TA").toString());

                                dataSiswa.add(siswa);
                            }

                            dbhome = dataSiswa;

                            // The credentials and the host, version and slide values kept from
                            // onCreate are committed in one synchronous write before MainActivity
                            // starts.
                            editor.putString(notelpOrtu, ponsel);
                            editor.putString(passOrtu, pass);
                            editor.putString("IP",ipApp);
                            editor.putString("Versi",Versi);
                            editor.putString("slide",slide);
                            editor.commit();

                            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                            intent.putExtra("dataSiswa", dbhome);
                            // CLEAR_TOP removes any activities above an existing MainActivity in
                            // the task, so it does not stack on top of them.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        } catch (JSONException e) { e.printStackTrace(); onError(new ANError(e)); }
                    }
                    @Override
                    public void onError(ANError anError) {
                        Log.d("RESPONSE ERROR", "Error: " + anError.getMessage());
                        loadingDialogLogin.dismiss();
                        MyClick(LoginActivity.this, "Maaf", "Gagal mendapakan data dari server");

                    }
                });
    }

    /**
     * Fixed alert shown only after a successful password-reset reply.
     */
    public void MyClick(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("LUPA PASSWORD")
                .setMessage("Password telah dikirim ke nomor ponsel anda.")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.show();
    }

    /**
     * General alert used for the unregistered-number and server-error cases; OK simply closes it.
     */
    public void MyClick(Context context, String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title)
                .setMessage(message)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.show();
    }
}
