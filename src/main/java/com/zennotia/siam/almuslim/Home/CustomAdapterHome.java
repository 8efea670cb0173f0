/*
 * Feeds a RecyclerView with two kinds of cards, chosen by each DBHome item's mode: mode 0 gets a
 * header with an image slider and the current date and time in Indonesian, and mode 1 gets a
 * student card filled from the item's fields. getItemViewType reports the mode, onCreateViewHolder
 * inflates the matching layout and holder, and onBindViewHolder switches on that same mode to fill
 * it. Both bind paths read the same private SharedPreferences file: the header takes its slide
 * count from it and the card takes the server address for the photo. Card taps open the phone
 * dialer or DetailActivity with the whole list.
 */
package com.zennotia.siam.almuslim.Home;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.Transformers.BaseTransformer;
import com.squareup.picasso.Picasso;
import com.uncopt.android.widget.text.justify.JustifiedTextView;
import com.zennotia.siam.almuslim.DLL.DetailActivity;
import com.zennotia.siam.almuslim.R;
import com.zennotia.siam.almuslim.Utility.RoundedTransformation;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the caller's ArrayList by reference, so items the caller changes show up only after the
 * caller notifies the adapter.
 */
public class CustomAdapterHome extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private LayoutInflater layoutInflater;

    /**
     * These values must equal DBHome.header_list and DBHome.content_list, because an item's mode
     * is returned unchanged as its view type.
     */
    private static final int VIEW_TYPE_FIRST = 0;
    private static final int VIEW_TYPE_SECOND = 1;

    /**
     * ipApp is reloaded from preferences on every content bind and then used to build the photo
     * URL.
     */
    String ipApp, foto;
    /**
     * Both fields live across all binds: viewTimes counts content binds, and tampilKonten turns
     * true once that count is one less than the list size, which stops the debug printing of task
     * parts.
     */
    boolean tampilKonten = false;
    int viewTimes = 0;

    private ArrayList<DBHome> listData;
    private Context context;

    public CustomAdapterHome(Context context, ArrayList<DBHome> listData) {
        this.context = context;
        this.listData = listData;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemViewType(int position) {
        if (listData != null) {
            DBHome item = listData.get(position);
            if (item != null) {
                return item.getMode();
            }
        }
        notifyDataSetChanged();
        return VIEW_TYPE_FIRST;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only view types 0 and 1 create a holder; for any other mode vh stays null.
        RecyclerView.ViewHolder vh = null;
        View view;
        switch (viewType) {
            case VIEW_TYPE_FIRST:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_tab_custom2, parent, false);
                vh = new ViewHolder1(view);
                break;
            case VIEW_TYPE_SECOND:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_tab_custom, parent, false);
                vh = new ViewHolder2(view);
                break;
        }

        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Switches on the item's mode, not on the holder's class; the casts below hold only
        // because getItemViewType returned this same mode when the holder was created.
        final DBHome data = listData.get(position);

        switch (data.getMode()) {
            case VIEW_TYPE_FIRST:
                final ViewHolder1 vh1 = (ViewHolder1) holder;

                SharedPreferences session = context.getSharedPreferences("session_loginSIALIM", Context.MODE_PRIVATE);
                // Expects the stored "slide" value to be a decimal integer; Integer.valueOf throws
                // NumberFormatException on anything else, including the empty default used when
                // the key is missing.
                final int total = Integer.valueOf(session.getString("slide", ""));
                // Keys "1" to total map to numbered image URLs; LinkedHashMap keeps insertion
                // order, so the slides appear as 1, 2, ... total.
                LinkedHashMap<String, String> file_maps = new LinkedHashMap<String, String>();
                for (int i = 1; i <= total; i++) {
                    file_maps.put(String.valueOf(i),
                            "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/" + i + ".png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
                }

                // A recycled header holder still has its earlier slides, so they are cleared
                // before this bind adds them again.
                vh1.sliderShow.removeAllSliders();
                    for (String name : file_maps.keySet()) {
                        sliderView textSliderView = new sliderView(context);
                        textSliderView
                                .setScaleType(BaseSliderView.ScaleType.Fit)
                                .image(file_maps.get(name));
                        vh1.sliderShow.addSlider(textSliderView);
                    }
                vh1.sliderShow.setCustomIndicator(vh1.indicator);

                // With two or more slides a custom animation is set, and a single slide gets a
                // no-op transformer; when total is 0 no slides are added and neither branch runs.
                if (file_maps.size() > 1) {
                    vh1.sliderShow.setCustomAnimation(new describeSlide());
                } else if (file_maps.size() == 1){
                    // a single slide gets no page transition
                    vh1.sliderShow.setPagerTransformer(false, new BaseTransformer() {
                        @Override
                        protected void onTransform(View view, float v) {

                        }
                    });
                }

                // Auto cycling is stopped, so the slides change only when the user swipes.
                vh1.sliderShow.stopAutoCycle();

                // Each part comes from the device clock in the default locale, so the day and
                // month names are in that locale's language.
                String hari = new SimpleDateFormat("EEEE", Locale.getDefault()).format(new Date());
                String tanggal = new SimpleDateFormat("d", Locale.getDefault()).format(new Date());
                String bulan = new SimpleDateFormat("MMMM", Locale.getDefault()).format(new Date());
                String tahun = new SimpleDateFormat("yyyy", Locale.getDefault()).format(new Date());
                String jam = new SimpleDateFormat("HH:mm:ss ", Locale.getDefault()).format(new Date());

                String rd, rb;
                // English day names are mapped to Indonesian ones; in any other locale the name is
                // kept as it was formatted.
                if (hari.equalsIgnoreCase("Sunday")) {
                    rd = "Minggu" ;
                } else if (hari.equalsIgnoreCase("Monday")){
                    rd = "Senin" ;
                } else if (hari.equalsIgnoreCase("tuesday")){
                    rd = "Selasa" ;
                } else if (hari.equalsIgnoreCase("wednesday")){
                    rd = "Rabu" ;
                } else if (hari.equalsIgnoreCase("thursday")){
                    rd = "Kamis" ;
                } else if (hari.equalsIgnoreCase("friday")){
                    rd = "Jumat" ;
                } else if (hari.equalsIgnoreCase("saturday")){
                    rd = "Sabtu" ;
                } else{
                    rd = hari;
                }

                // English month names are mapped the same way, for example "August" becomes
                // "Agustus".
                if (bulan.equalsIgnoreCase("january")) {
                    rb = "Januari" ;
                } else if (bulan.equalsIgnoreCase("february")){
                    rb = "Februari" ;
                } else if (bulan.equalsIgnoreCase("march")){
                    rb = "Maret" ;
                } else if (bulan.equalsIgnoreCase("april")){
                    rb = "April" ;
                } else if (bulan.equalsIgnoreCase("may")){
                    rb = "Mei" ;
                } else if (bulan.equalsIgnoreCase("june")){
                    rb = "Juni" ;
                } else if (bulan.equalsIgnoreCase("july")){
                    rb = "Juli" ;
                } else if (bulan.equalsIgnoreCase("august")){
                    rb = "Agustus" ;
                } else if (bulan.equalsIgnoreCase("september")){
                    rb = "September" ;
                } else if (bulan.equalsIgnoreCase("october")){
                    rb = "Oktober" ;
                } else if (bulan.equalsIgnoreCase("november")){
                    rb = "November" ;
                } else if (bulan.equalsIgnoreCase("december")){
                    rb = "Desember" ;
                } else {
                    rb = bulan;
                }

                // Html.fromHtml turns the <br> tags into line breaks, giving three lines: a label,
                // the date such as "Senin, 5 Agustus 2024", and the time.
                vh1.txtUpdate.setText(Html.fromHtml("Data terakhir : <br>" + rd + ", " + tanggal + " " + rb + " " + tahun + "<br>" + jam + " WIB"));

                break;
            case VIEW_TYPE_SECOND:
                final ViewHolder2 vh2 = (ViewHolder2) holder;
                SharedPreferences sessiondata = context.getSharedPreferences("session_loginSIALIM", Context.MODE_PRIVATE);
                // This value fills ipApp, which the photo load below uses as its host.
                ipApp = sessiondata.getString("IP", "");

                // A kelas of three characters or fewer is shown alone; one of four or more also
                // shows kelasjurusan after a slash.
                if (data.getKelas().length() >= 4) {
                    vh2.nama.setText(Html.fromHtml(data.getNamasiswa() + " <br>(" + data.getKelas() + " / " + data.getKelasjurusan() + ")"));
                } else {
                    vh2.nama.setText(Html.fromHtml(data.getNamasiswa() + " <br>(" + data.getKelas() + ")"));
                }
                vh2.nis.setText(data.getNis());
                vh2.BSM.setText(data.getSyariah());
                vh2.mandiri.setText(data.getMandiri());
                // The value "presen", in any letter case, is shown as "Hadir"; any other value is
                // shown unchanged.
                if (data.getSiap().equalsIgnoreCase("presen")) {
                    vh2.status.setText("Hadir");
                } else {
                    vh2.status.setText(data.getSiap());
                }

                vh2.jampel.setText(data.getJP());
                vh2.perpus.setText(data.getPerpus());

                // Tasks come as one string split on "<#", which removes both characters; for
                // "x<#A>B" the parts are "x" and "A>B".
                String string = data.getTugas();
                String[] parts = string.split("<#");

                // Prints every trimmed part to standard output until tampilKonten becomes true.
                if (!tampilKonten) {
                    for (int i = 0; i < parts.length; i++) {
                        System.out.println("s[" + i + "] = " + parts[i].trim());
                    }
                }

                // A recycled card still holds the rows from its last item, so the table is emptied
                // before the new rows go in, including when tugas is "-".
                vh2.tableLayout3.removeAllViews();
                // The single value "-" means no tasks: it is shown as text and no rows are added.
                if (data.getTugas().equals("-")) {
                    vh2.tugas.setText(data.getTugas());
                } else {
                    vh2.tugas.setText("");
                        // Starts at 1 because parts[0] is whatever came before the first "<#" and
                        // is never shown.
                        for (int i = 1; i < parts.length; i++) {
                            // one dp in pixels
                            int satuDp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f,
                                    context.getResources().getDisplayMetrics());

                            // Both cells have width 0, so the row is shared by weight: the text
                            // takes 1.95 of 2.0 (97.5%) and the bullet 0.05 (2.5%).
                            TableRow.LayoutParams paramsketerangan = new TableRow.LayoutParams(0, TableRow.LayoutParams
                                    .WRAP_CONTENT, 1.95f);
                            // satuDp is truncated to an int, so at density 2.0 it is 2 px and
                            // these margins are 10 px; at density 1.5 it is 1 px.
                            int paddingatassebelum = satuDp * 5;
                            paramsketerangan.setMargins(satuDp * 3, paddingatassebelum, paddingatassebelum, 0);

                            TableRow.LayoutParams paramstabdata = new TableRow.LayoutParams(0, TableRow.LayoutParams
                                    .WRAP_CONTENT, 0.05f);
                            paramstabdata.setMargins((satuDp * 10), paddingatassebelum, paddingatassebelum, 0);

                            TableRow baru = new TableRow(context);
                            final JustifiedTextView keterangan = new JustifiedTextView(context);
                            JustifiedTextView tabko = new JustifiedTextView(context);

                            tabko.setText("\u2022 ");
                            tabko.setLayoutParams(paramstabdata);

                            String tugasItem = parts[i].trim();
                            // A "<" is put back outside the HTML, and the part is split at its
                            // last ">"; for "A>B" this gives fromHtml("A><br>B") and the text
                            // "<A>", a line break, then "B". If a part has no ">", the first piece
                            // is empty and the whole part comes after the break.
                            keterangan.setText("<" + Html.fromHtml(tugasItem.substring(0, tugasItem.lastIndexOf(">") + 1) + "<br>"
                                    + tugasItem.substring(tugasItem.lastIndexOf(">") + 1, tugasItem.length())));
                            keterangan.setLayoutParams(paramsketerangan);

                            baru.addView(tabko);
                            baru.addView(keterangan);

                            // Each task becomes its own table row, stretched to the table's width.
                            TableLayout.LayoutParams paramsTL = new TableLayout.LayoutParams
                                    (TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT, 2f);
                            vh2.tableLayout3.addView(baru, paramsTL);
                        }
                }

                vh2.spp.setText(data.getSpp());

                // The teacher and companion names are shown underlined with their phone numbers,
                // and tapping either one opens the dialer with that number filled in.
                vh2.walikel.setText(Html.fromHtml("<u>" + data.getWK() + " (" + data.getWKNotelp() +")</u>"));
                vh2.pendamping.setText(Html.fromHtml("<u>" + data.getPendamping() + " (" + data.getPendampingnotelp() +")"));

                vh2.walikel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent i = new Intent(Intent.ACTION_DIAL);
                        i.setData(Uri.parse("tel:" + data.getWKNotelp()));
                        context.startActivity(i);
                    }
                });

                vh2.pendamping.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent i = new Intent(Intent.ACTION_DIAL);
                        i.setData(Uri.parse("tel:" + data.getPendampingnotelp()));
                        context.startActivity(i);
                    }
                });

                vh2.detailBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent i = new Intent(context, DetailActivity.class);
                        // Sends the card's position minus one, so with the header at position 0
                        // the first student card sends "0".
                        i.putExtra("anakKe", String.valueOf(vh2.getAdapterPosition() - 1));
                        // The whole list goes along as the "dataSiswa" extra; this works because
                        // DBHome is Parcelable.
                        i.putExtra("dataSiswa", listData);
                        context.startActivity(i);
                    }
                });

                // The photo URL uses the stored host and the student's nis; the image is resized
                // to 120×120 and rounded, and R.drawable.noimage is shown if the load fails.
                Picasso.with(context).load("http://"+ipApp+"/android/foto/"
                        +data.getNis()+".jpg")
                        .resize(120, 120)
                        .transform(new RoundedTransformation(100, 0))
                        .error(R.drawable.noimage)
                        .into(vh2.image);

                // With a list of three items (one header and two students), the second student
                // bind makes viewTimes 2, and 2 + 1 == 3 turns tampilKonten on.
                viewTimes += 1;
                if ((viewTimes + 1) == listData.size()) {
                    tampilKonten = true;
                }
                break;
        }

    }

    private void kirim(String pesan, String token) {
        AndroidNetworking.post("http://"+ipApp+"/android/testprocedure.php")
                .addBodyParameter("perintah", "15")
                .addBodyParameter("pesan", pesan)
                .addBodyParameter("token", token)
                .setTag("Kirim Notif")
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("RESPONSE", response.toString());

                        JSONObject obj = null;
                        try {
                            obj = new JSONObject(response.toString());

                            JSONArray jArray = obj.getJSONArray("notif");

                            JSONObject hasilObj = jArray.getJSONObject(0);

                            String hasil = hasilObj.getString("Hasil");

                            Toast.makeText(context, hasil.toString(), Toast.LENGTH_SHORT).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                    @Override
                    public void onError(ANError error) {
                        // handle error
                        Log.d("RESPONSE ERROR", "Error: " + error.getMessage());
                    }
                });
    }

    @Override
    public int getItemCount() {
        return listData.size();
    }

    /**
     * Holds the header's slider, its page indicator and the text with the last-update date.
     */
    public static class ViewHolder1 extends RecyclerView.ViewHolder{
        public PagerIndicator indicator;
        public SliderLayout sliderShow;
        public TextView txtUpdate;

        public ViewHolder1(View itemView) {
            super(itemView);

            indicator = (PagerIndicator) itemView.findViewById(R.id.custom_indicator);

            sliderShow = (SliderLayout) itemView.findViewById(R.id.slider);
            txtUpdate = (TextView) itemView.findViewById(R.id.txtTes);
        }
    }

    /**
     * Finds each view of the student card once, when the holder is created; binds then only set
     * content, and tableLayout3 receives the task rows built in onBindViewHolder.
     */
    public static class ViewHolder2 extends RecyclerView.ViewHolder {
        public DBHome dbhome;
        public ImageView image;

        public TextView nis, nama, status, BSM, mandiri, jampel, walikel, pendamping, tugas, spp, perpus;
        public Button detailBtn;
        public TableLayout tableLayout3;

        public ViewHolder2(View itemView) {
            super(itemView);

            image = (ImageView) itemView.findViewById(R.id.circular);

            nis = (TextView) itemView.findViewById(R.id.txtNis);
            status = (TextView) itemView.findViewById(R.id.txtStatus);
            BSM = (TextView) itemView.findViewById(R.id.txtBSM);
            mandiri = (TextView) itemView.findViewById(R.id.txtMandiri);
            nama = (TextView) itemView.findViewById(R.id.txtNama);
            jampel = (TextView) itemView.findViewById(R.id.txtJp);
            walikel = (TextView) itemView.findViewById(R.id.txtWKIsi);
            pendamping = (TextView) itemView.findViewById(R.id.txtPendampingIsi);
            tugas = (TextView) itemView.findViewById(R.id.txtTugasKet);
            spp = (TextView) itemView.findViewById(R.id.txtSPP);

            perpus = (TextView) itemView.findViewById(R.id.txtPerpustakaan);
            detailBtn = (Button) itemView.findViewById(R.id.detail_btn);

            tableLayout3 = (TableLayout) itemView.findViewById(R.id.tableLayout3);

        }
    }

}
