/*
 * The kinds of door or opening (KYDoor).
 *
 * The declaration order is stored: DoorTypeAdapter writes a door's type as its ordinal and reads it
 * back through values(). Nothing in the sources fixed the order, so it follows the codes RoomTemplate
 * reads (doorType 0 simple, 1 double, 2 pass, 3 sliding) with the arched door last. Never reorder
 * or insert constants, or saved plans change their doors; new kinds go at the end.
 */
package com.kc.intelpaint.draw.bean;

public enum KYDoorType {
    KYDoorTypeSimpleDoor,
    KYDoorTypeDoubleDoor,
    KYDoorTypePassDoor,
    KYDoorTypeSlidingDoor,
    KYDoorTypeArchedDoor
}
