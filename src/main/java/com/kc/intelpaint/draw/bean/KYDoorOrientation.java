/*
 * The four swing positions a door cycles through (KYDoor): simple doors use all four, double
 * doors the first two. FileHelpUtils registers an adapter that stores this type as its ordinal,
 * so the order (1 to 4) must not change.
 */
package com.kc.intelpaint.draw.bean;

public enum KYDoorOrientation {
    Orientation1,
    Orientation2,
    Orientation3,
    Orientation4
}
