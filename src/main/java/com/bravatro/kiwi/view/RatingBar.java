/*
 * Horizontal row of star ImageViews that shows a rating using full, empty and half-star drawables.
 * The constructor reads size, spacing, count, step mode, drawables and the initial rating from XML
 * attributes. It builds one star per count with a click handler, then draws the initial value
 * through setStar. Every change, whether from a click or a direct call, goes through setStar,
 * which repaints all stars and notifies the listener.
 */
package com.bravatro.kiwi.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bravatro.kiwi.R;

import java.math.BigDecimal;

/**
 * 自定义星级评分条
 */
public class RatingBar extends LinearLayout
{
    public int starCount;

    public Drawable starFillDrawable;

    public Drawable starEmptyDrawable;

    public Drawable starHalfDrawable;

    public float starImageSize;

    public float starPadding;

    /**
     * Current rating, e.g. 3.5; the starStep attribute supplies its initial value.
     */
    public float starValue;

    public boolean clickable;

    public StepSize stepSize;

    public OnRatingChangeListener changeListener;

    public enum StepSize
    {

        /**
         * 半颗星
         */
        Half( 0 ),
        /**
         * 一颗星
         */
        Full( 1 );

        /**
         * Matches the integer stepSize attribute: 0 selects Half, 1 selects Full.
         */
        public int value;

        StepSize( int value )
        {
            this.value = value;
        }

        public static StepSize fromValue( int value )
        {
            for ( StepSize stepSize : StepSize.values() )
            {
                if ( stepSize.value == value )
                {
                    return stepSize;
                }
            }
            // Any other attribute value makes construction fail.
            throw new IllegalArgumentException();
        }
    }

    public RatingBar( Context context, AttributeSet attrs )
    {
        super( context, attrs );
        setOrientation( HORIZONTAL );
        TypedArray array = context.obtainStyledAttributes( attrs, R.styleable.RatingBar );
        starImageSize = array.getDimension( R.styleable.RatingBar_starImageSize, 20 );
        starPadding = array.getDimension( R.styleable.RatingBar_starPadding, 10 );
        starValue = array.getFloat( R.styleable.RatingBar_starStep, 1.0f );
        // Defaults to Full when the attribute is absent.
        stepSize = StepSize.fromValue( array.getInt( R.styleable.RatingBar_stepSize, 1 ) );
        starCount = array.getInteger( R.styleable.RatingBar_starCount, 5 );
        starEmptyDrawable = array.getDrawable( R.styleable.RatingBar_starEmpty );
        starFillDrawable = array.getDrawable( R.styleable.RatingBar_starFill );
        starHalfDrawable = array.getDrawable( R.styleable.RatingBar_starHalf );
        clickable = array.getBoolean( R.styleable.RatingBar_clickable, true );
        array.recycle();

        for ( int i = 0; i < starCount; i++ )
        {
            ImageView imageView = createStarView( i );
            imageView.setImageDrawable( starEmptyDrawable );
            imageView.setOnClickListener( new OnClickListener()
            {
                @Override
                public void onClick( View v )
                {
                    if ( clickable )
                    {
                        // index ends up as the child index of the highest lit star. A rating of
                        // 3.0 has no fraction, so index becomes 2 (the third, full star); a rating
                        // of 2.5 gives index 2 (the half star).
                        int index = (int) starValue;
                        // Float.toString gives the short decimal form, so 2.5 minus 2 yields
                        // exactly 0.5 with no float subtraction error.
                        BigDecimal decimalTotal = new BigDecimal( Float.toString( starValue ) );
                        BigDecimal decimalIndex = new BigDecimal( Integer.toString( index ) );
                        float decimalValue = decimalTotal.subtract( decimalIndex ).floatValue();
                        if ( decimalValue == 0 )
                        {
                            index = index - 1;
                        }
                        if ( indexOfChild( v ) > index )
                        {
                            //点亮到当前点击的星星
                            setStar( indexOfChild( v ) + 1 );
                        }
                        else if ( indexOfChild( v ) == index )
                        {
                            // In Full mode, clicking the highest lit star changes nothing.
                            if ( stepSize == StepSize.Full )
                            {
                                return;
                            }
                            // In Half mode the top star toggles. With a rating of 3.0, a click on
                            // the third star gives 2.5, and the next click, now seeing the half
                            // drawable, gives 3.0.
                            if ( imageView.getDrawable().getCurrent().getConstantState().equals( starHalfDrawable.getConstantState() ) )
                            {
                                setStar( indexOfChild( v ) + 1 );
                            }
                            else
                            {
                                setStar( indexOfChild( v ) + 0.5f );
                            }
                        }
                        else
                        {
                            // Clicking a lower star sets the rating to that star, e.g. the first
                            // star gives 1.0.
                            setStar( indexOfChild( v ) + 1.0f );
                        }
                    }
                }
            } );
            addView( imageView );
        }
        // No listener is set yet at this point, so drawing the initial value sends no callback.
        setStar( starValue );
    }

    public void setOnRatingChangeListener( OnRatingChangeListener listener )
    {
        changeListener = listener;
    }

    public void setStar( float star )
    {
        if ( changeListener != null )
        {
            // Called before starValue changes, so getStar inside the callback still returns the
            // old rating.
            changeListener.onRatingChanged( star );
        }
        this.starValue = star;
        // Expects 0 ≤ star ≤ starCount, with no fraction on starCount itself, since every child
        // index touched must exist.
        int index = (int) star;
        BigDecimal decimalTotal = new BigDecimal( Float.toString( star ) );
        BigDecimal decimalIndex = new BigDecimal( Integer.toString( index ) );
        float decimalValue = decimalTotal.subtract( decimalIndex ).floatValue();
        for ( int i = 0; i < index; i++ )
        {
            ImageView imageView = (ImageView) getChildAt( i );
            imageView.setImageDrawable( starFillDrawable );
        }
        for ( int i = index; i < starCount; i++ )
        {
            ImageView imageView = (ImageView) getChildAt( i );
            imageView.setImageDrawable( starEmptyDrawable );
        }
        // Any fraction above zero shows a half star, whatever the step mode. For example, 3.5 with
        // five stars fills children 0–2, and child 3 is switched from empty to half.
        if ( decimalValue > 0 )
        {
            ImageView imageView = (ImageView) getChildAt( index );
            imageView.setImageDrawable( starHalfDrawable );
        }
    }

    /**
     * 获得当前星级
     *
     * @return float
     */
    public float getStar()
    {
        return starValue;
    }

    /**
     * 设置是否可以点击
     */
    @Override
    public void setClickable( boolean canClick )
    {
        // Stores the flag only, without calling View.setClickable; the star click handlers read it
        // on each click.
        this.clickable = canClick;
    }

    /**
     * 设置空白星星
     *
     * @param drawable Drawable
     */
    public void setStarEmptyDrawable( Drawable drawable )
    {
        // Stored only; the stars pick up the new drawable on the next setStar.
        this.starEmptyDrawable = drawable;
    }

    /**
     * 填充的星星
     *
     * @param starFillDrawable Drawable
     */
    public void setStarFillDrawable( Drawable starFillDrawable )
    {
        this.starFillDrawable = starFillDrawable;
    }

    /**
     * 半颗的星星
     *
     * @param starHalfDrawable Drawable
     */
    public void setStarHalfDrawable( Drawable starHalfDrawable )
    {
        this.starHalfDrawable = starHalfDrawable;
    }

    /**
     * 单个星星的大小
     *
     * @param starImageSize float
     */
    public void setStarImageSize( float starImageSize )
    {
        // Only createStarView reads this, and it runs in the constructor, so stars already built
        // keep their size.
        this.starImageSize = starImageSize;
    }

    /**
     * 设置步长
     *
     * @param stepSize StepSize
     */
    public void setStepSize( StepSize stepSize )
    {
        this.stepSize = stepSize;
    }

    public final ImageView createStarView( int i )
    {
        ImageView starImageView = new ImageView( getContext() );
        LayoutParams layoutParams = new LayoutParams( Math.round( starImageSize ), Math.round( starImageSize ) );
        // The last star gets no right margin, so spacing appears only between stars.
        if ( i + 1 == starCount )
        {
            layoutParams.setMargins( 0, 0, 0, 0 );
        }
        else
        {
            layoutParams.setMargins( 0, 0, Math.round( starPadding ), 0 );
        }
        starImageView.setLayoutParams( layoutParams );
        starImageView.setAdjustViewBounds( true );
        starImageView.setScaleType( ImageView.ScaleType.FIT_XY );
        starImageView.setImageDrawable( starEmptyDrawable );
        starImageView.setMinimumWidth( 10 );
        starImageView.setMaxHeight( 10 );
        return starImageView;
    }

    public interface OnRatingChangeListener
    {
        void onRatingChanged( float ratingCount );
    }
}
