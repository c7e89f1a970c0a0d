/*
 * Declares named feature rollouts, each paired with the value 1, and gathers them into one array.
 */
package unnamed;

public final class FeatureIds {
    public static final FeatureRollout SUPPORT_CONTEXT = new FeatureRollout("support_context_feature_id",
            1L);
    /**
     * SUPPORT_CONTEXT is reused here, so the array holds that same instance.
     */
    public static final FeatureRollout[] ALL_FEATURES = { new FeatureRollout("name_ulr_private", 1L),
                    new FeatureRollout("name_sleep_segment_request", 1L),
                    SUPPORT_CONTEXT,
                    new FeatureRollout("get_current_location", 1L),
                    new FeatureRollout("get_last_activity_feature_id", 1L) };
}
