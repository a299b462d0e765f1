// Stand-in for the MPAndroidChart library (com.github.mikephil.charting, not served): only the members
// the app calls, written from its callers.
package com.github.mikephil.charting.components;

/**
 * The chart's description text. The stand-in keeps only whether it is enabled.
 */
public class Description extends ComponentBase {
}
