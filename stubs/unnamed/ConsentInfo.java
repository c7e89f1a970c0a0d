// Stand-in for the consent SDK's (UMP) ConsentInformation and its privacy-options form: there is no
// consent server here, so an update succeeds at once and privacy options are not required. The
// form is a plain dialog.
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;

public final class ConsentInfo {

    public enum PrivacyRequirement {
        NOT_REQUIRED, REQUIRED
    }

    public PrivacyRequirement getPrivacyOptionsRequirementStatus() {
        return PrivacyRequirement.NOT_REQUIRED;
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentParams params,
                                         ConsentUpdateListener onSuccess, ConsentErrorListener onFailure) {
        onSuccess.onConsentInfoUpdateSuccess();
    }

    public void showPrivacyOptionsForm(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("Privacy options")
                .setMessage("No privacy options are required on this device.")
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
