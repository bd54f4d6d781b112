/*
 * Holds a shared printf pattern that prints an area with two decimal places.
 */
package com.kc.intelpaint.statistics;

//面积格式化
public class AreaConfig {
    public static final String areaFormat = "%.2f";

}
