package com.eldanix.base;

public final class R {

    private R() {}

    public static final class attr {
        private attr() {}

        public static final int coordinatorLayoutStyle = 2130968706;
        public static final int font = 2130968747;
        public static final int fontProviderAuthority = 2130968749;
        public static final int fontProviderCerts = 2130968750;
        public static final int fontProviderFetchStrategy = 2130968751;
        public static final int fontProviderFetchTimeout = 2130968752;
        public static final int fontProviderPackage = 2130968753;
        public static final int fontProviderQuery = 2130968754;
        public static final int fontStyle = 2130968755;
        public static final int fontWeight = 2130968756;
        public static final int keylines = 2130968795;
        public static final int layout_anchor = 2130968798;
        public static final int layout_anchorGravity = 2130968799;
        public static final int layout_behavior = 2130968800;
        public static final int layout_dodgeInsetEdges = 2130968844;
        public static final int layout_insetEdge = 2130968853;
        public static final int layout_keyline = 2130968854;
        public static final int statusBarBackground = 2130968976;
    }

    public static final class bool {
        private bool() {}

        public static final int abc_action_bar_embed_tabs = 2131034112;
    }

    public static final class color {
        private color() {}

        public static final int notification_action_color_filter = 2131099813;
        public static final int notification_icon_bg_color = 2131099814;
        public static final int notification_material_background_media_default_color = 2131099815;
        public static final int primary_text_default_material_dark = 2131099821;
        public static final int ripple_material_light = 2131099832;
        public static final int secondary_text_default_material_dark = 2131099839;
        public static final int secondary_text_default_material_light = 2131099840;
    }

    public static final class dimen {
        private dimen() {}

        public static final int compat_button_inset_horizontal_material = 2131165273;
        public static final int compat_button_inset_vertical_material = 2131165274;
        public static final int compat_button_padding_horizontal_material = 2131165275;
        public static final int compat_button_padding_vertical_material = 2131165276;
        public static final int compat_control_corner_material = 2131165277;
        public static final int notification_action_icon_size = 2131165386;
        public static final int notification_action_text_size = 2131165387;
        public static final int notification_big_circle_margin = 2131165388;
        public static final int notification_content_margin_start = 2131165389;
        public static final int notification_large_icon_height = 2131165390;
        public static final int notification_large_icon_width = 2131165391;
        public static final int notification_main_column_padding_top = 2131165392;
        public static final int notification_media_narrow_margin = 2131165393;
        public static final int notification_right_icon_size = 2131165394;
        public static final int notification_right_side_padding_top = 2131165395;
        public static final int notification_small_icon_background_padding = 2131165396;
        public static final int notification_small_icon_size_as_large = 2131165397;
        public static final int notification_subtext_size = 2131165398;
        public static final int notification_top_pad = 2131165399;
        public static final int notification_top_pad_large_text = 2131165400;
    }

    public static final class drawable {
        private drawable() {}

        public static final int notification_action_background = 2131231036;
        public static final int notification_bg = 2131231037;
        public static final int notification_bg_low = 2131231038;
        public static final int notification_bg_low_normal = 2131231039;
        public static final int notification_bg_low_pressed = 2131231040;
        public static final int notification_bg_normal = 2131231041;
        public static final int notification_bg_normal_pressed = 2131231042;
        public static final int notification_icon_background = 2131231043;
        public static final int notification_template_icon_bg = 2131231044;
        public static final int notification_template_icon_low_bg = 2131231045;
        public static final int notification_tile_bg = 2131231046;
        public static final int notify_panel_notification_icon_bg = 2131231047;
    }

    public static final class id {
        private id() {}

        public static final int action0 = 2131296278;
        public static final int action_container = 2131296286;
        public static final int action_divider = 2131296288;
        public static final int action_image = 2131296289;
        public static final int action_text = 2131296295;
        public static final int actions = 2131296296;
        public static final int async = 2131296304;
        public static final int blocking = 2131296316;
        public static final int bottom = 2131296318;
        public static final int cancel_action = 2131296376;
        public static final int chronometer = 2131296387;
        public static final int end = 2131296434;
        public static final int end_padder = 2131296437;
        public static final int forever = 2131296500;
        public static final int icon = 2131296519;
        public static final int icon_group = 2131296520;
        public static final int info = 2131296525;
        public static final int italic = 2131296527;
        public static final int left = 2131296666;
        public static final int line1 = 2131296668;
        public static final int line3 = 2131296669;
        public static final int media_actions = 2131296708;
        public static final int none = 2131296720;
        public static final int normal = 2131296721;
        public static final int notification_background = 2131296722;
        public static final int notification_main_column = 2131296723;
        public static final int notification_main_column_container = 2131296724;
        public static final int right = 2131296759;
        public static final int right_icon = 2131296761;
        public static final int right_side = 2131296762;
        public static final int start = 2131296830;
        public static final int status_bar_latest_event_content = 2131296833;
        public static final int tag_transition_group = 2131296839;
        public static final int text = 2131296840;
        public static final int text2 = 2131296841;
        public static final int time = 2131296851;
        public static final int title = 2131296852;
        public static final int top = 2131296860;
    }

    public static final class integer {
        private integer() {}

        public static final int cancel_button_image_alpha = 2131361796;
        public static final int status_bar_notification_info_maxnum = 2131361801;
    }

    public static final class layout {
        private layout() {}

        public static final int notification_action = 2131427565;
        public static final int notification_action_tombstone = 2131427566;
        public static final int notification_media_action = 2131427567;
        public static final int notification_media_cancel_action = 2131427568;
        public static final int notification_template_big_media = 2131427569;
        public static final int notification_template_big_media_custom = 2131427570;
        public static final int notification_template_big_media_narrow = 2131427571;
        public static final int notification_template_big_media_narrow_custom = 2131427572;
        public static final int notification_template_custom_big = 2131427573;
        public static final int notification_template_icon_group = 2131427574;
        public static final int notification_template_lines_media = 2131427575;
        public static final int notification_template_media = 2131427576;
        public static final int notification_template_media_custom = 2131427577;
        public static final int notification_template_part_chronometer = 2131427578;
        public static final int notification_template_part_time = 2131427579;
    }

    public static final class string {
        private string() {}

        public static final int status_bar_notification_info_overflow = 2131624500;
    }

    public static final class style {
        private style() {}

        public static final int TextAppearance_Compat_Notification = 2131689777;
        public static final int TextAppearance_Compat_Notification_Info = 2131689778;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131689779;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131689780;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131689781;
        public static final int TextAppearance_Compat_Notification_Media = 2131689782;
        public static final int TextAppearance_Compat_Notification_Time = 2131689783;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131689784;
        public static final int TextAppearance_Compat_Notification_Title = 2131689785;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131689786;
        public static final int Widget_Compat_NotificationActionContainer = 2131689906;
        public static final int Widget_Compat_NotificationActionText = 2131689907;
        public static final int Widget_Support_CoordinatorLayout = 2131689919;
    }

    public static final class styleable {
        private styleable() {}

        public static final int[] CoordinatorLayout = {
                2130968795,
                2130968976,
        };
        public static final int[] CoordinatorLayout_Layout = {
                android.R.attr.layout_gravity,
                2130968798,
                2130968799,
                2130968800,
                2130968844,
                2130968853,
                2130968854,
        };
        public static final int CoordinatorLayout_keylines = 0;
        public static final int CoordinatorLayout_statusBarBackground = 1;
        public static final int CoordinatorLayout_Layout_android_layout_gravity = 0;
        public static final int CoordinatorLayout_Layout_layout_anchor = 1;
        public static final int CoordinatorLayout_Layout_layout_anchorGravity = 2;
        public static final int CoordinatorLayout_Layout_layout_behavior = 3;
        public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 4;
        public static final int CoordinatorLayout_Layout_layout_insetEdge = 5;
        public static final int CoordinatorLayout_Layout_layout_keyline = 6;

        public static final int[] FontFamily = {
                2130968749,
                2130968750,
                2130968751,
                2130968752,
                2130968753,
                2130968754,
        };
        public static final int[] FontFamilyFont = {
                android.R.attr.font,
                android.R.attr.fontWeight,
                android.R.attr.fontStyle,
                2130968747,
                2130968755,
                2130968756,
        };
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_font = 3;
        public static final int FontFamilyFont_fontStyle = 4;
        public static final int FontFamilyFont_fontWeight = 5;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
    }
}
