package de.renbebex.spezi.views;

public final class R {
    private R() {
    }

    public static final class attr {
        private attr() {
        }

        public static final int autoDisableClickable = 2130968627;
        public static final int loading = 2130968917;
        public static final int loadingDrawable = 2130968918;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int default_spinner = 2131230855;
        public static final int ic_launcher = 2131230909;
    }

    public static final class styleable {
        private styleable() {
        }

        public static final int[] ProgressButton = {
                0x7f040033,
                0x7f040155,
                0x7f040156
        };
        public static final int ProgressButton_autoDisableClickable = 0;
        public static final int ProgressButton_loading = 1;
        public static final int ProgressButton_loadingDrawable = 2;
    }

    public static final class style {
        private style() {
        }

        public static final int AppBaseTheme = 2131755015;
        public static final int AppTheme = 2131755016;
    }
}
