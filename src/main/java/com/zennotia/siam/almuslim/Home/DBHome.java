/*
 * Carries one home-screen entry, either a header or a student's data, as string fields plus an int
 * mode, and can be passed between components through an Android Parcel. writeToParcel writes the
 * 22 strings and then mode, and the Parcel constructor reads them back in that exact order, so the
 * two must change together. The home adapter reads mode to pick the card layout and reads the
 * strings through the getters.
 */
package com.zennotia.siam.almuslim.Home;

import android.os.Parcel;
import android.os.Parcelable;

public class DBHome implements Parcelable {

    /**
     * Returns the same CREATOR instance that Android uses to rebuild DBHome objects from a Parcel.
     */
    public static Creator<DBHome> getCREATOR() {
        return CREATOR;
    }

    /**
     * mode starts at 0, so an object whose mode is never set is treated as a header.
     */
    int mode;
    String namasiswa, kelas, status, siap, perpus, tugas, nis, jam, ortu, spp, hari,
            tglindonesia, tahun, wknotelp, wk, pendamping, pendampingnotelp, kelasjurusan,
            pesan, updatetgl, mandiri, syariah;

    /**
     * These match the adapter's view types: 0 is the header card and 1 is the student card.
     */
    public static final int header_list = 0;
    public static final int content_list = 1;

    public String getMandiri() {
        return mandiri;
    }

    public void setMandiri(String mandiri) {
        this.mandiri = mandiri;
    }

    public String getSyariah() {
        return syariah;
    }

    public void setSyariah(String syariah) {
        this.syariah = syariah;
    }

    /**
     * Leaves every string null; a student item needs its fields set before binding, because the
     * adapter calls methods such as length() on kelas.
     */
    public DBHome (){
    }

    /**
     * Reads the fields in the same order writeToParcel writes them; moving or adding a field in
     * only one of the two places would shift every value after it.
     */
    protected DBHome(Parcel in) {
        namasiswa = in.readString();
        kelas = in.readString();
        status = in.readString();
        siap = in.readString();
        perpus = in.readString();
        tugas = in.readString();
        nis = in.readString();
        jam = in.readString();
        ortu = in.readString();
        spp = in.readString();
        hari = in.readString();
        tglindonesia = in.readString();
        kelasjurusan = in.readString();
        tahun = in.readString();
        wknotelp = in.readString();
        wk = in.readString();
        pendamping = in.readString();
        pendampingnotelp = in.readString();
        updatetgl = in.readString();
        pesan = in.readString();
        mandiri = in.readString();
        syariah = in.readString();
        mode = in.readInt();
    }

    /**
     * Android calls createFromParcel to rebuild each item, for example when the list is read back
     * from an Intent extra, and calls newArray to size arrays of them.
     */
    public static final Creator<DBHome> CREATOR = new Creator<DBHome>() {
        @Override
        public DBHome createFromParcel(Parcel in) {
            return new DBHome(in);
        }

        @Override
        public DBHome[] newArray(int size) {
            return new DBHome[size];
        }
    };

    public void setNamasiswa(String namasiswa) {
        this.namasiswa = namasiswa;
    }

    public void setKelas(String kelas) {
        this.kelas = kelas;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getNamasiswa() {
        return namasiswa;
    }

    public String getKelas() {
        return kelas;
    }

    public String getStatus() {
        return status;
    }

    public void setSiap(String siap) {
        this.siap = siap;
    }

    public String getSiap() {
        return siap;
    }

    public void setPerpus(String perpus) {
        this.perpus = perpus;
    }

    public String getPerpus() {
        return perpus;
    }

    public void setTugas(String tugas) {
        this.tugas = tugas;
    }

    public String getTugas() {
        return tugas;
    }

    public void setNis(String nis) {
        this.nis = nis;
    }

    public String getNis() {
        return nis;
    }

    /**
     * The JP accessors use the field jam, which is also the field that is parceled.
     */
    public void setJP(String jam) {
        this.jam = jam;
    }

    public String getJP() {
        return jam;
    }

    public void setOrtu(String ortu) {
        this.ortu = ortu;
    }

    public String getOrtu() {
        return ortu;
    }

    public void setSpp(String spp) {
        this.spp = spp;
    }

    public String getSpp() {
        return spp;
    }

    public void setHari(String hari) {
        this.hari = hari;
    }

    public String getHari() {
        return hari;
    }

    public void setWK(String wk) {
        this.wk = wk;
    }

    public String getWK() {
        return wk;
    }

    /**
     * The phone number is kept in wknotelp; setPendampingnotelp works the same way with
     * pendampingnotelp.
     */
    public void setWKNotelp(String notelp) {
        this.wknotelp = notelp;
    }

    public String getWKNotelp () {
        return wknotelp;
    }

    public void setPendamping(String pendamping) {
        this.pendamping = pendamping;
    }

    public String getPendamping() {
        return pendamping;
    }

    public void setPendampingnotelp(String notelp) {
        this.pendampingnotelp = notelp;
    }

    public String getPendampingnotelp () {
        return pendampingnotelp;
    }

    public void setTahun(String tahun) {
        this.tahun = tahun;
    }

    public String getTahun() {
        return tahun;
    }

    public void setKelasjurusan(String kelasjurusan) {
        this.kelasjurusan = kelasjurusan;
    }

    public String getKelasjurusan() {
        return kelasjurusan;
    }

    public void setTglindonesia(String tglindonesia) {
        this.tglindonesia = tglindonesia;
    }

    public String getTglindonesia() {
        return tglindonesia;
    }

    /**
     * The update date is kept in updatetgl, so getTglupdate and setTglupdate both use that field.
     */
    public void setTglupdate(String updatetgl) {
        this.updatetgl = updatetgl;
    }

    public String getTglupdate() {
        return updatetgl;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setPesan(String pesan) {
        this.pesan = pesan;
    }

    public String getPesan() {
        return pesan;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(namasiswa);
        parcel.writeString(kelas);
        parcel.writeString(status);
        parcel.writeString(siap);
        parcel.writeString(perpus);
        parcel.writeString(tugas);
        parcel.writeString(nis);
        parcel.writeString(jam);
        parcel.writeString(ortu);
        parcel.writeString(spp);
        parcel.writeString(hari);
        parcel.writeString(tglindonesia);
        parcel.writeString(kelasjurusan);
        parcel.writeString(tahun);
        parcel.writeString(wknotelp);
        parcel.writeString(wk);
        parcel.writeString(pendamping);
        parcel.writeString(pendampingnotelp);
        parcel.writeString(updatetgl);
        parcel.writeString(pesan);
        parcel.writeString(mandiri);
        parcel.writeString(syariah);
        parcel.writeInt(mode);
    }
}
