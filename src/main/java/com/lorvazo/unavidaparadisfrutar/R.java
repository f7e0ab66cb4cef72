package com.lorvazo.unavidaparadisfrutar;

public final class R {
    private R() {
    }

    public static final class color {
        public static int btn_text = 2131034151;
        public static int carrusel_star = 2131034160;
        public static int footer_black = 2131034205;
        public static int footer_text = 2131034206;
        public static int green_arrow = 2131034209;
        public static int review_card_overlay = 2131034876;
        public static int yellow_btn = 2131034891;
        public static int yellow_primary = 2131034892;

        private color() {
        }
    }

    public static final class drawable {
        public static int arrow_circle_left = 2131165304;
        public static int arrow_circle_right = 2131165305;
        public static int bg_estado_confirmada = 2131165308;
        public static int bg_inicio = 2131165309;
        public static int bg_login_box = 2131165310;
        public static int btn_circle_green = 2131165315;
        public static int card_bg = 2131165320;
        public static int carretera = 2131165321;
        public static int footer_gradient = 2131165327;
        public static int gradient_overlay = 2131165328;
        public static int header_gradient = 2131165329;
        public static int ic_launcher_background = 2131165340;
        public static int ic_launcher_foreground = 2131165341;
        public static int ic_mail = 2131165345;
        public static int inicio = 2131165352;
        public static int logo = 2131165353;
        public static int review_card_bg = 2131165426;
        public static int rounded_card = 2131165427;
        public static int rounded_corners = 2131165428;
        public static int rounded_edittext = 2131165429;
        public static int rounded_image_bg = 2131165430;
        public static int rounded_input_bg = 2131165431;
        public static int rounded_yellow = 2131165432;

        private drawable() {
        }
    }

    public static final class id {
        public static int bgLogin = 2131230815;
        public static int bgProfile = 2131230816;
        public static int bgRegister = 2131230817;
        public static int birthday = 2131230818;
        public static int btnAdmin = 2131230825;
        public static int btnBuscar = 2131230826;
        public static int btnBuscarFechas = 2131230827;
        public static int btnContacto = 2131230828;
        public static int btnEditProfile = 2131230829;
        public static int btnEditar = 2131230830;
        public static int btnEliminar = 2131230831;
        public static int btnGuardarReserva = 2131230832;
        public static int btnLimpiarFechaFin = 2131230833;
        public static int btnLimpiarFechaInicio = 2131230834;
        public static int btnLogin = 2131230835;
        public static int btnLogout = 2131230836;
        public static int btnPerfil = 2131230837;
        public static int btnRegister = 2131230838;
        public static int btnReservar = 2131230839;
        public static int btnSaveProfile = 2131230840;
        public static int btnVerAutocaravanas = 2131230841;
        public static int btnVerGestionarReservas = 2131230842;
        public static int clearDesde = 2131230860;
        public static int clearHasta = 2131230861;
        public static int dni = 2131230904;
        public static int editFechaFin = 2131230919;
        public static int editFechaInicio = 2131230920;
        public static int email = 2131230924;
        public static int errorMsg = 2131230930;
        public static int fechaDesde = 2131230936;
        public static int fechaEntrega = 2131230937;
        public static int fechaHasta = 2131230938;
        public static int fechaRecogida = 2131230939;
        public static int forgotPassword = 2131230953;
        public static int fragmentContainer = 2131230954;
        public static int header = 2131230967;
        public static int headerCard = 2131230968;
        public static int imgCaravana = 2131230983;
        public static int logo = 2131231004;
        public static int name = 2131231065;
        public static int nombre = 2131231078;
        public static int observaciones = 2131231085;
        public static int password = 2131231112;
        public static int password2 = 2131231113;
        public static int precio = 2131231122;
        public static int profileBox = 2131231124;
        public static int recyclerReservas = 2131231130;
        public static int recyclerView = 2131231131;
        public static int registerErrorMsg = 2131231132;
        public static int remember = 2131231133;
        public static int root = 2131231140;
        public static int scrollView = 2131231151;
        public static int searchInput = 2131231153;
        public static int subtitle = 2131231204;
        public static int tieneMascotas = 2131231238;
        public static int title = 2131231240;
        public static int tituloReservas = 2131231243;
        public static int txtCaravanaInfo = 2131231259;
        public static int txtEstado = 2131231260;
        public static int txtFechas = 2131231261;
        public static int txtMascotas = 2131231262;
        public static int txtModelo = 2131231263;
        public static int txtObservaciones = 2131231264;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_main = 2131427356;
        public static int fragment_caravanas = 2131427373;
        public static int fragment_crear_reserva = 2131427374;
        public static int fragment_login = 2131427375;
        public static int fragment_perfil = 2131427376;
        public static int fragment_register = 2131427377;
        public static int fragment_reserva_form = 2131427378;
        public static int fragment_reservas = 2131427379;
        public static int item_caravana = 2131427382;
        public static int item_reserva = 2131427383;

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
        public static int app_name = 2131689500;
        public static int btn_login = 2131689508;
        public static int btn_register = 2131689509;
        public static int btn_ver_autocaravanas = 2131689510;
        public static int footer_contact = 2131689527;
        public static int footer_legal = 2131689528;
        public static int logo = 2131689532;
        public static int next = 2131689633;
        public static int prev = 2131689639;

        private string() {
        }
    }

    public static final class style {
        public static int Base_Theme_UnaVidaParaDisfrutar = 2131755128;
        public static int Theme_UnaVidaParaDisfrutar = 2131755637;

        private style() {
        }
    }

    public static final class xml {
        public static int backup_rules = 2131886080;
        public static int data_extraction_rules = 2131886081;

        private xml() {
        }
    }
}
