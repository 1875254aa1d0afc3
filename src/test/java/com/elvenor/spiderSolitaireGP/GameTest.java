package com.elvenor.spiderSolitaireGP;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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

    @Test
    public void launchDealsTheGame() throws Exception {
        MainActivity activity = AppHarness.launch().get();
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
    public void launchAgainDealsAgain() throws Exception {
        MainActivity activity = AppHarness.launch().get();
        assertEquals(50, count(activity, 30, false));
    }
}
