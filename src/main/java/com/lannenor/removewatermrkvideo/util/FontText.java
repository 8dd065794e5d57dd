/*
 * A TextView subclass whose two constructors, for code and for layout XML, only pass through to
 * TextView; it adds nothing else.
 */
package com.lannenor.removewatermrkvideo.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView used for the time labels.
 */
public class FontText extends TextView {

    public FontText(Context context) {
        super(context);
    }

    public FontText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
