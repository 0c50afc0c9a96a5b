package com.syreno.user;

public final class R {

    private R() {
    }

    public static final class anim {

        private anim() {
        }

        public static int pulse_glow = 2130772012;

        public static int slide_fade_up = 2130772013;
    }

    public static final class color {

        private color() {
        }

        public static int backgroundElevated = 2131034141;

        public static int cardStroke = 2131034156;

        public static int chipStroke = 2131034161;

        public static int dangerRed = 2131034162;

        public static int infoBlue = 2131034211;

        public static int mutedSurface = 2131034863;

        public static int mutedSurfaceAlt = 2131034864;

        public static int primaryAccent = 2131034867;

        public static int primaryAccentVariant = 2131034868;

        public static int primaryDeep = 2131034869;

        public static int shieldGradientEnd = 2131034884;

        public static int shieldGradientStart = 2131034885;

        public static int successGreen = 2131034886;

        public static int textPrimary = 2131034893;

        public static int textSecondary = 2131034894;

        public static int warningAmber = 2131034897;
    }

    public static final class drawable {

        private drawable() {
        }

        public static int app_logo = 2131165303;

        public static int bg_card = 2131165306;

        public static int bg_count_badge = 2131165307;

        public static int bg_dialog_surface = 2131165308;

        public static int bg_screen_gradient = 2131165309;

        public static int bg_status_chip = 2131165310;

        public static int bg_status_dot = 2131165311;

        public static int bg_toggle_active = 2131165312;

        public static int bg_toggle_inactive = 2131165313;

        public static int ic_arrow_back = 2131165327;

        public static int ic_arrow_right = 2131165329;

        public static int ic_delete = 2131165338;

        public static int ic_edit = 2131165339;

        public static int ic_filter = 2131165340;

        public static int ic_launcher_background = 2131165342;

        public static int ic_launcher_foreground = 2131165343;

        public static int ic_lock = 2131165344;

        public static int ic_more_vertical = 2131165348;

        public static int ic_profile = 2131165353;

        public static int ic_settings = 2131165355;

        public static int ic_share = 2131165356;

        public static int ic_shield = 2131165357;

        public static int lead_logo_mark = 2131165358;

        public static int status_dot_pending = 2131165431;

        public static int status_dot_uploaded = 2131165432;
    }

    public static final class font {

        private font() {
        }

        public static int urbanist_regular = 2131230720;

        public static int urbanist_semibold = 2131230721;
    }

    public static final class id {

        private id() {
        }

        public static int assignChip = 2131296338;

        public static int assignSpinner = 2131296339;

        public static int autoAssignButton = 2131296342;

        public static int autoBlockSwitch = 2131296343;

        public static int backButton = 2131296347;

        public static int blockButton = 2131296353;

        public static int bulkActionBar = 2131296360;

        public static int bulkActionButton = 2131296361;

        public static int callCountBadge = 2131296364;

        public static int callRecycler = 2131296366;

        public static int callerActiveSwitch = 2131296367;

        public static int callerCard = 2131296368;

        public static int callerDialogActions = 2131296369;

        public static int callerDialogCancel = 2131296370;

        public static int callerDialogDelete = 2131296371;

        public static int callerDialogEdit = 2131296372;

        public static int callerDialogSave = 2131296373;

        public static int callerDialogShare = 2131296374;

        public static int callerDialogTitle = 2131296375;

        public static int callerLoadingIndicator = 2131296376;

        public static int callerName = 2131296377;

        public static int callerNameInput = 2131296378;

        public static int callerNameLayout = 2131296379;

        public static int callerPasswordInput = 2131296380;

        public static int callerPasswordLayout = 2131296381;

        public static int callerPhone = 2131296382;

        public static int callerPhoneInput = 2131296383;

        public static int callerPhoneLayout = 2131296384;

        public static int callerRetryButton = 2131296385;

        public static int callerStatus = 2131296386;

        public static int callerSubtitle = 2131296387;

        public static int callerTitle = 2131296388;

        public static int callersEmpty = 2131296389;

        public static int callersError = 2131296390;

        public static int callersList = 2131296391;

        public static int callsLoading = 2131296392;

        public static int closeButton = 2131296411;

        public static int codeInput = 2131296413;

        public static int codeLayout = 2131296414;

        public static int confirmInput = 2131296417;

        public static int confirmLayout = 2131296418;

        public static int connectionBadge = 2131296420;

        public static int connectionDot = 2131296421;

        public static int connectionLabel = 2131296422;

        public static int createCallerButton = 2131296433;

        public static int dashboardRoot = 2131296438;

        public static int dashboardTitle = 2131296439;

        public static int dateFilter = 2131296440;

        public static int dateText = 2131296441;

        public static int detailCount = 2131296454;

        public static int detailDate = 2131296455;

        public static int detailNote = 2131296456;

        public static int detailNumber = 2131296457;

        public static int detailStatus = 2131296458;

        public static int dialerCloseButton = 2131296459;

        public static int dialerDescription = 2131296460;

        public static int dialerForwardButton = 2131296461;

        public static int dialerNumber = 2131296462;

        public static int dialerTitle = 2131296463;

        public static int dialerWarning = 2131296464;

        public static int dialogCallerNameInput = 2131296465;

        public static int dialogCallerNameLayout = 2131296466;

        public static int dialogCallerPhoneInput = 2131296467;

        public static int dialogCallerPhoneLayout = 2131296468;

        public static int emailInput = 2131296494;

        public static int emailLayout = 2131296495;

        public static int emptyState = 2131296497;

        public static int endTimeField = 2131296499;

        public static int fileName = 2131296507;

        public static int filterButton = 2131296512;

        public static int filterRow = 2131296513;

        public static int forgotPasswordButton = 2131296523;

        public static int formCard = 2131296524;

        public static int loading = 2131296570;

        public static int loadingIndicator = 2131296571;

        public static int loginButton = 2131296572;

        public static int loginHeadline = 2131296573;

        public static int loginRoot = 2131296574;

        public static int loginScroll = 2131296575;

        public static int loginSubtitle = 2131296576;

        public static int logoutButton = 2131296577;

        public static int menuButton = 2131296604;

        public static int nameInput = 2131296639;

        public static int nextPageButton = 2131296650;

        public static int noteInput = 2131296656;

        public static int noteLayout = 2131296657;

        public static int noteText = 2131296658;

        public static int numberText = 2131296662;

        public static int offHoursTemplateInput = 2131296664;

        public static int offHoursTemplateLayout = 2131296665;

        public static int pageMeta = 2131296686;

        public static int paginationBar = 2131296687;

        public static int passwordInput = 2131296693;

        public static int passwordLayout = 2131296694;

        public static int pickFileButton = 2131296700;

        public static int prevPageButton = 2131296706;

        public static int refreshButton = 2131296712;

        public static int refreshCallersButton = 2131296713;

        public static int registerBadge = 2131296714;

        public static int registerBody = 2131296715;

        public static int registerButton = 2131296716;

        public static int registerContainer = 2131296717;

        public static int registerEmailInput = 2131296718;

        public static int registerFormCard = 2131296719;

        public static int registerHeadline = 2131296720;

        public static int registerPasswordInput = 2131296721;

        public static int resetButton = 2131296723;

        public static int retryUploadsButton = 2131296724;

        public static int saveStatusButton = 2131296732;

        public static int saveTemplateButton = 2131296733;

        public static int saveWorkingHoursButton = 2131296734;

        public static int searchInput = 2131296745;

        public static int searchLayout = 2131296746;

        public static int searchRow = 2131296747;

        public static int sectionStatus = 2131296758;

        public static int selectAllCheckbox = 2131296759;

        public static int selectCheckbox = 2131296760;

        public static int selectionSummary = 2131296763;

        public static int sendCodeButton = 2131296765;

        public static int settingsFab = 2131296766;

        public static int settingsHeadline = 2131296767;

        public static int settingsRoot = 2131296768;

        public static int settingsScroll = 2131296769;

        public static int settingsSubtitle = 2131296770;

        public static int settingsToolbar = 2131296771;

        public static int splashLogo = 2131296789;

        public static int splashProgress = 2131296790;

        public static int splashTitle = 2131296791;

        public static int startTimeField = 2131296804;

        public static int statusCard = 2131296809;

        public static int statusDot = 2131296810;

        public static int statusLabel = 2131296811;

        public static int statusSpinner = 2131296812;

        public static int subtitle = 2131296817;

        public static int supportCard = 2131296818;

        public static int supportEmail = 2131296819;

        public static int supportInfo = 2131296820;

        public static int supportPhone = 2131296821;

        public static int swipeRefresh = 2131296823;

        public static int templateCard = 2131296838;

        public static int templateInput = 2131296839;

        public static int templateLayout = 2131296840;

        public static int templateTitle = 2131296841;

        public static int timelineCard = 2131296859;

        public static int timelineText = 2131296860;

        public static int title = 2131296861;

        public static int toggleCard = 2131296865;

        public static int toggleLabel = 2131296866;

        public static int toggleSecondary = 2131296867;

        public static int toggleStatus = 2131296868;

        public static int toolbar = 2131296869;

        public static int unassignedList = 2131296881;

        public static int uploadButton = 2131296886;

        public static int uploadStateText = 2131296887;

        public static int uploadSubtitle = 2131296888;

        public static int uploadTitle = 2131296889;

        public static int workingHoursCard = 2131296904;

        public static int workingHoursSubtitle = 2131296905;

        public static int workingHoursSwitch = 2131296906;

        public static int workingHoursTitle = 2131296907;
    }

    public static final class layout {

        private layout() {
        }

        public static int activity_call_detail = 2131492892;

        public static int activity_dashboard = 2131492893;

        public static int activity_dialer = 2131492894;

        public static int activity_forgot_password = 2131492895;

        public static int activity_login = 2131492896;

        public static int activity_register = 2131492897;

        public static int activity_settings = 2131492898;

        public static int activity_splash = 2131492899;

        public static int activity_unassigned = 2131492900;

        public static int activity_upload = 2131492901;

        public static int dialog_bulk_actions = 2131492918;

        public static int dialog_call_detail = 2131492919;

        public static int dialog_caller_detail = 2131492920;

        public static int dialog_create_caller = 2131492921;

        public static int item_call_log = 2131492924;

        public static int item_caller = 2131492925;

        public static int item_spinner_dark = 2131492926;

        public static int item_spinner_dark_dropdown = 2131492927;

        public static int item_spinner_light = 2131492928;

        public static int item_spinner_light_dropdown = 2131492929;
    }

    public static final class mipmap {

        private mipmap() {
        }

        public static int ic_launcher = 2131623936;

        public static int ic_launcher_foreground = 2131623937;

        public static int ic_launcher_round = 2131623938;
    }

    public static final class string {

        private string() {
        }

        public static int action_go_to_settings = 2131755035;

        public static int action_manage_shield = 2131755036;

        public static int app_name = 2131755038;

        public static int caller_delete_confirm = 2131755053;

        public static int caller_delete_failed = 2131755054;

        public static int caller_details_title = 2131755055;

        public static int caller_list_error = 2131755056;

        public static int caller_modal_create = 2131755057;

        public static int caller_modal_email = 2131755058;

        public static int caller_modal_error = 2131755059;

        public static int caller_modal_failure = 2131755060;

        public static int caller_modal_name = 2131755061;

        public static int caller_modal_password = 2131755062;

        public static int caller_modal_phone = 2131755063;

        public static int caller_modal_success = 2131755064;

        public static int caller_modal_title = 2131755065;

        public static int caller_no_phone = 2131755066;

        public static int caller_section_subtitle = 2131755067;

        public static int caller_section_title = 2131755068;

        public static int caller_status_active = 2131755069;

        public static int caller_status_inactive = 2131755070;

        public static int caller_update_failed = 2131755071;

        public static int caller_update_success = 2131755072;

        public static int callers_empty_subtitle = 2131755073;

        public static int callers_empty_title = 2131755074;

        public static int cancel = 2131755075;

        public static int clear_date = 2131755079;

        public static int confirm_password_hint = 2131755081;

        public static int create_caller = 2131755082;

        public static int dashboard_greeting = 2131755083;

        public static int dashboard_message = 2131755084;

        public static int delete = 2131755085;

        public static int dialer_warning = 2131755086;

        public static int dialog_message_dialer = 2131755087;

        public static int dialog_message_permission = 2131755088;

        public static int dialog_message_sms_role = 2131755089;

        public static int dialog_positive_got_it = 2131755090;

        public static int dialog_title_dialer = 2131755091;

        public static int dialog_title_permission = 2131755092;

        public static int dialog_title_sms_role = 2131755093;

        public static int edit = 2131755094;

        public static int email_hint = 2131755095;

        public static int empty_calls = 2131755096;

        public static int forgot_password = 2131755102;

        public static int load_more = 2131755106;

        public static int logger_status_default_dialer = 2131755107;

        public static int logger_status_off = 2131755108;

        public static int logger_status_on = 2131755109;

        public static int logger_status_other_dialer = 2131755110;

        public static int login_button = 2131755111;

        public static int login_subtitle = 2131755112;

        public static int login_title = 2131755113;

        public static int logout = 2131755114;

        public static int make_call_logger_default = 2131755131;

        public static int manage_default_dialer = 2131755132;

        public static int menu = 2131755155;

        public static int off_hours_template_hint = 2131755218;

        public static int pagination_meta = 2131755219;

        public static int pagination_next = 2131755220;

        public static int pagination_previous = 2131755221;

        public static int password_hint = 2131755222;

        public static int recent_calls_subtitle = 2131755228;

        public static int recent_calls_title = 2131755229;

        public static int refresh_callers = 2131755230;

        public static int register_button = 2131755231;

        public static int register_cta = 2131755232;

        public static int register_subtitle = 2131755233;

        public static int register_title = 2131755234;

        public static int reset_code_hint = 2131755235;

        public static int reset_code_sent = 2131755236;

        public static int reset_password_subtitle = 2131755237;

        public static int reset_password_title = 2131755238;

        public static int reset_success = 2131755239;

        public static int retry = 2131755240;

        public static int retry_pending_uploads = 2131755241;

        public static int save = 2131755242;

        public static int save_template = 2131755243;

        public static int save_working_hours = 2131755244;

        public static int search_hint = 2131755245;

        public static int send_code_button = 2131755250;

        public static int settings_card_copy = 2131755251;

        public static int settings_card_title = 2131755252;

        public static int settings_description = 2131755253;

        public static int settings_title = 2131755254;

        public static int share = 2131755255;

        public static int share_no_whatsapp = 2131755256;

        public static int share_requires_password = 2131755257;

        public static int sms_template_label = 2131755260;

        public static int snack_shield_disabled = 2131755261;

        public static int snack_shield_enabled = 2131755262;

        public static int sort_asc = 2131755263;

        public static int sort_date_label = 2131755264;

        public static int sort_date_pick = 2131755265;

        public static int sort_date_short = 2131755266;

        public static int sort_desc = 2131755267;

        public static int sort_title = 2131755268;

        public static int status_default = 2131755270;

        public static int status_not_default = 2131755271;

        public static int submit_reset_button = 2131755272;

        public static int support_title = 2131755273;

        public static int text_dashboard_button = 2131755274;

        public static int text_dashboard_card_copy = 2131755275;

        public static int text_dashboard_card_title = 2131755276;

        public static int text_login_button_loading = 2131755277;

        public static int text_register_button_loading = 2131755278;

        public static int text_secondary_cta = 2131755279;

        public static int toggle_denial_blocked = 2131755280;

        public static int toggle_label = 2131755281;

        public static int toggle_off_status = 2131755282;

        public static int toggle_on_status = 2131755283;

        public static int toggle_secondary = 2131755284;

        public static int unassigned_empty = 2131755285;

        public static int unassigned_title = 2131755286;

        public static int upload_csv = 2131755287;

        public static int upload_instructions = 2131755288;

        public static int upload_pick_csv = 2131755289;

        public static int working_hours_end = 2131755290;

        public static int working_hours_start = 2131755291;

        public static int working_hours_subtitle = 2131755292;

        public static int working_hours_title = 2131755293;
    }

    public static final class style {

        private style() {
        }

        public static int ThemeOverlay_LeadUser_Dialog = 2131821180;

        public static int Theme_LeadUser = 2131821095;

        public static int Widget_LeadUser_PrimaryButton = 2131821371;

        public static int Widget_LeadUser_TextInputLayout = 2131821372;
    }

    public static final class xml {

        private xml() {
        }

        public static int backup_rules = 2131951616;

        public static int data_extraction_rules = 2131951617;

        public static int network_security_config = 2131951618;
    }
}
