package com.dorrerio.nirvana.car.uis.widgets;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Lets through only edits that leave a plain decimal number with at most digitsAfterPoint digits
 * after the point, e.g. with 1: "12.5" is accepted, "12.55" and "1.2.3" are refused.
 */
public class DecimalDigitsInputFilter implements InputFilter {
    private final String pattern;

    public DecimalDigitsInputFilter(int digitsAfterPoint) {
        pattern = digitsAfterPoint > 0 ? "\\d*(\\.\\d{0," + digitsAfterPoint + "})?" : "\\d*";
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
        return result.matches(pattern) ? null : "";
    }
}
