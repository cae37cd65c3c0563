// Stands in for JD Kepler SDK's KelperTask (not served by any registry), under the decompiled name the app uses:
// the handle of one page-opening request.
package com.kepler.jd.sdk.bean;

public class a_2 {
}
