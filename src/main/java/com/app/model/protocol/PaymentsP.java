/*
 * Holds the data for one payment exchange: an amount, identifiers, callback and result addresses,
 * key values, signing fields and a paid status. Each field is reached only through a plain getter
 * and setter pair, and nothing checks the values. Every String field except app_id starts as an
 * empty string, so an unset value reads back as "" rather than null. Paid status starts at
 * PAID_STATUS_WAIT, and setPaid_status is the only way to change it; isPaidSuccess compares it
 * against PAID_STATUS_SUCCESS. toString puts the fields together into one line of text.
 */
package com.app.model.protocol;

public class PaymentsP extends CoreProtocol {

    public PaymentsP() {

    }

    /**
     * These are the two status codes that isPaidSuccess and the initial paid_status refer to.
     * paid_status itself can hold any int, and only 1 counts as success, so a stored 2 reads as
     * not paid.
     */
    public final int PAID_STATUS_WAIT = 0;
    public final int PAID_STATUS_SUCCESS = 1;

    /**
     * This is a float that stays 0 until setAmount is called. toString uses Java's float
     * formatting, so an amount of 12 prints as 12.0.
     */
    private float amount = 0;// 金额
    private String payment_id = "";
    private String payment_no = "";// 交易号
    private String notify_url = "";// 回调地址
    private String public_key = "";// 公钥
    private String secret_key = "";
    private String partner = "";
    private String seller = "";
    private String product_name = "";// 商品名
    private String appid = "";
    private String noncestr = "";
    private String partnerid = "";
    private String prepayid = "";
    private String timestamp = "";
    private String sign = "";
    private String package_value = "";
    /**
     * Unlike appid, app_id has no initializer, so getApp_id returns null until it is set. It is
     * also the one String field that toString leaves out.
     */
    private String app_id ;
    private String result_url ="";
    private String url = "";

    /**
     * This flag defaults to true and is read only through isRsa2. toString does not print it.
     */
    private boolean rsa2 = true;

    // 支付状态
    private int paid_status = PAID_STATUS_WAIT;

    /**
     * toString prints promo_params without the single quotes it puts around the other string
     * values.
     */
    private String promo_params = "";

    public float getAmount() {
        return amount;
    }

    public String getApp_id() {
        return app_id;
    }

    public String getAppid() {
        return appid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getNotify_url() {
        return notify_url;
    }

    public String getPackage_value() {
        return package_value;
    }

    public int getPaid_status() {
        return paid_status;
    }

    public String getPartner() {
        return partner;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPayment_id() {
        return payment_id;
    }

    public String getPayment_no() {
        return payment_no;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getProduct_name() {
        return product_name;
    }

    public String getPromo_params() {
        return promo_params;
    }

    public String getPublic_key() {
        return public_key;
    }

    public String getResult_url() {
        return result_url;
    }

    public String getSecret_key() {
        return secret_key;
    }

    public String getSeller() {
        return seller;
    }

    public String getSign() {
        return sign;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Returns true only when paid_status equals PAID_STATUS_SUCCESS (1). The initial 0 and any
     * other code give false.
     */
    public boolean isPaidSuccess() {
        return paid_status == PAID_STATUS_SUCCESS;
    }

    public boolean isRsa2() {
        return rsa2;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public void setNotify_url(String notify_url) {
        this.notify_url = notify_url;
    }

    public void setPackage_value(String package_value) {
        this.package_value = package_value;
    }

    /**
     * Stores the code exactly as given, with no range check. This is the only method that moves
     * the status away from PAID_STATUS_WAIT.
     */
    public void setPaid_status(int paid_status) {
        this.paid_status = paid_status;
    }

    public void setPartner(String partner) {
        this.partner = partner;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public void setPayment_id(String payment_id) {
        this.payment_id = payment_id;
    }

    public void setPayment_no(String payment_no) {
        this.payment_no = payment_no;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public void setPromo_params(String promo_params) {
        this.promo_params = promo_params;
    }

    public void setPublic_key(String public_key) {
        this.public_key = public_key;
    }

    public void setResult_url(String result_url) {
        this.result_url = result_url;
    }

    public void setRsa2(boolean rsa2) {
        this.rsa2 = rsa2;
    }

    public void setSecret_key(String secret_key) {
        this.secret_key = secret_key;
    }

    public void setSeller(String seller) {
        this.seller = seller;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        // Joins the fields by concatenation in declaration order and wraps string values in single
        // quotes. Empty defaults therefore show as ''. The key and sign values appear in the text
        // exactly as stored.
        return "PaymentsP{" +
                "PAID_STATUS_WAIT=" + PAID_STATUS_WAIT +
                ", PAID_STATUS_SUCCESS=" + PAID_STATUS_SUCCESS +
                ", amount=" + amount +
                ", payment_id='" + payment_id + '\'' +
                ", payment_no='" + payment_no + '\'' +
                ", notify_url='" + notify_url + '\'' +
                ", public_key='" + public_key + '\'' +
                ", secret_key='" + secret_key + '\'' +
                ", partner='" + partner + '\'' +
                ", seller='" + seller + '\'' +
                ", product_name='" + product_name + '\'' +
                ", appid='" + appid + '\'' +
                ", noncestr='" + noncestr + '\'' +
                ", partnerid='" + partnerid + '\'' +
                ", prepayid='" + prepayid + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", sign='" + sign + '\'' +
                ", package_value='" + package_value + '\'' +
                ", result_url='" + result_url + '\'' +
                ", url='" + url + '\'' +
                ", paid_status=" + paid_status +
                ", promo_params=" + promo_params +
                '}';
    }
}
