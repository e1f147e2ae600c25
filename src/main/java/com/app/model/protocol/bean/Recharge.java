/*
 * Extends UserItem with recharge data: an account type, a recharge URL, icon and content text,
 * lists of Button, Banner, Product and PaymentChannel, a fee_fr string and a product type. Six
 * booleans choose the presentation: three recharge modes (normal web, Android diamond, web) and
 * three dialogs (soon, count down, balance remind). These are independent fields, so nothing here
 * stops several being true or all being false, and callers must decide which one wins.
 * RechargeOrder holds a Recharge as its balance.
 */
package com.app.model.protocol.bean;

import java.util.List;

import com.app.model.form.Form;

public class Recharge extends UserItem {
    private int account_type;
    private boolean rechargeNormalWeb;
    private boolean rechargeAndroidDiamond;
    private boolean rechargeWeb;
    private String recharge_url;
    private String icon;
    private String content;
    private List<Button> buttons;
    private boolean dialogSoon;
    private boolean dialogCountDown;
    private boolean dialogBalanceRemind;
    private List<Banner> banners;
    /**
     * Product and PaymentChannel items each carry their own is_selected flag. This class does not
     * keep a single selected item in either list.
     */
    private List<Product> products;
    private List<PaymentChannel> payment_channels;
    private String fee_fr;
    private int product_type;

    public int getAccount_type() {
        return account_type;
    }

    public boolean isRechargeNormalWeb() {
        return rechargeNormalWeb;
    }

    public boolean isRechargeAndroidDiamond() {
        return rechargeAndroidDiamond;
    }

    public boolean isRechargeWeb() {
        return rechargeWeb;
    }

    public String getRecharge_url() {
        return recharge_url;
    }

    public String getIcon() {
        return icon;
    }

    public String getContent() {
        return content;
    }

    public List<Button> getButtons() {
        return buttons;
    }

    public boolean isDialogSoon() {
        return dialogSoon;
    }

    public boolean isDialogCountDown() {
        return dialogCountDown;
    }

    public boolean isDialogBalanceRemind() {
        return dialogBalanceRemind;
    }

    public List<Banner> getBanners() {
        return banners;
    }

    public List<Product> getProducts() {
        return products;
    }

    public List<PaymentChannel> getPayment_channels() {
        return payment_channels;
    }

    public String getFee_fr() {
        return fee_fr;
    }

    public int getProduct_type() {
        return product_type;
    }
}
