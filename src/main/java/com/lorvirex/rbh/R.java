package com.lorvirex.rbh;

public final class R {

    public static final class color {
        public static int app_bg_color = 2131034141;
        public static int black = 2131034146;
        public static int white = 2131035058;

        private color() {
        }
    }

    public static final class drawable {
        public static int address = 2131165304;
        public static int btn_bg = 2131165307;
        public static int btn_bg_outline = 2131165308;
        public static int car = 2131165317;
        public static int custom_edittext = 2131165318;
        public static int date = 2131165319;
        public static int dialog_bg = 2131165325;
        public static int ic_id = 2131165337;
        public static int ic_launcher_background = 2131165339;
        public static int ic_launcher_foreground = 2131165340;
        public static int ic_phone = 2131165349;
        public static int ic_type = 2131165351;
        public static int ic_user = 2131165352;
        public static int ic_wallet = 2131165353;
        public static int risvy = 2131165427;
        public static int splash_circle_gradient = 2131165428;

        private drawable() {
        }
    }

    public static final class font {
        public static int abu_akkas = 2131230720;
        public static int mahin_dhaka = 2131230721;

        private font() {
        }
    }

    public static final class id {
        public static int btnCall = 2131296361;
        public static int btnCancel = 2131296362;
        public static int btnHistory = 2131296363;
        public static int btnPickImage = 2131296364;
        public static int btnSave = 2131296365;
        public static int btnShare = 2131296366;
        public static int btnShow = 2131296367;
        public static int btnSubmit = 2131296368;
        public static int cardLogo = 2131296373;
        public static int dialogTitle = 2131296421;
        public static int edAddress = 2131296443;
        public static int edAmount = 2131296444;
        public static int edCarNo = 2131296445;
        public static int edDate = 2131296446;
        public static int edMobile = 2131296447;
        public static int edName = 2131296448;
        public static int edSearch = 2131296449;
        public static int edTotalDue = 2131296450;
        public static int imgCustomer = 2131296505;
        public static int imgProfilePreview = 2131296506;
        public static int img_Splash = 2131296507;
        public static int lay_Details = 2131296519;
        public static int main = 2131296530;
        public static int mainListView = 2131296531;
        public static int profileCard = 2131296649;
        public static int searchCard = 2131296674;
        public static int textView = 2131296750;
        public static int topBarBg = 2131296766;
        public static int tvAddress = 2131296781;
        public static int tvCar = 2131296782;
        public static int tvDate = 2131296783;
        public static int tvMobile = 2131296784;
        public static int tvName = 2131296785;
        public static int tvPaid = 2131296786;
        public static int tvRemaining = 2131296787;
        public static int tvTotalDue = 2131296788;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_main = 2131492892;
        public static int activity_show = 2131492893;
        public static int activity_splash = 2131492894;
        public static int customer_list = 2131492896;
        public static int layout_payment_dialog = 2131492914;

        private layout() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131623936;
        public static int ic_launcher_foreground = 2131623937;
        public static int ic_launcher_round = 2131623938;

        private mipmap() {
        }
    }

    public static final class string {
        public static int app_name = 2131755036;

        private string() {
        }
    }

    public static final class style {
        public static int Base_Theme_RBH = 2131820663;
        public static int CustomEditTextStyle = 2131820838;
        public static int Theme_RBH = 2131821242;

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
