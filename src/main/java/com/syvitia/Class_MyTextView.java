/*
 * A TextView that, when inflated from XML, loads its typeface from the app's "fonts" asset folder
 * using a font file name given as a styled attribute. Views built in code, or with no such
 * attribute, keep the default typeface.
 */
package com.syvitia;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class Class_MyTextView extends TextView
{

	public Class_MyTextView(Context context)
	{
		super(context);
		init(null);
	}

	public Class_MyTextView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(attrs);
	}

	public Class_MyTextView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init(attrs);
	}

	private void init(AttributeSet attrs)
	{
		// The one-argument constructor passes null here, so no attributes are read.
		if (attrs != null)
		{
			TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.Class_MyTextView);
			String fontName = typedArray.getString(0);
			if (fontName != null)
			{
				Typeface myTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/" + fontName);
				setTypeface(myTypeface);
			}
			typedArray.recycle();
		}
	}
}
