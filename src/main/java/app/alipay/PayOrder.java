/*
 * A mutable holder for one payment order, filled from a PaymentsP by AlipayManager and read when
 * PayThread builds and signs the request. Most strings default to empty, while promoParams and
 * appId start as null.
 */
package app.alipay;

public class PayOrder {

	/**
	 * The amount as a float, copied straight from the order response.
	 */
	public float amount = 0.0f;
	public String paymentNo ="";
	public String productName ="";
	public String notifyUrl = "";
	public String promoParams;

	public void setAmount(float amount) {
		this.amount = amount;
	}

	public float getAmount() {
		return amount;
	}

	public void setPaymentNo(String paymentNo) {
		this.paymentNo = paymentNo;
	}

	public String getPaymentNo() {
		return paymentNo;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductName() {
		return productName;
	}

	public void setNotifyUrl(String notifyUrl) {
		this.notifyUrl = notifyUrl;
	}

	public String getNotifyUrl() {
		return notifyUrl;
	}

	public void setPromoParams(String promoParams) {
		this.promoParams = promoParams;
	}

	public String getPromoParams() {
		return promoParams;
	}

	
	/**
	 * Together with seller, must be non-empty for AlipayManager.isOrderReady to allow payment.
	 */
	public String partner="";
	public void setPartner(String partner)
	{
	    this.partner=partner;
	}
	public String getPartner()
	{
	  return this.partner;
	}
	
	public String seller="";
	public void setSeller(String seller)
	{
        this.seller=seller;
	}
	public String getSeller()
	{
	  return this.seller;
	}
	
	
	/**
	 * The key handed to PayParams.sign when the order is signed.
	 */
	public String secretKey = "";

	public void setSecretKey(String secretKey) {
		this.secretKey = secretKey;
	}

	public String getSecretKey() {
		return secretKey;
	}

	public String appId;

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getAppId() {
		return appId;
	}

	/**
	 * Passed both to PayParams.sign and to PayTask.payV2.
	 */
	public boolean rsa2 = false;

	public void setRsa2(boolean rsa2) {
		this.rsa2 = rsa2;
	}

	public boolean isRsa2() {
		return rsa2;
	}

	public void setPublicKey(String publicKey) {
		
	}
}
