/*
 * Serialized as the request body, with auth as its only field.
 */
package com.prinovik.apple.radyotest.models;

// The Kurumsal/Listele request
public class RequestKurumsal {
    private auth auth;

    public RequestKurumsal(auth auth) {
        this.auth = auth;
    }
}
