/*
 * Holds one student's name, class, major and NIS as strings, and makes them Parcelable so lists of
 * them can travel in intents or bundles. writeToParcel writes the four fields in a fixed order,
 * and the Parcel constructor reads them back in that same order.
 */
package com.zennotia.siam.almuslim.Utility;

import android.os.Parcel;
import android.os.Parcelable;

public class DBList implements Parcelable {
    String nama;
    String kelas;
    String kelasjurusan;
    String nis;


    public String getNama() {
        return nama;
    }

    public void setNama(String nama) {
        this.nama = nama;
    }

    public String getKelas() {
        return kelas;
    }

    public void setKelas(String kelas) {
        this.kelas = kelas;
    }

    public String getKelasjurusan() {
        return kelasjurusan;
    }

    public void setKelasjurusan(String kelasjurusan) {
        this.kelasjurusan = kelasjurusan;
    }

    public String getNis() {
        return nis;
    }

    public void setNis(String nis) {
        this.nis = nis;
    }

    public DBList(){

    }
    /**
     * The read order must match writeToParcel exactly. Swapping any two lines on either side would
     * put values into the wrong fields without any error.
     */
    protected DBList(Parcel in) {
        nama = in.readString();
        kelas = in.readString();
        kelasjurusan = in.readString();
        nis = in.readString();
    }

    /**
     * Android uses CREATOR to rebuild instances and arrays when unparceling, for example from
     * getParcelableArrayListExtra.
     */
    public static final Creator<DBList> CREATOR = new Creator<DBList>() {
        @Override
        public DBList createFromParcel(Parcel in) {
            return new DBList(in);
        }

        @Override
        public DBList[] newArray(int size) {
            return new DBList[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(nama);
        dest.writeString(kelas);
        dest.writeString(kelasjurusan);
        dest.writeString(nis);
    }
}
