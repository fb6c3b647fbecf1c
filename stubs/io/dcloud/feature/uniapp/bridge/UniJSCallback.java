package io.dcloud.feature.uniapp.bridge;

/**
 * Stand-in for the uni-app host's callback (DCloud's runtime is not served): what invoke receives
 * goes back to the calling JavaScript as JSON.
 */
public interface UniJSCallback {
    void invoke(Object data);
}
