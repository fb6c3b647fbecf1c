package com.example.authlibrary;

public final class R {
    private R() {}

    public static final class anim {
        public static final int pop_in = 2130772018;
        public static final int pop_out = 2130772019;

        private anim() {}
    }

    public static final class drawable {
        public static final int close = 2131165282;
        public static final int custom_bg = 2131165283;
        public static final int text_cancel_bg = 2131165445;
        public static final int text_confirm_bg = 2131165446;

        private drawable() {}
    }

    public static final class id {
        public static final int btn_cancel = 2131230826;
        public static final int btn_confirm = 2131230828;
        public static final int decLayout = 2131230924;
        public static final int dialog_cancel = 2131230938;
        public static final int dialog_confirm = 2131230939;
        public static final int dialog_message = 2131230940;
        public static final int dialog_title = 2131230941;

        private id() {}
    }

    public static final class layout {
        public static final int dialog_layout = 2131427412;
        public static final int main_layout = 2131427423;
        public static final int tip_dialog_layout = 2131427502;
        public static final int update_dialog_layout = 2131427503;

        private layout() {}
    }

    public static final class string {
        public static final int dialog_cancel = 2131689806;
        public static final int dialog_confirm = 2131689807;
        public static final int dialog_crane_message = 2131689808;
        public static final int dialog_crane_title = 2131689809;

        private string() {}
    }

    public static final class style {
        public static final int CustomDialog = 2131755241;
        public static final int emp_dialog_Animation = 2131755758;

        private style() {}
    }

    public static final class xml {
        public static final int custom_dialog = 2131886081;
        public static final int file_path = 2131886085;

        private xml() {}
    }
}
