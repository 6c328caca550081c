/*
 * Maps each color entry name to a fixed int, so other code can refer to a color by name instead of
 * by raw number. The class has no methods and no state; callers read its static fields directly.
 * Each field is a compile-time constant, so Java copies its value into every class that reads it,
 * and those classes keep the old number until they are rebuilt. Values run from 2131558400 to
 * 2131558549 with gaps and no two fields share one, so any of them can sit together as case labels
 * in one switch. All of them lie below every ViewIds value.
 */
package app.resources;

public final class ColorIds {

    /**
     * Each _dark/_light pair in this block sits on neighbouring values with dark first:
     * accent_material_dark is 2131558404 and accent_material_light is 2131558405. The block is not
     * contiguous, though. It jumps from 2131558416 to 2131558421, and two of the skipped values,
     * 2131558418 and 2131558420, are declared further down as black_color and blue_color. Adding
     * one to an id therefore does not reliably give the next color.
     */
    public static final int accent_material_dark=2131558404;
    public static final int accent_material_light=2131558405;
    public static final int background_color=2131558410;
    public static final int background_color_light=2131558411;
    public static final int background_color_white=2131558412;
    public static final int background_floating_material_dark=2131558413;
    public static final int background_floating_material_light=2131558414;
    public static final int background_material_dark=2131558415;
    public static final int background_material_light=2131558416;
    public static final int bright_foreground_disabled_material_dark=2131558421;
    public static final int bright_foreground_disabled_material_light=2131558422;
    public static final int bright_foreground_inverse_material_dark=2131558423;
    public static final int bright_foreground_inverse_material_light=2131558424;
    public static final int bright_foreground_material_dark=2131558425;
    public static final int bright_foreground_material_light=2131558426;
    public static final int button_material_dark=2131558427;
    public static final int button_material_light=2131558428;
    public static final int dim_foreground_disabled_material_dark=2131558443;
    public static final int dim_foreground_disabled_material_light=2131558444;
    public static final int dim_foreground_material_dark=2131558445;
    public static final int dim_foreground_material_light=2131558446;
    public static final int foreground_material_dark=2131558449;
    public static final int foreground_material_light=2131558450;
    public static final int highlighted_text_material_dark=2131558458;
    public static final int highlighted_text_material_light=2131558459;
    /**
     * The material_blue_grey and material_grey fields fill the run 2131558471 to 2131558482, but
     * the digits in the names do not follow value order. material_grey_50 is 2131558478, which is
     * above material_grey_300 at 2131558477.
     */
    public static final int material_blue_grey_800=2131558471;
    public static final int material_blue_grey_900=2131558472;
    public static final int material_blue_grey_950=2131558473;
    public static final int material_deep_teal_200=2131558474;
    public static final int material_deep_teal_500=2131558475;
    public static final int material_grey_100=2131558476;
    public static final int material_grey_300=2131558477;
    public static final int material_grey_50=2131558478;
    public static final int material_grey_600=2131558479;
    public static final int material_grey_800=2131558480;
    public static final int material_grey_850=2131558481;
    public static final int material_grey_900=2131558482;
    public static final int primary_dark_material_dark=2131558488;
    public static final int primary_dark_material_light=2131558489;
    public static final int primary_material_dark=2131558490;
    public static final int primary_material_light=2131558491;
    public static final int primary_text_default_material_dark=2131558492;
    public static final int primary_text_default_material_light=2131558493;
    public static final int primary_text_disabled_material_dark=2131558494;
    public static final int primary_text_disabled_material_light=2131558495;
    public static final int ripple_material_dark=2131558500;
    public static final int ripple_material_light=2131558501;
    public static final int secondary_text_default_material_dark=2131558502;
    public static final int secondary_text_default_material_light=2131558503;
    public static final int secondary_text_disabled_material_dark=2131558504;
    public static final int secondary_text_disabled_material_light=2131558505;
    public static final int switch_thumb_disabled_material_dark=2131558516;
    public static final int switch_thumb_disabled_material_light=2131558517;
    public static final int switch_thumb_normal_material_dark=2131558518;
    public static final int switch_thumb_normal_material_light=2131558519;

    /**
     * Though declared apart, these fit into runs elsewhere in the class.
     * custom_actionbar_background_color (2131558440) is one below custom_actionbar_textcolor.
     * main_color and main_color_deep (2131558468, 2131558469) are directly followed by
     * main_color_light at 2131558470 in a later group.
     */
    public static final int custom_actionbar_background_color=2131558440;
    public static final int main_color=2131558468;
    public static final int main_color_deep=2131558469;

    /**
     * A shared prefix does not mean neighbouring values. abc_search_url_text_normal, _pressed and
     * _selected take 2131558401 to 2131558403, right after abc_input_method_navigation_guard at
     * 2131558400. abc_search_url_text itself is 2131558541, in the upper run that starts at
     * 2131558534.
     */
    public static final int abc_input_method_navigation_guard=2131558400;
    public static final int abc_primary_text_disable_only_material_dark=2131558537;
    public static final int abc_primary_text_disable_only_material_light=2131558538;
    public static final int abc_primary_text_material_dark=2131558539;
    public static final int abc_primary_text_material_light=2131558540;
    public static final int abc_search_url_text=2131558541;
    public static final int abc_search_url_text_normal=2131558401;
    public static final int abc_search_url_text_pressed=2131558402;
    public static final int abc_search_url_text_selected=2131558403;
    public static final int colorActionBar=2131558436;

    /**
     * This group is ordered by name, not by value. It climbs from 2131558406, then
     * fragment_left_item_textcolor_selector jumps to 2131558544 and gray_color drops back to
     * 2131558451. Mapping a value back to its name needs a search over the fields, not an offset
     * from the first one.
     */
    public static final int actionbar_background_color=2131558406;
    public static final int actionbar_textcolor=2131558407;
    public static final int already_finish_color=2131558408;
    public static final int already_upload_color=2131558409;
    public static final int black_color=2131558418;
    public static final int blue_color=2131558420;
    public static final int button_style_background_color=2131558429;
    public static final int button_style_textcolor=2131558430;
    public static final int cardview_dark_background=2131558431;
    public static final int cardview_light_background=2131558432;
    public static final int cardview_shadow_end_color=2131558433;
    public static final int cardview_shadow_start_color=2131558434;
    public static final int custom_actionbar_textcolor=2131558441;
    public static final int customdialog_button_cancel_bgcolor=2131558442;
    public static final int edittext_style_textcolor=2131558447;
    public static final int edittext_style_textcolorhint=2131558448;
    public static final int fragment_left_item_textcolor_selector=2131558544;
    public static final int gray_color=2131558451;
    public static final int gray_color_1=2131558452;
    public static final int gray_cover_color=2131558453;
    public static final int gray_cover_color2=2131558454;
    public static final int gray_deep_color=2131558455;
    public static final int gray_simple_color=2131558456;
    public static final int green_color=2131558457;
    public static final int hint_foreground_material_dark=2131558460;
    public static final int hint_foreground_material_light=2131558461;
    public static final int main_color_light=2131558470;
    public static final int popup_window_background_color=2131558483;
    public static final int popup_window_button_background_color=2131558484;
    public static final int popup_window_button_textcolor=2131558485;
    public static final int popup_window_title_background_color=2131558486;
    public static final int popup_window_title_textcolor=2131558487;
    public static final int question_content_textcolor=2131558545;
    public static final int question_title_textcolor=2131558546;
    public static final int red_color=2131558496;
    public static final int report_background_color=2131558499;
    public static final int spinner_item_background_color=2131558514;
    public static final int spinner_item_textcolor=2131558515;
    public static final int switch_thumb_material_dark=2131558547;
    public static final int switch_thumb_material_light=2131558548;
    public static final int text_color_black=2131558520;
    public static final int text_color_black_title=2131558521;
    public static final int text_color_gray=2131558522;
    public static final int text_color_gray_uneable=2131558523;
    public static final int text_color_gray_uneable_simple=2131558524;
    public static final int text_color_maincolor=2131558525;
    public static final int text_color_red=2131558526;
    public static final int text_color_secondcolor=2131558527;
    /**
     * At 2131558549 this is the highest value in the class, even though it is declared between
     * text_color_secondcolor (2131558527) and text_color_white (2131558528).
     */
    public static final int text_color_selector=2131558549;
    public static final int text_color_white=2131558528;
    public static final int un_entering_color=2131558529;
    public static final int un_finish_color=2131558530;
    public static final int white_color=2131558531;
    public static final int white_transparent=2131558532;
    public static final int yellow_color=2131558533;

    /**
     * These five complete the run 2131558534 to 2131558549. The other members of that run are
     * declared above: abc_primary_text_*, abc_search_url_text,
     * fragment_left_item_textcolor_selector, the two question_*_textcolor fields,
     * switch_thumb_material_* and text_color_selector. Together they make sixteen consecutive
     * values with none repeated.
     */
    public static final int abc_background_cache_hint_selector_material_dark=2131558534;
    public static final int abc_background_cache_hint_selector_material_light=2131558535;
    public static final int abc_color_highlight_material=2131558536;
    public static final int abc_secondary_text_material_dark=2131558542;
    public static final int abc_secondary_text_material_light=2131558543;
}
