// Stand-in for the OneSignal 3.x push SDK: no push service exists here, so init() only logs the
// options the app started it with.
package com.onesignal;

import android.content.Context;
import android.util.Log;

public class OneSignal {

    public enum OSInFocusDisplayOption {
        Notification
    }

    public static Builder startInit(Context context) {
        return new Builder();
    }

    public static class Builder {

        private OSInFocusDisplayOption displayOption;
        private boolean unsubscribe;

        private Builder() {
        }

        public Builder inFocusDisplaying(OSInFocusDisplayOption displayOption) {
            this.displayOption = displayOption;
            return this;
        }

        public Builder unsubscribeWhenNotificationsAreDisabled(boolean unsubscribe) {
            this.unsubscribe = unsubscribe;
            return this;
        }

        public void init() {
            Log.i("OneSignal", "started: inFocusDisplaying=" + displayOption
                    + ", unsubscribeWhenNotificationsAreDisabled=" + unsubscribe);
        }
    }
}
