/*
 * Maps each string resource name to the int identifier Android uses to fetch that text, letting
 * code refer to strings by field rather than by number. The class holds only independent
 * constants, with no methods, state or required call order.
 */
package com.jalvavel.calculatorpro;

/**
 * As constant expressions, these values are copied into every class that reads them, so such
 * classes must be rebuilt to see a changed number.
 */
public final class R$string {
   /**
    * The entries from here through abc_toolbar_collapse_description take consecutive values one
    * apart, from 2131623960 up to 2131623998, in the same alphabetical order as their names.
    */
   public static final int abc_action_bar_home_description = 2131623960;
   public static final int abc_action_bar_up_description = 2131623961;
   public static final int abc_action_menu_overflow_description = 2131623962;
   public static final int abc_action_mode_done = 2131623963;
   public static final int abc_activity_chooser_view_see_all = 2131623964;
   /**
    * The underscore sorts lower than letters, so abc_activity_chooser_view_see_all comes before
    * this name; placing new names by that rule keeps the list ordered.
    */
   public static final int abc_activitychooserview_choose_application = 2131623965;
   public static final int abc_capital_off = 2131623966;
   public static final int abc_capital_on = 2131623967;
   public static final int abc_font_family_body_1_material = 2131623968;
   public static final int abc_font_family_body_2_material = 2131623969;
   public static final int abc_font_family_button_material = 2131623970;
   public static final int abc_font_family_caption_material = 2131623971;
   public static final int abc_font_family_display_1_material = 2131623972;
   public static final int abc_font_family_display_2_material = 2131623973;
   public static final int abc_font_family_display_3_material = 2131623974;
   public static final int abc_font_family_display_4_material = 2131623975;
   public static final int abc_font_family_headline_material = 2131623976;
   public static final int abc_font_family_menu_material = 2131623977;
   public static final int abc_font_family_subhead_material = 2131623978;
   public static final int abc_font_family_title_material = 2131623979;
   public static final int abc_menu_alt_shortcut_label = 2131623980;
   public static final int abc_menu_ctrl_shortcut_label = 2131623981;
   public static final int abc_menu_delete_shortcut_label = 2131623982;
   public static final int abc_menu_enter_shortcut_label = 2131623983;
   public static final int abc_menu_function_shortcut_label = 2131623984;
   public static final int abc_menu_meta_shortcut_label = 2131623985;
   public static final int abc_menu_shift_shortcut_label = 2131623986;
   public static final int abc_menu_space_shortcut_label = 2131623987;
   public static final int abc_menu_sym_shortcut_label = 2131623988;
   public static final int abc_prepend_shortcut_label = 2131623989;
   public static final int abc_search_hint = 2131623990;
   public static final int abc_searchview_description_clear = 2131623991;
   public static final int abc_searchview_description_query = 2131623992;
   public static final int abc_searchview_description_search = 2131623993;
   public static final int abc_searchview_description_submit = 2131623994;
   public static final int abc_searchview_description_voice = 2131623995;
   public static final int abc_shareactionprovider_share_with = 2131623996;
   public static final int abc_shareactionprovider_share_with_application = 2131623997;
   public static final int abc_toolbar_collapse_description = 2131623998;
   /**
    * Consecutive numbering breaks here, because app_name sits 20 past the previous value, so
    * identifiers cannot be found by counting entries.
    */
   public static final int app_name = 2131624018;
   public static final int search_menu_title = 2131624086;
   /**
    * The last and largest identifier is 2131624092, six above search_menu_title, and every value
    * in the class is distinct.
    */
   public static final int status_bar_notification_info_overflow = 2131624092;
}
