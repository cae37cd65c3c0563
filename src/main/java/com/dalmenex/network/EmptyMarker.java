/*
 * Declares an empty public class with no fields or methods.
 */
package com.dalmenex.network;

public class EmptyMarker {

}
