/*
 * Holds mutable static fields that other classes read and write directly, with no accessors or
 * synchronization.
 */
package com.prinovik.apple.radyotest.helpers;

import com.prinovik.apple.radyotest.models.Kurumsal;
import com.prinovik.apple.radyotest.models.Radyolar;

import java.util.ArrayList;

/**
 * Shared state: Servisim plays the entry at SecilenRadyoIndex from Radyolar.
 */
public class Parametreler {
    public static String ServisUrl="";
    public static int SecilenRadyoIndex=0;
    /**
     * Starts as null, so indexing it before it is assigned throws a NullPointerException.
     */
    public static ArrayList<Radyolar>Radyolar=null;
    public static ArrayList<Kurumsal>Kurumsal=null;
    public static int SecilenKurumsalIndex=0;
    public static boolean YayinDurumu=false;
    public static String Radyo="";
    public static String RadyoSlogan="";
    public static String InstagramID="samplefm";
    public static String FacebookID="samplefm";
    public static String TwitterID="samplefm";
    public static String YoutubeID="samplefm";
    public static final int NOTIFICATION_ID=1;
    public static final String CHANNEL_ID="radyotest_channel";
    static
    {
            // The static initializer replaces the empty default when the class loads, so ServisUrl
            // already holds this base address on first access.
            ServisUrl="http://api.service.example/";
    }
}
