/*
 * Keeps one OkHttp web socket connected with a status state machine, gzip decoding of binary
 * frames, traffic counting and automatic reconnects. connectTo stops any old socket and opens a
 * new one whose callbacks set status, forward text to the listener and, on failure or on a close
 * not caused by stop, call reconnect. reconnect schedules a one-shot task on the IO pool that
 * waits a second and calls connectTo again, or registers for a network callback when the network
 * is unusable, after which netCallback restarts it. notifyReconnectState turns reconnect count and
 * timing into status codes 4 to 7 for the listener. The synchronized methods and the lock object
 * keep connectTo, reconnect and stop from interleaving.
 */
package app.websocket;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.internal.ws.RealWebSocket;
import okio.ByteString;
import app.update.NetworkAwareConnection;
import app.threadpool.AppExecutors;

import android.text.TextUtils;

import com.app.model.RuntimeData;
import com.app.model.net.Flow;
import com.app.model.net.FlowManager;
import com.app.model.net.HttpEventListener;
import com.app.model.net.dns.OkHttpDns;
import com.app.model.protocol.bean.ClientUrl;
import com.app.util.MLog;
import com.app.util.ZIP;
import com.app.util.zip.ZIPDecoder;

import java.util.concurrent.TimeUnit;

public class WebSocketClient2 implements WebSocketClient, NetworkAwareConnection {
	/**
	 * One shared client; stop cancels every call queued or running on it.
	 */
	public OkHttpClient httpClient;
	public WebSocket connection;
	public WebSocketListener listener = null;

	// 互斥锁
	public Object lock = new Object();

	// 0 连接
	// 1断开(做了强制操作 不用自动重连)
	// 3 断开(非强制操作 需要自动重连)
	// 2 正在连接
	public int status = 1;

	/**
	 * Set by connectTo and cleared by stop; the reconnect task connects to this value.
	 */
	public String url = null;

	/**
	 * Cooperative cancel: run checks the flag before starting and again after its one-second wait.
	 */
	public abstract class CancellableTask implements Runnable {
		public boolean cancelled = false;
		public void cancel() { cancelled = true; }
	}
	/**
	 * Non-null while a reconnect is pending, which blocks a second one; cleared by the task before
	 * it connects, or by stop.
	 */
	public CancellableTask reconnectTask = null;

	public long lastReconnectTime = 0;
	public long lastOpenTime = 0;


	public WebSocketClient2() {
		flow = FlowManager.instance().newFlow("ws");

		// Timeouts in seconds: connect and read 10, ping every 10, write 5.
		int connectTimeout = 10;
		int keepAliveDuration = 10;
		int reqTimeout = 5;
        httpClient = new OkHttpClient.Builder()
                .connectTimeout(connectTimeout, TimeUnit.SECONDS)
                .readTimeout(connectTimeout, TimeUnit.SECONDS)
                .pingInterval(keepAliveDuration, TimeUnit.SECONDS)
                .writeTimeout(reqTimeout, TimeUnit.SECONDS)
                .dns(OkHttpDns.getInstance())
                .eventListenerFactory(HttpEventListener.getFactory(flow))
                .build();

	}

	/**
	 * Counts calls in the low-reconnect branch of notifyReconnectState; the other branches reset
	 * it.
	 */
	public int failureCount = 0;
	/**
	 * Trace: reconnectCount 4 gives 6, and 2 or 3 gives 5. For 0 or 1, if the last open came less
	 * than 180000 ms after the last reconnect attempt, or before it (negative difference), the
	 * first two calls give 7, the third gives 5, and the counter keeps rising; otherwise 4 is
	 * reported and the counter reset.
	 */
	public final void notifyReconnectState() {
		if (reconnectCount > 3) {
			failureCount = 0;
			if (listener != null)
				listener.onStatus(6);
		} else if (reconnectCount > 1) {
			failureCount = 0;
			if (listener != null)
				listener.onStatus(5);
		}  else {
			if ((lastOpenTime - lastReconnectTime) < 180000) {
				if (failureCount > 1) {
					if (listener != null)
						listener.onStatus(5);
				} else {
					if (listener != null)
						listener.onStatus(7);
				}
				failureCount++;
			} else {
				failureCount = 0;
				if (listener != null)
					listener.onStatus(4);
			}
		}
	}

	@Override
	public void setListener(WebSocketListener listener) {
		this.listener = listener;
	}

	@Override
	public void send(String string) {
		if (MLog.debug) MLog.d("robin", "ws send message " + string);
		// Text is dropped silently when there is no socket or it is empty.
		if (connection != null && !TextUtils.isEmpty(string))
			connection.send(string);
	}

	// 更新流量统计
	public final void updateTrafficStats() {
		if (connection != null) {

			// The cast exposes ping and pong counters; each control frame is counted as 6 bytes.
			RealWebSocket tt = (RealWebSocket)connection;

			// ws的6个字节

			flow.downBytes += 6 * tt.receivedPingCount();
			flow.downBytes += 6 * tt.receivedPongCount();
			flow.upBytes += 6 * tt.sentPingCount();

		}
	}
	public boolean gzipEnabled = false;
	public ZIPDecoder decoder;
	/**
	 * True only when the gz query value is exactly "1"; e.g. gz=1 gives true and gz=true gives
	 * false.
	 */
	public final boolean isGzipUrl(String url) {
		if (TextUtils.isEmpty(url)) return false;
		ClientUrl clientUrl = new ClientUrl(url);
		String gzValue = clientUrl.getQuery("gz");
		if (TextUtils.isEmpty(gzValue)) return false;
		if ("1".equals(gzValue)) {
			return true;
		}
		return false;
	}
	@Override
	public boolean connect() {
		if (isConnected())
			return true;
		if (TextUtils.isEmpty(url))
			return false;
		connectTo(url);
		// False here even though an attempt started; only an already open socket returns true.
		return false;
	}

	public Flow flow;

	@Override
	public boolean isConnected() {
		return (status == 0);
	}

	@Override
	public boolean isRunning() {
		// True while connecting, connected or waiting to reconnect.
		boolean state = (status != 1);
		log("isRunning()=" + state + " status:" + status);
		return state;
	}

	public int reconnectCount = 0;
	public synchronized void reconnect(final WebSocket webSocket) {
		log("reConnect");

		// Callbacks from a socket already replaced by connectTo or cleared by stop are ignored.
		if (webSocket != connection) {
			log("实例变化");
			return;
		}

		if (reconnectTask != null) {
			log("重连已运行");
			return;
		}

		// Status 3 lets the later connectTo pass its state check.
		status = 3;


		reconnectTask = new CancellableTask(){
			public void run() {
				if (cancelled) return;
				// Counted and timestamped before the network check, so notifyReconnectState sees
				// this attempt.
				reconnectCount++;
				lastReconnectTime = System.currentTimeMillis();
				log("重连 status:" + status + ":" + url);
				if(RuntimeData.getInstance().isNetUsable) {
                    notifyReconnectState();	// 同步状态
					try {
						Thread.sleep(1l * 1000l);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (cancelled){
					    log("重连 cancel");
					    return;
					}
					// Cleared first so a failure of the new socket can schedule another reconnect,
					// and the stop inside connectTo has no task to cancel.
					reconnectTask = null;
					connectTo(url);
				} else {
					log("重连 status:网络不可用");
					// Status stays 3; when the network returns, netCallback resets the count and
					// reconnects.
					reconnectTask = null;
					if(listener != null) listener.onStatus(3);	// 同步状态
					RuntimeData.getInstance().registerNetCallback("WS", WebSocketClient2.this);
				}
			}
		};

		// Runs off the caller's thread, so the one-second wait blocks no socket callback.
		AppExecutors.getInstance().getIoPool().execute(reconnectTask);
	}
	@Override
	synchronized public boolean connectTo(String address) {
		if (listener == null) return false;
		// A connecting or open socket is never replaced; only the stopped or waiting states may
		// connect.
		if (!(status == 1 || status == 3)) {
			log("开始连接时的状态错误:" + status);
			return false;
		}

		if (TextUtils.isEmpty(address)) {
			log("开始连接时url为空");
			return false;
		}

		synchronized (lock) {
			// Closes the old socket, sets status 1 and clears url, so url is assigned again after
			// it.
			stop();

			url = address;

			// 判断是否需要压缩
			gzipEnabled = isGzipUrl(url);
			// The decoder is built once and kept for later gzip connections.
			if (gzipEnabled && decoder == null) decoder = new ZIPDecoder();


			status = 2;
			notifyReconnectState();

			log("WebSocketClient开始链接:" + address);

			Request request = new Request.Builder()
					.url(address)
					.build();

			// Returns at once; the callbacks below run on OkHttp threads.
			connection = httpClient.newWebSocket(request, new okhttp3.WebSocketListener() {
				// Per socket, so a failure followed by a close on the same socket triggers only
				// one reconnect.
				public boolean reconnecting = false;

				@Override
				public void onOpen(WebSocket webSocket, Response response) {
					log("WebSocketClient链接成功:" + address.toString());
					status = 0;
					// A successful open resets the count, so the next drop starts in the low-count
					// branch.
					reconnectCount = 0;
					lastOpenTime = System.currentTimeMillis();
					if (listener != null)
						listener.onStatus(0);
				}

				@Override
				public void onMessage(WebSocket webSocket, String text) {
					if (MLog.debug) MLog.i("ws", text);
					// Character count plus 6 approximates the frame size.
					flow.downBytes += (text.length() + 6);
					if (listener != null) listener.onMessage(text);
				}

				@Override
				public void onMessage(WebSocket webSocket, ByteString frame) {
					try {
						// Binary frames are ignored unless the URL asked for gzip; decode errors
						// are logged and the message dropped.
						if (gzipEnabled) {
							flow.downBytes += (frame.size() + 6);
							String text = null;
							if (MLog.debug) {
								text = decoder.decoder(frame);
								if (MLog.debug) MLog.d("ws 解压的数据", "len:" + text.length() + "  " + text);
							} else {
								byte [] bytes = frame.toByteArray();
								text = ZIP.gzipDecode(bytes, "");
								MLog.d("ws 解压前", "len:" + bytes.length + " " + text);
							}
							if (listener != null) listener.onMessage(text);
						}
					} catch (Exception e) {
						MLog.e("ws", e.getMessage());
					}
				}

				@Override
				public void onFailure(WebSocket webSocket, Throwable t, Response response) {
					if (t  != null) log("WebSocketClient链接异常:" + t.getMessage());
					updateTrafficStats();
					tryReconnect(webSocket);
				}

				@Override
				public void onClosed(WebSocket webSocket, int code, String reason) {
					log("WebSocketClient断开了 onClose code:" + code + "---reason:" + reason);
					updateTrafficStats();
					// Status 1 is set only by stop, so no reconnect follows a deliberate close.
					if (status == 1) { // 用户手动断开
						log("自己手动断开");
					} else {
						tryReconnect(webSocket);
					}
				}

				public final void tryReconnect(WebSocket webSocket) {
					if (reconnecting) {
						log("hasReconnect");
						return;
					}
					reconnecting = true;
					reconnect(webSocket);
				}
			});
		}
		return true;
	}

	@Override
	public void netCallback() {
		// Reset so notifyReconnectState starts again from its low-count branch.
		reconnectCount = 0;
		reconnect(connection);
	}

    @Override
    public void onNetworkChanged() {
	    // With the network usable and status 1, nothing is reported.
	    if(!RuntimeData.getInstance().isNetUsable){
            if (listener != null) listener.onStatus(3);	// 同步状态
        } else {
	        if(status == 0){
                if (listener != null) listener.onStatus(0);
            } else if(status == 2){
                notifyReconnectState();
            } else if(status ==3){
                notifyReconnectState();
            }
        }
    }

    @Override
	public void stop() {
        log("stop");

		synchronized (lock) {
			if (reconnectTask != null) {
				reconnectTask.cancel();
				reconnectTask = null;
			}
			// Set before closing so onClosed sees 1 and does not reconnect.
			status = 1;
			httpClient.dispatcher().cancelAll();

			WebSocket connection2 = connection;
			if (connection2 != null) {
				// Code 1000 is a normal closure; OkHttp returns false when the socket is already
				// closing or closed.
				boolean closed = connection2.close(1000, "");
				if (!closed) {
					log("服务器连接失败");
				}
				connection = null;
			}

			log("断开:" + url);
			url = null;
		}
	}

	public final void log(String msg) {
		// Log lines also go to the listener.
		if (listener != null) listener.onLog(msg);

		MLog.i("ws", msg);
	}

}
