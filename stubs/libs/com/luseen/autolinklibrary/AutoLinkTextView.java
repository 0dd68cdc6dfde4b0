// Stand-in for the AutoLinkTextView library: a TextView that colours the URLs and e-mail
// addresses in its text and reports taps on them to a listener.
package com.luseen.autolinklibrary;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Patterns;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;

public class AutoLinkTextView extends TextView {

    private final List<AutoLinkMode> modes = new ArrayList<AutoLinkMode>();
    private int urlModeColor = Color.BLUE;
    private int emailModeColor = Color.BLUE;
    private AutoLinkOnClickListener listener;

    public AutoLinkTextView(Context context) {
        super(context);
    }

    public AutoLinkTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addAutoLinkMode(AutoLinkMode... autoLinkModes) {
        Collections.addAll(modes, autoLinkModes);
    }

    public void setUrlModeColor(int color) {
        this.urlModeColor = color;
    }

    public void setEmailModeColor(int color) {
        this.emailModeColor = color;
    }

    public void setAutoLinkOnClickListener(AutoLinkOnClickListener listener) {
        this.listener = listener;
    }

    /**
     * Only URL and e-mail links are found in this stub; the library's hashtag, mention, phone and
     * custom modes do not exist here.
     */
    public void setAutoLinkText(String text) {
        if (text == null) {
            text = "";
        }
        SpannableString spannable = new SpannableString(text);
        // E-mail addresses are found first so that the domain part is not also taken as a URL.
        List<int[]> emails = new ArrayList<int[]>();
        Matcher emailMatcher = Patterns.EMAIL_ADDRESS.matcher(text);
        while (emailMatcher.find()) {
            emails.add(new int[]{emailMatcher.start(), emailMatcher.end()});
            if (modes.contains(AutoLinkMode.MODE_EMAIL)) {
                addLink(spannable, AutoLinkMode.MODE_EMAIL, emailMatcher.start(), emailMatcher.end(), emailModeColor);
            }
        }
        if (modes.contains(AutoLinkMode.MODE_URL)) {
            Matcher urlMatcher = Patterns.WEB_URL.matcher(text);
            while (urlMatcher.find()) {
                if (!overlaps(emails, urlMatcher.start(), urlMatcher.end())) {
                    addLink(spannable, AutoLinkMode.MODE_URL, urlMatcher.start(), urlMatcher.end(), urlModeColor);
                }
            }
        }
        setMovementMethod(LinkMovementMethod.getInstance());
        setText(spannable);
    }

    private boolean overlaps(List<int[]> ranges, int start, int end) {
        for (int[] range : ranges) {
            if (start < range[1] && end > range[0]) {
                return true;
            }
        }
        return false;
    }

    private void addLink(SpannableString spannable, final AutoLinkMode mode, int start, int end, final int color) {
        final String matchedText = spannable.toString().substring(start, end);
        ClickableSpan span = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (listener != null) {
                    listener.onAutoLinkTextClick(mode, matchedText);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(color);
            }
        };
        spannable.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
