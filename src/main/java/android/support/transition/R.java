package android.support.transition;

public final class R {
    public static final class id {
        public static final int action_container = 0x7f09000f;
        public static final int action_divider = 0x7f090011;
        public static final int action_image = 0x7f090012;
        public static final int action_text = 0x7f090018;
        public static final int actions = 0x7f090019;
        public static final int async = 0x7f090024;
        public static final int blocking = 0x7f09002d;
        public static final int chronometer = 0x7f09005c;
        public static final int forever = 0x7f090091;
        public static final int ghost_view = 0x7f090093;
        public static final int icon = 0x7f09009c;
        public static final int icon_group = 0x7f09009d;
        public static final int info = 0x7f0900ab;
        public static final int italic = 0x7f0900ae;
        public static final int line1 = 0x7f0900c2;
        public static final int line3 = 0x7f0900c3;
        public static final int normal = 0x7f0900e1;
        public static final int notification_background = 0x7f0900e2;
        public static final int notification_main_column = 0x7f0900e3;
        public static final int notification_main_column_container = 0x7f0900e4;
        public static final int parent_matrix = 0x7f0900ed;
        public static final int right_icon = 0x7f090112;
        public static final int right_side = 0x7f090113;
        public static final int save_image_matrix = 0x7f090114;
        public static final int save_non_transition_alpha = 0x7f090115;
        public static final int save_scale_type = 0x7f090116;
        public static final int tag_transition_group = 0x7f090144;
        public static final int text = 0x7f090146;
        public static final int text2 = 0x7f090147;
        public static final int time = 0x7f090150;
        public static final int title = 0x7f090151;
        public static final int transition_current_scene = 0x7f090159;
        public static final int transition_layout_save = 0x7f09015a;
        public static final int transition_position = 0x7f09015b;
        public static final int transition_scene_layoutid_cache = 0x7f09015c;
        public static final int transition_transform = 0x7f09015d;
    }
}
