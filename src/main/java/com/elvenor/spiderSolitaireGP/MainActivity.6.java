/*
 * Builds the game screen in code and sizes it from pixel measurements held in fields. It makes the
 * header row of time, move and score values with their titles, the bottom new-game and undo
 * buttons with captions, a settings toggle, a hidden auto-solve button and 104 card views.
 * Creating and sizing are separate steps: the create methods add views to the mainLayout
 * RelativeLayout once, and the resize methods then give them LayoutParams worked out from the
 * dimension fields. So the create methods must run first, and the dimension fields must be set
 * before resizing. The activity is the touch listener for every card.
 */
package com.elvenor.spiderSolitaireGP;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import com.elvenor.helpers.Analytics;
import java.util.ArrayList;

public class MainActivity extends AppCompatActivity implements
        View.OnTouchListener {

    /**
     * Filled by createCardViews with 104 cards in creation order. reSizeCardViews reads indexes 0
     * to 103 directly, so the list must hold at least 104 entries or get throws
     * IndexOutOfBoundsException. A second createCardViews call would append 104 more cards that
     * resizing never touches.
     */
    public ArrayList<Card> deckOfCards = new ArrayList<>();

    TextView lblTime;
    TextView lblMoveCount;
    TextView lblScore;
    TextView lblTimeLabel;
    TextView lblMoveCountLabel;
    TextView lblScoreLabel;

    TextView lblNewGame;
    TextView lblUndo;

    TextView btnNewGame;
    TextView btnUndo;
    TextView btnSettings;

    Button btnAutoComplete;

    TextView settingsBackground;

    SharedPreferences data;
    SharedPreferences.Editor editor;

    /**
     * Set to 1 to 4 by the new-game dialog just before tappedNewGame runs; the Replay choice
     * leaves it unchanged.
     */
    int intGameSuitCount;

    /**
     * Card sizes in pixels, used only by reSizeCardViews; cardLableHeight sets the corner number
     * text and the top suit icon size.
     */
    double cardHeight;
    double cardWidth;
    double cardLableHeight;

    /**
     * masterYOffset is the top of the header band and masterUnitHeight its height; header rows,
     * text and the settings button are all fractions of masterUnitHeight.
     */
    double masterYOffset;
    double masterUnitHeight;

    /**
     * Size the bottom buttons and their captions, while SCREEN_WIDTH and SCREEN_HEIGHT place them.
     */
    double deviceSetHeight;
    double deviceSetWidth;

    /**
     * Gap between a screen edge and the bottom button on that side; captions are two of these
     * wider than the button so they stay centred under it.
     */
    double paddingButtons;
    double SCREEN_HEIGHT;
    double SCREEN_WIDTH;

    int colorWhite;
    int colorCardBoarder;
    int colorBlack;
    int colorBackground;

    int labelColor;

    /**
     * Added only to bottom-control positions; the header is placed from masterYOffset alone.
     */
    double topCutOut;
    double sideCutOut;

    /**
     * Every findViewById(R.id.mainLayout) here returns the same layout, so all views share one
     * parent, and the order of addView calls is their drawing order, later views on top. No sizes
     * are set here, so views keep wrap-content sizing until reSizeNonGamePlayElements runs.
     */
    public void createNonGamePlayElements(){
        lblTime             = new TextView(this);
        RelativeLayout rlayoutLblTime = (RelativeLayout) findViewById(R.id.mainLayout);//game screen
        rlayoutLblTime.addView(lblTime);
        lblMoveCount        = new TextView(this);
        RelativeLayout layoutMoveCount = (RelativeLayout) findViewById(R.id.mainLayout);//game screen
        layoutMoveCount.addView(lblMoveCount);
        lblScore        = new TextView(this);
        RelativeLayout layoutScore = (RelativeLayout) findViewById(R.id.mainLayout);//game screen
        layoutScore.addView(lblScore);

        lblTimeLabel = new TextView(this);
        RelativeLayout layoutLblTimeLabel = (RelativeLayout) findViewById(R.id.mainLayout);//game screen
        layoutLblTimeLabel.addView(lblTimeLabel);
        lblMoveCountLabel = new TextView(this);
        RelativeLayout layoutMoveCountLabel = (RelativeLayout) findViewById(R.id.mainLayout);//game screen
        layoutMoveCountLabel.addView(lblMoveCountLabel);
        lblScoreLabel = new TextView(this);
        RelativeLayout layoutScoreLabel = (RelativeLayout) findViewById(R.id.mainLayout);//game screen
        layoutScoreLabel.addView(lblScoreLabel);

        lblNewGame = new TextView(this);
        RelativeLayout layoutLblNewGame = (RelativeLayout) findViewById(R.id.mainLayout);//game screen
        layoutLblNewGame.addView(lblNewGame);
        lblUndo = new TextView(this);
        RelativeLayout layoutLblUndo = (RelativeLayout) findViewById(R.id.mainLayout);//game screen
        layoutLblUndo.addView(lblUndo);

        //create buttons------------------------------------------------------
        btnSettings = new TextView(this);
        RelativeLayout rlayoutBtnSettings = (RelativeLayout) findViewById(R.id.mainLayout);//game screen
        btnSettings.setBackgroundDrawable(getResources().getDrawable(R.drawable.settings));
        btnSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // settingsBackground must be assigned before the first tap, since its visibility
                // decides whether this tap closes or opens the settings.
                if(settingsBackground.getVisibility() == View.VISIBLE){
                    hideSettings();
                } else{
                    showSettings();
                }
            }
        });
        rlayoutBtnSettings.addView(btnSettings);

        btnNewGame = new TextView(this);
        RelativeLayout rlayoutBtnNewGame = (RelativeLayout) findViewById(R.id.mainLayout);//game screen
        btnNewGame.setBackgroundDrawable(getResources().getDrawable(R.drawable.newgame));
        btnNewGame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // While settings are open, a tap on New Game only closes them and shows no dialog.
                if(settingsBackground.getVisibility() == View.VISIBLE){
                    hideSettings();
                } else{

                    AlertDialog.Builder builder = new AlertDialog.Builder(btnNewGame.getContext());
                    builder.setTitle(R.string.Start_New_Game);
                    // The choice index drives the switch below: items 0 to 3 map to suit counts 1
                    // to 4, item 4 replays the deal, and item 5 is the Cancel entry.
                    CharSequence[] arrChoices = new CharSequence[]{"Easy : 1 Suit", "Medium : 2 Suits", "Hard : 3 Suits","Expert : 4 Suits", getString(R.string.Replay_Deal), getString(R.string.Cancel)};
                    builder.setItems(arrChoices, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            switch (i) {
                                case 0:
                                    // The suit count is stored before tappedNewGame so the new
                                    // deal sees it.
                                    intGameSuitCount = 1;
                                    tappedNewGame();
                                    break;
                                case 1:
                                    intGameSuitCount = 2;
                                    tappedNewGame();
                                    break;
                                case 2:
                                    intGameSuitCount = 3;
                                    tappedNewGame();
                                    break;
                                case 3:
                                    intGameSuitCount = 4;
                                    tappedNewGame();
                                    break;
                                case 4:
                                    tappedReplay();
                                    break;
                                case 5:
                                    // Cancel normally does nothing beyond closing the list. When
                                    // the stored "isDevModeEnabled" flag is true, it starts
                                    // tappedNewGameDebug instead.
                                    if(data.getBoolean("isDevModeEnabled",false)){
                                        tappedNewGameDebug();
                                    }
                                    break;
                                default:
                                    break;

                            }
                        }
                    });

                    android.app.AlertDialog dialog = builder.create();
                    dialog.show();
                }

            }
        });
        // Turns off the platform click sound for this view.
        btnNewGame.setSoundEffectsEnabled(false);
        rlayoutBtnNewGame.addView(btnNewGame);

        btnUndo = new TextView(this);
        RelativeLayout rlayoutBtnUndo = (RelativeLayout) findViewById(R.id.mainLayout);//game screen
        btnUndo.setBackgroundDrawable(getResources().getDrawable(R.drawable.undo));
        btnUndo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike New Game, Undo does not check whether settings are open; it always calls
                // tappedUndo.
                tappedUndo();
            }
        });
        btnUndo.setSoundEffectsEnabled(false);
        rlayoutBtnUndo.addView(btnUndo);
        //---------------------------------------------------------------------

        //....goes last and hides the auto solve button
        RelativeLayout layoutAutoCompleteButton = (RelativeLayout) findViewById(R.id.mainLayout);//game screen
        btnAutoComplete = new Button(this);
        btnAutoComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the button first, then records 50 under "intWinState" with apply, which
                // updates the in-memory preferences at once and writes to disk in the background.
                // Only then does the auto-complete start.
                Analytics.getInstance().sendEventOnce("cAutoCompleteFirst");
                hideAutoWin();
                editor.putInt("intWinState",50);
                editor.apply();
                tappedAutoComplete();
            }
        });
        layoutAutoCompleteButton.addView(btnAutoComplete);
        // Starts invisible, and an invisible view receives no taps, so the button stays inactive
        // until made visible.
        btnAutoComplete.setVisibility(View.INVISIBLE);

    }

    /**
     * Lays out the header and bottom controls from the dimension fields. Each call also resets the
     * values shown to "0:00", "0" and "0". Example with masterUnitHeight 100 and SCREEN_WIDTH
     * 1000: title rows are 45 high at masterYOffset, value rows are 65 high at masterYOffset+55,
     * and the three columns are 266 wide starting at x = 100, 366 and 633.
     */
    public void reSizeNonGamePlayElements(){
        //Info TextViews----------------------------------------


        double lblRowHeight = masterUnitHeight * .45;
        // The value row starts a tenth of a unit below the bottom of the title row.
        double lblRowValueHeight = masterUnitHeight * .65;
        double lblRowValueTop = (masterUnitHeight * .1) + lblRowHeight;

        //three columns spread over the middle 80% of the screen width
        double lblColumnOne = SCREEN_WIDTH*.80;
        double lblColumnOneMid = lblColumnOne / 3;

        // The margin on each side of the 80% block, 10% of the width, so the columns are centred.
        double lblColumnTwo = (SCREEN_WIDTH - lblColumnOne) / 2;

        // Text fills 85% of its row; lblTextSize is lowered later for the bottom captions.
        double lblTextSize = lblRowHeight * .85;
        double timeTextSize = (lblRowValueHeight) * .85;

        //VALUE ROW LABELS--------------------------------------------------------
        lblTime.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams
                lpHeadLabl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Columns are indexed 0, 1 and 2 by multiples of the column width; values and titles use
        // the same indexes, so each title sits above its value.
        lpHeadLabl.leftMargin = (int) (lblColumnTwo + (lblColumnOneMid * 0));
        lpHeadLabl.topMargin = (int) (masterYOffset + lblRowValueTop);
        lpHeadLabl.width = (int) lblColumnOneMid;
        lpHeadLabl.height = (int) (lblRowValueHeight);
        lblTime.setLayoutParams(lpHeadLabl);
        lblTime.setText("0:00");
        lblTime.setGravity(Gravity.CENTER);
        lblTime.setTextColor(labelColor);
        lblTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (timeTextSize));

        lblMoveCount.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams
                lpHeadLabl2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        lpHeadLabl2.leftMargin = (int) (lblColumnTwo + (lblColumnOneMid * 1));
        lpHeadLabl2.topMargin = (int) (masterYOffset + lblRowValueTop);
        lpHeadLabl2.width = (int) lblColumnOneMid;
        lpHeadLabl2.height = (int) (lblRowValueHeight);
        lblMoveCount.setLayoutParams(lpHeadLabl2);
        lblMoveCount.setText("0");
        lblMoveCount.setGravity(Gravity.CENTER);
        lblMoveCount.setTextColor(labelColor);
        lblMoveCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (timeTextSize));

        lblScore.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams
                lpHeadLabl3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        lpHeadLabl3.leftMargin = (int) (lblColumnTwo + (lblColumnOneMid * 2));
        lpHeadLabl3.topMargin = (int) (masterYOffset + lblRowValueTop);
        lpHeadLabl3.width = (int) lblColumnOneMid;
        lpHeadLabl3.height = (int) (lblRowValueHeight);
        lblScore.setLayoutParams(lpHeadLabl3);
        lblScore.setText("0");
        lblScore.setGravity(Gravity.CENTER);
        lblScore.setTextColor(labelColor);
        lblScore.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (timeTextSize));

        //TITLE ROW LABELS--------------------------------------------------------
        lblTimeLabel.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams
                lpHeadLabl11 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        lpHeadLabl11.leftMargin = (int) (lblColumnTwo + (lblColumnOneMid * 0));
        lpHeadLabl11.topMargin = (int) (masterYOffset + (lblRowHeight * 0));
        lpHeadLabl11.width = (int) lblColumnOneMid;
        lpHeadLabl11.height = (int) (lblRowHeight);
        lblTimeLabel.setLayoutParams(lpHeadLabl11);
        lblTimeLabel.setText(R.string.Time);
        lblTimeLabel.setGravity(Gravity.CENTER);
        lblTimeLabel.setTextColor(labelColor);
        lblTimeLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (lblTextSize));

        lblMoveCountLabel.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams
                lpHeadLabl12 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        lpHeadLabl12.leftMargin = (int) (lblColumnTwo + (lblColumnOneMid * 1));
        lpHeadLabl12.topMargin = (int) (masterYOffset + (lblRowHeight * 0));
        lpHeadLabl12.width = (int) lblColumnOneMid;
        lpHeadLabl12.height = (int) (lblRowHeight);
        lblMoveCountLabel.setLayoutParams(lpHeadLabl12);
        lblMoveCountLabel.setText(R.string.Moves);
        lblMoveCountLabel.setGravity(Gravity.CENTER);
        lblMoveCountLabel.setTextColor(labelColor);
        lblMoveCountLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (lblTextSize));

        lblScoreLabel.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams
                lpHeadLabl13 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        lpHeadLabl13.leftMargin = (int) (lblColumnTwo + (lblColumnOneMid * 2));
        lpHeadLabl13.topMargin = (int) (masterYOffset + (lblRowHeight * 0));
        lpHeadLabl13.width = (int) lblColumnOneMid;
        lpHeadLabl13.height = (int) (lblRowHeight);
        lblScoreLabel.setLayoutParams(lpHeadLabl13);
        lblScoreLabel.setText(R.string.Score);
        lblScoreLabel.setGravity(Gravity.CENTER);
        lblScoreLabel.setTextColor(labelColor);
        lblScoreLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (lblTextSize));
        //---------------------------------------------


        //Lables for bottom controls---------------------------------
        double buttonSize = deviceSetWidth / 7.25;
        lblColumnOne = buttonSize;
        double buttonBottomOffset = deviceSetHeight * .06;
        double buttonLabelHightOffset = deviceSetHeight * .02;
        lblRowValueHeight = deviceSetHeight * .03;
        double lblRowValueHeightControls = lblRowValueHeight;

        //ensure button lables are all the same size: the smaller of the title text size and the control row size
        lblTextSize = lblTextSize < (lblRowValueHeight * .85) ? lblTextSize : (lblRowValueHeight * .85);

        //DEFINE ROW LABELS--------------------------------------------------------
        lblNewGame.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams
                lpHeadLabl21 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        lpHeadLabl21.leftMargin = (int) (sideCutOut + (lblColumnOne * 0));
        // The first terms give the button top; adding buttonSize and the caption offset places the
        // caption that far below the button's bottom edge. The whole thing reduces to
        // SCREEN_HEIGHT + topCutOut - buttonBottomOffset + buttonLabelHightOffset.
        lpHeadLabl21.topMargin = (int) (SCREEN_HEIGHT + topCutOut - (buttonSize) - (buttonBottomOffset) + buttonSize + (buttonLabelHightOffset));
        lpHeadLabl21.width = (int) (lblColumnOne + (paddingButtons * 2));
        lpHeadLabl21.height = (int) (lblRowValueHeightControls);
        lblNewGame.setLayoutParams(lpHeadLabl21);
        lblNewGame.setText(R.string.New_Game);
        lblNewGame.setGravity(Gravity.CENTER);
        lblNewGame.setTextColor(labelColor);
        lblNewGame.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (lblTextSize));

        lblUndo.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams
                lpHeadLabl22 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Mirrors the New Game caption: its right edge lands at SCREEN_WIDTH + sideCutOut, and the
        // Undo button sits one padding inside that, so the caption is centred under it.
        lpHeadLabl22.leftMargin = (int) (0 + (SCREEN_WIDTH - buttonSize - paddingButtons -paddingButtons) + sideCutOut);
        lpHeadLabl22.topMargin = (int) (SCREEN_HEIGHT + topCutOut - (buttonSize) - (buttonBottomOffset) + buttonSize + (buttonLabelHightOffset));
        lpHeadLabl22.width = (int) (lblColumnOne + (paddingButtons * 2));
        lpHeadLabl22.height = (int) (lblRowValueHeightControls);
        lblUndo.setLayoutParams(lpHeadLabl22);
        lblUndo.setText(R.string.Undo);
        lblUndo.setGravity(Gravity.CENTER);
        lblUndo.setTextColor(labelColor);
        lblUndo.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (lblTextSize));

        //---------------*********----------- BOTTOM BUTTONS ----------********------------

        //SETTINGS BUTTON
        RelativeLayout layoutSettings = (RelativeLayout) findViewById(R.id.mainLayout);//game screen
        btnSettings.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams
                lpbuttonSettings = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Starts at 90% of the width, just right of the three header columns. It is a square 0.8
        // units high, 0.1 unit below masterYOffset, so it is centred in the header band; for
        // example, x = 900 and side 80 for width 1000 and unit 100.
        lpbuttonSettings.leftMargin = (int) (lblColumnTwo + (SCREEN_WIDTH * .80));
        lpbuttonSettings.topMargin = (int) ( 0 + masterYOffset + (masterUnitHeight * .1));
        lpbuttonSettings.width = (int) (masterUnitHeight * .8);
        lpbuttonSettings.height = (int) (masterUnitHeight * .8);
        btnSettings.setLayoutParams(lpbuttonSettings);
        btnSettings.setGravity(Gravity.CENTER);
        btnSettings.setTextColor(Color.BLACK);
        btnSettings.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20);
        // The background drawable is set again on every resize, as it was when the view was
        // created.
        btnSettings.setBackgroundDrawable(getResources().getDrawable(R.drawable.settings));


        //NEW GAME BUTTON
        btnNewGame.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams
                lpbuttonNewGame = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // New Game sits one padding in from the left edge, and Undo one padding in from the right;
        // both share the same top.
        lpbuttonNewGame.leftMargin = (int) (0 +  (paddingButtons) + sideCutOut);
        lpbuttonNewGame.topMargin = (int) (SCREEN_HEIGHT + topCutOut - (buttonSize) - (buttonBottomOffset));
        lpbuttonNewGame.width = (int) (buttonSize);
        lpbuttonNewGame.height = (int) (buttonSize);
        btnNewGame.setLayoutParams(lpbuttonNewGame);
        btnNewGame.setText("");
        btnNewGame.setGravity(Gravity.CENTER);
        btnNewGame.setTextColor(Color.BLACK);
        btnNewGame.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20);
        btnNewGame.setBackgroundDrawable(getResources().getDrawable(R.drawable.newgame));
        btnNewGame.setSoundEffectsEnabled(false);

        //Undo BUTTON
        btnUndo.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams
                lpbuttonUndo = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        lpbuttonUndo.leftMargin = (int) (0 + (SCREEN_WIDTH - buttonSize - paddingButtons) + sideCutOut);
        lpbuttonUndo.topMargin = (int) (SCREEN_HEIGHT + topCutOut - (buttonSize) - (buttonBottomOffset));
        lpbuttonUndo.width = (int) (buttonSize);
        lpbuttonUndo.height = (int) (buttonSize);
        btnUndo.setLayoutParams(lpbuttonUndo);
        btnUndo.setText("");
        btnUndo.setGravity(Gravity.CENTER);
        btnUndo.setTextColor(Color.BLACK);
        btnUndo.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20);
        btnUndo.setBackgroundDrawable(getResources().getDrawable(R.drawable.undo));
        btnUndo.setSoundEffectsEnabled(false);


        //auto complete button
        btnAutoComplete.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams
                lpbuttonAutoCompleteButton = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Spans the middle half of the screen. The top is 18% of buttonSize below the bottom
        // buttons' top and the height is 64%, leaving 18% below, so it is centred on the button
        // row. The text is 40% of its height.
        lpbuttonAutoCompleteButton.leftMargin = (int) (SCREEN_WIDTH*.25);
        lpbuttonAutoCompleteButton.topMargin = (int) ((SCREEN_HEIGHT + topCutOut - (buttonSize) - (buttonBottomOffset)) + (buttonSize * .18));
        lpbuttonAutoCompleteButton.width = (int) (SCREEN_WIDTH * .5 );
        lpbuttonAutoCompleteButton.height = (int) (buttonSize * .64);
        btnAutoComplete.setLayoutParams(lpbuttonAutoCompleteButton);
        btnAutoComplete.setText(R.string.Auto_solve);
        btnAutoComplete.setGravity(Gravity.CENTER);

        btnAutoComplete.setBackgroundColor(colorWhite);
        btnAutoComplete.setTextColor(colorBackground);
        btnAutoComplete.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(buttonSize * .64 * .4));

        // This rounded white shape replaces the plain colour background set just above. The corner
        // radius is a fixed 25 px and does not scale with buttonSize.
        GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            gradientDrawable.setStroke(1, colorWhite);
            gradientDrawable.setColor(colorWhite);
            gradientDrawable.setCornerRadius(25f);
        btnAutoComplete.setBackgroundDrawable(gradientDrawable);

        // Both fonts are loaded from the app assets on every resize; values use the bold face,
        // while titles, captions and auto-solve use the light face.
        Typeface customTypeFaceBold =
                Typeface.createFromAsset(getAssets(), "fonts/Rubik-Bold.ttf");
        Typeface customTypeFaceLight =
                Typeface.createFromAsset(getAssets(), "fonts/Rubik-Light.ttf");


        lblTime.setTypeface(customTypeFaceBold);
        lblScore.setTypeface(customTypeFaceBold);
        lblMoveCount.setTypeface(customTypeFaceBold);

        lblTimeLabel.setTypeface(customTypeFaceLight);
        lblScoreLabel.setTypeface(customTypeFaceLight);
        lblMoveCountLabel.setTypeface(customTypeFaceLight);

        lblNewGame.setTypeface(customTypeFaceLight);
        lblUndo.setTypeface(customTypeFaceLight);

        btnAutoComplete.setTypeface(customTypeFaceLight);

    }

    /**
     * Resizes all 104 cards and their child views to the current card size. Every card gets
     * margins of 0, which leaves it at the layout's top-left; this method does no placement on the
     * table. Setting the touch listener again replaces it with the same activity.
     */
    public void reSizeCardViews(){
        for (int intCardCount = 0; intCardCount <= 103; intCardCount++) {
            Card card = deckOfCards.get(intCardCount);
            card.setPadding(0, 0, 0, 0);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = (0);
            lp.topMargin = (0);
            lp.width = (int) cardWidth;
            lp.height = (int) cardHeight;
            card.setLayoutParams(lp);
            card.setOnTouchListener(this);

            card.imgCard.setPadding(0, 0, 0, 0);
            RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp2.leftMargin = 0;
            lp2.topMargin = 0;
            lp2.width = (int) cardWidth;
            lp2.height = (int) cardHeight;
            card.imgCard.setLayoutParams(lp2);

            //CARD ZONE-----------Number and Suit-----------------------------------
            double suitLabelSize = (cardLableHeight*3)/14;
            double dblTextSize = (cardLableHeight * 1.1);

            //CARD-NUMBER---------
            card.lblCardNumber.setPadding(0, 0, 0, 0);
            RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp3.leftMargin = (int) (suitLabelSize);
            lp3.topMargin = (int) 0;
            lp3.width = (int) (cardWidth );
            lp3.height = (int) (cardLableHeight * 1.3);
            card.lblCardNumber.setLayoutParams(lp3);
            card.lblCardNumber.setGravity(Gravity.LEFT);
            card.lblCardNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (dblTextSize));

            //CARD-Suit---------
            card.imgSuitTop.setPadding(0, 0, 0, 0);
            RelativeLayout.LayoutParams lp4 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Measured from the right edge: card width minus the icon and the inset keeps the same
            // gap on the right as the number has on the left.
            lp4.leftMargin = (int) (cardWidth - cardLableHeight - suitLabelSize);
            lp4.topMargin = (int) (suitLabelSize);
            lp4.width = (int) (cardLableHeight);
            lp4.height = (int) (cardLableHeight);
            card.imgSuitTop.setLayoutParams(lp4);


            card.imgSuitBottom.setPadding(0, 0, 0, 0);
            RelativeLayout.LayoutParams lp5 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp5.leftMargin = (int) (cardWidth * .15);
            // A square 70% of the card width, inset 15% of the width from the left and bottom
            // edges. For example, a 100 by 140 card puts it at x 15 and y 55 with side 70.
            lp5.topMargin = (int) (cardHeight - (cardWidth * .15) - (cardWidth * .7));
            lp5.width = (int) (cardWidth * .7);
            lp5.height = (int) (cardWidth * .7);
            card.imgSuitBottom.setLayoutParams(lp5);


            //CARD BACK-----------------------------------------------------------
            card.imgCardBack.setPadding(0, 0, 0, 0);
            RelativeLayout.LayoutParams lp6 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp6.leftMargin = (int) 0;
            lp6.topMargin = (int) 0;
            lp6.width = (int) cardWidth;
            lp6.height = (int) cardHeight;
            card.imgCardBack.setLayoutParams(lp6);
            // Resets the back image on every resize.
            card.imgCardBack.setImageDrawable(getResources().getDrawable(R.drawable.cardback));


            //rounded card stuff
            double cardEdgeRounding = cardWidth / 10;
            int cardBorderWidth = (int) (cardWidth * .02);
            if(cardBorderWidth < 1){
                cardBorderWidth = 1;
            }
            int cardBorderColor = colorCardBoarder;
            cardEdgeRounding = (int) cardEdgeRounding;
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.RECTANGLE);
            drawable.setStroke(cardBorderWidth, cardBorderColor);
            drawable.setCornerRadius((int) cardEdgeRounding);
            drawable.setColor(colorWhite);
            // The face and the back of a card share this one drawable object; each card gets its
            // own.
            card.imgCard.setBackgroundDrawable(drawable);
            card.imgCardBack.setBackgroundDrawable(drawable);

        }
    }

    /**
     * Creates 104 cards and adds each to mainLayout and to deckOfCards in the same order. Children
     * go in as face background, number, top suit, bottom suit and back. The back is added last, so
     * it draws over the face when visible. It starts invisible, so the face, showing "0" and club
     * icons, is what appears.
     */
    public void createCardViews(){
        for (int intCardCount = 0; intCardCount <= 103; intCardCount++) {
            Card card = new Card(this);
            RelativeLayout layout = (RelativeLayout) findViewById(R.id.mainLayout);//game screen

            // Registered here for new cards and again in reSizeCardViews; both set the activity as
            // the listener.
            card.setOnTouchListener(this);
            layout.addView(card);

            card.imgCard = new ImageView(this);
            card.imgCard.setPadding(0, 0, 0, 0);
            card.imgCard.setBackgroundColor(colorWhite);
            card.addView(card.imgCard);

            card.lblCardNumber = new TextView(this);
            card.lblCardNumber.setText("0");
            card.lblCardNumber.setTextColor(colorBlack);
            card.addView(card.lblCardNumber);

            card.imgSuitTop = new ImageView(this);
            card.imgSuitTop.setImageDrawable(getResources().getDrawable( R.drawable.club));
            card.addView(card.imgSuitTop);

            card.imgSuitBottom = new ImageView(this);
            card.imgSuitBottom.setImageDrawable(getResources().getDrawable( R.drawable.club));
            card.addView(card.imgSuitBottom);

            card.imgCardBack = new ImageView(this);
            card.imgCardBack.setImageDrawable(getResources().getDrawable( R.drawable.cardback));
            card.addView(card.imgCardBack);
            card.imgCardBack.setVisibility(View.INVISIBLE);

            // Only finished cards go into the list, so list index and creation order match, which
            // is what reSizeCardViews relies on.
            deckOfCards.add(card);
        }

    }


}
