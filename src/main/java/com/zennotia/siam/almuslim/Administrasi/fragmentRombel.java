/*
 * Shows one DBRombel record as a single table page: onCreate reads the list and this page's index
 * from the fragment arguments, and onCreateView fills six text views from the entry at that index.
 * It relies on fragmentAdapterRombel having set the "rombel" and "page" arguments before the
 * fragment is created.
 */
package com.zennotia.siam.almuslim.Administrasi;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennotia.siam.almuslim.R;

import java.util.ArrayList;

public class fragmentRombel extends Fragment {
    ArrayList<DBRombel> dbrombel;
    int posisi;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must have been set before the fragment was added, as fragmentAdapterRombel
        // does; without them getArguments() returns null and the next line throws.
        Bundle bundle = getArguments();
        this.dbrombel = bundle.getParcelableArrayList("rombel");
        // posisi must be a valid index into dbrombel, because every text view below reads
        // dbrombel.get(posisi).
        this.posisi = bundle.getInt("page");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.table_rombel, container, false);
        TextView txtNo = (TextView) view.findViewById(R.id.txtNo);
        TextView txtNama = (TextView) view.findViewById(R.id.txtNamaKet);
        TextView txtPanggilan = (TextView) view.findViewById(R.id.txtPanggilanKet);
        TextView txtWalmur = (TextView) view.findViewById(R.id.txtWalmurKet);
        TextView txtNoTelp = (TextView) view.findViewById(R.id.txtNotelpKet);
        TextView txtKelamin = (TextView) view.findViewById(R.id.txtKelamin);
        // The row number is 1-based, so page 0 shows "1" and page 4 shows "5".
        txtNo.setText(String.valueOf(this.posisi + 1));
        // Every field is read from the same entry, so the five detail cells always describe the
        // record that the row number points at.
        txtNama.setText(this.dbrombel.get(this.posisi).getNama());
        txtPanggilan.setText(this.dbrombel.get(this.posisi).getPanggilan());
        txtWalmur.setText(this.dbrombel.get(this.posisi).getWalmur());
        txtNoTelp.setText(this.dbrombel.get(this.posisi).getNotelp());
        txtKelamin.setText(this.dbrombel.get(this.posisi).getKelamin());
        return view;
    }
}
