/*
 * Builds an options screen of cards and wires their clicks. Three cards show a "not yet available"
 * dialog, four open fixed web addresses through openUrlInChrome, and the feedback card starts
 * SaranActivity. It reads "IP" and "Versi" from the same preferences file that SplashActivity
 * writes.
 */
package com.zennotia.siam.almuslim.DLL;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zennotia.siam.almuslim.R;
import com.zennotia.siam.almuslim.Utility.SessionManagement;

/**
 * A simple {@link Fragment} subclass.
 */
public class optionFragment extends Fragment{


    /**
     * Root of the inflated layout; every card and layout lookup goes through it.
     */
    View v;
    CardView cv_berita, cv_blog,cv_facebook,cv_ngobrol,cv_sinopsis, cv_twitter, cv_website, cv_password,cv_saran;
    LinearLayout lin_medsos,lin_medsosSub;
    SessionManagement session;
    SharedPreferences sharedpreferences;
    int bukaTutup;

    String versiApp,ipApp;

    /**
     * The framework re-creates fragments through this no-argument constructor, so it must stay
     * public and take no parameters.
     */
    public optionFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        v =  inflater.inflate(R.layout.option_section, container, false);

        cv_sinopsis = (CardView)v.findViewById(R.id.cvSinopsis);
        cv_berita = (CardView)v.findViewById(R.id.cvBerita);
        cv_ngobrol = (CardView)v.findViewById(R.id.cvNgobrol);
        cv_password = (CardView)v.findViewById(R.id.cvPassword);
        cv_saran = (CardView)v.findViewById(R.id.cvSaran);
        cv_facebook = (CardView)v.findViewById(R.id.cvFacebook);
        cv_twitter = (CardView)v.findViewById(R.id.cvTwitter);
        cv_website= (CardView) v.findViewById(R.id.cvWebsite);
        cv_blog= (CardView)v.findViewById(R.id.cvBlog);

        lin_medsos = (LinearLayout)v.findViewById(R.id.lin_medsos);
        lin_medsosSub = (LinearLayout)v.findViewById(R.id.lin_medsosSub);

        // Same file name as SplashActivity.session_loginSIALIM, written here as a literal, so both
        // strings must change together. Reads return "" if the splash screen has not saved the
        // values yet.
        sharedpreferences = getActivity().getSharedPreferences("session_loginSIALIM", Context.MODE_PRIVATE);
        session = new SessionManagement();

        ipApp = sharedpreferences.getString("IP", "");
        versiApp = sharedpreferences.getString("Versi", "");

        // Each placeholder card passes its own label to MyClick, and that label becomes the start
        // of the dialog message.
        cv_sinopsis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyClick("Sinopsis");
            }
        });
        cv_berita.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyClick("Berita");
            }
        });
        cv_ngobrol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyClick("Ngobrol");
            }
        });
        cv_facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUrlInChrome("https://www.facebook.com/pages/Example-School/000000000000000");
            }
        });
        cv_twitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUrlInChrome("https://twitter.com/exampleschool");
            }
        });
        cv_website.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUrlInChrome("http://school.example/");
            }
        });
        cv_blog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUrlInChrome("http://blog.school.example/");
            }
        });
        cv_saran.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SaranActivity.class);
                startActivity(intent);
            }
        });
        return v;
    }

    /**
     * Appends " belum tersedia." to the given label. Unlike SplashActivity.MyClick, the OK button
     * here only dismisses the dialog, and the app keeps running.
     */
    public void MyClick(String nodata) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("MAAF")
                .setMessage(nodata+" belum tersedia.")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        builder.show();
    }


    void openUrlInChrome(String url) {
        //create intent and set action
        try {
            try {
                Uri uri = Uri.parse("googlechrome://navigate?url=" + url);
                Intent i = new Intent(Intent.ACTION_VIEW, uri);
                // FLAG_ACTIVITY_NEW_TASK opens the browser in its own task, separate from the
                // app's back stack.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
            } catch (ActivityNotFoundException e) {
                Uri uri = Uri.parse(url);
                Intent i = new Intent(Intent.ACTION_VIEW, uri);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
            }

        } catch (Exception e) {
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
