/*
 * A RelativeLayout that inflates R.layout.card_view into itself and carries public fields
 * describing one playing card for game code to set and read: its value, suit, position, location
 * flags and interaction state. All three constructors take the same path: keep an inflater from
 * the context, then call init().
 */
package com.elvenor.spiderSolitaireGP;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

public class Card extends RelativeLayout {

    /**
     * Set from the constructor's context before init() runs, since init() needs it to inflate the
     * layout.
     */
    LayoutInflater mInflater;
    public TextView lblCardNumber;
    public TextView lblCardSuit;
    public ImageView imgCardBack;
    public Button btnCard;
    public int intCardValue;
    public String strSuit;
    public int intNumberOfValidMoves; //counts how many valid moves it has
    public double intLocationX;
    public double intLocationY;
    public int intIdentifier;
    public int intDeckLocation;
    /**
     * The Boolean fields are object wrappers that every constructor leaves null. Reading one in an
     * if, or unboxing it to a boolean, before game code assigns it throws a NullPointerException.
     */
    public Boolean isParent;
    public Boolean isChild;
    public Boolean isTapped;
    public Boolean isTouchBegan;
    public Boolean isDragable;
    public Boolean isFaceup;
    public Boolean hasValidMove;
    public Button viewCard;
    public Boolean isAnimating;
    public ImageView imgSuitBottom;
    public ImageView imgSuitTop;
    public ImageView imgCard;
    public Boolean isRed;
    public Boolean isStock;
    public Boolean isWaste;
    public Boolean isFoundation;
    public Boolean isTableau;
    public int cardLocation;
    public int cardPosition;
    public String charSuit;
    public String charValue;

    public Card(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mInflater = LayoutInflater.from(context);
        init();
    }

    public Card(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mInflater = LayoutInflater.from(context);


        init();
    }

    public Card(Context context) {
        super(context);
        mInflater = LayoutInflater.from(context);
        init();

    }

    /**
     * Inflates with attachToRoot true, so the layout's views become children of this card. The
     * public view fields are not looked up here and stay null until they are assigned elsewhere.
     */
    public void init()
    {
        mInflater.inflate(R.layout.card_view, this, true);



    }

}
