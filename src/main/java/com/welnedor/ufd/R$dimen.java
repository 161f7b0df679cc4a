package com.welnedor.ufd;

/**
 * Each value is a resource ID and must match the app's resource table. Because these are
 * compile-time constants, callers copy the number in, so any change needs every user recompiled.
 */
public final class R$dimen {
	public static final int umeng_fb_item_content_size = 2131296506;
	public static final int umeng_fb_item_height = 2131296507;
	public static final int umeng_fb_item_line_height = 2131296508;
	public static final int umeng_fb_item_time_size = 2131296509;
	public static final int umeng_fb_normal_size = 2131296510;
	public static final int umeng_fb_record_btn_text_size = 2131296511;
	public static final int umeng_fb_spinner_padding_left = 2131296512;
}
