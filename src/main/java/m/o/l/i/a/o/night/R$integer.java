/*
 * Holds static int constants that name integer resources, used as keys for resource lookups rather
 * than as the configured values themselves; callers read the fields directly.
 */
package m.o.l.i.a.o.night;

/**
 * Contains reference to all integer
 */
public final class R$integer {

    /**
     * The private constructor blocks instantiation, so the class serves only as a namespace for
     * the constants below.
     */
    private R$integer() {
    }

    /**
     * The ids rise by one per field in declaration order, from 2131361792 here to 2131361822 in
     * the last field, giving 31 distinct values.
     */
    public static final int abc_config_activityDefaultDur = 2131361792;

    public static final int abc_config_activityShortDur = 2131361793;

    public static final int app_bar_elevation_anim_duration = 2131361794;

    public static final int bottom_sheet_slide_duration = 2131361795;

    public static final int cancel_button_image_alpha = 2131361796;

    public static final int config_tooltipAnimTime = 2131361797;

    public static final int design_snackbar_text_max_lines = 2131361798;

    public static final int design_tab_indicator_anim_duration_ms = 2131361799;

    public static final int google_play_services_version = 2131361800;

    public static final int hide_password_duration = 2131361801;

    public static final int material_motion_duration_long_1 = 2131361802;

    public static final int material_motion_duration_long_2 = 2131361803;

    public static final int material_motion_duration_medium_1 = 2131361804;

    public static final int material_motion_duration_medium_2 = 2131361805;

    public static final int material_motion_duration_short_1 = 2131361806;

    public static final int material_motion_duration_short_2 = 2131361807;

    public static final int material_motion_path = 2131361808;

    /**
     * The value is an identifier like the rest, so code wanting the bucket itself must look it up
     * through this id.
     */
    public static final int min_screen_width_bucket = 2131361809;

    public static final int mtrl_badge_max_character_count = 2131361810;

    public static final int mtrl_btn_anim_delay_ms = 2131361811;

    public static final int mtrl_btn_anim_duration_ms = 2131361812;

    public static final int mtrl_calendar_header_orientation = 2131361813;

    public static final int mtrl_calendar_selection_text_lines = 2131361814;

    public static final int mtrl_calendar_year_selector_span = 2131361815;

    public static final int mtrl_card_anim_delay_ms = 2131361816;

    public static final int mtrl_card_anim_duration_ms = 2131361817;

    public static final int mtrl_chip_anim_duration = 2131361818;

    public static final int mtrl_tab_indicator_anim_duration_ms = 2131361819;

    public static final int show_password_duration = 2131361820;

    public static final int status_bar_notification_info_maxnum = 2131361821;

    /**
     * This is the last id in the run, and every field above holds a different value.
     */
    public static final int ucrop_progress_loading_anim_time = 2131361822;
}
