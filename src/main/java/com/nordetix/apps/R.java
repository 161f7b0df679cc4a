package com.nordetix.apps;

public final class R {
    /**
     * Dimension resource IDs for this package; each value must match the compiled resource table of
     * the same build, so edit the resources rather than these numbers.
     */
    public static final class dimen {
        public static final int activity_horizontal_margin = 2131296285;
        public static final int activity_vertical_margin = 2131296348;
        public static final int app_icon_width = 2131296270;
        public static final int app_item_width = 2131296271;
        public static final int app_list_margin = 2131296349;
        public static final int app_list_vertical_spacing = 2131296350;
        public static final int app_name = 2131296272;
        public static final int com_nordetix_sdk_android_app_list_divier_height = 2131296353;
        public static final int com_nordetix_sdk_app_desc = 2131296354;
        public static final int com_nordetix_sdk_app_detail_margin_title = 2131296355;
        public static final int com_nordetix_sdk_app_icon_height = 2131296356;
        public static final int com_nordetix_sdk_app_icon_width = 2131296357;
        public static final int com_nordetix_sdk_app_item_desc_margin_name = 2131296358;
        public static final int com_nordetix_sdk_app_item_padding = 2131296359;
        public static final int com_nordetix_sdk_app_name = 2131296360;
        public static final int com_nordetix_sdk_app_text_margin_icon = 2131296361;
        public static final int com_nordetix_sdk_applist_padding = 2131296362;
    }

    /**
     * View ID constants used with findViewById; the values come from resource compilation and change
     * whenever the layouts change, so code must refer to them by name only.
     */
    public static final class id {
        public static final int action_settings = 2131690014;
        public static final int activity_root = 2131689779;
        public static final int adapter_iv_icon = 2131689783;
        public static final int adapter_rt = 2131689785;
        public static final int adapter_tv_free = 2131689786;
        public static final int adapter_tv_name = 2131689784;
        public static final int btn_comment_later = 2131689776;
        public static final int btn_comment_rate = 2131689777;
        public static final int button_rc_comment_cancel = 2131689484;
        public static final int button_rc_comment_later = 2131689485;
        public static final int button_rc_comment_rightnow = 2131689486;
        public static final int button_rc_update_nexttime = 2131689487;
        public static final int button_rc_update_rightnow = 2131689488;
        public static final int comment_dialog_start1 = 2131689771;
        public static final int comment_dialog_start2 = 2131689772;
        public static final int comment_dialog_start3 = 2131689773;
        public static final int comment_dialog_start4 = 2131689774;
        public static final int comment_dialog_start5 = 2131689775;
        public static final int divider = 2131689781;
        public static final int iv_app_icon = 2131689787;
        public static final int iv_detail = 2131689792;
        public static final int iv_icon = 2131689790;
        public static final int iv_main_back = 2131689780;
        public static final int lv_apps = 2131689778;
        public static final int pull_refresh_list = 2131689782;
        public static final int root = 2131689789;
        public static final int textview_rc_update_desc = 2131689508;
        public static final int textview_rc_update_title = 2131689509;
        public static final int title = 2131689585;
        public static final int tv_app_desc = 2131689791;
        public static final int tv_app_name = 2131689788;
        public static final int tv_dialog_rate_desc = 2131689770;
        public static final int tv_dialog_rate_title = 2131689769;
        public static final int view_click = 2131689793;
        public static final int wb_moreapp = 2131689794;
    }

    /**
     * String resource IDs; entries such as moer_apps and more_apps are separate resources with
     * separate IDs, and the numbers are only valid for the resource build they came from.
     */
    public static final class string {
        public static final int action_settings = 2131231111;
        public static final int app_name = 2131230776;
        public static final int applist_loaded = 2131231113;
        public static final int applist_loaded_failed = 2131230777;
        public static final int attention_later = 2131230778;
        public static final int cancel = 2131230781;
        public static final int check_internet = 2131230784;
        public static final int com_nordetix_android_apps_title = 2131231121;
        public static final int com_nordetix_moreapp_app_item_free = 2131231122;
        public static final int com_nordetix_moreapp_app_item_open = 2131231123;
        public static final int comment_later = 2131230795;
        public static final int comment_message = 2131231128;
        public static final int comment_message_default = 2131230796;
        public static final int comment_title = 2131230797;
        public static final int desc = 2131230801;
        public static final int hello_world = 2131231140;
        public static final int moer_apps = 2131230826;
        public static final int more_apps = 2131230827;
        public static final int ok = 2131231149;
        public static final int rate_now = 2131230834;
        public static final int rc_app_dialog_cancel = 2131231157;
        public static final int rc_app_dialog_confirm = 2131231158;
        public static final int rc_apps_dialog_create_shortcut_cancel = 2131230889;
        public static final int rc_apps_dialog_create_shortcut_confirm = 2131230890;
        public static final int rc_apps_dialog_create_shortcut_msg = 2131230891;
        public static final int rc_apps_more_app_load_fail = 2131230892;
        public static final int rc_apps_no_email_client = 2131231159;
        public static final int update_dialog_title = 2131230886;
        public static final int update_now = 2131230887;
    }
}
