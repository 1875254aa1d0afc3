/*
 * Checks card-level play under Robolectric: the opening deal, restoring a saved game, tap-to-move
 * and drag-and-drop rules, stock deals, completed runs going to foundations, undo limits, and the
 * score after a relaunch. Most tests launch with four suits preset in preferences so that any
 * named card exists. They then call arrange to rewrite every card into a named layout and reset
 * the undo history to that one snapshot. Touches go straight to onTouch as down, optional move and
 * up events, and the main looper is idled after each one. Assertions then read card fields,
 * labels, the history and the sounds played through the shadowed SoundPool.
 */
package com.elvenor.spiderSolitaireGP;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.animation.RotateAnimation;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

    @After
    public void tearDown() throws Exception {
        AppHarness.endProcess();
    }

    private static int count(MainActivity activity, int location, boolean faceUp) {
        int n = 0;
        for (Card card : activity.deckOfCards) {
            if (card.cardLocation == location && card.isFaceup == faceUp) n++;
        }
        return n;
    }

    private static int size(MainActivity activity, int location) {
        // The size of a location is its face-up and face-down counts added together.
        return count(activity, location, true) + count(activity, location, false);
    }

    private static ActivityController<MainActivity> launchFourSuits() throws Exception {
        // Stores a suit count of 4 before launch so the deck holds every suit; arrange would find
        // no card for a suit the deal lacks.
        RuntimeEnvironment.getApplication().getSharedPreferences(MainActivity.filename, 0)
                .edit().putInt("intGameSuitCount", 4).commit();
        return AppHarness.launch();
    }

    /**
     * Lays out columns 11, 12, ... from specs such as "#9D 7H 6H" (top to bottom, '#' = face down,
     * T = ten), puts every other card in the stock, then lets the app link runs and place the cards,
     * and makes this layout the only history entry. Returns the placed cards by spec.
     */
    private static Map<String, Card> arrange(MainActivity a, String... columns) {
        // Every card starts in the stock (location 30), face down with no drag or family flags,
        // and is taken out of free as the specs name it.
        List<Card> free = new ArrayList<>(a.deckOfCards);
        for (Card c : free) {
            c.cardLocation = 30;
            c.isFaceup = c.isDragable = c.isParent = c.isChild = c.isTapped = c.isTouchBegan = false;
            c.isTableau = true;
        }
        Map<String, Card> placed = new HashMap<>();
        for (int col = 0; col < columns.length; col++) {
            // An empty string leaves its column empty; splitting it would yield one empty spec
            // instead of none.
            String[] specs = columns[col].isEmpty() ? new String[0] : columns[col].split(" ");
            for (int p = 0; p < specs.length; p++) {
                String spec = specs[p].replace("#", "");
                // The index in the rank string plus one gives the value: A is 1, T is 10 and K is
                // 13; the rest of the spec is the suit letter.
                int value = "A23456789TJQK".indexOf(spec.charAt(0)) + 1;
                // Takes the first unused card of that rank and suit, so a spec repeated across
                // columns gets a different card each time; no match throws NoSuchElementException.
                Card c = free.stream().filter(f -> f.intCardValue == value && f.strSuit.equals(spec.substring(1)))
                        .findFirst().get();
                free.remove(c);
                c.cardLocation = 11 + col;
                c.cardPosition = p + 1;
                c.isFaceup = !specs[p].startsWith("#");
                // For a repeated spec, putIfAbsent keeps the first card placed, so the map names
                // that one.
                placed.putIfAbsent(spec, c);
            }
        }
        // Unplaced cards get stock positions 1 to n in deckOfCards order.
        for (int i = 0; i < free.size(); i++) free.get(i).cardPosition = i + 1;
        List<Card> bottomUp = new ArrayList<>(a.deckOfCards);
        // Cards are linked from the highest position down, skipping any that an earlier
        // assignFamily call already marked as a parent.
        bottomUp.sort((x, y) -> y.cardPosition - x.cardPosition);
        for (Card c : bottomUp) if (!c.isParent) a.assignFamily(c);
        a.updateAllCardsPosition();
        a.resetZIndex();
        // Replaces all history with one snapshot of this layout, so Undo cannot step back before
        // it and one move makes the size 2.
        a.deckHistory.clear();
        a.saveToHistory();
        return placed;
    }

    private static void touch(MainActivity a, Card card, double dx, double dy) {
        float x = (float) card.intLocationX + 5, y = (float) card.intLocationY + 5;
        long t = SystemClock.uptimeMillis();
        a.onTouch(card, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // A move event is sent only when there is a displacement, so a tap is a plain down and up
        // pair.
        if (dx != 0 || dy != 0) {
            a.onTouch(card, MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x + (float) dx, y + (float) dy, 0));
        }
        // The up event comes 100 ms after the down, at the displaced point.
        a.onTouch(card, MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x + (float) dx, y + (float) dy, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tap(MainActivity a, Card card) {
        touch(a, card, 0, 0);
    }

    private static void drag(MainActivity a, Card card, Card onto) {
        // The offset is the gap between the two cards' top-left corners, so the release lands 5 px
        // inside the target card.
        touch(a, card, onto.intLocationX - card.intLocationX, onto.intLocationY - card.intLocationY);
    }

    private static Card top(MainActivity a, int location) {
        // The card with the highest cardPosition at the location is its top; an empty location
        // returns null.
        Card top = null;
        for (Card c : a.deckOfCards) {
            if (c.cardLocation == location && (top == null || c.cardPosition > top.cardPosition)) top = c;
        }
        return top;
    }

    private static List<String> layout(MainActivity a) {
        List<String> cards = new ArrayList<>();
        for (Card c : a.deckOfCards) cards.add(c.cardLocation + "/" + c.cardPosition + "/" + c.isFaceup);
        return cards;
    }

    private static void assertAt(Card card, int location, int position) {
        // Comparing one combined string makes a failure show both the location and the position.
        assertEquals(location + "/" + position, card.cardLocation + "/" + card.cardPosition);
    }

    private static boolean played(MainActivity a, int sound) {
        // Asks the shadowed SoundPool whether the raw resource was played at any point in the test
        // so far.
        return shadowOf(a.soundPool).wasResourcePlayed(sound);
    }

    @Test
    public void launchDealsTheGame() throws Exception {
        MainActivity activity = AppHarness.launch().get();
        // Over columns 11-20 a fresh deal has 10 face-up and 44 face-down cards, and 50 remain in
        // the stock.
        int up = 0, down = 0;
        for (int location = 11; location <= 20; location++) {
            up += count(activity, location, true);
            down += count(activity, location, false);
        }
        assertEquals(10, up);
        assertEquals(44, down);
        assertEquals(50, count(activity, 30, false));
        assertEquals("0:00", activity.lblTime.getText().toString());
        assertEquals("0", activity.lblMoveCount.getText().toString());
    }

    @Test
    public void relaunchRestoresTheSavedGame() throws Exception {
        ActivityController<MainActivity> controller = AppHarness.launch();
        MainActivity activity = controller.get();
        // One stock deal, so the restored game must carry two snapshots, the deal and the move,
        // and a move count of 1.
        tap(activity, top(activity, 30));
        List<String> played = layout(activity);

        activity = AppHarness.relaunch(controller);

        assertEquals(played, layout(activity));
        assertEquals(2, activity.deckHistory.size());
        assertEquals("1", activity.lblMoveCount.getText().toString());
    }

    @Test
    public void tapMovesACardToTheBestColumn() throws Exception {
        MainActivity a = launchFourSuits().get();
        // Columns 11-20 in order. 7H has two legal targets, 8S in column 12 and 8H in column 13,
        // and the tap picks 8H, the same suit.
        Map<String, Card> c = arrange(a, "#9D 7H", "8S", "8H", "3C", "#5D JC", "KD", "KC", "QS", "TD", "TS");

        tap(a, c.get("7H"));
        assertAt(c.get("7H"), 13, 2);
        // Uncovering 9D turns it face up; the move is counted once and adds one snapshot.
        assertTrue(c.get("9D").isFaceup);
        assertEquals("1", a.lblMoveCount.getText().toString());
        assertEquals(2, a.deckHistory.size());

        // No 4 is exposed, so 3C stays where it is, the tap-fail sound plays and the card gets a
        // rotate animation.
        tap(a, c.get("3C"));
        assertAt(c.get("3C"), 14, 1);
        assertTrue(played(a, R.raw.tapfail));
        assertTrue(c.get("3C").getAnimation() instanceof RotateAnimation);

        // A face-down card neither moves nor flips on a tap, and the move count and history stay
        // unchanged.
        tap(a, c.get("5D"));
        assertAt(c.get("5D"), 15, 1);
        assertFalse(c.get("5D").isFaceup);
        assertEquals("1", a.lblMoveCount.getText().toString());
        assertEquals(2, a.deckHistory.size());
    }

    @Test
    public void dragDropsARunOnAColumnOrSnapsBack() throws Exception {
        MainActivity a = launchFourSuits().get();
        // Dropping 7H on 8S moves the 7H 6H run there even though 8H in column 20 is the same
        // suit, so a drop goes where it lands.
        Map<String, Card> c = arrange(a, "#9D 7H 6H", "QC", "8S", "JD", "5C", "KC", "TS", "QD", "KS", "8H");

        drag(a, c.get("7H"), c.get("8S"));
        assertAt(c.get("7H"), 13, 2);
        assertAt(c.get("6H"), 13, 3);
        assertTrue(c.get("9D").isFaceup);
        assertEquals("1", a.lblMoveCount.getText().toString());

        // QD is not a legal target for 5C, so the card returns to its exact start coordinates, the
        // drag-fail sound plays and no move is counted.
        Card five = c.get("5C");
        double x = five.intLocationX, y = five.intLocationY;
        drag(a, five, c.get("QD"));
        assertAt(five, 15, 1);
        assertEquals(x, five.intLocationX, 0);
        assertEquals(y, five.intLocationY, 0);
        assertTrue(played(a, R.raw.dragfail));
        assertEquals("1", a.lblMoveCount.getText().toString());

        // 7H dropped on a King stays put and is not rerouted to 8S in column 11.
        c = arrange(a, "8S", "KC", "JC", "JH", "7H", "KD", "KS", "QD", "QS", "8H");
        drag(a, c.get("7H"), c.get("KC"));
        assertAt(c.get("7H"), 15, 1);
        // The same holds with column 11 empty: a failed drop does not fall back to the empty
        // column.
        c = arrange(a, "", "KC", "KH", "KS", "7H", "KD", "QC", "QD", "QS", "QH");
        drag(a, c.get("7H"), c.get("KC"));
        assertAt(c.get("7H"), 15, 1);
    }

    @Test
    public void tapOnTheStockDealsARow() throws Exception {
        MainActivity a = AppHarness.launch().get();
        List<String> before = layout(a);
        int[] tops = new int[21];
        for (int location = 11; location <= 20; location++) tops[location] = top(a, location).cardPosition;

        tap(a, top(a, 30));

        for (int location = 11; location <= 20; location++) {
            Card dealt = top(a, location);
            // Each column gains one card just above its old top, face up, taken from the stock.
            assertEquals(tops[location] + 1, dealt.cardPosition);
            assertTrue(dealt.isFaceup);
            assertTrue(before.get(a.deckOfCards.indexOf(dealt)).startsWith("30/"));
        }
        // The stock goes from 50 to 40 after dealing ten cards.
        assertEquals(40, count(a, 30, false));
        for (Card card : a.deckOfCards) {
            // No remaining stock card is left at x waste5X after the deal.
            if (card.cardLocation == 30) assertTrue(card.intLocationX != a.waste5X);
        }
        assertEquals("1", a.lblMoveCount.getText().toString());
        assertEquals(2, a.deckHistory.size());
    }

    @Test
    public void completedRunGoesToTheNextFoundation() throws Exception {
        MainActivity a = launchFourSuits().get();
        // Column 11 holds 5C face down under King to Two of spades, column 12 the lone AS, column
        // 13 King to Two of hearts, and column 14 AH.
        Map<String, Card> c = arrange(a, "#5C KS QS JS TS 9S 8S 7S 6S 5S 4S 3S 2S", "AS",
                "KH QH JH TH 9H 8H 7H 6H 5H 4H 3H 2H", "AH");
        assertEquals("500", a.lblScore.getText().toString());

        // Tapping AS completes the spade run, which goes to foundation 1, and the uncovered 5C
        // turns face up: 500 - 1 + 100 = 599.
        tap(a, c.get("AS"));
        assertEquals(13, size(a, 1));
        for (Card card : a.deckOfCards) if (card.cardLocation == 1) assertEquals("S", card.strSuit);
        assertAt(c.get("5C"), 11, 1);
        assertTrue(c.get("5C").isFaceup);
        assertEquals("599", a.lblScore.getText().toString());

        // The heart run goes to foundation 2 and empties column 13: 500 - 2 + 200 = 698.
        tap(a, c.get("AH"));
        for (Card card : a.deckOfCards) if (card.cardLocation == 2) assertEquals("H", card.strSuit);
        assertEquals(13, size(a, 2));
        assertEquals(0, size(a, 13));
        assertEquals("698", a.lblScore.getText().toString());
    }

    @Test
    public void relaunchKeepsTheCompletedRunsInTheScore() throws Exception {
        ActivityController<MainActivity> controller = launchFourSuits();
        Map<String, Card> c = arrange(controller.get(), "KS QS JS TS 9S 8S 7S 6S 5S 4S 3S 2S", "AS");
        tap(controller.get(), c.get("AS"));
        assertEquals("599", controller.get().lblScore.getText().toString());

        // After the relaunch the foundation still holds 13 cards and the score keeps its 100-point
        // bonus.
        MainActivity a = AppHarness.relaunch(controller);

        assertEquals(13, size(a, 1));
        assertEquals("599", a.lblScore.getText().toString());
    }

    @Test
    public void undoStepsBackButNotPastTheDealNorAfterAWin() throws Exception {
        ActivityController<MainActivity> controller = launchFourSuits();
        MainActivity a = controller.get();
        List<String> dealt = layout(a);
        tap(a, top(a, 30));

        // Undo returns to the deal and drops the move's snapshot; a second Undo at the deal
        // changes nothing.
        a.btnUndo.performClick();
        assertEquals(dealt, layout(a));
        assertEquals(1, a.deckHistory.size());
        a.btnUndo.performClick();
        assertEquals(dealt, layout(a));

        String[] runs = new String[10];
        // Builds runs such as "KS QS JS … 2S": the regex appends the suit letter and a space after
        // each rank, and trim drops the last space. Columns 11-18 get the suits S, S, H, H, C, C,
        // D, D.
        for (int i = 0; i < 8; i++) runs[i] = "KQJT98765432".replaceAll(".", "$0" + "SSHHCCDD".charAt(i) + " ").trim();
        // Columns 19 and 20 each hold one Ace of every suit, with AD on top.
        runs[8] = runs[9] = "AS AH AC AD";
        arrange(a, runs);
        // Four taps on the top of column 19 and then four on column 20 play each Ace onto its
        // matching Two, which completes all eight runs.
        for (int i = 0; i < 8; i++) tap(a, top(a, i < 4 ? 19 : 20));
        assertEquals(100, a.intWinState);
        List<String> won = layout(a);
        int steps = a.deckHistory.size();

        // After the win Undo changes neither the layout nor the history size, and this still holds
        // once a relaunch restores the game.
        a.btnUndo.performClick();
        assertEquals(won, layout(a));
        assertEquals(steps, a.deckHistory.size());

        a = AppHarness.relaunch(controller);
        a.btnUndo.performClick();
        assertEquals(won, layout(a));
        assertEquals(steps, a.deckHistory.size());
    }

    @Test
    public void tapFollowsTheMoveRules() throws Exception {
        MainActivity a = launchFourSuits().get();
        // Columns 11-20; 8S is covered by 2H, so 8C in column 20 is the only exposed 8.
        Map<String, Card> c = arrange(a, "#KD 7H", "8S 2H", "TC 9D", "JH", "QD TD", "7D", "#QS 6D 5D", "", "3D 2D", "8C");

        // 7H goes onto 8C although the suits differ, and the KD beneath it flips face up.
        tap(a, c.get("7H"));
        assertAt(c.get("7H"), 20, 2);
        assertTrue(c.get("KD").isFaceup);

        // TC with 9D on it (a mixed-suit stack) and QD with TD on it (not a sequence) are not
        // moved by a tap.
        tap(a, c.get("TC"));
        assertAt(c.get("TC"), 13, 1);
        tap(a, c.get("QD"));
        assertAt(c.get("QD"), 15, 1);

        // 6D 5D is a same-suit sequence, so it moves as one onto 7D, and the QS under it flips.
        tap(a, c.get("6D"));
        assertAt(c.get("6D"), 16, 2);
        assertAt(c.get("5D"), 16, 3);
        assertTrue(c.get("QS").isFaceup);

        // 3D 2D has no 4 to go on, so it moves to the empty column 18; that makes three moves
        // counted in all.
        tap(a, c.get("3D"));
        assertAt(c.get("3D"), 18, 1);
        assertAt(c.get("2D"), 18, 2);
        assertEquals("3", a.lblMoveCount.getText().toString());
    }
}
