package com.welnedor.ufd;

/**
 * Declaration order here does not follow value order, so code must not assume IDs rise down the
 * list. These are view IDs that layouts and findViewById must agree on, and two views sharing one
 * value would make lookups ambiguous.
 */
public final class R$id {
	public static final int umeng_fb_action_collapse = 2131689983;
	public static final int umeng_fb_audio_dialog_count_down_tag_tv = 2131689981;
	public static final int umeng_fb_audio_dialog_count_down_tv = 2131689979;
	public static final int umeng_fb_audio_dialog_count_tv = 2131689980;
	public static final int umeng_fb_audio_dialog_layout = 2131689978;
	public static final int umeng_fb_contact_spinner = 2131689993;
	public static final int umeng_fb_contact_title = 2131689982;
	public static final int umeng_fb_container = 2131689975;
	public static final int umeng_fb_help_pager = 2131689977;
	public static final int umeng_fb_help_tabs = 2131689976;
	public static final int umeng_fb_image_detail_imageview = 2131689989;
	public static final int umeng_fb_input_layout = 2131689990;
	public static final int umeng_fb_keyboard_tag_btn = 2131690000;
	public static final int umeng_fb_plus_btn = 2131689997;
	public static final int umeng_fb_question = 2131689988;
	public static final int umeng_fb_record_btn = 2131690001;
	public static final int umeng_fb_record_tag_btn = 2131689996;
	public static final int umeng_fb_reply_audio_duration = 2131690005;
	public static final int umeng_fb_reply_audio_layout = 2131690003;
	public static final int umeng_fb_reply_audio_play_anim = 2131690004;
	public static final int umeng_fb_reply_content = 2131690008;
	public static final int umeng_fb_reply_content_layout = 2131690002;
	public static final int umeng_fb_reply_date = 2131690006;
	public static final int umeng_fb_reply_image = 2131690009;
	public static final int umeng_fb_reply_item_view_line = 2131689992;
	public static final int umeng_fb_reply_item_view_tag = 2131689991;
	public static final int umeng_fb_reply_list = 2131689987;
	public static final int umeng_fb_resend = 2131690007;
	public static final int umeng_fb_send_btn = 2131689994;
	public static final int umeng_fb_send_content = 2131689995;
	public static final int umeng_fb_send_layout = 2131689985;
	public static final int umeng_fb_spinnerTarget = 2131689984;
	public static final int umeng_fb_swipe_container = 2131689986;
	public static final int umeng_fb_welcome_info = 2131690010;
	/**
	 * These two names lack the umeng_ prefix but sit in the same ID range as the others. Their
	 * values differ from umeng_fb_reply_item_view_tag and umeng_fb_reply_item_view_line, so the
	 * two pairs are not interchangeable.
	 */
	public static final int fb_reply_item_view_tag = 2131689998;
	public static final int fb_reply_item_view_line = 2131689999;

}
