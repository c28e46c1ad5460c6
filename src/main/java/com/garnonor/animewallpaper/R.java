package com.garnonor.animewallpaper;

public final class R {

    public static final class color {
        public static int black = 2131034145;
        public static int colorAccent = 2131034158;
        public static int colorPrimary = 2131034159;
        public static int colorPrimaryDark = 2131034160;
        public static int ic_launcher_background = 2131034220;
        public static int white = 2131034869;

        private color() {
        }
    }

    public static final class drawable {
        public static int clicked_selector = 2131165314;
        public static int ic_add = 2131165342;
        public static int ic_crop = 2131165346;
        public static int ic_done = 2131165347;
        public static int ic_file = 2131165348;
        public static int ic_home = 2131165349;
        public static int ic_launcher_background = 2131165351;
        public static int ic_launcher_foreground = 2131165352;
        public static int ic_lock = 2131165353;
        public static int share = 2131165433;
        public static int side_nav_bar = 2131165434;

        private drawable() {
        }
    }

    public static final class id {
        public static int All_Category_list = 2131230721;
        public static int All_Tags_list = 2131230722;
        public static int Category_list_Tags = 2131230726;
        public static int Desc_app_bar = 2131230727;
        public static int IVShare = 2131230729;
        public static int List_Desc = 2131230730;
        public static int Mantras_list = 2131230732;
        public static int Snk = 2131230739;
        public static int T = 2131230740;
        public static int TVMNG = 2131230743;
        public static int TVMainDesc = 2131230744;
        public static int TVMainLang = 2131230745;
        public static int Text = 2131230746;
        public static int UpdateBtn = 2131230747;
        public static int activity_main = 2131230805;
        public static int appBarLayout = 2131230818;
        public static int both_screen = 2131230832;
        public static int cvImg = 2131230878;
        public static int fab_download = 2131230926;
        public static int fab_set_bg = 2131230928;
        public static int fab_set_home = 2131230929;
        public static int fab_set_lock = 2131230930;
        public static int home_screen = 2131230960;
        public static int imageView = 2131230970;
        public static int imageView2 = 2131230971;
        public static int list_root = 2131230993;
        public static int list_root_CL = 2131230994;
        public static int list_title = 2131230995;
        public static int lock_screen = 2131230996;
        public static int main_page_toolbar = 2131230998;
        public static int main_tabPager = 2131231250;
        public static int menu_labels_right = 2131231025;
        public static int popup_title = 2131231096;
        public static int preview_imageview = 2131231100;
        public static int wallpaper_item_image = 2131231249;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_main = 2131427356;
        public static int activity_main_view_page = 2131427357;
        public static int activity_preview = 2131427358;
        public static int activity_update = 2131427359;
        public static int arti_toolbar = 2131427360;
        public static int category_list = 2131427361;
        public static int category_listtest = 2131427362;
        public static int delt = 2131427364;
        public static int fragment_all_photos = 2131427380;
        public static int fragment_category = 2131427381;
        public static int fragment_online_mantras = 2131427382;
        public static int list_disc = 2131427383;
        public static int list_item = 2131427384;
        public static int list_tags = 2131427385;

        private layout() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131558400;
        public static int ic_launcher_foreground = 2131558401;
        public static int ic_launcher_round = 2131558402;

        private mipmap() {
        }
    }

    public static final class string {
        public static int app_name = 2131755036;
        public static int default_web_client_id = 2131755066;
        public static int firebase_database_url = 2131755072;
        public static int gcm_defaultSenderId = 2131755073;
        public static int google_api_key = 2131755074;
        public static int google_app_id = 2131755075;
        public static int google_crash_reporting_api_key = 2131755076;
        public static int google_storage_bucket = 2131755077;
        public static int project_id = 2131755185;

        private string() {
        }
    }

    public static final class style {
        public static int Base_Theme_AnimeWallpaper = 2131820617;
        public static int Theme_AnimeWallpaper = 2131821064;

        private style() {
        }
    }

    public static final class xml {
        public static int backup_rules = 2131951616;
        public static int data_extraction_rules = 2131951617;

        private xml() {
        }
    }

    private R() {
    }
}
