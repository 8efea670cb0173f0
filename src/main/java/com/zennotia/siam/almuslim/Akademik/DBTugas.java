/*
 * A Parcelable record for one assignment: the date it was given, the date it is due, the subject
 * and the assignment type, all as strings. writeToParcel and the Parcel constructor share the
 * order tglBeri, tglKumpul, mapel, jenisTugas, so the two must be changed together or the values
 * come back in the wrong fields.
 */
package com.zennotia.siam.almuslim.Akademik;

import android.os.Parcel;
import android.os.Parcelable;

public class DBTugas implements Parcelable {
    /**
     * Android uses this static CREATOR to rebuild records and arrays of records when it reads them
     * back from a Parcel.
     */
    public static final Parcelable.Creator<DBTugas> CREATOR = new Parcelable.Creator<DBTugas>() {
        @Override
        public DBTugas createFromParcel(Parcel in) {
            return new DBTugas(in);
        }

        @Override
        public DBTugas[] newArray(int size) {
            return new DBTugas[size];
        }
    };
    String jenisTugas;
    String mapel;
    String tglBeri;
    String tglKumpul;

    public DBTugas() {
    }

    public String getTglBeri() {
        return this.tglBeri;
    }

    public void setTglBeri(String tglBeri) {
        this.tglBeri = tglBeri;
    }

    public String getTglKumpul() {
        return this.tglKumpul;
    }

    public void setTglKumpul(String tglKumpul) {
        this.tglKumpul = tglKumpul;
    }

    public String getMapel() {
        return this.mapel;
    }

    public void setMapel(String mapel) {
        this.mapel = mapel;
    }

    public String getJenisTugas() {
        return this.jenisTugas;
    }

    public void setJenisTugas(String jenisTugas) {
        this.jenisTugas = jenisTugas;
    }

    /**
     * The reads follow writeToParcel's order; because both dates are plain strings, swapping the
     * first two reads would silently exchange the given and due dates.
     */
    protected DBTugas(Parcel in) {
        this.tglBeri = in.readString();
        this.tglKumpul = in.readString();
        this.mapel = in.readString();
        this.jenisTugas = in.readString();
    }

    @Override
    public int describeContents() {
        // It returns 0 because only strings are written and no file descriptors travel in the
        // parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.tglBeri);
        dest.writeString(this.tglKumpul);
        dest.writeString(this.mapel);
        dest.writeString(this.jenisTugas);
    }
}
