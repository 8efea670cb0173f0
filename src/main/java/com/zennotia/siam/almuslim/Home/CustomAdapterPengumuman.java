package com.zennotia.siam.almuslim.Home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zennotia.siam.almuslim.Administrasi.DBKoleksiPinjam;
import com.zennotia.siam.almuslim.R;

import java.util.ArrayList;

public class CustomAdapterPengumuman extends ArrayAdapter<DBKoleksiPinjam>{
    ArrayList<DBKoleksiPinjam> pengumumandata;

    private LayoutInflater layoutInflater;

    Context context;

    public CustomAdapterPengumuman(Context context, ArrayList<DBKoleksiPinjam> pengumumandata) {
        super(context, 0, pengumumandata);
        this.context = context;
        this.pengumumandata = pengumumandata;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        DBKoleksiPinjam pengumuman = getItem(position);

        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.custom_adapter_pengumuman, parent, false);
        }
        // Lookup view for data population
        TextView tvPengumuman = (TextView) convertView.findViewById(R.id.tvHome);

        // Populate the data into the template view using the data object
        if (pengumuman.getPengumuman().equals("")) {
            tvPengumuman.setText("Tidak ada pengumuuman saat ini");
        } else {
            tvPengumuman.setText(pengumuman.getPengumuman());
        }

        // Return the completed view to render on screen
        return convertView;
    }
}
