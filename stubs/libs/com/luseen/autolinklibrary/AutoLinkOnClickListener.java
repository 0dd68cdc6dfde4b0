// Stand-in for the AutoLinkTextView library: called when a found link is tapped.
package com.luseen.autolinklibrary;

public interface AutoLinkOnClickListener {

    void onAutoLinkTextClick(AutoLinkMode autoLinkMode, String matchedText);
}
