/*
 * One callback per kind of request failure, from server error results shaped as an object or a
 * list to transport and parsing exceptions, with onException for the rest.
 */
package http;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

import result.ServerResult;

/**
 * ConnectTimeoutException and SocketTimeoutException are both IOException subtypes, so whoever
 * dispatches to these methods must test them before falling back to onIoError.
 */
public interface ErrorHandler {

	/**
	 * 返回JSONObject结果
	 */
	public void onJsonResult(JSONObject result);
	
	/**
	 * 服务器返回结果为对象结构的错误
	 */
	public void onResult(ServerResult.ObjectResult result);
	
	/**
	 * 服务器返回结果为数组结构时的错误
	 */
	public void onResultList(ServerResult.ListResult resultList);
	/**
	 * 连接超时
	 */
	public void onConnectTimeout(ConnectTimeoutException e);
	/**
	 * URL格式错误
	 */
	public void onMalformedUrl(MalformedURLException e);
	/**
	 * socket超时
	 * @param e SocketTimeoutException
	 */
	public void onTimeout(SocketTimeoutException e);
	
	/**
	 * IO错误
	 */
	public void onIoError(IOException e);
	/**
	 * 数据转换错误
	 */
	public void onJsonError(JSONException e);
	/**
	 * 其他您没处理到的错误
	 */
	public void onException(Exception e);
}
