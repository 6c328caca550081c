/*
 * Maps each view or layout entry name to a fixed int, so code can refer to it by name rather than
 * by number. Like ColorIds, the class has no methods or state, and each field is a compile-time
 * constant copied into every class that reads it. Values run from 2131623936 to 2131624202 with
 * gaps and are all distinct, so any subset can serve as case labels in one switch over an id. The
 * whole range lies above every ColorIds value, so an id from one class never equals an id from the
 * other.
 */
package app.resources;

public final class ViewIds {

    /**
     * The groups are ordered by name, not by value. action_bar is 2131624009, while
     * action_bar_activity_content on the next line is 2131623936, the lowest value in the class.
     * Within the run 2131623936 to 2131624033, 2131623941 is the only value no field uses.
     */
    public static final int action_bar=2131624009;
    public static final int action_bar_activity_content=2131623936;
    public static final int action_bar_container=2131624008;
    public static final int action_bar_root=2131624004;
    public static final int action_bar_spinner=2131623937;
    public static final int action_bar_subtitle=2131623978;
    public static final int action_bar_title=2131623977;
    public static final int action_context_bar=2131624010;
    public static final int action_menu_divider=2131623938;
    public static final int action_menu_presenter=2131623939;
    public static final int action_mode_bar=2131624006;
    public static final int action_mode_bar_stub=2131624005;
    public static final int action_mode_close_button=2131623979;
    public static final int activity_chooser_view_content=2131623980;
    /**
     * always, collapseActionView, ifRoom, never and withText take 2131623968 to 2131623972, and
     * their name order matches their value order. disableHome, homeAsUp, none, showCustom,
     * showHome, showTitle and useLogo do the same across 2131623952 to 2131623958.
     */
    public static final int always=2131623968;
    public static final int checkbox=2131624001;
    public static final int collapseActionView=2131623969;
    public static final int decor_content_parent=2131624007;
    public static final int default_activity_button=2131623983;
    public static final int disableHome=2131623952;
    public static final int edit_query=2131624011;
    public static final int expand_activities_button=2131623981;
    public static final int expanded_menu=2131624000;
    public static final int home=2131623940;
    public static final int homeAsUp=2131623953;
    public static final int icon=2131623985;
    public static final int ifRoom=2131623970;
    public static final int image=2131623982;
    public static final int info=2131624198;
    /**
     * line1 and line3 are four apart, at 2131624192 and 2131624196. The values between them belong
     * to time, chronometer and text2, declared further down, so a digit in a name gives no offset.
     */
    public static final int line1=2131624192;
    public static final int line3=2131624196;
    public static final int listMode=2131623949;
    public static final int list_item=2131623984;
    public static final int never=2131623971;
    public static final int none=2131623954;
    public static final int normal=2131623950;
    public static final int progress_circular=2131623942;
    public static final int progress_horizontal=2131623943;
    public static final int radio=2131624003;
    /**
     * The search fields span 2131624012 to 2131624022 in an order unlike the declared one.
     * search_close_btn is 2131624019, then submit_area at 2131624020 sits before search_go_btn at
     * 2131624021.
     */
    public static final int search_badge=2131624013;
    public static final int search_bar=2131624012;
    public static final int search_button=2131624014;
    public static final int search_close_btn=2131624019;
    public static final int search_edit_frame=2131624015;
    public static final int search_go_btn=2131624021;
    public static final int search_mag_icon=2131624016;
    public static final int search_plate=2131624017;
    public static final int search_src_text=2131624018;
    public static final int search_voice_btn=2131624022;
    public static final int select_dialog_listview=2131624023;
    public static final int shortcut=2131624002;
    public static final int showCustom=2131623955;
    public static final int showHome=2131623956;
    public static final int showTitle=2131623957;
    public static final int split_action_bar=2131623947;
    public static final int submit_area=2131624020;
    public static final int tabMode=2131623951;
    /**
     * title, titleTv, title_txt, action_bar_title and actionbar_title each hold a different value
     * (2131623986, 2131624027, 2131624046, 2131623977, 2131624103). Swapping one for another
     * silently targets a different entry.
     */
    public static final int title=2131623986;
    public static final int titleTv=2131624027;
    public static final int title_txt=2131624046;
    public static final int up=2131623948;
    public static final int useLogo=2131623958;
    public static final int withText=2131623972;

    /**
     * closeBtn and reportMlBtn belong to the run 2131624025 to 2131624033. In value order it goes
     * backBtn, closeBtn, titleTv, serachBtn, reportMlBtn, saveBtn, verifyBtn, flagBtn and
     * saveTvBtn, spread across several groups.
     */
    public static final int closeBtn=2131624026;
    public static final int reportMlBtn=2131624029;

    /**
     * This group mixes two ranges. The panel fields lie at 2131623987 to 2131623999.
     * action_divider, cancel_action, chronometer, media_actions, time and the others lie in the
     * run 2131624187 to 2131624202, together with action0, line1, info, time_pick, confirm_btn and
     * cancel_btn.
     */
    public static final int action_divider=2131624191;
    public static final int alertTitle=2131623992;
    public static final int buttonPanel=2131623987;
    public static final int cancel_action=2131624188;
    public static final int cancel_btn=2131624202;
    public static final int chronometer=2131624194;
    public static final int contentPanel=2131623993;
    public static final int custom=2131623999;
    public static final int customPanel=2131623998;
    public static final int custom_dialog_title_layout=2131624052;
    public static final int end_padder=2131624199;
    public static final int left=2131623973;
    public static final int media_actions=2131624190;
    public static final int margin=2131623976;
    public static final int middle=2131623967;
    public static final int parentPanel=2131623989;
    public static final int right=2131623974;
    public static final int scrollIndicatorDown=2131623997;
    public static final int scrollIndicatorUp=2131623994;
    public static final int scrollView=2131623995;
    public static final int spacer=2131623988;
    public static final int status_bar_latest_event_content=2131624189;
    public static final int text=2131624197;
    public static final int text2=2131624195;
    public static final int textSpacerNoButtons=2131623996;
    public static final int time=2131624193;
    public static final int title_template=2131623991;
    public static final int topPanel=2131623990;

    public static final int actionBarLayout=2131624024;
    public static final int actionbar_button_layout=2131624100;
    public static final int actionbar_button_more=2131624114;
    public static final int actionbar_button_plsh=2131624113;
    /**
     * actionbar_button_screen through actionbar_button_text run 2131624109 to 2131624115 in the
     * order screen, search, zc, shbbc, plsh, more, text. That order is neither the declared one
     * nor alphabetical.
     */
    public static final int actionbar_button_screen=2131624109;
    public static final int actionbar_button_search=2131624110;
    public static final int actionbar_button_shbbc=2131624112;
    public static final int actionbar_button_text=2131624115;
    public static final int actionbar_button_zc=2131624111;
    public static final int actionbar_custom_layout=2131624108;
    public static final int actionbar_directory=2131624102;
    public static final int actionbar_return=2131624101;
    public static final int actionbar_search_layout=2131624104;
    public static final int actionbar_search_layout_button=2131624106;
    public static final int actionbar_search_layout_input=2131624105;
    public static final int actionbar_spinner=2131624107;
    public static final int actionbar_title=2131624103;
    public static final int activity_custom_dialog=2131624116;
    public static final int activity_custom_guide_dialog=2131624127;
    public static final int backBtn=2131624025;
    public static final int common_toast_textview=2131624091;
    public static final int custom_actionbar_mainlayout=2131624099;
    /**
     * The numbered dialog buttons count down. custom_dialog_button_1 is 2131624123, _2 is
     * 2131624122 and _3 is 2131624121, and their _layout fields repeat the pattern at 2131624126,
     * 2131624125 and 2131624124. Adding 1 to button_1 gives 2131624124, which is
     * custom_dialog_button_3_layout, not button_2.
     */
    public static final int custom_dialog_button_1=2131624123;
    public static final int custom_dialog_button_1_layout=2131624126;
    public static final int custom_dialog_button_2=2131624122;
    public static final int custom_dialog_button_2_layout=2131624125;
    public static final int custom_dialog_button_3=2131624121;
    public static final int custom_dialog_button_3_layout=2131624124;
    public static final int custom_dialog_content_customview=2131624120;
    public static final int custom_dialog_content_layout=2131624118;
    public static final int custom_dialog_content_msg=2131624119;
    public static final int custom_dialog_title=2131624117;
    public static final int customloadingdialog_layout=2131624129;
    public static final int docopen_dialog_cancel=2131624051;
    public static final int docopen_dialog_filelist=2131624048;
    public static final int docopen_dialog_ok=2131624050;
    public static final int filelist_layout=2131624047;
    public static final int filename_tv=2131624049;
    public static final int fullscreen=2131623975;
    public static final int guide_finish_button=2131624068;
    public static final int guide_image=2131624071;
    public static final int guide_item_tv=2131624084;
    public static final int host_guide_layout=2131624128;
    public static final int loading_tv=2131624130;
    public static final int logListView=2131624072;
    public static final int logMessage=2131624175;
    public static final int logTag=2131624174;
    public static final int saveBtn=2131624030;
    public static final int saveTvBtn=2131624033;
    public static final int skin_tag=2131623946;
    public static final int verifyBtn=2131624031;

    /**
     * beginning, end and middle take 2131623965, 2131623966 and 2131623967, so end lies
     * numerically between the other two. multiply, screen, src_atop, src_in and src_over fill
     * 2131623960 to 2131623964 in that order.
     */
    public static final int action0=2131624187;
    public static final int beginning=2131623965;
    public static final int confirm_btn=2131624201;
    public static final int end=2131623966;
    public static final int flagBtn=2131624032;
    public static final int guide_view_pager=2131624067;
    public static final int multiply=2131623960;
    public static final int point_linear_layout=2131624069;
    public static final int repeat_click=2131623944;
    public static final int screen=2131623961;
    public static final int selected_view=2131623945;
    public static final int serachBtn=2131624028;
    /**
     * The values run key, connect, value, arrow (2131624087 to 2131624090), unlike the declared
     * order.
     */
    public static final int spinner_item_arrow=2131624090;
    public static final int spinner_item_connect=2131624088;
    public static final int spinner_item_key=2131624087;
    public static final int spinner_item_value=2131624089;
    public static final int src_atop=2131623962;
    public static final int src_in=2131623963;
    public static final int src_over=2131623964;
    public static final int time_pick=2131624200;
    /**
     * 2131623959 sits directly below multiply, near the bottom of the range, though wrap_content
     * is declared last.
     */
    public static final int wrap_content=2131623959;
}
