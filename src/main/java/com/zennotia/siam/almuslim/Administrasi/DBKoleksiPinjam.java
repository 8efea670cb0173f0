/*
 * Holds five string values that are set and read through paired setters and getters, with no
 * checking or conversion, and every field stays null until its setter is called. It does not
 * implement Parcelable, so unlike the Akademik records it cannot be passed through
 * Bundle.putParcelableArrayList.
 */
package com.zennotia.siam.almuslim.Administrasi;

public class DBKoleksiPinjam {
    String pengumuman;
    String respon;
    String saran;
    String status;
    String tgl;

    public void setPengumuman(String pengumuman) {
        this.pengumuman = pengumuman;
    }

    public String getPengumuman() {
        return this.pengumuman;
    }

    public void setTgl(String tgl) {
        this.tgl = tgl;
    }

    public String getTgl() {
        return this.tgl;
    }

    public void setSaran(String saran) {
        this.saran = saran;
    }

    public String getSaran() {
        return this.saran;
    }

    public void setRespon(String respon) {
        this.respon = respon;
    }

    public String getRespon() {
        return this.respon;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return this.status;
    }
}
