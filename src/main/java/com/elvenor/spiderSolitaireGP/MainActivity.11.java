/*
 * Holds game logic for a 104-card solitaire layout kept in deckOfCards, where each Card's
 * cardLocation names its pile and cardPosition its depth in that pile. tappedAutoComplete moves
 * one card per call and reschedules itself every 100 ms on a Handler until gameWon sets
 * intWinState to 100. checkForWin calls gameWon once every card sits in locations 1 to 8, and
 * gameWon saves the win, handles banner and interstitial ads through AdHelper, and starts
 * winAnimation unless an interstitial was shown. Helper methods map deck indexes to suits and
 * ranks, place views inside mainLayout, compute the score and serialize the deck into deckHistory.
 */
package com.elvenor.spiderSolitaireGP;

import android.content.SharedPreferences;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import com.mopub.common.MoPub;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;
import com.elvenor.helpers.AdHelper;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MainActivity extends AppCompatActivity implements View.OnTouchListener {

    private MoPubView banner;
    
    /**
     * Multiplier for timings: gameWon waits 2x this many milliseconds before winAnimation, and
     * winAnimation passes 5x it to animateCardClass.
     */
    double animationDuration;
    /**
     * Cleared at the start of auto-complete and again on a win, so card touches stay off from then
     * on.
     */
    boolean allowedCardTouch;
    int intGameSuitCount;
    int intScore;
    int intMoveCount = 0;
    /**
     * Only three values are set here: 0 at start, 50 once auto-complete begins, and 100 after a
     * win. The value 100 stops both tappedAutoComplete and gameWon.
     */
    int intWinState = 0;
    int autoWinState = 0;
    Button btnAutoComplete;
    TextView lblScore;
    int colorBackground;
    int colorBannerBackground;
    double tableau10X;
    double foundation1Y;

    /**
     * One entry per saveToHistory call, each a full 104-card snapshot string.
     */
    public ArrayList<String> deckHistory = new ArrayList<String>();
    
    /**
     * Every loop in this class indexes 0 to 103, so the list must hold exactly 104 cards before
     * any of these methods run.
     */
    public ArrayList<Card> deckOfCards = new ArrayList<Card>(104);
    
    SharedPreferences data;
    SharedPreferences.Editor editor;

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
        // Location 1 alone still gives highest = 2. The later checks overwrite earlier ones, so
        // the largest occupied location wins.
        if (blnFirst) {
            highest = 2;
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

        // The move count is read back from SharedPreferences instead of the field, so moves not
        // yet saved there are not counted.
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
}
