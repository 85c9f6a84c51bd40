package com.zenteria.progressindicator;

public final class R {
    private R() {
    }

    public static final class color {
        public static final int black = 2131034143;
        public static final int circleProgressCompleteEndGradient = 2131034157;
        public static final int circleProgressCompleteStartGradient = 2131034158;
        public static final int circleProgressIncompleteEndGradient = 2131034159;
        public static final int circleProgressIncompleteStartGradient = 2131034160;
        public static final int coral_blue = 2131034192;
        public static final int dark_blue = 2131034193;
        public static final int light_gray = 2131034221;
        public static final int text_gray = 2131034286;
        public static final int white = 2131034289;

        private color() {
        }
    }

    public static final class dimen {
        public static final int circleProgressRadius = 2131099728;
        public static final int circleProgressThickness = 2131099729;
        public static final int curvedTextPadding = 2131099753;
        public static final int curvedTextRadius = 2131099754;
        public static final int curvedTextViewTextSize = 2131099755;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int cardinal_bird = 2131165288;
        public static final int circle_progress_background = 2131165291;
        public static final int circle_progress_foreground = 2131165292;

        private drawable() {
        }
    }

    public static final class id {
        public static final int activity_cardinal_bird = 2131230752;
        public static final int circle_progress_bar = 2131230798;
        public static final int compliance_curved_text = 2131230812;
        public static final int compliance_layout = 2131230813;
        public static final int compliance_observations = 2131230814;
        public static final int compliance_observed_compliance = 2131230815;
        public static final int compliance_percentage = 2131230816;
        public static final int compliance_total_count = 2131230817;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_main = 2131427357;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 2131623977;
        public static final int content_description = 2131624029;
        public static final int curved_text_value = 2131624030;
        public static final int home_screen_observations = 2131624057;
        public static final int home_screen_observed_compliance = 2131624058;
        public static final int percent_value = 2131624083;
        public static final int total_observations = 2131624120;

        private string() {
        }
    }

    public static final class style {
        public static final int AppTheme = 2131689478;

        private style() {
        }
    }
}
