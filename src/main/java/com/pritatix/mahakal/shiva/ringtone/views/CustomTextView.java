/*
 * A plain AppCompatTextView under the app's own name. The three constructors pass their arguments
 * straight to super, and the two-argument one is what layout inflation calls.
 */
package com.pritatix.mahakal.shiva.ringtone.views;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * The text view that the app's layouts use.
 */
public class CustomTextView extends AppCompatTextView {

    public CustomTextView(Context context) {
        super(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
