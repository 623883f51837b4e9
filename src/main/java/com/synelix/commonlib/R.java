package com.synelix.commonlib;

public final class R {
    private R() {
    }

    public static final class array {
        public static final int need_check_app_ids = 2130903040;

        private array() {
        }
    }

    public static final class attr {
        public static final int buttonSize = 2130968672;
        public static final int circleCrop = 2130968709;
        public static final int colorScheme = 2130968732;
        public static final int font = 2130968826;
        public static final int fontProviderAuthority = 2130968828;
        public static final int fontProviderCerts = 2130968829;
        public static final int fontProviderFetchStrategy = 2130968830;
        public static final int fontProviderFetchTimeout = 2130968831;
        public static final int fontProviderPackage = 2130968832;
        public static final int fontProviderQuery = 2130968833;
        public static final int fontStyle = 2130968834;
        public static final int fontWeight = 2130968836;
        public static final int imageAspectRatio = 2130968864;
        public static final int imageAspectRatioAdjust = 2130968865;
        public static final int scopeUris = 2130969032;

        private attr() {
        }
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2131034112;

        private bool() {
        }
    }

    public static final class color {
        public static final int blue = 2131099694;
        public static final int blue_btn_bg_color = 2131099695;
        public static final int common_google_signin_btn_text_dark = 2131099748;
        public static final int common_google_signin_btn_text_dark_default = 2131099749;
        public static final int common_google_signin_btn_text_dark_disabled = 2131099750;
        public static final int common_google_signin_btn_text_dark_focused = 2131099751;
        public static final int common_google_signin_btn_text_dark_pressed = 2131099752;
        public static final int common_google_signin_btn_text_light = 2131099753;
        public static final int common_google_signin_btn_text_light_default = 2131099754;
        public static final int common_google_signin_btn_text_light_disabled = 2131099755;
        public static final int common_google_signin_btn_text_light_focused = 2131099756;
        public static final int common_google_signin_btn_text_light_pressed = 2131099757;
        public static final int common_google_signin_btn_tint = 2131099758;
        public static final int gray_btn_bg_color = 2131099811;
        public static final int green_header = 2131099813;
        public static final int notification_action_color_filter = 2131099873;
        public static final int notification_icon_bg_color = 2131099874;
        public static final int notification_material_background_media_default_color = 2131099875;
        public static final int primary_text_default_material_dark = 2131099880;
        public static final int ripple_material_light = 2131099898;
        public static final int secondary_text_default_material_dark = 2131099899;
        public static final int secondary_text_default_material_light = 2131099900;
        public static final int white = 2131099919;

        private color() {
        }
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131165310;
        public static final int compat_button_inset_vertical_material = 2131165311;
        public static final int compat_button_padding_horizontal_material = 2131165312;
        public static final int compat_button_padding_vertical_material = 2131165313;
        public static final int compat_control_corner_material = 2131165314;
        public static final int iaa_image_dialog_bottom_layout_height = 2131165429;
        public static final int iaa_webview_dialog_cancel_height = 2131165430;
        public static final int notification_action_icon_size = 2131165488;
        public static final int notification_action_text_size = 2131165489;
        public static final int notification_big_circle_margin = 2131165490;
        public static final int notification_content_margin_start = 2131165491;
        public static final int notification_large_icon_height = 2131165492;
        public static final int notification_large_icon_width = 2131165493;
        public static final int notification_main_column_padding_top = 2131165494;
        public static final int notification_media_narrow_margin = 2131165495;
        public static final int notification_right_icon_size = 2131165496;
        public static final int notification_right_side_padding_top = 2131165497;
        public static final int notification_small_icon_background_padding = 2131165498;
        public static final int notification_small_icon_size_as_large = 2131165499;
        public static final int notification_subtext_size = 2131165500;
        public static final int notification_top_pad = 2131165501;
        public static final int notification_top_pad_large_text = 2131165502;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int common_full_open_on_phone = 2131230892;
        public static final int common_google_signin_btn_icon_dark = 2131230893;
        public static final int common_google_signin_btn_icon_dark_focused = 2131230894;
        public static final int common_google_signin_btn_icon_dark_normal = 2131230895;
        public static final int common_google_signin_btn_icon_dark_normal_background = 2131230896;
        public static final int common_google_signin_btn_icon_disabled = 2131230897;
        public static final int common_google_signin_btn_icon_light = 2131230898;
        public static final int common_google_signin_btn_icon_light_focused = 2131230899;
        public static final int common_google_signin_btn_icon_light_normal = 2131230900;
        public static final int common_google_signin_btn_icon_light_normal_background = 2131230901;
        public static final int common_google_signin_btn_text_dark = 2131230902;
        public static final int common_google_signin_btn_text_dark_focused = 2131230903;
        public static final int common_google_signin_btn_text_dark_normal = 2131230904;
        public static final int common_google_signin_btn_text_dark_normal_background = 2131230905;
        public static final int common_google_signin_btn_text_disabled = 2131230906;
        public static final int common_google_signin_btn_text_light = 2131230907;
        public static final int common_google_signin_btn_text_light_focused = 2131230908;
        public static final int common_google_signin_btn_text_light_normal = 2131230909;
        public static final int common_google_signin_btn_text_light_normal_background = 2131230910;
        public static final int common_lib_google_play = 2131230911;
        public static final int googleg_disabled_color_18 = 2131231336;
        public static final int googleg_standard_color_18 = 2131231337;
        public static final int notification_action_background = 2131231375;
        public static final int notification_bg = 2131231376;
        public static final int notification_bg_low = 2131231377;
        public static final int notification_bg_low_normal = 2131231378;
        public static final int notification_bg_low_pressed = 2131231379;
        public static final int notification_bg_normal = 2131231380;
        public static final int notification_bg_normal_pressed = 2131231381;
        public static final int notification_icon_background = 2131231382;
        public static final int notification_template_icon_bg = 2131231383;
        public static final int notification_template_icon_low_bg = 2131231384;
        public static final int notification_tile_bg = 2131231385;
        public static final int notify_panel_notification_icon_bg = 2131231386;
        public static final int round_left_bottom_corner = 2131231393;
        public static final int round_right_bottom_corner = 2131231394;

        private drawable() {
        }
    }

    public static final class id {
        public static final int action0 = 2131296297;
        public static final int action_container = 2131296305;
        public static final int action_divider = 2131296307;
        public static final int action_image = 2131296308;
        public static final int action_text = 2131296315;
        public static final int actions = 2131296316;
        public static final int adjust_height = 2131296322;
        public static final int adjust_width = 2131296323;
        public static final int async = 2131296329;
        public static final int auto = 2131296330;
        public static final int blocking = 2131296335;
        public static final int cancel_action = 2131296366;
        public static final int cancel_button = 2131296367;
        public static final int cancel_button_fl = 2131296368;
        public static final int chronometer = 2131296375;
        public static final int closeIaaDialogTextView = 2131296379;
        public static final int dark = 2131296404;
        public static final int end_padder = 2131296436;
        public static final int forever = 2131296453;
        public static final int iaaDialogHeaderTextView = 2131296531;
        public static final int iaaWebView = 2131296532;
        public static final int icon = 2131296533;
        public static final int icon_group = 2131296534;
        public static final int icon_only = 2131296535;
        public static final int image = 2131296537;
        public static final int info = 2131296538;
        public static final int italic = 2131296549;
        public static final int light = 2131296562;
        public static final int line1 = 2131296563;
        public static final int line3 = 2131296564;
        public static final int ll = 2131296637;
        public static final int media_actions = 2131296689;
        public static final int none = 2131296711;
        public static final int normal = 2131296712;
        public static final int notification_background = 2131296713;
        public static final int notification_main_column = 2131296715;
        public static final int notification_main_column_container = 2131296716;
        public static final int ok_button = 2131296719;
        public static final int right_icon = 2131296746;
        public static final int right_side = 2131296747;
        public static final int standard = 2131296824;
        public static final int status_bar_latest_event_content = 2131296826;
        public static final int text = 2131296841;
        public static final int text2 = 2131296842;
        public static final int time = 2131296850;
        public static final int title = 2131296851;
        public static final int wide = 2131297209;

        private id() {
        }
    }

    public static final class integer {
        public static final int cancel_button_image_alpha = 2131361796;
        public static final int google_play_services_version = 2131361800;
        public static final int status_bar_notification_info_maxnum = 2131361807;

        private integer() {
        }
    }

    public static final class layout {
        public static final int html_iaa_dialog = 2131493053;
        public static final int image_iaa_dialog = 2131493054;
        public static final int notification_action = 2131493068;
        public static final int notification_action_tombstone = 2131493069;
        public static final int notification_media_action = 2131493071;
        public static final int notification_media_cancel_action = 2131493072;
        public static final int notification_template_big_media = 2131493073;
        public static final int notification_template_big_media_custom = 2131493074;
        public static final int notification_template_big_media_narrow = 2131493075;
        public static final int notification_template_big_media_narrow_custom = 2131493076;
        public static final int notification_template_custom_big = 2131493077;
        public static final int notification_template_icon_group = 2131493078;
        public static final int notification_template_lines_media = 2131493079;
        public static final int notification_template_media = 2131493080;
        public static final int notification_template_media_custom = 2131493081;
        public static final int notification_template_part_chronometer = 2131493082;
        public static final int notification_template_part_time = 2131493083;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 2131820573;
        public static final int common_google_play_services_enable_button = 2131820632;
        public static final int common_google_play_services_enable_text = 2131820633;
        public static final int common_google_play_services_enable_title = 2131820634;
        public static final int common_google_play_services_install_button = 2131820635;
        public static final int common_google_play_services_install_text = 2131820636;
        public static final int common_google_play_services_install_title = 2131820637;
        public static final int common_google_play_services_notification_channel_name = 2131820638;
        public static final int common_google_play_services_notification_ticker = 2131820639;
        public static final int common_google_play_services_unknown_issue = 2131820640;
        public static final int common_google_play_services_unsupported_text = 2131820641;
        public static final int common_google_play_services_update_button = 2131820642;
        public static final int common_google_play_services_update_text = 2131820643;
        public static final int common_google_play_services_update_title = 2131820644;
        public static final int common_google_play_services_updating_text = 2131820645;
        public static final int common_google_play_services_wear_update_text = 2131820646;
        public static final int common_open_on_phone = 2131820647;
        public static final int common_signin_button_text = 2131820648;
        public static final int common_signin_button_text_long = 2131820649;
        public static final int commonlib_backend_url = 2131821059;
        public static final int commonlib_close = 2131820650;
        public static final int commonlib_forced_update_text = 2131820651;
        public static final int commonlib_not_now = 2131820652;
        public static final int commonlib_ok = 2131820653;
        public static final int commonlib_optional_update_text = 2131820654;
        public static final int commonlib_rate_app_text = 2131820655;
        public static final int commonlib_rate_app_title = 2131820656;
        public static final int iaa_acceptBtnBgColor = 2131820928;
        public static final int iaa_acceptBtnText = 2131820929;
        public static final int iaa_acceptBtnTextColor = 2131820930;
        public static final int iaa_appFrom = 2131820931;
        public static final int iaa_appTo = 2131820932;
        public static final int iaa_app_ids = 2131820933;
        public static final int iaa_cancelBtnBgColor = 2131820934;
        public static final int iaa_cancelBtnTextColor = 2131820935;
        public static final int iaa_history_json_name = 2131820936;
        public static final int iaa_id = 2131820937;
        public static final int iaa_image_url = 2131820938;
        public static final int iaa_json_name = 2131820939;
        public static final int iaa_marketUrl = 2131820940;
        public static final int iaa_name = 2131820941;
        public static final int iaa_showOneTime = 2131820942;
        public static final int iaa_title = 2131820943;
        public static final int iaa_type = 2131820944;
        public static final int iaa_type_promotion = 2131820945;
        public static final int iaa_url = 2131820946;
        public static final int iaa_variantName = 2131820947;
        public static final int lib_shared_pref_name = 2131820950;
        public static final int need_check_install_apps = 2131820960;
        public static final int pref_key_FirstRateAppCounter = 2131820975;
        public static final int pref_key_IAA_id = 2131820976;
        public static final int pref_key_Installed_Time = 2131820977;
        public static final int pref_key_IsFirstTimeUpdate = 2131820978;
        public static final int pref_key_IsImageIaa = 2131820979;
        public static final int pref_key_IsProcessInstallApps = 2131820980;
        public static final int pref_key_IsSuccessRegister = 2131820981;
        public static final int pref_key_LastLeaveTime = 2131820982;
        public static final int pref_key_Last_IAA_Run_Count = 2131820983;
        public static final int pref_key_Last_IAA_Time = 2131820984;
        public static final int pref_key_NeedRetryFetchReferrer = 2131820985;
        public static final int pref_key_RateAppStatus = 2131820986;
        public static final int pref_key_RateAppYesVersion = 2131820987;
        public static final int pref_key_RateFinished = 2131820988;
        public static final int pref_key_RetryRateAppCounterClickNo = 2131820989;
        public static final int pref_key_RetryRateAppCounterClickYes = 2131820990;
        public static final int pref_key_RetryRateAppNumber = 2131820991;
        public static final int pref_key_Run_Count = 2131820992;
        public static final int pref_key_Show_IAA_Link = 2131820993;
        public static final int pref_key_Show_IAA_Title = 2131820994;
        public static final int pref_key_UTM_String = 2131820995;
        public static final int pref_key_acceptBtnBgColor = 2131820996;
        public static final int pref_key_acceptBtnText = 2131820997;
        public static final int pref_key_acceptBtnTextColor = 2131820998;
        public static final int pref_key_appFrom = 2131820999;
        public static final int pref_key_appTo = 2131821000;
        public static final int pref_key_cancelBtnBgColor = 2131821001;
        public static final int pref_key_cancelBtnTextColor = 2131821002;
        public static final int pref_key_iaaName = 2131821003;
        public static final int pref_key_imageUrl = 2131821004;
        public static final int pref_key_marketUrl = 2131821005;
        public static final int pref_key_retryTime = 2131821006;
        public static final int pref_key_setting_iaa_id = 2131821007;
        public static final int pref_key_setting_iaa_title = 2131821008;
        public static final int pref_key_setting_iaa_url = 2131821009;
        public static final int pref_key_variantName = 2131821010;
        public static final int setting_iaa_json_name = 2131821044;
        public static final int status_bar_notification_info_overflow = 2131821049;
        public static final int sys_info_clickNoRateAppCount = 2131821052;
        public static final int sys_info_clickYesRateAppCount = 2131821053;
        public static final int sys_info_firstRateAppCount = 2131821054;
        public static final int sys_info_forcedUpdateAppId = 2131821055;
        public static final int sys_info_forcedUpdateVersion = 2131821056;
        public static final int sys_info_optionalUpdateAppId = 2131821057;
        public static final int sys_info_optionalUpdateVersion = 2131821058;

        private string() {
        }
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131886378;
        public static final int TextAppearance_Compat_Notification_Info = 2131886379;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131886380;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131886381;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131886382;
        public static final int TextAppearance_Compat_Notification_Media = 2131886383;
        public static final int TextAppearance_Compat_Notification_Time = 2131886384;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131886385;
        public static final int TextAppearance_Compat_Notification_Title = 2131886386;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131886387;
        public static final int Widget_Compat_NotificationActionContainer = 2131886563;
        public static final int Widget_Compat_NotificationActionText = 2131886564;

        private style() {
        }
    }

    public static final class styleable {
        public static final int[] FontFamily = {2130968828, 2130968829, 2130968830, 2130968831, 2130968832, 2130968833};
        public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, 16844143, 16844144, 2130968826, 2130968834, 2130968835, 2130968836, 2130969167};
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int[] LoadingImageView = {2130968709, 2130968864, 2130968865};
        public static final int LoadingImageView_circleCrop = 0;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 2;
        public static final int[] SignInButton = {2130968672, 2130968732, 2130969032};
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;

        private styleable() {
        }
    }

}
