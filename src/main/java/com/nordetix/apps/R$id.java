package com.nordetix.apps;

/**
 * View ID constants used with findViewById; the values come from resource compilation and change
 * whenever the layouts change, so code must refer to them by name only.
 */
public final class R$id {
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
