/*
 * Holds one competency row for AdapterNilai: a kompetensi label plus three groups of five strings,
 * tg1-5, ph1-5 and phr1-5, which fill that adapter's fifteen cells. The record is Parcelable, and
 * its field order is kompetensi, then tg1-5, ph1-5 and phr1-5, both when writing and when reading.
 * Instances are built empty with the no-argument constructor and then filled through setters, or
 * rebuilt from a Parcel through CREATOR.
 */
package com.zennotia.siam.almuslim.Akademik;

import android.os.Parcel;
import android.os.Parcelable;

public class DBNilai implements Parcelable {
    public static final Parcelable.Creator<DBNilai> CREATOR = new Parcelable.Creator<DBNilai>() {
        @Override
        public DBNilai createFromParcel(Parcel in) {
            return new DBNilai(in);
        }

        @Override
        public DBNilai[] newArray(int size) {
            return new DBNilai[size];
        }
    };
    /**
     * Every field is null until its setter runs or a parcel is read. AdapterNilai calls equals on
     * all fifteen value fields, so a record must have all of them set before it is shown.
     */
    String kompetensi;
    String ph1;
    String ph2;
    String ph3;
    String ph4;
    String ph5;
    String phr1;
    String phr2;
    String phr3;
    String phr4;
    String phr5;
    String tg1;
    String tg2;
    String tg3;
    String tg4;
    String tg5;

    public String getKompetensi() {
        return this.kompetensi;
    }

    public void setKompetensi(String kompetensi) {
        this.kompetensi = kompetensi;
    }

    /**
     * This returns the same static CREATOR instance, not a new one.
     */
    public static Parcelable.Creator<DBNilai> getCREATOR() {
        return CREATOR;
    }

    /**
     * This constructor leaves every field null, so a new record must be filled through the setters
     * before AdapterNilai binds it.
     */
    public DBNilai() {
    }

    /**
     * The reads follow writeToParcel's order exactly: kompetensi, tg1-5, ph1-5, phr1-5. A null
     * written by writeString comes back as null here, so unset fields stay unset after the round
     * trip.
     */
    protected DBNilai(Parcel in) {
        this.kompetensi = in.readString();
        this.tg1 = in.readString();
        this.tg2 = in.readString();
        this.tg3 = in.readString();
        this.tg4 = in.readString();
        this.tg5 = in.readString();
        this.ph1 = in.readString();
        this.ph2 = in.readString();
        this.ph3 = in.readString();
        this.ph4 = in.readString();
        this.ph5 = in.readString();
        this.phr1 = in.readString();
        this.phr2 = in.readString();
        this.phr3 = in.readString();
        this.phr4 = in.readString();
        this.phr5 = in.readString();
    }

    public String getTg1() {
        return this.tg1;
    }

    public void setTg1(String tg1) {
        this.tg1 = tg1;
    }

    public String getPhr5() {
        return this.phr5;
    }

    public void setPhr5(String phr5) {
        this.phr5 = phr5;
    }

    public String getTg2() {
        return this.tg2;
    }

    public void setTg2(String tg2) {
        this.tg2 = tg2;
    }

    public String getTg3() {
        return this.tg3;
    }

    public void setTg3(String tg3) {
        this.tg3 = tg3;
    }

    public String getTg4() {
        return this.tg4;
    }

    public void setTg4(String tg4) {
        this.tg4 = tg4;
    }

    public String getTg5() {
        return this.tg5;
    }

    public void setTg5(String tg5) {
        this.tg5 = tg5;
    }

    public String getPh1() {
        return this.ph1;
    }

    public void setPh1(String ph1) {
        this.ph1 = ph1;
    }

    public String getPh2() {
        return this.ph2;
    }

    public void setPh2(String ph2) {
        this.ph2 = ph2;
    }

    public String getPh3() {
        return this.ph3;
    }

    public void setPh3(String ph3) {
        this.ph3 = ph3;
    }

    public String getPh4() {
        return this.ph4;
    }

    public void setPh4(String ph4) {
        this.ph4 = ph4;
    }

    public String getPh5() {
        return this.ph5;
    }

    public void setPh5(String ph5) {
        this.ph5 = ph5;
    }

    public String getPhr1() {
        return this.phr1;
    }

    public void setPhr1(String phr1) {
        this.phr1 = phr1;
    }

    public String getPhr2() {
        return this.phr2;
    }

    public void setPhr2(String phr2) {
        this.phr2 = phr2;
    }

    public String getPhr3() {
        return this.phr3;
    }

    public void setPhr3(String phr3) {
        this.phr3 = phr3;
    }

    public String getPhr4() {
        return this.phr4;
    }

    public void setPhr4(String phr4) {
        this.phr4 = phr4;
    }

    @Override
    public int describeContents() {
        // It returns 0 because the parcel carries only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.kompetensi);
        dest.writeString(this.tg1);
        dest.writeString(this.tg2);
        dest.writeString(this.tg3);
        dest.writeString(this.tg4);
        dest.writeString(this.tg5);
        dest.writeString(this.ph1);
        dest.writeString(this.ph2);
        dest.writeString(this.ph3);
        dest.writeString(this.ph4);
        dest.writeString(this.ph5);
        dest.writeString(this.phr1);
        dest.writeString(this.phr2);
        dest.writeString(this.phr3);
        dest.writeString(this.phr4);
        dest.writeString(this.phr5);
    }
}
