/*
 * Application subclass that reacts to foreground and background changes. Becoming active notifies
 * the socket event bus and then flushes queued pending tasks. Entering background tells the social
 * API (only when logged in) and asks the DAO layer to crop its data. reportAppStatus forwards a
 * status to the account API and posts extra events when the status is "1".
 */
package com.app.controller;

import app.api.ApiFactory;
import app.api.ApiProvider;

import com.app.activity.CoreApplication;
import com.app.model.CustomerCallback;
import com.app.model.RuntimeData;
import com.app.model.dao.DaoManager;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.GeneralResultP;

import org.greenrobot.eventbus.EventBus;

import task.PendingTaskManager;

import app.websocket.EventBus2;

/**扩展BaseApplication类
 */
public class BaseApplication extends CoreApplication {
	/**
	 * Drains whatever PendingTaskManager has queued; becomeActive calls it last, after the event
	 * bus has been told the app is active.
	 */
	public void flushPendingTasks() {
		PendingTaskManager.getInstance().flush();
	}

	/*
	 * (non-Javadoc)
	 * @see com.app.activity.CoreApplication#becomeActive()
	 */
	public void becomeActive() {
		super.becomeActive();
		EventBus2.getInstance().onAppActive();
		flushPendingTasks();
	}

	/*
	 * (non-Javadoc)
	 * @see com.app.activity.CoreApplication#enterBackground()
	 */
	public void enterBackground() {
		super.enterBackground();
		if(RuntimeData.getInstance().isLogin){
			ApiProvider.getPrimaryApi().getSocialApi()
					.notifyBackground(null);
		}

		// Runs whether or not a user is logged in; the result code handed to the callback is
		// ignored.
		DaoManager.instance().cropData(new CustomerCallback() {
			public void customerCallback(int result) {
			}
		});
	}

	/*
	 * (non-Javadoc)
	 * @see com.app.activity.CoreApplication#onCreate()
	 */
	public void onCreate() {
		super.onCreate();
	}

	/*
	 * (non-Javadoc)
	 * @see com.app.activity.CoreApplication#reportAppStatus(java.lang.String, com.app.model.net.RequestDataCallback)
	 */
	public void reportAppStatus(String status, RequestDataCallback<GeneralResultP> callback) {
		ApiFactory.getAccountApi().reportAppStatus(status, callback);
		// The report is sent for every status; only "1" also posts the integer event 7 on the
		// default EventBus and, when the DAO is open, signals that the app was shown.
		if ("1".equals(status)) {
			EventBus.getDefault().post(7);
			if (DaoManager.instance().isOpened()) {
				EventBus2.getInstance().onAppShown();
			}
		}
	}
}
