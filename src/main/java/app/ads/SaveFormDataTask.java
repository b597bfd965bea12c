/*
 * Runnable that applies the captured save-form-data flag to the given WebSettings when it runs, on
 * whichever thread executes it.
 */
package app.ads;

import android.webkit.WebSettings;

class SaveFormDataTask implements Runnable {
    final SettingsHost owner;
    final WebSettings settings;
    final Boolean saveFormData;

    SaveFormDataTask(SettingsHost host, WebSettings settings, Boolean saveFormData) {
        this.owner = host;
        this.settings = settings;
        this.saveFormData = saveFormData;
    }

    @Override
    public void run() {
        settings.setSaveFormData(saveFormData);
    }
}
