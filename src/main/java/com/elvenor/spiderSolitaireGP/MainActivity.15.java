/*
 * Builds the game's settings overlay entirely in code: a dimming cover, a bordered panel, a
 * five-segment selector, best time, moves and score readouts, wins and played counts, five
 * preference toggles that each have a tappable text label, and Close and Legal buttons. Every size
 * comes from SCREEN_WIDTH and every top from foundationOffsetY. Each view is added to the
 * RelativeLayout mainLayout with absolute margins, so views added later draw above earlier ones.
 * Toggle states are read from the SharedPreferences field data when the panel is built and written
 * back through editor on each tap. The handlers then call the activity's layout, card and dev-mode
 * methods, so screen metrics, colours, data and editor must all be set before createSettingsView
 * runs.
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
import com.elvenor.helpers.TOSLegal;

/**
 * Activity that is also its own touch listener. The view fields are kept at class scope so the
 * click handlers built in createSettingsView, and any other method of the activity, can still
 * reach the panel's views after the method returns.
 */
public class MainActivity extends AppCompatActivity implements View.OnTouchListener {

    /**
     * Colour ints applied as they are. colorRed tints checked boxes, colorWhite draws the borders
     * and the unchecked boxes, and colorBlack fills the cover, panel, buttons and segments.
     * createSettingsView copies them into views and a ColorStateList when it builds them, so
     * changing these fields later does not recolour the panel.
     */
    int labelColor;
    int colorRed;
    int colorBlack;
    int colorWhite;

    /**
     * Pixel metrics the panel is derived from. SCREEN_WIDTH alone sets the panel size,
     * foundationOffsetY its top, deviceSetWidth and deviceSetHeight the cover, and cardWidth the
     * corner radius. If SCREEN_WIDTH is zero, every derived size is zero and the views are added
     * but take no space.
     */
    double SCREEN_WIDTH;
    double deviceSetWidth;
    double deviceSetHeight;
    double cardWidth;
    double foundationOffsetY;

    // settings
    boolean isDraggable;

    /**
     * Preferences store and its editor. data supplies the starting state of every checkbox, and
     * editor receives every toggle write. Both must be non-null before createSettingsView, because
     * the first data.getBoolean call would otherwise throw.
     */
    SharedPreferences data;
    SharedPreferences.Editor editor;

    /**
     * Value cells of the best-results row. They are created with placeholder text ("0:00" and
     * "0"), and nothing in createSettingsView writes a real value into them.
     */
    TextView settingsLblTime;
    TextView settingsLblMoveCount;
    TextView settingsLblScore;

    /**
     * Five equal segments laid side by side across statsWidth. Each segment is shifted one pixel
     * further left than the one before it, so the border strokes of neighbouring segments overlap
     * instead of doubling.
     */
    TextView segmentedControlAll;
    TextView segmentedControl1Suit;
    TextView segmentedControl2Suit;
    TextView segmentedControl3Suit;
    TextView segmentedControl4Suit;

    /**
     * Caption text shown under the three best-result cells, in the smaller fontSize2.
     */
    TextView settingsLblTimeLabel;
    TextView settingsLblMoveCountLabel;
    TextView settingsLblScoreLabel;

    /**
     * Count cells for wins and played. They sit in the second and fourth fifths of statsWidth, and
     * the first, third and fifth fifths are left empty.
     */
    TextView settingsLblWins;
    TextView settingsLblPlayed;

    /**
     * Captions for the wins and played counts. They have the same left and top as their count
     * cells but a taller box, so their centred text falls below the number.
     */
    TextView settingsLblWinsLabel;
    TextView settingsLblPlayedLabel;

    /**
     * Bordered panel drawn over the cover. Its empty click listener absorbs taps that land on it.
     */
    TextView settingsBackground;

    /**
     * Text rows beside the checkboxes. Tapping a row flips the matching box in code and repeats
     * that box's preference write itself, because setChecked does not run the box's
     * OnClickListener.
     */
    TextView settingsLblIsDraggable;
    TextView settingsLblIsLabelsShown;
    TextView settingsLblIsAnimations;
    TextView settingsLblIsSoundOn;
    TextView settingsLblIsLeftHand;

    /**
     * One checkbox per preference key: isDraggable, isLabelsShown, isSoundOn, isAnimations and
     * isLeftHand. Each is seeded from data and writes back on every click.
     */
    CheckBox settingsSwitchIsDraggable;
    CheckBox settingsSwitchIsLabelsShown;
    CheckBox settingsSwitchIsSoundOn;
    CheckBox settingsSwitchIsAnimations;
    CheckBox settingsSwitchIsLeftHand;

    /**
     * Close and the cover both call hideSettings. The Legal button opens the TOSLegal dialog
     * instead.
     */
    TextView settingsBtnClose;
    TextView settingsBtnPP;
    TextView settingsBtnBackgroundCover;

    /**
     * Border stroke width of the segments, 0.5% of the panel height. It is stored in a field
     * rather than a local, so it stays readable after createSettingsView returns.
     */
    double segmentedControlBoarderSize;

    /**
     * Creates and adds every settings view in one pass. Each call adds a fresh set of views to
     * mainLayout, so calling it twice leaves two stacked panels and points the fields at the
     * second set. Order matters: the cover goes in first so everything else draws above it, and
     * segmentedControlAllTapped runs only after all five segments exist.
     */
    public void createSettingsView() {
        // With SCREEN_WIDTH = 1000 the panel is 900 wide and 1080 tall, so the 1.2 ratio keeps it
        // taller than it is wide. It is centred with a left edge of 50, and its top is
        // foundationOffsetY, not a centred value.
        double backgroundWidth = SCREEN_WIDTH * 0.90;
        double backgroundHeight = backgroundWidth * 1.20;
        double backgroundLeftX = (SCREEN_WIDTH - backgroundWidth) / 2.0;
        double backgroundTopY = foundationOffsetY;

        // Vertical landmarks as fractions of the 1080 example height: labelHeight 54, labelTopY1
        // 183.6, labelTopY2 32.4, labelTopY3 248.4 and labelTopY4 410.4. labelTopY2 also serves as
        // the caption height and the basis of the button height.
        double labelHeight = backgroundHeight * 0.05;
        double labelTopY1 = backgroundHeight * 0.17;
        double labelTopY2 = backgroundHeight * 0.03;
        double labelTopY3 = backgroundHeight * 0.23;
        double labelTopY4 = backgroundHeight * 0.38;

        // Height of the wins and played caption boxes: 151.2 in the example, nearly three times
        // labelHeight. This extra height is what pushes their centred text below the counts.
        double labelTopY4WinsLabel = backgroundHeight * 0.14;

        // Toggle metrics in the example: each row is 43.2 tall with 16.2 of extra gap, and labels
        // are 810 wide with 34.56 px text. All are tied to the panel height, not its width, so
        // toggleWidth scales with height.
        double toggleHeight = backgroundHeight * 0.04;
        double toggleTopYMod = backgroundHeight * 0.015;
        double toggleWidth = backgroundHeight * 0.75;
        double toggleFontSize = toggleHeight * 0.80;

        // Extra row gap (21.6 in the example) and left inset of the toggle column (86.4). Together
        // with toggleHeight and toggleTopYMod they give a row pitch of 43.2 + 16.2 + 21.6 = 81.
        double colMod2 = backgroundHeight * 0.02;
        double colMod3 = backgroundHeight * 0.08;

        // stats and facts labels
        double fontSize1 = labelHeight * 0.9;
        // The stats block spans 80% of the panel (720), inset by labelOffset = 90 on each side.
        // colWidth = 240 splits it into three best-result columns, and quarterWidth = 144 is
        // actually a fifth, splitting it into the five segments.
        double statsWidth = backgroundWidth * 0.80;
        double fontSize2 = labelTopY2 * 0.9;
        double colWidth = statsWidth / 3;
        double labelOffset = (backgroundWidth - statsWidth) / 2;
        double quarterWidth = statsWidth / 5;

        // 0.5% of the 1080 example height gives 5.4, which the int cast in setStroke later
        // truncates to 5 px.
        segmentedControlBoarderSize = backgroundHeight * 0.005;

        // background cover
        settingsBtnBackgroundCover = new TextView(this);
        // Every findViewById(R.id.mainLayout) call in this method returns the same parent, so all
        // panel views are siblings in one RelativeLayout, stacked in the order they are added.
        RelativeLayout layoutBtnBackgroundCover = this.findViewById(R.id.mainLayout);
        settingsBtnBackgroundCover.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams btnBackgroundCoverParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        btnBackgroundCoverParam.leftMargin = 0;
        // The cover starts half a screen above the top and is twice the device height, so it spans
        // from -H/2 to 1.5H. This keeps the screen dimmed even if content is offset vertically.
        // Its width is exactly deviceSetWidth.
        btnBackgroundCoverParam.topMargin = (int) (deviceSetHeight * -0.50);
        btnBackgroundCoverParam.width = (int) deviceSetWidth;
        btnBackgroundCoverParam.height = (int) (deviceSetHeight * 2.0);
        settingsBtnBackgroundCover.setLayoutParams(btnBackgroundCoverParam);
        settingsBtnBackgroundCover.setText("");
        settingsBtnBackgroundCover.setGravity(Gravity.CENTER);
        settingsBtnBackgroundCover.setBackgroundColor(colorBlack);
        // Half-transparent black, so the game stays visible but dimmed behind the panel.
        settingsBtnBackgroundCover.setAlpha(0.5f);
        settingsBtnBackgroundCover.setTextColor(labelColor);
        settingsBtnBackgroundCover.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) toggleFontSize);
        // Any tap outside the panel reaches this cover and closes settings, the same action as the
        // Close button.
        settingsBtnBackgroundCover.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                hideSettings();
            }
        });
        // Added before the panel and every control, so in the sibling drawing order the cover sits
        // beneath them and only catches taps they do not take.
        layoutBtnBackgroundCover.addView(settingsBtnBackgroundCover);

        // background
        settingsBackground = new TextView(this);
        RelativeLayout layoutBtnSettingsBackground = this.findViewById(R.id.mainLayout);
        settingsBackground.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams btnSettingsBackgroundParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        // Panel placement in the example: left 50, width 900, height 1080, and top at
        // foundationOffsetY, all truncated to ints.
        btnSettingsBackgroundParam.leftMargin = (int) backgroundLeftX;
        btnSettingsBackgroundParam.topMargin = (int) backgroundTopY;
        btnSettingsBackgroundParam.width = (int) backgroundWidth;
        btnSettingsBackgroundParam.height = (int) backgroundHeight;
        settingsBackground.setLayoutParams(btnSettingsBackgroundParam);
        settingsBackground.setText("");
        settingsBackground.setGravity(Gravity.CENTER);
        settingsBackground.setBackgroundColor(colorBlack);
        settingsBackground.setTextColor(labelColor);
        settingsBackground.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) toggleFontSize);
        // swallows taps so they don't reach the cover behind the panel
        settingsBackground.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

            }
        });
        layoutBtnSettingsBackground.addView(settingsBackground);

        // The corner radius follows cardWidth, not the panel size, so the panel's rounding matches
        // the card scale.
        double settingsBackgroundRadius = cardWidth / 10.0;
        GradientDrawable borderSettingsBackground = new GradientDrawable();
        borderSettingsBackground.setShape(GradientDrawable.RECTANGLE);
        // White outline at 1% of the panel height, 10 px in the example once truncated.
        borderSettingsBackground.setStroke((int) (backgroundHeight * 0.01), colorWhite);
        borderSettingsBackground.setCornerRadius((int) settingsBackgroundRadius);
        borderSettingsBackground.setColor(colorBlack);
        // Replaces the plain black fill set a few lines above. The drawable keeps the black fill
        // and adds the outline and rounded corners.
        settingsBackground.setBackgroundDrawable(borderSettingsBackground);

        // best time
        RelativeLayout layoutBtnTimeStat = this.findViewById(R.id.mainLayout);
        settingsLblTime = new TextView(this);
        settingsLblTime.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams btnStatParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        // The three best-result columns start at 50 + 90 + k·240 in the example, giving 140, 380
        // and 620, so they fill the 720-wide stats span exactly.
        btnStatParam.leftMargin = (int) (backgroundLeftX + labelOffset + (0 * colWidth));
        // In the example the stats top offset is 54 + 2·43.2 = 140.4, which is exactly where the
        // segmented control ends. Adding labelTopY1 (183.6) places the value row 324 below the
        // panel top.
        btnStatParam.topMargin = (int) (backgroundTopY + (labelHeight + toggleHeight * 2.0) + labelTopY1);
        btnStatParam.width = (int) colWidth;
        btnStatParam.height = (int) labelHeight;
        settingsLblTime.setLayoutParams(btnStatParam);
        // Placeholder shown until other code writes the real best time.
        settingsLblTime.setText("0:00");
        settingsLblTime.setGravity(Gravity.CENTER);
        settingsLblTime.setTextColor(labelColor);
        settingsLblTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) fontSize1);
        layoutBtnTimeStat.addView(settingsLblTime);

        // move count
        RelativeLayout layoutBtnMoveCountStat = this.findViewById(R.id.mainLayout);
        settingsLblMoveCount = new TextView(this);
        settingsLblMoveCount.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams btnMoveCountParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        btnMoveCountParam.leftMargin = (int) (backgroundLeftX + labelOffset + (1 * colWidth));
        btnMoveCountParam.topMargin = (int) (backgroundTopY + (labelHeight + toggleHeight * 2.0) + labelTopY1);
        btnMoveCountParam.width = (int) colWidth;
        btnMoveCountParam.height = (int) labelHeight;
        settingsLblMoveCount.setLayoutParams(btnMoveCountParam);
        settingsLblMoveCount.setText("0");
        settingsLblMoveCount.setGravity(Gravity.CENTER);
        settingsLblMoveCount.setTextColor(labelColor);
        settingsLblMoveCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) fontSize1);
        layoutBtnMoveCountStat.addView(settingsLblMoveCount);

        // score stat
        RelativeLayout layoutBtnScoreStat = this.findViewById(R.id.mainLayout);
        settingsLblScore = new TextView(this);
        settingsLblScore.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams btnScoreStatParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        btnScoreStatParam.leftMargin = (int) (backgroundLeftX + labelOffset + (2 * colWidth));
        btnScoreStatParam.topMargin = (int) (backgroundTopY + (labelHeight + toggleHeight * 2.0) + labelTopY1);
        btnScoreStatParam.width = (int) colWidth;
        btnScoreStatParam.height = (int) labelHeight;
        settingsLblScore.setLayoutParams(btnScoreStatParam);
        settingsLblScore.setText("0");
        settingsLblScore.setGravity(Gravity.CENTER);
        settingsLblScore.setTextColor(labelColor);
        settingsLblScore.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) fontSize1);
        layoutBtnScoreStat.addView(settingsLblScore);


        // best time label
        RelativeLayout layoutBtnTimeBestLabel = this.findViewById(R.id.mainLayout);
        settingsLblTimeLabel = new TextView(this);
        settingsLblTimeLabel.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams btnTimeBestLabelParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        // Each caption shares its value cell's column and width, so both stay centred on the same
        // axis.
        btnTimeBestLabelParam.leftMargin = (int) (backgroundLeftX + labelOffset + (0 * colWidth));
        // Captions start 388.8 below the panel top in the example (140.4 + 248.4), which is 10.8
        // below the bottom of the value cells at 378.
        btnTimeBestLabelParam.topMargin = (int) (backgroundTopY + (labelHeight + toggleHeight * 2.0) + labelTopY3);
        btnTimeBestLabelParam.width = (int) colWidth;
        // The caption height reuses labelTopY2, so it is 32.4 for text sized at 0.9 of that
        // (fontSize2 = 29.16).
        btnTimeBestLabelParam.height = (int) labelTopY2;
        settingsLblTimeLabel.setLayoutParams(btnTimeBestLabelParam);
        settingsLblTimeLabel.setText(R.string.Best_Time);
        settingsLblTimeLabel.setGravity(Gravity.CENTER);
        settingsLblTimeLabel.setTextColor(labelColor);
        settingsLblTimeLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) fontSize2);
        layoutBtnTimeBestLabel.addView(settingsLblTimeLabel);

        // best fewest moves label
        RelativeLayout layoutBtnFewestMovesLabel = this.findViewById(R.id.mainLayout);
        settingsLblMoveCountLabel = new TextView(this);
        settingsLblMoveCountLabel.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams btnFewestMovesLabelParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        btnFewestMovesLabelParam.leftMargin = (int) (backgroundLeftX + labelOffset + (1 * colWidth));
        btnFewestMovesLabelParam.topMargin = (int) (backgroundTopY + (labelHeight + toggleHeight * 2.0) + labelTopY3);
        btnFewestMovesLabelParam.width = (int) colWidth;
        btnFewestMovesLabelParam.height = (int) labelTopY2;
        settingsLblMoveCountLabel.setLayoutParams(btnFewestMovesLabelParam);
        settingsLblMoveCountLabel.setText(R.string.Best_Moves);
        settingsLblMoveCountLabel.setGravity(Gravity.CENTER);
        settingsLblMoveCountLabel.setTextColor(labelColor);
        settingsLblMoveCountLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) fontSize2);
        layoutBtnFewestMovesLabel.addView(settingsLblMoveCountLabel);

        // best score label
        RelativeLayout layoutBtnScoreBestLabel = this.findViewById(R.id.mainLayout);
        settingsLblScoreLabel = new TextView(this);
        settingsLblScoreLabel.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams btnScoreBestLabelParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        btnScoreBestLabelParam.leftMargin = (int) (backgroundLeftX + labelOffset + (2 * colWidth));
        btnScoreBestLabelParam.topMargin = (int) (backgroundTopY + (labelHeight + toggleHeight * 2.0) + labelTopY3);
        btnScoreBestLabelParam.width = (int) colWidth;
        btnScoreBestLabelParam.height = (int) labelTopY2;
        settingsLblScoreLabel.setLayoutParams(btnScoreBestLabelParam);
        settingsLblScoreLabel.setText(R.string.Best_Score);
        settingsLblScoreLabel.setGravity(Gravity.CENTER);
        settingsLblScoreLabel.setTextColor(labelColor);
        settingsLblScoreLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) fontSize2);
        layoutBtnScoreBestLabel.addView(settingsLblScoreLabel);

        // wins stat
        RelativeLayout layoutBtnWins = this.findViewById(R.id.mainLayout);
        settingsLblWins = new TextView(this);
        settingsLblWins.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams btnWinsParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        // The wins count sits in fifth 1 of statsWidth: 140 + 144 = 284 in the example. Played
        // uses fifth 3, at 572.
        btnWinsParam.leftMargin = (int) (backgroundLeftX + labelOffset + (1 * quarterWidth));
        // The top is 140.4 + 54 = 194.4 below the panel top, just below the segmented control, so
        // this row sits above the best-result rows.
        btnWinsParam.topMargin = (int) (backgroundTopY + (labelHeight + toggleHeight * 2.0) + labelHeight);
        btnWinsParam.width = (int) quarterWidth;
        btnWinsParam.height = (int) labelHeight;
        settingsLblWins.setLayoutParams(btnWinsParam);
        settingsLblWins.setText("0");
        settingsLblWins.setGravity(Gravity.CENTER);
        settingsLblWins.setTextColor(labelColor);
        settingsLblWins.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) fontSize1);
        layoutBtnWins.addView(settingsLblWins);

        // played stat
        RelativeLayout layoutBtnPlayed = this.findViewById(R.id.mainLayout);
        settingsLblPlayed = new TextView(this);
        settingsLblPlayed.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams btnPlayedParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        // Played uses the fourth fifth (index 3), so wins and played sit symmetrically about the
        // panel's centre line.
        btnPlayedParam.leftMargin = (int) (backgroundLeftX + labelOffset + (3 * quarterWidth));
        btnPlayedParam.topMargin = (int) (backgroundTopY + (labelHeight + toggleHeight * 2.0) + labelHeight);
        btnPlayedParam.width = (int) quarterWidth;
        btnPlayedParam.height = (int) labelHeight;
        settingsLblPlayed.setLayoutParams(btnPlayedParam);
        settingsLblPlayed.setText("0");
        settingsLblPlayed.setGravity(Gravity.CENTER);
        settingsLblPlayed.setTextColor(labelColor);
        settingsLblPlayed.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) fontSize1);
        layoutBtnPlayed.addView(settingsLblPlayed);

        // wins label
        RelativeLayout layoutBtnWinsLabel = this.findViewById(R.id.mainLayout);
        settingsLblWinsLabel = new TextView(this);
        settingsLblWinsLabel.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams btnWinsLabelParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        btnWinsLabelParam.leftMargin = (int) (backgroundLeftX + labelOffset + (1 * quarterWidth));
        btnWinsLabelParam.topMargin = (int) (backgroundTopY + (labelHeight + toggleHeight * 2.0) + labelHeight);
        btnWinsLabelParam.width = (int) quarterWidth;
        // Same top as the count but 151.2 tall with centred gravity, so the caption text is
        // centred 270 below the panel top, under the count whose 54-tall box is centred at 221.4.
        btnWinsLabelParam.height = (int) labelTopY4WinsLabel;
        settingsLblWinsLabel.setLayoutParams(btnWinsLabelParam);
        settingsLblWinsLabel.setText(R.string.Wins);
        settingsLblWinsLabel.setGravity(Gravity.CENTER);
        settingsLblWinsLabel.setTextColor(labelColor);
        settingsLblWinsLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) fontSize2);
        layoutBtnWinsLabel.addView(settingsLblWinsLabel);

        // played label
        RelativeLayout layoutBtnPlayedLabel = this.findViewById(R.id.mainLayout);
        settingsLblPlayedLabel = new TextView(this);
        settingsLblPlayedLabel.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams btnPlayedLabelParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        btnPlayedLabelParam.leftMargin = (int) (backgroundLeftX + labelOffset + (3 * quarterWidth));
        btnPlayedLabelParam.topMargin = (int) (backgroundTopY + (labelHeight + toggleHeight * 2.0) + labelHeight);
        btnPlayedLabelParam.width = (int) quarterWidth;
        btnPlayedLabelParam.height = (int) labelTopY4WinsLabel;
        settingsLblPlayedLabel.setLayoutParams(btnPlayedLabelParam);
        settingsLblPlayedLabel.setText(R.string.Played);
        settingsLblPlayedLabel.setGravity(Gravity.CENTER);
        settingsLblPlayedLabel.setTextColor(labelColor);
        settingsLblPlayedLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) fontSize2);
        layoutBtnPlayedLabel.addView(settingsLblPlayedLabel);

        // draggable
        RelativeLayout layoutIsDraggableLabel = this.findViewById(R.id.mainLayout);
        settingsLblIsDraggable = new TextView(this);
        settingsLblIsDraggable.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams isDraggableLabelParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        // Toggle labels start at 50 + 86.4 + 135 = 271.4 in the example, to the right of the
        // checkbox column that ends near 209.
        isDraggableLabelParam.leftMargin = (int) (backgroundLeftX + colMod3 + (0.15 * backgroundWidth));
        // Row 0 top is 140.4 + 410.4 = 550.8 below the panel top. Each later row adds k·81 in the
        // example, giving 550.8, 631.8, 712.8, 793.8 and 874.8.
        isDraggableLabelParam.topMargin = (int) (backgroundTopY + (labelHeight + toggleHeight * 2.0) + labelTopY4 + (0 * toggleHeight) + (0 * toggleTopYMod) + (0 * colMod2));
        isDraggableLabelParam.width = (int) toggleWidth;
        isDraggableLabelParam.height = (int) toggleHeight;
        settingsLblIsDraggable.setLayoutParams(isDraggableLabelParam);
        settingsLblIsDraggable.setText("Highlight Cards");
        settingsLblIsDraggable.setGravity(Gravity.LEFT);
        settingsLblIsDraggable.setTextColor(labelColor);
        settingsLblIsDraggable.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) toggleFontSize);

        settingsLblIsDraggable.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Every tap on this label, whether it turns the option on or off, increments the
                // stored count under "countThreeCardSettingChange". A missing key reads as 0, so
                // the first tap stores 1. The checkbox itself counts under a different key.
                int countThreeCardSettingIn1000GamesChange = 1 + data.getInt("countThreeCardSettingChange", 0);
                editor.putInt("countThreeCardSettingChange", countThreeCardSettingIn1000GamesChange);
                editor.apply();

                // The draggable, labels, animations and left-hand paths all call
                // resetDevModeCounter, and only the sound paths call addToDevModeCounter.
                resetDevModeCounter();
                // The decision uses the box's current state, so the label always flips it.
                // setChecked here does not trigger the box's own OnClickListener, which is why the
                // write and the isDraggable field update are repeated in this handler.
                if (settingsSwitchIsDraggable.isChecked() == true) {
                    settingsSwitchIsDraggable.setChecked(false);
                    editor.putBoolean("isDraggable", false);
                    isDraggable = false;
                    // This path uses commit, which writes synchronously before returning, whereas
                    // the checkbox path for the same key uses apply.
                    editor.commit();
                } else {
                    settingsSwitchIsDraggable.setChecked(true);
                    // hideAutoWin is called only when highlighting is being turned on. The
                    // turn-off branch does not call it.
                    hideAutoWin();
                    editor.putBoolean("isDraggable", true);
                    isDraggable = true;
                    editor.commit();
                }
                // Runs after both branches, so it sees the isDraggable field already updated to
                // the new value.
                showDraggableCards();
            }
        });

        layoutIsDraggableLabel.addView(settingsLblIsDraggable);

        // show labels
        RelativeLayout layoutIsLabelsShownLabel = this.findViewById(R.id.mainLayout);
        settingsLblIsLabelsShown = new TextView(this);
        settingsLblIsLabelsShown.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams isLabelsShowLabelParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        isLabelsShowLabelParam.leftMargin = (int) (backgroundLeftX + colMod3 + (0.15 * backgroundWidth));
        // Row 1 in the example is 550.8 + 43.2 + 16.2 + 21.6 = 631.8 below the panel top.
        isLabelsShowLabelParam.topMargin = (int) (backgroundTopY + (labelHeight + toggleHeight * 2.0) + labelTopY4 + (1 * toggleHeight) + (1 * toggleTopYMod) + (1 * colMod2));
        isLabelsShowLabelParam.width = (int) toggleWidth;
        isLabelsShowLabelParam.height = (int) toggleHeight;
        settingsLblIsLabelsShown.setLayoutParams(isLabelsShowLabelParam);
        settingsLblIsLabelsShown.setText(R.string.Show_Scoring);
        settingsLblIsLabelsShown.setGravity(Gravity.LEFT);
        settingsLblIsLabelsShown.setTextColor(labelColor);
        settingsLblIsLabelsShown.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) toggleFontSize);

        settingsLblIsLabelsShown.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The state flip is the same as the checkbox handler below, followed by the same
                // three relayout calls.
                resetDevModeCounter();
                if (settingsSwitchIsLabelsShown.isChecked() == true) {
                    settingsSwitchIsLabelsShown.setChecked(false);
                    editor.putBoolean("isLabelsShown", false);
                    editor.apply();
                } else {
                    settingsSwitchIsLabelsShown.setChecked(true);
                    editor.putBoolean("isLabelsShown", true);
                    editor.apply();
                }
                // Labels are shown or hidden first, then the layout is placed and the cards are
                // repositioned. Card positions are recomputed after placeLayout so they follow any
                // space the labels gained or freed.
                hideOrShowLabels();
                placeLayout();
                updateAllCardsPosition();

            }
        });

        layoutIsLabelsShownLabel.addView(settingsLblIsLabelsShown);

        // sound
        RelativeLayout layoutIsSoundOnLabel = this.findViewById(R.id.mainLayout);
        settingsLblIsSoundOn = new TextView(this);
        settingsLblIsSoundOn.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams isSoundOnLabelParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        isSoundOnLabelParam.leftMargin = (int) (backgroundLeftX + colMod3 + (0.15 * backgroundWidth));
        // Row 2: 712.8 below the panel top in the example.
        isSoundOnLabelParam.topMargin = (int) (backgroundTopY + (labelHeight + toggleHeight * 2.0) + labelTopY4 + (2 * toggleHeight) + (2 * toggleTopYMod) + (2 * colMod2));
        isSoundOnLabelParam.width = (int) toggleWidth;
        isSoundOnLabelParam.height = (int) toggleHeight;
        settingsLblIsSoundOn.setLayoutParams(isSoundOnLabelParam);
        settingsLblIsSoundOn.setText(R.string.Sound);
        settingsLblIsSoundOn.setGravity(Gravity.LEFT);
        settingsLblIsSoundOn.setTextColor(labelColor);
        settingsLblIsSoundOn.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) toggleFontSize);

        settingsLblIsSoundOn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Sound taps call addToDevModeCounter instead of resetting it, so the counter is
                // the only state that grows across consecutive sound taps.
                addToDevModeCounter();
                if (settingsSwitchIsSoundOn.isChecked() == true) {
                    settingsSwitchIsSoundOn.setChecked(false);
                    editor.putBoolean("isSoundOn", false);
                    editor.apply();
                } else {
                    settingsSwitchIsSoundOn.setChecked(true);
                    editor.putBoolean("isSoundOn", true);
                    editor.apply();
                }

            }
        });

        layoutIsSoundOnLabel.addView(settingsLblIsSoundOn);

        // animations
        RelativeLayout layoutIsAnimationsLabel = this.findViewById(R.id.mainLayout);
        settingsLblIsAnimations = new TextView(this);
        settingsLblIsAnimations.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams isAnimationsLabelParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        isAnimationsLabelParam.leftMargin = (int) (backgroundLeftX + colMod3 + (0.15 * backgroundWidth));
        // Row 3: 793.8 below the panel top in the example.
        isAnimationsLabelParam.topMargin = (int) (backgroundTopY + (labelHeight + toggleHeight * 2.0) + labelTopY4 + (3 * toggleHeight) + (3 * toggleTopYMod) + (3 * colMod2));
        isAnimationsLabelParam.width = (int) toggleWidth;
        isAnimationsLabelParam.height = (int) toggleHeight;
        settingsLblIsAnimations.setLayoutParams(isAnimationsLabelParam);
        settingsLblIsAnimations.setText(R.string.Card_Animations);
        settingsLblIsAnimations.setGravity(Gravity.LEFT);
        settingsLblIsAnimations.setTextColor(labelColor);
        settingsLblIsAnimations.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) toggleFontSize);

        settingsLblIsAnimations.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // checkForDevMode is called before resetDevModeCounter, so it runs while the
                // counter still holds whatever the sound taps accumulated.
                checkForDevMode();

                resetDevModeCounter();
                if (settingsSwitchIsAnimations.isChecked() == true) {
                    settingsSwitchIsAnimations.setChecked(false);
                    editor.putBoolean("isAnimations", false);
                    editor.apply();
                } else {
                    settingsSwitchIsAnimations.setChecked(true);
                    editor.putBoolean("isAnimations", true);
                    editor.apply();
                }

            }
        });

        layoutIsAnimationsLabel.addView(settingsLblIsAnimations);

        // left hand
        RelativeLayout layoutIsLeftHandLabel = this.findViewById(R.id.mainLayout);
        settingsLblIsLeftHand = new TextView(this);
        settingsLblIsLeftHand.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams isLeftHandLabelParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        isLeftHandLabelParam.leftMargin = (int) (backgroundLeftX + colMod3 + (0.15 * backgroundWidth));
        // Row 4, the last row: 874.8 below the panel top in the example, ending at 918, above the
        // buttons that start at 982.8.
        isLeftHandLabelParam.topMargin = (int) (backgroundTopY + (labelHeight + toggleHeight * 2.0) + labelTopY4 + (4 * toggleHeight) + (4 * toggleTopYMod) + (4 * colMod2));
        isLeftHandLabelParam.width = (int) toggleWidth;
        isLeftHandLabelParam.height = (int) toggleHeight;
        settingsLblIsLeftHand.setLayoutParams(isLeftHandLabelParam);
        settingsLblIsLeftHand.setText(R.string.Left_Hand_Mode);
        settingsLblIsLeftHand.setGravity(Gravity.LEFT);
        settingsLblIsLeftHand.setTextColor(labelColor);
        settingsLblIsLeftHand.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) toggleFontSize);

        settingsLblIsLeftHand.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                resetDevModeCounter();
                if (settingsSwitchIsLeftHand.isChecked() == true) {
                    settingsSwitchIsLeftHand.setChecked(false);
                    editor.putBoolean("isLeftHand", false);
                    editor.apply();
                } else {
                    settingsSwitchIsLeftHand.setChecked(true);
                    editor.putBoolean("isLeftHand", true);
                    editor.apply();

                }
                // The same relayout sequence as the labels option, then showSettings, so the panel
                // is shown again after the layout and cards have moved for the new hand setting.
                hideOrShowLabels();
                placeLayout();
                updateAllCardsPosition();
                showSettings();
            }
        });

        layoutIsLeftHandLabel.addView(settingsLblIsLeftHand);

        // toggles
        double colOffsetToggle = 0.3 * toggleHeight * -1.0;
        // Always zero, because it is multiplied by 0.0, so it adds nothing to any checkbox top.
        double rowOffsetMod1 = toggleHeight * -1.0 * 0.0;

        // Shared top of toggle row 0. It matches the offset the labels use, so each checkbox lines
        // up with its label row.
        double orginTopY = (backgroundTopY + (labelHeight + toggleHeight * 2.0) + labelTopY4);


        // Pairs with toggleColors: checked boxes take colorRed and all others colorWhite.
        // ColorStateList uses the first state set that matches, and the empty set matches
        // everything, so it must stay last or checked boxes would turn white.
        int[][] tState = new int[][]{
                new int[]{android.R.attr.state_checked}, // checked
                new int[]{},  // unchecked
        };

        // color selected toggle
        int[] toggleColors = new int[]{
                colorRed,
                colorWhite,
        };


        // draggable toggle
        RelativeLayout layoutIsDraggableSwitch = this.findViewById(R.id.mainLayout);
        settingsSwitchIsDraggable = new CheckBox(this);
        settingsSwitchIsDraggable.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams isDraggableSwitchParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        // All five checkboxes share this left edge. Only their top changes per row.
        isDraggableSwitchParam.leftMargin = (int) (backgroundLeftX + colMod3 + (colOffsetToggle));
        // Uses the same k·81 row pitch as the labels, starting from orginTopY.
        isDraggableSwitchParam.topMargin = (int) (orginTopY + (0 * toggleHeight) + (0 * toggleTopYMod) + (0 * colMod2) + (rowOffsetMod1));
        // Box of 86.4 by 54 in the example: twice a toggle height wide and 1.25 times as tall.
        isDraggableSwitchParam.width = (int) (toggleHeight * 2.0);
        isDraggableSwitchParam.height = (int) (toggleHeight * 1.25);
        settingsSwitchIsDraggable.setLayoutParams(isDraggableSwitchParam);

        // A new ColorStateList is built per box from the same arrays, so all five share one colour
        // mapping.
        CompoundButtonCompat.setButtonTintList(settingsSwitchIsDraggable, new ColorStateList(tState, toggleColors));

        layoutIsDraggableSwitch.addView(settingsSwitchIsDraggable);
        // The stored value is applied after the box is added. A missing key counts as checked, so
        // highlighting starts enabled on a fresh install.
        settingsSwitchIsDraggable.setChecked(data.getBoolean("isDraggable", true));
        // Scaling draws the box 1.4 times larger around its centre but keeps its layout size, so
        // the drawn box spreads past the 86.4 by 54 slot.
        settingsSwitchIsDraggable.setScaleX(1.4f);
        settingsSwitchIsDraggable.setScaleY(1.4f);

        settingsSwitchIsDraggable.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // This counter is kept under "countDraggableSettingChange", separate from the key
                // the label increments, and increases on every click whether the option turns on
                // or off.
                int countDraggableSettingIn1000GamesChange = 1 + data.getInt("countDraggableSettingChange", 0);
                editor.putInt("countDraggableSettingChange", countDraggableSettingIn1000GamesChange);
                editor.apply();

                resetDevModeCounter();
                // By the time OnClickListener runs, the CompoundButton has already toggled, so
                // isChecked is the new state that gets stored.
                if (((CheckBox) v).isChecked() == true) {
                    editor.putBoolean("isDraggable", true);
                    isDraggable = true;
                    editor.apply();
                } else {
                    editor.putBoolean("isDraggable", false);
                    isDraggable = false;
                    editor.apply();
                }

                // Called after the field is updated, the same as on the label path.
                showDraggableCards();

            }
        });

        // show label toggle
        RelativeLayout layoutIsLabelsShownSwitch = this.findViewById(R.id.mainLayout);
        settingsSwitchIsLabelsShown = new CheckBox(this);
        settingsSwitchIsLabelsShown.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams isLabelsShownSwitchParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        isLabelsShownSwitchParam.leftMargin = (int) (backgroundLeftX + colMod3 + (colOffsetToggle));
        isLabelsShownSwitchParam.topMargin = (int) (orginTopY + (1 * toggleHeight) + (1 * toggleTopYMod) + (1 * colMod2) + (rowOffsetMod1));
        isLabelsShownSwitchParam.width = (int) (toggleHeight * 2.0);
        isLabelsShownSwitchParam.height = (int) (toggleHeight * 1.25);
        settingsSwitchIsLabelsShown.setLayoutParams(isLabelsShownSwitchParam);

        CompoundButtonCompat.setButtonTintList(settingsSwitchIsLabelsShown, new ColorStateList(tState, toggleColors));

        layoutIsLabelsShownSwitch.addView(settingsSwitchIsLabelsShown);
        // A missing key counts as shown, so scoring labels start visible.
        settingsSwitchIsLabelsShown.setChecked(data.getBoolean("isLabelsShown", true));
        settingsSwitchIsLabelsShown.setScaleX(1.4f);
        settingsSwitchIsLabelsShown.setScaleY(1.4f);

        settingsSwitchIsLabelsShown.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                resetDevModeCounter();
                if (((CheckBox) v).isChecked() == true) {
                    editor.putBoolean("isLabelsShown", true);
                    editor.apply();
                } else {
                    editor.putBoolean("isLabelsShown", false);
                    editor.apply();
                }

                // The same three calls in the same order as the label tap, so both inputs end in
                // an identical layout.
                hideOrShowLabels();
                placeLayout();
                updateAllCardsPosition();
            }
        });

        // sound on toggle
        RelativeLayout layoutIsSoundOnSwitch = this.findViewById(R.id.mainLayout);
        settingsSwitchIsSoundOn = new CheckBox(this);
        settingsSwitchIsSoundOn.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams isIsSoundOnSwitchParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        isIsSoundOnSwitchParam.leftMargin = (int) (backgroundLeftX + colMod3 + (colOffsetToggle));
        isIsSoundOnSwitchParam.topMargin = (int) (orginTopY + (2 * toggleHeight) + (2 * toggleTopYMod) + (2 * colMod2) + (rowOffsetMod1));
        isIsSoundOnSwitchParam.width = (int) (toggleHeight * 2.0);
        isIsSoundOnSwitchParam.height = (int) (toggleHeight * 1.25);
        settingsSwitchIsSoundOn.setLayoutParams(isIsSoundOnSwitchParam);

        CompoundButtonCompat.setButtonTintList(settingsSwitchIsSoundOn, new ColorStateList(tState, toggleColors));

        layoutIsSoundOnSwitch.addView(settingsSwitchIsSoundOn);
        // Sound defaults to on when the key has never been written.
        settingsSwitchIsSoundOn.setChecked(data.getBoolean("isSoundOn", true));
        settingsSwitchIsSoundOn.setScaleX(1.4f);
        settingsSwitchIsSoundOn.setScaleY(1.4f);

        settingsSwitchIsSoundOn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Counts up instead of resetting. This is the only checkbox that grows the
                // dev-mode counter.
                addToDevModeCounter();
                if (((CheckBox) v).isChecked() == true) {
                    editor.putBoolean("isSoundOn", true);
                    editor.apply();
                } else {
                    editor.putBoolean("isSoundOn", false);
                    editor.apply();

                }
            }
        });

        // animations toggle
        RelativeLayout layoutIsAnimationsSwitch = this.findViewById(R.id.mainLayout);
        settingsSwitchIsAnimations = new CheckBox(this);
        settingsSwitchIsAnimations.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams isIsAnimationsSwitchParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        isIsAnimationsSwitchParam.leftMargin = (int) (backgroundLeftX + colMod3 + (colOffsetToggle));
        isIsAnimationsSwitchParam.topMargin = (int) (orginTopY + (3 * toggleHeight) + (3 * toggleTopYMod) + (3 * colMod2) + (rowOffsetMod1));
        isIsAnimationsSwitchParam.width = (int) (toggleHeight * 2.0);
        isIsAnimationsSwitchParam.height = (int) (toggleHeight * 1.25);
        settingsSwitchIsAnimations.setLayoutParams(isIsAnimationsSwitchParam);

        CompoundButtonCompat.setButtonTintList(settingsSwitchIsAnimations, new ColorStateList(tState, toggleColors));

        layoutIsAnimationsSwitch.addView(settingsSwitchIsAnimations);
        // Animations default to on when the key has never been written.
        settingsSwitchIsAnimations.setChecked(data.getBoolean("isAnimations", true));
        settingsSwitchIsAnimations.setScaleX(1.4f);
        settingsSwitchIsAnimations.setScaleY(1.4f);

        settingsSwitchIsAnimations.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // checkForDevMode runs before the reset, the same ordering as the animations
                // label.
                checkForDevMode();
                resetDevModeCounter();

                if (((CheckBox) v).isChecked() == true) {
                    editor.putBoolean("isAnimations", true);
                    editor.apply();
                } else {
                    editor.putBoolean("isAnimations", false);
                    editor.apply();
                }

            }
        });

        // left hand toggle
        RelativeLayout layoutIsLeftHandSwitch = this.findViewById(R.id.mainLayout);
        settingsSwitchIsLeftHand = new CheckBox(this);
        settingsSwitchIsLeftHand.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams isIsLeftHandSwitchParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        isIsLeftHandSwitchParam.leftMargin = (int) (backgroundLeftX + colMod3 + (colOffsetToggle));
        isIsLeftHandSwitchParam.topMargin = (int) (orginTopY + (4 * toggleHeight) + (4 * toggleTopYMod) + (4 * colMod2) + (rowOffsetMod1));
        isIsLeftHandSwitchParam.width = (int) (toggleHeight * 2.0);
        isIsLeftHandSwitchParam.height = (int) (toggleHeight * 1.25);
        settingsSwitchIsLeftHand.setLayoutParams(isIsLeftHandSwitchParam);

        CompoundButtonCompat.setButtonTintList(settingsSwitchIsLeftHand, new ColorStateList(tState, toggleColors));

        layoutIsLeftHandSwitch.addView(settingsSwitchIsLeftHand);
        // The only toggle with a false default, so right-hand layout is used until the user opts
        // in.
        settingsSwitchIsLeftHand.setChecked(data.getBoolean("isLeftHand", false));
        settingsSwitchIsLeftHand.setScaleX(1.4f);
        settingsSwitchIsLeftHand.setScaleY(1.4f);

        settingsSwitchIsLeftHand.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                resetDevModeCounter();
                if (((CheckBox) v).isChecked() == true) {
                    editor.putBoolean("isLeftHand", true);
                    editor.apply();
                } else {
                    editor.putBoolean("isLeftHand", false);
                    editor.apply();
                }

                // Relayout for the new hand setting, then showSettings afterwards, in the same
                // order as the left-hand label.
                hideOrShowLabels();
                placeLayout();
                updateAllCardsPosition();
                showSettings();

            }
        });

        // close button
        settingsBtnClose = new TextView(this);
        RelativeLayout layoutBtnClose = this.findViewById(R.id.mainLayout);
        settingsBtnClose.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams btnCloseParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        // Right-hand button: left 522.5 and width 405 in the example, leaving a 45 gap after the
        // Legal button that ends at 477.5.
        btnCloseParam.leftMargin = (int) (backgroundLeftX + (0.525 * backgroundWidth));
        // The top is 1.5 button heights above the panel bottom: 1080 - 97.2 = 982.8 in the
        // example. The 64.8-tall button ends 32.4 above the bottom edge.
        btnCloseParam.topMargin = (int) (backgroundTopY + backgroundHeight - (1.5 * (2.0 * labelTopY2)));
        btnCloseParam.width = (int) (backgroundWidth * 0.45);
        btnCloseParam.height = (int) (2.0 * labelTopY2);
        settingsBtnClose.setLayoutParams(btnCloseParam);
        settingsBtnClose.setText(R.string.Close);
        settingsBtnClose.setGravity(Gravity.CENTER);
        settingsBtnClose.setBackgroundColor(colorBlack);
        settingsBtnClose.setTextColor(labelColor);
        settingsBtnClose.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) toggleFontSize);
        settingsBtnClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                hideSettings();
            }
        });
        layoutBtnClose.addView(settingsBtnClose);

        // legal button
        settingsBtnPP = new TextView(this);
        RelativeLayout layoutBtnPP = this.findViewById(R.id.mainLayout);
        settingsBtnPP.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams btnPPParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        // Left-hand button, inset 2.5% of the panel width (22.5 in the example), and the same
        // width and row as Close.
        btnPPParam.leftMargin = (int) (backgroundLeftX + (0.025 * backgroundWidth));
        btnPPParam.topMargin = (int) (backgroundTopY + backgroundHeight - (1.5 * (2.0 * labelTopY2)));
        btnPPParam.width = (int) (backgroundWidth * 0.45);
        btnPPParam.height = (int) (2.0 * labelTopY2);
        settingsBtnPP.setLayoutParams(btnPPParam);
        settingsBtnPP.setText("Legal");
        settingsBtnPP.setGravity(Gravity.CENTER);
        settingsBtnPP.setBackgroundColor(colorBlack);
        settingsBtnPP.setTextColor(labelColor);
        settingsBtnPP.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) toggleFontSize);
        settingsBtnPP.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Goes through the TOSLegal singleton accessor. The settings panel is left open.
                TOSLegal.getInstance().showLegalDialog();

            }
        });
        layoutBtnPP.addView(settingsBtnPP);

        // label - total
        segmentedControlAll = new TextView(this);
        RelativeLayout layoutSegmentedControlAll = this.findViewById(R.id.mainLayout);
        segmentedControlAll.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams segmentedControlAllParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );

        // Segment tops sit labelHeight (54) below the panel top, and their height is 86.4, so they
        // end at 140.4. The stats rows use that same 140.4 as their base offset.
        segmentedControlAllParam.leftMargin = (int) (backgroundLeftX + labelOffset);
        segmentedControlAllParam.topMargin = (int) (backgroundTopY + labelHeight);
        segmentedControlAllParam.width = (int) quarterWidth;
        segmentedControlAllParam.height = (int) (toggleHeight * 2.0);
        segmentedControlAll.setLayoutParams(segmentedControlAllParam);
        segmentedControlAll.setText(R.string.Total);
        segmentedControlAll.setGravity(Gravity.CENTER);
        segmentedControlAll.setTextColor(labelColor);
        segmentedControlAll.setBackgroundColor(colorRed);
        segmentedControlAll.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) toggleFontSize);
        segmentedControlAll.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                segmentedControlAllTapped();
            }
        });
        layoutSegmentedControlAll.addView(segmentedControlAll);

        // label - 1 suit
        segmentedControl1Suit = new TextView(this);
        RelativeLayout layoutSegmentedControl1Suit = this.findViewById(R.id.mainLayout);
        segmentedControl1Suit.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams segmentedControl1SuitParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );

        // Each segment starts k·144 right of the first, minus k pixels: 140, 283, 426, 569 and 712
        // in the example. Adjacent borders overlap by a pixel.
        segmentedControl1SuitParam.leftMargin = (int) (backgroundLeftX + labelOffset + (1 * quarterWidth) - 1.0);
        segmentedControl1SuitParam.topMargin = (int) (backgroundTopY + labelHeight);
        segmentedControl1SuitParam.width = (int) quarterWidth;
        segmentedControl1SuitParam.height = (int) (toggleHeight * 2.0);
        segmentedControl1Suit.setLayoutParams(segmentedControl1SuitParam);
        segmentedControl1Suit.setText("1 Suit");
        segmentedControl1Suit.setGravity(Gravity.CENTER);
        segmentedControl1Suit.setTextColor(labelColor);
        segmentedControl1Suit.setBackgroundColor(colorRed);
        segmentedControl1Suit.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) toggleFontSize);
        segmentedControl1Suit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                segmentedControl1SuitTapped();
            }
        });
        layoutSegmentedControl1Suit.addView(segmentedControl1Suit);

        // label - 2 suit
        segmentedControl2Suit = new TextView(this);
        RelativeLayout layoutSegmentedControl2Suit = this.findViewById(R.id.mainLayout);
        segmentedControl2Suit.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams segmentedControl2SuitParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );

        segmentedControl2SuitParam.leftMargin = (int) (backgroundLeftX + labelOffset + (2 * quarterWidth) - 2.0);
        segmentedControl2SuitParam.topMargin = (int) (backgroundTopY + labelHeight);
        segmentedControl2SuitParam.width = (int) quarterWidth;
        segmentedControl2SuitParam.height = (int) (toggleHeight * 2.0);
        segmentedControl2Suit.setLayoutParams(segmentedControl2SuitParam);
        segmentedControl2Suit.setText("2 Suit");
        segmentedControl2Suit.setGravity(Gravity.CENTER);
        segmentedControl2Suit.setTextColor(labelColor);
        segmentedControl2Suit.setBackgroundColor(colorRed);
        segmentedControl2Suit.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) toggleFontSize);
        segmentedControl2Suit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                segmentedControl2SuitTapped();
            }
        });
        layoutSegmentedControl2Suit.addView(segmentedControl2Suit);

        // label - 3 suit
        segmentedControl3Suit = new TextView(this);
        RelativeLayout layoutSegmentedControl3Suit = this.findViewById(R.id.mainLayout);
        segmentedControl3Suit.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams segmentedControl3SuitParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );

        // statsWidth·3/5 equals 3·quarterWidth, so this segment follows the same k·144 − k pattern
        // as the others.
        segmentedControl3SuitParam.leftMargin = (int) (backgroundLeftX + labelOffset + (statsWidth * 3.0 / 5.0) - 3.0);
        segmentedControl3SuitParam.topMargin = (int) (backgroundTopY + labelHeight);
        segmentedControl3SuitParam.width = (int) quarterWidth;
        segmentedControl3SuitParam.height = (int) (toggleHeight * 2.0);
        segmentedControl3Suit.setLayoutParams(segmentedControl3SuitParam);
        segmentedControl3Suit.setText("3 Suit");
        segmentedControl3Suit.setGravity(Gravity.CENTER);
        segmentedControl3Suit.setTextColor(labelColor);
        segmentedControl3Suit.setBackgroundColor(colorRed);
        segmentedControl3Suit.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) toggleFontSize);
        segmentedControl3Suit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                segmentedControl3SuitTapped();
            }
        });
        layoutSegmentedControl3Suit.addView(segmentedControl3Suit);

        // label - 4 suit
        segmentedControl4Suit = new TextView(this);
        RelativeLayout layoutSegmentedControl4Suit = this.findViewById(R.id.mainLayout);
        segmentedControl4Suit.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams segmentedControl4SuitParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );

        // The last segment ends at 712 + 144 = 856. That is 4 px short of the stats span's right
        // edge at 860, because of the accumulated one-pixel shifts.
        segmentedControl4SuitParam.leftMargin = (int) (backgroundLeftX + labelOffset + (4 * quarterWidth) - 4.0);
        segmentedControl4SuitParam.topMargin = (int) (backgroundTopY + labelHeight);
        segmentedControl4SuitParam.width = (int) quarterWidth;
        segmentedControl4SuitParam.height = (int) (toggleHeight * 2.0);
        segmentedControl4Suit.setLayoutParams(segmentedControl4SuitParam);
        segmentedControl4Suit.setText("4 Suit");
        segmentedControl4Suit.setGravity(Gravity.CENTER);
        segmentedControl4Suit.setTextColor(labelColor);
        segmentedControl4Suit.setBackgroundColor(colorRed);
        segmentedControl4Suit.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) toggleFontSize);
        segmentedControl4Suit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                segmentedControl4SuitTapped();
            }
        });
        layoutSegmentedControl4Suit.addView(segmentedControl4Suit);

        // segmented control border

        GradientDrawable borderSegmentedControl = new GradientDrawable();
        // One drawable instance with a white stroke and black fill, used for all five segments.
        borderSegmentedControl.setShape(GradientDrawable.RECTANGLE);
        borderSegmentedControl.setStroke((int) segmentedControlBoarderSize, colorWhite);
        borderSegmentedControl.setColor(colorBlack);

        // Replaces the red background colour each segment was given above, so every segment starts
        // with the same black-and-white look. The same drawable object is set on all five views.
        segmentedControlAll.setBackgroundDrawable(borderSegmentedControl);
        segmentedControl1Suit.setBackgroundDrawable(borderSegmentedControl);
        segmentedControl2Suit.setBackgroundDrawable(borderSegmentedControl);
        segmentedControl3Suit.setBackgroundDrawable(borderSegmentedControl);
        segmentedControl4Suit.setBackgroundDrawable(borderSegmentedControl);

        // Runs only after all five segments exist and have their shared background, so the panel
        // opens with the Total handler already applied.
        segmentedControlAllTapped();
        // fonts for all labels

        Typeface typefaceRubikMedium = Typeface.createFromAsset(getAssets(), "fonts/Rubik-Bold.ttf");
        // Both font files are loaded from the app's assets every time the panel is built.
        // typefaceRubikMedium actually holds the bold file.
        Typeface typefaceRubikLight = Typeface.createFromAsset(getAssets(), "fonts/Rubik-Light.ttf");
        // Close, the five value cells and the two counts use the bold face.
        settingsBtnClose.setTypeface(typefaceRubikMedium);
        settingsBtnPP.setTypeface(typefaceRubikLight);

        settingsLblScore.setTypeface(typefaceRubikMedium);
        settingsLblTime.setTypeface(typefaceRubikMedium);
        settingsLblPlayed.setTypeface(typefaceRubikMedium);
        settingsLblMoveCount.setTypeface(typefaceRubikMedium);
        settingsLblWins.setTypeface(typefaceRubikMedium);

        // Captions, toggle labels, the segments and the Legal button use the light face.
        settingsLblScoreLabel.setTypeface(typefaceRubikLight);
        settingsLblTimeLabel.setTypeface(typefaceRubikLight);
        settingsLblPlayedLabel.setTypeface(typefaceRubikLight);
        settingsLblMoveCountLabel.setTypeface(typefaceRubikLight);
        settingsLblWinsLabel.setTypeface(typefaceRubikLight);

        settingsLblIsDraggable.setTypeface(typefaceRubikLight);
        settingsLblIsLabelsShown.setTypeface(typefaceRubikLight);
        settingsLblIsSoundOn.setTypeface(typefaceRubikLight);
        settingsLblIsAnimations.setTypeface(typefaceRubikLight);
        settingsLblIsLeftHand.setTypeface(typefaceRubikLight);


        // Fonts are set last, after segmentedControlAllTapped. The segments' text style is
        // therefore the light face from here on, whatever that handler applied.
        segmentedControlAll.setTypeface(typefaceRubikLight);
        segmentedControl1Suit.setTypeface(typefaceRubikLight);
        segmentedControl2Suit.setTypeface(typefaceRubikLight);
        segmentedControl3Suit.setTypeface(typefaceRubikLight);
        segmentedControl4Suit.setTypeface(typefaceRubikLight);

    }

}
