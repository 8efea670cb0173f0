/*
 * Holds four string settings for the app, each with a getter and setter, plus an empty constructor
 * and one that sets all four at once.
 */
package com.zennotia.siam.almuslim.preferencesStore;

public class preferencesApp {

    /**
     * Fields have package access, so other classes in this package can read or change them without
     * the getters and setters.
     */
    String ip;
    String versi;
    String title_app;
    String slide;

    public String getSlide() {
        return slide;
    }

    public void setSlide(String slide) {
        this.slide = slide;
    }

    public String getTitle_app() {
        return title_app;
    }

    public void setTitle_app(String title_app) {
        this.title_app = title_app;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getVersi() {
        return versi;
    }

    public void setVersi(String versi) {
        this.versi = versi;
    }

    /**
     * Leaves every field null until its setter is called.
     */
    public preferencesApp() {
    }


    /**
     * Arguments go in the order ip, versi, title_app, slide; all four are strings, so swapped
     * arguments still compile.
     */
    public preferencesApp(String ip, String versi, String title_app, String slide) {
        this.ip = ip;
        this.versi = versi;
        this.title_app = title_app;
        this.slide = slide;
    }
}
