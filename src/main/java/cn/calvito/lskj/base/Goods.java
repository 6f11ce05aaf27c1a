package cn.calvito.lskj.base;

import java.io.Serializable;

/**
 * One offer of voice-alarm call credits from the cloud's goods list.
 */
public class Goods implements Serializable {
    private String goodSn;
    private String name;
    private String price;

    public String getGoodSn() { return goodSn; }
    public void setGoodSn(String goodSn) { this.goodSn = goodSn; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getPrice() { return price; }
    public void setPrice(String price) { this.price = price; }
}
