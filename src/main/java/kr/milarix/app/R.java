package kr.milarix.app;

public final class R {
    private R() {}

    public static final class id {
        private id() {}

        public static int accountArrow = 2131296304;

        public static int accountBox = 2131296305;

        public static int accountHead = 2131296306;

        public static int actions = 2131296327;

        public static int add = 2131296329;

        public static int addBlock = 2131296330;

        public static int again = 2131296333;

        public static int allOn = 2131296337;

        public static int applicants = 2131296345;

        public static int applicantsTitle = 2131296346;

        public static int approveNotice = 2131296347;

        public static int askCharge = 2131296350;

        public static int back = 2131296357;

        public static int badge = 2131296358;

        public static int balance = 2131296359;

        public static int bankBox = 2131296360;

        public static int bankNo = 2131296361;

        public static int bell = 2131296366;

        public static int bizBox = 2131296368;

        public static int bizPrice = 2131296369;

        public static int blockBox = 2131296370;

        public static int blockCount = 2131296371;

        public static int body = 2131296373;

        public static int bottomBar = 2131296375;

        public static int box = 2131296380;

        public static int btnPost = 2131296386;

        public static int cal = 2131296389;

        public static int chat = 2131296401;

        public static int clearDay = 2131296406;

        public static int code = 2131296412;

        public static int codeCopy = 2131296413;

        public static int codeLink = 2131296414;

        public static int condBox = 2131296417;

        public static int content = 2131296421;

        public static int cooldown = 2131296425;

        public static int dayTxt = 2131296436;

        public static int daysBox = 2131296437;

        public static int daysTitle = 2131296438;

        public static int devCode = 2131296450;

        public static int devNote = 2131296451;

        public static int draft = 2131296460;

        public static int drafts = 2131296461;

        public static int drawer = 2131296470;

        public static int drawerHead = 2131296471;

        public static int drawerMenu = 2131296472;

        public static int drawerName = 2131296473;

        public static int drawerPanel = 2131296474;

        public static int drawerSub = 2131296475;

        public static int dt = 2131296477;

        public static int empty = 2131296487;

        public static int fAxle = 2131296496;

        public static int fAxleLbl = 2131296497;

        public static int fBoom = 2131296498;

        public static int fClear = 2131296499;

        public static int fInvite = 2131296500;

        public static int fInviteWho = 2131296501;

        public static int fName = 2131296502;

        public static int fNotiSum = 2131296503;

        public static int fPhone = 2131296504;

        public static int fPickRegion = 2131296505;

        public static int fTon = 2131296506;

        public static int fee = 2131296508;

        public static int feeCharge = 2131296509;

        public static int feeDetail = 2131296510;

        public static int feeGuide = 2131296511;

        public static int feeGuideAmount = 2131296512;

        public static int feeGuideNote = 2131296513;

        public static int feeGuideTitle = 2131296514;

        public static int feeGuideVat = 2131296515;

        public static int feeHist = 2131296516;

        public static int feeHistTitle = 2131296517;

        public static int feeNote = 2131296518;

        public static int feeState = 2131296519;

        public static int feeStateBig = 2131296520;

        public static int feeStateLine1 = 2131296521;

        public static int feeStateLine2 = 2131296522;

        public static int feeStateTitle = 2131296523;

        public static int feeTable = 2131296524;

        public static int feeTableTitle = 2131296525;

        public static int filterBar = 2131296530;

        public static int filterBtn = 2131296531;

        public static int filterDot = 2131296532;

        public static int filterText = 2131296533;

        public static int findLink = 2131296534;

        public static int finishBox = 2131296535;

        public static int finishBtn = 2131296536;

        public static int finishHello = 2131296537;

        public static int flags = 2131296544;

        public static int free = 2131296549;

        public static int freeNote = 2131296550;

        public static int grade = 2131296556;

        public static int guideLink = 2131296562;

        public static int helpMenu = 2131296565;

        public static int hint = 2131296568;

        public static int histAll = 2131296569;

        public static int histTitle = 2131296570;

        public static int how = 2131296575;

        public static int info = 2131296586;

        public static int input = 2131296587;

        public static int inputBar = 2131296588;

        public static int inviteBar = 2131296590;

        public static int inviteText = 2131296591;

        public static int joinBox = 2131296596;

        public static int kakaoBtn = 2131296599;

        public static int linkBar = 2131296609;

        public static int list = 2131296610;

        public static int listTitle = 2131296612;

        public static int logout = 2131296614;

        public static int map = 2131296617;

        public static int memoBox = 2131296643;

        public static int memoTitle = 2131296644;

        public static int menuBtn = 2131296645;

        public static int menuDot = 2131296646;

        public static int menuGeneral = 2131296647;

        public static int menuSet = 2131296648;

        public static int month = 2131296652;

        public static int myAxle = 2131296684;

        public static int myAxleLbl = 2131296685;

        public static int myBoom = 2131296686;

        public static int myBtn = 2131296687;

        public static int myDetail = 2131296688;

        public static int myInvite = 2131296689;

        public static int myInviteWho = 2131296690;

        public static int myNotiSum = 2131296691;

        public static int myPickRegion = 2131296692;

        public static int myRank = 2131296693;

        public static int myScore = 2131296694;

        public static int myTon = 2131296695;

        public static int name = 2131296696;

        public static int namedLeft = 2131296697;

        public static int naverBtn = 2131296698;

        public static int naverNote = 2131296699;

        public static int net = 2131296707;

        public static int next = 2131296711;

        public static int notiPicked = 2131296719;

        public static int nowBox = 2131296723;

        public static int nowName = 2131296724;

        public static int nowNote = 2131296725;

        public static int orPhone = 2131296743;

        public static int pastToggle = 2131296756;

        public static int payBox = 2131296759;

        public static int payNotice = 2131296760;

        public static int phone = 2131296763;

        public static int phoneBox = 2131296764;

        public static int photo = 2131296765;

        public static int pickRegion = 2131296766;

        public static int plan = 2131296768;

        public static int planBiz = 2131296769;

        public static int planFree = 2131296770;

        public static int planPro = 2131296771;

        public static int postBar = 2131296774;

        public static int prev = 2131296777;

        public static int price = 2131296778;

        public static int proPrice = 2131296779;

        public static int problemBox = 2131296780;

        public static int quit = 2131296784;

        public static int reqs = 2131296789;

        public static int root = 2131296797;

        public static int rowCharge = 2131296799;

        public static int rowScale = 2131296800;

        public static int rule = 2131296802;

        public static int save = 2131296803;

        public static int scroll = 2131296809;

        public static int send = 2131296827;

        public static int sentTo = 2131296828;

        public static int share = 2131296829;

        public static int sheetBox = 2131296832;

        public static int sheetDone = 2131296833;

        public static int sheetSub = 2131296834;

        public static int sheetTitle = 2131296835;

        public static int side = 2131296840;

        public static int socialBox = 2131296849;

        public static int spec = 2131296853;

        public static int spk = 2131296855;

        public static int spkState = 2131296856;

        public static int stateChips = 2131296871;

        public static int statusLines = 2131296874;

        public static int step1 = 2131296875;

        public static int step2 = 2131296876;

        public static int steps = 2131296877;

        public static int sub = 2131296880;

        public static int submit = 2131296882;

        public static int sum = 2131296884;

        public static int sumBox = 2131296885;

        public static int sumMonth = 2131296886;

        public static int sumTitle = 2131296887;

        public static int sumYear = 2131296888;

        public static int summary = 2131296889;

        public static int swipe = 2131296891;

        public static int tabAll = 2131296892;

        public static int tabMine = 2131296893;

        public static int tabNormal = 2131296895;

        public static int tabPost = 2131296896;

        public static int tabTake = 2131296897;

        public static int tabUrgent = 2131296898;

        public static int take = 2131296912;

        public static int test = 2131296913;

        public static int tiles = 2131296930;

        public static int timer = 2131296932;

        public static int title = 2131296933;

        public static int tm = 2131296936;

        public static int ton = 2131296938;

        public static int tonTabs = 2131296939;

        public static int topSub = 2131296942;

        public static int topTitle = 2131296943;

        public static int topbar = 2131296944;

        public static int unitChip = 2131296959;

        public static int verify = 2131296963;

        public static int vib = 2131296965;

        public static int waiting = 2131296974;

        public static int walletBal = 2131296975;

        public static int walletCard = 2131296976;

        public static int walletGo = 2131296977;

        public static int walletHold = 2131296978;

        public static int walletSub = 2131296979;

        public static int warnPlan = 2131296980;

        public static int watch = 2131296981;

        public static int where = 2131296986;

        public static int who = 2131296987;

        public static int withdraw = 2131296992;
    }

    public static final class layout {
        private layout() {}

        public static int activity_cars = 2131492892;

        public static int activity_chat = 2131492893;

        public static int activity_guide = 2131492894;

        public static int activity_invite = 2131492895;

        public static int activity_login = 2131492896;

        public static int activity_main = 2131492897;

        public static int activity_me = 2131492898;

        public static int activity_my = 2131492899;

        public static int activity_noti = 2131492900;

        public static int activity_notice = 2131492901;

        public static int activity_order = 2131492903;

        public static int activity_post = 2131492904;

        public static int activity_rank = 2131492905;

        public static int activity_region = 2131492906;

        public static int activity_settings = 2131492907;

        public static int activity_sub = 2131492908;

        public static int activity_wallet = 2131492910;

        public static int item_order = 2131492931;

        public static int item_order_split = 2131492932;

        public static int sheet_pick = 2131492995;

        public static int topbar = 2131492997;
    }

    public static final class xml {
        private xml() {}

        public static int file_paths = 2132017153;

        public static int network_security_config = 2132017155;
    }

    public static final class mipmap {
        private mipmap() {}

        public static int ic_launcher = 2131623936;

        public static int ic_launcher_fore = 2131623937;

        public static int ic_launcher_round = 2131623938;
    }

    public static final class drawable {
        private drawable() {}

        public static int admin_btn_bg = 2131165303;

        public static int badge_bg = 2131165306;

        public static int badge_on_bg = 2131165307;

        public static int badge_red_bg = 2131165308;

        public static int bubble_me = 2131165318;

        public static int bubble_you = 2131165319;

        public static int cal_has = 2131165320;

        public static int cal_none = 2131165321;

        public static int cal_picked = 2131165322;

        public static int calc_bg = 2131165323;

        public static int card_bg = 2131165324;

        public static int card_bg_mine = 2131165325;

        public static int chip_bg = 2131165326;

        public static int chip_big_bg = 2131165327;

        public static int chip_text = 2131165328;

        public static int chip_urgent_bg = 2131165329;

        public static int dot_amber = 2131165356;

        public static int dot_red = 2131165357;

        public static int fab_bg = 2131165358;

        public static int fee_guide_bg = 2131165359;

        public static int field_bg = 2131165360;

        public static int grip_bg = 2131165363;

        public static int head_bg = 2131165364;

        public static int ic_bell = 2131165366;

        public static int ic_bot = 2131165367;

        public static int ic_building = 2131165368;

        public static int ic_calendar = 2131165369;

        public static int ic_call = 2131165370;

        public static int ic_chat = 2131165377;

        public static int ic_check = 2131165378;

        public static int ic_clock = 2131165380;

        public static int ic_close = 2131165382;

        public static int ic_crown = 2131165383;

        public static int ic_edit = 2131165384;

        public static int ic_empty_box = 2131165385;

        public static int ic_filter = 2131165386;

        public static int ic_help = 2131165387;

        public static int ic_invite = 2131165388;

        public static int ic_launcher_bg = 2131165390;

        public static int ic_launcher_mono = 2131165391;

        public static int ic_logout = 2131165392;

        public static int ic_me = 2131165396;

        public static int ic_menu = 2131165397;

        public static int ic_navigate = 2131165402;

        public static int ic_notice = 2131165403;

        public static int ic_orders = 2131165404;

        public static int ic_person_card = 2131165405;

        public static int ic_photo = 2131165406;

        public static int ic_pin = 2131165407;

        public static int ic_rank = 2131165408;

        public static int ic_refresh = 2131165409;

        public static int ic_send = 2131165411;

        public static int ic_stat_push = 2131165412;

        public static int ic_ticket = 2131165413;

        public static int ic_timer = 2131165414;

        public static int ic_truck = 2131165415;

        public static int ic_warn = 2131165416;

        public static int ic_won = 2131165417;

        public static int kakao_btn_bg = 2131165419;

        public static int list_bg = 2131165420;

        public static int logo_mark = 2131165422;

        public static int naver_btn_bg = 2131165481;

        public static int plan_bg = 2131165498;

        public static int rank_bg = 2131165499;

        public static int req_bg = 2131165500;

        public static int row_done_bg = 2131165501;

        public static int row_todo_bg = 2131165502;

        public static int seg_bg = 2131165503;

        public static int seg_on = 2131165504;

        public static int seg_on_urgent = 2131165505;

        public static int sheet_bg = 2131165506;

        public static int step_done_bg = 2131165507;

        public static int step_on_bg = 2131165508;

        public static int step_todo_bg = 2131165509;

        public static int summary_bg = 2131165510;

        public static int tile_bg = 2131165512;

        public static int tile_done_bg = 2131165513;

        public static int tile_icon_bg = 2131165514;

        public static int tile_icon_next_bg = 2131165515;

        public static int tile_next_bg = 2131165516;

        public static int ton_bg = 2131165517;

        public static int warn_bg = 2131165520;
    }

    public static final class color {
        private color() {}

        public static int acc = 2131034137;

        public static int acc_line = 2131034138;

        public static int badge_bg = 2131034147;

        public static int bg = 2131034148;

        public static int body = 2131034149;

        public static int cal_bg = 2131034162;

        public static int calc_bg = 2131034163;

        public static int calc_line = 2131034164;

        public static int card = 2131034167;

        public static int card2 = 2131034168;

        public static int chat_bg = 2131034173;

        public static int chat_day_bg = 2131034174;

        public static int chat_day_txt = 2131034175;

        public static int chat_me = 2131034176;

        public static int chat_me_txt = 2131034177;

        public static int chat_meta = 2131034178;

        public static int chat_name = 2131034179;

        public static int chat_read = 2131034180;

        public static int chat_you = 2131034181;

        public static int chip_text_sel = 2131034182;

        public static int chip_urgent_text = 2131034183;

        public static int fee_bad = 2131034239;

        public static int fee_free = 2131034240;

        public static int fee_grid = 2131034241;

        public static int fee_guide_bg = 2131034242;

        public static int fee_guide_sub = 2131034243;

        public static int fee_guide_txt = 2131034244;

        public static int fee_head = 2131034245;

        public static int fee_mine = 2131034246;

        public static int fee_ok = 2131034247;

        public static int fee_soon = 2131034248;

        public static int grip = 2131034251;

        public static int head_bg = 2131034252;

        public static int head_sub = 2131034253;

        public static int head_txt = 2131034254;

        public static int info_bg = 2131034257;

        public static int info_txt = 2131034258;

        public static int line = 2131034259;

        public static int line2 = 2131034260;

        public static int ok = 2131034919;

        public static int on_acc = 2131034920;

        public static int on_pri = 2131034921;

        public static int plan_on = 2131034922;

        public static int press = 2131034923;

        public static int pri = 2131034924;

        public static int pri2 = 2131034925;

        public static int red = 2131034934;

        public static int site_bg = 2131034941;

        public static int site_line = 2131034942;

        public static int site_txt = 2131034943;

        public static int sub = 2131034944;

        public static int sub_on_pri = 2131034945;

        public static int summary_bg = 2131034946;

        public static int summary_sub = 2131034947;

        public static int summary_txt = 2131034948;

        public static int tab_tint = 2131034955;

        public static int ton_bg = 2131034956;

        public static int txt = 2131034959;

        public static int warn_bg = 2131034960;

        public static int warn_line = 2131034961;

        public static int warn_txt = 2131034962;
    }

    public static final class raw {
        private raw() {}

        public static int korea_map = 2131755012;

        public static int noti_fail = 2131755013;

        public static int snd_brand = 2131755014;

        public static int snd_chime = 2131755015;

        public static int snd_dingdong = 2131755016;

        public static int snd_drop = 2131755017;

        public static int snd_epiano = 2131755018;

        public static int snd_flute = 2131755019;

        public static int snd_harp = 2131755020;

        public static int snd_marimba = 2131755021;

        public static int snd_musicbox = 2131755022;

        public static int snd_soft = 2131755023;

        public static int snd_v33 = 2131755024;

        public static int snd_v55 = 2131755025;

        public static int snd_woodchime = 2131755026;
    }

    public static final class string {
        private string() {}

        public static int app_name = 2131820572;

        public static int com_google_firebase_crashlytics_mapping_file_id = 2131820591;

        public static int default_web_client_id = 2131820612;

        public static int gcm_defaultSenderId = 2131820622;

        public static int google_api_key = 2131820623;

        public static int google_app_id = 2131820624;

        public static int google_crash_reporting_api_key = 2131820625;

        public static int google_storage_bucket = 2131820626;

        public static int project_id = 2131820743;

        public static int sub_notice = 2131820752;
    }

    public static final class bool {
        private bool() {}

        public static int light_status = 2130968578;
    }

    public static final class style {
        private style() {}

        public static int Theme_Baecha = 2131886635;

        public static int Chip = 2131886370;

        public static int Lbl = 2131886373;

        public static int Fld = 2131886372;

        public static int Filter = 2131886371;

        public static int Tab = 2131886491;

        public static int Plan = 2131886394;

        public static int PlanPrice = 2131886397;

        public static int PlanDesc = 2131886395;

        public static int PlanName = 2131886396;
    }

    public static final class font {
        private font() {}

        public static int pretendard_bold = 2131230720;

        public static int pretendard_regular = 2131230721;
    }
}
