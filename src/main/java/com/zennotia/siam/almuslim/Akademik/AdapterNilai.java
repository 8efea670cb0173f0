/*
 * Binds a list of DBNilai records to RecyclerView cards, one card per record, each showing a
 * kompetensi label and fifteen values in three rows of five. MyViewHolder looks up the card and
 * its sixteen text views once per inflated view. onBindViewHolder then fills those views and sets
 * the card's size, giving the last position a fixed width and restoring the inflated layout for
 * the others. Values that are a single space or "0" are shown as "-".
 */
package com.zennotia.siam.almuslim.Akademik;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zennotia.siam.almuslim.R;

import java.util.ArrayList;

public class AdapterNilai extends RecyclerView.Adapter<AdapterNilai.MyViewHolder> {
    Context context;
    ArrayList<DBNilai> dbnilai;
    private LayoutInflater layoutInflater;

    /**
     * Caches the card, its sixteen text views and the card's layout params as inflated from
     * table_nilai, so binding does no lookups and can restore the original size after a view is
     * reused.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public CardView cvNilai;
        public ViewGroup.LayoutParams cvNilaiParams;
        public TextView ph1;
        public TextView ph2;
        public TextView ph3;
        public TextView ph4;
        public TextView ph5;
        public TextView phr1;
        public TextView phr2;
        public TextView phr3;
        public TextView phr4;
        public TextView phr5;
        public TextView tg1;
        public TextView tg2;
        public TextView tg3;
        public TextView tg4;
        public TextView tg5;
        public TextView txtKompetensi;

        public MyViewHolder(View view) {
            super(view);
            this.cvNilai = (CardView) view.findViewById(R.id.cvNilai);
            // This is saved before binding ever replaces the card's params, so cards at positions
            // other than the last can be reset to the layout's own size.
            this.cvNilaiParams = this.cvNilai.getLayoutParams();
            this.txtKompetensi = (TextView) view.findViewById(R.id.txtKompetensi);
            this.tg1 = (TextView) view.findViewById(R.id.tg1);
            this.tg2 = (TextView) view.findViewById(R.id.tg2);
            this.tg3 = (TextView) view.findViewById(R.id.tg3);
            this.tg4 = (TextView) view.findViewById(R.id.tg4);
            this.tg5 = (TextView) view.findViewById(R.id.tg5);
            this.ph1 = (TextView) view.findViewById(R.id.ph1);
            this.ph2 = (TextView) view.findViewById(R.id.ph2);
            this.ph3 = (TextView) view.findViewById(R.id.ph3);
            this.ph4 = (TextView) view.findViewById(R.id.ph4);
            this.ph5 = (TextView) view.findViewById(R.id.ph5);
            this.phr1 = (TextView) view.findViewById(R.id.phr1);
            this.phr2 = (TextView) view.findViewById(R.id.phr2);
            this.phr3 = (TextView) view.findViewById(R.id.phr3);
            this.phr4 = (TextView) view.findViewById(R.id.phr4);
            this.phr5 = (TextView) view.findViewById(R.id.phr5);
        }
    }

    public AdapterNilai(Context context, ArrayList<DBNilai> dbnilai) {
        this.context = context;
        this.dbnilai = dbnilai;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself; the parent is
        // passed so the root's layout params are built for it.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.table_nilai, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.txtKompetensi.setText(this.dbnilai.get(position).getKompetensi());
        // one dp in pixels
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.0f, this.context.getResources().getDisplayMetrics());
        // Only the last item gets a fixed width of 300dp with 10dp side margins. Other items keep
        // the layout's own size and margins.
        if (position + 1 == this.dbnilai.size()) {
            // With density 2.0, px is 2.0, so the card is 600 px wide with 20 px side margins; at
            // density 1.5 it is 450 px and 15 px, and the int casts drop any fraction.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (px * 300), ViewGroup.LayoutParams.WRAP_CONTENT);
            int margin = (int) (px * 10);
            params.setMargins(margin, 0, margin, 0);
            holder.cvNilai.setLayoutParams(params);
        } else {
            // This is needed because holders are recycled: a card that was last and got the 300dp
            // params would otherwise keep them when it is bound again at an earlier position.
            holder.cvNilai.setLayoutParams(holder.cvNilaiParams);
        }
        // The fifteen values are read without null checks, so every one must be set before
        // binding; a null value throws at its equals call below.
        String tg1 = this.dbnilai.get(position).getTg1();
        String tg2 = this.dbnilai.get(position).getTg2();
        String tg3 = this.dbnilai.get(position).getTg3();
        String tg4 = this.dbnilai.get(position).getTg4();
        String tg5 = this.dbnilai.get(position).getTg5();
        String ph1 = this.dbnilai.get(position).getPh1();
        String ph2 = this.dbnilai.get(position).getPh2();
        String ph3 = this.dbnilai.get(position).getPh3();
        String ph4 = this.dbnilai.get(position).getPh4();
        String ph5 = this.dbnilai.get(position).getPh5();
        String phr1 = this.dbnilai.get(position).getPhr1();
        String phr2 = this.dbnilai.get(position).getPhr2();
        String phr3 = this.dbnilai.get(position).getPhr3();
        String phr4 = this.dbnilai.get(position).getPhr4();
        String phr5 = this.dbnilai.get(position).getPhr5();
        // Only an exact single space or "0" becomes "-": " " and "0" give "-", "85" stays "85",
        // while "", "00" and "0.0" are shown as they are.
        String mtg1 = tg1.equals(" ") ? "-" : tg1.equals("0") ? "-" : tg1;
        String mtg2 = tg2.equals(" ") ? "-" : tg2.equals("0") ? "-" : tg2;
        String mtg3 = tg3.equals(" ") ? "-" : tg3.equals("0") ? "-" : tg3;
        String mtg4 = tg4.equals(" ") ? "-" : tg4.equals("0") ? "-" : tg4;
        String mtg5 = tg5.equals(" ") ? "-" : tg5.equals("0") ? "-" : tg5;
        String mph1 = ph1.equals(" ") ? "-" : ph1.equals("0") ? "-" : ph1;
        String mph2 = ph2.equals(" ") ? "-" : ph2.equals("0") ? "-" : ph2;
        String mph3 = ph3.equals(" ") ? "-" : ph3.equals("0") ? "-" : ph3;
        String mph4 = ph4.equals(" ") ? "-" : ph4.equals("0") ? "-" : ph4;
        String mph5 = ph5.equals(" ") ? "-" : ph5.equals("0") ? "-" : ph5;
        String mphr1 = phr1.equals(" ") ? "-" : phr1.equals("0") ? "-" : phr1;
        String mphr2 = phr2.equals(" ") ? "-" : phr2.equals("0") ? "-" : phr2;
        String mphr3 = phr3.equals(" ") ? "-" : phr3.equals("0") ? "-" : phr3;
        String mphr4 = phr4.equals(" ") ? "-" : phr4.equals("0") ? "-" : phr4;
        String mphr5 = phr5.equals(" ") ? "-" : phr5.equals("0") ? "-" : phr5;
        // Each cell gets its mapped value, so the tg, ph and phr rows line up with the record's
        // tg1-5, ph1-5 and phr1-5.
        holder.tg1.setText(mtg1);
        holder.tg2.setText(mtg2);
        holder.tg3.setText(mtg3);
        holder.tg4.setText(mtg4);
        holder.tg5.setText(mtg5);
        holder.ph1.setText(mph1);
        holder.ph2.setText(mph2);
        holder.ph3.setText(mph3);
        holder.ph4.setText(mph4);
        holder.ph5.setText(mph5);
        holder.phr1.setText(mphr1);
        holder.phr2.setText(mphr2);
        holder.phr3.setText(mphr3);
        holder.phr4.setText(mphr4);
        holder.phr5.setText(mphr5);
    }

    @Override
    public int getItemCount() {
        // This returns the list size, so an empty list shows no cards and every bound position
        // indexes a valid record.
        return this.dbnilai.size();
    }
}
