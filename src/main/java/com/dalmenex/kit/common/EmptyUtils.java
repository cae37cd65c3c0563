package com.dalmenex.kit.common;

public class EmptyUtils {

    /**
     * True for null or "".
     */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /**
     * True for null or an array without elements.
     */
    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }
}
