/*
 * veri is typed Object so one class can carry either list; callers cast it, as MainActivity does
 * to an ArrayList of Radyolar, and the tests show it null for a kod other than success.
 */
package com.prinovik.apple.radyotest.models;

// A service call's result: always a durum, and the list in veri on success
public class veriSeti {
    private durum durum;
    private Object veri;

    public durum getdurum() {
        return durum;
    }

    public void setdurum(durum durum) {
        this.durum = durum;
    }

    public Object getveri() {
        return veri;
    }

    public void setveri(Object veri) {
        this.veri = veri;
    }
}
