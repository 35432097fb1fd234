/*
 * Plain holder of public String and long fields that Gson fills from JSON read out of preferences;
 * the activity reads the profitable11 to profitable13 strings when calling AdManager.
 */
package com.hd.butterfly.wallpaper.best.wallpapers;

public class SyncedSettings {

    public String profitable11, profitable12, profitable13, profitable14, profitable15, profitable16;
    public String profitable21, profitable22, profitable23, profitable24, profitable25, profitable26;
    public String profitable31, profitable32, profitable33, profitable34, profitable35, profitable36;
    public String chintan, volkswagen, occurrence, seats;
    public long beach, sushanta, dentist, pine, market;
}
