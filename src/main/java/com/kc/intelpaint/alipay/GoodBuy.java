/*
 * Holds the details of one purchasable item as a Serializable object, so it can be placed in an
 * Intent extra or a Bundle. Every value is kept as a String, including Price, OriginalPrice and
 * Days, so callers must parse numbers themselves.
 */
package com.kc.intelpaint.alipay;

import java.io.Serializable;

public class GoodBuy implements Serializable {
    /**
     * The fields are package-private, so classes in com.kc.intelpaint.alipay can read and write
     * them without the accessors.
     */
    String Id;
    String Subject;
    String Body;
    String Price;
    String Days;
    String Promotion;
    String CreateTime;
    String GoodsType;
    String OriginalPrice;

    public String getBody() {
        return Body;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public String getDays() {
        return Days;
    }

    public String getGoodsType() {
        return GoodsType;
    }

    public String getId() {
        return Id;
    }

    public String getOriginalPrice() {
        return OriginalPrice;
    }

    public String getPrice() {
        return Price;
    }

    public String getPromotion() {
        return Promotion;
    }

    public String getSubject() {
        return Subject;
    }

    public void setBody(String body) {
        Body = body;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public void setDays(String days) {
        Days = days;
    }

    public void setGoodsType(String goodsType) {
        GoodsType = goodsType;
    }

    public void setId(String id) {
        Id = id;
    }

    public void setOriginalPrice(String originalPrice) {
        OriginalPrice = originalPrice;
    }

    public void setPrice(String price) {
        Price = price;
    }

    public void setPromotion(String promotion) {
        Promotion = promotion;
    }

    public void setSubject(String subject) {
        Subject = subject;
    }

    /**
     * Lists every field in declaration order, each one quoted. A null field prints as the word
     * null inside the quotes, for example Id='null', so an unset value can look like the text
     * "null".
     */
    @Override
    public String toString() {
        return "GoodBuy{" +
                "Id='" + Id + '\'' +
                ", Subject='" + Subject + '\'' +
                ", Body='" + Body + '\'' +
                ", Price='" + Price + '\'' +
                ", Days='" + Days + '\'' +
                ", Promotion='" + Promotion + '\'' +
                ", CreateTime='" + CreateTime + '\'' +
                ", GoodsType='" + GoodsType + '\'' +
                ", OriginalPrice='" + OriginalPrice + '\'' +
                '}';
    }
}
