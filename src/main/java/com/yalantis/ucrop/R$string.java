/*
 * Holds string resource identifiers as public static final int constants, the form Android's
 * Resources.getString(int) accepts. The class has no state or behaviour beyond these fixed values.
 */
package com.yalantis.ucrop;

/**
 * Being final with only a private constructor, the class cannot be subclassed or instantiated, so
 * every member is reached statically.
 */
public final class R$string {
    /**
     * These 27 values run consecutively from 2131820544 to 2131820570, each one more than the line
     * above. Constant int fields are inlined into referencing classes at compile time, so changing
     * a value here means recompiling its users.
     */
    public static final int abc_action_bar_home_description = 2131820544;
    public static final int abc_action_bar_up_description   = 2131820545;
    public static final int abc_action_menu_overflow_description = 2131820546;
    public static final int abc_action_mode_done            = 2131820547;
    public static final int abc_activity_chooser_view_see_all = 2131820548;
    public static final int abc_activitychooserview_choose_application = 2131820549;
    public static final int abc_capital_off                 = 2131820550;
    public static final int abc_capital_on                  = 2131820551;
    public static final int abc_menu_alt_shortcut_label     = 2131820552;
    public static final int abc_menu_ctrl_shortcut_label    = 2131820553;
    public static final int abc_menu_delete_shortcut_label  = 2131820554;
    public static final int abc_menu_enter_shortcut_label   = 2131820555;
    public static final int abc_menu_function_shortcut_label = 2131820556;
    public static final int abc_menu_meta_shortcut_label    = 2131820557;
    public static final int abc_menu_shift_shortcut_label   = 2131820558;
    public static final int abc_menu_space_shortcut_label   = 2131820559;
    public static final int abc_menu_sym_shortcut_label     = 2131820560;
    public static final int abc_prepend_shortcut_label      = 2131820561;
    public static final int abc_search_hint                 = 2131820562;
    public static final int abc_searchview_description_clear = 2131820563;
    public static final int abc_searchview_description_query = 2131820564;
    public static final int abc_searchview_description_search = 2131820565;
    public static final int abc_searchview_description_submit = 2131820566;
    public static final int abc_searchview_description_voice = 2131820567;
    public static final int abc_shareactionprovider_share_with = 2131820568;
    public static final int abc_shareactionprovider_share_with_application = 2131820569;
    public static final int abc_toolbar_collapse_description = 2131820570;

    /**
     * Identifiers past this point are not contiguous with the block above, for example 2131821192
     * then 2131821245, so code must not derive one id from another by arithmetic.
     */
    public static final int search_menu_title = 2131821192;
    public static final int status_bar_notification_info_overflow = 2131821245;
    /**
     * The nine ucrop entries are consecutive, 2131821359 through 2131821367.
     */
    public static final int ucrop_crop = 2131821359;
    public static final int ucrop_error_input_data_is_absent = 2131821360;
    public static final int ucrop_gif_tag = 2131821361;
    public static final int ucrop_label_edit_photo = 2131821362;
    public static final int ucrop_label_original = 2131821363;
    public static final int ucrop_menu_crop = 2131821364;
    public static final int ucrop_mutate_exception_hint = 2131821365;
    public static final int ucrop_rotate = 2131821366;
    public static final int ucrop_scale = 2131821367;

    /**
     * Blocks creating instances from outside the class.
     */
    private R$string() {
    }
}
