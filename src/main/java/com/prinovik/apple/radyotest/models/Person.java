/*
 * Plain data holder for a person: a name, address, logo address and two photo identifiers, all set
 * once in the constructor.
 */
package com.prinovik.apple.radyotest.models;

// bir kişiyi model classı
public class Person {
    private String logoUrl;
    private int photoId, photoId2;
    /**
     * Only address is final, but no field has a setter, so none change after construction.
     */
    private final String address;
    private String name;

    public Person(String name, String address, String logoUrl, int photoId, int photoId2) {
        this.name = name;
        this.address = address;
        this.photoId = photoId;
        this.photoId2 = photoId2;
        this.logoUrl = logoUrl;
    }

    public int getPhotoId() {
        return photoId;
    }

    public String getlogoUrl() {
        return logoUrl;
    }

    public int getPhotoId2() {
        return photoId2;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }
}
