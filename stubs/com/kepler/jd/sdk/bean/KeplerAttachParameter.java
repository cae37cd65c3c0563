// Stands in for KeplerAttachParameter of JD's Kepler SDK (not served by any registry): extra values sent with an
// opened JD page. The app sets none.
package com.kepler.jd.sdk.bean;

public class KeplerAttachParameter {
}
