package com.qualarel.unity;

public final class R {

    public static final class id {
        public static int native_share_app_icon = 2131362201;
        public static int native_share_app_name = 2131362202;
        public static int native_share_grid_view_holder = 2131362203;

        private id() {
        }
    }

    public static final class layout {
        public static int native_share_custom_dialog_holder = 2131558532;
        public static int native_share_grid_element = 2131558533;
        public static int native_share_grid_view = 2131558534;

        private layout() {
        }
    }

    public static final class style {
        public static int Theme_NativeShareTransparent = 2131886690;

        private style() {
        }
    }

    private R() {
    }
}
