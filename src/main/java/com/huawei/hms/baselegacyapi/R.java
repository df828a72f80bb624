package com.huawei.hms.baselegacyapi;

/**
 * Used to access all resources of the application.
 *
 */
public final class R {
    private R() { }

    public static final class style {
        private style() { }

        public static final int Base_Translucent = 0x7f0f00c3;
    }

    public static final class string {
        private string() { }

        public static final int hms_apk_not_installed_hints = 0x7f0e004b;
        public static final int hms_bindfaildlg_message = 0x7f0e004c;
        public static final int hms_bindfaildlg_title = 0x7f0e004d;
        public static final int hms_confirm = 0x7f0e004e;
        public static final int hms_is_spoof = 0x7f0e004f;
        public static final int hms_spoof_hints = 0x7f0e0051;
    }

    public static final class layout {
        private layout() { }

        public static final int activity_endisable_service = 0x7f0b001d;
    }

    public static final class id {
        private id() { }

        public static final int enable_service_text = 0x7f080067;
    }

    public static final class color {
        private color() { }

        public static final int emui_color_gray_1 = 0x7f050043;
        public static final int emui_color_gray_10 = 0x7f050044;
        public static final int emui_color_gray_7 = 0x7f050045;
    }
}
