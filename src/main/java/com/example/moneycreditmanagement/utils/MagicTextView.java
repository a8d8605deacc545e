/*
 * The text view used in most layouts; the screens and adapters cast their labels to it.
 */
package com.example.moneycreditmanagement.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class MagicTextView extends TextView {

    public MagicTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
