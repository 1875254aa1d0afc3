package com.elvenor.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.elvenor.spiderSolitaireGP.MainApplication;
import com.elvenor.spiderSolitaireGP.R;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;

import java.util.HashMap;
import java.util.Map;

/**
 * Singleton that owns the MoPub ads: the new-game, game-won and resume interstitials, and the
 * banners it makes for MainActivity. It tells MainActivity what happens to them through
 * "tos-custom-notification" local broadcasts, whose "message" extra names the event. Nothing of
 * it is saved: it starts over with each process.
 */
public class AdHelper {

    /**
     * volatile is needed for the double-checked locking in getInstance, so no thread sees a partly
     * built instance.
     */
    private static volatile AdHelper sSoleInstance;

    /**
     * A loaded interstitial older than this (one hour, in microseconds) is loaded again at the
     * next session start, so a stale ad is not shown.
     */
    private static final long kStaleAfterMicros = 60L * 60L * 1000000L;

    public boolean onResumeShowedInSession;
    /**
     * Cleared by MainActivity at each session start and set when a banner loads. A game won
     * without it asks for a new banner.
     */
    public boolean anyBannerLoadedInSession;
    /**
     * Set when the game-won interstitial shows, so the next new game does not show a second one
     * straight after. MainActivity clears it at the next new game.
     */
    public boolean gameWonInterstitialJustShown;
    /**
     * When the resume interstitial last showed, in microseconds.
     */
    public long lastOnResumeShowTimestamp;

    /**
     * MoPub builds interstitials and banners on an activity, so nothing is made before
     * setActivity or after mainActivityOnDestroy.
     */
    private Activity activity;
    private Map<String, MoPubInterstitial> interstitials = new HashMap<>();
    /**
     * When each interstitial that is ready finished loading, in microseconds, by ad unit id.
     */
    private Map<String, Long> loadedTimestamps = new HashMap<>();

    // To prevent from constructing object
    private AdHelper() {

        /* Prevent from the reflection api. */
        if (sSoleInstance != null) {
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
        }

    }

    // Double-checked locking for thread safety.
    public static AdHelper getInstance() {

        if (sSoleInstance == null) {
            synchronized (AdHelper.class) {
                if (sSoleInstance == null) {
                    sSoleInstance = new AdHelper();
                }
            }
        }
        return sSoleInstance;

    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Runs once MoPub has initialised: starts loading the three interstitials and announces a
     * banner, which MainActivity then asks for with mpBannerForUnitId and places.
     */
    public void prefetchAllMPAds() {

        if (Common.SHOW_DEBUG_LOGS()) { Log.d("DEVELOPER", "AdHelper - prefetchAllMPAds()"); }

        Context context = MainApplication.getAppContext();
        fetchMPInterstitial(context.getString(R.string.kSpiderMoPubNewGameFull));
        fetchMPInterstitial(context.getString(R.string.kSpiderMoPubGameWonFull));
        fetchMPInterstitial(context.getString(R.string.kSpiderMoPubOnResumeFull));

        sendNotification("AdHelperBannerCreated", null, null);

    }

    /**
     * The interstitial of this ad unit, or null if none has been fetched yet.
     */
    public MoPubInterstitial mpInterstitialForUnitId(String adUnitId) {
        return interstitials.get(adUnitId);
    }

    /**
     * Loads the interstitial of this ad unit, making it first if needed. MoPub ignores the load
     * while one is already loading or showing.
     */
    public void fetchMPInterstitial(String adUnitId) {

        MoPubInterstitial interstitial = interstitials.get(adUnitId);
        if (interstitial == null) {
            interstitial = new MoPubInterstitial(activity, adUnitId);
            interstitial.setInterstitialAdListener(interstitialAdListener);
            interstitials.put(adUnitId, interstitial);
        }

        sendNotification("AdalyticsMoPubFetchAd", adUnitId, null);
        interstitial.load();

    }

    /**
     * Loads again every interstitial that is not ready, for example after a failed load. Unless
     * skipCheck is true, the age of the ready ones is checked too, and those older than
     * kStaleAfterMicros are replaced by a fresh ad. MainActivity checks the age at session start,
     * when the app may have been in the background for long, and skips the check during play.
     */
    public void refreshStaleInterstitialsSkipCheck(boolean skipCheck) {

        long nowMicros = Common.NOW_MICROS();

        for (Map.Entry<String, MoPubInterstitial> entry : interstitials.entrySet()) {
            String adUnitId = entry.getKey();
            MoPubInterstitial interstitial = entry.getValue();

            if (!interstitial.isReady()) {
                fetchMPInterstitial(adUnitId);
            } else if (!skipCheck && nowMicros - loadedTimestamps.get(adUnitId) > kStaleAfterMicros) {
                if (Common.SHOW_DEBUG_LOGS()) { Log.d("DEVELOPER", "AdHelper - stale interstitial " + adUnitId); }
                loadedTimestamps.remove(adUnitId);
                sendNotification("AdalyticsMoPubFetchAd", adUnitId, null);
                // forceRefresh drops the loaded ad and loads a new one; load() would keep it.
                interstitial.forceRefresh();
            }
        }

    }

    /**
     * A new banner for this ad unit, already loading, each time. MainActivity destroys the one it
     * had before placing this one.
     */
    public MoPubView mpBannerForUnitId(String adUnitId) {

        MoPubView banner = new MoPubView(activity);
        banner.setAdUnitId(adUnitId);
        banner.setBannerAdListener(bannerAdListener);

        sendNotification("AdalyticsMoPubFetchAd", adUnitId, null);
        banner.loadAd();

        return banner;

    }

    /**
     * Announces a banner again, so MainActivity replaces the one it has with a fresh one.
     */
    public void manuallyRefreshBanner() {
        sendNotification("AdHelperBannerCreated", null, null);
    }

    /**
     * The interstitials are built on the activity, so they go with it.
     */
    public void mainActivityOnDestroy() {

        for (MoPubInterstitial interstitial : interstitials.values()) {
            interstitial.destroy();
        }
        interstitials.clear();
        loadedTimestamps.clear();
        activity = null;

    }

    /**
     * Sends a "tos-custom-notification" broadcast to MainActivity. adUnitId and eventType are
     * extras that only some messages carry; the others get null.
     */
    private static void sendNotification(String message, String adUnitId, String eventType) {

        Intent intent = new Intent("tos-custom-notification");
        intent.putExtra("message", message);
        intent.putExtra("adUnitId", adUnitId);
        intent.putExtra("eventType", eventType);
        LocalBroadcastManager.getInstance(MainApplication.getAppContext()).sendBroadcast(intent);

    }

    private MoPubInterstitial.InterstitialAdListener interstitialAdListener = new MoPubInterstitial.InterstitialAdListener() {

        @Override
        public void onInterstitialLoaded(MoPubInterstitial interstitial) {
            // MoPub calls this again when load() is asked of an ad that is already ready, which
            // must not make it look younger.
            if (!loadedTimestamps.containsKey(interstitial.getAdUnitId())) {
                loadedTimestamps.put(interstitial.getAdUnitId(), Common.NOW_MICROS());
            }
            sendNotification("AdalyticsEvent", interstitial.getAdUnitId(), "InterstitialLoaded");
        }

        @Override
        public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
            if (Common.SHOW_DEBUG_LOGS()) { Log.d("DEVELOPER", "AdHelper - interstitial failed " + interstitial.getAdUnitId() + " " + errorCode); }
            // It is not loaded again here, which would repeat at once while nothing fills;
            // refreshStaleInterstitialsSkipCheck and the next show attempt retry it.
            loadedTimestamps.remove(interstitial.getAdUnitId());
            sendNotification("AdalyticsEvent", interstitial.getAdUnitId(), "InterstitialFailed");
        }

        @Override
        public void onInterstitialShown(MoPubInterstitial interstitial) {
            String adUnitId = interstitial.getAdUnitId();
            Context context = MainApplication.getAppContext();
            loadedTimestamps.remove(adUnitId);

            if (context.getString(R.string.kSpiderMoPubGameWonFull).equals(adUnitId)) {
                gameWonInterstitialJustShown = true;
            }
            if (context.getString(R.string.kSpiderMoPubOnResumeFull).equals(adUnitId)) {
                onResumeShowedInSession = true;
                lastOnResumeShowTimestamp = Common.NOW_MICROS();
            }

            sendNotification("AdalyticsEvent", adUnitId, "InterstitialShown");
        }

        @Override
        public void onInterstitialClicked(MoPubInterstitial interstitial) {
            sendNotification("AdalyticsEvent", interstitial.getAdUnitId(), "InterstitialClicked");
        }

        /**
         * MainActivity goes on with the game once the ad is closed: the new-game one lets it place
         * the cards, the game-won one starts the win animation. Then the next ad of the unit is
         * loaded.
         */
        @Override
        public void onInterstitialDismissed(MoPubInterstitial interstitial) {
            String adUnitId = interstitial.getAdUnitId();
            Context context = MainApplication.getAppContext();

            sendNotification("AdalyticsEvent", adUnitId, "InterstitialDismissed");

            if (context.getString(R.string.kSpiderMoPubNewGameFull).equals(adUnitId)) {
                sendNotification("AdHelperInterstitialNewGameDidDisappear", null, null);
            }
            if (context.getString(R.string.kSpiderMoPubGameWonFull).equals(adUnitId)) {
                sendNotification("AdHelperInterstitialGameWonDidDisappear", null, null);
            }

            fetchMPInterstitial(adUnitId);
        }
    };

    private MoPubView.BannerAdListener bannerAdListener = new MoPubView.BannerAdListener() {

        @Override
        public void onBannerLoaded(MoPubView banner) {
            anyBannerLoadedInSession = true;
            sendNotification("AdalyticsBannerEvent", null, "BannerLoaded");
        }

        @Override
        public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
            if (Common.SHOW_DEBUG_LOGS()) { Log.d("DEVELOPER", "AdHelper - banner failed " + errorCode); }
            sendNotification("AdalyticsBannerEvent", null, "BannerFailed");
        }

        @Override
        public void onBannerClicked(MoPubView banner) {
            sendNotification("AdalyticsBannerEvent", null, "BannerClicked");
        }

        @Override
        public void onBannerExpanded(MoPubView banner) {
            sendNotification("AdalyticsBannerEvent", null, "BannerExpanded");
        }

        @Override
        public void onBannerCollapsed(MoPubView banner) {
            sendNotification("AdalyticsBannerEvent", null, "BannerCollapsed");
        }
    };

}
