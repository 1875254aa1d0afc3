/*
 * Keeps one persisted record of a user's privacy-data state and drives the chain of alert dialogs
 * through which the user opens legal links, requests or deletes their data, and sets data options.
 * The record holds the request status, request id and time, a pending-delete flag, the do-not-sell
 * choice and a GDPR flag. getInstance restores it lazily from SharedPreferences as Gson JSON, or
 * creates it with defaults, and the dialog callbacks that change it call saveState. Request and
 * delete events go out through AppsFlyer and Firebase Analytics; didBecomeActiveFromTOSLifecycle
 * resends any whose AppsFlyer send has not reported success and promotes an old request to ready,
 * while handleEndOfSession saves changes made only in memory. Dialogs are built on
 * MainActivity.activityContext, so that must be a live activity whenever one is shown.
 */
package com.elvenor.helpers;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.InputType;
import android.util.Log;
import android.widget.EditText;

import com.appsflyer.AppsFlyerLib;
import com.appsflyer.AppsFlyerTrackingRequestListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.elvenor.spiderSolitaireGP.MainActivity;
import com.elvenor.spiderSolitaireGP.MainApplication;
import com.elvenor.spiderSolitaireGP.R;
import com.elvenor.spiderSolitaireGP.TOSUniques;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One shared instance. Java deserialization is redirected to it by readResolve, while persistence
 * across launches uses Gson JSON in SharedPreferences, not Java serialization.
 */
public class TOSLegal implements Serializable {

    // Items saved/loaded
    private static String prefName = "storedData";
    /**
     * volatile so that the unlocked null check in getInstance sees a fully built instance
     * published by another thread.
     */
    private static volatile TOSLegal sSoleInstance;

    /**
     * Lifecycle of a data request: NEVER_REQUESTED until the user types the request code,
     * REQUESTING until AppsFlyer reports the event sent, REQUESTED until more than 7 whole days
     * have passed (checked on activation), then READY. showDialogData picks the page for Request
     * My Data from this value.
     */
    public enum TOSDataRequestStatus {
        TOS_DATA_REQUEST_STATUS_NEVER_REQUESTED,
        TOS_DATA_REQUEST_STATUS_REQUESTING,
        TOS_DATA_REQUEST_STATUS_REQUESTED,
        TOS_DATA_REQUEST_STATUS_READY,
    }

    /**
     * Random 8-character id created when a request is confirmed; it is sent with every
     * cDataRequest event and quoted in the email subject shown on the ready page.
     */
    public String cDataRequestId;
    /**
     * Set from Common.NOW_MICROS when a request is confirmed; the age check divides differences by
     * 1,000,000 to get seconds. While null, the age check is skipped.
     */
    public Long dataRequestedDate;
    /**
     * True from the moment deletion is confirmed until an AppsFlyer send of cDeleteDataRequest
     * reports success; while true, each activation sends the event again.
     */
    public boolean retryDeleteDataRequest;
    /**
     * Choice made in showDialogDoNotSellStatus, passed to TOSUniques whenever it changes, and
     * shown there as Enabled or Disabled.
     */
    public boolean doNotSell;
    public TOSDataRequestStatus dataRequestStatus;
    /**
     * Only the exact, case-sensitive value "YES" enables the GDPR paths in showLegalDialog and
     * showDialogData; nothing in this class assigns "YES".
     */
    public String cGDPRAppliesString; // "UNKNOWN" by default, "YES" when GDPR applies

    // To prevent from constructing object
    private TOSLegal() {

        /* Prevent from the reflection api. */
        if (sSoleInstance != null) {
            // Once an instance exists, any further construction, for example through reflection,
            // fails here. The first construction in getInstance passes because the field is still
            // null at that point.
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
        }

    }

    // Double-checked locking for thread safety.
    public static TOSLegal getInstance() {

        // Double-checked locking: the unlocked check keeps the common path lock-free, and the
        // checks inside the lock stop two threads that both saw null from loading or creating the
        // instance twice.
        if (sSoleInstance == null) {
            synchronized (TOSLegal.class) {
                // Tries the saved JSON first; loadState assigns sSoleInstance itself when
                // something is stored and leaves it null otherwise.
                if (sSoleInstance == null) loadState();
                if (sSoleInstance == null)
                {
                    // Nothing stored, as on first launch, so defaults are built. Fields not set
                    // here keep Java defaults: null id and date, and false for both flags.
                    sSoleInstance = new TOSLegal();
                    sSoleInstance.cGDPRAppliesString = "UNKNOWN";
                    sSoleInstance.dataRequestStatus = TOSDataRequestStatus.TOS_DATA_REQUEST_STATUS_NEVER_REQUESTED;

                }
            }
        }
        return sSoleInstance;

    }

    /**
     * Java serialization hook: any deserialized copy is replaced by the shared instance, so the
     * copy's field values are discarded.
     */
    protected TOSLegal readResolve() {

        if(Common.SHOW_DEBUG_LOGS()) { Log.d("DEVELOPER", "TOSLegal - readResolve()"); }

        return getInstance();

    }

    /**
     * Writes the shared instance, not necessarily this, as JSON under one key. Gson skips static
     * fields by default, so only the instance fields are stored.
     */
    public void saveState() {
        if(Common.SHOW_DEBUG_LOGS()) { Log.d("DEVELOPER", "TOSLegal - saveState()"); }

        SharedPreferences.Editor editor = MainApplication.getAppContext().getSharedPreferences(prefName, Context.MODE_PRIVATE).edit();

        Gson gson = new Gson();
        editor.putString("TOSLegal-sSoleInstance-Object", gson.toJson(sSoleInstance));



        // commit writes synchronously, so the state is stored before the caller goes on, for
        // example before a request or delete event is sent.
        editor.commit();
    }

    /**
     * Replaces sSoleInstance with the stored record when the key holds a non-empty string; with
     * nothing stored, the field is left as it was.
     */
    public static void loadState() {

        if(Common.SHOW_DEBUG_LOGS()) { Log.d("DEVELOPER", "TOSLegal - loadState()"); }

        SharedPreferences returnState = MainApplication.getAppContext().getSharedPreferences(prefName, Context.MODE_PRIVATE);

        Gson gson = new Gson();
        // The empty-string default is how a missing key is recognised.
        String json = returnState.getString("TOSLegal-sSoleInstance-Object", "");
        if(!json.equals(""))
        { // if there is something stored
            if(Common.SHOW_DEBUG_LOGS()) { Log.d("DEVELOPER", "TOSLegal - loadState() loaded from saved state"); }
            sSoleInstance = gson.fromJson(json, TOSLegal.class);
        }


    }

    /**
     * Saves in-memory changes at the end of a session, including the status and flag updates made
     * by AppsFlyer success callbacks, which do not save on their own.
     */
    public void handleEndOfSession() {

        if (Common.SHOW_DEBUG_LOGS()) {
            Log.d("DEVELOPER", "TOSLegal - handleEndOfSession()");
        }

        saveState();

    }

    /**
     * Called when the app becomes active: retries sends that never confirmed, then promotes an old
     * request to READY. Changes made here stay in memory until saveState runs.
     */
    public void didBecomeActiveFromTOSLifecycle() {

        // Send Data Request Event if Been Requested
        if (sSoleInstance.dataRequestStatus == TOSDataRequestStatus.TOS_DATA_REQUEST_STATUS_REQUESTING) {

            //DataRequestID
            Map<String, Object> eventValues = new HashMap<String, Object>();
            // Resends the id created at request time, so a retry repeats the same request rather
            // than starting a new one.
            eventValues.put("cDataRequestId", sSoleInstance.cDataRequestId);
            // Only an AppsFlyer success moves the status on; a failure leaves REQUESTING, so the
            // next activation tries again.
            AppsFlyerLib.getInstance().trackEvent(
                    MainApplication.getAppContext()
                    , "cDataRequest"
                    , eventValues
                    , new AppsFlyerTrackingRequestListener() {
                        @Override
                        public void onTrackingRequestSuccess() {
                            sSoleInstance.dataRequestStatus = TOSDataRequestStatus.TOS_DATA_REQUEST_STATUS_REQUESTED;
                        }

                        @Override
                        public void onTrackingRequestFailure(String s) {

                        }
                    });

            // Firebase gets the same event name and id on every retry; its outcome never affects
            // the status.
            FirebaseAnalytics.getInstance(MainApplication.getAppContext()).logEvent("cDataRequest", Analytics.mapToBundle(eventValues));

        }

        // Send Delete Data Request if not Sent
        if(sSoleInstance.retryDeleteDataRequest) {

            // Same retry pattern for deletion: success clears the flag, and failure keeps it set
            // for the next activation.
            AppsFlyerLib.getInstance().trackEvent(
                    MainApplication.getAppContext()
                    , "cDeleteDataRequest"
                    , null
                    , new AppsFlyerTrackingRequestListener() {
                        @Override
                        public void onTrackingRequestSuccess() {
                            sSoleInstance.retryDeleteDataRequest = false;
                        }

                        @Override
                        public void onTrackingRequestFailure(String s) {

                        }
                    });

            FirebaseAnalytics.getInstance(MainApplication.getAppContext()).logEvent("cDeleteDataRequest", null);

        }

        // Check if Up to a Week Has Passed
        // Change From Sending Data Request to Data Ready (Request Yourself)
        if(sSoleInstance.dataRequestedDate != null && sSoleInstance.dataRequestStatus == TOSDataRequestStatus.TOS_DATA_REQUEST_STATUS_REQUESTED) {
            // Age in whole seconds, then whole days by integer division by 86400, which truncates.
            Long timeSinceRequestSec = ((Common.NOW_MICROS()-sSoleInstance.dataRequestedDate)/1000000L);
            int daysPassed = (int)(timeSinceRequestSec/86400L);

            // Strictly more than 7 days. A request made 7 days 23 hours ago gives 687600 s, then
            // 687600 / 86400 = 7, so it stays REQUESTED; at 8 full days, 691200 s gives 8 and it
            // becomes READY. A request still REQUESTING is never promoted here.
            if(daysPassed > 7) {
                sSoleInstance.dataRequestStatus = TOSDataRequestStatus.TOS_DATA_REQUEST_STATUS_READY;
            }

        }

    }

    // Legal Information

    public void showLegalDialog() {

        // Legal menu items are the privacy policy, an optional Data item, terms of use and Cancel.
        Analytics.getInstance().sendEventOnce("cLegalTapped");

        String baseURL;
        // The base for both links depends on whether the lowercased package name contains a fixed
        // substring.
        if (MainApplication.getAppContext().getPackageName().toLowerCase().contains("elvenor")) {
            baseURL = "https://www.firstmaker.example/";
        } else {
            baseURL = "https://www.secondmaker.example/";
        }

        final String privacyURL = baseURL + "privacy";
        final String termsURL = baseURL + "terms-of-use";
        // Country comes from the device locale, not from location. Locale.getCountry returns an
        // empty string when no country is set, and that matches none of the checks below.
        final String countryCode = MainApplication.getAppContext().getResources().getConfiguration().locale.getCountry();


        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.activityContext);
        builder.setTitle("Legal");
        List<String> options = new ArrayList<String>();

        options.add(MainApplication.getAppContext().getString(R.string.privacy_policy));

        // Data Button
        boolean hasDataOption = false;

        // The Data item appears for US or BR locales, or when the GDPR flag is "YES".
        if(countryCode.equals("US") ||
                countryCode.equals("BR") ||
                cGDPRAppliesString.equals("YES")) {
            options.add("Data");
            hasDataOption = true;
        }
        // Copied to a final local so that the anonymous listener can read it.
        final boolean finalHasDataOption = hasDataOption;

        options.add(MainApplication.getAppContext().getString(R.string.terms_of_use));

        options.add(MainApplication.getAppContext().getString(R.string.Cancel));
        builder.setItems(options.toArray(new CharSequence[options.size()]), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int optionSelected) {
                // Without the Data item, later items shift down by one
                int offsetWhichOption = 0;
                // With Data the indices are 0 privacy, 1 data, 2 terms and 3 cancel. Without it
                // the list is privacy, terms, cancel, so indices above 0 are shifted up by one:
                // terms 1 becomes 2 and cancel 2 becomes 3. Index 3 has no case, so Cancel just
                // closes.
                if((finalHasDataOption == false) && (optionSelected > 0)) {
                    offsetWhichOption = 1;
                }
                switch (offsetWhichOption + optionSelected) {
                    case 0:
                        Common.goToUrl(privacyURL);
                        Analytics.getInstance().sendEventOnce("cLegalPrivacyTapped");
                        break;
                    // The GDPR/BR branch is checked first, so a US locale with the GDPR flag "YES"
                    // goes straight to the data menu without the zip code check.
                    case 1:

                        // GDPR
                        if (countryCode.equals("BR") ||
                                cGDPRAppliesString.equals("YES")) {

                            showDialogData();

                        }
                        //CCPA
                        else if (countryCode.equals("US")) {

                            showDataZipCodeCheck();

                        }

                        break;

                    case 2:

                        Common.goToUrl(termsURL);
                        Analytics.getInstance().sendEventOnce("cLegalTermsTapped");

                        break;
                }
            }
        });
        builder.create().show();

    }

    /**
     * Data menu items are Request My Data, Delete My Data, Options and Close; Close at index 3 has
     * no case and only dismisses. It opens directly from the Legal menu for BR or GDPR users, and
     * for US users only after a California zip code.
     */
    private void showDialogData() {

        // Read here again because this dialog is also opened from the zip code check.
        final String countryCode = MainApplication.getAppContext().getResources().getConfiguration().locale.getCountry();

        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.activityContext);
        builder.setTitle("Data");

        List<String> options = new ArrayList<String>();

        options.add("Request My Data");
        options.add("Delete My Data");
        options.add("Options");
        options.add("Close");

        builder.setItems(options.toArray(new CharSequence[options.size()]), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int optionSelected) {

                switch (optionSelected) {
                    case 0:

                        // The page shown depends on the saved request status, so reopening the
                        // menu never starts a second request while one is in progress.
                        switch (sSoleInstance.dataRequestStatus) {
                            // If Never Requested
                            case TOS_DATA_REQUEST_STATUS_NEVER_REQUESTED:
                                showDialogRequestMyDataWarning();
                                break;
                            // If Currently Being Sent
                            case TOS_DATA_REQUEST_STATUS_REQUESTING:
                                showDialogRequestMyDataSendingRequestPage();
                                break;
                            // If Already Sent/Been Sent
                            case TOS_DATA_REQUEST_STATUS_REQUESTED:
                                showDialogRequestMyDataRequestedPage();
                                break;
                            // If Data is Ready
                            case TOS_DATA_REQUEST_STATUS_READY:
                                showDialogRequestMyDataReadyPage();
                                break;
                            default:
                                Log.d("DEVELOPER", "TOSError: Problem determining data request status.");
                                break;
                        }

                        break;
                    case 1:

                        showDialogDeleteMyDataWarning();

                        break;
                    // Options uses the same GDPR-first order as the Legal menu; if neither branch
                    // matches, nothing is shown.
                    case 2:

                        // GDPR
                        if (countryCode.equals("BR") ||
                                cGDPRAppliesString.equals("YES")) {

                            showDialogGDPRConsentStatus();

                        //CCPA
                        } else if (countryCode.equals("US")) {

                            showDialogDoNotSellStatus();

                        }

                        break;
                }
            }
        });
        builder.create().show();

        Analytics.getInstance().sendEventOnce("cLegalDataShown");

    }

    //------------------------------
    //------------------------------
    //------------------------------
    // Request My Data
    //------------------------------
    //------------------------------
    //------------------------------

    private void showDialogRequestMyDataWarning() {

        // Warning step: Continue opens the code-entry dialog, and Close does nothing.
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.activityContext);

        builder.setTitle("Request My Data");
        builder.setMessage("Data Request can take up to 30 days to retrieve");

        builder.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                showDialogRequestMyData();

            }
        });
        builder.setNegativeButton("Close", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id) {

            }
        });

        builder.create().show();

        Analytics.getInstance().sendEventOnce("cLegalDataReqWarnShown");

    }

    /**
     * Code entry for a data request. showDialogData reaches this only through the warning it opens
     * for NEVER_REQUESTED, so each request gets one new id here.
     */
    private void showDialogRequestMyData() {

        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.activityContext);

        builder.setTitle("Request My Data");
        builder.setMessage("To Request your data enter the following code below: " + "RETRIEVE DATA");

        final EditText input = new EditText(MainApplication.getAppContext());
        input.setInputType(InputType.TYPE_CLASS_TEXT);
        input.setTextColor(Color.DKGRAY);

        builder.setView(input);

        builder.setPositiveButton("Request My Data", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                String textEntered = input.getText().toString();

                if(Common.SHOW_DEBUG_LOGS()) { Log.d("DEVELOPER", "TOSLegal: Text Entered " + textEntered); }

                // The typed text must equal the shown phrase exactly, including case and spaces.
                if(textEntered.equals("RETRIEVE DATA")) {

                    if(Common.SHOW_DEBUG_LOGS()) { Log.d("DEVELOPER", "TOSLegal: Text Entered Matched"); }

                    // Status, time and id are set and saved before sending. If the app closes or
                    // the send fails, the status stays REQUESTING and
                    // didBecomeActiveFromTOSLifecycle resends with the same id.
                    sSoleInstance.dataRequestStatus = TOSLegal.TOSDataRequestStatus.TOS_DATA_REQUEST_STATUS_REQUESTING;
                    sSoleInstance.dataRequestedDate = Common.NOW_MICROS();
                    sSoleInstance.cDataRequestId = TOSUtilities.randomStringWithLength(8);

                    saveState();

                    //DataRequestID
                    Map<String, Object> eventValues = new HashMap<String, Object>();
                    eventValues.put("cDataRequestId", sSoleInstance.cDataRequestId);
                    // On success the status becomes REQUESTED, in memory only, until the next
                    // saveState.
                    AppsFlyerLib.getInstance().trackEvent(
                            MainApplication.getAppContext()
                            , "cDataRequest"
                            , eventValues
                            , new AppsFlyerTrackingRequestListener() {
                                @Override
                                public void onTrackingRequestSuccess() {
                                    sSoleInstance.dataRequestStatus = TOSDataRequestStatus.TOS_DATA_REQUEST_STATUS_REQUESTED;
                                }

                                @Override
                                public void onTrackingRequestFailure(String s) {

                                }
                            });

                    FirebaseAnalytics.getInstance(MainApplication.getAppContext()).logEvent("cDataRequest", Analytics.mapToBundle(eventValues));

                    // Shown straight after the send starts, before AppsFlyer answers.
                    showDialogRequestMyDataSendingRequestPage();

                }
                else {
                    if(Common.SHOW_DEBUG_LOGS()) { Log.d("DEVELOPER", "TOSLegal: Didn't Match"); }

                    // Mismatch: a fresh, empty copy of this dialog opens, because the button press
                    // has already dismissed the old one.
                    showDialogRequestMyData();

                }

            }
        });
        builder.setNegativeButton("Close", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id) {

            }
        });

        builder.create().show();

        Analytics.getInstance().sendEventOnce("cLegalDataRequestShown");

    }

    /**
     * Shown while the status is REQUESTING; informational only.
     */
    private void showDialogRequestMyDataSendingRequestPage() {

        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.activityContext);

        builder.setTitle("Sending Data Request...");
        builder.setMessage("Please close the app and check back in a few minutes.");

        builder.setPositiveButton("Close", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

            }
        });

        builder.create().show();

        Analytics.getInstance().sendEventOnce("cLegalDataRequestingShown");

    }

    /**
     * Shown while the status is REQUESTED, until the activation check promotes it to READY.
     */
    private void showDialogRequestMyDataRequestedPage() {

        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.activityContext);

        builder.setTitle("Data Request Sent");
        builder.setMessage("Data request can take up to 30 days. Please check back here later to receive your data.");

        builder.setPositiveButton("Close", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

            }
        });

        builder.create().show();

        Analytics.getInstance().sendEventOnce("cLegalDataRequestedShown");

    }

    /**
     * Shown once the status is READY. The email domain is chosen by the same package-name test as
     * the legal links, and the subject carries the stored request id.
     */
    private void showDialogRequestMyDataReadyPage() {

        String emailDomain = MainApplication.getAppContext().getPackageName().toLowerCase().contains("elvenor") ? "@firstmaker.example" : "@secondmaker.example";

        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.activityContext);

        builder.setTitle("Data has been retrieved");
        builder.setMessage("To receive your data please email " + "support" + emailDomain + " with subject \n\n REQUEST MY DATA ID " + sSoleInstance.cDataRequestId);

        builder.setPositiveButton("Close", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

            }
        });

        builder.create().show();

        Analytics.getInstance().sendEventOnce("cLegalDataReadyShown");

    }

    //------------------------------
    //------------------------------
    //------------------------------
    // Delete My Data
    //------------------------------
    //------------------------------
    //------------------------------

    private void showDialogDeleteMyDataWarning() {

        // Deletion warning: Continue opens the code-entry dialog, and Close does nothing.
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.activityContext);

        builder.setTitle("Delete My Data");
        builder.setMessage("Warning: All stats and data will be deleted. Do you want to continue?");

        builder.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                showDialogDeleteMyData();

            }
        });
        builder.setNegativeButton("Close", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id) {


            }
        });

        builder.create().show();

        Analytics.getInstance().sendEventOnce("cLegalDeleteWarningShown");

    }

    /**
     * Code entry for deletion; the typed text must equal the shown phrase exactly, otherwise a
     * fresh copy of this dialog opens.
     */
    private void showDialogDeleteMyData() {

        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.activityContext);

        builder.setTitle("Delete My Data");
        builder.setMessage("To delete your data enter the following code below: " + "DATA WILL BE LOST");

        final EditText input = new EditText(MainApplication.getAppContext());
        input.setInputType(InputType.TYPE_CLASS_TEXT);
        input.setTextColor(Color.DKGRAY);

        builder.setView(input);

        builder.setPositiveButton("Delete My Data", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                String textEntered = input.getText().toString();

                if(Common.SHOW_DEBUG_LOGS()) { Log.d("DEVELOPER", "TOSLegal: Text Entered " + textEntered); }

                if(textEntered.equals("DATA WILL BE LOST")) {

                    if(Common.SHOW_DEBUG_LOGS()) { Log.d("DEVELOPER", "TOSLegal: Text Entered Matched"); }

                    // Mark not sent to AppsFlyer
                    sSoleInstance.retryDeleteDataRequest = true;

                    // Save state that it was changed to TRUE
                    saveState();


                    // The flag was saved as true before this send, so a failed or interrupted send
                    // is retried on the next activation. Success clears it in memory only.
                    AppsFlyerLib.getInstance().trackEvent(
                            MainApplication.getAppContext()
                            , "cDeleteDataRequest"
                            , null
                            , new AppsFlyerTrackingRequestListener() {
                                @Override
                                public void onTrackingRequestSuccess() {
                                    sSoleInstance.retryDeleteDataRequest = false;
                                }

                                @Override
                                public void onTrackingRequestFailure(String s) {

                                }
                            });

                    // Firebase receives this event here and again on every activation while the
                    // flag stays set.
                    FirebaseAnalytics.getInstance(MainApplication.getAppContext()).logEvent("cDeleteDataRequest", null);

                    // Let TOSUniques handle the deletion request
                    TOSUniques.getInstance().handleDeleteDataRequest();

                    // Opened after the request is handed to TOSUniques; the final dialog cannot be
                    // dismissed.
                    showDialogDeleteMyDataConfirmPage();

                }
                else {
                    if(Common.SHOW_DEBUG_LOGS()) { Log.d("DEVELOPER", "TOSLegal: Didn't Match"); }

                    showDialogDeleteMyData();

                }

            }
        });
        builder.setNegativeButton("Close", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id) {

            }

        });

        builder.create().show();

        Analytics.getInstance().sendEventOnce("cLegalDeleteShown");

    }

    private void showDialogDeleteMyDataConfirmPage() {

        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.activityContext);

        builder.setTitle("Force Close App");
        builder.setMessage("Your data will be deleted within 30 days.");

        // Not cancelable and no buttons, so back or an outside tap cannot close it; it stays until
        // the app is closed.
        builder.setCancelable(false);

        builder.create().show();

        Analytics.getInstance().sendEventOnce("cLegalDeleteConfirmShown");

    }

    //------------------------------
    //------------------------------
    //------------------------------
    // Data Options
    //------------------------------
    //------------------------------
    //------------------------------

    private void showDataZipCodeCheck() {

        // Zip code check for US locales; only California codes lead to the data menu.
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.activityContext);

        builder.setTitle("Data Options");

        builder.setMessage("Please enter your zip code to see relevant data options.");

        final EditText input = new EditText(MainApplication.getAppContext());
        input.setInputType(InputType.TYPE_CLASS_TEXT);
        input.setTextColor(Color.DKGRAY);

        builder.setView(input);

        builder.setPositiveButton("Enter", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                String zipCodeEnteredString = input.getText().toString();

                if (Common.SHOW_DEBUG_LOGS()) {
                    Log.d("DEVELOPER", "TOSLegal: Text Entered " + zipCodeEnteredString);
                }

                // Exactly five digits are needed, which also keeps parseInt below from failing.
                // "94105" passes and falls in 90000 to 96199, so it counts as California; "9410"
                // and "94-105" fail the format; "02134" passes the format but parses as 2134,
                // which is out of range.
                boolean zipCodeEntered = (zipCodeEnteredString.matches("\\d+") && zipCodeEnteredString.length() == 5);

                //CA between 90000-96199
                if (zipCodeEntered && Integer.parseInt(zipCodeEnteredString) >= 90000 && Integer.parseInt(zipCodeEnteredString) <= 96199) {

                    if(Common.SHOW_DEBUG_LOGS()) { Log.d("DEVELOPER", "TOSLegal: Valid California zip code"); }

                    // Valid zip code: the event goes to AppsFlyer without a listener and to
                    // Firebase, then the data menu opens. Its Options item leads to Do Not Sell
                    // for a US locale, unless the GDPR flag is "YES".
                    AppsFlyerLib.getInstance().trackEvent(
                            MainApplication.getAppContext()
                            , "cLegalDataValidZip"
                            , null
                    );

                    FirebaseAnalytics.getInstance(MainApplication.getAppContext()).logEvent("cLegalDataValidZip", null);

                    showDialogData();

                } else {

                    // Show the No Data Options
                    if(Common.SHOW_DEBUG_LOGS()) { Log.d("DEVELOPER", "TOSLegal: Invalid Zip Code"); }

                    // Any other input, including empty text, leads to the no-options dialog.
                    AppsFlyerLib.getInstance().trackEvent(
                            MainApplication.getAppContext()
                            , "cLegalDataInvalidZip"
                            , null
                    );

                    FirebaseAnalytics.getInstance(MainApplication.getAppContext()).logEvent("cLegalDataInvalidZip", null);

                    showDataOptionsNoOptionsForZip();

                }

            }
        });
        builder.setNegativeButton("Close", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id) {

            }
        });

        builder.create().show();

        Analytics.getInstance().sendEventOnce("cLegalZipCodeCheckShown");

    }

    /**
     * The message is fixed text and reads no stored state.
     */
    private void showDialogGDPRConsentStatus() {

        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.activityContext);

        builder.setTitle("GDPR Consent Status");
        builder.setMessage("Consent granted: No");

        builder.setPositiveButton("Close", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id) {

            }
        });

        builder.create().show();

        Analytics.getInstance().sendEventOnce("cLegalGDPRConsentStatusShown");

    }

    /**
     * Shows the current doNotSell value. Enable and Disable each apply their choice and close the
     * dialog; there is no separate close button.
     */
    private void showDialogDoNotSellStatus() {

        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.activityContext);

        builder.setTitle("Do Not Sell");

        builder.setMessage("Do Not Sell My Data Status: " + (sSoleInstance.doNotSell ? "Enabled" : "Disabled"));

        builder.setPositiveButton("Enable", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id) {

                // TOSUniques is told first, then the field is set and saved, so the status shown
                // here persists across launches.
                TOSUniques.getInstance().enableDoNotSell();
                sSoleInstance.doNotSell = true;

                saveState();

                Analytics.getInstance().sendEventOnce("cLegalDoNotSellEnabled");

            }
        });

        builder.setNegativeButton("Disable", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id) {

                // Mirror of Enable: TOSUniques is told, then the field is cleared and saved.
                TOSUniques.getInstance().disableDoNotSell();
                sSoleInstance.doNotSell = false;

                saveState();

                Analytics.getInstance().sendEventOnce("cLegalDoNotSellDisabled");

            }
        });

        builder.create().show();

        Analytics.getInstance().sendEventOnce("cLegalDoNotSellShown");

    }

    /**
     * Final dialog for zip codes that are invalid or outside California; it can only be dismissed.
     */
    private void showDataOptionsNoOptionsForZip() {

        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.activityContext);

        builder.setTitle("No Options");
        builder.setMessage("There are currently no data options in your area.");

        builder.setPositiveButton("Dismiss", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id) {

            }
        });

        builder.create().show();

        Analytics.getInstance().sendEventOnce("cLegalNoOptionsForZipShown");

    }

}
