package com.sq.cloudui.wiget.spannable;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

/**
 * Fills the placeholders of a text with links, in order:
 * {@code from("Read %s and %s", "%s").addLinkText("A", spanA).addLinkText("B", spanB).build()}.
 */
public class LinkTextSpannableUtil {

    private final SpannableStringBuilder mBuilder;
    private final String mPlaceholder;

    private LinkTextSpannableUtil(String text, String placeholder) {
        mBuilder = new SpannableStringBuilder(text);
        mPlaceholder = placeholder;
    }

    public static LinkTextSpannableUtil from(String text, String placeholder) {
        return new LinkTextSpannableUtil(text, placeholder);
    }

    /** Puts the text, as a link, in place of the next placeholder; without one it is ignored. */
    public LinkTextSpannableUtil addLinkText(String text, LinkSpan span) {
        int start = mBuilder.toString().indexOf(mPlaceholder);
        if (start >= 0) {
            mBuilder.replace(start, start + mPlaceholder.length(), text);
            mBuilder.setSpan(span, start, start + text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    public SpannableStringBuilder build() {
        return mBuilder;
    }

    /** Shows text in view with its links clickable. */
    public static void apply(TextView view, CharSequence text) {
        view.setText(text);
        view.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
