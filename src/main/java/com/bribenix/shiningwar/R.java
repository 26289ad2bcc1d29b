package com.bribenix.shiningwar;

public final class R {

    public static final class attr {
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2130968576;
        public static final int activity_vertical_margin = 2130968577;
    }

    public static final class drawable {
        public static final int app_banner = 2130837504;
        public static final int app_icon = 2130837505;
        public static final int ic_launcher = 2130837506;
        public static final int ssdk_auth_title_back = 2130837507;
        public static final int ssdk_back_arr = 2130837508;
        public static final int ssdk_logo = 2130837509;
        public static final int ssdk_oks_classic_alipay = 2130837510;
        public static final int ssdk_oks_classic_alipaymoments = 2130837511;
        public static final int ssdk_oks_classic_bluetooth = 2130837512;
        public static final int ssdk_oks_classic_check_checked = 2130837513;
        public static final int ssdk_oks_classic_check_default = 2130837514;
        public static final int ssdk_oks_classic_douban = 2130837515;
        public static final int ssdk_oks_classic_dropbox = 2130837516;
        public static final int ssdk_oks_classic_email = 2130837517;
        public static final int ssdk_oks_classic_evernote = 2130837518;
        public static final int ssdk_oks_classic_facebook = 2130837519;
        public static final int ssdk_oks_classic_facebookmessenger = 2130837520;
        public static final int ssdk_oks_classic_flickr = 2130837521;
        public static final int ssdk_oks_classic_foursquare = 2130837522;
        public static final int ssdk_oks_classic_googleplus = 2130837523;
        public static final int ssdk_oks_classic_instagram = 2130837524;
        public static final int ssdk_oks_classic_instapaper = 2130837525;
        public static final int ssdk_oks_classic_kaixin = 2130837526;
        public static final int ssdk_oks_classic_kakaostory = 2130837527;
        public static final int ssdk_oks_classic_kakaotalk = 2130837528;
        public static final int ssdk_oks_classic_laiwang = 2130837529;
        public static final int ssdk_oks_classic_laiwangmoments = 2130837530;
        public static final int ssdk_oks_classic_line = 2130837531;
        public static final int ssdk_oks_classic_linkedin = 2130837532;
        public static final int ssdk_oks_classic_mingdao = 2130837533;
        public static final int ssdk_oks_classic_pinterest = 2130837534;
        public static final int ssdk_oks_classic_platform_cell_back = 2130837535;
        public static final int ssdk_oks_classic_pocket = 2130837536;
        public static final int ssdk_oks_classic_progressbar = 2130837537;
        public static final int ssdk_oks_classic_qq = 2130837538;
        public static final int ssdk_oks_classic_qzone = 2130837539;
        public static final int ssdk_oks_classic_renren = 2130837540;
        public static final int ssdk_oks_classic_shortmessage = 2130837541;
        public static final int ssdk_oks_classic_sinaweibo = 2130837542;
        public static final int ssdk_oks_classic_tencentweibo = 2130837543;
        public static final int ssdk_oks_classic_tumblr = 2130837544;
        public static final int ssdk_oks_classic_twitter = 2130837545;
        public static final int ssdk_oks_classic_vkontakte = 2130837546;
        public static final int ssdk_oks_classic_wechat = 2130837547;
        public static final int ssdk_oks_classic_wechatfavorite = 2130837548;
        public static final int ssdk_oks_classic_wechatmoments = 2130837549;
        public static final int ssdk_oks_classic_whatsapp = 2130837550;
        public static final int ssdk_oks_classic_yixin = 2130837551;
        public static final int ssdk_oks_classic_yixinmoments = 2130837552;
        public static final int ssdk_oks_classic_youdao = 2130837553;
        public static final int ssdk_oks_ptr_ptr = 2130837554;
        public static final int ssdk_title_div = 2130837555;
        public static final int unity_static_splash = 2130837556;
        public static final int ssdk_oks_classic_platfrom_cell_back_nor = 2130837557;
        public static final int ssdk_oks_classic_platfrom_cell_back_sel = 2130837558;
    }

    public static final class layout {
        public static final int activity_main = 2130903040;
    }

    public static final class string {
        public static final int action_settings = 2131034112;
        public static final int app_name = 2131034113;
        public static final int hello_world = 2131034114;
        public static final int ssdk_alipay = 2131034190;
        public static final int ssdk_alipay_client_inavailable = 2131034142;
        public static final int ssdk_alipaymoments = 2131034191;
        public static final int ssdk_bluetooth = 2131034178;
        public static final int ssdk_douban = 2131034159;
        public static final int ssdk_dropbox = 2131034169;
        public static final int ssdk_email = 2131034154;
        public static final int ssdk_evernote = 2131034161;
        public static final int ssdk_facebook = 2131034150;
        public static final int ssdk_facebookmessenger = 2131034187;
        public static final int ssdk_facebookmessenger_client_inavailable = 2131034143;
        public static final int ssdk_flickr = 2131034167;
        public static final int ssdk_foursquare = 2131034164;
        public static final int ssdk_google_plus_client_inavailable = 2131034132;
        public static final int ssdk_googleplus = 2131034163;
        public static final int ssdk_instagram = 2131034171;
        public static final int ssdk_instagram_client_inavailable = 2131034135;
        public static final int ssdk_instapager_email_or_password_incorrect = 2131034186;
        public static final int ssdk_instapager_login_html = 2131034115;
        public static final int ssdk_instapaper = 2131034181;
        public static final int ssdk_instapaper_email = 2131034182;
        public static final int ssdk_instapaper_login = 2131034184;
        public static final int ssdk_instapaper_logining = 2131034185;
        public static final int ssdk_instapaper_pwd = 2131034183;
        public static final int ssdk_kaixin = 2131034153;
        public static final int ssdk_kakaostory = 2131034176;
        public static final int ssdk_kakaostory_client_inavailable = 2131034139;
        public static final int ssdk_kakaotalk = 2131034175;
        public static final int ssdk_kakaotalk_client_inavailable = 2131034138;
        public static final int ssdk_laiwang = 2131034188;
        public static final int ssdk_laiwang_client_inavailable = 2131034141;
        public static final int ssdk_laiwangmoments = 2131034189;
        public static final int ssdk_line = 2131034177;
        public static final int ssdk_line_client_inavailable = 2131034137;
        public static final int ssdk_linkedin = 2131034162;
        public static final int ssdk_mingdao = 2131034174;
        public static final int ssdk_mingdao_share_content = 2131034196;
        public static final int ssdk_neteasemicroblog = 2131034158;
        public static final int ssdk_oks_cancel = 2131034121;
        public static final int ssdk_oks_confirm = 2131034123;
        public static final int ssdk_oks_contacts = 2131034124;
        public static final int ssdk_oks_multi_share = 2131034122;
        public static final int ssdk_oks_pull_to_refresh = 2131034125;
        public static final int ssdk_oks_refreshing = 2131034127;
        public static final int ssdk_oks_release_to_refresh = 2131034126;
        public static final int ssdk_oks_share = 2131034116;
        public static final int ssdk_oks_share_canceled = 2131034120;
        public static final int ssdk_oks_share_completed = 2131034119;
        public static final int ssdk_oks_share_failed = 2131034118;
        public static final int ssdk_oks_sharing = 2131034117;
        public static final int ssdk_pinterest = 2131034166;
        public static final int ssdk_pinterest_client_inavailable = 2131034134;
        public static final int ssdk_plurk = 2131034192;
        public static final int ssdk_pocket = 2131034180;
        public static final int ssdk_qq = 2131034165;
        public static final int ssdk_qq_client_inavailable = 2131034133;
        public static final int ssdk_qzone = 2131034146;
        public static final int ssdk_renren = 2131034152;
        public static final int ssdk_share_to_facebook = 2131034195;
        public static final int ssdk_share_to_googleplus = 2131034198;
        public static final int ssdk_share_to_mingdao = 2131034197;
        public static final int ssdk_share_to_qq = 2131034194;
        public static final int ssdk_share_to_qzone = 2131034193;
        public static final int ssdk_share_to_qzone_default = 2131034199;
        public static final int ssdk_shortmessage = 2131034155;
        public static final int ssdk_sinaweibo = 2131034144;
        public static final int ssdk_sohumicroblog = 2131034156;
        public static final int ssdk_sohusuishenkan = 2131034157;
        public static final int ssdk_tencentweibo = 2131034145;
        public static final int ssdk_tumblr = 2131034168;
        public static final int ssdk_twitter = 2131034151;
        public static final int ssdk_use_login_button = 2131034200;
        public static final int ssdk_vkontakte = 2131034170;
        public static final int ssdk_website = 2131034129;
        public static final int ssdk_wechat = 2131034147;
        public static final int ssdk_wechat_client_inavailable = 2131034131;
        public static final int ssdk_wechatfavorite = 2131034149;
        public static final int ssdk_wechatmoments = 2131034148;
        public static final int ssdk_weibo_oauth_regiseter = 2131034128;
        public static final int ssdk_weibo_upload_content = 2131034130;
        public static final int ssdk_whatsapp = 2131034179;
        public static final int ssdk_whatsapp_client_inavailable = 2131034140;
        public static final int ssdk_yixin = 2131034172;
        public static final int ssdk_yixin_client_inavailable = 2131034136;
        public static final int ssdk_yixinmoments = 2131034173;
        public static final int ssdk_youdao = 2131034160;
    }

    public static final class style {
        public static final int UnityThemeSelector = 2131099648;
    }
}
