/*
 * Holds one head frame product as a plain bean; FramePackage wraps one together with its own
 * activation time and bought seconds, so several package rows can point to the same product data
 * while each keeps its own timing.
 */
package com.ixvelin.chess.head;

import java.util.Map;

/**
 * A head frame product; dayPrices maps days bought to their price.
 */
public class HeadFrame {
    private int id;
    private int sku;
    private String name;
    private String desc;
    private int expiredDay;
    private int price;
    private int unlock;
    private int tag;
    private String attr1;
    /**
     * Stored and returned by reference with no copy, so a caller that changes the map from
     * getDayPrices changes this product's prices too; a null map stays null.
     */
    private Map<Integer, Integer> dayPrices;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSku() {
        return sku;
    }

    public void setSku(int sku) {
        this.sku = sku;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getExpiredDay() {
        return expiredDay;
    }

    public void setExpiredDay(int expiredDay) {
        this.expiredDay = expiredDay;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getUnlock() {
        return unlock;
    }

    public void setUnlock(int unlock) {
        this.unlock = unlock;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public String getAttr1() {
        return attr1;
    }

    public void setAttr1(String attr1) {
        this.attr1 = attr1;
    }

    public Map<Integer, Integer> getDayPrices() {
        return dayPrices;
    }

    public void setDayPrices(Map<Integer, Integer> dayPrices) {
        this.dayPrices = dayPrices;
    }
}
