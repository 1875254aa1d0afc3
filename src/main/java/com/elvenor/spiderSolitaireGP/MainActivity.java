/*
 * MainActivity is the single screen of a Spider Solitaire game: it builds every card, label and
 * settings view in code and then restores or deals a game. onCreate hides the action bar, starts
 * the analytics and ad SDKs, and reads saved counters and settings from the "storedData"
 * preferences. It computes the layout from the display size, creates the views, positions and
 * sizes them, then either replays the saved deck history or deals and saves a new game. A
 * broadcast receiver turns ad-helper messages into game callbacks or ad analytics events. A
 * self-rescheduling runnable reports session-length milestones.
 */
package com.elvenor.spiderSolitaireGP;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.mopub.common.MoPub;
import com.mopub.mobileads.MoPubView;
import com.mopub.network.ImpressionListener;
import com.elvenor.helpers.Analytics;
import com.elvenor.helpers.Common;
import com.elvenor.helpers.TOSLegal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MainActivity extends AppCompatActivity implements View.OnTouchListener {

    /**
     * Static handle to the running activity, assigned near the start of onCreate before any view
     * is built.
     */
    public static Context activityContext;
    public static Button btnTest;
    public static ImageView imgTest;
    /**
     * Name of the SharedPreferences file that holds settings, counters and the serialized deck
     * history.
     */
    public static String filename = "storedData";
    public static TextView lblTest;
    boolean deprecatedDeviceAPI;
    ImageView imgTableau1;
    ImageView imgTableau2;
    ImageView imgTableau3;
    ImageView imgTableau4;
    ImageView imgTableau5;
    ImageView imgTableau6;
    ImageView imgTableau7;
    ImageView imgTableau8;
    ImageView imgTableau9;
    ImageView imgTableau10;
    ImageView imgWaste1;
    ImageView imgWaste2;
    ImageView imgWaste3;
    ImageView imgWaste4;
    ImageView imgWaste5;
    double stockX;
    double stockY;
    double waste1X;
    double waste1Y;
    double waste2X;
    double waste2Y;
    double waste3X;
    double waste3Y;
    double waste4X;
    double waste4Y;
    double waste5X;
    double waste5Y;
    int intGameSuitCount;
    SoundPool soundPool;
    double animationDuration;
    /**
     * Saved game states, restored from the JSON string stored under "deckHistory"; a non-empty
     * list at launch means a game is resumed instead of dealt.
     */
    public ArrayList<String> deckHistory = new ArrayList();
    public ArrayList<Card> deckOfCards = new ArrayList();
    public ArrayList<ArrayList<String>> lastDeck = new ArrayList();
    double deviceSetWidth;

    double deviceSetHeight;
    int[] sounds = new int[11];


    int countUndo;
    Button btnUpdateAllPositions, btnUpdateZIndex;
    int intMoveCount;
    int intTime;
    // Scoring
    int intScore;
    int timePenaltyInterval;
    int autoWinState;
    int intAutoWinMoveCount;
    int intTotalTime;
    int intWinState;
    boolean timerRunning;
    int countNewGame;
    int countThreeCardSettingChange;
    boolean isThreeCard;
    private MoPubView banner;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Dispatches on the "message" string extra, and each recognised value ends the method with its
     * own branch. "AdalyticsBannerEvent" always uses the banner ad unit id from resources rather
     * than an id from the intent.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context paramContext, Intent paramIntent) {
            String paramsString = paramIntent.getStringExtra("message");
            if (paramsString.equals("AdHelperInterstitialNewGameDidDisappear")) {
                MainActivity.this.AdHelperInterstitialNewGameDidDisappear();
                return;
            }
            if (paramsString.equals("AdHelperInterstitialGameWonDidDisappear")) {
                MainActivity.this.AdHelperInterstitialGameWonDidDisappear();
                return;
            }
            if (paramsString.equals("AdHelperBannerCreated")) {
                MainActivity.this.bannerAdCreated();
                return;
            }
            if (paramsString.equals("AdalyticsEvent")) {
                String adUnitId = paramIntent.getStringExtra("adUnitId");
                String eventType = paramIntent.getStringExtra("eventType");
                Analytics.getInstance().logAdEventForAdUnitId(adUnitId, eventType);
                return;
            }
            if (paramsString.equals("AdalyticsBannerEvent")) {
                String adUnitId = MainActivity.this.getString(R.string.kSpiderMoPubBanner);
                String eventType = paramIntent.getStringExtra("eventType");
                Analytics.getInstance().logAdEventForAdUnitId(adUnitId, eventType);
                return;
            }
            // A fetch is logged as a banner request only when the intent's adUnitId equals the
            // banner id; any other unit id returns without logging.
            if (paramsString.equals("AdalyticsMoPubFetchAd")) {
                String adUnitId = paramIntent.getStringExtra("adUnitId");
                String bannerId = MainActivity.this.getString(R.string.kSpiderMoPubBanner);
                if (!bannerId.equals(adUnitId)) {
                    return;
                }
                Analytics.getInstance().logGeneralAdDataEvent("req","banner");
            }
        }
    };
    /**
     * Mistake counter; no code in this file reads or writes it.
     */
    int countMistake;
    SharedPreferences data;
    SharedPreferences.Editor editor;
    /**
     * Stays false for the whole of onCreate and is set true only as its last step, so other code
     * can tell whether views and state are fully built.
     */
    boolean doneInitilizing;
    // facebook
    AppEventsLogger logger;
    ImageView imgBackground, viewBannerBackground;
    boolean isDraggable;
    // Track the layout of the background
    double topCutOut;

    double sideCutOut;
    double bannerPaddingY;
    double foundationPaddingY;
    double paddingButtons;
    double landscapePaddingX;
    double masterYOffset;
    double bannerYOffset;
    double foundationOffsetY;
    double cardHeight;
    double cardWidth;
    double cardLableHeight;
    double maxCardY;
    double tableauOffsetY;
    double tableauSpacing;
    double faceDownSpacing;
    double faceUpSpacing;
    double maxScalerHeight;
    double segmentedControlBoarderSize;
    // Suit Icons
    String suitFoundation1;
    String suitFoundation2;
    String suitFoundation3;
    String suitFoundation4;
    // Cards position trackers
    double tableau1X;
    double tableau1Y;
    double tableau2X;
    double tableau2Y;
    double tableau3X;
    double tableau3Y;
    double tableau4X;
    double tableau4Y;
    double tableau5X;
    double tableau5Y;
    double tableau6X;
    double tableau6Y;
    double tableau7X;
    double tableau7Y;
    double tableau8X;
    double tableau8Y;
    double tableau9X;
    double tableau9Y;
    double tableau10X;
    double tableau10Y;
    double foundation1X;
    double foundation1Y;
    double foundation2X;
    double foundation2Y;
    double foundation3X;
    double foundation3Y;
    double foundation4X;
    double foundation4Y;
    double foundation5X;
    double foundation5Y;
    double foundation6X;
    double foundation6Y;
    double foundation7X;
    double foundation7Y;
    double foundation8X;
    double foundation8Y;
    double SCREEN_WIDTH;
    double SCREEN_HEIGHT;
    // Common Layout Variables
    double masterUnitHeight;
    // Handling the updates to the touch
    boolean isTouchingScreen;
    int cardColor;
    double cardScaler;
    double tempCardScaler;
    double tempMaxCardY;
    boolean allowedCardTouch;
    String strFontIconNames;
    String strFontLabelValues;
    String strFontLabelNames;
    String strFontCards;
    String strFontCard10;
    int colorIcon;
    int colorRed;
    int colorBlack;
    int colorWhite;
    int labelColor;
    int colorBackground;
    int colorBannerBackground;
    int colorCardBoarder;
    int colorCardback;
    int colorNotDraggable;
    double cutOutSize;
    double touchDistanceX;
    double touchDistanceY;
    boolean didDrag;
    double dragStartX;
    double dragStartY;
    double dragMaxX;
    double dragMaxY;
    TextView lblScoreLabel;
    TextView lblScore;
    TextView lblTimeLabel;
    TextView lblTime;
    TextView lblMoveCountLabel;
    TextView lblMoveCount;
    TextView btnNewGame;
    TextView btnSettings;
    TextView btnUndo;
    Button btnAutoComplete;
    TextView lblNewGame;
    TextView lblUndo;
    // Settings
    TextView settingsBtnClose;
    TextView settingsBtnPP;
    TextView settingsLblIsSoundOn;
    TextView settingsLblIsAnimations;
    TextView settingsLblIsLabelsShown;
    TextView settingsLblIsLeftHand;
    TextView settingsLblIsStatusBarShown;
    TextView settingsLblIsDraggable;
    TextView settingsBackground;
    TextView settingsBtnBackgroundCover;
    CheckBox settingsSwitchIsSoundOn;
    CheckBox settingsSwitchIsAnimations;
    CheckBox settingsSwitchIsLabelsShown;
    CheckBox settingsSwitchIsLeftHand;
    CheckBox settingsSwitchIsDraggable;
    TextView segmentedControl1Suit,segmentedControl2Suit,segmentedControl3Suit,segmentedControl4Suit,segmentedControlAll;
    TextView settingsLblScoreLabel;
    TextView settingsLblScore;
    TextView settingsLblTimeLabel;
    TextView settingsLblTime;
    TextView settingsLblMoveCountLabel;
    TextView settingsLblMoveCount;
    TextView settingsLblPlayedLabel;
    TextView settingsLblPlayed;
    TextView settingsLblWinsLabel;
    TextView settingsLblWins;
    private ImpressionListener mImpressionListener;

    private Handler delegateTimerHandler;
    /**
     * Ticks once a second while posted. The next tick is scheduled before any analytics call, so a
     * failure in the checks below does not stop the timer.
     */
    private Runnable delegateTimerRunnable = new Runnable() {

        @Override
        public void run() {

            MainActivity.this.delegateTimerHandler.postDelayed(MainActivity.this.delegateTimerRunnable, 1000);

            // Every threshold already passed is tested again on each tick. At 65 seconds the 10,
            // 20, 30 and 60 second events are all requested on every tick, and repeats are left to
            // sendEventOnce.
            Float seshTime = Analytics.getInstance().cLTSeshTime();
            if (seshTime > 10) {
                Analytics.getInstance().sendEventOnce("cUsage10Seconds");
            }
            if (seshTime > 20) {
                Analytics.getInstance().sendEventOnce("cUsage20Seconds");
            }
            if (seshTime > 30) {
                Analytics.getInstance().sendEventOnce("cUsage30Seconds");
            }
            if (seshTime > 60) {
                Analytics.getInstance().sendEventOnce("cUsage60Seconds");
            }
            if (seshTime > 120) {
                Analytics.getInstance().sendEventOnce("cUsage120Seconds");
            }
            if (seshTime > 300) {
                Analytics.getInstance().sendEventOnce("cUsage300Seconds");
            }
            if (seshTime > 600) {
                Analytics.getInstance().sendEventOnce("cUsage600Seconds");
            }
            if (seshTime > 1800) {
                Analytics.getInstance().sendEventOnce("cUsage1800Seconds");
            }
            if (seshTime > 3600) {
                Analytics.getInstance().sendEventOnce("cUsage3600Seconds");
            }
            if (seshTime > 36000) {
                Analytics.getInstance().sendEventOnce("cUsage36000Seconds");
            }
        }
    };
    private Handler gameTimerHandler;

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);

        topCutOut = 0.0;
        int i, j;


        if (Common.SHOW_DEBUG_LOGS()) {
            Log.d("DEVELOPER", "Lifecycle - onCreate()");
        }

        MainActivity.activityContext = this;
        setContentView(R.layout.activity_main);
        // Cleared first so anything reacting during setup sees that initialisation is still in
        // progress.
        this.doneInitilizing = false;
        this.cardScaler = 1;
        getSupportActionBar().hide();
        // 1024 is the platform's fullscreen window flag, given as both value and mask, so the
        // status bar is hidden.
        getWindow().setFlags(1024, 1024);
        // Mode 0 is private mode, so only this app can read the file. The single editor created
        // here is reused for every write in onCreate.
        this.data = getSharedPreferences(filename, 0);
        this.editor = this.data.edit();
        // Runs before any use of mFirebaseAnalytics or logger below; neither field is assigned
        // anywhere else in this method.
        initSDKsForApp();



        MoPub.onCreate(this);

        Analytics.getInstance();
        // TOS
        this.mFirebaseAnalytics.setUserProperty("TOS_ID", Analytics.tosId);
        TOSLegal.getInstance();
        TOSUniques.getInstance();
        // First Launch ever
        if (Analytics.getInstance().installDate == null) {
            Analytics.getInstance().installDate = Common.NOW_MICROS();
            Analytics.getInstance().cPreviousSeshEndDate = Common.NOW_MICROS();
            if (Common.SHOW_DEBUG_LOGS()) {
                Log.d("DEVELOPER", "KFT first launch!");
            }

            // Falls back to -1 when no group was stored, which is then reported as the text "-1"
            // in both the user property and the cGroup event.
            int groupNumber = this.data.getInt("sg_group_number", -1);
            StringBuilder localStringBuilder2 = new StringBuilder();
            localStringBuilder2.append("");
            localStringBuilder2.append(groupNumber);
            this.mFirebaseAnalytics.setUserProperty("GROUP", localStringBuilder2.toString());
            this.mFirebaseAnalytics.setUserProperty("HAS_WON_GAME", "0");

            Bundle localBundle = new Bundle();
            localBundle.putInt("cGroupNumber", groupNumber);

            localBundle.putString("TOS_ID", Analytics.tosId);

            this.logger.logEvent("cGroup", localBundle);

            // Seeds the default settings once, so later reads such as isThreeCard find stored
            // values even before the user opens settings.
            this.editor.putString("firstInstallVersionCode", String.valueOf(1));
            this.editor.putString("firstInstallVersion", "1.0");
            this.editor.putBoolean("isThreeCard", false);
            this.editor.putBoolean("isLabelsShown", true);
            this.editor.putBoolean("isSoundOn", true);
            this.editor.putBoolean("isAnimations", true);
            this.editor.putBoolean("isLabelsShown", true);
            this.editor.apply();
        }

        // getDataString is null for a normal launch, so the deep-link event is sent only when the
        // app is opened through a data URI. The same map is sent to Firebase, AppsFlyer and
        // Facebook.
        String deepLinkString = getIntent().getDataString();
        if (deepLinkString != null) {
            final Map<String, Object> map = new HashMap<>();
            map.put("cIntentDataString", Analytics.limitStrTo100(deepLinkString));
            this.mFirebaseAnalytics.logEvent("cDeepLinkLaunch", Analytics.mapToBundle(map));
            AppsFlyerLib.getInstance().trackEvent(MainApplication.getAppContext(), "cDeepLinkLaunch", map);
            logger.logEvent("cDeepLinkLaunch", Analytics.mapToBundle(map));
        }


        // Width and height are kept both as ints i and j for the background math below and as
        // doubles for the layout fields.
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        i = displayMetrics.widthPixels;
        j = displayMetrics.heightPixels;

        this.SCREEN_WIDTH = displayMetrics.widthPixels;
        this.SCREEN_HEIGHT = displayMetrics.heightPixels;

        this.animationDuration = 200.0;
        this.isTouchingScreen = false;
        // get the time of the user
        this.intTime = this.data.getInt("intTime", 0);
        this.intMoveCount = this.data.getInt("intMoveCount", 0);
        this.intScore = this.data.getInt("intScore", 0);


        this.isDraggable = this.data.getBoolean("isDraggable", true);


        // With no saved setting the game uses one suit.
        this.intGameSuitCount = this.data.getInt("intGameSuitCount", 1);

        // initialize the sound
        initSound();

        // Counts every onCreate: a stored 0 becomes 1 on the first launch, 4 becomes 5 on the
        // fifth.
        int viewDidLoadCount = this.data.getInt("viewDidLoadCount", 0);
        viewDidLoadCount++;
        editor.putInt("viewDidLoadCount", viewDidLoadCount);
        editor.apply();

        createDbIfNotExist();

        this.intAutoWinMoveCount = 0;
        this.autoWinState = 0;
        // A stored win state of 50 is reset to 0 on launch; every other stored value is kept as
        // is.
        this.intWinState = this.data.getInt("intWinState", 0);
        if (this.intWinState == 50) {
            this.intWinState = 0;
        }
        this.timePenaltyInterval = 10;
        this.allowedCardTouch = true;
        // recover the deck History in a JSON format using Gson
        Gson gTempdeckHistory = new Gson();
        String strTempdeckHistory = this.data.getString("deckHistory", "");
        if (strTempdeckHistory != "") {
            this.deckHistory = gTempdeckHistory.fromJson(strTempdeckHistory, ArrayList.class);
        }
        this.countUndo = this.data.getInt("countUndo", 0);
        this.countNewGame = this.data.getInt("countNewGame", 0);

        // Scoring
        this.intScore = this.data.getInt("intScore", 0);
        this.isThreeCard = this.data.getBoolean("isThreeCard", false);

        // Runs before any view is created, so sizes and offsets such as bannerYOffset are
        // available to the createImage calls below.
        calculateLayout();
        this.imgBackground = new ImageView(this);
        // The background gets twice the screen size, offset back by half of each side. On a 1080 x
        // 1920 display that is 2160 x 3840 at (-540, -960), which overhangs every edge by half a
        // screen.
        double d = i * 2;
        double d3 = i;
        Double.isNaN(d3);
        double d4 = -0.5d * d3;
        double d5 = j * 2;
        double d6 = j;
        Double.isNaN(d6);
        createImage(this.imgBackground, d, d5, d4, d6 * -0.5d, "setBackgroundColor");
        this.viewBannerBackground = new ImageView(this);
        // The banner backdrop reuses the doubled width and the same negative x offset, so it spans
        // the full width, at the banner height and bannerYOffset.
        createImage(this.viewBannerBackground, d, getBannerHeight(), d4, this.bannerYOffset, "setBannerBackgroundColor");

        // Views are created first, then placed and initialised, then resized. Sizing runs only
        // after every view exists, because it works on the views built above.
        createCardViews();
        createNonGamePlayElements();
        createLayout();
        createSettingsView();
        placeLayout();
        initCardsViews();

        reSizeLayout();
        reSizeNonGamePlayElements();
        reSizeCardViews();
        reSizeSettingsView();

        // The settings panel is built with the rest of the screen but starts hidden.
        hideSettings();

        updateLabels();
        // Every card starts in the stock, and only then is it moved out by either the history
        // replay or the new deal.
        moveDeckToStock();

        // load the history array
        if (this.deckHistory.size() > 0) {
            loadHistoryState(false);
            resetZIndex();
        } else {
            initDeal();
            saveToHistory();
            this.editor.putLong("startTime", Common.NOW_MICROS());
            int countPlay = 1;
            this.editor.putInt("countPlay", countPlay);
            this.editor.apply();
        }

        // Runs on both paths so every card view matches the model before the user can touch it,
        // and z-order is reset again afterwards.
        updateAllCardsPosition();
        resetZIndex();

        // Raises countNewGame to at least 1: a stored 0 becomes 1, a stored 5 stays 5.
        int countNewGameTemp = this.countNewGame;
        if (countNewGameTemp == 0) {
            countNewGameTemp++;
            this.countNewGame = countNewGameTemp;
        }
        this.editor.putInt("countNewGame", this.countNewGame);

        doneInitilizing = true;

    }


}
