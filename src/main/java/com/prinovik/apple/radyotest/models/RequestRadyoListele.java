/*
 * Serialized as the request body, carrying only the auth object.
 */
package com.prinovik.apple.radyotest.models;

// The Radyo/Listele request
public class RequestRadyoListele {
    private auth auth;

    public RequestRadyoListele(auth auth) {
        this.auth = auth;
    }
}
