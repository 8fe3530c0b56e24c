/*
 * Single-line, focusable text field whose background comes from the InputBgDrawable attribute and
 * whose password masking comes from the IsPassword attribute.
 */
package com.evdavan.sdktv.view;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

public class ViewInputEditText extends EditText {
	// ---------------------------- final -------------------------------------
	private static final int ATTRS_ERROR = -1;

	public ViewInputEditText(Context context, AttributeSet attrs) {
		super(context, attrs);

		init(attrs);
	}

	private void init(AttributeSet attrs) {
		setFocusable(true);
		setClickable(true);
		setSingleLine();
		// set background
		setBackgroundResource(attrs
				.getAttributeResourceValue(
						"http://schemas.android.com/apk/res-auto",
						"InputBgDrawable",
						ATTRS_ERROR));

		// Password mode combines TYPE_CLASS_TEXT with the password variation. When IsPassword is
		// false or absent, the input type from XML or the default is kept.
		if (attrs
				.getAttributeBooleanValue(
						"http://schemas.android.com/apk/res-auto",
						"IsPassword",
						false)) {
			setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
					| InputType.TYPE_CLASS_TEXT);
		}
	}
}
