/*
 * Builds the main screen: a toolbar with a drawer toggle and a greeting made from stored session
 * values, a navigation drawer whose items dial, open mail or log out, and a two-page ViewPager
 * with icon tabs. onCreate reads the session SharedPreferences and opens a forced update dialog
 * when the stored version differs from the bundled version string. A self-reposting main-thread
 * task writes today's date into the same preferences every second until onDestroy removes it. The
 * Firebase connection is dropped in onPause and restored in onResume, and two back presses within
 * two seconds send the task to the background.
 */
package com.zennotia.siam.almuslim.DLL;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.zennotia.siam.almuslim.Home.DBHome;
import com.zennotia.siam.almuslim.Home.homeFragment;
import com.zennotia.siam.almuslim.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class MainActivity extends AppCompatActivity {
    /**
     * Links the toolbar's home button to drawerLayout; onPostCreate, onConfigurationChanged and
     * onOptionsItemSelected all forward to it so the icon and the drawer stay in step.
     */
    ActionBarDrawerToggle drawerToggle;
    DrawerLayout drawerLayout;
    NavigationView navigation;

    /**
     * TIME_DELAY is the double-press window in milliseconds. back_pressed holds the time of the
     * last press and is static, so it outlives a recreated instance of this activity within the
     * same process.
     */
    private static final int TIME_DELAY = 2000;
    private static long back_pressed;

    TabLayout tabLayout;

    /**
     * Today's date as month/day/four-digit year without zero padding, refreshed each second by the
     * handler task and stored under the key tglAngka.
     */
    String tglAngka;

    ArrayList<DBHome> dbhome;

    SharedPreferences sessionPref;

    /**
     * Read once in onCreate; ipApp and versiApp are handed back to the login screen on logout, and
     * namaOrtu fills the greeting.
     */
    String ipApp,versiApp,namaOrtu;

    ImageView imgToolbar;

    RelativeLayout relToolbar;

    Spinner spinner;
    /**
     * Runs the date refresh on the main looper; its callbacks are cleared in onDestroy, which is
     * what stops the self-reposting task.
     */
    Handler someHandler;
    private FirebaseDatabase mFirebaseInstance;
    private DatabaseReference mFirebaseDatabase;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d("Main", "Main Activity");
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_main);
            // Kept in a field so onPause and onResume can take the database connection offline and
            // online.
            mFirebaseInstance = FirebaseDatabase.getInstance();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setBackgroundColor(getResources().getColor(R.color.hijauTua));
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        drawerToggle = new ActionBarDrawerToggle(
                this, drawerLayout,
                R.string.versi_program, R.string.versi_program); //nav menu toggle icon
        drawerLayout.setDrawerListener(drawerToggle);
        navigation = (NavigationView) findViewById(R.id.navigation_view);
        navigation.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                final int id = menuItem.getItemId();
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call, so the app needs no call permission for the two phone items.
                Intent i = new Intent(Intent.ACTION_DIAL);
                // phone, e-mail and logout items
                switch (id) {
                    case R.id.phone1Btn:
                        i.setData(Uri.parse("tel:" + "0300000001"));
                        startActivity(i);
                        break;
                    case R.id.phone2Btn:
                        i.setData(Uri.parse("tel:" + "0300000002"));
                        startActivity(i);
                        break;
                    case R.id.infoBtn:
                        String to = "contact@mail.example";

                        try {
                            Intent gmail = new Intent(Intent.ACTION_VIEW);
                            // Targets one mail app's compose screen directly by class name; if it
                            // cannot be started, the exception drops to the generic send intent
                            // below.
                            gmail.setClassName("com.google.android.gm", "com.google.android.gm.ComposeActivityGmail");
                            gmail.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
                            gmail.setData(Uri.parse(to));
                            gmail.putExtra(Intent.EXTRA_SUBJECT, "");
                            gmail.setType("plain/text");
                            gmail.putExtra(Intent.EXTRA_TEXT, "");
                            startActivity(gmail);

                        } catch (Exception e) {
                            // Fallback: ACTION_SEND with text/plain lets the system offer any app
                            // that accepts plain text, with the address, a subject and a body
                            // filled in.
                            Intent email = new Intent(Intent.ACTION_SEND);
                            email.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
                            email.putExtra(Intent.EXTRA_SUBJECT, "Subject");
                            email.putExtra(Intent.EXTRA_TEXT, "Email message");
                            email.setType("text/plain");
                            startActivity(email);
                        }
                        break;
                    case R.id.logoutBtn:
                        MyClickLogout();
                        break;
                }
                // Returning false leaves the tapped item unhighlighted in the drawer.
                return false;
            }
        });
        // The list passed by the launching activity under dataSiswa; it is null if the intent
        // carried no such extra.
        dbhome = getIntent().getParcelableArrayListExtra("dataSiswa");
        someHandler = new Handler(getMainLooper());
        // Posted with a 10 ms delay, so the first run happens only after onCreate returns, by
        // which time sessionPref below has been assigned. Each run re-posts itself one second
        // later. For example, month 3 and day 7 are written as 3/7 followed by the year.
        someHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tglAngka = new SimpleDateFormat("M/d/yyyy", Locale.getDefault()).format(new Date());
                SharedPreferences.Editor editortgl = sessionPref.edit();
                editortgl.putString("tglAngka", tglAngka);
                // commit writes synchronously on the main thread, once per second for as long as
                // the activity exists.
                editortgl.commit();
                someHandler.postDelayed(this, 1000);
            }
        }, 10);
        sessionPref = getSharedPreferences("session_loginSIALIM",MODE_PRIVATE);
        ipApp = sessionPref.getString("IP","");
        versiApp = sessionPref.getString("Versi","");
        relToolbar = (RelativeLayout) findViewById(R.id.relToolbar3);
        imgToolbar = (ImageView) findViewById(R.id.imgToolbar);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        namaOrtu = sessionPref.getString("namaOrtu","");
        // Any mismatch between the stored Versi value and the versi_program resource opens the
        // non-cancelable update dialog before the rest of the screen is built.
        if (!getResources().getString(R.string.versi_program).equals(versiApp)){
            MyClickUpdate();
        }
        RelativeLayout.LayoutParams rl2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams rl3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        TextView tx2 = new TextView(this);
        // The fixed ids give tx3's BELOW rule a target, so the greeting line sits above the
        // parent-name line inside relToolbar.
        tx2.setId(1);
        TextView tx3 = new TextView(this);
        tx3.setId(2);

        Typeface custom_fonts3 = Typeface.createFromAsset(getAssets(),
                "fonts/KGPrimaryItalics.ttf");

        imgToolbar.setImageResource(R.drawable.logoputihandroid);
        tx2.setTextColor(Color.WHITE);
        tx2.setTypeface(custom_fonts3,Typeface.BOLD);
        tx2.setText("Assalamu'alaikum Wr. Wb");
        rl3.addRule(RelativeLayout.BELOW, tx2.getId());

        tx3.setTextColor(Color.WHITE);
        tx3.setTypeface(custom_fonts3,Typeface.BOLD);
        tx3.setText("Bpk/Ibu. "+namaOrtu);
        tx3.setLayoutParams(rl3);

        relToolbar.addView(tx2);
        relToolbar.addView(tx3);

        final ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        // PagerAdapter is the inner class below. Its two titles set the page count, and therefore
        // the number of tabs that the loop further down decorates.
        final PagerAdapter adapter = new PagerAdapter(getSupportFragmentManager(), this);
        viewPager.setAdapter(adapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {


            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {


            }
        });

        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.putih));
        // Each tab gets the icon view for its index from getTabView. The loop runs from 0 to the
        // tab count, which the two titles limit to the indices 0 and 1 in the icon array.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            tabLayout.getTabAt(i).setCustomView(adapter.getTabView(i));
        }

        // Marks the first tab's custom view as selected at start, because no page-change event has
        // fired yet to do it.
        tabLayout.getTabAt(0).getCustomView().setSelected(true);
    }
    @Override
    public void onPause (){
        super.onPause();
        // Drops the Realtime Database connection while the screen is not in the foreground;
        // onResume reconnects it.
        mFirebaseInstance.goOffline();
        Log.e("MAIN ACTIVITY", "F Database Offline");
    }
    @Override
    public void onResume (){
        super.onResume();
        mFirebaseInstance.goOnline();
        Log.e("MAIN ACTIVITY", "F Database Online");
    }
    @Override
    public void onDestroy (){
        super.onDestroy();
        // Removes the repeating date task. Without this, it would keep re-posting itself after the
        // activity is destroyed.
        someHandler.removeCallbacksAndMessages(null);
    }
    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Brings the drawer indicator in line with the drawer's open or closed state once the
        // activity's state has been restored.
        drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes the home button by opening or closing the drawer. Other items fall
        // through to the default handling.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
    /**
     * Supplies pages by index: position 0 is a new homeFragment and position 1 a new
     * optionFragment. tabTitles fixes both the page count and the page titles.
     */
    class PagerAdapter extends FragmentPagerAdapter {
        String[] tabTitles = {"Home", "Option"};
        Context context;
        public PagerAdapter(FragmentManager fm, Context context) {
            super(fm);
            this.context = context;
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public Fragment getItem(int position) {

            switch (position) {
                case 0:
                    homeFragment home = new homeFragment();
                    return home;
                case 1:
                    optionFragment option = new optionFragment();
                    return option;

                default:
                    return null;
            }
        }
        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
        public View getTabView(int position) {
            // Inflates custom_tab without a parent and places the icon for this position in it.
            // For example, position 1 gets tab_selector_apps. Only positions 0 and 1 exist in
            // imageResId.
            View tab = LayoutInflater.from(MainActivity.this).inflate(R.layout.custom_tab, null);
            ImageView imgIcon = (ImageView) tab.findViewById(R.id.imgIcon);
            int[] imageResId = {
                    R.drawable.tab_selector_home,
                    R.drawable.tab_selector_apps
            };
            imgIcon.setImageDrawable(getResources().getDrawable(imageResId[position]));
            return tab;
        }
    }
    @Override
    public void onBackPressed() {
        // Example: a first press at 10000 ms shows the toast and records 10000. A second press at
        // 11500 ms meets 10000 + 2000 > 11500 and moves the task to the back without finishing the
        // activity. A press at 12500 ms instead would only show the toast again.
        if (back_pressed + TIME_DELAY > System.currentTimeMillis()) {
            moveTaskToBack(true);
        } else {
            Toast.makeText(getBaseContext(), "Tekan sekali lagi untuk keluar aplikasi", Toast.LENGTH_SHORT).show();

        }
        // Updated on every press, so each toast restarts the two-second window.
        back_pressed = System.currentTimeMillis();
    }

    /**
     * The dialog cannot be dismissed by back or by an outside touch. Its single button closes it
     * and opens this app's store listing through the market: URI.
     */
    public void MyClickUpdate() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("UPDATE")
                .setCancelable(false)
                .setMessage("Update terbaru aplikasi SIALIM")
                .setPositiveButton("UPDATE", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        final Intent intentSia = new Intent(Intent.ACTION_VIEW);
                        intentSia.setData(Uri.parse("market://details?id=com.zennotia.siam.almuslim"));
                        startActivity(intentSia);
                    }
                });
        AlertDialog alert11 = builder.create();
        alert11.show();
    }


    /**
     * Asks for confirmation. On Ya it starts LoginActivity with the IP, the version and an intent
     * value of logout, and FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing
     * LoginActivity in the task.
     */
    public void MyClickLogout() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("LOGOUT")
                .setMessage("Logout dari akun ini ?")
                .setPositiveButton("Ya", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        final Intent intentSia = new Intent(MainActivity.this,LoginActivity.class);
                        intentSia.putExtra("IP",ipApp);
                        intentSia.putExtra("Versi",versiApp);
                        intentSia.putExtra("intent","logout");
                        intentSia.addFlags(
                                Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intentSia);
                    }
                })
                .setNegativeButton("Tidak", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        AlertDialog alert11 = builder.create();
        alert11.show();
    }

}
