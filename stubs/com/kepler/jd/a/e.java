// Stands in for JD Kepler SDK's OpenAppAction (not served by any registry), under the decompiled name the app
// calls it by. Statuses: 1 opening started, 0 opened, 2 bad scheme, 3 no app to open it, 4 url not allowed,
// -1100 network error.
package com.kepler.jd.a;

public interface e {
    void onStatus(int status, String url);
}
