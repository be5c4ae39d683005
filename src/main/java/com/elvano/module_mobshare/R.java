package com.elvano.module_mobshare;

public final class R {

    private R() {}

    public static final class string {

        private string() {}

        public static final int ssdk_accountkit = 2131361809;

        public static final int ssdk_alipay = 2131361810;

        public static final int ssdk_alipay_client_inavailable = 2131361811;

        public static final int ssdk_alipaymoments = 2131361812;

        public static final int ssdk_bluetooth = 2131361813;

        public static final int ssdk_cmcc = 2131361814;

        public static final int ssdk_cmcc_auth = 2131361815;

        public static final int ssdk_cmcc_exchange_account = 2131361816;

        public static final int ssdk_cmcc_get_vercode = 2131361817;

        public static final int ssdk_cmcc_loading_text = 2131361818;

        public static final int ssdk_cmcc_login_again = 2131361819;

        public static final int ssdk_cmcc_login_argree = 2131361820;

        public static final int ssdk_cmcc_login_grant = 2131361821;

        public static final int ssdk_cmcc_login_one_key = 2131361822;

        public static final int ssdk_cmcc_owner_number = 2131361823;

        public static final int ssdk_cmcc_phone_number = 2131361824;

        public static final int ssdk_cmcc_quick_login = 2131361825;

        public static final int ssdk_cmcc_send_again = 2131361826;

        public static final int ssdk_cmcc_send_sms_bar = 2131361827;

        public static final int ssdk_cmcc_terms_of_service = 2131361828;

        public static final int ssdk_cmcc_title_logon = 2131361829;

        public static final int ssdk_cmcc_ver_code = 2131361830;

        public static final int ssdk_dingding = 2131361831;

        public static final int ssdk_dont_keep_activitys_client = 2131361832;

        public static final int ssdk_douban = 2131361833;

        public static final int ssdk_douyin = 2131361834;

        public static final int ssdk_dropbox = 2131361835;

        public static final int ssdk_email = 2131361836;

        public static final int ssdk_evernote = 2131361837;

        public static final int ssdk_facebook = 2131361838;

        public static final int ssdk_facebookmessenger = 2131361839;

        public static final int ssdk_facebookmessenger_client_inavailable = 2131361840;

        public static final int ssdk_flickr = 2131361841;

        public static final int ssdk_foursquare = 2131361842;

        public static final int ssdk_gender_female = 2131361843;

        public static final int ssdk_gender_male = 2131361844;

        public static final int ssdk_google_plus_client_inavailable = 2131361845;

        public static final int ssdk_googleplus = 2131361846;

        public static final int ssdk_instagram = 2131361847;

        public static final int ssdk_instagram_client_inavailable = 2131361848;

        public static final int ssdk_instapager_email_or_password_incorrect = 2131361849;

        public static final int ssdk_instapager_login_html = 2131361850;

        public static final int ssdk_instapaper = 2131361851;

        public static final int ssdk_instapaper_email = 2131361852;

        public static final int ssdk_instapaper_login = 2131361853;

        public static final int ssdk_instapaper_logining = 2131361854;

        public static final int ssdk_instapaper_pwd = 2131361855;

        public static final int ssdk_kaixin = 2131361856;

        public static final int ssdk_kakaostory = 2131361857;

        public static final int ssdk_kakaostory_client_inavailable = 2131361858;

        public static final int ssdk_kakaotalk = 2131361859;

        public static final int ssdk_kakaotalk_client_inavailable = 2131361860;

        public static final int ssdk_laiwang = 2131361861;

        public static final int ssdk_laiwang_client_inavailable = 2131361862;

        public static final int ssdk_laiwangmoments = 2131361863;

        public static final int ssdk_line = 2131361864;

        public static final int ssdk_line_client_inavailable = 2131361865;

        public static final int ssdk_linkedin = 2131361866;

        public static final int ssdk_meipai = 2131361867;

        public static final int ssdk_mingdao = 2131361868;

        public static final int ssdk_mingdao_share_content = 2131361869;

        public static final int ssdk_neteasemicroblog = 2131361870;

        public static final int ssdk_oks_cancel = 2131361871;

        public static final int ssdk_oks_confirm = 2131361872;

        public static final int ssdk_oks_contacts = 2131361873;

        public static final int ssdk_oks_multi_share = 2131361874;

        public static final int ssdk_oks_pull_to_refresh = 2131361875;

        public static final int ssdk_oks_refreshing = 2131361876;

        public static final int ssdk_oks_release_to_refresh = 2131361877;

        public static final int ssdk_oks_share = 2131361878;

        public static final int ssdk_oks_share_canceled = 2131361879;

        public static final int ssdk_oks_share_completed = 2131361880;

        public static final int ssdk_oks_share_failed = 2131361881;

        public static final int ssdk_oks_sharing = 2131361882;

        public static final int ssdk_pinterest = 2131361883;

        public static final int ssdk_pinterest_client_inavailable = 2131361884;

        public static final int ssdk_plurk = 2131361885;

        public static final int ssdk_pocket = 2131361886;

        public static final int ssdk_qq = 2131361887;

        public static final int ssdk_qq_client_inavailable = 2131361888;

        public static final int ssdk_qzone = 2131361889;

        public static final int ssdk_reddit = 2131361890;

        public static final int ssdk_renren = 2131361891;

        public static final int ssdk_share_to_facebook = 2131361892;

        public static final int ssdk_share_to_googleplus = 2131361893;

        public static final int ssdk_share_to_mingdao = 2131361894;

        public static final int ssdk_share_to_qq = 2131361895;

        public static final int ssdk_share_to_qzone = 2131361896;

        public static final int ssdk_share_to_qzone_default = 2131361897;

        public static final int ssdk_share_to_youtube = 2131361898;

        public static final int ssdk_shortmessage = 2131361899;

        public static final int ssdk_sina_web_close = 2131361900;

        public static final int ssdk_sina_web_login_title = 2131361901;

        public static final int ssdk_sina_web_net_error = 2131361902;

        public static final int ssdk_sina_web_refresh = 2131361903;

        public static final int ssdk_sina_web_title = 2131361904;

        public static final int ssdk_sinaweibo = 2131361905;

        public static final int ssdk_sms_btn_next = 2131361906;

        public static final int ssdk_sms_btn_sende_voice = 2131361907;

        public static final int ssdk_sms_btn_submit = 2131361908;

        public static final int ssdk_sms_china = 2131361909;

        public static final int ssdk_sms_choose_country = 2131361910;

        public static final int ssdk_sms_code = 2131361911;

        public static final int ssdk_sms_country_search = 2131361912;

        public static final int ssdk_sms_dialog_btn_back = 2131361913;

        public static final int ssdk_sms_dialog_btn_cancel = 2131361914;

        public static final int ssdk_sms_dialog_btn_login = 2131361915;

        public static final int ssdk_sms_dialog_btn_ok = 2131361916;

        public static final int ssdk_sms_dialog_btn_sure = 2131361917;

        public static final int ssdk_sms_dialog_btn_wait = 2131361918;

        public static final int ssdk_sms_dialog_close_identify_page = 2131361919;

        public static final int ssdk_sms_dialog_confirm_des = 2131361920;

        public static final int ssdk_sms_dialog_confirm_title = 2131361921;

        public static final int ssdk_sms_dialog_error_code = 2131361922;

        public static final int ssdk_sms_dialog_error_des = 2131361923;

        public static final int ssdk_sms_dialog_error_desc_100 = 2131361924;

        public static final int ssdk_sms_dialog_error_desc_101 = 2131361925;

        public static final int ssdk_sms_dialog_error_desc_102 = 2131361926;

        public static final int ssdk_sms_dialog_error_desc_103 = 2131361927;

        public static final int ssdk_sms_dialog_error_desc_104 = 2131361928;

        public static final int ssdk_sms_dialog_error_desc_105 = 2131361929;

        public static final int ssdk_sms_dialog_error_desc_106 = 2131361930;

        public static final int ssdk_sms_dialog_error_desc_107 = 2131361931;

        public static final int ssdk_sms_dialog_error_desc_108 = 2131361932;

        public static final int ssdk_sms_dialog_error_desc_109 = 2131361933;

        public static final int ssdk_sms_dialog_error_title = 2131361934;

        public static final int ssdk_sms_dialog_login_success = 2131361935;

        public static final int ssdk_sms_dialog_net_error = 2131361936;

        public static final int ssdk_sms_dialog_send_success = 2131361937;

        public static final int ssdk_sms_dialog_smart_dec = 2131361938;

        public static final int ssdk_sms_dialog_smart_title = 2131361939;

        public static final int ssdk_sms_dialog_system_error = 2131361940;

        public static final int ssdk_sms_dialog_voice_text = 2131361941;

        public static final int ssdk_sms_input_code_hint = 2131361942;

        public static final int ssdk_sms_input_phone_hint = 2131361943;

        public static final int ssdk_sms_input_voice_code = 2131361944;

        public static final int ssdk_sms_login = 2131361945;

        public static final int ssdk_sms_phone = 2131361946;

        public static final int ssdk_sms_send_again = 2131361947;

        public static final int ssdk_sms_top_identify_text = 2131361948;

        public static final int ssdk_sms_top_text = 2131361949;

        public static final int ssdk_sms_zone = 2131361950;

        public static final int ssdk_sohumicroblog = 2131361951;

        public static final int ssdk_sohusuishenkan = 2131361952;

        public static final int ssdk_symbol_ellipsis = 2131361953;

        public static final int ssdk_telecom = 2131361954;

        public static final int ssdk_telegram = 2131361955;

        public static final int ssdk_telegram_client_inavailable = 2131361956;

        public static final int ssdk_tencentweibo = 2131361957;

        public static final int ssdk_tumblr = 2131361958;

        public static final int ssdk_twitter = 2131361959;

        public static final int ssdk_use_login_button = 2131361960;

        public static final int ssdk_vkontakte = 2131361961;

        public static final int ssdk_website = 2131361962;

        public static final int ssdk_wechat = 2131361963;

        public static final int ssdk_wechat_client_inavailable = 2131361964;

        public static final int ssdk_wechatfavorite = 2131361965;

        public static final int ssdk_wechatmoments = 2131361966;

        public static final int ssdk_weibo_oauth_regiseter = 2131361967;

        public static final int ssdk_weibo_upload_content = 2131361968;

        public static final int ssdk_whatsapp = 2131361969;

        public static final int ssdk_whatsapp_client_inavailable = 2131361970;

        public static final int ssdk_yixin = 2131361971;

        public static final int ssdk_yixin_client_inavailable = 2131361972;

        public static final int ssdk_yixinmoments = 2131361973;

        public static final int ssdk_youdao = 2131361974;

        public static final int ssdk_youtube = 2131361975;
    }

    public static final class id {

        private id() {}

        public static final int ssdk_sina_web_title_id = 2131099693;

        public static final int ssdk_sms_id_clCountry = 2131099694;

        public static final int ssdk_sms_id_et_put_identify = 2131099695;

        public static final int ssdk_sms_id_ivSearch = 2131099696;

        public static final int ssdk_sms_id_iv_clear = 2131099697;

        public static final int ssdk_sms_id_llSearch = 2131099698;

        public static final int ssdk_sms_id_llTitle = 2131099699;

        public static final int ssdk_sms_id_ll_back = 2131099700;

        public static final int ssdk_sms_id_tv_title = 2131099701;
    }

    public static final class drawable {

        private drawable() {}

        public static final int ssdk_auth_title_back = 2131034147;

        public static final int ssdk_back_arr = 2131034148;

        public static final int ssdk_checkboxed = 2131034149;

        public static final int ssdk_country_back_arrow = 2131034150;

        public static final int ssdk_country_cl_divider = 2131034151;

        public static final int ssdk_country_clear_search = 2131034152;

        public static final int ssdk_country_search_icon = 2131034153;

        public static final int ssdk_country_sharesdk_icon = 2131034154;

        public static final int ssdk_exception_icon = 2131034155;

        public static final int ssdk_identify_icon = 2131034156;

        public static final int ssdk_input_bg_focus = 2131034157;

        public static final int ssdk_left_back = 2131034158;

        public static final int ssdk_load_dot_white = 2131034159;

        public static final int ssdk_loading = 2131034160;

        public static final int ssdk_logo = 2131034161;

        public static final int ssdk_mobile_logo = 2131034162;

        public static final int ssdk_oks_classic_accountkit = 2131034163;

        public static final int ssdk_oks_classic_alipay = 2131034164;

        public static final int ssdk_oks_classic_alipaymoments = 2131034165;

        public static final int ssdk_oks_classic_bluetooth = 2131034166;

        public static final int ssdk_oks_classic_check_checked = 2131034167;

        public static final int ssdk_oks_classic_check_default = 2131034168;

        public static final int ssdk_oks_classic_cmcc = 2131034169;

        public static final int ssdk_oks_classic_dingding = 2131034170;

        public static final int ssdk_oks_classic_douban = 2131034171;

        public static final int ssdk_oks_classic_douyin = 2131034172;

        public static final int ssdk_oks_classic_dropbox = 2131034173;

        public static final int ssdk_oks_classic_email = 2131034174;

        public static final int ssdk_oks_classic_evernote = 2131034175;

        public static final int ssdk_oks_classic_facebook = 2131034176;

        public static final int ssdk_oks_classic_facebookmessenger = 2131034177;

        public static final int ssdk_oks_classic_flickr = 2131034178;

        public static final int ssdk_oks_classic_foursquare = 2131034179;

        public static final int ssdk_oks_classic_googleplus = 2131034180;

        public static final int ssdk_oks_classic_instagram = 2131034181;

        public static final int ssdk_oks_classic_instapaper = 2131034182;

        public static final int ssdk_oks_classic_kaixin = 2131034183;

        public static final int ssdk_oks_classic_kakaostory = 2131034184;

        public static final int ssdk_oks_classic_kakaotalk = 2131034185;

        public static final int ssdk_oks_classic_laiwang = 2131034186;

        public static final int ssdk_oks_classic_laiwangmoments = 2131034187;

        public static final int ssdk_oks_classic_line = 2131034188;

        public static final int ssdk_oks_classic_linkedin = 2131034189;

        public static final int ssdk_oks_classic_meipai = 2131034190;

        public static final int ssdk_oks_classic_mingdao = 2131034191;

        public static final int ssdk_oks_classic_pinterest = 2131034192;

        public static final int ssdk_oks_classic_platform_cell_back = 2131034193;

        public static final int ssdk_oks_classic_platfrom_cell_back_nor = 2131034194;

        public static final int ssdk_oks_classic_platfrom_cell_back_sel = 2131034195;

        public static final int ssdk_oks_classic_pocket = 2131034196;

        public static final int ssdk_oks_classic_progressbar = 2131034197;

        public static final int ssdk_oks_classic_qq = 2131034198;

        public static final int ssdk_oks_classic_qzone = 2131034199;

        public static final int ssdk_oks_classic_reddit = 2131034200;

        public static final int ssdk_oks_classic_renren = 2131034201;

        public static final int ssdk_oks_classic_shortmessage = 2131034202;

        public static final int ssdk_oks_classic_sinaweibo = 2131034203;

        public static final int ssdk_oks_classic_telecom = 2131034204;

        public static final int ssdk_oks_classic_telegram = 2131034205;

        public static final int ssdk_oks_classic_tencentweibo = 2131034206;

        public static final int ssdk_oks_classic_tumblr = 2131034207;

        public static final int ssdk_oks_classic_twitter = 2131034208;

        public static final int ssdk_oks_classic_vkontakte = 2131034209;

        public static final int ssdk_oks_classic_wechat = 2131034210;

        public static final int ssdk_oks_classic_wechatfavorite = 2131034211;

        public static final int ssdk_oks_classic_wechatmoments = 2131034212;

        public static final int ssdk_oks_classic_whatsapp = 2131034213;

        public static final int ssdk_oks_classic_yixin = 2131034214;

        public static final int ssdk_oks_classic_yixinmoments = 2131034215;

        public static final int ssdk_oks_classic_youdao = 2131034216;

        public static final int ssdk_oks_classic_youtube = 2131034217;

        public static final int ssdk_oks_ptr_ptr = 2131034218;

        public static final int ssdk_title_div = 2131034219;

        public static final int ssdk_weibo_common_shadow_top = 2131034220;

        public static final int ssdk_weibo_empty_failed = 2131034221;
    }
}
