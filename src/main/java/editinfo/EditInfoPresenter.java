package editinfo;

import android.text.TextUtils;

import app.api.ApiFactory;
import app.base.BaseAppController;
import app.base.view.BaseView;
import app.gift.WebLoginActivityBase;
import app.threadpool.AppExecutors;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.UserOptionP;
import com.app.model.protocol.bean.Album;
import com.app.model.protocol.bean.EditInfoB;
import com.app.model.protocol.bean.User;
import com.app.model.protocol.bean.UserTag;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The edit-profile page: its rows (one per profile field, built from the user), the options the
 * pickers offer (/api/users/options), the edits made so far (field key to new value) and saving
 * them (the new avatar is uploaded first).
 * Row types: 2 voice signature, 3 text or single choice, 4 tags, 5 avatar, 6 albums, 7 cover video.
 */
public class EditInfoPresenter extends BaseAppController {

    public EditInfoView view;
    /** The user handed to the page (another user's profile is only shown). */
    public User paramUser;
    public UserOptionP userOption;
    public final List<EditInfoB> items = new ArrayList<>();
    /** Each row's value when the page opened, to tell real edits from values set back. */
    public final Map<String, String> originalValues = new HashMap<>();
    public final Map<String, String> changedParams = new HashMap<>();
    /** How many entries a row holds (1 filled, 0 empty; the albums their number). */
    public final Map<String, Integer> itemCounts = new HashMap<>();
    public int currentPosition = -1;

    public EditInfoPresenter(EditInfoView view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    /** The page's own router (ChatNavigator), with the profile editors' pages. */
    @Override
    public WebLoginActivityBase getRouter() {
        return (WebLoginActivityBase) super.getRouter();
    }

    public void setParamUser(User user) {
        paramUser = user;
    }

    public User getUser() {
        return paramUser != null ? paramUser : getCurrentUser();
    }

    /** The user handed in when it is not the current user; null on one's own profile. */
    public User getOtherUser() {
        User current = getCurrentUser();
        if (paramUser == null || current == null || paramUser.getId() == current.getId()) {
            return null;
        }
        return paramUser;
    }

    public UserOptionP getUserOption() {
        return userOption;
    }

    public Map<String, String> getChangedParams() {
        return changedParams;
    }

    public List<EditInfoB> getItems() {
        return items;
    }

    /** The row at position, which becomes the current row (the one an editor's result fills). */
    public EditInfoB getItem(int position) {
        if (position < 0 || position >= items.size()) {
            return null;
        }
        currentPosition = position;
        return items.get(position);
    }

    public EditInfoB getCurrentItem() {
        return currentPosition >= 0 && currentPosition < items.size() ? items.get(currentPosition) : null;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    /** The first row still empty, for the page opened to complete the profile; 0 when none. */
    public int getScrollPosition() {
        for (int i = 0; i < items.size(); i++) {
            Integer count = itemCounts.get(items.get(i).getKey());
            if (count != null && count == 0) {
                return i;
            }
        }
        return 0;
    }

    public void setItemCount(String key, int count) {
        itemCounts.put(key, count);
    }

    public void markItemFilled(String key) {
        itemCounts.put(key, 1);
    }

    public int getItemCount(String key) {
        Integer count = itemCounts.get(key);
        return count == null ? 0 : count;
    }

    public List<Album> getAlbums() {
        User user = getCurrentUser();
        return user == null || user.getAlbums() == null ? new ArrayList<Album>() : user.getAlbums();
    }

    /** Some edit differs from the value the row had when the page opened. */
    public boolean isModified() {
        for (Map.Entry<String, String> entry : changedParams.entrySet()) {
            if (!TextUtils.equals(entry.getValue(), originalValues.get(entry.getKey()))) {
                return true;
            }
        }
        return false;
    }

    /** The avatar tip opens the avatar picker: its result fills the avatar row. */
    public void onAvatarTipShow() {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getType() == 5) {
                currentPosition = i;
                return;
            }
        }
    }

    /** The picker's choices of a single-choice row. */
    public List<String> getOptions(String key) {
        if (userOption == null || key == null) {
            return null;
        }
        switch (key) {
            case "age":
                return userOption.getAge();
            case "height":
                return userOption.getHeight();
            case "weight":
                return userOption.getWeight();
            case "income":
                return userOption.getIncome();
            case "education":
                return userOption.getEducation();
            case "marriage":
                return userOption.getMarriage();
            default:
                return null;
        }
    }

    /** Builds the rows from the user, then asks for the pickers' options. */
    public void loadData() {
        User user = getUser();
        if (user == null) {
            return;
        }
        items.clear();
        addItem("avatar_url", "头像", 5, user.getAvatar_url(), null);
        addItem("nickname", "昵称", 3, user.getNickname(), null);
        addItem("age", "年龄", 3, user.getAge(), null);
        addItem("height", "身高", 3, user.getHeight_text(), null);
        addItem("occupation", "职业", 3, user.getOccupation(), null);
        String hometown = (nonNull(user.getHome_province_name()) + " " + nonNull(user.getHome_city_name())).trim();
        addItem("hometown", "家乡", 3, hometown, null);
        addItem("income", "收入", 3, user.getIncome(), null);
        addItem("education", "学历", 3, user.getEducation(), null);
        addItem("marriage", "婚姻", 3, user.getMarriage(), null);
        addItem("monologue", "内心独白", 3, user.getMonologue(), null);
        addItem("personal_tags", "个性标签", 4, "", user.getPersonal_tags());
        addItem("audio", "语音签名", 2, user.getAudio_status_text(), null);
        setItemCount("audio", TextUtils.isEmpty(user.getAudio_url()) ? 0 : 1);
        addItem("albums", "相册", 6, "", null);
        setItemCount("albums", user.getAlbums() == null ? 0 : user.getAlbums().size());
        addItem("cover_video", "封面视频", 7, user.getCover_status_text(), null);

        ApiFactory.getAccountApi().getUserOption(String.valueOf(user.getId()), new RequestDataCallback<UserOptionP>(this) {
            @Override
            public void dataCallback(UserOptionP p) {
                if (checkCallbackData(p, false) && p.isErrorNone()) {
                    userOption = p;
                    view.showCompletePercent(p.getInformation_progress_text());
                }
            }
        });
    }

    public final void addItem(String key, String title, int type, String content, UserTag tags) {
        JSONObject json = new JSONObject();
        json.put("key", key);
        json.put("title", title);
        json.put("type", type);
        json.put("content", content);
        if (tags != null) {
            json.put("tag_data", tags);
        }
        items.add(JSON.parseObject(json.toJSONString(), EditInfoB.class, Feature.SupportNonPublicField));
        originalValues.put(key, content);
        boolean filled = !TextUtils.isEmpty(content) || (tags != null && tags.getList() != null && !tags.getList().isEmpty());
        setItemCount(key, filled ? 1 : 0);
    }

    public static String nonNull(String s) {
        return s == null ? "" : s;
    }

    /** A new avatar was picked: a local file to upload before saving. */
    public boolean needUpload() {
        String avatar = changedParams.get("avatar_url");
        return !TextUtils.isEmpty(avatar) && !avatar.startsWith("http");
    }

    /** Uploads the new avatar, puts its url in place of the local path, then saves. */
    public void uploadAndSave() {
        final String path = changedParams.get("avatar_url");
        AppExecutors.getInstance().getIoPool().execute(new Runnable() {
            @Override
            public void run() {
                final String url = ApiFactory.getAuthApi().uploadFile(path, "avatar");
                AppExecutors.getInstance().getMainExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        if (TextUtils.isEmpty(url)) {
                            view.hideProgress();
                            view.showToast("头像上传失败");
                            return;
                        }
                        changedParams.put("avatar_url", url);
                        changedParams.remove("avatar_original_oss_url");
                        saveInfo();
                    }
                });
            }
        });
    }

    /** Saves the edits; on success the page hands back its result and closes. */
    public void saveInfo() {
        if (changedParams.isEmpty()) {
            view.hideProgress();
            view.finish();
            return;
        }
        ApiFactory.getAccountApi().updateUserInfo(new HashMap<>(changedParams), new RequestDataCallback<User>(this) {
            @Override
            public void dataCallback(User user) {
                view.hideProgress();
                if (checkCallbackData(user, true)) {
                    if (user.isErrorNone()) {
                        changedParams.clear();
                        view.setActivityResult2();
                        view.finish();
                    } else {
                        view.showToast(user.getError_reason());
                    }
                }
            }
        });
    }
}
