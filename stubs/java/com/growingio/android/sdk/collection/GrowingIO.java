// Stand-in for GrowingIO's collection API: no-ops.
package com.growingio.android.sdk.collection;

import android.view.View;
import android.widget.EditText;

import java.util.List;

/**
 * Ignores every argument, unlike the GrowingIO SDK, which collects these calls for analytics.
 */
public class GrowingIO {
    private static final GrowingIO INSTANCE = new GrowingIO();

    public static GrowingIO getInstance() {
        return INSTANCE;
    }

    public static void trackBanner(View banner, List<String> ids) {
    }

    public GrowingIO setCS1(String key, String value) {
        return this;
    }

    public GrowingIO trackEditText(EditText editText) {
        return this;
    }
}
