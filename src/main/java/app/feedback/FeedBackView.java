/*
 * Callbacks the presenter uses to report loaded types, a successful submit, media changes and
 * preview requests.
 */
package app.feedback;

import app.base.view.BaseView;

import com.app.model.protocol.BaseProtocol;

public interface FeedBackView extends BaseView {


	void onTypesLoaded();
	
	/**
	 * 反馈提交成功
	 */
	void onSubmitSuccess(BaseProtocol mBaseProtocol);
	
	/**
	 * 多媒体改变
	 */
	void onMediaChanged();
	
	/**
	 * 预览多媒体
	 */
	void showPreview(int position);

}
