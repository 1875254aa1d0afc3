/*
 * Runs a 104-card solitaire table: it builds card views, deals new, replayed or debug games, moves
 * and animates cards, handles undo, and keeps a per-second game clock. Card placement always goes
 * through animateCardClass, which sets the final layout margins at once and then plays a translate
 * animation from the old spot, so callers only update card fields and call it. Game counters live
 * both in fields and in SharedPreferences through the shared editor, while deckHistory holds the
 * snapshots that undo pops. startNewGame must reset state, clear history, deal, and only then save
 * the first snapshot.
 */
package com.elvenor.spiderSolitaireGP;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;
import com.mopub.common.MoPub;
import com.mopub.mobileads.MoPubInterstitial;
import com.elvenor.helpers.AdHelper;
import com.elvenor.helpers.Analytics;
import com.elvenor.helpers.Common;
import java.util.ArrayList;

public class MainActivity extends AppCompatActivity implements View.OnTouchListener {

    /**
     * Game-state snapshots for undo; startNewGame leaves exactly one entry (the fresh deal), and
     * tappedUndo refuses to act while the size is one or less.
     */
    public ArrayList<String> deckHistory = new ArrayList<>();
    /**
     * Indexed 0 to 103 throughout; every loop here assumes all 104 cards are present.
     */
    public ArrayList<Card> deckOfCards = new ArrayList<>();

    TextView lblTime;
    TextView lblScore;
    TextView lblMoveCount;

    TextView settingsBackground;

    int countNewGame;
    int countMistake;
    int countUndo;
    int intMoveCount;
    int intTime;
    int intScore;
    int intWinState;
    int autoWinState;
    int intGameSuitCount;
    int countThreeCardSettingChange;

    boolean timerRunning;

    double faceUpSpacing;
    double animationDuration;

    double tableau10X;
    double foundation1Y;

    int colorRed;
    int colorBlack;

    boolean allowedCardTouch;

    private Handler gameTimerHandler;

    SharedPreferences data;
    SharedPreferences.Editor editor;

    /**
     * Divisor in updateTimer's modulo, so it must be nonzero or the timer tick throws
     * ArithmeticException.
     */
    int timePenaltyInterval;

    /**
     * Fires after a move of a disabled card once the move duration has passed; it only casts the
     * card back and does nothing else with it.
     */
    class animationHandleComplete extends Handler {
      public void handleMessage(Message msg) {
        Card v = (Card)msg.obj;

        //After animation
      }
    }

    /**
     * Second stage of the shake: the first stage (animateShakeCardView) tilts 0 to 15 degrees, and
     * this one swings 15 to -15 about the card centre, then queues the next stage after the same
     * delay.
     */
    class animationShakeHandleComplete extends Handler {
      public void handleMessage(Message msg) {
        Card v = (Card)msg.obj;

        int animationTime = 0;
        if (data.getBoolean("isAnimations", true)) {
          animationTime = 50;
        }

        //After animation
        Handler animationHandleComplete = new animationShake2HandleComplete();
        Message message = new Message();
        message.obj = v;
        animationHandleComplete.sendMessageDelayed(message, animationTime);

        RotateAnimation animation = new RotateAnimation(15, -15, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        animation.setFillAfter(true);
        animation.setDuration(animationTime);
        v.startAnimation(animation);
      }
    }

    public void initCardsViews() {

      // Values are 1-based (i + 1) so getSuit and getCardNumber see 1 to 104; the view tag keeps
      // the 0-based index.
      for (int i = 0; i <= 103; i++) {
        Card v = deckOfCards.get(i);

        v.strSuit = getSuit(i + 1); //H, D, C, S
        v.intCardValue = getCardNumber(i + 1);

        v.charSuit = getCharSuit(v.strSuit);
        v.charValue = getCharValue(v.intCardValue);
        v.lblCardNumber.setText(v.charValue); //show charValue

        Typeface cardCharactersFont = Typeface.createFromAsset(getAssets(), "fonts/CardCharacters.ttf");
        // Ten is the only two-digit value, so it alone gets the narrower typeface.
        if (v.intCardValue == 10) { //10
          //10 has wider numbers
          cardCharactersFont = Typeface.createFromAsset(getAssets(), "fonts/CardCharactersNarrowFigures.ttf");
        }

        v.lblCardNumber.setTypeface(cardCharactersFont); //Font depending on card value

        //Set the suit
        if (v.strSuit.equals("H")) {
          v.imgSuitTop.setImageDrawable(getResources().getDrawable(R.drawable.heart));
          v.imgSuitBottom.setImageDrawable(getResources().getDrawable(R.drawable.heart));
        }
        else if (v.strSuit.equals("D")) {
          v.imgSuitTop.setImageDrawable(getResources().getDrawable(R.drawable.diamond));
          v.imgSuitBottom.setImageDrawable(getResources().getDrawable(R.drawable.diamond));
        }
        else if (v.strSuit.equals("C")) {
          v.imgSuitTop.setImageDrawable(getResources().getDrawable(R.drawable.club));
          v.imgSuitBottom.setImageDrawable(getResources().getDrawable(R.drawable.club));
        }
        else { //S
          v.imgSuitTop.setImageDrawable(getResources().getDrawable(R.drawable.spade));
          v.imgSuitBottom.setImageDrawable(getResources().getDrawable(R.drawable.spade));
        }

        //Set black or red
        if (v.strSuit.equals("H") || v.strSuit.equals("D")) {
          v.lblCardNumber.setTextColor(colorRed);
          v.isRed = true;
        }
        else {
          v.lblCardNumber.setTextColor(colorBlack);
          v.isRed = false;
        }

        //Reset gestures
        v.isTouchBegan = false;
        v.isTapped = false;
        v.isDragable = false;
        v.isFaceup = false;
        v.isParent = false;
        v.isChild = false;
        v.hasValidMove = false;
        v.isStock = false;
        v.isWaste = false;
        v.isFoundation = false;
        v.isTableau = false;
        v.isAnimating = false;

        v.setTag(i);
      }

      shuffleDeck();
    }

    public void animateCardClass(Card card, double intLocationX, double intLocationY, int zIndexModifyer, int intDeckLocation, double animationDurationModifyer) {
      double currAnimationDuration = animationDurationModifyer;

      //Is animation off
      if (!data.getBoolean("isAnimations", true)) {
        currAnimationDuration = 0;
      }

      //Bring this card to the front
      if (!((int)card.intLocationX == (int)intLocationX && (int)card.intLocationY == (int)intLocationY) && card.cardLocation != 20) {
        //Update the zIndex for waste
        updateWasteZIndex();

        card.bringToFront();

        //Bring the children to the front
        checkToBringChildToFront(card);
      }

      // Old position is captured before the fields are overwritten; it is the start point of the
      // slide.
      double oldLocationX = card.intLocationX;
      double oldLocationY = card.intLocationY;

      card.intLocationX = intLocationX;
      card.intLocationY = intLocationY;

      // Only a disabled card gets the completion message, sent after the effective duration, which
      // is zero when animations are off.
      if (!card.isEnabled()) {
        //Notify once the animation time has passed
        Handler animationHandleComplete = new animationHandleComplete();
        Message message = new Message();
        message.obj = card;
        animationHandleComplete.sendMessageDelayed(message, (int)currAnimationDuration);
      }

      //Put card in final position instantly in case animation does not happen
      card.setLayerType(View.LAYER_TYPE_HARDWARE, null);
      RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)card.getLayoutParams();
      params.leftMargin = (int)intLocationX;
      params.topMargin = (int)intLocationY;
      card.setLayoutParams(params);

      // Negated so the animation starts at the old position relative to the new margins, e.g. old
      // X 100 and new X 300 give distanceX -200, sliding from 200 px left back to offset 0.
      int distanceX = -(int)(intLocationX - oldLocationX);
      int distanceY = -(int)(intLocationY - oldLocationY);

      //Don't animate if card position has not changed
      if ((int)oldLocationX == (int)intLocationX && (int)oldLocationY == (int)intLocationY) {
        return;
      }

      //Animate card from its old position
      if (currAnimationDuration > 0) {
        // Fill-after is false because the layout already holds the final position; keeping the
        // animation's end transform would not change where the card rests.
        TranslateAnimation animate = new TranslateAnimation(distanceX, 0, distanceY, 0);
        animate.setDuration((int)currAnimationDuration);
        animate.setFillAfter(false);
        animate.setInterpolator(new DecelerateInterpolator());

        card.setAnimation(animate);
      }
    }

    public void animateShakeCardView(Card card) {
      boolean isAnimations = data.getBoolean("isAnimations", true);

      // When animations are off the shake is skipped entirely, and countMistake is not increased
      // either.
      if (!isAnimations) {
        return;
      }

      // Only staged in the editor; it is written when a later apply() runs.
      countMistake++;
      editor.putInt("countMistake", countMistake);

      int animationTime = 0;
      if (isAnimations) {
        animationTime = 50;
      }

      //After animation
      Handler animationHandleComplete = new animationShakeHandleComplete();
      Message message = new Message();
      message.obj = card;
      animationHandleComplete.sendMessageDelayed(message, animationTime);

      // First stage: tilt to 15 degrees about the card centre and hold it (fill-after) until the
      // second-stage handler takes over 50 ms later.
      RotateAnimation animation = new RotateAnimation(0, 15, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

      animation.setFillAfter(true);
      animation.setDuration(animationTime);
      card.startAnimation(animation);
    }

    public void animateAndFlipCardView(Card card, double intLocationX, double intLocationY) {
      // Because the target is stored before animateCardClass runs, that call sees no position
      // change, so this hides the back image and places the card without a slide or z-order
      // change.
      card.intLocationX = intLocationX;
      card.intLocationY = intLocationY;

      card.imgCardBack.setVisibility(View.INVISIBLE);
      animateCardClass(card, intLocationX, intLocationY, 0, card.intDeckLocation, animationDuration);
    }

    public void checkToBringChildToFront(Card parentCard) {
      // Cards in locations 1 to 5 are raised alone, without their stack.
      if (parentCard.cardLocation == 1
          || parentCard.cardLocation == 2
          || parentCard.cardLocation == 3
          || parentCard.cardLocation == 4
          || parentCard.cardLocation == 5) {
        //Locations 1-5 do not bring children forward
        return;
      }

      //If this card is not a parent exit the method
      if (!parentCard.isParent) {
        return;
      }

      //Bring the child cards to the front
      for (int i = 0; i <= 103; i++) {
        Card childCard = deckOfCards.get(i);

        if (childCard.cardLocation == parentCard.cardLocation
            && childCard.cardPosition == parentCard.cardPosition + 1) {

          childCard.bringToFront();

          //Run recrusively
          checkToBringChildToFront(childCard);
        }
      }
    }

    //Run recrusively and bring all cards in the group to the front
    public void checkToBringChild(int parentLocation, int parentPosition, Card parentCard, boolean animate) {
      //If this card is not a parent exit the method
      if (!parentCard.isParent) {
        return;
      }

      //Bring the child cards to the front
      for (int i = 0; i <= 103; i++) {
        Card childCard = deckOfCards.get(i);

        // The child's old slot is saved before it is overwritten below, because the recursive call
        // must find grandchildren by where they were.
        int childCardPosition = childCard.cardPosition;
        int childCardLocation = childCard.cardLocation;

        if (childCard.cardLocation == parentLocation
            && childCard.cardPosition - 1 == parentPosition) {

          double currAnimationDuration = animationDuration;

          if (!animate) {
            currAnimationDuration = 0;
          }

          //Postion the child below this card
          double intLocationX = parentCard.intLocationX;
          double intLocationY = parentCard.intLocationY;

          double childMoveYOffset = faceUpSpacing;

          animateCardClass(childCard, intLocationX, intLocationY + childMoveYOffset, 0, childCard.intDeckLocation, currAnimationDuration);

          childCard.cardLocation = parentCard.cardLocation;
          childCard.cardPosition = parentCard.cardPosition + 1;

          parentCard.isParent = true;
          childCard.isChild = true;

          childCard.bringToFront();

          //Run recrusively
          checkToBringChild(childCardLocation, childCardPosition, childCard, animate);
        }
      }
    }

    public void tappedUndo() {
      //Check for settings view
      if (settingsBackground.getVisibility() == View.VISIBLE) {
        //If settings are open only close them
        hideSettings();
        return;
      }

      //Exit if the game is won
      if (intWinState == 100) {
        return;
      }

      Analytics.getInstance().sendEventOnce("cUndoTappedFirst");

      // The auto-win prompt is hidden even when the undo is then rejected because cards are
      // animating.
      hideAutoWin();

      //Not allowed to touch cards during animation
      if (!allowedCardTouch) {
        return;
      }

      // The only entry left is the dealt position, which cannot be undone.
      if (deckHistory.size() <= 1) {
        //First state for undo
        return;
      }

      countUndo++;
      editor.putInt("countUndo", countUndo);

      playsound("undo");

      // After the state is restored, z-order, stock images, score, drag flags and column scaling
      // are rebuilt from it in this order.
      loadHistoryState(true);
      updateWasteZIndex();
      updateStockImages();
      scoreMove(11); //Update score & time
      showDraggableCards();
      //Scale columns
      checkToScaleCards(1);
    }

    public void tappedNewGame() {
      //Save current GameSuit
      editor.putInt("intGameSuitCount", intGameSuitCount);
      editor.apply();

      //Do not allow new game at the win state
      if (intWinState == 50) {
        return;
      }

      // A new deal resets the play count to 1; replay increases it instead.
      editor.putInt("countPlay", 1);
      editor.apply();

      startNewGame(0); //0-new, 1-replay, -1-debug
    }

    public void tappedReplay() {
      startNewGame(1); //0-new, 1-replay, -1-debug
    }

    public void tappedNewGameDebug() {
      //Reset play count
      editor.putInt("countPlay", 1);
      editor.apply();

      startNewGame(-1); //0-new, 1-replay, -1-debug
    }

    public void startNewGame(int newGameType) {
      //Reset Views and positions
      resetCardsViews();

      // The handler is made once and reused; on later games all pending timer callbacks are
      // dropped, so the old game's ticks stop.
      if (this.gameTimerHandler == null) {
        //Start Timers
        this.gameTimerHandler = new Handler();
      }
      else {
        this.gameTimerHandler.removeCallbacksAndMessages(null);
      }
      this.timerRunning = false;

      if (MoPub.isSdkInitialized()) {
        String mpInterstitial = getString(R.string.kSpiderMoPubNewGameFull);
        MoPubInterstitial moPubInterstitial = AdHelper.getInstance().mpInterstitialForUnitId(mpInterstitial);

        // A ready ad is skipped if one was just shown for a win; in that case no fetch is started
        // either, and the flag is then cleared for the next game.
        if (moPubInterstitial != null && moPubInterstitial.isReady()) {
          //Show interstitial
          if (!AdHelper.getInstance().gameWonInterstitialJustShown) {
            moPubInterstitial.show();
          }
        }
        else {
          AdHelper.getInstance().fetchMPInterstitial(mpInterstitial);
        }
      }

      AdHelper.getInstance().gameWonInterstitialJustShown = false;

      allowedCardTouch = true;

      //Game was not won
      if (intWinState != 100) {
        saveGameToHistoryWithDataSource(0);
      }

      hideAutoWin();

      analyticsNewGame();

      // Stored in microseconds as reported by Common.NOW_MICROS.
      long nowMicros = Common.NOW_MICROS();
      editor.putLong("startTime", nowMicros);

      //Reset undo & misatke counts
      intTime = 0;
      intMoveCount = 0;
      intScore = 0;
      intWinState = 0;

      editor.putInt("intTime", intTime);
      editor.putInt("intMoveCount", intMoveCount);
      editor.putInt("intScore", intScore);
      editor.putInt("intWinState", intWinState);

      countUndo = 0;
      editor.putInt("countUndo", countUndo);

      countMistake = 0;
      editor.putInt("countMistake", countMistake);

      countThreeCardSettingChange = 0;
      editor.putInt("countThreeCardSettingChange", countThreeCardSettingChange);

      autoWinState = 0;
      editor.putInt("countDrags", 0);
      editor.putInt("countTaps", 0);
      editor.putInt("countFoundation", 0);
      editor.putInt("countRecycle", 0);

      editor.apply();

      //Update ui labels
      updateLabels();

      //Clear the history states array
      deckHistory.clear();

      //0-new, 1-replay, -1-debug
      if (newGameType == 0) {
        //New Game
        shuffleDeck();
      }
      else if (newGameType == 1) {
        //Replay
        int countPlay = data.getInt("countPlay", 0);
        //Increase the number of plays
        editor.putInt("countPlay", countPlay + 1);
        editor.apply();

        //Load last game deck locations
        String lastDeck = data.getString("lastDeck", "");
        // Needs at least 104 comma-separated integers; a shorter or non-numeric saved string
        // throws at the index or in parseInt.
        String[] lastDeckArray = lastDeck.split(",");

        //Loop through entire deck of card to assign appropriate model
        for (int i = 0; i <= 103; i++) {
          Card v = deckOfCards.get(i);

          //Update the card location to match saved game
          v.intDeckLocation = Integer.parseInt(lastDeckArray[i]);
        }
      }
      else if (newGameType == -1) {
        //Debug
        shuffleDeckDebug();
      }

      // The trace covers only stacking the deck and dealing, not shuffling or history saving.
      FirebasePerformance firebasePerformance = FirebasePerformance.getInstance();
      Trace t0 = firebasePerformance.newTrace("newDealTrace");
      t0.start();

      moveDeckToStock();

      initDeal();

      t0.stop();

      saveToHistory();
      updateStockImages();

      playsound("newGame");

      // Read from preferences rather than the field, so the stored count is what gets incremented.
      countNewGame = data.getInt("countNewGame", 0);
      countNewGame++;
      editor.putInt("countNewGame", countNewGame);
      editor.apply();
    }

    public void moveDeckToStock() {
      //Move deck to stock position
      for (int i = 0; i <= 103; i++) {
        Card v = deckOfCards.get(i);

        double animationDelay = 0.00;

        // Target is stored first, so animateCardClass finds no change and just places the card at
        // the stock spot with no slide or z-order change.
        v.intLocationX = tableau10X;
        v.intLocationY = foundation1Y;

        animateCardClass(v, tableau10X, foundation1Y, 0, v.intDeckLocation, animationDelay);
      }
    }

    public void updateLabels() {
      // Recomputes intScore first so the score label shows the current value.
      calculateScore();

      //Update time lable
      int minutes = intTime / 60;
      // Remainder seconds, e.g. intTime 125 gives minutes 2 and seconds 5, shown as "2:05".
      int seconds = intTime - (minutes * 60);

      //Add Leading 0
      if (seconds <= 9) {
        lblTime.setText(minutes + ":0" + seconds);
      }
      else {
        lblTime.setText(minutes + ":" + seconds);
      }

      //Update score and move count lables
      lblScore.setText(Integer.toString(intScore));
      lblMoveCount.setText(Integer.toString(intMoveCount));
    }

    public void updateTimer() {
      // Set true before the state check, so it is true even when the clock is held at win state
      // 100 or 50.
      timerRunning = true;

      if (intWinState == 100 || intWinState == 50) {
        return;
      }

      //Add to ingame timer & total timer
      intTime += 1;
      //Update Analystic game time
      Analytics instance = Analytics.getInstance();
      instance.cLTGameTime += 1;

      editor.putInt("intTime", intTime);
      editor.apply();

      //Update time lable
      int minutes = intTime / 60;
      int seconds = intTime - (minutes * 60);

      if (seconds <= 9) {
        //Add Leading 0
        lblTime.setText(minutes + ":0" + seconds);
      }
      else {
        lblTime.setText(minutes + ":" + seconds);
      }

      //Add to total time
      int totalTime = data.getInt("intTotalTime", 0);
      totalTime += 1;

      editor.putInt("intTotalTime", totalTime);
      editor.apply();

      //Every timePenaltyInterval seconds apply a time penalty to the score
      if (intTime % timePenaltyInterval == 0) {
        scoreMove(7);
      }
    }
  }
