/*
 * Resolves a layout to its binding class in two steps: getLayoutId turns a root tag into a layout
 * id through LAYOUT_IDS, and getDataBinder turns a layout id into a new binding over the given
 * root view. The map and the if-chain cover the same 48 layouts in the same order, so a layout
 * added to one needs an entry in the other. A layout in neither gets 0 from getLayoutId and null
 * from getDataBinder.
 */
package com.yy.leopard;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.yy.leopard.databinding.*;

import java.util.HashMap;
import java.util.Map;

/**
 * What the data binding plugin generates for a module: the binding class of each com.yy.leopard
 * binding layout, found by layout id or by the tag ("layout/NAME_0") the layout root carries.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Keyed by the tag a layout root carries, "layout/" plus the layout name plus "_0", with the
   * R.layout id as the value. It is filled once in the static block below and afterwards only
   * read, by getLayoutId.
   */
  private static final Map<String, Integer> LAYOUT_IDS = new HashMap<>();

  static {
    // Example: the tag "layout/activity_auction_relation_0" gives
    // R.layout.activity_auction_relation here, and that id then picks
    // ActivityAuctionRelationBinding in getDataBinder.
    LAYOUT_IDS.put("layout/activity_auction_relation_0", R.layout.activity_auction_relation);
    LAYOUT_IDS.put("layout/activity_auction_results_0", R.layout.activity_auction_results);
    LAYOUT_IDS.put("layout/activity_audio_room_0", R.layout.activity_audio_room);
    LAYOUT_IDS.put("layout/activity_audio_room_rank_0", R.layout.activity_audio_room_rank);
    LAYOUT_IDS.put("layout/activity_chat_0", R.layout.activity_chat);
    LAYOUT_IDS.put("layout/activity_family_treasury_0", R.layout.activity_family_treasury);
    LAYOUT_IDS.put("layout/activity_man_task_center_0", R.layout.activity_man_task_center);
    LAYOUT_IDS.put("layout/activity_patriarch_award_0", R.layout.activity_patriarch_award);
    LAYOUT_IDS.put("layout/activity_summer_heart_0", R.layout.activity_summer_heart);
    LAYOUT_IDS.put("layout/activity_video_square_0", R.layout.activity_video_square);
    LAYOUT_IDS.put("layout/activity_visitor_0", R.layout.activity_visitor);
    LAYOUT_IDS.put("layout/activity_welfare_0", R.layout.activity_welfare);
    LAYOUT_IDS.put("layout/activity_yy_simple_0", R.layout.activity_yy_simple);
    // Only the "_0" form of each tag is listed, so a root whose tag ends in any other suffix
    // resolves to 0.
    LAYOUT_IDS.put("layout/dialog_content_one_button_0", R.layout.dialog_content_one_button);
    LAYOUT_IDS.put("layout/dialog_content_two_button_0", R.layout.dialog_content_two_button);
    LAYOUT_IDS.put("layout/dialog_modify_audioroom_info_0", R.layout.dialog_modify_audioroom_info);
    LAYOUT_IDS.put("layout/dialog_yy_simple_0", R.layout.dialog_yy_simple);
    LAYOUT_IDS.put("layout/diff6_holder_friends_member_0", R.layout.diff6_holder_friends_member);
    LAYOUT_IDS.put("layout/diff6_holder_space_dynamic_title_0", R.layout.diff6_holder_space_dynamic_title);
    LAYOUT_IDS.put("layout/fragment_audio_room_rank_0", R.layout.fragment_audio_room_rank);
    LAYOUT_IDS.put("layout/fragment_audioroom_heart_rank1_0", R.layout.fragment_audioroom_heart_rank1);
    LAYOUT_IDS.put("layout/fragment_audioroom_heart_rank2_0", R.layout.fragment_audioroom_heart_rank2);
    LAYOUT_IDS.put("layout/fragment_audioroom_heart_rank3_0", R.layout.fragment_audioroom_heart_rank3);
    LAYOUT_IDS.put("layout/fragment_pk_match_success_0", R.layout.fragment_pk_match_success);
    LAYOUT_IDS.put("layout/fragment_show_audioroom_info_0", R.layout.fragment_show_audioroom_info);
    LAYOUT_IDS.put("layout/fragment_show_audioroom_more_pannel_0", R.layout.fragment_show_audioroom_more_pannel);
    // Keys must equal the tag character for character, spelled exactly as the layout is named. A
    // key that differs by a single letter finds nothing and gives 0.
    LAYOUT_IDS.put("layout/holder_auidoroom_rank_head_0", R.layout.holder_auidoroom_rank_head);
    LAYOUT_IDS.put("layout/holder_complete_new_task_0", R.layout.holder_complete_new_task);
    LAYOUT_IDS.put("layout/holder_fast_qa_image_0", R.layout.holder_fast_qa_image);
    LAYOUT_IDS.put("layout/holder_fast_qa_task_collect_image_0", R.layout.holder_fast_qa_task_collect_image);
    LAYOUT_IDS.put("layout/holder_fast_qa_task_image_0", R.layout.holder_fast_qa_task_image);
    LAYOUT_IDS.put("layout/holder_girl1v1_46_0", R.layout.holder_girl1v1_46);
    LAYOUT_IDS.put("layout/item_auction_relation_0", R.layout.item_auction_relation);
    LAYOUT_IDS.put("layout/item_auction_relation_label_0", R.layout.item_auction_relation_label);
    LAYOUT_IDS.put("layout/item_auction_results_0", R.layout.item_auction_results);
    LAYOUT_IDS.put("layout/item_audio_room_pk_group_0", R.layout.item_audio_room_pk_group);
    LAYOUT_IDS.put("layout/item_audio_room_pk_mic_0", R.layout.item_audio_room_pk_mic);
    LAYOUT_IDS.put("layout/item_audioroom_family_list_0", R.layout.item_audioroom_family_list);
    LAYOUT_IDS.put("layout/item_audioroom_list_0", R.layout.item_audioroom_list);
    LAYOUT_IDS.put("layout/item_audioroom_theme_0", R.layout.item_audioroom_theme);
    LAYOUT_IDS.put("layout/item_chat_userinfo_card_video_0", R.layout.item_chat_userinfo_card_video);
    LAYOUT_IDS.put("layout/item_family_member_audioroom_0", R.layout.item_family_member_audioroom);
    LAYOUT_IDS.put("layout/item_list_dynamic_cose_0", R.layout.item_list_dynamic_cose);
    LAYOUT_IDS.put("layout/item_summerheart_effect_0", R.layout.item_summerheart_effect);
    LAYOUT_IDS.put("layout/item_summerheart_rank1_0", R.layout.item_summerheart_rank1);
    LAYOUT_IDS.put("layout/item_summerheart_rank2_0", R.layout.item_summerheart_rank2);
    LAYOUT_IDS.put("layout/item_usercard_auction_relation_0", R.layout.item_usercard_auction_relation);
    // The last of the 48 entries; layout_notice_guide is also the last branch in getDataBinder,
    // matching the order here.
    LAYOUT_IDS.put("layout/layout_notice_guide_0", R.layout.layout_notice_guide);
  }

  /**
   * Compares layoutId against each listed layout in turn and builds a binding of that layout's
   * class over view, which must be the root inflated from that same layout. Layout ids are
   * distinct, so at most one branch matches, and the order affects only how many comparisons run.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Nothing is cached in this class: every matching call constructs a new binding object.
    if (layoutId == R.layout.activity_auction_relation) {
      return new ActivityAuctionRelationBinding(component, view);
    }
    if (layoutId == R.layout.activity_auction_results) {
      return new ActivityAuctionResultsBinding(component, view);
    }
    if (layoutId == R.layout.activity_audio_room) {
      return new ActivityAudioRoomBinding(component, view);
    }
    if (layoutId == R.layout.activity_audio_room_rank) {
      return new ActivityAudioRoomRankBinding(component, view);
    }
    // This branch alone builds an Impl class rather than the class named after the layout plus
    // "Binding".
    if (layoutId == R.layout.activity_chat) {
      return new ActivityChatBindingImpl(component, view);
    }
    if (layoutId == R.layout.activity_family_treasury) {
      return new ActivityFamilyTreasuryBinding(component, view);
    }
    if (layoutId == R.layout.activity_man_task_center) {
      return new ActivityManTaskCenterBinding(component, view);
    }
    if (layoutId == R.layout.activity_patriarch_award) {
      return new ActivityPatriarchAwardBinding(component, view);
    }
    if (layoutId == R.layout.activity_summer_heart) {
      return new ActivitySummerHeartBinding(component, view);
    }
    if (layoutId == R.layout.activity_video_square) {
      return new ActivityVideoSquareBinding(component, view);
    }
    if (layoutId == R.layout.activity_visitor) {
      return new ActivityVisitorBinding(component, view);
    }
    if (layoutId == R.layout.activity_welfare) {
      return new ActivityWelfareBinding(component, view);
    }
    if (layoutId == R.layout.activity_yy_simple) {
      return new ActivityYySimpleBinding(component, view);
    }
    if (layoutId == R.layout.dialog_content_one_button) {
      return new DialogContentOneButtonBinding(component, view);
    }
    if (layoutId == R.layout.dialog_content_two_button) {
      return new DialogContentTwoButtonBinding(component, view);
    }
    if (layoutId == R.layout.dialog_modify_audioroom_info) {
      return new DialogModifyAudioroomInfoBinding(component, view);
    }
    if (layoutId == R.layout.dialog_yy_simple) {
      return new DialogYySimpleBinding(component, view);
    }
    // Binding class names follow the layout name in upper camel case with "Binding" appended; for
    // example, diff6_holder_friends_member gives Diff6HolderFriendsMemberBinding.
    if (layoutId == R.layout.diff6_holder_friends_member) {
      return new Diff6HolderFriendsMemberBinding(component, view);
    }
    if (layoutId == R.layout.diff6_holder_space_dynamic_title) {
      return new Diff6HolderSpaceDynamicTitleBinding(component, view);
    }
    if (layoutId == R.layout.fragment_audio_room_rank) {
      return new FragmentAudioRoomRankBinding(component, view);
    }
    // The three numbered rank layouts have separate ids and separate binding classes, so a root
    // inflated from rank2 matches only the rank2 branch.
    if (layoutId == R.layout.fragment_audioroom_heart_rank1) {
      return new FragmentAudioroomHeartRank1Binding(component, view);
    }
    if (layoutId == R.layout.fragment_audioroom_heart_rank2) {
      return new FragmentAudioroomHeartRank2Binding(component, view);
    }
    if (layoutId == R.layout.fragment_audioroom_heart_rank3) {
      return new FragmentAudioroomHeartRank3Binding(component, view);
    }
    if (layoutId == R.layout.fragment_pk_match_success) {
      return new FragmentPkMatchSuccessBinding(component, view);
    }
    if (layoutId == R.layout.fragment_show_audioroom_info) {
      return new FragmentShowAudioroomInfoBinding(component, view);
    }
    if (layoutId == R.layout.fragment_show_audioroom_more_pannel) {
      return new FragmentShowAudioroomMorePannelBinding(component, view);
    }
    if (layoutId == R.layout.holder_auidoroom_rank_head) {
      return new HolderAuidoroomRankHeadBinding(component, view);
    }
    if (layoutId == R.layout.holder_complete_new_task) {
      return new HolderCompleteNewTaskBinding(component, view);
    }
    if (layoutId == R.layout.holder_fast_qa_image) {
      return new HolderFastQaImageBinding(component, view);
    }
    if (layoutId == R.layout.holder_fast_qa_task_collect_image) {
      return new HolderFastQaTaskCollectImageBinding(component, view);
    }
    if (layoutId == R.layout.holder_fast_qa_task_image) {
      return new HolderFastQaTaskImageBinding(component, view);
    }
    // The underscore before a digit is simply dropped in the class name: holder_girl1v1_46 gives
    // HolderGirl1v146Binding.
    if (layoutId == R.layout.holder_girl1v1_46) {
      return new HolderGirl1v146Binding(component, view);
    }
    if (layoutId == R.layout.item_auction_relation) {
      return new ItemAuctionRelationBinding(component, view);
    }
    if (layoutId == R.layout.item_auction_relation_label) {
      return new ItemAuctionRelationLabelBinding(component, view);
    }
    if (layoutId == R.layout.item_auction_results) {
      return new ItemAuctionResultsBinding(component, view);
    }
    if (layoutId == R.layout.item_audio_room_pk_group) {
      return new ItemAudioRoomPkGroupBinding(component, view);
    }
    if (layoutId == R.layout.item_audio_room_pk_mic) {
      return new ItemAudioRoomPkMicBinding(component, view);
    }
    if (layoutId == R.layout.item_audioroom_family_list) {
      return new ItemAudioroomFamilyListBinding(component, view);
    }
    if (layoutId == R.layout.item_audioroom_list) {
      return new ItemAudioroomListBinding(component, view);
    }
    if (layoutId == R.layout.item_audioroom_theme) {
      return new ItemAudioroomThemeBinding(component, view);
    }
    if (layoutId == R.layout.item_chat_userinfo_card_video) {
      return new ItemChatUserinfoCardVideoBinding(component, view);
    }
    if (layoutId == R.layout.item_family_member_audioroom) {
      return new ItemFamilyMemberAudioroomBinding(component, view);
    }
    if (layoutId == R.layout.item_list_dynamic_cose) {
      return new ItemListDynamicCoseBinding(component, view);
    }
    if (layoutId == R.layout.item_summerheart_effect) {
      return new ItemSummerheartEffectBinding(component, view);
    }
    if (layoutId == R.layout.item_summerheart_rank1) {
      return new ItemSummerheartRank1Binding(component, view);
    }
    if (layoutId == R.layout.item_summerheart_rank2) {
      return new ItemSummerheartRank2Binding(component, view);
    }
    if (layoutId == R.layout.item_usercard_auction_relation) {
      return new ItemUsercardAuctionRelationBinding(component, view);
    }
    // Being last in the chain, layout_notice_guide takes 48 comparisons, and an unknown id also
    // runs all 48 before returning null.
    if (layoutId == R.layout.layout_notice_guide) {
      return new LayoutNoticeGuideBinding(component, view);
    }
    // Any id outside the 48 above, including 0 from a failed getLayoutId, gives null rather than
    // throwing.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // For a layout with several roots, only the first root is used, and it goes through the
    // single-view method. A null or empty array gives null without looking at layoutId.
    return views == null || views.length == 0 ? null : getDataBinder(component, views[0], layoutId);
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag skips the map lookup; a tag that is not in the map also leaves id null.
    Integer id = tag == null ? null : LAYOUT_IDS.get(tag);
    // 0 is the not-found answer in both cases, since no R.layout id is 0.
    return id == null ? 0 : id;
  }

  @Override
  public String convertBrIdToString(int id) {
    // No variable id is turned into a name here: every id, known or not, gives null.
    return null;
  }
}
