package com.Prinevik.playervxm;

/** Automatically generated file. DO NOT MODIFY **/
public final class R {
	public static final class anim {
		public static final int layout_anim_controller = 0x7f04000c;
		public static final int layout_right_to_left_slide = 0x7f04000d;
		public static final int playerout = 0x7f04000e;
		public static final int slide = 0x7f040018;
		public static final int slide_down = 0x7f040019;
		public static final int slide_down_up = 0x7f04001a;
		public static final int slide_left = 0x7f04001b;
		public static final int slide_right = 0x7f04001c;
		public static final int slide_up = 0x7f04001e;
		public static final int slide_up_up = 0x7f04001f;
	}
	public static final class attr {
		public static final int buttonBarButtonStyle = 0x7f01002c;
		public static final int buttonBarStyle = 0x7f01002b;
	}
	public static final class color {
		public static final int black = 0x7f070012;
		public static final int black_overlay = 0x7f070013;
		public static final int trans = 0x7f070011;
	}
	public static final class dimen {
		public static final int Butt = 0x7f0a0016;
		public static final int activity_horizontal_margin = 0x7f0a000d;
		public static final int activity_vertical_margin = 0x7f0a000e;
		public static final int frag_rounding_radius = 0x7f0a0013;
		public static final int list_padding = 0x7f0a0011;
		public static final int progress_action_padding = 0x7f0a0014;
		public static final int pop = 0x7f0a0015;
		public static final int shadow_width = 0x7f0a0012;
		public static final int slidingmenu_offset = 0x7f0a000f;
		public static final int slidingmenu_offset2 = 0x7f0a0010;
	}
	public static final class drawable {
		public static final int activity_addto = 0x7f020076;
		public static final int adress = 0x7f02007a;
		public static final int anchor = 0x7f02007c;
		public static final int audio_vol = 0x7f02007f;
		public static final int audio_vol_mute = 0x7f020080;
		public static final int back = 0x7f020081;
		public static final int backplayerc = 0x7f020089;
		public static final int bgblue = 0x7f02008c;
		public static final int bgbrown = 0x7f02008d;
		public static final int bggray = 0x7f02008e;
		public static final int blueindecator = 0x7f020094;
		public static final int bycle = 0x7f0200a5;
		public static final int car = 0x7f0200a8;
		public static final int downloadtray = 0x7f0200cc;
		public static final int fullscreen1 = 0x7f0200df;
		public static final int fullscreen_sel = 0x7f0200e0;
		public static final int hd = 0x7f0200e6;
		public static final int hd_sel = 0x7f0200e7;
		public static final int ic_delete = 0x7f0200f2;
		public static final int ic_device_list = 0x7f0200f4;
		public static final int ic_drawer_feed = 0x7f0200f5;
		public static final int ic_launcher = 0x7f0200f6;
		public static final int ic_locked = 0x7f0200f7;
		public static final int ic_media_fullscreen_shrink = 0x7f0200f8;
		public static final int ic_media_fullscreen_stretch = 0x7f0200f9;
		public static final int ic_media_pause = 0x7f0200fa;
		public static final int ic_media_play = 0x7f0200fb;
		public static final int ic_popup_sync_1 = 0x7f0200ff;
		public static final int ic_rot_black = 0x7f020100;
		public static final int ic_rot_blue = 0x7f020101;
		public static final int ic_rot_gray = 0x7f020102;
		public static final int ic_rot_norm = 0x7f020103;
		public static final int ic_unlocked = 0x7f020105;
		public static final int indicator = 0x7f020108;
		public static final int loadingbar = 0x7f020110;
		public static final int microwave = 0x7f02011d;
		public static final int my_progress_indeterminate = 0x7f02012a;
		public static final int navigation_expand = 0x7f02012b;
		public static final int navigation_expand_sel = 0x7f02012c;
		public static final int no_thumb = 0x7f02012e;
		public static final int pacman = 0x7f020130;
		public static final int pausebigbutton1 = 0x7f020131;
		public static final int pausebigbutton_sel1 = 0x7f020132;
		public static final int pauseblack = 0x7f020133;
		public static final int plan = 0x7f020135;
		public static final int playbigbutton1 = 0x7f020138;
		public static final int playbigbutton_sel1 = 0x7f020139;
		public static final int playblack = 0x7f02013b;
		public static final int playred = 0x7f02013d;
		public static final int playstopnor = 0x7f02013e;
		public static final int playstopsel = 0x7f02013f;
		public static final int popuphd = 0x7f020141;
		public static final int prog = 0x7f020145;
		public static final int progblack = 0x7f020146;
		public static final int progred = 0x7f020147;
		public static final int progtop = 0x7f020153;
		public static final int puasered = 0x7f020154;
		public static final int refresh = 0x7f020158;
		public static final int remote_youtubetv = 0x7f02015c;
		public static final int sbgn = 0x7f020163;
		public static final int secprog = 0x7f02016d;
		public static final int secprogress = 0x7f02016e;
		public static final int seekbar = 0x7f02016f;
		public static final int seekbar_uiglow_bac = 0x7f020170;
		public static final int seekbar_uiglow_hov = 0x7f020171;
		public static final int seekbar_uiglow_hov_2 = 0x7f020172;
		public static final int seekbar_uiglow_sec = 0x7f020173;
		public static final int seekbarglowr = 0x7f020174;
		public static final int selcpopup = 0x7f02017a;
		public static final int selpause_big = 0x7f02017e;
		public static final int selplay_big = 0x7f02017f;
		public static final int selpopup = 0x7f020180;
		public static final int sgb = 0x7f020185;
		public static final int sgh = 0x7f020186;
		public static final int sgh2 = 0x7f020187;
		public static final int sgsec = 0x7f020188;
		public static final int slideblack = 0x7f020189;
		public static final int slideblue = 0x7f02018a;
		public static final int slider_sel = 0x7f02018e;
		public static final int space = 0x7f020195;
		public static final int stack_playlists = 0x7f02019b;
		public static final int thumb = 0x7f0201be;
		public static final int thumb_glow = 0x7f0201bf;
		public static final int thumbglo = 0x7f0201c0;
		public static final int thumbglo9 = 0x7f0201c1;
		public static final int thumbnil6 = 0x7f0201c2;
		public static final int thumbsmall = 0x7f0201c3;
		public static final int thumnily = 0x7f0201c5;
		public static final int thumround = 0x7f0201c6;
		public static final int thumround_sel = 0x7f0201c7;
		public static final int volum = 0x7f0201d8;
		public static final int volum_mute = 0x7f0201d9;
		public static final int youtube_active = 0x7f0201e3;
		public static final int youtube_dark = 0x7f0201e4;
	}
	public static final class id {
		public static final int ImageButton01 = 0x7f0600bd;
		public static final int Img_clic = 0x7f060054;
		public static final int VideoView01 = 0x7f06003f;
		public static final int action_settings = 0x7f0600e2;
		public static final int brt = 0x7f0600c4;
		public static final int close = 0x7f0600b3;
		public static final int controler = 0x7f0600b4;
		public static final int errormsg = 0x7f0600cf;
		public static final int fullscreen = 0x7f060018;
		public static final int gridView = 0x7f060056;
		public static final int hb = 0x7f06006b;
		public static final int hd_1080 = 0x7f0600bf;
		public static final int hd_240 = 0x7f0600c3;
		public static final int hd_360 = 0x7f0600c2;
		public static final int hd_480 = 0x7f0600c1;
		public static final int hd_720 = 0x7f0600c0;
		public static final int hd_bt = 0x7f0600b8;
		public static final int holdertitle = 0x7f0600b1;
		public static final int imageView1 = 0x7f060059;
		public static final int linn = 0x7f0600bb;
		public static final int listView1 = 0x7f0600bc;
		public static final int lock = 0x7f0600c6;
		public static final int mediacontroller_progress = 0x7f0600b6;
		public static final int more = 0x7f0600b2;
		public static final int pause = 0x7f0600ba;
		public static final int popuphd = 0x7f0600be;
		public static final int progressbar = 0x7f060057;
		public static final int refresh = 0x7f0600ce;
		public static final int reload = 0x7f06005a;
		public static final int reloadpak = 0x7f060058;
		public static final int result = 0x7f06005b;
		public static final int rotation = 0x7f0600c7;
		public static final int scrollView1 = 0x7f0600c9;
		public static final int see = 0x7f060094;
		public static final int time = 0x7f06006c;
		public static final int time_current = 0x7f0600b5;
		public static final int timer = 0x7f0600b7;
		public static final int title = 0x7f060053;
		public static final int volume = 0x7f0600c5;
		public static final int volumebt = 0x7f0600b9;
		public static final int volummute = 0x7f0600c8;
		public static final int youtube_view = 0x7f0600af;
	}
	public static final class layout {
		public static final int activity_fullscreen = 0x7f030019;
		public static final int activity_main = 0x7f03001a;
		public static final int butt = 0x7f03001e;
		public static final int gridlist = 0x7f030020;
		public static final int list_row_comments = 0x7f03002b;
		public static final int ll = 0x7f03002e;
		public static final int player_hd_live = 0x7f030033;
		public static final int player_hd_live_popup = 0x7f030034;
		public static final int popuplayout = 0x7f030038;
		public static final int refrlayout = 0x7f030039;
	}
	public static final class menu {
		public static final int main = 0x7f0e0000;
	}
	public static final class string {
		public static final int action_settings = 0x7f0c0001;
		public static final int app_name = 0x7f0c0000;
		public static final int hello_world = 0x7f0c0002;
	}
	public static final class style {
		public static final int AppBaseTheme = 0x7f0b0005;
		public static final int AppTheme = 0x7f0b0006;
		public static final int ButtonBar = 0x7f0b0008;
		public static final int ButtonBarButton = 0x7f0b0009;
		public static final int FullscreenActionBarStyle = 0x7f0b000a;
		public static final int FullscreenTheme = 0x7f0b0007;
	}
	public static final class styleable {
		public static final int[] ButtonBarContainerTheme = {
			0x7f01002b, 0x7f01002c
		};
		/** Indices into ButtonBarContainerTheme.
		     @see #ButtonBarContainerTheme
		*/
		public static final int ButtonBarContainerTheme_buttonBarButtonStyle = 1;
		public static final int ButtonBarContainerTheme_buttonBarStyle = 0;
	}
}
