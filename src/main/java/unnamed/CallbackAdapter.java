/*
 * Adapts one stored object to three callback roles, casting it to whatever type each callback
 * needs: a report sink for onReport, a settings holder leading to a report manager for
 * loadSettings, or an ad holder wrapping a delegate for zza. Which callbacks can be used depends
 * on the object given to the constructor, because each method casts it without checking and a
 * wrong kind throws ClassCastException.
 */
package unnamed;

import android.os.RemoteException;
import android.util.Log;

import com.google.android.gms.internal.ads.zzbmh;
import com.google.android.gms.internal.ads.zzbmz;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public final class CallbackAdapter implements ReportListener, zzbmh, SettingsLoader {

    public final Object canSendReports;

    public CallbackAdapter (boolean canSendReports) {
        this.canSendReports = new AtomicBoolean(canSendReports);
    }

    public CallbackAdapter(Object object) {
        this.canSendReports = object;
    }

    @Override
    public void onReport(String str, int i, Throwable th, byte[] buffer, Map map) {
        ((ReportSink) this.canSendReports).write(str, i, th, buffer, map);
    }

    @Override
    public ResultTask loadSettings(Object value) throws Exception {

        AppSettings appSettings = (AppSettings)value;
        AppSettingsHolder holder = (AppSettingsHolder) canSendReports;

        // With null settings nothing is sent or cleared; the warning is logged and an already
        // completed null result is returned.
        if (appSettings == null) {
            Log.w("FirebaseCrashlytics", "Received null app settings at app startup. Cannot send cached reports", (Throwable)null);
            return ResultTasks.forResult(null);
        } else {
            // Order matters: cached reports are sent first, then the sender runs with the
            // configured retention limit, then the cache is cleared, and only after these calls
            // return is the completed null result handed back.
            ReportManager reportManager = (ReportManager) holder.reportManager;
            ReportManager.sendCachedReports(reportManager);
            reportManager.sender.sendReports(null, reportManager.configuration.retentionLimit);
            reportManager.cacheCleaner.clear(null);
            return ResultTasks.forResult(null);
        }
    }

    @Override
    public void zza(AdMediaContent value) {

        zzbmz delegate = ((AdHolder) canSendReports).ad;

        // Without a delegate the call does nothing.
        if (delegate == null) {
            return;
        }

        try {
            // Only a MediaContentHolder's content or null reaches the delegate; any other media
            // content type is just logged and ignored.
            if (value instanceof MediaContentHolder) {
                delegate.zzdE(((MediaContentHolder)value).content);
            } else if (value == null) {
                delegate.zzdE(null);
            } else {
                AdLogger.log("Use MediaContent provided by NativeAd.getMediaContent");
            }
        } catch (RemoteException e) {
            // A remote failure is logged and not rethrown, so the caller never sees it.
            AdLogger.logError("Unable to call setMediaContent on delegate", e);
        }
    }
}
