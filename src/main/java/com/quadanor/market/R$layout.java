/*
 * Maps each layout name to the int identifier that Android resource lookups take, for example when
 * inflating a view or setting an activity's content. Every value has the form 0x7F03xxxx. The high
 * byte 0x7F is the app package, the next byte 0x03 is the layout type, and the low 16 bits are the
 * entry index. So the first constant, 2130903040, is 0x7F030000, entry 0.
 */
package com.quadanor.market;

/**
 * Every member is a compile-time constant int, so Java copies its value into each class that reads
 * it when that class is compiled. If a value here changes, every class that uses it must be
 * recompiled too, or it keeps the old number.
 */
public final class R$layout {
	/**
	 * Values rise by exactly one per declaration in name order, so each entry index equals the
	 * constant's position from the top. This one is index 0. Further down, abc_screen at
	 * 2130903065 is 2130903040 + 25, which is index 0x19.
	 */
	public static final int a_key_install_item_layout = 2130903040;
	public static final int a_key_install_layout = 2130903041;
	public static final int a_key_install_listview_footer_layout = 2130903042;
	public static final int a_key_install_listview_header_layout = 2130903043;
	/**
	 * The abc_ names run from index 4 here to abc_search_view at index 27 (2130903067), in the
	 * same sequence as the app's own layouts. A lookup sees only the number, so the prefix does
	 * not change how these are found.
	 */
	public static final int abc_action_bar_decor = 2130903044;
	public static final int abc_action_bar_decor_include = 2130903045;
	public static final int abc_action_bar_decor_overlay = 2130903046;
	public static final int abc_action_bar_home = 2130903047;
	public static final int abc_action_bar_tab = 2130903048;
	public static final int abc_action_bar_tabbar = 2130903049;
	public static final int abc_action_bar_title_item = 2130903050;
	public static final int abc_action_bar_view_list_nav_layout = 2130903051;
	public static final int abc_action_menu_item_layout = 2130903052;
	public static final int abc_action_menu_layout = 2130903053;
	public static final int abc_action_mode_bar = 2130903054;
	public static final int abc_action_mode_close_item = 2130903055;
	public static final int abc_activity_chooser_view = 2130903056;
	public static final int abc_activity_chooser_view_include = 2130903057;
	public static final int abc_activity_chooser_view_list_item = 2130903058;
	public static final int abc_expanded_menu_layout = 2130903059;
	public static final int abc_list_menu_item_checkbox = 2130903060;
	public static final int abc_list_menu_item_icon = 2130903061;
	public static final int abc_list_menu_item_layout = 2130903062;
	public static final int abc_list_menu_item_radio = 2130903063;
	public static final int abc_popup_menu_item_layout = 2130903064;
	public static final int abc_screen = 2130903065;
	public static final int abc_search_dropdown_item_icons_2line = 2130903066;
	public static final int abc_search_view = 2130903067;
	public static final int action_item = 2130903068;
	public static final int action_item_downmanager_layout = 2130903069;
	public static final int action_mode_left_layout = 2130903070;
	public static final int app_about = 2130903071;
	public static final int app_bibei_item_layout = 2130903072;
	public static final int app_bibei_layout = 2130903073;
	public static final int app_big_discovery_layout = 2130903074;
	public static final int app_big_recent_hot_sigle_item = 2130903075;
	public static final int app_class_item = 2130903076;
	public static final int app_class_layout = 2130903077;
	public static final int app_classify_fragment_layout = 2130903078;
	public static final int app_comment_detail_layout = 2130903079;
	public static final int app_comment_list_layout = 2130903080;
	public static final int app_detail = 2130903081;
	public static final int app_detail_description_layout = 2130903082;
	public static final int app_detail_thumbnail = 2130903083;
	public static final int app_develop_layout = 2130903084;
	public static final int app_discovert_part_update_layout = 2130903085;
	public static final int app_download_installed_manager_layout = 2130903086;
	public static final int app_install_dialog = 2130903087;
	public static final int app_item_layout = 2130903088;
	public static final int app_loading = 2130903089;
	public static final int app_manager_list_header = 2130903090;
	public static final int app_more_layout = 2130903091;
	public static final int app_qrcode_layout = 2130903092;
	public static final int app_rank = 2130903093;
	public static final int app_recent_hot_item_layout = 2130903094;
	public static final int app_recent_hot_sigle_item = 2130903095;
	public static final int app_settings = 2130903096;
	public static final int apps_group_layout = 2130903097;
	public static final int appsimilar_layout = 2130903098;
	public static final int chat_big_thumbnail = 2130903099;
	public static final int classify_header = 2130903100;
	public static final int classify_item_layout_2 = 2130903101;
	public static final int classify_tab_item_layout = 2130903102;
	public static final int comment_item = 2130903103;
	public static final int custom_alert_dialog_layout = 2130903104;
	public static final int developer_item = 2130903105;
	public static final int discovery_content_big_layout = 2130903106;
	public static final int discovery_content_layout = 2130903107;
	public static final int discovery_head_layout = 2130903108;
	public static final int discoveryfragment_layout = 2130903109;
	public static final int dlg_item = 2130903110;
	public static final int dlgchoose = 2130903111;
	public static final int download_manager_item_layout = 2130903112;
	public static final int download_manager_layout = 2130903113;
	public static final int drop_suggestion_item_layout = 2130903114;
	public static final int dropdown = 2130903115;
	public static final int dropdown_item = 2130903116;
	public static final int empty_list_header = 2130903117;
	public static final int expand_installed_app_item_layout = 2130903118;
	public static final int game_group_layout = 2130903119;
	public static final int grayloading = 2130903120;
	/**
	 * guide1 to guide3 hold consecutive values, 2130903121 to 2130903123 (indexes 81 to 83),
	 * because they sort next to each other. Code that steps from one to the next by adding 1
	 * depends on that order staying unbroken.
	 */
	public static final int guide1 = 2130903121;
	public static final int guide2 = 2130903122;
	public static final int guide3 = 2130903123;
	public static final int home_actionbar_customview = 2130903124;
	public static final int home_group_layout = 2130903125;
	public static final int installed_app_item_layout = 2130903126;
	public static final int installed_app_section_header_layout = 2130903127;
	public static final int installed_manager_layout = 2130903128;
	public static final int launch_layout = 2130903129;
	public static final int listview_bottom_line = 2130903130;
	public static final int loading = 2130903131;
	public static final int main_activity = 2130903132;
	public static final int main_menu_layout = 2130903133;
	public static final int menu_down_manager_layout = 2130903134;
	public static final int menu_download_manager_layout = 2130903135;
	public static final int menu_installed_manager_layout = 2130903136;
	public static final int menu_installed_more_layout = 2130903137;
	public static final int my_ad_layout = 2130903138;
	/**
	 * Each value must match the entry at the same index in the packaged resource table. If the two
	 * disagree, a lookup either throws Resources.NotFoundException or quietly returns a different
	 * layout, and nothing reports it at compile time. This one is index 99.
	 */
	public static final int need_this_for_maven = 2130903139;
	public static final int network_fail_layout = 2130903140;
	public static final int newdiscovery = 2130903141;
	public static final int not_network_layout_in_bottom = 2130903142;
	public static final int notify_compelte = 2130903143;
	public static final int notify_content = 2130903144;
	public static final int notify_remove = 2130903145;
	public static final int old_discovery_bottom = 2130903146;
	public static final int old_discovery_fragment = 2130903147;
	public static final int old_discovery_top_layout = 2130903148;
	public static final int popup = 2130903149;
	public static final int progress_dialog_fragment = 2130903150;
	/**
	 * The two pull_to_refresh_header layouts sit at indexes 111 and 112 (2130903151 and
	 * 2130903152), with horizontal first because it sorts first. The string entries with the same
	 * prefix belong to a separate type with its own numbering.
	 */
	public static final int pull_to_refresh_header_horizontal = 2130903151;
	public static final int pull_to_refresh_header_vertical = 2130903152;
	public static final int recommadn_dialog_item = 2130903153;
	public static final int recommand_dialog = 2130903154;
	public static final int remind_tab_layout = 2130903155;
	public static final int sample_actionbar_customview = 2130903156;
	public static final int search_actionbar_customview_layout = 2130903157;
	public static final int search_layout = 2130903158;
	public static final int search_suggestion_header_layout = 2130903159;
	public static final int search_suggestion_item_layout = 2130903160;
	public static final int search_view = 2130903161;
	public static final int send_comment = 2130903162;
	public static final int statusbar_progress = 2130903163;
	public static final int suggestactivity = 2130903164;
	public static final int support_simple_spinner_dropdown_item = 2130903165;
	public static final int thumbnail_item = 2130903166;
	public static final int title_layout = 2130903167;
	public static final int update_dialog = 2130903168;
	/**
	 * zxing_main is the last entry, index 129 = 0x81 (2130903169 − 2130903040). So this type holds
	 * 130 layouts, indexes 0 through 129, with no gaps.
	 */
	public static final int zxing_main = 2130903169;
}
