/*
 * Holds kod and mesaj; only kod is exposed, and an unreadable answer yields kod 0.
 */
package com.prinovik.apple.radyotest.models;

// The status part of a service answer
public class durum {
    private int kod;
    private String mesaj;

    public durum(int kod, String mesaj) {
        this.kod = kod;
        this.mesaj = mesaj;
    }

    public int getkod() {
        return kod;
    }
}
