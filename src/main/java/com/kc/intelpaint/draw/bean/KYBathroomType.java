/*
 * The kinds of bathroom fixture (KYBathroom), in the order of the tool catalogue
 * (DrawActivity.drawFixtureByCode). No adapter is registered for this type, so Gson stores it by
 * constant name: names must not change.
 */
package com.kc.intelpaint.draw.bean;

public enum KYBathroomType {
    KYBathroomTypeBathtub,
    KYBathroomTypeSquattingPan,
    KYBathroomTypeToilet,
    KYBathroomTypeWashBasin,
    KYBathroomTypeShowerRoomArc,
    KYBathroomTypeShowerRoomRect
}
