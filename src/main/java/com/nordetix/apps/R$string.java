package com.nordetix.apps;

/**
 * String resource IDs; entries such as moer_apps and more_apps are separate resources with
 * separate IDs, and the numbers are only valid for the resource build they came from.
 */
public final class R$string {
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
