// Stand-in for the com.zyyoona7:wheelview library (not served): only the members the app calls.
package com.zyyoona7.wheel.formatter;

/**
 * Turns a wheel item into the text that is drawn.
 */
public interface TextFormatter {
    String formatText(Object item);
}
