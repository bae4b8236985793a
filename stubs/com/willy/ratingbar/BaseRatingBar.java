// Stand-in for SimpleRatingBar (com.willy.ratingbar.BaseRatingBar): a row of stars showing a rating, here
// Android's own RatingBar.
package com.willy.ratingbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

public class BaseRatingBar extends RatingBar {

    public BaseRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
