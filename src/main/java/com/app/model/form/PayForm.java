package com.app.model.form;

/**
 * One payment to make: the url that creates the order, the pay type (alipay_sdk, weixin_sdk,
 * balance ...), the order id and the amount.
 */
public class PayForm extends Form {
    public String url;
    public String payType;
    public String orderId;
    public int amount;

    public PayForm() {
    }

    public PayForm(String url, String payType, String orderId, int amount) {
        this.url = url;
        this.payType = payType;
        this.orderId = orderId;
        this.amount = amount;
    }
}
