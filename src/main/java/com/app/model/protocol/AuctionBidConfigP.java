/*
 * Describes a bid configuration: a list of BidItem choices plus descriptive text fields; only num
 * can be changed after the object is built, through setNum.
 */
package com.app.model.protocol;

import java.util.List;

public class AuctionBidConfigP extends BaseProtocol {
    /**
     * Null until filled; each BidItem holds an int id and price.
     */
    private List<BidItem> bids;
    /**
     * The only outer field with a setter, so it alone can be overwritten after the object is
     * built.
     */
    private String num;
    private String description;
    private String title;
    private String name;
    /**
     * Text here, whereas BidItem.price is an int; the two are not interchangeable without parsing.
     */
    private String price;
    private String image_url;

    public List<BidItem> getBids() {
        return bids;
    }

    public String getNum() {
        return num;
    }

    public String getDescription() {
        return description;
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setNum(String num) {
        this.num = num;
    }

    /** one bid a seat can be bought with: its id, title and price */
    public static class BidItem {
        private int bid;
        private String title;
        private int price;

        public int getBid() {
            return bid;
        }

        public void setBid(int bid) {
            this.bid = bid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }
    }
}
