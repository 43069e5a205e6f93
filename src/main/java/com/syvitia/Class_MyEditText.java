/*
 * An EditText that loads a typeface from the app's assets when its XML attributes name one. All
 * three constructors route into init. Instances built in code get null attrs and keep the default
 * font.
 */
package com.syvitia;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

public class Class_MyEditText extends EditText {
    public Class_MyEditText(Context context) {
        super(context);
        init(null);
    }

    public Class_MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public Class_MyEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    // Applies the font file named in the first custom attribute, loaded from assets/fonts
    private void init(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.Class_MyEditText);
            // A null result, meaning the attribute was not set in XML, leaves the font unchanged.
            String customFont = a.getString(0);
            if (customFont != null) {
                setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/" + customFont));
            }
            // The TypedArray is recycled whether or not a font name was found.
            a.recycle();
        }
    }
}
