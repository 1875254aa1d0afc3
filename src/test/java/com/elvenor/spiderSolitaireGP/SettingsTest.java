/*
 * Checks the settings overlay of MainActivity: which views open and close it, how each toggle
 * writes its preference and changes the board at once, and that choices survive a full relaunch.
 * It also covers how the statistics segments read the game_history table and the dev mode reached
 * through the sound and animations labels. Helpers drive the activity by clicking views and then
 * draining the main looper, tap cards through onTouch, and read card state from deckOfCards by
 * location. Each test launches through AppHarness, and tearDown ends the process so the next test
 * starts from nothing.
 */
package com.elvenor.spiderSolitaireGP;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSoundPool;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @After
    public void tearDown() throws Exception {
        AppHarness.endProcess();
    }

    private static void click(View view) {
        // Draining the main looper after the click runs whatever the click posted before the test
        // inspects the views.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tap(MainActivity a, View card) {
        long t = System.currentTimeMillis();
        // A down and an up 50 ms apart at (10,10) make a tap; the events are recycled once the
        // activity has handled them, and nothing is idled, so posted work waits for the caller.
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0);
        MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0);
        a.onTouch(card, down);
        a.onTouch(card, up);
        down.recycle();
        up.recycle();
    }

    private static Card top(MainActivity a, int location) {
        Card top = null;
        for (Card c : a.deckOfCards) {
            // The top card is the one at that location with the highest cardPosition; the result
            // is null if the location is empty.
            if (c.cardLocation == location && (top == null || c.cardPosition > top.cardPosition)) top = c;
        }
        return top;
    }

    private static Card faceDown(MainActivity a) {
        for (Card c : a.deckOfCards) {
            // Returns the first face-down card at location 11 in deck order and fails the test if
            // every card there is face up.
            if (c.cardLocation == 11 && !c.isFaceup) return c;
        }
        throw new AssertionError("no face-down card");
    }

    private static int tint(Card card) {
        // A card's tint is the default colour of its GradientDrawable background, compared against
        // the activity's colour fields.
        return ((GradientDrawable) card.imgCard.getBackground()).getColor().getDefaultColor();
    }

    private static int x(View view) {
        // A view's x is its left margin in the RelativeLayout, not its laid-out position.
        return ((RelativeLayout.LayoutParams) view.getLayoutParams()).leftMargin;
    }

    private static List<Integer> topRow(MainActivity a) {
        List<Integer> row = new ArrayList<>();
        for (Card c : a.deckOfCards) {
            // The order is location-30 cards, then the five waste images, then the eight
            // foundation x values truncated to int; equality of two rows depends on this order.
            if (c.cardLocation == 30) row.add(x(c));
        }
        for (View w : new View[] {a.imgWaste1, a.imgWaste2, a.imgWaste3, a.imgWaste4, a.imgWaste5}) row.add(x(w));
        for (double f : new double[] {a.foundation1X, a.foundation2X, a.foundation3X, a.foundation4X,
                a.foundation5X, a.foundation6X, a.foundation7X, a.foundation8X}) {
            row.add((int) f);
        }
        return row;
    }

    private static View[] headerLabels(MainActivity a) {
        return new View[] {a.lblTime, a.lblScore, a.lblMoveCount, a.lblTimeLabel, a.lblScoreLabel, a.lblMoveCountLabel};
    }

    private static View[] overlay(MainActivity a) {
        return new View[] {a.settingsBtnBackgroundCover, a.settingsBackground,
                a.settingsLblTime, a.settingsLblMoveCount, a.settingsLblScore, a.settingsLblWins, a.settingsLblPlayed,
                a.settingsLblTimeLabel, a.settingsLblMoveCountLabel, a.settingsLblScoreLabel,
                a.settingsLblWinsLabel, a.settingsLblPlayedLabel,
                a.settingsLblIsDraggable, a.settingsLblIsLabelsShown, a.settingsLblIsSoundOn,
                a.settingsLblIsAnimations, a.settingsLblIsLeftHand,
                a.settingsSwitchIsDraggable, a.settingsSwitchIsLabelsShown, a.settingsSwitchIsSoundOn,
                a.settingsSwitchIsAnimations, a.settingsSwitchIsLeftHand,
                a.settingsBtnClose, a.settingsBtnPP, a.segmentedControlAll, a.segmentedControl1Suit,
                a.segmentedControl2Suit, a.segmentedControl3Suit, a.segmentedControl4Suit};
    }

    private static void assertShown(View[] views, boolean shown) {
        // Hidden means INVISIBLE, so a view set to GONE would fail the check.
        for (View v : views) assertEquals(shown ? View.VISIBLE : View.INVISIBLE, v.getVisibility());
    }

    private static int stockCount(MainActivity a) {
        int n = 0;
        for (Card c : a.deckOfCards) if (c.cardLocation == 30) n++;
        return n;
    }

    private static boolean soundPlayed(MainActivity a) {
        ShadowSoundPool pool = shadowOf(a.soundPool);
        // Either the tableau sound or the tap-fail sound counts as a played sound.
        return pool.wasResourcePlayed(R.raw.tableau) || pool.wasResourcePlayed(R.raw.tapfail);
    }

    @Test
    public void gearOpensSettingsAndEachCloserClosesIt() throws Exception {
        ActivityController<MainActivity> controller = AppHarness.launch();
        MainActivity a = controller.get();
        assertShown(overlay(a), false);

        click(a.btnSettings);
        assertShown(overlay(a), true);
        // A stock tap while the overlay is up must leave all 50 cards there.
        tap(a, top(a, 30));
        assertEquals("cards ignore touches under the overlay", 50, stockCount(a));

        // Each closer is tried on a freshly opened overlay, so one that fails to close is caught
        // on its own turn.
        for (View closer : new View[] {a.settingsBtnClose, a.settingsBtnBackgroundCover, a.btnSettings, a.btnNewGame, a.btnUndo}) {
            click(a.btnSettings);
            click(closer);
            assertShown(overlay(a), false);
        }
        // New Game, tapped with the overlay open, closes it without showing its dialog.
        assertTrue("New Game only closed the overlay", ShadowDialog.getShownDialogs().isEmpty());

        // After switching to landscape, the gear keeps the overlay hidden and shows a dialog
        // asking for portrait instead.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange(a.getResources().getConfiguration());
        click(a.btnSettings);
        assertShown(overlay(a), false);
        AlertDialog rotate = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(rotate.isShowing());
        assertEquals("Rotate device to portrait", shadowOf(rotate).getTitle().toString());
    }

    private static int cardsAnimatedByTap(MainActivity a, Card card) throws Exception {
        List<Animation> before = new ArrayList<>();
        // Holds each card's Animation object before the tap; a card counts as animated when its
        // object afterwards is a different one, compared by identity.
        for (Card c : a.deckOfCards) before.add(c.getAnimation());
        tap(a, card);
        int changed = 0;
        for (int i = 0; i < before.size(); i++) {
            if (before.get(i) != a.deckOfCards.get(i).getAnimation()) changed++;
        }
        // The idle runs only after counting, so the count reflects just what the tap itself
        // started.
        AppHarness.idle(3);
        return changed;
    }

    @Test
    public void togglesWriteTheirPreferenceAndActAtOnce() throws Exception {
        MainActivity a = AppHarness.launch().get();
        click(a.btnSettings);

        Card down = faceDown(a);
        // With dragging on, a face-down card carries colorNotDraggable while the top card at
        // location 11 is white.
        assertEquals(a.colorNotDraggable, tint(down));
        assertEquals(a.colorWhite, tint(top(a, 11)));
        // Clicking the label flips the setting just as the switch does, and the tint changes at
        // once.
        click(a.settingsLblIsDraggable);
        assertFalse(a.data.getBoolean("isDraggable", true));
        assertEquals(a.colorWhite, tint(down));
        click(a.settingsSwitchIsDraggable);
        assertTrue(a.data.getBoolean("isDraggable", false));
        assertEquals(a.colorNotDraggable, tint(down));

        // Hiding labels hides all six header views, values and captions alike.
        click(a.settingsLblIsLabelsShown);
        assertFalse(a.data.getBoolean("isLabelsShown", true));
        assertShown(headerLabels(a), false);
        click(a.settingsSwitchIsLabelsShown);
        assertTrue(a.data.getBoolean("isLabelsShown", false));
        assertShown(headerLabels(a), true);

        int stockX = x(top(a, 30));
        int half = (int) (a.SCREEN_WIDTH / 2);
        // Right-handed, the stock lies right of the screen's middle and the first foundation left
        // of it; left-hand mode swaps both while the overlay stays open, and switching back
        // restores the stock's exact x.
        assertTrue(stockX > half && a.foundation1X < half);
        click(a.settingsLblIsLeftHand);
        assertTrue(a.data.getBoolean("isLeftHand", false));
        assertTrue(x(top(a, 30)) < half && a.foundation1X > half);
        assertShown(overlay(a), true);
        click(a.settingsSwitchIsLeftHand);
        assertFalse(a.data.getBoolean("isLeftHand", true));
        assertEquals(stockX, x(top(a, 30)));

        click(a.settingsLblIsSoundOn);
        click(a.settingsLblIsAnimations);
        assertFalse(a.data.getBoolean("isSoundOn", true));
        assertFalse(a.data.getBoolean("isAnimations", true));
        click(a.settingsBtnClose);
        // With animations off no card's animation changes on a tap, and with sound off neither
        // sound plays.
        assertEquals(0, cardsAnimatedByTap(a, top(a, 11)));
        assertEquals(0, cardsAnimatedByTap(a, top(a, 30)));
        assertFalse(soundPlayed(a));

        click(a.btnSettings);
        click(a.settingsSwitchIsSoundOn);
        click(a.settingsSwitchIsAnimations);
        assertTrue(a.data.getBoolean("isSoundOn", false));
        assertTrue(a.data.getBoolean("isAnimations", false));
        click(a.settingsBtnClose);
        // Turned back on, a tap at location 11 animates at least one card and a stock tap at least
        // ten.
        assertTrue(cardsAnimatedByTap(a, top(a, 11)) >= 1);
        assertTrue(cardsAnimatedByTap(a, top(a, 30)) >= 10);
        assertTrue(soundPlayed(a));
    }

    /**
     * A full relaunch: backgrounding with a one-second idle, destroying, then ending the process,
     * so the new activity reads its settings back from storage.
     */
    private static MainActivity relaunch(ActivityController<MainActivity> controller) throws Exception {
        controller.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        controller.destroy();
        AppHarness.endProcess();
        return AppHarness.launch().get();
    }

    @Test
    public void leftHandModeHoldsAfterRelaunch() throws Exception {
        ActivityController<MainActivity> controller = AppHarness.launch();
        MainActivity a = controller.get();
        click(a.btnSettings);
        click(a.settingsLblIsLeftHand);
        List<Integer> mirrored = topRow(a);
        click(a.settingsBtnClose);

        a = relaunch(controller);
        // The mirrored layout matches position for position, and the switch shows left-hand mode
        // on.
        assertEquals(mirrored, topRow(a));
        assertTrue(a.settingsSwitchIsLeftHand.isChecked());
    }

    @Test
    public void hiddenScoringAndHighlightOffHoldAfterRelaunch() throws Exception {
        ActivityController<MainActivity> controller = AppHarness.launch();
        MainActivity a = controller.get();
        click(a.btnSettings);
        click(a.settingsLblIsLabelsShown);
        click(a.settingsLblIsDraggable);
        click(a.settingsBtnClose);

        a = relaunch(controller);
        assertShown(headerLabels(a), false);
        assertFalse(a.settingsSwitchIsLabelsShown.isChecked());
        // With dragging off, face-down cards are white, and both switches show off.
        assertEquals(a.colorWhite, tint(faceDown(a)));
        assertFalse(a.settingsSwitchIsDraggable.isChecked());
    }

    private static void addGame(SQLiteDatabase db, int suits, int dataSource, int time, int moves, int score) {
        ContentValues cv = new ContentValues();
        // Every other column is set to 0 so the row is complete; insertOrThrow fails the test if
        // the table rejects it.
        for (String column : new String[] {"start_time", "end_time", "int_win_state", "count_three_card_setting_change",
                "count_play", "count_undo", "count_mistake", "count_recycle", "count_foundation", "count_taps",
                "count_drags", "count_hints", "count_sessions"}) {
            cv.put(column, 0);
        }
        cv.put("data_source", dataSource);
        cv.put("int_game_suit_count", suits);
        cv.put("int_time", time);
        cv.put("int_move_count", moves);
        cv.put("int_score", score);
        db.insertOrThrow("game_history", null, cv);
    }

    private static String[] stats(MainActivity a) {
        // The order is best time, best score, fewest moves, wins, games played.
        return new String[] {a.settingsLblTime.getText().toString(), a.settingsLblScore.getText().toString(),
                a.settingsLblMoveCount.getText().toString(), a.settingsLblWins.getText().toString(),
                a.settingsLblPlayed.getText().toString()};
    }

    private static void assertStats(MainActivity a, View segment, int selection, String... expected) {
        click(segment);
        // The chosen segment is stored under statsSegmentedControlSelection: 0 for all, 1 to 4 for
        // the suit counts.
        assertEquals(selection, a.data.getInt("statsSegmentedControlSelection", -1));
        assertArrayEquals(expected, stats(a));
    }

    @Test
    public void statisticsSegmentsFillFromGameHistory() throws Exception {
        MainActivity a = AppHarness.launch().get();
        SQLiteDatabase db = a.openOrCreateDatabase(a.getString(R.string.kDatabaseName), 0, null);
        // Five rows: two 1-suit rows with data_source 1, an all-zero 1-suit row, a 2-suit row with
        // data_source 1, and a 3-suit row with data_source 0.
        addGame(db, 1, 1, 125, 150, 700);
        addGame(db, 1, 1, 200, 120, 650);
        addGame(db, 1, 0, 0, 0, 0);
        addGame(db, 2, 1, 310, 200, 600);
        addGame(db, 3, 0, 40, 30, 470);
        db.close();

        click(a.btnSettings);
        // Across all rows the best time is 125 s, shown as 2:05, the best score is 700 and the
        // fewest moves 120; the three data_source 1 rows count as wins and four rows as played,
        // with the all-zero row in neither.
        assertArrayEquals(new String[] {"2:05", "700", "120", "3", "4"}, stats(a));
        assertStats(a, a.segmentedControl1Suit, 1, "2:05", "700", "120", "2", "2");
        // The 2-suit row's 310 s shows as 5:10.
        assertStats(a, a.segmentedControl2Suit, 2, "5:10", "600", "200", "1", "1");
        // The 3-suit row counts as played but not won, and its time, moves and score of 40, 30 and
        // 470 show as --, -- and 0.
        assertStats(a, a.segmentedControl3Suit, 3, "--", "0", "--", "0", "1");
        assertStats(a, a.segmentedControl4Suit, 4, "--", "0", "--", "0", "0");
        assertStats(a, a.segmentedControlAll, 0, "2:05", "700", "120", "3", "4");
    }

    /**
     * Returns how many dialogs appear while clicking the sound label soundTaps times and then the
     * animations label once.
     */
    private static int tapSoundThenAnimations(MainActivity a, int soundTaps) {
        int dialogs = ShadowDialog.getShownDialogs().size();
        for (int i = 0; i < soundTaps; i++) click(a.settingsLblIsSoundOn);
        click(a.settingsLblIsAnimations);
        return ShadowDialog.getShownDialogs().size() - dialogs;
    }

    private static void devModeRow(MainActivity a, int row) {
        // Exactly ten sound taps before the animations tap open one dialog, titled Dev Mode; the
        // given row is then chosen and the posted work run.
        assertEquals(1, tapSoundThenAnimations(a, 10));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Dev Mode", shadowOf(dialog).getTitle().toString());
        shadowOf(dialog).clickOnItem(row);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void chooseNewGameCancel(MainActivity a) {
        click(a.btnNewGame);
        // Picks item 5 of the dialog that New Game opens.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(5);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean unshuffled(MainActivity a) {
        for (int i = 0; i < a.deckOfCards.size(); i++) {
            // The deck counts as unshuffled only when each card's intDeckLocation equals its index
            // in deckOfCards.
            if (a.deckOfCards.get(i).intDeckLocation != i) return false;
        }
        return true;
    }

    @Test
    public void tenSoundTapsThenAnimationsOpenDevMode() throws Exception {
        MainActivity a = AppHarness.launch().get();
        click(a.btnSettings);
        // Nine or eleven sound taps before the animations tap open nothing.
        assertEquals(0, tapSoundThenAnimations(a, 9));
        assertEquals(0, tapSoundThenAnimations(a, 11));
        // Five taps, then closing and reopening, then five more still open nothing, because
        // closing the overlay clears the count.
        for (int i = 0; i < 5; i++) click(a.settingsLblIsSoundOn);
        click(a.settingsBtnClose);
        click(a.btnSettings);
        assertEquals("closing settings clears the count", 0, tapSoundThenAnimations(a, 5));

        // Row 6 sets sg_group_number to 1 and row 15 sets it to 10.
        devModeRow(a, 6);
        assertEquals(1, a.data.getInt("sg_group_number", -1));
        devModeRow(a, 15);
        assertEquals(10, a.data.getInt("sg_group_number", -1));

        click(a.settingsBtnClose);
        String deal = a.deckHistory.get(0);
        // Without dev mode, item 5 leaves the first history entry unchanged and the deck shuffled.
        chooseNewGameCancel(a);
        assertEquals(deal, a.deckHistory.get(0));
        assertFalse(unshuffled(a));

        click(a.btnSettings);
        // Row 16 turns dev mode on; item 5 then leaves the deck in order and changes the first
        // history entry.
        devModeRow(a, 16);
        assertTrue(a.data.getBoolean("isDevModeEnabled", false));
        click(a.settingsBtnClose);
        chooseNewGameCancel(a);
        assertTrue(unshuffled(a));
        assertNotEquals(deal, a.deckHistory.get(0));

        click(a.btnSettings);
        // Row 17 turns dev mode off again.
        devModeRow(a, 17);
        assertFalse(a.data.getBoolean("isDevModeEnabled", true));
    }
}
