/*
 * Walks the legal and data-rights dialogs reached from the settings menu under different locales.
 * It covers links to the privacy and terms pages, when the Data item appears, the request-data and
 * delete-data flows with their typed confirmation codes, zip-code gating of data options, and the
 * do-not-sell toggle. Each step clicks a dialog item or button, idles the main looper and takes
 * the newest dialog, so the helpers chain as choose(choose(legal(...), 1), 0). Results are read
 * back from the TOSLegal singleton, its JSON copy in shared preferences, started VIEW intents,
 * event lines in the log, and table row counts in the app database.
 */
package com.elvenor.spiderSolitaireGP;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.elvenor.helpers.TOSLegal;
import com.elvenor.helpers.TOSLegal.TOSDataRequestStatus;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LegalTest {

    /**
     * One day in microseconds, the unit in which dataRequestedDate is set below.
     */
    private static final long DAY_MICROS = 86_400_000_000L;
    private static final String SITE = "https://www.firstmaker.example/";

    @After
    public void tearDown() throws Exception {
        AppHarness.endProcess();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AlertDialog legal(MainActivity activity) {
        // Settings is opened first only when the privacy button is hidden, so repeated calls reuse
        // a menu that is already open.
        if (activity.settingsBtnPP.getVisibility() != View.VISIBLE) {
            activity.btnSettings.performClick();
            idle();
        }
        assertEquals(View.VISIBLE, activity.settingsBtnPP.getVisibility());
        activity.settingsBtnPP.performClick();
        idle();
        return latest();
    }

    private static AlertDialog latest() {
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    private static AlertDialog choose(AlertDialog dialog, int item) {
        // Returns the newest dialog, which is the one the choice opened, or the previous one if
        // the choice opened none.
        shadowOf(dialog).clickOnItem(item);
        idle();
        return latest();
    }

    private static AlertDialog press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idle();
        return latest();
    }

    private static AlertDialog type(AlertDialog dialog, String text) {
        ((EditText) shadowOf(dialog).getView()).setText(text);
        return press(dialog, AlertDialog.BUTTON_POSITIVE);
    }

    private static String title(AlertDialog dialog) {
        return String.valueOf(shadowOf(dialog).getTitle());
    }

    private static String message(AlertDialog dialog) {
        return String.valueOf(shadowOf(dialog).getMessage());
    }

    private static List<String> items(AlertDialog dialog) {
        List<String> list = new ArrayList<>();
        for (CharSequence item : shadowOf(dialog).getItems()) list.add(item.toString());
        return list;
    }

    private static String openedUrl() {
        // Takes the next started activity off Robolectric's queue; null means no link was opened,
        // which lets a test show that Cancel opened nothing.
        Intent intent = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) return null;
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    private static JsonObject storedLegal() {
        // TOSLegal is persisted as one JSON object under a single key in the storedData
        // preferences.
        String json = prefs("storedData").getString("TOSLegal-sSoleInstance-Object", "");
        return JsonParser.parseString(json).getAsJsonObject();
    }

    private static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private static long events(String event) {
        // Events are logged as "trackEvent <name> …"; the trailing space keeps a name from also
        // matching longer names that start with it.
        return ShadowLog.getLogsForTag("AppsFlyer").stream()
                .filter(log -> log.msg.startsWith("trackEvent " + event + " ")).count();
    }

    private static int rows(String table) {
        Context app = RuntimeEnvironment.getApplication();
        // Opens the same database file the app writes, found by its resource name.
        try (SQLiteDatabase db = app.openOrCreateDatabase(app.getString(R.string.kDatabaseName), Context.MODE_PRIVATE, null);
             Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + table, null)) {
            // COUNT(*) always returns exactly one row, so the first row holds the count.
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }

    @Test
    @Config(qualifiers = "en-rUS")
    public void legalDialogOpensPrivacyAndTerms() throws Exception {
        MainActivity activity = AppHarness.launch().get();
        AlertDialog dialog = legal(activity);
        assertEquals("Legal", title(dialog));
        // In en-US the list includes Data: index 0 opens privacy, 2 opens terms, and 3 (Cancel)
        // opens nothing.
        assertEquals(Arrays.asList("Privacy Policy", "Data", "Terms of Use", "Cancel"), items(dialog));

        choose(dialog, 0);
        assertEquals(SITE + "privacy", openedUrl());
        choose(legal(activity), 2);
        assertEquals(SITE + "terms-of-use", openedUrl());
        choose(legal(activity), 3);
        assertNull(openedUrl());
    }

    @Test
    @Config(qualifiers = "fr-rFR")
    public void dataItemOnlyWhereDataRightsApply() throws Exception {
        MainActivity activity = AppHarness.launch().get();
        AlertDialog dialog = legal(activity);
        // In fr-FR Data is absent, so Terms of Use moves to index 1 and Cancel to index 2.
        assertEquals(Arrays.asList("Privacy Policy", "Terms of Use", "Cancel"), items(dialog));
        choose(dialog, 1);
        assertEquals(SITE + "terms-of-use", openedUrl());
        choose(legal(activity), 2);
        assertNull(openedUrl());

        // Setting the GDPR-applies string to YES brings the Data item back, and choosing it opens
        // a dialog titled Data.
        TOSLegal.getInstance().cGDPRAppliesString = "YES";
        dialog = legal(activity);
        assertEquals(Arrays.asList("Privacy Policy", "Data", "Terms of Use", "Cancel"), items(dialog));
        assertEquals("Data", title(choose(dialog, 1)));
    }

    @Test
    @Config(qualifiers = "pt-rBR")
    public void requestMyDataBecomesReadyAfterAWeekAndSurvivesRestart() throws Exception {
        ActivityController<MainActivity> controller = AppHarness.launch();
        // Legal item 1 (Data), then Data item 0 (Request My Data).
        AlertDialog dialog = choose(choose(legal(controller.get()), 1), 0);
        assertEquals("Request My Data", title(dialog));
        assertEquals("Data Request can take up to 30 days to retrieve", message(dialog));
        dialog = press(dialog, AlertDialog.BUTTON_POSITIVE);
        assertEquals("To Request your data enter the following code below: RETRIEVE DATA", message(dialog));
        assertEquals("Sending Data Request...", title(type(dialog, "RETRIEVE DATA")));

        TOSLegal legal = TOSLegal.getInstance();
        String id = legal.cDataRequestId;
        // The request id is eight letters or digits; the status and the id are persisted, one
        // event is logged, and reopening shows the sent state.
        assertTrue(id, id.matches("[0-9A-Za-z]{8}"));
        assertEquals("TOS_DATA_REQUEST_STATUS_REQUESTING", storedLegal().get("dataRequestStatus").getAsString());
        assertEquals(id, storedLegal().get("cDataRequestId").getAsString());
        assertEquals(1, events("cDataRequest"));
        assertEquals(TOSDataRequestStatus.TOS_DATA_REQUEST_STATUS_REQUESTED, legal.dataRequestStatus);
        assertEquals("Data Request Sent", title(requestMyData(controller.get())));

        // Backdated 8 days less one hour, the request is still not ready after a resume; backdated
        // a full 8 days, it is ready. The readiness threshold lies between those two ages.
        legal.dataRequestedDate = nowMicros() - 8 * DAY_MICROS + 3_600_000_000L;
        backgroundAndReturn(controller);
        assertEquals("Data Request Sent", title(requestMyData(controller.get())));

        legal.dataRequestedDate = nowMicros() - 8 * DAY_MICROS;
        backgroundAndReturn(controller);
        dialog = requestMyData(controller.get());
        assertEquals("Data has been retrieved", title(dialog));
        assertTrue(message(dialog), message(dialog).startsWith("To receive your data please email support@firstmaker.example"));
        assertTrue(message(dialog), message(dialog).endsWith("REQUEST MY DATA ID " + id));

        // Stops and destroys the activity, ends the process and launches again; the ready state
        // and the id come back from storage.
        controller.pause().stop();
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        controller.destroy();
        AppHarness.endProcess();
        dialog = requestMyData(AppHarness.launch().get());
        assertEquals("Data has been retrieved", title(dialog));
        assertTrue(message(dialog), message(dialog).endsWith("REQUEST MY DATA ID " + id));
    }

    @Test
    @Config(qualifiers = "pt-rBR")
    public void wrongCodesReopenTheirDialogs() throws Exception {
        MainActivity activity = AppHarness.launch().get();
        // Adds a game_history row so the test can show that a failed delete leaves it in place.
        addGameRow();
        AlertDialog dialog = press(requestMyData(activity), AlertDialog.BUTTON_POSITIVE);
        // A lowercase code and an empty code are both rejected, and each attempt reopens a new
        // prompt with the same message.
        for (String text : new String[] {"retrieve data", ""}) {
            AlertDialog reopened = type(dialog, text);
            assertNotSame(dialog, reopened);
            assertEquals("To Request your data enter the following code below: RETRIEVE DATA", message(reopened));
            dialog = reopened;
        }
        assertEquals(TOSDataRequestStatus.TOS_DATA_REQUEST_STATUS_NEVER_REQUESTED, TOSLegal.getInstance().dataRequestStatus);
        assertNull(TOSLegal.getInstance().cDataRequestId);
        assertEquals(0, events("cDataRequest"));

        // Data item 1 is Delete My Data; the trailing period makes the code wrong, so the history
        // row stays and no delete event is logged.
        dialog = press(choose(choose(legal(activity), 1), 1), AlertDialog.BUTTON_POSITIVE);
        AlertDialog reopened = type(dialog, "DATA WILL BE LOST.");
        assertNotSame(dialog, reopened);
        assertEquals("To delete your data enter the following code below: DATA WILL BE LOST", message(reopened));
        assertEquals(1, rows("game_history"));
        assertEquals(0, events("cDeleteDataRequest"));
    }

    @Test
    @Config(qualifiers = "pt-rBR")
    public void deleteMyDataArchivesHistoryAndAsksToCloseTheApp() throws Exception {
        MainActivity activity = AppHarness.launch().get();
        addGameRow();
        AlertDialog dialog = choose(legal(activity), 1);
        assertEquals(Arrays.asList("Request My Data", "Delete My Data", "Options", "Close"), items(dialog));
        dialog = choose(dialog, 1);
        assertEquals("Delete My Data", title(dialog));
        assertEquals("Warning: All stats and data will be deleted. Do you want to continue?", message(dialog));
        dialog = type(press(dialog, AlertDialog.BUTTON_POSITIVE), "DATA WILL BE LOST");

        // Accepting moves the history row into game_history_archive and logs one delete event; the
        // stored JSON then has retryDeleteDataRequest true while the singleton reads false.
        assertEquals(0, rows("game_history"));
        assertEquals(1, rows("game_history_archive"));
        assertEquals(1, events("cDeleteDataRequest"));
        assertTrue(storedLegal().get("retryDeleteDataRequest").getAsBoolean());
        assertFalse(TOSLegal.getInstance().retryDeleteDataRequest);

        // The closing dialog stays up when Back is pressed.
        assertEquals("Force Close App", title(dialog));
        assertEquals("Your data will be deleted within 30 days.", message(dialog));
        dialog.onBackPressed();
        idle();
        assertTrue(dialog.isShowing());
    }

    @Test
    @Config(qualifiers = "en-rUS")
    public void zipCodeDecidesDataOptions() throws Exception {
        MainActivity activity = AppHarness.launch().get();
        // In en-US the Data item first asks for a zip code.
        AlertDialog check = choose(legal(activity), 1);
        assertEquals("Data Options", title(check));
        assertEquals("Please enter your zip code to see relevant data options.", message(check));
        // 90000 and 96199 open the Data menu; 89999 and 96200 just outside them, a letter o in
        // place of a zero, and four or six digits each get No Options.
        assertEquals("Data", title(type(check, "90000")));
        assertEquals("Data", title(type(choose(legal(activity), 1), "96199")));
        for (String zip : new String[] {"89999", "96200", "9o210", "9000", "900000"}) {
            AlertDialog dialog = type(choose(legal(activity), 1), zip);
            assertEquals(zip, "No Options", title(dialog));
            assertEquals("There are currently no data options in your area.", message(dialog));
        }
    }

    @Test
    @Config(qualifiers = "en-rUS")
    public void doNotSellTogglesAndBrazilShowsConsentStatus() throws Exception {
        MainActivity activity = AppHarness.launch().get();
        // dataOptions enters 90210 and picks Data item 2, which is the Do Not Sell dialog.
        AlertDialog dialog = dataOptions(activity);
        assertEquals("Do Not Sell", title(dialog));
        assertEquals("Do Not Sell My Data Status: Disabled", message(dialog));
        // Positive turns do-not-sell on, persists it and writes privacy.consent "false" to the ads
        // metadata preferences; negative below reverses all three.
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        assertTrue(TOSLegal.getInstance().doNotSell);
        assertTrue(storedLegal().get("doNotSell").getAsBoolean());
        assertEquals("false", prefs("unityads-metadata").getString("privacy.consent", null));

        dialog = dataOptions(activity);
        assertEquals("Do Not Sell My Data Status: Enabled", message(dialog));
        press(dialog, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(TOSLegal.getInstance().doNotSell);
        assertFalse(storedLegal().get("doNotSell").getAsBoolean());
        assertEquals("true", prefs("unityads-metadata").getString("privacy.consent", null));

        // After switching the locale to pt-BR, Data item 2 shows the GDPR consent status, which
        // reads No here.
        RuntimeEnvironment.setQualifiers("pt-rBR");
        dialog = choose(choose(legal(activity), 1), 2);
        assertEquals("GDPR Consent Status", title(dialog));
        assertEquals("Consent granted: No", message(dialog));
    }

    private static AlertDialog requestMyData(MainActivity activity) {
        // Legal, then Data, then Request My Data.
        return choose(choose(legal(activity), 1), 0);
    }

    private static AlertDialog dataOptions(MainActivity activity) {
        // Zip 90210 passes the check, then item 2 is chosen.
        return choose(type(choose(legal(activity), 1), "90210"), 2);
    }

    private static void backgroundAndReturn(ActivityController<MainActivity> controller) {
        // A full pause, stop, restart and resume cycle, followed by an idle, so the app's work on
        // returning to the foreground runs.
        controller.pause().stop().restart().resume();
        idle();
    }

    private static void addGameRow() {
        Context app = RuntimeEnvironment.getApplication();
        try (SQLiteDatabase db = app.openOrCreateDatabase(app.getString(R.string.kDatabaseName), Context.MODE_PRIVATE, null)) {
            // Inserts one row using positional values for every column of game_history.
            db.execSQL("INSERT INTO game_history VALUES (1,2,1,1,1,100,120,500,0,1,0,0,0,8,50,20,0,1)");
        }
    }

    private static long nowMicros() {
        // Milliseconds times 1000, to match the microsecond dates kept in TOSLegal.
        return System.currentTimeMillis() * 1000L;
    }
}
