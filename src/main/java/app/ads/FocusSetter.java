/*
 * A Runnable that holds a WebSettings and a focus flag, and applies the flag as the initial-focus
 * setting when run.
 */
package app.ads;

import android.webkit.WebSettings;

class FocusSetter implements Runnable {
        final SettingsHost target;
        final WebSettings settings;
        final Boolean focus;

        FocusSetter(SettingsHost target, WebSettings settings, Boolean focus) {
            this.target = target;
            this.settings = settings;
            this.focus = focus;
        }

        @Override
        public void run() {
            // focus must be non-null, because it is unboxed to a boolean here.
            settings.setNeedInitialFocus(focus);
        }
    }
