package com.belnerel.express;

public final class R {
    private R() {}

    public static final class array {
        public static final int departamentos=0x7f030000;
        public static final int list_connection_entries=0x7f030001;
        public static final int list_connection_entry_values=0x7f030002;
        public static final int list_dates_values=0x7f030003;
        public static final int list_hours_values=0x7f030004;
        public static final int list_kind_entries=0x7f030005;
        public static final int list_of_Repots_types=0x7f030006;
        public static final int list_of_umx=0x7f030007;
        public static final int list_paper_entries=0x7f030008;
        public static final int list_paper_entry_values=0x7f030009;
        public static final int list_print_entries=0x7f03000a;
        public static final int list_print_entry_values=0x7f03000b;
        public static final int list_printer_entries=0x7f03000c;
        public static final int list_printer_entry_values=0x7f03000d;
        public static final int new_customer_vat_list=0x7f03000e;
        public static final int new_customer_vat_list_panama=0x7f03000f;
        public static final int new_product_kind_list=0x7f030010;
        public static final int new_product_printer_list=0x7f030011;
        public static final int new_product_vat_list=0x7f030012;

        private array() {}
    }

    public static final class attr {
        public static final int dropDownAnchor=0x7f040165;
        public static final int dropDownAnimStyle=0x7f040166;
        public static final int dropDownDrawable=0x7f040167;
        public static final int dropDownDrawableHeight=0x7f040168;
        public static final int dropDownDrawableSpacing=0x7f040169;
        public static final int dropDownDrawableWidth=0x7f04016a;
        public static final int dropDownHeight=0x7f04016b;
        public static final int dropDownSelector=0x7f04016d;
        public static final int dropDownWidth=0x7f04016e;
        public static final int hint=0x7f0401f2;
        public static final int numeric_edit_text_title=0x7f040409;
        public static final int startIconDrawable=0x7f0404b6;

        private attr() {}
    }

    public static final class color {
        public static final int CloverColor=0x7f060000;
        public static final int CloverColorClaro=0x7f060001;
        public static final int FondoBottomTotal=0x7f060002;
        public static final int FondoBottomTotal2=0x7f060003;
        public static final int MaterialAmber500=0x7f060004;
        public static final int MaterialBlue=0x7f060005;
        public static final int MaterialBlue500=0x7f060006;
        public static final int MaterialBlueGrey500=0x7f060007;
        public static final int MaterialBrown=0x7f060008;
        public static final int MaterialBrown500=0x7f060009;
        public static final int MaterialCyan500=0x7f06000a;
        public static final int MaterialDeepOrange500=0x7f06000b;
        public static final int MaterialDeepPurple500=0x7f06000c;
        public static final int MaterialGreen=0x7f06000d;
        public static final int MaterialGreen500=0x7f06000e;
        public static final int MaterialGrey=0x7f06000f;
        public static final int MaterialGrey500=0x7f060010;
        public static final int MaterialIndigo=0x7f060011;
        public static final int MaterialIndigo500=0x7f060012;
        public static final int MaterialLightBlue500=0x7f060013;
        public static final int MaterialLightGreen500=0x7f060014;
        public static final int MaterialLime500=0x7f060015;
        public static final int MaterialOrange=0x7f060016;
        public static final int MaterialOrange500=0x7f060017;
        public static final int MaterialPink=0x7f060018;
        public static final int MaterialPink500=0x7f060019;
        public static final int MaterialPurple=0x7f06001a;
        public static final int MaterialPurple500=0x7f06001b;
        public static final int MaterialRed=0x7f06001c;
        public static final int MaterialRed500=0x7f06001d;
        public static final int MaterialTeal500=0x7f06001e;
        public static final int MaterialWhite=0x7f06001f;
        public static final int MaterialYellow=0x7f060020;
        public static final int MaterialYellow500=0x7f060021;
        public static final int MaterialYellowDarker=0x7f060022;
        public static final int MercadoPago=0x7f060023;
        public static final int MercadoPagoDark=0x7f060024;
        public static final int MesaLibre=0x7f060025;
        public static final int MesaOcupada=0x7f060026;
        public static final int accent=0x7f060040;
        public static final int amarillo=0x7f060043;
        public static final int azul=0x7f060046;
        public static final int azul_guardar_pedido=0x7f060047;
        public static final int azul_guardar_pedido_pressed=0x7f060048;
        public static final int background=0x7f060049;
        public static final int backgroundButton=0x7f06004a;
        public static final int backgroundMorado=0x7f06004b;
        public static final int black=0x7f060051;
        public static final int buttonLabel=0x7f06005c;
        public static final int card_default_background=0x7f060061;
        public static final int card_default_stroke=0x7f060062;
        public static final int card_focused_background=0x7f060063;
        public static final int card_focused_stroke=0x7f060064;
        public static final int card_selected_background=0x7f060065;
        public static final int card_selected_stroke=0x7f060066;
        public static final int colorAccent=0x7f06006c;
        public static final int colorFactura=0x7f06006d;
        public static final int colorNotaDeCredito=0x7f06006e;
        public static final int colorPrimary=0x7f06006f;
        public static final int colorPrimaryDark=0x7f060070;
        public static final int colorPrimaryLight=0x7f060071;
        public static final int colorRowEven=0x7f060072;
        public static final int colorRowOdd=0x7f060073;
        public static final int colorTextSecondary=0x7f060074;
        public static final int colorWhite=0x7f060075;
        public static final int color_gris_background=0x7f060076;
        public static final int color_naranja_background=0x7f060077;
        public static final int darkGrey=0x7f060083;
        public static final int descuento_color=0x7f060084;
        public static final int descuento_light=0x7f060085;
        public static final int divider=0x7f0600b0;
        public static final int focused_color=0x7f0600b3;
        public static final int footer_background=0x7f0600b4;
        public static final int gradientCenterColor=0x7f0600b7;
        public static final int gradientEndColor=0x7f0600b8;
        public static final int gradientStartColor=0x7f0600b9;
        public static final int gray=0x7f0600ba;
        public static final int header_background=0x7f0600bb;
        public static final int htmlBack=0x7f0600be;
        public static final int ic_launcher_background=0x7f0600bf;
        public static final int icon_default_tint=0x7f0600c0;
        public static final int icon_focused_tint=0x7f0600c1;
        public static final int icon_selected_tint=0x7f0600c2;
        public static final int light_gray=0x7f0600c3;
        public static final int linea_gris=0x7f0600c4;
        public static final int linea_verde=0x7f0600c5;
        public static final int md_amber_400=0x7f06026e;
        public static final int md_amber_500=0x7f06026f;
        public static final int md_amber_700=0x7f060270;
        public static final int md_amber_900=0x7f060271;
        public static final int md_black_1000=0x7f060272;
        public static final int md_brown_300=0x7f060273;
        public static final int md_brown_400=0x7f060274;
        public static final int md_dark_statusbar=0x7f060275;
        public static final int md_deep_purple_400=0x7f060276;
        public static final int md_deep_purple_800=0x7f060277;
        public static final int md_deep_purple_900=0x7f060278;
        public static final int md_grey_700=0x7f060279;
        public static final int md_white_1000=0x7f06027a;
        public static final int modal_accent_color=0x7f0602a4;
        public static final int modal_button_aplicar=0x7f0602a5;
        public static final int modal_button_aplicar_pressed=0x7f0602a6;
        public static final int modal_button_cancelar=0x7f0602a7;
        public static final int modal_button_cancelar_pressed=0x7f0602a8;
        public static final int modal_button_focused_border=0x7f0602a9;
        public static final int modal_dialog_border=0x7f0602aa;
        public static final int modal_focused_overlay=0x7f0602ab;
        public static final int modal_footer_background=0x7f0602ac;
        public static final int modal_hint_background=0x7f0602ad;
        public static final int modal_input_background=0x7f0602ae;
        public static final int modal_panel_background=0x7f0602af;
        public static final int modal_primary_color=0x7f0602b0;
        public static final int modal_primary_dark=0x7f0602b1;
        public static final int modal_selection_background=0x7f0602b2;
        public static final int modal_selector_background=0x7f0602b3;
        public static final int modal_selector_normal=0x7f0602b4;
        public static final int modal_selector_selected=0x7f0602b5;
        public static final int modal_text_muted=0x7f0602b6;
        public static final int modal_text_primary=0x7f0602b7;
        public static final int modal_text_secondary=0x7f0602b8;
        public static final int pinpad_background=0x7f0602ef;
        public static final int pinpad_background_pressed=0x7f0602f0;
        public static final int pinpad_delete=0x7f0602f1;
        public static final int pinpad_delete_pressed=0x7f0602f2;
        public static final int primary=0x7f0602f4;
        public static final int primaryDarkColor=0x7f0602f5;
        public static final int primaryLightColor=0x7f0602f6;
        public static final int primaryText=0x7f0602f7;
        public static final int primaryTextColor=0x7f0602f8;
        public static final int primary_dark=0x7f0602f9;
        public static final int primary_variant=0x7f060302;
        public static final int purple_200=0x7f060303;
        public static final int purple_500=0x7f060304;
        public static final int purple_700=0x7f060305;
        public static final int recargo_color=0x7f060307;
        public static final int recargo_light=0x7f060308;
        public static final int rvBackground=0x7f06030c;
        public static final int secondary=0x7f06030d;
        public static final int secondaryText=0x7f06030e;
        public static final int secondary_variant=0x7f060313;
        public static final int selected_color=0x7f060314;
        public static final int selected_menu_item=0x7f060315;
        public static final int selected_submenu_item=0x7f060316;
        public static final int selection_background=0x7f060317;
        public static final int status_green=0x7f060318;
        public static final int submenu_selected_background=0x7f060319;
        public static final int summary_background=0x7f06031a;
        public static final int summary_title_background=0x7f06031b;
        public static final int teal_200=0x7f060322;
        public static final int teal_700=0x7f060323;
        public static final int text_dark=0x7f060327;
        public static final int text_default_color=0x7f060328;
        public static final int text_focused_color=0x7f060329;
        public static final int text_secondary=0x7f06032a;
        public static final int text_selected_color=0x7f06032b;
        public static final int verde_cobrar=0x7f06032e;
        public static final int verde_cobrar_pressed=0x7f06032f;
        public static final int white=0x7f060333;

        private color() {}
    }

    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f070052;
        public static final int activity_vertical_margin=0x7f070053;
        public static final int big_padding=0x7f070055;
        public static final int fab_margin=0x7f070097;
        public static final int materialize_baseline_grid_x10=0x7f0701a8;
        public static final int small_margin=0x7f0702bf;
        public static final int small_padding=0x7f0702c0;
        public static final int stroke_width_focused=0x7f0702c1;
        public static final int stroke_width_normal=0x7f0702c2;

        private dimen() {}
    }

}
