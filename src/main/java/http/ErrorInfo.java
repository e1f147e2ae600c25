/*
 * Carries a request failure's code, message and detail to ResponseListener.onError; toString joins
 * all three into one line.
 */
package http;

public class ErrorInfo {
	public int errorCode;
	public String errorMsg;
	public String errorDetail;
	
    public ErrorInfo(int errorCode, String errorMsg, String errorDetail) {	
        this.errorMsg = errorMsg;
        this.errorCode = errorCode;
		this.errorDetail = errorDetail;
    }
    
    public String toString(){
    	return "errorCode: " + errorCode + ", errorMsg: " + errorMsg + ", errorDetail: " + errorDetail;
    }
}
