/*
 * Process-wide singleton whose state is kept as JSON under one key in the "storedData"
 * preferences. getInstance restores it from there on first use, and handleEndOfSession, called
 * when the app goes to the background, writes it back. It also switches the opt-out settings of
 * several ad and attribution SDKs and, on a delete request, moves the game history table into an
 * archive table. Every path reads MainApplication.getAppContext, so it can only be used after
 * MainApplication.onCreate has run.
 */
package com.elvenor.spiderSolitaireGP;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.facebook.FacebookSdk;
import com.facebook.ads.AdSettings;
import com.google.gson.Gson;
import com.elvenor.helpers.Common;
import com.unity3d.ads.metadata.MetaData;
import com.vungle.warren.Vungle;

import java.io.Serializable;

public class TOSUniques implements Serializable {

    private static String prefName = "storedData";

    // Lazy loaded singleton
    private static volatile TOSUniques sSoleInstance;

    /**
     * Throws if an instance already exists, so any later construction through reflection fails.
     * The first construction, whether here or during loadState, happens while the field is still
     * null, so it passes the check.
     */
    private TOSUniques(){
        //Prevent from the reflection api.
        if (sSoleInstance != null){
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
        }
    }

    public static TOSUniques getInstance() {

        // Double-checked locking on a volatile field: the first caller loads the saved instance,
        // or creates a fresh one if no JSON was stored, and later callers return it without
        // locking.
        if (sSoleInstance == null) { // if there is no instance available... create new one

            synchronized (TOSUniques.class) {
                if (sSoleInstance == null) loadState();

                if (sSoleInstance == null) sSoleInstance = new TOSUniques();
            }
        }

        return sSoleInstance;
    }

    //Make singleton from serialize and deserialize operation.
    protected TOSUniques readResolve() {
        if (Common.SHOW_DEBUG_LOGS()) { Log.d("DEVELOPER", "TOSUniques - readResolve()"); }
        return getInstance();
    }

    public void saveState(){
        if (Common.SHOW_DEBUG_LOGS()) { Log.d("DEVELOPER", "TOSUniques - saveState()"); }
        // Save state to shared preferences
        SharedPreferences sharedPrefs = MainApplication.getAppContext().getSharedPreferences(
                prefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = sharedPrefs.edit();
        Gson gsonData = new Gson();
        // Serializes the shared instance rather than this. commit() blocks until the write has
        // finished.
        String json = gsonData.toJson(sSoleInstance);
        prefsEditor.putString("TOSUniques-sSoleInstance-Object", json);
        prefsEditor.commit();
    }

    public static void loadState(){
        if (Common.SHOW_DEBUG_LOGS()) { Log.d("DEVELOPER", "TOSUniques - loadState()"); }
        // Load state from shared preferences
        SharedPreferences sharedPrefs = MainApplication.getAppContext().getSharedPreferences(
                prefName, Context.MODE_PRIVATE);
        Gson gsonData = new Gson();
        String json =  sharedPrefs.getString("TOSUniques-sSoleInstance-Object", "");
        // An empty string means nothing was saved, which leaves sSoleInstance null so that
        // getInstance creates a new one.
        if(!json.equals("")){
            if (Common.SHOW_DEBUG_LOGS()) { Log.d("DEVELOPER", "TOSUniques - loadState() loaded from saved state"); }
            sSoleInstance = gsonData.fromJson(json, TOSUniques.class);
        }
    }

    public void handleEndOfSession() {
        // Save state to prefs
        if (Common.SHOW_DEBUG_LOGS()) { Log.d("DEVELOPER", "TOSUniques - handleEndOfSession()"); }
        saveState();
    }

    /**
     * Opts the user out across SDKs: AppsFlyer sharing is filtered for all partners, and both
     * Facebook SDK entry points get the "LDU" data processing option. The Unity Ads
     * "privacy.consent" flag is set to false, and Vungle is told the user opted out.
     */
    public void enableDoNotSell(){
        AppsFlyerLib.getInstance().setSharingFilterForAllPartners();
        FacebookSdk.setDataProcessingOptions(new String[] { "LDU" }, 0, 0);
        AdSettings.setDataProcessingOptions(new String[] { "LDU" }, 0, 0);
        MetaData gdprMetaData = new MetaData(MainApplication.getAppContext());
        gdprMetaData.set("privacy.consent", false);
        gdprMetaData.commit();
        Vungle.updateCCPAStatus(Vungle.Consent.OPTED_OUT);
    }

    /**
     * Clears the Facebook data processing options and sets the Unity Ads consent flag and the
     * Vungle status back to opted in.
     */
    public void disableDoNotSell(){
        FacebookSdk.setDataProcessingOptions(new String[] { });
        AdSettings.setDataProcessingOptions(new String[] { });
        MetaData gdprMetaData = new MetaData(MainApplication.getAppContext());
        gdprMetaData.set("privacy.consent", true);
        gdprMetaData.commit();
        Vungle.updateCCPAStatus(Vungle.Consent.OPTED_IN);
    }

    public void handleDeleteDataRequest(){
        // Move entries from current DB into archive
        SQLiteDatabase myDB = MainApplication.getAppContext().openOrCreateDatabase(MainApplication.getAppContext().getString(R.string.kDatabaseName), Context.MODE_PRIVATE, null);
        // The archive table is created outside the transaction with the same columns, in the same
        // order, as game_history, which the SELECT * copy relies on; a column change in one table
        // must also be made in the other.
        myDB.execSQL("CREATE TABLE IF NOT EXISTS game_history_archive (start_time INTEGER NOT NULL,end_time INTEGER NOT NULL,data_source INTEGER NOT NULL,is_three_card INTEGER NOT NULL,int_win_state INTEGER NOT NULL,int_time INTEGER NOT NULL,int_move_count INTEGER NOT NULL,int_score INTEGER NOT NULL,count_three_card_setting_change INTEGER NOT NULL,count_play INTEGER NOT NULL,count_undo INTEGER NOT NULL,count_mistake INTEGER NOT NULL,count_recycle INTEGER NOT NULL,count_foundation INTEGER NOT NULL,count_taps INTEGER NOT NULL,count_drags INTEGER NOT NULL,count_hints INTEGER NOT NULL,count_sessions INTEGER NOT NULL);");
        // The copy, drop and re-create steps run in one transaction. game_history must already
        // exist, and afterwards it is empty with the same schema while its rows sit in
        // game_history_archive.
        myDB.beginTransaction();
        myDB.execSQL("INSERT INTO game_history_archive SELECT * FROM game_history");
        myDB.execSQL("DROP TABLE game_history");
        myDB.execSQL("CREATE TABLE IF NOT EXISTS game_history (start_time INTEGER NOT NULL,end_time INTEGER NOT NULL,data_source INTEGER NOT NULL,is_three_card INTEGER NOT NULL,int_win_state INTEGER NOT NULL,int_time INTEGER NOT NULL,int_move_count INTEGER NOT NULL,int_score INTEGER NOT NULL,count_three_card_setting_change INTEGER NOT NULL,count_play INTEGER NOT NULL,count_undo INTEGER NOT NULL,count_mistake INTEGER NOT NULL,count_recycle INTEGER NOT NULL,count_foundation INTEGER NOT NULL,count_taps INTEGER NOT NULL,count_drags INTEGER NOT NULL,count_hints INTEGER NOT NULL,count_sessions INTEGER NOT NULL);");
        myDB.setTransactionSuccessful();
        myDB.endTransaction();
        myDB.close();
    }

}
