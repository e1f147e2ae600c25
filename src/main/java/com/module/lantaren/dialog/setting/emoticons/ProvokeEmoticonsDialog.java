/*
 * Shows a bottom sheet of emoticons paged in a ViewPager and sends the tapped emoticon for the
 * room. show() asks the presenter to load emoticons, and onEmoticonsLoaded then calls buildPages.
 * buildPages splits the presenter's list into pages of eight, each page a GridView backed by its
 * own EmoticonAdapter. Taps go through emoticonClickListener to sendEmoticon, and a non-null
 * message in onEmoticonSent closes the dialog. getHelper creates the presenter on first call.
 */
package com.module.lantaren.dialog.setting.emoticons;

import provokeemoticons.EmoticonPresenter;

import provokeemoticons.DialogManager;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.GridView;

import androidx.viewpager.widget.ViewPager;

import com.braletia.chatinput.indicator.CirclePageIndicator;
import com.app.dialog.BaseDialog;
import com.app.model.protocol.BarrageMessage;
import com.app.model.protocol.bean.EmoticonImage;
import com.module.lantaren.R;

import java.util.ArrayList;
import java.util.List;

import app.chatinput2.EmoticonPagerAdapter;

public class ProvokeEmoticonsDialog extends BaseDialog implements DialogManager {
 public EmoticonPresenter presenter;
 public ViewPager viewPager;
 public CirclePageIndicator pageIndicator;
 public EmoticonPagerAdapter pagerAdapter;

 public ProvokeEmoticonsDialog(Context context, int roomId) {
  super(context, R.style.bottom_dialog);
  this.setContentView(R.layout.dialog_voice_room_emoticons);

  Window window = this.getWindow();
  WindowManager.LayoutParams params = window.getAttributes();
  params.width = WindowManager.LayoutParams.MATCH_PARENT;
  params.height = WindowManager.LayoutParams.WRAP_CONTENT;
  params.gravity = Gravity.BOTTOM;
  // A zero dim amount leaves the screen behind the sheet undimmed.
  params.dimAmount = 0;
  window.setAttributes(params);
  setCancelable(true);
  setCanceledOnTouchOutside(true);

  viewPager = (ViewPager) findViewById(R.id.viewpager);
  pageIndicator = (CirclePageIndicator) findViewById(R.id.cpi);
  presenter.setRoomId(roomId);
 }

 /**
  * 组装ViewPager的布局界面
  */
 public final void buildPages() {
  if (presenter == null) {
   return;
  }

  // Reads the presenter's current list rather than the list passed to onEmoticonsLoaded.
  List<EmoticonImage> betImageList = presenter.getEmoticons();
  int betCount = betImageList.size();

  if (betCount == 0) {
   return;
  }

  //    一个表情在viewpager上占一格，列数自己定
  int numColumns = 8;
  // This is ceiling division. For example, 20 emoticons give 20/8 = 2 with remainder 4, so there
  // are 3 pages covering 0–8, 8–16 and 16–20.
  int pageSize = betCount / numColumns;
  if (betCount % numColumns != 0) {
   pageSize++;
  }

  GridView gridViews[] = new GridView[pageSize];
  for (int i = 0; i < pageSize; i++) {
   int from = i * numColumns;
   int to = from + numColumns;
   // Clamping the end index makes the last page take only the remainder, which keeps subList
   // inside bounds.
   to = to < betCount ? to : betCount;

   // The copy gives each page's adapter its own list, independent of the presenter's list.
   List<EmoticonImage> list = new ArrayList<>(presenter.getEmoticons().subList(from, to));

   GridView gridView = new GridView(getContext());
   gridView.setVerticalScrollBarEnabled(false);
   gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));

   EmoticonAdapter adapter = new EmoticonAdapter(getContext(), list);
   adapter.setClickListener(emoticonClickListener);
   gridView.setAdapter(adapter);

   // Eight items per page in four columns gives at most two rows per page.
   gridView.setNumColumns(4);
   gridView.setBackgroundColor(Color.TRANSPARENT);
   gridView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
   gridViews[i] = gridView;
  }

  pagerAdapter = new EmoticonPagerAdapter(gridViews);
  viewPager.setAdapter(pagerAdapter);
  pageIndicator.setViewPager(viewPager);

  // With one page the indicator is INVISIBLE rather than GONE, so its space stays and the sheet
  // height does not change.
  if (pageSize > 1) {
   pageIndicator.setVisibility(View.VISIBLE);
  } else {
   pageIndicator.setVisibility(View.INVISIBLE);
  }
 }

 public EmoticonAdapter.OnEmoticonClickListener emoticonClickListener
         = new EmoticonAdapter.OnEmoticonClickListener() {
  @Override
  public void onEmoticonClick(EmoticonImage emoticonImage) {
   if (presenter == null) {
    return;
   }
   presenter.sendEmoticon(emoticonImage.getId());
  }
 };

 @Override
 public void onEmoticonsLoaded(List<EmoticonImage> betList) {
  // Each call builds new pages and replaces the pager adapter.
  buildPages();
 }

 @Override
 public void onEmoticonSent(BarrageMessage barrageMessage) {
  // A null message leaves the dialog open.
  if (barrageMessage != null) {
   if (presenter == null) {
    return;
   }
   dismiss();
  }
 }

 @Override
 public synchronized void show() {
  super.show();
  // Loading starts on every show, so the pages are rebuilt each time the dialog opens.
  presenter.loadEmoticons();
 }

 @Override
 public EmoticonPresenter getHelper() {
  if (presenter == null) {
   presenter = new EmoticonPresenter(this);
  }
  return presenter;
 }
}
