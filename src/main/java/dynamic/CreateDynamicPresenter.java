package dynamic;

import android.text.TextUtils;

import com.app.model.RuntimeData;
import com.app.model.net.HTTPCaller;
import com.app.model.net.NameValuePair;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.DynamicConfiguration;
import com.app.model.protocol.bean.TopicSquare;
import com.app.util.BaseConst;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

import app.api.ApiFactory;
import app.base.BaseAppController;
import app.base.view.BaseView;
import app.threadpool.AppExecutors;

/**
 * The create-dynamic page: keeps the picked pictures or video, loads the publish configuration,
 * uploads the media (and the voice clip) and publishes through the account api
 * ({@code publishDynamic} / {@code publishVideoDynamic}, POST /api/feeds/create).
 */
public class CreateDynamicPresenter extends BaseAppController {

    public static final int TYPE_TEXT = 0;
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;

    /** Limits used while the configuration carries none. */
    public static final int MAX_SELECT_NUM = 9;
    public static final int MAX_VIDEO_DURATION = 60;
    public static final int MAX_AUDIO_DURATION = 60;

    public CreateDynamicView view;
    public DynamicConfiguration config;
    public final List<LocalMedia> selectedMedia = new ArrayList<>();
    public int mediaType = TYPE_TEXT;
    public String topicId = "";
    public boolean publishing;
    public boolean editMode;

    public CreateDynamicPresenter(CreateDynamicView view) {
        super();
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public DynamicConfiguration getConfig() {
        return config;
    }

    /** The place shown under the text (none is known to the app yet: empty). */
    public String getLocation() {
        return "";
    }

    public int getMaxSelectNum() {
        return hasVideo() ? 1 : MAX_SELECT_NUM;
    }

    public int getMaxVideoDuration() {
        return MAX_VIDEO_DURATION;
    }

    public int getMaxAudioDuration() {
        return MAX_AUDIO_DURATION;
    }

    public List<LocalMedia> getSelectedMedia() {
        return selectedMedia;
    }

    public LocalMedia getMedia(int position) {
        return position >= 0 && position < selectedMedia.size() ? selectedMedia.get(position) : null;
    }

    public boolean hasVideo() {
        if (mediaType == TYPE_VIDEO) {
            return true;
        }
        for (LocalMedia media : selectedMedia) {
            if (media != null && media.getMimeType() != null && media.getMimeType().startsWith("video")) {
                return true;
            }
        }
        return false;
    }

    /** Only text is published (no medium picked). */
    public boolean isTextOnly() {
        return selectedMedia.isEmpty();
    }

    /** 1: a video was picked; anything else: pictures (or none). */
    public void updateMediaType(int type) {
        mediaType = type == 1 ? TYPE_VIDEO : (selectedMedia.isEmpty() ? TYPE_TEXT : TYPE_IMAGE);
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId == null ? "" : topicId;
    }

    /** The topic's int id (0: no topic). */
    public void setTopicId(int topicId) {
        setTopicId(topicId == 0 ? "" : String.valueOf(topicId));
    }

    /** Edit mode publishes the text alone (the page sets it when it opens a dynamic to edit). */
    public boolean isEditMode() {
        return editMode;
    }

    /** The topics offered for the dynamic (the publish configuration's talks). */
    public List<TopicSquare> getTopicList() {
        return config == null || config.getTalks() == null ? new ArrayList<TopicSquare>() : config.getTalks();
    }

    /** Loads the publish configuration (kept when one comes), then hands the answer to {@code then}. */
    private void loadConfiguration(final RequestDataCallback<DynamicConfiguration> then) {
        ApiFactory.getAccountApi().getDynamicConfiguration(new RequestDataCallback<DynamicConfiguration>() {
            @Override
            public void dataCallback(DynamicConfiguration result) {
                if (result != null) {
                    config = result;
                }
                then.dataCallback(result);
            }
        });
    }

    /** Loads the publish configuration, then shows its topics. */
    public void openTopicList() {
        loadConfiguration(new RequestDataCallback<DynamicConfiguration>() {
            @Override
            public void dataCallback(DynamicConfiguration result) {
                view.showTopicList(result != null);
            }
        });
    }

    /** Loads the publish configuration (the page then sets the voice clip limits). */
    public void loadDraft() {
        loadConfiguration(new RequestDataCallback<DynamicConfiguration>() {
            @Override
            public void dataCallback(DynamicConfiguration result) {
                if (result != null) {
                    view.updateAudioLimits();
                }
            }
        });
    }

    /** Publishes the text with the picked pictures or video (text only when none). */
    public void publishText(String content) {
        publish(content, null, 0);
    }

    /** Publishes the text and pictures with the voice clip at {@code audioPath} ({@code seconds} long). */
    public void publishWithVoice(String content, String audioPath, long seconds) {
        publish(content, audioPath, seconds);
    }

    public final void publish(final String content, final String audioPath, final long seconds) {
        if (publishing) {
            return;
        }
        publishing = true;
        view.showProgress();
        final List<LocalMedia> medias = new ArrayList<>(selectedMedia);
        final boolean video = hasVideo();
        AppExecutors.getInstance().getIoPool().execute(new Runnable() {
            @Override
            public void run() {
                final StringBuilder urls = new StringBuilder();
                boolean failed = false;
                for (LocalMedia media : medias) {
                    String path = TextUtils.isEmpty(media.getCompressPath()) ? media.getRealPath() : media.getCompressPath();
                    String url = ApiFactory.getAuthApi().uploadFile(path, video ? "video" : "feed");
                    if (TextUtils.isEmpty(url)) {
                        failed = true;
                        break;
                    }
                    if (urls.length() > 0) {
                        urls.append(',');
                    }
                    urls.append(url);
                }
                String audioUrl = "";
                if (!failed && !TextUtils.isEmpty(audioPath)) {
                    audioUrl = ApiFactory.getAuthApi().uploadFile(audioPath, "audio");
                    failed = TextUtils.isEmpty(audioUrl);
                }
                final boolean uploadFailed = failed;
                final String voiceUrl = audioUrl == null ? "" : audioUrl;
                AppExecutors.getInstance().getMainExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        if (uploadFailed) {
                            done(null);
                        } else if (video) {
                            ApiFactory.getAccountApi().publishVideoDynamic(content, urls.toString(), "", topicId,
                                    "create", (int) seconds, callback);
                        } else if (!TextUtils.isEmpty(voiceUrl)) {
                            // pictures + voice: the account api's publishDynamic has no audio slot,
                            // so the same create call is posted with audio_url and its duration
                            List<NameValuePair> params = new ArrayList<>();
                            params.add(new NameValuePair("type", String.valueOf(TYPE_IMAGE)));
                            params.add(new NameValuePair("content", content));
                            params.add(new NameValuePair("image_urls", urls.toString()));
                            params.add(new NameValuePair("audio_url", voiceUrl));
                            params.add(new NameValuePair("duration", String.valueOf(seconds)));
                            params.add(new NameValuePair("topic_id", topicId));
                            HTTPCaller.Instance().post(Dynamic.class,
                                    RuntimeData.getInstance().getURL(BaseConst.API.API_FEEDS_CREATE), params, callback);
                        } else {
                            ApiFactory.getAccountApi().publishDynamic(medias.isEmpty() ? TYPE_TEXT : TYPE_IMAGE, content,
                                    urls.toString(), "", "", topicId, 0, callback);
                        }
                    }
                });
            }
        });
    }

    public final RequestDataCallback<Dynamic> callback = new RequestDataCallback<Dynamic>() {
        @Override
        public void dataCallback(Dynamic result) {
            done(result);
        }
    };

    public final void done(Dynamic result) {
        publishing = false;
        view.hideProgress();
        if (result != null && checkCallbackData(result, true) && result.isErrorNone()) {
            view.onPublished(result);
        } else {
            if (result != null && !TextUtils.isEmpty(result.getError_reason())) {
                view.showToast(result.getError_reason());
            }
            view.onPublishError();
        }
    }
}
