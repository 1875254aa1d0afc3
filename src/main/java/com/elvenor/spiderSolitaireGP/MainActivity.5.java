/*
 * Lays out a ten-column card table in screen pixels, computed from a few shared size fields, and
 * builds or re-sizes the image views for the piles. createLayout turns cardWidth, tableauSpacing,
 * landscapePaddingX and the two row offsets into per-pile coordinate fields, creates the tableau
 * and waste ImageViews, and hands each one to createImage. It also builds two debug buttons and
 * gives the tableau slots a translucent rounded border. reSizeLayout recomputes the same
 * coordinates and passes the existing views to reSizeImage, so it relies on createLayout having
 * created them first. reSizeOther sizes the background and banner views from the display metrics.
 */
package com.elvenor.spiderSolitaireGP;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity implements View.OnTouchListener {
	/**
	 * Stroke color of the empty-slot borders; createLayout and reSizeLayout both read it, so it
	 * must be set before either runs.
	 */
	int colorWhite;

	/**
	 * Shared pixel measurements that every position formula reads; SCREEN_WIDTH is refreshed from
	 * the display metrics in reSizeOther.
	 */
	double SCREEN_WIDTH, bannerYOffset, foundationOffsetY, tableauOffsetY, tableauSpacing, landscapePaddingX, cardWidth;
	/**
	 * The tableau and waste views are created in createLayout and reused by reSizeLayout; the
	 * background and banner views are only resized in reSizeOther.
	 */
	ImageView viewBannerBackground, imgBackground, imgWaste1, imgWaste2, imgWaste3, imgWaste4, imgWaste5, imgTableau1, imgTableau2, imgTableau3, imgTableau4, imgTableau5, imgTableau6,
			imgTableau7, imgTableau8, imgTableau9, imgTableau10;
	Button btnAutoComplete, btnUpdateZIndex, btnUpdateAllPositions;

	/**
	 * Left-edge X of each pile in pixels, plus the card height used for every pile view and as the
	 * size unit of the debug buttons.
	 */
	double tableau1X, tableau2X, tableau3X, tableau4X, tableau5X, tableau6X, tableau7X, tableau8X, tableau9X, tableau10X, waste5X, waste4X, waste3X, waste2X, waste1X, stockX, foundation1X, foundation2X, foundation3X, foundation4X, foundation5X, foundation6X, foundation7X, foundation8X, cardHeight;
	/**
	 * Top-edge Y of each pile: tableau piles sit at tableauOffsetY, while the waste, stock and
	 * foundation piles share the row at foundationOffsetY.
	 */
	double tableau1Y, tableau2Y, tableau3Y, tableau4Y, tableau5Y, tableau6Y, tableau7Y, tableau8Y, tableau9Y, tableau10Y, waste1Y, waste2Y, waste3Y, waste4Y, waste5Y, stockY, foundation1Y, foundation2Y, foundation3Y, foundation4Y, foundation5Y, foundation6Y, foundation7Y, foundation8Y;

	/**
	 * Reads the size fields, so cardWidth, cardHeight, tableauSpacing, landscapePaddingX and both
	 * offsets must already hold final values when this is called.
	 */
	public void createLayout() {
		// Each column steps right by one card plus one spacing gap. With cardWidth 100,
		// tableauSpacing 10 and landscapePaddingX 20, tableau1X is 30, tableau2X is 140 and
		// tableau7X is 690.
		tableau1X = cardWidth * 0 + tableauSpacing * 1 + landscapePaddingX;
		tableau2X = cardWidth * 1 + tableauSpacing * 2 + landscapePaddingX;
		tableau3X = cardWidth * 2 + tableauSpacing * 3 + landscapePaddingX;
		tableau4X = cardWidth * 3 + tableauSpacing * 4 + landscapePaddingX;
		tableau5X = cardWidth * 4 + tableauSpacing * 5 + landscapePaddingX;
		tableau6X = cardWidth * 5 + tableauSpacing * 6 + landscapePaddingX;
		tableau7X = cardWidth * 6 + tableauSpacing * 7 + landscapePaddingX;
		tableau1Y = tableauOffsetY;
		tableau2Y = tableauOffsetY;
		tableau3Y = tableauOffsetY;
		tableau4Y = tableauOffsetY;
		tableau5Y = tableauOffsetY;
		tableau6Y = tableauOffsetY;
		tableau7Y = tableauOffsetY;

		// Waste slots advance by half a card and half a gap, so they overlap. With the same
		// numbers, waste5X is 800, waste4X is 855 and waste1X is 1020, the same X as the tenth
		// tableau column in reSizeLayout.
		waste5X = cardWidth * 7 + tableauSpacing * 8 + landscapePaddingX;
		waste4X = cardWidth * 7.5 + tableauSpacing * 8.5 + landscapePaddingX;
		waste3X = cardWidth * 8 + tableauSpacing * 9 + landscapePaddingX;
		waste2X = cardWidth * 8.5 + tableauSpacing * 9.5 + landscapePaddingX;
		waste1X = cardWidth * 9 + tableauSpacing * 10 + landscapePaddingX;
		waste1Y = foundationOffsetY;
		waste2Y = foundationOffsetY;
		waste3Y = foundationOffsetY;
		waste4Y = foundationOffsetY;
		waste5Y = foundationOffsetY;

		// The stock uses the seventh column's X (690 in the example) but sits on the upper row.
		stockX = cardWidth * 6 + tableauSpacing * 7 + landscapePaddingX;
		stockY = foundationOffsetY;

		// The eight foundations also step by half a card and half a gap, 55 pixels in the example.
		// They fill the span from 30 to 415, left of the stock.
		foundation1X = cardWidth * 0 + tableauSpacing * 1 + landscapePaddingX;
		foundation2X = cardWidth * 0.5 + tableauSpacing * 1.5 + landscapePaddingX;
		foundation3X = cardWidth * 1 + tableauSpacing * 2 + landscapePaddingX;
		foundation4X = cardWidth * 1.5 + tableauSpacing * 2.5 + landscapePaddingX;
		foundation5X = cardWidth * 2 + tableauSpacing * 3 + landscapePaddingX;
		foundation6X = cardWidth * 2.5 + tableauSpacing * 3.5 + landscapePaddingX;
		foundation7X = cardWidth * 3 + tableauSpacing * 4 + landscapePaddingX;
		foundation8X = cardWidth * 3.5 + tableauSpacing * 4.5 + landscapePaddingX;
		foundation1Y = foundationOffsetY;
		foundation2Y = foundationOffsetY;
		foundation3Y = foundationOffsetY;
		foundation4Y = foundationOffsetY;
		foundation5Y = foundationOffsetY;
		foundation6Y = foundationOffsetY;
		foundation7Y = foundationOffsetY;
		foundation8Y = foundationOffsetY;

		// The views must exist before createImage receives them and before the border drawable is
		// attached below.
		imgTableau1 = new ImageView(this);
		imgTableau2 = new ImageView(this);
		imgTableau3 = new ImageView(this);
		imgTableau4 = new ImageView(this);
		imgTableau5 = new ImageView(this);
		imgTableau6 = new ImageView(this);
		imgTableau7 = new ImageView(this);
		imgTableau8 = new ImageView(this);
		imgTableau9 = new ImageView(this);
		imgTableau10 = new ImageView(this);
		imgWaste1 = new ImageView(this);
		imgWaste2 = new ImageView(this);
		imgWaste3 = new ImageView(this);
		imgWaste4 = new ImageView(this);
		imgWaste5 = new ImageView(this);

		createImage(imgTableau1, cardWidth, cardHeight, tableau1X, tableau1Y, "");
		createImage(imgTableau2, cardWidth, cardHeight, tableau2X, tableau2Y, "");
		createImage(imgTableau3, cardWidth, cardHeight, tableau3X, tableau3Y, "");
		createImage(imgTableau4, cardWidth, cardHeight, tableau4X, tableau4Y, "");
		createImage(imgTableau5, cardWidth, cardHeight, tableau5X, tableau5Y, "");
		createImage(imgTableau6, cardWidth, cardHeight, tableau6X, tableau6Y, "");
		createImage(imgTableau7, cardWidth, cardHeight, tableau7X, tableau7Y, "");
		createImage(imgTableau8, cardWidth, cardHeight, tableau8X, tableau8Y, "");
		createImage(imgTableau9, cardWidth, cardHeight, tableau9X, tableau9Y, "");
		createImage(imgTableau10, cardWidth, cardHeight, tableau10X, tableau10Y, "");
		createImage(imgWaste1, cardWidth, cardHeight, waste1X, waste1Y, "");
		createImage(imgWaste2, cardWidth, cardHeight, waste2X, waste2Y, "");
		createImage(imgWaste3, cardWidth, cardHeight, waste3X, waste3Y, "");
		createImage(imgWaste4, cardWidth, cardHeight, waste4X, waste4Y, "");
		createImage(imgWaste5, cardWidth, cardHeight, waste5X, waste5Y, "");

		//Debug buttons
		btnUpdateAllPositions = new Button(this);
		RelativeLayout rl01 = (RelativeLayout) findViewById(R.id.mainLayout);
		btnUpdateAllPositions.setPadding(0, 0, 0, 0);
		RelativeLayout.LayoutParams layoutParamsbtnUpdateAllPositions = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The cast comes before the multiply. A cardHeight of 140.6 gives a top margin of 140 * 7
		// = 980, not 984.
		layoutParamsbtnUpdateAllPositions.leftMargin = (int) (cardHeight);
		layoutParamsbtnUpdateAllPositions.topMargin = (int) (cardHeight) * 7;
		// The button is a square one card height on each side.
		layoutParamsbtnUpdateAllPositions.width = (int) cardHeight;
		layoutParamsbtnUpdateAllPositions.height = (int) cardHeight;
		btnUpdateAllPositions.setLayoutParams(layoutParamsbtnUpdateAllPositions);
		btnUpdateAllPositions.setText("Print Deck");
		btnUpdateAllPositions.setGravity(Gravity.CENTER);
		btnUpdateAllPositions.setTextColor(Color.BLACK);
		// The size is in raw pixels, so the label does not scale with screen density or the user's
		// font setting.
		btnUpdateAllPositions.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20);
		btnUpdateAllPositions.setBackgroundDrawable(getResources().getDrawable(R.drawable.cardback));
		// The click refreshes every card position, then resets the z-order, then prints the deck;
		// printDeck runs after both updates.
		btnUpdateAllPositions.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				updateAllCardsPosition();
				resetZIndex();
				printDeck();
			}
		});

		btnUpdateZIndex = new Button(this);
		RelativeLayout rl02 = (RelativeLayout) findViewById(R.id.mainLayout);
		btnUpdateZIndex.setPadding(0, 0, 0, 0);
		RelativeLayout.LayoutParams layoutParamsbtnUpdateZIndex = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParamsbtnUpdateZIndex.leftMargin = (int) (cardHeight) * 3;
		layoutParamsbtnUpdateZIndex.topMargin = (int) (cardHeight) * 7;
		layoutParamsbtnUpdateZIndex.width = (int) cardHeight;
		layoutParamsbtnUpdateZIndex.height = (int) cardHeight;
		btnUpdateZIndex.setLayoutParams(layoutParamsbtnUpdateZIndex);
		btnUpdateZIndex.setText("Debug Deal");
		btnUpdateZIndex.setGravity(Gravity.CENTER);
		btnUpdateZIndex.setTextColor(Color.BLACK);
		btnUpdateZIndex.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20);
		btnUpdateZIndex.setBackgroundDrawable(getResources().getDrawable(R.drawable.cardback));
		btnUpdateZIndex.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The Debug Deal button starts a new game through startNewGame with the argument
				// -1.
				startNewGame(-1);
			}
		});

		// btnAutoComplete must already be assigned when createLayout runs, because this raises it
		// above its sibling views.
		btnAutoComplete.bringToFront();

		//Add a border around empty tableau slots
		int intBorderContrast = (int) ((cardWidth) * 0.02);
		if (intBorderContrast < 1) {intBorderContrast = 1;}
		// The corner radius is a tenth of the card width, for example 10 pixels for a 100-pixel
		// card.
		int intRoundedCornerRadius = (int) (cardWidth / 10);
		// One drawable instance is shared by all ten tableau views, so a later change to its
		// stroke, radius or alpha shows on every slot.
		GradientDrawable gd = new GradientDrawable();
		gd.setShape(GradientDrawable.RECTANGLE);
		gd.setStroke(intBorderContrast, colorWhite);
		gd.setCornerRadius(intRoundedCornerRadius);
		// An alpha of 128 out of 255 draws the outline at about half opacity.
		gd.setAlpha(128);
		imgTableau1.setBackgroundDrawable(gd);
		imgTableau2.setBackgroundDrawable(gd);
		imgTableau3.setBackgroundDrawable(gd);
		imgTableau4.setBackgroundDrawable(gd);
		imgTableau5.setBackgroundDrawable(gd);
		imgTableau6.setBackgroundDrawable(gd);
		imgTableau7.setBackgroundDrawable(gd);
		imgTableau8.setBackgroundDrawable(gd);
		imgTableau9.setBackgroundDrawable(gd);
		imgTableau10.setBackgroundDrawable(gd);
	}

	/**
	 * Reads the current display size in pixels, so the results follow rotation or any other change
	 * in the reported metrics.
	 */
	public void reSizeOther() {
		DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
		SCREEN_WIDTH = displaymetrics.widthPixels;
		int SCREEN_HEIGHT = displaymetrics.heightPixels;

		// The background is twice the screen size and shifted up and left by half the screen. For
		// a 1080-pixel width it spans x from -540 to 1620, leaving a margin beyond every edge.
		reSizeImage(imgBackground, SCREEN_WIDTH * 2, SCREEN_HEIGHT * 2, SCREEN_WIDTH * -0.5, SCREEN_HEIGHT * -0.5, "setBackgroundColor");

		// The banner uses the same horizontal overhang as the background, with its height from
		// getBannerHeight and its top at bannerYOffset.
		reSizeImage(viewBannerBackground, SCREEN_WIDTH * 2, getBannerHeight(), SCREEN_WIDTH * -0.5, bannerYOffset, "setBannerBackgroundColor");
	}

	/**
	 * Recomputes every pile coordinate from the current size fields and re-sizes the existing
	 * views. Every imgTableau and imgWaste view must already have been created by createLayout.
	 */
	public void reSizeLayout() {
		tableau1X = cardWidth * 0 + tableauSpacing * 1 + landscapePaddingX;
		tableau2X = cardWidth * 1 + tableauSpacing * 2 + landscapePaddingX;
		tableau3X = cardWidth * 2 + tableauSpacing * 3 + landscapePaddingX;
		tableau4X = cardWidth * 3 + tableauSpacing * 4 + landscapePaddingX;
		tableau5X = cardWidth * 4 + tableauSpacing * 5 + landscapePaddingX;
		tableau6X = cardWidth * 5 + tableauSpacing * 6 + landscapePaddingX;
		tableau7X = cardWidth * 6 + tableauSpacing * 7 + landscapePaddingX;
		// Columns eight to ten continue the same step, so with the example numbers tableau10X is
		// 1020.
		tableau8X = cardWidth * 7 + tableauSpacing * 8 + landscapePaddingX;
		tableau9X = cardWidth * 8 + tableauSpacing * 9 + landscapePaddingX;
		tableau10X = cardWidth * 9 + tableauSpacing * 10 + landscapePaddingX;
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

		waste5X = cardWidth * 7 + tableauSpacing * 8 + landscapePaddingX;
		waste4X = cardWidth * 7.5 + tableauSpacing * 8.5 + landscapePaddingX;
		waste3X = cardWidth * 8 + tableauSpacing * 9 + landscapePaddingX;
		waste2X = cardWidth * 8.5 + tableauSpacing * 9.5 + landscapePaddingX;
		waste1X = cardWidth * 9 + tableauSpacing * 10 + landscapePaddingX;
		waste1Y = foundationOffsetY;
		waste2Y = foundationOffsetY;
		waste3Y = foundationOffsetY;
		waste4Y = foundationOffsetY;
		waste5Y = foundationOffsetY;

		stockX = cardWidth * 6 + tableauSpacing * 7 + landscapePaddingX;
		stockY = foundationOffsetY;

		foundation1X = cardWidth * 0 + tableauSpacing * 1 + landscapePaddingX;
		foundation2X = cardWidth * 0.5 + tableauSpacing * 1.5 + landscapePaddingX;
		foundation3X = cardWidth * 1 + tableauSpacing * 2 + landscapePaddingX;
		foundation4X = cardWidth * 1.5 + tableauSpacing * 2.5 + landscapePaddingX;
		foundation5X = cardWidth * 2 + tableauSpacing * 3 + landscapePaddingX;
		foundation6X = cardWidth * 2.5 + tableauSpacing * 3.5 + landscapePaddingX;
		foundation7X = cardWidth * 3 + tableauSpacing * 4 + landscapePaddingX;
		foundation8X = cardWidth * 3.5 + tableauSpacing * 4.5 + landscapePaddingX;
		foundation1Y = foundationOffsetY;
		foundation2Y = foundationOffsetY;
		foundation3Y = foundationOffsetY;
		foundation4Y = foundationOffsetY;
		foundation5Y = foundationOffsetY;
		foundation6Y = foundationOffsetY;
		foundation7Y = foundationOffsetY;
		foundation8Y = foundationOffsetY;

		// The views built in createLayout are passed back in with the new size and position,
		// rather than new views being created.
		reSizeImage(imgTableau1, cardWidth, cardHeight, tableau1X, tableau1Y, "");
		reSizeImage(imgTableau2, cardWidth, cardHeight, tableau2X, tableau2Y, "");
		reSizeImage(imgTableau3, cardWidth, cardHeight, tableau3X, tableau3Y, "");
		reSizeImage(imgTableau4, cardWidth, cardHeight, tableau4X, tableau4Y, "");
		reSizeImage(imgTableau5, cardWidth, cardHeight, tableau5X, tableau5Y, "");
		reSizeImage(imgTableau6, cardWidth, cardHeight, tableau6X, tableau6Y, "");
		reSizeImage(imgTableau7, cardWidth, cardHeight, tableau7X, tableau7Y, "");
		reSizeImage(imgTableau8, cardWidth, cardHeight, tableau8X, tableau8Y, "");
		reSizeImage(imgTableau9, cardWidth, cardHeight, tableau9X, tableau9Y, "");
		reSizeImage(imgTableau10, cardWidth, cardHeight, tableau10X, tableau10Y, "");
		reSizeImage(imgWaste1, cardWidth, cardHeight, waste1X, waste1Y, "");
		reSizeImage(imgWaste2, cardWidth, cardHeight, waste2X, waste2Y, "");
		reSizeImage(imgWaste3, cardWidth, cardHeight, waste3X, waste3Y, "");
		reSizeImage(imgWaste4, cardWidth, cardHeight, waste4X, waste4Y, "");
		reSizeImage(imgWaste5, cardWidth, cardHeight, waste5X, waste5Y, "");

		//Add a border around empty tableau slots
		int intBorderContrast = (int) ((cardWidth) * 0.02);
		if (intBorderContrast < 1) {intBorderContrast = 1;}
		int intRoundedCornerRadius = (int) (cardWidth / 10);
		GradientDrawable gd = new GradientDrawable();
		gd.setShape(GradientDrawable.RECTANGLE);
		gd.setStroke(intBorderContrast, colorWhite);
		gd.setCornerRadius(intRoundedCornerRadius);
		gd.setAlpha(128);

		// A fresh drawable replaces the earlier one on all ten tableau slots, and again a single
		// instance is shared among them.
		imgTableau1.setBackgroundDrawable(gd);
		imgTableau2.setBackgroundDrawable(gd);
		imgTableau3.setBackgroundDrawable(gd);
		imgTableau4.setBackgroundDrawable(gd);
		imgTableau5.setBackgroundDrawable(gd);
		imgTableau6.setBackgroundDrawable(gd);
		imgTableau7.setBackgroundDrawable(gd);
		imgTableau8.setBackgroundDrawable(gd);
		imgTableau9.setBackgroundDrawable(gd);
		imgTableau10.setBackgroundDrawable(gd);
	}
}
