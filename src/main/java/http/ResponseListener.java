/*
 * Reports one request's outcome: a result object, an ErrorInfo, or cancellation.
 */
package http;

/**
 * 响应接口
 * @ClassName: ResponseListener
 */
public interface ResponseListener {
	public void onSuccess(Object obj);
    public void onError(ErrorInfo errorInfo);
    public void onCancel();
}
