package com.welnedor.ufd;

public final class R {
	/**
	 * Each value is a resource ID and must match the app's resource table. Because these are
	 * compile-time constants, callers copy the number in, so any change needs every user recompiled.
	 */
	public static final class dimen {
		public static final int umeng_fb_item_content_size = 2131296506;
		public static final int umeng_fb_item_height = 2131296507;
		public static final int umeng_fb_item_line_height = 2131296508;
		public static final int umeng_fb_item_time_size = 2131296509;
		public static final int umeng_fb_normal_size = 2131296510;
		public static final int umeng_fb_record_btn_text_size = 2131296511;
		public static final int umeng_fb_spinner_padding_left = 2131296512;
	}

	/**
	 * These IDs are looked up at runtime through the app's Resources. Renumbering one here without
	 * matching the resource table makes lookups fail or load the wrong drawable.
	 */
	public static final class drawable {
		public static final int umeng_fb_action_replay = 2130838102;
		public static final int umeng_fb_arrow_right = 2130838103;
		public static final int umeng_fb_audio_dialog_cancel = 2130838104;
		public static final int umeng_fb_audio_dialog_content = 2130838105;
		/**
		 * The three play frames have consecutive IDs, but nothing in this class ties them together.
		 * Code that steps through them by adding to the first ID depends on that order holding.
		 */
		public static final int umeng_fb_audio_play_01 = 2130838106;
		public static final int umeng_fb_audio_play_02 = 2130838107;
		public static final int umeng_fb_audio_play_03 = 2130838108;
		public static final int umeng_fb_audio_play_bg = 2130838109;
		public static final int umeng_fb_help_tab_bg = 2130838110;
		public static final int umeng_fb_keyboard = 2130838111;
		public static final int umeng_fb_plus = 2130838112;
		public static final int umeng_fb_record = 2130838113;
		public static final int umeng_fb_round_white_bg = 2130838114;
	}

	/**
	 * Declaration order here does not follow value order, so code must not assume IDs rise down the
	 * list. These are view IDs that layouts and findViewById must agree on, and two views sharing one
	 * value would make lookups ambiguous.
	 */
	public static final class id {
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

	/**
	 * Each value names a layout for inflation. As inlined constants they fix the number into compiled
	 * callers, so they must change together with the resource table.
	 */
	public static final class layout {
		public static final int umeng_fb_activity_conversation = 2130968763;
		public static final int umeng_fb_activity_help = 2130968764;
		public static final int umeng_fb_audio_dialog = 2130968765;
		public static final int umeng_fb_contact = 2130968766;
		public static final int umeng_fb_contact_spinner = 2130968767;
		public static final int umeng_fb_fragment = 2130968768;
		public static final int umeng_fb_fragment_question = 2130968769;
		public static final int umeng_fb_image_dialog = 2130968770;
		public static final int umeng_fb_input_contact = 2130968771;
		public static final int umeng_fb_input_conversation = 2130968772;
		/**
		 * This audio input layout is separate from the plain conversation input. Choosing between the
		 * two picks a different inflated tree, and its view IDs may differ.
		 */
		public static final int umeng_fb_input_conversation_audio = 2130968773;
		public static final int umeng_fb_reply_item_audio = 2130968774;
		public static final int umeng_fb_reply_item_image = 2130968775;
		public static final int umeng_fb_reply_item_text = 2130968776;
		public static final int umeng_fb_welcome_item = 2130968777;
	}

	/**
	 * These string IDs feed Resources.getString. Entries used as format patterns, such as the time and
	 * notification formatters, must keep placeholders matching the arguments callers pass, or
	 * formatting throws at runtime.
	 */
	public static final class string {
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
}
