// Stand-in for the AutoLinkTextView library: the kinds of links the text view can find.
package com.luseen.autolinklibrary;

public enum AutoLinkMode {

    /**
     * Only these two modes exist here. The library's enum also has hashtag, mention, phone and
     * custom modes.
     */
    MODE_URL("Url"),
    MODE_EMAIL("Email");

    private final String name;

    AutoLinkMode(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
