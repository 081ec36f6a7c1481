/*
 * Folds long text to maxLines with a clickable "…展开" suffix and unfolds it with a "收起" suffix.
 * setOriginalText stores the text and resets it to folded. buildText then measures it with a
 * StaticLayout at textWidth to decide whether folding applies, and builds either the cut text or
 * the full text. The suffix spans call toggle, which flips the state, rebuilds the text and can
 * animate the height. The width, line, color and newline setters only store fields, so they take
 * effect at the next setOriginalText or toggle.
 */
package com.dorrerio.nirvana.car.uis.widgets.expandtextview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * A text that, when longer than maxLines at the width given to initWidth, shows its first lines
 * ending in "…展开"; tapping "展开" shows all of it followed by "收起", which folds it again.
 */
public class ExpandableTextView extends AppCompatTextView {
    private static final String ELLIPSIS = "…";
    private static final String OPEN = "展开";
    private static final String CLOSE = "收起";

    private int initWidth;
    private int maxLines;
    private boolean hasAnimation;
    private boolean closeInNewLine;
    private int openSuffixColor;
    private int closeSuffixColor;
    /**
     * Never null; setOriginalText maps null to "".
     */
    private CharSequence originalText = "";
    private boolean expanded;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both suffix colors default to the text color the view has at construction.
        openSuffixColor = closeSuffixColor = getCurrentTextColor();
        setMovementMethod(OverLinkMovementMethod.getInstance());
    }

    public int getInitWidth() {
        return initWidth;
    }

    /**
     * The width (px, paddings included) the text is laid out for.
     */
    public void initWidth(int width) {
        this.initWidth = width;
    }

    /**
     * The folded line count; the view itself is never clipped.
     */
    @Override
    public void setMaxLines(int maxLines) {
        // super is not called, so this value only drives folding. A value of 0 or less turns
        // folding off, because foldable requires it to be above 0.
        this.maxLines = maxLines;
    }

    public void setHasAnimation(boolean hasAnimation) {
        this.hasAnimation = hasAnimation;
    }

    public void setCloseInNewLine(boolean closeInNewLine) {
        this.closeInNewLine = closeInNewLine;
    }

    public void setOpenSuffixColor(int openSuffixColor) {
        this.openSuffixColor = openSuffixColor;
    }

    public void setCloseSuffixColor(int closeSuffixColor) {
        this.closeSuffixColor = closeSuffixColor;
    }

    public void setOriginalText(CharSequence text) {
        originalText = text == null ? "" : text;
        expanded = false;
        setText(buildText());
    }

    private int textWidth() {
        // initWidth wins when set; otherwise the view's current width is used, which is 0 before
        // layout.
        int width = initWidth > 0 ? initWidth : getWidth();
        // Clamped to at least 1 so StaticLayout always gets a positive width.
        return Math.max(1, width - getPaddingLeft() - getPaddingRight());
    }

    private StaticLayout layoutOf(CharSequence text) {
        // Uses the view's own paint, line spacing and font padding, so line counts match what the
        // view draws.
        return new StaticLayout(text, getPaint(), textWidth(), Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
    }

    private boolean foldable() {
        return maxLines > 0 && layoutOf(originalText).getLineCount() > maxLines;
    }

    private CharSequence buildText() {
        if (!foldable()) {
            return originalText;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (expanded) {
            // Expanded: the full text, then a space or a line break, then the "收起" action.
            builder.append(originalText).append(closeInNewLine ? "\n" : " ");
            appendAction(builder, CLOSE, closeSuffixColor);
            return builder;
        }
        // Cut at the end of the last allowed line, then drop characters until the suffix fits.
        int end = layoutOf(originalText).getLineEnd(maxLines - 1);
        while (end > 0) {
            builder.clear();
            builder.append(originalText.subSequence(0, end)).append(ELLIPSIS);
            appendAction(builder, OPEN, openSuffixColor);
            if (layoutOf(builder).getLineCount() <= maxLines) {
                break;
            }
            end--;
        }
        return builder;
    }

    private void appendAction(SpannableStringBuilder builder, String action, int color) {
        int start = builder.length();
        builder.append(action);
        // The span captures the color, and updateDrawState replaces the default link color and
        // drops the underline.
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                toggle();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(color);
                ds.setUnderlineText(false);
            }
        }, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private void toggle() {
        // The height is read before setText so the animation starts from the old size.
        int from = getHeight();
        expanded = !expanded;
        CharSequence text = buildText();
        setText(text);
        // Without animation, or before the view has been laid out (height 0), the new text simply
        // lays out.
        if (!hasAnimation || from <= 0) {
            return;
        }
        // The target is the text's own height plus the compound paddings, which is what
        // wrap_content gives.
        int to = layoutOf(text).getHeight() + getCompoundPaddingTop() + getCompoundPaddingBottom();
        ValueAnimator animator = ValueAnimator.ofInt(from, to).setDuration(200);
        animator.addUpdateListener(animation -> {
            ViewGroup.LayoutParams params = getLayoutParams();
            // Fixed pixel heights are used while running; on the last frame the height goes back
            // to WRAP_CONTENT, so later text changes resize the view normally.
            params.height = animation.getAnimatedFraction() < 1f ? (int) animation.getAnimatedValue() : ViewGroup.LayoutParams.WRAP_CONTENT;
            setLayoutParams(params);
        });
        animator.start();
    }
}
