/*
 * Gives static entry points that each take an AppView and sometimes a payload; the class is final
 * and holds no fields. Apart from handleAuthInfo, every body is empty, so a call returns at once,
 * reads none of its arguments, accepts null for any of them and changes nothing on the view.
 * Lifecycle-style methods such as onCreate or onDestroy do nothing, wherever they are called from.
 */
package app.api;

import app.user.profile.AlbumListForm;
import app.user.profile.UserQueryForm;
import com.app.model.form.Form;
import com.app.model.form.UserForm;
import com.app.model.form.VideoForm;
import com.app.model.protocol.LiveRoomP;
import com.app.model.protocol.UserOptionP;
import com.app.model.protocol.bean.AdBean;
import com.app.model.protocol.bean.Family;
import com.app.model.protocol.bean.FamilyLantaRenP;
import com.app.model.protocol.bean.GroupChat;
import com.app.model.protocol.bean.InterAction;
import com.app.model.protocol.bean.RealPersonAuth;
import com.app.model.protocol.bean.ShareParam;
import com.app.model.protocol.bean.ThrowBallDialogInfo;
import com.app.model.protocol.bean.TopicSquare;
import com.app.model.protocol.bean.User;
import com.app.model.protocol.bean.LantaRenBaseP;
import com.app.model.protocol.form.AuthInfoForm;
import com.app.model.protocol.form.TakePhotoForm;

/**
 * Static helpers taking an {@link AppView}; all of them do nothing except
 * {@link #handleAuthInfo(AppView, AuthInfoForm)}.
 */
public final class ViewActions {

    /**
     * This is empty and separate from AppView's own showMessage: handleAuthInfo calls the view's
     * instance method, not this one.
     */
    public static void showMessage(AppView view, String message) {
    }

    public static void showHint(AppView view, String hint) {
    }

    public static void showInterAction(AppView view, InterAction action) {
    }

    public static void showUserForm(AppView view, UserForm form) {
    }

    public static void showGroupChat(AppView view, GroupChat groupChat) {
    }

    /**
     * The AlbumListForm is never read, so a null form is accepted.
     */
    public static void showErrorCallback(AppView view, AlbumListForm form) {
    }

    public static void showUserCard(AppView view, User user) {
    }

    public static void showDialogText(AppView view, String dialogText) {
    }

    public static void showFamilyLantaRen(AppView view, FamilyLantaRenP lantaRen) {
    }

    public static void showStatus(AppView view, String status) {
    }

    /**
     * LantaRenBaseP is ignored, and null and non-null payloads behave the same.
     */
    public static void showLantaRen(AppView view, LantaRenBaseP lantaRen) {
    }

    public static void showLiveRoom(AppView view, LiveRoomP liveRoom) {
    }

    public static void onSubmitComplete(AppView view) {
    }

    public static void showTopicSquare(AppView view, TopicSquare topicSquare) {
    }

    public static void showFamilyMember(AppView view, Family familyData) {
    }

    public static void showAdBanner(AppView view, AdBean adBean) {
    }

    public static void showNotice(AppView view, String notice) {
    }

    /**
     * Like submitUserForm, saveUserForm and updateUserForm, this ignores the form and neither
     * checks it nor keeps it.
     */
    public static void bindUserForm(AppView view, UserForm form) {
    }

    public static void showEmptyState(AppView view) {
    }

    public static void handleInterAction(AppView view, InterAction interAction) {
    }

    public static void showSubtitle(AppView view, String subtitle) {
    }

    public static void clearCache(AppView view) {
    }

    public static void submitUserForm(AppView view, UserForm form) {
    }

    public static void confirmInterAction(AppView view, InterAction interAction) {
    }

    public static void showTitle(AppView view, String title) {
    }

    /**
     * Does not touch any input method, so the keyboard state stays as it is.
     */
    public static void hideKeyboard(AppView view) {
    }

    public static void showFamilyBadge(AppView view, Family familyData) {
    }

    public static void showLabel(AppView view, String label) {
    }

    public static void showCallback(AppView view, UserQueryForm form) {
    }

    public static void showErrorMessage(AppView view, String message) {
    }

    public static void showAuthInfo(AppView view, AuthInfoForm authInfoForm) {
    }

    public static void dismissDialog(AppView view) {
    }

    /**
     * This is the only method here that reads its arguments. A null form makes it return without
     * touching view, while a non-null form needs a non-null view, or a NullPointerException
     * follows.
     */
    public static void handleAuthInfo(AppView view, AuthInfoForm authInfoForm) {

        /** Passes the form's type to the view as a message. */
        if (authInfoForm != null) {
            // The type field is passed through unchanged, so a null type reaches view.showMessage
            // as null; for a form whose type is "x", the view is asked to show "x".
            view.showMessage(authInfoForm.type);
        }
    }

    public static void updateUserForm(AppView view, UserForm form) {
    }

    public static void showRealPersonAuth(AppView view, RealPersonAuth auth) {
    }

    public static void applyUserOption(AppView view, UserOptionP userOpt, String url) {
    }

    /**
     * The position is not checked, so any int, including a negative one, is accepted and ignored
     * along with both strings.
     */
    public static void showProgressDialog(
            AppView view, String message, String status, int position) {
    }

    /**
     * A count of zero or below is accepted, and nothing is shown in either case.
     */
    public static void showCount(AppView view, int count) {
    }

    public static void onStop(AppView view) {
    }

    public static void showPosition(AppView view, int position) {
    }

    public static void onRefresh(AppView view) {
    }

    public static void onEnter(AppView view) {
    }

    public static void validateUserForm(AppView view, UserForm form) {
    }

    public static void onFinish(AppView view) {
    }

    public static void onPause(AppView view) {
    }

    /**
     * The warning text is dropped, whether null or not.
     */
    public static void showWarning(AppView view, String warning) {
    }

    public static void onStart(AppView view) {
    }

    public static void updateGroupChat(AppView view, GroupChat groupChat) {
    }

    public static void onReset(AppView view) {
    }

    public static void showTakePhoto(AppView view, TakePhotoForm photoForm) {
    }

    public static void showShare(AppView view, ShareParam share) {
    }

    public static void showUserInfo(AppView view, User userInfo) {
    }

    /**
     * No dialog appears; ThrowBallDialogInfo is ignored even when it is non-null.
     */
    public static void showThrowBallDialog(AppView view, ThrowBallDialogInfo throwBall) {
    }

    public static void showFamilyInvite(AppView view, Family familyData) {
    }

    public static void saveUserForm(AppView view, UserForm form) {
    }

    public static void showFamilyStatus(AppView view, Family familyData) {
    }

    /**
     * The index and the text are not tied together here, so any pair is accepted.
     */
    public static void showIndexedText(AppView view, int index, String indexText) {
    }

    public static void showVideoForm(AppView view, VideoForm videoForm) {
    }

    public static void showHeading(AppView view, String heading) {
    }

    public static void onExit(AppView view) {
    }

    public static void onConfirm(AppView view) {
    }

    public static void onSend(AppView view) {
    }

    public static void showNetworkError(AppView view) {
    }

    /**
     * Like showShare, this does not read the ShareParam, so nothing is shared.
     */
    public static void shareContent(AppView view, ShareParam share) {
    }

    public static void showIndex(AppView view, int index) {
    }

    public static void showTag(AppView view, String tagName) {
    }

    /**
     * Any status code and message pair is ignored, error codes included.
     */
    public static void showCodeMessage(AppView view, int statusCode, String statusMessage) {
    }

    public static void showSuccess(AppView view) {
    }

    public static void onShowTip(AppView view) {
    }

    public static void showFamilyDetail(AppView view, Family familyData) {
    }

    public static void onRetry(AppView view) {
    }

    public static void onNext(AppView view) {
    }

    public static void onPrevious(AppView view) {
    }

    public static void showUserAvatar(AppView view, User userAvatar) {
    }

    public static void onAuthTypeChanged(AppView view) {
    }

    public static void onCancel(AppView view) {
    }

    /**
     * Retry counts are not tracked, so repeated calls leave no state behind.
     */
    public static void showRetryCount(AppView view, int retryCount) {
    }

    public static void onClose(AppView view) {
    }

    public static void onPlay(AppView view) {
    }

    public static void onUpdateStatus(AppView view) {
    }

    public static void showPage(AppView view) {
    }

    public static void onReload(AppView view) {
    }

    public static void showEmptyToast(AppView view) {
    }

    /**
     * Releases nothing and touches nothing, so the view is left exactly as it was.
     */
    public static void onDestroy(AppView view) {
    }

    public static void showComplete(AppView view) {
    }

    /**
     * The family and the position are both ignored; a null family with any position returns at
     * once.
     */
    public static void showFamilyRank(AppView view, Family familyData, int position) {
    }

    public static void showLevel(AppView view, int levelIndex) {
    }

    public static void onSelect(AppView view) {
    }

    /**
     * The name pairs it with hideLoading, but neither changes the view, so unbalanced calls have
     * no effect.
     */
    public static void showLoading(AppView view) {
    }

    public static void showToast(AppView view, String toastMessage) {
    }

    /**
     * Does not finish or navigate, so a caller that counts on it to leave the screen sees no
     * change.
     */
    public static void onBackPressed(AppView view) {
    }

    public static void showEnd(AppView view) {
    }

    public static void onCreate(AppView view) {
    }

    public static void hideLoading(AppView view) {
    }

    public static void onResume(AppView view) {
    }

    public static void onLoad(AppView view) {
    }

    /**
     * The generic Form is dropped unread, so no request is sent from here.
     */
    public static void submitForm(AppView view, Form form) {
    }

    public static void onSwitch(AppView view) {
    }

    public static void showVideoPlaceholder(AppView view) {
    }

    /**
     * The last of the empty handlers; it returns without reading view.
     */
    public static void onAccept(AppView view) {
    }
}
