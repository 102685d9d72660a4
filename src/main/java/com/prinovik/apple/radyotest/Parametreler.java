package com.prinovik.apple.radyotest;

import com.prinovik.apple.radyotest.models.Radyolar;

import java.util.ArrayList;

/**
 * Shared state: Servisim plays the entry at SecilenRadyoIndex from Radyolar.
 */
public class Parametreler {
    public static String ServisUrl="";
    public static int SecilenRadyoIndex=0;
    public static ArrayList<Radyolar>Radyolar=null;
    static
    {
            ServisUrl="http://api.service.example/";
    }
}
