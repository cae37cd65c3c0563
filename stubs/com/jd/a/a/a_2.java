// Stands in for the JD Kepler SDK's text lookup (not served by any registry), under the decompiled names the app
// calls: a() is the lookup, c(key) the SDK's message for that key, or the key itself when it has none.
package com.jd.a.a;

import java.util.Collections;
import java.util.Map;

public class a_2 {
    private static final a_2 INSTANCE = new a_2();
    private static final Map<String, String> TEXTS =
            Collections.singletonMap("kepler_check_net", "网络问题，请检查网络连接");

    public static a_2 a() {
        return INSTANCE;
    }

    public String c(String key) {
        String text = TEXTS.get(key);
        return text != null ? text : key;
    }
}
