/*
 * Loads the sign-in cycle and performs today's sign-in for the sign-in dialog. loadSignInList
 * stores the answer and refreshes the day list the adapter reads. getSignInDays and isSignedIn
 * read that stored answer, so they report 0 and false until a load succeeds. signIn shows
 * progress, ends it when the answer comes, and reports either success or the server's error text.
 */
package app.social;

import app.api.ApiFactory;
import app.base.view.BaseView;
import app.base.BaseAppController;
import app.contract.SignInView;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.SignInListP;
import com.app.model.protocol.bean.SignIn;

import java.util.ArrayList;
import java.util.List;

/**
 * 每日签到：签到周期的每一天及其奖励，今天是否已签，签到。
 */
public class SignInPresenter extends BaseAppController {
    public SignInView view;
    public SignInListP signInListP;
    public final List<SignIn> signIns = new ArrayList<>();

    public SignInPresenter(SignInView view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public List<SignIn> getSignIns() {
        return signIns;
    }

    /**
     * The days signed in so far in the cycle: the adapter shows them as reached.
     */
    public int getSignInDays() {
        return signInListP == null ? 0 : signInListP.getSign_in_days();
    }

    public boolean isSignedIn() {
        return signInListP != null && signInListP.isToday_signed();
    }

    public void loadSignInList() {
        ApiFactory.getAccountApi().getSignInList(new RequestDataCallback<SignInListP>(this) {
            @Override
            public void dataCallback(SignInListP p) {
                super.dataCallback(p);
                // Only a valid answer without error replaces the stored one; a failed load keeps
                // the previous days and list.
                if (checkCallbackData(p, true) && p.isErrorNone()) {
                    signInListP = p;
                    signIns.clear();
                    // A missing day list leaves the list empty rather than null.
                    if (p.getSign_ins() != null) {
                        signIns.addAll(p.getSign_ins());
                    }
                    view.showSignInList(p);
                }
            }
        });
    }

    public void signIn() {
        view.showProgress();
        ApiFactory.getAccountApi().signIn(new RequestDataCallback<SignIn>(this) {
            @Override
            public void dataCallback(SignIn signIn) {
                super.dataCallback(signIn);
                // Progress ends before the result is checked, so it also closes when the answer is
                // invalid.
                view.requestDataFinish();
                if (checkCallbackData(signIn, true)) {
                    if (signIn.isErrorNone()) {
                        view.onSignInSucceed(signIn);
                    } else {
                        view.showToast(signIn.getError_reason());
                    }
                }
            }
        });
    }

    public void release() {
        cancelRequests();
        signIns.clear();
    }
}
