package io.dcloud.feature.uniapp.common;

import android.content.Context;

/**
 * Stand-in for the instance that the uni-app host hands each module (DCloud's runtime is not
 * served): its context is the Activity that the module runs in.
 */
public class UniSDKInstance {
    private final Context mContext;

    public UniSDKInstance(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }
}
