/*
 * Maps each layout resource name to the int identifier Android uses to look that layout up, so
 * code can pass a named field instead of a raw number. There are no methods and no shared state,
 * only independent constants, so no call order applies.
 */
package com.jalvavel.calculatorpro;

/**
 * Each field is a constant expression, so a class reading one embeds the number itself and sees a
 * changed value only after that class is rebuilt.
 */
public final class R$layout {
   /**
    * Names run alphabetically with values rising alongside, and every value here is distinct; a
    * duplicate would make two names open one layout.
    */
   public static final int abc_action_bar_title_item = 2131427343;
   public static final int abc_action_bar_up_container = 2131427344;
   public static final int abc_action_menu_item_layout = 2131427345;
   public static final int abc_action_menu_layout = 2131427346;
   public static final int abc_action_mode_bar = 2131427347;
   public static final int abc_action_mode_close_item_material = 2131427348;
   public static final int abc_activity_chooser_view = 2131427349;
   public static final int abc_activity_chooser_view_list_item = 2131427350;
   public static final int abc_alert_dialog_button_bar_material = 2131427351;
   public static final int abc_alert_dialog_material = 2131427352;
   public static final int abc_alert_dialog_title_material = 2131427353;
   public static final int abc_cascading_menu_item_layout = 2131427354;
   public static final int abc_dialog_title_material = 2131427355;
   public static final int abc_expanded_menu_layout = 2131427356;
   public static final int abc_list_menu_item_checkbox = 2131427357;
   public static final int abc_list_menu_item_icon = 2131427358;
   public static final int abc_list_menu_item_layout = 2131427359;
   public static final int abc_list_menu_item_radio = 2131427360;
   public static final int abc_popup_menu_header_item_layout = 2131427361;
   public static final int abc_popup_menu_item_layout = 2131427362;
   public static final int abc_screen_content_include = 2131427363;
   public static final int abc_screen_simple = 2131427364;
   public static final int abc_screen_simple_overlay_action_mode = 2131427365;
   public static final int abc_screen_toolbar = 2131427366;
   public static final int abc_search_dropdown_item_icons_2line = 2131427367;
   public static final int abc_search_view = 2131427368;
   public static final int abc_select_dialog_material = 2131427369;
   public static final int abc_tooltip = 2131427370;
   /**
    * Values are not contiguous, jumping from 2131427370 to 2131427410 here, so no layout's
    * identifier can be derived from a neighbour's.
    */
   public static final int activity_main1 = 2131427410;
   public static final int keyboard = 2131427538;
   public static final int keyboard2 = 2131427539;
   public static final int notification_action = 2131427547;
   public static final int notification_action_tombstone = 2131427548;
   public static final int notification_template_custom_big = 2131427555;
   public static final int notification_template_icon_group = 2131427556;
   public static final int notification_template_part_chronometer = 2131427560;
   public static final int notification_template_part_time = 2131427561;
   public static final int select_dialog_item_material = 2131427571;
   public static final int select_dialog_multichoice_material = 2131427572;
   public static final int select_dialog_singlechoice_material = 2131427573;
   /**
    * The largest value in the class, so the entries end here in both name order and value order.
    */
   public static final int support_simple_spinner_dropdown_item = 2131427577;
}
