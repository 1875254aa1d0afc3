/*
 * Game-screen activity logic that records a game start for analytics, counts taps toward a hidden
 * developer dialog, and shows or hides a settings overlay built from many separate views.
 * Persistent values live in the SharedPreferences handle `data` and are written through the shared
 * `editor`, which both the analytics and the dev-mode counter use. `analyticsNewGame` reads
 * `intWinState`, `intGameSuitCount` and stored totals from the previous game before the new one
 * begins. `showSettings` and `hideSettings` toggle the same list of views, and `hideSettings` also
 * clears the dev-mode counter.
 */
package com.elvenor.spiderSolitaireGP;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import com.mopub.mobileads.MoPubView;
import com.elvenor.helpers.Analytics;
import com.elvenor.helpers.Common;
import com.elvenor.helpers.TOSUtilities;

/**
 * Also registered as a touch listener; the overlay views below are switched together, so a view
 * added to one list must be added to both `showSettings` and `hideSettings`.
 */
public class MainActivity extends AppCompatActivity implements View.OnTouchListener {

    /**
     * Screen size in pixels, compared in `showSettings` to refuse the overlay when the screen is
     * too wide.
     */
    double SCREEN_HEIGHT, SCREEN_WIDTH;

    /**
     * The settings overlay is a set of independent views rather than one container, so each is
     * shown, hidden and raised individually.
     */
    TextView settingsBtnBackgroundCover, settingsBackground,
            settingsLblTime, settingsLblMoveCount, settingsLblScore, settingsLblWins, settingsLblPlayed,
            settingsLblTimeLabel, settingsLblMoveCountLabel, settingsLblScoreLabel, settingsLblWinsLabel, settingsLblPlayedLabel,
            settingsLblIsDraggable, settingsLblIsLabelsShown, settingsLblIsSoundOn, settingsLblIsAnimations, settingsLblIsLeftHand,
            settingsBtnClose, settingsBtnPP,
            segmentedControlAll, segmentedControl1Suit, segmentedControl2Suit, segmentedControl3Suit,
            segmentedControl4Suit,
            btnNewGame;

    CheckBox settingsSwitchIsDraggable, settingsSwitchIsLabelsShown, settingsSwitchIsSoundOn,
            settingsSwitchIsAnimations, settingsSwitchIsLeftHand;

    /**
     * Suit count of the game being started; only 1 to 4 update a per-suit session counter, and any
     * other value updates none.
     */
    int intGameSuitCount;

    /**
     * May be null, so it is checked before being raised above the overlay.
     */
    private MoPubView banner;

    /**
     * `editor` stages writes for `data`; nothing is stored until some method calls `apply()` on
     * it.
     */
    SharedPreferences data;
    SharedPreferences.Editor editor;

    /**
     * Outcome state of the previous game, read when the next game is started.
     */
    int intWinState;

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
        // "1.0" is staged; later calls then find "1.0" and add 1 each time.
        if (lastWinVersion.equals("1.0")){
            Analytics.getInstance().cGamesStartedCurrentVersion += 1;
        } else {
            Analytics.getInstance().cGamesStartedCurrentVersion = 0;
            editor.putString("lastWinVersion", "1.0");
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
}
