// Stand-in for the maker's framework (com.zsxf.framework): one VIP product of the product list reply.
package com.zsxf.framework.bean;

public class RechageBean {

    private String productId;
    private String name;
    private String price;
    private String salePrice;
    private String singleAmount;
    private int signType;

    public String getProductId() {
        return productId;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getSalePrice() {
        return salePrice;
    }

    public String getSingleAmount() {
        return singleAmount;
    }

    public int getSignType() {
        return signType;
    }
}
