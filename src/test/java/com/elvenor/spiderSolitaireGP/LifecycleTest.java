/*
 * Drives MainActivity through Robolectric lifecycle steps and checks what the app records and
 * shows at each one: session and day counts in Analytics, keys written to the "storedData"
 * preferences, Facebook app events, the game timer, the ad banner and interstitials, and sound
 * playback. Every activity started through launch() is kept in controllers and closed in tearDown.
 * tearDown then idles the main looper and ends the process through AppHarness, so each test starts
 * with a stopped process lifecycle. Events are read back from the Facebook SDK's debug log, which
 * setUp switches on.
 */
package com.elvenor.spiderSolitaireGP;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.elvenor.helpers.AdHelper;
import com.elvenor.helpers.Analytics;
import com.elvenor.helpers.Common;
import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.mopub.mobileads.MoPubView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSoundPool;

import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Common (the app's clock) is instrumented so that the app reads Robolectric's clock, which the
 * looper idling moves. That also gives this class a sandbox of its own, so androidx's
 * ProcessLifecycleOwner is not left attached to, or counting the activities of, other classes' tests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.elvenor.helpers.Common")
public class LifecycleTest {

    /**
     * One day in milliseconds, 86,400,000; used to push the wall clock past the 24-hour boundary.
     */
    private static final long DAY_MS = TimeUnit.DAYS.toMillis(1);

    /**
     * Every controller launched in a test, so tearDown can close all of them, including the ones a
     * test relaunched.
     */
    private final List<ActivityController<MainActivity>> controllers = new ArrayList<>();
    /**
     * The app's "storedData" preferences, read to check the flags and saved singletons the app
     * writes there.
     */
    private SharedPreferences stored;

    @Before
    public void setUp() throws Exception {
        // A real date (the clock starts in 1970), minutes away from midnight in every time zone.
        SystemClock.setCurrentTimeMillis(Instant.parse("2024-06-15T12:07:00Z").toEpochMilli());
        // Debug mode plus APP_EVENTS logging make the SDK log each event it creates under the tag
        // that sent() reads; without them sent() finds nothing.
        FacebookSdk.setIsDebugEnabled(true);
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
        stored = RuntimeEnvironment.getApplication().getSharedPreferences("storedData", 0);
    }

    @After
    public void tearDown() throws Exception {
        for (ActivityController<MainActivity> controller : controllers) {
            controller.close();
        }
        // ProcessLifecycleOwner's ON_STOP, so the next test finds the process lifecycle stopped.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Runs after the idle, so the process ends only once the lifecycle has stopped.
        AppHarness.endProcess();
    }

    private ActivityController<MainActivity> launch() throws Exception {
        // Recording the controller here is what lets tearDown close it.
        ActivityController<MainActivity> controller = AppHarness.launch();
        controllers.add(controller);
        return controller;
    }

    private static void toBackground(ActivityController<MainActivity> controller) {
        // Unlike a bare pause().stop(), the one-second idle lets the process lifecycle deliver its
        // stop, and the session counting in the first test depends on that.
        controller.pause().stop();
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
    }

    /** The events the app handed to Facebook's (real) AppEventsLogger, as its debug log shows them. */
    private static List<JSONObject> sent(String eventName) throws Exception {
        List<JSONObject> events = new ArrayList<>();
        String prefix = "Created app event '";
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FacebookSDK.AppEvents")) {
            if (item.msg.startsWith(prefix)) {
                // The JSON sits between the prefix and a closing quote, so the text after the
                // prefix is taken minus its last character: "Created app event '{...}'" leaves
                // "{...}".
                JSONObject event = new JSONObject(item.msg.substring(prefix.length(), item.msg.length() - 1));
                // Only events whose _eventName matches are kept, in log order; an unknown name
                // gives an empty list.
                if (event.getString("_eventName").equals(eventName)) events.add(event);
            }
        }
        return events;
    }

    private static void tapStock(MainActivity activity) {
        Card top = null;
        for (Card card : activity.deckOfCards) {
            // Keeps the card at location 30 with the highest cardPosition; if no card is there,
            // top stays null.
            if (card.cardLocation == 30 && (top == null || card.cardPosition > top.cardPosition)) top = card;
        }
        long now = SystemClock.uptimeMillis();
        // A down at (5,5) and an up 50 ms later on the same card make a tap; the one-second idle
        // afterwards lets the work the tap posts finish before the test checks anything.
        activity.onTouch(top, MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        activity.onTouch(top, MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private static int stockCount(MainActivity activity) {
        int n = 0;
        for (Card card : activity.deckOfCards) {
            if (card.cardLocation == 30) n++;
        }
        return n;
    }

    private static List<MoPubView> banners(MainActivity activity) {
        List<MoPubView> banners = new ArrayList<>();
        // Only direct children of mainLayout that are MoPubView instances count; a banner nested
        // deeper would be missed.
        ViewGroup main = activity.findViewById(R.id.mainLayout);
        for (int i = 0; i < main.getChildCount(); i++) {
            if (main.getChildAt(i) instanceof MoPubView) banners.add((MoPubView) main.getChildAt(i));
        }
        return banners;
    }

    private static int cardsAt(MainActivity activity, double x, double y) {
        int n = 0;
        for (Card card : activity.deckOfCards) {
            RelativeLayout.LayoutParams place = (RelativeLayout.LayoutParams) card.getLayoutParams();
            // Margins are compared with the coordinates truncated to int, so an x of 12.9 matches
            // a left margin of 12.
            if (place.leftMargin == (int) x && place.topMargin == (int) y) n++;
        }
        return n;
    }

    @Test
    public void sessionIsCountedOncePerAppSessionWithItsDayAndReturnEvents() throws Exception {
        ActivityController<MainActivity> controller = launch();
        Analytics analytics = Analytics.getInstance();
        // A first launch counts one session and one active day.
        assertEquals(1, analytics.cLTSeshCount);
        assertEquals(1, analytics.cDaysActive);
        // At 8 seconds of use the 10-second flag is still unset; 2 more seconds set it.
        ShadowLooper.idleMainLooper(8, TimeUnit.SECONDS);
        assertFalse(stored.getBoolean("Analytics_cUsage10Seconds", false));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(stored.getBoolean("Analytics_cUsage10Seconds", false));

        // Stopping and restarting with no idle in between never delivers the process stop, so this
        // is still the same session.
        controller.pause().stop().restart().resume();
        assertEquals(1, analytics.cLTSeshCount);

        // After a real trip to the background the session count rises to 2 but the day count does
        // not, and the return falls within 24 hours.
        toBackground(controller);
        controller.restart().resume();
        assertEquals(2, analytics.cLTSeshCount);
        assertEquals(1, analytics.cDaysActive);
        assertTrue(stored.getBoolean("Analytics_cOpenWithin24", false));
        assertFalse(stored.getBoolean("Analytics_cOpenAfter24", false));

        toBackground(controller);
        // Moves the wall clock 25 hours past the app's current time: 86,400,000 + 3,600,000 =
        // 90,000,000 ms, so the next return lands on a new day and after 24 hours.
        SystemClock.setCurrentTimeMillis(Common.NOW_MICROS() / 1000 + DAY_MS + DAY_MS / 24);
        controller.restart().resume();
        assertEquals(3, analytics.cLTSeshCount);
        assertEquals(2, analytics.cDaysActive);
        assertTrue(stored.getBoolean("Analytics_cOpenAfter24", false));
        // Three sessions, yet the 10-second usage event was sent only once.
        assertEquals(1, sent("cUsage10Seconds").size());
    }

    @Test
    public void appGoingToBackgroundSavesTheSingletonsState() throws Exception {
        ActivityController<MainActivity> controller = launch();
        String[] keys = {"TOSLegal-sSoleInstance-Object", "TOSUniques-sSoleInstance-Object", "Analytics-sSoleInstance-Object"};
        // None of the singletons is saved while the app stays in the foreground.
        for (String key : keys) assertFalse(key, stored.contains(key));

        toBackground(controller);
        for (String key : keys) assertTrue(key, stored.contains(key));
        // The saved Analytics object is JSON and still holds a session count of 1 with
        // incrementSeshCount set.
        JSONObject analytics = new JSONObject(stored.getString("Analytics-sSoleInstance-Object", ""));
        assertEquals(1, analytics.getInt("cLTSeshCount"));
        assertTrue(analytics.getBoolean("incrementSeshCount"));
    }

    @Test
    public void pauseSavesTheHistoryStopHoldsTheClockAndDestroyReleasesTheAds() throws Exception {
        ActivityController<MainActivity> controller = launch();
        MainActivity activity = controller.get();
        AppHarness.awaitBanner(activity);
        tapStock(activity);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // tapStock idles one second and the test two more, and the timer then shows 0:03.
        assertEquals("0:03", activity.lblTime.getText().toString());

        controller.pause();
        // Pausing alone writes deckHistory, as text that begins with a JSON array bracket.
        assertTrue(stored.getString("deckHistory", "").startsWith("["));
        controller.stop();
        // Three stopped seconds leave the timer at 0:03, while one resumed second takes it to
        // 0:04.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals("0:03", activity.lblTime.getText().toString());
        controller.restart().resume();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("0:04", activity.lblTime.getText().toString());

        MoPubView banner = banners(activity).get(0);
        // Destroying the activity clears the banner's controller and drops the game-won
        // interstitial.
        controller.pause().stop().destroy();
        assertNull(banner.getAdViewController());
        assertNull(AdHelper.getInstance().mpInterstitialForUnitId(activity.getString(R.string.kSpiderMoPubGameWonFull)));
        // A refresh after destroy leaves the destroyed activity's layout with one banner, not a
        // second one.
        AdHelper.getInstance().manuallyRefreshBanner();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(1, banners(activity).size());

        // A fresh launch restores the game the stock tap changed: 40 cards remain at location 30,
        // ten fewer than the 50 that SettingsTest finds after a new deal.
        assertEquals(40, stockCount(launch().get()));
    }

    @Test
    public void organicInstallAttributionIsStoredAndSentOnce() throws Exception {
        ActivityController<MainActivity> controller = launch();
        // The organic attribution is stored and sent as one event marked as the first launch.
        assertEquals("Organic", stored.getString("AF_Attr-mediaSource", null));
        List<JSONObject> attribution = sent("cAFAttributionData");
        assertEquals(1, attribution.size());
        assertEquals("Organic", attribution.get(0).getString("cAFMediaSource"));
        assertEquals(1, attribution.get(0).getInt("cAFIsFirstLaunch"));

        controller.pause().stop().destroy();
        // A later launch in the same test does not send it again; the log still holds one.
        launch();
        assertEquals(1, sent("cAFAttributionData").size());
    }

    @Test
    public void deepLinkLaunchSendsItsUriCutTo100Characters() throws Exception {
        // The prefix is 30 characters and the repeated digits 120, so the URL is 150 characters
        // and the event keeps only its first 100.
        String url = "https://example.com/open?deal=" + "1234567890".repeat(12);
        // The activity is built here by hand with a VIEW intent instead of through launch(), so
        // createProviders is called first and the controller is added to controllers for tearDown.
        AppHarness.createProviders();
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(url))).setup();
        controllers.add(controller);
        List<JSONObject> deepLinks = sent("cDeepLinkLaunch");
        assertEquals(1, deepLinks.size());
        assertEquals(url.substring(0, 100), deepLinks.get(0).getString("cIntentDataString"));

        controller.pause().stop().destroy();
        // Launching again without the link sends no second deep-link event.
        launch();
        assertEquals(1, sent("cDeepLinkLaunch").size());
    }

    @Test
    public void bannerIsPlacedUnderTheHeaderOnTheGreenStripAndReplacedWhenRefreshed() throws Exception {
        MainActivity activity = launch().get();
        AppHarness.awaitBanner(activity);
        List<MoPubView> banners = banners(activity);
        assertEquals(1, banners.size());
        RelativeLayout.LayoutParams place = (RelativeLayout.LayoutParams) banners.get(0).getLayoutParams();
        RelativeLayout.LayoutParams strip = (RelativeLayout.LayoutParams) activity.viewBannerBackground.getLayoutParams();
        // The banner's top edge equals bannerYOffset and the green strip's top, and both have the
        // same height, so the banner sits exactly on the strip.
        assertEquals((int) activity.bannerYOffset, place.topMargin);
        assertEquals(strip.topMargin, place.topMargin);
        assertEquals(strip.height, place.height);
        assertEquals(Color.rgb(51, 146, 97), ((ColorDrawable) activity.viewBannerBackground.getBackground()).getColor());

        AdHelper.getInstance().manuallyRefreshBanner();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(1, banners(activity).size());
        // Refreshing swaps in a new banner object and releases the old one's controller, keeping a
        // single banner in the layout.
        assertNotSame(banners.get(0), banners(activity).get(0));
        assertNull(banners.get(0).getAdViewController());
    }

    @Test
    public void dismissedGameWonAndNewGameInterstitialsMoveTheCards() throws Exception {
        MainActivity activity = launch().get();
        AppHarness.awaitBanner(activity);
        // Counts the cards at the point (tableau10X, foundation1Y) before any interstitial, for
        // comparison after the new-game one.
        int atStock = cardsAt(activity, activity.tableau10X, activity.foundation1Y);
        String gameWon = activity.getString(R.string.kSpiderMoPubGameWonFull);

        // Dismissing the game-won interstitial gathers all 104 cards at that point and logs the
        // dismissal with its unit id.
        AdHelper.getInstance().mpInterstitialForUnitId(gameWon).onAdDismissed();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(104, cardsAt(activity, activity.tableau10X, activity.foundation1Y));
        assertEquals(gameWon, sent("cAdInterstitialDismissed").get(0).getString("cAdUnitId"));

        // Dismissing the new-game interstitial moves the cards back, so the count matches the one
        // taken at launch.
        AdHelper.getInstance().mpInterstitialForUnitId(activity.getString(R.string.kSpiderMoPubNewGameFull)).onAdDismissed();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(atStock, cardsAt(activity, activity.tableau10X, activity.foundation1Y));
    }

    @Test
    public void soundsPlayThroughSoundPoolUnlessSoundIsOff() throws Exception {
        MainActivity activity = launch().get();
        ShadowSoundPool sounds = shadowOf(activity.soundPool);
        // The stock tap gives Undo a move to take back, so Undo plays its sound.
        tapStock(activity);
        activity.btnUndo.performClick();
        assertTrue(sounds.wasResourcePlayed(R.raw.undo));
        activity.btnNewGame.performClick();
        // Choosing the first item of the dialog that New Game opens plays the newgame sound.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(sounds.wasResourcePlayed(R.raw.newgame));

        // Opening settings, flipping the sound switch and closing with the gear turns sound off;
        // clearPlayed then forgets earlier plays, so only the later Undo is checked.
        activity.btnSettings.performClick();
        activity.settingsSwitchIsSoundOn.performClick();
        activity.btnSettings.performClick();
        sounds.clearPlayed();
        tapStock(activity);
        activity.btnUndo.performClick();
        assertFalse(sounds.wasResourcePlayed(R.raw.undo));
    }

    @Test
    public void eventSentOnceIsNotSentAgainAfterTheProcessRestarts() throws Exception {
        ActivityController<MainActivity> controller = launch();
        tapStock(controller.get());
        // The first valid move sends cValidMoveFirst once.
        assertEquals(1, sent("cValidMoveFirst").size());

        toBackground(controller);
        controller.destroy();
        // The process ends after the activity is destroyed, so the second launch reloads Analytics
        // from what backgrounding saved.
        AppHarness.endProcess();
        tapStock(launch().get());
        // Still one event, while the lifetime move count reached 2, so both the sent state and the
        // count survived the restart.
        assertEquals(1, sent("cValidMoveFirst").size());
        assertEquals(2, Analytics.getInstance().cLTMovesCount);
    }
}
