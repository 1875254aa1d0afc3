/*
 * Static helpers for a developer menu: a random alphanumeric string generator and two AlertDialogs
 * built on MainActivity.activityContext. showDevModeDialog reads and writes the "sg_group_number"
 * and "isDevModeEnabled" keys in the "storedData" preferences that MainApplication also uses. Its
 * "IDs" entry opens showIDs, which shows the AppsFlyer UID next to the tosId held by Analytics.
 * Both dialogs need MainActivity.activityContext to refer to a live activity when they are called.
 */
package com.elvenor.helpers;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Build;
import android.widget.TextView;

import com.appsflyer.AppsFlyerLib;
import com.elvenor.spiderSolitaireGP.BuildConfig;
import com.elvenor.spiderSolitaireGP.MainActivity;
import com.elvenor.spiderSolitaireGP.MainApplication;

import java.security.SecureRandom;

public class TOSUtilities {

    /**
     * Builds the result by drawing len independent characters from the 62-symbol alphabet (10
     * digits plus 26 upper and 26 lower case letters) with SecureRandom, so for len 8 there are
     * 62^8 possible strings. A len of 0 gives an empty string, and a negative len makes the
     * StringBuilder constructor throw.
     */
    public static String randomStringWithLength(int len) {
        final String AB = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
        SecureRandom rnd = new SecureRandom();


        StringBuilder sb = new StringBuilder(len);
        for( int i = 0; i < len; i++ )
            sb.append( AB.charAt( rnd.nextInt(AB.length()) ) );
        return sb.toString();
    }
    public static void showDevModeDialog() {

        final SharedPreferences sharedPrefs = MainApplication.getAppContext().getSharedPreferences(
                "storedData", Context.MODE_PRIVATE);
        final SharedPreferences.Editor prefsEditor = sharedPrefs.edit();

        String appVersion = BuildConfig.VERSION_NAME;
        String appVersionCode = String.valueOf(BuildConfig.VERSION_CODE);
        int androidVersionCode = android.os.Build.VERSION.SDK_INT;
        String androidVersionName = android.os.Build.VERSION.RELEASE;
        // The status lines are built from values read once here, so a choice made in this dialog
        // only shows the next time it is opened; 0 is shown when no group has been stored yet.
        int sgGroupNumber = sharedPrefs.getInt("sg_group_number", 0);
        boolean isDevModeEnabled = sharedPrefs.getBoolean("isDevModeEnabled", false);

        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.activityContext);
        builder.setTitle("Dev Mode");

        // Item positions matter because the switch below keys on the index. Entries 0–5 are
        // read-only lines with no case, 6–15 choose groups 1–10, 16 and 17 set the dev flag, and
        // 18 opens the IDs dialog. Entry 19 (Cancel) matches no case and only closes the list.
        CharSequence[] devModeOptions = {
                "App Version: " + appVersion,
                "App Version Code: " + appVersionCode,
                "OS Version: " + androidVersionCode,
                "OS Version Release: " + androidVersionName,
                "Group: " + sgGroupNumber,
                "Dev Mode: " + isDevModeEnabled,
                "1",
                "2",
                "3",
                "4",
                "5",
                "6",
                "7",
                "8",
                "9",
                "10",
                "Enable",
                "Disable",
                "IDs",
                "Cancel"
        };

        builder.setItems(devModeOptions, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Each group case stores which minus 5; for example, tapping "3" at index 8 stores
                // 3. apply() updates the in-memory preferences at once and writes to disk
                // asynchronously.
                switch (which) {
                    case 6: {
                        prefsEditor.putInt("sg_group_number", 1);
                        prefsEditor.apply();
                        break;
                    }
                    case 7: {
                        prefsEditor.putInt("sg_group_number", 2);
                        prefsEditor.apply();
                        break;
                    }
                    case 8: {
                        prefsEditor.putInt("sg_group_number", 3);
                        prefsEditor.apply();
                        break;
                    }
                    case 9: {
                        prefsEditor.putInt("sg_group_number", 4);
                        prefsEditor.apply();
                        break;
                    }
                    case 10: {
                        prefsEditor.putInt("sg_group_number", 5);
                        prefsEditor.apply();
                        break;
                    }
                    case 11: {
                        prefsEditor.putInt("sg_group_number", 6);
                        prefsEditor.apply();
                        break;
                    }
                    case 12: {
                        prefsEditor.putInt("sg_group_number", 7);
                        prefsEditor.apply();
                        break;
                    }
                    case 13: {
                        prefsEditor.putInt("sg_group_number", 8);
                        prefsEditor.apply();
                        break;
                    }
                    case 14: {
                        prefsEditor.putInt("sg_group_number", 9);
                        prefsEditor.apply();
                        break;
                    }
                    case 15: {
                        prefsEditor.putInt("sg_group_number", 10);
                        prefsEditor.apply();
                        break;
                    }
                    case 16: {
                        prefsEditor.putBoolean("isDevModeEnabled", true);
                        prefsEditor.apply();
                        break;
                    }
                    case 17: {
                        prefsEditor.putBoolean("isDevModeEnabled", false);
                        prefsEditor.apply();
                        break;
                    }
                    case 18: {
                        showIDs();
                        break;
                    }
                }
            }
        });

        AlertDialog dialog = builder.create();

        dialog.show();
    }

    public static void showIDs() {

        // The AppsFlyer ID is fetched with the application context, while the dialog itself is
        // built on the activity context.
        String uniqueAppsFlyerId = AppsFlyerLib.getInstance().getAppsFlyerUID(MainApplication.getAppContext());

        // A selectable TextView lets both IDs be copied. The dialog has no buttons and closes
        // through back or an outside tap because it is cancelable.
        TextView editText = new TextView(MainActivity.activityContext);
        editText.setText("AF_ID: " + uniqueAppsFlyerId + "\nTOS_ID: " + Analytics.getInstance().tosId);
        editText.setTextIsSelectable(true);

        new AlertDialog.Builder(MainActivity.activityContext)
                .setView(editText)
                .setTitle("IDs")
                .setCancelable(true)
                .show();

    }
}
