// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), which no registry serves: no ad is ever shown;
// the position an app may hand to the SDK.
package com.bytedance.sdk.openadsdk;

public interface LocationProvider {
}
