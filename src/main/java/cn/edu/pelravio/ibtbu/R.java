package cn.edu.pelravio.ibtbu;

public final class R {
	public static final class anim {
		public static final int anim_enter = 0x7f040000;
		public static final int anim_exit = 0x7f040001;
		public static final int back_enter = 0x7f040002;
		public static final int back_exit = 0x7f040003;
		public static final int push_left_in = 0x7f040004;
		public static final int push_left_out = 0x7f040005;
		public static final int push_right_in = 0x7f040006;
		public static final int push_right_out = 0x7f040007;
		public static final int umeng_fb_slide_in_from_left = 0x7f040008;
		public static final int umeng_fb_slide_in_from_right = 0x7f040009;
		public static final int umeng_fb_slide_out_from_left = 0x7f04000a;
		public static final int umeng_fb_slide_out_from_right = 0x7f04000b;
	}
	public static final class array {
		public static final int date=0x7f070000;
		public static final int week=0x7f070001;
	}
	public static final class attr {
	}
	public static final class color {
		public static final int RoyalBlue = 0x7f080000;
		public static final int LightSteelBlue = 0x7f080001;
		public static final int bg_gray=0x7f080002;
		public static final int white=0x7f080003;
		public static final int black=0x7f080004;
		public static final int list_item_focused_bg = 0x7f080005;
		public static final int transparency=0x7f080006;
		public static final int possible_result_points=0x7f080007;
		public static final int result_image_border=0x7f080008;
		public static final int result_minor_text=0x7f080009;
		public static final int result_points=0x7f08000a;
		public static final int result_text=0x7f08000b;
		public static final int result_view=0x7f08000c;
		public static final int viewfinder_frame=0x7f08000d;
		public static final int viewfinder_laser=0x7f08000e;
		public static final int viewfinder_mask=0x7f08000f;
		public static final int title_button_textcolor=0x7f080012;
		public static final int umeng_fb_color_btn_pressed=0x7f080010;
		public static final int umeng_fb_color_btn_normal=0x7f080011;
	}
	public static final class drawable {
		public static final int ic_launcher=0x7f020036;
		public static final int btn_arrange=0x7f020007;
		public static final int classroom_empty_def=0x7f020024;
		public static final int school_calendar_def=0x7f020050;
		public static final int school_record_def=0x7f020052;
		public static final int school_timetable_def=0x7f020054;
		public static final int schooltime_def=0x7f020056;
		public static final int teaching_weekly_def=0x7f02006c;
		public static final int train_def=0x7f020073;
		public static final int arrange_pressed=0x7f020002;
		public static final int classroom_empty_pressed=0x7f020025;
		public static final int school_calendar_pressed=0x7f020051;
		public static final int school_record_pressed=0x7f020053;
		public static final int school_timetable_pressed=0x7f020055;
		public static final int schooltime_pressed=0x7f020057;
		public static final int teaching_weekly_pressed=0x7f02006d;
		public static final int train_pressed=0x7f020074;
		public static final int bg_edittext_normal=0x7f020005;
		public static final int bg_edittext_focused=0x7f020004;
		public static final int bg_edittext=0x7f020003;
		public static final int blue_btn_back_arrow_pressed=0x7f020006;
		public static final int list_item_bg=0x7f02003a;
		public static final int empty_dot=0x7f02002a;
		public static final int full_dot=0x7f02002e;
		public static final int expander_ic_minimized=0x7f02002b;
		public static final int gallery_0=0x7f02002f;
		public static final int gallery_1=0x7f020030;
		public static final int gallery_2=0x7f020031;
		public static final int gallery_3=0x7f020032;
		public static final int houtui_bg=0x7f020033;
		public static final int houtui_down=0x7f020034;
		public static final int houtui_up=0x7f020035;
		public static final int jiantou=0x7f020039;
		public static final int main_default=0x7f02003b;
		public static final int map_subway=0x7f02003c;
		public static final int msg=0x7f020046;
		public static final int navbar=0x7f020047;
		public static final int qiangjin_down=0x7f020049;
		public static final int qiangjin_up=0x7f02004a;
		public static final int qianjin_bg=0x7f02004b;
		public static final int radiusbutton_bg=0x7f02004d;
		public static final int radiusbutton_bg_pressed=0x7f02004e;
		public static final int radiusbutton=0x7f02004c;
		public static final int radiusbuttontextcolor=0x7f02004f;
		public static final int shuaxin_bg=0x7f02005b;
		public static final int shuaxin_down=0x7f02005c;
		public static final int shuaxin_up=0x7f02005d;
		public static final int tab_home=0x7f02005f;
		public static final int tab_home_p=0x7f020060;
		public static final int tab_login=0x7f020061;
		public static final int tab_login_p=0x7f020062;
		public static final int tab_more=0x7f020063;
		public static final int tab_more_p=0x7f020064;
		public static final int tab_query=0x7f020065;
		public static final int tab_query_p=0x7f020066;
		public static final int tab_textcolor=0x7f020067;
		public static final int tab_xml_home=0x7f020068;
		public static final int tab_xml_login=0x7f020069;
		public static final int tab_xml_more=0x7f02006a;
		public static final int tab_xml_query=0x7f02006b;
		public static final int tingzhi_bg=0x7f02006f;
		public static final int tingzhi_down=0x7f020070;
		public static final int tingzhi_up=0x7f020071;
		public static final int tool=0x7f020072;
		public static final int bubble_background=0x7f02001f;
		public static final int bubble_backgroundn=0x7f020021;
		public static final int bubble_backgroundf=0x7f020020;
		public static final int button_font_style=0x7f020022;
		public static final int button_font_style2=0x7f020023;
		public static final int dt_anniu_bg=0x7f020026;
		public static final int dt_anniu_down=0x7f020027;
		public static final int dt_anniu_up=0x7f020028;
        public static final int item_xqjs_lx=0x7f020038;
        public static final int item_xqjs_fcl=0x7f020037;
        public static final int textview_bg=0x7f02006e;
        public static final int middle_bg_pressed=0x7f02003d;
        public static final int dtdh_anniu_bg=0x7f020029;
        public static final int shape_top_corner_no_bottom_line=0x7f02005a;
        public static final int shape_no_corner_without_bottom=0x7f020059;
        public static final int shape_bottom_corner_no_top_line=0x7f020058;
        public static final int tab_divider=0x7f02005e;
        public static final int more_checkver=0x7f02003e;
        public static final int more_def=0x7f02003f;
        public static final int more_feedback=0x7f020040;
        public static final int more_gongjiao=0x7f020041;
        public static final int more_huoche=0x7f020042;
        public static final int more_juankuan=0x7f020043;
        public static final int more_share=0x7f020044;
        public static final int more_subway=0x7f020045;

        public static final int btn_school_calendar=0x7f020009;
        public static final int btn_school_record=0x7f02000a;
        public static final int btn_school_timetable=0x7f02000b;
        public static final int btn_schooltime=0x7f02000c;
        public static final int btn_teaching_weekly=0x7f02000d;
        public static final int btn_train=0x7f02000e;

        public static final int umeng_fb_arrow_right=0x7f020078;
        public static final int umeng_fb_back_normal=0x7f020079;
        public static final int umeng_fb_back_selected=0x7f02007a;
        public static final int umeng_fb_back_selector=0x7f02007b;
        public static final int umeng_fb_bar_bg=0x7f02007c;
        public static final int umeng_fb_btn_bg_selector=0x7f02007d;
        public static final int umeng_fb_conversation_bg=0x7f02007e;
        public static final int umeng_fb_gradient_green=0x7f02007f;
        public static final int umeng_fb_gradient_orange=0x7f020080;
        public static final int umeng_fb_gray_frame=0x7f020081;
        public static final int umeng_fb_list_item=0x7f020082;
        public static final int umeng_fb_list_item_pressed=0x7f020083;
        public static final int umeng_fb_list_item_selector=0x7f020084;
        public static final int umeng_fb_logo=0x7f020085;
        public static final int umeng_fb_point_new=0x7f020086;
        public static final int umeng_fb_point_normal=0x7f020087;
        public static final int umeng_fb_reply_left_bg=0x7f020088;
        public static final int umeng_fb_reply_right_bg=0x7f020089;
        public static final int umeng_fb_see_list_normal=0x7f02008a;
        public static final int umeng_fb_see_list_pressed=0x7f02008b;
        public static final int umeng_fb_see_list_selector=0x7f02008c;
        public static final int umeng_fb_statusbar_icon=0x7f02008d;
        public static final int umeng_fb_submit_selector=0x7f02008e;
        public static final int umeng_fb_tick_normal=0x7f02008f;
        public static final int umeng_fb_tick_selected=0x7f020090;
        public static final int umeng_fb_tick_selector=0x7f020091;
        public static final int umeng_fb_top_banner=0x7f020092;
        public static final int umeng_fb_user_bubble=0x7f020093;
        public static final int umeng_fb_write_normal=0x7f020094;
        public static final int umeng_fb_write_pressed=0x7f020095;
        public static final int umeng_fb_write_selector=0x7f020096;
        public static final int umeng_update_dialog_bg=0x7f0200a9;
        public static final int umeng_update_title_bg=0x7f0200aa;
        public static final int umeng_update_button_ok_bg_selector=0x7f0200a5;
        public static final int umeng_update_button_ok_bg_normal=0x7f0200a4;
        public static final int umeng_update_button_ok_bg_tap=0x7f0200a6;
        public static final int umeng_update_button_ok_bg_focused=0x7f0200a3;
        public static final int umeng_update_button_cancel_bg_selector=0x7f02009f;
        public static final int umeng_update_button_cancel_bg_normal=0x7f02009e;
        public static final int umeng_update_button_cancel_bg_tap=0x7f0200a0;
        public static final int umeng_update_button_cancel_bg_focused=0x7f02009d;
        public static final int umeng_update_btn_check_off_holo_light=0x7f020098;
        public static final int umeng_update_btn_check_on_holo_light=0x7f02009b;
        public static final int umeng_update_btn_check_off_pressed_holo_light=0x7f020099;
        public static final int umeng_update_btn_check_on_pressed_holo_light=0x7f02009c;
        public static final int umeng_update_btn_check_off_focused_holo_light=0x7f020097;
        public static final int umeng_update_btn_check_on_focused_holo_light=0x7f02009a;
        public static final int umeng_update_button_check_selector=0x7f0200a1;
        public static final int umeng_update_close_bg_normal=0x7f0200a7;
        public static final int umeng_update_close_bg_tap=0x7f0200a8;
        public static final int umeng_update_button_close_bg_selector=0x7f0200a2;
        public static final int umeng_update_wifi_disable=0x7f0200ab;
        public static final int widget_button_start=0x7f0200ac;
        public static final int widget_button_stop=0x7f0200ad;
        public static final int widget_button_warn=0x7f0200ae;

        public static final int umeng_common_gradient_green=0x7f020075;
        public static final int umeng_common_gradient_orange=0x7f020076;
        public static final int umeng_common_gradient_red=0x7f020077;
        public static final int feature_point=0x7f02002c;
        public static final int feature_point_cur=0x7f02002d;
        public static final int point_start=0x7f020048;

		public static final int arrange_def=0x7f020001;
		public static final int anniu_bg=0x7f020000;

		public static final int xxgk_white=0x7f0200c7;

		public static final int btn_classroom_empty=0x7f020008;
		public static final int btn_xxgk_bcsk=0x7f02000f;
		public static final int btn_xxgk_bgdh=0x7f020010;
		public static final int btn_xxgk_djsz=0x7f020011;
		public static final int btn_xxgk_gjjl=0x7f020012;
		public static final int btn_xxgk_kxyj=0x7f020013;
		public static final int btn_xxgk_library=0x7f020014;
		public static final int btn_xxgk_map=0x7f020015;
		public static final int btn_xxgk_rcpy=0x7f020016;
		public static final int btn_xxgk_scan=0x7f020017;
		public static final int btn_xxgk_school_leader=0x7f020018;
		public static final int btn_xxgk_school_overview=0x7f020019;
		public static final int btn_xxgk_szdw=0x7f02001a;
		public static final int btn_xxgk_xinsheng=0x7f02001b;
		public static final int btn_xxgk_ybsz=0x7f02001c;
		public static final int btn_xxgk_youjian=0x7f02001d;
		public static final int btn_xxgk_zsxx=0x7f02001e;

		public static final int xxgk_bgdh=0x7f0200b1;
		public static final int xxgk_bcsk=0x7f0200af;
		public static final int xxgk_school_leader=0x7f0200c1;
		public static final int xxgk_ybsz=0x7f0200ca;
		public static final int xxgk_scan=0x7f0200bf;
		public static final int xxgk_map=0x7f0200bb;
		public static final int xxgk_gjjl=0x7f0200b5;
		public static final int xxgk_rcpy=0x7f0200bd;
		public static final int xxgk_djsz=0x7f0200b3;
		public static final int xxgk_youjian=0x7f0200cc;
		public static final int xxgk_school_overview=0x7f0200c3;
		public static final int xxgk_kxyj=0x7f0200b7;
		public static final int xxgk_zsxx=0x7f0200ce;
		public static final int xxgk_library=0x7f0200b9;
		public static final int xxgk_xinsheng=0x7f0200c8;

		public static final int xxgk_bgdh_p=0x7f0200b2;
		public static final int xxgk_bcsk_p=0x7f0200b0;
		public static final int xxgk_school_leader_p=0x7f0200c2;
		public static final int xxgk_ybsz_p=0x7f0200cb;
		public static final int xxgk_scan_p=0x7f0200c0;
		public static final int xxgk_map_p=0x7f0200bc;
		public static final int xxgk_gjjl_p=0x7f0200b6;
		public static final int xxgk_rcpy_p=0x7f0200be;
		public static final int xxgk_djsz_p=0x7f0200b4;
		public static final int xxgk_youjian_p=0x7f0200cd;
		public static final int xxgk_school_overview_p=0x7f0200c4;
		public static final int xxgk_kxyj_p=0x7f0200b8;
		public static final int xxgk_zsxx_p=0x7f0200cf;
		public static final int xxgk_library_p=0x7f0200ba;
		public static final int xxgk_xinsheng_p=0x7f0200c9;
		public static final int xxgk_szdw=0x7f0200c5;
		public static final int xxgk_szdw_p=0x7f0200c6;
    }
	public static final class id {
		public static final int index_gallery=0x7f090014;
		public static final int index_indication=0x7f090015;
		public static final int weatherlayout=0x7f090016;
		public static final int textView_riqi=0x7f090017;
		public static final int textView_weifeng=0x7f090018;
		public static final int textView_xingqi=0x7f090019;
		public static final int textView_nongli=0x7f09001a;
		public static final int textView_qinglang=0x7f09001b;
		public static final int textView_pmzhi=0x7f09001d;
		public static final int textView_wendu=0x7f09001c;
		public static final int textView_pm=0x7f09001e;

		public static final int list_indication=0x7f0900a9;
		public static final int parentLayout1=0x7f0900a7;
		public static final int parentLayout2=0x7f0900a8;
		public static final int item_xqjs_daohang_btt=0x7f09005a;
		public static final int et_NoopSendInterval=0x7f090044;
		public static final int textView2=0x7f090045;
		public static final int et_TimeOut=0x7f090046;
		public static final int btn_ApplyChanges=0x7f090047;
		public static final int btn_CancelEdit=0x7f090048;
		public static final int edit_layout=0x7f090042;
		public static final int et_num=0x7f090043;

		public static final int widgetimagebutton=0x7f090011;
		public static final int widgetwarnimage=0x7f090012;
		public static final int indication_dot_gallery=0x7f090013;

		public static final int tab_swdl_top_layout=0x7f09008e;
		public static final int et_yanzhengma=0x7f090039;
		public static final int iv_yanzhengma=0x7f09003a;
		public static final int bar_buttons=0x7f09003b;
		public static final int btn_querygoals=0x7f09003c;
		public static final int btn_cancel=0x7f09003d;

		public static final int tab_item_tv=0x7f09000d;
		public static final int tab_top=0x7f09000c;
		public static final int webview_jwcx=0x7f090033;
		public static final int et_psw=0x7f090037;
		public static final int tv_psw=0x7f090036;
		public static final int tv_yanzhengma=0x7f090038;
		public static final int tv_username=0x7f090034;
		public static final int et_UserName=0x7f090035;

		public static final int item_xqjs_top_layout=0x7f090053;
		public static final int item_xqjs_scrollView=0x7f090054;
		public static final int item_xqjs_img=0x7f090055;
		public static final int item_xqjs_jieshao_text=0x7f090056;
		public static final int item_xqjs_chengche_text=0x7f090057;
		public static final int item_xqjs_daohang_layout=0x7f090058;
		public static final int item_xqjs_daohang_text=0x7f090059;

		public static final int layout=0x7f09005b;
		public static final int item_xyfg_top_layout=0x7f09005c;

		public static final int item_xnxy_top_layout=0x7f090051;
		public static final int item_xnxy_webView=0x7f090052;
		public static final int tab_xxgk_top_layout=0x7f090050;

		public static final int item_bottom_houtui=0x7f090025;
		public static final int item_bottom_qianjin=0x7f090026;
		public static final int item_bottom_shuaxin=0x7f090027;
		public static final int item_bottom_tingzhi=0x7f090028;

		public static final   int item_bottom_fanye_textViewYeMa=0x7f090029;
		public static final   int item_bottom_fanye_houtui=0x7f09002a;
		public static final   int item_bottom_fanye_qianjin=0x7f09002b;

		public static final int item_donate_layout=0x7f09002c;

		public static final int textView1=0x7f09002d;
		public static final int textView3=0x7f09002f;
		public static final int item_donate_to_alipay=0x7f09002e;
		public static final int item_donate_listview_item_time=0x7f090031;
		public static final int item_donate_listview_item_name=0x7f090030;
		public static final int item_donate_listview_item_text=0x7f090032;
		public static final int btn_modifypsw=0x7f090099;
		public static final int tv_OPInfo=0x7f09009b;
		public static final int btn_force_offline=0x7f090098;
		public static final int pl_opbtns=0x7f090094;
		public static final int btn_Logout=0x7f090096;
		public static final int btn_Query=0x7f090097;
		public static final int btn_Login=0x7f090095;

		public static final int pl_modifypsw=0x7f09008f;
		public static final int et_newpsw=0x7f090091;
		public static final int tv_newpsw=0x7f090090;
		public static final int et_retypepsw=0x7f090093;
		public static final int tv_retypepsw=0x7f090092;
		public static final int btn_cancelmodifypsw=0x7f09009a;

		public static final   int item_tongyongweb_top_layout=0x7f090049;

		public static final   int item_top_left=0x7f09004c;
		public static final   int item_top_right=0x7f09004d;
		public static final   int item_top_right_btt=0x7f09004e;
		public static final   int item_top_center=0x7f09004f;

		public static final   int item_tongyongweb_webView=0x7f09004a;
		public static final   int item_tongyongweb_bottom_layout=0x7f09004b;
		public static final   int item_zsxx_top_layout=0x7f090066;

		public static final   int item_zsxx_bkzsxx_layout=0x7f090067;
		public static final   int item_zsxx_bkzsxx_textview=0x7f090068;
		public static final   int item_zsxx_bkzsxx_listview=0x7f090069;

		public static final   int item_zsxx_yjszsxx_layout=0x7f09006a;
		public static final   int item_zsxx_yjszsxx_textview=0x7f09006b;
		public static final   int item_zsxx_yjszsxx_listview=0x7f09006c;

		public static final   int item_zsxx_listview_item_title=0x7f09006d;
		public static final   int item_zsxx_listview_item_jiantou=0x7f09006e;

		public static final   int item_ybsz_top_layout=0x7f090063;
		public static final   int item_ybsz_listview_item_title=0x7f090064;
		public static final   int item_ybsz_listview_item_jiantou=0x7f090065;

		public static final   int tab_xxgk_listview_item_title=0x7f0900aa;
		public static final   int tab_xxgk_listview_item_jiantou=0x7f0900ab;

		public static final   int tab_top_center=0x7f09009e;
		public static final   int tab_top_left_btt=0x7f09009c;
		public static final   int tab_top_right_btt=0x7f09009d;

		public static final   int xxgk_week=0x7f09009f;
		public static final   int xxgk_smg0_item=0x7f0900a1;
		public static final   int xxgk_smg1_item=0x7f0900a4;
		public static final   int xxgk_smg0_title=0x7f0900a2;
		public static final   int xxgk_smg0_time=0x7f0900a3;
		public static final   int xxgk_smg1_title=0x7f0900a5;
		public static final   int xxgk_smg1_time=0x7f0900a6;
		public static final   int msg_list=0x7f0900a0;

		public static final   int tab_cxcj_top_layout=0x7f090074;
		public static final   int cxcj_name=0x7f090075;
		public static final   int popuptext=0x7f090070;
		public static final   int map_bubblebtn=0x7f09006f;
		public static final   int map_bubbleTitle=0x7f090071;
		public static final   int map_bubbleText=0x7f090072;

		public static final   int tab_dtdh_top_layout=0x7f090079;
		public static final   int tab_dtdh_top_layout2=0x7f09007a;
		public static final   int tab_dtdh_btt_hlx=0x7f09007b;
		public static final   int tab_dtdh_btt_wdwz=0x7f09007c;
		public static final   int tab_dtdh_btt_hfcl=0x7f09007d;

		public static final   int preview_view=0x7f09000e;
		public static final   int viewfinder_view=0x7f09000f;
		public static final   int btn_cancel_scan=0x7f090010;

			public static final   int quit=0x7f090007;
			public static final   int restart_preview=0x7f090008;
			public static final   int return_scan_result=0x7f090009;
			public static final   int search_book_contents_failed=0x7f09000a;
			public static final   int search_book_contents_succeeded=0x7f09000b;
			public static final   int decode=0x7f090001;
			public static final   int decode_failed=0x7f090002;
			public static final   int decode_succeeded=0x7f090003;
			public static final   int launch_product_query=0x7f090006;
			public static final   int encode_failed=0x7f090004;
			public static final   int encode_succeeded=0x7f090005;

			public static final   int item_normal_top_layout=0x7f09001f;
			public static final   int item_normal_webView=0x7f090041;
			public static final   int item_normal2_top_layout=0x7f09003e;
			public static final   int item_normal2_webView=0x7f09003f;
			public static final   int item_normal2_bottom_layout=0x7f090040;

			public static final   int auto_focus=0x7f090000;

			public static final   int item_img_layout=0x7f090024;
			public static final   int tab_gywm_xiaobiao=0x7f090020;
			public static final   int tab_gywm_btbu_text=0x7f090021;
			public static final   int tab_gywm_ibtbu=0x7f090022;
			public static final   int tab_gywm_copyright=0x7f090023;
			public static final   int tab_gywm_top_layout=0x7f09007f;
			public static final   int item_gongjiao_map=0x7f090082;
			public static final   int item_subway_map=0x7f090080;
			public static final   int item_huoche_map=0x7f090084;
			public static final   int img_subway=0x7f090081;
			public static final   int img_gongjiao=0x7f090083;
			public static final   int img_huoche=0x7f090085;
			public static final   int item_feedback=0x7f090086;
			public static final   int img_feedback=0x7f090087;
			public static final   int item_donate=0x7f090088;
			public static final   int img_donate=0x7f090089;
			public static final   int item_about=0x7f09008a;
			public static final   int img_about=0x7f09008b;
			public static final   int item_checkVer=0x7f09008c;
			public static final   int img_checkVer=0x7f09008d;

			public static final   int view_flipper=0x7f09005d;
			public static final   int view_bg1=0x7f09005e;
			public static final   int view_bg2=0x7f09005f;
			public static final   int view_bg3=0x7f090060;
			public static final   int view_bg4=0x7f090061;

			public static final   int gallery_point_linear=0x7f090062;

			public static final   int school_timetable=0x7f090077;
			public static final   int school_record=0x7f090076;
			public static final   int train=0x7f090078;

			public static final   int scenery_gallery_item_img=0x7f090073;

			public static final   int bmapsView=0x7f09007e;

			public static final int pb_update_progress=0x7f0900ca;

			public static final int umeng_common_icon_view=0x7f0900ac;
			public static final int umeng_common_notification_controller=0x7f0900ad;
			public static final int umeng_common_rich_notification_continue=0x7f0900ae;
			public static final int umeng_common_rich_notification_cancel=0x7f0900af;
			public static final int umeng_common_notification=0x7f0900b0;
			public static final int umeng_common_title=0x7f0900b1;
			public static final int umeng_common_progress_text=0x7f0900b2;
			public static final int umeng_common_progress_bar=0x7f0900b3;

			// feedback ui ids
			public static final int umeng_fb_back=0x7f0900b5;
			public static final int umeng_fb_save=0x7f0900b6;
			public static final int umeng_fb_conversation_list_wrapper=0x7f0900bb;
			public static final int umeng_fb_contact_header=0x7f0900b4;
			public static final int umeng_fb_reply_list=0x7f0900bc;
			public static final int umeng_fb_reply_content_wrapper=0x7f0900bd;
			public static final int umeng_fb_reply_content=0x7f0900bf;
			public static final int umeng_fb_send=0x7f0900be;
			public static final int umeng_fb_conversation_header=0x7f0900b9;
			public static final int umeng_fb_conversation_umeng_logo=0x7f0900c0;
			public static final int umeng_fb_reply_date=0x7f0900c2;
			public static final int umeng_fb_contact_info=0x7f0900b7;
			public static final int umeng_fb_contact_update_at=0x7f0900b8;
			public static final int umeng_fb_conversation_contact_entry=0x7f0900ba;
			public static final int umeng_fb_list_reply_header=0x7f0900c1;

			public static final int umeng_update_content=0x7f0900c5;

			  public static final int umeng_update_wifi_indicator = 0x7f0900c3;
		       public static final int umeng_update_id_close = 0x7f0900c4;
		       public static final int umeng_update_id_check = 0x7f0900c6;
		       public static final int umeng_update_id_ok = 0x7f0900c7;
		       public static final int umeng_update_id_cancel = 0x7f0900c8;
		       public static final int umeng_update_id_ignore = 0x7f0900c9;

			public static final int view_pager_item_img3=0x7f0900cc;
			public static final int view_pager_item_0=0x7f0900cb;
			public static final int view_pager_item_img0=0x7f0900cd;
			public static final int view_pager_item_img1=0x7f0900ce;
			public static final int view_pager_item_img2=0x7f0900cf;

			public static final int view_pager_item_1=0x7f0900d0;
			public static final int view_pager_item_2=0x7f0900d1;

			public static final int view_pager_item_2r_0_1=0x7f0900d3;
			public static final int view_pager_item_img0_1=0x7f0900d5;
			public static final int view_pager_item_img1_1=0x7f0900d6;
			public static final int view_pager_item_img2_1=0x7f0900d7;
			public static final int view_pager_item_img3_1=0x7f0900d4;

			public static final int view_pager_item_2r_0_2=0x7f0900d8;
			public static final int view_pager_item_img0_2=0x7f0900da;
			public static final int view_pager_item_img1_2=0x7f0900db;
			public static final int view_pager_item_img2_2=0x7f0900dc;
			public static final int view_pager_item_img3_2=0x7f0900d9;

			public static final int view_pager_item_2r_1=0x7f0900dd;
			public static final int view_pager_item_2r_1_1=0x7f0900de;
			public static final int view_pager_item_2r_1_2=0x7f0900df;

			public static final int view_pager_item_2r_0=0x7f0900d2;
			public static final int view_pager_item_3=0x7f0900e0;
	}
	public static final class layout {
		public static final int main=0x7f03001b;
		public static final int indication_dot_gallery=0x7f030004;
		public static final int item_normal2_activity=0x7f03000d;
		public static final int tab_swdl_activity=0x7f030021;
		public static final int item_login_activity=0x7f03000c;
		public static final int item_swdl_configurator=0x7f030010;
		public static final   int item_bottom=0x7f030007;
		public static final   int item_tongyongweb_activity=0x7f030011;
		public static final   int item_top=0x7f030012;
		public static final   int item_zsxx_listview_item=0x7f03001a;
		public static final   int item_zsxx_activity=0x7f030019;
		public static final   int item_ybsz_listview_item=0x7f030018;
		public static final   int item_ybsz_activity=0x7f030017;
		public static final   int item_activity_subway_map=0x7f030006;
		public static final   int tab_xxgk_activity=0x7f030023;
		public static final   int tab_xxgk_listview_item=0x7f030024;
		public static final   int overlay_popup=0x7f03001c;
		public static final   int scenery_gallery_item=0x7f03001d;
		public static final   int tab_cxcj_activity=0x7f03001e;

		public static final   int tab_dtdh_activity=0x7f03001f;

		public static final   int item_jwgl_viewer=0x7f03000b;

		public static final   int item_bottom_fanye=0x7f030008;
		public static final   int item_about=0x7f030005;
		public static final   int item_donate_listview_item=0x7f03000a;
		public static final   int item_donate_activity=0x7f030009;

		public static final   int api_tab_host=0x7f030000;
		public static final   int api_tab_item=0x7f030001;
		public static final   int tab_top=0x7f030022;

		public static final   int item_tzzx_activity=0x7f030013;
		public static final   int tab_gywm_activity=0x7f030020;

		public static final   int item_xyfg_activity=0x7f030016;

		public static final   int item_xqjs_activity=0x7f030015;
		public static final   int item_xnxy_activity=0x7f030014;

		public static final   int item_normal_activity=0x7f03000e;

		public static final   int camera=0x7f030002;

		public static final   int item_scan_activity=0x7f03000f;

		public static final int umeng_common_download_notification=0x7f030025;
		public static final int umeng_fb_activity_contact=0x7f030026;
		public static final int umeng_fb_activity_conversation=0x7f030027;
		public static final int umeng_fb_list_header=0x7f030028;
		public static final int umeng_fb_list_item=0x7f030029;
		public static final int umeng_fb_new_reply_alert_dialog=0x7f03002a;
		public static final int umeng_update_dialog=0x7f03002b;

		public static final int view_pager_item_0=0x7f03002d;
		public static final int view_pager_item_1=0x7f03002e;
		public static final int view_pager_item_2=0x7f03002f;
		public static final int view_pager_item_2r_0=0x7f030030;
		public static final int view_pager_item_2r_1=0x7f030031;
		public static final int view_pager_item_3=0x7f030032;

		public static final int update_prgress=0x7f03002c;

		public static final int ibtbuappwidget=0x7f030003;
	}
	public static final class raw {
		public static final int beep=0x7f060000;
	}
	public static final class style {
		public static final int Theme=0x7f0b0000;
		public static final int ThemeActivity=0x7f0b0001;
		public static final int AnimationActivity=0x7f0b0002;

		public static final int TextView=0x7f0b0004;
		public static final int TextView_AnNiu=0x7f0b0005;
		public static final int TextView_AnNiu_White=0x7f0b0006;
		public static final int TextView_AnNiu_Black=0x7f0b0007;
		public static final int TextView_Small=0x7f0b0008;
		public static final int TextView_Small_White=0x7f0b0009;
		public static final int TextView_Small_Black=0x7f0b000a;
		public static final int TextView_Middle=0x7f0b000b;
		public static final int TextView_Middle_White=0x7f0b000c;
		public static final int TextView_Middle_Black=0x7f0b000d;
		public static final int TextView_Large=0x7f0b000e;
		public static final int TextView_Large_White=0x7f0b000f;
		public static final int TextView_Large_Black=0x7f0b0010;
		public static final int Theme_Tabhost=0x7f0b0003;
		public static final int TextView_GywmLarge=0x7f0b0011;
		public static final int TextView_GywmLarge_Black=0x7f0b0012;
		public static final int TextView_GywmLarge_Black_Bold=0x7f0b0013;
		public static final int TextView_GywmMiddle=0x7f0b0014;
		public static final int TextView_GywmMiddle_Black=0x7f0b0015;
		public static final int TextView_GywmMiddle_Black_Bold=0x7f0b0016;
		public static final int TextView_GywmSmall=0x7f0b0017;
		public static final int TextView_GywmSmall_Black=0x7f0b0018;
		public static final int TextView_GywmSmall_Black_Bold=0x7f0b0019;

		public static final int TextView_HuanyingSmall=0x7f0b001a;
		public static final int TextView_HuanyingSmall_Black=0x7f0b001b;

		public static final int SWDLButton=0x7f0b001c;
		public static final int SWDLPanel=0x7f0b001d;
		public static final int SWDLTextView=0x7f0b001e;
		public static final int Common_TextView=0x7f0b001f;
		public static final int Common_LinearLayout=0x7f0b0020;
		public static final int Common_ImageView=0x7f0b0021;

		public static final int viewpage_image=0x7f0b0023;

		public static final int tab_group=0x7f0b0024;
		public static final int tab_btn=0x7f0b0025;

		public static final int more_divider=0x7f0b0026;
		public static final int more_item=0x7f0b0027;
		public static final int more_item_text=0x7f0b0028;
		public static final int more_item_img=0x7f0b0029;
		public static final int more_item_arrows=0x7f0b002a;

		public static final int edittext=0x7f0b002c;
		public static final int option_image=0x7f0b0022;
		public static final int text_btn=0x7f0b002b;

		public static final   int weather_style1=0x7f0b002d;
		public static final   int weather_style2=0x7f0b002e;
		public static final   int weather_style3=0x7f0b002f;
		public static final   int weather_style4=0x7f0b0030;
	}
	public static final class string {
		public static final int welcome_str=0x7f0a0001;
		public static final int app_name=0x7f0a0000;
		public static final int back_str=0x7f0a0003;
		public static final int queding_str=0x7f0a0004;
		public static final int banquan_str=0x7f0a0007;
		public static final int jianchabanben_str=0x7f0a0005;
		public static final int jianchabanben_shibai_str=0x7f0a0006;
		public static final int zuixinbanben_str=0x7f0a0008;
		public static final int jianchashibai_str=0x7f0a0009;
		public static final int houtui_str=0x7f0a000a;
		public static final int qianjin_str=0x7f0a000b;
		public static final int shangyiye_str=0x7f0a000c;
		public static final int xiayiye_str=0x7f0a000d;
		public static final int jiazai_str=0x7f0a000e;
		public static final int wlts_ditu_str=0x7f0a000f;
		public static final int wlts_tushuguan_str=0x7f0a0010;
		public static final int wlts_xunixiaoyuan_str=0x7f0a0011;
		public static final int wlts_daohang_str=0x7f0a0012;
		public static final int wenxintishi_str=0x7f0a0013;
		public static final int banbengengxin_str=0x7f0a0014;
		public static final int banbengengxining_str=0x7f0a0015;
		public static final int xiazaiyichang_str=0x7f0a0017;
		public static final int banbengengxinquxiao_str=0x7f0a0018;
		public static final int xiazaixbb_str=0x7f0a0019;
		public static final int yihouzaishuo_str=0x7f0a001a;
		public static final int tab_xxgk_title=0x7f0a001b;
		public static final int tab_dtdh_title=0x7f0a001c;
		public static final int tab_gywm_title=0x7f0a001f;
		public static final int tab_swdl_title=0x7f0a001d;
		public static final int tab_jwcx_title=0x7f0a001e;
		public static final int tab_xxgk_title_xiaoping=0x7f0a0020;
		public static final int tab_dtdh_title_xiaoping=0x7f0a0021;
		public static final int tab_gywm_title_xiaoping=0x7f0a0024;
		public static final int tab_swdl_title_xiaoping=0x7f0a0022;
		public static final int tab_jwcx_title_xiaoping=0x7f0a0023;
		public static final int tab_dtdh_center_text=0x7f0a0026;
		public static final int tab_gywm_center_text=0x7f0a002c;
		public static final int tab_xxgk_center_text=0x7f0a0025;
		public static final int tab_jwcx_center_text=0x7f0a0027;
		public static final int tab_jwcx_left_str=0x7f0a0028;
		public static final int tab_jwcx_right_str=0x7f0a0029;
		public static final int tab_swdl_center_text=0x7f0a002a;
		public static final int tab_swdl_left_zffw=0x7f0a002b;
		public static final int tab_xxgk_listview_item_title_lsyg=0x7f0a002d;
		public static final int tab_xxgk_listview_item_title_xxld=0x7f0a002e;
		public static final int tab_xxgk_listview_item_title_smzs=0x7f0a002f;
		public static final int tab_xxgk_listview_item_title_ybsz=0x7f0a0030;
		public static final int tab_xxgk_listview_item_title_szdw=0x7f0a0031;
		public static final int tab_xxgk_listview_item_title_rcpy=0x7f0a0032;
		public static final int tab_xxgk_listview_item_title_zsxx=0x7f0a0033;
		public static final int tab_xxgk_listview_item_title_xcsk=0x7f0a0034;
		public static final int tab_xxgk_listview_item_title_kxyj=0x7f0a0035;
		public static final int tab_xxgk_listview_item_title_bgdh=0x7f0a0036;
		public static final int tab_xxgk_listview_item_title_gjjl=0x7f0a0037;
		public static final int tab_xxgk_listview_item_title_djsz=0x7f0a0038;
		public static final int tab_xxgk_listview_item_title_xinsheng=0x7f0a0039;
		public static final int back_dialog_title=0x7f0a0087;
		public static final int back_dialog_cancel=0x7f0a008a;
		public static final int back_dialog_exit=0x7f0a0089;
		public static final int back_dialog_bgrun=0x7f0a0088;
		public static final int btn_modify_psw=0x7f0a008b;
		public static final int btn_cancelmodifypsw=0x7f0a008c;
		public static final int btn_swdlcfg_apply_config_change=0x7f0a008d;
		public static final int btn_cancel_openwifi=0x7f0a008f;
		public static final int btn_confirm_openwifi=0x7f0a008e;
		public static final int btn_swdl_Query=0x7f0a0090;
		public static final int btn_force_offline=0x7f0a0091;
		public static final int btn_swdl_disconnect=0x7f0a0092;
		public static final int btn_swdl_submit=0x7f0a0093;
		public static final int btn_jwgl_querygoals=0x7f0a0094;
		public static final int btn_jwgl_queryschoolplan=0x7f0a0095;
		public static final int btn_jwgl_querytimetable=0x7f0a0096;
		public static final int local_Msg_ShouldRestartApp=0x7f0a0079;
		public static final int tv_swdl_request_excuting=0x7f0a007a;
		public static final int tv_swdlcfg_noop_send_interval=0x7f0a007b;
		public static final int tv_swdlcfg_request_timeout=0x7f0a007c;
		public static final int tv_swdl_powerby=0x7f0a007d;
		public static final int tv_swdl_username=0x7f0a007e;
		public static final int tv_swdl_PassWord=0x7f0a007f;
		public static final int tv_swdl_Yanzhengma=0x7f0a0080;
		public static final int tv_swdlcfg_msg_configIntroduction=0x7f0a0081;
		public static final int tv_swdl_offline=0x7f0a0082;
		public static final int tv_swdl_online=0x7f0a0083;
		public static final int tv_swdl_servicefail=0x7f0a0084;
		public static final int tv_swdl_newpsw=0x7f0a0085;
		public static final int tv_swdl_retypepsw=0x7f0a0086;
		public static final int item_swdl_text_config=0x7f0a00a3;
		public static final int title_checkwifidisabled=0x7f0a00a2;
		public static final int err_wifi_disabled=0x7f0a0077;
		public static final int alert_please_try_again_later=0x7f0a00a1;
		public static final int alert_please_fill_userinfo=0x7f0a00a0;
		public static final int alert_value_notlessthan5=0x7f0a009f;
		public static final int alert_jwcx_cannot_query_gpa=0x7f0a009e;
		public static final int alert_jwcx_fill_username=0x7f0a009b;
		public static final int alert_jwcx_fill_psw=0x7f0a009c;
		public static final int alert_jwcx_fill_yanzm=0x7f0a009d;
		public static final int alert_jwcx_loading=0x7f0a009a;
		public static final int alert_pleasefillnewpsw=0x7f0a0097;
		public static final int alert_pswnotagreed=0x7f0a0098;
		public static final int alert_pswmodifysuccess=0x7f0a0099;
		public static final int alert_defaulttitle=0x7f0a00a7;
		public static final int alert_loading=0x7f0a00a8;
		public static final int alert_unknowexception_please_retry_later=0x7f0a00a6;
		public static final int alert_service_exception_please_restart_app=0x7f0a00a5;
		public static final int alert_can_not_identify_cmd=0x7f0a00a4;
		public static final int alert_exit=0x7f0a0002;
		public static final int ConfirmOfflineDialog_Title=0x7f0a00a9;
		public static final int ConfirmOfflineDialog_Nerver_Alert_Again=0x7f0a00aa;
		public static final int ConfirmOfflineDialog_Yes=0x7f0a00ab;
		public static final int ConfirmOfflineDialog_No=0x7f0a00ac;
		public static final int wlts_jwcx_str=0x7f0a00ad;
		public static final int widget_notification_starting=0x7f0a00ae;
		public static final int widget_msg_offlined=0x7f0a00af;
		public static final int features_title=0x7f0a00b0;
		public static final int features_description=0x7f0a00b1;
		public static final int fankui=0x7f0a00b2;
		public static final int back=0x7f0a00b4;
		public static final int mark_all_readed=0x7f0a00b5;
		public static final int tongzhi=0x7f0a00b6;
		public static final int wuxiaotongzhi=0x7f0a00b7;
		public static final int tongzhizhongxin_str=0x7f0a00b8;
		public static final int tab_title_home=0x7f0a00b9;
		public static final int tab_title_more=0x7f0a00ba;
		public static final int item_scan_prompt=0x7f0a00bb;
		public static final int msg_default_status=0x7f0a00bc;
		public static final int msg_default_time=0x7f0a00bd;
		public static final int msg_result=0x7f0a00be;
		public static final int button_ok=0x7f0a00bf;
		public static final int format=0x7f0a00c0;
		public static final int msg_camera_framework_bug=0x7f0a00c1;
		public static final int msg_default_prompt=0x7f0a00c2;

		public static final int yanzhengmashibai=0x7f0a00c3;
		public static final int shujushibai=0x7f0a00c4;
		public static final int wusim_str=0x7f0a0016;

		public static final int local_CancelEdit=0x7f0a0078;

		public static final int tab_dtdh_wfdh_str=0x7f0a005f;
		public static final int tab_dtdh_wfdw_str=0x7f0a005e;
		public static final int tab_dtdh_hfcl_str=0x7f0a005d;
		public static final int tab_dtdh_hlx_str=0x7f0a005c;
		public static final int tab_dtdh_wdwz_str=0x7f0a005b;

		public static final int tab_dtdh_left_str_weixing=0x7f0a0058;
		public static final int tab_dtdh_left_str_jiequ=0x7f0a0059;
		public static final int tab_dtdh_right_str=0x7f0a005a;
		public static final int tab_dtdh_dhyc_str=0x7f0a0060;
		public static final int tab_dtdh_jianyi_str=0x7f0a0061;

		public static final int tab_gywm_right_str=0x7f0a0062;
		public static final int tab_gywm_kaifa_str=0x7f0a0063;
		public static final int tab_gywm_kaifa320_240_str=0x7f0a0064;
		public static final int tab_gywm_email_str=0x7f0a0065;
		public static final int tab_gywm_email320_240_str=0x7f0a0066;

		public static final int item_jwcx_center_text_school_schedule=0x7f0a0053;
		public static final int item_jwcx_center_text_SKSJ=0x7f0a0054;
		public static final int item_net_fee_serivice_center_text=0x7f0a0055;
		public static final int item_tuanduijieshao_center_text=0x7f0a0052;
		public static final int item_tushuguan_center_text=0x7f0a0051;
		public static final int item_tushuguan_text_chaoxing=0x7f0a0073;
		public static final int item_tushuguan_text_shusheng=0x7f0a0074;
		public static final int item_dtdh_center_text=0x7f0a0075;
		public static final int item_bbgx_center_text=0x7f0a0076;

		public static final int item_xnxy_text_fcl=0x7f0a0071;
		public static final int item_xnxy_text_lx=0x7f0a0072;

		public static final int item_xqjs_center_text_fcl=0x7f0a0067;
		public static final int item_xqjs_center_text_lx=0x7f0a0068;
		public static final int item_xqjs_jieshao_text_fcl=0x7f0a0069;
		public static final int item_xqjs_jieshao_text_lx=0x7f0a006d;
		public static final int item_xqjs_chengche_text_fcl=0x7f0a006a;
		public static final int item_xqjs_chengche_text_lx=0x7f0a006e;
		public static final int item_xqjs_daohang_text_fcl=0x7f0a006c;
		public static final int item_xqjs_daohang_text_lx=0x7f0a006f;
		public static final int item_xqjs_daohang_text=0x7f0a006b;
		public static final int item_xqjs_xunixiaoyuan_text=0x7f0a0070;

		public static final int tab_xxgk_listview_item_title_TZZX=0x7f0a00b3;

		public static final int item_zsxx_listview_item_title_2012bklqfsx=0x7f0a0046;
		public static final int item_zsxx_listview_item_title_2012bkzsjh=0x7f0a0047;
		public static final int item_zsxx_listview_item_title_bklqqk=0x7f0a0048;
		public static final int item_zsxx_listview_item_title_2012yjsfs=0x7f0a0049;
		public static final int item_zsxx_listview_item_title_2013yjszsml=0x7f0a004a;

		public static final int item_zsxxxq_center_text_2012bklqfsx=0x7f0a004b;
		public static final int item_zsxxxq_center_text_2012yjsfs=0x7f0a004c;
		public static final int item_zsxxxq_center_text_2013yjszsml=0x7f0a004d;
		public static final int item_zsxxxq_center_text_2012bkzsjh=0x7f0a004e;
		public static final int item_zsxxxq_center_text_bklqqk=0x7f0a004f;
		public static final int item_zsxxxq_center_text_qita=0x7f0a0050;

		public static final int tab_xxgk_left_str=0x7f0a0057;
		public static final int tab_xxgk_right_str=0x7f0a0056;

		public static final int item_ybsz_listview_item_title_lxy=0x7f0a003a;
		public static final int item_ybsz_listview_item_title_spxy=0x7f0a003b;
		public static final int item_ybsz_listview_item_title_cjxy=0x7f0a003c;
		public static final int item_ybsz_listview_item_title_jxxy=0x7f0a003d;
		public static final int item_ybsz_listview_item_title_sxy=0x7f0a003f;
		public static final int item_ybsz_listview_item_title_jjxy=0x7f0a003e;
		public static final int item_ybsz_listview_item_title_fmxy=0x7f0a0040;
		public static final int item_ybsz_listview_item_title_wgyxy=0x7f0a0041;
		public static final int item_ybsz_listview_item_title_ycxy=0x7f0a0042;
		public static final int item_ybsz_listview_item_title_tyjxb=0x7f0a0043;
		public static final int item_ybsz_listview_item_title_jxjyxy=0x7f0a0044;
		public static final int item_ybsz_listview_item_title_jhxy=0x7f0a0045;

		public static final int umeng_common_action_info_exist=0x7f0a00c5;
		public static final int umeng_common_info_interrupt=0x7f0a00c6;
		public static final int umeng_common_action_pause=0x7f0a00c7;
		public static final int umeng_common_action_continue=0x7f0a00c8;
		public static final int umeng_common_action_cancel=0x7f0a00c9;
		public static final int umeng_common_download_notification_prefix=0x7f0a00ca;
		public static final int umeng_common_pause_notification_prefix=0x7f0a00cb;
		public static final int umeng_common_start_download_notification=0x7f0a00cc;
		public static final int umeng_common_start_patch_notification=0x7f0a00cd;
		public static final int umeng_common_network_break_alert=0x7f0a00ce;
		public static final int umeng_common_download_failed=0x7f0a00cf;
		public static final int umeng_common_download_finish=0x7f0a00d0;
		public static final int umeng_common_patch_finish=0x7f0a00d1;
		public static final int umeng_common_silent_download_finish=0x7f0a00d2;
		public static final int umeng_common_icon=0x7f0a00d3;

		public static final int umeng_fb_contact_info_hint=0x7f0a00d4;
		public static final int umeng_fb_contact_update_at=0x7f0a00d5;
		public static final int umeng_fb_back=0x7f0a00d6;
		public static final int umeng_fb_title=0x7f0a00d7;
		public static final int umeng_fb_contact_title=0x7f0a00d8;
		public static final int umeng_fb_contact_info=0x7f0a00d9;
		public static final int umeng_fb_reply_content_hint=0x7f0a00da;
		public static final int umeng_fb_send=0x7f0a00db;
		public static final int umeng_fb_reply_content_default=0x7f0a00dc;
		public static final int umeng_fb_reply_date_default=0x7f0a00dd;
		public static final int umeng_fb_powered_by=0x7f0a00de;
		public static final int umeng_fb_notification_ticker_text=0x7f0a00df;
		public static final int umeng_fb_notification_content_formatter_single_msg=0x7f0a00e0;
		public static final int umeng_fb_notification_content_formatter_multiple_msg=0x7f0a00e1;

		public static final int UMBreak_Network=0x7f0a00e2;
		public static final int UMUpdateTitle=0x7f0a00e3;
		public static final int UMNewVersion=0x7f0a00e4;
		public static final int UMUpdateContent=0x7f0a00e5;
		public static final int UMUpdateSize=0x7f0a00e6;
		public static final int UMTargetSize=0x7f0a00e7;
		public static final int UMGprsCondition=0x7f0a00e8;
		public static final int UMUpdateNow=0x7f0a00e9;
		public static final int UMAppUpdate=0x7f0a00ea;
		public static final int UMNotNow=0x7f0a00eb;
		public static final int UMIgnore=0x7f0a00ec;
		public static final int UMToast_IsUpdating=0x7f0a00ed;
		public static final int UMDialog_InstallAPK=0x7f0a00ee;
		public static final int UMUpdateCheck=0x7f0a00ef;
	}
	public static final class xml {
		public static final int ibtbuappwidgetprovider=0x7f050000;
	}
}
