/*
 * Fetches the radio station list from a remote service and wraps it with a status in a veriSeti.
 * RadyoListele serializes a request carrying a new auth object, posts it with ServiceHandler.Post,
 * and reads the reply's "durum" object as the status. Only when that status code equals the
 * success value is the "radyolar" array turned into Radyolar objects and stored as the data. Any
 * exception replaces the status with code 0 and an error message.
 */
package com.prinovik.apple.radyotest;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.prinovik.apple.radyotest.helpers.Parametreler;
import com.prinovik.apple.radyotest.models.Enums;
import com.prinovik.apple.radyotest.models.Radyolar;
import com.prinovik.apple.radyotest.models.RequestRadyoListele;
import com.prinovik.apple.radyotest.models.auth;
import com.prinovik.apple.radyotest.models.durum;
import com.prinovik.apple.radyotest.models.veriSeti;
import com.prinovik.apple.radyotest.services.ServiceHandler;

import java.util.ArrayList;

public class ServiceManager {
    public ServiceManager()
    {

    }
    public veriSeti RadyoListele( )
    {
        veriSeti sonuc=new veriSeti();
        try
        {
            ArrayList<Radyolar>liste=new ArrayList<>();
            // The endpoint path is appended straight to the shared base address, with no separator
            // added here.
            String servisUrl = Parametreler.ServisUrl + "Radyo/Listele";
            JsonParser parser = new JsonParser();
            Gson gson=new Gson();
            RequestRadyoListele requestRadyoListele=new RequestRadyoListele(new auth());

            // The request goes through Gson to text and back through the parser because Post takes
            // a JsonElement, not the model object.
            String jsonString=gson.toJson(requestRadyoListele);
            JsonElement request = parser.parse(jsonString);
            String responseJsonString = ServiceHandler.Post(servisUrl, request);
            JsonElement responseJson = parser.parse(responseJsonString);
            JsonObject jobject = responseJson.getAsJsonObject();
            // A reply that is not a JSON object, or lacks a usable "durum", ends in an exception
            // and reaches the catch below.
            JsonElement status= jobject.getAsJsonObject("durum");
            final durum durum=gson.fromJson(status, durum.class);
            sonuc.setdurum(durum);
            // On any other code the data is never set, so callers must check the status before
            // reading it.
            if(durum.getkod()== Enums.HttpStatusCode.ISLEM_BASARILI.getValue())
            {
                JsonArray jsonArrayRadyolar = jobject.getAsJsonArray("radyolar");
                // Each element is mapped on its own; an empty array gives an empty list, still
                // stored as the data.
                for(int i=0;i< jsonArrayRadyolar.size();i++)
                {
                    JsonElement jobjectE= jsonArrayRadyolar.get(i);
                    Radyolar radyolar= gson.fromJson(jobjectE, Radyolar.class);
                    liste.add(radyolar);
                }
                sonuc.setveri(liste);
            }

        }
        catch (Exception e)
        {
            // Any earlier status is overwritten, and because the data is set only as the last
            // step, a failure mid-parse leaves it unset.
            sonuc.setdurum(new durum(0,"Bir hata oluştu. "+e.getMessage()));
        }
        return sonuc;
    }
}
