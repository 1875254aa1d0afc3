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
package com.elvenor.spiderSolitaireGP;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import java.util.ArrayList;

// This file shows part of the MainActivity class. This section handles moving cards onto tableau piles,
// including moving a king into an empty tableau column, and resetting the per-card drag flags.
// Members used here but declared elsewhere in the class:
//   public void animateCardClass(Card obj, double intLocationX, double intLocationY, int animationLayer, int deckLocation, double duration)
//   public void checkToBringChild(int location, int position, Card card, boolean flag)
//   public void checkToFlipTableauCard(int location, int position)
//   public void cardWasMoved()
//   public int getMaxPosition(int location)
//   public boolean isOverlap(Card card, double x, double y)
//   public boolean isOverlapTwoViews(Card card, Card card1)
//   public boolean isContainsPoint(double x1, double y1, double x2, double y2)
//   public void checkForStack(int location)
//   public void assignFamily(Card card)
//   public void checkToAssignOnePositionUp(int location, int position)
//   public void printCard(Card card, String name)
//   public void scoreMove(int points)
public class MainActivity extends AppCompatActivity implements View.OnTouchListener {

    //Variables
    //Animation and putting cards in place
	double animationDuration;
	/**
	 * Vertical gap added to a target card's y in tableauMove, so a stacked card is drawn one step
	 * lower in the same column and at the same x.
	 */
	double faceUpSpacing;
	/**
	 * The loops here read indexes 0 through 103, so the list must hold at least 104 cards or get
	 * throws IndexOutOfBoundsException. A card's index in this list is unrelated to its
	 * cardLocation and cardPosition.
	 */
	public ArrayList<Card> deckOfCards = new ArrayList<>();

    /**
     * Compared with 50 before each bringToFront call; while it equals 50 the moved card is not
     * raised to the front, but the rest of the move still happens.
     */
    int intWinState;

    /**
     * Fixed anchors of the ten columns, used when a card lands in an empty column and in that
     * column's touch test: tableau1 pairs with cardLocation 11, and so on up to tableau10 with 20.
     */
    double tableau10X, tableau10Y;
    double tableau9X, tableau9Y;
    double tableau8X, tableau8Y;
    double tableau7X, tableau7Y;
    double tableau6X, tableau6Y;
    double tableau5X, tableau5Y;
    double tableau4X, tableau4Y;
    double tableau3X, tableau3Y;
    double tableau2X, tableau2Y;
    double tableau1X, tableau1Y;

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

}
