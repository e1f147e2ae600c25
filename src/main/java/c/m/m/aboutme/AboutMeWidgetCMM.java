/*
 * Shows an about screen with a version label, service hours and phone number loaded through the
 * presenter, a list fed by an adapter, and rows that open links, check for updates or dial. The
 * presenter is created lazily in getPresenter and must exist before onCreateContent builds the
 * adapter from it. onAfterCreate then asks it to load channels and user info, and results come
 * back through onChannelsLoaded, onUpdateChecked and onUserSelected. Three quick taps on the app
 * icon open a reused dialog whose text searches for a user, and the chosen user's id is handed to
 * the router.
 */
package c.m.m.aboutme;

import app.base.BaseController;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import c.m.m.mysetting.R;

import com.braletia.shape.AnsenTextView;
import com.app.activity.BaseWidget;
import com.app.dialog.EditTextDialog;
import com.app.model.protocol.UpdateP;
import com.app.model.protocol.bean.ProductChannels;
import com.app.model.protocol.bean.User;
import com.app.util.Util;

import about.AboutMeAdapter;
import about.AboutMePresenter;
import about.AboutMeView;
import listener.NormalClickListener;

public class AboutMeWidgetCMM extends BaseWidget implements AboutMeView{
	public AboutMePresenter presenter;
	public RecyclerView recyclerView;
	public AboutMeAdapter adapter;
	public AnsenTextView statusView;

	public AboutMeWidgetCMM(Context context) {
		super(context);
	}

	public AboutMeWidgetCMM(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AboutMeWidgetCMM(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public void onAfterCreate() {
		super.onAfterCreate();
		// The label is the version name prefixed with V, so 1.2.3 becomes V1.2.3.
		setText(R.id.tv_version, "V" + Util.getVersionName(getContext()));
		presenter.loadChannels();
		presenter.loadUserInfo();
		// The status view may be absent from the layout. It is selected only when the current
		// user's status equals 5, and it keeps its layout text when status_text is empty.
		if (statusView != null) {
			statusView.setSelected(presenter.getCurrentUser().getStatus() == 5);
			if (!TextUtils.isEmpty(presenter.getCurrentUser().getStatus_text())) {
				statusView.setText(presenter.getCurrentUser().getStatus_text());
			}
		}
	}

	@Override
	public void onCreateContent() {
		loadLayout(R.layout.widget_about_me_cmm);
		recyclerView = (RecyclerView) findViewById(R.id.rv_recyclerview);
		statusView = (AnsenTextView) findViewById(R.id.tv_status);
		// The adapter receives the presenter, so presenter must already be non-null here.
		adapter = new AboutMeAdapter(presenter);
		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(adapter);
	}

	@Override
	public BaseController getPresenter() {
		if (presenter == null) {
			presenter = new AboutMePresenter(this);
		}
		return presenter;
	}

	@Override
	public void addViewAction() {
		setViewOnClick(R.id.rl_version, clickListener);
		setViewOnClick(R.id.rl_user_agreement, clickListener);
		setViewOnClick(R.id.rl_privacy_policy, clickListener);
		setViewOnClick(R.id.rl_service_tel, clickListener);
		setViewOnClick(R.id.iv_app, iconClickListener);
	}

	@Override
	public void onChannelsLoaded(ProductChannels productChannels) {
		setText(R.id.tv_work_time, productChannels.getService_time());
		setText(R.id.tv_service_tel, productChannels.getService_mobile());
		// The null check lets this callback run before onCreateContent has built the adapter.
		if (null != adapter) {
			adapter.notifyDataSetChanged();
		}
	}

	public NormalClickListener clickListener = new NormalClickListener() {
		@Override
		public void onNormalClick(View v) {
			if (v.getId() == R.id.rl_user_agreement) {
				presenter.getDataController().getProtocolController().openUrl("url://m/product_channels/agree", true);
			}else if (v.getId() == R.id.rl_privacy_policy) {
				presenter.getDataController().getProtocolController().openUrl("url://m/product_channels/privacy", true);
			}else if(v.getId() == R.id.rl_version){
				presenter.getDataController().checkVersion(true);
			} else if (v.getId() == R.id.rl_service_tel) {
				// The number is read back from the label filled by onChannelsLoaded, so until
				// channels load it is empty and the tap does nothing.
				String tel = ((TextView)AboutMeWidgetCMM.this.findViewById(R.id.tv_service_tel)).getText().toString();
				if (!TextUtils.isEmpty(tel)) {
					presenter.getRouter().callPhone(tel);
				}
			}
		}
	};

	public EditTextDialog editTextDialog;

	@Override
	public void onUpdateChecked(UpdateP update) {
		// The red dot shows only when the update carries a non-empty file_url.
		if (!TextUtils.isEmpty(update.file_url)) {
			setVisibility(R.id.iv_new_version_red, View.VISIBLE);
		} else {
			setVisibility(R.id.iv_new_version_red, View.GONE);
		}
	}

	public View.OnClickListener iconClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.iv_app) {
				recordTapAndCheck();
			}
		}
	};

	public long[] tapTimes = new long[3];

	// 500ms内连续点击三次应用图标时弹出UID输入框
	public final void recordTapAndCheck() {
		// Shifts the window left and appends the newest time. With taps at 1000, 1200 and 1400 ms,
		// the oldest (1000) is at least 1400 - 500 = 900, so the dialog opens. The array is not
		// reset, so a fourth tap at 1500 leaves 1200 as the oldest and opens it again.
		System.arraycopy(tapTimes, 1, tapTimes, 0, tapTimes.length - 1);
		tapTimes[tapTimes.length - 1] = SystemClock.uptimeMillis();
		if (tapTimes[0] >= tapTimes[tapTimes.length - 1] - 500) {
			showUidDialog();
		}
	}

	public final void showUidDialog() {
		// The dialog is built once and reused. Only the search action does anything, and it trims
		// the entered text before passing it to the presenter.
		if (editTextDialog == null) {
			editTextDialog = new EditTextDialog(getContext(), new EditTextDialog.EditTextListener() {
				@Override
				public void onTextSaved(String whichText) {

				}
				@Override
				public void onSearch(String whichText) {
					presenter.searchUser(whichText.trim());
				}
			});
			editTextDialog.setHintText("请输入UID");
		}
		editTextDialog.show();
	}

	@Override
	public void onUserSelected(User user) {
		// Dismisses the dialog only if it was ever built, then routes using the selected user's
		// id.
		if(editTextDialog!=null){
			editTextDialog.dismiss();
		}
		presenter.getRouter().requestUrl(user.getId());
	}
}
