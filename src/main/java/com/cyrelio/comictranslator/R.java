package com.cyrelio.comictranslator;

public final class R {
  private R() {}

  public static final class attr {
    private attr() {}

    public static int my_title = 2130903886;

    public static int title_center_iv = 2130904222;

    public static int title_color = 2130904223;

    public static int title_height = 2130904224;

    public static int title_right_color = 2130904225;

    public static int title_right_iv = 2130904226;

    public static int title_right_size = 2130904227;

    public static int title_right_tv = 2130904228;

    public static int title_show_left = 2130904229;

    public static int title_show_right = 2130904230;

    public static int title_size = 2130904231;
  }

  public static final class color {
    private color() {}

    public static int app_color = 2131034141;

    public static int app_color2 = 2131034142;

    public static int blue = 2131034153;

    public static int button_disable_color = 2131034160;

    public static int divider_line_color = 2131034214;

    public static int edit_text_hint_color = 2131034215;

    public static int fragment_bg_translucent_black = 2131034220;

    public static int fragment_bg_translucent_white = 2131034221;

    public static int orange = 2131034882;

    public static int recharge_item_select_bg = 2131034891;

    public static int recharge_item_select_line = 2131034892;

    public static int recharge_record_item_bg_translucent_white = 2131034893;

    public static int recharge_record_item_gray_tv = 2131034894;

    public static int recharge_record_item_translucent_black = 2131034895;

    public static int red = 2131034896;

    public static int switch_close = 2131034903;

    public static int switch_open = 2131034904;

    public static int text_black_color = 2131034911;

    public static int text_gray_color = 2131034913;

    public static int text_green = 2131034914;

    public static int title_color = 2131034915;

    public static int title_color_translucent = 2131034916;

    public static int title_line = 2131034917;

    public static int white = 2131034922;
  }

  public static final class dimen {
    private dimen() {}

    public static int activity_horizontal_margin = 2131099729;

    public static int activity_vertical_margin = 2131099730;
  }

  public static final class drawable {
    private drawable() {}

    public static int bg_account_status_active = 2131165307;

    public static int bg_account_status_default = 2131165308;

    public static int bg_account_status_inactive = 2131165309;

    public static int bg_account_status_invalid = 2131165310;

    public static int bg_account_status_member = 2131165311;

    public static int bg_account_status_trial = 2131165312;

    public static int bg_button_disabled = 2131165313;

    public static int bg_confirm_phone_num = 2131165314;

    public static int bg_course_layout = 2131165315;

    public static int bg_dialog = 2131165316;

    public static int bg_dot_shape = 2131165317;

    public static int bg_error_message = 2131165318;

    public static int bg_float_btn = 2131165319;

    public static int bg_float_sub_btn = 2131165320;

    public static int bg_fragment_layout = 2131165321;

    public static int bg_fragment_layout_translucent = 2131165322;

    public static int bg_fragment_top_layout = 2131165323;

    public static int bg_input_phone_invalid = 2131165324;

    public static int bg_input_phone_num = 2131165325;

    public static int bg_input_phone_valid = 2131165326;

    public static int bg_input_phone_warning = 2131165327;

    public static int bg_recharge_item_select = 2131165328;

    public static int bg_recharge_item_status = 2131165329;

    public static int bg_recharge_item_unselect = 2131165330;

    public static int bg_recharge_record_invalid = 2131165331;

    public static int bg_recharge_record_valid = 2131165332;

    public static int bg_translation_info = 2131165333;

    public static int btn_primary_small = 2131165338;

    public static int btn_secondary_small = 2131165343;

    public static int dialog_toast_bg = 2131165354;

    public static int ic_arrow_drop_down = 2131165356;

    public static int ic_dialog_tip_error = 2131165365;

    public static int ic_dialog_tip_warning = 2131165366;

    public static int ic_launcher = 2131165368;

    public static int ic_launcher_background = 2131165369;

    public static int ic_launcher_foreground = 2131165370;

    public static int ic_translation_source_selected = 2131165379;

    public static int img_1234 = 2131165381;

    public static int switch_track_bg = 2131165455;
  }

  public static final class id {
    private id() {}

    public static int agreement_tips2 = 2131230792;

    public static int agreement_tips4 = 2131230793;

    public static int ali_pay_check_box = 2131230795;

    public static int ali_pay_iv = 2131230796;

    public static int ali_pay_layout = 2131230797;

    public static int ali_pay_tv = 2131230798;

    public static int auto_recognition_layout = 2131230815;

    public static int back_home_iv = 2131230816;

    public static int back_step_iv = 2131230817;

    public static int bottom_bar = 2131230825;

    public static int btn1_dialog = 2131230830;

    public static int btn2_dialog = 2131230831;

    public static int btn_check_permissions = 2131230834;

    public static int btn_line = 2131230835;

    public static int btn_request_permissions = 2131230837;

    public static int btn_test_screen_recorder = 2131230838;

    public static int cancel_account_tips1_tv = 2131230842;

    public static int cancel_account_tips2_tv = 2131230843;

    public static int cancel_account_tips3_tv = 2131230844;

    public static int cancel_tv = 2131230847;

    public static int card_content_view = 2131230848;

    public static int card_top_view = 2131230849;

    public static int card_tv = 2131230850;

    public static int change_email_layout2 = 2131230860;

    public static int change_email_layout3 = 2131230861;

    public static int change_email_layout4 = 2131230862;

    public static int change_email_tv1 = 2131230863;

    public static int change_password_back_iv = 2131230864;

    public static int change_phone_layout1 = 2131230865;

    public static int change_phone_layout2 = 2131230866;

    public static int change_phone_layout3 = 2131230867;

    public static int change_phone_layout4 = 2131230868;

    public static int change_phone_tv1 = 2131230869;

    public static int charge_tab_layout = 2131230870;

    public static int charge_viewpager = 2131230871;

    public static int check_update_layout = 2131230872;

    public static int chose_other_translation_tv = 2131230875;

    public static int clear_logs_btn = 2131230878;

    public static int close_button_iv = 2131230883;

    public static int code_layout = 2131230885;

    public static int code_num_et = 2131230886;

    public static int common_functions_layout = 2131230888;

    public static int confirm_btn = 2131230891;

    public static int confirm_button = 2131230892;

    public static int container = 2131230895;

    public static int content_dialog = 2131230898;

    public static int content_layout = 2131230899;

    public static int content_tv = 2131230900;

    public static int count_down_time_layout = 2131230905;

    public static int count_down_time_tv = 2131230906;

    public static int count_down_tv = 2131230907;

    public static int course_layout = 2131230909;

    public static int current_email_tv = 2131230912;

    public static int current_phone_et = 2131230913;

    public static int current_phone_num_tv = 2131230914;

    public static int current_version_layout = 2131230915;

    public static int current_version_line = 2131230916;

    public static int current_version_tv = 2131230917;

    public static int current_version_tv1 = 2131230918;

    public static int debug_mode_layout = 2131230924;

    public static int debug_mode_line = 2131230925;

    public static int debug_mode_switch = 2131230926;

    public static int debug_mode_tips_text = 2131230927;

    public static int debug_mode_tv = 2131230928;

    public static int detect_size_layout = 2131230940;

    public static int detect_size_line = 2131230941;

    public static int detect_size_seek = 2131230942;

    public static int detect_size_tv = 2131230943;

    public static int detect_size_tv1 = 2131230944;

    public static int detector_seek = 2131230945;

    public static int dialog_title = 2131230947;

    public static int divider_bottom = 2131230955;

    public static int divider_top = 2131230956;

    public static int down_load_apk_btn = 2131230957;

    public static int edit_content = 2131230972;

    public static int email_validation_tip = 2131230976;

    public static int error_message_tv = 2131230983;

    public static int error_title_tv = 2131230984;

    public static int exit_login_btn = 2131230987;

    public static int filter_onomatopoeic_words_layout = 2131230995;

    public static int filter_onomatopoeic_words_line = 2131230996;

    public static int filter_onomatopoeic_words_switch = 2131230997;

    public static int filter_onomatopoeic_words_tv = 2131230998;

    public static int float_button_iv = 2131231006;

    public static int forgot_password_back_iv = 2131231009;

    public static int forgot_password_info_layout = 2131231010;

    public static int forgot_password_layout = 2131231011;

    public static int forgot_password_step_1 = 2131231012;

    public static int forgot_password_step_2 = 2131231013;

    public static int get_code_tv = 2131231017;

    public static int help_layout_view1 = 2131231027;

    public static int help_layout_view2 = 2131231028;

    public static int help_layout_view3 = 2131231029;

    public static int image_scaling_layout = 2131231043;

    public static int image_scaling_line = 2131231044;

    public static int image_scaling_tv = 2131231045;

    public static int image_scaling_tv2 = 2131231046;

    public static int input_code_et = 2131231051;

    public static int item_abut = 2131231057;

    public static int item_bili = 2131231058;

    public static int item_cancel_account = 2131231059;

    public static int item_clear_credentials = 2131231060;

    public static int item_email = 2131231061;

    public static int item_modify_password = 2131231062;

    public static int item_ocr = 2131231063;

    public static int item_phone = 2131231064;

    public static int item_project = 2131231065;

    public static int item_qq = 2131231066;

    public static int item_service = 2131231067;

    public static int item_translate = 2131231069;

    public static int item_user_manager = 2131231070;

    public static int item_user_name = 2131231071;

    public static int item_version = 2131231072;

    public static int item_website = 2131231073;

    public static int ivIcon = 2131231074;

    public static int iv_left_icon = 2131231075;

    public static int iv_right_icon = 2131231076;

    public static int language_layout = 2131231080;

    public static int language_list_view = 2131231081;

    public static int language_name_tv = 2131231082;

    public static int language_recycler_view = 2131231083;

    public static int layout_main_container = 2131231085;

    public static int ll_root = 2131231095;

    public static int log_management_line = 2131231096;

    public static int log_management_tips = 2131231097;

    public static int log_management_tv = 2131231098;

    public static int login_agreement_tips = 2131231099;

    public static int login_btn = 2131231100;

    public static int login_check_agreement = 2131231101;

    public static int login_get_code = 2131231102;

    public static int login_had_pc_account_tv = 2131231103;

    public static int login_head_iv = 2131231104;

    public static int login_info_layout = 2131231105;

    public static int login_mode_layout = 2131231106;

    public static int login_mode_tv = 2131231107;

    public static int login_password = 2131231108;

    public static int login_phone_code_layout = 2131231109;

    public static int login_tv1 = 2131231110;

    public static int login_user_name_layout = 2131231111;

    public static int login_username = 2131231112;

    public static int main = 2131231114;

    public static int mine_account_status = 2131231143;

    public static int mine_head_iv = 2131231144;

    public static int mine_linear_layout = 2131231145;

    public static int mine_period = 2131231146;

    public static int mine_username = 2131231147;

    public static int new_content_layout = 2131231190;

    public static int new_content_tv = 2131231191;

    public static int new_email_et = 2131231192;

    public static int new_password_et = 2131231193;

    public static int new_phone_et = 2131231194;

    public static int new_version_content_title = 2131231195;

    public static int new_version_layout = 2131231196;

    public static int new_version_tv = 2131231197;

    public static int new_version_tv1 = 2131231198;

    public static int next_step_btn = 2131231199;

    public static int online_doc_wv = 2131231213;

    public static int open_translator_iv = 2131231228;

    public static int open_translator_layout = 2131231229;

    public static int open_translator_tv = 2131231230;

    public static int open_translator_view1 = 2131231231;

    public static int optimize_content_layout = 2131231232;

    public static int optimize_content_tv = 2131231233;

    public static int order_num_tv = 2131231234;

    public static int order_pay_time_tv = 2131231235;

    public static int order_status_tv = 2131231236;

    public static int order_type_tv = 2131231237;

    public static int password = 2131231247;

    public static int password_layout = 2131231248;

    public static int pay_method_check_box = 2131231252;

    public static int pay_method_iv = 2131231253;

    public static int pay_method_tv = 2131231254;

    public static int payment_method_tv = 2131231255;

    public static int period_tv = 2131231258;

    public static int phone = 2131231259;

    public static int phone_or_email_et = 2131231260;

    public static int phone_validation_tip = 2131231261;

    public static int price_tv = 2131231267;

    public static int privacy_policy_tips_tv = 2131231268;

    public static int progressBar = 2131231269;

    public static int recharge_btn = 2131231274;

    public static int recharge_payment_method_layout = 2131231275;

    public static int recharge_payment_tips_layout = 2131231276;

    public static int recharge_record_list = 2131231277;

    public static int recharge_select_list = 2131231278;

    public static int recognition_language_tv = 2131231279;

    public static int recognition_type_tv = 2131231280;

    public static int recognizer_seek = 2131231281;

    public static int record_content_view = 2131231282;

    public static int record_number_tv = 2131231283;

    public static int record_top_view = 2131231284;

    public static int red_dot = 2131231286;

    public static int register = 2131231287;

    public static int register_account_tv = 2131231288;

    public static int register_agreement_tips = 2131231289;

    public static int register_back_iv = 2131231290;

    public static int register_check_agreement = 2131231291;

    public static int register_get_code = 2131231292;

    public static int register_head_iv = 2131231293;

    public static int register_info_layout = 2131231294;

    public static int register_tv1 = 2131231295;

    public static int remember_password_checkbox = 2131231296;

    public static int remember_password_layout = 2131231297;

    public static int repair_content_layout = 2131231298;

    public static int repair_content_tv = 2131231299;

    public static int retract_button_iv = 2131231301;

    public static int screen_iv = 2131231314;

    public static int screen_offset_calibration_btn = 2131231315;

    public static int screen_offset_calibration_layout = 2131231316;

    public static int screen_offset_calibration_line = 2131231317;

    public static int screen_offset_calibration_tips = 2131231318;

    public static int screen_offset_calibration_tv = 2131231319;

    public static int screen_offset_calibration_value = 2131231320;

    public static int screen_wv = 2131231321;

    public static int selected_icon = 2131231339;

    public static int source_description_tv = 2131231355;

    public static int source_management_list = 2131231356;

    public static int source_settings_view1 = 2131231357;

    public static int source_settings_view2 = 2131231358;

    public static int source_settings_view3 = 2131231359;

    public static int source_settings_view4 = 2131231360;

    public static int source_settings_view5 = 2131231361;

    public static int source_settings_view6 = 2131231362;

    public static int step2_get_code_tv = 2131231383;

    public static int step2_input_code_et = 2131231384;

    public static int step2_tips = 2131231385;

    public static int step2_tips_layout = 2131231386;

    public static int target_language_tv = 2131231406;

    public static int test_des_layout = 2131231407;

    public static int test_des_time_tv = 2131231408;

    public static int test_des_tv = 2131231409;

    public static int test_des_tv1 = 2131231410;

    public static int test_float_btn = 2131231411;

    public static int test_source_layout = 2131231412;

    public static int test_source_tv = 2131231413;

    public static int test_source_tv1 = 2131231414;

    public static int text_interval_layout = 2131231426;

    public static int text_interval_line = 2131231427;

    public static int text_interval_tv = 2131231428;

    public static int text_interval_tv1 = 2131231429;

    public static int title = 2131231437;

    public static int title_dialog = 2131231439;

    public static int translate_head_iv = 2131231455;

    public static int translate_tips_tv = 2131231456;

    public static int translation_source_cancel_tv = 2131231457;

    public static int translation_source_selected_tv = 2131231458;

    public static int translation_source_selection_layout = 2131231459;

    public static int translation_source_selection_list = 2131231460;

    public static int translation_source_selection_tv = 2131231461;

    public static int translation_source_switch = 2131231462;

    public static int translation_source_test_tv = 2131231463;

    public static int translation_source_tv = 2131231464;

    public static int translation_test_layout = 2131231465;

    public static int tvDialogTitle = 2131231468;

    public static int tvProgress = 2131231469;

    public static int tv_permission_status = 2131231470;

    public static int tv_progress_text = 2131231471;

    public static int tv_right_text = 2131231472;

    public static int tv_text_content = 2131231473;

    public static int update_dialog_confirm = 2131231478;

    public static int update_dialog_content_layout = 2131231479;

    public static int update_dialog_progress = 2131231480;

    public static int update_dialog_title = 2131231481;

    public static int upload_image_format_line = 2131231487;

    public static int upload_image_format_spinner = 2131231488;

    public static int upload_image_format_tv = 2131231489;

    public static int upload_image_quality_line = 2131231490;

    public static int upload_image_quality_max = 2131231491;

    public static int upload_image_quality_min = 2131231492;

    public static int upload_image_quality_seek = 2131231493;

    public static int upload_image_quality_tv = 2131231494;

    public static int upload_image_settings_layout = 2131231495;

    public static int upload_quality_value_tv = 2131231496;

    public static int user_info_type_tv = 2131231498;

    public static int user_name_et = 2131231499;

    public static int user_name_spinner = 2131231500;

    public static int username = 2131231501;

    public static int validity_period_tv = 2131231502;

    public static int view_logs_btn = 2131231504;

    public static int webview = 2131231514;

    public static int wechat_pay_iv = 2131231515;

    public static int wechat_pay_layout = 2131231516;

    public static int wechat_pay_tv = 2131231517;

    public static int wei_pay_check_box = 2131231518;
  }

  public static final class layout {
    private layout() {}

    public static int activity_about_us = 2131427356;

    public static int activity_cancel_account = 2131427357;

    public static int activity_change_email = 2131427358;

    public static int activity_change_password = 2131427359;

    public static int activity_change_phone_num = 2131427360;

    public static int activity_check_update = 2131427361;

    public static int activity_forgot_password = 2131427362;

    public static int activity_login = 2131427363;

    public static int activity_main = 2131427364;

    public static int activity_online_documents = 2131427365;

    public static int activity_permission_test = 2131427366;

    public static int activity_register = 2131427367;

    public static int activity_source_management = 2131427368;

    public static int activity_source_settings = 2131427369;

    public static int activity_test_float_button = 2131427370;

    public static int activity_test_web_view = 2131427371;

    public static int activity_test_web_view_ks = 2131427372;

    public static int activity_translation_test = 2131427373;

    public static int activity_translator_kt_web_view = 2131427374;

    public static int activity_user_manager = 2131427376;

    public static int activity_wxpay_entry = 2131427377;

    public static int comp_progress_dialog = 2131427381;

    public static int dialog_auto_login = 2131427398;

    public static int dialog_download_progress = 2131427399;

    public static int dialog_language_selection = 2131427400;

    public static int dialog_language_selection_bottom_sheet = 2131427401;

    public static int dialog_tips = 2131427402;

    public static int dialog_translation_source_selection = 2131427403;

    public static int dialog_update = 2131427404;

    public static int fragment_charge = 2131427405;

    public static int fragment_mine = 2131427406;

    public static int fragment_recharge = 2131427407;

    public static int fragment_recharge_record = 2131427408;

    public static int fragment_translate = 2131427409;

    public static int item_language = 2131427412;

    public static int item_language_bottom_sheet = 2131427413;

    public static int item_recharge_list = 2131427414;

    public static int item_recharge_record_list = 2131427415;

    public static int item_translation_source = 2131427416;

    public static int item_translation_source_selection = 2131427417;

    public static int payment_method = 2131427485;

    public static int view_mine_item = 2131427490;

    public static int view_privacy_policy = 2131427491;

    public static int window_error_notification = 2131427492;

    public static int window_float_button = 2131427493;

    public static int window_screen_image = 2131427494;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int bg_float_btn = 2131558400;

    public static int bg_fragment = 2131558401;

    public static int close = 2131558402;

    public static int ic_alipay = 2131558403;

    public static int ic_auto_recognition = 2131558404;

    public static int ic_back_home = 2131558405;

    public static int ic_close_button = 2131558406;

    public static int ic_close_translator = 2131558407;

    public static int ic_float_btn = 2131558408;

    public static int ic_forgot_password_back = 2131558409;

    public static int ic_launcher = 2131558410;

    public static int ic_launcher_round = 2131558411;

    public static int ic_left_arrow = 2131558412;

    public static int ic_login_head = 2131558413;

    public static int ic_mine_about = 2131558414;

    public static int ic_mine_ocr = 2131558415;

    public static int ic_mine_translate = 2131558416;

    public static int ic_mine_user_manager = 2131558417;

    public static int ic_open_translator = 2131558418;

    public static int ic_retract_button = 2131558419;

    public static int ic_right_arrow = 2131558420;

    public static int ic_tips = 2131558421;

    public static int ic_translate_head = 2131558422;

    public static int ic_translation_source_selected = 2131558423;

    public static int ic_wechat = 2131558424;

    public static int logo = 2131558425;

    public static int main_tab_bar_account_select = 2131558426;

    public static int main_tab_bar_account_unselect = 2131558427;

    public static int open = 2131558428;
  }

  public static final class string {
    private string() {}

    public static int about_us = 2131689499;

    public static int action_confirm = 2131689500;

    public static int action_register_in_short = 2131689501;

    public static int action_sign_in = 2131689502;

    public static int action_sign_in_short = 2131689503;

    public static int action_un_login = 2131689504;

    public static int add_other_source = 2131689505;

    public static int add_other_source_content = 2131689506;

    public static int agree_agreement_tips = 2131689507;

    public static int agreement = 2131689508;

    public static int agreement_tips1 = 2131689509;

    public static int agreement_tips3 = 2131689510;

    public static int agreement_tips5 = 2131689511;

    public static int already_latest_version = 2131689512;

    public static int annual_card = 2131689514;

    public static int annual_card_period = 2131689515;

    public static int app_name = 2131689520;

    public static int auto_recognition = 2131689532;

    public static int back = 2131689533;

    public static int back_to_source_list = 2131689534;

    public static int calibrate_now = 2131689541;

    public static int calibration_failed = 2131689542;

    public static int calibration_in_progress = 2131689543;

    public static int calibration_result = 2131689544;

    public static int calibration_success = 2131689545;

    public static int cancel = 2131689553;

    public static int cancel_account = 2131689554;

    public static int cancel_account_tips = 2131689555;

    public static int cancel_account_tips1 = 2131689556;

    public static int cancel_account_tips2 = 2131689557;

    public static int cancel_account_tips3 = 2131689558;

    public static int change_email = 2131689559;

    public static int change_password_succeed = 2131689560;

    public static int change_phone_num = 2131689561;

    public static int check_update = 2131689565;

    public static int chose_other_translation = 2131689566;

    public static int clear_logs = 2131689567;

    public static int close_translator = 2131689571;

    public static int common_functions = 2131689572;

    public static int confirm_cancel = 2131689573;

    public static int confirm_modification = 2131689574;

    public static int current_email = 2131689575;

    public static int current_phone = 2131689576;

    public static int current_version = 2131689577;

    public static int debug_mode = 2131689578;

    public static int debug_mode_enabled = 2131689579;

    public static int debug_mode_tips = 2131689580;

    public static int detect_size_setting = 2131689583;

    public static int detect_size_tips = 2131689584;

    public static int filter_onomatopoeic_words = 2131689591;

    public static int filter_onomatopoeic_words_tips = 2131689592;

    public static int forgot_password = 2131689593;

    public static int get_code = 2131689594;

    public static int had_pc_account = 2131689595;

    public static int half_annual_card = 2131689596;

    public static int half_annual_card_period = 2131689597;

    public static int image_scaling_ratio = 2131689600;

    public static int image_scaling_ratio_tips = 2131689601;

    public static int invalid_password = 2131689604;

    public static int invalid_username = 2131689605;

    public static int language = 2131689607;

    public static int log_directory = 2131689611;

    public static int log_file_date = 2131689612;

    public static int log_file_info = 2131689613;

    public static int log_file_size = 2131689614;

    public static int log_management = 2131689615;

    public static int login_agreement_tips = 2131689616;

    public static int login_failed = 2131689617;

    public static int logs_cleared = 2131689618;

    public static int logs_cleared_success = 2131689619;

    public static int monthly_card = 2131689714;

    public static int monthly_card_period = 2131689715;

    public static int new_content = 2131689779;

    public static int new_version = 2131689780;

    public static int new_version_content = 2131689781;

    public static int next_step = 2131689782;

    public static int no_log_files = 2131689783;

    public static int none_account = 2131689784;

    public static int none_account_tips = 2131689785;

    public static int online_documents = 2131689789;

    public static int open_translator = 2131689790;

    public static int optimize_content = 2131689791;

    public static int payment_tips = 2131689797;

    public static int phone_code_login = 2131689798;

    public static int privacy_policy = 2131689799;

    public static int privacy_policy_tips = 2131689800;

    public static int privacy_policy_tips1 = 2131689801;

    public static int prompt_code = 2131689802;

    public static int prompt_correct_email = 2131689803;

    public static int prompt_correct_phone = 2131689804;

    public static int prompt_correct_phone_email = 2131689805;

    public static int prompt_current_phone = 2131689806;

    public static int prompt_current_user = 2131689807;

    public static int prompt_email = 2131689808;

    public static int prompt_new_password = 2131689809;

    public static int prompt_new_phone = 2131689810;

    public static int prompt_password = 2131689811;

    public static int prompt_phone = 2131689812;

    public static int prompt_phone_or_email = 2131689813;

    public static int prompt_username_login = 2131689814;

    public static int prompt_username_register = 2131689815;

    public static int record_number = 2131689818;

    public static int register_account = 2131689819;

    public static int register_agreement_tips = 2131689820;

    public static int remember_password = 2131689821;

    public static int repair_content = 2131689822;

    public static int restart_failed = 2131689823;

    public static int restart_later = 2131689824;

    public static int restart_now = 2131689825;

    public static int restart_required = 2131689826;

    public static int restarting_app = 2131689827;

    public static int retrieve_password = 2131689828;

    public static int retrieve_password_tips = 2131689829;

    public static int screen_offset_calibration = 2131689830;

    public static int screen_offset_calibration_tips = 2131689831;

    public static int seasonal_card = 2131689836;

    public static int seasonal_card_period = 2131689837;

    public static int source_description = 2131689841;

    public static int source_management = 2131689842;

    public static int source_settings = 2131689843;

    public static int suspended_window = 2131689845;

    public static int suspended_window_tips = 2131689846;

    public static int test_des = 2131689850;

    public static int test_source = 2131689851;

    public static int text_block_merge_interval = 2131689852;

    public static int text_block_merge_interval_tips = 2131689853;

    public static int translate_head_content = 2131689856;

    public static int translation_source = 2131689857;

    public static int translation_source_selection = 2131689858;

    public static int translation_tips = 2131689859;

    public static int translation_tips1 = 2131689860;

    public static int translation_tips3 = 2131689861;

    public static int update = 2131689862;

    public static int user_manager = 2131689863;

    public static int user_name_info = 2131689864;

    public static int user_password_login = 2131689865;

    public static int username = 2131689866;

    public static int view_logs = 2131689867;

    public static int view_tutorial = 2131689868;

    public static int weekly_card = 2131689869;

    public static int weekly_card_period = 2131689870;
  }

  public static final class style {
    private style() {}

    public static int Base_Theme_Translator = 2131755129;

    public static int CustomSeekBar = 2131755300;

    public static int MyEdictText = 2131755324;

    public static int MySwitchTheme = 2131755325;

    public static int Theme_Translator = 2131755649;
  }

  public static final class styleable {
    private styleable() {}

    public static int[] MyTitle = {
      0x7f03034e,
      0x7f03049e,
      0x7f03049f,
      0x7f0304a0,
      0x7f0304a1,
      0x7f0304a2,
      0x7f0304a3,
      0x7f0304a4,
      0x7f0304a5,
      0x7f0304a6,
      0x7f0304a7
    };

    public static int MyTitle_my_title = 0;

    public static int MyTitle_title_center_iv = 1;

    public static int MyTitle_title_color = 2;

    public static int MyTitle_title_height = 3;

    public static int MyTitle_title_right_color = 4;

    public static int MyTitle_title_right_iv = 5;

    public static int MyTitle_title_right_size = 6;

    public static int MyTitle_title_right_tv = 7;

    public static int MyTitle_title_show_left = 8;

    public static int MyTitle_title_show_right = 9;

    public static int MyTitle_title_size = 10;
  }

  public static final class xml {
    private xml() {}

    public static int backup_rules = 2131886081;

    public static int data_extraction_rules = 2131886082;

    public static int filepaths = 2131886083;
  }
}
