/*
 * Drives the activity under Robolectric through whole-game flows: starting a new game or replaying
 * the deal from the New Game dialog, winning by sending the last run to the foundations, the
 * clock, the score, shrinking an overlong column, and re-laying out on rotation. Each test
 * launches through AppHarness and acts on the live activity with synthetic touches and button
 * clicks. It idles the main looper so posted work runs, then reads card fields, labels, shared
 * preferences and the game_history table. The helpers build on one another: tap and stockTop deal
 * from the stock, arrangeRuns rewrites every card in place to stage a near-win, and layout and
 * count give comparable snapshots.
 */
package com.elvenor.spiderSolitaireGP;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.elvenor.helpers.Analytics;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class GameFlowTest {

    /**
     * Ends the AppHarness process after each test; every test below launches its own activity and
     * none reuses one from another test.
     */
    @After
    public void tearDown() throws Exception {
        AppHarness.endProcess();
    }

    private static void idleFor(int seconds) {
        // Advances the main looper's clock by the given seconds and runs every delayed message due
        // in that span; the clock test below shows the time label advancing this way.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static boolean tap(MainActivity a, Card card) {
        // Down and up share one down time and are 50 ms apart at the same point, so no movement is
        // reported between them.
        long t = SystemClock.uptimeMillis();
        // The touch lands 5 px inside the card's top-left corner, so the point falls on the card
        // itself.
        float x = (float) card.intLocationX + 5, y = (float) card.intLocationY + 5;
        boolean down = a.onTouch(card, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        boolean up = a.onTouch(card, MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Idles so that animations and updates posted by the tap finish before the caller reads
        // card fields.
        shadowOf(Looper.getMainLooper()).idle();
        // True only if the activity consumed both events; the win test uses this to show the Ace
        // tap was taken.
        return down && up;
    }

    private static Card stockTop(MainActivity a) {
        // The stock is location 30, and getMaxIndex(30) picks the stock card that a player taps to
        // deal.
        return a.deckOfCards.get(a.getMaxIndex(30));
    }

    private static AlertDialog chooseNewGame(MainActivity a, int item) {
        // Opens the New Game dialog and clicks a list item by index; per the item list asserted
        // below, 1 is Medium : 2 Suits and 4 is Replay Deal.
        a.btnNewGame.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(item);
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    /**
     * Writes each card as location/position plus u or d for its facing, in deckOfCards order, so
     * two strings are equal only if every card has the same place and facing.
     */
    private static String layout(MainActivity a) {
        StringBuilder s = new StringBuilder();
        for (Card c : a.deckOfCards) {
            s.append(c.cardLocation).append('/').append(c.cardPosition).append(c.isFaceup ? 'u' : 'd').append(' ');
        }
        return s.toString();
    }

    /**
     * Counts cards in the inclusive location range with the given facing; the tests use 11-20 for
     * the ten columns, 30 for the stock and 1-8 for the foundations.
     */
    private static int count(MainActivity a, int fromLocation, int toLocation, boolean faceUp) {
        int n = 0;
        for (Card c : a.deckOfCards) {
            if (c.cardLocation >= fromLocation && c.cardLocation <= toLocation && c.isFaceup == faceUp) n++;
        }
        return n;
    }

    /** Rows of game_history as {data_source, int_move_count, int_game_suit_count, int_win_state, int_score}. */
    private static List<int[]> historyRows(MainActivity a) {
        // Opens the database file the activity itself uses, read-only, so the query cannot alter
        // what the app writes later.
        String path = a.getDatabasePath(a.getString(R.string.kDatabaseName)).getPath();
        List<int[]> rows = new ArrayList<>();
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
             Cursor c = db.rawQuery("SELECT data_source, int_move_count, int_game_suit_count, int_win_state, int_score"
                     + " FROM game_history ORDER BY rowid", null)) {
            while (c.moveToNext()) {
                // Array order follows the SELECT: index 0 is data_source, 1 the move count, 3 the
                // win state and 4 the score.
                rows.add(new int[] {c.getInt(0), c.getInt(1), c.getInt(2), c.getInt(3), c.getInt(4)});
            }
        }
        return rows;
    }

    /**
     * Runs 0..full-1 (cards 13b..13b+12, Ace to King of one suit) go on foundations 1..full; run
     * "full" lies King..2 in column 11 with its Ace alone in column 12; the rest lie face down in
     * columns 13-20 under one face-up card each. Returns the Ace.
     */
    private static Card arrangeRuns(MainActivity a, int full) {
        // depth[col] counts the cards already put in column col, so each face-down card gets the
        // next position 1, 2, 3 and so on in its column.
        Card ace = null;
        int[] depth = new int[21];
        for (int i = 0; i < 104; i++) {
            Card c = a.deckOfCards.get(i);
            // Thirteen deck entries make one run: indices 0-12 are run 0, 13-25 run 1, and so on
            // up to run 7 for indices 91-103.
            int run = i / 13;
            // Clears the drag and family flags so that assignFamily below builds links from the
            // new layout alone.
            c.isParent = c.isChild = c.isDragable = c.isTapped = c.isTouchBegan = false;
            c.isTableau = true;
            c.isFaceup = true;
            if (run < full) {
                c.cardLocation = run + 1;
                // King (value 13) gets the lowest position and Ace the highest, offset by 13 per
                // foundation: for run 0 that is King 14 to Ace 26, and for run 1 King 27 to Ace
                // 39.
                c.cardPosition = 14 - c.intCardValue + 13 * (run + 1);
            } else if (run == full) {
                // The Ace goes alone to column 12 at position 1, and King to Two stack in column
                // 11 at positions 1 to 12, so a tap on the Ace can finish the run.
                c.cardLocation = c.intCardValue == 1 ? 12 : 11;
                c.cardPosition = c.intCardValue == 1 ? 1 : 14 - c.intCardValue;
                if (c.intCardValue == 1) ace = c;
            } else {
                // Leftover runs are spread by deck index across columns 13-20.
                c.cardLocation = 13 + i % 8;
                c.cardPosition = ++depth[c.cardLocation];
                c.isFaceup = false;
            }
        }
        // Turns only the top card of each non-empty column face up; a negative getMaxIndex marks
        // an empty column, which is every column when full is 7 and no runs are left over.
        for (int col = 13; col <= 20; col++) {
            if (a.getMaxIndex(col) >= 0) a.deckOfCards.get(a.getMaxIndex(col)).isFaceup = true;
        }
        // Moves and restacks the views to match the rewritten fields, then recomputes every card's
        // family links so taps see the staged runs.
        a.updateAllCardsPosition();
        a.resetZIndex();
        for (Card c : a.deckOfCards) a.assignFamily(c);
        return ace;
    }

    @Test
    public void newGameWithTwoSuitsDealsAFreshGameAndRecordsTheOldOne() throws Exception {
        MainActivity a = AppHarness.launch().get();
        // One move first gives the abandoned game a history row with one move and a layout that
        // differs from the next deal.
        assertTrue(tap(a, stockTop(a)));
        String oldLayout = layout(a);
        int rows = historyRows(a).size();

        AlertDialog dialog = chooseNewGame(a, 1);

        List<String> items = new ArrayList<>();
        for (CharSequence item : shadowOf(dialog).getItems()) items.add(item.toString());
        assertEquals(List.of("Easy : 1 Suit", "Medium : 2 Suits", "Hard : 3 Suits", "Expert : 4 Suits",
                a.getString(R.string.Replay_Deal), a.getString(R.string.Cancel)), items);
        // The chosen suit count is stored in preferences, and the new deck holds exactly two
        // suits.
        assertEquals(2, a.data.getInt("intGameSuitCount", 0));
        Set<String> suits = new HashSet<>();
        for (Card c : a.deckOfCards) suits.add(c.strSuit);
        assertEquals(2, suits.size());
        // Fresh deal: 10 face-up and 44 face-down cards across the columns plus 50 in the stock,
        // 104 in all.
        assertEquals(10, count(a, 11, 20, true));
        assertEquals(44, count(a, 11, 20, false));
        assertEquals(50, count(a, 30, 30, false));
        assertNotEquals(oldLayout, layout(a));
        List<int[]> history = historyRows(a);
        assertEquals(rows + 1, history.size());
        // The abandoned game's row has data_source 0 and a move count of 1, from the stock tap
        // above.
        assertEquals(0, history.get(rows)[0]);
        assertEquals(1, history.get(rows)[1]);
        // Two idle seconds with no move in the new game leave the clock at 0:00, because the clock
        // starts only with the first move.
        idleFor(2);
        assertEquals("0:00", a.lblTime.getText().toString());
        assertEquals("0", a.lblMoveCount.getText().toString());
        assertEquals(0, a.data.getInt("intMoveCount", -1));
        // Only the deal's snapshot is in the undo history.
        assertEquals(1, a.deckHistory.size());
    }

    @Test
    public void replayDealLaysOutTheSameDealAgain() throws Exception {
        MainActivity a = AppHarness.launch().get();
        String dealt = layout(a);
        // The stock deal changes the layout, so the equality check after the replay proves the
        // deal was restored.
        tap(a, stockTop(a));
        assertNotEquals(dealt, layout(a));

        chooseNewGame(a, 4);

        assertEquals(dealt, layout(a));
        assertEquals("0", a.lblMoveCount.getText().toString());
        assertEquals(1, a.deckHistory.size());
        // countPlay reads 2 after the replay, so replaying the deal counts as another play.
        assertEquals(2, a.data.getInt("countPlay", 0));
    }

    @Test
    public void replayDealAfterARelaunchLaysOutTheRestoredGamesDeal() throws Exception {
        ActivityController<MainActivity> controller = AppHarness.launch();
        // Captures the deal before playing, then relaunches, so the replay has to come from the
        // restored game.
        String dealt = layout(controller.get());
        tap(controller.get(), stockTop(controller.get()));
        MainActivity a = AppHarness.relaunch(controller);

        chooseNewGame(a, 4);

        assertEquals(dealt, layout(a));
    }

    @Test
    public void lastRunToTheFoundationsWinsTheGame() throws Exception {
        MainActivity a = AppHarness.launch().get();
        int wonBefore = Analytics.getInstance().cLTGamesWon;
        // The stock deal and the Ace tap make 2 moves, and the 2 idle seconds after the clock
        // starts give the best time of 2.
        tap(a, stockTop(a));
        idleFor(2);
        // Seven runs sit on foundations 1-7, and run 7 is split into King to Two in column 11 with
        // its Ace in column 12.
        Card ace = arrangeRuns(a, 7);

        assertTrue(tap(a, ace));

        // All 104 cards face up on foundations 1-8 means the eighth run went up.
        assertEquals(104, count(a, 1, 8, true));
        assertEquals(100, a.intWinState);
        assertEquals(100, a.data.getInt("intWinState", 0));
        List<int[]> history = historyRows(a);
        int[] row = history.get(history.size() - 1);
        // The finished game's row has data_source 1 and win state 100; its score is 500 - 2 moves
        // + 8 × 100 = 1298.
        assertEquals(1, row[0]);
        assertEquals(100, row[3]);
        assertEquals(1298, row[4]);
        Analytics analytics = Analytics.getInstance();
        assertEquals(wonBefore + 1, analytics.cLTGamesWon);
        assertEquals(Integer.valueOf(2), analytics.cLTBestMoves);
        assertEquals(Integer.valueOf(1298), analytics.cLTBestScore);
        assertEquals(Integer.valueOf(2), analytics.cLTBestTime);

        String won = layout(a);
        int snapshots = a.deckHistory.size();
        // After a win a touch is refused, and Undo neither moves cards nor changes the number of
        // snapshots.
        Card king = a.deckOfCards.get(103);
        long t = SystemClock.uptimeMillis();
        assertFalse(a.onTouch(king, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0)));
        a.btnUndo.performClick();
        idleFor(1);
        assertEquals(won, layout(a));
        assertEquals(snapshots, a.deckHistory.size());
    }

    @Test
    public void clockStartsWithTheFirstMoveAndTicksEachSecond() throws Exception {
        MainActivity a = AppHarness.launch().get();
        // Idling before any move shows that the clock has not started.
        idleFor(2);
        assertEquals("0:00", a.lblTime.getText().toString());

        tap(a, stockTop(a));
        idleFor(3);
        // Three seconds after the first move read 0:03, and sixty more read 1:03, with minutes and
        // zero-padded seconds.
        assertEquals("0:03", a.lblTime.getText().toString());
        idleFor(60);
        assertEquals("1:03", a.lblTime.getText().toString());
    }

    @Test
    public void scoreIs500LessMovesPlus100PerHighestFoundation() throws Exception {
        MainActivity a = AppHarness.launch().get();

        // After a stock deal the score is 500 - 1 move = 499.
        tap(a, stockTop(a));
        assertEquals("1", a.lblMoveCount.getText().toString());
        assertEquals("499", a.lblScore.getText().toString());

        // With full 0, run 0 is staged in columns 11 and 12, and tapping its Ace sends it to
        // foundation 1: 500 - 2 + 100 = 598.
        tap(a, arrangeRuns(a, 0));
        assertEquals(13, count(a, 1, 1, true));
        assertEquals("2", a.lblMoveCount.getText().toString());
        assertEquals("598", a.lblScore.getText().toString());

        // Run 0 is now placed on foundation 1 and run 1 is staged; its Ace tap fills foundation 2:
        // 500 - 3 + 200 = 697.
        tap(a, arrangeRuns(a, 1));
        assertEquals(13, count(a, 2, 2, true));
        assertEquals("3", a.lblMoveCount.getText().toString());
        assertEquals("697", a.lblScore.getText().toString());
    }

    @Test
    public void aColumnTallerThanTheScreenShrinksUntilItFits() throws Exception {
        MainActivity a = AppHarness.launch().get();
        // Keeps a card's full-size label text size for comparison after the shrink.
        Card sample = a.deckOfCards.get(0);
        float fullTextSize = sample.lblCardNumber.getTextSize();
        // Moves the 33 stock cards at positions 1-33 into column 11, face up at positions 4-36,
        // which makes that column far taller than the screen.
        for (Card c : a.deckOfCards) {
            if (c.cardLocation == 30 && c.cardPosition <= 33) {
                c.cardLocation = 11;
                c.cardPosition += 3;
                c.isFaceup = true;
            }
        }

        // The stock deal triggers the re-layout that applies the shrink.
        tap(a, stockTop(a));

        assertTrue(a.cardScaler < 1);
        // After shrinking, the face-up spacing is a third of the card height times the scale.
        assertEquals(a.cardHeight / 3 * a.cardScaler, a.faceUpSpacing, 1e-9);
        double height = a.getMaxHeightOfCards();
        int faceUp = count(a, 11, 11, true);
        assertTrue(height <= a.SCREEN_HEIGHT);
        // The column fits now, but at the previous step (scale / 0.95) each face-up gap would be
        // larger by a factor of 1/0.95 and the column would overflow; so the scale is the largest
        // 0.95 step that fits.
        assertTrue(height + faceUp * a.faceUpSpacing * (1 / 0.95 - 1) > a.SCREEN_HEIGHT);
        Card last = a.deckOfCards.get(a.getMaxIndex(11));
        // The last card's y is the column top plus five face-down gaps plus one face-up gap for
        // each face-up card above it.
        assertEquals(a.tableau1Y + 5 * a.faceDownSpacing + (faceUp - 1) * a.faceUpSpacing, last.intLocationY, 1e-6);
        // Labels scale too: the text size is label height × 1.1 × scale truncated to int, and the
        // suit image width is label height × scale truncated.
        assertEquals((int) (a.cardLableHeight * 1.1 * a.cardScaler), sample.lblCardNumber.getTextSize(), 0);
        assertTrue(sample.lblCardNumber.getTextSize() < fullTextSize);
        assertEquals((int) (a.cardLableHeight * a.cardScaler), sample.imgSuitTop.getLayoutParams().width);
    }

    @Test
    public void rotationLaysTheCardsOutOnTheNewColumns() throws Exception {
        ActivityController<MainActivity> controller = AppHarness.launch();
        MainActivity a = controller.get();
        tap(a, stockTop(a));
        // The x of the top card in the second column (location 12), taken in portrait.
        double portraitX = a.deckOfCards.get(a.getMaxIndex(12)).intLocationX;

        // Switches to landscape and delivers the configuration change to the controller; the
        // checks below keep reading the same activity instance.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        shadowOf(Looper.getMainLooper()).idle();

        // The move count and the score carry over the rotation.
        assertEquals("1", a.lblMoveCount.getText().toString());
        assertEquals("499", a.lblScore.getText().toString());
        double w = a.SCREEN_WIDTH, h = a.SCREEN_HEIGHT;
        assertTrue(w > h);
        // Landscape grid: a card is h / 10.5 wide, eleven equal gaps share what ten cards leave of
        // h, and half of w - h pads each side. With h = 1050 a card is 100 wide and a gap is 50 /
        // 11 ≈ 4.55.
        double cardWidth = h / 10.5, gap = (h - 10 * cardWidth) / 11, pad = (w - h) / 2;
        // Column 2 must sit more than a pixel away from its portrait x, so the loop below checks a
        // real re-layout.
        assertNotEquals(portraitX, pad + 2 * gap + cardWidth, 1);
        for (Card c : a.deckOfCards) {
            if (c.cardLocation < 11 || c.cardLocation > 20) continue;
            int column = c.cardLocation - 10;
            // Column n starts after the padding, n gaps and n - 1 cards; the view's leftMargin
            // holds the same x truncated to int.
            double x = pad + column * gap + (column - 1) * cardWidth;
            assertEquals(x, c.intLocationX, 1e-6);
            assertEquals((int) x, ((RelativeLayout.LayoutParams) c.getLayoutParams()).leftMargin);
            // The first card of each column sits at tableauOffsetY.
            if (c.cardPosition == 1) assertEquals(a.tableauOffsetY, c.intLocationY, 1e-6);
        }
    }
}
