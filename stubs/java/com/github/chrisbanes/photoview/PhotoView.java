/*
 * Stand-in for the PhotoView library (no registry here serves it): an ImageView that zooms,
 * handing the gestures on to the served gesture-views library.
 */
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;

import com.alexvasilkov.gestures.views.GestureImageView;

public class PhotoView extends GestureImageView {

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
