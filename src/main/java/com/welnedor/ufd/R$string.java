package com.welnedor.ufd;

/**
 * These string IDs feed Resources.getString. Entries used as format patterns, such as the time and
 * notification formatters, must keep placeholders matching the arguments callers pass, or
 * formatting throws at runtime.
 */
public final class R$string {
	public static final int umeng_fb_back = 2131231063;
	public static final int umeng_fb_change_contact_title = 2131231064;
	public static final int umeng_fb_contact_email = 2131231065;
	public static final int umeng_fb_contact_info = 2131231066;
	public static final int umeng_fb_contact_info_hint = 2131231067;
	public static final int umeng_fb_contact_key_email = 2131231068;
	public static final int umeng_fb_contact_key_other = 2131231069;
	public static final int umeng_fb_contact_key_phone = 2131231070;
	public static final int umeng_fb_contact_key_qq = 2131231071;
	public static final int umeng_fb_contact_other = 2131231072;
	public static final int umeng_fb_contact_phone = 2131231073;
	public static final int umeng_fb_contact_qq = 2131231074;
	public static final int umeng_fb_contact_save = 2131231075;
	public static final int umeng_fb_count_down = 2131231076;
	public static final int umeng_fb_feedback = 2131231077;
	public static final int umeng_fb_no_record_permission = 2131231078;
	public static final int umeng_fb_notification_content_formatter_multiple_msg = 2131231079;
	public static final int umeng_fb_notification_content_formatter_single_msg = 2131231080;
	public static final int umeng_fb_notification_ticker_text = 2131231081;
	public static final int umeng_fb_please_select_picture = 2131231082;
	public static final int umeng_fb_press_speech = 2131231083;
	public static final int umeng_fb_record_fail = 2131231084;
	public static final int umeng_fb_record_time_short = 2131231085;
	public static final int umeng_fb_release_cancel = 2131231086;
	public static final int umeng_fb_release_send = 2131231087;
	public static final int umeng_fb_reply_content_default = 2131231088;
	public static final int umeng_fb_send = 2131231089;
	public static final int umeng_fb_send_fail = 2131231090;
	public static final int umeng_fb_sending = 2131231091;
	public static final int umeng_fb_slide_up_cancel = 2131231092;
	public static final int umeng_fb_time_minutes_ago = 2131231093;
	public static final int umeng_fb_time_pre_year_format = 2131231094;
	public static final int umeng_fb_time_right_now = 2131231095;
	public static final int umeng_fb_time_this_year_format = 2131231096;
	public static final int umeng_fb_title = 2131231097;
	public static final int umeng_fb_write_contact_title = 2131231098;

	/**
	 * These two lie far outside the block above, and the answer ID is one lower than the question
	 * ID. Nothing may rely on adjacency or ordering between them and the rest. The misspelled name
	 * must stay as it is, since callers reference it by that exact identifier.
	 */
	public static final int umeng_fb_questions_question = 2131231177;
	public static final int umeng_fb_questions_anwser = 2131231176;
}
