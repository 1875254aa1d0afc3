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
package com.elvenor.spiderSolitaireGP;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Also listens for touches; the handlers below take a view plus coordinates and rely on the
 * allowedCardTouch gate.
 */
public class MainActivity extends AppCompatActivity implements View.OnTouchListener {

    /**
     * Preference store read for the label setting; editor writes to it, and the shuffled deck is
     * saved through it.
     */
    SharedPreferences data;
    SharedPreferences.Editor editor;
    /**
     * All 104 cards, indexed so that a card's tag equals its index. Code elsewhere sorts only a
     * copy, so this order must never change.
     */
    public ArrayList<Card> deckOfCards = new ArrayList<>();
    /**
     * Board-wide switch: when true, showDraggableCards greys out tableau cards that cannot be
     * dragged; when false, every card is painted white.
     */
    boolean isDraggable;
    /**
     * Offset from the finger to the card origin, set in touchesBegan. For example, a card at x=100
     * touched at x=120 stores -20, so a move to x=150 puts the card at 130.
     */
    double touchDistanceX;
    double touchDistanceY;
    /**
     * Screen coordinates of the eight foundations; removeStack animates a completed run to one of
     * these pairs.
     */
    double foundation1X, foundation1Y, foundation2X, foundation2Y, foundation3X, foundation3Y, foundation4X, foundation4Y, foundation5X, foundation5Y, foundation6X, foundation6Y, foundation7X, foundation7Y, foundation8X, foundation8Y;
    double cardWidth;
    /**
     * Base animation time. touchesMoved sets it to zero for the duration of a drag step, and
     * disableCard waits half of it before re-enabling a card.
     */
    double animationDuration;
    int colorWhite, colorRed, colorBlack, colorNotDraggable, colorCardBoarder;

    TextView lblScore;
    TextView lblScoreLabel;
    TextView lblMoveCount;
    TextView lblMoveCountLabel;
    TextView lblTime;
    TextView lblTimeLabel;
    /**
     * Master gate for the three touch handlers; while false, touches are ignored entirely.
     */
    boolean allowedCardTouch;

    /**
     * Receives the delayed message posted by disableCard and turns the card back on. The card
     * travels in msg.obj, so the cast relies on disableCard being the only sender.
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
                // Tapping a non-draggable card ends the scan at once, leaving any later cards'
                // flags as they were.
                if (!thisCard.isDragable) {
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
}
