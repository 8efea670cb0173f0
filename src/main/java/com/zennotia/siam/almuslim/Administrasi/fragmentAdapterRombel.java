/*
 * Feeds a fragment pager with one page per DBRombel entry. The page count and each tab title come
 * from the list. Each page is a new fragmentRombel whose arguments carry the whole list and that
 * page's index.
 */
package com.zennotia.siam.almuslim.Administrasi;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class fragmentAdapterRombel extends FragmentPagerAdapter {
    Context context;
    ArrayList<DBRombel> dbRombel;

    public fragmentAdapterRombel(FragmentManager fm, Context context, ArrayList<DBRombel> dbRombel) {
        super(fm);
        this.context = context;
        this.dbRombel = dbRombel;
    }

    @Override
    public Fragment getItem(int position) {
        fragmentRombel fragmentR = new fragmentRombel();
        Bundle bundle = new Bundle();
        // The whole list goes into every page's arguments, not just one entry, and fragmentRombel
        // picks its entry by the "page" index; DBRombel must be Parcelable for this call.
        bundle.putParcelableArrayList("rombel", this.dbRombel);
        bundle.putInt("page", position);
        fragmentR.setArguments(bundle);
        return fragmentR;
    }

    @Override
    public int getCount() {
        // An empty list gives a pager with no pages, and each position the pager asks for in
        // getItem and getPageTitle stays below this size.
        return this.dbRombel.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The tab title is the entry's name at that index, so it matches the record the page
        // shows.
        return this.dbRombel.get(position).getNama();
    }
}
