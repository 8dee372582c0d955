/*
 * Plain holder for one order's price, name, description, extra info and the server and role it is
 * bought for. It does no checking of its own.
 */
package com.ixtemex.sdk.bean;

/**
 * The order the game builds and hands to IxteMexSDK.Pay. The price is yuan as a plain decimal such
 * as "6.00", since the pay screen parses it.
 */
public class OrderInfo {

    /**
     * Kept as text, not as a number, so a value the pay screen cannot parse is not caught here.
     */
    private String goodsPriceYuan;
    private String productName;
    private String productDesc;
    private String extendInfo;
    /**
     * Server and role name go together: PTBPayProcess, for one, sends them only when both are
     * non-empty.
     */
    private String serverName;
    private String roleName;

    public String getGoodsPriceYuan() {
        return goodsPriceYuan;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getExtendInfo() {
        return extendInfo;
    }

    public String getServerName() {
        return serverName;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setGoodsPriceYuan(String goodsPriceYuan) {
        this.goodsPriceYuan = goodsPriceYuan;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setExtendInfo(String extendInfo) {
        this.extendInfo = extendInfo;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }
}
