/*
 * Fills in default values for the optional trailing arguments of
 * buildParamAndOpenAgentUploadPicker, chosen by a bit mask, and then forwards the call to the
 * given bridge.
 */
package app.agent;

import android.app.Activity;

public final class AgentBridgeDefaults {

    /**
     * Each set bit in mask replaces one argument: 8 sets navSource to null, 16 sets agentType to
     * 0, 32 sets captureType to 0, 64 sets publishJumpScene to null and 128 sets tabSelect to
     * null. For example, mask 24 nulls navSource and zeroes agentType, and the other arguments
     * pass through unchanged.
     */
    public static /* synthetic */ void buildParamAndOpenAgentUploadPicker$default(
            AgentBridge bridge, Activity ctx, String agentId, String agentInstanceId, String navSource, Long agentType,
            Integer captureType, String publishJumpScene, Integer tabSelect, int mask, Object marker
    ) {
        // Any non-null marker throws UnsupportedOperationException before the bridge is called.
        if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: buildParamAndOpenAgentUploadPicker");
        }
        bridge.buildParamAndOpenAgentUploadPicker(
                ctx,
                agentId,
                agentInstanceId,
                (mask & 8) != 0 ? null : navSource,
                (mask & 16) != 0 ? Long.valueOf(0L) : agentType,
                (mask & 32) != 0 ? Integer.valueOf(0) : captureType,
                (mask & 64) != 0 ? null : publishJumpScene,
                (mask & 128) != 0 ? null : tabSelect
        );
    }
}
