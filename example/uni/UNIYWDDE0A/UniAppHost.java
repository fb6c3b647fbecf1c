/*
 * Runs one module call the way the uni-app host would, then reports what it produced. run() opens
 * the activity and uses registeredClass to find the module class in the plugin asset. It then
 * fills each matching method's parameters from the JSON args and invokes it. Last, it drains the
 * main looper so that posted work takes effect, and prints the visible dialog's texts (gathered by
 * texts), the latest toast and the first started activity.
 */
package uni.UNIYWDDE0A;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.authlibrary.EmptyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;
import io.dcloud.feature.uniapp.common.UniSDKInstance;

/**
 * The start: plays the uni-app host (DCloud's runtime is not served) under Robolectric. It opens
 * EmptyActivity, creates the module registered as AuthAlert in assets/dcloud_uniplugins.json,
 * calls its @UniJSMethod named by -Dmethod with the JSON array -Dargs, prints as JSON what each
 * callback receives, then what the call left on the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class UniAppHost {

    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(EmptyActivity.class).setup().get();
        // The class name comes from the asset, so the class needs a public no-argument constructor
        // and must extend UniModule, or the cast fails.
        UniModule module = (UniModule) Class.forName(registeredClass(activity, "AuthAlert")).newInstance();
        // Gives the module the activity as its context before any of its methods runs.
        module.mWXSDKInstance = new UniSDKInstance(activity);
        // The defaults are mathAdd and an empty argument array.
        String name = System.getProperty("method", "mathAdd");
        JSONArray args = JSON.parseArray(System.getProperty("args", "[]"));
        // getMethods also returns inherited public methods, and every overload with the name and
        // annotation is invoked, each reading args from index 0 again.
        for (Method method : module.getClass().getMethods()) {
            if (!method.getName().equals(name) || !method.isAnnotationPresent(UniJSMethod.class)) {
                continue;
            }
            Class<?>[] types = method.getParameterTypes();
            Object[] values = new Object[types.length];
            // i walks the parameters, and arg advances only on non-callback ones, so callbacks use
            // no JSON argument: mathAdd(int, int, UniJSCallback) with [2,3] gets values [2, 3,
            // callback].
            for (int i = 0, arg = 0; i < types.length; i++) {
                // Each callback prints its data as JSON, so a sum of 5 prints 5.
                values[i] = types[i] == UniJSCallback.class
                        ? (UniJSCallback) data -> System.out.println(JSON.toJSONString(data))
                        : args.getObject(arg++, types[i]);
            }
            method.invoke(module, values);
        }
        // Runs tasks posted to the main thread, so dialogs, toasts and activity starts made there
        // are recorded before the checks below.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            // Walks the window's whole view tree, so the title, message and button labels all
            // appear, in tree order.
            System.out.println("dialog: " + texts(dialog.getWindow().getDecorView(), new ArrayList<>()));
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        // Takes the next started activity off the queue, so only the first start is printed.
        Intent started = shadowOf(activity).getNextStartedActivity();
        if (started != null) {
            System.out.println("started: " + started.toUri(0));
        }
    }

    /**
     * Searches every group under nativePlugins and returns the class of the first plugin whose
     * name matches, throwing when none does.
     */
    private static String registeredClass(Activity activity, String moduleName) throws Exception {
        try (InputStream in = activity.getAssets().open("dcloud_uniplugins.json")) {
            for (Object group : JSON.parseObject(in, JSONObject.class).getJSONArray("nativePlugins")) {
                for (Object plugin : ((JSONObject) group).getJSONArray("plugins")) {
                    if (moduleName.equals(((JSONObject) plugin).getString("name"))) {
                        return ((JSONObject) plugin).getString("class");
                    }
                }
            }
        }
        throw new IllegalStateException("no module registered as " + moduleName);
    }

    /**
     * Collects text depth-first into the given list and returns that same list. Buttons extend
     * TextView, so their labels are included, while views that are neither TextView nor ViewGroup
     * add nothing.
     */
    private static List<String> texts(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
        return texts;
    }
}
