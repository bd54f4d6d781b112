/*
 * The kinds of furniture; KYFurniture.refresh draws each one.
 *
 * The declaration order is stored: FileHelpUtils registers an adapter that writes this type as its
 * ordinal and reads it back through values(). Nothing in the sources fixed the order, so it follows
 * the tool catalogue (DrawActivity.drawFixtureByCode, codes in ascending order), with kinds that the
 * catalogue does not offer at the end. Never reorder or insert constants, or saved plans change
 * their items; new kinds go at the end.
 */
package com.kc.intelpaint.draw.bean;

public enum KYFurnitureType {
    KYFurnitureTypeUniversalIcon,
    KYFurnitureTypeBigWardrobe,
    KYFurnitureTypeBigcCircleWardrobeLeft,
    KYFurnitureTypeBigcCircleWardrobeRight,
    KYFurnitureTypeBed15M,
    KYFurnitureTypeBed18M,
    KYFurnitureTypeDesk,
    KYFurnitureTypeBedsideTable,
    KYFurnitureTypeDresser,
    KYFurnitureTypeBookcase,
    KYFurnitureTypeTelevision,
    KYFurnitureTypeHanger,
    KYFurnitureTypeBigTelevision,
    KYFurnitureTypeShoeCabinet,
    KYFurnitureTypeSideboard,
    KYFurnitureTypeBigSideboard,
    KYFurnitureTypeDiningTable,
    KYFurnitureTypeTeaTable,
    KYFurnitureTypeOneSofa,
    KYFurnitureTypeTwoSofa,
    KYFurnitureTypeThreeSofa,
    KYFurnitureTypeSofaLeft,
    KYFurnitureTypeSofaRight,
    KYFurnitureTypeRefrigerator,
    KYFurnitureTypeGasStove,
    KYFurnitureTypeWaterChannel,
    KYFurnitureTypeKitchenH,
    KYFurnitureTypeKitchenL,
    KYFurnitureTypeKitchenLRight,
    KYFurnitureTypeKitchenU,
    KYFurnitureTypeKitchenURight,
    KYFurnitureTypeBed1M,
    KYFurnitureTypeBed12M,
    KYFurnitureTypeBucketCabinet,
    KYFurnitureTypeCornerDeskRight,
    KYFurnitureTypeCornerDeskLeft,
    KYFurnitureTypeBigBookcase,
    KYFurnitureTypeLeisureChair,
    KYFurnitureTypeAirConditioner,
    KYFurnitureTypeChair,
    KYFurnitureTypeClosestool,
    KYFurnitureTypeShowers,
    KYFurnitureTypeWasher,
    KYFurnitureTypeWaterBasin
}
