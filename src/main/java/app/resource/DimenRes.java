/*
 * Holds named int constants for dimension-style entries, grouped by name prefix: abc_, cardview_,
 * common_length_, common_space_, common_text_size_, dialog width, dp_ and sp_ entries, plus a few
 * alpha, highlight, notification and report entries. Every field is public static final with a
 * literal initializer, so javac copies the number into each class that reads it. A reader compiled
 * against an older copy keeps the old number until it is rebuilt. The class has no state and no
 * methods; callers only read fields by name.
 */
package app.resource;

/**
 * Declared final, so it cannot be subclassed. It declares no constructor and no instance fields,
 * so an instance would carry nothing.
 */
final public class DimenRes {
	/**
	 * Each value is an opaque identifier, not a size. Values do not follow the alphabetical order
	 * of the names: abc_action_bar_default_height_material below holds 2131361793, twelve less
	 * than this field's 2131361805.
	 */
	public static final int abc_action_bar_content_inset_material = 2131361805;
	public static final int abc_action_bar_default_height_material = 2131361793;
	public static final int abc_action_bar_default_padding_end_material = 2131361806;
	public static final int abc_action_bar_default_padding_start_material = 2131361807;
	public static final int abc_action_bar_icon_vertical_padding_material = 2131361810;
	public static final int abc_action_bar_overflow_padding_end_material = 2131361811;
	public static final int abc_action_bar_overflow_padding_start_material = 2131361812;
	public static final int abc_action_bar_progress_bar_size = 2131361794;
	public static final int abc_action_bar_stacked_max_height = 2131361813;
	public static final int abc_action_bar_stacked_tab_max_width = 2131361814;
	public static final int abc_action_bar_subtitle_bottom_margin_material = 2131361815;
	public static final int abc_action_bar_subtitle_top_margin_material = 2131361816;
	public static final int abc_action_button_min_height_material = 2131361817;
	public static final int abc_action_button_min_width_material = 2131361818;
	public static final int abc_action_button_min_width_overflow_material = 2131361819;
	/**
	 * Holds 2131361792, the lowest number in this class. The numbers from here up to 2131361809
	 * (activity_horizontal_margin) are scattered through the list. From 2131361810 onward, the
	 * abc_ numbers rise in the order the names are listed, skipping the ones already used.
	 */
	public static final int abc_alert_dialog_button_bar_height = 2131361792;
	public static final int abc_button_inset_horizontal_material = 2131361820;
	public static final int abc_button_inset_vertical_material = 2131361821;
	public static final int abc_button_padding_horizontal_material = 2131361822;
	public static final int abc_button_padding_vertical_material = 2131361823;
	public static final int abc_config_prefDialogWidth = 2131361797;
	public static final int abc_control_corner_material = 2131361824;
	public static final int abc_control_inset_material = 2131361825;
	public static final int abc_control_padding_material = 2131361826;
	public static final int abc_dialog_fixed_height_major = 2131361798;
	public static final int abc_dialog_fixed_height_minor = 2131361799;
	public static final int abc_dialog_fixed_width_major = 2131361800;
	public static final int abc_dialog_fixed_width_minor = 2131361801;
	public static final int abc_dialog_list_padding_vertical_material = 2131361827;
	public static final int abc_dialog_min_width_major = 2131361802;
	public static final int abc_dialog_min_width_minor = 2131361803;
	public static final int abc_dialog_padding_material = 2131361828;
	public static final int abc_dialog_padding_top_material = 2131361829;
	/**
	 * These two names contain alpha but are stored with the dimension constants, and only their
	 * ids are kept here. A pair with the same names minus the abc_ prefix appears further down
	 * with different numbers, 2131361941 and 2131361942, so the two pairs are not interchangeable.
	 */
	public static final int abc_disabled_alpha_material_dark = 2131361830;
	public static final int abc_disabled_alpha_material_light = 2131361831;
	public static final int abc_dropdownitem_icon_width = 2131361832;
	public static final int abc_dropdownitem_text_padding_left = 2131361833;
	public static final int abc_dropdownitem_text_padding_right = 2131361834;
	public static final int abc_edit_text_inset_bottom_material = 2131361835;
	public static final int abc_edit_text_inset_horizontal_material = 2131361836;
	public static final int abc_edit_text_inset_top_material = 2131361837;
	public static final int abc_floating_window_z = 2131361838;
	public static final int abc_list_item_padding_horizontal_material = 2131361839;
	public static final int abc_panel_menu_list_width = 2131361840;
	public static final int abc_search_view_preferred_width = 2131361841;
	public static final int abc_search_view_text_min_width = 2131361804;
	public static final int abc_seekbar_track_background_height_material = 2131361842;
	public static final int abc_seekbar_track_progress_height_material = 2131361843;
	public static final int abc_select_dialog_padding_start_material = 2131361844;
	public static final int abc_switch_padding = 2131361808;
	public static final int abc_text_size_body_1_material = 2131361845;
	public static final int abc_text_size_body_2_material = 2131361846;
	public static final int abc_text_size_button_material = 2131361847;
	public static final int abc_text_size_caption_material = 2131361848;
	public static final int abc_text_size_display_1_material = 2131361849;
	public static final int abc_text_size_display_2_material = 2131361850;
	public static final int abc_text_size_display_3_material = 2131361851;
	public static final int abc_text_size_display_4_material = 2131361852;
	public static final int abc_text_size_headline_material = 2131361853;
	public static final int abc_text_size_large_material = 2131361854;
	public static final int abc_text_size_medium_material = 2131361855;
	public static final int abc_text_size_menu_material = 2131361856;
	public static final int abc_text_size_small_material = 2131361857;
	public static final int abc_text_size_subhead_material = 2131361858;
	public static final int abc_text_size_subtitle_material_toolbar = 2131361795;
	public static final int abc_text_size_title_material = 2131361859;
	public static final int abc_text_size_title_material_toolbar = 2131361796;
	/**
	 * activity_horizontal_margin (2131361809) and activity_vertical_margin (2131361860) read as a
	 * pair but are not adjacent in number, so neither id can be derived from the other.
	 */
	public static final int activity_horizontal_margin = 2131361809;
	public static final int activity_vertical_margin = 2131361860;
	public static final int cardview_compat_inset_shadow = 2131361861;
	public static final int cardview_default_elevation = 2131361862;
	public static final int cardview_default_radius = 2131361863;

	/**
	 * Each size in this group has a plain field and a _custom field, and the 60dp function button
	 * also has _big and _middle. Each variant is a separate constant with its own number, so
	 * choosing a variant means reading a different field, not scaling a value.
	 */
	public static final int common_length_actionbar_button_size_30dp = 2131361864;
	public static final int common_length_actionbar_button_size_30dp_custom = 2131361865;
	public static final int common_length_actionbar_height = 2131361866;
	public static final int common_length_actionbar_height_custom = 2131361867;
	public static final int common_length_float_button_size_75dp = 2131361868;
	public static final int common_length_float_button_size_75dp_custom = 2131361869;
	public static final int common_length_function_button_size_60dp = 2131361870;
	public static final int common_length_function_button_size_60dp_big = 2131361871;
	public static final int common_length_function_button_size_60dp_custom = 2131361872;
	public static final int common_length_function_button_size_60dp_middle = 2131361873;
	public static final int common_length_line_height_70dp = 2131361874;
	public static final int common_length_line_height_70dp_custom = 2131361875;
	public static final int common_length_little_button_size_16dp = 2131361876;
	public static final int common_length_little_button_size_16dp_custom = 2131361877;
	public static final int common_length_little_button_size_27dp = 2131361878;
	public static final int common_length_little_button_size_27dp_custom = 2131361879;
	/**
	 * The dp figure in each name is text, not the stored value: common_space_10dp holds
	 * 2131361880. Names sort as strings, so 10dp, 12dp, 13dp and 15dp come before 1dp, then 20dp.
	 * The numbers rise in that same string order. Only 28dp, 30dp and 50dp have extra variants.
	 */
	public static final int common_space_10dp = 2131361880;
	public static final int common_space_12dp = 2131361881;
	public static final int common_space_13dp = 2131361882;
	public static final int common_space_15dp = 2131361883;
	public static final int common_space_1dp = 2131361884;
	public static final int common_space_20dp = 2131361885;
	public static final int common_space_25dp = 2131361886;
	public static final int common_space_27dp = 2131361887;
	public static final int common_space_28dp = 2131361888;
	public static final int common_space_28dp_big = 2131361889;
	public static final int common_space_28dp_custom = 2131361890;
	public static final int common_space_28dp_middle = 2131361891;
	public static final int common_space_2dp = 2131361892;
	public static final int common_space_30dp = 2131361893;
	public static final int common_space_30dp_big = 2131361894;
	public static final int common_space_30dp_custom = 2131361895;
	public static final int common_space_30dp_middle = 2131361896;
	public static final int common_space_50dp = 2131361897;
	public static final int common_space_50dp_big = 2131361898;
	public static final int common_space_50dp_middle = 2131361899;
	public static final int common_space_5dp = 2131361900;
	public static final int common_space_6dp = 2131361901;
	public static final int common_space_8dp = 2131361902;
	/**
	 * Each text size has four consecutive numbers in the order plain, _big, _custom, _middle,
	 * starting at 2131361903. For example, 18sp is the fourth size (14, 15, 16, 18), so its
	 * _custom field is 2131361903 + 4×3 + 2 = 2131361917, which matches below. This pattern
	 * describes only the numbers shown here; read fields by name rather than computing them.
	 */
	public static final int common_text_size_14sp = 2131361903;
	public static final int common_text_size_14sp_big = 2131361904;
	public static final int common_text_size_14sp_custom = 2131361905;
	public static final int common_text_size_14sp_middle = 2131361906;
	public static final int common_text_size_15sp = 2131361907;
	public static final int common_text_size_15sp_big = 2131361908;
	public static final int common_text_size_15sp_custom = 2131361909;
	public static final int common_text_size_15sp_middle = 2131361910;
	public static final int common_text_size_16sp = 2131361911;
	public static final int common_text_size_16sp_big = 2131361912;
	public static final int common_text_size_16sp_custom = 2131361913;
	public static final int common_text_size_16sp_middle = 2131361914;
	public static final int common_text_size_18sp = 2131361915;
	public static final int common_text_size_18sp_big = 2131361916;
	public static final int common_text_size_18sp_custom = 2131361917;
	public static final int common_text_size_18sp_middle = 2131361918;
	public static final int common_text_size_21sp = 2131361919;
	public static final int common_text_size_21sp_big = 2131361920;
	public static final int common_text_size_21sp_custom = 2131361921;
	public static final int common_text_size_21sp_middle = 2131361922;
	public static final int common_text_size_23sp = 2131361923;
	public static final int common_text_size_23sp_big = 2131361924;
	public static final int common_text_size_23sp_custom = 2131361925;
	public static final int common_text_size_23sp_middle = 2131361926;
	public static final int common_text_size_25sp = 2131361927;
	public static final int common_text_size_25sp_big = 2131361928;
	public static final int common_text_size_25sp_custom = 2131361929;
	public static final int common_text_size_25sp_middle = 2131361930;
	public static final int common_text_size_27sp = 2131361931;
	public static final int common_text_size_27sp_big = 2131361932;
	public static final int common_text_size_27sp_custom = 2131361933;
	public static final int common_text_size_27sp_middle = 2131361934;
	public static final int common_text_size_53sp = 2131361935;
	public static final int common_text_size_53sp_big = 2131361936;
	public static final int common_text_size_53sp_custom = 2131361937;
	public static final int common_text_size_53sp_middle = 2131361938;

	/**
	 * The plain and _custom dialog widths are two separate ids, 2131361939 and 2131361940, in the
	 * same way as the common_length_ variants above.
	 */
	public static final int custom_dialog_width = 2131361939;
	public static final int custom_dialog_width_custom = 2131361940;
	public static final int disabled_alpha_material_dark = 2131361941;
	public static final int disabled_alpha_material_light = 2131361942;

	/**
	 * Names sort as strings (dp_10 and dp_100 come before dp_12, and dp_2 comes after dp_16). The
	 * numbers rise in that order from 2131361943 to 2131361961, except that no field here holds
	 * 2131361948, which sits between dp_12 and dp_16.
	 */
	public static final int dp_0 = 2131361943;
	public static final int dp_1 = 2131361944;
	public static final int dp_10 = 2131361945;

	public static final int dp_100 = 2131361946;
	public static final int dp_12 = 2131361947;
	public static final int dp_16 = 2131361949;

	public static final int dp_2 = 2131361950;
	public static final int dp_20 = 2131361951;
	public static final int dp_24 = 2131361952;

	public static final int dp_3 = 2131361953;
	public static final int dp_30 = 2131361954;
	public static final int dp_4 = 2131361955;
	public static final int dp_48 = 2131361956;
	public static final int dp_5 = 2131361957;
	public static final int dp_50 = 2131361958;
	public static final int dp_7 = 2131361959;
	public static final int dp_8 = 2131361960;
	public static final int dp_9 = 2131361961;

	/**
	 * Holds 2131361965, so no field in this class holds 2131361962 to 2131361964.
	 */
	public static final int global_textsize = 2131361965;
	public static final int highlight_alpha_material_colored = 2131361966;
	public static final int highlight_alpha_material_dark = 2131361967;
	public static final int highlight_alpha_material_light = 2131361968;

	/**
	 * The highlight fields end at 2131361968 and this one starts at 2131361978, so no field in
	 * this class holds the nine numbers in between.
	 */
	public static final int notification_large_icon_height = 2131361978;
	public static final int notification_large_icon_width = 2131361979;
	public static final int notification_subtext_size = 2131361980;
	public static final int report_sign_height = 2131361981;

	/**
	 * The three sp_ ids are consecutive, and sp_22's 2131361984 is the highest number in this
	 * class. As with dp_, the size appears only in the name.
	 */
	public static final int sp_16 = 2131361982;
	public static final int sp_18 = 2131361983;
	public static final int sp_22 = 2131361984;
}
