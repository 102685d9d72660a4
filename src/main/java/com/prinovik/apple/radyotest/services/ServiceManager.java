/*
 * Fetches the Radyolar list and the Kurumsal list from a remote JSON service and wraps each in a
 * veriSeti. Both methods serialize a request built around a new auth object, post it to
 * Parametreler.ServisUrl plus a path through ServiceHandler.Post, store the response's durum
 * status and, only when its code equals ISLEM_BASARILI, parse the named array into model objects.
 * Any exception becomes a durum with code 0 and the exception message, so callers check the status
 * rather than catching.
 */
package com.prinovik.apple.radyotest.services;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.prinovik.apple.radyotest.helpers.Parametreler;
import com.prinovik.apple.radyotest.models.Enums;
import com.prinovik.apple.radyotest.models.Kurumsal;
import com.prinovik.apple.radyotest.models.Radyolar;
import com.prinovik.apple.radyotest.models.RequestKurumsal;
import com.prinovik.apple.radyotest.models.RequestRadyoListele;
import com.prinovik.apple.radyotest.models.auth;
import com.prinovik.apple.radyotest.models.durum;
import com.prinovik.apple.radyotest.models.veriSeti;

import java.util.ArrayList;

public class ServiceManager {

    /**
     * Always returns a veriSeti; veri is set only on success, so after any other code or an
     * exception it stays whatever veriSeti starts with.
     */
    public veriSeti RadyoListele() {
        veriSeti veriSeti = new veriSeti();
        try {
            ArrayList<Radyolar> liste = new ArrayList<>();
            String servisUrl = Parametreler.ServisUrl + "Radyo/Listele";

            JsonParser parser = new JsonParser();
            Gson gson = new Gson();

            RequestRadyoListele requestRadyoListele = new RequestRadyoListele(new auth());
            String jsonString = gson.toJson(requestRadyoListele);


            // The request is turned into a JSON string and parsed back into a JsonElement, the
            // type Post takes.
            JsonElement request = parser.parse(jsonString);
            String responseJsonString = ServiceHandler.Post(servisUrl, request);
            JsonElement responseJson = parser.parse(responseJsonString);
            JsonObject jobject = responseJson.getAsJsonObject();


            // If the response has no durum object, fromJson returns null and getkod throws
            // NullPointerException, which the catch turns into code 0; a durum that is not an
            // object throws ClassCastException with the same result.
            JsonElement status = jobject.getAsJsonObject("durum");
            durum durum = gson.fromJson(status, durum.class);
            veriSeti.setdurum(durum);

            if (durum.getkod() == Enums.HttpStatusCode.ISLEM_BASARILI.getValue()) {
                // A missing radyolar array on success makes getAsJsonArray return null and size
                // throw, again ending in the catch.
                JsonArray jsonArrayRadyolar = jobject.getAsJsonArray("radyolar");
                for (int i = 0; i < jsonArrayRadyolar.size(); i++) {
                    JsonElement jobjectE = jsonArrayRadyolar.get(i);
                    Radyolar returnObj = gson.fromJson(jobjectE, Radyolar.class);
                    liste.add(returnObj);
                }
                veriSeti.setveri(liste);
            }

        } catch (Exception ex) {
            // The message is a fixed prefix followed by the exception's own message.
            veriSeti.setdurum(new durum(0, "Bir hata oluştu. " + ex.getMessage()));
        }

        return veriSeti;
    }

    /**
     * Same steps as RadyoListele, against Kurumsal/Listele, reading the kurumsal array into
     * Kurumsal objects.
     */
    public veriSeti KurumsalListele() {
        veriSeti veriSeti = new veriSeti();
        try {
            ArrayList<Kurumsal> liste = new ArrayList<>();
            String servisUrl = Parametreler.ServisUrl + "Kurumsal/Listele";

            JsonParser parser = new JsonParser();
            Gson gson = new Gson();

            RequestKurumsal requestKurumsal = new RequestKurumsal(new auth());
            String jsonString = gson.toJson(requestKurumsal);


            JsonElement request = parser.parse(jsonString);
            String responseJsonString = ServiceHandler.Post(servisUrl, request);
            JsonElement responseJson = parser.parse(responseJsonString);
            JsonObject jobject = responseJson.getAsJsonObject();


            JsonElement status = jobject.getAsJsonObject("durum");
            durum durum = gson.fromJson(status, durum.class);
            veriSeti.setdurum(durum);

            if (durum.getkod() == Enums.HttpStatusCode.ISLEM_BASARILI.getValue()) {
                JsonArray jsonArrayKurumsal = jobject.getAsJsonArray("kurumsal");
                for (int i = 0; i < jsonArrayKurumsal.size(); i++) {
                    JsonElement jobjectE = jsonArrayKurumsal.get(i);
                    Kurumsal returnObj = gson.fromJson(jobjectE, Kurumsal.class);
                    liste.add(returnObj);
                }
                veriSeti.setveri(liste);
            }

        } catch (Exception ex) {
            veriSeti.setdurum(new durum(0, "Bir hata oluştu. " + ex.getMessage()));
        }

        return veriSeti;
    }


}
