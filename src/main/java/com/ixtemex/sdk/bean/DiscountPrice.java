package com.ixtemex.sdk.bean;

/**
 * Original and discounted price of the current order, both as yuan text, for the coin pay dialog.
 */
public class DiscountPrice {

    /**
     * Both are kept as text. Nothing here parses them.
     */
    private String price;
    private String realPrice;

    public String getPrice() {
        return price;
    }

    public String getRealPrice() {
        return realPrice;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setRealPrice(String realPrice) {
        this.realPrice = realPrice;
    }
}
