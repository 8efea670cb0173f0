/*
 * A Parcelable record of a subject name and two score strings, uts and uas. Both parcel methods
 * use the order mapel, uts, uas. The scores stay strings, so no numeric range or format is
 * checked.
 */
package com.zennotia.siam.almuslim.Akademik;

import android.os.Parcel;
import android.os.Parcelable;

public class DbNilaiUts implements Parcelable {
    /**
     * Android uses this static CREATOR to rebuild records and arrays of records when reading them
     * from a Parcel.
     */
    public static final Parcelable.Creator<DbNilaiUts> CREATOR = new Parcelable.Creator<DbNilaiUts>() {
        @Override
        public DbNilaiUts createFromParcel(Parcel in) {
            return new DbNilaiUts(in);
        }

        @Override
        public DbNilaiUts[] newArray(int size) {
            return new DbNilaiUts[size];
        }
    };
    String mapel;
    String uas;
    String uts;

    public DbNilaiUts() {
    }

    public String getMapel() {
        return this.mapel;
    }

    public void setMapel(String mapel) {
        this.mapel = mapel;
    }

    public String getUts() {
        return this.uts;
    }

    public void setUts(String uts) {
        this.uts = uts;
    }

    public String getUas() {
        return this.uas;
    }

    public void setUas(String uas) {
        this.uas = uas;
    }

    /**
     * The read order mapel, uts, uas must match writeToParcel; otherwise the two scores would swap
     * without any error.
     */
    protected DbNilaiUts(Parcel in) {
        this.mapel = in.readString();
        this.uts = in.readString();
        this.uas = in.readString();
    }

    @Override
    public int describeContents() {
        // It returns 0 because the parcel carries only strings.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mapel);
        dest.writeString(this.uts);
        dest.writeString(this.uas);
    }
}
