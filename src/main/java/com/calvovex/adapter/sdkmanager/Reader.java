/*
 * Declares an empty public class Reader with no fields or methods.
 */
package com.calvovex.adapter.sdkmanager;

public class Reader {
}
