/*
 * Shows a three-page detail screen for the student data passed in under the "dataSiswa" extra. A
 * ViewPager is fed by the inner FragmentPagerAdapter, which supplies the administration, academic
 * and finance fragments. A TabLayout bound to that pager then gets one custom tab view per page,
 * each with an icon from getTabView. onCreate must set the adapter on the pager before calling
 * setupWithViewPager, because the loop that installs the custom views reads its tab count from
 * that binding.
 */
package com.zennotia.siam.almuslim.DLL;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Spinner;

import com.zennotia.siam.almuslim.Administrasi.administrasiFragment;
import com.zennotia.siam.almuslim.Akademik.akademikFragment;
import com.zennotia.siam.almuslim.Home.DBHome;
import com.zennotia.siam.almuslim.Keuangan.keuanganFragment;
import com.zennotia.siam.almuslim.R;

import java.util.ArrayList;

public class DetailActivity extends AppCompatActivity {

    TabLayout tabLayout;
    /**
     * Filled from the launching intent's "dataSiswa" extra, the same key LoginActivity uses when
     * it hands its student list on.
     */
    ArrayList<DBHome> dbhome;

    SharedPreferences sessionPref;
    Spinner spinnerAnak;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        // Only on a fresh start: after recreation the fragment manager restores its fragments
        // itself, so adding again would stack a second copy.
        if (savedInstanceState == null) {
            administrasiFragment fragment = new administrasiFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.viewpagerDetail, fragment).commit();
        }

        // Same preferences file that LoginActivity writes the session into.
        sessionPref = getSharedPreferences("session_loginSIALIM", Context.MODE_PRIVATE);
        dbhome = getIntent().getParcelableArrayListExtra("dataSiswa");
        tabLayout = findViewById(R.id.tab_layoutDetail);

        // setStatusBarColor exists only from API 21, and the window needs the system-bar flag for
        // the colour to take effect.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(this.getResources().getColor(R.color.hijauTuaHeaderStatus));
        }

        final ViewPager pager = findViewById(R.id.viewpagerDetail);
        final PagerAdapter adapter = new PagerAdapter(getSupportFragmentManager(), DetailActivity.this);
        pager.setAdapter(adapter);
        // With three pages, a limit of 2 keeps every page alive from any position; for example, on
        // page 0 both pages 1 and 2 stay created, so switching tabs never rebuilds a fragment.
        pager.setOffscreenPageLimit(2);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Creates one tab per adapter page, titled by getPageTitle, so it has to follow
        // setAdapter.
        tabLayout.setupWithViewPager(pager);
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.putih));

        // Runs after setupWithViewPager so getTabCount is already 3, and each index maps to the
        // matching icon in getTabView.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            tabLayout.getTabAt(i).setCustomView(adapter.getTabView(i));
        }

        // The pager opens on page 0, so the first custom view is marked selected by hand to make
        // its selector drawable show the selected state from the start.
        tabLayout.getTabAt(0).getCustomView().setSelected(true);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Supplies the three pages; tabTitles, the getItem cases and the icon array in getTabView must
     * all stay in the same order.
     */
    class PagerAdapter extends FragmentPagerAdapter {
        Context context;
        /**
         * Its length is the page count, so adding a title here also needs a new getItem case and a
         * new icon.
         */
        String tabTitles[] = new String[] { "Administrasi", "Akademik", "Keuangan"};

        public PagerAdapter(FragmentManager fm, Context context) {
            super(fm);
            this.context = context;
        }

        @Override
        public int getCount() {
            return  tabTitles.length;
        }

        @Override
        public Fragment getItem(int position) {
            // Positions are 0 to 2 because getCount returns 3, so the null fallback is not reached
            // by the pager.
            switch (position) {
                case 0:
                    return new administrasiFragment();
                case 1:
                    return new akademikFragment();
                case 2:
                    return new keuanganFragment();
            }
            return null;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

        public View getTabView(int position) {
            View tab = LayoutInflater.from(DetailActivity.this).inflate(R.layout.custom_tab, null);
            ImageView imgIcon = (ImageView) tab.findViewById(R.id.imgIcon);
            // Indexed by tab position in the same order as tabTitles; a position of 3 or more
            // would throw ArrayIndexOutOfBoundsException.
            int[] imageResId = {
                    R.drawable.tab_selector_administrasi,
                    R.drawable.tab_selector_akademik,
                    R.drawable.tab_selector_keuangan
            };
            imgIcon.setImageDrawable(getResources().getDrawable(imageResId[position]));
            return tab;
        }
    }
}
