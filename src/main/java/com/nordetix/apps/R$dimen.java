package com.nordetix.apps;

/**
 * Dimension resource IDs for this package; each value must match the compiled resource table of
 * the same build, so edit the resources rather than these numbers.
 */
public final class R$dimen {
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
