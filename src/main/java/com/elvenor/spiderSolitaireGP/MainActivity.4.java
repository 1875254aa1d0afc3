/*
 * Computes where each card pile sits on the table and moves the pile views there. It takes shared
 * size fields (cardWidth, tableauSpacing, landscapePaddingX and the two row offsets) and turns
 * them into X/Y positions for ten tableau columns, five waste slots, the stock and eight
 * foundation slots. A stored "isLeftHand" flag swaps the top row, with stock and waste on one side
 * and foundations on the other, while the tableau row stays the same. Only the tableau and waste
 * positions are written into view margins here; stock and foundation positions are only stored in
 * fields. The size fields and the views must be set before placeLayout runs.
 */
package com.elvenor.spiderSolitaireGP;

import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Activity holding the pile views, the layout measurements and the positions derived from them;
 * placeLayout fills the position fields from the measurement fields.
 */
public class MainActivity extends AppCompatActivity implements View.OnTouchListener {

    /**
     * Ten tableau column views; placeLayout casts their layout params to
     * RelativeLayout.LayoutParams, so each must sit directly inside a RelativeLayout or the cast
     * throws ClassCastException.
     */
    ImageView imgTableau1, imgTableau2, imgTableau3, imgTableau4, imgTableau5, imgTableau6, imgTableau7, imgTableau8, imgTableau9, imgTableau10;
    /**
     * Five waste slot views, positioned by placeLayout in a fanned row; the waste5 end of the row
     * lies nearest the stock slot.
     */
    ImageView imgWaste1, imgWaste2, imgWaste3, imgWaste4, imgWaste5;
    /**
     * Two square buttons whose size and placement placeLayout derives from cardHeight alone.
     */
    Button btnUpdateAllPositions, btnUpdateZIndex;

    /**
     * Preferences read by placeLayout for the "isLeftHand" key; a missing key reads as false,
     * which selects the else branch.
     */
    SharedPreferences data;

    /**
     * Layout measurements that placeLayout reads but never writes; they end up as integer margins,
     * so all-zero values would stack every view at the top-left corner.
     */
    double cardWidth, cardHeight, tableauSpacing, landscapePaddingX, tableauOffsetY, foundationOffsetY;
    /**
     * Derived tableau positions, recomputed on every placeLayout call; every Y equals
     * tableauOffsetY.
     */
    double tableau1X, tableau1Y, tableau2X, tableau2Y, tableau3X, tableau3Y, tableau4X, tableau4Y, tableau5X, tableau5Y, tableau6X, tableau6Y, tableau7X, tableau7Y, tableau8X, tableau8Y, tableau9X, tableau9Y, tableau10X, tableau10Y;
    /**
     * Derived waste positions; X steps by half a slot, so neighbouring waste cards overlap by half
     * a card.
     */
    double waste1X, waste1Y, waste2X, waste2Y, waste3X, waste3Y, waste4X, waste4Y, waste5X, waste5Y;
    double stockX, stockY;
    double foundation1X, foundation1Y, foundation2X, foundation2Y, foundation3X, foundation3Y, foundation4X, foundation4Y, foundation5X, foundation5Y, foundation6X, foundation6Y, foundation7X, foundation7Y, foundation8X, foundation8Y;

    /**
     * Recomputes all positions from the current measurements and the left-hand flag, then applies
     * them to the views; it can be called again after sizes change, since every field it writes is
     * recomputed.
     */
    public void placeLayout() {

        // Calculate correct positioning for every table item
        if (data.getBoolean("isLeftHand", false)) {
            // Slot i lies at tableauSpacing*(i+1) + cardWidth*i + landscapePaddingX, so each
            // column adds one gap and one card width. With width 100, spacing 10 and padding 20:
            // tableau1X = 30, tableau2X = 140, tableau10X = 1020.
            tableau1X = tableauSpacing * (0 + 1) + cardWidth * 0 + landscapePaddingX;
            tableau2X = tableauSpacing * (1 + 1) + cardWidth * 1 + landscapePaddingX;
            tableau3X = tableauSpacing * (2 + 1) + cardWidth * 2 + landscapePaddingX;
            tableau4X = tableauSpacing * (3 + 1) + cardWidth * 3 + landscapePaddingX;
            tableau5X = tableauSpacing * (4 + 1) + cardWidth * 4 + landscapePaddingX;
            tableau6X = tableauSpacing * (5 + 1) + cardWidth * 5 + landscapePaddingX;
            tableau7X = tableauSpacing * (6 + 1) + cardWidth * 6 + landscapePaddingX;
            tableau8X = tableauSpacing * (7 + 1) + cardWidth * 7 + landscapePaddingX;
            tableau9X = tableauSpacing * (8 + 1) + cardWidth * 8 + landscapePaddingX;
            tableau10X = tableauSpacing * (9 + 1) + cardWidth * 9 + landscapePaddingX;
            tableau1Y = tableauOffsetY;
            tableau2Y = tableauOffsetY;
            tableau3Y = tableauOffsetY;
            tableau4Y = tableauOffsetY;
            tableau5Y = tableauOffsetY;
            tableau6Y = tableauOffsetY;
            tableau7Y = tableauOffsetY;
            tableau8Y = tableauOffsetY;
            tableau9Y = tableauOffsetY;
            tableau10Y = tableauOffsetY;
            // Left-hand row: waste runs from slot 0 to slot 2 in half steps, with waste5 leftmost.
            // With the numbers above, waste4X = 15 + 50 + 20 = 85, half a card and half a gap
            // right of waste5X = 30.
            waste5X = tableauSpacing * (0 + 1) + cardWidth * 0 + landscapePaddingX;
            waste4X = tableauSpacing * (0.5 + 1) + cardWidth * 0.5 + landscapePaddingX;
            waste3X = tableauSpacing * (1 + 1) + cardWidth * 1 + landscapePaddingX;
            waste2X = tableauSpacing * (1.5 + 1) + cardWidth * 1.5 + landscapePaddingX;
            waste1X = tableauSpacing * (2 + 1) + cardWidth * 2 + landscapePaddingX;
            waste1Y = foundationOffsetY;
            waste2Y = foundationOffsetY;
            waste3Y = foundationOffsetY;
            waste4Y = foundationOffsetY;
            waste5Y = foundationOffsetY;
            // The stock shares slot 0, and so the same position, with waste5 in this branch.
            stockX = tableauSpacing * (0 + 1) + cardWidth * 0 + landscapePaddingX;
            stockY = foundationOffsetY;
            // Foundations span slots 5.5 to 9 in half steps, so foundation8 lines up with
            // tableau10 at the right edge.
            foundation1X = tableauSpacing * (5.5 + 1) + cardWidth * 5.5 + landscapePaddingX;
            foundation2X = tableauSpacing * (6 + 1) + cardWidth * 6 + landscapePaddingX;
            foundation3X = tableauSpacing * (6.5 + 1) + cardWidth * 6.5 + landscapePaddingX;
            foundation4X = tableauSpacing * (7 + 1) + cardWidth * 7 + landscapePaddingX;
            foundation5X = tableauSpacing * (7.5 + 1) + cardWidth * 7.5 + landscapePaddingX;
            foundation6X = tableauSpacing * (8 + 1) + cardWidth * 8 + landscapePaddingX;
            foundation7X = tableauSpacing * (8.5 + 1) + cardWidth * 8.5 + landscapePaddingX;
            foundation8X = tableauSpacing * (9 + 1) + cardWidth * 9 + landscapePaddingX;
            foundation1Y = foundationOffsetY;
            foundation2Y = foundationOffsetY;
            foundation3Y = foundationOffsetY;
            foundation4Y = foundationOffsetY;
            foundation5Y = foundationOffsetY;
            foundation6Y = foundationOffsetY;
            foundation7Y = foundationOffsetY;
            foundation8Y = foundationOffsetY;
        } else {
            // The tableau row uses the same slots as the left-hand branch; only the top row
            // changes between branches.
            tableau1X = tableauSpacing * (0 + 1) + cardWidth * 0 + landscapePaddingX;
            tableau2X = tableauSpacing * (1 + 1) + cardWidth * 1 + landscapePaddingX;
            tableau3X = tableauSpacing * (2 + 1) + cardWidth * 2 + landscapePaddingX;
            tableau4X = tableauSpacing * (3 + 1) + cardWidth * 3 + landscapePaddingX;
            tableau5X = tableauSpacing * (4 + 1) + cardWidth * 4 + landscapePaddingX;
            tableau6X = tableauSpacing * (5 + 1) + cardWidth * 5 + landscapePaddingX;
            tableau7X = tableauSpacing * (6 + 1) + cardWidth * 6 + landscapePaddingX;
            tableau8X = tableauSpacing * (7 + 1) + cardWidth * 7 + landscapePaddingX;
            tableau9X = tableauSpacing * (8 + 1) + cardWidth * 8 + landscapePaddingX;
            tableau10X = tableauSpacing * (9 + 1) + cardWidth * 9 + landscapePaddingX;
            tableau1Y = tableauOffsetY;
            tableau2Y = tableauOffsetY;
            tableau3Y = tableauOffsetY;
            tableau4Y = tableauOffsetY;
            tableau5Y = tableauOffsetY;
            tableau6Y = tableauOffsetY;
            tableau7Y = tableauOffsetY;
            tableau8Y = tableauOffsetY;
            tableau9Y = tableauOffsetY;
            tableau10Y = tableauOffsetY;
            // Default row: waste runs from slot 7 to slot 9, ending with waste1 above tableau10,
            // so it mirrors the left-hand waste row.
            waste5X = tableauSpacing * (7 + 1) + cardWidth * 7 + landscapePaddingX;
            waste4X = tableauSpacing * (7.5 + 1) + cardWidth * 7.5 + landscapePaddingX;
            waste3X = tableauSpacing * (8 + 1) + cardWidth * 8 + landscapePaddingX;
            waste2X = tableauSpacing * (8.5 + 1) + cardWidth * 8.5 + landscapePaddingX;
            waste1X = tableauSpacing * (9 + 1) + cardWidth * 9 + landscapePaddingX;
            waste1Y = foundationOffsetY;
            waste2Y = foundationOffsetY;
            waste3Y = foundationOffsetY;
            waste4Y = foundationOffsetY;
            waste5Y = foundationOffsetY;
            // The stock sits a full slot left of waste5 (slot 6 against slot 7), so here it does
            // not overlap the waste row.
            stockX = tableauSpacing * (6 + 1) + cardWidth * 6 + landscapePaddingX;
            stockY = foundationOffsetY;
            // Foundations take slots 0 to 3.5 in half steps, the left side that waste and stock
            // use in the other branch.
            foundation1X = tableauSpacing * (0 + 1) + cardWidth * 0 + landscapePaddingX;
            foundation2X = tableauSpacing * (0.5 + 1) + cardWidth * 0.5 + landscapePaddingX;
            foundation3X = tableauSpacing * (1 + 1) + cardWidth * 1 + landscapePaddingX;
            foundation4X = tableauSpacing * (1.5 + 1) + cardWidth * 1.5 + landscapePaddingX;
            foundation5X = tableauSpacing * (2 + 1) + cardWidth * 2 + landscapePaddingX;
            foundation6X = tableauSpacing * (2.5 + 1) + cardWidth * 2.5 + landscapePaddingX;
            foundation7X = tableauSpacing * (3 + 1) + cardWidth * 3 + landscapePaddingX;
            foundation8X = tableauSpacing * (3.5 + 1) + cardWidth * 3.5 + landscapePaddingX;
            foundation1Y = foundationOffsetY;
            foundation2Y = foundationOffsetY;
            foundation3Y = foundationOffsetY;
            foundation4Y = foundationOffsetY;
            foundation5Y = foundationOffsetY;
            foundation6Y = foundationOffsetY;
            foundation7Y = foundationOffsetY;
            foundation8Y = foundationOffsetY;
        }


        // Place every table item in correct position
        RelativeLayout.LayoutParams tableau1Params = (RelativeLayout.LayoutParams) imgTableau1.getLayoutParams();
        // The (int) cast drops the fraction of a position, so 85.7 becomes a margin of 85;
        // setLayoutParams must follow for the parent to lay the view out again.
        tableau1Params.leftMargin = (int) tableau1X;
        tableau1Params.topMargin = (int) tableau1Y;
        imgTableau1.setLayoutParams(tableau1Params);

        RelativeLayout.LayoutParams tableau2Params = (RelativeLayout.LayoutParams) imgTableau2.getLayoutParams();
        tableau2Params.leftMargin = (int) tableau2X;
        tableau2Params.topMargin = (int) tableau2Y;
        imgTableau2.setLayoutParams(tableau2Params);

        RelativeLayout.LayoutParams tableau3Params = (RelativeLayout.LayoutParams) imgTableau3.getLayoutParams();
        tableau3Params.leftMargin = (int) tableau3X;
        tableau3Params.topMargin = (int) tableau3Y;
        imgTableau3.setLayoutParams(tableau3Params);

        RelativeLayout.LayoutParams tableau4Params = (RelativeLayout.LayoutParams) imgTableau4.getLayoutParams();
        tableau4Params.leftMargin = (int) tableau4X;
        tableau4Params.topMargin = (int) tableau4Y;
        imgTableau4.setLayoutParams(tableau4Params);

        RelativeLayout.LayoutParams tableau5Params = (RelativeLayout.LayoutParams) imgTableau5.getLayoutParams();
        tableau5Params.leftMargin = (int) tableau5X;
        tableau5Params.topMargin = (int) tableau5Y;
        imgTableau5.setLayoutParams(tableau5Params);

        RelativeLayout.LayoutParams tableau6Params = (RelativeLayout.LayoutParams) imgTableau6.getLayoutParams();
        tableau6Params.leftMargin = (int) tableau6X;
        tableau6Params.topMargin = (int) tableau6Y;
        imgTableau6.setLayoutParams(tableau6Params);

        RelativeLayout.LayoutParams tableau7Params = (RelativeLayout.LayoutParams) imgTableau7.getLayoutParams();
        tableau7Params.leftMargin = (int) tableau7X;
        tableau7Params.topMargin = (int) tableau7Y;
        imgTableau7.setLayoutParams(tableau7Params);

        RelativeLayout.LayoutParams tableau8Params = (RelativeLayout.LayoutParams) imgTableau8.getLayoutParams();
        tableau8Params.leftMargin = (int) tableau8X;
        tableau8Params.topMargin = (int) tableau8Y;
        imgTableau8.setLayoutParams(tableau8Params);

        RelativeLayout.LayoutParams tableau9Params = (RelativeLayout.LayoutParams) imgTableau9.getLayoutParams();
        tableau9Params.leftMargin = (int) tableau9X;
        tableau9Params.topMargin = (int) tableau9Y;
        imgTableau9.setLayoutParams(tableau9Params);

        RelativeLayout.LayoutParams tableau10Params = (RelativeLayout.LayoutParams) imgTableau10.getLayoutParams();
        tableau10Params.leftMargin = (int) tableau10X;
        tableau10Params.topMargin = (int) tableau10Y;
        imgTableau10.setLayoutParams(tableau10Params);

        // The waste views get their margins the same way; the order in which the five are placed
        // has no effect on their positions.
        RelativeLayout.LayoutParams waste1Params = (RelativeLayout.LayoutParams) imgWaste1.getLayoutParams();
        waste1Params.leftMargin = (int) waste1X;
        waste1Params.topMargin = (int) waste1Y;
        imgWaste1.setLayoutParams(waste1Params);

        RelativeLayout.LayoutParams waste2Params = (RelativeLayout.LayoutParams) imgWaste2.getLayoutParams();
        waste2Params.leftMargin = (int) waste2X;
        waste2Params.topMargin = (int) waste2Y;
        imgWaste2.setLayoutParams(waste2Params);

        RelativeLayout.LayoutParams waste3Params = (RelativeLayout.LayoutParams) imgWaste3.getLayoutParams();
        waste3Params.leftMargin = (int) waste3X;
        waste3Params.topMargin = (int) waste3Y;
        imgWaste3.setLayoutParams(waste3Params);

        RelativeLayout.LayoutParams waste4Params = (RelativeLayout.LayoutParams) imgWaste4.getLayoutParams();
        waste4Params.leftMargin = (int) waste4X;
        waste4Params.topMargin = (int) waste4Y;
        imgWaste4.setLayoutParams(waste4Params);

        RelativeLayout.LayoutParams waste5Params = (RelativeLayout.LayoutParams) imgWaste5.getLayoutParams();
        waste5Params.leftMargin = (int) waste5X;
        waste5Params.topMargin = (int) waste5Y;
        imgWaste5.setLayoutParams(waste5Params);


        // Place the update buttons
        btnUpdateAllPositions.setPadding(0, 0, 0, 0);
        // New params replace any rules and margins the button had before; the WRAP_CONTENT sizes
        // are overridden just below by a fixed square size.
        RelativeLayout.LayoutParams btnUpdateAllPositionsParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        btnUpdateAllPositionsParams.leftMargin = (int) cardHeight;
        // The cast applies before the multiplication, so cardHeight 150.6 gives 150 * 7 = 1050
        // rather than 1054.
        btnUpdateAllPositionsParams.topMargin = (int) cardHeight * 7;
        btnUpdateAllPositionsParams.width = (int) cardHeight;
        btnUpdateAllPositionsParams.height = (int) cardHeight;
        btnUpdateAllPositions.setLayoutParams(btnUpdateAllPositionsParams);

        // Zero padding lets the button's content use its whole cardHeight-sized square.
        btnUpdateZIndex.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams btnUpdateZIndexParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // This button starts three card heights in, while the first spans one to two card heights,
        // which leaves a gap one card height wide between them.
        btnUpdateZIndexParams.leftMargin = (int) cardHeight * 3;
        btnUpdateZIndexParams.topMargin = (int) cardHeight * 7;
        btnUpdateZIndexParams.width = (int) cardHeight;
        btnUpdateZIndexParams.height = (int) cardHeight;
        btnUpdateZIndex.setLayoutParams(btnUpdateZIndexParams);

        // Runs last, after every position field for this pass, including the stock and foundation
        // ones, holds its new value.
        updateStockImages();

    }
}
