package unnamed;

import com.google.android.gms.internal.location.zzaz;

/**
 * Base class for a location API call.
 */
public abstract class LocationApiCall<R extends ApiResult> extends com.google.android.gms.common.api.internal.a<R, zzaz> {
    /**
     * Every call is bound to LocationApi.API on the given client.
     */
    public LocationApiCall(ApiClient connection) {
        super(LocationApi.API, connection);
    }
}
