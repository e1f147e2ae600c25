/*
 * Holds one int identifier for each animation resource under a readable name, so code can pass a
 * name instead of a raw number to platform calls that take an animation id, such as
 * AnimationUtils.loadAnimation. Most fields are fixed at their declarations. Four are blank finals
 * set once in the static initializer when the class is first initialized, and read like any other
 * field after that. The values rise in the same order as the field names, with some numbers
 * between neighbours left unused.
 */
package com.bravatro.giftanim;

/**
 * Declared final with only static members, so it is used through its fields and is never
 * subclassed or instantiated.
 */
public final class R$anim {
    /**
     * Ids run upward from this value in name order, mostly one apart, so abc_fade_out is
     * 2130771969. A new entry needs an id that no other field here uses, because two names sharing
     * a value would load the same animation.
     */
    public static final int abc_fade_in = 2130771968;
    public static final int abc_fade_out = 2130771969;
    public static final int abc_grow_fade_in_from_bottom = 2130771970;
    public static final int abc_popup_enter = 2130771971;
    public static final int abc_popup_exit = 2130771972;
    public static final int abc_shrink_fade_out_from_bottom = 2130771973;
    public static final int abc_slide_in_bottom = 2130771974;
    public static final int abc_slide_in_top = 2130771975;
    public static final int abc_slide_out_bottom = 2130771976;
    public static final int abc_slide_out_top = 2130771977;
    public static final int abc_tooltip_enter = 2130771978;
    public static final int abc_tooltip_exit = 2130771979;
    public static final int activity_back = 2130771980;
    public static final int activity_finish = 2130771981;
    public static final int activity_in = 2130771982;
    public static final int activity_out = 2130771983;
    /**
     * Blank final fields like this one must be assigned exactly once, in the static block below,
     * or the class will not compile. Code elsewhere reads the field when it runs rather than
     * copying a constant into itself at build time, so changing the value here takes effect
     * without rebuilding the callers.
     */
    public static final int anim_gift_in;
    public static final int anim_gift_out;
    public static final int base_bottom_dialog_enter = 2130771989;
    public static final int base_bottom_dialog_exit = 2130771990;
    public static final int bottom_dialog_enter = 2130771991;
    public static final int bottom_dialog_exit = 2130771992;
    public static final int btn_checkbox_to_checked_box_inner_merged_animation = 2130771993;
    public static final int btn_checkbox_to_checked_box_outer_merged_animation = 2130771994;
    public static final int btn_checkbox_to_checked_icon_null_animation = 2130771995;
    public static final int btn_checkbox_to_unchecked_box_inner_merged_animation = 2130771996;
    public static final int btn_checkbox_to_unchecked_check_path_merged_animation = 2130771997;
    public static final int btn_checkbox_to_unchecked_icon_null_animation = 2130771998;
    public static final int btn_radio_to_off_mtrl_dot_group_animation = 2130771999;
    public static final int btn_radio_to_off_mtrl_ring_outer_animation = 2130772000;
    public static final int btn_radio_to_off_mtrl_ring_outer_path_animation = 2130772001;
    public static final int btn_radio_to_on_mtrl_dot_group_animation = 2130772002;
    public static final int btn_radio_to_on_mtrl_ring_outer_animation = 2130772003;
    public static final int btn_radio_to_on_mtrl_ring_outer_path_animation = 2130772004;
    public static final int camera_pop_in = 2130772005;
    public static final int camera_pop_out = 2130772006;
    /**
     * The numbering skips 2130772007 between camera_pop_out and this field. Ids 2130771984 and
     * 2130771985 are also unused, between activity_out and anim_gift_in, so gaps are normal and
     * should not be filled.
     */
    public static final int close_bottom_left = 2130772008;
    public static final int close_bottom_right = 2130772009;
    public static final int close_top_left = 2130772010;
    public static final int close_top_right = 2130772011;
    public static final int design_bottom_sheet_slide_in = 2130772012;
    public static final int design_bottom_sheet_slide_out = 2130772013;
    public static final int design_snackbar_in = 2130772014;
    public static final int design_snackbar_out = 2130772015;
    public static final int fragment_fast_out_extra_slow_in = 2130772016;
    public static final int mtrl_bottom_sheet_slide_in = 2130772019;
    public static final int mtrl_bottom_sheet_slide_out = 2130772020;
    public static final int mtrl_card_lowers_interpolator = 2130772021;
    public static final int open_bottom_left = 2130772022;
    public static final int open_bottom_right = 2130772023;
    public static final int open_top_in = 2130772024;
    public static final int open_top_left = 2130772025;
    public static final int open_top_out = 2130772026;
    public static final int open_top_right = 2130772027;
    public static final int picture_anim_album_dismiss = 2130772029;
    public static final int picture_anim_album_show = 2130772030;
    public static final int picture_anim_anticipate_interpolator = 2130772031;
    public static final int picture_anim_down_out = 2130772032;
    public static final int picture_anim_enter = 2130772033;
    public static final int picture_anim_exit = 2130772034;
    public static final int picture_anim_fade_in = 2130772035;
    public static final int picture_anim_fade_out = 2130772036;
    public static final int picture_anim_modal_in = 2130772037;
    public static final int picture_anim_modal_out = 2130772038;
    public static final int picture_anim_overshoot_interpolator = 2130772039;
    public static final int picture_anim_up_in = 2130772040;
    /**
     * Set in the static block like anim_gift_in. Its value 2130772057 still falls between
     * picture_anim_up_in at 2130772040 and ucrop_anim_fade_in at 2130772063, which keeps the
     * ascending order.
     */
    public static final int svga_gift_streamer_enter_anim;
    public static final int svga_gift_streamer_exit_anim;
    public static final int ucrop_anim_fade_in = 2130772063;
    public static final int ucrop_close = 2130772064;
    public static final int ucrop_item_animation_fall_down = 2130772065;
    public static final int ucrop_layout_animation_fall_down = 2130772066;
    public static final int ucrop_loader_circle_path = 2130772067;
    public static final int ucrop_loader_circle_scale = 2130772068;

    /**
     * A private constructor stops any other class from creating an instance.
     */
    private R$anim() {
    }

    // Assigned here rather than inline so these ids are not compile-time constants
    static {
        // This runs once, the first time the class is initialized. Each value sits in the gap its
        // name implies, for example 2130771986 between activity_out and base_bottom_dialog_enter.
        anim_gift_in = 2130771986;
        anim_gift_out = 2130771987;
        svga_gift_streamer_enter_anim = 2130772057;
        svga_gift_streamer_exit_anim = 2130772058;
    }
}
