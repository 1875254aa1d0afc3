/*
 * Records the end of a game by copying the stats the game kept in shared preferences into a row of
 * the game_history SQLite table. The same stats go out as a cDataBaseWrite event to Firebase
 * Analytics and AppsFlyer, and are then folded into the lifetime and session counters held by the
 * Analytics singleton. A data source of 1 takes the win path, which updates win counts, bests,
 * streaks, daily-active counters and milestone events. Any other value takes the restart path,
 * which resets the streak and buckets how long the game lasted. The preferences reader and editor
 * fields must be set before the call, and the final apply commits the one pending edit.
 */
package com.elvenor.spiderSolitaireGP;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import com.appsflyer.AppsFlyerLib;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;
import com.elvenor.helpers.Analytics;
import com.elvenor.helpers.Common;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

/**
 * Listens for touches on views; its history save relies on the activity's preferences fields and
 * its own suit-count field.
 */
public class MainActivity extends AppCompatActivity implements View.OnTouchListener {

    /**
     * Preferences the current game's stats are read from; every key is read with a default, so a
     * missing key gives -100 (or -1 for startTime) rather than failing.
     */
    SharedPreferences data;
    /**
     * Editor for the same preferences; edits made during a save stay pending until the apply at
     * the end of the save.
     */
    SharedPreferences.Editor editor;

    /**
     * Suit count held by the activity; the switch over suit wins and the analytics map read this
     * field, not the value stored in preferences.
     */
    int intGameSuitCount;

    /**
     * Must be set before a won game is saved, since the win path sets a user property on it.
     */
    private FirebaseAnalytics mFirebaseAnalytics;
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
            // Tells whether the previous win was under version 1.0. If not, including the no_wins
            // default on a first win, the per-version count restarts at 0 and 1.0 is stored, so
            // the count grows only from the next win on.
            String lastWinVersion = data.getString("lastWinVersion", "no_wins");
            if (lastWinVersion.equals("1.0")) {
                Analytics.getInstance().cGamesWonCurrentVersion++;
            }
            else {
                Analytics.getInstance().cGamesWonCurrentVersion = 0;
                editor.putString("lastWinVersion","1.0");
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
            Long timeSinceFirstInstallInSeconds = ((endTime - Analytics.getInstance().installDate) / (long) 1_000_000);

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
}
