/*
 * Holds one store goods item in private fields, each with a plain getter and setter. Price, sale
 * price, stock count and score amount are ints here, while shoppingmall's GoodsList keeps price,
 * stock count and score amount as Strings. GoodData wraps one such item and GoodList holds a list
 * of them. Fields keep Java's defaults, null or 0, until a setter is called.
 */
package com.eltalia.logic.bean.store;

public class Good {
    private String id;
    private String thumbnail_url;
    private int price;
    private int sale_price;
    private String shel_date;
    private int storage_cnt;
    private String name;
    private int score_money;
    private String types;

    /**
     * Each setter stores its value as given with no checks, so null strings and negative numbers
     * are kept unchanged.
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setThumbnail_url(String thumbnail_url) {
        this.thumbnail_url = thumbnail_url;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setSale_price(int sale_price) {
        this.sale_price = sale_price;
    }

    public void setShel_date(String shel_date) {
        this.shel_date = shel_date;
    }

    public void setStorage_cnt(int storage_cnt) {
        this.storage_cnt = storage_cnt;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setScore_money(int score_money) {
        this.score_money = score_money;
    }

    public void setTypes(String types) {
        this.types = types;
    }

    public String getId() {
        return id;
    }

    public String getThumbnail_url() {
        return thumbnail_url;
    }

    public int getPrice() {
        return price;
    }

    public int getSale_price() {
        return sale_price;
    }

    public String getShel_date() {
        return shel_date;
    }

    public int getStorage_cnt() {
        return storage_cnt;
    }

    public String getName() {
        return name;
    }

    public int getScore_money() {
        return score_money;
    }

    public String getTypes() {
        return types;
    }
}
