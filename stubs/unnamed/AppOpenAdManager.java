// Stand-in for the app-open ad of the Mobile Ads SDK with its loader: a load succeeds at once, and
// show() puts up a plain full-screen placeholder that a tap dismisses.
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import java.util.Date;

public final class AppOpenAdManager {
    public final Application application;
    public AppOpenAd appOpenAd;
    public boolean isShowingAd;
    public long loadTime;
    public long lastShownTime;

    public AppOpenAdManager(Application application) {
        this.application = application;
    }

    public void loadAd() {
        if (appOpenAd == null) {
            appOpenAd = new AppOpenAd();
            loadTime = new Date().getTime();
        }
    }

    public static final class AppOpenAd {
        public AppOpenFullScreenCallback callback;

        public void setFullScreenContentCallback(AppOpenFullScreenCallback callback) {
            this.callback = callback;
        }

        /**
         * Needs setFullScreenContentCallback first, since both callbacks are called without a null
         * check, unlike the SDK, where an ad shown with no callback just reports nothing.
         */
        public void show(Activity activity) {
            final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            TextView placeholder = new TextView(activity);
            placeholder.setText("App open ad");
            placeholder.setGravity(Gravity.CENTER);
            placeholder.setTextColor(Color.WHITE);
            placeholder.setOnClickListener(v -> dialog.dismiss());
            dialog.setContentView(placeholder);
            dialog.setOnDismissListener(d -> callback.onAdDismissedFullScreenContent());
            dialog.show();
            callback.onAdShowedFullScreenContent();
        }
    }
}
