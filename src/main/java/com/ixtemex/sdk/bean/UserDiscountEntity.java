/*
 * Carries the user's discount from the discount reply: discountNum is in tenths of the price, and
 * the defaults of 10 and type 0 are what PayModel treats as no discount.
 */
package com.ixtemex.sdk.bean;

/**
 * 用户折扣余额
 */

public class UserDiscountEntity {
    private float discountNum ;//折扣数
    private int discountType;// 1集市 2  租赁  其他没折扣
    public UserDiscountEntity(){
        discountNum=10;
        discountType=0;
    }
    public float getDiscountNum() {
        return discountNum;
    }

    public int getDiscountType() {
        return discountType;
    }

    public void setDiscountNum(String discountNum) {
        this.discountNum = Float.parseFloat(discountNum);
    }

    public void setDiscountType(int discountType) {
        this.discountType = discountType;
    }
}
