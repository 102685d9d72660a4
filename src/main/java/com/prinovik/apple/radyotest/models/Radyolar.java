/*
 * Has no setters or constructor, so a field missing from the answer stays null, as slogan and logo
 * do for a station built from only baslik and link.
 */
package com.prinovik.apple.radyotest.models;

// One station of the Radyo/Listele answer; Gson fills the fields by name
public class Radyolar {
    private String baslik;
    private String slogan;
    private String logo;
    private String link;

    public String getBaslik() {
        return baslik;
    }

    public String getSlogan() {
        return slogan;
    }

    public String getLogo() {
        return logo;
    }

    public String getLink() {
        return link;
    }
}
