/*
 * Holds a fixed table of named int constants that other code reads by name; it has no state, no
 * methods and no instances. The values are all distinct, and each one is one higher than the one
 * declared before it, from the first field to the last.
 */
package com.dordabex.report;

/**
 * Because the class is final and every member is static, it cannot be subclassed, and callers
 * refer to fields as R$integer.name.
 */
public final class R$integer {
  /**
   * Static final ints with constant initializers are compile-time constants, so the Java compiler
   * copies each value into the code that uses it. A changed value here only reaches that code once
   * it is recompiled.
   */
  public static final int abc_config_activityDefaultDur = 0x7f0a0000;
  public static final int abc_config_activityShortDur = 0x7f0a0001;
  public static final int app_bar_elevation_anim_duration = 0x7f0a0002;
  public static final int bottom_sheet_slide_duration = 0x7f0a0003;
  public static final int cancel_button_image_alpha = 0x7f0a0004;
  public static final int config_tooltipAnimTime = 0x7f0a0005;
  public static final int design_snackbar_text_max_lines = 0x7f0a0006;
  public static final int design_tab_indicator_anim_duration_ms = 0x7f0a0007;
  public static final int google_play_services_version = 0x7f0a0008;
  public static final int hide_password_duration = 0x7f0a0009;
  public static final int material_motion_duration_long_1 = 0x7f0a000a;
  public static final int material_motion_duration_long_2 = 0x7f0a000b;
  public static final int material_motion_duration_medium_1 = 0x7f0a000c;
  public static final int material_motion_duration_medium_2 = 0x7f0a000d;
  public static final int material_motion_duration_short_1 = 0x7f0a000e;
  public static final int material_motion_duration_short_2 = 0x7f0a000f;
  public static final int material_motion_path = 0x7f0a0010;
  public static final int min_screen_width_bucket = 0x7f0a0011;
  public static final int mtrl_badge_max_character_count = 0x7f0a0012;
  public static final int mtrl_btn_anim_delay_ms = 0x7f0a0013;
  public static final int mtrl_btn_anim_duration_ms = 0x7f0a0014;
  public static final int mtrl_calendar_header_orientation = 0x7f0a0015;
  public static final int mtrl_calendar_selection_text_lines = 0x7f0a0016;
  public static final int mtrl_calendar_year_selector_span = 0x7f0a0017;
  public static final int mtrl_card_anim_delay_ms = 0x7f0a0018;
  public static final int mtrl_card_anim_duration_ms = 0x7f0a0019;
  public static final int mtrl_chip_anim_duration = 0x7f0a001a;
  public static final int mtrl_tab_indicator_anim_duration_ms = 0x7f0a001b;
  public static final int show_password_duration = 0x7f0a001c;
  public static final int status_bar_notification_info_maxnum = 0x7f0a001d;
  /**
   * This is the last entry in the sequence, so a field added after it would take the next value up
   * to keep the values consecutive.
   */
  public static final int ucrop_progress_loading_anim_time = 0x7f0a001e;
  /**
   * The private constructor blocks instantiation, since every member is static and an instance
   * would hold nothing.
   */
  private R$integer() {}
}
