/*
 * Holds the feedback screen's state: the loaded type list, the chosen type key and the chosen
 * media. It drives two network calls, loading types and submitting. submit either uploads each
 * media item on a new thread, collects the signed URLs into one comma-joined string and then
 * submits, or submits at once with an empty string. Both lists are created once and only changed
 * in place, so adapters reading them through the getters see every update after the matching view
 * callback.
 */
package app.feedback;


import c.m.m.feedback.R;
import app.api.AppDataApi;
import app.api.ApiFactory;
import app.api.LikeApi;

import app.base.view.BaseView;

import app.base.BaseAppController;

import android.text.TextUtils;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.FeedBackTypeListP;
import com.app.model.protocol.bean.FeedBackType;
import com.app.util.MLog;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class FeedBackPresenter extends BaseAppController {

    public FeedBackView view;
    /**
     * Read by ImageAdapter to cap the number of grid cells.
     */
    public int maxImages = 4;

    //列表数据
    public List<FeedBackType> feedbackTypes;
    /**
     * Type key taken from FeedBackType.getType and set by TypeAdapter; null until a type is
     * picked, and sent as is on submit.
     */
    public String selectedType;
    public List<LocalMedia> selectedMedia;

    public AppDataApi feedbackRepository;
    public LikeApi typeService;

    public FeedBackPresenter(FeedBackView view) {
        this.view = view;
        feedbackTypes = new ArrayList<>();
        selectedMedia = new ArrayList<>();
        feedbackRepository = ApiFactory.getAuthApi();
        typeService = ApiFactory.getAccountApi();
    }

    public int getMaxImages() {
        return maxImages;
    }

    public List<FeedBackType> getTypes() {
        return feedbackTypes;
    }

    public void setSelectedType(String selectedType) {
        this.selectedType = selectedType;
    }

    public String getSelectedType() {
        return selectedType;
    }

    /**
     * 提交意见反馈
     */
    public void submit(final String content) {
        // Shown before the branch so that both the upload path and the direct path show progress.
        view.showProgress(R.string.loading, false, true);

        if (selectedMedia.size() > 0) {
            // buildSignedUrl is called once per image, each call waited on in turn, so the loop
            // runs on its own thread instead of the caller's.
            new Thread(new Runnable() {
                @Override
                public void run() {

                    String imgs = "";
                    for (int i = 0; i < selectedMedia.size(); i++) {
                        LocalMedia media = getMedia(i);
                        String sign = ApiFactory.getAuthApi().buildSignedUrl(media.getRealPath(), "advises");
                        // An empty result counts as a failed upload; it is logged and that image
                        // is skipped.
                        if (TextUtils.isEmpty(sign)) {
                            MLog.i("devlog", "阿里云上传失败");
                        } else {
                            MLog.i("devlog", "宽度:" + media.getWidth() + " 高度:" + media.getHeight());
                            // Each success appends a trailing comma: with two images where the
                            // second fails, imgs is "url1,".
                            imgs += sign + ",";  //多个图片用,分割
                        }
                    }
                    if (TextUtils.isEmpty(imgs)) {
                        view.hideProgress();
                        view.showToast(R.string.upload_fail);
                    }
                    submitFeedback(content, imgs);
                }
            }).start();
        } else {
            // Without media, the call is made on the caller's thread with an empty image string.
            submitFeedback(content, "");
        }
    }


    public LocalMedia getMedia(int index) {
        return selectedMedia.get(index);
    }

    /**
     * 获取意见反馈类型
     */
    public void loadFeedbackTypes() {
        typeService.getFeedbackTypes(new RequestDataCallback<FeedBackTypeListP>() {
            @Override
            public void dataCallback(FeedBackTypeListP feedBackTypeListP) {
                if (!checkCallbackData(feedBackTypeListP, true)) {
                    return;
                }
                if (feedBackTypeListP.isSuccess()) {
                    // Cleared and refilled in place so adapters holding this list see the new
                    // options; onTypesLoaded tells the view to redraw.
                    feedbackTypes.clear();
                    if (feedbackTypes != null) {
                        feedbackTypes.addAll(feedBackTypeListP.getOptions());
                    }
                    view.onTypesLoaded();
                }
            }
        });
    }

    @Override
    public BaseView getView() {
        return view;
    }


    public List<LocalMedia> getMediaItems() {
        return selectedMedia;
    }


    public void removeMedia(int position) {
        // Removing by index shifts every later item down by one.
        selectedMedia.remove(position);
        view.onMediaChanged();
    }

    public FeedBackType getType(int position) {
        return feedbackTypes.get(position);
    }

    /**
     * 提交意见反馈
     */
    public void submitFeedback(String content, String imgs) {
        // The error reason is toasted for every response that passes the check; onSubmitSuccess
        // runs only when the error code is 0.
        feedbackRepository.fetchBaseByIds(selectedType, content, imgs, new RequestDataCallback<BaseProtocol>() {

            @Override
            public void dataCallback(BaseProtocol object) {
                view.requestDataFinish();
                if (checkCallbackData(object, false)) {
                    view.showToast(object.getError_reason());
                    if (object.getError() == 0) {  //提交成功
                        view.onSubmitSuccess(object);
                    }
                }
            }
        });
    }

    /**
     * 打开预览
     */
    public void openPreview(int index) {
        view.showPreview(index);
    }
}
