/*
 * Shows the detail of one medal: its icon, name and description, plus one of two bottom layouts.
 * An owned medal shows its status text and a confirm button that only closes. An unowned gift
 * medal with gifts shows a horizontal gift list, the total price and a "light all" button. Gift
 * clicks and "light all" are handled by the MedalPresenter. When it reports success through
 * onLight, the dialog updates the user's diamond amount, passes the medal id to MedalCallback and
 * dismisses. The presenter field is filled only by getHelper, yet setMedals, both listeners and
 * onLight read it directly, so getHelper must have run before them.
 */
package com.bravatro.kiwi.dialog;

import app.base.ImagePresenter;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braletia.shape.AnsenTextView;
import com.app.dialog.BaseDialog;
import com.app.model.protocol.bean.Gift;
import com.app.model.protocol.bean.Medals;
import com.app.model.protocol.bean.User;
import com.bravatro.kiwi.R;

import app.ui.adapter.MedalDetailAdapter;

import medal.LightListener;

import social.MedalPresenter;

import listener.NormalClickListener;

/**
 * @Description 徽章详情弹窗
 */
public class MedalDetialDialog extends BaseDialog implements LightListener {
     /**
      * Required; onLight calls it without a null check.
      */
     @NonNull
     public MedalCallback callback;
     public MedalPresenter presenter;
     public Medals medals;

     public ImagePresenter imageLoader;
     public ImageView closeView;
     public ImageView medalImage;
     public TextView titleView;
     public TextView descView;
     public AnsenTextView confirmView;
     public RecyclerView recyclerView;
     public View rightLayout;
     public TextView statusView;
     public View diamondsLayout;
     public TextView diamondsView;
     public MedalDetailAdapter giftAdapter;

     public MedalDetialDialog(Context context, @NonNull Medals medals,
                              @NonNull MedalCallback callback) {
          super(context, R.style.base_dialog);
          setContentView(R.layout.dialog_medal_detail);

          this.callback = callback;

          Window window = getWindow();
          WindowManager.LayoutParams windowParams = window.getAttributes();
          windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
          windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
          window.setAttributes(windowParams);
          setCancelable(true);
          setCanceledOnTouchOutside(true);

          imageLoader = new ImagePresenter(-1);

          closeView = findViewById(R.id.iv_close);
          medalImage = findViewById(R.id.iv_medal);
          titleView = findViewById(R.id.tv_title);
          descView = findViewById(R.id.tv_desc);
          confirmView = findViewById(R.id.tv_confirm);
          recyclerView = findViewById(R.id.recyclerView);
          rightLayout = findViewById(R.id.rl_right);
          statusView = findViewById(R.id.tv_status);
          diamondsLayout = findViewById(R.id.ll_diamonds);
          diamondsView = findViewById(R.id.tv_diamonds);

          // Gifts scroll sideways in one row.
          recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
          giftAdapter = new MedalDetailAdapter();
          recyclerView.setAdapter(giftAdapter);
          giftAdapter.setListener(giftListener);

          closeView.setOnClickListener(clickListener);
          confirmView.setOnClickListener(clickListener);
          setMedals(medals);
     }

     public MedalDetailAdapter.GiftClickListener giftListener = new MedalDetailAdapter.GiftClickListener() {
          @Override
          public void onGiftClick(Gift gift) {
               // Every gift tap is handed to the presenter.
               presenter.handleGiftClick(gift);
          }
     };

     public NormalClickListener clickListener = new NormalClickListener() {
          @Override
          public void onNormalClick(View v) {
               int vid = v.getId();
               if (vid == R.id.iv_close) {
                    dismiss();
               } else if (vid == R.id.tv_confirm) {
                    // For an owned medal the button only closes; otherwise it asks the presenter
                    // to light the medal with all its gifts.
                    if (medals.isIs_possess()) {
                         dismiss();
                    } else {
                         presenter.lightAll();
                    }
               }
          }
     };

     /**
      * Hides every optional part with GONE and gives the description a bottom padding of 150, so
      * each medal starts from the same base before setMedals shows what applies.
      */
     public void resetLayout() {
          descView.setPadding(0, 0, 0, 150);
          setViewVisible2(recyclerView, false);
          setViewVisible2(statusView, false);
          setViewVisible2(confirmView, false);
          setViewVisible2(rightLayout, false);
          setViewVisible2(diamondsLayout, false);
     }

     @Override
     public MedalPresenter getHelper() {
          // Created once on first call and reused after that.
          if (null == presenter) {
               presenter = new MedalPresenter(this);
          }
          return presenter;
     }

     @Override
     public void onLight(int diamonds, int medalId) {
          // A null user skips the balance update, but the callback and dismiss still run.
          User user = presenter.getUser();
          if (null != user) {
               user.getDiamond_info().setAmount(diamonds);
          }
          callback.onMedalLit(medalId);
          dismiss();
     }

     /**
      * medal 徽章详情
      *
      * @param medal 勋章实体
      */
     public void setMedals(Medals medal) {
          medals = medal;
          // Uses the presenter field as is, so it must already be set by getHelper.
          presenter.setMedals(medals);
          imageLoader.loadImageDefault(medals.getIcon_url(), medalImage);
          titleView.setText(medals.getName());

          descView.setText(medals.getDescribe());
          // Resetting first keeps a previous medal's gift list or status from staying visible when
          // setMedals is called again.
          resetLayout();

          if (medals.isIs_possess()) { // possess
               setViewVisible2(statusView, true);
               setViewVisible2(confirmView, true);
               confirmView.setText("确定");
               statusView.setText(medals.getStatus_text());
               descView.setPadding(0, 0, 0, 0);
          } else if (!medals.isIs_possess() && medals.isGift()) { // 未拥有时展示点亮功能
               if (medals.getGifts() != null && medals.getGifts().size() > 0) {
                    confirmView.setText("一键点亮");
                    diamondsView.setText(String.valueOf(medals.getTotal_price()));
                    giftAdapter.setGifts(medals.getGifts());
                    descView.setPadding(0, 0, 0, 30);
                    // The right-side part appears only above three gifts: four gifts show it,
                    // three do not.
                    if (medals.getGifts().size() > 3) {
                         setViewVisible2(rightLayout, true);
                    }
                    setViewVisible2(diamondsLayout, true);
                    setViewVisible2(confirmView, true);
                    setViewVisible2(recyclerView, true);
               }
          }
     }

     /**
      * Ignores a null view; hiding uses GONE rather than INVISIBLE, so hidden parts take no space.
      */
     public void setViewVisible2(View view, boolean showOrHide) {
          if (view == null)
               return;
          if (showOrHide) {
               view.setVisibility(View.VISIBLE);
          } else {
               view.setVisibility(View.GONE);
          }
     }

     public interface MedalCallback {
          void onMedalLit(int medalId);
     }
}
