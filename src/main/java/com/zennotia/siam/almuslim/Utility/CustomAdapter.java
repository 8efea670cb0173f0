/*
 * Binds DBList entries to spinner rows, both for the selected item and for the drop-down list.
 * Both paths reuse recycled views through a ViewHolder stored as the view's tag. They write the
 * class label, NOSIS number and name, then load a rounded photo from the server whose host is the
 * stored "IP" preference, with the NIS as the file name. Only the selected-item path hides the
 * garisBawah view.
 */
package com.zennotia.siam.almuslim.Utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.zennotia.siam.almuslim.R;

import java.util.ArrayList;

public class CustomAdapter extends ArrayAdapter {
	/**
	 * The same list is passed to the superclass, so position indexes into it and must be below its
	 * size.
	 */
	ArrayList<DBList> dbList;
	Context context;

	public CustomAdapter(Context context, int textViewResourceId, ArrayList<DBList> objects) {
		super(context, textViewResourceId, objects);
		this.context = context;
		this.dbList = objects;
	}
	
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {

        DBList data = dbList.get(position);
        ViewHolder holder = null;
        SharedPreferences sharedpreferences;
        String ipApp;

        // Preferences are read on every bind, so a changed IP applies to the next row drawn.
        sharedpreferences = context.getSharedPreferences("session_loginSIALIM", Context.MODE_PRIVATE);

        ipApp = sharedpreferences.getString("IP", "");

        LayoutInflater inflater = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE);

        // A new row is inflated only when no recycled view is offered; otherwise the holder saved
        // in its tag skips the findViewById lookups.
        if(convertView == null)
        {
            convertView = inflater.inflate(R.layout.spinner_item_nama_administrasi, null);
             holder = new CustomAdapter.ViewHolder();
            holder.txtNosis = (TextView) convertView.findViewById(R.id.txt_nosis);
            holder.garisBawah = convertView.findViewById(R.id.garisBawah);
            holder.txtKelas = (TextView)convertView.findViewById(R.id.txt_kelas);
            holder.txtTitle = (TextView)convertView.findViewById(R.id.txt_nama);

            holder.imageView = (ImageView)convertView.findViewById(R.id.img_foto);
            convertView.setTag(holder);
        }
        else
        {
            holder = (CustomAdapter.ViewHolder)convertView.getTag();
        }

        // The selected-item view always hides garisBawah; getDropDownView never looks it up or
        // changes it.
        holder.garisBawah.setVisibility(View.GONE);
        // A class value of four or more characters also shows the major. For example "ABCD" with
        // major "X" shows "Kelas ABCD / X", and "7" shows "Kelas 7". A null class value throws a
        // NullPointerException here.
        if (data.getKelas().length()>=4) {
            holder.txtKelas.setText("Kelas "+data.getKelas()+" / "+data.getKelasjurusan());
        }else {
            holder.txtKelas.setText("Kelas "+data.getKelas());
        }
        holder.txtNosis.setText("NOSIS : "+data.getNis());
        holder.txtTitle.setText(data.getNama());

        // The photo URL is built from the stored host and the student's NIS. On a failed load,
        // Picasso shows noimage instead.
        Picasso.with(context)
                .load("http://" + ipApp + "/android/foto/" + data.getNis() + ".jpg")
                .error(R.drawable.noimage)
                .resize(50, 50)
                .transform(new RoundedTransformation(100, 0))
                .into(holder.imageView);
	       
        return convertView;
    }
	/**
	 * Same binding as getView for the open list, but without the garisBawah lookup.
	 */
	@Override
    public View getDropDownView(int position, View convertView,ViewGroup parent) {

    	DBList data = dbList.get(position);
        ViewHolder holder = null;
        SharedPreferences sharedpreferences;
        String ipApp;

        sharedpreferences = context.getSharedPreferences("session_loginSIALIM", Context.MODE_PRIVATE);

        ipApp = sharedpreferences.getString("IP", "");

        LayoutInflater inflater = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE);
        if(convertView == null)
        {
            convertView = inflater.inflate(R.layout.spinner_item_nama_administrasi, null);
            holder = new CustomAdapter.ViewHolder();
            holder.txtNosis = (TextView) convertView.findViewById(R.id.txt_nosis);
            holder.txtKelas = (TextView)convertView.findViewById(R.id.txt_kelas);
            holder.txtTitle = (TextView)convertView.findViewById(R.id.txt_nama);

            holder.imageView = (ImageView)convertView.findViewById(R.id.img_foto);
            convertView.setTag(holder);
        }
        else
        {
            holder = (CustomAdapter.ViewHolder)convertView.getTag();
        }
        if (data.getKelas().length()>=4) {
            holder.txtKelas.setText("Kelas "+data.getKelas()+" / "+data.getKelasjurusan());
        }else {
            holder.txtKelas.setText("Kelas "+data.getKelas());
        }
        holder.txtNosis.setText("NOSIS : "+data.getNis());
        holder.txtTitle.setText(data.getNama());

        Picasso.with(context)
                .load("http://" + ipApp + "/android/foto/" + data.getNis() + ".jpg")
                .error(R.drawable.noimage)
                .resize(50, 50)
                .transform(new RoundedTransformation(100, 0))
                .into(holder.imageView);
         
        return convertView;
    }
     
    /**
     * Caches a row's child views so recycled rows are filled without searching the layout again.
     */
    private class ViewHolder {
        TextView txtTitle, txtKelas ,txtNosis;
        ImageView imageView;
        View garisBawah;
    }
}
