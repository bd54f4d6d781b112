/*
 * Holds one mutable static int counter, starting at zero, shared process-wide.
 */
package app.analytics;

public class Counter {
    public static int count = 0;
}
