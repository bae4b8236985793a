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

    /** The app only switches clearing off, and Android's RatingBar never clears a rating on a second tap. */
    public void setClearRatingEnabled(boolean enabled) {
    }
}
