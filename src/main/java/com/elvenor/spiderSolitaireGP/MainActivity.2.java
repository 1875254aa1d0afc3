/*
 * Hosts the card game screen and ties its Android lifecycle callbacks to analytics, ads and the
 * game timers. When a new session starts, onStart counts it, raises day and time-since-install
 * events, resets the per-session counters, may show a ready resume interstitial and reads the
 * advertising ID in the background. Each onStart then restarts the one-second timers, and onStop
 * cancels them. Layout work is rerun when a display cutout is found or the configuration changes.
 * onPause stores the move history as JSON, and onDestroy releases the ad and broadcast resources.
 */
package com.elvenor.spiderSolitaireGP;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.appsflyer.AppsFlyerLib;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.gson.Gson;
import com.mopub.common.MoPub;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;
import com.mopub.network.ImpressionListener;
import com.mopub.network.ImpressionsEmitter;
import com.elvenor.helpers.AdHelper;
import com.elvenor.helpers.Analytics;
import com.elvenor.helpers.Common;
import com.elvenor.helpers.TOSLegal;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

public class MainActivity extends AppCompatActivity implements View.OnTouchListener {

    /**
     * Name of the SharedPreferences file that onStart opens and that holds the move history, the
     * session count and the ad-tracking flag.
     */
    public static String filename = "storedData";

    /**
     * Safe-inset sizes in pixels, filled in by onAttachedToWindow from the display cutout on API
     * 28 and up.
     */
    double topCutOut;
    double sideCutOut;
    double cutOutSize;
    /**
     * Screen size read from Common and refreshed on each configuration change.
     */
    double SCREEN_WIDTH;
    double SCREEN_HEIGHT;

    //Common variables used throughout
    SharedPreferences data;

    /**
     * Each handler is created fresh in onStart and cleared and set to null in onStop, so no
     * callbacks outlive a stopped activity.
     */
    private Handler gameTimerHandler;
    private Handler delegateTimerHandler;

    ///ARRAYS, used for keeping track of various things
    public ArrayList<String> deckHistory = new ArrayList<>();//every move across the entire game
    /**
     * Read by index 0 to 103 whenever families are reassigned, so it must hold at least 104 cards
     * by then or get() throws.
     */
    public ArrayList<Card> deckOfCards = new ArrayList<>();//This is the main store of data for the card deck

    ////BOOLEANS
    boolean doneInitilizing;//Make sure the card and other layouts are done
    /**
     * True only while the self-reposting game timer runnable is scheduled.
     */
    boolean timerRunning;


    /**
     * Created once in onStart and then shared by the session code, the background advertising-ID
     * task and onPause, so onStart must run before any of them.
     */
    SharedPreferences.Editor editor;

    /////MOPUB
    private MoPubView banner;
    private ImpressionListener mImpressionListener;

    ///////LIFECYCLES
    @Override
    protected void onStart() {
        super.onStart();
        if (Common.SHOW_DEBUG_LOGS()) Log.d("DEVELOPER","Lifecycle - onStart()");

        MoPub.onStart(MainActivity.this);

        if (data == null) {
            // Lazy init keeps the same preferences and editor across repeated onStart calls.
            data = getSharedPreferences(filename,0);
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

                // Starts from the top inset and may take a side or bottom inset that is larger.
                // For example, top 80, left 0 and right 120 gives 120.
                cutOutSize = topCutOut;
                if (leftCutOut > cutOutSize) {
                    cutOutSize = leftCutOut;
                } else if (rightCutOut > cutOutSize) {
                    cutOutSize = rightCutOut;
                } else if (bottomCutOut > cutOutSize) {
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
}
