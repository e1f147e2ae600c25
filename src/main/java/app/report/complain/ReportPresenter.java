/*
 * Drives the report screen. It holds the reason options, the picked pictures with their limit, and
 * the UserForm describing who or what is reported. submit uploads each picture on a background
 * thread, joins the returned tokens with commas, then posts the report through saveOptions.
 * setForm must be called first, because submitReport reads the form without a null check. The
 * adapter works on the selectedMedia list directly, so changes made here change what it displays.
 */
package app.report.complain;

import app.api.ApiFactory;
import app.api.ServerApi;
import app.base.BaseAppController;
import app.base.view.BaseView;

import android.text.TextUtils;

import com.app.model.form.UserForm;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.util.MLog;
import com.luck.picture.lib.entity.LocalMedia;
import com.dordabex.report.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import picture.util.PictureMimeUtils;

/**
 *
 * 举报的数据请求
 *
 */
public class ReportPresenter extends BaseAppController {

    public ServerApi repository;
    public ReportView view;
    public UserForm form;
    public List<ReportOption> options;
    public List<LocalMedia> selectedMedia;
    /**
     * The picture limit behind the adapter's cell count. It starts at 4, is changed by
     * setMaxCount, and is set to 6 when a video is deleted.
     */
    public int maxCount = 4;
    /**
     * Sent as report_mobile on every submit; it stays empty unless assigned.
     */
    public String reportMobile = "";

    public ReportPresenter(ReportView view) {
        this.view = view;
        selectedMedia = new ArrayList<>();
        options = new ArrayList<>();
        // Each option carries a type code that is sent as complain_type; all options start
        // unselected.
        options.add(new ReportOption("传播色情，暴力，反动等不良信息", false, "4"));
        options.add(new ReportOption("广告", false, "1"));
        options.add(new ReportOption("欺诈", false, "2"));
        options.add(new ReportOption("未成年", false, "5"));
        options.add(new ReportOption("其他", false, "3"));
        repository = ApiFactory.getAccountApi();
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public LocalMedia getMedia(int position) {
        return selectedMedia.get(position);
    }

    public int getMaxCount() {
        return maxCount;
    }

    /**
     * 提交信息
     */
    public void submit(String descStr, final int isBlack) {
        // Following BaseView's parameter order, the progress dialog is shown with cancelable false
        // and canceledOnTouchOutside true.
        view.showProgress(R.string.loading, false, true);
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                String fileUrls = "";
                for (int i = 0; i < getSelectedMedia().size(); i++) {
                    LocalMedia media = getMedia(i);
                    // Uploads run one after another on this worker thread. An empty token is only
                    // logged, and that picture is left out of the URL list.
                    String token = ApiFactory.getAuthApi().uploadFile(media.getRealPath(), "complain");
                    if (TextUtils.isEmpty(token)) {
                        MLog.i("report","阿里云上传失败");
                    } else {
                        // Tokens are joined with a comma after every index except the last; for
                        // example, three successful uploads give "a,b,c".
                        if (i == getSelectedMedia().size() - 1) {
                            fileUrls += token;
                        } else {
                            fileUrls = fileUrls + token + ",";
                        }
                    }
                }
                // When every upload fails, the report is not submitted and only the toast is
                // shown; a report with no pictures has nothing that failed.
                if (TextUtils.isEmpty(fileUrls) && !getSelectedMedia().isEmpty()) {
                    view.hideProgress();
                    view.showToast(R.string.upload_fail);
                    return;
                }
                // The rest of the submission, including the view callbacks, continues on this
                // worker thread.
                submitReport(descStr, isBlack, fileUrls);    // 提交意见
            }
        });
        thread.start();
    }

    public void previewMedia(int pos) {
        // Previewing is left entirely to the view, which gets the raw adapter position.
        view.onItemClick(pos);
    }

    public void submitReport(String descStr, int isBlack, String fileUrls) {
        String userId = "";
        String familyId = "";
        // A family report fills family_id; any other source fills user_id. The other key is still
        // sent, holding its empty default.
        if (TextUtils.equals(form.getFrom(), "report_family")) {
            familyId = form.getFamily_id();
        } else {
            userId = String.valueOf(form.getUserid());
        }
        HashMap<String, String> params = new HashMap<>();
        // Extra form entries are copied first, so the fixed keys put afterwards overwrite any
        // entries with the same name.
        if (form.getForm() != null && !form.getForm().isEmpty()) {
            Set<Map.Entry<String, String>> set = form.getForm().entrySet();
            Iterator<Map.Entry<String, String>> iterator = set.iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                params.put(entry.getKey(), entry.getValue());
            }
        }
        // complain_type is sent only when an option is selected and its type is non-empty.
        if (getSelectedOption() != null && !TextUtils.isEmpty(getSelectedOption().getType())) {
            params.put("complain_type", getSelectedOption().getType());
        }
        params.put("user_id", String.valueOf(userId));
        params.put("family_id", String.valueOf(familyId));
        params.put("content", descStr);
        params.put("black", String.valueOf(isBlack));
        params.put("file_oss_url", fileUrls);
        params.put("report_mobile", reportMobile);
        repository.saveOptions(params, new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol result) {
                view.requestDataFinish();
                // When the check passes, the server's error_reason is always toasted, and success
                // also notifies the view. A null result that fails the check gets only the generic
                // server-failure toast.
                if (checkCallbackData(result, true)) {
                    view.showToast(result.getError_reason());
                    if (result.isErrorNone()) {
                        view.onReportSuccess();
                    }
                } else {
                    if (result == null) {
                        view.showToast(R.string.access_server_fail);
                    }
                }
            }
        });
    }

    public List<LocalMedia> getSelectedMedia() {
        return selectedMedia;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public List<ReportOption> getOptions() {
        return options;
    }

    /**
     * Single choice: every flag is cleared, then the one at pos is set. An out-of-range pos throws
     * after the flags have already been cleared.
     */
    public void selectOption(int pos) {
        for (ReportOption option : options) {
            option.setSelected(false);
        }
        options.get(pos).setSelected(true);
    }

    public void delete(int position) {
        LocalMedia localMedia = getMedia(position);
        // Deleting a video sets the limit to 6, and the adapter's item count picks this up.
        if (PictureMimeUtils.isVideo(localMedia.getMimeType())) {
            maxCount = 6;
        }
        selectedMedia.remove(position);
        // The view learns whether the list became empty before it is told which position was
        // removed.
        view.onEmptyChanged(selectedMedia.isEmpty());
        view.delete(position);
    }

    public ReportOption getSelectedOption() {
        // Returns the first selected option in list order, or null when none is selected;
        // selectOption leaves at most one selected.
        for (int i = 0; i < options.size(); i++) {
            ReportOption option = options.get(i);
            if (option.isSelected()) {
                return option;
            }
        }
        return null;
    }

    public void setForm(UserForm form) {
        this.form = form;
    }
}
