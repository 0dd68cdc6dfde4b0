// Stand-in for the TedPermission library: check() does not ask the user, it only reports the
// current grant state of the permissions to the listener. The rationale and denied texts are
// not shown.
package com.gun0912.tedpermission;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;

public class TedPermission {

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {

        private final Context context;
        private PermissionListener listener;
        private String[] permissions = new String[0];

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setPermissionListener(PermissionListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setRationaleTitle(int resId) {
            return this;
        }

        public Builder setRationaleMessage(int resId) {
            return this;
        }

        public Builder setDeniedTitle(String title) {
            return this;
        }

        public Builder setDeniedMessage(String message) {
            return this;
        }

        public Builder setGotoSettingButtonText(String text) {
            return this;
        }

        public Builder setPermissions(String... permissions) {
            this.permissions = permissions == null ? new String[0] : permissions;
            return this;
        }

        /**
         * Answers at once, unlike the library, which throws IllegalArgumentException when no
         * listener or no permissions are set; here a missing listener does nothing and an empty
         * list reports granted.
         */
        public void check() {
            if (listener == null) {
                return;
            }
            ArrayList<String> denied = new ArrayList<String>();
            for (String permission : permissions) {
                if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permission);
                }
            }
            if (denied.isEmpty()) {
                listener.onPermissionGranted();
            } else {
                listener.onPermissionDenied(denied);
            }
        }
    }
}
