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
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.WindowManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.network.ImpressionsEmitter;
import com.elvenor.helpers.AdHelper;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.AudioManager;
import com.appsflyer.AppsFlyerConversionListener;
import com.facebook.ads.AudienceNetworkAds;
import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.common.logging.MoPubLog;
import com.mopub.network.ImpressionData;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Message;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import android.database.sqlite.SQLiteDatabase;
import android.view.MotionEvent;
import android.content.ContentValues;
import com.elvenor.helpers.TOSUtilities;
import android.content.res.ColorStateList;
import androidx.core.widget.CompoundButtonCompat;
import android.database.Cursor;
import android.net.Uri;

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
    /**
     * Name of the SharedPreferences file that onStart opens and that holds the move history, the
     * session count and the ad-tracking flag.
     */
    public static String filename = "storedData";
    public static TextView lblTest;
    boolean deprecatedDeviceAPI;
    /**
     * Ten tableau column views; placeLayout casts their layout params to
     * RelativeLayout.LayoutParams, so each must sit directly inside a RelativeLayout or the cast
     * throws ClassCastException.
     */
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
    /**
     * Five waste slot views, positioned by placeLayout in a fanned row; the waste5 end of the row
     * lies nearest the stock slot.
     */
    ImageView imgWaste1;
    ImageView imgWaste2;
    ImageView imgWaste3;
    ImageView imgWaste4;
    ImageView imgWaste5;
    double stockX;
    double stockY;
    /**
     * Derived waste positions; X steps by half a slot, so neighbouring waste cards overlap by half
     * a card.
     */
    //waste pile locations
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
    /**
     * Set to 1 to 4 by the new-game dialog just before tappedNewGame runs; the Replay choice
     * leaves it unchanged.
     */
    /**
     * Suit count held by the activity; the switch over suit wins and the analytics map read this
     * field, not the value stored in preferences.
     */
    /**
     * Suit count of the game being started; only 1 to 4 update a per-suit session counter, and any
     * other value updates none.
     */
    int intGameSuitCount;
    /**
     * Null until initSound builds it.
     */
    SoundPool soundPool;
    //Variables
    //Animation and putting cards in place
    /**
     * Base animation time. touchesMoved sets it to zero for the duration of a drag step, and
     * disableCard waits half of it before re-enabling a card.
     */
    /**
     * Multiplier for timings: gameWon waits 2x this many milliseconds before winAnimation, and
     * winAnimation passes 5x it to animateCardClass.
     */
    double animationDuration;
    /**
     * Saved game states, restored from the JSON string stored under "deckHistory"; a non-empty
     * list at launch means a game is resumed instead of dealt.
     */
    ///ARRAYS, used for keeping track of various things
    //every move across the entire game
    /**
     * Game-state snapshots for undo; startNewGame leaves exactly one entry (the fresh deal), and
     * tappedUndo refuses to act while the size is one or less.
     */
    /**
     * One entry per saveToHistory call, each a full 104-card snapshot string.
     */
	/**
	 * Each entry is one full-deck snapshot; the last entry is the current state, and
	 * loadHistoryState reads and trims from the end.
	 */
    public ArrayList<String> deckHistory = new ArrayList<>();
    /**
     * Read by index 0 to 103 whenever families are reassigned, so it must hold at least 104 cards
     * by then or get() throws.
     */
    //This is the main store of data for the card deck
    /**
     * Filled by createCardViews with 104 cards in creation order. reSizeCardViews reads indexes 0
     * to 103 directly, so the list must hold at least 104 entries or get throws
     * IndexOutOfBoundsException. A second createCardViews call would append 104 more cards that
     * resizing never touches.
     */
    /**
     * Indexed 0 to 103 throughout; every loop here assumes all 104 cards are present.
     */
    /**
     * Every loop here walks indices 0 to 103, so the list must hold at least 104 cards. List order
     * also breaks ties in resetZIndex and getMaxIndex.
     */
	/**
	 * The loops here read indexes 0 through 103, so the list must hold at least 104 cards or get
	 * throws IndexOutOfBoundsException. A card's index in this list is unrelated to its
	 * cardLocation and cardPosition.
	 */
    /**
     * All 104 cards, indexed so that a card's tag equals its index. Code elsewhere sorts only a
     * copy, so this order must never change.
     */
    /**
     * Every loop in this class indexes 0 to 103, so the list must hold exactly 104 cards before
     * any of these methods run.
     */
	/**
	 * Snapshot entry i is written into deckOfCards.get(i), so this list must keep the same card
	 * order the snapshots were built with.
	 */
        //start Variables
    public ArrayList<Card> deckOfCards = new ArrayList<>();
    public ArrayList<ArrayList<String>> lastDeck = new ArrayList();
    /**
     * Base width for the whole panel. The panel is 90% of it, and every other size is a fraction
     * of that panel. If it is zero, every view comes out zero-sized.
     */
    double deviceSetWidth;

    /**
     * Size the bottom buttons and their captions, while SCREEN_WIDTH and SCREEN_HEIGHT place them.
     */
    double deviceSetHeight;
    /**
     * Sample IDs returned by SoundPool.load; the slot order must match the name-to-index mapping
     * in playsound (0 newGame through 10 auto). Entries stay 0 until initSound runs.
     */
    int[] sounds = new int[11];


    int countUndo;
    /**
     * Two square buttons whose size and placement placeLayout derives from cardHeight alone.
     */
    Button btnUpdateAllPositions, btnUpdateZIndex;
    /**
     * cardWasMoved overwrites this from SharedPreferences before each increment, so the stored
     * value is the one that counts.
     */
    int intMoveCount;
    int intTime;
    // Scoring
    int intScore;
    /**
     * Divisor in updateTimer's modulo, so it must be nonzero or the timer tick throws
     * ArithmeticException.
     */
    int timePenaltyInterval;
    /**
     * showAutoWin is offered only while this is 0.
     */
    int autoWinState;
    int intAutoWinMoveCount;
    int intTotalTime;
    /**
     * When this is 100, updateAllCardsPosition only shows every card back and moves nothing.
     */
    /**
     * Compared with 50 before each bringToFront call; while it equals 50 the moved card is not
     * raised to the front, but the rest of the move still happens.
     */
    /**
     * Only three values are set here: 0 at start, 50 once auto-complete begins, and 100 after a
     * win. The value 100 stops both tappedAutoComplete and gameWon.
     */
    /**
     * Outcome state of the previous game, read when the next game is started.
     */
    int intWinState;
    /**
     * True only while the self-reposting game timer runnable is scheduled.
     */
    boolean timerRunning;
    int countNewGame;
    int countThreeCardSettingChange;
    boolean isThreeCard;
    /////MOPUB
    /**
     * May be null, so it is checked before being raised above the overlay.
     */
    private MoPubView banner;
    /**
     * Must be set before a won game is saved, since the win path sets a user property on it.
     */
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Dispatches on the "message" string extra, and each recognised value ends the method with its
     * own branch. "AdalyticsBannerEvent" always uses the banner ad unit id from resources rather
     * than an id from the intent.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String message = intent.getStringExtra("message");
            if (message.equals("AdHelperInterstitialNewGameDidDisappear")) {
                MainActivity.this.AdHelperInterstitialNewGameDidDisappear();
                return;
            }
            if (message.equals("AdHelperInterstitialGameWonDidDisappear")) {
                MainActivity.this.AdHelperInterstitialGameWonDidDisappear();
                return;
            }
            if (message.equals("AdHelperBannerCreated")) {
                MainActivity.this.bannerAdCreated();
                return;
            }
            if (message.equals("AdalyticsEvent")) {
                String adUnitId = intent.getStringExtra("adUnitId");
                String eventType = intent.getStringExtra("eventType");
                Analytics.getInstance().logAdEventForAdUnitId(adUnitId, eventType);
                return;
            }
            if (message.equals("AdalyticsBannerEvent")) {
                String adUnitId = MainActivity.this.getString(R.string.kSpiderMoPubBanner);
                String eventType = intent.getStringExtra("eventType");
                Analytics.getInstance().logAdEventForAdUnitId(adUnitId, eventType);
                return;
            }
            // A fetch is logged as a banner request only when the intent's adUnitId equals the
            // banner id; any other unit id returns without logging.
            if (message.equals("AdalyticsMoPubFetchAd")) {
                String adUnitId = intent.getStringExtra("adUnitId");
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
    //Common variables used throughout
    /**
     * Read side of the preferences store; the attribution callbacks and playsound dereference it,
     * so it must be assigned before they run.
     */
    /**
     * Preferences read by placeLayout for the "isLeftHand" key; a missing key reads as false,
     * which selects the else branch.
     */
    /**
     * Persistent store for counters and settings such as intMoveCount, countFoundation, countDrags
     * and isThreeCard. editor is one shared editor, so an apply() from any method also writes
     * edits that other methods have put, such as the move count from cardWasMoved.
     */
    /**
     * Preference store read for the label setting; editor writes to it, and the shuffled deck is
     * saved through it.
     */
    /**
     * Preferences the current game's stats are read from; every key is read with a default, so a
     * missing key gives -100 (or -1 for startTime) rather than failing.
     */
    /**
     * `editor` stages writes for `data`; nothing is stored until some method calls `apply()` on
     * it.
     */
    /**
     * Preferences store and its editor. data supplies the starting state of every checkbox, and
     * editor receives every toggle write. Both must be non-null before createSettingsView, because
     * the first data.getBoolean call would otherwise throw.
     */
    /**
     * Preferences read for the five checkbox states. Nothing is written back in this code.
     */
        /**
         * Holds statsSegmentedControlSelection (0 for all, 1 to 4 for a suit count) and
         * isAnimations; editor writes the selection back.
         */
    SharedPreferences data;
    /**
     * Created once in onStart and then shared by the session code, the background advertising-ID
     * task and onPause, so onStart must run before any of them.
     */
    /**
     * Write side used by the attribution and MoPub callbacks; staged values persist only when
     * apply() is called, as at the end of onConversionDataSuccess.
     */
    /**
     * Editor for the same preferences; edits made during a save stay pending until the apply at
     * the end of the save.
     */
    SharedPreferences.Editor editor;
    /**
     * Stays false for the whole of onCreate and is set true only as its last step, so other code
     * can tell whether views and state are fully built.
     */
    ////BOOLEANS
    //Make sure the card and other layouts are done
    boolean doneInitilizing;
    // facebook
    /**
     * Created in initSDKsForApp and used to mirror the attribution event to Facebook app events.
     */
    AppEventsLogger logger;
	/**
	 * The tableau and waste views are created in createLayout and reused by reSizeLayout; the
	 * background and banner views are only resized in reSizeOther.
	 */
    ImageView imgBackground, viewBannerBackground;
    /**
     * Board-wide switch: when true, showDraggableCards greys out tableau cards that cannot be
     * dragged; when false, every card is painted white.
     */
    // settings
    boolean isDraggable;
    // Track the layout of the background
    /**
     * Safe-inset sizes in pixels, filled in by onAttachedToWindow from the display cutout on API
     * 28 and up.
     */
    /**
     * Vertical cut-out inset: calculateLayout sets it to cutOutSize in portrait and to 0 in
     * landscape, where sideCutOut takes the inset instead.
     */
    /**
     * Added only to bottom-control positions; the header is placed from masterYOffset alone.
     */
    double topCutOut;

    double sideCutOut;
    double bannerPaddingY;
    double foundationPaddingY;
    /**
     * Gap between a screen edge and the bottom button on that side; captions are two of these
     * wider than the button so they stay centred under it.
     */
    double paddingButtons;
    double landscapePaddingX;
    /**
     * masterYOffset is the top of the header band and masterUnitHeight its height; header rows,
     * text and the settings button are all fractions of masterUnitHeight.
     */
    double masterYOffset;
	// UI and related
    double bannerYOffset;
    /**
     * Y offset used directly as the panel's top margin, so everything inside the panel moves with
     * it.
     */
    double foundationOffsetY;
    /**
     * Card sizes in pixels, used only by reSizeCardViews; cardLableHeight sets the corner number
     * text and the top suit icon size.
     */
    double cardHeight;
    /**
     * Layout measurements that placeLayout reads but never writes; they end up as integer margins,
     * so all-zero values would stack every view at the top-left corner.
     */
	/**
	 * The hit-test methods use these as the card's extents and take intLocationX/Y as the card's
	 * centre.
	 */
    /**
     * Only a tenth of this is used here, as the corner radius of the panel's border.
     */
    double cardWidth;
        /**
         * Base side length of the square suit image and basis of the label text size before
         * cardScaler is applied.
         */
    double cardLableHeight;
        /**
         * Last height reported by getMaxHeightOfCards, saved by the shrink loop.
         */
    double maxCardY;
    double tableauOffsetY;
    double tableauSpacing;
    //spacing between each card in tableau HIDDEN
        /**
         * faceDownSpacing is never rescaled here, while faceUpSpacing is always rebuilt as a third
         * of cardHeight times cardScaler, e.g. 300 / 3 * 0.95 = 95.
         */
    double faceDownSpacing;
    //spacing between each card in tableau FACEUP
	/**
	 * Vertical gap added to a target card's y in tableauMove, so a stacked card is drawn one step
	 * lower in the same column and at the same x.
	 */
    double faceUpSpacing;
        /**
         * Height that last forced a shrink, or 0 when the latest checkToScaleCards call found
         * everything fitting; the next call compares against it to tell whether anything changed.
         */
    double maxScalerHeight;
    /**
     * Border stroke width of the segments, 0.5% of the panel height. It is stored in a field
     * rather than a local, so it stays readable after createSettingsView returns.
     */
    /**
     * Overwritten on every layout pass as 0.5% of the panel height. Used as the stroke width of
     * the shared segment border.
     */
    double segmentedControlBoarderSize;
    // Suit Icons
    String suitFoundation1;
    String suitFoundation2;
    String suitFoundation3;
    String suitFoundation4;
    // Cards position trackers
    /**
     * Derived tableau positions, recomputed on every placeLayout call; every Y equals
     * tableauOffsetY.
     */
	/**
	 * Left-edge X of each pile in pixels, plus the card height used for every pile view and as the
	 * size unit of the debug buttons.
	 */
    //tableau locations
    double tableau1X;
	/**
	 * Top-edge Y of each pile: tableau piles sit at tableauOffsetY, while the waste, stock and
	 * foundation piles share the row at foundationOffsetY.
	 */
    double tableau1Y;
    double tableau2X;
    double tableau2Y;
    double tableau3X;
    double tableau3Y;
    double tableau4X;
    double tableau4Y;
    /**
     * Tableau fields 1 to 10 serve cardLocation 11 to 20; each Y is the top of its column.
     * Foundation fields 1 to 8 serve cardLocation 1 to 8.
     */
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
    /**
     * Fixed anchors of the ten columns, used when a card lands in an empty column and in that
     * column's touch test: tableau1 pairs with cardLocation 11, and so on up to tableau10 with 20.
     */
    double tableau10X;
    double tableau10Y;
    //foundation locations
    /**
     * Screen coordinates of the eight foundations; removeStack animates a completed run to one of
     * these pairs.
     */
    double foundation1X;
    double foundation1Y;
    double foundation2X;
    double foundation2Y;
    double foundation3X;
    double foundation3Y;
    double foundation4X;
    double foundation4Y;
    //foundation locations
    double foundation5X;
    double foundation5Y;
    double foundation6X;
    double foundation6Y;
    double foundation7X;
    double foundation7Y;
    double foundation8X;
    double foundation8Y;
    /**
     * Screen size read from Common and refreshed on each configuration change.
     */
    /**
     * Screen size inputs read by calculateLayout; they and cutOutSize must be set before it is
     * called.
     */
	/**
	 * Shared pixel measurements that every position formula reads; SCREEN_WIDTH is refreshed from
	 * the display metrics in reSizeOther.
	 */
    /**
     * Pixel metrics the panel is derived from. SCREEN_WIDTH alone sets the panel size,
     * foundationOffsetY its top, deviceSetWidth and deviceSetHeight the cover, and cardWidth the
     * corner radius. If SCREEN_WIDTH is zero, every derived size is zero and the views are added
     * but take no space.
     */
    /**
     * Screen width in pixels. When it exceeds SCREEN_HEIGHT, the panel is centred across this
     * width instead of across deviceSetWidth.
     */
    double SCREEN_WIDTH;
    /**
     * Screen size in pixels, compared in `showSettings` to refuse the overlay when the screen is
     * too wide.
     */
    /**
     * Screen height in pixels. It is compared with SCREEN_WIDTH to choose how the panel is
     * centred, and doubled to size the dimming cover.
     */
        /**
         * Compared against getMaxHeightOfCards in checkToScaleCards; while it stays 0 the shrink
         * loop never fires.
         */
    double SCREEN_HEIGHT;
    // Common Layout Variables
    double masterUnitHeight;
    // Handling the updates to the touch
    boolean isTouchingScreen;
    int cardColor;
        /**
         * Size multiplier for cards and labels: 1 is full size, and each shrink step multiplies it
         * by 0.95, so two steps give 0.9025.
         */
    double cardScaler;
        /**
         * Snapshot of cardScaler and maxCardY taken only on pass 1, so recursive passes compare
         * against the state from before the first pass.
         */
    double tempCardScaler;
    double tempMaxCardY;
    /**
     * Master gate for the three touch handlers; while false, touches are ignored entirely.
     */
    /**
     * Cleared at the start of auto-complete and again on a win, so card touches stay off from then
     * on.
     */
    boolean allowedCardTouch;
    String strFontIconNames;
    String strFontLabelValues;
    String strFontLabelNames;
    String strFontCards;
    String strFontCard10;
    int colorIcon;
    int colorRed;
    /**
     * Filled colour for the cover, the panel, the buttons and the segment drawable. It is also the
     * fill the segment border drawable uses.
     */
    int colorBlack;
	/**
	 * Stroke color of the empty-slot borders; createLayout and reSizeLayout both read it, so it
	 * must be set before either runs.
	 */
    int colorWhite;
    /**
     * Colour ints applied as they are. colorRed tints checked boxes, colorWhite draws the borders
     * and the unchecked boxes, and colorBlack fills the cover, panel, buttons and segments.
     * createSettingsView copies them into views and a ColorStateList when it builds them, so
     * changing these fields later does not recolour the panel.
     */
    /**
     * Text colour applied to every label, button and segment.
     */
    int labelColor;
    int colorBackground;
    int colorBannerBackground;
    int colorCardBoarder;
    int colorCardback;
    int colorNotDraggable;
    double cutOutSize;
    /**
     * Offset from the finger to the card origin, set in touchesBegan. For example, a card at x=100
     * touched at x=120 stores -20, so a move to x=150 puts the card at 130.
     */
    double touchDistanceX;
    double touchDistanceY;
    boolean didDrag;
	// ==================================================================================================================
	// UI AND USE INTERACTION
	// ==================================================================================================================
	// ------------------------------------------------------------------------------------------------------------------
	// TOUCH
	// local touch properties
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
    /**
     * Close and the cover both call hideSettings. The Legal button opens the TOSLegal dialog
     * instead.
     */
    TextView settingsBtnClose;
    TextView settingsBtnPP;
    TextView settingsLblIsSoundOn;
    /**
     * Captions for the checkbox rows. Each one is placed on the same vertical slot as its matching
     * CheckBox.
     */
    TextView settingsLblIsAnimations;
    TextView settingsLblIsLabelsShown;
    TextView settingsLblIsLeftHand;
    TextView settingsLblIsStatusBarShown;
    /**
     * Text rows beside the checkboxes. Tapping a row flips the matching box in code and repeats
     * that box's preference write itself, because setChecked does not run the box's
     * OnClickListener.
     */
    TextView settingsLblIsDraggable;
    /**
     * Bordered panel drawn over the cover. Its empty click listener absorbs taps that land on it.
     */
    /**
     * The bordered panel itself, drawn with a rounded, stroked drawable rather than a plain
     * colour.
     */
    TextView settingsBackground;
    /**
     * The settings overlay is a set of independent views rather than one container, so each is
     * shown, hidden and raised individually.
     */
    /**
     * Half-transparent black layer sized to twice the screen. It dims everything behind the panel.
     */
    TextView settingsBtnBackgroundCover;
    CheckBox settingsSwitchIsSoundOn;
    /**
     * Toggles whose checked state comes from the preferences, each keyed by name with its own
     * default.
     */
    CheckBox settingsSwitchIsAnimations;
    CheckBox settingsSwitchIsLabelsShown;
    CheckBox settingsSwitchIsLeftHand;
    /**
     * One checkbox per preference key: isDraggable, isLabelsShown, isSoundOn, isAnimations and
     * isLeftHand. Each is seeded from data and writes back on every click.
     */
    CheckBox settingsSwitchIsDraggable;
    /**
     * Five equal segments laid side by side across statsWidth. Each segment is shifted one pixel
     * further left than the one before it, so the border strokes of neighbouring segments overlap
     * instead of doubling.
     */
    /**
     * The four numbered segments sit to the right of segmentedControlAll in one row. They get no
     * text here.
     */
    TextView segmentedControl1Suit,segmentedControl2Suit,segmentedControl3Suit,segmentedControl4Suit,segmentedControlAll;
    TextView settingsLblScoreLabel;
    TextView settingsLblScore;
    /**
     * Caption text shown under the three best-result cells, in the smaller fontSize2.
     */
    TextView settingsLblTimeLabel;
    /**
     * Value cells of the best-results row. They are created with placeholder text ("0:00" and
     * "0"), and nothing in createSettingsView writes a real value into them.
     */
    TextView settingsLblTime;
    TextView settingsLblMoveCountLabel;
    /**
     * Value cells and their caption cells for the statistics area. Values use the bold font and
     * captions the light one.
     */
    TextView settingsLblMoveCount;
    TextView settingsLblPlayedLabel;
    TextView settingsLblPlayed;
    /**
     * Captions for the wins and played counts. They have the same left and top as their count
     * cells but a taller box, so their centred text falls below the number.
     */
    TextView settingsLblWinsLabel;
    /**
     * Count cells for wins and played. They sit in the second and fourth fifths of statsWidth, and
     * the first, third and fifth fifths are left empty.
     */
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
    /**
     * Each handler is created fresh in onStart and cleared and set to null in onStop, so no
     * callbacks outlive a stopped activity.
     */
    /**
     * Created lazily by cardWasMoved and then reused; timerRunning keeps a second self-repeating
     * tick from being posted.
     */
    private Handler gameTimerHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        topCutOut = 0.0;
        int screenWidth, screenHeight;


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
        // The fullscreen flag, given as both value and mask, hides the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Private mode, so only this app can read the file. The single editor created here is
        // reused for every write in onCreate.
        this.data = getSharedPreferences(filename, MODE_PRIVATE);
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
            this.mFirebaseAnalytics.setUserProperty("GROUP", String.valueOf(groupNumber));
            this.mFirebaseAnalytics.setUserProperty("HAS_WON_GAME", "0");

            Bundle groupBundle = new Bundle();
            groupBundle.putInt("cGroupNumber", groupNumber);

            groupBundle.putString("TOS_ID", Analytics.tosId);

            this.logger.logEvent("cGroup", groupBundle);

            // Seeds the default settings once, so later reads such as isThreeCard find stored
            // values even before the user opens settings.
            this.editor.putString("firstInstallVersionCode", String.valueOf(BuildConfig.VERSION_CODE));
            this.editor.putString("firstInstallVersion", BuildConfig.VERSION_NAME);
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


        // Width and height are kept both as ints for the background math below and as doubles
        // for the layout fields.
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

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
        double backgroundWidth = screenWidth * 2;
        double backgroundX = -0.5d * screenWidth;
        createImage(this.imgBackground, backgroundWidth, screenHeight * 2, backgroundX, screenHeight * -0.5d, "setBackgroundColor");
        this.viewBannerBackground = new ImageView(this);
        // The banner backdrop reuses the doubled width and the same negative x offset, so it spans
        // the full width, at the banner height and bannerYOffset.
        createImage(this.viewBannerBackground, backgroundWidth, getBannerHeight(), backgroundX, this.bannerYOffset, "setBannerBackgroundColor");

        // Views are created first, then placed and initialised, then resized. Sizing runs only
        // after every view exists, because it works on the views built above.
        createCardViews();
        createNonGamePlayElements();
        createLayout();
        createSettingsView();
        initCardsViews();

        reSizeLayout();
        reSizeNonGamePlayElements();
        reSizeCardViews();
        // After the resizes, which place the top row right-handed, as the relayout paths do.
        placeLayout();
        reSizeSettingsView();

        // The settings panel is built with the rest of the screen but starts hidden.
        hideSettings();
        hideOrShowLabels();

        // Every card starts in the stock, and only then is it moved out by either the history
        // replay or the new deal.
        moveDeckToStock();

        // load the history array
        if (this.deckHistory.size() > 0) {
            loadHistoryState(false);
            resetZIndex();
        } else {
            shuffleDeck();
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
        updateLabels();

        // Raises countNewGame to at least 1: a stored 0 becomes 1, a stored 5 stays 5.
        if (this.countNewGame == 0) {
            this.countNewGame++;
        }
        this.editor.putInt("countNewGame", this.countNewGame);

        doneInitilizing = true;

    }

    /*
     * Hosts the card game screen and ties its Android lifecycle callbacks to analytics, ads and the
     * game timers. When a new session starts, onStart counts it, raises day and time-since-install
     * events, resets the per-session counters, may show a ready resume interstitial and reads the
     * advertising ID in the background. Each onStart then restarts the one-second timers, and onStop
     * cancels them. Layout work is rerun when a display cutout is found or the configuration changes.
     * onPause stores the move history as JSON, and onDestroy releases the ad and broadcast resources.
     */

    ///////LIFECYCLES
    @Override
    protected void onStart() {
        super.onStart();
        if (Common.SHOW_DEBUG_LOGS()) Log.d("DEVELOPER","Lifecycle - onStart()");

        MoPub.onStart(MainActivity.this);

        if (data == null) {
            // Lazy init keeps the same preferences and editor across repeated onStart calls.
            data = getSharedPreferences(filename, MODE_PRIVATE);
        }
        if (editor == null ) {
            editor = data.edit();
        }

        // Builds the customer user ID as "group|tosId", for example "3|" followed by the TOS ID,
        // or "-1|…" when no group number has been stored.
        String tSgGroup = Integer.toString(data.getInt("sg_group_number",-1));
        String tSgTos = Analytics.getInstance().tosId;
        String tSgGroupTos = tSgGroup + "|" + tSgTos;
        AppsFlyerLib.getInstance().setCustomerUserId(tSgGroupTos);

        TOSLegal.getInstance().didBecomeActiveFromTOSLifecycle();
        // The session block runs only while this flag is true and clears it straight away, so a
        // repeat onStart does not count a second session unless the flag is set again.
        if (Analytics.getInstance().incrementSeshCount) {
            Analytics.getInstance().cLTSeshCount++;
            Analytics.getInstance().incrementSeshCount = false;
            long nowTimeStampMicros = Common.NOW_MICROS();

            // Set the current session datetime for use in the session lifecycle
            Analytics.getInstance().cSeshStartTimestamp = nowTimeStampMicros;

            // Timestamps are in microseconds, so dividing by 1000 gives the milliseconds that Date
            // expects.
            Date nowDate = new Date(nowTimeStampMicros/1000L);//Convert nowTimeStampMicros to Date!
            Date previousDate = new Date(Analytics.getInstance().previousSeshStartDate/1000L);//Convert previousSeshStartDate to Date!
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String previousDateString = sdf.format(previousDate);

            // The same formatter is used twice, first in the device zone and then in GMT. For
            // example, a previous start at 23:30 local time and a start now at 00:10 local time
            // give different strings, which counts a new active day.
            sdf.setTimeZone(TimeZone.getDefault());
            String nowLocalDateString = sdf.format(nowDate);
            if (!previousDateString.equals(nowLocalDateString)) {
                //For anything not in the same day then its a new day
                Analytics.getInstance().cDaysActive++;
                Analytics.getInstance().sendEvent("cDailyOpen");
            }

            // With GMT set, the previous date is formatted again, so two starts on the same local
            // day can still count as a new UTC day if UTC midnight fell between them.
            sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
            String nowUTCDateString = sdf.format(nowDate);

            if (!nowUTCDateString.equals(sdf.format(previousDate))) {
                //For anything not in the same UTC day then its a new day
                Analytics.getInstance().cDaysActiveUTC++;
                Analytics.getInstance().sendEvent("cDailyOpenUTC");
            }
            //Now update the previousSeshStartDate for next session
            Analytics.getInstance().previousSeshStartDate = nowTimeStampMicros;

            // Microseconds since install divided by 1e6 gives seconds. For example, 25 hours is
            // 90000 s, which raises cOpenAfter24, cOpenBetween24And48 and cOpenBetween24And168. At
            // 6.5 days, 561600 s also raises cOpenBetween144And168.
            long installToSessionStartSeconds = (nowTimeStampMicros - Analytics.getInstance().installDate)/(long)(1e6);

            // The first session of a lifetime is skipped, so these events are raised only on a
            // return visit.
            if (Analytics.getInstance().cLTSeshCount > 1) {
                if (installToSessionStartSeconds <= 60 * 60 * 24) {//24 hours
                    Analytics.getInstance().sendEventOnce("cOpenWithin24");
                } else {
                    Analytics.getInstance().sendEventOnce("cOpenAfter24");
                }

                if (installToSessionStartSeconds > 60 * 60 * 24 && installToSessionStartSeconds <= 60 * 60 * 24 * 2) {//24 hours to 48 hours
                    Analytics.getInstance().sendEventOnce("cOpenBetween24And48");
                }

                if (installToSessionStartSeconds > 60 * 60 * 24 && installToSessionStartSeconds <= 60 * 60 * 24 * 7) {//24 hours to 168 hours
                    Analytics.getInstance().sendEventOnce("cOpenBetween24And168");
                }

                if (installToSessionStartSeconds > 60 * 60 * 24 * 6 && installToSessionStartSeconds <= 60 * 60 * 24 * 7) {//144 hours to 168 hours
                    Analytics.getInstance().sendEventOnce("cOpenBetween144And168");
                }

                if (installToSessionStartSeconds > 60 * 60 * 24 * 7) {//168 hours
                    Analytics.getInstance().sendEventOnce("cOpenAfter168");
                    // Raised only when the second session of a lifetime arrives more than 7 days
                    // after install.
                    if (Analytics.getInstance().cLTSeshCount == 2) {
                        Analytics.getInstance().sendEventOnce("cOpen2ndAfter168");
                    }
                }
            }

            //This clears the games won and games started
            Analytics.getInstance().cSeshGamesWon = 0;
            Analytics.getInstance().cSeshGamesStarted = 0;

            Analytics.getInstance().cSeshGamesStarted1Suit = 0;
            Analytics.getInstance().cSeshGamesStarted2Suit = 0;
            Analytics.getInstance().cSeshGamesStarted3Suit = 0;
            Analytics.getInstance().cSeshGamesStarted4Suit = 0;

            Analytics.getInstance().cSeshGamesWon1Suit = 0;
            Analytics.getInstance().cSeshGamesWon2Suit = 0;
            Analytics.getInstance().cSeshGamesWon3Suit = 0;
            Analytics.getInstance().cSeshGamesWon4Suit = 0;

            // A session counts as a game session only when the stored win state is 0.
            // cGameSessions is a boxed Integer, so a null value starts at 1 instead of being
            // incremented.
            if (data.getInt("intWinState", 0) == 0) {
                if (Analytics.getInstance().cGameSessions == null) {
                    Analytics.getInstance().cGameSessions = 1;
                } else {
                    Analytics.getInstance().cGameSessions++;
                }
                int countSessions = data.getInt("countSessions", 0);
                countSessions++;
                editor.putInt("countSessions", countSessions);
                editor.apply();

            }

            AdHelper.getInstance().onResumeShowedInSession = false;
            AdHelper.getInstance().anyBannerLoadedInSession = false;

            //Seconds since the last on-resume ad was shown
            long adTimeSinceShownInSeconds = (Common.NOW_MICROS() - AdHelper.getInstance().lastOnResumeShowTimestamp)/(long)(1e6);


            // Shows the resume interstitial only if the SDK is up, the unit exists and it has
            // already loaded, and never waits for a load.
            if (MoPub.isSdkInitialized()) {
                String adIdResume = getString(R.string.kSpiderMoPubOnResumeFull);
                MoPubInterstitial adHelperAd = AdHelper.getInstance().mpInterstitialForUnitId(adIdResume);
                if (adHelperAd != null) {
                    if (adHelperAd.isReady()) {
                        adHelperAd.show();
                    }
                }
            }


            Analytics.getInstance().sendEvent("cSessionStart");

            if (MoPub.isSdkInitialized()) {
                AdHelper.getInstance().refreshStaleInterstitialsSkipCheck(false);
            }


            // getAdvertisingIdInfo is a blocking Play Services call, so it runs in doInBackground
            // off the main thread.
            AsyncTask<Void,Void,String> gpsTask = new AsyncTask<Void,Void,String>() {
                @Override
                protected String doInBackground(Void... params) {
                    AdvertisingIdClient.Info idInfo = null;
                    try {
                        idInfo = AdvertisingIdClient.getAdvertisingIdInfo(getApplicationContext());
                    } catch (GooglePlayServicesNotAvailableException e) {
                        e.printStackTrace();
                    } catch (GooglePlayServicesRepairableException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    String advertId = null;
                    try{
                        advertId = idInfo.getId();
                    }catch (NullPointerException e){
                        e.printStackTrace();
                    }

                    // The limit-ad-tracking flag is stored only when the ID lookup succeeded, so
                    // after a failure the earlier stored value stays in place.
                    if (idInfo != null) {
                        editor.putBoolean("limitAdTrackingSetting", idInfo.isLimitAdTrackingEnabled());
                        editor.apply();
                    }

                    return advertId;
                }

                @Override
                protected void onPostExecute(String advertId) {

                }

            };
            gpsTask.execute();

        }

        // Clears any earlier callbacks first so that repeated onStart calls never leave two
        // delegate timers running. The runnable is posted once after one second.
        if (delegateTimerHandler != null) {
            delegateTimerHandler.removeCallbacksAndMessages(null);
        }
        delegateTimerHandler = new Handler();
        delegateTimerHandler.postDelayed(delegateTimerRunnable, 1000);


        if (gameTimerHandler != null) {
            gameTimerHandler.removeCallbacksAndMessages(null);
        }

        gameTimerHandler = new Handler();

        timerRunning = false;

        // The game clock resumes only when the move history holds more than one entry.
        if (deckHistory.size() > 1) {
            gameTimerHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Reposting before updateTimer keeps a tick every second until onStop or the
                    // next onStart removes all callbacks from this handler.
                    gameTimerHandler.postDelayed(this, 1000);
                    updateTimer();
                }
            }, 1000);
            timerRunning = true;
        }

        Analytics.getInstance().sendEventOnce("cUsage0Seconds");
        Analytics.getInstance().sendEventOnce("cFirstOpen");

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (Common.SHOW_DEBUG_LOGS()) Log.d("DEVELOPER","Lifecycle - onResume()");

        MoPub.onResume(MainActivity.this);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT){
            // FLAG_LAYOUT_NO_LIMITS lets the window extend past the screen decorations, so layout
            // has to allow for insets itself.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // SHORT_EDGES lets content draw into the cutout area on the short edges. The insets
            // read in onAttachedToWindow are then used to keep cards out of it.
            lp.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {

            // Insets are read here because the root window insets exist only once the decor view
            // is attached.
            DisplayCutout cutout =  getWindow().getDecorView().getRootWindowInsets().getDisplayCutout();
            if (cutout != null) {
                topCutOut = cutout.getSafeInsetTop();
                double leftCutOut = cutout.getSafeInsetLeft();
                double rightCutOut = cutout.getSafeInsetRight();
                double bottomCutOut = cutout.getSafeInsetBottom();

                // The larger of the left and right insets is used for both sides. For example,
                // left 0 and right 120 gives a sideCutOut of 120.
                if (leftCutOut > rightCutOut) {
                    sideCutOut = leftCutOut;
                } else {
                    sideCutOut = rightCutOut;
                }

                // Starts from the top inset and takes the largest of the four insets.
                // For example, top 80, left 0 and right 120 gives 120.
                cutOutSize = topCutOut;
                if (leftCutOut > cutOutSize) {
                    cutOutSize = leftCutOut;
                }
                if (rightCutOut > cutOutSize) {
                    cutOutSize = rightCutOut;
                }
                if (bottomCutOut > cutOutSize) {
                    cutOutSize = bottomCutOut;
                }
            } else {
                topCutOut = 0;
            }

            // The full relayout runs only when there is a top or side inset. Otherwise the
            // existing layout is kept.
            if (topCutOut > 0 || sideCutOut > 0) {

                //Space is needed on the top or sides (or both)
                //So calculate and re-draw all the things!
                calculateLayout();
                reSizeLayout();
                reSizeNonGamePlayElements();
                updateLabels();
                reSizeCardViews();
                reSizeOther();
                placeLayout();
                updateAllCardsPosition();
                resetZIndex();
                reSizeSettingsView();
                hideSettings();
                placeBanner();
                // Reassigns the family of each of the 104 cards after the relayout.
                for (int c = 0; c <= 103; c++) {
                    assignFamily(deckOfCards.get(c));
                }
            }
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (Common.SHOW_DEBUG_LOGS()) Log.d("DEVELOPER","onConfigurationChanged newConfig: " + newConfig);


            // The earlier size is kept only for the log line that compares old and new dimensions.
            double SCREEN_WIDTH_PRIOR = SCREEN_WIDTH;
            double SCREEN_HEIGHT_PRIOR = SCREEN_HEIGHT;

            SCREEN_WIDTH = Common.SCREEN_WIDTH();
            SCREEN_HEIGHT = Common.SCREEN_HEIGHT();

            DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
            int height = displaymetrics.heightPixels;
            int width = displaymetrics.widthPixels;

            Log.d("DEVELOPER","onConfigurationChanged Screen dimensions SCREEN_WIDTHxSCREEN_HEIGHT: ("+ SCREEN_WIDTH + ", "+ SCREEN_HEIGHT +") ==> (" + SCREEN_WIDTH + ", "+ SCREEN_HEIGHT +")");
            Log.d("DEVELOPER","onConfigurationChanged Screen dimensions widthxheight: ("+ width + ", "+ height +") ==> (" + width + ", "+ height +")");
            Log.d("DEVELOPER","onConfigurationChanged Screen dimensions changed1: ("+ SCREEN_WIDTH_PRIOR + ", "+ SCREEN_HEIGHT_PRIOR +") ==> (" + SCREEN_WIDTH + ", "+ SCREEN_HEIGHT +")");

            // Relayout is skipped until the card views exist. Otherwise the resize steps and the
            // card loop would run on an empty deck.
            if (doneInitilizing) {
                if (Common.SHOW_DEBUG_LOGS()) Log.d("DEVELOPER","onConfigurationChanged done init: " );
                calculateLayout();
                reSizeLayout();
                reSizeNonGamePlayElements();
                updateLabels();
                reSizeCardViews();
                reSizeOther();
                placeLayout();
                updateAllCardsPosition();
                resetZIndex();
                // Unlike the cutout path in onAttachedToWindow, this path also calls
                // checkToScaleCards with 1.
                checkToScaleCards(1);
                reSizeSettingsView();
                hideSettings();

                placeBanner();
                for (int c = 0; c <= 103; c++) {
                    assignFamily(deckOfCards.get(c));
                }
            }

    }


    @Override
    protected void onPause() {
        super.onPause();
        if (Common.SHOW_DEBUG_LOGS()) Log.d("DEVELOPER","Lifecycle - onPause()");

        MoPub.onPause(MainActivity.this);
        // The move history is stored as a JSON string under "deckHistory" on every pause. apply()
        // writes it asynchronously.
        Gson gson = new Gson();
        String json = gson.toJson(deckHistory);
        editor.putString("deckHistory", json);
        editor.apply();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (Common.SHOW_DEBUG_LOGS()) Log.d("DEVELOPER","Lifecycle - onStop()");

        MoPub.onStop(MainActivity.this);
        // Setting the handlers to null lets onStart tell a fresh start from a restart.
        // timerRunning is reset here so it matches the cancelled clock.
        if (delegateTimerHandler != null) {
            delegateTimerHandler.removeCallbacksAndMessages(null);
            delegateTimerHandler = null;
        }


        if (gameTimerHandler != null) {
            gameTimerHandler.removeCallbacksAndMessages(null);
            gameTimerHandler = null;
            timerRunning = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The impression listener is taken off the static emitter so that it no longer points at
        // this destroyed activity.
        if (mImpressionListener != null) {
            ImpressionsEmitter.removeListener(mImpressionListener);
            mImpressionListener = null;
        }

        if (Common.SHOW_DEBUG_LOGS()) Log.d("DEVELOPER","Lifecycle - onDestroy()");
        MoPub.onDestroy(MainActivity.this);
        AdHelper.getInstance().mainActivityOnDestroy();
        // The banner is destroyed and its reference dropped, so a later onDestroy skips this step.
        if (banner != null) {
            banner.destroy();
            banner = null;
        }
        LocalBroadcastManager.getInstance(MainApplication.getAppContext()).unregisterReceiver(mMessageReceiver);
    }

    /*
     * Sets up the activity's third-party analytics, attribution and ad SDKs at startup, loads and
     * plays eleven sound effects, and computes the card layout's colors, fonts and geometry from the
     * screen size. initSDKsForApp registers callbacks that fire later. They record install attribution
     * as staged values in editor, read one-time flags from data, log analytics events and report ad
     * revenue per impression. initSound must run before playsound, which also needs data to be
     * assigned. calculateLayout expects SCREEN_WIDTH, SCREEN_HEIGHT and cutOutSize to be set first and
     * fills every spacing and offset field.
     */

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
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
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
        colorIcon = Color.WHITE;
        // Labels share the card face color.
        labelColor=cardColor;
        colorWhite = Color.WHITE;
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

    /*
     * Computes where each card pile sits on the table and moves the pile views there. It takes shared
     * size fields (cardWidth, tableauSpacing, landscapePaddingX and the two row offsets) and turns
     * them into X/Y positions for ten tableau columns, five waste slots, the stock and eight
     * foundation slots. A stored "isLeftHand" flag swaps the top row, with stock and waste on one side
     * and foundations on the other, while the tableau row stays the same. Only the tableau and waste
     * positions are written into view margins here; stock and foundation positions are only stored in
     * fields. The size fields and the views must be set before placeLayout runs.
     */

    /**
     * Recomputes all positions from the current measurements and the left-hand flag, then applies
     * them to the views; it can be called again after sizes change, since every field it writes is
     * recomputed.
     */
    public void placeLayout() {

        // Calculate correct positioning for every table item
        if (data.getBoolean("isLeftHand", false)) {
            // Slot i lies at tableauSpacing*(i+1) + cardWidth*i + landscapePaddingX, so each
            // column adds one gap and one card width. With width 100, spacing 10 and padding 20:
            // tableau1X = 30, tableau2X = 140, tableau10X = 1020.
            tableau1X = tableauSpacing * (0 + 1) + cardWidth * 0 + landscapePaddingX;
            tableau2X = tableauSpacing * (1 + 1) + cardWidth * 1 + landscapePaddingX;
            tableau3X = tableauSpacing * (2 + 1) + cardWidth * 2 + landscapePaddingX;
            tableau4X = tableauSpacing * (3 + 1) + cardWidth * 3 + landscapePaddingX;
            tableau5X = tableauSpacing * (4 + 1) + cardWidth * 4 + landscapePaddingX;
            tableau6X = tableauSpacing * (5 + 1) + cardWidth * 5 + landscapePaddingX;
            tableau7X = tableauSpacing * (6 + 1) + cardWidth * 6 + landscapePaddingX;
            tableau8X = tableauSpacing * (7 + 1) + cardWidth * 7 + landscapePaddingX;
            tableau9X = tableauSpacing * (8 + 1) + cardWidth * 8 + landscapePaddingX;
            tableau10X = tableauSpacing * (9 + 1) + cardWidth * 9 + landscapePaddingX;
            tableau1Y = tableauOffsetY;
            tableau2Y = tableauOffsetY;
            tableau3Y = tableauOffsetY;
            tableau4Y = tableauOffsetY;
            tableau5Y = tableauOffsetY;
            tableau6Y = tableauOffsetY;
            tableau7Y = tableauOffsetY;
            tableau8Y = tableauOffsetY;
            tableau9Y = tableauOffsetY;
            tableau10Y = tableauOffsetY;
            // Left-hand row: waste runs from slot 0 to slot 2 in half steps, with waste5 leftmost.
            // With the numbers above, waste4X = 15 + 50 + 20 = 85, half a card and half a gap
            // right of waste5X = 30.
            waste5X = tableauSpacing * (0 + 1) + cardWidth * 0 + landscapePaddingX;
            waste4X = tableauSpacing * (0.5 + 1) + cardWidth * 0.5 + landscapePaddingX;
            waste3X = tableauSpacing * (1 + 1) + cardWidth * 1 + landscapePaddingX;
            waste2X = tableauSpacing * (1.5 + 1) + cardWidth * 1.5 + landscapePaddingX;
            waste1X = tableauSpacing * (2 + 1) + cardWidth * 2 + landscapePaddingX;
            waste1Y = foundationOffsetY;
            waste2Y = foundationOffsetY;
            waste3Y = foundationOffsetY;
            waste4Y = foundationOffsetY;
            waste5Y = foundationOffsetY;
            // The stock sits a full slot right of waste1 (slot 3 against slot 2), mirroring the
            // default row.
            stockX = tableauSpacing * (3 + 1) + cardWidth * 3 + landscapePaddingX;
            stockY = foundationOffsetY;
            // Foundations span slots 5.5 to 9 in half steps, so foundation8 lines up with
            // tableau10 at the right edge.
            foundation1X = tableauSpacing * (5.5 + 1) + cardWidth * 5.5 + landscapePaddingX;
            foundation2X = tableauSpacing * (6 + 1) + cardWidth * 6 + landscapePaddingX;
            foundation3X = tableauSpacing * (6.5 + 1) + cardWidth * 6.5 + landscapePaddingX;
            foundation4X = tableauSpacing * (7 + 1) + cardWidth * 7 + landscapePaddingX;
            foundation5X = tableauSpacing * (7.5 + 1) + cardWidth * 7.5 + landscapePaddingX;
            foundation6X = tableauSpacing * (8 + 1) + cardWidth * 8 + landscapePaddingX;
            foundation7X = tableauSpacing * (8.5 + 1) + cardWidth * 8.5 + landscapePaddingX;
            foundation8X = tableauSpacing * (9 + 1) + cardWidth * 9 + landscapePaddingX;
            foundation1Y = foundationOffsetY;
            foundation2Y = foundationOffsetY;
            foundation3Y = foundationOffsetY;
            foundation4Y = foundationOffsetY;
            foundation5Y = foundationOffsetY;
            foundation6Y = foundationOffsetY;
            foundation7Y = foundationOffsetY;
            foundation8Y = foundationOffsetY;
        } else {
            // The tableau row uses the same slots as the left-hand branch; only the top row
            // changes between branches.
            tableau1X = tableauSpacing * (0 + 1) + cardWidth * 0 + landscapePaddingX;
            tableau2X = tableauSpacing * (1 + 1) + cardWidth * 1 + landscapePaddingX;
            tableau3X = tableauSpacing * (2 + 1) + cardWidth * 2 + landscapePaddingX;
            tableau4X = tableauSpacing * (3 + 1) + cardWidth * 3 + landscapePaddingX;
            tableau5X = tableauSpacing * (4 + 1) + cardWidth * 4 + landscapePaddingX;
            tableau6X = tableauSpacing * (5 + 1) + cardWidth * 5 + landscapePaddingX;
            tableau7X = tableauSpacing * (6 + 1) + cardWidth * 6 + landscapePaddingX;
            tableau8X = tableauSpacing * (7 + 1) + cardWidth * 7 + landscapePaddingX;
            tableau9X = tableauSpacing * (8 + 1) + cardWidth * 8 + landscapePaddingX;
            tableau10X = tableauSpacing * (9 + 1) + cardWidth * 9 + landscapePaddingX;
            tableau1Y = tableauOffsetY;
            tableau2Y = tableauOffsetY;
            tableau3Y = tableauOffsetY;
            tableau4Y = tableauOffsetY;
            tableau5Y = tableauOffsetY;
            tableau6Y = tableauOffsetY;
            tableau7Y = tableauOffsetY;
            tableau8Y = tableauOffsetY;
            tableau9Y = tableauOffsetY;
            tableau10Y = tableauOffsetY;
            // Default row: waste runs from slot 7 to slot 9, ending with waste1 above tableau10,
            // so it mirrors the left-hand waste row.
            waste5X = tableauSpacing * (7 + 1) + cardWidth * 7 + landscapePaddingX;
            waste4X = tableauSpacing * (7.5 + 1) + cardWidth * 7.5 + landscapePaddingX;
            waste3X = tableauSpacing * (8 + 1) + cardWidth * 8 + landscapePaddingX;
            waste2X = tableauSpacing * (8.5 + 1) + cardWidth * 8.5 + landscapePaddingX;
            waste1X = tableauSpacing * (9 + 1) + cardWidth * 9 + landscapePaddingX;
            waste1Y = foundationOffsetY;
            waste2Y = foundationOffsetY;
            waste3Y = foundationOffsetY;
            waste4Y = foundationOffsetY;
            waste5Y = foundationOffsetY;
            // The stock sits a full slot left of waste5 (slot 6 against slot 7), so it does not
            // overlap the waste row.
            stockX = tableauSpacing * (6 + 1) + cardWidth * 6 + landscapePaddingX;
            stockY = foundationOffsetY;
            // Foundations take slots 0 to 3.5 in half steps, the left side that waste and stock
            // use in the other branch.
            foundation1X = tableauSpacing * (0 + 1) + cardWidth * 0 + landscapePaddingX;
            foundation2X = tableauSpacing * (0.5 + 1) + cardWidth * 0.5 + landscapePaddingX;
            foundation3X = tableauSpacing * (1 + 1) + cardWidth * 1 + landscapePaddingX;
            foundation4X = tableauSpacing * (1.5 + 1) + cardWidth * 1.5 + landscapePaddingX;
            foundation5X = tableauSpacing * (2 + 1) + cardWidth * 2 + landscapePaddingX;
            foundation6X = tableauSpacing * (2.5 + 1) + cardWidth * 2.5 + landscapePaddingX;
            foundation7X = tableauSpacing * (3 + 1) + cardWidth * 3 + landscapePaddingX;
            foundation8X = tableauSpacing * (3.5 + 1) + cardWidth * 3.5 + landscapePaddingX;
            foundation1Y = foundationOffsetY;
            foundation2Y = foundationOffsetY;
            foundation3Y = foundationOffsetY;
            foundation4Y = foundationOffsetY;
            foundation5Y = foundationOffsetY;
            foundation6Y = foundationOffsetY;
            foundation7Y = foundationOffsetY;
            foundation8Y = foundationOffsetY;
        }


        // Place every table item in correct position
        RelativeLayout.LayoutParams tableau1Params = (RelativeLayout.LayoutParams) imgTableau1.getLayoutParams();
        // The (int) cast drops the fraction of a position, so 85.7 becomes a margin of 85;
        // setLayoutParams must follow for the parent to lay the view out again.
        tableau1Params.leftMargin = (int) tableau1X;
        tableau1Params.topMargin = (int) tableau1Y;
        imgTableau1.setLayoutParams(tableau1Params);

        RelativeLayout.LayoutParams tableau2Params = (RelativeLayout.LayoutParams) imgTableau2.getLayoutParams();
        tableau2Params.leftMargin = (int) tableau2X;
        tableau2Params.topMargin = (int) tableau2Y;
        imgTableau2.setLayoutParams(tableau2Params);

        RelativeLayout.LayoutParams tableau3Params = (RelativeLayout.LayoutParams) imgTableau3.getLayoutParams();
        tableau3Params.leftMargin = (int) tableau3X;
        tableau3Params.topMargin = (int) tableau3Y;
        imgTableau3.setLayoutParams(tableau3Params);

        RelativeLayout.LayoutParams tableau4Params = (RelativeLayout.LayoutParams) imgTableau4.getLayoutParams();
        tableau4Params.leftMargin = (int) tableau4X;
        tableau4Params.topMargin = (int) tableau4Y;
        imgTableau4.setLayoutParams(tableau4Params);

        RelativeLayout.LayoutParams tableau5Params = (RelativeLayout.LayoutParams) imgTableau5.getLayoutParams();
        tableau5Params.leftMargin = (int) tableau5X;
        tableau5Params.topMargin = (int) tableau5Y;
        imgTableau5.setLayoutParams(tableau5Params);

        RelativeLayout.LayoutParams tableau6Params = (RelativeLayout.LayoutParams) imgTableau6.getLayoutParams();
        tableau6Params.leftMargin = (int) tableau6X;
        tableau6Params.topMargin = (int) tableau6Y;
        imgTableau6.setLayoutParams(tableau6Params);

        RelativeLayout.LayoutParams tableau7Params = (RelativeLayout.LayoutParams) imgTableau7.getLayoutParams();
        tableau7Params.leftMargin = (int) tableau7X;
        tableau7Params.topMargin = (int) tableau7Y;
        imgTableau7.setLayoutParams(tableau7Params);

        RelativeLayout.LayoutParams tableau8Params = (RelativeLayout.LayoutParams) imgTableau8.getLayoutParams();
        tableau8Params.leftMargin = (int) tableau8X;
        tableau8Params.topMargin = (int) tableau8Y;
        imgTableau8.setLayoutParams(tableau8Params);

        RelativeLayout.LayoutParams tableau9Params = (RelativeLayout.LayoutParams) imgTableau9.getLayoutParams();
        tableau9Params.leftMargin = (int) tableau9X;
        tableau9Params.topMargin = (int) tableau9Y;
        imgTableau9.setLayoutParams(tableau9Params);

        RelativeLayout.LayoutParams tableau10Params = (RelativeLayout.LayoutParams) imgTableau10.getLayoutParams();
        tableau10Params.leftMargin = (int) tableau10X;
        tableau10Params.topMargin = (int) tableau10Y;
        imgTableau10.setLayoutParams(tableau10Params);

        // The waste views get their margins the same way; the order in which the five are placed
        // has no effect on their positions.
        RelativeLayout.LayoutParams waste1Params = (RelativeLayout.LayoutParams) imgWaste1.getLayoutParams();
        waste1Params.leftMargin = (int) waste1X;
        waste1Params.topMargin = (int) waste1Y;
        imgWaste1.setLayoutParams(waste1Params);

        RelativeLayout.LayoutParams waste2Params = (RelativeLayout.LayoutParams) imgWaste2.getLayoutParams();
        waste2Params.leftMargin = (int) waste2X;
        waste2Params.topMargin = (int) waste2Y;
        imgWaste2.setLayoutParams(waste2Params);

        RelativeLayout.LayoutParams waste3Params = (RelativeLayout.LayoutParams) imgWaste3.getLayoutParams();
        waste3Params.leftMargin = (int) waste3X;
        waste3Params.topMargin = (int) waste3Y;
        imgWaste3.setLayoutParams(waste3Params);

        RelativeLayout.LayoutParams waste4Params = (RelativeLayout.LayoutParams) imgWaste4.getLayoutParams();
        waste4Params.leftMargin = (int) waste4X;
        waste4Params.topMargin = (int) waste4Y;
        imgWaste4.setLayoutParams(waste4Params);

        RelativeLayout.LayoutParams waste5Params = (RelativeLayout.LayoutParams) imgWaste5.getLayoutParams();
        waste5Params.leftMargin = (int) waste5X;
        waste5Params.topMargin = (int) waste5Y;
        imgWaste5.setLayoutParams(waste5Params);


        // Place the update buttons
        btnUpdateAllPositions.setPadding(0, 0, 0, 0);
        // New params replace any rules and margins the button had before; the WRAP_CONTENT sizes
        // are overridden just below by a fixed square size.
        RelativeLayout.LayoutParams btnUpdateAllPositionsParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        btnUpdateAllPositionsParams.leftMargin = (int) cardHeight;
        // The cast applies before the multiplication, so cardHeight 150.6 gives 150 * 7 = 1050
        // rather than 1054.
        btnUpdateAllPositionsParams.topMargin = (int) cardHeight * 7;
        btnUpdateAllPositionsParams.width = (int) cardHeight;
        btnUpdateAllPositionsParams.height = (int) cardHeight;
        btnUpdateAllPositions.setLayoutParams(btnUpdateAllPositionsParams);

        // Zero padding lets the button's content use its whole cardHeight-sized square.
        btnUpdateZIndex.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams btnUpdateZIndexParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // This button starts three card heights in, while the first spans one to two card heights,
        // which leaves a gap one card height wide between them.
        btnUpdateZIndexParams.leftMargin = (int) cardHeight * 3;
        btnUpdateZIndexParams.topMargin = (int) cardHeight * 7;
        btnUpdateZIndexParams.width = (int) cardHeight;
        btnUpdateZIndexParams.height = (int) cardHeight;
        btnUpdateZIndex.setLayoutParams(btnUpdateZIndexParams);

        // Runs last, after every position field for this pass, including the stock and foundation
        // ones, holds its new value.
        updateStockImages();

    }

    /*
     * Lays out a ten-column card table in screen pixels, computed from a few shared size fields, and
     * builds or re-sizes the image views for the piles. createLayout turns cardWidth, tableauSpacing,
     * landscapePaddingX and the two row offsets into per-pile coordinate fields, creates the tableau
     * and waste ImageViews, and hands each one to createImage. It also builds two debug buttons and
     * gives the tableau slots a translucent rounded border. reSizeLayout recomputes the same
     * coordinates and passes the existing views to reSizeImage, so it relies on createLayout having
     * created them first. reSizeOther sizes the background and banner views from the display metrics.
     */

	/**
	 * Reads the size fields, so cardWidth, cardHeight, tableauSpacing, landscapePaddingX and both
	 * offsets must already hold final values when this is called.
	 */
	public void createLayout() {
		// Each column steps right by one card plus one spacing gap. With cardWidth 100,
		// tableauSpacing 10 and landscapePaddingX 20, tableau1X is 30, tableau2X is 140 and
		// tableau7X is 690.
		tableau1X = cardWidth * 0 + tableauSpacing * 1 + landscapePaddingX;
		tableau2X = cardWidth * 1 + tableauSpacing * 2 + landscapePaddingX;
		tableau3X = cardWidth * 2 + tableauSpacing * 3 + landscapePaddingX;
		tableau4X = cardWidth * 3 + tableauSpacing * 4 + landscapePaddingX;
		tableau5X = cardWidth * 4 + tableauSpacing * 5 + landscapePaddingX;
		tableau6X = cardWidth * 5 + tableauSpacing * 6 + landscapePaddingX;
		tableau7X = cardWidth * 6 + tableauSpacing * 7 + landscapePaddingX;
		tableau8X = cardWidth * 7 + tableauSpacing * 8 + landscapePaddingX;
		tableau9X = cardWidth * 8 + tableauSpacing * 9 + landscapePaddingX;
		tableau10X = cardWidth * 9 + tableauSpacing * 10 + landscapePaddingX;
		tableau1Y = tableauOffsetY;
		tableau2Y = tableauOffsetY;
		tableau3Y = tableauOffsetY;
		tableau4Y = tableauOffsetY;
		tableau5Y = tableauOffsetY;
		tableau6Y = tableauOffsetY;
		tableau7Y = tableauOffsetY;
		tableau8Y = tableauOffsetY;
		tableau9Y = tableauOffsetY;
		tableau10Y = tableauOffsetY;

		// Waste slots advance by half a card and half a gap, so they overlap. With the same
		// numbers, waste5X is 800, waste4X is 855 and waste1X is 1020, the same X as the tenth
		// tableau column in reSizeLayout.
		waste5X = cardWidth * 7 + tableauSpacing * 8 + landscapePaddingX;
		waste4X = cardWidth * 7.5 + tableauSpacing * 8.5 + landscapePaddingX;
		waste3X = cardWidth * 8 + tableauSpacing * 9 + landscapePaddingX;
		waste2X = cardWidth * 8.5 + tableauSpacing * 9.5 + landscapePaddingX;
		waste1X = cardWidth * 9 + tableauSpacing * 10 + landscapePaddingX;
		waste1Y = foundationOffsetY;
		waste2Y = foundationOffsetY;
		waste3Y = foundationOffsetY;
		waste4Y = foundationOffsetY;
		waste5Y = foundationOffsetY;

		// The stock uses the seventh column's X (690 in the example) but sits on the upper row.
		stockX = cardWidth * 6 + tableauSpacing * 7 + landscapePaddingX;
		stockY = foundationOffsetY;

		// The eight foundations also step by half a card and half a gap, 55 pixels in the example.
		// They fill the span from 30 to 415, left of the stock.
		foundation1X = cardWidth * 0 + tableauSpacing * 1 + landscapePaddingX;
		foundation2X = cardWidth * 0.5 + tableauSpacing * 1.5 + landscapePaddingX;
		foundation3X = cardWidth * 1 + tableauSpacing * 2 + landscapePaddingX;
		foundation4X = cardWidth * 1.5 + tableauSpacing * 2.5 + landscapePaddingX;
		foundation5X = cardWidth * 2 + tableauSpacing * 3 + landscapePaddingX;
		foundation6X = cardWidth * 2.5 + tableauSpacing * 3.5 + landscapePaddingX;
		foundation7X = cardWidth * 3 + tableauSpacing * 4 + landscapePaddingX;
		foundation8X = cardWidth * 3.5 + tableauSpacing * 4.5 + landscapePaddingX;
		foundation1Y = foundationOffsetY;
		foundation2Y = foundationOffsetY;
		foundation3Y = foundationOffsetY;
		foundation4Y = foundationOffsetY;
		foundation5Y = foundationOffsetY;
		foundation6Y = foundationOffsetY;
		foundation7Y = foundationOffsetY;
		foundation8Y = foundationOffsetY;

		// The views must exist before createImage receives them and before the border drawable is
		// attached below.
		imgTableau1 = new ImageView(this);
		imgTableau2 = new ImageView(this);
		imgTableau3 = new ImageView(this);
		imgTableau4 = new ImageView(this);
		imgTableau5 = new ImageView(this);
		imgTableau6 = new ImageView(this);
		imgTableau7 = new ImageView(this);
		imgTableau8 = new ImageView(this);
		imgTableau9 = new ImageView(this);
		imgTableau10 = new ImageView(this);
		imgWaste1 = new ImageView(this);
		imgWaste2 = new ImageView(this);
		imgWaste3 = new ImageView(this);
		imgWaste4 = new ImageView(this);
		imgWaste5 = new ImageView(this);

		createImage(imgTableau1, cardWidth, cardHeight, tableau1X, tableau1Y, "");
		createImage(imgTableau2, cardWidth, cardHeight, tableau2X, tableau2Y, "");
		createImage(imgTableau3, cardWidth, cardHeight, tableau3X, tableau3Y, "");
		createImage(imgTableau4, cardWidth, cardHeight, tableau4X, tableau4Y, "");
		createImage(imgTableau5, cardWidth, cardHeight, tableau5X, tableau5Y, "");
		createImage(imgTableau6, cardWidth, cardHeight, tableau6X, tableau6Y, "");
		createImage(imgTableau7, cardWidth, cardHeight, tableau7X, tableau7Y, "");
		createImage(imgTableau8, cardWidth, cardHeight, tableau8X, tableau8Y, "");
		createImage(imgTableau9, cardWidth, cardHeight, tableau9X, tableau9Y, "");
		createImage(imgTableau10, cardWidth, cardHeight, tableau10X, tableau10Y, "");
		createImage(imgWaste1, cardWidth, cardHeight, waste1X, waste1Y, "");
		createImage(imgWaste2, cardWidth, cardHeight, waste2X, waste2Y, "");
		createImage(imgWaste3, cardWidth, cardHeight, waste3X, waste3Y, "");
		createImage(imgWaste4, cardWidth, cardHeight, waste4X, waste4Y, "");
		createImage(imgWaste5, cardWidth, cardHeight, waste5X, waste5Y, "");

		//Debug buttons
		btnUpdateAllPositions = new Button(this);
		RelativeLayout rl01 = (RelativeLayout) findViewById(R.id.mainLayout);
		btnUpdateAllPositions.setPadding(0, 0, 0, 0);
		RelativeLayout.LayoutParams layoutParamsbtnUpdateAllPositions = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The cast comes before the multiply. A cardHeight of 140.6 gives a top margin of 140 * 7
		// = 980, not 984.
		layoutParamsbtnUpdateAllPositions.leftMargin = (int) (cardHeight);
		layoutParamsbtnUpdateAllPositions.topMargin = (int) (cardHeight) * 7;
		// The button is a square one card height on each side.
		layoutParamsbtnUpdateAllPositions.width = (int) cardHeight;
		layoutParamsbtnUpdateAllPositions.height = (int) cardHeight;
		btnUpdateAllPositions.setLayoutParams(layoutParamsbtnUpdateAllPositions);
		btnUpdateAllPositions.setText("Print Deck");
		btnUpdateAllPositions.setGravity(Gravity.CENTER);
		btnUpdateAllPositions.setTextColor(Color.BLACK);
		// The size is in raw pixels, so the label does not scale with screen density or the user's
		// font setting.
		btnUpdateAllPositions.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20);
		btnUpdateAllPositions.setBackgroundDrawable(getResources().getDrawable(R.drawable.cardback));
		// The click refreshes every card position, then resets the z-order, then prints the deck;
		// printDeck runs after both updates.
		btnUpdateAllPositions.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				updateAllCardsPosition();
				resetZIndex();
				printDeck();
			}
		});

		btnUpdateZIndex = new Button(this);
		RelativeLayout rl02 = (RelativeLayout) findViewById(R.id.mainLayout);
		btnUpdateZIndex.setPadding(0, 0, 0, 0);
		RelativeLayout.LayoutParams layoutParamsbtnUpdateZIndex = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParamsbtnUpdateZIndex.leftMargin = (int) (cardHeight) * 3;
		layoutParamsbtnUpdateZIndex.topMargin = (int) (cardHeight) * 7;
		layoutParamsbtnUpdateZIndex.width = (int) cardHeight;
		layoutParamsbtnUpdateZIndex.height = (int) cardHeight;
		btnUpdateZIndex.setLayoutParams(layoutParamsbtnUpdateZIndex);
		btnUpdateZIndex.setText("Debug Deal");
		btnUpdateZIndex.setGravity(Gravity.CENTER);
		btnUpdateZIndex.setTextColor(Color.BLACK);
		btnUpdateZIndex.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20);
		btnUpdateZIndex.setBackgroundDrawable(getResources().getDrawable(R.drawable.cardback));
		btnUpdateZIndex.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The Debug Deal button starts a new game through startNewGame with the argument
				// -1.
				startNewGame(-1);
			}
		});

		// btnAutoComplete must already be assigned when createLayout runs, because this raises it
		// above its sibling views.
		btnAutoComplete.bringToFront();

		//Add a border around empty tableau slots
		int intBorderContrast = (int) ((cardWidth) * 0.02);
		if (intBorderContrast < 1) {intBorderContrast = 1;}
		// The corner radius is a tenth of the card width, for example 10 pixels for a 100-pixel
		// card.
		int intRoundedCornerRadius = (int) (cardWidth / 10);
		// One drawable instance is shared by all ten tableau views, so a later change to its
		// stroke, radius or alpha shows on every slot.
		GradientDrawable gd = new GradientDrawable();
		gd.setShape(GradientDrawable.RECTANGLE);
		gd.setStroke(intBorderContrast, colorWhite);
		gd.setCornerRadius(intRoundedCornerRadius);
		// An alpha of 128 out of 255 draws the outline at about half opacity.
		gd.setAlpha(128);
		imgTableau1.setBackgroundDrawable(gd);
		imgTableau2.setBackgroundDrawable(gd);
		imgTableau3.setBackgroundDrawable(gd);
		imgTableau4.setBackgroundDrawable(gd);
		imgTableau5.setBackgroundDrawable(gd);
		imgTableau6.setBackgroundDrawable(gd);
		imgTableau7.setBackgroundDrawable(gd);
		imgTableau8.setBackgroundDrawable(gd);
		imgTableau9.setBackgroundDrawable(gd);
		imgTableau10.setBackgroundDrawable(gd);
	}

	/**
	 * Reads the current display size in pixels, so the results follow rotation or any other change
	 * in the reported metrics.
	 */
	public void reSizeOther() {
		DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
		SCREEN_WIDTH = displaymetrics.widthPixels;
		int SCREEN_HEIGHT = displaymetrics.heightPixels;

		// The background is twice the screen size and shifted up and left by half the screen. For
		// a 1080-pixel width it spans x from -540 to 1620, leaving a margin beyond every edge.
		reSizeImage(imgBackground, SCREEN_WIDTH * 2, SCREEN_HEIGHT * 2, SCREEN_WIDTH * -0.5, SCREEN_HEIGHT * -0.5, "setBackgroundColor");

		// The banner uses the same horizontal overhang as the background, with its height from
		// getBannerHeight and its top at bannerYOffset.
		reSizeImage(viewBannerBackground, SCREEN_WIDTH * 2, getBannerHeight(), SCREEN_WIDTH * -0.5, bannerYOffset, "setBannerBackgroundColor");
	}

	/**
	 * Recomputes every pile coordinate from the current size fields and re-sizes the existing
	 * views. Every imgTableau and imgWaste view must already have been created by createLayout.
	 */
	public void reSizeLayout() {
		tableau1X = cardWidth * 0 + tableauSpacing * 1 + landscapePaddingX;
		tableau2X = cardWidth * 1 + tableauSpacing * 2 + landscapePaddingX;
		tableau3X = cardWidth * 2 + tableauSpacing * 3 + landscapePaddingX;
		tableau4X = cardWidth * 3 + tableauSpacing * 4 + landscapePaddingX;
		tableau5X = cardWidth * 4 + tableauSpacing * 5 + landscapePaddingX;
		tableau6X = cardWidth * 5 + tableauSpacing * 6 + landscapePaddingX;
		tableau7X = cardWidth * 6 + tableauSpacing * 7 + landscapePaddingX;
		// Columns eight to ten continue the same step, so with the example numbers tableau10X is
		// 1020.
		tableau8X = cardWidth * 7 + tableauSpacing * 8 + landscapePaddingX;
		tableau9X = cardWidth * 8 + tableauSpacing * 9 + landscapePaddingX;
		tableau10X = cardWidth * 9 + tableauSpacing * 10 + landscapePaddingX;
		tableau1Y = tableauOffsetY;
		tableau2Y = tableauOffsetY;
		tableau3Y = tableauOffsetY;
		tableau4Y = tableauOffsetY;
		tableau5Y = tableauOffsetY;
		tableau6Y = tableauOffsetY;
		tableau7Y = tableauOffsetY;
		tableau8Y = tableauOffsetY;
		tableau9Y = tableauOffsetY;
		tableau10Y = tableauOffsetY;

		waste5X = cardWidth * 7 + tableauSpacing * 8 + landscapePaddingX;
		waste4X = cardWidth * 7.5 + tableauSpacing * 8.5 + landscapePaddingX;
		waste3X = cardWidth * 8 + tableauSpacing * 9 + landscapePaddingX;
		waste2X = cardWidth * 8.5 + tableauSpacing * 9.5 + landscapePaddingX;
		waste1X = cardWidth * 9 + tableauSpacing * 10 + landscapePaddingX;
		waste1Y = foundationOffsetY;
		waste2Y = foundationOffsetY;
		waste3Y = foundationOffsetY;
		waste4Y = foundationOffsetY;
		waste5Y = foundationOffsetY;

		stockX = cardWidth * 6 + tableauSpacing * 7 + landscapePaddingX;
		stockY = foundationOffsetY;

		foundation1X = cardWidth * 0 + tableauSpacing * 1 + landscapePaddingX;
		foundation2X = cardWidth * 0.5 + tableauSpacing * 1.5 + landscapePaddingX;
		foundation3X = cardWidth * 1 + tableauSpacing * 2 + landscapePaddingX;
		foundation4X = cardWidth * 1.5 + tableauSpacing * 2.5 + landscapePaddingX;
		foundation5X = cardWidth * 2 + tableauSpacing * 3 + landscapePaddingX;
		foundation6X = cardWidth * 2.5 + tableauSpacing * 3.5 + landscapePaddingX;
		foundation7X = cardWidth * 3 + tableauSpacing * 4 + landscapePaddingX;
		foundation8X = cardWidth * 3.5 + tableauSpacing * 4.5 + landscapePaddingX;
		foundation1Y = foundationOffsetY;
		foundation2Y = foundationOffsetY;
		foundation3Y = foundationOffsetY;
		foundation4Y = foundationOffsetY;
		foundation5Y = foundationOffsetY;
		foundation6Y = foundationOffsetY;
		foundation7Y = foundationOffsetY;
		foundation8Y = foundationOffsetY;

		// The views built in createLayout are passed back in with the new size and position,
		// rather than new views being created.
		reSizeImage(imgTableau1, cardWidth, cardHeight, tableau1X, tableau1Y, "");
		reSizeImage(imgTableau2, cardWidth, cardHeight, tableau2X, tableau2Y, "");
		reSizeImage(imgTableau3, cardWidth, cardHeight, tableau3X, tableau3Y, "");
		reSizeImage(imgTableau4, cardWidth, cardHeight, tableau4X, tableau4Y, "");
		reSizeImage(imgTableau5, cardWidth, cardHeight, tableau5X, tableau5Y, "");
		reSizeImage(imgTableau6, cardWidth, cardHeight, tableau6X, tableau6Y, "");
		reSizeImage(imgTableau7, cardWidth, cardHeight, tableau7X, tableau7Y, "");
		reSizeImage(imgTableau8, cardWidth, cardHeight, tableau8X, tableau8Y, "");
		reSizeImage(imgTableau9, cardWidth, cardHeight, tableau9X, tableau9Y, "");
		reSizeImage(imgTableau10, cardWidth, cardHeight, tableau10X, tableau10Y, "");
		reSizeImage(imgWaste1, cardWidth, cardHeight, waste1X, waste1Y, "");
		reSizeImage(imgWaste2, cardWidth, cardHeight, waste2X, waste2Y, "");
		reSizeImage(imgWaste3, cardWidth, cardHeight, waste3X, waste3Y, "");
		reSizeImage(imgWaste4, cardWidth, cardHeight, waste4X, waste4Y, "");
		reSizeImage(imgWaste5, cardWidth, cardHeight, waste5X, waste5Y, "");

		//Add a border around empty tableau slots
		int intBorderContrast = (int) ((cardWidth) * 0.02);
		if (intBorderContrast < 1) {intBorderContrast = 1;}
		int intRoundedCornerRadius = (int) (cardWidth / 10);
		GradientDrawable gd = new GradientDrawable();
		gd.setShape(GradientDrawable.RECTANGLE);
		gd.setStroke(intBorderContrast, colorWhite);
		gd.setCornerRadius(intRoundedCornerRadius);
		gd.setAlpha(128);

		// A fresh drawable replaces the earlier one on all ten tableau slots, and again a single
		// instance is shared among them.
		imgTableau1.setBackgroundDrawable(gd);
		imgTableau2.setBackgroundDrawable(gd);
		imgTableau3.setBackgroundDrawable(gd);
		imgTableau4.setBackgroundDrawable(gd);
		imgTableau5.setBackgroundDrawable(gd);
		imgTableau6.setBackgroundDrawable(gd);
		imgTableau7.setBackgroundDrawable(gd);
		imgTableau8.setBackgroundDrawable(gd);
		imgTableau9.setBackgroundDrawable(gd);
		imgTableau10.setBackgroundDrawable(gd);
	}

    /*
     * Builds the game screen in code and sizes it from pixel measurements held in fields. It makes the
     * header row of time, move and score values with their titles, the bottom new-game and undo
     * buttons with captions, a settings toggle, a hidden auto-solve button and 104 card views.
     * Creating and sizing are separate steps: the create methods add views to the mainLayout
     * RelativeLayout once, and the resize methods then give them LayoutParams worked out from the
     * dimension fields. So the create methods must run first, and the dimension fields must be set
     * before resizing. The activity is the touch listener for every card.
     */

    /**
     * Every findViewById(R.id.mainLayout) here returns the same layout, so all views share one
     * parent, and the order of addView calls is their drawing order, later views on top. No sizes
     * are set here, so views keep wrap-content sizing until reSizeNonGamePlayElements runs.
     */
    public void createNonGamePlayElements(){
        lblTime             = new TextView(this);
        RelativeLayout rlayoutLblTime = (RelativeLayout) findViewById(R.id.mainLayout);//game screen
        rlayoutLblTime.addView(lblTime);
        lblMoveCount        = new TextView(this);
        RelativeLayout layoutMoveCount = (RelativeLayout) findViewById(R.id.mainLayout);//game screen
        layoutMoveCount.addView(lblMoveCount);
        lblScore        = new TextView(this);
        RelativeLayout layoutScore = (RelativeLayout) findViewById(R.id.mainLayout);//game screen
        layoutScore.addView(lblScore);

        lblTimeLabel = new TextView(this);
        RelativeLayout layoutLblTimeLabel = (RelativeLayout) findViewById(R.id.mainLayout);//game screen
        layoutLblTimeLabel.addView(lblTimeLabel);
        lblMoveCountLabel = new TextView(this);
        RelativeLayout layoutMoveCountLabel = (RelativeLayout) findViewById(R.id.mainLayout);//game screen
        layoutMoveCountLabel.addView(lblMoveCountLabel);
        lblScoreLabel = new TextView(this);
        RelativeLayout layoutScoreLabel = (RelativeLayout) findViewById(R.id.mainLayout);//game screen
        layoutScoreLabel.addView(lblScoreLabel);

        lblNewGame = new TextView(this);
        RelativeLayout layoutLblNewGame = (RelativeLayout) findViewById(R.id.mainLayout);//game screen
        layoutLblNewGame.addView(lblNewGame);
        lblUndo = new TextView(this);
        RelativeLayout layoutLblUndo = (RelativeLayout) findViewById(R.id.mainLayout);//game screen
        layoutLblUndo.addView(lblUndo);

        //create buttons------------------------------------------------------
        btnSettings = new TextView(this);
        RelativeLayout rlayoutBtnSettings = (RelativeLayout) findViewById(R.id.mainLayout);//game screen
        btnSettings.setBackgroundDrawable(getResources().getDrawable(R.drawable.settings));
        btnSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // settingsBackground must be assigned before the first tap, since its visibility
                // decides whether this tap closes or opens the settings.
                if(settingsBackground.getVisibility() == View.VISIBLE){
                    hideSettings();
                } else{
                    showSettings();
                }
            }
        });
        rlayoutBtnSettings.addView(btnSettings);

        btnNewGame = new TextView(this);
        RelativeLayout rlayoutBtnNewGame = (RelativeLayout) findViewById(R.id.mainLayout);//game screen
        btnNewGame.setBackgroundDrawable(getResources().getDrawable(R.drawable.newgame));
        btnNewGame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // While settings are open, a tap on New Game only closes them and shows no dialog.
                if(settingsBackground.getVisibility() == View.VISIBLE){
                    hideSettings();
                } else{

                    AlertDialog.Builder builder = new AlertDialog.Builder(btnNewGame.getContext());
                    builder.setTitle(R.string.Start_New_Game);
                    // The choice index drives the switch below: items 0 to 3 map to suit counts 1
                    // to 4, item 4 replays the deal, and item 5 is the Cancel entry.
                    CharSequence[] arrChoices = new CharSequence[]{"Easy : 1 Suit", "Medium : 2 Suits", "Hard : 3 Suits","Expert : 4 Suits", getString(R.string.Replay_Deal), getString(R.string.Cancel)};
                    builder.setItems(arrChoices, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            switch (i) {
                                case 0:
                                    // The suit count is stored before tappedNewGame so the new
                                    // deal sees it.
                                    intGameSuitCount = 1;
                                    tappedNewGame();
                                    break;
                                case 1:
                                    intGameSuitCount = 2;
                                    tappedNewGame();
                                    break;
                                case 2:
                                    intGameSuitCount = 3;
                                    tappedNewGame();
                                    break;
                                case 3:
                                    intGameSuitCount = 4;
                                    tappedNewGame();
                                    break;
                                case 4:
                                    tappedReplay();
                                    break;
                                case 5:
                                    // Cancel normally does nothing beyond closing the list. When
                                    // the stored "isDevModeEnabled" flag is true, it starts
                                    // tappedNewGameDebug instead.
                                    if(data.getBoolean("isDevModeEnabled",false)){
                                        tappedNewGameDebug();
                                    }
                                    break;
                                default:
                                    break;

                            }
                        }
                    });

                    android.app.AlertDialog dialog = builder.create();
                    dialog.show();
                }

            }
        });
        // Turns off the platform click sound for this view.
        btnNewGame.setSoundEffectsEnabled(false);
        rlayoutBtnNewGame.addView(btnNewGame);

        btnUndo = new TextView(this);
        RelativeLayout rlayoutBtnUndo = (RelativeLayout) findViewById(R.id.mainLayout);//game screen
        btnUndo.setBackgroundDrawable(getResources().getDrawable(R.drawable.undo));
        btnUndo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike New Game, Undo does not check whether settings are open; it always calls
                // tappedUndo.
                tappedUndo();
            }
        });
        btnUndo.setSoundEffectsEnabled(false);
        rlayoutBtnUndo.addView(btnUndo);
        //---------------------------------------------------------------------

        //....goes last and hides the auto solve button
        RelativeLayout layoutAutoCompleteButton = (RelativeLayout) findViewById(R.id.mainLayout);//game screen
        btnAutoComplete = new Button(this);
        btnAutoComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the button first, then records 50 under "intWinState" with apply, which
                // updates the in-memory preferences at once and writes to disk in the background.
                // Only then does the auto-complete start.
                Analytics.getInstance().sendEventOnce("cAutoCompleteFirst");
                hideAutoWin();
                editor.putInt("intWinState",50);
                editor.apply();
                tappedAutoComplete();
            }
        });
        layoutAutoCompleteButton.addView(btnAutoComplete);
        // Starts invisible, and an invisible view receives no taps, so the button stays inactive
        // until made visible.
        btnAutoComplete.setVisibility(View.INVISIBLE);

    }

    /**
     * Lays out the header and bottom controls from the dimension fields. Each call also resets the
     * values shown to "0:00", "0" and "0". Example with masterUnitHeight 100 and SCREEN_WIDTH
     * 1000: title rows are 45 high at masterYOffset, value rows are 65 high at masterYOffset+55,
     * and the three columns are 266 wide starting at x = 100, 366 and 633.
     */
    public void reSizeNonGamePlayElements(){
        //Info TextViews----------------------------------------


        double lblRowHeight = masterUnitHeight * .45;
        // The value row starts a tenth of a unit below the bottom of the title row.
        double lblRowValueHeight = masterUnitHeight * .65;
        double lblRowValueTop = (masterUnitHeight * .1) + lblRowHeight;

        //three columns spread over the middle 80% of the screen width
        double lblColumnOne = SCREEN_WIDTH*.80;
        double lblColumnOneMid = lblColumnOne / 3;

        // The margin on each side of the 80% block, 10% of the width, so the columns are centred.
        double lblColumnTwo = (SCREEN_WIDTH - lblColumnOne) / 2;

        // Text fills 85% of its row; lblTextSize is lowered later for the bottom captions.
        double lblTextSize = lblRowHeight * .85;
        double timeTextSize = (lblRowValueHeight) * .85;

        //VALUE ROW LABELS--------------------------------------------------------
        lblTime.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams
                lpHeadLabl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Columns are indexed 0, 1 and 2 by multiples of the column width; values and titles use
        // the same indexes, so each title sits above its value.
        lpHeadLabl.leftMargin = (int) (lblColumnTwo + (lblColumnOneMid * 0));
        lpHeadLabl.topMargin = (int) (masterYOffset + lblRowValueTop);
        lpHeadLabl.width = (int) lblColumnOneMid;
        lpHeadLabl.height = (int) (lblRowValueHeight);
        lblTime.setLayoutParams(lpHeadLabl);
        lblTime.setText("0:00");
        lblTime.setGravity(Gravity.CENTER);
        lblTime.setTextColor(labelColor);
        lblTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (timeTextSize));

        lblMoveCount.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams
                lpHeadLabl2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        lpHeadLabl2.leftMargin = (int) (lblColumnTwo + (lblColumnOneMid * 1));
        lpHeadLabl2.topMargin = (int) (masterYOffset + lblRowValueTop);
        lpHeadLabl2.width = (int) lblColumnOneMid;
        lpHeadLabl2.height = (int) (lblRowValueHeight);
        lblMoveCount.setLayoutParams(lpHeadLabl2);
        lblMoveCount.setText("0");
        lblMoveCount.setGravity(Gravity.CENTER);
        lblMoveCount.setTextColor(labelColor);
        lblMoveCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (timeTextSize));

        lblScore.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams
                lpHeadLabl3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        lpHeadLabl3.leftMargin = (int) (lblColumnTwo + (lblColumnOneMid * 2));
        lpHeadLabl3.topMargin = (int) (masterYOffset + lblRowValueTop);
        lpHeadLabl3.width = (int) lblColumnOneMid;
        lpHeadLabl3.height = (int) (lblRowValueHeight);
        lblScore.setLayoutParams(lpHeadLabl3);
        lblScore.setText("0");
        lblScore.setGravity(Gravity.CENTER);
        lblScore.setTextColor(labelColor);
        lblScore.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (timeTextSize));

        //TITLE ROW LABELS--------------------------------------------------------
        lblTimeLabel.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams
                lpHeadLabl11 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        lpHeadLabl11.leftMargin = (int) (lblColumnTwo + (lblColumnOneMid * 0));
        lpHeadLabl11.topMargin = (int) (masterYOffset + (lblRowHeight * 0));
        lpHeadLabl11.width = (int) lblColumnOneMid;
        lpHeadLabl11.height = (int) (lblRowHeight);
        lblTimeLabel.setLayoutParams(lpHeadLabl11);
        lblTimeLabel.setText(R.string.Time);
        lblTimeLabel.setGravity(Gravity.CENTER);
        lblTimeLabel.setTextColor(labelColor);
        lblTimeLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (lblTextSize));

        lblMoveCountLabel.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams
                lpHeadLabl12 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        lpHeadLabl12.leftMargin = (int) (lblColumnTwo + (lblColumnOneMid * 1));
        lpHeadLabl12.topMargin = (int) (masterYOffset + (lblRowHeight * 0));
        lpHeadLabl12.width = (int) lblColumnOneMid;
        lpHeadLabl12.height = (int) (lblRowHeight);
        lblMoveCountLabel.setLayoutParams(lpHeadLabl12);
        lblMoveCountLabel.setText(R.string.Moves);
        lblMoveCountLabel.setGravity(Gravity.CENTER);
        lblMoveCountLabel.setTextColor(labelColor);
        lblMoveCountLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (lblTextSize));

        lblScoreLabel.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams
                lpHeadLabl13 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        lpHeadLabl13.leftMargin = (int) (lblColumnTwo + (lblColumnOneMid * 2));
        lpHeadLabl13.topMargin = (int) (masterYOffset + (lblRowHeight * 0));
        lpHeadLabl13.width = (int) lblColumnOneMid;
        lpHeadLabl13.height = (int) (lblRowHeight);
        lblScoreLabel.setLayoutParams(lpHeadLabl13);
        lblScoreLabel.setText(R.string.Score);
        lblScoreLabel.setGravity(Gravity.CENTER);
        lblScoreLabel.setTextColor(labelColor);
        lblScoreLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (lblTextSize));
        //---------------------------------------------


        //Lables for bottom controls---------------------------------
        double buttonSize = deviceSetWidth / 7.25;
        lblColumnOne = buttonSize;
        double buttonBottomOffset = deviceSetHeight * .06;
        double buttonLabelHightOffset = deviceSetHeight * .02;
        lblRowValueHeight = deviceSetHeight * .03;
        double lblRowValueHeightControls = lblRowValueHeight;

        //ensure button lables are all the same size: the smaller of the title text size and the control row size
        lblTextSize = lblTextSize < (lblRowValueHeight * .85) ? lblTextSize : (lblRowValueHeight * .85);

        //DEFINE ROW LABELS--------------------------------------------------------
        lblNewGame.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams
                lpHeadLabl21 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        lpHeadLabl21.leftMargin = (int) (sideCutOut + (lblColumnOne * 0));
        // The first terms give the button top; adding buttonSize and the caption offset places the
        // caption that far below the button's bottom edge. The whole thing reduces to
        // SCREEN_HEIGHT + topCutOut - buttonBottomOffset + buttonLabelHightOffset.
        lpHeadLabl21.topMargin = (int) (SCREEN_HEIGHT + topCutOut - (buttonSize) - (buttonBottomOffset) + buttonSize + (buttonLabelHightOffset));
        lpHeadLabl21.width = (int) (lblColumnOne + (paddingButtons * 2));
        lpHeadLabl21.height = (int) (lblRowValueHeightControls);
        lblNewGame.setLayoutParams(lpHeadLabl21);
        lblNewGame.setText(R.string.New_Game);
        lblNewGame.setGravity(Gravity.CENTER);
        lblNewGame.setTextColor(labelColor);
        lblNewGame.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (lblTextSize));

        lblUndo.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams
                lpHeadLabl22 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Mirrors the New Game caption: its right edge lands at SCREEN_WIDTH + sideCutOut, and the
        // Undo button sits one padding inside that, so the caption is centred under it.
        lpHeadLabl22.leftMargin = (int) (0 + (SCREEN_WIDTH - buttonSize - paddingButtons -paddingButtons) + sideCutOut);
        lpHeadLabl22.topMargin = (int) (SCREEN_HEIGHT + topCutOut - (buttonSize) - (buttonBottomOffset) + buttonSize + (buttonLabelHightOffset));
        lpHeadLabl22.width = (int) (lblColumnOne + (paddingButtons * 2));
        lpHeadLabl22.height = (int) (lblRowValueHeightControls);
        lblUndo.setLayoutParams(lpHeadLabl22);
        lblUndo.setText(R.string.Undo);
        lblUndo.setGravity(Gravity.CENTER);
        lblUndo.setTextColor(labelColor);
        lblUndo.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (lblTextSize));

        //---------------*********----------- BOTTOM BUTTONS ----------********------------

        //SETTINGS BUTTON
        RelativeLayout layoutSettings = (RelativeLayout) findViewById(R.id.mainLayout);//game screen
        btnSettings.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams
                lpbuttonSettings = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Starts at 90% of the width, just right of the three header columns. It is a square 0.8
        // units high, 0.1 unit below masterYOffset, so it is centred in the header band; for
        // example, x = 900 and side 80 for width 1000 and unit 100.
        lpbuttonSettings.leftMargin = (int) (lblColumnTwo + (SCREEN_WIDTH * .80));
        lpbuttonSettings.topMargin = (int) ( 0 + masterYOffset + (masterUnitHeight * .1));
        lpbuttonSettings.width = (int) (masterUnitHeight * .8);
        lpbuttonSettings.height = (int) (masterUnitHeight * .8);
        btnSettings.setLayoutParams(lpbuttonSettings);
        btnSettings.setGravity(Gravity.CENTER);
        btnSettings.setTextColor(Color.BLACK);
        btnSettings.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20);
        // The background drawable is set again on every resize, as it was when the view was
        // created.
        btnSettings.setBackgroundDrawable(getResources().getDrawable(R.drawable.settings));


        //NEW GAME BUTTON
        btnNewGame.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams
                lpbuttonNewGame = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // New Game sits one padding in from the left edge, and Undo one padding in from the right;
        // both share the same top.
        lpbuttonNewGame.leftMargin = (int) (0 +  (paddingButtons) + sideCutOut);
        lpbuttonNewGame.topMargin = (int) (SCREEN_HEIGHT + topCutOut - (buttonSize) - (buttonBottomOffset));
        lpbuttonNewGame.width = (int) (buttonSize);
        lpbuttonNewGame.height = (int) (buttonSize);
        btnNewGame.setLayoutParams(lpbuttonNewGame);
        btnNewGame.setText("");
        btnNewGame.setGravity(Gravity.CENTER);
        btnNewGame.setTextColor(Color.BLACK);
        btnNewGame.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20);
        btnNewGame.setBackgroundDrawable(getResources().getDrawable(R.drawable.newgame));
        btnNewGame.setSoundEffectsEnabled(false);

        //Undo BUTTON
        btnUndo.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams
                lpbuttonUndo = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        lpbuttonUndo.leftMargin = (int) (0 + (SCREEN_WIDTH - buttonSize - paddingButtons) + sideCutOut);
        lpbuttonUndo.topMargin = (int) (SCREEN_HEIGHT + topCutOut - (buttonSize) - (buttonBottomOffset));
        lpbuttonUndo.width = (int) (buttonSize);
        lpbuttonUndo.height = (int) (buttonSize);
        btnUndo.setLayoutParams(lpbuttonUndo);
        btnUndo.setText("");
        btnUndo.setGravity(Gravity.CENTER);
        btnUndo.setTextColor(Color.BLACK);
        btnUndo.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20);
        btnUndo.setBackgroundDrawable(getResources().getDrawable(R.drawable.undo));
        btnUndo.setSoundEffectsEnabled(false);


        //auto complete button
        btnAutoComplete.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams
                lpbuttonAutoCompleteButton = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Spans the middle half of the screen. The top is 18% of buttonSize below the bottom
        // buttons' top and the height is 64%, leaving 18% below, so it is centred on the button
        // row. The text is 40% of its height.
        lpbuttonAutoCompleteButton.leftMargin = (int) (SCREEN_WIDTH*.25);
        lpbuttonAutoCompleteButton.topMargin = (int) ((SCREEN_HEIGHT + topCutOut - (buttonSize) - (buttonBottomOffset)) + (buttonSize * .18));
        lpbuttonAutoCompleteButton.width = (int) (SCREEN_WIDTH * .5 );
        lpbuttonAutoCompleteButton.height = (int) (buttonSize * .64);
        btnAutoComplete.setLayoutParams(lpbuttonAutoCompleteButton);
        btnAutoComplete.setText(R.string.Auto_solve);
        btnAutoComplete.setGravity(Gravity.CENTER);

        btnAutoComplete.setBackgroundColor(colorWhite);
        btnAutoComplete.setTextColor(colorBackground);
        btnAutoComplete.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(buttonSize * .64 * .4));

        // This rounded white shape replaces the plain colour background set just above. The corner
        // radius is a fixed 25 px and does not scale with buttonSize.
        GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            gradientDrawable.setStroke(1, colorWhite);
            gradientDrawable.setColor(colorWhite);
            gradientDrawable.setCornerRadius(25f);
        btnAutoComplete.setBackgroundDrawable(gradientDrawable);

        // Both fonts are loaded from the app assets on every resize; values use the bold face,
        // while titles, captions and auto-solve use the light face.
        Typeface customTypeFaceBold =
                Typeface.createFromAsset(getAssets(), "fonts/Rubik-Bold.ttf");
        Typeface customTypeFaceLight =
                Typeface.createFromAsset(getAssets(), "fonts/Rubik-Light.ttf");


        lblTime.setTypeface(customTypeFaceBold);
        lblScore.setTypeface(customTypeFaceBold);
        lblMoveCount.setTypeface(customTypeFaceBold);

        lblTimeLabel.setTypeface(customTypeFaceLight);
        lblScoreLabel.setTypeface(customTypeFaceLight);
        lblMoveCountLabel.setTypeface(customTypeFaceLight);

        lblNewGame.setTypeface(customTypeFaceLight);
        lblUndo.setTypeface(customTypeFaceLight);

        btnAutoComplete.setTypeface(customTypeFaceLight);

    }

    /**
     * Resizes all 104 cards and their child views to the current card size. Every card gets
     * margins of 0, which leaves it at the layout's top-left; this method does no placement on the
     * table. Setting the touch listener again replaces it with the same activity.
     */
    public void reSizeCardViews(){
        for (int intCardCount = 0; intCardCount <= 103; intCardCount++) {
            Card card = deckOfCards.get(intCardCount);
            card.setPadding(0, 0, 0, 0);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = (0);
            lp.topMargin = (0);
            lp.width = (int) cardWidth;
            lp.height = (int) cardHeight;
            card.setLayoutParams(lp);
            card.setOnTouchListener(this);

            card.imgCard.setPadding(0, 0, 0, 0);
            RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp2.leftMargin = 0;
            lp2.topMargin = 0;
            lp2.width = (int) cardWidth;
            lp2.height = (int) cardHeight;
            card.imgCard.setLayoutParams(lp2);

            //CARD ZONE-----------Number and Suit-----------------------------------
            double suitLabelSize = (cardLableHeight*3)/14;
            double dblTextSize = (cardLableHeight * 1.1);

            //CARD-NUMBER---------
            card.lblCardNumber.setPadding(0, 0, 0, 0);
            RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp3.leftMargin = (int) (suitLabelSize);
            lp3.topMargin = 0;
            lp3.width = (int) (cardWidth );
            lp3.height = (int) (cardLableHeight * 1.3);
            card.lblCardNumber.setLayoutParams(lp3);
            card.lblCardNumber.setGravity(Gravity.LEFT);
            card.lblCardNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (dblTextSize));

            //CARD-Suit---------
            card.imgSuitTop.setPadding(0, 0, 0, 0);
            RelativeLayout.LayoutParams lp4 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Measured from the right edge: card width minus the icon and the inset keeps the same
            // gap on the right as the number has on the left.
            lp4.leftMargin = (int) (cardWidth - cardLableHeight - suitLabelSize);
            lp4.topMargin = (int) (suitLabelSize);
            lp4.width = (int) (cardLableHeight);
            lp4.height = (int) (cardLableHeight);
            card.imgSuitTop.setLayoutParams(lp4);


            card.imgSuitBottom.setPadding(0, 0, 0, 0);
            RelativeLayout.LayoutParams lp5 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp5.leftMargin = (int) (cardWidth * .15);
            // A square 70% of the card width, inset 15% of the width from the left and bottom
            // edges. For example, a 100 by 140 card puts it at x 15 and y 55 with side 70.
            lp5.topMargin = (int) (cardHeight - (cardWidth * .15) - (cardWidth * .7));
            lp5.width = (int) (cardWidth * .7);
            lp5.height = (int) (cardWidth * .7);
            card.imgSuitBottom.setLayoutParams(lp5);


            //CARD BACK-----------------------------------------------------------
            card.imgCardBack.setPadding(0, 0, 0, 0);
            RelativeLayout.LayoutParams lp6 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp6.leftMargin = 0;
            lp6.topMargin = 0;
            lp6.width = (int) cardWidth;
            lp6.height = (int) cardHeight;
            card.imgCardBack.setLayoutParams(lp6);
            // Resets the back image on every resize.
            card.imgCardBack.setImageDrawable(getResources().getDrawable(R.drawable.cardback));


            //rounded card stuff
            double cardEdgeRounding = cardWidth / 10;
            int cardBorderWidth = (int) (cardWidth * .02);
            if(cardBorderWidth < 1){
                cardBorderWidth = 1;
            }
            int cardBorderColor = colorCardBoarder;
            cardEdgeRounding = (int) cardEdgeRounding;
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.RECTANGLE);
            drawable.setStroke(cardBorderWidth, cardBorderColor);
            drawable.setCornerRadius((int) cardEdgeRounding);
            drawable.setColor(colorWhite);
            // The face and the back of a card share this one drawable object; each card gets its
            // own.
            card.imgCard.setBackgroundDrawable(drawable);
            card.imgCardBack.setBackgroundDrawable(drawable);

        }
    }

    /**
     * Creates 104 cards and adds each to mainLayout and to deckOfCards in the same order. Children
     * go in as face background, number, top suit, bottom suit and back. The back is added last, so
     * it draws over the face when visible. It starts invisible, so the face, showing "0" and club
     * icons, is what appears.
     */
    public void createCardViews(){
        for (int intCardCount = 0; intCardCount <= 103; intCardCount++) {
            Card card = new Card(this);
            RelativeLayout layout = (RelativeLayout) findViewById(R.id.mainLayout);//game screen

            // Registered here for new cards and again in reSizeCardViews; both set the activity as
            // the listener.
            card.setOnTouchListener(this);
            layout.addView(card);

            card.imgCard = new ImageView(this);
            card.imgCard.setPadding(0, 0, 0, 0);
            card.imgCard.setBackgroundColor(colorWhite);
            card.addView(card.imgCard);

            card.lblCardNumber = new TextView(this);
            card.lblCardNumber.setText("0");
            card.lblCardNumber.setTextColor(colorBlack);
            card.addView(card.lblCardNumber);

            card.imgSuitTop = new ImageView(this);
            card.imgSuitTop.setImageDrawable(getResources().getDrawable( R.drawable.club));
            card.addView(card.imgSuitTop);

            card.imgSuitBottom = new ImageView(this);
            card.imgSuitBottom.setImageDrawable(getResources().getDrawable( R.drawable.club));
            card.addView(card.imgSuitBottom);

            card.imgCardBack = new ImageView(this);
            card.imgCardBack.setImageDrawable(getResources().getDrawable( R.drawable.cardback));
            card.addView(card.imgCardBack);
            card.imgCardBack.setVisibility(View.INVISIBLE);

            // Only finished cards go into the list, so list index and creation order match, which
            // is what reSizeCardViews relies on.
            deckOfCards.add(card);
        }

    }

    /*
     * Runs a 104-card solitaire table: it builds card views, deals new, replayed or debug games, moves
     * and animates cards, handles undo, and keeps a per-second game clock. Card placement always goes
     * through animateCardClass, which sets the final layout margins at once and then plays a translate
     * animation from the old spot, so callers only update card fields and call it. Game counters live
     * both in fields and in SharedPreferences through the shared editor, while deckHistory holds the
     * snapshots that undo pops. startNewGame must reset state, clear history, deal, and only then save
     * the first snapshot.
     */

    /**
     * Fires after a move of a disabled card once the move duration has passed; it only casts the
     * card back and does nothing else with it.
     */
    class animationHandleComplete extends Handler {
      public void handleMessage(Message msg) {
        Card v = (Card)msg.obj;

        //After animation
      }
    }

    /**
     * Second stage of the shake: the first stage (animateShakeCardView) tilts 0 to 15 degrees, and
     * this one swings 15 to -15 about the card centre, then queues the next stage after the same
     * delay.
     */
    /**
     * First half of the shake: tilts the card from 15 to -15 degrees and queues
     * animationShake2HandleComplete to straighten it after the same duration.
     */
    class animationShakeHandleComplete extends Handler {
      public void handleMessage(Message msg) {
        Card v = (Card)msg.obj;

        int animationTime = 0;
        if (data.getBoolean("isAnimations", true)) {
          animationTime = 50;
        }

        //After animation
        Handler animationHandleComplete = new animationShake2HandleComplete();
        Message message = new Message();
        message.obj = v;
        animationHandleComplete.sendMessageDelayed(message, animationTime);

        RotateAnimation animation = new RotateAnimation(15, -15, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        animation.setFillAfter(true);
        animation.setDuration(animationTime);
        v.startAnimation(animation);
      }
    }

    public void initCardsViews() {

      // Values are 1-based (i + 1) so getSuit and getCardNumber see 1 to 104; the view tag keeps
      // the 0-based index.
      for (int i = 0; i <= 103; i++) {
        Card v = deckOfCards.get(i);

        v.strSuit = getSuit(i + 1); //H, D, C, S
        v.intCardValue = getCardNumber(i + 1);

        v.charSuit = getCharSuit(v.strSuit);
        v.charValue = getCharValue(v.intCardValue);
        v.lblCardNumber.setText(v.charValue); //show charValue

        Typeface cardCharactersFont = Typeface.createFromAsset(getAssets(), "fonts/CardCharacters.ttf");
        // Ten is the only two-digit value, so it alone gets the narrower typeface.
        if (v.intCardValue == 10) { //10
          //10 has wider numbers
          cardCharactersFont = Typeface.createFromAsset(getAssets(), "fonts/CardCharactersNarrowFigures.ttf");
        }

        v.lblCardNumber.setTypeface(cardCharactersFont); //Font depending on card value

        //Set the suit
        if (v.strSuit.equals("H")) {
          v.imgSuitTop.setImageDrawable(getResources().getDrawable(R.drawable.heart));
          v.imgSuitBottom.setImageDrawable(getResources().getDrawable(R.drawable.heart));
        }
        else if (v.strSuit.equals("D")) {
          v.imgSuitTop.setImageDrawable(getResources().getDrawable(R.drawable.diamond));
          v.imgSuitBottom.setImageDrawable(getResources().getDrawable(R.drawable.diamond));
        }
        else if (v.strSuit.equals("C")) {
          v.imgSuitTop.setImageDrawable(getResources().getDrawable(R.drawable.club));
          v.imgSuitBottom.setImageDrawable(getResources().getDrawable(R.drawable.club));
        }
        else { //S
          v.imgSuitTop.setImageDrawable(getResources().getDrawable(R.drawable.spade));
          v.imgSuitBottom.setImageDrawable(getResources().getDrawable(R.drawable.spade));
        }

        //Set black or red
        if (v.strSuit.equals("H") || v.strSuit.equals("D")) {
          v.lblCardNumber.setTextColor(colorRed);
          v.isRed = true;
        }
        else {
          v.lblCardNumber.setTextColor(colorBlack);
          v.isRed = false;
        }

        //Reset gestures
        v.isTouchBegan = false;
        v.isTapped = false;
        v.isDragable = false;
        v.isFaceup = false;
        v.isParent = false;
        v.isChild = false;
        v.hasValidMove = false;
        v.isStock = false;
        v.isWaste = false;
        v.isFoundation = false;
        v.isTableau = false;
        v.isAnimating = false;

        v.setTag(i);
      }
    }

    public void animateCardClass(Card card, double intLocationX, double intLocationY, int zIndexModifyer, int intDeckLocation, double animationDurationModifyer) {
      double currAnimationDuration = animationDurationModifyer;

      //Is animation off
      if (!data.getBoolean("isAnimations", true)) {
        currAnimationDuration = 0;
      }

      //Bring this card to the front
      if (!((int)card.intLocationX == (int)intLocationX && (int)card.intLocationY == (int)intLocationY) && card.cardLocation != 20) {
        //Update the zIndex for waste
        updateWasteZIndex();

        card.bringToFront();

        //Bring the children to the front
        checkToBringChildToFront(card);
      }

      // Old position is captured before the fields are overwritten; it is the start point of the
      // slide.
      double oldLocationX = card.intLocationX;
      double oldLocationY = card.intLocationY;

      card.intLocationX = intLocationX;
      card.intLocationY = intLocationY;

      // Only a disabled card gets the completion message, sent after the effective duration, which
      // is zero when animations are off.
      if (!card.isEnabled()) {
        //Notify once the animation time has passed
        Handler animationHandleComplete = new animationHandleComplete();
        Message message = new Message();
        message.obj = card;
        animationHandleComplete.sendMessageDelayed(message, (int)currAnimationDuration);
      }

      //Put card in final position instantly in case animation does not happen
      card.setLayerType(View.LAYER_TYPE_HARDWARE, null);
      RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)card.getLayoutParams();
      params.leftMargin = (int)intLocationX;
      params.topMargin = (int)intLocationY;
      card.setLayoutParams(params);

      // Negated so the animation starts at the old position relative to the new margins, e.g. old
      // X 100 and new X 300 give distanceX -200, sliding from 200 px left back to offset 0.
      int distanceX = -(int)(intLocationX - oldLocationX);
      int distanceY = -(int)(intLocationY - oldLocationY);

      //Don't animate if card position has not changed
      if ((int)oldLocationX == (int)intLocationX && (int)oldLocationY == (int)intLocationY) {
        return;
      }

      //Animate card from its old position
      if (currAnimationDuration > 0) {
        // Fill-after is false because the layout already holds the final position; keeping the
        // animation's end transform would not change where the card rests.
        TranslateAnimation animate = new TranslateAnimation(distanceX, 0, distanceY, 0);
        animate.setDuration((int)currAnimationDuration);
        animate.setFillAfter(false);
        animate.setInterpolator(new DecelerateInterpolator());

        card.setAnimation(animate);
      }
    }

    public void animateShakeCardView(Card card) {
      boolean isAnimations = data.getBoolean("isAnimations", true);

      // When animations are off the shake is skipped entirely, and countMistake is not increased
      // either.
      if (!isAnimations) {
        return;
      }

      // Only staged in the editor; it is written when a later apply() runs.
      countMistake++;
      editor.putInt("countMistake", countMistake);

      int animationTime = 0;
      if (isAnimations) {
        animationTime = 50;
      }

      //After animation
      Handler animationHandleComplete = new animationShakeHandleComplete();
      Message message = new Message();
      message.obj = card;
      animationHandleComplete.sendMessageDelayed(message, animationTime);

      // First stage: tilt to 15 degrees about the card centre and hold it (fill-after) until the
      // second-stage handler takes over 50 ms later.
      RotateAnimation animation = new RotateAnimation(0, 15, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

      animation.setFillAfter(true);
      animation.setDuration(animationTime);
      card.startAnimation(animation);
    }

    public void animateAndFlipCardView(Card card, double intLocationX, double intLocationY) {
      // Because the target is stored before animateCardClass runs, that call sees no position
      // change, so this hides the back image and places the card without a slide or z-order
      // change.
      card.intLocationX = intLocationX;
      card.intLocationY = intLocationY;

      card.imgCardBack.setVisibility(View.INVISIBLE);
      animateCardClass(card, intLocationX, intLocationY, 0, card.intDeckLocation, animationDuration);
    }

    public void checkToBringChildToFront(Card parentCard) {
      // Cards in locations 1 to 5 are raised alone, without their stack.
      if (parentCard.cardLocation == 1
          || parentCard.cardLocation == 2
          || parentCard.cardLocation == 3
          || parentCard.cardLocation == 4
          || parentCard.cardLocation == 5) {
        //Locations 1-5 do not bring children forward
        return;
      }

      //If this card is not a parent exit the method
      if (!parentCard.isParent) {
        return;
      }

      //Bring the child cards to the front
      for (int i = 0; i <= 103; i++) {
        Card childCard = deckOfCards.get(i);

        if (childCard.cardLocation == parentCard.cardLocation
            && childCard.cardPosition == parentCard.cardPosition + 1) {

          childCard.bringToFront();

          //Run recrusively
          checkToBringChildToFront(childCard);
        }
      }
    }

    //Run recrusively and bring all cards in the group to the front
    public void checkToBringChild(int parentLocation, int parentPosition, Card parentCard, boolean animate) {
      //If this card is not a parent exit the method
      if (!parentCard.isParent) {
        return;
      }

      //Bring the child cards to the front
      for (int i = 0; i <= 103; i++) {
        Card childCard = deckOfCards.get(i);

        // The child's old slot is saved before it is overwritten below, because the recursive call
        // must find grandchildren by where they were.
        int childCardPosition = childCard.cardPosition;
        int childCardLocation = childCard.cardLocation;

        if (childCard.cardLocation == parentLocation
            && childCard.cardPosition - 1 == parentPosition) {

          double currAnimationDuration = animationDuration;

          if (!animate) {
            currAnimationDuration = 0;
          }

          //Postion the child below this card
          double intLocationX = parentCard.intLocationX;
          double intLocationY = parentCard.intLocationY;

          double childMoveYOffset = faceUpSpacing;

          animateCardClass(childCard, intLocationX, intLocationY + childMoveYOffset, 0, childCard.intDeckLocation, currAnimationDuration);

          childCard.cardLocation = parentCard.cardLocation;
          childCard.cardPosition = parentCard.cardPosition + 1;

          parentCard.isParent = true;
          childCard.isChild = true;

          childCard.bringToFront();

          //Run recrusively
          checkToBringChild(childCardLocation, childCardPosition, childCard, animate);
        }
      }
    }

    public void tappedUndo() {
      //Check for settings view
      if (settingsBackground.getVisibility() == View.VISIBLE) {
        //If settings are open only close them
        hideSettings();
        return;
      }

      //Exit if the game is won
      if (intWinState == 100) {
        return;
      }

      Analytics.getInstance().sendEventOnce("cUndoTappedFirst");

      // The auto-win prompt is hidden even when the undo is then rejected because cards are
      // animating.
      hideAutoWin();

      //Not allowed to touch cards during animation
      if (!allowedCardTouch) {
        return;
      }

      // The only entry left is the dealt position, which cannot be undone.
      if (deckHistory.size() <= 1) {
        //First state for undo
        return;
      }

      countUndo++;
      editor.putInt("countUndo", countUndo);

      playsound("undo");

      // After the state is restored, z-order, stock images, score, drag flags and column scaling
      // are rebuilt from it in this order.
      loadHistoryState(true);
      updateWasteZIndex();
      updateStockImages();
      scoreMove(11); //Update score & time
      showDraggableCards();
      //Scale columns
      checkToScaleCards(1);
    }

    public void tappedNewGame() {
      //Save current GameSuit
      editor.putInt("intGameSuitCount", intGameSuitCount);
      editor.apply();

      //Do not allow new game at the win state
      if (intWinState == 50) {
        return;
      }

      // A new deal resets the play count to 1; replay increases it instead.
      editor.putInt("countPlay", 1);
      editor.apply();

      startNewGame(0); //0-new, 1-replay, -1-debug
    }

    public void tappedReplay() {
      startNewGame(1); //0-new, 1-replay, -1-debug
    }

    public void tappedNewGameDebug() {
      //Reset play count
      editor.putInt("countPlay", 1);
      editor.apply();

      startNewGame(-1); //0-new, 1-replay, -1-debug
    }

    public void startNewGame(int newGameType) {
      //Reset Views and positions
      resetCardsViews();

      // The handler is made once and reused; on later games all pending timer callbacks are
      // dropped, so the old game's ticks stop.
      if (this.gameTimerHandler == null) {
        //Start Timers
        this.gameTimerHandler = new Handler();
      }
      else {
        this.gameTimerHandler.removeCallbacksAndMessages(null);
      }
      this.timerRunning = false;

      if (MoPub.isSdkInitialized()) {
        String mpInterstitial = getString(R.string.kSpiderMoPubNewGameFull);
        MoPubInterstitial moPubInterstitial = AdHelper.getInstance().mpInterstitialForUnitId(mpInterstitial);

        // A ready ad is skipped if one was just shown for a win; in that case no fetch is started
        // either, and the flag is then cleared for the next game.
        if (moPubInterstitial != null && moPubInterstitial.isReady()) {
          //Show interstitial
          if (!AdHelper.getInstance().gameWonInterstitialJustShown) {
            moPubInterstitial.show();
          }
        }
        else {
          AdHelper.getInstance().fetchMPInterstitial(mpInterstitial);
        }
      }

      AdHelper.getInstance().gameWonInterstitialJustShown = false;

      allowedCardTouch = true;

      //Game was not won
      if (intWinState != 100) {
        saveGameToHistoryWithDataSource(0);
      }

      hideAutoWin();

      analyticsNewGame();

      // Stored in microseconds as reported by Common.NOW_MICROS.
      long nowMicros = Common.NOW_MICROS();
      editor.putLong("startTime", nowMicros);

      //Reset undo & misatke counts
      intTime = 0;
      intMoveCount = 0;
      intScore = 0;
      intWinState = 0;

      editor.putInt("intTime", intTime);
      editor.putInt("intMoveCount", intMoveCount);
      editor.putInt("intScore", intScore);
      editor.putInt("intWinState", intWinState);

      countUndo = 0;
      editor.putInt("countUndo", countUndo);

      countMistake = 0;
      editor.putInt("countMistake", countMistake);

      countThreeCardSettingChange = 0;
      editor.putInt("countThreeCardSettingChange", countThreeCardSettingChange);

      autoWinState = 0;
      editor.putInt("countDrags", 0);
      editor.putInt("countTaps", 0);
      editor.putInt("countFoundation", 0);
      editor.putInt("countRecycle", 0);

      editor.apply();

      //Update ui labels
      updateLabels();

      //Clear the history states array
      deckHistory.clear();

      //0-new, 1-replay, -1-debug
      if (newGameType == 0) {
        //New Game
        shuffleDeck();
      }
      else if (newGameType == 1) {
        //Replay
        int countPlay = data.getInt("countPlay", 0);
        //Increase the number of plays
        editor.putInt("countPlay", countPlay + 1);
        editor.apply();

        //Load last game deck locations
        String lastDeck = data.getString("lastDeck", "");
        // Needs at least 104 comma-separated integers; a shorter or non-numeric saved string
        // throws at the index or in parseInt.
        String[] lastDeckArray = lastDeck.split(",");

        //Loop through entire deck of card to assign appropriate model
        for (int i = 0; i <= 103; i++) {
          Card v = deckOfCards.get(i);

          //Update the card location to match saved game
          v.intDeckLocation = Integer.parseInt(lastDeckArray[i]);
        }
      }
      else if (newGameType == -1) {
        //Debug
        shuffleDeckDebug();
      }

      // The trace covers only stacking the deck and dealing, not shuffling or history saving.
      FirebasePerformance firebasePerformance = FirebasePerformance.getInstance();
      Trace newDealTrace = firebasePerformance.newTrace("newDealTrace");
      newDealTrace.start();

      moveDeckToStock();

      initDeal();

      newDealTrace.stop();

      saveToHistory();
      updateStockImages();

      playsound("newGame");

      // Read from preferences rather than the field, so the stored count is what gets incremented.
      countNewGame = data.getInt("countNewGame", 0);
      countNewGame++;
      editor.putInt("countNewGame", countNewGame);
      editor.apply();
    }

    public void moveDeckToStock() {
      //Move deck to stock position
      for (int i = 0; i <= 103; i++) {
        Card v = deckOfCards.get(i);

        double animationDelay = 0.00;

        // Target is stored first, so animateCardClass finds no change and just places the card at
        // the stock spot with no slide or z-order change.
        v.intLocationX = tableau10X;
        v.intLocationY = foundation1Y;

        animateCardClass(v, tableau10X, foundation1Y, 0, v.intDeckLocation, animationDelay);
      }
    }

    public void updateLabels() {
      // Recomputes intScore first so the score label shows the current value.
      calculateScore();

      //Update time lable
      int minutes = intTime / 60;
      // Remainder seconds, e.g. intTime 125 gives minutes 2 and seconds 5, shown as "2:05".
      int seconds = intTime - (minutes * 60);

      //Add Leading 0
      if (seconds <= 9) {
        lblTime.setText(minutes + ":0" + seconds);
      }
      else {
        lblTime.setText(minutes + ":" + seconds);
      }

      //Update score and move count lables
      lblScore.setText(Integer.toString(intScore));
      lblMoveCount.setText(Integer.toString(intMoveCount));
    }

    public void updateTimer() {
      // Set true before the state check, so it is true even when the clock is held at win state
      // 100 or 50.
      timerRunning = true;

      if (intWinState == 100 || intWinState == 50) {
        return;
      }

      //Add to ingame timer & total timer
      intTime += 1;
      //Update Analystic game time
      Analytics.getInstance().cLTGameTime += 1;

      editor.putInt("intTime", intTime);
      editor.apply();

      //Update time lable
      int minutes = intTime / 60;
      int seconds = intTime - (minutes * 60);

      if (seconds <= 9) {
        //Add Leading 0
        lblTime.setText(minutes + ":0" + seconds);
      }
      else {
        lblTime.setText(minutes + ":" + seconds);
      }

      //Add to total time
      int totalTime = data.getInt("intTotalTime", 0);
      totalTime += 1;

      editor.putInt("intTotalTime", totalTime);
      editor.apply();

      //Every timePenaltyInterval seconds apply a time penalty to the score
      if (intTime % timePenaltyInterval == 0) {
        scoreMove(7);
      }
    }

    /*
     * Keeps the layout and bookkeeping for a 104-card Spider Solitaire table. Each Card carries a
     * cardLocation code and a 1-based cardPosition: 1–8 are foundations, 11–20 are tableau columns and
     * 30 is the waste pile. initDeal assigns the starting codes. updateAllCardsPosition then animates
     * every card to the coordinate fields, resetZIndex restacks the views, and assignFamily runs on
     * each card. After each move, cardWasMoved starts the once-per-second timer, counts the move in
     * SharedPreferences, sends analytics, saves history, checks for a win and decides whether to offer
     * auto-win. The lookup and hit-test helpers below scan the whole deck on every call.
     */

    
    /**
     * Works in two passes. The first counts the face-down cards in each tableau column. The second
     * places every card, because a card's vertical offset depends on how many cards beneath it are
     * face-down.
     */
    public void updateAllCardsPosition()
    {//function that moves all cards to where they should be

        if(intWinState == 100)
        {//final movement animation to show cards on win
        	for(int i = 0;i <= 103; i++)//loop through the array
        	{
        		Card obj = deckOfCards.get(i);
           		obj.imgCardBack.setVisibility(View.VISIBLE);
        	}
        }
        else
        {//regular movement
    		// countF1..countF10 hold the face-down counts for columns 11..20. The first pass must
    		// finish before any card is placed.
    		int countF1 = 0;
    		int countF2 = 0;
    		int countF3 = 0;
    		int countF4 = 0;
    		int countF5 = 0;
    		int countF6 = 0;
    		int countF7 = 0;
    		int countF8 = 0;
    		int countF9 = 0;
    		int countF10 = 0;
    		
            for(int i = 0;i <= 103; i++)//loop through the array
            {
                Card obj = deckOfCards.get(i);
                if(obj.cardLocation == 11 && obj.isFaceup != true){countF1 = countF1 + 1;}
                else if(obj.cardLocation == 12 && obj.isFaceup != true){countF2 = countF2 + 1;}
                else if(obj.cardLocation == 13 && obj.isFaceup != true){countF3 = countF3 + 1;}
                else if(obj.cardLocation == 14 && obj.isFaceup != true){countF4 = countF4 + 1;}
                else if(obj.cardLocation == 15 && obj.isFaceup != true){countF5 = countF5 + 1;}
                else if(obj.cardLocation == 16 && obj.isFaceup != true){countF6 = countF6 + 1;}
                else if(obj.cardLocation == 17 && obj.isFaceup != true){countF7 = countF7 + 1;}
                else if(obj.cardLocation == 18 && obj.isFaceup != true){countF8 = countF8 + 1;}
                else if(obj.cardLocation == 19 && obj.isFaceup != true){countF9 = countF9 + 1;}
                else if(obj.cardLocation == 20 && obj.isFaceup != true){countF10 = countF10 + 1;}
            }

            // Scratch values for each tableau card: countF11 is the number of face-down gaps above
            // it and countF22 the number of face-up gaps.
            int countF11;
            int countF22;
            
			for(int i = 0;i <= 103; i++)//loop through the array
			{
				Card obj = deckOfCards.get(i);
				//stackpile locations
				if (obj.cardLocation == 1)
				{//stackpile 1
					// All cards on one foundation go to the same point, so only the stacking order
					// from resetZIndex separates them.
					animateCardClass(obj,foundation1X,foundation1Y, 0, obj.intDeckLocation, animationDuration);
				}
				else if (obj.cardLocation == 2)
				{//stackpile 2
					animateCardClass(obj,foundation2X,foundation2Y, 0, obj.intDeckLocation, animationDuration);
				}
				else if (obj.cardLocation == 3)
				{//stackpile 3
					animateCardClass(obj,foundation3X,foundation3Y, 0, obj.intDeckLocation, animationDuration);
				}
				else if (obj.cardLocation == 4)
				{//stackpile 4
					animateCardClass(obj,foundation4X,foundation4Y, 0, obj.intDeckLocation, animationDuration);
				}
				else if (obj.cardLocation == 5)
				{//stackpile 5
					animateCardClass(obj,foundation5X,foundation5Y, 0, obj.intDeckLocation, animationDuration);
				}
				else if (obj.cardLocation == 6)
				{//stackpile 6
					animateCardClass(obj,foundation6X,foundation6Y, 0, obj.intDeckLocation, animationDuration);
				}
				else if (obj.cardLocation == 7)
				{//stackpile 7
					animateCardClass(obj,foundation7X,foundation7Y, 0, obj.intDeckLocation, animationDuration);
				}
				else if (obj.cardLocation == 8)
				{//stackpile 8
					animateCardClass(obj,foundation8X,foundation8Y, 0, obj.intDeckLocation, animationDuration);
				}
				//spider tableau locations
				else if (obj.cardLocation == 11)
				{//tableau 1
					// Assumes face-down cards hold the lowest positions. With 4 face-down cards,
					// position 3 sits 2 face-down gaps down. Position 6 sits at tableau1Y +
					// 4*faceDownSpacing + 1*faceUpSpacing. The other nine columns repeat this rule
					// with their own counts.
					if(obj.cardPosition <= countF1){countF11 = obj.cardPosition - 1;countF22 = 0;}
					else if(obj.cardPosition > countF1){countF11 = countF1; countF22 = obj.cardPosition - countF1 - 1;}
					else{countF11 = 0; countF22 = 0;}		
					
					animateCardClass(obj,tableau1X, (tableau1Y + (countF11 * faceDownSpacing)) + (countF22 * faceUpSpacing) , 0, obj.intDeckLocation, animationDuration);
					
				}
				else if (obj.cardLocation == 12)
				{//tableau 2
					if(obj.cardPosition <= countF2){countF11 = obj.cardPosition - 1;countF22 = 0;}
					else if(obj.cardPosition > countF2){countF11 = countF2; countF22 = obj.cardPosition - countF2 - 1;}
					else{countF11 = 0; countF22 = 0;}	
					animateCardClass(obj,tableau2X, (tableau2Y + (countF11 * faceDownSpacing)) + (countF22 * faceUpSpacing) , 0, obj.intDeckLocation, animationDuration);
				}
				else if (obj.cardLocation == 13)
				{//tableau 3
					if(obj.cardPosition <= countF3){countF11 = obj.cardPosition - 1;countF22 = 0;}
					else if(obj.cardPosition > countF3){countF11 = countF3; countF22 = obj.cardPosition - countF3 - 1;}
					else{countF11 = 0; countF22 = 0;}	
					animateCardClass(obj,tableau3X, (tableau3Y + (countF11 * faceDownSpacing)) + (countF22 * faceUpSpacing) , 0, obj.intDeckLocation, animationDuration);
				}
				else if (obj.cardLocation == 14)
				{//tableau 4
					if(obj.cardPosition <= countF4){countF11 = obj.cardPosition - 1;countF22 = 0;}
					else if(obj.cardPosition > countF4){countF11 = countF4; countF22 = obj.cardPosition - countF4 - 1;}
					else{countF11 = 0; countF22 = 0;}	
					animateCardClass(obj,tableau4X, (tableau4Y + (countF11 * faceDownSpacing)) + (countF22 * faceUpSpacing) , 0, obj.intDeckLocation, animationDuration);
				}
				else if (obj.cardLocation == 15)
				{//tableau 5
					if(obj.cardPosition <= countF5){countF11 = obj.cardPosition - 1;countF22 = 0;}
					else if(obj.cardPosition > countF5){countF11 = countF5; countF22 = obj.cardPosition - countF5 - 1;}
					else{countF11 = 0; countF22 = 0;}	
					animateCardClass(obj,tableau5X, (tableau5Y + (countF11 * faceDownSpacing)) + (countF22 * faceUpSpacing) , 0, obj.intDeckLocation, animationDuration);
				}
				else if (obj.cardLocation == 16)
				{//tableau 6
					if(obj.cardPosition <= countF6){countF11 = obj.cardPosition - 1;countF22 = 0;}
					else if(obj.cardPosition > countF6){countF11 = countF6; countF22 = obj.cardPosition - countF6 - 1;}
					else{countF11 = 0; countF22 = 0;}
					animateCardClass(obj,tableau6X, (tableau6Y + (countF11 * faceDownSpacing)) + (countF22 * faceUpSpacing) , 0, obj.intDeckLocation, animationDuration);
				}
				else if (obj.cardLocation == 17)
				{//tableau 7
					if(obj.cardPosition <= countF7){countF11 = obj.cardPosition - 1;countF22 = 0;}
					else if(obj.cardPosition > countF7){countF11 = countF7; countF22 = obj.cardPosition - countF7 - 1;}
					else{countF11 = 0; countF22 = 0;}
					animateCardClass(obj,tableau7X, (tableau7Y + (countF11 * faceDownSpacing)) + (countF22 * faceUpSpacing) , 0, obj.intDeckLocation, animationDuration);
				}
				else if (obj.cardLocation == 18)
				{//tableau 8
					if(obj.cardPosition <= countF8){countF11 = obj.cardPosition - 1;countF22 = 0;}
					else if(obj.cardPosition > countF8){countF11 = countF8; countF22 = obj.cardPosition - countF8 - 1;}
					else{countF11 = 0; countF22 = 0;}
					animateCardClass(obj,tableau8X, (tableau8Y + (countF11 * faceDownSpacing)) + (countF22 * faceUpSpacing) , 0, obj.intDeckLocation, animationDuration);
				}
				else if (obj.cardLocation == 19)
				{//tableau 9
					if(obj.cardPosition <= countF9){countF11 = obj.cardPosition - 1;countF22 = 0;}
					else if(obj.cardPosition > countF9){countF11 = countF9; countF22 = obj.cardPosition - countF9 - 1;}
					else{countF11 = 0; countF22 = 0;}
					animateCardClass(obj,tableau9X, (tableau9Y + (countF11 * faceDownSpacing)) + (countF22 * faceUpSpacing) , 0, obj.intDeckLocation, animationDuration);
				}
				else if (obj.cardLocation == 20)
				{//tableau 10
					if(obj.cardPosition <= countF10){countF11 = obj.cardPosition - 1;countF22 = 0;}
					else if(obj.cardPosition > countF10){countF11 = countF10; countF22 = obj.cardPosition - countF10 - 1;}
					else{countF11 = 0; countF22 = 0;}
					animateCardClass(obj,tableau10X, (tableau10Y + (countF11 * faceDownSpacing)) + (countF22 * faceUpSpacing) , 0, obj.intDeckLocation, animationDuration);
				}
				//waste pile locations
				else if (obj.cardLocation == 30 && obj.cardPosition <= 13)
				{//waste1
					animateCardClass(obj,waste1X,waste1Y, 0, obj.intDeckLocation, animationDuration);
				}
				else if (obj.cardLocation == 30 && obj.cardPosition <= 23)
				{//waste2
					animateCardClass(obj,waste2X,waste2Y, 0, obj.intDeckLocation, animationDuration);
				}
				else if (obj.cardLocation == 30 && obj.cardPosition <= 33)
				{//waste3
					animateCardClass(obj,waste3X,waste3Y, 0, obj.intDeckLocation, animationDuration);
				}
				else if (obj.cardLocation == 30 && obj.cardPosition <= 43)
				{//waste4
					animateCardClass(obj,waste4X,waste4Y, 0, obj.intDeckLocation, animationDuration);
				}
				else if (obj.cardLocation == 30 && obj.cardPosition <= 53)
				{//waste5
					animateCardClass(obj,waste5X,waste5Y, 0, obj.intDeckLocation, animationDuration);
				}
				// Runs for every card, including cards that no branch moved, so after this call a
				// card's back always matches its isFaceup.
				if(obj.isFaceup != true){obj.imgCardBack.setVisibility(View.VISIBLE);}
				else{obj.imgCardBack.setVisibility(View.INVISIBLE);}
	    	}//end for loop
        }//end else

    }

    /**
     * Expects intDeckLocation values to be 0 to 103 with no repeats, so each deal slot gets
     * exactly one card. The layout follows from that number alone.
     */
    public void initDeal()
    {//deals out the game
    	Boolean boolEnd = false;
	    for(int i = 0;i <= 103; i++)//loop through the array
	    {
	        Card obj = deckOfCards.get(i);
	        // num is 1-based: 1–54 go to the tableau and 55–104 to the waste.
	        int num = obj.intDeckLocation + 1;
	    	if(num <= 54)
	    	{//assign tableau
	    		obj.isParent = boolEnd;
	    		obj.isChild = boolEnd;
	    		obj.isTapped = boolEnd;
	    		obj.isFaceup = boolEnd;
	    		obj.isDragable = boolEnd;
	    		obj.isTableau = true;
	    		// Only the last ten tableau cards, 45–54, start face up, and each becomes the top
	    		// card of one column. Cards 45–50 land at position 5 of columns 15–20, and cards
	    		// 51–54 at position 6 of columns 11–14.
	    		if(num > 44){obj.isFaceup = true;}
	    		// Cards are dealt round-robin across the columns. num=1 gives location 11,
	    		// position 1; num=11 gives location 11, position 2; num=23 gives location 13,
	    		// position 3.
	    		obj.cardLocation = (num % 10) + 10; //choose one of 10 pos
	    		obj.cardPosition = (num/10) + 1; //position within the column
	    		// A multiple of ten yields location 10, which is not a column, so the card moves
	    		// to column 20 and its position drops by one. num=10 becomes location 20, position
	    		// 1, and num=50 becomes location 20, position 5. Columns 11–14 end with six cards
	    		// and 15–20 with five.
	    		if(obj.cardLocation == 10){obj.cardLocation = 20;obj.cardPosition = obj.cardPosition - 1;}
	    		obj.imgCardBack.setVisibility(View.INVISIBLE);
	    	}
	    	else
	    	{//assign waste pile
	    		obj.cardLocation = 30;
	    		obj.isParent = boolEnd;
	    		obj.isChild = boolEnd;
	    		obj.isTapped = boolEnd;
	    		obj.isFaceup = boolEnd;
	    		obj.isDragable = boolEnd;
	    		obj.isTableau = true;
	    		// Positions run from 4 (num 55) to 53 (num 104), the ranges that
	    		// updateAllCardsPosition splits into five waste piles.
	    		obj.cardPosition = num - 51;
	    		obj.imgCardBack.setVisibility(View.INVISIBLE);
	    	}
	    }
	    // Order matters: cards are animated first, then the views are restacked. assignFamily runs
	    // only after every card has its location and position.
	    updateAllCardsPosition();
	    resetZIndex();
	    for(int i = 0;i <= 103; i++)//loop through the array
	    {
	        Card obj = deckOfCards.get(i);
	        assignFamily(obj);
	    }  
	    maxScalerHeight = 0.0;
		checkToScaleCards(1);
    }
    
    /**
     * Clears isParent on the card directly beneath (loc, pos), that is, at pos - 1 in the same
     * location. For pos 1 no card matches, so nothing changes.
     */
    public void checkIfWasChild(int loc, int pos,Card obj1)
    {
    	pos = pos - 1;
	    for(int i = 0;i <= 103; i++)//loop through the array
	    {
	    	//find parent and check to change dragable state
	        Card obj = deckOfCards.get(i);	            
	        if((obj.cardLocation == loc) && (obj.cardPosition == pos))
	        {obj.isParent = false;}     
	    }
    }
    
    public void checkToFlipTableauCard(int loc, int pos)
    {
    	//flip the face-down card left exposed below the given position
	    for(int i = 0;i <= 103; i++)//loop through the array
	    {
	    	//find exposed card
	        Card obj = deckOfCards.get(i);
	        // Matches only a face-down card at pos - 1, so nothing happens if that card is already
	        // face up or pos is 1.
	        if (loc == obj.cardLocation && pos - 1 == obj.cardPosition && obj.isFaceup != true)
	        {
    			obj.isFaceup = true;
			    obj.imgCardBack.setVisibility(View.INVISIBLE);
				assignFamily(obj);	
                // Flipping scores 4 points in every column, 11–20.
                if(obj.cardLocation >= 11 && obj.cardLocation <= 20)
                {scoreMove(4);}	
	        }
	    }
    }
    
    public void resetZIndex()
    {
    	// Sorts a copy, so deckOfCards keeps the index order that the other loops and getMaxIndex
    	// rely on.
    	ArrayList<Card> sorted = new ArrayList<>(deckOfCards);
    	
        // Collections.sort is stable, so cards with equal positions in different piles keep their
        // deckOfCards order.
        Collections.sort(sorted, new Comparator<Card>()
        {
            @Override
            public int compare(Card  obj1, Card obj2)
            {
            	return Integer.valueOf(obj1.cardPosition).compareTo(obj2.cardPosition);
            }
        });
        
	    // Bringing cards forward in ascending position leaves the highest position on top; in one
	    // column, position 5 is drawn over position 4.
	    for(int i = 0;i <= 103; i++)//loop through the array
	    {
	        Card obj = sorted.get(i);
	        obj.bringToFront();
	    }
    }
    
    /**
     * Runs after each completed move. The auto-win test at the end depends on the counters and
     * preferences being current, so it comes last, just before scaling.
     */
    public void cardWasMoved()
    {	
        // Only the first move starts the clock. timerRunning stays true afterwards, so later moves
        // don't stack extra ticks.
        if(timerRunning != true)
        {
        	// On a reused handler, removeCallbacksAndMessages(null) drops anything still queued
        	// before the new tick is posted.
        	if(gameTimerHandler == null)
            {gameTimerHandler = new Handler();}
            else
            {gameTimerHandler.removeCallbacksAndMessages(null);}

        	gameTimerHandler.postDelayed(new Runnable()
        	{
        		@Override
        		public void run()
        		{
        			// The tick reposts itself before calling updateTimer, so it repeats every 1000
        			// ms until the handler's callbacks are removed.
        			gameTimerHandler.postDelayed(this, 1000);
        			
        			updateTimer();
        		}
        	},1000);
        	timerRunning = true;
        }
        
    	// The count is reread from preferences and written back at once, so calculateScore reads
    	// the new count.
    	intMoveCount = data.getInt("intMoveCount", 0);
    	intMoveCount = intMoveCount + 1;
    	editor.putInt("intMoveCount", intMoveCount);
    	editor.apply();
    	// Every 50th move (50, 100, ...) refreshes interstitials, but only once the MoPub SDK
    	// reports it is initialized.
    	if(intMoveCount % 50 == 0) 
    	{
    		if(MoPub.isSdkInitialized())
    		{
    			AdHelper.getInstance().refreshStaleInterstitialsSkipCheck(true);
    		}
    	}
    	
		// cLTMovesCount is counted separately from intMoveCount. cValidMove10 is sent only when it
		// equals exactly 10.
		Analytics.getInstance().cLTMovesCount = Analytics.getInstance().cLTMovesCount + 1;
		
		Analytics.getInstance().sendEventOnce("cValidMoveFirst");
		
		if(Analytics.getInstance().cLTMovesCount == 10)
		{
			Analytics.getInstance().sendEventOnce("cValidMove10");
		}

		// Labels, history and the win check all run before the auto-win decision below.
		updateLabels();
		
		saveToHistory();
        
        checkForWin();
        
        int countF1 = 0;
	    int countF2 = 0;
    	for(int i = 0;i <= 103; i++)//loop through the array
    	{
    		Card obj = deckOfCards.get(i);
    		// countF1 counts face-down cards outside the waste; countF2 counts cards at locations
    		// 8 or below.
    		if(obj.isFaceup != true && obj.cardLocation != 30){countF1 = countF1 + 1;}
    		if(obj.cardLocation <= 8){countF2 = countF2 + 1;}
    	}
    	    	
        // getMaxPosition returns 0 for a location with no cards, so these are <= 0 once the waste
        // and column 20 are empty.
        int maxWPos = getMaxPosition(30);
        int maxT10Pos = getMaxPosition(20);
        
        // Reread from preferences on every move.
        isThreeCard = data.getBoolean("isThreeCard",false);
        
        // With isThreeCard set, auto-win also needs the waste and column 20 empty. Without it,
        // having no face-down cards outside the waste is enough. Only one of the two tests can
        // pass, and both require autoWinState to be 0.
        if (countF1 == 0 && maxWPos <= 0 && maxT10Pos <= 0 && isThreeCard == true && autoWinState == 0){showAutoWin();}
        if (countF1 == 0 && isThreeCard != true && autoWinState == 0){showAutoWin();}
        // Hidden once at least 103 cards sit at locations 8 or below.
        if (countF2 >= 103){hideAutoWin();}
    	
    	checkToScaleCards(1);
    }
    
    /**
     * Returns the deckOfCards index of the highest-positioned card at loc, or -1 if there is none.
     * Because the test is >=, the later index wins a tie.
     */
    public int getMaxIndex(int loc)
    {
        int position = -1;
        int maxPos = -1;
        for(int i = 0;i <= 103; i++)//loop through the array
        {
        	Card obj = deckOfCards.get(i);
            if (obj.cardPosition >= maxPos && obj.cardLocation == loc)
            {
                maxPos = obj.cardPosition;
                position = i;
            }
        }
        return position;
    }
    
    /**
     * Returns the highest cardPosition at loc, or 0 when loc holds no card.
     */
    public int getMaxPosition(int loc)
    {
        int maxPos = 0;
        for(int i = 0;i <= 103; i++)//loop through the array
        {
        	Card obj = deckOfCards.get(i);
            if (obj.cardPosition >= maxPos && obj.cardLocation == loc)
            {
                maxPos = obj.cardPosition;
            }
        }
        return maxPos;
    }
    
    /**
     * Treats intLocationX/Y as the card's centre and (xPos, yPos) as the centre of a second box
     * built from the half-width and half-height. Returns true when the two boxes intersect. The
     * comparisons are strict, so boxes that only touch at an edge don't count.
     */
    public boolean isOverlap(Card obj,double xPos,double yPos)
    {//checks to see if point is within object bounds
    	Boolean boolEnd = false;
        if((obj.intLocationX + (cardWidth/2.0) > xPos - (cardWidth/2.0)) && (obj.intLocationX - (cardWidth/2.0) < xPos + (cardWidth/2.0)) && (obj.intLocationY + (cardHeight/2.0) > yPos - (cardHeight/2.0)) && (obj.intLocationY - (cardHeight/2.0) < yPos + (cardHeight/2.0)))
        {boolEnd = true;}
        return boolEnd;
    }
    
    /**
     * Same box test as isOverlap, with obj2's centre in place of the point.
     */
    public boolean isOverlapTwoViews(Card obj1,Card obj2)
    {//checks to see if point is within object bounds
    	Boolean boolEnd = false;
        double side2Left = obj2.intLocationX - (cardWidth/2.0);
        double side2Right = obj2.intLocationX + (cardWidth/2.0);
        double side2Top = obj2.intLocationY - (cardHeight/2.0);
        double side2Bottom = obj2.intLocationY + (cardHeight/2.0);
        if((obj1.intLocationX + (cardWidth/2.0) > side2Left) && (obj1.intLocationX - (cardWidth/2.0) < side2Right) && (obj1.intLocationY + (cardHeight/2.0) > side2Top) && (obj1.intLocationY - (cardHeight/2.0) < side2Bottom))
        {boolEnd = true;}
        return boolEnd;
    }
    
    /**
     * Returns true when (xPos, yPos) falls strictly inside the box around (intLocationX,
     * intLocationY), using the same half-extents as the overlap tests.
     */
    public boolean isContainsPoint(double xPos,double yPos, double intLocationX, double intLocationY)
    {//checks if two points are within the same space
    	Boolean boolEnd = false;
        if((xPos > intLocationX - (cardWidth/2.0)) && (xPos < intLocationX + (cardWidth/2.0)) && (yPos > intLocationY - (cardHeight/2.0)) && (yPos < intLocationY + (cardHeight/2.0)))
        {
        	boolEnd = true;
        }
        return boolEnd;
    }
    
    public void succefulFoundationMove()
    {
    	int val = data.getInt("countFoundation",0);
    	
    	val = val + 1;
    	
    	editor.putInt("countFoundation", val);
    	// apply() writes asynchronously and also flushes any other edits pending on the shared
    	// editor, such as intMoveCount.
    	editor.apply();
    }
    
    /**
     * Counts successful drags in preferences; the first drag also sends cCardDragFirst.
     */
    public void succefulDrag()
    {
    	Analytics.getInstance().sendEventOnce("cCardDragFirst");
    	
    	int val = data.getInt("countDrags",0);
    	
    	val = val + 1;
    	
    	editor.putInt("countDrags", val);
    	editor.apply();
    }
    
    public void printDeck()
    {    	
	    for(int i = 0;i <= 103; i++)//loop through the array
	    {
	    	Card obj = deckOfCards.get(i);
	    }
    }

    /*
     * Decides where a dragged or auto-moved card may go among the ten tableau columns, then applies
     * the move to the shared card state. tryMoveToTableau scans every entry of deckOfCards for an
     * exposed, face-up tableau card one value higher than the moving card. It ranks those candidates
     * and hands the best one to tableauMove. tableauMove rewires the parent and child flags, sets the
     * card's new pile and position, animates it, and then runs the follow-up helpers on the pile it
     * left. tryMoveKingToEmptyTableau counts the cards in each column location from 11 to 20 and drops
     * the card into the first empty column that passes the touch test, while resetCardAssignment
     * clears the drag and link flags on every card.
     */

    //Functions
	//method to see if card can should be moved onto tableau
	public boolean tryMoveToTableau(Card objCard, boolean isAutoMove, int intTouchBound, int animationLayer){
		// A card that is not dragable is rejected before any scan, so nothing changes and false is
		// returned.
		if(!objCard.isDragable){return false;}
		Card objTableauCard;
		// Lowest rank seen so far. It starts at 500, above every rank assigned below, so the first
		// target that passes all tests is always recorded.
		int intRollingLookingVal = 500;
		// Index in deckOfCards of the best target. It is read only when isValid is true, so its
		// start value of 0 never selects a card by itself.
		int intDeckLocation = 0;
		final int intTheWholeDeckVal = 103;
		boolean isValid = false;
		for (int i = 0; i <= intTheWholeDeckVal; i++) {
			objTableauCard = deckOfCards.get(i);
			// A target must be exactly one higher: a moving card with intCardValue 5 only matches
			// cards whose value is 6. This if has no braces, so the whole nested chain below is
			// its body.
			if (objTableauCard.intCardValue - 1 == objCard.intCardValue)
				//card is next highest
				if(!objTableauCard.isParent) { //card does not have a child
					if(objTableauCard.isFaceup) { //card is face up
						if(objTableauCard.isTableau) {
							// With isAutoMove every matching card qualifies. Otherwise
							// intTouchBound picks the hit test: 100 tests for overlap of the two
							// cards, and 50 tests the two card positions with isContainsPoint. On
							// a manual move, any other bound value finds no target.
							if (isAutoMove
									|| (!isAutoMove && intTouchBound == 100 && isOverlapTwoViews(objCard, objTableauCard))
									|| (!isAutoMove && intTouchBound == 50 && isContainsPoint(objTableauCard.intLocationX, objTableauCard.intLocationY, objCard.intLocationX, objCard.intLocationY))) {
								// Only the top card of its pile can take a new card, so its
								// position must equal the highest position reported for that pile.
								if (objTableauCard.cardPosition == getMaxPosition(objTableauCard.cardLocation)) {
									isValid = true;
									// Lower rank is better. Any same-suit pairing ranks below any
									// different-suit one, and a moving card that is not a child
									// ranks below one that is. Within those groups, a moving card
									// that is a parent, and a target that is a child, rank lower.
									// Example: a same-suit non-child card with cards on it going
									// onto a child target scores 10, while a different-suit child
									// card with nothing on it going onto a non-child target scores
									// 260.
									int intTrackBestMove;
									if ((!objCard.isChild) && (objCard.isParent) && (objTableauCard.isChild) && (objCard.strSuit.equals(objTableauCard.strSuit))) {
										intTrackBestMove = 10;
									} else if ((!objCard.isChild) && (objCard.isParent) && (!objTableauCard.isChild) && (objCard.strSuit.equals(objTableauCard.strSuit))) {
										intTrackBestMove = 20;
									} else if ((!objCard.isChild) && (!objCard.isParent) && (objTableauCard.isChild) && (objCard.strSuit.equals(objTableauCard.strSuit))) {
										intTrackBestMove = 30;
									} else if ((!objCard.isChild) && (!objCard.isParent) && (!objTableauCard.isChild) && (objCard.strSuit.equals(objTableauCard.strSuit))) {
										intTrackBestMove = 40;
									} else if ((objCard.isChild) && (objCard.isParent) && (objTableauCard.isChild) && (objCard.strSuit.equals(objTableauCard.strSuit))) {
										intTrackBestMove = 150;
									} else if ((objCard.isChild) && (objCard.isParent) && (!objTableauCard.isChild) && (objCard.strSuit.equals(objTableauCard.strSuit))) {
										intTrackBestMove = 160;
									} else if ((objCard.isChild) && (!objCard.isParent) && (objTableauCard.isChild) && (objCard.strSuit.equals(objTableauCard.strSuit))) {
										intTrackBestMove = 170;
									} else if ((objCard.isChild) && (!objCard.isParent) && (!objTableauCard.isChild) && (objCard.strSuit.equals(objTableauCard.strSuit))) {
										intTrackBestMove = 180;
									} else if ((!objCard.isChild) && (objCard.isParent) && (objTableauCard.isChild) && (!objCard.strSuit.equals(objTableauCard.strSuit))) {
										intTrackBestMove = 90;
									} else if ((!objCard.isChild) && (objCard.isParent) && (!objTableauCard.isChild) && (!objCard.strSuit.equals(objTableauCard.strSuit))) {
										intTrackBestMove = 100;
									} else if ((!objCard.isChild) && (!objCard.isParent) && (objTableauCard.isChild) && (!objCard.strSuit.equals(objTableauCard.strSuit))) {
										intTrackBestMove = 110;
									} else if ((!objCard.isChild) && (!objCard.isParent) && (!objTableauCard.isChild) && (!objCard.strSuit.equals(objTableauCard.strSuit))) {
										intTrackBestMove = 120;
									} else if ((objCard.isChild) && (objCard.isParent) && (objTableauCard.isChild) && (!objCard.strSuit.equals(objTableauCard.strSuit))) {
										intTrackBestMove = 230;
									} else if ((objCard.isChild) && (objCard.isParent) && (!objTableauCard.isChild) && (!objCard.strSuit.equals(objTableauCard.strSuit))) {
										intTrackBestMove = 240;
									} else if ((objCard.isChild) && (!objCard.isParent) && (objTableauCard.isChild) && (!objCard.strSuit.equals(objTableauCard.strSuit))) {
										intTrackBestMove = 250;
									} else if ((objCard.isChild) && (!objCard.isParent) && (!objTableauCard.isChild) && (!objCard.strSuit.equals(objTableauCard.strSuit))) {
										intTrackBestMove = 260;
									} else {
										intTrackBestMove = 300;
									}
									// The comparison is strict, so when two targets tie on rank,
									// the one with the lower deck index is kept.
									if (intRollingLookingVal > intTrackBestMove){
										intRollingLookingVal = intTrackBestMove;
										intDeckLocation = i;
									}
								}
							}
						}
					}
				}
		}
		// isValid becomes true only when some target passed every test, so returning false here
		// means the card stayed put and no state was touched.
		if(isValid){
			tableauMove(objCard, deckOfCards.get(intDeckLocation), animationLayer); //moves card to another card in tableau
			return true;
		}
		return false;
	}

	/**
	 * Moves objCard onto objTableauCard without rechecking that the pairing is legal; callers
	 * choose the target. Scoring depends on where the card comes from: location 222 earns 1 point,
	 * any location of 4 or less earns 5, and other locations earn nothing.
	 */
	public void tableauMove(Card objCard, Card objTableauCard, int animationLayer){
		//adjust score
		if (objCard.cardLocation == 222) {scoreMove(1);} //receive points if moving from waste pile
		else if (objCard.cardLocation <= 4) {scoreMove(5);}

		//move card to table
		if(intWinState != 50) {objCard.bringToFront();}
		// The old pile and position are captured before cardLocation and cardPosition are
		// overwritten, because the follow-up calls at the end need the spot the card left.
		final int intLocationOfOldSpot = objCard.cardPosition;
		final int intLocationOfOldPile = objCard.cardLocation;

		// When the moved card sat on another card, the card directly beneath it in the old pile no
		// longer carries anything, so its isParent flag is cleared. Example: moving the card at
		// position 6 of location 14 clears isParent on the card at position 5 of location 14.
		if (objCard.isChild){ //is a child
			final int intLocationOfOldTempPile;
			final int intLocationOfOldTempSpot;
			intLocationOfOldTempPile = objCard.cardLocation;
			intLocationOfOldTempSpot = objCard.cardPosition - 1;
			Card objTempCard;
			final int intTheWholeDeckVal = 103;
			for (int i = 0; i <= intTheWholeDeckVal; i++) {
				objTempCard = deckOfCards.get(i);

				if (objTempCard.cardLocation == intLocationOfOldTempPile){
					if (objTempCard.cardPosition == intLocationOfOldTempSpot) {
						objTempCard.isParent = false;
					}
				}
			}
		}

		// Links the pair: the target now carries a card and the moved card now sits on one. Of the
		// four location flags, only isTableau ends up true.
		objTableauCard.isParent = true;
		objCard.isChild = true;
		objCard.isWaste = false;
		objCard.isStock = false;
		objCard.isTableau = true;
		objCard.isFoundation = false;
		objCard.cardLocation = objTableauCard.cardLocation;
		// The new position is one above the target's, so a target at position 7 puts the card at
		// 8. The card is drawn at the target's x and one faceUpSpacing below its y.
		objCard.cardPosition =  objTableauCard.cardPosition + 1;
		double doubX = objTableauCard.intLocationX;
		double doubY = objTableauCard.intLocationY + faceUpSpacing;
		animateCardClass(objCard,doubX,doubY, animationLayer, objCard.intDeckLocation, animationDuration);
		// After the animation starts, the helpers get the saved old pile and position: first
		// checkToBringChild with the moved card, then checkToFlipTableauCard and
		// checkToAssignOnePositionUp on the pile it left.
		checkToBringChild(intLocationOfOldPile,intLocationOfOldSpot,objCard,true);
		checkToFlipTableauCard(intLocationOfOldPile, intLocationOfOldSpot);
		checkToAssignOnePositionUp(intLocationOfOldPile,intLocationOfOldSpot);
		// assignFamily and checkForStack then work on the card and its new pile, and cardWasMoved
		// is the last step of every move through this method.
		assignFamily(objCard);
		checkForStack(objCard.cardLocation);
		cardWasMoved();
	}

	/**
	 * Places objCard at the bottom of an empty tableau column. The checks shown are isDragable and
	 * each column's emptiness and touch test; intCardValue is not read here. Scoring matches
	 * tableauMove: 1 point from location 222, 5 from a location of 4 or less.
	 */
	public boolean tryMoveKingToEmptyTableau(Card objCard, boolean isAutoMove, int intTouchBound, int animationLayer){
		if(!objCard.isDragable){return false;}
		//try to move king to empty tableau pile. If it moves return out
		final int intLocationOfOldSpot;
		final int intLocationOfOldPile;
		// Old position and pile are saved before any card field is changed, so the follow-up
		// helpers can work on the pile the card left.
		intLocationOfOldSpot = objCard.cardPosition;
		intLocationOfOldPile = objCard.cardLocation;
		Card objTableauCard;
		// One counter per column, filled by the scan below; only a count still at 0 lets that
		// column take the card.
		int tab1EmptyCheck = 0;
		int tab2EmptyCheck = 0;
		int tab3EmptyCheck = 0;
		int tab4EmptyCheck = 0;
		int tab5EmptyCheck = 0;
		int tab6EmptyCheck = 0;
		int tab7EmptyCheck = 0;
		int tab8EmptyCheck = 0;
		int tab9EmptyCheck = 0;
		int tab10EmptyCheck = 0;
		final int intTheWholeDeckVal = 103;
		// Every card is counted by cardLocation alone, whatever its face or flags, so a column
		// holding even one face-down card counts as occupied.
		for (int i = 0; i <= intTheWholeDeckVal; i++) {
			objTableauCard = deckOfCards.get(i);
			if (objTableauCard.cardLocation == 11){
				tab1EmptyCheck = tab1EmptyCheck + 1;
			} else if (objTableauCard.cardLocation == 12){
				tab2EmptyCheck = tab2EmptyCheck + 1;
			} else if (objTableauCard.cardLocation == 13){
				tab3EmptyCheck = tab3EmptyCheck + 1;
			} else if (objTableauCard.cardLocation == 14){
				tab4EmptyCheck = tab4EmptyCheck + 1;
			} else if (objTableauCard.cardLocation == 15){
				tab5EmptyCheck = tab5EmptyCheck + 1;
			} else if (objTableauCard.cardLocation == 16){
				tab6EmptyCheck = tab6EmptyCheck + 1;
			} else if (objTableauCard.cardLocation == 17){
				tab7EmptyCheck = tab7EmptyCheck + 1;
			} else if (objTableauCard.cardLocation == 18){
				tab8EmptyCheck = tab8EmptyCheck + 1;
			} else if (objTableauCard.cardLocation == 19){
				tab9EmptyCheck = tab9EmptyCheck + 1;
			} else if (objTableauCard.cardLocation == 20){
				tab10EmptyCheck = tab10EmptyCheck + 1;
			}
		}
		//move to empty piles
		if (tab1EmptyCheck == 0){
			// Columns are tried in order 1 to 10, and the first empty one that passes its touch
			// test takes the card and returns at once. With isAutoMove and only columns 3 and 7
			// empty, the card goes to location 13 at tableau3X, tableau3Y. The touch test mirrors
			// tryMoveToTableau but compares the card with the column's fixed anchor instead of a
			// target card.
			if(isAutoMove
					|| (!isAutoMove && intTouchBound == 100 && isOverlap(objCard,tableau1X,tableau1Y))
					|| (!isAutoMove && intTouchBound == 50 && isContainsPoint(tableau1X,tableau1Y,objCard.intLocationX,objCard.intLocationY))){//card needs to overlap with tableau
				if(intWinState != 50) {objCard.bringToFront();} //make sure card is on top
				//adjust score
				if (objCard.cardLocation == 222) {scoreMove(1);} //receive points if moving from waste pile
				else if (objCard.cardLocation <= 4) {scoreMove(5);}
				// The first card of an empty column gets position 1, and cardLocation 11 for
				// column 1. The nine blocks below differ only in the location (12 to 20) and the
				// anchor coordinates.
				objCard.cardPosition = 1;
				objCard.cardLocation = 11;
				objCard.isWaste = false;
				objCard.isStock = false;
				objCard.isTableau = true;
				objCard.isFoundation = false;
				printCard(objCard, "tryMoveKingToEmptyTableau_tempCard");
				printCard(objCard, "tryMoveKingToEmptyTableau_card");
				animateCardClass(objCard, tableau1X, tableau1Y, animationLayer, objCard.intDeckLocation, animationDuration);
				// On this path the flip check runs first, then checkToBringChild and the position
				// reassignment, all on the saved old pile and position.
				checkToFlipTableauCard(intLocationOfOldPile, intLocationOfOldSpot);
				checkToBringChild(intLocationOfOldPile,intLocationOfOldSpot,objCard,true);
				checkToAssignOnePositionUp(intLocationOfOldPile,intLocationOfOldSpot);
				// This path ends with cardWasMoved alone; unlike tableauMove, it does not call
				// assignFamily or checkForStack on the new column.
				cardWasMoved();
				return true;
			}
		}
		// Same steps as column 1, using location 12 and the tableau2 anchor. Each later block is
		// reached only when every earlier column was occupied or failed its touch test.
		if (tab2EmptyCheck == 0){ //tab2 empty check
			if(isAutoMove
					|| (!isAutoMove && intTouchBound == 100 && isOverlap(objCard,tableau2X,tableau2Y))
					|| (!isAutoMove && intTouchBound == 50 && isContainsPoint(tableau2X,tableau2Y,objCard.intLocationX,objCard.intLocationY))){//card needs to overlap with tableau
				if(intWinState != 50) {objCard.bringToFront();} //make sure card is on top
				//adjust score
				if (objCard.cardLocation == 222) {scoreMove(1);} //receive points if moving from waste pile
				else if (objCard.cardLocation <= 4) {scoreMove(5);}
				objCard.cardPosition = 1;
				objCard.cardLocation = 12;
				objCard.isWaste = false;
				objCard.isStock = false;
				objCard.isTableau = true;
				objCard.isFoundation = false;
				animateCardClass(objCard, tableau2X, tableau2Y, animationLayer, objCard.intDeckLocation, animationDuration);
				checkToFlipTableauCard(intLocationOfOldPile, intLocationOfOldSpot);
				checkToBringChild(intLocationOfOldPile,intLocationOfOldSpot,objCard,true);
				checkToAssignOnePositionUp(intLocationOfOldPile,intLocationOfOldSpot);
				cardWasMoved();
				return true;
			}
		}
		if (tab3EmptyCheck == 0){ //tab3 empty check
			if(isAutoMove
					|| (!isAutoMove && intTouchBound == 100 && isOverlap(objCard,tableau3X,tableau3Y))
					|| (!isAutoMove && intTouchBound == 50 && isContainsPoint(tableau3X,tableau3Y,objCard.intLocationX,objCard.intLocationY))){//card needs to overlap with tableau
				if(intWinState != 50) {objCard.bringToFront();} //make sure card is on top
				//adjust score
				if (objCard.cardLocation == 222) {scoreMove(1);} //receive points if moving from waste pile
				else if (objCard.cardLocation <= 4) {scoreMove(5);}
				objCard.cardPosition = 1;
				objCard.cardLocation = 13;
				objCard.isWaste = false;
				objCard.isStock = false;
				objCard.isTableau = true;
				objCard.isFoundation = false;
				animateCardClass(objCard, tableau3X, tableau3Y, animationLayer, objCard.intDeckLocation, animationDuration);
				checkToFlipTableauCard(intLocationOfOldPile, intLocationOfOldSpot);
				checkToBringChild(intLocationOfOldPile,intLocationOfOldSpot,objCard,true);
				checkToAssignOnePositionUp(intLocationOfOldPile,intLocationOfOldSpot);
				cardWasMoved();
				return true;
			}
		}
		if (tab4EmptyCheck == 0){ //tab4 empty check
			if(isAutoMove
					|| (!isAutoMove && intTouchBound == 100 && isOverlap(objCard,tableau4X,tableau4Y))
					|| (!isAutoMove && intTouchBound == 50 && isContainsPoint(tableau4X,tableau4Y,objCard.intLocationX,objCard.intLocationY))){//card needs to overlap with tableau
				if(intWinState != 50) {objCard.bringToFront();} //make sure card is on top
				//adjust score
				if (objCard.cardLocation == 222) {scoreMove(1);} //receive points if moving from waste pile
				else if (objCard.cardLocation <= 4) {scoreMove(5);}
				objCard.cardPosition = 1;
				objCard.cardLocation = 14;
				objCard.isWaste = false;
				objCard.isStock = false;
				objCard.isTableau = true;
				objCard.isFoundation = false;
				animateCardClass(objCard, tableau4X, tableau4Y, animationLayer, objCard.intDeckLocation, animationDuration);
				checkToFlipTableauCard(intLocationOfOldPile, intLocationOfOldSpot);
				checkToBringChild(intLocationOfOldPile,intLocationOfOldSpot,objCard,true);
				checkToAssignOnePositionUp(intLocationOfOldPile,intLocationOfOldSpot);
				cardWasMoved();
				return true;
			}
		}
		if (tab5EmptyCheck == 0){ //tab5 empty check
			if(isAutoMove
					|| (!isAutoMove && intTouchBound == 100 && isOverlap(objCard,tableau5X,tableau5Y))
					|| (!isAutoMove && intTouchBound == 50 && isContainsPoint(tableau5X,tableau5Y,objCard.intLocationX,objCard.intLocationY))){//card needs to overlap with tableau
				if(intWinState != 50) {objCard.bringToFront();} //make sure card is on top
				//adjust score
				if (objCard.cardLocation == 222) {scoreMove(1);} //receive points if moving from waste pile
				else if (objCard.cardLocation <= 4) {scoreMove(5);}
				objCard.cardPosition = 1;
				objCard.cardLocation = 15;
				objCard.isWaste = false;
				objCard.isStock = false;
				objCard.isTableau = true;
				objCard.isFoundation = false;
				animateCardClass(objCard, tableau5X, tableau5Y, animationLayer, objCard.intDeckLocation, animationDuration);
				checkToFlipTableauCard(intLocationOfOldPile, intLocationOfOldSpot);
				checkToBringChild(intLocationOfOldPile,intLocationOfOldSpot,objCard,true);
				checkToAssignOnePositionUp(intLocationOfOldPile,intLocationOfOldSpot);
				cardWasMoved();
				return true;
			}
		}
		if (tab6EmptyCheck == 0){ //tab6 empty check
			if(isAutoMove
					|| (!isAutoMove && intTouchBound == 100 && isOverlap(objCard,tableau6X,tableau6Y))
					|| (!isAutoMove && intTouchBound == 50 && isContainsPoint(tableau6X,tableau6Y,objCard.intLocationX,objCard.intLocationY))){//card needs to overlap with tableau
				if(intWinState != 50) {objCard.bringToFront();} //make sure card is on top
				//adjust score
				if (objCard.cardLocation == 222) {scoreMove(1);} //receive points if moving from waste pile
				else if (objCard.cardLocation <= 4) {scoreMove(5);}
				objCard.cardPosition = 1;
				objCard.cardLocation = 16;
				objCard.isWaste = false;
				objCard.isStock = false;
				objCard.isTableau = true;
				objCard.isFoundation = false;
				animateCardClass(objCard, tableau6X, tableau6Y, animationLayer, objCard.intDeckLocation, animationDuration);
				checkToFlipTableauCard(intLocationOfOldPile, intLocationOfOldSpot);
				checkToBringChild(intLocationOfOldPile,intLocationOfOldSpot,objCard,true);
				checkToAssignOnePositionUp(intLocationOfOldPile,intLocationOfOldSpot);
				cardWasMoved();
				return true;
			}
		}
		if (tab7EmptyCheck == 0){ //tab7 empty check
			if(isAutoMove
					|| (!isAutoMove && intTouchBound == 100 && isOverlap(objCard,tableau7X,tableau7Y))
					|| (!isAutoMove && intTouchBound == 50 && isContainsPoint(tableau7X,tableau7Y,objCard.intLocationX,objCard.intLocationY))){//card needs to overlap with tableau
				if(intWinState != 50) {objCard.bringToFront();} //make sure card is on top
				//adjust score
				if (objCard.cardLocation == 222) {scoreMove(1);} //receive points if moving from waste pile
				else if (objCard.cardLocation <= 4) {scoreMove(5);}
				objCard.cardPosition = 1;
				objCard.cardLocation = 17;
				objCard.isWaste = false;
				objCard.isStock = false;
				objCard.isTableau = true;
				objCard.isFoundation = false;
				animateCardClass(objCard, tableau7X, tableau7Y, animationLayer, objCard.intDeckLocation, animationDuration);
				checkToFlipTableauCard(intLocationOfOldPile, intLocationOfOldSpot);
				checkToBringChild(intLocationOfOldPile,intLocationOfOldSpot,objCard,true);
				checkToAssignOnePositionUp(intLocationOfOldPile,intLocationOfOldSpot);
				cardWasMoved();
				return true;
			}
		}
		if (tab8EmptyCheck == 0){ //tab8 empty check
			if(isAutoMove
					|| (!isAutoMove && intTouchBound == 100 && isOverlap(objCard,tableau8X,tableau8Y))
					|| (!isAutoMove && intTouchBound == 50 && isContainsPoint(tableau8X,tableau8Y,objCard.intLocationX,objCard.intLocationY))){//card needs to overlap with tableau
				if(intWinState != 50) {objCard.bringToFront();} //make sure card is on top
				//adjust score
				if (objCard.cardLocation == 222) {scoreMove(1);} //receive points if moving from waste pile
				else if (objCard.cardLocation <= 4) {scoreMove(5);}
				objCard.cardPosition = 1;
				objCard.cardLocation = 18;
				objCard.isWaste = false;
				objCard.isStock = false;
				objCard.isTableau = true;
				objCard.isFoundation = false;
				animateCardClass(objCard, tableau8X, tableau8Y, animationLayer, objCard.intDeckLocation, animationDuration);
				checkToFlipTableauCard(intLocationOfOldPile, intLocationOfOldSpot);
				checkToBringChild(intLocationOfOldPile,intLocationOfOldSpot,objCard,true);
				checkToAssignOnePositionUp(intLocationOfOldPile,intLocationOfOldSpot);
				cardWasMoved();
				return true;
			}
		}
		if (tab9EmptyCheck == 0){ //tab9 empty check
			if(isAutoMove
					|| (!isAutoMove && intTouchBound == 100 && isOverlap(objCard,tableau9X,tableau9Y))
					|| (!isAutoMove && intTouchBound == 50 && isContainsPoint(tableau9X,tableau9Y,objCard.intLocationX,objCard.intLocationY))){//card needs to overlap with tableau
				if(intWinState != 50) {objCard.bringToFront();} //make sure card is on top
				//adjust score
				if (objCard.cardLocation == 222) {scoreMove(1);} //receive points if moving from waste pile
				else if (objCard.cardLocation <= 4) {scoreMove(5);}
				objCard.cardPosition = 1;
				objCard.cardLocation = 19;
				objCard.isWaste = false;
				objCard.isStock = false;
				objCard.isTableau = true;
				objCard.isFoundation = false;
				animateCardClass(objCard, tableau9X, tableau9Y, animationLayer, objCard.intDeckLocation, animationDuration);
				checkToFlipTableauCard(intLocationOfOldPile, intLocationOfOldSpot);
				checkToBringChild(intLocationOfOldPile,intLocationOfOldSpot,objCard,true);
				checkToAssignOnePositionUp(intLocationOfOldPile,intLocationOfOldSpot);
				cardWasMoved();
				return true;
			}
		}
		// Last column tried; if it is occupied or its touch test fails, falling through leaves
		// every card unchanged.
		if (tab10EmptyCheck == 0){ //tab10 empty check
			if(isAutoMove
					|| (!isAutoMove && intTouchBound == 100 && isOverlap(objCard,tableau10X,tableau10Y))
					|| (!isAutoMove && intTouchBound == 50 && isContainsPoint(tableau10X,tableau10Y,objCard.intLocationX,objCard.intLocationY))){//card needs to overlap with tableau
				if(intWinState != 50) {objCard.bringToFront();} //make sure card is on top
				//adjust score
				if (objCard.cardLocation == 222) {scoreMove(1);} //receive points if moving from waste pile
				else if (objCard.cardLocation <= 4) {scoreMove(5);}
				objCard.cardPosition = 1;
				objCard.cardLocation = 20;
				objCard.isWaste = false;
				objCard.isStock = false;
				objCard.isTableau = true;
				objCard.isFoundation = false;
				animateCardClass(objCard, tableau10X, tableau10Y, animationLayer, objCard.intDeckLocation, animationDuration);
				checkToFlipTableauCard(intLocationOfOldPile, intLocationOfOldSpot);
				checkToBringChild(intLocationOfOldPile,intLocationOfOldSpot,objCard,true);
				checkToAssignOnePositionUp(intLocationOfOldPile,intLocationOfOldSpot);
				cardWasMoved();
				return true;
			}
		}
		// Reached when no column was both empty and hit, so no score, flag or position was
		// changed.
		return false;
	}

	//reset card dragable, parent, and child variables
	public void resetCardAssignment() {
		Card objCard;
		final int intTheWholeDeckVal = 103;
		// Clears the three flags on all 104 cards. Afterwards both move methods return false for
		// every card until isDragable is set again, and every card passes the isParent test in
		// tryMoveToTableau until the links are rebuilt.
		for (int i = 0; i <= intTheWholeDeckVal; i++) {
			objCard = deckOfCards.get(i);
			objCard.isDragable = false;
			objCard.isParent = false;
			objCard.isChild = false;
		}
	}

    /*
     * Runs the card table for a 104-card Spider-style game, where every card sits in deckOfCards and
     * is placed by a numeric cardLocation (1 to 8 foundations, above 8 tableau piles, 30 the stock)
     * plus a cardPosition that orders cards within that location. Taps go through handleTap, and drags
     * go through touchesBegan, touchesMoved and touchesEnded; both try a foundation move, then a
     * tableau move, then a King-to-empty-pile move. After cards land, assignFamily recomputes which
     * runs may be dragged, and checkForStack hands a finished King-to-Ace run to removeStack, which
     * lifts it onto the next free foundation. Every scan is a full pass over indices 0 to 103, and
     * touchesMoved looks a card up by its tag, so the list must hold all 104 cards with each tag
     * matching its index.
     */

    /**
     * Receives the delayed message posted by disableCard and turns the card back on. The card
     * travels in msg.obj, so the cast relies on disableCard being the only sender.
     */
    /**
     * Handlers made with the no-argument constructor bind to the Looper of the creating thread, so
     * these must be created on a thread that has one, such as the UI thread.
     */
    class disableCardHandleComplete extends Handler {
        @Override
        public void handleMessage(Message msg) {
            Card thisCard = (Card) msg.obj;
            thisCard.setEnabled(true);
            printCard(thisCard, "disableCardEnd");
        }
    }

    // Start: Handle Taps to move cards
    public boolean handleTap(View frontCardTapped, boolean isAutoMove, int durationModifier) {

        // Clears the drag flag on every card in the loops below, so a tap always cancels any drag
        // in progress.
        Boolean b = false;

        for (int i = 0; i <= 103; i++) {
            Card thisCard = deckOfCards.get(i);
            thisCard.isTouchBegan = b;
            // Tags are compared by reference here, so this match relies on the same tag object
            // being shared by the view and the card.
            if (thisCard.getTag() == frontCardTapped.getTag()) {
                resetIsTapped();
                thisCard.isTapped = true;
            } else {
                thisCard.isTapped = false;
            }
        }

        // A tap on any stock card (location 30) deals a row and ends the tap; every other tap
        // skips this block.
        for (int i = 0; i <= 103; i++) {
            Card thisCard = deckOfCards.get(i);
            if (thisCard.isTapped) {
                if (thisCard.cardLocation == 30) {
                    // pos is the highest stock position. The ten cards at pos down to pos-9 go to
                    // piles 11 through 20 in turn; for example, stock positions 50..41 land on
                    // piles 11..20. If the stock holds fewer of those positions, fewer piles
                    // receive a card.
                    int pos = getMaxPosition(30);
                    // Deal one card from the stock onto each tableau pile
                    resetCardAssignment();
                    for (int k = 0; k <= 103; k++) {
                        Card thisCardWaste = deckOfCards.get(k);
                        if (thisCardWaste.cardLocation == 30 && thisCardWaste.cardPosition == pos) {
                            // Each dealt card is appended below the pile's current last card and
                            // turned face up. assignFamily then relinks it to the run above it,
                            // and checkForStack looks for a completed King-to-Ace run.
                            thisCardWaste.cardPosition = getMaxPosition(11) + 1;
                            thisCardWaste.cardLocation = 11;
                            thisCardWaste.isFaceup = true;
                            assignFamily(thisCardWaste);
                            checkForStack(thisCardWaste.cardLocation);
                        } else if (thisCardWaste.cardLocation == 30 && thisCardWaste.cardPosition == pos - 1) {
                            thisCardWaste.cardPosition = getMaxPosition(12) + 1;
                            thisCardWaste.cardLocation = 12;
                            thisCardWaste.isFaceup = true;
                            assignFamily(thisCardWaste);
                            checkForStack(thisCardWaste.cardLocation);
                        } else if (thisCardWaste.cardLocation == 30 && thisCardWaste.cardPosition == pos - 2) {
                            thisCardWaste.cardPosition = getMaxPosition(13) + 1;
                            thisCardWaste.cardLocation = 13;
                            thisCardWaste.isFaceup = true;
                            assignFamily(thisCardWaste);
                            checkForStack(thisCardWaste.cardLocation);
                        } else if (thisCardWaste.cardLocation == 30 && thisCardWaste.cardPosition == pos - 3) {
                            thisCardWaste.cardPosition = getMaxPosition(14) + 1;
                            thisCardWaste.cardLocation = 14;
                            thisCardWaste.isFaceup = true;
                            assignFamily(thisCardWaste);
                            checkForStack(thisCardWaste.cardLocation);
                        } else if (thisCardWaste.cardLocation == 30 && thisCardWaste.cardPosition == pos - 4) {
                            thisCardWaste.cardPosition = getMaxPosition(15) + 1;
                            thisCardWaste.cardLocation = 15;
                            thisCardWaste.isFaceup = true;
                            assignFamily(thisCardWaste);
                            checkForStack(thisCardWaste.cardLocation);
                        } else if (thisCardWaste.cardLocation == 30 && thisCardWaste.cardPosition == pos - 5) {
                            thisCardWaste.cardPosition = getMaxPosition(16) + 1;
                            thisCardWaste.cardLocation = 16;
                            thisCardWaste.isFaceup = true;
                            assignFamily(thisCardWaste);
                            checkForStack(thisCardWaste.cardLocation);
                        } else if (thisCardWaste.cardLocation == 30 && thisCardWaste.cardPosition == pos - 6) {
                            thisCardWaste.cardPosition = getMaxPosition(17) + 1;
                            thisCardWaste.cardLocation = 17;
                            thisCardWaste.isFaceup = true;
                            assignFamily(thisCardWaste);
                            checkForStack(thisCardWaste.cardLocation);
                        } else if (thisCardWaste.cardLocation == 30 && thisCardWaste.cardPosition == pos - 7) {
                            thisCardWaste.cardPosition = getMaxPosition(18) + 1;
                            thisCardWaste.cardLocation = 18;
                            thisCardWaste.isFaceup = true;
                            assignFamily(thisCardWaste);
                            checkForStack(thisCardWaste.cardLocation);
                        } else if (thisCardWaste.cardLocation == 30 && thisCardWaste.cardPosition == pos - 8) {
                            thisCardWaste.cardPosition = getMaxPosition(19) + 1;
                            thisCardWaste.cardLocation = 19;
                            thisCardWaste.isFaceup = true;
                            assignFamily(thisCardWaste);
                            checkForStack(thisCardWaste.cardLocation);
                        } else if (thisCardWaste.cardLocation == 30 && thisCardWaste.cardPosition == pos - 9) {
                            thisCardWaste.cardPosition = getMaxPosition(20) + 1;
                            thisCardWaste.cardLocation = 20;
                            thisCardWaste.isFaceup = true;
                            assignFamily(thisCardWaste);
                            checkForStack(thisCardWaste.cardLocation);
                        }
                    }
                    // Positions and z-order are refreshed only once the whole row is dealt, so the
                    // ten cards animate together.
                    updateAllCardsPosition();
                    resetZIndex();
                    cardWasMoved();
                    return true;
                }
            }
        } // end for loop

        for (int i = 0; i <= 103; i++) {
            deckOfCards.get(i).isTouchBegan = b;
        }

        for (int i = 0; i <= 103; i++) {
            Card thisCard = deckOfCards.get(i);
            thisCard.isTouchBegan = b;
            if (thisCard.getTag() == frontCardTapped.getTag()) {
                resetIsTapped();
                thisCard.isTapped = true;
            } else {
                thisCard.isTapped = false;
            }
        }

        for (int i = 0; i <= 103; i++) {
            Card thisCard = deckOfCards.get(i);
            // On foundations (1 to 4 here) only the last card in the pile reacts; a face-down card
            // anywhere never reacts.
            if (thisCard.isTapped && (thisCard.cardLocation == 1 || thisCard.cardLocation == 2 || thisCard.cardLocation == 3 || thisCard.cardLocation == 4) && thisCard.cardPosition < getMaxPosition(thisCard.cardLocation)) {
                return false;
            } else if (thisCard.isTapped && !thisCard.isFaceup) {
                return false;
            } else if (thisCard.isTapped && thisCard.cardLocation != 1 && thisCard.cardLocation != 2 && thisCard.cardLocation != 3 && thisCard.cardLocation != 4 && tryMoveToFoundation(thisCard, true, 100, 0)) {
                playsound("foundation");
                succefulFoundationMove();
                return true;
            } else if (thisCard.isTapped && tryMoveToTableau(thisCard, true, 100, 0)) {
                playsound("tableau");
                return true;
            } else if (thisCard.isTapped && tryMoveKingToEmptyTableau(thisCard, true, 100, 0)) {
                playsound("tableau");
                return true;
            } else if (thisCard.isTapped) {
                animateShakeCardView(thisCard);
                playsound("tapFail");
            }
        }
        return false;
    }
    // Stop: Handle Taps to move cards

    public void checkForStack(int thisLocation) {
        // Completion test: the last card of the pile must be an Ace, and the card exactly 12
        // positions above it must be a draggable King. For example, an Ace at position 20 needs a
        // King at 8. Because isDragable only survives along a same-suit descending run, this means
        // the whole 13 cards form one suit sequence.
        int bottomPos = getMaxPosition(thisLocation);
        // Placeholder only; it is replaced whenever an Ace is found, and it is used only when
        // acePosition was set.
        Card thisAce = deckOfCards.get(1);
        int acePosition = -1;
        for (int i = 0; i <= 103; i++) {
            Card thisCard = deckOfCards.get(i);
            if (thisCard.cardLocation == thisLocation && thisCard.cardPosition == bottomPos && thisCard.intCardValue == 1) {
                acePosition = bottomPos;
                thisAce = thisCard;
            }
        }
        if (acePosition > -1) { // bottom card is an Ace
            for (int i = 0; i <= 103; i++) {
                Card thisCard = deckOfCards.get(i);
                if (thisCard.cardLocation == thisLocation && thisCard.cardPosition == bottomPos - 12 && thisCard.intCardValue == 13 && thisCard.isDragable) {
                    removeStack(thisAce);
                }
            }
        }
    }

    /**
     * Returns true when no card in the same location has a higher position, i.e. the card is the
     * last one in its pile. It also returns true for the only card in a pile.
     */
    public boolean isMaxPosition(Card thisCard) {
        boolean b = true;
        for (int i = 0; i <= 103; i++) {
            Card thisCardAgain = deckOfCards.get(i);
            if (thisCardAgain.cardPosition > thisCard.cardPosition && thisCardAgain.cardLocation == thisCard.cardLocation) {
                return false;
            }
        }
        return b;
    }

    public void hideOrShowLabels() {
        // Defaults to shown when the preference was never written. INVISIBLE keeps the labels'
        // layout space, so the table does not shift when they are toggled.
        boolean isLabelsShown = data.getBoolean("isLabelsShown", true);
        if (isLabelsShown) {
            lblTime.setVisibility(View.VISIBLE);
            lblScore.setVisibility(View.VISIBLE);
            lblMoveCount.setVisibility(View.VISIBLE);
            lblTimeLabel.setVisibility(View.VISIBLE);
            lblScoreLabel.setVisibility(View.VISIBLE);
            lblMoveCountLabel.setVisibility(View.VISIBLE);
        } else {
            lblTime.setVisibility(View.INVISIBLE);
            lblScore.setVisibility(View.INVISIBLE);
            lblMoveCount.setVisibility(View.INVISIBLE);
            lblTimeLabel.setVisibility(View.INVISIBLE);
            lblScoreLabel.setVisibility(View.INVISIBLE);
            lblMoveCountLabel.setVisibility(View.INVISIBLE);
        }
    }

    public void resetCardsViews() {

        int i = 0;
        while (i <= 103) {
            Card thisCard = deckOfCards.get(i);
            // The index is bumped before the lookups, so getSuit and getCardNumber receive 1 to
            // 104 rather than 0 to 103.
            i += 1;
            thisCard.strSuit = getSuit(i);
            thisCard.intCardValue = getCardNumber(i);
            thisCard.charSuit = getCharSuit(thisCard.strSuit);
            thisCard.charValue = getCharValue(thisCard.intCardValue);

            if (thisCard.strSuit.equals("H")) {
                thisCard.imgSuitTop.setImageDrawable(getResources().getDrawable(R.drawable.heart));
                thisCard.imgSuitBottom.setImageDrawable(getResources().getDrawable(R.drawable.heart));
            } else if (thisCard.strSuit.equals("D")) {
                thisCard.imgSuitTop.setImageDrawable(getResources().getDrawable(R.drawable.diamond));
                thisCard.imgSuitBottom.setImageDrawable(getResources().getDrawable(R.drawable.diamond));
            } else if (thisCard.strSuit.equals("C")) {
                thisCard.imgSuitTop.setImageDrawable(getResources().getDrawable(R.drawable.club));
                thisCard.imgSuitBottom.setImageDrawable(getResources().getDrawable(R.drawable.club));
            } else {
                thisCard.imgSuitTop.setImageDrawable(getResources().getDrawable(R.drawable.spade));
                thisCard.imgSuitBottom.setImageDrawable(getResources().getDrawable(R.drawable.spade));
            }
            // isRed is stored on the card alongside the text colour, so other rules can read the
            // colour without looking at the view.
            if (thisCard.strSuit.equals("H") || thisCard.strSuit.equals("D")) {
                thisCard.lblCardNumber.setTextColor(colorRed);
                thisCard.isRed = true;
            } else {
                thisCard.lblCardNumber.setTextColor(colorBlack);
                thisCard.isRed = false;
            }
        }
    }

    /**
     * Walks upward from a card and sets the run flags. The card directly above (position minus 1,
     * face up) becomes a parent when its value is exactly one higher. It stays draggable only if
     * it shares the suit and the lower card is draggable, and then the walk repeats from that
     * card.
     */
    public void assignFamily(Card thisCardToAssign) {

        int max = getMaxPosition(thisCardToAssign.cardLocation);
        int min = thisCardToAssign.cardPosition;

        // Only the last card of a tableau pile (location above 8) starts a run as draggable.
        // Foundation cards never get this seed.
        if (max == min && thisCardToAssign.cardLocation > 8) {
            thisCardToAssign.isDragable = true;
            thisCardToAssign.isParent = false;
        }

        for (int i = 0; i <= 103; i++) {
            Card thisCard = deckOfCards.get(i);
            if (thisCard.cardLocation == thisCardToAssign.cardLocation && thisCard.cardPosition + 1 == thisCardToAssign.cardPosition && thisCard.isFaceup) {
                if (thisCard.intCardValue - 1 == thisCardToAssign.intCardValue) {
                    // Example: 7 of spades last, 8 of spades above, 9 of hearts above that. The 7
                    // is draggable, the 8 becomes a draggable parent, and the 9 becomes a parent
                    // but not draggable. Everything further up then fails this test, because the 9
                    // is not draggable.
                    if (thisCard.strSuit.equals(thisCardToAssign.strSuit) && thisCardToAssign.isDragable) {
                        thisCard.isParent = true;
                        thisCard.isDragable = true;
                        thisCardToAssign.isChild = true;
                        assignFamily(thisCard);
                    } else {
                        thisCard.isParent = true;
                        thisCard.isDragable = false;
                        thisCardToAssign.isChild = true;
                        assignFamily(thisCard);
                    }
                } else {
                    // A value gap ends the run, so this card is not linked as a child of the card
                    // above.
                    thisCardToAssign.isChild = false;
                }
                // Each level of the recursion repaints all backgrounds; the return stops the scan
                // once the card above has been handled.
                showDraggableCards();
                return;
            }
        }
        showDraggableCards();
    }


    public void showDraggableCards() {
        int backColor;
        // Corner radius is a tenth of the card width and the stroke is 2% of it, with a floor of
        // 1. For example, a width of 40 gives radius 4 and stroke 0.8, raised to 1.
        double trueRadius = cardWidth / 10;
        double trueStroke = cardWidth * .02;
        if (trueStroke < 1) {
            trueStroke = 1;
        }
        int intTrueRadius = (int) trueRadius;
        int intTrueStroke = (int) trueStroke;

        if (isDraggable) {
            for (int i = 0; i <= 103; i++) {
                Card thisCard = deckOfCards.get(i);

                // Foundation cards (location 8 or less) always stay white, whatever their
                // draggable flag says.
                if (thisCard.cardLocation <= 8) {
                    backColor = colorWhite;
                } else if (thisCard.isDragable) {
                    backColor = colorWhite;
                } else {
                    backColor = colorNotDraggable;
                }

                GradientDrawable shape = new GradientDrawable();
                shape.setShape(GradientDrawable.RECTANGLE);
                shape.setStroke(intTrueStroke, colorCardBoarder);
                shape.setCornerRadius(intTrueRadius);
                shape.setColor(backColor);
                thisCard.imgCard.setBackgroundDrawable(shape);
            }
        } else {
            for (int i = 0; i <= 103; i++) {
                Card thisCard = deckOfCards.get(i);

                GradientDrawable shape = new GradientDrawable();
                shape.setShape(GradientDrawable.RECTANGLE);
                shape.setStroke(intTrueStroke, colorCardBoarder);
                shape.setCornerRadius(intTrueRadius);
                shape.setColor(colorWhite);
                thisCard.imgCard.setBackgroundDrawable(shape);
            }
        }
    }

    /**
     * Moves the 13 cards from the given Ace up to its King onto a foundation, then repairs the
     * pile they left.
     */
    public void removeStack(Card thisAce) {
        int currentLocation = thisAce.cardLocation;
        int currentPostion = thisAce.cardPosition;
        int newLocation = 0;
        Boolean isFoundation8Full = false;
        Boolean isFoundation7Full = false;
        Boolean isFoundation6Full = false;
        Boolean isFoundation5Full = false;
        Boolean isFoundation4Full = false;
        Boolean isFoundation3Full = false;
        Boolean isFoundation2Full = false;
        Boolean isFoundation1Full = false;
        double newAceLocationX;
        double newAceLocationY;

        // A foundation counts as used if any card currently sits there.
        for (int i = 0; i <= 103; i++) {
            Card thisCard = deckOfCards.get(i);
            if (thisCard.cardLocation == 1) {
                isFoundation1Full = true;
            } else if (thisCard.cardLocation == 2) {
                isFoundation2Full = true;
            } else if (thisCard.cardLocation == 3) {
                isFoundation3Full = true;
            } else if (thisCard.cardLocation == 4) {
                isFoundation4Full = true;
            } else if (thisCard.cardLocation == 5) {
                isFoundation5Full = true;
            } else if (thisCard.cardLocation == 6) {
                isFoundation6Full = true;
            } else if (thisCard.cardLocation == 7) {
                isFoundation7Full = true;
            } else if (thisCard.cardLocation == 8) {
                isFoundation8Full = true;
            }
        }

        // The stack goes to the foundation after the last one in use
        if (isFoundation7Full) {
            newAceLocationX = foundation8X;
            newAceLocationY = foundation8Y;
            newLocation = 8;
        } else if (isFoundation6Full) {
            newAceLocationX = foundation7X;
            newAceLocationY = foundation7Y;
            newLocation = 7;
        } else if (isFoundation5Full) {
            newAceLocationX = foundation6X;
            newAceLocationY = foundation6Y;
            newLocation = 6;
        } else if (isFoundation4Full) {
            newAceLocationX = foundation5X;
            newAceLocationY = foundation5Y;
            newLocation = 5;
        } else if (isFoundation3Full) {
            newAceLocationX = foundation4X;
            newAceLocationY = foundation4Y;
            newLocation = 4;
        } else if (isFoundation2Full) {
            newAceLocationX = foundation3X;
            newAceLocationY = foundation3Y;
            newLocation = 3;
        } else if (isFoundation1Full) {
            newAceLocationX = foundation2X;
            newAceLocationY = foundation2Y;
            newLocation = 2;
        } else {
            newAceLocationX = foundation1X;
            newAceLocationY = foundation1Y;
            newLocation = 1;
        }

        int foundationStackSize = 13;
        int acePosition = -1;

        for (int i = 0; i <= 103; i++) {
            Card thisCard = deckOfCards.get(i);
            // Picks the 13 positions ending at the Ace. For example, an Ace at 20 takes positions
            // 8 to 20 of the same pile.
            if (thisCard.cardLocation == currentLocation && thisCard.cardPosition <= currentPostion && thisCard.cardPosition >= currentPostion - foundationStackSize + 1) {
                thisCard.cardLocation = newLocation;
                // Renumbers the run by value so the Ace gets the highest position. On foundation
                // 1, the King gets |13-13|+1+13=14 and the Ace gets |1-13|+1+13=26, so the blocks
                // of different foundations never overlap.
                thisCard.cardPosition = StrictMath.abs(thisCard.intCardValue - foundationStackSize) + 1 + newLocation * foundationStackSize;
                thisCard.isDragable = false;
                // The sound is played once for each of the 13 cards moved.
                playsound("foundation");

                if (thisCard.intCardValue == 1) {
                    thisCard.bringToFront(); // this Ace is the top card, so send to front
                    acePosition = i;
                }
                thisCard.isDragable = false;
                animateCardClass(thisCard, newAceLocationX, newAceLocationY, 0, thisCard.intDeckLocation, 1000);
            }
        } // End for loop of cards

        if (acePosition != 1) {
            deckOfCards.get(acePosition).bringToFront();
        }

        // After this step, currentPostion is where the King sat. The card above that slot becomes
        // the pile's new last card, so it may be flipped and then relinked by assignFamily.
        currentPostion = currentPostion - foundationStackSize + 1; // currentPostion is now the position the removed King held
        checkToFlipTableauCard(currentLocation, currentPostion);
        checkToAssignOnePositionUp(currentLocation, currentPostion);
        // Fixes the z-order of the run only after all of its cards have been relocated.
        resetZIndexOfRemovedStack(newLocation);
    }

    public void resetZIndexOfRemovedStack(int location) {
        // Sorts a copy so deckOfCards keeps its tag-to-index order. Values run from high to low,
        // so within the location the King is raised first and the Ace last, leaving the Ace in
        // front.
        ArrayList<Card> sortedFoundation = new ArrayList<>(deckOfCards);
        Collections.sort(sortedFoundation, new Comparator<Card>() {
            @Override
            public int compare(Card card1, Card card2) {
                return Integer.valueOf(card2.intCardValue).compareTo(card1.intCardValue);
            }
        });
        for (int i = 0; i <= 103; i++) {
            Card thisCard = sortedFoundation.get(i);
            if (thisCard.cardLocation == location) {
                thisCard.bringToFront();
            }
        }
    }

    /**
     * Relinks the card one position above the given slot, so flags reflect the pile after cards
     * below it have left.
     */
    public void checkToAssignOnePositionUp(int thisLocation, int thisPostion) {
        for (int i = 0; i <= 103; i++) {
            Card thisCard = deckOfCards.get(i);
            if (thisLocation == thisCard.cardLocation && thisPostion - 1 == thisCard.cardPosition) {
                assignFamily(thisCard);
            }
        }
    }

    public void disableCard(Card thisCard) {
        printCard(thisCard, "disableCardStart");
        // Disables the card for half the animation time. The cast applies before the division, so
        // 301.9 becomes 301 and then 150 ms with integer division.
        thisCard.setEnabled(false);
        // A new handler is made for each call; the card itself rides in the message, so
        // overlapping calls do not interfere.
        Handler handleComplete = new MainActivity.disableCardHandleComplete();
        Message msg = new Message();
        msg.obj = thisCard;
        handleComplete.sendMessageDelayed(msg, (int) animationDuration / 2);
    }

    //Start: handle touch methods


    public void touchesBegan(View v, double x, double y) {


        // Touches are ignored while the board is locked.
        if (!allowedCardTouch) {
            return;
        }

        for (int i = 0; i <= 103; i++) {
            Card thisCard = deckOfCards.get(i);
            if (thisCard.getTag() == v.getTag()) {
                // Tapping a non-draggable card ends the scan at once, after clearing every card's
                // flag.
                if (!thisCard.isDragable) {
                    resetIsTouchBegan();
                    return;
                } else if (isMaxPosition(thisCard) || thisCard.isParent) {
                    resetIsTouchBegan();
                    thisCard.isTouchBegan = true;
                    touchDistanceX = thisCard.intLocationX - x;
                    touchDistanceY = thisCard.intLocationY - y;
                } else {
                    resetIsTouchBegan();
                    return;
                }

            } else {
                thisCard.isTouchBegan = false;
            }
        }
    }


    /**
     * On release, only the card whose touch began and that is face up is tested, with the same
     * three move kinds as a tap.
     */
    public void touchesEnded(View v, double x, double y) {


        if (!allowedCardTouch) {
            return;
        }

        for (int i = 0; i <= 103; i++) {
            Card thisCard = deckOfCards.get(i);
            if (thisCard.isTouchBegan && thisCard.isFaceup) {
                // Each target is tried first with 50 and then with 100 as the third argument, so
                // the 50 attempt always wins when both would succeed.
                if (tryMoveToFoundation(thisCard, false, 50, 0)) {
                    playsound("foundation");
                    succefulDrag();
                    succefulFoundationMove();
                    return;
                } else if (tryMoveToTableau(thisCard, false, 50, 0)) {
                    playsound("drag");
                    succefulDrag();
                    return;
                } else if (tryMoveKingToEmptyTableau(thisCard, false, 50, 0)) {
                    playsound("drag");
                    succefulDrag();
                    return;
                } else if (tryMoveToFoundation(thisCard, false, 100, 0)) {
                    playsound("foundation");
                    succefulDrag();
                    succefulFoundationMove();
                    return;
                } else if (tryMoveToTableau(thisCard, false, 100, 0)) {
                    playsound("drag");
                    succefulDrag();
                    return;
                } else if (tryMoveKingToEmptyTableau(thisCard, false, 100, 0)) {
                    playsound("drag");
                    succefulDrag();
                    return;
                }
                // No target accepted the card. The loop continues, and updateAllCardsPosition then
                // snaps every card back to its slot; successful moves return earlier and skip
                // that.
                playsound("dragFail");
            }
        }
        updateAllCardsPosition();
    }


    public void touchesMoved(View v, double x, double y) {


        if (!allowedCardTouch) {
            return;
        }


        // Relies on the tag being the Integer index of the card in deckOfCards.
        int index = (Integer) v.getTag();
        Card thisCard = deckOfCards.get(index);
        if (thisCard.isTouchBegan) {
            // Face-down tableau cards and stock cards never follow the finger, even when a touch
            // began on them.
            if (!thisCard.isFaceup && thisCard.isTableau) {
                return;
            }
            if (thisCard.isStock) {
                return;
            }
            thisCard.intLocationX = x + touchDistanceX;
            thisCard.intLocationY = y + touchDistanceY;
            // Zeroing the duration makes the card and its children jump straight to the finger.
            // The saved value must be restored after checkToBringChild, or every later animation
            // would run with no duration.
            double duration = animationDuration;
            animationDuration = 0;
            animateCardClass(thisCard, x + touchDistanceX, y + touchDistanceY, 0, thisCard.intDeckLocation, 0);
            thisCard.bringToFront();
            // Drags the cards below this one in the same pile along with it, so a run moves as a
            // unit.
            checkToBringChild(thisCard.cardLocation, thisCard.cardPosition, thisCard, false);
            animationDuration = duration;
        }
    } //End: handle touch methods

    public void resetIsTapped() {
        for (int i = 0; i <= 103; i++) {
            Card thisCard = deckOfCards.get(i);
            thisCard.isTapped = false;
        }
    }

    public void shuffleDeck() {
        // Gives every card a distinct deck slot from 0 to 103 by shuffling a list of those
        // numbers, so no slot is repeated or skipped.
        List<Integer> numbers = new ArrayList<>(104);

        for (int i = 0; i < 104; i++) {
            numbers.add(i);
        }
        Collections.shuffle(numbers);
        String strLastDeck = "";
        for (int i = 0; i <= 103; i++) {
            deckOfCards.get(i).intDeckLocation = numbers.get(i);
            // Builds a comma list with a trailing comma, for example "17,3,...,58,", in card index
            // order.
            strLastDeck += numbers.get(i) + ",";
        }
        editor.putString("lastDeck", strLastDeck);
        // apply writes asynchronously, so the saved deck may not be on disk the instant this
        // returns.
        editor.apply();
    }

    /*
     * Holds game logic for a 104-card solitaire layout kept in deckOfCards, where each Card's
     * cardLocation names its pile and cardPosition its depth in that pile. tappedAutoComplete moves
     * one card per call and reschedules itself every 100 ms on a Handler until gameWon sets
     * intWinState to 100. checkForWin calls gameWon once every card sits in locations 1 to 8, and
     * gameWon saves the win, handles banner and interstitial ads through AdHelper, and starts
     * winAnimation unless an interstitial was shown. Helper methods map deck indexes to suits and
     * ranks, place views inside mainLayout, compute the score and serialize the deck into deckHistory.
     */

    /**
     * Assigns every card an intDeckLocation equal to its own list index, so the deck stays in
     * order. For example, slot 5 is set to 6, and 6 - 1 gives 5.
     */
    public void shuffleDeckDebug() {
        List<Integer> randomIntArray = new ArrayList<Integer>(104);

        // Fills slots 0 to 103 with their own indexes; the set calls below then overwrite every
        // slot with index + 1.
        for (int x = 0; x < 104; x++) {
            randomIntArray.add(x);
        }
        
        randomIntArray.set(0, 1);
        randomIntArray.set(1, 2);
        randomIntArray.set(2, 3);
        randomIntArray.set(3, 4);
        randomIntArray.set(4, 5);
        randomIntArray.set(5, 6);
        randomIntArray.set(6, 7);
        randomIntArray.set(7, 8);
        randomIntArray.set(8, 9);
        randomIntArray.set(9, 10);
        randomIntArray.set(10, 11);
        randomIntArray.set(11, 12);
        randomIntArray.set(12, 13);
        randomIntArray.set(13, 14);
        randomIntArray.set(14, 15);
        randomIntArray.set(15, 16);
        randomIntArray.set(16, 17);
        randomIntArray.set(17, 18);
        randomIntArray.set(18, 19);
        randomIntArray.set(19, 20);
        randomIntArray.set(20, 21);
        randomIntArray.set(21, 22);
        randomIntArray.set(22, 23);
        randomIntArray.set(23, 24);
        randomIntArray.set(24, 25);
        randomIntArray.set(25, 26);
        randomIntArray.set(26, 27);
        randomIntArray.set(27, 28);
        randomIntArray.set(28, 29);
        randomIntArray.set(29, 30);
        
        randomIntArray.set(30, 31);
        randomIntArray.set(31, 32);
        randomIntArray.set(32, 33);
        randomIntArray.set(33, 34);
        randomIntArray.set(34, 35);
        randomIntArray.set(35, 36);
        randomIntArray.set(36, 37);
        randomIntArray.set(37, 38);
        randomIntArray.set(38, 39);
        randomIntArray.set(39, 40);
        randomIntArray.set(40, 41);
        randomIntArray.set(41, 42);
        randomIntArray.set(42, 43);
        randomIntArray.set(43, 44);
        randomIntArray.set(44, 45);
        randomIntArray.set(45, 46);
        randomIntArray.set(46, 47);
        randomIntArray.set(47, 48);
        randomIntArray.set(48, 49);
        randomIntArray.set(49, 50);
        randomIntArray.set(50, 51);
        randomIntArray.set(51, 52);
        randomIntArray.set(52, 53);
        randomIntArray.set(53, 54);
        randomIntArray.set(54, 55);
        randomIntArray.set(55, 56);
        randomIntArray.set(56, 57);
        randomIntArray.set(57, 58);
        randomIntArray.set(58, 59);
        randomIntArray.set(59, 60);

        randomIntArray.set(60, 61);
        randomIntArray.set(61, 62);
        randomIntArray.set(62, 63);
        randomIntArray.set(63, 64);
        randomIntArray.set(64, 65);
        randomIntArray.set(65, 66);
        randomIntArray.set(66, 67);
        randomIntArray.set(67, 68);
        randomIntArray.set(68, 69);
        randomIntArray.set(69, 70);
        randomIntArray.set(70, 71);
        randomIntArray.set(71, 72);
        randomIntArray.set(72, 73);
        randomIntArray.set(73, 74);
        randomIntArray.set(74, 75);
        randomIntArray.set(75, 76);
        randomIntArray.set(76, 77);
        randomIntArray.set(77, 78);
        randomIntArray.set(78, 79);
        randomIntArray.set(79, 80);

        randomIntArray.set(80, 81);
        randomIntArray.set(81, 82);
        randomIntArray.set(82, 83);
        randomIntArray.set(83, 84);
        randomIntArray.set(84, 85);
        randomIntArray.set(85, 86);
        randomIntArray.set(86, 87);
        randomIntArray.set(87, 88);
        randomIntArray.set(88, 89);
        randomIntArray.set(89, 90);
        randomIntArray.set(90, 91);
        randomIntArray.set(91, 92);
        randomIntArray.set(92, 93);
        randomIntArray.set(93, 94);
        randomIntArray.set(94, 95);
        randomIntArray.set(95, 96);
        randomIntArray.set(96, 97);
        randomIntArray.set(97, 98);
        randomIntArray.set(98, 99);
        randomIntArray.set(99, 100);
        
        randomIntArray.set(100, 101);
        randomIntArray.set(101, 102);
        randomIntArray.set(102, 103);
        randomIntArray.set(103, 104);
        
        // Subtracts 1 to bring the 1-based values back to 0-based deck locations 0 to 103.
        for (int x = 0; x <= 103; x++) {
            deckOfCards.get(x).intDeckLocation = randomIntArray.get(x) - 1;
        }
    }
    
    /**
     * INVISIBLE hides the button but keeps its space in the layout.
     */
    public void hideAutoWin() {
        btnAutoComplete.setVisibility(View.INVISIBLE);
    }

    /**
     * Makes at most one move per call and, after any successful move or a stock tap, schedules
     * itself again 100 ms later. The priority order is: the top card of piles 11 to 17, then the
     * top card of location 20, then a tap on the deepest location-30 card, then location 20 again,
     * and finally tappedStock. The chain ends only when intWinState becomes 100.
     */
    public void tappedAutoComplete() {
        
        // Touch is disabled before the win check, so it also stays off when the game is already
        // won.
        allowedCardTouch = false;
        
        // Ends the self-rescheduling chain once gameWon has recorded the win.
        if (intWinState == 100) {
            return;
        }

        autoWinState = 1;
        intWinState = 50;
        
        int intTappedPosition = 0;
        int intTappedIndex = 0;
        // The cards are sorted by position first and then by location. Collections.sort is stable,
        // so cards that share a location stay in ascending position order.
        ArrayList<Card> tempDeck = new ArrayList<Card>(deckOfCards);
        Collections.sort(tempDeck, new Comparator<Card>() {
            @Override
            public int compare(final Card o1, final Card o2) {
                return Integer.valueOf(o1.cardPosition).compareTo(o2.cardPosition);
            }
        });

        // After the second sort, the last card that each location contributes below is the one
        // with the highest cardPosition.
        ArrayList<Card> tempDeckByLocation = new ArrayList<Card>(tempDeck);
        Collections.sort(tempDeckByLocation, new Comparator<Card>() {
            @Override
            public int compare(final Card o1, final Card o2) {
                return Integer.valueOf(o1.cardLocation).compareTo(o2.cardLocation);
            }
        });
        
        ArrayList<Card> bottomPile1 = new ArrayList<Card>();
        ArrayList<Card> bottomPile2 = new ArrayList<Card>();
        ArrayList<Card> bottomPile3 = new ArrayList<Card>();
        ArrayList<Card> bottomPile4 = new ArrayList<Card>();
        ArrayList<Card> bottomPile5 = new ArrayList<Card>();
        ArrayList<Card> bottomPile6 = new ArrayList<Card>();
        ArrayList<Card> bottomPile7 = new ArrayList<Card>();
        
        ArrayList<Card> tempStock = new ArrayList<Card>();
        ArrayList<Card> tempFoundation = new ArrayList<Card>();
        
        // Groups cards by location; cards in any location not listed here are left out of every
        // group.
        for (int y = 0; y < tempDeckByLocation.size(); y++) {
            Card tmpCty = tempDeckByLocation.get(y);
            if (tmpCty.cardLocation == 11) {
                bottomPile1.add(tempDeckByLocation.get(y));
                continue;
            } else if (tmpCty.cardLocation == 12) {
                bottomPile2.add(tempDeckByLocation.get(y));
                continue;
            } else if (tmpCty.cardLocation == 13) {
                bottomPile3.add(tempDeckByLocation.get(y));
                continue;
            } else if (tmpCty.cardLocation == 14) {
                bottomPile4.add(tempDeckByLocation.get(y));
                continue;
            } else if (tmpCty.cardLocation == 15) {
                bottomPile5.add(tempDeckByLocation.get(y));
                continue;
            } else if (tmpCty.cardLocation == 16) {
                bottomPile6.add(tempDeckByLocation.get(y));
                continue;
            } else if (tmpCty.cardLocation == 17) {
                bottomPile7.add(tempDeckByLocation.get(y));
                continue;
            } else if (tmpCty.cardLocation == 20) {
                tempStock.add(tempDeckByLocation.get(y));
                continue;
            } else if (tmpCty.cardLocation == 30) {
                tempFoundation.add(tempDeckByLocation.get(y));
                continue;
            }
        }
        

        // A Handler made with no arguments posts to the current thread's Looper, so each
        // rescheduled run happens on the UI thread that called this method.
        Handler tapHandler = new Handler();
        
        // y stays 0, so every move below starts without an animation delay
        if (bottomPile1.size() > 0 ) {
            // 100 is the position argument passed for every auto move in this method.
            intTappedPosition = 100;
            // Takes the last card, which is the highest-positioned card in pile 11.
            intTappedIndex = bottomPile1.size() - 1;
            Card tempCard = bottomPile1.get(intTappedIndex);
            double y = 0;
            if (tryMoveToFoundation(tempCard, true, intTappedPosition, (int)(y * .05f))) {
                // The piles are rebuilt on every call, so this removal only changes the local
                // list.
                bottomPile1.remove(intTappedIndex);
                tapHandler.postDelayed(new Runnable() {
                    public void run() {
                        tappedAutoComplete();
                    }
                }, 100);
                
                return;
            }
        }
        
        if (bottomPile2.size() > 0 ) {
            intTappedPosition = 100;
            intTappedIndex = bottomPile2.size() - 1;
            Card tempCard = bottomPile2.get(intTappedIndex);
            double y = 0;
            if (tryMoveToFoundation(tempCard, true, intTappedPosition, (int)(y * .05f))) {
                bottomPile2.remove(intTappedIndex);
                tapHandler.postDelayed(new Runnable() {
                    public void run() {
                        tappedAutoComplete();
                    }
                }, 100);
                
                return;
            }
        }
        
        if (bottomPile3.size() > 0 ) {
            intTappedPosition = 100;
            intTappedIndex = bottomPile3.size() - 1;
            Card tempCard = bottomPile3.get(intTappedIndex);
            double y = 0;
            if (tryMoveToFoundation(tempCard, true, intTappedPosition, (int)(y * .05f))) {
                bottomPile3.remove(intTappedIndex);
                tapHandler.postDelayed(new Runnable() {
                    public void run() {
                        tappedAutoComplete();
                    }
                }, 100);
                
                return;
            }
        }
        
        if (bottomPile4.size() > 0 ) {
            intTappedPosition = 100;
            intTappedIndex = bottomPile4.size() - 1;
            Card tempCard = bottomPile4.get(intTappedIndex);
            double y = 0;
            if (tryMoveToFoundation(tempCard, true, intTappedPosition, (int)(y * .05f))) {
                bottomPile4.remove(intTappedIndex);
                tapHandler.postDelayed(new Runnable() {
                    public void run() {
                        tappedAutoComplete();
                    }
                }, 100);
                
                return;
            }
        }
        
        if (bottomPile5.size() > 0 ) {
            intTappedPosition = 100;
            intTappedIndex = bottomPile5.size() - 1;
            Card tempCard = bottomPile5.get(intTappedIndex);
            double y = 0;
            if (tryMoveToFoundation(tempCard, true, intTappedPosition, (int)(y * .05f))) {
                bottomPile5.remove(intTappedIndex);
                tapHandler.postDelayed(new Runnable() {
                    public void run() {
                        tappedAutoComplete();
                    }
                }, 100);
                
                return;
            }
        }
        
        if (bottomPile6.size() > 0 ) {
            intTappedPosition = 100;
            intTappedIndex = bottomPile6.size() - 1;
            Card tempCard = bottomPile6.get(intTappedIndex);
            double y = 0;
            if (tryMoveToFoundation(tempCard, true, intTappedPosition, (int)(y * .05f))) {
                bottomPile6.remove(intTappedIndex);
                tapHandler.postDelayed(new Runnable() {
                    public void run() {
                        tappedAutoComplete();
                    }
                }, 100);
                
                return;
            }
        }
        
        if (bottomPile7.size() > 0 ) {
            intTappedPosition = 100;
            intTappedIndex = bottomPile7.size() - 1;
            Card tempCard = bottomPile7.get(intTappedIndex);
            double y = 0;
            if (tryMoveToFoundation(tempCard, true, intTappedPosition, (int)(y * .05f))) {
                bottomPile7.remove(intTappedIndex);
                tapHandler.postDelayed(new Runnable() {
                    public void run() {
                        tappedAutoComplete();
                    }
                }, 100);
                
                return;
            }
        }

        boolean blnStockToFoundation = true;
        
        // Each pass either returns after a move or clears the flag, so the loop body runs once.
        while (blnStockToFoundation) {
            // A negative result from getMaxPosition(20) is treated as location 20 having no cards.
            if (getMaxPosition(20) >= 0) {
                Card tempCard = deckOfCards.get(getMaxIndex(20));
                double y = 0;
                if (tryMoveToFoundation(tempCard, true, 100, (int)(y * .05f))) {
                    tapHandler.postDelayed(new Runnable() {
                        public void run() {
                            tappedAutoComplete();
                        }
                    }, 100);
                    
                    return;
                } else {
                    blnStockToFoundation = false;
                }
            } else {
                blnStockToFoundation = false;
            }
        }

        // find the foundation card with the highest position
        intTappedPosition = -1;
        intTappedIndex = -1;
        
        for (int x = 0; x <= 103; x++) {
            Card tempCard = deckOfCards.get(x);
            // Because the test uses >=, a tie in position goes to the later deck index. For
            // example, two location-30 cards at position 4 at indexes 10 and 50 give index 50.
            if (tempCard.cardPosition >= intTappedPosition && tempCard.cardLocation == 30) {
                intTappedPosition = tempCard.cardPosition;
                intTappedIndex = x;
            }
        }
        
        // intTappedPosition stays at -1 when no card is in location 30, and the tap is skipped.
        if (intTappedPosition >= 0) {
            Card tempCard = deckOfCards.get(intTappedIndex);
            double y = 0;
            if (handleTap(tempCard, true, (int)(y * .05f))) {
                tapHandler.postDelayed(new Runnable() {
                    public void run() {
                        tappedAutoComplete();
                    }
                }, 100);
                
                return;
            }
        }
        
        if (getMaxPosition(20) >= 0) {
            Card tempCard = deckOfCards.get(getMaxIndex(20));
            double y = 0;
            if (tryMoveToFoundation(tempCard, true, 100, (int)(y * .05f))) {
                tapHandler.postDelayed(new Runnable() {
                    public void run() {
                        tappedAutoComplete();
                    }
                }, 100);
                
                return;
            }
        }
        
        // Reached when no move succeeded; the stock tap runs and the chain continues anyway, so
        // auto-complete keeps cycling until a win is recorded.
        tappedStock();
        
        tapHandler.postDelayed(new Runnable() {
            public void run() {
                tappedAutoComplete();
            }
        }, 100);
        
    }
    
    /**
     * Clears the isTouchBegan flag on all 104 cards, whatever their location.
     */
    public void resetIsTouchBegan() {
        for (int x = 0; x <= 103; x++) {
            Card tempCard = deckOfCards.get(x);
            tempCard.isTouchBegan = false;
        }
    }
    
    /**
     * Maps a deck index to a suit letter in bands found by integer division: index/14 == 0 covers
     * 0 to 13, and each later divisor adds 13 (14 to 26, 27 to 39 and so on up to 92 to 104). For
     * example, with four suits 30/14 = 2, 30/27 = 1 and 30/40 = 0, so index 30 gives "H". Any suit
     * count other than 1, 2 or 3 uses the four-letter branch.
     */
    public String getSuit(int intDecklocation) {
        if (intGameSuitCount == 1) {
            return "S";
        } else if (intGameSuitCount == 2) {
            if (intDecklocation / 14 == 0) {
                return "S";
            } else if (intDecklocation / 27 == 0) {
                return "S";
            } else if (intDecklocation / 40 == 0) {
                return "H";
            } else if (intDecklocation / 53 == 0) {
                return "H";
            } else if (intDecklocation / 66 == 0) {
                return "S";
            } else if (intDecklocation / 79 == 0) {
                return "S";
            } else if (intDecklocation / 92 == 0) {
                return "H";
            } else if (intDecklocation / 105 == 0) {
                return "H";
            }
        } else if (intGameSuitCount == 3) {
            if (intDecklocation / 14 == 0) {
                return "S";
            } else if (intDecklocation / 27 == 0) {
                return "S";
            } else if (intDecklocation / 40 == 0) {
                return "S";
            } else if (intDecklocation / 53 == 0) {
                return "H";
            } else if (intDecklocation / 66 == 0) {
                return "H";
            } else if (intDecklocation / 79 == 0) {
                return "H";
            } else if (intDecklocation / 92 == 0) {
                return "D";
            } else if (intDecklocation / 105 == 0) {
                return "D";
            }
        } else {
            if (intDecklocation / 14 == 0) {
                return "S";
            } else if (intDecklocation / 27 == 0) {
                return "C";
            } else if (intDecklocation / 40 == 0) {
                return "H";
            } else if (intDecklocation / 53 == 0) {
                return "D";
            } else if (intDecklocation / 66 == 0) {
                return "S";
            } else if (intDecklocation / 79 == 0) {
                return "C";
            } else if (intDecklocation / 92 == 0) {
                return "H";
            } else if (intDecklocation / 105 == 0) {
                return "D";
            }
        }
        // Reached by indexes of 105 and above, and the fallback result is "S".
        return "S";
    }

    /**
     * Turns a value into a rank from 1 to 13 by remainder, with 0 becoming 13. For example, 26
     * gives 13 and 14 gives 1. A negative input gives a negative remainder in Java and is returned
     * as is.
     */
    public int getCardNumber(int cardValue) {
        int tmpCardValue;

        int cardNumber = cardValue % 13;
        
        if (cardNumber == 0) {
            tmpCardValue = 13;
        } else {
            tmpCardValue = cardNumber;
        }

        return tmpCardValue;
    }

    /**
     * Returns a letter for 1, 11, 12 and 13 and the decimal digits for every other number, so 10
     * gives "10".
     */
    public String getCharValue(int cardNumber) {
        if (cardNumber == 13) {
            return "K";
        } else if (cardNumber == 12) {
            return "Q";
        } else if (cardNumber == 11) {
            return "J";
        } else if (cardNumber == 1) {
            return "A";
        } else {
            return Integer.toString(cardNumber);
        }
    }
    
    /**
     * The game counts as won only when all 104 cards have cardLocation 8 or lower.
     */
    public void checkForWin() {
        int intCount = 0;

        for (int i = 0; i <= 103; i++) {
            Card c = deckOfCards.get(i);
            if (c.cardLocation <= 8) {
                intCount = intCount + 1;
            }
        }

        // Any card outside locations 0 to 8 blocks the win, so this check can be called after
        // every move.
        if (intCount == 104) {
            gameWon();
        }
    }
    
    /**
     * Records the win once. The guard below makes repeat calls from checkForWin do nothing,
     * because intWinState is set to 100 before any ad or animation work starts.
     */
    public void gameWon() {
        if (intWinState == 100) {
            return;
        }
        
        hideAutoWin();

        // scoreMove(8) is called before intWinState becomes 100.
        scoreMove(8);
        intWinState = 100;
        boolean showAnimation = true;

        allowedCardTouch = false;

        playsound("win");
        
        // apply writes to SharedPreferences in the background, and any other values staged on the
        // shared editor are saved with it.
        editor.putInt("intWinState", 100);
        editor.apply();

        saveGameToHistoryWithDataSource(1);
        
        // When no banner has loaded this session, the current banner is taken out of the layout,
        // destroyed and nulled before AdHelper is asked to refresh, so the field never points at a
        // destroyed view.
        if (!AdHelper.getInstance().anyBannerLoadedInSession) {
            RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.mainLayout);
            if (banner != null) {
                mainLayout.removeView(banner);
                banner.destroy();
                banner = null;
            }
            
            AdHelper.getInstance().manuallyRefreshBanner();
        }
        
        if (MoPub.isSdkInitialized()) {
            String adunit = getString(R.string.kSpiderMoPubGameWonFull);
            MoPubInterstitial interstitial = AdHelper.getInstance().mpInterstitialForUnitId(adunit);
            // A ready interstitial is shown in place of the win animation. Otherwise one is
            // fetched for this ad unit, and the animation runs.
            if (interstitial != null && interstitial.isReady()) {
                interstitial.show();
                showAnimation = false;
            } else {
                AdHelper.getInstance().fetchMPInterstitial(adunit);
            }
        }
        
        if (MoPub.isSdkInitialized()) {
            AdHelper.getInstance().refreshStaleInterstitialsSkipCheck(true);
        }
            
        Handler animationHandler = new Handler();
        if (showAnimation) {
            // The delay is 2 x animationDuration, truncated to an int; for example, 350 gives 700
            // ms.
            animationHandler.postDelayed(new Runnable() {
                public void run() {
                    winAnimation();
                }
            }, (int)(2.0 * animationDuration));
        }
        
    }
    
    public void winAnimation() {
        
        // cards are animated in order of descending location
        ArrayList<Card> tempDeck = new ArrayList<Card>(deckOfCards);
        Collections.sort(tempDeck, new Comparator<Card>() {
            @Override
            public int compare(final Card o1, final Card o2) {
                return Integer.valueOf(o2.cardLocation).compareTo(o1.cardLocation);
            }
        });
        
        ArrayList<Card> tempDeckByLocation = new ArrayList<Card>(tempDeck);
        Collections.sort(tempDeckByLocation, new Comparator<Card>() {
            @Override
            public int compare(final Card o1, final Card o2) {
                return Integer.valueOf(o2.cardPosition).compareTo(o1.cardPosition);
            }
        });
        
        // Uses the location-sorted tempDeck. Each card's delay argument grows by 50 with its
        // order, so the last of the 104 cards gets 103 x 50 = 5150.
        for (int i = 0; i <= 103; i++) {
            Card c = tempDeck.get(i);
            
            // Makes each card's back image visible before it is sent to tableau10X, foundation1Y.
            c.imgCardBack.setVisibility(View.VISIBLE);
            
            animateCardClass(c, tableau10X,  foundation1Y, i * 50, c.intDeckLocation, (5.0 * animationDuration));
        }
        
    }
    
    /**
     * Builds a fresh TextView positioned by margins inside mainLayout. Width and height are set
     * explicitly, which replaces the WRAP_CONTENT values, and the text size is in raw pixels.
     */
    public void createLabel(TextView label, double width, double height, double x, double y, String strText, int aligntment, int textColor, float textSize) {
        RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.mainLayout);
        
        // Assigning the parameter replaces the passed reference only inside this method; the new
        // view is reached through mainLayout.
        label = new TextView(this);
        label.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        
        rlp.leftMargin = (int)x;
        rlp.topMargin = (int)y;
        rlp.width = (int)width;
        rlp.height = (int)height;
        
        label.setLayoutParams(rlp);
        label.setText(strText);
        label.setGravity(aligntment);
        label.setTextColor(textColor);
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        mainLayout.addView(label);
    }
    
    /**
     * Places the caller's Button inside mainLayout at x and y using margins, with sizes truncated
     * to int. Only the "cardback" name sets a background; any other string keeps the button's
     * current background.
     */
    public void createButton(Button buttonDraw, double width, double height, double x, double y, String strText, int aligntment, int textColor, float textSize, String imageBackground) {
        RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.mainLayout);
        
        buttonDraw.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        
        rlp.leftMargin = (int)x;
        rlp.topMargin = (int)y;
        rlp.width = (int)width;
        rlp.height = (int)height;
        
        buttonDraw.setLayoutParams(rlp);
        buttonDraw.setText(strText);
        buttonDraw.setGravity(aligntment);
        buttonDraw.setTextColor(textColor);
        buttonDraw.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        
        if (imageBackground.equals("cardback")) {
            buttonDraw.setBackgroundDrawable(getResources().getDrawable(R.drawable.cardback));
        } // end cardback
        
        // Adding a view that already has a parent throws IllegalStateException, so each Button can
        // be passed here only once.
        mainLayout.addView(buttonDraw);
    }

    /**
     * Places the given ImageView in mainLayout. The string picks its look, and any string not
     * listed leaves the image and background unchanged.
     */
    public void createImage(ImageView imgInteraction, double width, double height, double x, double y, String imageBackground) {
        RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.mainLayout);
        
        imgInteraction.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        
        rlp.leftMargin = (int)x;
        rlp.topMargin = (int)y;
        rlp.width = (int)width;
        rlp.height = (int)height;
        
        imgInteraction.setLayoutParams(rlp);
        
        if (imageBackground.equals("cardback")) {
            imgInteraction.setImageDrawable(getResources().getDrawable(R.drawable.cardback));
        } // end cardback
        else if (imageBackground.equals("setBackgroundColor")) {
            imgInteraction.setBackgroundColor(colorBackground);
        } // end setBackgroundColor
        else if (imageBackground.equals("recycle")) {
            // "recycle" and "recyclesmall" both load the same recyclesmall drawable.
            imgInteraction.setImageDrawable(getResources().getDrawable(R.drawable.recyclesmall));
        } // end recycle
        else if (imageBackground.equals("recyclesmall")) {
            imgInteraction.setImageDrawable(getResources().getDrawable(R.drawable.recyclesmall));
        } // end recyclesmall
        else if (imageBackground.equals("setBannerBackgroundColor")) {
            imgInteraction.setBackgroundColor(colorBannerBackground);
        } // end setBannerBackgroundColor
        
        mainLayout.addView(imgInteraction);
    }
    
    /**
     * Same sizing and image choice as createImage, but the view is not added to mainLayout, so it
     * changes a view that has already been placed.
     */
    public void reSizeImage(ImageView imgInteraction, double width, double height, double x, double y, String imageBackground) {
        RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.mainLayout);
        
        imgInteraction.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        
        rlp.leftMargin = (int)x;
        rlp.topMargin = (int)y;
        rlp.width = (int)width;
        rlp.height = (int)height;
        
        imgInteraction.setLayoutParams(rlp);
        
        if (imageBackground.equals("cardback")) {
            imgInteraction.setImageDrawable(getResources().getDrawable(R.drawable.cardback));
        } // end cardback
        else if (imageBackground.equals("setBackgroundColor")) {
            imgInteraction.setBackgroundColor(colorBackground);
        } // end setBackgroundColor
        else if (imageBackground.equals("recycle")) {
            imgInteraction.setImageDrawable(getResources().getDrawable(R.drawable.recyclesmall));
        } // end recycle
        else if (imageBackground.equals("recyclesmall")) {
            imgInteraction.setImageDrawable(getResources().getDrawable(R.drawable.recyclesmall));
        } // end recyclesmall
        else if (imageBackground.equals("setBannerBackgroundColor")) {
            imgInteraction.setBackgroundColor(colorBannerBackground);
        } // end setBannerBackgroundColor
    }

    /**
     * Score equals 500 minus the saved move count plus 100 times the highest location from 1 to 8
     * that holds a card. For example, 120 moves with cards up to location 3 gives 500 - 120 + 300
     * = 680.
     */
    public void calculateScore() {
        int i;
        Boolean blnHighest = false;
        Boolean blnFifth = false;
        Boolean blnFourth = false;
        Boolean blnThird = false;
        Boolean blnSecond = false;
        Boolean blnFirst = false;
        Boolean blnSix = false;
        Boolean blnSeven = false;

        for (i = 0; i <= 103; i++) {
            Card c = deckOfCards.get(i);
            if (c.cardLocation == 1) {
                blnFirst = true;
            } else if (c.cardLocation == 2) {
                blnSecond = true;
            } else if (c.cardLocation == 3) {
                blnThird = true;
            } else if (c.cardLocation == 4) {
                blnFourth = true;
            } else if (c.cardLocation == 5) {
                blnFifth = true;
            } else if (c.cardLocation == 6) {
                blnSix = true;
            } else if (c.cardLocation == 7) {
                blnSeven = true;
            } else if (c.cardLocation == 8) {
                blnHighest = true;
            }
        }

        int highest = 0;
        // The later checks overwrite earlier ones, so the largest occupied location wins.
        if (blnFirst) {
            highest = 1;
        }
        if (blnSecond) {
            highest = 2;
        }
        if (blnThird) {
            highest = 3;
        }
        if (blnFourth) {
            highest = 4;
        }
        if (blnFifth) {
            highest = 5;
        }
        if (blnSix) {
            highest = 6;
        }
        if (blnSeven) {
            highest = 7;
        }
        if (blnHighest) {
            highest = 8;
        }

        // The move count is read back from SharedPreferences, which cardWasMoved has already
        // updated.
        intMoveCount = data.getInt("intMoveCount", 0);
        intScore = (500 - intMoveCount) + (highest * 100);
        lblScore.setText(Integer.toString(intScore));
        // The value is only staged on the editor and is saved when the editor is next applied, as
        // gameWon does.
        editor.putInt("intScore", intScore);
    }
    
    /**
     * Serializes all 104 cards in deckOfCards index order, so each card gives 20 comma-separated
     * fields ending in "_". Any reader of these strings must split on "_" and then on "," in this
     * field order.
     */
    public void saveToHistory() {
        // This local String hides the SharedPreferences field data inside this method.
        String data = "";
        String card = "";
        
        for (int i = 0; i <= 103; i++) {
            Card c = deckOfCards.get(i);
            // Booleans are written as "true" or "false", and the third field is always the literal
            // "Z".
            card =
            c.charValue + "," +
            c.strSuit + "," +
            "Z" + "," +
            c.intCardValue + "," +
            c.intDeckLocation + "," +
            c.intNumberOfValidMoves + "," +
            c.cardLocation + "," +
            c.cardPosition + "," +
            c.isTouchBegan + "," +
            c.isDragable + "," +
            c.isTapped + "," +
            c.isFaceup + "," +
            c.isParent + "," +
            c.isChild + "," +
            c.isRed + "," +
            c.hasValidMove + "," +
            c.isStock + "," +
            c.isWaste + "," +
            c.isFoundation + "," +
            c.isTableau + "_";
            
            
            data = data + card;
            
        }

        deckHistory.add(data);
    }

    /*
     * Game screen for a card game: turns raw touches on card views into either a tap or a drag,
     * restores the whole deck from a saved text snapshot, places and replaces the banner ad, reacts to
     * closed interstitials and makes sure the local game-history table exists. Touch handling uses the
     * drag fields as state shared across events: a down resets them, each move widens them, and the up
     * compares them against a fraction of cardWidth. Banner placement relies on sideCutOut and
     * bannerYOffset, which must already be set before placeBanner runs.
     */

	public void loadHistoryState(boolean done) {
		// loads a saved state from the history; when done, the latest entry is dropped and the one before it is loaded

		int c = deckHistory.size();
		if (c <= 0) {
			return;
		}

		String savedGame;
		// Worked example: with 5 snapshots, done picks index 3 and then removes index 4; without
		// done it reloads index 4 and keeps it.
		c -= (done) ? 2 : 1;

		savedGame = deckHistory.get(c);

		if (done) {
			deckHistory.remove(deckHistory.size() - 1);
		}

		// A snapshot holds 104 card records joined by underscores; only the first 104 are read.
		String[] savedDeck = savedGame.split("_");
		String[] savedCard;

		for (c = 0; c <= 103; c++) {
			savedGame = savedDeck[c];

			// Fields are read by position, so each record needs at least 20 comma-separated fields
			// in exactly this order.
			savedCard = savedGame.split(",");

			// each card is stored as comma separated fields
			Card cd = deckOfCards.get(c);
			cd.charValue = savedCard[0];
			cd.strSuit = savedCard[1];
			cd.charSuit = savedCard[2];
			cd.intCardValue = Integer.parseInt(savedCard[3]);
			cd.intDeckLocation = Integer.parseInt(savedCard[4]);
			cd.intNumberOfValidMoves = Integer.parseInt(savedCard[5]);

			cd.cardLocation = Integer.parseInt(savedCard[6]);
			cd.cardPosition = Integer.parseInt(savedCard[7]);

			cd.isTouchBegan = Boolean.parseBoolean(savedCard[8]);
			cd.isDragable = Boolean.parseBoolean(savedCard[9]);
			cd.isTapped = Boolean.parseBoolean(savedCard[10]);
			cd.isFaceup = Boolean.parseBoolean(savedCard[11]);
			cd.isParent = Boolean.parseBoolean(savedCard[12]);
			cd.isChild = Boolean.parseBoolean(savedCard[13]);
			cd.isRed = Boolean.parseBoolean(savedCard[14]);

			cd.hasValidMove = Boolean.parseBoolean(savedCard[15]);
			cd.isStock = Boolean.parseBoolean(savedCard[16]);
			cd.isWaste = Boolean.parseBoolean(savedCard[17]);
			cd.isFoundation = Boolean.parseBoolean(savedCard[18]);
			cd.isTableau = Boolean.parseBoolean(savedCard[19]);

		}

		// Only the card fields have changed at this point, so views are moved afterwards to match
		// the restored locations.
		updateAllCardsPosition();

	}

	public boolean onTouch(View v, MotionEvent e) {

		// ignore touches in these win states
		if (intWinState == 100)
			return false;
		// Returning false leaves the event unconsumed while intWinState is 100 or 50.
		if (intWinState == 50)
			return false;

		// ignore touches while the settings are shown
		if (settingsBackground.getVisibility() == View.VISIBLE)
			return false;

		// Raw coordinates are screen-based rather than relative to the card view, so they stay
		// stable while the view itself moves during a drag.
		int x = (int) e.getRawX();
		int y = (int) e.getRawY();

		int action = e.getAction();

		RelativeLayout.LayoutParams lParams;

		// Masking drops the pointer index bits so that multi-touch variants still match the down,
		// move and up cases.
		switch (action & MotionEvent.ACTION_MASK) {

		case MotionEvent.ACTION_DOWN: {
			isTouchingScreen = true;
			didDrag = false;

			dragStartX = x;
			dragStartY = y;

			// Resetting here means the tap test at lift only measures the current gesture.
			dragMaxX = 0;
			dragMaxY = 0;

			lParams = (RelativeLayout.LayoutParams) v.getLayoutParams();

			int screenX0 = lParams.leftMargin;
			int screenY0 = lParams.topMargin;

			touchesBegan(v, dragStartX, dragStartY);

			break;
		}

		case MotionEvent.ACTION_MOVE: {
			isTouchingScreen = true;
			didDrag = true;

			touchesMoved(v, x, y);

			lParams = (RelativeLayout.LayoutParams) v.getLayoutParams();

			int screenX0 = lParams.leftMargin;
			int screenY0 = lParams.topMargin;

			// PROCESS MAX DRAG EXCURSION
			// passes threshold before calling touch ended (to evaluate for tap)
			double dx = Math.abs(x - dragStartX);
			double dy = Math.abs(y - dragStartY);

			// The maximum distance is kept rather than the final one, so a card dragged 30 px away
			// and back to its start still counts as a drag.
			if (dragMaxX < dx) {
				dragMaxX = dx;
			}
			if (dragMaxY < dy) {
				dragMaxY = dy;
			}
			break;
		}

		case MotionEvent.ACTION_UP: {
			isTouchingScreen = false;

			// Example: cardWidth 100 gives a 20 px threshold on either axis; staying at or under
			// it on both axes makes the touch a tap.
			double threshhold = cardWidth * 0.2;
			if (dragMaxX > threshhold || dragMaxY > threshhold) {

				touchesEnded(v, x, y);

			} else {
				if (handleTap(v, false, 0)) {

					Analytics.getInstance().sendEventOnce("cCardTapFirst");

					// Successful taps are counted in preferences, adding one to any stored value.
					int countTap = data.getInt("countTaps", 0);
					countTap = countTap + 1;
					editor.putInt("countTaps", countTap);
					editor.apply();

				} else {

					Analytics.getInstance().sendEventOnce("cInvalidMoveFirst");
					// A tap that handleTap rejects is finished the same way as a drag.
					touchesEnded(v, x, y);

				}

			}

			break;
		}
		}

		return true;
	}

	private void bannerAdCreated() {
		String adUnitId = getString(R.string.kSpiderMoPubBanner);
		final RelativeLayout mainLayout = findViewById(R.id.mainLayout);

		// Any earlier banner is detached and destroyed first, so only one banner is ever in the
		// layout.
		if (this.banner != null) {
			mainLayout.removeView(this.banner);
			this.banner.destroy();
			this.banner = null;
		}

		this.banner = AdHelper.getInstance().mpBannerForUnitId(adUnitId);
		// A view can have only one parent, so the helper's banner is detached from any earlier
		// layout before it is added here.
		if (this.banner.getParent() != null) {
			((RelativeLayout) this.banner.getParent()).removeView(this.banner);
		}
		// Layout params are set before the banner is added, so it is attached already sized and
		// positioned.
		placeBanner();
		mainLayout.addView(this.banner);

	}

	public int getBannerHeight() {
		// Standard banner height in dp: 90 on tablets, 50 otherwise; converted to pixels, e.g. 50
		// dp at density 2.0 becomes 100 px.
		int adHeight = Common.IS_TABLET() ? 90 : 50;

		int adHeightPx =
				(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, adHeight,
						MainApplication.getAppContext().getResources().getDisplayMetrics());
		int adWidthPx =
				(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (Common.IS_TABLET() ? 728 :
								320),
						MainApplication.getAppContext().getResources().getDisplayMetrics());

		return adHeightPx;
	}

	private void placeBanner() {
		int adHeight = Common.IS_TABLET() ? 90 : 50;
		// The banner spans the screen minus sideCutOut on each side; because it is centred,
		// leftMargin equals sideCutOut (screen 1080, cut-out 40 gives width 1000, margin 40).
		int adWidth = (int) (Common.SCREEN_WIDTH() - 2 * sideCutOut);

		int adHeightPx =
				(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, adHeight,
						MainApplication.getAppContext().getResources().getDisplayMetrics());

		final RelativeLayout.LayoutParams adMobLayoutParams =
				new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
						RelativeLayout.LayoutParams.FILL_PARENT);

		adMobLayoutParams.leftMargin = (Common.SCREEN_WIDTH() - adWidth) / 2;
		adMobLayoutParams.topMargin = (int) (bannerYOffset);

		// These explicit sizes replace the FILL_PARENT values passed to the constructor.
		adMobLayoutParams.width = adWidth;
		adMobLayoutParams.height = adHeightPx;

		if (this.banner != null) {
			this.banner.setLayoutParams(adMobLayoutParams);
		}
	}

	private void AdHelperInterstitialNewGameDidDisappear() {
		// Once the new-game interstitial closes, cards are moved into place and their stacking
		// order is reset.
		updateAllCardsPosition();
		resetZIndex();
	}

	private void AdHelperInterstitialGameWonDidDisappear() {
		winAnimation();
	}

	private void createDbIfNotExist() {
		Trace myTrace = null;
		// The performance trace is only started when the session count is zero, and it is stopped
		// only if it was started.
		if (Analytics.getInstance().cLTSeshCount == 0) {
			myTrace = FirebasePerformance.getInstance().newTrace("createDBTrace");
			myTrace.start();
		}

		SQLiteDatabase db = this.openOrCreateDatabase(getString(R.string.kDatabaseName),
				MODE_PRIVATE, null);
		// IF NOT EXISTS makes repeated calls harmless; every one of the 18 integer columns is NOT
		// NULL, so inserts must supply all of them.
		String createTbl =
				"CREATE TABLE IF NOT EXISTS game_history ("
						+ "start_time INTEGER NOT NULL,"
						+ //1
						"end_time INTEGER NOT NULL," + //2
						"data_source INTEGER NOT NULL," + //3
						"int_game_suit_count INTEGER NOT NULL," + //4

						"int_win_state INTEGER NOT NULL," + //5
						"int_time INTEGER NOT NULL," + //6
						"int_move_count INTEGER NOT NULL," + //7
						"int_score INTEGER NOT NULL," + //8

						"count_three_card_setting_change INTEGER NOT NULL," + //9
						"count_play INTEGER NOT NULL," + //10
						"count_undo INTEGER NOT NULL," + //11
						"count_mistake INTEGER NOT NULL," + //12

						"count_recycle INTEGER NOT NULL," + //13
						"count_foundation INTEGER NOT NULL," + //14
						"count_taps INTEGER NOT NULL," + //15
						"count_drags INTEGER NOT NULL," + //16

						"count_hints INTEGER NOT NULL," + //17
						"count_sessions INTEGER NOT NULL"
						+ //18

						");";
		db.execSQL(createTbl);
		// The database is only needed to create the table, so it is closed straight away.
		db.close();

		if (Analytics.getInstance().cLTSeshCount == 0 && myTrace != null) {
			myTrace.stop();
		}

	}

    /*
     * Records the end of a game by copying the stats the game kept in shared preferences into a row of
     * the game_history SQLite table. The same stats go out as a cDataBaseWrite event to Firebase
     * Analytics and AppsFlyer, and are then folded into the lifetime and session counters held by the
     * Analytics singleton. A data source of 1 takes the win path, which updates win counts, bests,
     * streaks, daily-active counters and milestone events. Any other value takes the restart path,
     * which resets the streak and buckets how long the game lasted. The preferences reader and editor
     * fields must be set before the call, and the final apply commits the one pending edit.
     */

    /**
     * Runs once per finished game with the caller's data source and opens and closes the database
     * itself. The changes it makes to the Analytics singleton happen in memory; nothing in this
     * method persists them.
     */
    private void saveGameToHistoryWithDataSource(int dataSource) {

        // Gather game stats and save them to the history database

        // Stored meta data:
        // 1. Start time:   long start_time
        // 2. End time:     long end_time
        // 3. Data Source:  int  data_source (1 marks a won game)



        Long startTime = data.getLong("startTime",-1);
        // The code treats this stamp as microseconds: it divides by 1000 to build a Date and by
        // 1_000_000 to get seconds further down.
        Long endTime = Common.NOW_MICROS();

        // This local shadows the field of the same name; the database row gets the stored value,
        // while the analytics map and the suit switch use the field, so the two can differ.
        Integer intGameSuitCount =    data.getInt("intGameSuitCount", -100);
        Integer intWinState =   data.getInt("intWinState", -100);
        // intTime is compared against second thresholds below; a missing value of -100 lands in
        // the shortest bucket and, on a win, would also become the best time.
        Integer intTime =   data.getInt("intTime", -100);
        Integer intMoveCount =    data.getInt("intMoveCount", -100);
        Integer intScore =    data.getInt("intScore", -100);
        Integer count_three_card_setting_change =    data.getInt("countThreeCardSettingChange", -100);
        Integer count_play =    data.getInt("countPlay", -100);
        Integer count_undo =    data.getInt("countUndo", -100);
        Integer count_mistake =    data.getInt("countMistake", -100);
        Integer count_recycle =    data.getInt("countRecycle", -100);
        Integer count_foundation =    data.getInt("countFoundation", -100);
        Integer count_taps =    data.getInt("countTaps", -100);
        Integer count_drags =    data.getInt("countDrags", -100);
        Integer count_hints =    data.getInt("countHint", -100);
        Integer count_sessions =    data.getInt("countSessions", -100);




        ContentValues cv = new ContentValues();
        cv.put("start_time", startTime);
        cv.put("end_time", endTime);
        cv.put("data_source", dataSource);
        cv.put("int_game_suit_count", intGameSuitCount);
        cv.put("int_win_state", intWinState);
        cv.put("int_time", intTime);
        cv.put("int_move_count", intMoveCount);
        cv.put("int_score", intScore);
        cv.put("count_three_card_setting_change", count_three_card_setting_change);
        cv.put("count_play", count_play);
        cv.put("count_undo", count_undo);
        cv.put("count_mistake", count_mistake);
        cv.put("count_recycle", count_recycle);
        cv.put("count_foundation", count_foundation);
        cv.put("count_taps", count_taps);
        cv.put("count_drags", count_drags);
        cv.put("count_hints", count_hints);
        cv.put("count_sessions", count_sessions);


        // The trace times only the database open, insert and close; stopping it before the
        // analytics calls keeps them out of the measurement.
        Trace myTrace = FirebasePerformance.getInstance().newTrace("updateDBTrace");
        myTrace.start();

        // Attaches the lifetime games-started counter as it stands at save time.
        myTrace.putMetric("cLTGamesStarted", Analytics.getInstance().cLTGamesStarted);

        // Opening on every call and closing right after means no database handle is kept between
        // saves.
        SQLiteDatabase db = openOrCreateDatabase(getString(R.string.kDatabaseName), MODE_PRIVATE, null);
        // insert returns -1 on failure; the failure is only logged and the method carries on, so
        // counters and events still update when no row was written.
        if (db.insert("game_history",null,cv) == -1) {
            Log.d("DEVELOPER","----------->>>>>> Error!!! KFT error adding game to Database:");
        }

        db.close();

        myTrace.stop();



        // Repeats the row's values plus the TOS id, except that the suit count here comes from the
        // field rather than from preferences.
        Map<String,Object> analytics_data_bundle = new HashMap<>();
        analytics_data_bundle.put("start_time", startTime);
        analytics_data_bundle.put("end_time", endTime);
        analytics_data_bundle.put("data_source", dataSource);
        analytics_data_bundle.put("int_game_suit_count",this.intGameSuitCount);
        analytics_data_bundle.put("int_win_state",  intWinState);
        analytics_data_bundle.put("int_time",  intTime);
        analytics_data_bundle.put("int_move_count",  intMoveCount);
        analytics_data_bundle.put("int_score",  intScore);
        analytics_data_bundle.put("count_three_card_setting_change",  count_three_card_setting_change);
        analytics_data_bundle.put("count_play",  count_play);
        analytics_data_bundle.put("count_undo",  count_undo);
        analytics_data_bundle.put("count_mistake",  count_mistake);
        analytics_data_bundle.put("count_recycle",  count_recycle);
        analytics_data_bundle.put("count_foundation",  count_foundation);
        analytics_data_bundle.put("count_taps",  count_taps);
        analytics_data_bundle.put("count_drags",  count_drags);
        analytics_data_bundle.put("count_hints",  count_hints);
        analytics_data_bundle.put("count_sessions",  count_sessions);
        analytics_data_bundle.put("TOS_ID", Analytics.getInstance().tosId);
        FirebaseAnalytics.getInstance(MainApplication.getAppContext()).logEvent("cDataBaseWrite", Analytics.mapToBundle(analytics_data_bundle));
        // The same map goes to AppsFlyer as is, while Firebase is given it converted to a Bundle
        // first.
        AppsFlyerLib.getInstance().trackEvent(MainApplication.getAppContext(), "cDataBaseWrite", analytics_data_bundle);

        // Update analytics counters
        Analytics.getInstance().historicalUndos = Analytics.getInstance().cLTUndos();

        if (dataSource == 1) {
            Analytics.getInstance().cLTGamesWon++;
            Analytics.getInstance().cSeshGamesWon++;
            Analytics.getInstance().cWinStreak++;
            // Tells whether the previous win was under the current version. If not, including the
            // no_wins default on a first win, the per-version count restarts at 0 and the version
            // is stored, so the count grows only from the next win on.
            String lastWinVersion = data.getString("lastWinVersion", "no_wins");
            if (lastWinVersion.equals(BuildConfig.VERSION_NAME)) {
                Analytics.getInstance().cGamesWonCurrentVersion++;
            }
            else {
                Analytics.getInstance().cGamesWonCurrentVersion = 0;
                editor.putString("lastWinVersion",BuildConfig.VERSION_NAME);
            }

            // Suit counts outside 1 to 4 change no session counter.
            switch (this.intGameSuitCount) {
                case 1:
                    Analytics.getInstance().cSeshGamesWon1Suit++;
                    break;
                case 2:
                    Analytics.getInstance().cSeshGamesWon2Suit++;
                    break;
                case 3:
                    Analytics.getInstance().cSeshGamesWon3Suit++;
                    break;
                case 4:
                    Analytics.getInstance().cSeshGamesWon4Suit++;
                    break;
                    default:
                        break;

            }

            // Buckets are checked from shortest up, so each win lands in exactly one; for example
            // intTime 250 fails 60 and 120, passes 300, and counts as a 2 to 5 minute win.
            if (intTime <= 60) {
                Analytics.getInstance().cLTGamesWonWithin1Min++;
            }
            else if (intTime <= 120) {
                Analytics.getInstance().cLTGamesWon1To2Min++;
            }
            else if (intTime <= 300) {
                Analytics.getInstance().cLTGamesWon2To5Min++;
            }
            else if (intTime <= 600) {
                Analytics.getInstance().cLTGamesWon5To10Min++;
            }
            else if (intTime <= 1200) {
                Analytics.getInstance().cLTGamesWon10To20Min++;
            }
            else if (intTime <= 1800) {
                Analytics.getInstance().cLTGamesWon20To30Min++;
            }
            else if (intTime <= 3600) {
                Analytics.getInstance().cLTGamesWon30To60Min++;
            }
            else {
                Analytics.getInstance().cLTGamesWonOver60Min++;
            }

            // A null best means no win has been recorded, so the first win always sets it; time
            // and moves keep the lowest value, and score keeps the highest.
            if (Analytics.getInstance().cLTBestTime == null || intTime < Analytics.getInstance().cLTBestTime) {
                Analytics.getInstance().cLTBestTime = intTime;
            }

            // The streak was incremented above, so a new best takes effect on the very win that
            // reaches it.
            if (Analytics.getInstance().cWinStreak > Analytics.getInstance().cLTBestWinStreak) {
                Analytics.getInstance().cLTBestWinStreak = Analytics.getInstance().cWinStreak;
            }

            if (Analytics.getInstance().cLTBestMoves == null || intMoveCount < Analytics.getInstance().cLTBestMoves) {
                Analytics.getInstance().cLTBestMoves = intMoveCount;
            }

            if (Analytics.getInstance().cLTBestScore == null || intScore > Analytics.getInstance().cLTBestScore) {
                Analytics.getInstance().cLTBestScore = intScore;
            }


            mFirebaseAnalytics.setUserProperty("HAS_WON_GAME", "1");

            // Manage daily active
            // If there is a latestWinDate assume that cDaysActive has been accurately updated previously
            if (Analytics.getInstance().latestWinDate == null) {
                // If never won a game before, increment both cDaysActive instances.
                Analytics.getInstance().cDaysActiveWins++;
                Analytics.getInstance().cDaysActiveWinsUTC++;
                Analytics.getInstance().sendEvent("cDailyWin");
                Analytics.getInstance().sendEvent("cDailyWinUTC");


            } else {
                // Both stamps are microseconds, so dividing by 1000 gives the milliseconds Date
                // expects.
                Date newDate = new Date(endTime / 1000);
                Date latestWinDate = new Date(Analytics.getInstance().latestWinDate / 1000);

                // One formatter serves both checks; the local comparison must run before the zone
                // is switched to GMT, or both checks would use UTC.
                SimpleDateFormat d = new SimpleDateFormat("yyyy-MM-dd");

                d.setTimeZone(TimeZone.getDefault());
                // The date is different, increment for first time today, play in local time
                if (!d.format(latestWinDate).equals(d.format(newDate))) {
                    Analytics.getInstance().cDaysActiveWins++;
                    Analytics.getInstance().sendEvent("cDailyWin");

                }
                d.setTimeZone(TimeZone.getTimeZone("GMT"));

                // The date is different, increment for first time today, play in UTC
                String endUTC = d.format(newDate);
                if (!d.format(latestWinDate).equals(endUTC)) {
                    Analytics.getInstance().cDaysActiveWinsUTC++;
                    Analytics.getInstance().sendEvent("cDailyWinUTC");

                }

            }

            // Stored only after both date checks, since setting it earlier would make each check
            // compare the new win with itself.
            Analytics.getInstance().latestWinDate = endTime;
            Analytics.getInstance().sendEvent("cGameWon");


            // Integer division by one million turns microseconds into whole seconds; installDate
            // must be in the same unit for the windows below to hold.
            Long timeSinceFirstInstallInSeconds = ((endTime - Analytics.getInstance().installDate) / 1_000_000L);

            // Milestones fire only when the lifetime win count, after this win's increment, equals
            // the value exactly. Within a milestone the windows are separate ifs rather than
            // else-ifs, so every window the win falls in fires; a first win 7200 seconds after
            // install sends cGameWon1 plus Within24Hour and Within168Hour only.
            if (Analytics.getInstance().cLTGamesWon==1) {
                Analytics.getInstance().sendEventOnce("cGameWon1");
                if (timeSinceFirstInstallInSeconds <= 60) {
                    Analytics.getInstance().sendEventOnce("cGameWon1Within1Minute");
                }
                if (timeSinceFirstInstallInSeconds <= 300) {
                    Analytics.getInstance().sendEventOnce("cGameWon1Within5Minute");
                }
                if (timeSinceFirstInstallInSeconds <= 600) {
                    Analytics.getInstance().sendEventOnce("cGameWon1Within10Minute");
                }
                if (timeSinceFirstInstallInSeconds <= 3600) {
                    Analytics.getInstance().sendEventOnce("cGameWon1Within1Hour");
                }
                if (timeSinceFirstInstallInSeconds <= 86400) {
                    Analytics.getInstance().sendEventOnce("cGameWon1Within24Hour");
                }
                if (timeSinceFirstInstallInSeconds <= 604800) {
                    Analytics.getInstance().sendEventOnce("cGameWon1Within168Hour");
                }
            }
            else if (Analytics.getInstance().cLTGamesWon==3) {
                Analytics.getInstance().sendEventOnce("cGameWon3");
                if (timeSinceFirstInstallInSeconds <= 3600) {
                    Analytics.getInstance().sendEventOnce("cGameWon3Within1Hour");
                }
                if (timeSinceFirstInstallInSeconds <= 86400) {
                    Analytics.getInstance().sendEventOnce("cGameWon3Within24Hour");
                }
                if (timeSinceFirstInstallInSeconds <= 604800) {
                    Analytics.getInstance().sendEventOnce("cGameWon3Within168Hour");
                }
            }
            else if (Analytics.getInstance().cLTGamesWon==5) {
                Analytics.getInstance().sendEventOnce("cGameWon5");
                if (timeSinceFirstInstallInSeconds <= 3600) {
                    Analytics.getInstance().sendEventOnce("cGameWon5Within1Hour");
                }
                if (timeSinceFirstInstallInSeconds <= 86400) {
                    Analytics.getInstance().sendEventOnce("cGameWon5Within24Hour");
                }
                if (timeSinceFirstInstallInSeconds <= 604800) {
                    Analytics.getInstance().sendEventOnce("cGameWon5Within168Hour");
                }
            }
            else if (Analytics.getInstance().cLTGamesWon==10) {
                Analytics.getInstance().sendEventOnce("cGameWon10");
                if (timeSinceFirstInstallInSeconds <= 3600) {
                    Analytics.getInstance().sendEventOnce("cGameWon10Within1Hour");
                }
                if (timeSinceFirstInstallInSeconds <= 86400) {
                    Analytics.getInstance().sendEventOnce("cGameWon10Within24Hour");
                }
                if (timeSinceFirstInstallInSeconds <= 604800) {
                    Analytics.getInstance().sendEventOnce("cGameWon10Within168Hour");
                }
            }
            else if (Analytics.getInstance().cLTGamesWon==25) {
                Analytics.getInstance().sendEventOnce("cGameWon25");
            }
            else if (Analytics.getInstance().cLTGamesWon==50) {
                Analytics.getInstance().sendEventOnce("cGameWon50");
                if (timeSinceFirstInstallInSeconds <= 86400) {
                    Analytics.getInstance().sendEventOnce("cGameWon50Within24Hour");
                }
                if (timeSinceFirstInstallInSeconds <= 604800) {
                    Analytics.getInstance().sendEventOnce("cGameWon50Within168Hour");
                }
            }
            else if (Analytics.getInstance().cLTGamesWon==100) {
                Analytics.getInstance().sendEventOnce("cGameWon100");
                if (timeSinceFirstInstallInSeconds <= 604800) {
                    Analytics.getInstance().sendEventOnce("cGameWon100Within168Hour");
                }
            }
            else if (Analytics.getInstance().cLTGamesWon==500) {
                Analytics.getInstance().sendEventOnce("cGameWon500");
                if (timeSinceFirstInstallInSeconds <= 604800) {
                    Analytics.getInstance().sendEventOnce("cGameWon500Within168Hour");
                }
            } else if (Analytics.getInstance().cLTGamesWon==1000) {
                Analytics.getInstance().sendEventOnce("cGameWon1000");
            }
            else if (Analytics.getInstance().cLTGamesWon==2000) {
                Analytics.getInstance().sendEventOnce("cGameWon2000");
            }
            else if (Analytics.getInstance().cLTGamesWon==5000) {
                Analytics.getInstance().sendEventOnce("cGameWon5000");
            }
            else if (Analytics.getInstance().cLTGamesWon==10000) {
                Analytics.getInstance().sendEventOnce("cGameWon10000");
            }
            else if (Analytics.getInstance().cLTGamesWon==20000) {
                Analytics.getInstance().sendEventOnce("cGameWon20000");
            }
            else if (Analytics.getInstance().cLTGamesWon==50000) {
                Analytics.getInstance().sendEventOnce("cGameWon50000");
            }

            // The stored deal layout of the won game goes only to AppsFlyer; if none was saved,
            // the no_last_deck default is sent.
            String lastDeck = data.getString("lastDeck", "no_last_deck");
            Map<String,Object> adjust_data_bundle = new HashMap<>();
            adjust_data_bundle.put("cDealPositions",  lastDeck);
            AppsFlyerLib.getInstance().trackEvent(MainApplication.getAppContext(), "cWinningDealPositions", adjust_data_bundle);
        }
        else {
            // Every data source other than 1 takes this path; zero moves marks a restart with no
            // valid move, and the win streak always resets.
            if (intMoveCount == 0) {
                Analytics.getInstance().cLTGamesRestartNoValidMove++;
            }
            Analytics.getInstance().cWinStreak = 0;

            // Restart buckets use finer early thresholds than win buckets; for example intTime 45
            // fails 10 and 30, passes 60, and counts in the 30 to 60 second bucket.
            if (intTime <= 10) {
                Analytics.getInstance().cLTGamesRestartWithin10Sec++;
            }
            else if (intTime <= 30) {
                Analytics.getInstance().cLTGamesRestart10To30Sec++;
            }
            else if (intTime <= 60) {
                Analytics.getInstance().cLTGamesRestart30To60Sec++;
            }
            else if (intTime <= 120) {
                Analytics.getInstance().cLTGamesRestart1To2Min++;
            }
            else if (intTime <= 300) {
                Analytics.getInstance().cLTGamesRestart2To5Min++;
            }
            else if (intTime <= 600) {
                Analytics.getInstance().cLTGamesRestart5To10Min++;
            }
            else {
                Analytics.getInstance().cLTGamesRestartOver10Min++;
            }
        }

        // Commits the lastWinVersion edit asynchronously; without it the version check on the next
        // win would still see the old value.
        editor.apply();
    }

    /*
     * Game-screen activity logic that records a game start for analytics, counts taps toward a hidden
     * developer dialog, and shows or hides a settings overlay built from many separate views.
     * Persistent values live in the SharedPreferences handle `data` and are written through the shared
     * `editor`, which both the analytics and the dev-mode counter use. `analyticsNewGame` reads
     * `intWinState`, `intGameSuitCount` and stored totals from the previous game before the new one
     * begins. `showSettings` and `hideSettings` toggle the same list of views, and `hideSettings` also
     * clears the dev-mode counter.
     */

    //Analytics
    private void analyticsNewGame() {
        if(intWinState == 100){
            //this is the win state, won the last game
            Analytics.getInstance().cLastGameWon = 1;
        } else {
            //Lost the last game, or in the middle of the game
            Analytics.getInstance().cLastGameWon = 0;
        }

        // A key that was never stored reads back as -100 here rather than 0.
        Analytics.getInstance().cLastGameTime = data.getInt("intTime", -100);
        Analytics.getInstance().cLastGameMoves = data.getInt("intMoveCount", -100);
        Analytics.getInstance().cLastGameUndos = data.getInt("countUndo", -100);

        Analytics.getInstance().cLTGamesStarted += 1;
        Analytics.getInstance().cSeshGamesStarted += 1;
        // This puts the count on the editor without applying it; it is written when a later
        // `apply()` on the same editor runs, such as in `resetDevModeCounter`.
        Analytics.getInstance().cGameSessions = 1;
        //Track that we have a session occurring
        editor.putInt("countSessions", 1);

        String lastWinVersion = data.getString("lastWinVersion", "no_wins");
        // On the first run the key is absent and reads "no_wins", so the counter is reset to 0 and
        // the version name is staged; later calls then find it and add 1 each time.
        if (lastWinVersion.equals(BuildConfig.VERSION_NAME)){
            Analytics.getInstance().cGamesStartedCurrentVersion += 1;
        } else {
            Analytics.getInstance().cGamesStartedCurrentVersion = 0;
            editor.putString("lastWinVersion", BuildConfig.VERSION_NAME);
        }

        //Increment only the suit type and nothing else
        if (intGameSuitCount == 1) {
            Analytics.getInstance().cSeshGamesStarted1Suit += 1;
        } else if (intGameSuitCount == 2){
            Analytics.getInstance().cSeshGamesStarted2Suit += 1;
        } else if (intGameSuitCount == 3){
            Analytics.getInstance().cSeshGamesStarted3Suit += 1;
        } else if (intGameSuitCount == 4){
            Analytics.getInstance().cSeshGamesStarted4Suit += 1;
        }

        // Sent on every start, after all counters above are updated, so the event carries the new
        // totals.
        Analytics.getInstance().sendEvent("cGameStarted");

        //Seconds since install
        Long seconds = (Common.NOW_MICROS() - Analytics.getInstance().installDate) / 1000000;
        // Read after the +1 above, so the very first game started is seen as 1, not 0.
        int countLT = Analytics.getInstance().cLTGamesStarted;
        // Milestones match exact counts only; a count that skips a value, such as one restored
        // above 5, never fires that milestone.
        if (countLT == 1) {
            Analytics.getInstance().sendEventOnce("cGameStarted1");
            // These time checks are independent ifs, not else-ifs, so every window the start falls
            // inside fires; at 90 seconds all except the one-minute event are sent.
            if (seconds <= 60) {
                Analytics.getInstance().sendEventOnce("cGameStarted1Within1Minute");
            }
            if (seconds <= 300) {
                Analytics.getInstance().sendEventOnce("cGameStarted1Within5Minute");
            }
            if (seconds <= 600) {
                Analytics.getInstance().sendEventOnce("cGameStarted1Within10Minute");
            }
            if (seconds <= 3600) {
                Analytics.getInstance().sendEventOnce("cGameStarted1Within1Hour");
            }
            if (seconds <= 86400) {
                Analytics.getInstance().sendEventOnce("cGameStarted1Within24Hour");
            }
            if (seconds <= 604800) {
                Analytics.getInstance().sendEventOnce("cGameStarted1Within168Hour");
            }
        } else if (countLT == 5) {
            Analytics.getInstance().sendEventOnce("cGameStarted5");
            if (seconds <= 3600) {
                Analytics.getInstance().sendEventOnce("cGameStarted5Within1Hour");
            }
            if (seconds <= 86400) {
                Analytics.getInstance().sendEventOnce("cGameStarted5Within24Hour");
            }
            if (seconds <= 604800) {
                Analytics.getInstance().sendEventOnce("cGameStarted5Within168Hour");
            }
        } else if (countLT == 10) {
            Analytics.getInstance().sendEventOnce("cGameStarted10");
            if (seconds <= 3600) {
                Analytics.getInstance().sendEventOnce("cGameStarted10Within1Hour");
            }
            if (seconds <= 86400) {
                Analytics.getInstance().sendEventOnce("cGameStarted10Within24Hour");
            }
            if (seconds <= 604800) {
                Analytics.getInstance().sendEventOnce("cGameStarted10Within168Hour");
            }
        } else if (countLT == 25) {
            Analytics.getInstance().sendEventOnce("cGameStarted25");
        } else if (countLT == 50) {
            Analytics.getInstance().sendEventOnce("cGameStarted50");
        } else if (countLT == 100) {
            Analytics.getInstance().sendEventOnce("cGameStarted100");
        } else if (countLT == 500) {
            Analytics.getInstance().sendEventOnce("cGameStarted500");
        } else if (countLT == 1000) {
            Analytics.getInstance().sendEventOnce("cGameStarted1000");
        } else if (countLT == 2000) {
            Analytics.getInstance().sendEventOnce("cGameStarted2000");
        } else if (countLT == 5000) {
            Analytics.getInstance().sendEventOnce("cGameStarted5000");
        } else if (countLT == 10000) {
            Analytics.getInstance().sendEventOnce("cGameStarted10000");
        } else if (countLT == 20000) {
            Analytics.getInstance().sendEventOnce("cGameStarted20000");
        } else if (countLT == 50000) {
            Analytics.getInstance().sendEventOnce("cGameStarted50000");
        }
    }

    //Dev mode counter
    public void resetDevModeCounter() {
        // Applies immediately, which also writes any analytics values still staged on the shared
        // editor.
        editor.putInt("devModeCounter", 0);
        editor.apply();
    }

    public void addToDevModeCounter() {
        // Reads the stored count and writes it back plus one, starting from 0 when the key is
        // absent.
        int devModeCounter = 1 + data.getInt("devModeCounter", 0);
        editor.putInt("devModeCounter", devModeCounter);
        editor.apply();
    }

    public void checkForDevMode() {
        // Exact equality: the dialog appears on the tenth counted tap only, and further taps give
        // 11, 12 and so on with no dialog until the counter is reset.
        if (data.getInt("devModeCounter", 0) == 10) {
            //trigger dev mode alert
            TOSUtilities.showDevModeDialog();
        }
    }

    public void hideSettings() {
        // Closing the overlay clears the count, so all ten taps must happen within one opening of
        // settings.
        resetDevModeCounter();
        settingsBtnBackgroundCover.setVisibility(View.INVISIBLE);
        settingsBackground.setVisibility(View.INVISIBLE);
        settingsLblTime.setVisibility(View.INVISIBLE);
        settingsLblMoveCount.setVisibility(View.INVISIBLE);
        settingsLblScore.setVisibility(View.INVISIBLE);
        settingsLblWins.setVisibility(View.INVISIBLE);
        settingsLblPlayed.setVisibility(View.INVISIBLE);
        settingsLblTimeLabel.setVisibility(View.INVISIBLE);
        settingsLblMoveCountLabel.setVisibility(View.INVISIBLE);
        settingsLblScoreLabel.setVisibility(View.INVISIBLE);
        settingsLblWinsLabel.setVisibility(View.INVISIBLE);
        settingsLblPlayedLabel.setVisibility(View.INVISIBLE);
        settingsLblIsDraggable.setVisibility(View.INVISIBLE);
        settingsLblIsLabelsShown.setVisibility(View.INVISIBLE);
        settingsLblIsSoundOn.setVisibility(View.INVISIBLE);
        settingsLblIsAnimations.setVisibility(View.INVISIBLE);
        settingsLblIsLeftHand.setVisibility(View.INVISIBLE);
        settingsSwitchIsDraggable.setVisibility(View.INVISIBLE);
        settingsSwitchIsLabelsShown.setVisibility(View.INVISIBLE);
        settingsSwitchIsSoundOn.setVisibility(View.INVISIBLE);
        settingsSwitchIsAnimations.setVisibility(View.INVISIBLE);
        settingsSwitchIsLeftHand.setVisibility(View.INVISIBLE);
        settingsBtnClose.setVisibility(View.INVISIBLE);
        settingsBtnPP.setVisibility(View.INVISIBLE);
        segmentedControlAll.setVisibility(View.INVISIBLE);
        segmentedControl1Suit.setVisibility(View.INVISIBLE);
        segmentedControl2Suit.setVisibility(View.INVISIBLE);
        segmentedControl3Suit.setVisibility(View.INVISIBLE);
        segmentedControl4Suit.setVisibility(View.INVISIBLE);
    }

    public void showSettings() {
        // Allows widths up to 1.25 times the height: 1080x1920 gives 864 < 1920 and opens the
        // overlay, while 1920x1080 gives 1536 > 1080 and shows the rotate prompt instead.
        if (SCREEN_WIDTH*0.80 > SCREEN_HEIGHT) {
            final AlertDialog.Builder alert = new AlertDialog.Builder(btnNewGame.getContext());
            alert.setTitle("Rotate device to portrait");
            CharSequence[] items = {"OK"};
            alert.setItems(items, new DialogInterface.OnClickListener() {
                // The single item has no action; tapping it simply closes the dialog.
                public void onClick(DialogInterface dialog, int item) {}
            });
            alert.create().show();
        } else {
            settingsBtnBackgroundCover.setVisibility(View.VISIBLE);
            settingsBackground.setVisibility(View.VISIBLE);
            settingsLblTime.setVisibility(View.VISIBLE);
            settingsLblMoveCount.setVisibility(View.VISIBLE);
            settingsLblScore.setVisibility(View.VISIBLE);
            settingsLblWins.setVisibility(View.VISIBLE);
            settingsLblPlayed.setVisibility(View.VISIBLE);
            settingsLblTimeLabel.setVisibility(View.VISIBLE);
            settingsLblMoveCountLabel.setVisibility(View.VISIBLE);
            settingsLblScoreLabel.setVisibility(View.VISIBLE);
            settingsLblWinsLabel.setVisibility(View.VISIBLE);
            settingsLblPlayedLabel.setVisibility(View.VISIBLE);
            settingsLblIsDraggable.setVisibility(View.VISIBLE);
            settingsLblIsLabelsShown.setVisibility(View.VISIBLE);
            settingsLblIsSoundOn.setVisibility(View.VISIBLE);
            settingsLblIsAnimations.setVisibility(View.VISIBLE);
            settingsLblIsLeftHand.setVisibility(View.VISIBLE);
            settingsSwitchIsDraggable.setVisibility(View.VISIBLE);
            settingsSwitchIsLabelsShown.setVisibility(View.VISIBLE);
            settingsSwitchIsSoundOn.setVisibility(View.VISIBLE);
            settingsSwitchIsAnimations.setVisibility(View.VISIBLE);
            settingsSwitchIsLeftHand.setVisibility(View.VISIBLE);
            settingsBtnClose.setVisibility(View.VISIBLE);
            settingsBtnPP.setVisibility(View.VISIBLE);
            segmentedControlAll.setVisibility(View.VISIBLE);
            segmentedControl1Suit.setVisibility(View.VISIBLE);
            segmentedControl2Suit.setVisibility(View.VISIBLE);
            segmentedControl3Suit.setVisibility(View.VISIBLE);
            segmentedControl4Suit.setVisibility(View.VISIBLE);

            // Each `bringToFront` raises a view above its siblings, so this order sets the
            // stacking: the background cover goes up first and lies beneath every control raised
            // after it.
            settingsBtnBackgroundCover.bringToFront();
            settingsBackground.bringToFront();
            settingsLblTime.bringToFront();
            settingsLblMoveCount.bringToFront();
            settingsLblScore.bringToFront();
            settingsLblWins.bringToFront();
            settingsLblPlayed.bringToFront();
            settingsLblTimeLabel.bringToFront();
            settingsLblMoveCountLabel.bringToFront();
            settingsLblScoreLabel.bringToFront();
            settingsLblWinsLabel.bringToFront();
            settingsLblPlayedLabel.bringToFront();
            settingsLblIsDraggable.bringToFront();
            settingsLblIsLabelsShown.bringToFront();
            settingsLblIsSoundOn.bringToFront();
            settingsLblIsAnimations.bringToFront();
            settingsLblIsLeftHand.bringToFront();
            settingsSwitchIsDraggable.bringToFront();
            settingsSwitchIsLabelsShown.bringToFront();
            settingsSwitchIsSoundOn.bringToFront();
            settingsSwitchIsAnimations.bringToFront();
            settingsSwitchIsLeftHand.bringToFront();
            settingsBtnClose.bringToFront();
            settingsBtnPP.bringToFront();
            segmentedControlAll.bringToFront();
            segmentedControl1Suit.bringToFront();
            segmentedControl2Suit.bringToFront();
            segmentedControl3Suit.bringToFront();
            segmentedControl4Suit.bringToFront();

            // Fills the overlay's labels with current values only after the views are visible and
            // stacked.
            updateLabelsFromDB();
            if (banner != null) {
                // Raised last so the banner stays above the settings overlay.
                banner.bringToFront();
            }
        }
    }

    /*
     * Builds the game's settings overlay entirely in code: a dimming cover, a bordered panel, a
     * five-segment selector, best time, moves and score readouts, wins and played counts, five
     * preference toggles that each have a tappable text label, and Close and Legal buttons. Every size
     * comes from SCREEN_WIDTH and every top from foundationOffsetY. Each view is added to the
     * RelativeLayout mainLayout with absolute margins, so views added later draw above earlier ones.
     * Toggle states are read from the SharedPreferences field data when the panel is built and written
     * back through editor on each tap. The handlers then call the activity's layout, card and dev-mode
     * methods, so screen metrics, colours, data and editor must all be set before createSettingsView
     * runs.
     */

    /**
     * Creates and adds every settings view in one pass. Each call adds a fresh set of views to
     * mainLayout, so calling it twice leaves two stacked panels and points the fields at the
     * second set. Order matters: the cover goes in first so everything else draws above it, and
     * segmentedControlAllTapped runs only after all five segments exist.
     */
    public void createSettingsView() {
        // With SCREEN_WIDTH = 1000 the panel is 900 wide and 1080 tall, so the 1.2 ratio keeps it
        // taller than it is wide. It is centred with a left edge of 50, and its top is
        // foundationOffsetY, not a centred value.
        double backgroundWidth = SCREEN_WIDTH * 0.90;
        double backgroundHeight = backgroundWidth * 1.20;
        double backgroundLeftX = (SCREEN_WIDTH - backgroundWidth) / 2.0;
        double backgroundTopY = foundationOffsetY;

        // Vertical landmarks as fractions of the 1080 example height: labelHeight 54, labelTopY1
        // 183.6, labelTopY2 32.4, labelTopY3 248.4 and labelTopY4 410.4. labelTopY2 also serves as
        // the caption height and the basis of the button height.
        double labelHeight = backgroundHeight * 0.05;
        double labelTopY1 = backgroundHeight * 0.17;
        double labelTopY2 = backgroundHeight * 0.03;
        double labelTopY3 = backgroundHeight * 0.23;
        double labelTopY4 = backgroundHeight * 0.38;

        // Height of the wins and played caption boxes: 151.2 in the example, nearly three times
        // labelHeight. This extra height is what pushes their centred text below the counts.
        double labelTopY4WinsLabel = backgroundHeight * 0.14;

        // Toggle metrics in the example: each row is 43.2 tall with 16.2 of extra gap, and labels
        // are 810 wide with 34.56 px text. All are tied to the panel height, not its width, so
        // toggleWidth scales with height.
        double toggleHeight = backgroundHeight * 0.04;
        double toggleTopYMod = backgroundHeight * 0.015;
        double toggleWidth = backgroundHeight * 0.75;
        double toggleFontSize = toggleHeight * 0.80;

        // Extra row gap (21.6 in the example) and left inset of the toggle column (86.4). Together
        // with toggleHeight and toggleTopYMod they give a row pitch of 43.2 + 16.2 + 21.6 = 81.
        double colMod2 = backgroundHeight * 0.02;
        double colMod3 = backgroundHeight * 0.08;

        // stats and facts labels
        double fontSize1 = labelHeight * 0.9;
        // The stats block spans 80% of the panel (720), inset by labelOffset = 90 on each side.
        // colWidth = 240 splits it into three best-result columns, and quarterWidth = 144 is
        // actually a fifth, splitting it into the five segments.
        double statsWidth = backgroundWidth * 0.80;
        double fontSize2 = labelTopY2 * 0.9;
        double colWidth = statsWidth / 3;
        double labelOffset = (backgroundWidth - statsWidth) / 2;
        double quarterWidth = statsWidth / 5;

        // 0.5% of the 1080 example height gives 5.4, which the int cast in setStroke later
        // truncates to 5 px.
        segmentedControlBoarderSize = backgroundHeight * 0.005;

        // background cover
        settingsBtnBackgroundCover = new TextView(this);
        // Every findViewById(R.id.mainLayout) call in this method returns the same parent, so all
        // panel views are siblings in one RelativeLayout, stacked in the order they are added.
        RelativeLayout layoutBtnBackgroundCover = this.findViewById(R.id.mainLayout);
        settingsBtnBackgroundCover.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams btnBackgroundCoverParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        btnBackgroundCoverParam.leftMargin = 0;
        // The cover starts half a screen above the top and is twice the device height, so it spans
        // from -H/2 to 1.5H. This keeps the screen dimmed even if content is offset vertically.
        // Its width is exactly deviceSetWidth.
        btnBackgroundCoverParam.topMargin = (int) (deviceSetHeight * -0.50);
        btnBackgroundCoverParam.width = (int) deviceSetWidth;
        btnBackgroundCoverParam.height = (int) (deviceSetHeight * 2.0);
        settingsBtnBackgroundCover.setLayoutParams(btnBackgroundCoverParam);
        settingsBtnBackgroundCover.setText("");
        settingsBtnBackgroundCover.setGravity(Gravity.CENTER);
        settingsBtnBackgroundCover.setBackgroundColor(colorBlack);
        // Half-transparent black, so the game stays visible but dimmed behind the panel.
        settingsBtnBackgroundCover.setAlpha(0.5f);
        settingsBtnBackgroundCover.setTextColor(labelColor);
        settingsBtnBackgroundCover.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) toggleFontSize);
        // Any tap outside the panel reaches this cover and closes settings, the same action as the
        // Close button.
        settingsBtnBackgroundCover.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                hideSettings();
            }
        });
        // Added before the panel and every control, so in the sibling drawing order the cover sits
        // beneath them and only catches taps they do not take.
        layoutBtnBackgroundCover.addView(settingsBtnBackgroundCover);

        // background
        settingsBackground = new TextView(this);
        RelativeLayout layoutBtnSettingsBackground = this.findViewById(R.id.mainLayout);
        settingsBackground.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams btnSettingsBackgroundParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        // Panel placement in the example: left 50, width 900, height 1080, and top at
        // foundationOffsetY, all truncated to ints.
        btnSettingsBackgroundParam.leftMargin = (int) backgroundLeftX;
        btnSettingsBackgroundParam.topMargin = (int) backgroundTopY;
        btnSettingsBackgroundParam.width = (int) backgroundWidth;
        btnSettingsBackgroundParam.height = (int) backgroundHeight;
        settingsBackground.setLayoutParams(btnSettingsBackgroundParam);
        settingsBackground.setText("");
        settingsBackground.setGravity(Gravity.CENTER);
        settingsBackground.setBackgroundColor(colorBlack);
        settingsBackground.setTextColor(labelColor);
        settingsBackground.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) toggleFontSize);
        // swallows taps so they don't reach the cover behind the panel
        settingsBackground.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

            }
        });
        layoutBtnSettingsBackground.addView(settingsBackground);

        // The corner radius follows cardWidth, not the panel size, so the panel's rounding matches
        // the card scale.
        double settingsBackgroundRadius = cardWidth / 10.0;
        GradientDrawable borderSettingsBackground = new GradientDrawable();
        borderSettingsBackground.setShape(GradientDrawable.RECTANGLE);
        // White outline at 1% of the panel height, 10 px in the example once truncated.
        borderSettingsBackground.setStroke((int) (backgroundHeight * 0.01), colorWhite);
        borderSettingsBackground.setCornerRadius((int) settingsBackgroundRadius);
        borderSettingsBackground.setColor(colorBlack);
        // Replaces the plain black fill set a few lines above. The drawable keeps the black fill
        // and adds the outline and rounded corners.
        settingsBackground.setBackgroundDrawable(borderSettingsBackground);

        // best time
        RelativeLayout layoutBtnTimeStat = this.findViewById(R.id.mainLayout);
        settingsLblTime = new TextView(this);
        settingsLblTime.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams btnStatParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        // The three best-result columns start at 50 + 90 + k·240 in the example, giving 140, 380
        // and 620, so they fill the 720-wide stats span exactly.
        btnStatParam.leftMargin = (int) (backgroundLeftX + labelOffset + (0 * colWidth));
        // In the example the stats top offset is 54 + 2·43.2 = 140.4, which is exactly where the
        // segmented control ends. Adding labelTopY1 (183.6) places the value row 324 below the
        // panel top.
        btnStatParam.topMargin = (int) (backgroundTopY + (labelHeight + toggleHeight * 2.0) + labelTopY1);
        btnStatParam.width = (int) colWidth;
        btnStatParam.height = (int) labelHeight;
        settingsLblTime.setLayoutParams(btnStatParam);
        // Placeholder shown until other code writes the real best time.
        settingsLblTime.setText("0:00");
        settingsLblTime.setGravity(Gravity.CENTER);
        settingsLblTime.setTextColor(labelColor);
        settingsLblTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) fontSize1);
        layoutBtnTimeStat.addView(settingsLblTime);

        // move count
        RelativeLayout layoutBtnMoveCountStat = this.findViewById(R.id.mainLayout);
        settingsLblMoveCount = new TextView(this);
        settingsLblMoveCount.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams btnMoveCountParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        btnMoveCountParam.leftMargin = (int) (backgroundLeftX + labelOffset + (1 * colWidth));
        btnMoveCountParam.topMargin = (int) (backgroundTopY + (labelHeight + toggleHeight * 2.0) + labelTopY1);
        btnMoveCountParam.width = (int) colWidth;
        btnMoveCountParam.height = (int) labelHeight;
        settingsLblMoveCount.setLayoutParams(btnMoveCountParam);
        settingsLblMoveCount.setText("0");
        settingsLblMoveCount.setGravity(Gravity.CENTER);
        settingsLblMoveCount.setTextColor(labelColor);
        settingsLblMoveCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) fontSize1);
        layoutBtnMoveCountStat.addView(settingsLblMoveCount);

        // score stat
        RelativeLayout layoutBtnScoreStat = this.findViewById(R.id.mainLayout);
        settingsLblScore = new TextView(this);
        settingsLblScore.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams btnScoreStatParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        btnScoreStatParam.leftMargin = (int) (backgroundLeftX + labelOffset + (2 * colWidth));
        btnScoreStatParam.topMargin = (int) (backgroundTopY + (labelHeight + toggleHeight * 2.0) + labelTopY1);
        btnScoreStatParam.width = (int) colWidth;
        btnScoreStatParam.height = (int) labelHeight;
        settingsLblScore.setLayoutParams(btnScoreStatParam);
        settingsLblScore.setText("0");
        settingsLblScore.setGravity(Gravity.CENTER);
        settingsLblScore.setTextColor(labelColor);
        settingsLblScore.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) fontSize1);
        layoutBtnScoreStat.addView(settingsLblScore);


        // best time label
        RelativeLayout layoutBtnTimeBestLabel = this.findViewById(R.id.mainLayout);
        settingsLblTimeLabel = new TextView(this);
        settingsLblTimeLabel.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams btnTimeBestLabelParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        // Each caption shares its value cell's column and width, so both stay centred on the same
        // axis.
        btnTimeBestLabelParam.leftMargin = (int) (backgroundLeftX + labelOffset + (0 * colWidth));
        // Captions start 388.8 below the panel top in the example (140.4 + 248.4), which is 10.8
        // below the bottom of the value cells at 378.
        btnTimeBestLabelParam.topMargin = (int) (backgroundTopY + (labelHeight + toggleHeight * 2.0) + labelTopY3);
        btnTimeBestLabelParam.width = (int) colWidth;
        // The caption height reuses labelTopY2, so it is 32.4 for text sized at 0.9 of that
        // (fontSize2 = 29.16).
        btnTimeBestLabelParam.height = (int) labelTopY2;
        settingsLblTimeLabel.setLayoutParams(btnTimeBestLabelParam);
        settingsLblTimeLabel.setText(R.string.Best_Time);
        settingsLblTimeLabel.setGravity(Gravity.CENTER);
        settingsLblTimeLabel.setTextColor(labelColor);
        settingsLblTimeLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) fontSize2);
        layoutBtnTimeBestLabel.addView(settingsLblTimeLabel);

        // best fewest moves label
        RelativeLayout layoutBtnFewestMovesLabel = this.findViewById(R.id.mainLayout);
        settingsLblMoveCountLabel = new TextView(this);
        settingsLblMoveCountLabel.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams btnFewestMovesLabelParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        btnFewestMovesLabelParam.leftMargin = (int) (backgroundLeftX + labelOffset + (1 * colWidth));
        btnFewestMovesLabelParam.topMargin = (int) (backgroundTopY + (labelHeight + toggleHeight * 2.0) + labelTopY3);
        btnFewestMovesLabelParam.width = (int) colWidth;
        btnFewestMovesLabelParam.height = (int) labelTopY2;
        settingsLblMoveCountLabel.setLayoutParams(btnFewestMovesLabelParam);
        settingsLblMoveCountLabel.setText(R.string.Best_Moves);
        settingsLblMoveCountLabel.setGravity(Gravity.CENTER);
        settingsLblMoveCountLabel.setTextColor(labelColor);
        settingsLblMoveCountLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) fontSize2);
        layoutBtnFewestMovesLabel.addView(settingsLblMoveCountLabel);

        // best score label
        RelativeLayout layoutBtnScoreBestLabel = this.findViewById(R.id.mainLayout);
        settingsLblScoreLabel = new TextView(this);
        settingsLblScoreLabel.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams btnScoreBestLabelParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        btnScoreBestLabelParam.leftMargin = (int) (backgroundLeftX + labelOffset + (2 * colWidth));
        btnScoreBestLabelParam.topMargin = (int) (backgroundTopY + (labelHeight + toggleHeight * 2.0) + labelTopY3);
        btnScoreBestLabelParam.width = (int) colWidth;
        btnScoreBestLabelParam.height = (int) labelTopY2;
        settingsLblScoreLabel.setLayoutParams(btnScoreBestLabelParam);
        settingsLblScoreLabel.setText(R.string.Best_Score);
        settingsLblScoreLabel.setGravity(Gravity.CENTER);
        settingsLblScoreLabel.setTextColor(labelColor);
        settingsLblScoreLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) fontSize2);
        layoutBtnScoreBestLabel.addView(settingsLblScoreLabel);

        // wins stat
        RelativeLayout layoutBtnWins = this.findViewById(R.id.mainLayout);
        settingsLblWins = new TextView(this);
        settingsLblWins.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams btnWinsParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        // The wins count sits in fifth 1 of statsWidth: 140 + 144 = 284 in the example. Played
        // uses fifth 3, at 572.
        btnWinsParam.leftMargin = (int) (backgroundLeftX + labelOffset + (1 * quarterWidth));
        // The top is 140.4 + 54 = 194.4 below the panel top, just below the segmented control, so
        // this row sits above the best-result rows.
        btnWinsParam.topMargin = (int) (backgroundTopY + (labelHeight + toggleHeight * 2.0) + labelHeight);
        btnWinsParam.width = (int) quarterWidth;
        btnWinsParam.height = (int) labelHeight;
        settingsLblWins.setLayoutParams(btnWinsParam);
        settingsLblWins.setText("0");
        settingsLblWins.setGravity(Gravity.CENTER);
        settingsLblWins.setTextColor(labelColor);
        settingsLblWins.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) fontSize1);
        layoutBtnWins.addView(settingsLblWins);

        // played stat
        RelativeLayout layoutBtnPlayed = this.findViewById(R.id.mainLayout);
        settingsLblPlayed = new TextView(this);
        settingsLblPlayed.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams btnPlayedParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        // Played uses the fourth fifth (index 3), so wins and played sit symmetrically about the
        // panel's centre line.
        btnPlayedParam.leftMargin = (int) (backgroundLeftX + labelOffset + (3 * quarterWidth));
        btnPlayedParam.topMargin = (int) (backgroundTopY + (labelHeight + toggleHeight * 2.0) + labelHeight);
        btnPlayedParam.width = (int) quarterWidth;
        btnPlayedParam.height = (int) labelHeight;
        settingsLblPlayed.setLayoutParams(btnPlayedParam);
        settingsLblPlayed.setText("0");
        settingsLblPlayed.setGravity(Gravity.CENTER);
        settingsLblPlayed.setTextColor(labelColor);
        settingsLblPlayed.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) fontSize1);
        layoutBtnPlayed.addView(settingsLblPlayed);

        // wins label
        RelativeLayout layoutBtnWinsLabel = this.findViewById(R.id.mainLayout);
        settingsLblWinsLabel = new TextView(this);
        settingsLblWinsLabel.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams btnWinsLabelParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        btnWinsLabelParam.leftMargin = (int) (backgroundLeftX + labelOffset + (1 * quarterWidth));
        btnWinsLabelParam.topMargin = (int) (backgroundTopY + (labelHeight + toggleHeight * 2.0) + labelHeight);
        btnWinsLabelParam.width = (int) quarterWidth;
        // Same top as the count but 151.2 tall with centred gravity, so the caption text is
        // centred 270 below the panel top, under the count whose 54-tall box is centred at 221.4.
        btnWinsLabelParam.height = (int) labelTopY4WinsLabel;
        settingsLblWinsLabel.setLayoutParams(btnWinsLabelParam);
        settingsLblWinsLabel.setText(R.string.Wins);
        settingsLblWinsLabel.setGravity(Gravity.CENTER);
        settingsLblWinsLabel.setTextColor(labelColor);
        settingsLblWinsLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) fontSize2);
        layoutBtnWinsLabel.addView(settingsLblWinsLabel);

        // played label
        RelativeLayout layoutBtnPlayedLabel = this.findViewById(R.id.mainLayout);
        settingsLblPlayedLabel = new TextView(this);
        settingsLblPlayedLabel.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams btnPlayedLabelParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        btnPlayedLabelParam.leftMargin = (int) (backgroundLeftX + labelOffset + (3 * quarterWidth));
        btnPlayedLabelParam.topMargin = (int) (backgroundTopY + (labelHeight + toggleHeight * 2.0) + labelHeight);
        btnPlayedLabelParam.width = (int) quarterWidth;
        btnPlayedLabelParam.height = (int) labelTopY4WinsLabel;
        settingsLblPlayedLabel.setLayoutParams(btnPlayedLabelParam);
        settingsLblPlayedLabel.setText(R.string.Played);
        settingsLblPlayedLabel.setGravity(Gravity.CENTER);
        settingsLblPlayedLabel.setTextColor(labelColor);
        settingsLblPlayedLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) fontSize2);
        layoutBtnPlayedLabel.addView(settingsLblPlayedLabel);

        // draggable
        RelativeLayout layoutIsDraggableLabel = this.findViewById(R.id.mainLayout);
        settingsLblIsDraggable = new TextView(this);
        settingsLblIsDraggable.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams isDraggableLabelParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        // Toggle labels start at 50 + 86.4 + 135 = 271.4 in the example, to the right of the
        // checkbox column that ends near 209.
        isDraggableLabelParam.leftMargin = (int) (backgroundLeftX + colMod3 + (0.15 * backgroundWidth));
        // Row 0 top is 140.4 + 410.4 = 550.8 below the panel top. Each later row adds k·81 in the
        // example, giving 550.8, 631.8, 712.8, 793.8 and 874.8.
        isDraggableLabelParam.topMargin = (int) (backgroundTopY + (labelHeight + toggleHeight * 2.0) + labelTopY4 + (0 * toggleHeight) + (0 * toggleTopYMod) + (0 * colMod2));
        isDraggableLabelParam.width = (int) toggleWidth;
        isDraggableLabelParam.height = (int) toggleHeight;
        settingsLblIsDraggable.setLayoutParams(isDraggableLabelParam);
        settingsLblIsDraggable.setText("Highlight Cards");
        settingsLblIsDraggable.setGravity(Gravity.LEFT);
        settingsLblIsDraggable.setTextColor(labelColor);
        settingsLblIsDraggable.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) toggleFontSize);

        settingsLblIsDraggable.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Every tap on this label, whether it turns the option on or off, increments the
                // stored count under "countThreeCardSettingChange". A missing key reads as 0, so
                // the first tap stores 1. The checkbox counts under the same key.
                int countThreeCardSettingIn1000GamesChange = 1 + data.getInt("countThreeCardSettingChange", 0);
                editor.putInt("countThreeCardSettingChange", countThreeCardSettingIn1000GamesChange);
                editor.apply();

                // The draggable, labels, animations and left-hand paths all call
                // resetDevModeCounter, and only the sound paths call addToDevModeCounter.
                resetDevModeCounter();
                // The decision uses the box's current state, so the label always flips it.
                // setChecked here does not trigger the box's own OnClickListener, which is why the
                // write and the isDraggable field update are repeated in this handler.
                if (settingsSwitchIsDraggable.isChecked() == true) {
                    settingsSwitchIsDraggable.setChecked(false);
                    editor.putBoolean("isDraggable", false);
                    isDraggable = false;
                    // This path uses commit, which writes synchronously before returning, whereas
                    // the checkbox path for the same key uses apply.
                    editor.commit();
                } else {
                    settingsSwitchIsDraggable.setChecked(true);
                    // hideAutoWin is called only when highlighting is being turned on. The
                    // turn-off branch does not call it.
                    hideAutoWin();
                    editor.putBoolean("isDraggable", true);
                    isDraggable = true;
                    editor.commit();
                }
                // Runs after both branches, so it sees the isDraggable field already updated to
                // the new value.
                showDraggableCards();
            }
        });

        layoutIsDraggableLabel.addView(settingsLblIsDraggable);

        // show labels
        RelativeLayout layoutIsLabelsShownLabel = this.findViewById(R.id.mainLayout);
        settingsLblIsLabelsShown = new TextView(this);
        settingsLblIsLabelsShown.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams isLabelsShowLabelParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        isLabelsShowLabelParam.leftMargin = (int) (backgroundLeftX + colMod3 + (0.15 * backgroundWidth));
        // Row 1 in the example is 550.8 + 43.2 + 16.2 + 21.6 = 631.8 below the panel top.
        isLabelsShowLabelParam.topMargin = (int) (backgroundTopY + (labelHeight + toggleHeight * 2.0) + labelTopY4 + (1 * toggleHeight) + (1 * toggleTopYMod) + (1 * colMod2));
        isLabelsShowLabelParam.width = (int) toggleWidth;
        isLabelsShowLabelParam.height = (int) toggleHeight;
        settingsLblIsLabelsShown.setLayoutParams(isLabelsShowLabelParam);
        settingsLblIsLabelsShown.setText(R.string.Show_Scoring);
        settingsLblIsLabelsShown.setGravity(Gravity.LEFT);
        settingsLblIsLabelsShown.setTextColor(labelColor);
        settingsLblIsLabelsShown.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) toggleFontSize);

        settingsLblIsLabelsShown.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The state flip is the same as the checkbox handler below, followed by the same
                // three relayout calls.
                resetDevModeCounter();
                if (settingsSwitchIsLabelsShown.isChecked() == true) {
                    settingsSwitchIsLabelsShown.setChecked(false);
                    editor.putBoolean("isLabelsShown", false);
                    editor.apply();
                } else {
                    settingsSwitchIsLabelsShown.setChecked(true);
                    editor.putBoolean("isLabelsShown", true);
                    editor.apply();
                }
                // Labels are shown or hidden first, then the layout is placed and the cards are
                // repositioned. Card positions are recomputed after placeLayout so they follow any
                // space the labels gained or freed.
                hideOrShowLabels();
                placeLayout();
                updateAllCardsPosition();

            }
        });

        layoutIsLabelsShownLabel.addView(settingsLblIsLabelsShown);

        // sound
        RelativeLayout layoutIsSoundOnLabel = this.findViewById(R.id.mainLayout);
        settingsLblIsSoundOn = new TextView(this);
        settingsLblIsSoundOn.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams isSoundOnLabelParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        isSoundOnLabelParam.leftMargin = (int) (backgroundLeftX + colMod3 + (0.15 * backgroundWidth));
        // Row 2: 712.8 below the panel top in the example.
        isSoundOnLabelParam.topMargin = (int) (backgroundTopY + (labelHeight + toggleHeight * 2.0) + labelTopY4 + (2 * toggleHeight) + (2 * toggleTopYMod) + (2 * colMod2));
        isSoundOnLabelParam.width = (int) toggleWidth;
        isSoundOnLabelParam.height = (int) toggleHeight;
        settingsLblIsSoundOn.setLayoutParams(isSoundOnLabelParam);
        settingsLblIsSoundOn.setText(R.string.Sound);
        settingsLblIsSoundOn.setGravity(Gravity.LEFT);
        settingsLblIsSoundOn.setTextColor(labelColor);
        settingsLblIsSoundOn.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) toggleFontSize);

        settingsLblIsSoundOn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Sound taps call addToDevModeCounter instead of resetting it, so the counter is
                // the only state that grows across consecutive sound taps.
                addToDevModeCounter();
                if (settingsSwitchIsSoundOn.isChecked() == true) {
                    settingsSwitchIsSoundOn.setChecked(false);
                    editor.putBoolean("isSoundOn", false);
                    editor.apply();
                } else {
                    settingsSwitchIsSoundOn.setChecked(true);
                    editor.putBoolean("isSoundOn", true);
                    editor.apply();
                }

            }
        });

        layoutIsSoundOnLabel.addView(settingsLblIsSoundOn);

        // animations
        RelativeLayout layoutIsAnimationsLabel = this.findViewById(R.id.mainLayout);
        settingsLblIsAnimations = new TextView(this);
        settingsLblIsAnimations.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams isAnimationsLabelParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        isAnimationsLabelParam.leftMargin = (int) (backgroundLeftX + colMod3 + (0.15 * backgroundWidth));
        // Row 3: 793.8 below the panel top in the example.
        isAnimationsLabelParam.topMargin = (int) (backgroundTopY + (labelHeight + toggleHeight * 2.0) + labelTopY4 + (3 * toggleHeight) + (3 * toggleTopYMod) + (3 * colMod2));
        isAnimationsLabelParam.width = (int) toggleWidth;
        isAnimationsLabelParam.height = (int) toggleHeight;
        settingsLblIsAnimations.setLayoutParams(isAnimationsLabelParam);
        settingsLblIsAnimations.setText(R.string.Card_Animations);
        settingsLblIsAnimations.setGravity(Gravity.LEFT);
        settingsLblIsAnimations.setTextColor(labelColor);
        settingsLblIsAnimations.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) toggleFontSize);

        settingsLblIsAnimations.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // checkForDevMode is called before resetDevModeCounter, so it runs while the
                // counter still holds whatever the sound taps accumulated.
                checkForDevMode();

                resetDevModeCounter();
                if (settingsSwitchIsAnimations.isChecked() == true) {
                    settingsSwitchIsAnimations.setChecked(false);
                    editor.putBoolean("isAnimations", false);
                    editor.apply();
                } else {
                    settingsSwitchIsAnimations.setChecked(true);
                    editor.putBoolean("isAnimations", true);
                    editor.apply();
                }

            }
        });

        layoutIsAnimationsLabel.addView(settingsLblIsAnimations);

        // left hand
        RelativeLayout layoutIsLeftHandLabel = this.findViewById(R.id.mainLayout);
        settingsLblIsLeftHand = new TextView(this);
        settingsLblIsLeftHand.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams isLeftHandLabelParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        isLeftHandLabelParam.leftMargin = (int) (backgroundLeftX + colMod3 + (0.15 * backgroundWidth));
        // Row 4, the last row: 874.8 below the panel top in the example, ending at 918, above the
        // buttons that start at 982.8.
        isLeftHandLabelParam.topMargin = (int) (backgroundTopY + (labelHeight + toggleHeight * 2.0) + labelTopY4 + (4 * toggleHeight) + (4 * toggleTopYMod) + (4 * colMod2));
        isLeftHandLabelParam.width = (int) toggleWidth;
        isLeftHandLabelParam.height = (int) toggleHeight;
        settingsLblIsLeftHand.setLayoutParams(isLeftHandLabelParam);
        settingsLblIsLeftHand.setText(R.string.Left_Hand_Mode);
        settingsLblIsLeftHand.setGravity(Gravity.LEFT);
        settingsLblIsLeftHand.setTextColor(labelColor);
        settingsLblIsLeftHand.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) toggleFontSize);

        settingsLblIsLeftHand.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                resetDevModeCounter();
                if (settingsSwitchIsLeftHand.isChecked() == true) {
                    settingsSwitchIsLeftHand.setChecked(false);
                    editor.putBoolean("isLeftHand", false);
                    editor.apply();
                } else {
                    settingsSwitchIsLeftHand.setChecked(true);
                    editor.putBoolean("isLeftHand", true);
                    editor.apply();

                }
                // The same relayout sequence as the labels option, then showSettings, so the panel
                // is shown again after the layout and cards have moved for the new hand setting.
                hideOrShowLabels();
                placeLayout();
                updateAllCardsPosition();
                showSettings();
            }
        });

        layoutIsLeftHandLabel.addView(settingsLblIsLeftHand);

        // toggles
        double colOffsetToggle = 0.3 * toggleHeight * -1.0;
        // Always zero, because it is multiplied by 0.0, so it adds nothing to any checkbox top.
        double rowOffsetMod1 = toggleHeight * -1.0 * 0.0;

        // Shared top of toggle row 0. It matches the offset the labels use, so each checkbox lines
        // up with its label row.
        double orginTopY = (backgroundTopY + (labelHeight + toggleHeight * 2.0) + labelTopY4);


        // Pairs with toggleColors: checked boxes take colorRed and all others colorWhite.
        // ColorStateList uses the first state set that matches, and the empty set matches
        // everything, so it must stay last or checked boxes would turn white.
        int[][] tState = new int[][]{
                new int[]{android.R.attr.state_checked}, // checked
                new int[]{},  // unchecked
        };

        // color selected toggle
        int[] toggleColors = new int[]{
                colorRed,
                colorWhite,
        };


        // draggable toggle
        RelativeLayout layoutIsDraggableSwitch = this.findViewById(R.id.mainLayout);
        settingsSwitchIsDraggable = new CheckBox(this);
        settingsSwitchIsDraggable.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams isDraggableSwitchParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        // All five checkboxes share this left edge. Only their top changes per row.
        isDraggableSwitchParam.leftMargin = (int) (backgroundLeftX + colMod3 + (colOffsetToggle));
        // Uses the same k·81 row pitch as the labels, starting from orginTopY.
        isDraggableSwitchParam.topMargin = (int) (orginTopY + (0 * toggleHeight) + (0 * toggleTopYMod) + (0 * colMod2) + (rowOffsetMod1));
        // Box of 86.4 by 54 in the example: twice a toggle height wide and 1.25 times as tall.
        isDraggableSwitchParam.width = (int) (toggleHeight * 2.0);
        isDraggableSwitchParam.height = (int) (toggleHeight * 1.25);
        settingsSwitchIsDraggable.setLayoutParams(isDraggableSwitchParam);

        // A new ColorStateList is built per box from the same arrays, so all five share one colour
        // mapping.
        CompoundButtonCompat.setButtonTintList(settingsSwitchIsDraggable, new ColorStateList(tState, toggleColors));

        layoutIsDraggableSwitch.addView(settingsSwitchIsDraggable);
        // The stored value is applied after the box is added. A missing key counts as checked, so
        // highlighting starts enabled on a fresh install.
        settingsSwitchIsDraggable.setChecked(data.getBoolean("isDraggable", true));
        // Scaling draws the box 1.4 times larger around its centre but keeps its layout size, so
        // the drawn box spreads past the 86.4 by 54 slot.
        settingsSwitchIsDraggable.setScaleX(1.4f);
        settingsSwitchIsDraggable.setScaleY(1.4f);

        settingsSwitchIsDraggable.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // This counter is kept under "countThreeCardSettingChange", the key the label
                // increments, and increases on every click whether the option turns on or off.
                int countDraggableSettingIn1000GamesChange = 1 + data.getInt("countThreeCardSettingChange", 0);
                editor.putInt("countThreeCardSettingChange", countDraggableSettingIn1000GamesChange);
                editor.apply();

                resetDevModeCounter();
                // By the time OnClickListener runs, the CompoundButton has already toggled, so
                // isChecked is the new state that gets stored.
                if (((CheckBox) v).isChecked() == true) {
                    hideAutoWin();
                    editor.putBoolean("isDraggable", true);
                    isDraggable = true;
                    editor.apply();
                } else {
                    editor.putBoolean("isDraggable", false);
                    isDraggable = false;
                    editor.apply();
                }

                // Called after the field is updated, the same as on the label path.
                showDraggableCards();

            }
        });

        // show label toggle
        RelativeLayout layoutIsLabelsShownSwitch = this.findViewById(R.id.mainLayout);
        settingsSwitchIsLabelsShown = new CheckBox(this);
        settingsSwitchIsLabelsShown.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams isLabelsShownSwitchParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        isLabelsShownSwitchParam.leftMargin = (int) (backgroundLeftX + colMod3 + (colOffsetToggle));
        isLabelsShownSwitchParam.topMargin = (int) (orginTopY + (1 * toggleHeight) + (1 * toggleTopYMod) + (1 * colMod2) + (rowOffsetMod1));
        isLabelsShownSwitchParam.width = (int) (toggleHeight * 2.0);
        isLabelsShownSwitchParam.height = (int) (toggleHeight * 1.25);
        settingsSwitchIsLabelsShown.setLayoutParams(isLabelsShownSwitchParam);

        CompoundButtonCompat.setButtonTintList(settingsSwitchIsLabelsShown, new ColorStateList(tState, toggleColors));

        layoutIsLabelsShownSwitch.addView(settingsSwitchIsLabelsShown);
        // A missing key counts as shown, so scoring labels start visible.
        settingsSwitchIsLabelsShown.setChecked(data.getBoolean("isLabelsShown", true));
        settingsSwitchIsLabelsShown.setScaleX(1.4f);
        settingsSwitchIsLabelsShown.setScaleY(1.4f);

        settingsSwitchIsLabelsShown.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                resetDevModeCounter();
                if (((CheckBox) v).isChecked() == true) {
                    editor.putBoolean("isLabelsShown", true);
                    editor.apply();
                } else {
                    editor.putBoolean("isLabelsShown", false);
                    editor.apply();
                }

                // The same three calls in the same order as the label tap, so both inputs end in
                // an identical layout.
                hideOrShowLabels();
                placeLayout();
                updateAllCardsPosition();
            }
        });

        // sound on toggle
        RelativeLayout layoutIsSoundOnSwitch = this.findViewById(R.id.mainLayout);
        settingsSwitchIsSoundOn = new CheckBox(this);
        settingsSwitchIsSoundOn.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams isIsSoundOnSwitchParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        isIsSoundOnSwitchParam.leftMargin = (int) (backgroundLeftX + colMod3 + (colOffsetToggle));
        isIsSoundOnSwitchParam.topMargin = (int) (orginTopY + (2 * toggleHeight) + (2 * toggleTopYMod) + (2 * colMod2) + (rowOffsetMod1));
        isIsSoundOnSwitchParam.width = (int) (toggleHeight * 2.0);
        isIsSoundOnSwitchParam.height = (int) (toggleHeight * 1.25);
        settingsSwitchIsSoundOn.setLayoutParams(isIsSoundOnSwitchParam);

        CompoundButtonCompat.setButtonTintList(settingsSwitchIsSoundOn, new ColorStateList(tState, toggleColors));

        layoutIsSoundOnSwitch.addView(settingsSwitchIsSoundOn);
        // Sound defaults to on when the key has never been written.
        settingsSwitchIsSoundOn.setChecked(data.getBoolean("isSoundOn", true));
        settingsSwitchIsSoundOn.setScaleX(1.4f);
        settingsSwitchIsSoundOn.setScaleY(1.4f);

        settingsSwitchIsSoundOn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Counts up instead of resetting. This is the only checkbox that grows the
                // dev-mode counter.
                addToDevModeCounter();
                if (((CheckBox) v).isChecked() == true) {
                    editor.putBoolean("isSoundOn", true);
                    editor.apply();
                } else {
                    editor.putBoolean("isSoundOn", false);
                    editor.apply();

                }
            }
        });

        // animations toggle
        RelativeLayout layoutIsAnimationsSwitch = this.findViewById(R.id.mainLayout);
        settingsSwitchIsAnimations = new CheckBox(this);
        settingsSwitchIsAnimations.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams isIsAnimationsSwitchParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        isIsAnimationsSwitchParam.leftMargin = (int) (backgroundLeftX + colMod3 + (colOffsetToggle));
        isIsAnimationsSwitchParam.topMargin = (int) (orginTopY + (3 * toggleHeight) + (3 * toggleTopYMod) + (3 * colMod2) + (rowOffsetMod1));
        isIsAnimationsSwitchParam.width = (int) (toggleHeight * 2.0);
        isIsAnimationsSwitchParam.height = (int) (toggleHeight * 1.25);
        settingsSwitchIsAnimations.setLayoutParams(isIsAnimationsSwitchParam);

        CompoundButtonCompat.setButtonTintList(settingsSwitchIsAnimations, new ColorStateList(tState, toggleColors));

        layoutIsAnimationsSwitch.addView(settingsSwitchIsAnimations);
        // Animations default to on when the key has never been written.
        settingsSwitchIsAnimations.setChecked(data.getBoolean("isAnimations", true));
        settingsSwitchIsAnimations.setScaleX(1.4f);
        settingsSwitchIsAnimations.setScaleY(1.4f);

        settingsSwitchIsAnimations.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // checkForDevMode runs before the reset, the same ordering as the animations
                // label.
                checkForDevMode();
                resetDevModeCounter();

                if (((CheckBox) v).isChecked() == true) {
                    editor.putBoolean("isAnimations", true);
                    editor.apply();
                } else {
                    editor.putBoolean("isAnimations", false);
                    editor.apply();
                }

            }
        });

        // left hand toggle
        RelativeLayout layoutIsLeftHandSwitch = this.findViewById(R.id.mainLayout);
        settingsSwitchIsLeftHand = new CheckBox(this);
        settingsSwitchIsLeftHand.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams isIsLeftHandSwitchParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        isIsLeftHandSwitchParam.leftMargin = (int) (backgroundLeftX + colMod3 + (colOffsetToggle));
        isIsLeftHandSwitchParam.topMargin = (int) (orginTopY + (4 * toggleHeight) + (4 * toggleTopYMod) + (4 * colMod2) + (rowOffsetMod1));
        isIsLeftHandSwitchParam.width = (int) (toggleHeight * 2.0);
        isIsLeftHandSwitchParam.height = (int) (toggleHeight * 1.25);
        settingsSwitchIsLeftHand.setLayoutParams(isIsLeftHandSwitchParam);

        CompoundButtonCompat.setButtonTintList(settingsSwitchIsLeftHand, new ColorStateList(tState, toggleColors));

        layoutIsLeftHandSwitch.addView(settingsSwitchIsLeftHand);
        // The only toggle with a false default, so right-hand layout is used until the user opts
        // in.
        settingsSwitchIsLeftHand.setChecked(data.getBoolean("isLeftHand", false));
        settingsSwitchIsLeftHand.setScaleX(1.4f);
        settingsSwitchIsLeftHand.setScaleY(1.4f);

        settingsSwitchIsLeftHand.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                resetDevModeCounter();
                if (((CheckBox) v).isChecked() == true) {
                    editor.putBoolean("isLeftHand", true);
                    editor.apply();
                } else {
                    editor.putBoolean("isLeftHand", false);
                    editor.apply();
                }

                // Relayout for the new hand setting, then showSettings afterwards, in the same
                // order as the left-hand label.
                hideOrShowLabels();
                placeLayout();
                updateAllCardsPosition();
                showSettings();

            }
        });

        // close button
        settingsBtnClose = new TextView(this);
        RelativeLayout layoutBtnClose = this.findViewById(R.id.mainLayout);
        settingsBtnClose.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams btnCloseParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        // Right-hand button: left 522.5 and width 405 in the example, leaving a 45 gap after the
        // Legal button that ends at 477.5.
        btnCloseParam.leftMargin = (int) (backgroundLeftX + (0.525 * backgroundWidth));
        // The top is 1.5 button heights above the panel bottom: 1080 - 97.2 = 982.8 in the
        // example. The 64.8-tall button ends 32.4 above the bottom edge.
        btnCloseParam.topMargin = (int) (backgroundTopY + backgroundHeight - (1.5 * (2.0 * labelTopY2)));
        btnCloseParam.width = (int) (backgroundWidth * 0.45);
        btnCloseParam.height = (int) (2.0 * labelTopY2);
        settingsBtnClose.setLayoutParams(btnCloseParam);
        settingsBtnClose.setText(R.string.Close);
        settingsBtnClose.setGravity(Gravity.CENTER);
        settingsBtnClose.setBackgroundColor(colorBlack);
        settingsBtnClose.setTextColor(labelColor);
        settingsBtnClose.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) toggleFontSize);
        settingsBtnClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                hideSettings();
            }
        });
        layoutBtnClose.addView(settingsBtnClose);

        // legal button
        settingsBtnPP = new TextView(this);
        RelativeLayout layoutBtnPP = this.findViewById(R.id.mainLayout);
        settingsBtnPP.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams btnPPParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        // Left-hand button, inset 2.5% of the panel width (22.5 in the example), and the same
        // width and row as Close.
        btnPPParam.leftMargin = (int) (backgroundLeftX + (0.025 * backgroundWidth));
        btnPPParam.topMargin = (int) (backgroundTopY + backgroundHeight - (1.5 * (2.0 * labelTopY2)));
        btnPPParam.width = (int) (backgroundWidth * 0.45);
        btnPPParam.height = (int) (2.0 * labelTopY2);
        settingsBtnPP.setLayoutParams(btnPPParam);
        settingsBtnPP.setText("Legal");
        settingsBtnPP.setGravity(Gravity.CENTER);
        settingsBtnPP.setBackgroundColor(colorBlack);
        settingsBtnPP.setTextColor(labelColor);
        settingsBtnPP.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) toggleFontSize);
        settingsBtnPP.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Goes through the TOSLegal singleton accessor. The settings panel is left open.
                TOSLegal.getInstance().showLegalDialog();

            }
        });
        layoutBtnPP.addView(settingsBtnPP);

        // label - total
        segmentedControlAll = new TextView(this);
        RelativeLayout layoutSegmentedControlAll = this.findViewById(R.id.mainLayout);
        segmentedControlAll.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams segmentedControlAllParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );

        // Segment tops sit labelHeight (54) below the panel top, and their height is 86.4, so they
        // end at 140.4. The stats rows use that same 140.4 as their base offset.
        segmentedControlAllParam.leftMargin = (int) (backgroundLeftX + labelOffset);
        segmentedControlAllParam.topMargin = (int) (backgroundTopY + labelHeight);
        segmentedControlAllParam.width = (int) quarterWidth;
        segmentedControlAllParam.height = (int) (toggleHeight * 2.0);
        segmentedControlAll.setLayoutParams(segmentedControlAllParam);
        segmentedControlAll.setText(R.string.Total);
        segmentedControlAll.setGravity(Gravity.CENTER);
        segmentedControlAll.setTextColor(labelColor);
        segmentedControlAll.setBackgroundColor(colorRed);
        segmentedControlAll.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) toggleFontSize);
        segmentedControlAll.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                segmentedControlAllTapped();
            }
        });
        layoutSegmentedControlAll.addView(segmentedControlAll);

        // label - 1 suit
        segmentedControl1Suit = new TextView(this);
        RelativeLayout layoutSegmentedControl1Suit = this.findViewById(R.id.mainLayout);
        segmentedControl1Suit.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams segmentedControl1SuitParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );

        // Each segment starts k·144 right of the first, minus k pixels: 140, 283, 426, 569 and 712
        // in the example. Adjacent borders overlap by a pixel.
        segmentedControl1SuitParam.leftMargin = (int) (backgroundLeftX + labelOffset + (1 * quarterWidth) - 1.0);
        segmentedControl1SuitParam.topMargin = (int) (backgroundTopY + labelHeight);
        segmentedControl1SuitParam.width = (int) quarterWidth;
        segmentedControl1SuitParam.height = (int) (toggleHeight * 2.0);
        segmentedControl1Suit.setLayoutParams(segmentedControl1SuitParam);
        segmentedControl1Suit.setText("1 Suit");
        segmentedControl1Suit.setGravity(Gravity.CENTER);
        segmentedControl1Suit.setTextColor(labelColor);
        segmentedControl1Suit.setBackgroundColor(colorRed);
        segmentedControl1Suit.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) toggleFontSize);
        segmentedControl1Suit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                segmentedControl1SuitTapped();
            }
        });
        layoutSegmentedControl1Suit.addView(segmentedControl1Suit);

        // label - 2 suit
        segmentedControl2Suit = new TextView(this);
        RelativeLayout layoutSegmentedControl2Suit = this.findViewById(R.id.mainLayout);
        segmentedControl2Suit.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams segmentedControl2SuitParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );

        segmentedControl2SuitParam.leftMargin = (int) (backgroundLeftX + labelOffset + (2 * quarterWidth) - 2.0);
        segmentedControl2SuitParam.topMargin = (int) (backgroundTopY + labelHeight);
        segmentedControl2SuitParam.width = (int) quarterWidth;
        segmentedControl2SuitParam.height = (int) (toggleHeight * 2.0);
        segmentedControl2Suit.setLayoutParams(segmentedControl2SuitParam);
        segmentedControl2Suit.setText("2 Suit");
        segmentedControl2Suit.setGravity(Gravity.CENTER);
        segmentedControl2Suit.setTextColor(labelColor);
        segmentedControl2Suit.setBackgroundColor(colorRed);
        segmentedControl2Suit.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) toggleFontSize);
        segmentedControl2Suit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                segmentedControl2SuitTapped();
            }
        });
        layoutSegmentedControl2Suit.addView(segmentedControl2Suit);

        // label - 3 suit
        segmentedControl3Suit = new TextView(this);
        RelativeLayout layoutSegmentedControl3Suit = this.findViewById(R.id.mainLayout);
        segmentedControl3Suit.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams segmentedControl3SuitParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );

        // statsWidth·3/5 equals 3·quarterWidth, so this segment follows the same k·144 − k pattern
        // as the others.
        segmentedControl3SuitParam.leftMargin = (int) (backgroundLeftX + labelOffset + (statsWidth * 3.0 / 5.0) - 3.0);
        segmentedControl3SuitParam.topMargin = (int) (backgroundTopY + labelHeight);
        segmentedControl3SuitParam.width = (int) quarterWidth;
        segmentedControl3SuitParam.height = (int) (toggleHeight * 2.0);
        segmentedControl3Suit.setLayoutParams(segmentedControl3SuitParam);
        segmentedControl3Suit.setText("3 Suit");
        segmentedControl3Suit.setGravity(Gravity.CENTER);
        segmentedControl3Suit.setTextColor(labelColor);
        segmentedControl3Suit.setBackgroundColor(colorRed);
        segmentedControl3Suit.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) toggleFontSize);
        segmentedControl3Suit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                segmentedControl3SuitTapped();
            }
        });
        layoutSegmentedControl3Suit.addView(segmentedControl3Suit);

        // label - 4 suit
        segmentedControl4Suit = new TextView(this);
        RelativeLayout layoutSegmentedControl4Suit = this.findViewById(R.id.mainLayout);
        segmentedControl4Suit.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams segmentedControl4SuitParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );

        // The last segment ends at 712 + 144 = 856. That is 4 px short of the stats span's right
        // edge at 860, because of the accumulated one-pixel shifts.
        segmentedControl4SuitParam.leftMargin = (int) (backgroundLeftX + labelOffset + (4 * quarterWidth) - 4.0);
        segmentedControl4SuitParam.topMargin = (int) (backgroundTopY + labelHeight);
        segmentedControl4SuitParam.width = (int) quarterWidth;
        segmentedControl4SuitParam.height = (int) (toggleHeight * 2.0);
        segmentedControl4Suit.setLayoutParams(segmentedControl4SuitParam);
        segmentedControl4Suit.setText("4 Suit");
        segmentedControl4Suit.setGravity(Gravity.CENTER);
        segmentedControl4Suit.setTextColor(labelColor);
        segmentedControl4Suit.setBackgroundColor(colorRed);
        segmentedControl4Suit.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) toggleFontSize);
        segmentedControl4Suit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                segmentedControl4SuitTapped();
            }
        });
        layoutSegmentedControl4Suit.addView(segmentedControl4Suit);

        // segmented control border

        GradientDrawable borderSegmentedControl = new GradientDrawable();
        // One drawable instance with a white stroke and black fill, used for all five segments.
        borderSegmentedControl.setShape(GradientDrawable.RECTANGLE);
        borderSegmentedControl.setStroke((int) segmentedControlBoarderSize, colorWhite);
        borderSegmentedControl.setColor(colorBlack);

        // Replaces the red background colour each segment was given above, so every segment starts
        // with the same black-and-white look. The same drawable object is set on all five views.
        segmentedControlAll.setBackgroundDrawable(borderSegmentedControl);
        segmentedControl1Suit.setBackgroundDrawable(borderSegmentedControl);
        segmentedControl2Suit.setBackgroundDrawable(borderSegmentedControl);
        segmentedControl3Suit.setBackgroundDrawable(borderSegmentedControl);
        segmentedControl4Suit.setBackgroundDrawable(borderSegmentedControl);

        // Runs only after all five segments exist and have their shared background, so the panel
        // opens with the Total handler already applied.
        segmentedControlAllTapped();
        // fonts for all labels

        Typeface typefaceRubikMedium = Typeface.createFromAsset(getAssets(), "fonts/Rubik-Bold.ttf");
        // Both font files are loaded from the app's assets every time the panel is built.
        // typefaceRubikMedium actually holds the bold file.
        Typeface typefaceRubikLight = Typeface.createFromAsset(getAssets(), "fonts/Rubik-Light.ttf");
        // Close, the five value cells and the two counts use the bold face.
        settingsBtnClose.setTypeface(typefaceRubikMedium);
        settingsBtnPP.setTypeface(typefaceRubikLight);

        settingsLblScore.setTypeface(typefaceRubikMedium);
        settingsLblTime.setTypeface(typefaceRubikMedium);
        settingsLblPlayed.setTypeface(typefaceRubikMedium);
        settingsLblMoveCount.setTypeface(typefaceRubikMedium);
        settingsLblWins.setTypeface(typefaceRubikMedium);

        // Captions, toggle labels, the segments and the Legal button use the light face.
        settingsLblScoreLabel.setTypeface(typefaceRubikLight);
        settingsLblTimeLabel.setTypeface(typefaceRubikLight);
        settingsLblPlayedLabel.setTypeface(typefaceRubikLight);
        settingsLblMoveCountLabel.setTypeface(typefaceRubikLight);
        settingsLblWinsLabel.setTypeface(typefaceRubikLight);

        settingsLblIsDraggable.setTypeface(typefaceRubikLight);
        settingsLblIsLabelsShown.setTypeface(typefaceRubikLight);
        settingsLblIsSoundOn.setTypeface(typefaceRubikLight);
        settingsLblIsAnimations.setTypeface(typefaceRubikLight);
        settingsLblIsLeftHand.setTypeface(typefaceRubikLight);


        // Fonts are set last, after segmentedControlAllTapped. The segments' text style is
        // therefore the light face from here on, whatever that handler applied.
        segmentedControlAll.setTypeface(typefaceRubikLight);
        segmentedControl1Suit.setTypeface(typefaceRubikLight);
        segmentedControl2Suit.setTypeface(typefaceRubikLight);
        segmentedControl3Suit.setTypeface(typefaceRubikLight);
        segmentedControl4Suit.setTypeface(typefaceRubikLight);

    }

    /*
     * Sizes and positions the settings and statistics panel and fills in its text, fonts, colours and
     * toggle states. Every measurement comes from deviceSetWidth, the screen size, foundationOffsetY
     * and cardWidth, which must be set before reSizeSettingsView runs. A dimming cover goes over the
     * whole screen, and a bordered panel sits on top of it. The panel holds, top to bottom, a row of
     * five segments, win and played counts, best time, moves and score, five labelled checkboxes and
     * two buttons. Checkbox states are read from the data preferences, and segmentedControlAllTapped
     * is called once the segments are built.
     */

    /**
     * Recomputes every size from the current fields, then applies layout params, text, colour and
     * font to each panel view. Calling it again, for example after the screen size changes,
     * rebuilds the layout from scratch. It resets the statistic values to "0" and "0:00" and
     * reloads the checkbox states from preferences, so any displayed values set earlier are
     * overwritten.
     */
    public void reSizeSettingsView(){

        // Every view gets zero padding through these values, so text is centred in the whole box
        // with no inset.
        int screenLeftMargin = 0, screenTopMargin = 0;

        // With deviceSetWidth = 1000, the panel is 900 wide and 1080 tall. These numbers are used
        // in the examples below.
        double setWidthNow = deviceSetWidth*0.9;
        // The panel is always 1.2 times as tall as it is wide.
        double setHeightNow = setWidthNow*1.2;
        // In landscape the panel is centred on the full screen width, and otherwise within
        // deviceSetWidth. For example, a 2000x1000 screen gives (2000-900)/2 = 550, while portrait
        // with deviceSetWidth 1000 gives (1000-900)/2 = 50.
        double setLeftMarginNow = (SCREEN_WIDTH > SCREEN_HEIGHT) ? ((SCREEN_WIDTH-setWidthNow)/2) : ((deviceSetWidth-setWidthNow)/2);
        double setTopMarginNow = foundationOffsetY;

        // Vertical fractions of the panel height. At height 1080: height5 = 54, height17 = 183.6,
        // height3 = 32.4, height23 = 248.4, height38 = 410.4, height14 = 151.2, height4 = 43.2.
        double height5 = setHeightNow*0.05;
        double height17 = setHeightNow*0.17;
        double height3 = setHeightNow*0.03;
        double height23 = setHeightNow*0.23;
        double height38 = setHeightNow*0.38;
        double height14 = setHeightNow*0.14;
        double height4 = setHeightNow*0.04;
        // height24 is 1.5% of the height (16.2 at 1080). Together with height4 and height2 it sets
        // the step between checkbox rows: 43.2 + 16.2 + 21.6 = 81.
        double height24 = setHeightNow*0.015;
        // width75 and width8 are taken from the panel height, not its width. At 1080 they are 810
        // and 86.4.
        double width75 = setHeightNow*0.75;
        // Text sizes are derived from the box heights: height32 = 80% of height4 (34.56), height18
        // = 90% of height5 (48.6), and height9 = 90% of height3 (29.16).
        double height32 = height4*0.80;
        double height2 = setHeightNow*0.02;
        double width8 = setHeightNow*0.08;
        double height18 = height5*0.90;
        // Content area is 80% of the panel width (720 of 900). It is split into three columns for
        // the best-stat cells and five for the segments.
        double width80 = setWidthNow*0.80;
        double height9 = height3*0.90;
        // Each best-stat column is 240 wide at panel width 900.
        double widthBttn = width80/3.0;
        // Equal side margin that centres the content area. At 900 wide it is (900-720)/2 = 90.
        double siteMargin = (setWidthNow-width80)/2.0;
        // Each of the five segments is 144 wide at panel width 900. Win and played counts also use
        // this width, in slots 1 and 3.
        double widthSCCntrl = width80/5.0;

        // Stored in a field rather than a local. At height 1080 the border is 5.4, and the (int)
        // cast below turns it into a 5 px stroke.
        segmentedControlBoarderSize = setHeightNow*0.005;

        RelativeLayout Layout1 = findViewById(R.id.mainLayout);
        // Each block below fetches mainLayout, but only the view's own layout params are changed.
        // The margins are relative to that parent's top-left corner.
        settingsBtnBackgroundCover.setPadding(screenLeftMargin, screenTopMargin, 0, 0);
        RelativeLayout.LayoutParams LayoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Shifting the cover half a screen up and left and making it twice the screen size means
        // it spans the whole screen with a half-screen overhang on every side.
        LayoutParams1.leftMargin = (int)(SCREEN_WIDTH*-0.5);
        LayoutParams1.topMargin = (int)(SCREEN_HEIGHT*-0.5);
        // Because of this overhang, the cover still reaches every edge even when part of it is
        // clipped.
        LayoutParams1.width = (int)(SCREEN_WIDTH*2);
        LayoutParams1.height = (int)(SCREEN_HEIGHT*2);
        settingsBtnBackgroundCover.setLayoutParams(LayoutParams1);

        settingsBtnBackgroundCover.setText("");
        settingsBtnBackgroundCover.setGravity(Gravity.CENTER);
        settingsBtnBackgroundCover.setBackgroundColor(colorBlack);
        // 50% alpha on a black background dims, rather than hides, the game behind the panel.
        settingsBtnBackgroundCover.setAlpha(0.5f);
        settingsBtnBackgroundCover.setTextColor(labelColor);
        settingsBtnBackgroundCover.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(height32));


        RelativeLayout Layout8 = findViewById(R.id.mainLayout);
        settingsBackground.setPadding(screenLeftMargin, screenTopMargin, 0, 0);
        RelativeLayout.LayoutParams LayoutParams8 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The panel background takes the computed centre position and the full panel size. All
        // other views are offset from this same origin.
        LayoutParams8.leftMargin = (int)setLeftMarginNow;
        LayoutParams8.topMargin = (int)setTopMarginNow;
        LayoutParams8.width = (int)setWidthNow;
        LayoutParams8.height = (int)setHeightNow;
        settingsBackground.setLayoutParams(LayoutParams8);

        settingsBackground.setText("");
        settingsBackground.setGravity(Gravity.CENTER);
        settingsBackground.setBackgroundColor(colorBlack);
        settingsBackground.setTextColor(labelColor);
        settingsBackground.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(height32));

        // The panel's corners are rounded by a tenth of a card width, so its shape follows the
        // card size rather than the panel size.
        double tenthOfCardWidth = cardWidth/10.0;
        GradientDrawable gd17 = new GradientDrawable();
            gd17.setShape(GradientDrawable.RECTANGLE);
            // Stroke is 1% of the panel height, 10.8 px at 1080, cut to 10 by the cast.
            gd17.setStroke((int)(setHeightNow*0.01), colorWhite);
            gd17.setCornerRadius((int) (tenthOfCardWidth) );
            gd17.setColor(colorBlack);
            // This drawable replaces the plain colour set just above, and it fills with the same
            // black.
            settingsBackground.setBackgroundDrawable(gd17);


        RelativeLayout Layout2 = findViewById(R.id.mainLayout);
        settingsLblTime.setPadding(screenLeftMargin, screenTopMargin, 0, 0);
        RelativeLayout.LayoutParams LayoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Best-value cells sit in three columns of widthBttn starting after siteMargin. Column
            // n is at setLeftMarginNow + 90 + 240n for a 900-wide panel.
            LayoutParams2.leftMargin = (int)(setLeftMarginNow+siteMargin+(widthBttn*0));
            // The term (height5 + height4*2.0) recurs throughout. It is the bottom of the segment
            // row: its top at height5 plus its height of height4*2, or 54 + 86.4 = 140.4. This row
            // then starts at 140.4 + 183.6 = 324 below the panel top.
            LayoutParams2.topMargin = (int) (setTopMarginNow+(height5+height4*2.0)+height17);
            LayoutParams2.width = (int) widthBttn;
            LayoutParams2.height = (int) height5;
        settingsLblTime.setLayoutParams(LayoutParams2);

        // Placeholder text. This method always resets the value to "0:00", and the score and move
        // cells to "0".
        settingsLblTime.setText("0:00");
        settingsLblTime.setGravity(Gravity.CENTER);
        settingsLblTime.setTextColor(labelColor);
        settingsLblTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(height18));


        RelativeLayout Layout3 = findViewById(R.id.mainLayout);
        settingsLblMoveCount.setPadding(screenLeftMargin, screenTopMargin, 0, 0);
        RelativeLayout.LayoutParams LayoutParams3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            LayoutParams3.leftMargin = (int)(setLeftMarginNow+siteMargin+(widthBttn*1));
            LayoutParams3.topMargin = (int) (setTopMarginNow+(height5+height4*2.0)+height17);
            LayoutParams3.width = (int) widthBttn;
            LayoutParams3.height = (int) height5;
        settingsLblMoveCount.setLayoutParams(LayoutParams3);

        settingsLblMoveCount.setText("0");
        settingsLblMoveCount.setGravity(Gravity.CENTER);
        settingsLblMoveCount.setTextColor(labelColor);
        settingsLblMoveCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(height18));


        RelativeLayout Layout4 = findViewById(R.id.mainLayout);
        settingsLblScore.setPadding(screenLeftMargin, screenTopMargin, 0, 0);
        RelativeLayout.LayoutParams LayoutParams4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            LayoutParams4.leftMargin = (int)(setLeftMarginNow+siteMargin+(widthBttn*2.0));
            LayoutParams4.topMargin = (int) (setTopMarginNow+(height5+height4*2.0)+height17);
            LayoutParams4.width = (int) widthBttn;
            LayoutParams4.height = (int) height5;
        settingsLblScore.setLayoutParams(LayoutParams4);

        settingsLblScore.setText("0");
        settingsLblScore.setGravity(Gravity.CENTER);
        settingsLblScore.setTextColor(labelColor);
        settingsLblScore.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(height18));


        RelativeLayout Layout5 = findViewById(R.id.mainLayout);
        settingsLblTimeLabel.setPadding(screenLeftMargin, screenTopMargin, 0, 0);
        RelativeLayout.LayoutParams LayoutParams5 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            LayoutParams5.leftMargin = (int)(setLeftMarginNow+siteMargin+(widthBttn*0));
            // Captions start at 140.4 + 248.4 = 388.8, which is 10.8 below the bottom of the
            // 54-high value cells above.
            LayoutParams5.topMargin = (int) (setTopMarginNow+(height5+height4*2.0)+height23);
            LayoutParams5.width = (int) widthBttn;
            LayoutParams5.height = (int) height3;
        settingsLblTimeLabel.setLayoutParams(LayoutParams5);

        // Text comes from string resources, so translations apply. Only the "Legal" button below
        // uses a literal string.
        settingsLblTimeLabel.setText(R.string.Best_Time);
        settingsLblTimeLabel.setGravity(Gravity.CENTER);
        settingsLblTimeLabel.setTextColor(labelColor);
        settingsLblTimeLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(height9));


        RelativeLayout Layout6 = findViewById(R.id.mainLayout);
        settingsLblMoveCountLabel.setPadding(screenLeftMargin, screenTopMargin, 0, 0);
        RelativeLayout.LayoutParams LayoutParams6 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            LayoutParams6.leftMargin = (int)(setLeftMarginNow+siteMargin+(widthBttn*1));
            LayoutParams6.topMargin = (int) (setTopMarginNow+(height5+height4*2.0)+height23);
            LayoutParams6.width = (int) widthBttn;
            LayoutParams6.height = (int) height3;
        settingsLblMoveCountLabel.setLayoutParams(LayoutParams6);

        settingsLblMoveCountLabel.setText(R.string.Best_Moves);
        settingsLblMoveCountLabel.setGravity(Gravity.CENTER);
        settingsLblMoveCountLabel.setTextColor(labelColor);
        settingsLblMoveCountLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(height9));


        RelativeLayout Layout7 = findViewById(R.id.mainLayout);
        settingsLblScoreLabel.setPadding(screenLeftMargin, screenTopMargin, 0, 0);
        RelativeLayout.LayoutParams LayoutParams7 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            LayoutParams7.leftMargin = (int)(setLeftMarginNow+siteMargin+(widthBttn*2.0));
            LayoutParams7.topMargin = (int) (setTopMarginNow+(height5+height4*2.0)+height23);
            LayoutParams7.width = (int) widthBttn;
            LayoutParams7.height = (int) height3;
        settingsLblScoreLabel.setLayoutParams(LayoutParams7);

        settingsLblScoreLabel.setText(R.string.Best_Score);
        settingsLblScoreLabel.setGravity(Gravity.CENTER);
        settingsLblScoreLabel.setTextColor(labelColor);
        settingsLblScoreLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(height9));


        RelativeLayout Layout9 = findViewById(R.id.mainLayout);
        settingsLblWins.setPadding(screenLeftMargin, screenTopMargin, 0, 0);
        RelativeLayout.LayoutParams LayoutParams9 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The win count is in segment slot 1 and the played count in slot 3, leaving slots 0,
            // 2 and 4 empty. At panel width 900 the win count sits at 90 + 144 = 234 from the
            // panel's left.
            LayoutParams9.leftMargin = (int) (setLeftMarginNow+siteMargin+(widthSCCntrl*1.0));
            // Top is 140.4 + 54 = 194.4, just 54 below the segment row's bottom.
            LayoutParams9.topMargin = (int) (setTopMarginNow+(height5+height4*2.0)+height5);
            LayoutParams9.width = (int) widthSCCntrl;
            LayoutParams9.height = (int) height5;
        settingsLblWins.setLayoutParams(LayoutParams9);

        settingsLblWins.setText("0");
        settingsLblWins.setGravity(Gravity.CENTER);
        settingsLblWins.setTextColor(labelColor);
        settingsLblWins.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(height18));


        RelativeLayout Layout10 = findViewById(R.id.mainLayout);
        settingsLblPlayed.setPadding(screenLeftMargin, screenTopMargin, 0, 0);
        RelativeLayout.LayoutParams LayoutParams10 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            LayoutParams10.leftMargin = (int) (setLeftMarginNow+siteMargin+(widthSCCntrl*3.0));
            LayoutParams10.topMargin = (int) (setTopMarginNow+(height5+height4*2.0)+height5);
            LayoutParams10.width = (int) widthSCCntrl;
            LayoutParams10.height = (int) height5;
        settingsLblPlayed.setLayoutParams(LayoutParams10);

        settingsLblPlayed.setText("0");
        settingsLblPlayed.setGravity(Gravity.CENTER);
        settingsLblPlayed.setTextColor(labelColor);
        settingsLblPlayed.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(height18));


        RelativeLayout Layout11 = findViewById(R.id.mainLayout);
        settingsLblWinsLabel.setPadding(screenLeftMargin, screenTopMargin, 0, 0);
        RelativeLayout.LayoutParams LayoutParams11 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            LayoutParams11.leftMargin = (int) (setLeftMarginNow+siteMargin+(widthSCCntrl*1.0));
            LayoutParams11.topMargin = (int) (setTopMarginNow+(height5+height4*2.0)+height5);
            LayoutParams11.width = (int) widthSCCntrl;
            // The caption shares the value cell's top but is 151.2 tall instead of 54. Centred
            // gravity puts its text lower, around 270 rather than 221.4, so it appears below the
            // number.
            LayoutParams11.height = (int) height14;
        settingsLblWinsLabel.setLayoutParams(LayoutParams11);

        settingsLblWinsLabel.setText(R.string.Wins);
        settingsLblWinsLabel.setGravity(Gravity.CENTER);
        settingsLblWinsLabel.setTextColor(labelColor);
        settingsLblWinsLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(height9));


        RelativeLayout Layout12 = findViewById(R.id.mainLayout);
        settingsLblPlayedLabel.setPadding(screenLeftMargin, screenTopMargin, 0, 0);
        RelativeLayout.LayoutParams LayoutParams12 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            LayoutParams12.leftMargin = (int) (setLeftMarginNow+siteMargin+(widthSCCntrl*3.0));
            LayoutParams12.topMargin = (int) (setTopMarginNow+(height5+height4*2.0)+height5);
            LayoutParams12.width = (int) widthSCCntrl;
            LayoutParams12.height = (int) height14;
        settingsLblPlayedLabel.setLayoutParams(LayoutParams12);

        settingsLblPlayedLabel.setText(R.string.Played);
        settingsLblPlayedLabel.setGravity(Gravity.CENTER);
        settingsLblPlayedLabel.setTextColor(labelColor);
        settingsLblPlayedLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(height9));


        RelativeLayout Layout13 = findViewById(R.id.mainLayout);
        settingsLblIsDraggable.setPadding(screenLeftMargin, screenTopMargin, 0, 0);
        RelativeLayout.LayoutParams LayoutParams13 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Row captions start at width8 plus 15% of the panel width, which is 86.4 + 135 =
            // 221.4, to the right of the scaled checkboxes.
            LayoutParams13.leftMargin = (int)(setLeftMarginNow+width8+(setWidthNow*0.15));
            // The checkbox rows begin at 140.4 + 410.4 = 550.8 below the panel top. Row k adds k
            // times the 81-pixel step, so rows 0 to 4 start at 550.8, 631.8, 712.8, 793.8 and
            // 874.8. The zero multipliers keep row 0 in the same form as the others.
            LayoutParams13.topMargin = (int) (setTopMarginNow+(height5+height4*2.0)+height38+(height4*0)+(height24*0)+(height2*0));
            LayoutParams13.width = (int) width75;
            LayoutParams13.height = (int) height4;
        settingsLblIsDraggable.setLayoutParams(LayoutParams13);

        // Left gravity aligns the caption text next to the checkbox column instead of centring it.
        settingsLblIsDraggable.setGravity(Gravity.LEFT);
        settingsLblIsDraggable.setTextColor(labelColor);
        settingsLblIsDraggable.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(height32));


        RelativeLayout Layout14 = findViewById(R.id.mainLayout);
        settingsLblIsLabelsShown.setPadding(screenLeftMargin, screenTopMargin, 0, 0);
        RelativeLayout.LayoutParams LayoutParams14 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            LayoutParams14.leftMargin = (int)(setLeftMarginNow+width8+(setWidthNow*0.15));
            // This row is k = 1, so it starts one step (81 at height 1080) below the previous row.
            LayoutParams14.topMargin = (int) (setTopMarginNow+(height5+height4*2.0)+height38+(height4*1)+(height24*1)+(height2*1));
            LayoutParams14.width = (int) width75;
            LayoutParams14.height = (int) height4;
        settingsLblIsLabelsShown.setLayoutParams(LayoutParams14);

        settingsLblIsLabelsShown.setText(R.string.Show_Scoring);
        settingsLblIsLabelsShown.setGravity(Gravity.LEFT);
        settingsLblIsLabelsShown.setTextColor(labelColor);
        settingsLblIsLabelsShown.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(height32));


        RelativeLayout Layout15 = findViewById(R.id.mainLayout);
        settingsLblIsSoundOn.setPadding(screenLeftMargin, screenTopMargin, 0, 0);
        RelativeLayout.LayoutParams LayoutParams15 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            LayoutParams15.leftMargin = (int)(setLeftMarginNow+width8+(setWidthNow*0.15));
            LayoutParams15.topMargin = (int) (setTopMarginNow+(height5+height4*2.0)+height38+(height4*2.0)+(height24*2)+(height2*2));
            LayoutParams15.width = (int) width75;
            LayoutParams15.height = (int) height4;
        settingsLblIsSoundOn.setLayoutParams(LayoutParams15);

        settingsLblIsSoundOn.setText(R.string.Sound);
        settingsLblIsSoundOn.setGravity(Gravity.LEFT);
        settingsLblIsSoundOn.setTextColor(labelColor);
        settingsLblIsSoundOn.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(height32));


        RelativeLayout Layout16 = findViewById(R.id.mainLayout);
        settingsLblIsAnimations.setPadding(screenLeftMargin, screenTopMargin, 0, 0);
        RelativeLayout.LayoutParams LayoutParams16 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            LayoutParams16.leftMargin = (int)(setLeftMarginNow+width8+(setWidthNow*0.15));
            LayoutParams16.topMargin = (int) (setTopMarginNow+(height5+height4*2.0)+height38+(height4*3)+(height24*3)+(height2*3));
            LayoutParams16.width = (int) width75;
            LayoutParams16.height = (int) height4;
        settingsLblIsAnimations.setLayoutParams(LayoutParams16);

        settingsLblIsAnimations.setText(R.string.Card_Animations);
        settingsLblIsAnimations.setGravity(Gravity.LEFT);
        settingsLblIsAnimations.setTextColor(labelColor);
        settingsLblIsAnimations.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(height32));


        RelativeLayout Layout17 = findViewById(R.id.mainLayout);
        settingsLblIsLeftHand.setPadding(screenLeftMargin, screenTopMargin, 0, 0);
        RelativeLayout.LayoutParams LayoutParams17 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            LayoutParams17.leftMargin = (int)(setLeftMarginNow+width8+(setWidthNow*0.15));
            LayoutParams17.topMargin = (int) (setTopMarginNow+(height5+height4*2.0)+height38+(height4*4)+(height24*4)+(height2*4));
            LayoutParams17.width = (int) width75;
            LayoutParams17.height = (int) height4;
        settingsLblIsLeftHand.setLayoutParams(LayoutParams17);

        settingsLblIsLeftHand.setText(R.string.Left_Hand_Mode);
        settingsLblIsLeftHand.setGravity(Gravity.LEFT);
        settingsLblIsLeftHand.setTextColor(labelColor);
        settingsLblIsLeftHand.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(height32));


        // ColorStateList picks the first entry whose states match. The empty set matches every
        // state, so it must stay last, or the checked colour would never be used.
        int[][] states = new int[][] {
                new int[] { android.R.attr.state_checked}, // checked
                new int[] { } // unchecked
        };
        // Colours pair by index with states: checked is red, and anything else is white.
        int[] colors = new int[] {
                colorRed,
                colorWhite
        };


        RelativeLayout Layout18 = findViewById(R.id.mainLayout);
        settingsSwitchIsDraggable.setPadding(screenLeftMargin, screenTopMargin, 0, 0);
        RelativeLayout.LayoutParams LayoutParams18 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Checkboxes start 30% of height4 left of width8, which is 86.4 - 12.96 = 73.44, so
            // their larger scaled size stays clear of the caption column at 221.4.
            LayoutParams18.leftMargin = (int) (setLeftMarginNow+width8+(-0.30*height4));
            LayoutParams18.topMargin = (int) (setTopMarginNow+(height5+height4*2.0)+height38+(height4*0)+(height24*0)+(height2*0)+(-0.0*height4));
            // The box is 86.4 by 54 at height 1080. Its top is on the same row offset as its
            // caption, and the -0.0 term adds nothing.
            LayoutParams18.width = (int) (height4*2.0);
            LayoutParams18.height = (int) (height4*1.25);
        settingsSwitchIsDraggable.setLayoutParams(LayoutParams18);
        // A new ColorStateList is built for each box from the same shared arrays.
        CompoundButtonCompat.setButtonTintList(settingsSwitchIsDraggable, new ColorStateList(states, colors) );
        // If the key has never been stored, this toggle shows as checked. Sound, labels and
        // animations also default to true, while left-hand defaults to false.
        settingsSwitchIsDraggable.setChecked(data.getBoolean("isDraggable",true));
        // Scaling is drawn around the view's centre and does not change its layout box. The
        // visible box grows 1.4 times without moving its neighbours.
        settingsSwitchIsDraggable.setScaleX(1.4f);
        settingsSwitchIsDraggable.setScaleY(1.4f);


        RelativeLayout Layout19 = findViewById(R.id.mainLayout);
        settingsSwitchIsLabelsShown.setPadding(screenLeftMargin, screenTopMargin, 0, 0);
        RelativeLayout.LayoutParams LayoutParams19 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            LayoutParams19.leftMargin = (int) (setLeftMarginNow+width8+(-0.30*height4));
            LayoutParams19.topMargin = (int) (setTopMarginNow+(height5+height4*2.0)+height38+(height4*1)+(height24*1)+(height2*1)+(-0.0*height4));
            LayoutParams19.width = (int) (height4*2.0);
            LayoutParams19.height = (int) (height4*1.25);
        settingsSwitchIsLabelsShown.setLayoutParams(LayoutParams19);
        CompoundButtonCompat.setButtonTintList(settingsSwitchIsLabelsShown, new ColorStateList(states, colors) );
        settingsSwitchIsLabelsShown.setChecked(data.getBoolean("isLabelsShown",true));
        settingsSwitchIsLabelsShown.setScaleX(1.4f);
        settingsSwitchIsLabelsShown.setScaleY(1.4f);


        RelativeLayout Layout20 = findViewById(R.id.mainLayout);
        settingsSwitchIsSoundOn.setPadding(screenLeftMargin, screenTopMargin, 0, 0);
        RelativeLayout.LayoutParams LayoutParams20 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            LayoutParams20.leftMargin = (int) (setLeftMarginNow+width8+(-0.30*height4));
            LayoutParams20.topMargin = (int) (setTopMarginNow+(height5+height4*2.0)+height38+(height4*2.0)+(height24*2)+(height2*2)+(-0.0*height4));
            LayoutParams20.width = (int) (height4*2.0);
            LayoutParams20.height = (int) (height4*1.25);
        settingsSwitchIsSoundOn.setLayoutParams(LayoutParams20);
        CompoundButtonCompat.setButtonTintList(settingsSwitchIsSoundOn, new ColorStateList(states, colors) );
        settingsSwitchIsSoundOn.setChecked(data.getBoolean("isSoundOn",true));
        settingsSwitchIsSoundOn.setScaleX(1.4f);
        settingsSwitchIsSoundOn.setScaleY(1.4f);


        RelativeLayout Layout21 = findViewById(R.id.mainLayout);
        settingsSwitchIsAnimations.setPadding(screenLeftMargin, screenTopMargin, 0, 0);
        RelativeLayout.LayoutParams LayoutParams21 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            LayoutParams21.leftMargin = (int) (setLeftMarginNow+width8+(-0.30*height4));
            LayoutParams21.topMargin = (int) (setTopMarginNow+(height5+height4*2.0)+height38+(height4*3)+(height24*3)+(height2*3)+(-0.0*height4));
            LayoutParams21.width = (int) (height4*2.0);
            LayoutParams21.height = (int) (height4*1.25);
        settingsSwitchIsAnimations.setLayoutParams(LayoutParams21);
        CompoundButtonCompat.setButtonTintList(settingsSwitchIsAnimations, new ColorStateList(states, colors) );
        settingsSwitchIsAnimations.setChecked(data.getBoolean("isAnimations",true));
        settingsSwitchIsAnimations.setScaleX(1.4f);
        settingsSwitchIsAnimations.setScaleY(1.4f);


        RelativeLayout Layout22 = findViewById(R.id.mainLayout);
        settingsSwitchIsLeftHand.setPadding(screenLeftMargin, screenTopMargin, 0, 0);
        RelativeLayout.LayoutParams LayoutParams22 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            LayoutParams22.leftMargin = (int) (setLeftMarginNow+width8+(-0.30*height4));
            LayoutParams22.topMargin = (int) (setTopMarginNow+(height5+height4*2.0)+height38+(height4*4)+(height24*4)+(height2*4)+(-0.0*height4));
            LayoutParams22.width = (int) (height4*2.0);
            LayoutParams22.height = (int) (height4*1.25);
        settingsSwitchIsLeftHand.setLayoutParams(LayoutParams22);
        CompoundButtonCompat.setButtonTintList(settingsSwitchIsLeftHand, new ColorStateList(states, colors) );
        // This is the only toggle that defaults to unchecked when the preference is missing.
        settingsSwitchIsLeftHand.setChecked(data.getBoolean("isLeftHand",false));
        settingsSwitchIsLeftHand.setScaleX(1.4f);
        settingsSwitchIsLeftHand.setScaleY(1.4f);


        RelativeLayout Layout23 = findViewById(R.id.mainLayout);
        settingsBtnClose.setPadding(screenLeftMargin, screenTopMargin, 0, 0);
        RelativeLayout.LayoutParams LayoutParams23 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The two buttons are each 45% of the panel width, with 2.5% margins and a 5% gap. At
            // 900 wide, Legal spans 22.5 to 427.5 and Close spans 472.5 to 877.5.
            LayoutParams23.leftMargin = (int) (setLeftMarginNow+(setWidthNow*0.525));
            // Buttons are height3*2 tall (64.8) and placed 1.5 of their heights above the panel
            // bottom. That is 1080 - 97.2 = 982.8, leaving 32.4 below them.
            LayoutParams23.topMargin = (int) (setTopMarginNow+setHeightNow-(1.5*(height3*2.0)));
            LayoutParams23.width = (int) (setWidthNow*0.45);
            LayoutParams23.height = (int) (height3*2);
        settingsBtnClose.setLayoutParams(LayoutParams23);

        settingsBtnClose.setText(R.string.Close);
        settingsBtnClose.setGravity(Gravity.CENTER);
        settingsBtnClose.setBackgroundColor(colorBlack);
        settingsBtnClose.setTextColor(labelColor);
        settingsBtnClose.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(height32));

        RelativeLayout Layout24 = findViewById(R.id.mainLayout);
        settingsBtnPP.setPadding(screenLeftMargin, screenTopMargin, 0, 0);
        RelativeLayout.LayoutParams LayoutParams24 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Same row and width as Close, mirrored onto the left half of the panel.
            LayoutParams24.leftMargin = (int) (setLeftMarginNow+(setWidthNow*0.025));
            LayoutParams24.topMargin = (int) (setTopMarginNow+setHeightNow-(1.5*(height3*2.0)));
            LayoutParams24.width = (int) (setWidthNow*0.45);
            LayoutParams24.height = (int) (height3*2);
        settingsBtnPP.setLayoutParams(LayoutParams24);

        // A literal string, unlike every other caption here, so it is not translated.
        settingsBtnPP.setText("Legal");
        settingsBtnPP.setGravity(Gravity.CENTER);
        settingsBtnPP.setBackgroundColor(colorBlack);
        settingsBtnPP.setTextColor(labelColor);
        settingsBtnPP.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(height32));


        RelativeLayout Layout25 = findViewById(R.id.mainLayout);
        segmentedControlAll.setPadding(screenLeftMargin, screenTopMargin, 0, 0);
        RelativeLayout.LayoutParams LayoutParams25 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The segment row spans from siteMargin across width80, 90 to 810 in a 900-wide panel.
            // It starts height5 (54) below the panel top.
            LayoutParams25.leftMargin = (int) (setLeftMarginNow+(siteMargin));
            LayoutParams25.topMargin = (int) (setTopMarginNow+height5);
            LayoutParams25.width = (int) widthSCCntrl;
            // Segments are 86.4 tall. Their bottom, at 54 + 86.4 = 140.4, is the base offset used
            // by every row below.
            LayoutParams25.height = (int) (height4*2.0);
        segmentedControlAll.setLayoutParams(LayoutParams25);

        segmentedControlAll.setText(R.string.Total);
        segmentedControlAll.setGravity(Gravity.CENTER);
        segmentedControlAll.setTextColor(labelColor);
        segmentedControlAll.setBackgroundColor(colorRed);
        segmentedControlAll.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(height32));


        RelativeLayout Layout27 = findViewById(R.id.mainLayout);
        segmentedControl1Suit.setPadding(screenLeftMargin, screenTopMargin, 0, 0);
        RelativeLayout.LayoutParams LayoutParams27 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Segment n sits at siteMargin + n*144 - 1. This moves segments 1 to 4 one pixel left,
            // so segment 1 overlaps the All segment by a pixel while the other four sit edge to
            // edge.
            LayoutParams27.leftMargin = (int) (setLeftMarginNow+(siteMargin)+((width80*1.0)/5.0)-1);
            LayoutParams27.topMargin = (int) (setTopMarginNow+height5);
            LayoutParams27.width = (int) widthSCCntrl;
            LayoutParams27.height = (int) (height4*2.0);
        segmentedControl1Suit.setLayoutParams(LayoutParams27);

        // The red background set here is replaced by the shared border drawable assigned further
        // down.
        segmentedControl1Suit.setGravity(Gravity.CENTER);
        segmentedControl1Suit.setTextColor(labelColor);
        segmentedControl1Suit.setBackgroundColor(colorRed);
        segmentedControl1Suit.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(height32));


        RelativeLayout Layout26 = findViewById(R.id.mainLayout);
        segmentedControl2Suit.setPadding(screenLeftMargin, screenTopMargin, 0, 0);
        RelativeLayout.LayoutParams LayoutParams26 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            LayoutParams26.leftMargin = (int) (setLeftMarginNow+(siteMargin)+((width80*2.0)/5.0)-1);
            LayoutParams26.topMargin = (int) (setTopMarginNow+height5);
            LayoutParams26.width = (int) widthSCCntrl;
            LayoutParams26.height = (int) (height4*2.0);
        segmentedControl2Suit.setLayoutParams(LayoutParams26);

        segmentedControl2Suit.setGravity(Gravity.CENTER);
        segmentedControl2Suit.setTextColor(labelColor);
        segmentedControl2Suit.setBackgroundColor(colorRed);
        segmentedControl2Suit.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(height32));


        RelativeLayout Layout28 = findViewById(R.id.mainLayout);
        segmentedControl3Suit.setPadding(screenLeftMargin, screenTopMargin, 0, 0);
        RelativeLayout.LayoutParams LayoutParams28 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            LayoutParams28.leftMargin = (int) (setLeftMarginNow+(siteMargin)+((width80*3.0)/5.0)-1);
            LayoutParams28.topMargin = (int) (setTopMarginNow+height5);
            LayoutParams28.width = (int) widthSCCntrl;
            LayoutParams28.height = (int) (height4*2.0);
        segmentedControl3Suit.setLayoutParams(LayoutParams28);

        segmentedControl3Suit.setGravity(Gravity.CENTER);
        segmentedControl3Suit.setTextColor(labelColor);
        segmentedControl3Suit.setBackgroundColor(colorRed);
        segmentedControl3Suit.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(height32));


        RelativeLayout Layout29 = findViewById(R.id.mainLayout);
        segmentedControl4Suit.setPadding(screenLeftMargin, screenTopMargin, 0, 0);
        RelativeLayout.LayoutParams LayoutParams29 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            LayoutParams29.leftMargin = (int) (setLeftMarginNow+(siteMargin)+((width80*4.0)/5.0)-1);
            LayoutParams29.topMargin = (int) (setTopMarginNow+height5);
            LayoutParams29.width = (int) widthSCCntrl;
            LayoutParams29.height = (int) (height4*2.0);
        segmentedControl4Suit.setLayoutParams(LayoutParams29);

        segmentedControl4Suit.setGravity(Gravity.CENTER);
        segmentedControl4Suit.setTextColor(labelColor);
        segmentedControl4Suit.setBackgroundColor(colorRed);
        segmentedControl4Suit.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(height32));


        // A single drawable instance is given to all five segments. A later change to this
        // object's colour or stroke, rather than a replacement drawable, shows on every segment at
        // once.
        GradientDrawable SCdrawable = new GradientDrawable();
        SCdrawable.setShape(GradientDrawable.RECTANGLE);
        SCdrawable.setStroke((int)(segmentedControlBoarderSize), colorWhite);
        SCdrawable.setColor(colorBlack);

        // These calls replace the red backgrounds set above, so each segment ends up black with a
        // white border of segmentedControlBoarderSize.
        segmentedControlAll.setBackgroundDrawable(SCdrawable);
        segmentedControl1Suit.setBackgroundDrawable(SCdrawable);
        segmentedControl2Suit.setBackgroundDrawable(SCdrawable);
        segmentedControl3Suit.setBackgroundDrawable(SCdrawable);
        segmentedControl4Suit.setBackgroundDrawable(SCdrawable);

        // Runs only after every segment has its size, text colour and shared drawable. Anything it
        // sets on their backgrounds or text is therefore not undone by the assignments above,
        // though the typefaces set below still follow it.
        segmentedControlAllTapped();

        // Both faces are loaded from the app's assets on every call to this method, not cached in
        // fields.
        Typeface fontRubikBold = Typeface.createFromAsset(getAssets(), "fonts/Rubik-Bold.ttf");
        Typeface fontRubikLight = Typeface.createFromAsset(getAssets(), "fonts/Rubik-Light.ttf");

        // Bold is used for Close and the five statistic values, and light for Legal, all captions,
        // checkbox labels and segments.
        settingsBtnClose.setTypeface(fontRubikBold);
        settingsBtnPP.setTypeface(fontRubikLight);

        settingsLblScore.setTypeface(fontRubikBold);
        settingsLblTime.setTypeface(fontRubikBold);
        settingsLblPlayed.setTypeface(fontRubikBold);
        settingsLblMoveCount.setTypeface(fontRubikBold);
        settingsLblWins.setTypeface(fontRubikBold);

        // Captions use the light face to set them apart from their bold values.
        settingsLblScoreLabel.setTypeface(fontRubikLight);
        settingsLblTimeLabel.setTypeface(fontRubikLight);
        settingsLblPlayedLabel.setTypeface(fontRubikLight);
        settingsLblMoveCountLabel.setTypeface(fontRubikLight);
        settingsLblWinsLabel.setTypeface(fontRubikLight);
        settingsLblIsDraggable.setTypeface(fontRubikLight);
        settingsLblIsLabelsShown.setTypeface(fontRubikLight);
        settingsLblIsSoundOn.setTypeface(fontRubikLight);
        settingsLblIsAnimations.setTypeface(fontRubikLight);
        settingsLblIsLeftHand.setTypeface(fontRubikLight);

        segmentedControlAll.setTypeface(fontRubikLight);
        segmentedControl1Suit.setTypeface(fontRubikLight);
        segmentedControl2Suit.setTypeface(fontRubikLight);
        segmentedControl3Suit.setTypeface(fontRubikLight);
        segmentedControl4Suit.setTypeface(fontRubikLight);
    }

    /*
     * Drives the statistics panel and the card-fitting logic of a screen that holds 104 card views.
     * The five segmented-control tap handlers restyle the suit filter, save the chosen index to shared
     * preferences, and then call updateLabelsFromDB. That method reads the index back to build the SQL
     * filter for best time, score, move count, wins and games played. checkToScaleCards asks
     * getMaxHeightOfCards for the tallest column, shrinks cardScaler and faceUpSpacing until it fits
     * SCREEN_HEIGHT, and recurses after repositioning so that scaleLabels can resize the corner
     * labels. Nested Handler classes chain a two-step rotation that shakes a card, honouring the
     * isAnimations preference.
     */

        /**
         * Opens the URL through an ACTION_VIEW intent; startActivity throws
         * ActivityNotFoundException if no app on the device can handle it.
         */
        private void goToUrl (String url) {
            Uri uriUrl = Uri.parse(url);
            Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
            startActivity(launchBrowser);
        }

        public void getRdmNums1To52 () {
//            do nothing
        }


        /**
         * Each call opens the database, runs five aggregate queries on game_history and closes it,
         * so it can be rerun after every filter change. 99999 marks "no value" for time and move
         * count and is later shown as "--".
         */
        public void updateLabelsFromDB() {
            int time = 99999;
            int score = 0;
            int moveCount = 99999;
            int wins = 0;
            int played = 0;
            String dbPath = getString(R.string.kDatabaseName);
            SQLiteDatabase db = openOrCreateDatabase(dbPath, MODE_PRIVATE, null);
            // Values other than 1 to 4, including the default 0, leave the suit-count filter off,
            // so every suit count is included.
            int i = data.getInt("statsSegmentedControlSelection", 0);
            String whereClause = "WHERE int_move_count > 0 AND data_source = 1";

            // With selection 2 the clause becomes "WHERE int_move_count > 0 AND data_source = 1
            // AND (int_game_suit_count = 2)".
            if (i == 1){
                whereClause = whereClause + " AND (int_game_suit_count = 1)";
            }

            if (i == 2){
                whereClause = whereClause + " AND (int_game_suit_count = 2)";
            }
            if (i == 3){
                whereClause = whereClause + " AND (int_game_suit_count = 3)";
            }
            if (i == 4){
                whereClause = whereClause + " AND (int_game_suit_count = 4)";
            }



            //Get Best Time
            Cursor cursor = db.rawQuery("SELECT MIN(int_time) FROM game_history " + whereClause, null);
            // MIN over no matching rows yields a single NULL row, so the isNull check keeps the
            // 99999 marker instead of reading a number.
            if (cursor.moveToFirst() && !cursor.isNull(0)) {
                time = cursor.getInt(0);
            }
            //Get Highest Score
            cursor.close();
            cursor = db.rawQuery("SELECT MAX(int_score) FROM game_history " + whereClause, null);
            if (cursor.moveToFirst()) {
                score = cursor.getInt(0);
            }
            //Get Lowest Move Count
            cursor.close();
            cursor = db.rawQuery("SELECT MIN(int_move_count) FROM game_history " + whereClause, null);

            // Same NULL guard as for time; an empty match leaves moveCount at 99999.
            if (cursor.moveToFirst() && !cursor.isNull(0)) {
                moveCount = cursor.getInt(0);
            }
            //Get Wins
            cursor.close();
            cursor = db.rawQuery("SELECT COUNT(*) FROM game_history " + whereClause, null);
            // Wins are the rows that pass the full filter, including data_source = 1.
            if (cursor.moveToFirst()) {
                wins = cursor.getInt(0);
            }
            //Get Games Played
            cursor.close();
            cursor = db.rawQuery("SELECT COUNT(*) FROM game_history " + whereClause.replace(" AND data_source = 1", ""), null);
            // Dropping " AND data_source = 1" widens the count to every row with moves under the
            // chosen suit filter, so played can exceed wins; the replace depends on that substring
            // appearing verbatim in the clause built above.
            if (cursor.moveToFirst()) {
                played = cursor.getInt(0);
            }

            // Closing comes after all five queries, which share this one connection.
            cursor.close();
            db.close();

            // time is in seconds: 125 gives 2 minutes and 5 seconds, and the padding branch prints
            // "2:05" instead of "2:5".
            int timeMinutes = time / 60;
            int timeSeconds = time - (timeMinutes * 60);
            if (timeSeconds <= 9){
                settingsLblTime.setText((timeMinutes + ":" + "0" + timeSeconds));
            } else {
                settingsLblTime.setText((timeMinutes + ":" + timeSeconds));
            }

            settingsLblScore.setText(String.valueOf(score));
            settingsLblMoveCount.setText(String.valueOf(moveCount));
            settingsLblWins.setText(String.valueOf(wins));
            settingsLblPlayed.setText(String.valueOf(played));

            // Runs after the text was set above, so the marker overrides the "1666:39" that 99999
            // seconds would otherwise show.
            if (time == 99999){ settingsLblTime.setText("--"); }

            if (moveCount == 99999){ settingsLblMoveCount.setText("--"); }
        }

    /**
     * Every tap handler follows one pattern: the other four segments get the bordered black
     * drawable with white text, the chosen one ends white with black text, and the index is saved
     * before the labels refresh.
     */
    public void segmentedControlAllTapped() {
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setStroke((int) segmentedControlBoarderSize, colorWhite);
        shape.setColor(colorBlack);
        segmentedControl1Suit.setBackgroundColor(colorBlack);
        segmentedControl2Suit.setBackgroundColor(colorBlack);
        segmentedControl3Suit.setBackgroundColor(colorBlack);
        segmentedControl4Suit.setBackgroundColor(colorBlack);

        // setBackgroundDrawable replaces the plain black colour set just above, so these segments
        // end with the white stroke.
        segmentedControl1Suit.setBackgroundDrawable(shape);
        segmentedControl2Suit.setBackgroundDrawable(shape);
        segmentedControl3Suit.setBackgroundDrawable(shape);
        segmentedControl4Suit.setBackgroundDrawable(shape);
        segmentedControl1Suit.setTextColor(colorWhite);
        segmentedControl2Suit.setTextColor(colorWhite);
        segmentedControl3Suit.setTextColor(colorWhite);
        segmentedControl4Suit.setTextColor(colorWhite);

        GradientDrawable selectedShape = new GradientDrawable();
        selectedShape.setShape(GradientDrawable.RECTANGLE);
        selectedShape.setStroke((int) segmentedControlBoarderSize, colorWhite);
        selectedShape.setColor(colorWhite);
        segmentedControlAll.setBackgroundDrawable(shape);
        segmentedControlAll.setTextColor(colorBlack);
        // Called after setBackgroundDrawable, so this plain white background replaces the drawable
        // on the selected segment; swapping the order would leave it black.
        segmentedControlAll.setBackgroundColor(colorWhite);
        editor.putInt("statsSegmentedControlSelection", 0);
        // apply updates the in-memory preferences at once, so updateLabelsFromDB below already
        // reads the new selection while the disk write happens asynchronously.
        editor.apply();
        updateLabelsFromDB();
    }



    public void segmentedControl1SuitTapped() {
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setStroke((int) segmentedControlBoarderSize, colorWhite);
        shape.setColor(colorBlack);

        segmentedControlAll.setBackgroundColor(colorBlack);
        segmentedControl2Suit.setBackgroundColor(colorBlack);
        segmentedControl3Suit.setBackgroundColor(colorBlack);
        segmentedControl4Suit.setBackgroundColor(colorBlack);
        segmentedControlAll.setBackgroundDrawable(shape);
        segmentedControl2Suit.setBackgroundDrawable(shape);
        segmentedControl3Suit.setBackgroundDrawable(shape);
        segmentedControl4Suit.setBackgroundDrawable(shape);
        segmentedControlAll.setTextColor(colorWhite);
        segmentedControl2Suit.setTextColor(colorWhite);
        segmentedControl3Suit.setTextColor(colorWhite);
        segmentedControl4Suit.setTextColor(colorWhite);

        GradientDrawable selectedShape = new GradientDrawable();
        selectedShape.setShape(GradientDrawable.RECTANGLE);
        selectedShape.setStroke((int) segmentedControlBoarderSize, colorWhite);
        selectedShape.setColor(colorWhite);
        segmentedControl1Suit.setBackgroundDrawable(shape);
        segmentedControl1Suit.setTextColor(colorBlack);
        segmentedControl1Suit.setBackgroundColor(colorWhite);
        // Index 1 makes updateLabelsFromDB filter on int_game_suit_count = 1; the handlers below
        // save 2, 3 and 4 the same way.
        editor.putInt("statsSegmentedControlSelection", 1);
        editor.apply();
        updateLabelsFromDB();
    }

    public void segmentedControl2SuitTapped() {
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setStroke((int) segmentedControlBoarderSize, colorWhite);
        shape.setColor(colorBlack);

        segmentedControl1Suit.setBackgroundColor(colorBlack);
        segmentedControlAll.setBackgroundColor(colorBlack);
        segmentedControl3Suit.setBackgroundColor(colorBlack);
        segmentedControl4Suit.setBackgroundColor(colorBlack);

        segmentedControl1Suit.setBackgroundDrawable(shape);
        segmentedControlAll.setBackgroundDrawable(shape);
        segmentedControl3Suit.setBackgroundDrawable(shape);
        segmentedControl4Suit.setBackgroundDrawable(shape);
        segmentedControl1Suit.setTextColor(colorWhite);
        segmentedControlAll.setTextColor(colorWhite);
        segmentedControl3Suit.setTextColor(colorWhite);
        segmentedControl4Suit.setTextColor(colorWhite);

        GradientDrawable selectedShape = new GradientDrawable();
        selectedShape.setShape(GradientDrawable.RECTANGLE);
        selectedShape.setStroke((int) segmentedControlBoarderSize, colorWhite);
        selectedShape.setColor(colorWhite);
        segmentedControl2Suit.setBackgroundDrawable(shape);
        segmentedControl2Suit.setTextColor(colorBlack);
        segmentedControl2Suit.setBackgroundColor(colorWhite);
        editor.putInt("statsSegmentedControlSelection", 2);
        editor.apply();
        updateLabelsFromDB();
    }

    public void segmentedControl3SuitTapped() {
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setStroke((int) segmentedControlBoarderSize, colorWhite);
        shape.setColor(colorBlack);

        segmentedControl1Suit.setBackgroundColor(colorBlack);
        segmentedControl2Suit.setBackgroundColor(colorBlack);
        segmentedControlAll.setBackgroundColor(colorBlack);
        segmentedControl4Suit.setBackgroundColor(colorBlack);

        segmentedControl1Suit.setBackgroundDrawable(shape);
        segmentedControl2Suit.setBackgroundDrawable(shape);
        segmentedControlAll.setBackgroundDrawable(shape);
        segmentedControl4Suit.setBackgroundDrawable(shape);
        segmentedControl1Suit.setTextColor(colorWhite);
        segmentedControl2Suit.setTextColor(colorWhite);
        segmentedControlAll.setTextColor(colorWhite);
        segmentedControl4Suit.setTextColor(colorWhite);

        GradientDrawable selectedShape = new GradientDrawable();
        selectedShape.setShape(GradientDrawable.RECTANGLE);
        selectedShape.setStroke((int) segmentedControlBoarderSize, colorWhite);
        selectedShape.setColor(colorWhite);
        segmentedControl3Suit.setBackgroundDrawable(shape);
        segmentedControl3Suit.setTextColor(colorBlack);
        segmentedControl3Suit.setBackgroundColor(colorWhite);
        editor.putInt("statsSegmentedControlSelection", 3);
        editor.apply();
        updateLabelsFromDB();
    }

    public void segmentedControl4SuitTapped() {
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setStroke((int) segmentedControlBoarderSize, colorWhite);
        shape.setColor(colorBlack);

        segmentedControl1Suit.setBackgroundColor(colorBlack);
        segmentedControl2Suit.setBackgroundColor(colorBlack);
        segmentedControl3Suit.setBackgroundColor(colorBlack);
        segmentedControlAll.setBackgroundColor(colorBlack);

        segmentedControl1Suit.setBackgroundDrawable(shape);
        segmentedControl2Suit.setBackgroundDrawable(shape);
        segmentedControl3Suit.setBackgroundDrawable(shape);
        segmentedControlAll.setBackgroundDrawable(shape);
        segmentedControl1Suit.setTextColor(colorWhite);
        segmentedControl2Suit.setTextColor(colorWhite);
        segmentedControl3Suit.setTextColor(colorWhite);
        segmentedControlAll.setTextColor(colorWhite);

        GradientDrawable selectedShape = new GradientDrawable();
        selectedShape.setShape(GradientDrawable.RECTANGLE);
        selectedShape.setStroke((int) segmentedControlBoarderSize, colorWhite);
        selectedShape.setColor(colorWhite);
        segmentedControl4Suit.setBackgroundDrawable(shape);
        segmentedControl4Suit.setTextColor(colorBlack);
        segmentedControl4Suit.setBackgroundColor(colorWhite);
        editor.putInt("statsSegmentedControlSelection", 4);
        editor.apply();
        updateLabelsFromDB();
    }

    /**
     * Callers start with pass 1; the method recurses with pass + 1 after repositioning cards, and
     * only pass 1 may take a fresh snapshot or restore full size.
     */
    public void checkToScaleCards(int pass) {
        if (pass == 1) {
            tempCardScaler = cardScaler;
            tempMaxCardY = maxCardY;
        }

        // The previous call's trigger height is kept before maxScalerHeight is reset to 0, so the
        // branches below can tell whether this call shrank for a different height.
        double tempMaxScalerHeight = maxScalerHeight;
        maxScalerHeight = 0;
        boolean shouldRescaleAgain = true;
        int loopCount = 0;
        boolean needsToResort = false;
        // shrink the cards by 5% per step until the tallest column fits on screen
        while ((shouldRescaleAgain) && (loopCount <= 20)) {
            // loopCount runs from 0 to 20 at the check, so one call makes at most 21 shrinks,
            // leaving cardScaler at about 0.95^21, roughly 0.34 of its starting value.
            loopCount = (loopCount + 1);
            double newMaxY = getMaxHeightOfCards();
            maxCardY = newMaxY;
            // The new faceUpSpacing feeds the next getMaxHeightOfCards call, so each iteration
            // measures the shrunken layout; five face-up cards at spacing 100 lose 25 after one
            // step.
            if ((newMaxY > SCREEN_HEIGHT) && (SCREEN_HEIGHT > 0)) {
                maxScalerHeight = newMaxY;
                cardScaler = (cardScaler * 0.95);
                faceUpSpacing = ((cardHeight / 3) * cardScaler);
                needsToResort = true;
                shouldRescaleAgain = true;
            } else {
                shouldRescaleAgain = false;
            }
        }

        // Full size with the same trigger height as last time means no layout work is needed.
        if ((maxScalerHeight == tempMaxScalerHeight)&&(cardScaler == 1)) {
            // nothing changed
        } else if ((pass == 1)&&(tempCardScaler == cardScaler)&&(tempMaxCardY == maxCardY)) {
            // nothing changed
        } else if ((needsToResort == true)&&(maxScalerHeight != tempMaxScalerHeight)) {
            // The height changed after shrinking, so cards are repositioned and restacked, then
            // the method runs again to confirm the fit; scaleLabels runs after that call returns,
            // so it uses the scaler left by the deepest pass.
            faceUpSpacing = ((cardHeight / 3) * cardScaler);
            updateAllCardsPosition();
            resetZIndex();
            checkToScaleCards((pass + 1));
            scaleLabels();
        } else if ((maxScalerHeight == 0)&&(cardScaler != 1)&&(pass == 1)) {
            // Nothing overflowed on pass 1 while cards were still shrunk, so full size is restored
            // and checked again; if that overflows, the next pass shrinks from 1.
            cardScaler = 1;
            maxScalerHeight = 0;
            faceUpSpacing = ((cardHeight / 3) * cardScaler);
            updateAllCardsPosition();
            resetZIndex();
            checkToScaleCards((pass + 1));
            scaleLabels();
        }
    }

    /**
     * Places each card's suit image near the top-right corner and sizes it and the number label by
     * cardScaler.
     */
    public void scaleLabels() {
        double scaleOffset = (cardLableHeight * 3.0) / 14.0;
        for (int i = 0; i <= 103; i++) {
            Card myCard = deckOfCards.get(i);

            myCard.imgSuitTop.setPadding(0,0,0,0);
            // With cardWidth 200, cardLableHeight 28 and cardScaler 0.5: scaleOffset is 6, originX
            // = 200 - 28 - 6 + (28 - 14) / 2 = 173 and originY = 3, so the half-size image stays
            // horizontally centred where the full-size one sat (centre 180).
            double originX = (cardWidth) - (cardLableHeight) - (scaleOffset) + ((cardLableHeight - ((cardLableHeight * cardScaler)))/2.0);
            double originY = ((scaleOffset) * cardScaler);
            // The width and height set below override the WRAP_CONTENT values passed to this
            // constructor.
            RelativeLayout.LayoutParams newLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            newLayout.leftMargin = (int) (originX);
            newLayout.topMargin = (int) (originY);
            newLayout.width = (int) ((cardLableHeight * cardScaler));
            newLayout.height = (int) ((cardLableHeight * cardScaler));
            myCard.imgSuitTop.setLayoutParams(newLayout);
            // Text size is in raw pixels, 1.1 times the label height, scaled and truncated: 28 *
            // 1.1 * 0.5 = 15.4 becomes 15.
            if (myCard.intCardValue == 10) {
                myCard.lblCardNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)((cardLableHeight * 1.1) * cardScaler));
            } else {
                myCard.lblCardNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)((cardLableHeight * 1.1) * cardScaler));
            }
        }
    }

    /**
     * Returns the height the tallest column needs at the current spacing, computed from card state
     * alone rather than view positions, so it is valid before any card moves.
     */
    public double getMaxHeightOfCards() {
        int faceDownCard11 = 0;
        int faceUpCard11 = 0;
        int faceDownCard12 = 0;
        int faceUpCard12 = 0;
        int faceDownCard13 = 0;
        int faceUpCard13 = 0;
        int faceDownCard14 = 0;
        int faceUpCard14 = 0;
        int faceDownCard15 = 0;
        int faceUpCard15 = 0;
        int faceDownCard16 = 0;
        int faceUpCard16 = 0;
        int faceDownCard17 = 0;
        int faceUpCard17 = 0;
        int faceDownCard18 = 0;
        int faceUpCard18 = 0;
        int faceDownCard19 = 0;
        int faceUpCard19 = 0;
        int faceDownCard20 = 0;
        int faceUpCard20 = 0;
        // Only cardLocation values 11 to 20 are counted, each with a face-down and a face-up
        // counter; a card there adds to exactly one counter, and cards elsewhere do not affect the
        // result.
        for (int i = 0; i <= 103; i++) {
            Card myCard = deckOfCards.get(i);
            if ((myCard.cardLocation == 11)&&(!myCard.isFaceup)) {
                faceDownCard11 = (faceDownCard11 + 1);
            } else if ((myCard.cardLocation == 12)&&(!myCard.isFaceup)) {
                faceDownCard12 = (faceDownCard12 + 1);
            } else if ((myCard.cardLocation == 13)&&(!myCard.isFaceup)) {
                faceDownCard13 = (faceDownCard13 + 1);
            } else if ((myCard.cardLocation == 14)&&(!myCard.isFaceup)) {
                faceDownCard14 = (faceDownCard14 + 1);
            } else if ((myCard.cardLocation == 15)&&(!myCard.isFaceup)) {
                faceDownCard15 = (faceDownCard15 + 1);
            } else if ((myCard.cardLocation == 16)&&(!myCard.isFaceup)) {
                faceDownCard16 = (faceDownCard16 + 1);
            } else if ((myCard.cardLocation == 17)&&(!myCard.isFaceup)) {
                faceDownCard17 = (faceDownCard17 + 1);
            } else if ((myCard.cardLocation == 18)&&(!myCard.isFaceup)) {
                faceDownCard18 = (faceDownCard18 + 1);
            } else if ((myCard.cardLocation == 19)&&(!myCard.isFaceup)) {
                faceDownCard19 = (faceDownCard19 + 1);
            } else if ((myCard.cardLocation == 20)&&(!myCard.isFaceup)) {
                faceDownCard20 = (faceDownCard20 + 1);
            }

            if ((myCard.cardLocation == 11)&&(myCard.isFaceup)) {
                faceUpCard11 = (faceUpCard11 + 1);
            } else if ((myCard.cardLocation == 12)&&(myCard.isFaceup)) {
                faceUpCard12 = (faceUpCard12 + 1);
            } else if ((myCard.cardLocation == 13)&&(myCard.isFaceup)) {
                faceUpCard13 = (faceUpCard13 + 1);
            } else if ((myCard.cardLocation == 14)&&(myCard.isFaceup)) {
                faceUpCard14 = (faceUpCard14 + 1);
            } else if ((myCard.cardLocation == 15)&&(myCard.isFaceup)) {
                faceUpCard15 = (faceUpCard15 + 1);
            } else if ((myCard.cardLocation == 16)&&(myCard.isFaceup)) {
                faceUpCard16 = (faceUpCard16 + 1);
            } else if ((myCard.cardLocation == 17)&&(myCard.isFaceup)) {
                faceUpCard17 = (faceUpCard17 + 1);
            } else if ((myCard.cardLocation == 18)&&(myCard.isFaceup)) {
                faceUpCard18 = (faceUpCard18 + 1);
            } else if ((myCard.cardLocation == 19)&&(myCard.isFaceup)) {
                faceUpCard19 = (faceUpCard19 + 1);
            } else if ((myCard.cardLocation == 20)&&(myCard.isFaceup)) {
                faceUpCard20 = (faceUpCard20 + 1);
            }
        }



        double ycol1 = 0;
        double ycol2 = 0;
        double ycol3 = 0;
        double ycol4 = 0;
        double ycol5 = 0;
        double ycol6 = 0;
        double ycol7 = 0;
        double ycol8 = 0;
        double ycol9 = 0;
        double ycol10 = 0;

        // A column with 5 face-down and 3 face-up cards, faceDownSpacing 20 and faceUpSpacing 100,
        // needs 5 * 20 + 3 * 100 = 400.
        ycol1 = ((faceDownCard11)* faceDownSpacing) + ((faceUpCard11)* faceUpSpacing);
        ycol2 = ((faceDownCard12)* faceDownSpacing) + ((faceUpCard12)* faceUpSpacing);
        ycol3 = ((faceDownCard13)* faceDownSpacing) + ((faceUpCard13)* faceUpSpacing);
        ycol4 = ((faceDownCard14)* faceDownSpacing) + ((faceUpCard14)* faceUpSpacing);
        ycol5 = ((faceDownCard15)* faceDownSpacing) + ((faceUpCard15)* faceUpSpacing);
        ycol6 = ((faceDownCard16)* faceDownSpacing) + ((faceUpCard16)* faceUpSpacing);
        ycol7 = ((faceDownCard17)* faceDownSpacing) + ((faceUpCard17)* faceUpSpacing);
        ycol8 = ((faceDownCard18)* faceDownSpacing) + ((faceUpCard18)* faceUpSpacing);
        ycol9 = ((faceDownCard19)* faceDownSpacing) + ((faceUpCard19)* faceUpSpacing);
        ycol10 = ((faceDownCard20)* faceDownSpacing) + ((faceUpCard20)* faceUpSpacing);


        // Starting from 0 means an empty board gives 0 before the fixed additions.
        double finalY = 0.0;
        if (finalY < ycol1) {
            finalY = ycol1;
        }
        if (finalY < ycol2) {
            finalY = ycol2;
        }
        if (finalY < ycol3) {
            finalY = ycol3;
        }
        if (finalY < ycol4) {
            finalY = ycol4;
        }
        if (finalY < ycol5) {
            finalY = ycol5;
        }
        if (finalY < ycol6) {
            finalY = ycol6;
        }
        if (finalY < ycol7) {
            finalY = ycol7;
        }
        if (finalY < ycol8) {
            finalY = ycol8;
        }
        if (finalY < ycol9) {
            finalY = ycol9;
        }
        if (finalY < ycol10) {
            finalY = ycol10;
        }
        // Adds the foundation offset, one full card for the last card's body and 0.9 of a card
        // more; continuing the example with foundationOffsetY 150 and cardHeight 300 gives 400 +
        // 150 + 300 + 270 = 1120.
        finalY = finalY + foundationOffsetY + cardHeight + (cardHeight * 0.90);


        return finalY;
    }

    /**
     * Returns false whatever its arguments.
     */
    public boolean tryMoveToFoundation(Card cardToMove, boolean checkCanPlay, int toCol, int toCardPosition) {
        return false;
    }

        public void printCard(Card card, String message) {

        }
        public void updateWasteLocationsFromStock() {
//            do nothing
        }
        public void updateWasteZIndex() {
//            do nothing
        }
        public void updateStockImages() {
//            do nothing
        }

        public void updateWasteLocations() {
//            do nothing
        }

        public void showAutoWin() {
//            do nothing
        }
        public void tappedStock() {
//            do nothing
        }
        /**
         * Maps the suit codes S, C, H and D to their symbols; any other string, null included,
         * returns "error" without throwing, because the literal is the receiver of equals.
         */
        public String getCharSuit(String charSuit) {
        if ("S".equals(charSuit)) {
            return "♠";
        } else if ("C".equals(charSuit)) {
            return "♣";
        } else if ("H".equals(charSuit)) {
            return "♥";
        } else if ("D".equals(charSuit)) {
            return "♦";
        } else {
            return "error";
        }
    }
        public void scoreMove(int amt) {
//            do nothing
        }

    class animationShake2HandleComplete extends Handler {
        @Override
        public void handleMessage (Message msg) {
            Card card = (Card) msg.obj;
            int animationDuration = 50;
            // With animations off the duration is 0, so the rotation jumps straight to its end
            // angle.
            if (! data.getBoolean("isAnimations", true)){
                animationDuration = 0;
            }
            // Rotates about the card's centre from -15 degrees back to 0; setFillAfter keeps the
            // card upright afterwards.
            RotateAnimation ra = new RotateAnimation(-15f, 0f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            ra.setFillAfter(true);
            ra.setDuration(animationDuration);
            card.startAnimation(ra);

        }
    }
}
