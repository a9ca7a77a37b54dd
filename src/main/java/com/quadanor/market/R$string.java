/*
 * Maps each string name to the int identifier that Android string lookups such as getString take,
 * so the text shown comes from the resource table rather than from this class. Values have the
 * form 0x7F0Bxxxx, so 2131427328 is 0x7F0B0000, entry 0. Unlike the layout list, declaration order
 * here does not follow the numbers. Lookups go by value alone, so reordering these lines changes
 * nothing.
 */
package com.quadanor.market;

/**
 * Holds 214 compile-time constants spanning 2131427328 to 2131427541, entries 0 through 213. Their
 * values are copied into every class that reads them, so any changed value needs those classes
 * rebuilt.
 */
public final class R$string {
	/**
	 * a_key_install is declared first but is entry 201 (2131427529 − 2131427328). about, two lines
	 * down, is entry 26. A constant's position in this list says nothing about its number.
	 */
	public static final int a_key_install = 2131427529;

	public static final int about = 2131427354;

	public static final int about_us = 2131427495;

	public static final int action_classic = 2131427507;

	/**
	 * apk_downloaded, at 2131427541, is the highest string id in this class, entry 213.
	 */
	public static final int apk_downloaded = 2131427541;

	public static final int apk_lose = 2131427430;

	public static final int app_categories = 2131427479;

	public static final int app_class_hot = 2131427500;

	public static final int app_class_news = 2131427499;

	public static final int app_description = 2131427402;

	public static final int app_manager = 2131427421;

	public static final int app_name = 2131427347;

	public static final int app_recommand_soft = 2131427498;

	public static final int app_setting = 2131427494;

	public static final int auto_install_after_download = 2131427489;

	public static final int baidu = 2131427415;

	public static final int cache_size = 2131427485;

	/**
	 * app_name (entry 19, 2131427347) and cancel (entry 20) are the first ids after the abc_ and
	 * pull_to_refresh blocks, which fill entries 0 to 18.
	 */
	public static final int cancel = 2131427348;

	public static final int cancel_ignore_update = 2131427516;

	public static final int cancel_select_all = 2131427477;

	public static final int capture_tip = 2131427359;

	public static final int clean_file_cache_title = 2131427484;

	public static final int clean_search_history_content = 2131427487;

	public static final int clean_search_history_title = 2131427486;

	public static final int clear_complete = 2131427471;

	public static final int click_start_for_rating = 2131427457;

	public static final int close = 2131427427;

	public static final int comment = 2131427398;

	public static final int comment_error = 2131427510;

	public static final int comment_for_old_version = 2131427535;

	public static final int comment_success = 2131427511;

	public static final int comment_text_hint = 2131427458;

	public static final int connection_timeout = 2131427431;

	public static final int continue_download = 2131427399;

	public static final int curr_version = 2131427524;

	public static final int dele_apk_after_install = 2131427488;

	public static final int delete_apk = 2131427483;

	public static final int delete_complete_downtask = 2131427536;

	public static final int delete_complete_downtask_ask = 2131427475;

	public static final int delete_downloaded_hitory = 2131427473;

	public static final int delete_downloaded_hitory_ask = 2131427474;

	public static final int deleted_apk_file = 2131427482;

	public static final int dlg_msg_system_error = 2131427538;

	public static final int dlg_title_system_error = 2131427537;

	public static final int done = 2131427528;

	public static final int download = 2131427389;

	public static final int download_complete = 2131427388;

	public static final int download_count_text = 2131427428;

	public static final int download_failed = 2131427366;

	/**
	 * download_failed (2131427366) and download_failed1 (2131427368) name distinct entries two
	 * apart, with downloaded_and_install at 2131427367 between them. Swapping one name for the
	 * other in a lookup therefore fetches a different string.
	 */
	public static final int download_failed1 = 2131427368;

	public static final int download_failure = 2131427435;

	public static final int download_only_by_wifi = 2131427491;

	public static final int downloaded = 2131427390;

	public static final int downloaded_and_install = 2131427367;

	public static final int downloadmangfragment_connect_wifi_auto_down = 2131427534;

	public static final int ellipsis = 2131427502;

	public static final int empty_app_comment = 2131427394;

	public static final int empty_description = 2131427382;

	public static final int empty_download = 2131427422;

	public static final int empty_load = 2131427446;

	public static final int empty_load_2 = 2131427447;

	public static final int empty_search_word = 2131427445;

	public static final int excellent_developers = 2131427411;

	public static final int exit_app = 2131427503;

	public static final int experiance_right_now = 2131427520;

	public static final int fail_netword = 2131427375;

	public static final int failed_install = 2131427372;

	public static final int failed_to_load = 2131427436;

	public static final int favorite = 2131427395;

	public static final int favorited = 2131427396;

	public static final int feed_back = 2131427496;

	/**
	 * The ids from apk_lose through failed_to_load form the unbroken run 2131427430 to 2131427436.
	 * The sort_ run then continues at 2131427437.
	 */
	public static final int file_already_exists = 2131427433;

	public static final int file_download_complete = 2131427364;

	public static final int find_new_vision = 2131427525;

	public static final int forceupdate = 2131427425;

	public static final int game_categories = 2131427480;

	/**
	 * guide_hint_1 to guide_hint_3 are consecutive, 2131427517 to 2131427519 (entries 189 to 191),
	 * in the same 1-2-3 order as the guide1 to guide3 layouts. Stepping from one to the next by
	 * adding 1 holds only while they stay adjacent.
	 */
	public static final int guide_hint_1 = 2131427517;

	public static final int guide_hint_2 = 2131427518;

	public static final int guide_hint_3 = 2131427519;

	public static final int had_commented = 2131427512;

	public static final int has_ignore = 2131427424;

	public static final int has_update = 2131427423;

	public static final int home_discovery_menu_excellent_app = 2131427410;

	public static final int home_discovery_menu_title_recommand = 2131427409;

	public static final int hot_onling_game = 2131427509;

	public static final int hot_search_word = 2131427444;

	public static final int ignore_update = 2131427515;

	public static final int image_share = 2131427530;

	public static final int in_submit = 2131427378;

	public static final int install_phone_packages = 2131427504;

	public static final int installed = 2131427352;

	public static final int installed_fromweb = 2131427351;

	public static final int jump = 2131427505;

	public static final int lack_of_sd_card_space = 2131427434;

	public static final int launch = 2131427392;

	public static final int load_qrcode_faild = 2131427522;

	public static final int loadcomplete_notification_title = 2131427467;

	public static final int loadfail_notification_title = 2131427466;

	public static final int loading_notification_content_title = 2131427462;

	public static final int lost_apk = 2131427373;

	public static final int more = 2131427412;

	public static final int msg_empty_rate = 2131427449;

	public static final int msg_no_network = 2131427419;

	public static final int network_is_not_available = 2131427432;

	public static final int newest_version = 2131427448;

	public static final int next_look = 2131427527;

	public static final int no_connection = 2131427420;

	public static final int no_network = 2131427377;

	public static final int nodisk = 2131427360;

	public static final int nofity_when_find_update = 2131427493;

	public static final int not_enough_storage = 2131427513;

	public static final int not_enough_storage_msg = 2131427514;

	public static final int not_found_shareApp = 2131427531;

	public static final int notification_content_text = 2131427461;

	public static final int null_content = 2131427376;

	/**
	 * one_hundred_million, ten_million and ten_thousand take the consecutive values 2131427403 to
	 * 2131427405, entries 75 to 77. The id is only a key and says nothing about the quantity the
	 * text names.
	 */
	public static final int one_hundred_million = 2131427403;

	public static final int only_wifi_msg = 2131427407;

	public static final int only_wifi_title = 2131427406;

	public static final int other = 2131427400;

	public static final int outside_url = 2131427361;

	public static final int pause = 2131427383;

	public static final int pause_all = 2131427470;

	public static final int paused = 2131427384;

	public static final int ple_reload = 2131427387;

	public static final int positive = 2131427408;

	/**
	 * The six pull_to_refresh ids sit at 2131427341 to 2131427346, entries 13 to 18. The plain
	 * labels run pull, release, refreshing at 341 to 343, and the from_bottom labels repeat that
	 * order at 344 to 346, so matching labels are exactly three apart.
	 */
	public static final int pull_to_refresh_from_bottom_pull_label = 2131427344;

	public static final int pull_to_refresh_from_bottom_refreshing_label = 2131427346;

	public static final int pull_to_refresh_from_bottom_release_label = 2131427345;

	public static final int pull_to_refresh_pull_label = 2131427341;

	public static final int pull_to_refresh_refreshing_label = 2131427343;

	public static final int pull_to_refresh_release_label = 2131427342;

	/**
	 * qr_version_updating1 has the lower value, 2131427362, and qr_version_updating the higher,
	 * 2131427365, so the trailing 1 does not mark order. qr_toast_vition_updating sits between
	 * them at 2131427363.
	 */
	public static final int qr_toast_vition_updating = 2131427363;

	public static final int qr_version_updating = 2131427365;

	public static final int qr_version_updating1 = 2131427362;

	public static final int qrcode_desc = 2131427521;

	public static final int rate_label = 2131427501;

	/**
	 * rate_text_1 to rate_text_5 are consecutive, 2131427452 to 2131427456, so rate_text_1 + n − 1
	 * gives the label for n from 1 to 5. For n = 3 that is 2131427454, which is rate_text_3. This
	 * arithmetic holds only while the five stay adjacent and in order.
	 */
	public static final int rate_text_1 = 2131427452;

	public static final int rate_text_2 = 2131427453;

	public static final int rate_text_3 = 2131427454;

	public static final int rate_text_4 = 2131427455;

	public static final int rate_text_5 = 2131427456;

	public static final int recommand_game = 2131427506;

	public static final int reload = 2131427385;

	public static final int reload_2 = 2131427386;

	public static final int save_data_traffic = 2131427490;

	public static final int scan = 2131427468;

	public static final int sdcard_can_not_use = 2131427371;

	public static final int sdcard_need = 2131427369;

	public static final int sdcard_not_found = 2131427370;

	public static final int search_history = 2131427443;

	public static final int search_title_search = 2131427349;

	public static final int search_update = 2131427350;

	public static final int select = 2131427472;

	public static final int select_all = 2131427476;

	public static final int serach_hint = 2131427356;

	public static final int setting_share_suggest = 2131427358;

	public static final int setting_share_title = 2131427357;

	public static final int settings = 2131427353;

	public static final int share = 2131427397;

	public static final int share_app = 2131427497;

	public static final int share_error = 2131427460;

	public static final int share_title = 2131427459;

	public static final int sina = 2131427414;

	/**
	 * sort_ at 2131427437 heads a run of six ids. The five sort_by_ entries follow at 2131427438
	 * to 2131427442 in the order state, task time, install time, length, name, which is not the
	 * alphabetical order they are declared in.
	 */
	public static final int sort_ = 2131427437;

	public static final int sort_by_install_time = 2131427440;

	public static final int sort_by_length = 2131427441;

	public static final int sort_by_name = 2131427442;

	public static final int sort_by_state = 2131427438;

	public static final int sort_by_task_time = 2131427439;

	public static final int start_all = 2131427469;

	public static final int success_sug = 2131427374;

	public static final int t360 = 2131427417;

	public static final int taobao = 2131427418;

	public static final int task_full = 2131427429;

	public static final int ten_million = 2131427404;

	public static final int ten_thousand = 2131427405;

	public static final int tencent = 2131427413;

	public static final int text_manager = 2131427539;

	public static final int text_save = 2131427540;

	public static final int think_puzzle = 2131427508;

	public static final int toast_connect_wifi_auto_down = 2131427533;

	public static final int txt_install = 2131427379;

	public static final int txt_size = 2131427380;

	public static final int txt_type = 2131427381;

	public static final int uninstall = 2131427393;

	public static final int update = 2131427391;

	public static final int update_all = 2131427523;

	public static final int update_notification_content = 2131427465;

	public static final int update_notification_tickertext = 2131427463;

	public static final int update_notification_title = 2131427464;

	public static final int update_notify = 2131427492;

	public static final int update_now = 2131427526;

	public static final int upgrade_title = 2131427426;

	public static final int version = 2131427355;

	public static final int version_name = 2131427401;

	public static final int wait_dialog_msg = 2131427451;

	public static final int wait_dialog_title = 2131427450;

	public static final int wait_networt_connect = 2131427532;

	public static final int wait_task_start = 2131427478;

	public static final int wait_wifi_connect = 2131427481;

	public static final int wangyi = 2131427416;

	/**
	 * The abc_ entries hold the lowest values in this type, 2131427328 to 2131427340 (entries 0 to
	 * 12), though they are declared last. abc_action_mode_done, at 2131427328, is entry 0.
	 */
	public static final int abc_action_bar_home_description = 2131427329;

	public static final int abc_action_bar_up_description = 2131427330;

	public static final int abc_action_menu_overflow_description = 2131427331;

	public static final int abc_action_mode_done = 2131427328;

	public static final int abc_activity_chooser_view_see_all = 2131427338;

	public static final int abc_activitychooserview_choose_application = 2131427337;

	public static final int abc_searchview_description_clear = 2131427334;

	public static final int abc_searchview_description_query = 2131427333;

	public static final int abc_searchview_description_search = 2131427332;

	public static final int abc_searchview_description_submit = 2131427335;

	public static final int abc_searchview_description_voice = 2131427336;

	public static final int abc_shareactionprovider_share_with = 2131427340;

	/**
	 * At 2131427339, this constant is one below abc_shareactionprovider_share_with at 2131427340,
	 * which is entry 12 and the top of the abc_ block. The next value up, 2131427341, starts the
	 * pull_to_refresh run.
	 */
	public static final int abc_shareactionprovider_share_with_application = 2131427339;
}
