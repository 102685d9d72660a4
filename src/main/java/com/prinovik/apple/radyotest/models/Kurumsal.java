/*
 * Has no setters or constructor; only deserialization by field name fills it, and absent fields
 * stay null.
 */
package com.prinovik.apple.radyotest.models;

// One corporate page of the Kurumsal/Listele answer; icerik is HTML
public class Kurumsal {
    private String baslik;
    private String icerik;

    public String getBaslik() {
        return baslik;
    }

    public String getIcerik() {
        return icerik;
    }
}
