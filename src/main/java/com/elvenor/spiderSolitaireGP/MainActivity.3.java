/*
 * Sets up the activity's third-party analytics, attribution and ad SDKs at startup, loads and
 * plays eleven sound effects, and computes the card layout's colors, fonts and geometry from the
 * screen size. initSDKsForApp registers callbacks that fire later. They record install attribution
 * as staged values in editor, read one-time flags from data, log analytics events and report ad
 * revenue per impression. initSound must run before playsound, which also needs data to be
 * assigned. calculateLayout expects SCREEN_WIDTH, SCREEN_HEIGHT and cutOutSize to be set first and
 * fills every spacing and offset field.
 */
package com.elvenor.spiderSolitaireGP;

import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;
import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.common.logging.MoPubLog;
import com.mopub.network.ImpressionData;
import com.mopub.network.ImpressionListener;
import com.mopub.network.ImpressionsEmitter;
import com.elvenor.helpers.AdHelper;
import com.elvenor.helpers.Analytics;
import com.elvenor.helpers.Common;
import com.elvenor.helpers.TOSLegal;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements View.OnTouchListener; the layout fields below are package-visible doubles in the same
 * units as SCREEN_WIDTH, recomputed together by calculateLayout.
 */
public class MainActivity extends AppCompatActivity implements View.OnTouchListener {


    /**
     * Sample IDs returned by SoundPool.load; the slot order must match the name-to-index mapping
     * in playsound (0 newGame through 10 auto). Entries stay 0 until initSound runs.
     */
    int[] sounds = new int[11];
    double masterUnitHeight;
    double cutOutSize;
    /**
     * Screen size inputs read by calculateLayout; they and cutOutSize must be set before it is
     * called.
     */
    double SCREEN_WIDTH;
    double SCREEN_HEIGHT;
    double masterYOffset;
    double tableauOffsetY;
    double foundationOffsetY;
    double bannerYOffset;
    double bannerPaddingY;
    double touchDistanceX;
    double touchDistanceY;
    double deviceSetHeight;
    double deviceSetWidth;
    /**
     * Vertical cut-out inset: calculateLayout sets it to cutOutSize in portrait and to 0 in
     * landscape, where sideCutOut takes the inset instead.
     */
    double topCutOut=0;
    double faceDownSpacing;
    double faceUpSpacing;
    double paddingButtons;
    double landscapePaddingX;
    double sideCutOut=0;
    double foundationPaddingY;
    double cardWidth;
    double cardHeight;
    /**
     * Read side of the preferences store; the attribution callbacks and playsound dereference it,
     * so it must be assigned before they run.
     */
    SharedPreferences data;
    /**
     * Write side used by the attribution and MoPub callbacks; staged values persist only when
     * apply() is called, as at the end of onConversionDataSuccess.
     */
    SharedPreferences.Editor editor;
    double tableauSpacing;
    double cardLableHeight;
    int colorBackground;
    int colorBannerBackground;
    int colorCardback;
    int labelColor;
    int colorBlack;
    int colorRed;
    int colorIcon;
    int cardColor;
    int colorCardBoarder;
    int colorWhite;
    int colorNotDraggable;
    /**
     * Created in initSDKsForApp and used to mirror the attribution event to Facebook app events.
     */
    com.facebook.appevents.AppEventsLogger logger;
    /**
     * Null until initSound builds it.
     */
    SoundPool soundPool = null;
    String strFontCards;
    String strFontCard10;
    String strFontLabelValues;
    String strFontLabelNames;
    String strFontIconNames;

    private FirebaseAnalytics mFirebaseAnalytics;
    private ImpressionListener mImpressionListener;


    private void initSDKsForApp() {
        // The trace covers only the synchronous setup below; callbacks that fire later fall
        // outside it because stop is called at the end of this method.
        final Trace initSDKsForAppTrace = FirebasePerformance.startTrace("initSDKsForAppTrace");
        mFirebaseAnalytics  = FirebaseAnalytics.getInstance(this);
        AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
            @Override
            public void onConversionDataSuccess(Map<String, Object> conversionData) {
                for (String attrName : conversionData.keySet()) {if (Common.SHOW_DEBUG_LOGS()) {Log.d("DEVELOPER", "AppsFlyer onInstallConversionDataLoaded: attribute: " + attrName + " = " + conversionData.get(attrName));}};
                // String.valueOf turns a missing key into the text null, so isFirstLaunch stays -1
                // for absent or non-boolean values; "true" in any case gives 1 and "false" gives
                // 0.
                String isFirstLaunch_string = String.valueOf(conversionData.get("is_first_launch"));
                int isFirstLaunch = -1;
                if (isFirstLaunch_string.equalsIgnoreCase("true") || isFirstLaunch_string.equalsIgnoreCase("false")) {isFirstLaunch = Boolean.valueOf(isFirstLaunch_string) ? 1 : 0;}
                String afstatus = String.valueOf(conversionData.get("af_status"));
                // Only these two exact statuses are handled; any other af_status skips both
                // branches and goes straight to the first-launch timing step.
                if (afstatus.equals("Non-organic")) {
                    String media_source = String.valueOf(conversionData.get("media_source"));
                    String campaign = String.valueOf(conversionData.get("campaign"));
                    String site_id = String.valueOf(conversionData.get("af_siteid"));
                    String sub_1 = String.valueOf(conversionData.get("af_sub1"));
                    String sub_2 = String.valueOf(conversionData.get("af_sub2"));
                    String sub_3 = String.valueOf(conversionData.get("af_sub3"));
                    String sub_4 = String.valueOf(conversionData.get("af_sub4"));
                    String sub_5 = String.valueOf(conversionData.get("af_sub5"));
                    // Attribution fields are staged here and written by the single apply call at
                    // the end of this method.
                    editor.putString("AF_Attr-mediaSource",media_source);
                    editor.putString("AF_Attr-campaign",campaign);
                    editor.putString("AF_Attr-siteId",site_id);
                    editor.putString("AF_Attr-sub1",sub_1);
                    editor.putString("AF_Attr-sub2",sub_2);
                    editor.putString("AF_Attr-sub3",sub_3);
                    editor.putString("AF_Attr-sub4",sub_4);
                    editor.putString("AF_Attr-sub5",sub_5);
                    if (Common.SHOW_DEBUG_LOGS()) {Log.d("DEVELOPER", "AppsFlyer: This is a non organic install. Media source: " + media_source + " Campaign: " + campaign);}
                    // Shortens the campaign name with two literal substring replacements before
                    // storing it as a user property; the unshortened campaign still goes into the
                    // event below.
                    String events_campaign = campaign.replace("Campaign","C").replace("Solitaire GP","2");
                    mFirebaseAnalytics.setUserProperty("AF_MEDIA_SOURCE", media_source);
                    mFirebaseAnalytics.setUserProperty("AF_CAMPAIGN", events_campaign);
                    mFirebaseAnalytics.setUserProperty("AF_SITE_ID", site_id);
                    // One-time guard: the full cAFAttributionData event goes to Firebase,
                    // AppsFlyer and Facebook only while this flag is false, and the flag is set in
                    // the same apply.
                    if (data.getBoolean("Analytics_cAppsFlyerLoadedAttrDataSent",false)==false) {
                        Map<String, Object> parameters = new HashMap<>();
                        parameters.put("cAFMediaSource", Analytics.limitStrTo100(media_source));
                        parameters.put("cAFCampaign", Analytics.limitStrTo100(campaign));
                        parameters.put("cAFClickId", Analytics.limitStrTo100(String.valueOf(conversionData.get("clickid"))));
                        parameters.put("cAFSiteId", Analytics.limitStrTo100(site_id));
                        parameters.put("cAFSub1", Analytics.limitStrTo100(sub_1));
                        parameters.put("cAFSub2", Analytics.limitStrTo100(sub_2));
                        parameters.put("cAFSub3", Analytics.limitStrTo100(sub_3));
                        parameters.put("cAFSub4", Analytics.limitStrTo100(sub_4));
                        parameters.put("cAFSub5", Analytics.limitStrTo100(sub_5));
                        parameters.put("cAFKeywords", Analytics.limitStrTo100(String.valueOf(conversionData.get("af_keywords"))));
                        parameters.put("cAFClickTime", Analytics.limitStrTo100(String.valueOf(conversionData.get("click_time"))));
                        parameters.put("cAFInstallTime", Analytics.limitStrTo100(String.valueOf(conversionData.get("install_time"))));
                        parameters.put("cAFAgency", Analytics.limitStrTo100(String.valueOf(conversionData.get("agency"))));
                        parameters.put("cAFIsFB", Analytics.limitStrTo100(String.valueOf(conversionData.get("is_fb"))));
                        parameters.put("cAFFBAdId", Analytics.limitStrTo100(String.valueOf(conversionData.get("ad_id"))));
                        parameters.put("cAFFBCampaignId", Analytics.limitStrTo100(String.valueOf(conversionData.get("campaign_id"))));
                        parameters.put("cAFFBAdSet", Analytics.limitStrTo100(String.valueOf(conversionData.get("adset"))));
                        parameters.put("cAFFBAdSetId", Analytics.limitStrTo100(String.valueOf(conversionData.get("adset_id"))));
                        parameters.put("cAFOrigCost", Analytics.limitStrTo100(String.valueOf(conversionData.get("orig_cost"))));
                        parameters.put("cAFCostCentsUSD", Analytics.limitStrTo100(String.valueOf(conversionData.get("cost_cents_USD"))));
                        // An Integer of -1, 0 or 1 from the parse above, unlike the string values
                        // around it.
                        parameters.put("cAFIsFirstLaunch", isFirstLaunch);
                        parameters.put("TOS_ID", Analytics.getInstance().tosId);
                        mFirebaseAnalytics.logEvent("cAFAttributionData",Analytics.mapToBundle(parameters));
                        AppsFlyerLib.getInstance().trackEvent(MainApplication.getAppContext(), "cAFAttributionData", parameters);
                        logger.logEvent("cAFAttributionData",Analytics.mapToBundle(parameters));
                        editor.putBoolean("Analytics_cAppsFlyerLoadedAttrDataSent",true);
                    }
                }
                else if (afstatus.equals("Organic")) {
                    // Organic installs store only the media source; the other AF_Attr keys keep
                    // whatever they held before.
                    editor.putString("AF_Attr-mediaSource","Organic");
                    if (Common.SHOW_DEBUG_LOGS()) {Log.d("DEVELOPER", "AppsFlyer: This is an organic install.");}
                    mFirebaseAnalytics.setUserProperty("AF_MEDIA_SOURCE", "Organic");
                    // Campaign and site ID user properties get the fixed text tos_null for organic
                    // installs.
                    mFirebaseAnalytics.setUserProperty("AF_CAMPAIGN", "tos_null");
                    mFirebaseAnalytics.setUserProperty("AF_SITE_ID", "tos_null");
                    if (data.getBoolean("Analytics_cAppsFlyerLoadedAttrDataSent",false)==false) {
                        Map<String, Object> parameters = new HashMap<>();
                        // Every string field holds the literal Organic, so the event carries the
                        // same keys as the non-organic case.
                        parameters.put("cAFMediaSource", "Organic");
                        parameters.put("cAFCampaign", "Organic");
                        parameters.put("cAFClickId", "Organic");
                        parameters.put("cAFSiteId", "Organic");
                        parameters.put("cAFSub1", "Organic");
                        parameters.put("cAFSub2", "Organic");
                        parameters.put("cAFSub3", "Organic");
                        parameters.put("cAFSub4", "Organic");
                        parameters.put("cAFSub5", "Organic");
                        parameters.put("cAFKeywords", "Organic");
                        parameters.put("cAFClickTime", "Organic");
                        parameters.put("cAFInstallTime", "Organic");
                        parameters.put("cAFAgency", "Organic");
                        parameters.put("cAFIsFB", "Organic");
                        parameters.put("cAFFBAdId", "Organic");
                        parameters.put("cAFFBCampaignId", "Organic");
                        parameters.put("cAFFBAdSet", "Organic");
                        parameters.put("cAFFBAdSetId", "Organic");
                        parameters.put("cAFOrigCost", "Organic");
                        parameters.put("cAFCostCentsUSD", "Organic");
                        parameters.put("cAFIsFirstLaunch", isFirstLaunch);
                        parameters.put("TOS_ID", Analytics.getInstance().tosId);
                        mFirebaseAnalytics.logEvent("cAFAttributionData",Analytics.mapToBundle(parameters));
                        AppsFlyerLib.getInstance().trackEvent(MainApplication.getAppContext(), "cAFAttributionData", parameters);
                        logger.logEvent("cAFAttributionData",Analytics.mapToBundle(parameters));
                        editor.putBoolean("Analytics_cAppsFlyerLoadedAttrDataSent",true);
                    }
                }
                // The load-time event is logged once and only on a first launch; on any other
                // launch the flag is set without logging, so that event can never be logged
                // afterwards.
                if (isFirstLaunch==1) {
                    if (data.getBoolean("Analytics_cAppsFlyerAttrDataTimeLogged",false)==false) {
                        Map<String, Object> parameters = new HashMap<>();
                        // cSecondsToLoad comes from the analytics helper's current session time.
                        parameters.put("cSecondsToLoad",Analytics.getInstance().cCurrentSeshTime());
                        mFirebaseAnalytics.logEvent("cAppsFlyerLoadedAttrData",Analytics.mapToBundle(parameters));
                        editor.putBoolean("Analytics_cAppsFlyerAttrDataTimeLogged",true);
                    }
                }
                else {
                    editor.putBoolean("Analytics_cAppsFlyerAttrDataTimeLogged",true);
                }
                // One apply flushes every value staged above, including both one-time flags.
                editor.apply();
            }
            @Override
            public void onConversionDataFail(String errorMessage) {
                // Keeps at most the first 90 characters of the error text; a 150-character message
                // is cut to 90, a 40-character one stays whole.
                String errorMsgLimitedTo100 = errorMessage.substring(0, Math.min(errorMessage.length(), 90));
                // Shares the timing flag with the success path, so once that flag is stored
                // neither cAppsFlyerLoadedAttrData nor cAppsFlyerLoadedAttrDataFail is logged
                // again.
                if (data.getBoolean("Analytics_cAppsFlyerAttrDataTimeLogged",false)==false) {
                    Log.d("DEVELOPER", "AppsFlyer: Media source load fail " + Analytics.getInstance().cCurrentSeshTime());
                    Map<String, Object> parameters = new HashMap<>();
                    parameters.put("cSecondsToLoad",Analytics.getInstance().cCurrentSeshTime());
                    parameters.put("errorMessage",errorMsgLimitedTo100);
                    mFirebaseAnalytics.logEvent("cAppsFlyerLoadedAttrDataFail",Analytics.mapToBundle(parameters));
                    editor.putBoolean("Analytics_cAppsFlyerAttrDataTimeLogged",true);
                }
            }
            @Override
            public void onAppOpenAttribution(Map<String, String> conversionData) {for (String attrName : conversionData.keySet()) {}}
            @Override
            public void onAttributionFailure(String errorMessage) {}
        };

        // Registers the listener with this activity so the attribution callbacks above can fire.
        AppsFlyerLib.getInstance().registerConversionListener(this, conversionListener);
        // Tags the analytics user with the attribution SDK's device ID.
        mFirebaseAnalytics.setUserProperty("AF_ID", AppsFlyerLib.getInstance().getAppsFlyerUID(this));
        logger = AppEventsLogger.newLogger(this);

        // Inject the activity for AdHelper
        AdHelper.getInstance().setActivity(this);

        // Receives impression-level data for each MoPub ad shown and forwards marketplace revenue
        // to the analytics helper.
        mImpressionListener = new ImpressionListener()
        {
            public void onImpression(String adUnitId, ImpressionData impressionData)
            {
                if (Common.SHOW_DEBUG_LOGS()) {Log.i("ILRD", "MOPUB impression for adUnitId= " + adUnitId);}

                // Missing impression data is only logged when debug logs are on; nothing is
                // reported.
                if (impressionData == null) {
                    if (Common.SHOW_DEBUG_LOGS()) {Log.w("ILRD","MOPUB impression data not available for adUnitId= " + adUnitId);}
                } else {
                    try {
                        // toString(2) pretty-prints the JSON and can throw JSONException, which
                        // the catch below handles.
                        if (Common.SHOW_DEBUG_LOGS()) {Log.i("ILRD", "MOPUB impression data adUnitId= " + adUnitId + "data=\n" + impressionData.getJsonRepresentation().toString(2));}
                        // Log the revenue of marketplace impressions
                        if (impressionData.getAdGroupType().toLowerCase().equals("marketplace") && impressionData.getPublisherRevenue() != null) {
                            // Reached only for marketplace ad groups with non-null publisher
                            // revenue; the group type is compared in lower case, and a null type
                            // throws and lands in the catch.
                            Analytics.getInstance().logILRDForAdWithAmount(impressionData.getAdGroupId(), impressionData.getPublisherRevenue());
                        }
                    } catch (Exception e) {
                        if (Common.SHOW_DEBUG_LOGS()) {Log.e("ILRD","MOPUB Error processing impression data. e=" + e.toString());}
                        // Any failure, including a null ad group type, is reported as
                        // cMPILRDException to Firebase and AppsFlyer, with the exception text as
                        // cDetails.
                        Map<String, Object> parameters = new HashMap<>();
                        parameters.put("cDetails",Analytics.limitStrTo100(e.toString()));
                        mFirebaseAnalytics.logEvent("cMPILRDException",Analytics.mapToBundle(parameters));
                        AppsFlyerLib.getInstance().trackEvent(MainApplication.getAppContext(), "cMPILRDException", parameters);
                    }
                }
            }
        };

        AudienceNetworkAds.initialize(this);
        ImpressionsEmitter.addListener(mImpressionListener);

        // Builds the config with logging off, then rebuilds it at INFO when debug logs are
        // enabled; both use the same ad unit string resource.
        SdkConfiguration sdkConfiguration = new SdkConfiguration.Builder(getString(R.string.kSpiderMoPubBanner)).withLogLevel(MoPubLog.LogLevel.NONE).build();
        if (Common.SHOW_DEBUG_LOGS()) {sdkConfiguration = new SdkConfiguration.Builder(getString(R.string.kSpiderMoPubBanner)).withLogLevel(MoPubLog.LogLevel.INFO).build();}
        // onInitializationFinished runs only after the SDK reports it is ready, after this method
        // has moved on.
        MoPub.initializeSdk(this, sdkConfiguration, new SdkInitializationListener() {
            @Override
            public void onInitializationFinished() {
                /*
                 * MoPub SDK initialized.
                 */
                if ((MoPub.getPersonalInformationManager().gdprApplies() != null) && MoPub.getPersonalInformationManager().gdprApplies()) {
                    // gdprApplies returns a Boolean that may be null, so the null check above
                    // guards the unboxing. When GDPR applies, consent is revoked and the
                    // personal-data preference is staged as false; it persists only on a later
                    // apply.
                    MoPub.getPersonalInformationManager().revokeConsent();
                    editor.putBoolean("GDPR_CanCollectPersonalInformation",false);
                    // The cached GDPR string is overwritten only while it still reads UNKNOWN;
                    // inside this branch gdprApplies is true, so it becomes YES.
                    if (TOSLegal.getInstance().cGDPRAppliesString.equals("UNKNOWN")) {
                        TOSLegal.getInstance().cGDPRAppliesString = MoPub.getPersonalInformationManager().gdprApplies() ? "YES" : "NO";
                    }
                }
                // Ads are prefetched after every initialization, whether or not GDPR applies.
                AdHelper.getInstance().prefetchAllMPAds();
            }
        });

        // register a receiver for the tos-custom-notification type
        LocalBroadcastManager.getInstance(MainApplication.getAppContext()).registerReceiver(mMessageReceiver, new IntentFilter("tos-custom-notification"));


        initSDKsForAppTrace.stop();
    }

    /**
     * Builds one SoundPool with 11 streams and loads the eleven effects; must run before
     * playsound.
     */
    public void initSound() {
        // Create the new SoundPool
        if (Build.VERSION.SDK_INT>=21) {
            // API 21 and newer use the builder with game and sonification attributes; older
            // devices use the stream-type constructor on the music stream.
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_GAME)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build();
            soundPool = new SoundPool.Builder()
                    .setAudioAttributes(audioAttributes)
                    .setMaxStreams(11)
                    .build();
        }
        else {
            soundPool = new SoundPool(11, AudioManager.STREAM_MUSIC, 0);
        }


        if (soundPool != null) {
            // load returns an ID at once while decoding continues in the background; the last
            // argument is the priority, counting from 1 to 11.
            sounds[0] = soundPool.load(getApplicationContext(), R.raw.newgame, 1);
            sounds[1] = soundPool.load(getApplicationContext(), R.raw.stock, 2);
            sounds[2] = soundPool.load(getApplicationContext(), R.raw.foundation, 3);
            sounds[3] = soundPool.load(getApplicationContext(), R.raw.tableau, 4);
            sounds[4] = soundPool.load(getApplicationContext(), R.raw.drag, 5);
            sounds[5] = soundPool.load(getApplicationContext(), R.raw.dragfail, 6);
            sounds[6] = soundPool.load(getApplicationContext(), R.raw.tapfail, 7);
            sounds[7] = soundPool.load(getApplicationContext(), R.raw.emptystock, 8);
            sounds[8] = soundPool.load(getApplicationContext(), R.raw.undo, 9);
            sounds[9] = soundPool.load(getApplicationContext(), R.raw.win, 10);
            sounds[10] = soundPool.load(getApplicationContext(), R.raw.auto, 11);
        }
    }

    public void playsound(String requestedSound) {
        // Does nothing when the isSoundOn preference is false; it defaults to true when the key is
        // missing.
        if (!data.getBoolean("isSoundOn",true)) {return;}
        // map the requested sound name to its loaded sound index
        int soundToPlayIndex = -1;
        // Matching is case-sensitive: dragfail in lower case is not recognised and, like any
        // unknown name, falls back to index 0, the new-game sound.
        if (requestedSound.equals("newGame")) {
            soundToPlayIndex = 0;
        } else if (requestedSound.equals("stock")) {
            soundToPlayIndex = 1;
        } else if (requestedSound.equals("foundation")) {
            soundToPlayIndex = 2;
        } else if (requestedSound.equals("tableau")) {
            soundToPlayIndex = 3;
        } else if (requestedSound.equals("drag")) {
            soundToPlayIndex = 4;
        } else if (requestedSound.equals("dragFail")) {
            soundToPlayIndex = 5;
        } else if (requestedSound.equals("tapFail")) {
            soundToPlayIndex = 6;
        } else if (requestedSound.equals("emptyStock")) {
            soundToPlayIndex = 7;
        } else if (requestedSound.equals("undo")) {
            soundToPlayIndex = 8;
        } else if (requestedSound.equals("win")) {
            soundToPlayIndex = 9;
        } else if (requestedSound.equals("auto")) {
            soundToPlayIndex = 10;
        }
        else {
            soundToPlayIndex = 0;
        }
        try {
            float volume = 0.5f;
            // Plays once (loop 0) at half volume on both channels at normal rate; any exception,
            // such as a null soundPool when initSound has not run, is swallowed.
            soundPool.play(sounds[soundToPlayIndex], volume, volume, 1, 0, 1f);
        }
        catch (Exception e) { /* Ignore */ }
    }

    /**
     * Sets fixed colors and font names, then derives card size, spacing and vertical offsets from
     * SCREEN_WIDTH, SCREEN_HEIGHT and cutOutSize.
     */
    public void calculateLayout() {
        /* Colors */
        colorBackground = Color.rgb(35, 129, 75);
        colorBannerBackground = Color.rgb(51, 146, 97);
        colorCardback = Color.rgb(200, 0, 0);
        colorRed = Color.rgb(237, 50, 50);
        colorBlack = Color.rgb(34, 34, 36);
        cardColor = Color.rgb(234, 255, 255);
        colorNotDraggable = Color.rgb(2, 255, 234);
        // -1 is the int form of opaque white (0xFFFFFFFF), as is colorWhite below.
        colorIcon = -1;
        // Labels share the card face color.
        labelColor=cardColor;
        colorWhite = -1;
        colorCardBoarder  = Color.rgb(52, 84, 0);

        /* Fonts */
        strFontCards = "CardCharacters";
        strFontCard10 = "CardCharactersNarrowFigures";
        strFontLabelValues = "Rubik-Bold";
        strFontLabelNames = "Rubik-Light";
        // Icons use the same font as the cards.
        strFontIconNames = strFontCards;

        /* Layout stuff */
        deviceSetWidth = SCREEN_WIDTH;
        deviceSetHeight = SCREEN_HEIGHT;

        // In landscape the layout width is clamped to the screen height, so the ten columns fit a
        // square area, and the cut-out moves to the side.
        if (deviceSetWidth > deviceSetHeight) {
            deviceSetWidth = deviceSetHeight;
            deviceSetHeight = deviceSetHeight;
            topCutOut = 0;
            sideCutOut = cutOutSize;
        } else {
            topCutOut = cutOutSize;
            sideCutOut = 0;
        }

        // The top margin is the cut-out plus 2% of the layout height; banner and foundation
        // padding use the same 2%.
        masterYOffset = topCutOut + (deviceSetHeight * 0.02);
        paddingButtons = deviceSetWidth * 0.06;
        bannerPaddingY = deviceSetHeight * 0.02;
        foundationPaddingY = deviceSetHeight * 0.02;

        // Ten columns: with a 1080-wide layout, cardWidth is about 102.86 and cardHeight, at the
        // 1.4 aspect ratio, about 144.0.
        cardWidth = deviceSetWidth / 10.5;
        cardHeight = cardWidth * 1.4;

        // Height unit based on a 7.25-card-wide width; for width 1080 it is 1080 / 7.25 * 1.4 / 2,
        // about 104.28.
        masterUnitHeight = ((deviceSetWidth / 7.25) * 1.4) / 2.0;


        // Leftover width is split into 11 gaps, one at each edge and one between each pair of
        // columns; for width 1080 that is (1080 - 1028.57) / 11, about 4.68.
        tableauSpacing = (deviceSetWidth - (cardWidth * 10.0)) / 11.0;

        // Stacked face-down cards show an eighth of a card and face-up cards a third; for
        // cardHeight 144 that is 18 and 48, and the label height is 80% of 48, 38.4.
        faceDownSpacing = cardHeight / 8.0;
        faceUpSpacing = cardHeight / 3.0;
        cardLableHeight = faceUpSpacing * .80;

        touchDistanceX = 0;
        touchDistanceY = 0;

        // The banner height feeds only foundationOffsetY; bannerYOffset below leaves it out.
        int bannerHeight=getBannerHeight();

        // Centers the layout in landscape: a 1920 by 1080 screen uses a 1080-wide layout whose
        // columns and gaps total 1080, so the padding is (1920 - 1080) / 2 = 420.
        if (SCREEN_WIDTH > SCREEN_HEIGHT) {
            // center cascading
            landscapePaddingX = (SCREEN_WIDTH - (cardWidth * 10.0) - (tableauSpacing * 11.0)) / 2.0;
        } else {
            landscapePaddingX = 0;
        }
        // The side cut-out is added after centering, shifting every column right by sideCutOut,
        // which is nonzero only in landscape.
        landscapePaddingX = landscapePaddingX + sideCutOut;

        bannerYOffset = masterUnitHeight + masterYOffset + foundationPaddingY;
        foundationOffsetY = bannerHeight + masterUnitHeight + masterYOffset + bannerPaddingY + foundationPaddingY;
        // By default the tableau starts 1.5 card heights below the top of the foundation row,
        // leaving half a card of space under it.
        tableauOffsetY = foundationOffsetY + (cardHeight * 1.5);

        // Wide layouts (width over height above 0.70) use a tighter gap: a 1080 by 1920 portrait
        // gives 0.5625 and keeps the 1.5-card offset, while landscape, clamped square, gives 1.0
        // and uses one card height plus bannerPaddingY.
        double ratio = deviceSetWidth / deviceSetHeight;
        if (ratio > .70) {
            tableauOffsetY = foundationOffsetY + cardHeight + bannerPaddingY;
        }
    }
}
