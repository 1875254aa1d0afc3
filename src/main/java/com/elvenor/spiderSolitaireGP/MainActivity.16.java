/*
 * Sizes and positions the settings and statistics panel and fills in its text, fonts, colours and
 * toggle states. Every measurement comes from deviceSetWidth, the screen size, foundationOffsetY
 * and cardWidth, which must be set before reSizeSettingsView runs. A dimming cover goes over the
 * whole screen, and a bordered panel sits on top of it. The panel holds, top to bottom, a row of
 * five segments, win and played counts, best time, moves and score, five labelled checkboxes and
 * two buttons. Checkbox states are read from the data preferences, and segmentedControlAllTapped
 * is called once the segments are built.
 */
package com.elvenor.spiderSolitaireGP;

import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.CompoundButtonCompat;

/**
 * Holds the panel's views and the measurements they are laid out from as package-visible fields.
 * reSizeSettingsView reads these fields and does not check them, so each view and measurement must
 * be assigned before it is called.
 */
public class MainActivity extends AppCompatActivity implements View.OnTouchListener{

    /**
     * Screen height in pixels. It is compared with SCREEN_WIDTH to choose how the panel is
     * centred, and doubled to size the dimming cover.
     */
    double SCREEN_HEIGHT;
    /**
     * Screen width in pixels. When it exceeds SCREEN_HEIGHT, the panel is centred across this
     * width instead of across deviceSetWidth.
     */
    double SCREEN_WIDTH;
    /**
     * Only a tenth of this is used here, as the corner radius of the panel's border.
     */
    double cardWidth;
    /**
     * Filled colour for the cover, the panel, the buttons and the segment drawable. It is also the
     * fill the segment border drawable uses.
     */
    int colorBlack;
    int colorRed;
    int colorWhite;
    /**
     * Preferences read for the five checkbox states. Nothing is written back in this code.
     */
    SharedPreferences data;
    /**
     * Base width for the whole panel. The panel is 90% of it, and every other size is a fraction
     * of that panel. If it is zero, every view comes out zero-sized.
     */
    double deviceSetWidth;
    /**
     * Y offset used directly as the panel's top margin, so everything inside the panel moves with
     * it.
     */
    double foundationOffsetY;
    /**
     * Text colour applied to every label, button and segment.
     */
    int labelColor;
    /**
     * The four numbered segments sit to the right of segmentedControlAll in one row. They get no
     * text here.
     */
    TextView segmentedControl1Suit;
    TextView segmentedControl2Suit;
    TextView segmentedControl3Suit;
    TextView segmentedControl4Suit;
    TextView segmentedControlAll;
    /**
     * Overwritten on every layout pass as 0.5% of the panel height. Used as the stroke width of
     * the shared segment border.
     */
    double segmentedControlBoarderSize;
    /**
     * The bordered panel itself, drawn with a rounded, stroked drawable rather than a plain
     * colour.
     */
    TextView settingsBackground;
    /**
     * Half-transparent black layer sized to twice the screen. It dims everything behind the panel.
     */
    TextView settingsBtnBackgroundCover;
    TextView settingsBtnClose;
    TextView settingsBtnPP;
    /**
     * Captions for the checkbox rows. Each one is placed on the same vertical slot as its matching
     * CheckBox.
     */
    TextView settingsLblIsAnimations;
    TextView settingsLblIsDraggable;
    TextView settingsLblIsLabelsShown;
    TextView settingsLblIsLeftHand;
    TextView settingsLblIsSoundOn;
    /**
     * Value cells and their caption cells for the statistics area. Values use the bold font and
     * captions the light one.
     */
    TextView settingsLblMoveCount;
    TextView settingsLblMoveCountLabel;
    TextView settingsLblPlayed;
    TextView settingsLblPlayedLabel;
    TextView settingsLblScore;
    TextView settingsLblScoreLabel;
    TextView settingsLblTime;
    TextView settingsLblTimeLabel;
    TextView settingsLblWins;
    TextView settingsLblWinsLabel;
    /**
     * Toggles whose checked state comes from the preferences, each keyed by name with its own
     * default.
     */
    CheckBox settingsSwitchIsAnimations;
    CheckBox settingsSwitchIsDraggable;
    CheckBox settingsSwitchIsLabelsShown;
    CheckBox settingsSwitchIsLeftHand;
    CheckBox settingsSwitchIsSoundOn;

    /**
     * Recomputes every size from the current fields, then applies layout params, text, colour and
     * font to each panel view. Calling it again, for example after the screen size changes,
     * rebuilds the layout from scratch. It resets the statistic values to "0" and "0:00" and
     * reloads the checkbox states from preferences, so any displayed values set earlier are
     * overwritten.
     */
    public void reSizeSettingsView(){

        // Every view gets zero padding through these values, so text is centred in the whole box
        // with no inset.
        int screenLeftMargin = 0, screenTopMargin = 0;

        // With deviceSetWidth = 1000, the panel is 900 wide and 1080 tall. These numbers are used
        // in the examples below.
        double setWidthNow = deviceSetWidth*0.9;
        // The panel is always 1.2 times as tall as it is wide.
        double setHeightNow = setWidthNow*1.2;
        // In landscape the panel is centred on the full screen width, and otherwise within
        // deviceSetWidth. For example, a 2000x1000 screen gives (2000-900)/2 = 550, while portrait
        // with deviceSetWidth 1000 gives (1000-900)/2 = 50.
        double setLeftMarginNow = (SCREEN_WIDTH > SCREEN_HEIGHT) ? ((SCREEN_WIDTH-setWidthNow)/(double)2) : ((deviceSetWidth-setWidthNow)/(double)2);
        double setTopMarginNow = foundationOffsetY;

        // Vertical fractions of the panel height. At height 1080: height5 = 54, height17 = 183.6,
        // height3 = 32.4, height23 = 248.4, height38 = 410.4, height14 = 151.2, height4 = 43.2.
        double height5 = setHeightNow*0.05;
        double height17 = setHeightNow*0.17;
        double height3 = setHeightNow*0.03;
        double height23 = setHeightNow*0.23;
        double height38 = setHeightNow*0.38;
        double height14 = setHeightNow*0.14;
        double height4 = setHeightNow*0.04;
        // height24 is 1.5% of the height (16.2 at 1080). Together with height4 and height2 it sets
        // the step between checkbox rows: 43.2 + 16.2 + 21.6 = 81.
        double height24 = setHeightNow*0.015;
        // width75 and width8 are taken from the panel height, not its width. At 1080 they are 810
        // and 86.4.
        double width75 = setHeightNow*0.75;
        // Text sizes are derived from the box heights: height32 = 80% of height4 (34.56), height18
        // = 90% of height5 (48.6), and height9 = 90% of height3 (29.16).
        double height32 = height4*0.80;
        double height2 = setHeightNow*0.02;
        double width8 = setHeightNow*0.08;
        double height18 = height5*0.90;
        // Content area is 80% of the panel width (720 of 900). It is split into three columns for
        // the best-stat cells and five for the segments.
        double width80 = setWidthNow*0.80;
        double height9 = height3*0.90;
        // Each best-stat column is 240 wide at panel width 900.
        double widthBttn = width80/3.0;
        // Equal side margin that centres the content area. At 900 wide it is (900-720)/2 = 90.
        double siteMargin = (setWidthNow-width80)/2.0;
        // Each of the five segments is 144 wide at panel width 900. Win and played counts also use
        // this width, in slots 1 and 3.
        double widthSCCntrl = width80/5.0;

        // Stored in a field rather than a local. At height 1080 the border is 5.4, and the (int)
        // cast below turns it into a 5 px stroke.
        segmentedControlBoarderSize = setHeightNow*0.005;

        RelativeLayout Layout1 = findViewById(R.id.mainLayout);
        // Each block below fetches mainLayout, but only the view's own layout params are changed.
        // The margins are relative to that parent's top-left corner.
        settingsBtnBackgroundCover.setPadding(screenLeftMargin, screenTopMargin, 0, 0);
        RelativeLayout.LayoutParams LayoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Shifting the cover half a screen up and left and making it twice the screen size means
        // it spans the whole screen with a half-screen overhang on every side.
        LayoutParams1.leftMargin = (int)(SCREEN_WIDTH*-0.5);
        LayoutParams1.topMargin = (int)(SCREEN_HEIGHT*-0.5);
        // Because of this overhang, the cover still reaches every edge even when part of it is
        // clipped.
        LayoutParams1.width = (int)(SCREEN_WIDTH*2);
        LayoutParams1.height = (int)(SCREEN_HEIGHT*2);
        settingsBtnBackgroundCover.setLayoutParams(LayoutParams1);

        settingsBtnBackgroundCover.setText("");
        settingsBtnBackgroundCover.setGravity(Gravity.CENTER);
        settingsBtnBackgroundCover.setBackgroundColor(colorBlack);
        // 50% alpha on a black background dims, rather than hides, the game behind the panel.
        settingsBtnBackgroundCover.setAlpha(0.5f);
        settingsBtnBackgroundCover.setTextColor(labelColor);
        settingsBtnBackgroundCover.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(height32));


        RelativeLayout Layout8 = findViewById(R.id.mainLayout);
        settingsBackground.setPadding(screenLeftMargin, screenTopMargin, 0, 0);
        RelativeLayout.LayoutParams LayoutParams8 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The panel background takes the computed centre position and the full panel size. All
        // other views are offset from this same origin.
        LayoutParams8.leftMargin = (int)setLeftMarginNow;
        LayoutParams8.topMargin = (int)setTopMarginNow;
        LayoutParams8.width = (int)setWidthNow;
        LayoutParams8.height = (int)setHeightNow;
        settingsBackground.setLayoutParams(LayoutParams8);

        settingsBackground.setText("");
        settingsBackground.setGravity(Gravity.CENTER);
        settingsBackground.setBackgroundColor(colorBlack);
        settingsBackground.setTextColor(labelColor);
        settingsBackground.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(height32));

        // The panel's corners are rounded by a tenth of a card width, so its shape follows the
        // card size rather than the panel size.
        double tenthOfCardWidth = cardWidth/10.0;
        GradientDrawable gd17 = new GradientDrawable();
            gd17.setShape(GradientDrawable.RECTANGLE);
            // Stroke is 1% of the panel height, 10.8 px at 1080, cut to 10 by the cast.
            gd17.setStroke((int)(setHeightNow*0.01), colorWhite);
            gd17.setCornerRadius((int) (tenthOfCardWidth) );
            gd17.setColor(colorBlack);
            // This drawable replaces the plain colour set just above, and it fills with the same
            // black.
            settingsBackground.setBackgroundDrawable(gd17);


        RelativeLayout Layout2 = findViewById(R.id.mainLayout);
        settingsLblTime.setPadding(screenLeftMargin, screenTopMargin, 0, 0);
        RelativeLayout.LayoutParams LayoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Best-value cells sit in three columns of widthBttn starting after siteMargin. Column
            // n is at setLeftMarginNow + 90 + 240n for a 900-wide panel.
            LayoutParams2.leftMargin = (int)(setLeftMarginNow+siteMargin+(widthBttn*0));
            // The term (height5 + height4*2.0) recurs throughout. It is the bottom of the segment
            // row: its top at height5 plus its height of height4*2, or 54 + 86.4 = 140.4. This row
            // then starts at 140.4 + 183.6 = 324 below the panel top.
            LayoutParams2.topMargin = (int) (setTopMarginNow+(height5+height4*2.0)+height17);
            LayoutParams2.width = (int) widthBttn;
            LayoutParams2.height = (int) height5;
        settingsLblTime.setLayoutParams(LayoutParams2);

        // Placeholder text. This method always resets the value to "0:00", and the score and move
        // cells to "0".
        settingsLblTime.setText("0:00");
        settingsLblTime.setGravity(Gravity.CENTER);
        settingsLblTime.setTextColor(labelColor);
        settingsLblTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(height18));


        RelativeLayout Layout3 = findViewById(R.id.mainLayout);
        settingsLblMoveCount.setPadding(screenLeftMargin, screenTopMargin, 0, 0);
        RelativeLayout.LayoutParams LayoutParams3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            LayoutParams3.leftMargin = (int)(setLeftMarginNow+siteMargin+(widthBttn*1));
            LayoutParams3.topMargin = (int) (setTopMarginNow+(height5+height4*2.0)+height17);
            LayoutParams3.width = (int) widthBttn;
            LayoutParams3.height = (int) height5;
        settingsLblMoveCount.setLayoutParams(LayoutParams3);

        settingsLblMoveCount.setText("0");
        settingsLblMoveCount.setGravity(Gravity.CENTER);
        settingsLblMoveCount.setTextColor(labelColor);
        settingsLblMoveCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(height18));


        RelativeLayout Layout4 = findViewById(R.id.mainLayout);
        settingsLblScore.setPadding(screenLeftMargin, screenTopMargin, 0, 0);
        RelativeLayout.LayoutParams LayoutParams4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            LayoutParams4.leftMargin = (int)(setLeftMarginNow+siteMargin+(widthBttn*2.0));
            LayoutParams4.topMargin = (int) (setTopMarginNow+(height5+height4*2.0)+height17);
            LayoutParams4.width = (int) widthBttn;
            LayoutParams4.height = (int) height5;
        settingsLblScore.setLayoutParams(LayoutParams4);

        settingsLblScore.setText("0");
        settingsLblScore.setGravity(Gravity.CENTER);
        settingsLblScore.setTextColor(labelColor);
        settingsLblScore.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(height18));


        RelativeLayout Layout5 = findViewById(R.id.mainLayout);
        settingsLblTimeLabel.setPadding(screenLeftMargin, screenTopMargin, 0, 0);
        RelativeLayout.LayoutParams LayoutParams5 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            LayoutParams5.leftMargin = (int)(setLeftMarginNow+siteMargin+(widthBttn*0));
            // Captions start at 140.4 + 248.4 = 388.8, which is 10.8 below the bottom of the
            // 54-high value cells above.
            LayoutParams5.topMargin = (int) (setTopMarginNow+(height5+height4*2.0)+height23);
            LayoutParams5.width = (int) widthBttn;
            LayoutParams5.height = (int) height3;
        settingsLblTimeLabel.setLayoutParams(LayoutParams5);

        // Text comes from string resources, so translations apply. Only the "Legal" button below
        // uses a literal string.
        settingsLblTimeLabel.setText(R.string.Best_Time);
        settingsLblTimeLabel.setGravity(Gravity.CENTER);
        settingsLblTimeLabel.setTextColor(labelColor);
        settingsLblTimeLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(height9));


        RelativeLayout Layout6 = findViewById(R.id.mainLayout);
        settingsLblMoveCountLabel.setPadding(screenLeftMargin, screenTopMargin, 0, 0);
        RelativeLayout.LayoutParams LayoutParams6 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            LayoutParams6.leftMargin = (int)(setLeftMarginNow+siteMargin+(widthBttn*1));
            LayoutParams6.topMargin = (int) (setTopMarginNow+(height5+height4*2.0)+height23);
            LayoutParams6.width = (int) widthBttn;
            LayoutParams6.height = (int) height3;
        settingsLblMoveCountLabel.setLayoutParams(LayoutParams6);

        settingsLblMoveCountLabel.setText(R.string.Best_Moves);
        settingsLblMoveCountLabel.setGravity(Gravity.CENTER);
        settingsLblMoveCountLabel.setTextColor(labelColor);
        settingsLblMoveCountLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(height9));


        RelativeLayout Layout7 = findViewById(R.id.mainLayout);
        settingsLblScoreLabel.setPadding(screenLeftMargin, screenTopMargin, 0, 0);
        RelativeLayout.LayoutParams LayoutParams7 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            LayoutParams7.leftMargin = (int)(setLeftMarginNow+siteMargin+(widthBttn*2.0));
            LayoutParams7.topMargin = (int) (setTopMarginNow+(height5+height4*2.0)+height23);
            LayoutParams7.width = (int) widthBttn;
            LayoutParams7.height = (int) height3;
        settingsLblScoreLabel.setLayoutParams(LayoutParams7);

        settingsLblScoreLabel.setText(R.string.Best_Score);
        settingsLblScoreLabel.setGravity(Gravity.CENTER);
        settingsLblScoreLabel.setTextColor(labelColor);
        settingsLblScoreLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(height9));


        RelativeLayout Layout9 = findViewById(R.id.mainLayout);
        settingsLblWins.setPadding(screenLeftMargin, screenTopMargin, 0, 0);
        RelativeLayout.LayoutParams LayoutParams9 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The win count is in segment slot 1 and the played count in slot 3, leaving slots 0,
            // 2 and 4 empty. At panel width 900 the win count sits at 90 + 144 = 234 from the
            // panel's left.
            LayoutParams9.leftMargin = (int) (setLeftMarginNow+siteMargin+(widthSCCntrl*1.0));
            // Top is 140.4 + 54 = 194.4, just 54 below the segment row's bottom.
            LayoutParams9.topMargin = (int) (setTopMarginNow+(height5+height4*2.0)+height5);
            LayoutParams9.width = (int) widthSCCntrl;
            LayoutParams9.height = (int) height5;
        settingsLblWins.setLayoutParams(LayoutParams9);

        settingsLblWins.setText("0");
        settingsLblWins.setGravity(Gravity.CENTER);
        settingsLblWins.setTextColor(labelColor);
        settingsLblWins.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(height18));


        RelativeLayout Layout10 = findViewById(R.id.mainLayout);
        settingsLblPlayed.setPadding(screenLeftMargin, screenTopMargin, 0, 0);
        RelativeLayout.LayoutParams LayoutParams10 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            LayoutParams10.leftMargin = (int) (setLeftMarginNow+siteMargin+(widthSCCntrl*3.0));
            LayoutParams10.topMargin = (int) (setTopMarginNow+(height5+height4*2.0)+height5);
            LayoutParams10.width = (int) widthSCCntrl;
            LayoutParams10.height = (int) height5;
        settingsLblPlayed.setLayoutParams(LayoutParams10);

        settingsLblPlayed.setText("0");
        settingsLblPlayed.setGravity(Gravity.CENTER);
        settingsLblPlayed.setTextColor(labelColor);
        settingsLblPlayed.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(height18));


        RelativeLayout Layout11 = findViewById(R.id.mainLayout);
        settingsLblWinsLabel.setPadding(screenLeftMargin, screenTopMargin, 0, 0);
        RelativeLayout.LayoutParams LayoutParams11 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            LayoutParams11.leftMargin = (int) (setLeftMarginNow+siteMargin+(widthSCCntrl*1.0));
            LayoutParams11.topMargin = (int) (setTopMarginNow+(height5+height4*2.0)+height5);
            LayoutParams11.width = (int) widthSCCntrl;
            // The caption shares the value cell's top but is 151.2 tall instead of 54. Centred
            // gravity puts its text lower, around 270 rather than 221.4, so it appears below the
            // number.
            LayoutParams11.height = (int) height14;
        settingsLblWinsLabel.setLayoutParams(LayoutParams11);

        settingsLblWinsLabel.setText(R.string.Wins);
        settingsLblWinsLabel.setGravity(Gravity.CENTER);
        settingsLblWinsLabel.setTextColor(labelColor);
        settingsLblWinsLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(height9));


        RelativeLayout Layout12 = findViewById(R.id.mainLayout);
        settingsLblPlayedLabel.setPadding(screenLeftMargin, screenTopMargin, 0, 0);
        RelativeLayout.LayoutParams LayoutParams12 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            LayoutParams12.leftMargin = (int) (setLeftMarginNow+siteMargin+(widthSCCntrl*3.0));
            LayoutParams12.topMargin = (int) (setTopMarginNow+(height5+height4*2.0)+height5);
            LayoutParams12.width = (int) widthSCCntrl;
            LayoutParams12.height = (int) height14;
        settingsLblPlayedLabel.setLayoutParams(LayoutParams12);

        settingsLblPlayedLabel.setText(R.string.Played);
        settingsLblPlayedLabel.setGravity(Gravity.CENTER);
        settingsLblPlayedLabel.setTextColor(labelColor);
        settingsLblPlayedLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(height9));


        RelativeLayout Layout13 = findViewById(R.id.mainLayout);
        settingsLblIsDraggable.setPadding(screenLeftMargin, screenTopMargin, 0, 0);
        RelativeLayout.LayoutParams LayoutParams13 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Row captions start at width8 plus 15% of the panel width, which is 86.4 + 135 =
            // 221.4, to the right of the scaled checkboxes.
            LayoutParams13.leftMargin = (int)(setLeftMarginNow+width8+(setWidthNow*0.15));
            // The checkbox rows begin at 140.4 + 410.4 = 550.8 below the panel top. Row k adds k
            // times the 81-pixel step, so rows 0 to 4 start at 550.8, 631.8, 712.8, 793.8 and
            // 874.8. The zero multipliers keep row 0 in the same form as the others.
            LayoutParams13.topMargin = (int) (setTopMarginNow+(height5+height4*2.0)+height38+(height4*0)+(height24*0)+(height2*0));
            LayoutParams13.width = (int) width75;
            LayoutParams13.height = (int) height4;
        settingsLblIsDraggable.setLayoutParams(LayoutParams13);

        // Left gravity aligns the caption text next to the checkbox column instead of centring it.
        settingsLblIsDraggable.setGravity(Gravity.LEFT);
        settingsLblIsDraggable.setTextColor(labelColor);
        settingsLblIsDraggable.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(height32));


        RelativeLayout Layout14 = findViewById(R.id.mainLayout);
        settingsLblIsLabelsShown.setPadding(screenLeftMargin, screenTopMargin, 0, 0);
        RelativeLayout.LayoutParams LayoutParams14 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            LayoutParams14.leftMargin = (int)(setLeftMarginNow+width8+(setWidthNow*0.15));
            // This row is k = 1, so it starts one step (81 at height 1080) below the previous row.
            LayoutParams14.topMargin = (int) (setTopMarginNow+(height5+height4*2.0)+height38+(height4*1)+(height24*1)+(height2*1));
            LayoutParams14.width = (int) width75;
            LayoutParams14.height = (int) height4;
        settingsLblIsLabelsShown.setLayoutParams(LayoutParams14);

        settingsLblIsLabelsShown.setText(R.string.Show_Scoring);
        settingsLblIsLabelsShown.setGravity(Gravity.LEFT);
        settingsLblIsLabelsShown.setTextColor(labelColor);
        settingsLblIsLabelsShown.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(height32));


        RelativeLayout Layout15 = findViewById(R.id.mainLayout);
        settingsLblIsSoundOn.setPadding(screenLeftMargin, screenTopMargin, 0, 0);
        RelativeLayout.LayoutParams LayoutParams15 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            LayoutParams15.leftMargin = (int)(setLeftMarginNow+width8+(setWidthNow*0.15));
            LayoutParams15.topMargin = (int) (setTopMarginNow+(height5+height4*2.0)+height38+(height4*2.0)+(height24*2)+(height2*2));
            LayoutParams15.width = (int) width75;
            LayoutParams15.height = (int) height4;
        settingsLblIsSoundOn.setLayoutParams(LayoutParams15);

        settingsLblIsSoundOn.setText(R.string.Sound);
        settingsLblIsSoundOn.setGravity(Gravity.LEFT);
        settingsLblIsSoundOn.setTextColor(labelColor);
        settingsLblIsSoundOn.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(height32));


        RelativeLayout Layout16 = findViewById(R.id.mainLayout);
        settingsLblIsAnimations.setPadding(screenLeftMargin, screenTopMargin, 0, 0);
        RelativeLayout.LayoutParams LayoutParams16 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            LayoutParams16.leftMargin = (int)(setLeftMarginNow+width8+(setWidthNow*0.15));
            LayoutParams16.topMargin = (int) (setTopMarginNow+(height5+height4*2.0)+height38+(height4*3)+(height24*3)+(height2*3));
            LayoutParams16.width = (int) width75;
            LayoutParams16.height = (int) height4;
        settingsLblIsAnimations.setLayoutParams(LayoutParams16);

        settingsLblIsAnimations.setText(R.string.Card_Animations);
        settingsLblIsAnimations.setGravity(Gravity.LEFT);
        settingsLblIsAnimations.setTextColor(labelColor);
        settingsLblIsAnimations.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(height32));


        RelativeLayout Layout17 = findViewById(R.id.mainLayout);
        settingsLblIsLeftHand.setPadding(screenLeftMargin, screenTopMargin, 0, 0);
        RelativeLayout.LayoutParams LayoutParams17 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            LayoutParams17.leftMargin = (int)(setLeftMarginNow+width8+(setWidthNow*0.15));
            LayoutParams17.topMargin = (int) (setTopMarginNow+(height5+height4*2.0)+height38+(height4*4)+(height24*4)+(height2*4));
            LayoutParams17.width = (int) width75;
            LayoutParams17.height = (int) height4;
        settingsLblIsLeftHand.setLayoutParams(LayoutParams17);

        settingsLblIsLeftHand.setText(R.string.Left_Hand_Mode);
        settingsLblIsLeftHand.setGravity(Gravity.LEFT);
        settingsLblIsLeftHand.setTextColor(labelColor);
        settingsLblIsLeftHand.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(height32));


        // ColorStateList picks the first entry whose states match. The empty set matches every
        // state, so it must stay last, or the checked colour would never be used.
        int[][] states = new int[][] {
                new int[] { android.R.attr.state_checked}, // checked
                new int[] { } // unchecked
        };
        // Colours pair by index with states: checked is red, and anything else is white.
        int[] colors = new int[] {
                colorRed,
                colorWhite
        };


        RelativeLayout Layout18 = findViewById(R.id.mainLayout);
        settingsSwitchIsDraggable.setPadding(screenLeftMargin, screenTopMargin, 0, 0);
        RelativeLayout.LayoutParams LayoutParams18 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Checkboxes start 30% of height4 left of width8, which is 86.4 - 12.96 = 73.44, so
            // their larger scaled size stays clear of the caption column at 221.4.
            LayoutParams18.leftMargin = (int) (setLeftMarginNow+width8+(-0.30*height4));
            LayoutParams18.topMargin = (int) (setTopMarginNow+(height5+height4*2.0)+height38+(height4*0)+(height24*0)+(height2*0)+(-0.0*height4));
            // The box is 86.4 by 54 at height 1080. Its top is on the same row offset as its
            // caption, and the -0.0 term adds nothing.
            LayoutParams18.width = (int) (height4*2.0);
            LayoutParams18.height = (int) (height4*1.25);
        settingsSwitchIsDraggable.setLayoutParams(LayoutParams18);
        // A new ColorStateList is built for each box from the same shared arrays.
        CompoundButtonCompat.setButtonTintList(settingsSwitchIsDraggable, new ColorStateList(states, colors) );
        // If the key has never been stored, this toggle shows as checked. Sound, labels and
        // animations also default to true, while left-hand defaults to false.
        settingsSwitchIsDraggable.setChecked(data.getBoolean("isDraggable",true));
        // Scaling is drawn around the view's centre and does not change its layout box. The
        // visible box grows 1.4 times without moving its neighbours.
        settingsSwitchIsDraggable.setScaleX(1.4f);
        settingsSwitchIsDraggable.setScaleY(1.4f);


        RelativeLayout Layout19 = findViewById(R.id.mainLayout);
        settingsSwitchIsLabelsShown.setPadding(screenLeftMargin, screenTopMargin, 0, 0);
        RelativeLayout.LayoutParams LayoutParams19 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            LayoutParams19.leftMargin = (int) (setLeftMarginNow+width8+(-0.30*height4));
            LayoutParams19.topMargin = (int) (setTopMarginNow+(height5+height4*2.0)+height38+(height4*1)+(height24*1)+(height2*1)+(-0.0*height4));
            LayoutParams19.width = (int) (height4*2.0);
            LayoutParams19.height = (int) (height4*1.25);
        settingsSwitchIsLabelsShown.setLayoutParams(LayoutParams19);
        CompoundButtonCompat.setButtonTintList(settingsSwitchIsLabelsShown, new ColorStateList(states, colors) );
        settingsSwitchIsLabelsShown.setChecked(data.getBoolean("isLabelsShown",true));
        settingsSwitchIsLabelsShown.setScaleX(1.4f);
        settingsSwitchIsLabelsShown.setScaleY(1.4f);


        RelativeLayout Layout20 = findViewById(R.id.mainLayout);
        settingsSwitchIsSoundOn.setPadding(screenLeftMargin, screenTopMargin, 0, 0);
        RelativeLayout.LayoutParams LayoutParams20 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            LayoutParams20.leftMargin = (int) (setLeftMarginNow+width8+(-0.30*height4));
            LayoutParams20.topMargin = (int) (setTopMarginNow+(height5+height4*2.0)+height38+(height4*2.0)+(height24*2)+(height2*2)+(-0.0*height4));
            LayoutParams20.width = (int) (height4*2.0);
            LayoutParams20.height = (int) (height4*1.25);
        settingsSwitchIsSoundOn.setLayoutParams(LayoutParams20);
        CompoundButtonCompat.setButtonTintList(settingsSwitchIsSoundOn, new ColorStateList(states, colors) );
        settingsSwitchIsSoundOn.setChecked(data.getBoolean("isSoundOn",true));
        settingsSwitchIsSoundOn.setScaleX(1.4f);
        settingsSwitchIsSoundOn.setScaleY(1.4f);


        RelativeLayout Layout21 = findViewById(R.id.mainLayout);
        settingsSwitchIsAnimations.setPadding(screenLeftMargin, screenTopMargin, 0, 0);
        RelativeLayout.LayoutParams LayoutParams21 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            LayoutParams21.leftMargin = (int) (setLeftMarginNow+width8+(-0.30*height4));
            LayoutParams21.topMargin = (int) (setTopMarginNow+(height5+height4*2.0)+height38+(height4*3)+(height24*3)+(height2*3)+(-0.0*height4));
            LayoutParams21.width = (int) (height4*2.0);
            LayoutParams21.height = (int) (height4*1.25);
        settingsSwitchIsAnimations.setLayoutParams(LayoutParams21);
        CompoundButtonCompat.setButtonTintList(settingsSwitchIsAnimations, new ColorStateList(states, colors) );
        settingsSwitchIsAnimations.setChecked(data.getBoolean("isAnimations",true));
        settingsSwitchIsAnimations.setScaleX(1.4f);
        settingsSwitchIsAnimations.setScaleY(1.4f);


        RelativeLayout Layout22 = findViewById(R.id.mainLayout);
        settingsSwitchIsLeftHand.setPadding(screenLeftMargin, screenTopMargin, 0, 0);
        RelativeLayout.LayoutParams LayoutParams22 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            LayoutParams22.leftMargin = (int) (setLeftMarginNow+width8+(-0.30*height4));
            LayoutParams22.topMargin = (int) (setTopMarginNow+(height5+height4*2.0)+height38+(height4*4)+(height24*4)+(height2*4)+(-0.0*height4));
            LayoutParams22.width = (int) (height4*2.0);
            LayoutParams22.height = (int) (height4*1.25);
        settingsSwitchIsLeftHand.setLayoutParams(LayoutParams22);
        CompoundButtonCompat.setButtonTintList(settingsSwitchIsLeftHand, new ColorStateList(states, colors) );
        // This is the only toggle that defaults to unchecked when the preference is missing.
        settingsSwitchIsLeftHand.setChecked(data.getBoolean("isLeftHand",false));
        settingsSwitchIsLeftHand.setScaleX(1.4f);
        settingsSwitchIsLeftHand.setScaleY(1.4f);


        RelativeLayout Layout23 = findViewById(R.id.mainLayout);
        settingsBtnClose.setPadding(screenLeftMargin, screenTopMargin, 0, 0);
        RelativeLayout.LayoutParams LayoutParams23 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The two buttons are each 45% of the panel width, with 2.5% margins and a 5% gap. At
            // 900 wide, Legal spans 22.5 to 427.5 and Close spans 472.5 to 877.5.
            LayoutParams23.leftMargin = (int) (setLeftMarginNow+(setWidthNow*0.525));
            // Buttons are height3*2 tall (64.8) and placed 1.5 of their heights above the panel
            // bottom. That is 1080 - 97.2 = 982.8, leaving 32.4 below them.
            LayoutParams23.topMargin = (int) (setTopMarginNow+setHeightNow-(1.5*(height3*2.0)));
            LayoutParams23.width = (int) (setWidthNow*0.45);
            LayoutParams23.height = (int) (height3*2);
        settingsBtnClose.setLayoutParams(LayoutParams23);

        settingsBtnClose.setText(R.string.Close);
        settingsBtnClose.setGravity(Gravity.CENTER);
        settingsBtnClose.setBackgroundColor(colorBlack);
        settingsBtnClose.setTextColor(labelColor);
        settingsBtnClose.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(height32));

        RelativeLayout Layout24 = findViewById(R.id.mainLayout);
        settingsBtnPP.setPadding(screenLeftMargin, screenTopMargin, 0, 0);
        RelativeLayout.LayoutParams LayoutParams24 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Same row and width as Close, mirrored onto the left half of the panel.
            LayoutParams24.leftMargin = (int) (setLeftMarginNow+(setWidthNow*0.025));
            LayoutParams24.topMargin = (int) (setTopMarginNow+setHeightNow-(1.5*(height3*2.0)));
            LayoutParams24.width = (int) (setWidthNow*0.45);
            LayoutParams24.height = (int) (height3*2);
        settingsBtnPP.setLayoutParams(LayoutParams24);

        // A literal string, unlike every other caption here, so it is not translated.
        settingsBtnPP.setText("Legal");
        settingsBtnPP.setGravity(Gravity.CENTER);
        settingsBtnPP.setBackgroundColor(colorBlack);
        settingsBtnPP.setTextColor(labelColor);
        settingsBtnPP.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(height32));


        RelativeLayout Layout25 = findViewById(R.id.mainLayout);
        segmentedControlAll.setPadding(screenLeftMargin, screenTopMargin, 0, 0);
        RelativeLayout.LayoutParams LayoutParams25 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The segment row spans from siteMargin across width80, 90 to 810 in a 900-wide panel.
            // It starts height5 (54) below the panel top.
            LayoutParams25.leftMargin = (int) (setLeftMarginNow+(siteMargin));
            LayoutParams25.topMargin = (int) (setTopMarginNow+height5);
            LayoutParams25.width = (int) widthSCCntrl;
            // Segments are 86.4 tall. Their bottom, at 54 + 86.4 = 140.4, is the base offset used
            // by every row below.
            LayoutParams25.height = (int) (height4*2.0);
        segmentedControlAll.setLayoutParams(LayoutParams25);

        segmentedControlAll.setText(R.string.Total);
        segmentedControlAll.setGravity(Gravity.CENTER);
        segmentedControlAll.setTextColor(labelColor);
        segmentedControlAll.setBackgroundColor(colorRed);
        segmentedControlAll.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(height32));


        RelativeLayout Layout27 = findViewById(R.id.mainLayout);
        segmentedControl1Suit.setPadding(screenLeftMargin, screenTopMargin, 0, 0);
        RelativeLayout.LayoutParams LayoutParams27 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Segment n sits at siteMargin + n*144 - 1. This moves segments 1 to 4 one pixel left,
            // so segment 1 overlaps the All segment by a pixel while the other four sit edge to
            // edge.
            LayoutParams27.leftMargin = (int) (setLeftMarginNow+(siteMargin)+((width80*1.0)/5.0)-1);
            LayoutParams27.topMargin = (int) (setTopMarginNow+height5);
            LayoutParams27.width = (int) widthSCCntrl;
            LayoutParams27.height = (int) (height4*2.0);
        segmentedControl1Suit.setLayoutParams(LayoutParams27);

        // The red background set here is replaced by the shared border drawable assigned further
        // down.
        segmentedControl1Suit.setGravity(Gravity.CENTER);
        segmentedControl1Suit.setTextColor(labelColor);
        segmentedControl1Suit.setBackgroundColor(colorRed);
        segmentedControl1Suit.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(height32));


        RelativeLayout Layout26 = findViewById(R.id.mainLayout);
        segmentedControl2Suit.setPadding(screenLeftMargin, screenTopMargin, 0, 0);
        RelativeLayout.LayoutParams LayoutParams26 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            LayoutParams26.leftMargin = (int) (setLeftMarginNow+(siteMargin)+((width80*2.0)/5.0)-1);
            LayoutParams26.topMargin = (int) (setTopMarginNow+height5);
            LayoutParams26.width = (int) widthSCCntrl;
            LayoutParams26.height = (int) (height4*2.0);
        segmentedControl2Suit.setLayoutParams(LayoutParams26);

        segmentedControl2Suit.setGravity(Gravity.CENTER);
        segmentedControl2Suit.setTextColor(labelColor);
        segmentedControl2Suit.setBackgroundColor(colorRed);
        segmentedControl2Suit.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(height32));


        RelativeLayout Layout28 = findViewById(R.id.mainLayout);
        segmentedControl3Suit.setPadding(screenLeftMargin, screenTopMargin, 0, 0);
        RelativeLayout.LayoutParams LayoutParams28 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            LayoutParams28.leftMargin = (int) (setLeftMarginNow+(siteMargin)+((width80*3.0)/5.0)-1);
            LayoutParams28.topMargin = (int) (setTopMarginNow+height5);
            LayoutParams28.width = (int) widthSCCntrl;
            LayoutParams28.height = (int) (height4*2.0);
        segmentedControl3Suit.setLayoutParams(LayoutParams28);

        segmentedControl3Suit.setGravity(Gravity.CENTER);
        segmentedControl3Suit.setTextColor(labelColor);
        segmentedControl3Suit.setBackgroundColor(colorRed);
        segmentedControl3Suit.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(height32));


        RelativeLayout Layout29 = findViewById(R.id.mainLayout);
        segmentedControl4Suit.setPadding(screenLeftMargin, screenTopMargin, 0, 0);
        RelativeLayout.LayoutParams LayoutParams29 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            LayoutParams29.leftMargin = (int) (setLeftMarginNow+(siteMargin)+((width80*4.0)/5.0)-1);
            LayoutParams29.topMargin = (int) (setTopMarginNow+height5);
            LayoutParams29.width = (int) widthSCCntrl;
            LayoutParams29.height = (int) (height4*2.0);
        segmentedControl4Suit.setLayoutParams(LayoutParams29);

        segmentedControl4Suit.setGravity(Gravity.CENTER);
        segmentedControl4Suit.setTextColor(labelColor);
        segmentedControl4Suit.setBackgroundColor(colorRed);
        segmentedControl4Suit.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(height32));


        // A single drawable instance is given to all five segments. A later change to this
        // object's colour or stroke, rather than a replacement drawable, shows on every segment at
        // once.
        GradientDrawable SCdrawable = new GradientDrawable();
        SCdrawable.setShape(GradientDrawable.RECTANGLE);
        SCdrawable.setStroke((int)(segmentedControlBoarderSize), colorWhite);
        SCdrawable.setColor(colorBlack);

        // These calls replace the red backgrounds set above, so each segment ends up black with a
        // white border of segmentedControlBoarderSize.
        segmentedControlAll.setBackgroundDrawable(SCdrawable);
        segmentedControl1Suit.setBackgroundDrawable(SCdrawable);
        segmentedControl2Suit.setBackgroundDrawable(SCdrawable);
        segmentedControl3Suit.setBackgroundDrawable(SCdrawable);
        segmentedControl4Suit.setBackgroundDrawable(SCdrawable);

        // Runs only after every segment has its size, text colour and shared drawable. Anything it
        // sets on their backgrounds or text is therefore not undone by the assignments above,
        // though the typefaces set below still follow it.
        segmentedControlAllTapped();

        // Both faces are loaded from the app's assets on every call to this method, not cached in
        // fields.
        Typeface fontRubikBold = Typeface.createFromAsset(getAssets(), "fonts/Rubik-Bold.ttf");
        Typeface fontRubikLight = Typeface.createFromAsset(getAssets(), "fonts/Rubik-Light.ttf");

        // Bold is used for Close and the five statistic values, and light for Legal, all captions,
        // checkbox labels and segments.
        settingsBtnClose.setTypeface(fontRubikBold);
        settingsBtnPP.setTypeface(fontRubikLight);

        settingsLblScore.setTypeface(fontRubikBold);
        settingsLblTime.setTypeface(fontRubikBold);
        settingsLblPlayed.setTypeface(fontRubikBold);
        settingsLblMoveCount.setTypeface(fontRubikBold);
        settingsLblWins.setTypeface(fontRubikBold);

        // Captions use the light face to set them apart from their bold values.
        settingsLblScoreLabel.setTypeface(fontRubikLight);
        settingsLblTimeLabel.setTypeface(fontRubikLight);
        settingsLblPlayedLabel.setTypeface(fontRubikLight);
        settingsLblMoveCountLabel.setTypeface(fontRubikLight);
        settingsLblWinsLabel.setTypeface(fontRubikLight);
        settingsLblIsDraggable.setTypeface(fontRubikLight);
        settingsLblIsLabelsShown.setTypeface(fontRubikLight);
        settingsLblIsSoundOn.setTypeface(fontRubikLight);
        settingsLblIsAnimations.setTypeface(fontRubikLight);
        settingsLblIsLeftHand.setTypeface(fontRubikLight);

        segmentedControlAll.setTypeface(fontRubikLight);
        segmentedControl1Suit.setTypeface(fontRubikLight);
        segmentedControl2Suit.setTypeface(fontRubikLight);
        segmentedControl3Suit.setTypeface(fontRubikLight);
        segmentedControl4Suit.setTypeface(fontRubikLight);
    }

}
