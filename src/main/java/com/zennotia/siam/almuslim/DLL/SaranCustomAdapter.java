/*
 * Renders each suggestion record into a custom_adapter_saran row, reusing recycled rows,
 * alternating backgrounds by position and showing the status when there is no response.
 */
package com.zennotia.siam.almuslim.DLL;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennotia.siam.almuslim.Administrasi.DBKoleksiPinjam;
import com.zennotia.siam.almuslim.R;

import java.util.ArrayList;

public class SaranCustomAdapter extends ArrayAdapter<DBKoleksiPinjam> {
    ArrayList<DBKoleksiPinjam> sarandata;
    Context context;
    private LayoutInflater layoutInflater;
    public SaranCustomAdapter(Context context, ArrayList<DBKoleksiPinjam> sarandata) {
        // Resource id 0 is passed because getView inflates its own layout.
        super(context, 0, sarandata);
        this.context=context;
        this.sarandata=sarandata;
        layoutInflater=LayoutInflater.from(context);
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final DBKoleksiPinjam data = getItem(position);

        // A recycled row is reused, and every field below is set again, so nothing from its
        // previous item stays visible.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.custom_adapter_saran, parent, false);
        }

        LinearLayout lin_saran = (LinearLayout) convertView.findViewById(R.id.lin_saran);


        TextView txtSaran = (TextView) convertView.findViewById(R.id.txtSaran);
        TextView txtRespon = (TextView) convertView.findViewById(R.id.txtRespon);
        TextView txtTgl = (TextView) convertView.findViewById(R.id.txtTgl);

        // alternate row colours
        if (position%2 == 0){
            lin_saran.setBackgroundColor(getContext().getResources().getColor(R.color.hijauMuda));
        }else if (position%2 == 1){
            lin_saran.setBackgroundColor(getContext().getResources().getColor(R.color.hijauTua));
        }
        txtTgl.setText(data.getTgl());
        txtSaran.setText(data.getSaran());
        // A respon equal to the text null, which getString returns for a JSON null, shows the
        // status in its place.
        if (data.getRespon().equals("null")){
            txtRespon.setText(data.getStatus());
        }else {
            txtRespon.setText(data.getRespon());
        }

        return convertView;
    }
}
