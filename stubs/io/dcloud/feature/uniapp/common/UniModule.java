package io.dcloud.feature.uniapp.common;

import android.content.Intent;

/**
 * Stand-in for the uni-app host's module base (DCloud's runtime is not served): the host sets
 * mWXSDKInstance and forwards the Activity's permission and activity results.
 */
public abstract class UniModule {
    public UniSDKInstance mWXSDKInstance;

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
