/*
 * Holds one public static final int for each drawable name, a flat table of 802 constants that
 * other code reads by field name to get a fixed integer identifier. The class has no methods and
 * keeps no state beyond these constants, so there is no call order to keep and nothing is ever
 * written. Names appear in ASCII string order, and values rise by exactly one from 0x7f080007 to
 * 0x7f080328 in that same order, so no two fields share a value. Each field is a constant
 * expression, so code that reads one holds the literal number, not a link back to this class.
 */
package com.valroro.qljsq;

/**
 * Declared final so it cannot be subclassed. It declares no constructor, so Java supplies a
 * default one, but an instance would carry nothing because all 802 fields are static; reach them
 * as R$drawable.about and so on. Because readers keep the literal value, editing a number here
 * changes nothing for code that read the field until that code is compiled again.
 */
public final class R$drawable {
    /**
     * Lowest value in the table. Worked number: 0x7f080007 is 2130706432 + 524288 + 7 = 2131230727
     * in decimal. That is below Integer.MAX_VALUE (2147483647), so the hex literal is a positive
     * int with no sign wrap. Each later field is exactly one more than the field above it.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080007;
    /**
     * These fields are constant expressions, so a caller may use them as case labels in a switch.
     * That only compiles because every value here is distinct: two fields with the same number
     * would make duplicate case labels, which Java rejects.
     */
    public static final int abc_action_bar_item_background_material = 0x7f080008;
    /**
     * The abc_ names form a run of 84 constants, from abc_ab_share_pack_mtrl_alpha at 0x7f080007
     * to abc_vector_test at 0x7f08005a. Check: 0x5a − 0x07 = 0x53 = 83 steps, which matches 84
     * consecutive values with no gap.
     */
    public static final int abc_btn_borderless_material = 0x7f080009;
    /**
     * Adding a name between two existing ones while keeping the one-step pattern shifts every
     * constant after it up by one. Code that saved a bare number instead of reading the field
     * would then name a different entry. Reading the field by name keeps callers correct, once
     * they are compiled again.
     */
    public static final int abc_btn_check_material = 0x7f08000a;
    /**
     * The digit runs 000 and 015 are plain characters of the name, not numbers the class reads.
     * They only set order: '0' comes before '1', so _000 takes 0x7f08000b and _015 takes
     * 0x7f08000c. The radio pair just below follows the same rule at 0x7f080010 and 0x7f080011.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08000b;
    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08000c;
    public static final int abc_btn_colored_material = 0x7f08000d;
    public static final int abc_btn_default_mtrl_shape = 0x7f08000e;
    public static final int abc_btn_radio_material = 0x7f08000f;
    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080010;
    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080011;
    /**
     * The suffixes 00001 and 00012 compare as text, digit by digit. The fourth digit decides it
     * ('0' before '1'), giving 0x7f080012 and 0x7f080013.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080012;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080013;
    public static final int abc_cab_background_internal_bg = 0x7f080014;
    public static final int abc_cab_background_top_material = 0x7f080015;
    public static final int abc_cab_background_top_mtrl_alpha = 0x7f080016;
    public static final int abc_control_background_material = 0x7f080017;
    public static final int abc_dialog_material_background = 0x7f080018;
    public static final int abc_edit_text_material = 0x7f080019;
    public static final int abc_ic_ab_back_material = 0x7f08001a;
    public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f08001b;
    public static final int abc_ic_clear_material = 0x7f08001c;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f08001d;
    public static final int abc_ic_go_search_api_material = 0x7f08001e;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f08001f;
    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f080020;
    public static final int abc_ic_menu_overflow_material = 0x7f080021;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080022;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080023;
    public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080024;
    public static final int abc_ic_search_api_material = 0x7f080025;
    /**
     * Sizes 16dp, 36dp and 48dp are separate constants, ordered by their first digit ('1' < '3' <
     * '4'). The plain stars run 0x7f080026–0x7f080028, and the half stars follow at
     * 0x7f080029–0x7f08002b because "half" sorts after "black".
     */
    public static final int abc_ic_star_black_16dp = 0x7f080026;
    public static final int abc_ic_star_black_36dp = 0x7f080027;
    public static final int abc_ic_star_black_48dp = 0x7f080028;
    public static final int abc_ic_star_half_black_16dp = 0x7f080029;
    public static final int abc_ic_star_half_black_36dp = 0x7f08002a;
    public static final int abc_ic_star_half_black_48dp = 0x7f08002b;
    public static final int abc_ic_voice_search_api_material = 0x7f08002c;
    /**
     * The holo dark and light pairs sit side by side because "dark" sorts before "light". In each
     * pair the light constant is the dark one plus one, for example 0x7f08002d and 0x7f08002e.
     */
    public static final int abc_item_background_holo_dark = 0x7f08002d;
    public static final int abc_item_background_holo_light = 0x7f08002e;
    public static final int abc_list_divider_material = 0x7f08002f;
    public static final int abc_list_divider_mtrl_alpha = 0x7f080030;
    public static final int abc_list_focused_holo = 0x7f080031;
    public static final int abc_list_longpressed_holo = 0x7f080032;
    public static final int abc_list_pressed_holo_dark = 0x7f080033;
    public static final int abc_list_pressed_holo_light = 0x7f080034;
    /**
     * A name that is a prefix of a longer name always sorts first. That is why
     * abc_list_selector_holo_dark (0x7f080039) comes after the longer _background_transition_ and
     * _disabled_ names: after the shared abc_list_selector_, 'b' and 'd' both come before 'h'.
     */
    public static final int abc_list_selector_background_transition_holo_dark = 0x7f080035;
    public static final int abc_list_selector_background_transition_holo_light = 0x7f080036;
    public static final int abc_list_selector_disabled_holo_dark = 0x7f080037;
    public static final int abc_list_selector_disabled_holo_light = 0x7f080038;
    public static final int abc_list_selector_holo_dark = 0x7f080039;
    public static final int abc_list_selector_holo_light = 0x7f08003a;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f08003b;
    public static final int abc_popup_background_mtrl_mult = 0x7f08003c;
    public static final int abc_ratingbar_indicator_material = 0x7f08003d;
    public static final int abc_ratingbar_material = 0x7f08003e;
    public static final int abc_ratingbar_small_material = 0x7f08003f;
    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f080040;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f080041;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080042;
    public static final int abc_scrubber_primary_mtrl_alpha = 0x7f080043;
    public static final int abc_scrubber_track_mtrl_alpha = 0x7f080044;
    public static final int abc_seekbar_thumb_material = 0x7f080045;
    public static final int abc_seekbar_tick_mark_material = 0x7f080046;
    public static final int abc_seekbar_track_material = 0x7f080047;
    public static final int abc_spinner_mtrl_am_alpha = 0x7f080048;
    public static final int abc_spinner_textfield_background_material = 0x7f080049;
    public static final int abc_switch_thumb_material = 0x7f08004a;
    public static final int abc_switch_track_mtrl_alpha = 0x7f08004b;
    public static final int abc_tab_indicator_material = 0x7f08004c;
    public static final int abc_tab_indicator_mtrl_alpha = 0x7f08004d;
    public static final int abc_text_cursor_material = 0x7f08004e;
    public static final int abc_text_select_handle_left_mtrl_dark = 0x7f08004f;
    public static final int abc_text_select_handle_left_mtrl_light = 0x7f080050;
    public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f080051;
    public static final int abc_text_select_handle_middle_mtrl_light = 0x7f080052;
    public static final int abc_text_select_handle_right_mtrl_dark = 0x7f080053;
    public static final int abc_text_select_handle_right_mtrl_light = 0x7f080054;
    public static final int abc_textfield_activated_mtrl_alpha = 0x7f080055;
    public static final int abc_textfield_default_mtrl_alpha = 0x7f080056;
    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080057;
    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f080058;
    public static final int abc_textfield_search_material = 0x7f080059;
    public static final int abc_vector_test = 0x7f08005a;
    /**
     * First name after the abc_ run. "abc" sorts before "abo" because 'c' (0x63) comes before 'o'
     * (0x6f), so about gets 0x7f08005b, one past abc_vector_test.
     */
    public static final int about = 0x7f08005b;
    public static final int ali_bg = 0x7f08005c;
    public static final int arrow = 0x7f08005d;
    public static final int avd_hide_password = 0x7f08005e;
    public static final int avd_show_password = 0x7f08005f;
    /**
     * Five names share this stem and sit together at 0x7f080060–0x7f080064. The suffixes are exact
     * strings that callers must match character for character: this family ends in _outout with no
     * underscore in the middle, while the bianjing families below end in _out_out, and the two
     * spellings are different fields.
     */
    public static final int baoliangwantou = 0x7f080060;
    public static final int baoliangwantou_1 = 0x7f080061;
    public static final int baoliangwantou_out = 0x7f080062;
    public static final int baoliangwantou_out_1 = 0x7f080063;
    public static final int baoliangwantou_outout = 0x7f080064;
    /**
     * The bd_ pair sorts ahead of bend because 'd' (0x64) comes before 'e' (0x65). That gives
     * 0x7f080065 and 0x7f080066, with bend following at 0x7f080067.
     */
    public static final int bd_bg_square_round_corner_blue = 0x7f080065;
    public static final int bd_progress_bar_horizontal_blue = 0x7f080066;
    public static final int bend = 0x7f080067;
    public static final int bend_little = 0x7f080068;
    /**
     * bg_bar is a prefix of bg_bar_classics and bg_bar_fang, so it sorts first at 0x7f080069. The
     * longer two follow at 0x7f08006a and 0x7f08006b, ordered by 'c' before 'f'.
     */
    public static final int bg_bar = 0x7f080069;
    public static final int bg_bar_classics = 0x7f08006a;
    public static final int bg_bar_fang = 0x7f08006b;
    public static final int bg_btn = 0x7f08006c;
    public static final int bg_coupon_video = 0x7f08006d;
    /**
     * bg_flag is a prefix of bg_flag1 and bg_flag2, so the three take 0x7f08006e, 0x7f08006f and
     * 0x7f080070 in that order.
     */
    public static final int bg_flag = 0x7f08006e;
    public static final int bg_flag1 = 0x7f08006f;
    public static final int bg_flag2 = 0x7f080070;
    public static final int bg_huabei_selected = 0x7f080071;
    public static final int bg_huabei_unselected = 0x7f080072;
    public static final int bg_main = 0x7f080073;
    public static final int bg_tools = 0x7f080074;
    public static final int bg_tv_btn = 0x7f080075;
    public static final int bg_white_line = 0x7f080076;
    /**
     * Five-suffix pattern: stem, _1, _out, _out_1, _out_out. The order holds because '1' (0x31)
     * sorts before 'o' (0x6f), and because _out is a prefix of both longer names. The liangbiansuo
     * family right after repeats the same pattern at 0x7f08007c–0x7f080080.
     */
    public static final int bianjingdanbiansuo = 0x7f080077;
    public static final int bianjingdanbiansuo_1 = 0x7f080078;
    public static final int bianjingdanbiansuo_out = 0x7f080079;
    public static final int bianjingdanbiansuo_out_1 = 0x7f08007a;
    public static final int bianjingdanbiansuo_out_out = 0x7f08007b;
    public static final int bianjingliangbiansuo = 0x7f08007c;
    public static final int bianjingliangbiansuo_1 = 0x7f08007d;
    public static final int bianjingliangbiansuo_out = 0x7f08007e;
    public static final int bianjingliangbiansuo_out_1 = 0x7f08007f;
    public static final int bianjingliangbiansuo_out_out = 0x7f080080;
    public static final int biz_video_progressbar = 0x7f080081;
    public static final int blue_circle = 0x7f080082;
    /**
     * btchooseshape comes before btn_again because 'c' comes before 'n' in the third character.
     * btselector (0x7f08008b) comes after every btn_ name because 's' follows 'n'.
     */
    public static final int btchooseshape = 0x7f080083;
    public static final int btn_again = 0x7f080084;
    public static final int btn_back_play = 0x7f080085;
    public static final int btn_bg = 0x7f080086;
    public static final int btn_bg_gray = 0x7f080087;
    public static final int btn_bg_login = 0x7f080088;
    public static final int btn_close = 0x7f080089;
    public static final int btn_white_circle_without_border = 0x7f08008a;
    public static final int btselector = 0x7f08008b;
    public static final int bubble = 0x7f08008c;
    public static final int caculator = 0x7f08008d;
    public static final int chahao = 0x7f08008e;
    public static final int change_btn = 0x7f08008f;
    public static final int change_btn_normal = 0x7f080090;
    public static final int change_btn_pressed = 0x7f080091;
    public static final int chuiti = 0x7f080092;
    public static final int chuizhi3tong = 0x7f080093;
    public static final int chuizhi3tong_1 = 0x7f080094;
    public static final int chuizhi3tong_out = 0x7f080095;
    public static final int chuizhi3tong_out_1 = 0x7f080096;
    public static final int chuizhi3tong_out_out = 0x7f080097;
    /**
     * Nine names, 0x7f080098–0x7f0800a0. The _2 branch falls between _1 and _out because '2'
     * (0x32) sorts before 'o'. Inside that branch, _2_out comes before _2_out_2 because a prefix
     * sorts first, and _2_out_2 comes before _2_out_out because '2' comes before 'o'.
     */
    public static final int chuizhihuowan90 = 0x7f080098;
    public static final int chuizhihuowan90_1 = 0x7f080099;
    public static final int chuizhihuowan90_2 = 0x7f08009a;
    public static final int chuizhihuowan90_2_out = 0x7f08009b;
    public static final int chuizhihuowan90_2_out_2 = 0x7f08009c;
    public static final int chuizhihuowan90_2_out_out = 0x7f08009d;
    public static final int chuizhihuowan90_out = 0x7f08009e;
    public static final int chuizhihuowan90_out_1 = 0x7f08009f;
    public static final int chuizhihuowan90_out_out = 0x7f0800a0;
    public static final int circle = 0x7f0800a1;
    public static final int circle_alpha = 0x7f0800a2;
    public static final int clear = 0x7f0800a3;
    public static final int common_problem = 0x7f0800a4;
    public static final int compass_tip = 0x7f0800a5;
    public static final int coupon_video = 0x7f0800a6;
    public static final int coupon_video_ic = 0x7f0800a7;
    public static final int cv_bg_material = 0x7f0800a8;
    public static final int d3 = 0x7f0800a9;
    public static final int daiyu = 0x7f0800aa;
    public static final int degree_45_u = 0x7f0800ab;
    public static final int degree_45_u_out = 0x7f0800ac;
    public static final int delete_bottom_left = 0x7f0800ad;
    public static final int delete_bottom_right = 0x7f0800ae;
    /**
     * Six design_ names run 0x7f0800af–0x7f0800b4. design_ic_visibility is a prefix of
     * design_ic_visibility_off, so it takes the lower value, 0x7f0800b1.
     */
    public static final int design_bottom_navigation_item_background = 0x7f0800af;
    public static final int design_fab_background = 0x7f0800b0;
    public static final int design_ic_visibility = 0x7f0800b1;
    public static final int design_ic_visibility_off = 0x7f0800b2;
    public static final int design_password_eye = 0x7f0800b3;
    public static final int design_snackbar_background = 0x7f0800b4;
    /**
     * dialog_bg, dialog_bg2 and the dialog_bg_all_radius names sort as stem, then digit, then
     * underscore, because '2' (0x32) comes before '_' (0x5f). Within the radius group, the bare
     * name comes before its _gray_bg and _no_border forms.
     */
    public static final int dialog_bg = 0x7f0800b5;
    public static final int dialog_bg2 = 0x7f0800b6;
    public static final int dialog_bg_all_radius = 0x7f0800b7;
    public static final int dialog_bg_all_radius_gray_bg = 0x7f0800b8;
    public static final int dialog_bg_all_radius_no_border = 0x7f0800b9;
    public static final int dialog_img = 0x7f0800ba;
    /**
     * The dkplayer_ names form a run of 39 constants, 0x7f0800bb through 0x7f0800e1. Check: 0xe1 −
     * 0xbb = 0x26 = 38 steps.
     */
    public static final int dkplayer_battery_level = 0x7f0800bb;
    public static final int dkplayer_ic_action_arrow_back = 0x7f0800bc;
    public static final int dkplayer_ic_action_autorenew = 0x7f0800bd;
    /**
     * The bare battery name is a prefix of the ten-step level names, so it comes first at
     * 0x7f0800be. Levels 10 through 90 follow at 0x7f0800bf–0x7f0800c7, so in this table the _10
     * value + 8 equals the _90 value. Each level is still its own constant; nothing here maps a
     * level number to a value.
     */
    public static final int dkplayer_ic_action_battery = 0x7f0800be;
    public static final int dkplayer_ic_action_battery_10 = 0x7f0800bf;
    public static final int dkplayer_ic_action_battery_20 = 0x7f0800c0;
    public static final int dkplayer_ic_action_battery_30 = 0x7f0800c1;
    public static final int dkplayer_ic_action_battery_40 = 0x7f0800c2;
    public static final int dkplayer_ic_action_battery_50 = 0x7f0800c3;
    public static final int dkplayer_ic_action_battery_60 = 0x7f0800c4;
    public static final int dkplayer_ic_action_battery_70 = 0x7f0800c5;
    public static final int dkplayer_ic_action_battery_80 = 0x7f0800c6;
    public static final int dkplayer_ic_action_battery_90 = 0x7f0800c7;
    public static final int dkplayer_ic_action_brightness = 0x7f0800c8;
    public static final int dkplayer_ic_action_close = 0x7f0800c9;
    public static final int dkplayer_ic_action_fast_forward = 0x7f0800ca;
    public static final int dkplayer_ic_action_fast_rewind = 0x7f0800cb;
    public static final int dkplayer_ic_action_fullscreen = 0x7f0800cc;
    public static final int dkplayer_ic_action_fullscreen_exit = 0x7f0800cd;
    public static final int dkplayer_ic_action_lock_open = 0x7f0800ce;
    public static final int dkplayer_ic_action_lock_outline = 0x7f0800cf;
    public static final int dkplayer_ic_action_pause = 0x7f0800d0;
    public static final int dkplayer_ic_action_play_arrow = 0x7f0800d1;
    public static final int dkplayer_ic_action_replay = 0x7f0800d2;
    public static final int dkplayer_ic_action_volume_off = 0x7f0800d3;
    public static final int dkplayer_ic_action_volume_up = 0x7f0800d4;
    public static final int dkplayer_layer_progress_bar = 0x7f0800d5;
    public static final int dkplayer_progress_loading = 0x7f0800d6;
    public static final int dkplayer_seekbar_thumb = 0x7f0800d7;
    public static final int dkplayer_seekbar_thumb_normal = 0x7f0800d8;
    public static final int dkplayer_seekbar_thumb_pressed = 0x7f0800d9;
    public static final int dkplayer_selector_full_screen_button = 0x7f0800da;
    public static final int dkplayer_selector_lock_button = 0x7f0800db;
    public static final int dkplayer_selector_play_button = 0x7f0800dc;
    public static final int dkplayer_shape_back_bg = 0x7f0800dd;
    public static final int dkplayer_shape_play_bg = 0x7f0800de;
    public static final int dkplayer_shape_standard_controller_top_bg = 0x7f0800df;
    public static final int dkplayer_shape_stardard_controller_bottom_bg = 0x7f0800e0;
    public static final int dkplayer_shape_status_view_btn = 0x7f0800e1;
    public static final int down_arrow = 0x7f0800e2;
    /**
     * draw_bend_34 is one name, not a range. It sorts after draw_bend_2 because '3' follows '2',
     * and it takes 0x7f0800e5.
     */
    public static final int draw_bend_1 = 0x7f0800e3;
    public static final int draw_bend_2 = 0x7f0800e4;
    public static final int draw_bend_34 = 0x7f0800e5;
    public static final int drawerlayout_head_bg = 0x7f0800e6;
    public static final int drop_down_shadow = 0x7f0800e7;
    /**
     * duoceng1 through duoceng8 are consecutive, 0x7f0800e8 to 0x7f0800ef, so here duoceng1 + 7
     * equals duoceng8. duoceng_bridge comes after duoceng8 because '_' (0x5f) sorts after every
     * digit.
     */
    public static final int duoceng1 = 0x7f0800e8;
    public static final int duoceng2 = 0x7f0800e9;
    public static final int duoceng3 = 0x7f0800ea;
    public static final int duoceng4 = 0x7f0800eb;
    public static final int duoceng5 = 0x7f0800ec;
    public static final int duoceng6 = 0x7f0800ed;
    public static final int duoceng7 = 0x7f0800ee;
    public static final int duoceng8 = 0x7f0800ef;
    public static final int duoceng_bridge = 0x7f0800f0;
    public static final int duoceng_bridge_out = 0x7f0800f1;
    public static final int duoshang = 0x7f0800f2;
    public static final int duoshang_1 = 0x7f0800f3;
    public static final int duowanrenyi = 0x7f0800f4;
    public static final int duowanrenyi_out = 0x7f0800f5;
    public static final int duoxia = 0x7f0800f6;
    public static final int duoxia_1 = 0x7f0800f7;
    public static final int dushubiao = 0x7f0800f8;
    public static final int edit_back = 0x7f0800f9;
    public static final int et_bg = 0x7f0800fa;
    public static final int et_bg2 = 0x7f0800fb;
    public static final int fabu_ic = 0x7f0800fc;
    /**
     * The fang_ names run from 0x7f0800fd to 0x7f080106, ten constants. Their ic_fang_
     * counterparts further down are separate fields with unrelated values, and the ic_ list has
     * two more names (chuizhiloudou, pianxinloudou) than this one.
     */
    public static final int fang_90shangwan = 0x7f0800fd;
    public static final int fang_huowan_youshang = 0x7f0800fe;
    public static final int fang_huowan_zuoshang = 0x7f0800ff;
    public static final int fang_loudou_youxia = 0x7f080100;
    public static final int fang_loudou_zuoxia = 0x7f080101;
    public static final int fang_santong_hengshu = 0x7f080102;
    public static final int fang_santong_shang = 0x7f080103;
    public static final int fang_shangxialoudou_you = 0x7f080104;
    public static final int fang_shangxialoudou_zuo = 0x7f080105;
    public static final int fang_zhengloudou = 0x7f080106;
    public static final int fb_item_bg = 0x7f080107;
    /**
     * fj_1 to fj_6 run 0x7f080108–0x7f08010d. Because "fj_1" is the only name with a 1 there, fj_n
     * equals fj_1 + (n − 1) in this listing, for n from 1 to 6. The fj_get_bg names follow since
     * 'g' sorts after every digit.
     */
    public static final int fj_1 = 0x7f080108;
    public static final int fj_2 = 0x7f080109;
    public static final int fj_3 = 0x7f08010a;
    public static final int fj_4 = 0x7f08010b;
    public static final int fj_5 = 0x7f08010c;
    public static final int fj_6 = 0x7f08010d;
    public static final int fj_get_bg = 0x7f08010e;
    public static final int fj_get_bg2 = 0x7f08010f;
    public static final int fj_guide = 0x7f080110;
    public static final int formula = 0x7f080111;
    public static final int four_fourthfive_out = 0x7f080112;
    public static final int free = 0x7f080113;
    public static final int gap = 0x7f080114;
    public static final int gap_effect = 0x7f080115;
    public static final int gap_principle = 0x7f080116;
    public static final int gap_result = 0x7f080117;
    /**
     * The gdt_ names form a run of 28 constants, 0x7f080118 through 0x7f080133. Check: 0x133 −
     * 0x118 = 0x1b = 27 steps. The _express_ and _native_ groups stay together because of the
     * shared text after gdt_ic_.
     */
    public static final int gdt_ic_back = 0x7f080118;
    public static final int gdt_ic_browse = 0x7f080119;
    public static final int gdt_ic_download = 0x7f08011a;
    public static final int gdt_ic_enter_fullscreen = 0x7f08011b;
    public static final int gdt_ic_exit_fullscreen = 0x7f08011c;
    public static final int gdt_ic_express_back_to_port = 0x7f08011d;
    public static final int gdt_ic_express_close = 0x7f08011e;
    public static final int gdt_ic_express_enter_fullscreen = 0x7f08011f;
    public static final int gdt_ic_express_pause = 0x7f080120;
    public static final int gdt_ic_express_play = 0x7f080121;
    public static final int gdt_ic_express_volume_off = 0x7f080122;
    public static final int gdt_ic_express_volume_on = 0x7f080123;
    public static final int gdt_ic_gesture_arrow_down = 0x7f080124;
    public static final int gdt_ic_gesture_arrow_right = 0x7f080125;
    public static final int gdt_ic_gesture_hand = 0x7f080126;
    public static final int gdt_ic_native_back = 0x7f080127;
    public static final int gdt_ic_native_download = 0x7f080128;
    public static final int gdt_ic_native_volume_off = 0x7f080129;
    public static final int gdt_ic_native_volume_on = 0x7f08012a;
    public static final int gdt_ic_pause = 0x7f08012b;
    public static final int gdt_ic_play = 0x7f08012c;
    public static final int gdt_ic_progress_thumb_normal = 0x7f08012d;
    public static final int gdt_ic_replay = 0x7f08012e;
    public static final int gdt_ic_seekbar_background = 0x7f08012f;
    public static final int gdt_ic_seekbar_progress = 0x7f080130;
    public static final int gdt_ic_video_detail_close = 0x7f080131;
    public static final int gdt_ic_volume_off = 0x7f080132;
    public static final int gdt_ic_volume_on = 0x7f080133;
    public static final int gongzi = 0x7f080134;
    public static final int gray_thumb = 0x7f080135;
    public static final int gray_track = 0x7f080136;
    public static final int green_circle = 0x7f080137;
    public static final int green_thumb = 0x7f080138;
    public static final int green_track = 0x7f080139;
    /**
     * These stem families have different numbers of members. guoqiangwantou has only the stem and
     * _1, guoqiaowantou adds _out and _out_1, and guozhuwantou has all five suffixes. So there is,
     * for example, no guoqiangwantou_out field to read.
     */
    public static final int guoqiangwantou = 0x7f08013a;
    public static final int guoqiangwantou_1 = 0x7f08013b;
    public static final int guoqiaowantou = 0x7f08013c;
    public static final int guoqiaowantou_1 = 0x7f08013d;
    public static final int guoqiaowantou_out = 0x7f08013e;
    public static final int guoqiaowantou_out_1 = 0x7f08013f;
    public static final int guozhuwantou = 0x7f080140;
    public static final int guozhuwantou_1 = 0x7f080141;
    public static final int guozhuwantou_out = 0x7f080142;
    public static final int guozhuwantou_out_1 = 0x7f080143;
    public static final int guozhuwantou_out_out = 0x7f080144;
    public static final int hao_left = 0x7f080145;
    public static final int hao_right = 0x7f080146;
    public static final int haoping = 0x7f080147;
    public static final int huabei = 0x7f080148;
    public static final int huan_out = 0x7f080149;
    public static final int huanpapo = 0x7f08014a;
    public static final int huanpapo_1 = 0x7f08014b;
    /**
     * The ic_ names form a run of 147 constants, 0x7f08014c through 0x7f0801de. Names compare
     * character by character, so ic_13 (0x7f08014d) falls between ic_1 (0x7f08014c) and ic_2
     * (0x7f08014e): after the shared "ic_1", the shorter name comes first, and '1' comes before
     * '2'.
     */
    public static final int ic_1 = 0x7f08014c;
    public static final int ic_13 = 0x7f08014d;
    public static final int ic_2 = 0x7f08014e;
    /**
     * ic_245du and its _1 form share the prefix "ic_2" with ic_2, so they land after it at
     * 0x7f08014f and 0x7f080150 and push ic_3 to 0x7f080151. Here ic_3 is ic_2 + 3, not ic_2 + 1.
     */
    public static final int ic_245du = 0x7f08014f;
    public static final int ic_245du_1 = 0x7f080150;
    public static final int ic_3 = 0x7f080151;
    public static final int ic_4 = 0x7f080152;
    public static final int ic_445du = 0x7f080153;
    public static final int ic_445du_1 = 0x7f080154;
    public static final int ic_5 = 0x7f080155;
    public static final int ic_6 = 0x7f080156;
    public static final int ic_alipay = 0x7f080157;
    public static final int ic_arrow = 0x7f080158;
    public static final int ic_arrow_drop_down_black_24dp = 0x7f080159;
    public static final int ic_back = 0x7f08015a;
    public static final int ic_balance = 0x7f08015b;
    public static final int ic_c = 0x7f08015c;
    public static final int ic_calculate = 0x7f08015d;
    public static final int ic_calculator = 0x7f08015e;
    public static final int ic_cancel = 0x7f08015f;
    public static final int ic_cancel_transparent_2dp = 0x7f080160;
    public static final int ic_circle_horizontal = 0x7f080161;
    public static final int ic_circle_vertical = 0x7f080162;
    public static final int ic_d3 = 0x7f080163;
    public static final int ic_danmuku_off = 0x7f080164;
    public static final int ic_danmuku_on = 0x7f080165;
    public static final int ic_delete = 0x7f080166;
    public static final int ic_dg3 = 0x7f080167;
    public static final int ic_dg3_1 = 0x7f080168;
    public static final int ic_draw_bend_1 = 0x7f080169;
    public static final int ic_draw_bend_2 = 0x7f08016a;
    public static final int ic_draw_bend_3 = 0x7f08016b;
    public static final int ic_draw_bend_4 = 0x7f08016c;
    public static final int ic_duoceng1 = 0x7f08016d;
    public static final int ic_duoceng1_1 = 0x7f08016e;
    public static final int ic_duoceng2 = 0x7f08016f;
    public static final int ic_duoceng2_1 = 0x7f080170;
    public static final int ic_duoceng_bridge = 0x7f080171;
    public static final int ic_duowan_new = 0x7f080172;
    public static final int ic_duowan_new_1 = 0x7f080173;
    public static final int ic_duowanrenyi = 0x7f080174;
    public static final int ic_employ = 0x7f080175;
    public static final int ic_fang_90shangwan = 0x7f080176;
    public static final int ic_fang_chuizhiloudou = 0x7f080177;
    public static final int ic_fang_huowan_youshang = 0x7f080178;
    public static final int ic_fang_huowan_zuoshang = 0x7f080179;
    public static final int ic_fang_loudou_youxia = 0x7f08017a;
    public static final int ic_fang_loudou_zuoxia = 0x7f08017b;
    public static final int ic_fang_pianxinloudou = 0x7f08017c;
    public static final int ic_fang_santong_hengshu = 0x7f08017d;
    public static final int ic_fang_santong_shang = 0x7f08017e;
    public static final int ic_fang_shangxialoudou_you = 0x7f08017f;
    public static final int ic_fang_shangxialoudou_zuo = 0x7f080180;
    public static final int ic_fang_zhengloudou = 0x7f080181;
    public static final int ic_feedback = 0x7f080182;
    public static final int ic_file_download_black_24dp = 0x7f080183;
    public static final int ic_float_close = 0x7f080184;
    public static final int ic_goutou = 0x7f080185;
    public static final int ic_huabei = 0x7f080186;
    public static final int ic_huabeifenqi = 0x7f080187;
    public static final int ic_huan_jiaodu = 0x7f080188;
    public static final int ic_image_i = 0x7f080189;
    public static final int ic_info_duoge = 0x7f08018a;
    public static final int ic_jigong_1 = 0x7f08018b;
    public static final int ic_jigong_baogong = 0x7f08018c;
    public static final int ic_jigong_rigong = 0x7f08018d;
    public static final int ic_kedu = 0x7f08018e;
    public static final int ic_launcher_background = 0x7f08018f;
    public static final int ic_launcher_foreground = 0x7f080190;
    public static final int ic_left = 0x7f080191;
    public static final int ic_light_max = 0x7f080192;
    public static final int ic_light_min = 0x7f080193;
    public static final int ic_limited = 0x7f080194;
    public static final int ic_menu = 0x7f080195;
    public static final int ic_mine = 0x7f080196;
    public static final int ic_no_limited = 0x7f080197;
    public static final int ic_notice = 0x7f080198;
    public static final int ic_offline = 0x7f080199;
    public static final int ic_package_introduction = 0x7f08019a;
    public static final int ic_papo = 0x7f08019b;
    public static final int ic_papo_1 = 0x7f08019c;
    public static final int ic_photo = 0x7f08019d;
    public static final int ic_pingyipapo_you = 0x7f08019e;
    public static final int ic_pingyipapo_zuo = 0x7f08019f;
    public static final int ic_pingyixiapo_you = 0x7f0801a0;
    public static final int ic_pingyixiapo_zuo = 0x7f0801a1;
    /**
     * ic_play, ic_play1 and ic_play_circle_filled_black_24dp take 0x7f0801a2, 0x7f0801a3 and
     * 0x7f0801a4. The digit form comes before the underscore form because '1' (0x31) comes before
     * '_' (0x5f).
     */
    public static final int ic_play = 0x7f0801a2;
    public static final int ic_play1 = 0x7f0801a3;
    public static final int ic_play_circle_filled_black_24dp = 0x7f0801a4;
    public static final int ic_player_lock = 0x7f0801a5;
    public static final int ic_player_unlock = 0x7f0801a6;
    public static final int ic_pointer = 0x7f0801a7;
    public static final int ic_policy = 0x7f0801a8;
    public static final int ic_ppjl = 0x7f0801a9;
    public static final int ic_ppp = 0x7f0801aa;
    public static final int ic_qiaojiajiaodu = 0x7f0801ab;
    public static final int ic_qiaojiajiaodu_1 = 0x7f0801ac;
    public static final int ic_qiaojiaqiekou = 0x7f0801ad;
    public static final int ic_qq = 0x7f0801ae;
    public static final int ic_qq_1 = 0x7f0801af;
    public static final int ic_replay = 0x7f0801b0;
    public static final int ic_ry90 = 0x7f0801b1;
    public static final int ic_ry90_1 = 0x7f0801b2;
    public static final int ic_ryjjs = 0x7f0801b3;
    public static final int ic_ryjjs3 = 0x7f0801b4;
    public static final int ic_ryjjs3_1 = 0x7f0801b5;
    public static final int ic_ryjjs_1 = 0x7f0801b6;
    public static final int ic_sensor = 0x7f0801b7;
    public static final int ic_service = 0x7f0801b8;
    public static final int ic_setting = 0x7f0801b9;
    public static final int ic_share = 0x7f0801ba;
    /**
     * ic_shuipingjisuan_1_1 is the only name in this group with a doubled suffix. It still sorts
     * right after ic_shuipingjisuan, at 0x7f0801be.
     */
    public static final int ic_shuiping = 0x7f0801bb;
    public static final int ic_shuiping_1 = 0x7f0801bc;
    public static final int ic_shuipingjisuan = 0x7f0801bd;
    public static final int ic_shuipingjisuan_1_1 = 0x7f0801be;
    public static final int ic_simple_angle = 0x7f0801bf;
    public static final int ic_stat_bd_notif_download = 0x7f0801c0;
    public static final int ic_timeline = 0x7f0801c1;
    public static final int ic_tool = 0x7f0801c2;
    public static final int ic_tujie = 0x7f0801c3;
    public static final int ic_update = 0x7f0801c4;
    public static final int ic_video = 0x7f0801c5;
    public static final int ic_video_i = 0x7f0801c6;
    public static final int ic_vod_add = 0x7f0801c7;
    public static final int ic_vod_float = 0x7f0801c8;
    public static final int ic_vod_fullscreen = 0x7f0801c9;
    public static final int ic_vod_more_normal = 0x7f0801ca;
    public static final int ic_vod_pause_normal = 0x7f0801cb;
    public static final int ic_vod_play_normal = 0x7f0801cc;
    public static final int ic_vod_player_cover = 0x7f0801cd;
    public static final int ic_vod_player_cover_top = 0x7f0801ce;
    public static final int ic_vod_search = 0x7f0801cf;
    public static final int ic_vod_snapshot_normal = 0x7f0801d0;
    public static final int ic_vod_thumb = 0x7f0801d1;
    public static final int ic_volume_max = 0x7f0801d2;
    public static final int ic_volume_min = 0x7f0801d3;
    public static final int ic_wanneng = 0x7f0801d4;
    public static final int ic_wanneng_1 = 0x7f0801d5;
    public static final int ic_weixin = 0x7f0801d6;
    public static final int ic_wx = 0x7f0801d7;
    public static final int ic_wx_1 = 0x7f0801d8;
    public static final int ic_xiaoguo = 0x7f0801d9;
    public static final int ic_xiapo = 0x7f0801da;
    public static final int ic_xiapo_1 = 0x7f0801db;
    public static final int ic_xinshou = 0x7f0801dc;
    public static final int ic_zanshang = 0x7f0801dd;
    public static final int ic_zhifubao = 0x7f0801de;
    /**
     * icon1 comes after ic_zhifubao because "ic_" sorts before "ico" ('_' 0x5f before 'o' 0x6f).
     * icon1 comes before icon_4 because '1' comes before '_'.
     */
    public static final int icon1 = 0x7f0801df;
    public static final int icon_4 = 0x7f0801e0;
    /**
     * Worked order: img1 (0x7f0801e1) and img2 come before every img_ name, because digits sort
     * before '_'. Then come img_1 (e3), img_10 (e4), img_11 (e5), img_1_1 (e6), img_1_2 (e7),
     * img_2 (e8). So img_2 is img_1 + 5, not img_1 + 1, and img_9 ends the group at 0x7f0801ef.
     */
    public static final int img1 = 0x7f0801e1;
    public static final int img2 = 0x7f0801e2;
    public static final int img_1 = 0x7f0801e3;
    public static final int img_10 = 0x7f0801e4;
    public static final int img_11 = 0x7f0801e5;
    public static final int img_1_1 = 0x7f0801e6;
    public static final int img_1_2 = 0x7f0801e7;
    public static final int img_2 = 0x7f0801e8;
    public static final int img_3 = 0x7f0801e9;
    public static final int img_4 = 0x7f0801ea;
    public static final int img_5 = 0x7f0801eb;
    public static final int img_6 = 0x7f0801ec;
    public static final int img_7 = 0x7f0801ed;
    public static final int img_8 = 0x7f0801ee;
    public static final int img_9 = 0x7f0801ef;
    public static final int item_jigongbg2 = 0x7f0801f0;
    public static final int iv1 = 0x7f0801f1;
    public static final int iv2 = 0x7f0801f2;
    public static final int iv3 = 0x7f0801f3;
    public static final int iv_phone = 0x7f0801f4;
    public static final int jian_bg = 0x7f0801f5;
    public static final int jian_left = 0x7f0801f6;
    public static final int jian_right = 0x7f0801f7;
    public static final int jigong = 0x7f0801f8;
    public static final int jigong_bg = 0x7f0801f9;
    public static final int jubao = 0x7f0801fa;
    /**
     * Six keyboard names: the bare stem, then _equal and its _normal and _pressed forms, then
     * _normal and _pressed. The order comes from 'e' < 'n' < 'p' after the shared "keyboard_", and
     * it runs 0x7f0801fb–0x7f080200.
     */
    public static final int keyboard = 0x7f0801fb;
    public static final int keyboard_equal = 0x7f0801fc;
    public static final int keyboard_equal_normal = 0x7f0801fd;
    public static final int keyboard_equal_pressed = 0x7f0801fe;
    public static final int keyboard_normal = 0x7f0801ff;
    public static final int keyboard_pressed = 0x7f080200;
    public static final int layer_list_progress_bar = 0x7f080201;
    public static final int laylist_super_vod_video_progress = 0x7f080202;
    public static final int loading = 0x7f080203;
    public static final int login_1 = 0x7f080204;
    public static final int login_2 = 0x7f080205;
    public static final int loudou = 0x7f080206;
    public static final int loudou_1 = 0x7f080207;
    public static final int loudou_out = 0x7f080208;
    public static final int loudou_out_1 = 0x7f080209;
    public static final int loudou_outout = 0x7f08020a;
    /**
     * main_1 to main_4 come before main_bkg, main_classic_bg and the main_f_ names, because digits
     * sort before letters. Among the f names, main_f_11 falls between main_f_1 and main_f_2, at
     * 0x7f080212.
     */
    public static final int main_1 = 0x7f08020b;
    public static final int main_2 = 0x7f08020c;
    public static final int main_3 = 0x7f08020d;
    public static final int main_4 = 0x7f08020e;
    public static final int main_bkg = 0x7f08020f;
    public static final int main_classic_bg = 0x7f080210;
    public static final int main_f_1 = 0x7f080211;
    public static final int main_f_11 = 0x7f080212;
    public static final int main_f_2 = 0x7f080213;
    public static final int matikou = 0x7f080214;
    public static final int matikou_little = 0x7f080215;
    public static final int matikou_shiyitu = 0x7f080216;
    public static final int menushape = 0x7f080217;
    public static final int month_view_bg = 0x7f080218;
    public static final int mulu0_1 = 0x7f080219;
    public static final int navigation_empty_icon = 0x7f08021a;
    public static final int notice_bg = 0x7f08021b;
    /**
     * The eleven notification_ names run 0x7f08021c–0x7f080226. notify_panel_notification_icon_bg
     * comes after all of them because, at the sixth character, 'i' in "notifi" comes before 'y' in
     * "notify".
     */
    public static final int notification_action_background = 0x7f08021c;
    public static final int notification_bg = 0x7f08021d;
    public static final int notification_bg_low = 0x7f08021e;
    public static final int notification_bg_low_normal = 0x7f08021f;
    public static final int notification_bg_low_pressed = 0x7f080220;
    public static final int notification_bg_normal = 0x7f080221;
    public static final int notification_bg_normal_pressed = 0x7f080222;
    public static final int notification_icon_background = 0x7f080223;
    public static final int notification_template_icon_bg = 0x7f080224;
    public static final int notification_template_icon_low_bg = 0x7f080225;
    public static final int notification_tile_bg = 0x7f080226;
    public static final int notify_panel_notification_icon_bg = 0x7f080227;
    public static final int oval_bg_w = 0x7f080228;
    public static final int papo = 0x7f080229;
    public static final int papo_1 = 0x7f08022a;
    public static final int papo_out = 0x7f08022b;
    public static final int papo_out_1 = 0x7f08022c;
    public static final int papo_out_out = 0x7f08022d;
    public static final int pay_item = 0x7f08022e;
    public static final int pianti = 0x7f08022f;
    /**
     * These four families use _out1 and _out2, with no underscore before the digit, unlike the
     * _out_1 form used elsewhere; callers must use the spelling shown. Each family holds four
     * values, for example 0x7f080230–0x7f080233, and you comes before zuo.
     */
    public static final int pingyipapo_you = 0x7f080230;
    public static final int pingyipapo_you_out = 0x7f080231;
    public static final int pingyipapo_you_out1 = 0x7f080232;
    public static final int pingyipapo_you_out2 = 0x7f080233;
    public static final int pingyipapo_zuo = 0x7f080234;
    public static final int pingyipapo_zuo_out = 0x7f080235;
    public static final int pingyipapo_zuo_out1 = 0x7f080236;
    public static final int pingyipapo_zuo_out2 = 0x7f080237;
    public static final int pingyixiapo_you = 0x7f080238;
    public static final int pingyixiapo_you_out = 0x7f080239;
    public static final int pingyixiapo_you_out1 = 0x7f08023a;
    public static final int pingyixiapo_you_out2 = 0x7f08023b;
    public static final int pingyixiapo_zuo = 0x7f08023c;
    public static final int pingyixiapo_zuo_out = 0x7f08023d;
    public static final int pingyixiapo_zuo_out1 = 0x7f08023e;
    public static final int pingyixiapo_zuo_out2 = 0x7f08023f;
    public static final int player_bottom_shadow = 0x7f080240;
    public static final int player_top_shadow = 0x7f080241;
    public static final int progress_bg = 0x7f080242;
    public static final int progress_primary = 0x7f080243;
    public static final int qiehuan_bg = 0x7f080244;
    public static final int qjcc = 0x7f080245;
    public static final int qjcc_1 = 0x7f080246;
    public static final int question_link = 0x7f080247;
    public static final int recommend = 0x7f080248;
    public static final int red_circle = 0x7f080249;
    public static final int right = 0x7f08024a;
    public static final int round_background = 0x7f08024b;
    public static final int rubbish = 0x7f08024c;
    /**
     * s_18 to s_20 and their _1 forms alternate, each stem directly followed by its _1 form. s_cn
     * (0x7f080253) comes after them because 'c' follows every digit, and it comes before the
     * sanmianxiepo names because '_' (0x5f) comes before 'a' (0x61).
     */
    public static final int s_18 = 0x7f08024d;
    public static final int s_18_1 = 0x7f08024e;
    public static final int s_19 = 0x7f08024f;
    public static final int s_19_1 = 0x7f080250;
    public static final int s_20 = 0x7f080251;
    public static final int s_20_1 = 0x7f080252;
    public static final int s_cn = 0x7f080253;
    /**
     * Three names per family, ordered back, front, main by their first letters. The same trio of
     * suffixes appears for youxialoudou and zuoxialoudou near the end, while simianxiepo has only
     * front_back_out and main_out.
     */
    public static final int sanmianxiepo_back_out = 0x7f080254;
    public static final int sanmianxiepo_front_out = 0x7f080255;
    public static final int sanmianxiepo_main_out = 0x7f080256;
    public static final int sansitong = 0x7f080257;
    public static final int sansitong_1 = 0x7f080258;
    public static final int sansitong_out = 0x7f080259;
    public static final int sansitong_out_1 = 0x7f08025a;
    public static final int sansitong_out_out = 0x7f08025b;
    public static final int seek_style = 0x7f08025c;
    public static final int selected = 0x7f08025d;
    public static final int selector = 0x7f08025e;
    public static final int selector_pickerview_btn = 0x7f08025f;
    /**
     * The shangfan names form a run of 25 constants, 0x7f080260–0x7f080278: five stems (3, 4,
     * 90_si, neijiao, waijiao), each with the five suffixes stem, _1, _out, _out_1, _out_out.
     * Check: 0x278 − 0x260 = 0x18 = 24 steps.
     */
    public static final int shangfan3 = 0x7f080260;
    public static final int shangfan3_1 = 0x7f080261;
    public static final int shangfan3_out = 0x7f080262;
    public static final int shangfan3_out_1 = 0x7f080263;
    public static final int shangfan3_out_out = 0x7f080264;
    public static final int shangfan4 = 0x7f080265;
    public static final int shangfan4_1 = 0x7f080266;
    public static final int shangfan4_out = 0x7f080267;
    public static final int shangfan4_out_1 = 0x7f080268;
    public static final int shangfan4_out_out = 0x7f080269;
    public static final int shangfan90_si = 0x7f08026a;
    public static final int shangfan90_si_1 = 0x7f08026b;
    public static final int shangfan90_si_out = 0x7f08026c;
    public static final int shangfan90_si_out_1 = 0x7f08026d;
    public static final int shangfan90_si_out_out = 0x7f08026e;
    public static final int shangfanneijiao = 0x7f08026f;
    public static final int shangfanneijiao_1 = 0x7f080270;
    public static final int shangfanneijiao_out = 0x7f080271;
    public static final int shangfanneijiao_out_1 = 0x7f080272;
    public static final int shangfanneijiao_out_out = 0x7f080273;
    public static final int shangfanwaijiao = 0x7f080274;
    public static final int shangfanwaijiao_1 = 0x7f080275;
    public static final int shangfanwaijiao_out = 0x7f080276;
    public static final int shangfanwaijiao_out_1 = 0x7f080277;
    public static final int shangfanwaijiao_out_out = 0x7f080278;
    public static final int shape_btn_vod_known = 0x7f080279;
    public static final int shape_gray = 0x7f08027a;
    public static final int shape_rl_progress_mask = 0x7f08027b;
    public static final int shape_round_bg = 0x7f08027c;
    public static final int shape_selected = 0x7f08027d;
    public static final int shape_vtt_text_bg = 0x7f08027e;
    public static final int share = 0x7f08027f;
    public static final int share_bg = 0x7f080280;
    public static final int shezhi = 0x7f080281;
    /**
     * The shuiping stems follow the same five-suffix pattern, in the order 3, 4, 90_si, then the
     * letter stems, since digits sort before letters.
     */
    public static final int shuiping3 = 0x7f080282;
    public static final int shuiping3_1 = 0x7f080283;
    public static final int shuiping3_out = 0x7f080284;
    public static final int shuiping3_out_1 = 0x7f080285;
    public static final int shuiping3_out_out = 0x7f080286;
    public static final int shuiping4 = 0x7f080287;
    public static final int shuiping4_1 = 0x7f080288;
    public static final int shuiping4_out = 0x7f080289;
    public static final int shuiping4_out_1 = 0x7f08028a;
    public static final int shuiping4_out_out = 0x7f08028b;
    public static final int shuiping90_si = 0x7f08028c;
    public static final int shuiping90_si_1 = 0x7f08028d;
    public static final int shuiping90_si_out = 0x7f08028e;
    public static final int shuiping90_si_out_1 = 0x7f08028f;
    public static final int shuiping90_si_out_out = 0x7f080290;
    /**
     * shuiping_out_out has no bare shuiping or shuiping_out field beside it. It comes after
     * shuiping90_si_out_out because '_' (0x5f) sorts after '9' (0x39), and before shuipinghuowan90
     * because '_' comes before 'h'.
     */
    public static final int shuiping_out_out = 0x7f080291;
    public static final int shuipinghuowan90 = 0x7f080292;
    public static final int shuipinghuowan90_1 = 0x7f080293;
    public static final int shuipinghuowan90_out = 0x7f080294;
    public static final int shuipinghuowan90_out_1 = 0x7f080295;
    public static final int shuipinghuowan90_out_out = 0x7f080296;
    public static final int shuipinghuowanyibian = 0x7f080297;
    public static final int shuipinghuowanyibian_1 = 0x7f080298;
    public static final int shuipinghuowanyibian_out = 0x7f080299;
    public static final int shuipinghuowanyibian_out_1 = 0x7f08029a;
    public static final int shuipinghuowanyibian_out_out = 0x7f08029b;
    public static final int shuipingneijiao = 0x7f08029c;
    public static final int shuipingneijiao_1 = 0x7f08029d;
    public static final int shuipingneijiao_out = 0x7f08029e;
    public static final int shuipingneijiao_out_1 = 0x7f08029f;
    public static final int shuipingneijiao_out_out = 0x7f0802a0;
    public static final int shuipingwaijiao = 0x7f0802a1;
    public static final int shuipingwaijiao_1 = 0x7f0802a2;
    public static final int shuipingwaijiao_out = 0x7f0802a3;
    public static final int shuipingwaijiao_out_1 = 0x7f0802a4;
    public static final int shuipingwaijiao_out_out = 0x7f0802a5;
    /**
     * shuipingwan has four members and no _out_out form. shulian follows it at 0x7f0802aa, ahead
     * of simianxiepo, because 'h' comes before 'i'.
     */
    public static final int shuipingwan = 0x7f0802a6;
    public static final int shuipingwan_1 = 0x7f0802a7;
    public static final int shuipingwan_out = 0x7f0802a8;
    public static final int shuipingwan_out_1 = 0x7f0802a9;
    public static final int shulian = 0x7f0802aa;
    public static final int simianxiepo_front_back_out = 0x7f0802ab;
    public static final int simianxiepo_main_out = 0x7f0802ac;
    public static final int simple_angle = 0x7f0802ad;
    public static final int sliding_shadow_left = 0x7f0802ae;
    public static final int smalltobig = 0x7f0802af;
    public static final int smalltobig_little = 0x7f0802b0;
    public static final int spinner_drawable = 0x7f0802b1;
    public static final int spirit_tip = 0x7f0802b2;
    /**
     * splash, splash1, splash2 and splash_step_bg take 0x7f0802b3–0x7f0802b6. The order follows
     * the rule that digits sort before '_'.
     */
    public static final int splash = 0x7f0802b3;
    public static final int splash1 = 0x7f0802b4;
    public static final int splash2 = 0x7f0802b5;
    public static final int splash_step_bg = 0x7f0802b6;
    public static final int stages_bg = 0x7f0802b7;
    public static final int start_record = 0x7f0802b8;
    public static final int step_1 = 0x7f0802b9;
    public static final int step_2 = 0x7f0802ba;
    public static final int step_3 = 0x7f0802bb;
    public static final int step_4 = 0x7f0802bc;
    /**
     * Five super_vod_ names run 0x7f0802bd–0x7f0802c1, ordered left, middle, progress, right,
     * small by the first letter after the prefix.
     */
    public static final int super_vod_left_guide = 0x7f0802bd;
    public static final int super_vod_middle_guide = 0x7f0802be;
    public static final int super_vod_progress_pointer = 0x7f0802bf;
    public static final int super_vod_right_guide = 0x7f0802c0;
    public static final int super_vod_small_point = 0x7f0802c1;
    public static final int taihang_sr1 = 0x7f0802c2;
    /**
     * taocan1 to taocan3 come before taocan_bg because digits sort before '_'. In this listing
     * taocan3 is taocan1 + 2.
     */
    public static final int taocan1 = 0x7f0802c3;
    public static final int taocan2 = 0x7f0802c4;
    public static final int taocan3 = 0x7f0802c5;
    public static final int taocan_bg = 0x7f0802c6;
    public static final int text = 0x7f0802c7;
    public static final int thumb = 0x7f0802c8;
    public static final int ti_pian = 0x7f0802c9;
    public static final int time_bg = 0x7f0802ca;
    public static final int time_selected = 0x7f0802cb;
    public static final int time_unselected = 0x7f0802cc;
    public static final int tixing = 0x7f0802cd;
    public static final int tongji_down = 0x7f0802ce;
    public static final int tongji_qiehuan = 0x7f0802cf;
    public static final int tooltip_frame_dark = 0x7f0802d0;
    public static final int tooltip_frame_light = 0x7f0802d1;
    public static final int track = 0x7f0802d2;
    /**
     * The seven tt_appdownloader_ names come before the eleven ttdownloader_ names because "tt_"
     * sorts before "ttd" ('_' 0x5f before 'd' 0x64). Together they run 0x7f0802d3–0x7f0802e4.
     */
    public static final int tt_appdownloader_action_bg = 0x7f0802d3;
    public static final int tt_appdownloader_action_new_bg = 0x7f0802d4;
    public static final int tt_appdownloader_ad_detail_download_progress = 0x7f0802d5;
    public static final int tt_appdownloader_detail_download_success_bg = 0x7f0802d6;
    public static final int tt_appdownloader_download_progress_bar_horizontal = 0x7f0802d7;
    public static final int tt_appdownloader_download_progress_bar_horizontal_new = 0x7f0802d8;
    public static final int tt_appdownloader_download_progress_bar_horizontal_night = 0x7f0802d9;
    public static final int ttdownloader_bg_appinfo_btn = 0x7f0802da;
    public static final int ttdownloader_bg_appinfo_dialog = 0x7f0802db;
    public static final int ttdownloader_bg_button_blue_corner = 0x7f0802dc;
    public static final int ttdownloader_bg_kllk_btn1 = 0x7f0802dd;
    public static final int ttdownloader_bg_kllk_btn2 = 0x7f0802de;
    public static final int ttdownloader_bg_transparent = 0x7f0802df;
    public static final int ttdownloader_bg_white_corner = 0x7f0802e0;
    public static final int ttdownloader_dash_line = 0x7f0802e1;
    public static final int ttdownloader_icon_back_arrow = 0x7f0802e2;
    public static final int ttdownloader_icon_download = 0x7f0802e3;
    public static final int ttdownloader_icon_yes = 0x7f0802e4;
    public static final int tuodong = 0x7f0802e5;
    public static final int unselected = 0x7f0802e6;
    public static final int update_bg = 0x7f0802e7;
    public static final int update_guan_bg = 0x7f0802e8;
    public static final int update_level_bg = 0x7f0802e9;
    public static final int video_btn = 0x7f0802ea;
    /**
     * vip_bg1 to vip_bg3 take 0x7f0802eb–0x7f0802ed. The following vip_ names sort by the letter
     * after "vip_": f, i, p, s.
     */
    public static final int vip_bg1 = 0x7f0802eb;
    public static final int vip_bg2 = 0x7f0802ec;
    public static final int vip_bg3 = 0x7f0802ed;
    public static final int vip_final_price_bg = 0x7f0802ee;
    public static final int vip_img = 0x7f0802ef;
    public static final int vip_price_bg = 0x7f0802f0;
    public static final int vip_selected = 0x7f0802f1;
    public static final int week_bar_bg = 0x7f0802f2;
    public static final int weizhi = 0x7f0802f3;
    public static final int wenhao = 0x7f0802f4;
    public static final int white_selector = 0x7f0802f5;
    public static final int wrong = 0x7f0802f6;
    public static final int wx_bg = 0x7f0802f7;
    /**
     * The xiafan names form a run of 25 constants, 0x7f0802f8–0x7f080310, with the same five stems
     * and five suffixes as the shangfan run. So in this listing each xiafan value is its shangfan
     * counterpart + 0x98 (152): for example 0x7f080260 → 0x7f0802f8. Each is still a separate
     * constant.
     */
    public static final int xiafan3 = 0x7f0802f8;
    public static final int xiafan3_1 = 0x7f0802f9;
    public static final int xiafan3_out = 0x7f0802fa;
    public static final int xiafan3_out_1 = 0x7f0802fb;
    public static final int xiafan3_out_out = 0x7f0802fc;
    public static final int xiafan4 = 0x7f0802fd;
    public static final int xiafan4_1 = 0x7f0802fe;
    public static final int xiafan4_out = 0x7f0802ff;
    public static final int xiafan4_out_1 = 0x7f080300;
    public static final int xiafan4_out_out = 0x7f080301;
    public static final int xiafan90_si = 0x7f080302;
    public static final int xiafan90_si_1 = 0x7f080303;
    public static final int xiafan90_si_out = 0x7f080304;
    public static final int xiafan90_si_out_1 = 0x7f080305;
    public static final int xiafan90_si_out_out = 0x7f080306;
    public static final int xiafanneijiao = 0x7f080307;
    public static final int xiafanneijiao_1 = 0x7f080308;
    public static final int xiafanneijiao_out = 0x7f080309;
    public static final int xiafanneijiao_out_1 = 0x7f08030a;
    public static final int xiafanneijiao_out_out = 0x7f08030b;
    public static final int xiafanwaijiao = 0x7f08030c;
    public static final int xiafanwaijiao_1 = 0x7f08030d;
    public static final int xiafanwaijiao_out = 0x7f08030e;
    public static final int xiafanwaijiao_out_1 = 0x7f08030f;
    public static final int xiafanwaijiao_out_out = 0x7f080310;
    public static final int xiang_selected = 0x7f080311;
    public static final int xiang_unselected = 0x7f080312;
    /**
     * xiapo has four members: the stem, _out, _out_1 and _out_out. There is no xiapo_1, unlike the
     * ic_xiapo and ic_xiapo_1 pair.
     */
    public static final int xiapo = 0x7f080313;
    public static final int xiapo_out = 0x7f080314;
    public static final int xiapo_out_1 = 0x7f080315;
    public static final int xiapo_out_out = 0x7f080316;
    public static final int xiugai = 0x7f080317;
    public static final int yellow_circle = 0x7f080318;
    /**
     * youshuiping_out_out (0x7f080319) comes before the four youshuipingwan names because '_'
     * (0x5f) sorts before 'w' (0x77).
     */
    public static final int youshuiping_out_out = 0x7f080319;
    public static final int youshuipingwan = 0x7f08031a;
    public static final int youshuipingwan_1 = 0x7f08031b;
    public static final int youshuipingwan_out = 0x7f08031c;
    public static final int youshuipingwan_out_1 = 0x7f08031d;
    public static final int youxialoudou_back_out = 0x7f08031e;
    public static final int youxialoudou_front_out = 0x7f08031f;
    public static final int youxialoudou_main_out = 0x7f080320;
    public static final int zhengti = 0x7f080321;
    public static final int zhuangtai_bg = 0x7f080322;
    public static final int zizhi1 = 0x7f080323;
    public static final int zizhi3 = 0x7f080324;
    public static final int znz = 0x7f080325;
    public static final int zuoxialoudou_back_out = 0x7f080326;
    public static final int zuoxialoudou_front_out = 0x7f080327;
    /**
     * Highest value and last entry. 0x7f080328 is 2131230720 + 808 = 2131231528 in decimal, and
     * 0x328 − 0x007 = 801 steps from the first field, which gives 802 distinct constants.
     */
    public static final int zuoxialoudou_main_out = 0x7f080328;
}
