/*
 * Keeps the layout and bookkeeping for a 104-card Spider Solitaire table. Each Card carries a
 * cardLocation code and a 1-based cardPosition: 1–8 are foundations, 11–20 are tableau columns and
 * 30 is the waste pile. initDeal assigns the starting codes. updateAllCardsPosition then animates
 * every card to the coordinate fields, resetZIndex restacks the views, and assignFamily runs on
 * each card. After each move, cardWasMoved starts the once-per-second timer, counts the move in
 * SharedPreferences, sends analytics, saves history, checks for a win and decides whether to offer
 * auto-win. The lookup and hit-test helpers below scan the whole deck on every call.
 */
package com.elvenor.spiderSolitaireGP;

import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import com.mopub.common.MoPub;
import com.elvenor.helpers.AdHelper;
import com.elvenor.helpers.Analytics;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class MainActivity extends AppCompatActivity implements View.OnTouchListener {

    /**
     * Persistent store for counters and settings such as intMoveCount, countFoundation, countDrags
     * and isThreeCard. editor is one shared editor, so an apply() from any method also writes
     * edits that other methods have put, such as the move count from cardWasMoved.
     */
    SharedPreferences data;
    SharedPreferences.Editor editor;
    
    /**
     * Created lazily by cardWasMoved and then reused; timerRunning keeps a second self-repeating
     * tick from being posted.
     */
    private Handler gameTimerHandler;
    boolean timerRunning;
    
    /**
     * Every loop here walks indices 0 to 103, so the list must hold at least 104 cards. List order
     * also breaks ties in resetZIndex and getMaxIndex.
     */
    public ArrayList<Card> deckOfCards = new ArrayList<Card>();
    
	/**
	 * The hit-test methods use these as the card's extents and take intLocationX/Y as the card's
	 * centre.
	 */
	double cardWidth;
	double cardHeight;
    double maxScalerHeight;
    
    double animationDuration;
    
    boolean isThreeCard;
    
    double faceDownSpacing;	//spacing between each card in tableau HIDDEN
    double faceUpSpacing;	//spacing between each card in tableau FACEUP
        
    //foundation locations
    double foundation1X = 0;double foundation1Y = 0, foundation2X = 0, foundation2Y = 0, foundation3X = 0, foundation3Y = 0, foundation4X = 0, foundation4Y = 0;
    
    //tableau locations
    double tableau1X = 0;double tableau1Y = 0, tableau2X = 0, tableau2Y = 0, tableau3X = 0, tableau3Y = 0, tableau4X = 0, tableau4Y = 0;
    /**
     * Tableau fields 1 to 10 serve cardLocation 11 to 20; each Y is the top of its column.
     * Foundation fields 1 to 8 serve cardLocation 1 to 8.
     */
    double tableau5X = 0;double tableau5Y = 0, tableau6X = 0, tableau6Y = 0, tableau7X = 0, tableau7Y = 0, tableau8X = 0, tableau8Y = 0;
    double tableau9X = 0;double tableau9Y = 0, tableau10X = 0, tableau10Y = 0;
        
    //foundation locations
    double foundation5X = 0;double foundation5Y = 0, foundation6X = 0, foundation6Y = 0, foundation7X = 0, foundation7Y = 0, foundation8X = 0, foundation8Y = 0;
    
    
    //waste pile locations
	double waste1X = 0;	double waste1Y = 0,	waste2X = 0, waste2Y = 0, waste3X = 0, waste3Y = 0, waste4X = 0, waste4Y = 0, waste5X = 0, waste5Y = 0;
    
    /**
     * When this is 100, updateAllCardsPosition only shows every card back and moves nothing.
     */
    int intWinState;
    /**
     * cardWasMoved overwrites this from SharedPreferences before each increment, so the stored
     * value is the one that counts.
     */
    int intMoveCount;
    /**
     * showAutoWin is offered only while this is 0.
     */
    int autoWinState;
    
    /**
     * Works in two passes. The first counts the face-down cards in each tableau column. The second
     * places every card, because a card's vertical offset depends on how many cards beneath it are
     * face-down.
     */
    public void updateAllCardsPosition()
    {//function that moves all cards to where they should be

        if(intWinState == 100)
        {//final movement animation to show cards on win
        	for(int i = 0;i <= 103; i++)//loop through the array
        	{
        		Card obj = deckOfCards.get(i);
           		obj.imgCardBack.setVisibility(View.VISIBLE);
        	}
        }
        else
        {//regular movement
    		// countF1..countF10 hold the face-down counts for columns 11..20. The first pass must
    		// finish before any card is placed.
    		int countF1 = 0;
    		int countF2 = 0;
    		int countF3 = 0;
    		int countF4 = 0;
    		int countF5 = 0;
    		int countF6 = 0;
    		int countF7 = 0;
    		int countF8 = 0;
    		int countF9 = 0;
    		int countF10 = 0;
    		
            for(int i = 0;i <= 103; i++)//loop through the array
            {
                Card obj = deckOfCards.get(i);
                if(obj.cardLocation == 11 && obj.isFaceup != true){countF1 = countF1 + 1;}
                else if(obj.cardLocation == 12 && obj.isFaceup != true){countF2 = countF2 + 1;}
                else if(obj.cardLocation == 13 && obj.isFaceup != true){countF3 = countF3 + 1;}
                else if(obj.cardLocation == 14 && obj.isFaceup != true){countF4 = countF4 + 1;}
                else if(obj.cardLocation == 15 && obj.isFaceup != true){countF5 = countF5 + 1;}
                else if(obj.cardLocation == 16 && obj.isFaceup != true){countF6 = countF6 + 1;}
                else if(obj.cardLocation == 17 && obj.isFaceup != true){countF7 = countF7 + 1;}
                else if(obj.cardLocation == 18 && obj.isFaceup != true){countF8 = countF8 + 1;}
                else if(obj.cardLocation == 19 && obj.isFaceup != true){countF9 = countF9 + 1;}
                else if(obj.cardLocation == 20 && obj.isFaceup != true){countF10 = countF10 + 1;}
            }

            // Scratch values for each tableau card: countF11 is the number of face-down gaps above
            // it and countF22 the number of face-up gaps.
            int countF11;
            int countF22;
            
			for(int i = 0;i <= 103; i++)//loop through the array
			{
				Card obj = deckOfCards.get(i);
				//stackpile locations
				if (obj.cardLocation == 1)
				{//stackpile 1
					// All cards on one foundation go to the same point, so only the stacking order
					// from resetZIndex separates them.
					animateCardClass(obj,foundation1X,foundation1Y, 0, obj.intDeckLocation, animationDuration);
				}
				else if (obj.cardLocation == 2)
				{//stackpile 2
					animateCardClass(obj,foundation2X,foundation2Y, 0, obj.intDeckLocation, animationDuration);
				}
				else if (obj.cardLocation == 3)
				{//stackpile 3
					animateCardClass(obj,foundation3X,foundation3Y, 0, obj.intDeckLocation, animationDuration);
				}
				else if (obj.cardLocation == 4)
				{//stackpile 4
					animateCardClass(obj,foundation4X,foundation4Y, 0, obj.intDeckLocation, animationDuration);
				}
				else if (obj.cardLocation == 5)
				{//stackpile 5
					animateCardClass(obj,foundation5X,foundation5Y, 0, obj.intDeckLocation, animationDuration);
				}
				else if (obj.cardLocation == 6)
				{//stackpile 6
					animateCardClass(obj,foundation6X,foundation6Y, 0, obj.intDeckLocation, animationDuration);
				}
				else if (obj.cardLocation == 7)
				{//stackpile 7
					animateCardClass(obj,foundation7X,foundation7Y, 0, obj.intDeckLocation, animationDuration);
				}
				else if (obj.cardLocation == 8)
				{//stackpile 8
					animateCardClass(obj,foundation8X,foundation8Y, 0, obj.intDeckLocation, animationDuration);
				}
				//spider tableau locations
				else if (obj.cardLocation == 11)
				{//tableau 1
					// Assumes face-down cards hold the lowest positions. With 4 face-down cards,
					// position 3 sits 2 face-down gaps down. Position 6 sits at tableau1Y +
					// 4*faceDownSpacing + 1*faceUpSpacing. The other nine columns repeat this rule
					// with their own counts.
					if(obj.cardPosition <= countF1){countF11 = obj.cardPosition - 1;countF22 = 0;}
					else if(obj.cardPosition > countF1){countF11 = countF1; countF22 = obj.cardPosition - countF1 - 1;}
					else{countF11 = 0; countF22 = 0;}		
					
					animateCardClass(obj,tableau1X, (tableau1Y + (countF11 * faceDownSpacing)) + (countF22 * faceUpSpacing) , 0, obj.intDeckLocation, animationDuration);
					
				}
				else if (obj.cardLocation == 12)
				{//tableau 2
					if(obj.cardPosition <= countF2){countF11 = obj.cardPosition - 1;countF22 = 0;}
					else if(obj.cardPosition > countF2){countF11 = countF2; countF22 = obj.cardPosition - countF2 - 1;}
					else{countF11 = 0; countF22 = 0;}	
					animateCardClass(obj,tableau2X, (tableau2Y + (countF11 * faceDownSpacing)) + (countF22 * faceUpSpacing) , 0, obj.intDeckLocation, animationDuration);
				}
				else if (obj.cardLocation == 13)
				{//tableau 3
					if(obj.cardPosition <= countF3){countF11 = obj.cardPosition - 1;countF22 = 0;}
					else if(obj.cardPosition > countF3){countF11 = countF3; countF22 = obj.cardPosition - countF3 - 1;}
					else{countF11 = 0; countF22 = 0;}	
					animateCardClass(obj,tableau3X, (tableau3Y + (countF11 * faceDownSpacing)) + (countF22 * faceUpSpacing) , 0, obj.intDeckLocation, animationDuration);
				}
				else if (obj.cardLocation == 14)
				{//tableau 4
					if(obj.cardPosition <= countF4){countF11 = obj.cardPosition - 1;countF22 = 0;}
					else if(obj.cardPosition > countF4){countF11 = countF4; countF22 = obj.cardPosition - countF4 - 1;}
					else{countF11 = 0; countF22 = 0;}	
					animateCardClass(obj,tableau4X, (tableau4Y + (countF11 * faceDownSpacing)) + (countF22 * faceUpSpacing) , 0, obj.intDeckLocation, animationDuration);
				}
				else if (obj.cardLocation == 15)
				{//tableau 5
					if(obj.cardPosition <= countF5){countF11 = obj.cardPosition - 1;countF22 = 0;}
					else if(obj.cardPosition > countF5){countF11 = countF5; countF22 = obj.cardPosition - countF5 - 1;}
					else{countF11 = 0; countF22 = 0;}	
					animateCardClass(obj,tableau5X, (tableau5Y + (countF11 * faceDownSpacing)) + (countF22 * faceUpSpacing) , 0, obj.intDeckLocation, animationDuration);
				}
				else if (obj.cardLocation == 16)
				{//tableau 6
					if(obj.cardPosition <= countF6){countF11 = obj.cardPosition - 1;countF22 = 0;}
					else if(obj.cardPosition > countF6){countF11 = countF6; countF22 = obj.cardPosition - countF6 - 1;}
					else{countF11 = 0; countF22 = 0;}
					animateCardClass(obj,tableau6X, (tableau6Y + (countF11 * faceDownSpacing)) + (countF22 * faceUpSpacing) , 0, obj.intDeckLocation, animationDuration);
				}
				else if (obj.cardLocation == 17)
				{//tableau 7
					if(obj.cardPosition <= countF7){countF11 = obj.cardPosition - 1;countF22 = 0;}
					else if(obj.cardPosition > countF7){countF11 = countF7; countF22 = obj.cardPosition - countF7 - 1;}
					else{countF11 = 0; countF22 = 0;}
					animateCardClass(obj,tableau7X, (tableau7Y + (countF11 * faceDownSpacing)) + (countF22 * faceUpSpacing) , 0, obj.intDeckLocation, animationDuration);
				}
				else if (obj.cardLocation == 18)
				{//tableau 8
					if(obj.cardPosition <= countF8){countF11 = obj.cardPosition - 1;countF22 = 0;}
					else if(obj.cardPosition > countF8){countF11 = countF8; countF22 = obj.cardPosition - countF8 - 1;}
					else{countF11 = 0; countF22 = 0;}
					animateCardClass(obj,tableau8X, (tableau8Y + (countF11 * faceDownSpacing)) + (countF22 * faceUpSpacing) , 0, obj.intDeckLocation, animationDuration);
				}
				else if (obj.cardLocation == 19)
				{//tableau 9
					if(obj.cardPosition <= countF9){countF11 = obj.cardPosition - 1;countF22 = 0;}
					else if(obj.cardPosition > countF9){countF11 = countF9; countF22 = obj.cardPosition - countF9 - 1;}
					else{countF11 = 0; countF22 = 0;}
					animateCardClass(obj,tableau9X, (tableau9Y + (countF11 * faceDownSpacing)) + (countF22 * faceUpSpacing) , 0, obj.intDeckLocation, animationDuration);
				}
				else if (obj.cardLocation == 20)
				{//tableau 10
					if(obj.cardPosition <= countF10){countF11 = obj.cardPosition - 1;countF22 = 0;}
					else if(obj.cardPosition > countF10){countF11 = countF10; countF22 = obj.cardPosition - countF10 - 1;}
					else{countF11 = 0; countF22 = 0;}
					animateCardClass(obj,tableau10X, (tableau10Y + (countF11 * faceDownSpacing)) + (countF22 * faceUpSpacing) , 0, obj.intDeckLocation, animationDuration);
				}
				//waste pile locations
				else if (obj.cardLocation == 30 && obj.cardPosition <= 13)
				{//waste1
					animateCardClass(obj,waste1X,waste1Y, 0, obj.intDeckLocation, animationDuration);
				}
				else if (obj.cardLocation == 30 && obj.cardPosition <= 23)
				{//waste2
					animateCardClass(obj,waste2X,waste2Y, 0, obj.intDeckLocation, animationDuration);
				}
				else if (obj.cardLocation == 30 && obj.cardPosition <= 33)
				{//waste3
					animateCardClass(obj,waste3X,waste3Y, 0, obj.intDeckLocation, animationDuration);
				}
				else if (obj.cardLocation == 30 && obj.cardPosition <= 43)
				{//waste4
					animateCardClass(obj,waste4X,waste4Y, 0, obj.intDeckLocation, animationDuration);
				}
				else if (obj.cardLocation == 30 && obj.cardPosition <= 53)
				{//waste5
					animateCardClass(obj,waste5X,waste5Y, 0, obj.intDeckLocation, animationDuration);
				}
				// Runs for every card, including cards that no branch moved, so after this call a
				// card's back always matches its isFaceup.
				if(obj.isFaceup != true){obj.imgCardBack.setVisibility(View.VISIBLE);}
				else{obj.imgCardBack.setVisibility(View.INVISIBLE);}
	    	}//end for loop
        }//end else

    }

    /**
     * Expects intDeckLocation values to be 0 to 103 with no repeats, so each deal slot gets
     * exactly one card. The layout follows from that number alone.
     */
    public void initDeal()
    {//deals out the game
    	Boolean boolEnd = false;
	    for(int i = 0;i <= 103; i++)//loop through the array
	    {
	        Card obj = deckOfCards.get(i);
	        // num is 1-based: 1–54 go to the tableau and 55–104 to the waste.
	        int num = obj.intDeckLocation + 1;
	    	if(num <= 54)
	    	{//assign tableau
	    		obj.isParent = boolEnd;
	    		obj.isChild = boolEnd;
	    		obj.isTapped = boolEnd;
	    		obj.isFaceup = boolEnd;
	    		obj.isDragable = boolEnd;
	    		obj.isTableau = true;
	    		// Only the last ten tableau cards, 45–54, start face up, and each becomes the top
	    		// card of one column. Cards 45–50 land at position 5 of columns 15–20, and cards
	    		// 51–54 at position 6 of columns 11–14.
	    		if(num > 44){obj.isFaceup = true;}
	    		// Cards are dealt round-robin across the columns. num=1 gives location 11,
	    		// position 1; num=11 gives location 11, position 2; num=23 gives location 13,
	    		// position 3.
	    		obj.cardLocation = (num % 10) + 10; //choose one of 10 pos
	    		obj.cardPosition = (num/10) + 1; //position within the column
	    		// A multiple of ten yields location 10, which is not a column, so the card moves
	    		// to column 20 and its position drops by one. num=10 becomes location 20, position
	    		// 1, and num=50 becomes location 20, position 5. Columns 11–14 end with six cards
	    		// and 15–20 with five.
	    		if(obj.cardLocation == 10){obj.cardLocation = 20;obj.cardPosition = obj.cardPosition - 1;}
	    		obj.imgCardBack.setVisibility(View.INVISIBLE);
	    	}
	    	else
	    	{//assign waste pile
	    		obj.cardLocation = 30;
	    		obj.isParent = boolEnd;
	    		obj.isChild = boolEnd;
	    		obj.isTapped = boolEnd;
	    		obj.isFaceup = boolEnd;
	    		obj.isDragable = boolEnd;
	    		obj.isTableau = true;
	    		// Positions run from 4 (num 55) to 53 (num 104), the ranges that
	    		// updateAllCardsPosition splits into five waste piles.
	    		obj.cardPosition = num - 51;
	    		obj.imgCardBack.setVisibility(View.INVISIBLE);
	    	}
	    }
	    // Order matters: cards are animated first, then the views are restacked. assignFamily runs
	    // only after every card has its location and position.
	    updateAllCardsPosition();
	    resetZIndex();
	    for(int i = 0;i <= 103; i++)//loop through the array
	    {
	        Card obj = deckOfCards.get(i);
	        assignFamily(obj);
	    }  
	    maxScalerHeight = 0.0;
		checkToScaleCards(1);
    }
    
    /**
     * Clears isParent on the card directly beneath (loc, pos), that is, at pos - 1 in the same
     * location. For pos 1 no card matches, so nothing changes.
     */
    public void checkIfWasChild(int loc, int pos,Card obj1)
    {
    	pos = pos - 1;
	    for(int i = 0;i <= 103; i++)//loop through the array
	    {
	    	//find parent and check to change dragable state
	        Card obj = deckOfCards.get(i);	            
	        if((obj.cardLocation == loc) && (obj.cardPosition == pos))
	        {obj.isParent = false;}     
	    }
    }
    
    public void checkToFlipTableauCard(int loc, int pos)
    {
    	//flip the face-down card left exposed below the given position
	    for(int i = 0;i <= 103; i++)//loop through the array
	    {
	    	//find exposed card
	        Card obj = deckOfCards.get(i);
	        // Matches only a face-down card at pos - 1, so nothing happens if that card is already
	        // face up or pos is 1.
	        if (loc == obj.cardLocation && pos - 1 == obj.cardPosition && obj.isFaceup != true)
	        {
    			obj.isFaceup = true;
			    obj.imgCardBack.setVisibility(View.INVISIBLE);
				assignFamily(obj);	
                // Flipping scores 4 points only in columns 11–17; columns 18–20 flip without
                // scoring.
                if(obj.cardLocation >= 11 && obj.cardLocation <= 17)
                {scoreMove(4);}	
	        }
	    }
    }
    
    public void resetZIndex()
    {
    	// Sorts a copy, so deckOfCards keeps the index order that the other loops and getMaxIndex
    	// rely on.
    	ArrayList<Card> sorted = new ArrayList<>(deckOfCards);
    	
        // Collections.sort is stable, so cards with equal positions in different piles keep their
        // deckOfCards order.
        Collections.sort(sorted, new Comparator<Card>()
        {
            @Override
            public int compare(Card  obj1, Card obj2)
            {
            	return Integer.valueOf(obj1.cardPosition).compareTo(obj2.cardPosition);
            }
        });
        
	    // Bringing cards forward in ascending position leaves the highest position on top; in one
	    // column, position 5 is drawn over position 4.
	    for(int i = 0;i <= 103; i++)//loop through the array
	    {
	        Card obj = sorted.get(i);
	        obj.bringToFront();
	    }
    }
    
    /**
     * Runs after each completed move. The auto-win test at the end depends on the counters and
     * preferences being current, so it comes last, just before scaling.
     */
    public void cardWasMoved()
    {	
        // Only the first move starts the clock. timerRunning stays true afterwards, so later moves
        // don't stack extra ticks.
        if(timerRunning != true)
        {
        	// On a reused handler, removeCallbacksAndMessages(null) drops anything still queued
        	// before the new tick is posted.
        	if(gameTimerHandler == null)
            {gameTimerHandler = new Handler();}
            else
            {gameTimerHandler.removeCallbacksAndMessages(null);}

        	gameTimerHandler.postDelayed(new Runnable()
        	{
        		@Override
        		public void run()
        		{
        			// The tick reposts itself before calling updateTimer, so it repeats every 1000
        			// ms until the handler's callbacks are removed.
        			gameTimerHandler.postDelayed(this, 1000);
        			
        			updateTimer();
        		}
        	},1000);
        	timerRunning = true;
        }
        
    	// The count is reread from preferences and put back through the shared editor. It is
    	// written out by the next apply() on that editor.
    	intMoveCount = data.getInt("intMoveCount", 0);
    	intMoveCount = intMoveCount + 1;
    	editor.putInt("intMoveCount", intMoveCount);
    	// Every 50th move (50, 100, ...) refreshes interstitials, but only once the MoPub SDK
    	// reports it is initialized.
    	if(intMoveCount % 50 == 0) 
    	{
    		if(MoPub.isSdkInitialized())
    		{
    			AdHelper.getInstance().refreshStaleInterstitialsSkipCheck(true);
    		}
    	}
    	
		// cLTMovesCount is counted separately from intMoveCount. cValidMove10 is sent only when it
		// equals exactly 10.
		Analytics.getInstance().cLTMovesCount = Analytics.getInstance().cLTMovesCount + 1;
		
		Analytics.getInstance().sendEventOnce("cValidMoveFirst");
		
		if(Analytics.getInstance().cLTMovesCount == 10)
		{
			Analytics.getInstance().sendEventOnce("cValidMove10");
		}

		// Labels, history and the win check all run before the auto-win decision below.
		updateLabels();
		
		saveToHistory();
        
        checkForWin();
        
        int countF1 = 0;
	    int countF2 = 0;
    	for(int i = 0;i <= 103; i++)//loop through the array
    	{
    		Card obj = deckOfCards.get(i);
    		// countF1 counts face-down cards outside the waste; countF2 counts cards at locations
    		// 4 or below.
    		if(obj.isFaceup != true && obj.cardLocation != 30){countF1 = countF1 + 1;}
    		if(obj.cardLocation <= 4){countF2 = countF2 + 1;}
    	}
    	    	
        // getMaxPosition returns 0 for a location with no cards, so these are <= 0 once the waste
        // and column 20 are empty.
        int maxWPos = getMaxPosition(30);
        int maxT10Pos = getMaxPosition(20);
        
        // Reread from preferences on every move.
        isThreeCard = data.getBoolean("isThreeCard",false);
        
        // With isThreeCard set, auto-win also needs the waste and column 20 empty. Without it,
        // having no face-down cards outside the waste is enough. Only one of the two tests can
        // pass, and both require autoWinState to be 0.
        if (countF1 == 0 && maxWPos <= 0 && maxT10Pos <= 0 && isThreeCard == true && autoWinState == 0){showAutoWin();}
        if (countF1 == 0 && isThreeCard != true && autoWinState == 0){showAutoWin();}
        // Hidden once at least 103 cards sit at locations 4 or below.
        if (countF2 >= 103){hideAutoWin();}
    	
    	checkToScaleCards(1);
    }
    
    /**
     * Returns the deckOfCards index of the highest-positioned card at loc, or -1 if there is none.
     * Because the test is >=, the later index wins a tie.
     */
    public int getMaxIndex(int loc)
    {
        int position = -1;
        int maxPos = -1;
        for(int i = 0;i <= 103; i++)//loop through the array
        {
        	Card obj = deckOfCards.get(i);
            if (obj.cardPosition >= maxPos && obj.cardLocation == loc)
            {
                maxPos = obj.cardPosition;
                position = i;
            }
        }
        return position;
    }
    
    /**
     * Returns the highest cardPosition at loc, or 0 when loc holds no card.
     */
    public int getMaxPosition(int loc)
    {
        int maxPos = 0;
        for(int i = 0;i <= 103; i++)//loop through the array
        {
        	Card obj = deckOfCards.get(i);
            if (obj.cardPosition >= maxPos && obj.cardLocation == loc)
            {
                maxPos = obj.cardPosition;
            }
        }
        return maxPos;
    }
    
    /**
     * Treats intLocationX/Y as the card's centre and (xPos, yPos) as the centre of a second box
     * built from the half-width and half-height. Returns true when the two boxes intersect. The
     * comparisons are strict, so boxes that only touch at an edge don't count.
     */
    public boolean isOverlap(Card obj,double xPos,double yPos)
    {//checks to see if point is within object bounds
    	Boolean boolEnd = false;
        if((obj.intLocationX + (cardWidth/2.0) > xPos - (cardWidth/2.0)) && (obj.intLocationX - (cardWidth/2.0) < xPos + (cardHeight/2.0)) && (obj.intLocationY + (cardHeight/2.0) > yPos - (cardWidth/2.0)) && (obj.intLocationY - (cardHeight/2.0) < yPos + (cardHeight/2.0)))
        {boolEnd = true;}
        return boolEnd;
    }
    
    /**
     * Same box test as isOverlap, with obj2's centre in place of the point.
     */
    public boolean isOverlapTwoViews(Card obj1,Card obj2)
    {//checks to see if point is within object bounds
    	Boolean boolEnd = false;
        double side2Left = obj2.intLocationX - (cardWidth/2.0);
        double side2Right = obj2.intLocationX + (cardHeight/2.0);
        double side2Top = obj2.intLocationY - (cardWidth/2.0);
        double side2Bottom = obj2.intLocationY + (cardHeight/2.0);
        if((obj1.intLocationX + (cardWidth/2.0) > side2Left) && (obj1.intLocationX - (cardWidth/2.0) < side2Right) && (obj1.intLocationY + (cardHeight/2.0) > side2Top) && (obj1.intLocationY - (cardHeight/2.0) < side2Bottom))
        {boolEnd = true;}
        return boolEnd;
    }
    
    /**
     * Returns true when (xPos, yPos) falls strictly inside the box around (intLocationX,
     * intLocationY), using the same half-extents as the overlap tests.
     */
    public boolean isContainsPoint(double xPos,double yPos, double intLocationX, double intLocationY)
    {//checks if two points are within the same space
    	Boolean boolEnd = false;
        if((xPos > intLocationX - (cardWidth/2.0)) && (xPos < intLocationX + (cardHeight/2.0)) && (yPos > intLocationY - (cardWidth/2.0)) && (yPos < intLocationY + (cardHeight/2.0)))
        {
        	boolEnd = true;
        }
        return boolEnd;
    }
    
    public void succefulFoundationMove()
    {
    	int val = data.getInt("countFoundation",0);
    	
    	val = val + 1;
    	
    	editor.putInt("countFoundation", val);
    	// apply() writes asynchronously and also flushes any other edits pending on the shared
    	// editor, such as intMoveCount.
    	editor.apply();
    }
    
    /**
     * Counts successful drags in preferences; the first drag also sends cCardDragFirst.
     */
    public void succefulDrag()
    {
    	Analytics.getInstance().sendEventOnce("cCardDragFirst");
    	
    	int val = data.getInt("countDrags",0);
    	
    	val = val + 1;
    	
    	editor.putInt("countDrags", val);
    	editor.apply();
    }
    
    public void printDeck()
    {    	
	    for(int i = 0;i <= 103; i++)//loop through the array
	    {
	    	Card obj = deckOfCards.get(i);
	    }
    }
  
}
