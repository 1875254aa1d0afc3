/*
 * Drives the statistics panel and the card-fitting logic of a screen that holds 104 card views.
 * The five segmented-control tap handlers restyle the suit filter, save the chosen index to shared
 * preferences, and then call updateLabelsFromDB. That method reads the index back to build the SQL
 * filter for best time, score, move count, wins and games played. checkToScaleCards asks
 * getMaxHeightOfCards for the tallest column, shrinks cardScaler and faceUpSpacing until it fits
 * SCREEN_HEIGHT, and recurses after repositioning so that scaleLabels can resize the corner
 * labels. Nested Handler classes chain a two-step rotation that shakes a card, honouring the
 * isAnimations preference.
 */
package com.elvenor.spiderSolitaireGP;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import java.util.ArrayList;

/**
 * Keeps card-layout measurements and stats-panel views as plain fields shared by every method
 * below; the layout doubles default to 0, so they need real values before checkToScaleCards or
 * scaleLabels run.
 */
public class MainActivity extends AppCompatActivity implements View.OnTouchListener {
        //start Variables
        public ArrayList<Card> deckOfCards = new ArrayList<>();
        TextView settingsLblTime;
        TextView settingsLblScore;
        TextView settingsLblMoveCount;
        TextView settingsLblWins;
        TextView settingsLblPlayed;
        /**
         * Compared against getMaxHeightOfCards in checkToScaleCards; while it stays 0 the shrink
         * loop never fires.
         */
        double SCREEN_HEIGHT;
        /**
         * Size multiplier for cards and labels: 1 is full size, and each shrink step multiplies it
         * by 0.95, so two steps give 0.9025.
         */
        double cardScaler;
        /**
         * Last height reported by getMaxHeightOfCards, saved by the shrink loop.
         */
        double maxCardY;
        /**
         * Height that last forced a shrink, or 0 when the latest checkToScaleCards call found
         * everything fitting; the next call compares against it to tell whether anything changed.
         */
        double maxScalerHeight;
        double cardWidth;
        double cardHeight;
        /**
         * faceDownSpacing is never rescaled here, while faceUpSpacing is always rebuilt as a third
         * of cardHeight times cardScaler, e.g. 300 / 3 * 0.95 = 95.
         */
        double faceDownSpacing;
        double faceUpSpacing;
        double segmentedControlBoarderSize;
        int colorWhite;
        int colorBlack;
        TextView segmentedControlAll;
        TextView segmentedControl1Suit;
        TextView segmentedControl2Suit;
        TextView segmentedControl3Suit;
        TextView segmentedControl4Suit;
        /**
         * Holds statsSegmentedControlSelection (0 for all, 1 to 4 for a suit count) and
         * isAnimations; editor writes the selection back.
         */
        SharedPreferences data;
        SharedPreferences.Editor editor;
        double foundationOffsetY;
        /**
         * Base side length of the square suit image and basis of the label text size before
         * cardScaler is applied.
         */
        double cardLableHeight;
        /**
         * Opens the URL through an ACTION_VIEW intent; startActivity throws
         * ActivityNotFoundException if no app on the device can handle it.
         */
        private void goToUrl (String url) {
            Uri uriUrl = Uri.parse(url);
            Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
            startActivity(launchBrowser);
        }

        public void getRdmNums1To52 () {
//            do nothing
        }


        /**
         * Each call opens the database, runs five aggregate queries on game_history and closes it,
         * so it can be rerun after every filter change. 99999 marks "no value" for time and move
         * count and is later shown as "--".
         */
        public void updateLabelsFromDB() {
            int time = 99999;
            int score = 0;
            int moveCount = 99999;
            int wins = 0;
            int played = 0;
            String dbPath = getString(R.string.kDatabaseName);
            SQLiteDatabase db = openOrCreateDatabase(dbPath, MODE_PRIVATE, null);
            // Values other than 1 to 4, including the default 0, leave the suit-count filter off,
            // so every suit count is included.
            int i = data.getInt("statsSegmentedControlSelection", 0);
            String whereClause = "WHERE int_move_count > 0 AND data_source = 1";

            // With selection 2 the clause becomes "WHERE int_move_count > 0 AND data_source = 1
            // AND (int_game_suit_count = 2)".
            if (i == 1){
                whereClause = whereClause + " AND (int_game_suit_count = 1)";
            }

            if (i == 2){
                whereClause = whereClause + " AND (int_game_suit_count = 2)";
            }
            if (i == 3){
                whereClause = whereClause + " AND (int_game_suit_count = 3)";
            }
            if (i == 4){
                whereClause = whereClause + " AND (int_game_suit_count = 4)";
            }



            //Get Best Time
            Cursor cursor = db.rawQuery("SELECT MIN(int_time) FROM game_history " + whereClause, null);
            // MIN over no matching rows yields a single NULL row, so the isNull check keeps the
            // 99999 marker instead of reading a number.
            if (cursor.moveToFirst() && !cursor.isNull(0)) {
                time = cursor.getInt(0);
            }
            //Get Highest Score
            cursor = db.rawQuery("SELECT MAX(int_score) FROM game_history " + whereClause, null);
            if (cursor.moveToFirst()) {
                score = cursor.getInt(0);
            }
            //Get Lowest Move Count
            cursor = db.rawQuery("SELECT MIN(int_move_count) FROM game_history " + whereClause, null);

            // Same NULL guard as for time; an empty match leaves moveCount at 99999.
            if (cursor.moveToFirst() && !cursor.isNull(0)) {
                moveCount = cursor.getInt(0);
            }
            //Get Wins
            cursor = db.rawQuery("SELECT COUNT(*) FROM game_history " + whereClause, null);
            // Wins are the rows that pass the full filter, including data_source = 1.
            if (cursor.moveToFirst()) {
                wins = cursor.getInt(0);
            }
            //Get Games Played
            cursor = db.rawQuery("SELECT COUNT(*) FROM game_history " + whereClause.replace(" AND data_source = 1", ""), null);
            // Dropping " AND data_source = 1" widens the count to every row with moves under the
            // chosen suit filter, so played can exceed wins; the replace depends on that substring
            // appearing verbatim in the clause built above.
            if (cursor.moveToFirst()) {
                played = cursor.getInt(0);
            }

            // Closing comes after all five queries, which share this one connection.
            db.close();

            // time is in seconds: 125 gives 2 minutes and 5 seconds, and the padding branch prints
            // "2:05" instead of "2:5".
            int timeMinutes = time / 60;
            int timeSeconds = time - (timeMinutes * 60);
            if (timeSeconds <= 9){
                settingsLblTime.setText((timeMinutes + ":" + "0" + timeSeconds));
            } else {
                settingsLblTime.setText((timeMinutes + ":" + timeSeconds));
            }

            settingsLblScore.setText(String.valueOf(score));
            settingsLblMoveCount.setText(String.valueOf(moveCount));
            settingsLblWins.setText(String.valueOf(wins));
            settingsLblPlayed.setText(String.valueOf(played));

            // Runs after the text was set above, so the marker overrides the "1666:39" that 99999
            // seconds would otherwise show.
            if (time == 99999){ settingsLblTime.setText("--"); }

            if (moveCount == 99999){ settingsLblMoveCount.setText("--"); }
        }

    /**
     * Every tap handler follows one pattern: the other four segments get the bordered black
     * drawable with white text, the chosen one ends white with black text, and the index is saved
     * before the labels refresh.
     */
    public void segmentedControlAllTapped() {
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setStroke((int) segmentedControlBoarderSize, colorWhite);
        shape.setColor(colorBlack);
        segmentedControl1Suit.setBackgroundColor(colorBlack);
        segmentedControl2Suit.setBackgroundColor(colorBlack);
        segmentedControl3Suit.setBackgroundColor(colorBlack);
        segmentedControl4Suit.setBackgroundColor(colorBlack);

        // setBackgroundDrawable replaces the plain black colour set just above, so these segments
        // end with the white stroke.
        segmentedControl1Suit.setBackgroundDrawable(shape);
        segmentedControl2Suit.setBackgroundDrawable(shape);
        segmentedControl3Suit.setBackgroundDrawable(shape);
        segmentedControl4Suit.setBackgroundDrawable(shape);
        segmentedControl1Suit.setTextColor(colorWhite);
        segmentedControl2Suit.setTextColor(colorWhite);
        segmentedControl3Suit.setTextColor(colorWhite);
        segmentedControl4Suit.setTextColor(colorWhite);

        GradientDrawable selectedShape = new GradientDrawable();
        selectedShape.setShape(GradientDrawable.RECTANGLE);
        selectedShape.setStroke((int) segmentedControlBoarderSize, colorWhite);
        selectedShape.setColor(colorWhite);
        segmentedControlAll.setBackgroundDrawable(shape);
        segmentedControlAll.setTextColor(colorBlack);
        // Called after setBackgroundDrawable, so this plain white background replaces the drawable
        // on the selected segment; swapping the order would leave it black.
        segmentedControlAll.setBackgroundColor(colorWhite);
        editor.putInt("statsSegmentedControlSelection", 0);
        // apply updates the in-memory preferences at once, so updateLabelsFromDB below already
        // reads the new selection while the disk write happens asynchronously.
        editor.apply();
        updateLabelsFromDB();
    }



    public void segmentedControl1SuitTapped() {
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setStroke((int) segmentedControlBoarderSize, colorWhite);
        shape.setColor(colorBlack);

        segmentedControlAll.setBackgroundColor(colorBlack);
        segmentedControl2Suit.setBackgroundColor(colorBlack);
        segmentedControl3Suit.setBackgroundColor(colorBlack);
        segmentedControl4Suit.setBackgroundColor(colorBlack);
        segmentedControlAll.setBackgroundDrawable(shape);
        segmentedControl2Suit.setBackgroundDrawable(shape);
        segmentedControl3Suit.setBackgroundDrawable(shape);
        segmentedControl4Suit.setBackgroundDrawable(shape);
        segmentedControlAll.setTextColor(colorWhite);
        segmentedControl2Suit.setTextColor(colorWhite);
        segmentedControl3Suit.setTextColor(colorWhite);
        segmentedControl4Suit.setTextColor(colorWhite);

        GradientDrawable selectedShape = new GradientDrawable();
        selectedShape.setShape(GradientDrawable.RECTANGLE);
        selectedShape.setStroke((int) segmentedControlBoarderSize, colorWhite);
        selectedShape.setColor(colorWhite);
        segmentedControl1Suit.setBackgroundDrawable(shape);
        segmentedControl1Suit.setTextColor(colorBlack);
        segmentedControl1Suit.setBackgroundColor(colorWhite);
        // Index 1 makes updateLabelsFromDB filter on int_game_suit_count = 1; the handlers below
        // save 2, 3 and 4 the same way.
        editor.putInt("statsSegmentedControlSelection", 1);
        editor.apply();
        updateLabelsFromDB();
    }

    public void segmentedControl2SuitTapped() {
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setStroke((int) segmentedControlBoarderSize, colorWhite);
        shape.setColor(colorBlack);

        segmentedControl1Suit.setBackgroundColor(colorBlack);
        segmentedControlAll.setBackgroundColor(colorBlack);
        segmentedControl3Suit.setBackgroundColor(colorBlack);
        segmentedControl4Suit.setBackgroundColor(colorBlack);

        segmentedControl1Suit.setBackgroundDrawable(shape);
        segmentedControlAll.setBackgroundDrawable(shape);
        segmentedControl3Suit.setBackgroundDrawable(shape);
        segmentedControl4Suit.setBackgroundDrawable(shape);
        segmentedControl1Suit.setTextColor(colorWhite);
        segmentedControlAll.setTextColor(colorWhite);
        segmentedControl3Suit.setTextColor(colorWhite);
        segmentedControl4Suit.setTextColor(colorWhite);

        GradientDrawable selectedShape = new GradientDrawable();
        selectedShape.setShape(GradientDrawable.RECTANGLE);
        selectedShape.setStroke((int) segmentedControlBoarderSize, colorWhite);
        selectedShape.setColor(colorWhite);
        segmentedControl2Suit.setBackgroundDrawable(shape);
        segmentedControl2Suit.setTextColor(colorBlack);
        segmentedControl2Suit.setBackgroundColor(colorWhite);
        editor.putInt("statsSegmentedControlSelection", 2);
        editor.apply();
        updateLabelsFromDB();
    }

    public void segmentedControl3SuitTapped() {
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setStroke((int) segmentedControlBoarderSize, colorWhite);
        shape.setColor(colorBlack);

        segmentedControl1Suit.setBackgroundColor(colorBlack);
        segmentedControl2Suit.setBackgroundColor(colorBlack);
        segmentedControlAll.setBackgroundColor(colorBlack);
        segmentedControl4Suit.setBackgroundColor(colorBlack);

        segmentedControl1Suit.setBackgroundDrawable(shape);
        segmentedControl2Suit.setBackgroundDrawable(shape);
        segmentedControlAll.setBackgroundDrawable(shape);
        segmentedControl4Suit.setBackgroundDrawable(shape);
        segmentedControl1Suit.setTextColor(colorWhite);
        segmentedControl2Suit.setTextColor(colorWhite);
        segmentedControlAll.setTextColor(colorWhite);
        segmentedControl4Suit.setTextColor(colorWhite);

        GradientDrawable selectedShape = new GradientDrawable();
        selectedShape.setShape(GradientDrawable.RECTANGLE);
        selectedShape.setStroke((int) segmentedControlBoarderSize, colorWhite);
        selectedShape.setColor(colorWhite);
        segmentedControl3Suit.setBackgroundDrawable(shape);
        segmentedControl3Suit.setTextColor(colorBlack);
        segmentedControl3Suit.setBackgroundColor(colorWhite);
        editor.putInt("statsSegmentedControlSelection", 3);
        editor.apply();
        updateLabelsFromDB();
    }

    public void segmentedControl4SuitTapped() {
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setStroke((int) segmentedControlBoarderSize, colorWhite);
        shape.setColor(colorBlack);

        segmentedControl1Suit.setBackgroundColor(colorBlack);
        segmentedControl2Suit.setBackgroundColor(colorBlack);
        segmentedControl3Suit.setBackgroundColor(colorBlack);
        segmentedControlAll.setBackgroundColor(colorBlack);

        segmentedControl1Suit.setBackgroundDrawable(shape);
        segmentedControl2Suit.setBackgroundDrawable(shape);
        segmentedControl3Suit.setBackgroundDrawable(shape);
        segmentedControlAll.setBackgroundDrawable(shape);
        segmentedControl1Suit.setTextColor(colorWhite);
        segmentedControl2Suit.setTextColor(colorWhite);
        segmentedControl3Suit.setTextColor(colorWhite);
        segmentedControlAll.setTextColor(colorWhite);

        GradientDrawable selectedShape = new GradientDrawable();
        selectedShape.setShape(GradientDrawable.RECTANGLE);
        selectedShape.setStroke((int) segmentedControlBoarderSize, colorWhite);
        selectedShape.setColor(colorWhite);
        segmentedControl4Suit.setBackgroundDrawable(shape);
        segmentedControl4Suit.setTextColor(colorBlack);
        segmentedControl4Suit.setBackgroundColor(colorWhite);
        editor.putInt("statsSegmentedControlSelection", 4);
        editor.apply();
        updateLabelsFromDB();
    }

        /**
         * Snapshot of cardScaler and maxCardY taken only on pass 1, so recursive passes compare
         * against the state from before the first pass.
         */
        double tempCardScaler;
        double tempMaxCardY;

    /**
     * Callers start with pass 1; the method recurses with pass + 1 after repositioning cards, and
     * only pass 1 may take a fresh snapshot or restore full size.
     */
    public void checkToScaleCards(int pass) {
        if (pass == 1) {
            tempCardScaler = cardScaler;
            tempMaxCardY = maxCardY;
        }

        // The previous call's trigger height is kept before maxScalerHeight is reset to 0, so the
        // branches below can tell whether this call shrank for a different height.
        double tempMaxScalerHeight = maxScalerHeight;
        maxScalerHeight = 0;
        boolean shouldRescaleAgain = true;
        int loopCount = 0;
        boolean needsToResort = false;
        // shrink the cards by 5% per step until the tallest column fits on screen
        while ((shouldRescaleAgain) && (loopCount <= 20)) {
            // loopCount runs from 0 to 20 at the check, so one call makes at most 21 shrinks,
            // leaving cardScaler at about 0.95^21, roughly 0.34 of its starting value.
            loopCount = (loopCount + 1);
            double newMaxY = getMaxHeightOfCards();
            maxCardY = newMaxY;
            // The new faceUpSpacing feeds the next getMaxHeightOfCards call, so each iteration
            // measures the shrunken layout; five face-up cards at spacing 100 lose 25 after one
            // step.
            if ((newMaxY > SCREEN_HEIGHT) && (SCREEN_HEIGHT > 0)) {
                maxScalerHeight = newMaxY;
                cardScaler = (cardScaler * 0.95);
                faceUpSpacing = ((cardHeight / 3) * cardScaler);
                needsToResort = true;
                shouldRescaleAgain = true;
            } else {
                shouldRescaleAgain = false;
            }
        }

        // Full size with the same trigger height as last time means no layout work is needed.
        if ((maxScalerHeight == tempMaxScalerHeight)&&(cardScaler == 1)) {
            // nothing changed
        } else if ((pass == 1)&&(tempCardScaler == cardScaler)&&(tempMaxCardY == maxCardY)) {
            // nothing changed
        } else if ((needsToResort == true)&&(maxScalerHeight != tempMaxScalerHeight)) {
            // The height changed after shrinking, so cards are repositioned and restacked, then
            // the method runs again to confirm the fit; scaleLabels runs after that call returns,
            // so it uses the scaler left by the deepest pass.
            faceUpSpacing = ((cardHeight / 3) * cardScaler);
            updateAllCardsPosition();
            resetZIndex();
            checkToScaleCards((pass + 1));
            scaleLabels();
        } else if ((maxScalerHeight == 0)&&(cardScaler != 1)&&(pass == 1)) {
            // Nothing overflowed on pass 1 while cards were still shrunk, so full size is restored
            // and checked again; if that overflows, the next pass shrinks from 1.
            cardScaler = 1;
            maxScalerHeight = 0;
            faceUpSpacing = ((cardHeight / 3) * cardScaler);
            updateAllCardsPosition();
            resetZIndex();
            checkToScaleCards((pass + 1));
            scaleLabels();
        }
    }

    /**
     * Places each card's suit image near the top-right corner and sizes it and the number label by
     * cardScaler.
     */
    public void scaleLabels() {
        double scaleOffset = (cardLableHeight * 3.0) / 14.0;
        for (int i = 0; i <= 103; i++) {
            Card myCard = deckOfCards.get(i);

            myCard.imgSuitTop.setPadding(0,0,0,0);
            // With cardWidth 200, cardLableHeight 28 and cardScaler 0.5: scaleOffset is 6, originX
            // = 200 - 28 - 6 + (28 - 14) / 2 = 173 and originY = 3, so the half-size image stays
            // horizontally centred where the full-size one sat (centre 180).
            double originX = (cardWidth) - (cardLableHeight) - (scaleOffset) + ((cardLableHeight - ((cardLableHeight * cardScaler)))/2.0);
            double originY = ((scaleOffset) * cardScaler);
            // The width and height set below override the WRAP_CONTENT values passed to this
            // constructor.
            RelativeLayout.LayoutParams newLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            newLayout.leftMargin = (int) (originX);
            newLayout.topMargin = (int) (originY);
            newLayout.width = (int) ((cardLableHeight * cardScaler));
            newLayout.height = (int) ((cardLableHeight * cardScaler));
            myCard.imgSuitTop.setLayoutParams(newLayout);
            // Text size is in raw pixels, 1.1 times the label height, scaled and truncated: 28 *
            // 1.1 * 0.5 = 15.4 becomes 15.
            if (myCard.intCardValue == 10) {
                myCard.lblCardNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)((cardLableHeight * 1.1) * cardScaler));
            } else {
                myCard.lblCardNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)((cardLableHeight * 1.1) * cardScaler));
            }
        }
    }

    /**
     * Returns the height the tallest column needs at the current spacing, computed from card state
     * alone rather than view positions, so it is valid before any card moves.
     */
    public double getMaxHeightOfCards() {
        int faceDownCard11 = 0;
        int faceUpCard11 = 0;
        int faceDownCard12 = 0;
        int faceUpCard12 = 0;
        int faceDownCard13 = 0;
        int faceUpCard13 = 0;
        int faceDownCard14 = 0;
        int faceUpCard14 = 0;
        int faceDownCard15 = 0;
        int faceUpCard15 = 0;
        int faceDownCard16 = 0;
        int faceUpCard16 = 0;
        int faceDownCard17 = 0;
        int faceUpCard17 = 0;
        int faceDownCard18 = 0;
        int faceUpCard18 = 0;
        int faceDownCard19 = 0;
        int faceUpCard19 = 0;
        int faceDownCard20 = 0;
        int faceUpCard20 = 0;
        // Only cardLocation values 11 to 20 are counted, each with a face-down and a face-up
        // counter; a card there adds to exactly one counter, and cards elsewhere do not affect the
        // result.
        for (int i = 0; i <= 103; i++) {
            Card myCard = deckOfCards.get(i);
            if ((myCard.cardLocation == 11)&&(!myCard.isFaceup)) {
                faceDownCard11 = (faceDownCard11 + 1);
            } else if ((myCard.cardLocation == 12)&&(!myCard.isFaceup)) {
                faceDownCard12 = (faceDownCard12 + 1);
            } else if ((myCard.cardLocation == 13)&&(!myCard.isFaceup)) {
                faceDownCard13 = (faceDownCard13 + 1);
            } else if ((myCard.cardLocation == 14)&&(!myCard.isFaceup)) {
                faceDownCard14 = (faceDownCard14 + 1);
            } else if ((myCard.cardLocation == 15)&&(!myCard.isFaceup)) {
                faceDownCard15 = (faceDownCard15 + 1);
            } else if ((myCard.cardLocation == 16)&&(!myCard.isFaceup)) {
                faceDownCard16 = (faceDownCard16 + 1);
            } else if ((myCard.cardLocation == 17)&&(!myCard.isFaceup)) {
                faceDownCard17 = (faceDownCard17 + 1);
            } else if ((myCard.cardLocation == 18)&&(!myCard.isFaceup)) {
                faceDownCard18 = (faceDownCard18 + 1);
            } else if ((myCard.cardLocation == 19)&&(!myCard.isFaceup)) {
                faceDownCard19 = (faceDownCard19 + 1);
            } else if ((myCard.cardLocation == 20)&&(!myCard.isFaceup)) {
                faceDownCard20 = (faceDownCard20 + 1);
            }

            if ((myCard.cardLocation == 11)&&(myCard.isFaceup)) {
                faceUpCard11 = (faceUpCard11 + 1);
            } else if ((myCard.cardLocation == 12)&&(myCard.isFaceup)) {
                faceUpCard12 = (faceUpCard12 + 1);
            } else if ((myCard.cardLocation == 13)&&(myCard.isFaceup)) {
                faceUpCard13 = (faceUpCard13 + 1);
            } else if ((myCard.cardLocation == 14)&&(myCard.isFaceup)) {
                faceUpCard14 = (faceUpCard14 + 1);
            } else if ((myCard.cardLocation == 15)&&(myCard.isFaceup)) {
                faceUpCard15 = (faceUpCard15 + 1);
            } else if ((myCard.cardLocation == 16)&&(myCard.isFaceup)) {
                faceUpCard16 = (faceUpCard16 + 1);
            } else if ((myCard.cardLocation == 17)&&(myCard.isFaceup)) {
                faceUpCard17 = (faceUpCard17 + 1);
            } else if ((myCard.cardLocation == 18)&&(myCard.isFaceup)) {
                faceUpCard18 = (faceUpCard18 + 1);
            } else if ((myCard.cardLocation == 19)&&(myCard.isFaceup)) {
                faceUpCard19 = (faceUpCard19 + 1);
            } else if ((myCard.cardLocation == 20)&&(myCard.isFaceup)) {
                faceUpCard20 = (faceUpCard20 + 1);
            }
        }



        double ycol1 = 0;
        double ycol2 = 0;
        double ycol3 = 0;
        double ycol4 = 0;
        double ycol5 = 0;
        double ycol6 = 0;
        double ycol7 = 0;
        double ycol8 = 0;
        double ycol9 = 0;
        double ycol10 = 0;

        // A column with 5 face-down and 3 face-up cards, faceDownSpacing 20 and faceUpSpacing 100,
        // needs 5 * 20 + 3 * 100 = 400.
        ycol1 = ((faceDownCard11)* faceDownSpacing) + ((faceUpCard11)* faceUpSpacing);
        ycol2 = ((faceDownCard12)* faceDownSpacing) + ((faceUpCard12)* faceUpSpacing);
        ycol3 = ((faceDownCard13)* faceDownSpacing) + ((faceUpCard13)* faceUpSpacing);
        ycol4 = ((faceDownCard14)* faceDownSpacing) + ((faceUpCard14)* faceUpSpacing);
        ycol5 = ((faceDownCard15)* faceDownSpacing) + ((faceUpCard15)* faceUpSpacing);
        ycol6 = ((faceDownCard16)* faceDownSpacing) + ((faceUpCard16)* faceUpSpacing);
        ycol7 = ((faceDownCard17)* faceDownSpacing) + ((faceUpCard17)* faceUpSpacing);
        ycol8 = ((faceDownCard18)* faceDownSpacing) + ((faceUpCard18)* faceUpSpacing);
        ycol9 = ((faceDownCard19)* faceDownSpacing) + ((faceUpCard19)* faceUpSpacing);
        ycol10 = ((faceDownCard20)* faceDownSpacing) + ((faceUpCard20)* faceUpSpacing);


        // Starting from 0 means an empty board gives 0 before the fixed additions.
        double finalY = 0.0;
        if (finalY < ycol1) {
            finalY = ycol1;
        }
        if (finalY < ycol2) {
            finalY = ycol2;
        }
        if (finalY < ycol3) {
            finalY = ycol3;
        }
        if (finalY < ycol4) {
            finalY = ycol4;
        }
        if (finalY < ycol5) {
            finalY = ycol5;
        }
        if (finalY < ycol6) {
            finalY = ycol6;
        }
        if (finalY < ycol7) {
            finalY = ycol7;
        }
        if (finalY < ycol8) {
            finalY = ycol8;
        }
        if (finalY < ycol9) {
            finalY = ycol9;
        }
        if (finalY < ycol10) {
            finalY = ycol10;
        }
        // Adds the foundation offset, one full card for the last card's body and 0.9 of a card
        // more; continuing the example with foundationOffsetY 150 and cardHeight 300 gives 400 +
        // 150 + 300 + 270 = 1120.
        finalY = finalY + foundationOffsetY + cardHeight + (cardHeight * 0.90);


        return finalY;
    }

    /**
     * Returns false whatever its arguments.
     */
    public boolean tryMoveToFoundation(Card cardToMove, boolean checkCanPlay, int toCol, int toCardPosition) {
        return false;
    }

        public void printCard(Card card, String message) {

        }
        public void updateWasteLocationsFromStock() {
//            do nothing
        }
        public void updateWasteZIndex() {
//            do nothing
        }
        public void updateStockImages() {
//            do nothing
        }

        public void updateWasteLocations() {
//            do nothing
        }

        public void showAutoWin() {
//            do nothing
        }
        public void tappedStock() {
//            do nothing
        }
        /**
         * Maps the suit codes S, C, H and D to their symbols; any other string, null included,
         * returns "error" without throwing, because the literal is the receiver of equals.
         */
        public String getCharSuit(String charSuit) {
        if ("S".equals(charSuit)) {
            return "♠";
        } else if ("C".equals(charSuit)) {
            return "♣";
        } else if ("H".equals(charSuit)) {
            return "♥";
        } else if ("D".equals(charSuit)) {
            return "♦";
        } else {
            return "error";
        }
    }
        public void scoreMove(int amt) {
//            do nothing
        }

    /**
     * Handlers made with the no-argument constructor bind to the Looper of the creating thread, so
     * these must be created on a thread that has one, such as the UI thread.
     */
    class disableCardHandleComplete extends Handler {
        @Override
        public void handleMessage (Message msg) {
            // msg.obj must be a Card, or this cast throws ClassCastException; the card is
            // re-enabled when the message arrives, so the sender's delay sets how long it stays
            // disabled.
            Card disabledCard = (Card) msg.obj;
            disabledCard.setEnabled(true);
            printCard(disabledCard,"disableCardEnd");
        }
    }

    class animationShake2HandleComplete extends Handler {
        @Override
        public void handleMessage (Message msg) {
            Card card = (Card) msg.obj;
            int animationDuration = 50;
            // With animations off the duration is 0, so the rotation jumps straight to its end
            // angle.
            if (! data.getBoolean("isAnimations", true)){
                animationDuration = 0;
            }
            // Rotates about the card's centre from -15 degrees back to 0; setFillAfter keeps the
            // card upright afterwards.
            RotateAnimation ra = new RotateAnimation(-15f, 0f, (int)RotateAnimation.RELATIVE_TO_SELF, 0.5f, (int)RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            ra.setFillAfter(true);
            ra.setDuration(animationDuration);
            card.startAnimation(ra);

        }
    }

    /**
     * First half of the shake: tilts the card from 15 to -15 degrees and queues
     * animationShake2HandleComplete to straighten it after the same duration.
     */
    class animationShakeHandleComplete extends Handler {
        @Override
        public void handleMessage (Message msg) {
            Card card = (Card) msg.obj;
            int animationDuration = 50;
            if (! data.getBoolean("isAnimations", true)){
                animationDuration = 0;
            }
            animationShake2HandleComplete as2 = new animationShake2HandleComplete();
            Message message2 = new Message();
            message2.obj = card;
            // The second step is posted with a delay equal to this animation's length, so it
            // starts as this rotation ends; with animations off, both steps run at once.
            as2.sendMessageDelayed(message2, animationDuration);
            RotateAnimation ra = new RotateAnimation(15f, -15f, (int)RotateAnimation.RELATIVE_TO_SELF, 0.5f, (int)RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            ra.setFillAfter(true);
            ra.setDuration(animationDuration);
            card.startAnimation(ra);

        }
    }

    class animationHandleComplete extends Handler {
        @Override
        public void handleMessage (Message msg) {
            // Only casts msg.obj to Card; a message whose obj is not a Card throws
            // ClassCastException here.
            Card card = (Card) msg.obj;
        }
    }
    }
