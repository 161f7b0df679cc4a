package com.welnedor.ufd;

/**
 * These IDs are looked up at runtime through the app's Resources. Renumbering one here without
 * matching the resource table makes lookups fail or load the wrong drawable.
 */
public final class R$drawable {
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
