/*
 * A Parcelable record of three strings: status, jam and pelajaran. writeToParcel and the Parcel
 * constructor must use the same field order, status then jam then pelajaran, so changing one of
 * them means changing the other too.
 */
package com.zennotia.siam.almuslim.Akademik;

import android.os.Parcel;
import android.os.Parcelable;

public class DBJadwal implements Parcelable {
    /**
     * Android uses this static CREATOR to rebuild records and arrays of records when reading them
     * back from a Parcel.
     */
    public static final Parcelable.Creator<DBJadwal> CREATOR = new Parcelable.Creator<DBJadwal>() {
        @Override
        public DBJadwal createFromParcel(Parcel in) {
            return new DBJadwal(in);
        }

        @Override
        public DBJadwal[] newArray(int size) {
            return new DBJadwal[size];
        }
    };
    String jam;
    String pelajaran;
    String status;

    public DBJadwal() {
    }

    public String getStatus() {
        return this.status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getJam() {
        return this.jam;
    }

    public void setJam(String jam) {
        this.jam = jam;
    }

    public String getPelajaran() {
        return this.pelajaran;
    }

    public void setPelajaran(String pelajaran) {
        this.pelajaran = pelajaran;
    }

    /**
     * The read order must match writeToParcel exactly; if two fields were swapped, jam would come
     * back holding the status text.
     */
    protected DBJadwal(Parcel in) {
        this.status = in.readString();
        this.jam = in.readString();
        this.pelajaran = in.readString();
    }

    @Override
    public int describeContents() {
        // It returns 0 because only strings are written and no file descriptors travel in the
        // parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.status);
        dest.writeString(this.jam);
        dest.writeString(this.pelajaran);
    }
}
