/*
 * Wraps the service's status codes with their numeric kod, so they can be compared against
 * durum.getkod().
 */
package com.prinovik.apple.radyotest.models;

public class Enums {
        // durum.kod values of the service
    public enum HttpStatusCode {
        ISLEM_BASARILI(200);

        private final int value;

        HttpStatusCode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
