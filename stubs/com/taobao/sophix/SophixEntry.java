// Stands in for SophixEntry of Alibaba's Sophix hot-patch SDK (not served by any registry): names the app's real
// Application class on a nested class of the SophixApplication subclass.
package com.taobao.sophix;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface SophixEntry {
    Class<?> value();
}
