/*
 * Game screen for a card game: turns raw touches on card views into either a tap or a drag,
 * restores the whole deck from a saved text snapshot, places and replaces the banner ad, reacts to
 * closed interstitials and makes sure the local game-history table exists. Touch handling uses the
 * drag fields as state shared across events: a down resets them, each move widens them, and the up
 * compares them against a fraction of cardWidth. Banner placement relies on sideCutOut and
 * bannerYOffset, which must already be set before placeBanner runs.
 */
package com.elvenor.spiderSolitaireGP;

import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;
import com.mopub.mobileads.MoPubView;
import com.elvenor.helpers.AdHelper;
import com.elvenor.helpers.Analytics;
import com.elvenor.helpers.Common;
import java.util.ArrayList;

public class MainActivity extends AppCompatActivity implements View.OnTouchListener {

	// UI and related
	double bannerYOffset;
	double cardWidth;
	double sideCutOut;
	TextView settingsBackground;
	SharedPreferences data;
	SharedPreferences.Editor editor;

	/**
	 * Each entry is one full-deck snapshot; the last entry is the current state, and
	 * loadHistoryState reads and trims from the end.
	 */
	public ArrayList<String> deckHistory = new ArrayList<>();
	/**
	 * Snapshot entry i is written into deckOfCards.get(i), so this list must keep the same card
	 * order the snapshots were built with.
	 */
	public ArrayList<Card> deckOfCards = new ArrayList<Card>();

	public void loadHistoryState(boolean done) {
		// loads a saved state from the history; when done, the latest entry is dropped and the one before it is loaded

		int c = deckHistory.size();
		if (c <= 0) {
			return;
		}

		String savedGame;
		// Worked example: with 5 snapshots, done picks index 3 and then removes index 4; without
		// done it reloads index 4 and keeps it.
		c -= (done) ? 2 : 1;

		savedGame = deckHistory.get(c);

		if (done) {
			deckHistory.remove(deckHistory.size() - 1);
		}

		// A snapshot holds 104 card records joined by underscores; only the first 104 are read.
		String[] savedDeck = savedGame.split("_");
		String[] savedCard;

		for (c = 0; c <= 103; c++) {
			savedGame = savedDeck[c];

			// Fields are read by position, so each record needs at least 20 comma-separated fields
			// in exactly this order.
			savedCard = savedGame.split(",");

			// each card is stored as comma separated fields
			Card cd = deckOfCards.get(c);
			cd.charValue = savedCard[0];
			cd.strSuit = savedCard[1];
			cd.charSuit = savedCard[2];
			cd.intCardValue = Integer.parseInt(savedCard[3]);
			cd.intDeckLocation = Integer.parseInt(savedCard[4]);
			cd.intNumberOfValidMoves = Integer.parseInt(savedCard[5]);

			cd.cardLocation = Integer.parseInt(savedCard[6]);
			cd.cardPosition = Integer.parseInt(savedCard[7]);

			cd.isTouchBegan = Boolean.parseBoolean(savedCard[8]);
			cd.isDragable = Boolean.parseBoolean(savedCard[9]);
			cd.isTapped = Boolean.parseBoolean(savedCard[10]);
			cd.isFaceup = Boolean.parseBoolean(savedCard[11]);
			cd.isParent = Boolean.parseBoolean(savedCard[12]);
			cd.isChild = Boolean.parseBoolean(savedCard[13]);
			cd.isRed = Boolean.parseBoolean(savedCard[14]);

			cd.hasValidMove = Boolean.parseBoolean(savedCard[15]);
			cd.isStock = Boolean.parseBoolean(savedCard[16]);
			cd.isWaste = Boolean.parseBoolean(savedCard[17]);
			cd.isFoundation = Boolean.parseBoolean(savedCard[18]);
			cd.isTableau = Boolean.parseBoolean(savedCard[19]);

		}

		// Only the card fields have changed at this point, so views are moved afterwards to match
		// the restored locations.
		updateAllCardsPosition();

	}

	// ==================================================================================================================
	// UI AND USE INTERACTION
	// ==================================================================================================================

	// ------------------------------------------------------------------------------------------------------------------
	// TOUCH

	// local touch properties

	double dragStartX;
	double dragStartY;
	boolean isTouchingScreen;
	boolean didDrag;
	int intWinState;

	double dragMaxX;
	double dragMaxY;

	public boolean onTouch(View v, MotionEvent e) {

		// ignore touches in these win states
		if (intWinState == 100)
			return false;
		// Returning false leaves the event unconsumed while intWinState is 100 or 50.
		if (intWinState == 50)
			return false;

		// ignore touches while the settings are shown
		if (settingsBackground.getVisibility() == View.VISIBLE)
			return false;

		// Raw coordinates are screen-based rather than relative to the card view, so they stay
		// stable while the view itself moves during a drag.
		int x = (int) e.getRawX();
		int y = (int) e.getRawY();

		int action = e.getAction();

		RelativeLayout.LayoutParams lParams;

		// Masking drops the pointer index bits so that multi-touch variants still match the down,
		// move and up cases.
		switch (action & MotionEvent.ACTION_MASK) {

		case MotionEvent.ACTION_DOWN: {
			isTouchingScreen = true;
			didDrag = false;

			dragStartX = x;
			dragStartY = y;

			// Resetting here means the tap test at lift only measures the current gesture.
			dragMaxX = 0;
			dragMaxY = 0;

			lParams = (RelativeLayout.LayoutParams) v.getLayoutParams();

			int screenX0 = lParams.leftMargin;
			int screenY0 = lParams.topMargin;

			touchesBegan(v, dragStartX, dragStartY);

			break;
		}

		case MotionEvent.ACTION_MOVE: {
			isTouchingScreen = true;
			didDrag = true;

			touchesMoved(v, x, y);

			lParams = (RelativeLayout.LayoutParams) v.getLayoutParams();

			int screenX0 = lParams.leftMargin;
			int screenY0 = lParams.topMargin;

			// PROCESS MAX DRAG EXCURSION
			// passes threshold before calling touch ended (to evaluate for tap)
			double dx = Math.abs(x - dragStartX);
			double dy = Math.abs(y - dragStartY);

			// The maximum distance is kept rather than the final one, so a card dragged 30 px away
			// and back to its start still counts as a drag.
			if (dragMaxX < dx) {
				dragMaxX = dx;
			}
			if (dragMaxY < dy) {
				dragMaxY = dy;
			}
			break;
		}

		case MotionEvent.ACTION_UP: {
			isTouchingScreen = false;

			// Example: cardWidth 100 gives a 20 px threshold on either axis; staying at or under
			// it on both axes makes the touch a tap.
			double threshhold = cardWidth * 0.2;
			if (dragMaxX > threshhold || dragMaxY > threshhold) {

				touchesEnded(v, x, y);

			} else {
				if (handleTap(v, false, 0)) {

					Analytics.getInstance().sendEventOnce("cCardTapFirst");

					// Successful taps are counted in preferences, adding one to any stored value.
					int countTap = data.getInt("countTaps", 0);
					countTap = countTap + 1;
					editor.putInt("countTaps", countTap);
					editor.apply();

				} else {

					Analytics.getInstance().sendEventOnce("cInvalidMoveFirst");
					// A tap that handleTap rejects is finished the same way as a drag.
					touchesEnded(v, x, y);

				}

			}

			break;
		}
		}

		return true;
	}

	private MoPubView banner;

	private void bannerAdCreated() {
		String adUnitId = getString(R.string.kSpiderMoPubBanner);
		final RelativeLayout mainLayout = findViewById(R.id.mainLayout);

		// Any earlier banner is detached and destroyed first, so only one banner is ever in the
		// layout.
		if (this.banner != null) {
			mainLayout.removeView(this.banner);
			this.banner.destroy();
			this.banner = null;
		}

		this.banner = AdHelper.getInstance().mpBannerForUnitId(adUnitId);
		// A view can have only one parent, so the helper's banner is detached from any earlier
		// layout before it is added here.
		if (this.banner.getParent() != null) {
			((RelativeLayout) this.banner.getParent()).removeView(this.banner);
		}
		// Layout params are set before the banner is added, so it is attached already sized and
		// positioned.
		placeBanner();
		mainLayout.addView(this.banner);

	}

	public int getBannerHeight() {
		// Standard banner height in dp: 90 on tablets, 50 otherwise; converted to pixels, e.g. 50
		// dp at density 2.0 becomes 100 px.
		int adHeight = Common.IS_TABLET() ? 90 : 50;

		int adHeightPx =
				(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, adHeight,
						MainApplication.getAppContext().getResources().getDisplayMetrics());
		int adWidthPx =
				(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (Common.IS_TABLET() ? 728 :
								320),
						MainApplication.getAppContext().getResources().getDisplayMetrics());

		return adHeightPx;
	}

	private void placeBanner() {
		int adHeight = Common.IS_TABLET() ? 90 : 50;
		// The banner spans the screen minus sideCutOut on each side; because it is centred,
		// leftMargin equals sideCutOut (screen 1080, cut-out 40 gives width 1000, margin 40).
		int adWidth = (int) (Common.SCREEN_WIDTH() - 2 * sideCutOut);

		int adHeightPx =
				(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, adHeight,
						MainApplication.getAppContext().getResources().getDisplayMetrics());

		final RelativeLayout.LayoutParams adMobLayoutParams =
				new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
						RelativeLayout.LayoutParams.FILL_PARENT);

		adMobLayoutParams.leftMargin = (Common.SCREEN_WIDTH() - adWidth) / 2;
		adMobLayoutParams.topMargin = (int) (bannerYOffset);

		// These explicit sizes replace the FILL_PARENT values passed to the constructor.
		adMobLayoutParams.width = adWidth;
		adMobLayoutParams.height = adHeightPx;

		if (this.banner != null) {
			this.banner.setLayoutParams(adMobLayoutParams);
		}
	}

	private void AdHelperInterstitialNewGameDidDisappear() {
		// Once the new-game interstitial closes, cards are moved into place and their stacking
		// order is reset.
		updateAllCardsPosition();
		resetZIndex();
	}

	private void AdHelperInterstitialGameWonDidDisappear() {
		winAnimation();
	}

	private void createDbIfNotExist() {
		Trace myTrace = null;
		// The performance trace is only started when the session count is zero, and it is stopped
		// only if it was started.
		if (Analytics.getInstance().cLTSeshCount == 0) {
			myTrace = FirebasePerformance.getInstance().newTrace("createDBTrace");
			myTrace.start();
		}

		SQLiteDatabase db = this.openOrCreateDatabase(getString(R.string.kDatabaseName),
				MODE_PRIVATE, null);
		// IF NOT EXISTS makes repeated calls harmless; every one of the 18 integer columns is NOT
		// NULL, so inserts must supply all of them.
		String createTbl =
				"CREATE TABLE IF NOT EXISTS game_history ("
						+ "start_time INTEGER NOT NULL,"
						+ //1
						"end_time INTEGER NOT NULL," + //2
						"data_source INTEGER NOT NULL," + //3
						"int_game_suit_count INTEGER NOT NULL," + //4

						"int_win_state INTEGER NOT NULL," + //5
						"int_time INTEGER NOT NULL," + //6
						"int_move_count INTEGER NOT NULL," + //7
						"int_score INTEGER NOT NULL," + //8

						"count_three_card_setting_change INTEGER NOT NULL," + //9
						"count_play INTEGER NOT NULL," + //10
						"count_undo INTEGER NOT NULL," + //11
						"count_mistake INTEGER NOT NULL," + //12

						"count_recycle INTEGER NOT NULL," + //13
						"count_foundation INTEGER NOT NULL," + //14
						"count_taps INTEGER NOT NULL," + //15
						"count_drags INTEGER NOT NULL," + //16

						"count_hints INTEGER NOT NULL," + //17
						"count_sessions INTEGER NOT NULL"
						+ //18

						");";
		db.execSQL(createTbl);
		// The database is only needed to create the table, so it is closed straight away.
		db.close();

		if (Analytics.getInstance().cLTSeshCount == 0 && myTrace != null) {
			myTrace.stop();
		}

	}

}
