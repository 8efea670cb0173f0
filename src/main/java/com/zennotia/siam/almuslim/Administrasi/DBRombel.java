/*
 * Holds one roster row as six strings with getters and setters, and flattens it into an Android
 * Parcel so it can travel between components. The Parcel constructor reads the strings in exactly
 * the order writeToParcel writes them (no, nama, panggilan, walmur, notelp, kelamin). Any added or
 * reordered field must change both methods together, or every later value lands in the wrong
 * field.
 */
package com.zennotia.siam.almuslim.Administrasi;

import android.os.Parcel;
import android.os.Parcelable;

public class DBRombel implements Parcelable {

    /**
     * Package-private and unset until a setter runs; Parcel's writeString and readString carry
     * null through unchanged.
     */
    String no, nama, panggilan, walmur, notelp, kelamin;

    public DBRombel() {
    }

    protected DBRombel(Parcel in) {
        no = in.readString();
        nama = in.readString();
        panggilan = in.readString();
        walmur = in.readString();
        notelp = in.readString();
        kelamin = in.readString();
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild rows from a Parcel, so it
     * must keep that name.
     */
    public static final Creator<DBRombel> CREATOR = new Creator<DBRombel>() {
        @Override
        public DBRombel createFromParcel(Parcel in) {
            return new DBRombel(in);
        }

        @Override
        public DBRombel[] newArray(int size) {
            return new DBRombel[size];
        }
    };

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getNama() {
        return nama;
    }

    public void setNama(String nama) {
        this.nama = nama;
    }

    public String getPanggilan() {
        return panggilan;
    }

    public void setPanggilan(String panggilan) {
        this.panggilan = panggilan;
    }

    public String getWalmur() {
        return walmur;
    }

    public void setWalmur(String walmur) {
        this.walmur = walmur;
    }

    public String getNotelp() {
        return notelp;
    }

    public void setNotelp(String notelp) {
        this.notelp = notelp;
    }

    public String getKelamin() {
        return kelamin;
    }

    public void setKelamin(String kelamin) {
        this.kelamin = kelamin;
    }

    @Override
    public int describeContents() {
        // Zero means the Parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(no);
        parcel.writeString(nama);
        parcel.writeString(panggilan);
        parcel.writeString(walmur);
        parcel.writeString(notelp);
        parcel.writeString(kelamin);
    }
}
