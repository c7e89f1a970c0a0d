/*
 * Opens a contact web page in a viewer, adding the app version, language, device, SDK level, free
 * or pro status and an optional error message as URL query values. Any failure while building the
 * URL is recorded and the plain contact page is opened instead.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import java.net.URLEncoder;
import java.util.Locale;

public final class FeedbackLauncher {
    // Opens the contact page with app and device details, falling back to the plain page on failure.
    public static void openFeedback(Context context, String errorMessage) {
        String versionName;
        boolean adFree;
        String edition;
        String url;
        try {
            // Looking up the package info can throw, which jumps to the fallback below.
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            String language = Locale.getDefault().getLanguage();
            adFree = PrefsHolder.getInstance(context).isAdFree();
            edition = "FREE";
            if (adFree) {
                edition = "PRO";
            }
            // The info text, such as "SpinUp - en 1.2 device model SDK: 33 PRO", is URL-encoded as
            // one query value.
            String baseUrl = "https://www.app-maker.example/contact-us/?app_info=" + URLEncoder.encode("SpinUp - " + language + " " + versionName + " " + Build.DEVICE + " " + Build.MODEL + " SDK: " + Build.VERSION.SDK_INT + " " + edition, "UTF-8");
            // The error message is added only when it is non-null and non-empty.
            url = errorMessage != null && !errorMessage.isEmpty() ? baseUrl + "&error_msg=" + URLEncoder.encode(errorMessage, "UTF-8") : baseUrl;
        } catch (Exception e) {
            // The exception is recorded before the fallback, and a failed fallback launch is
            // ignored.
            CrashLogger.getInstance().recordException(e);
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://www.app-maker.example/contact-us/"));
                context.startActivity(intent);
                return;
            } catch (Exception ignored) {
                return;
            }
        }
        // A failed launch, such as no app able to open the link, is ignored.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            context.startActivity(intent);
        } catch (Exception ignored) {
        }
    }
}
