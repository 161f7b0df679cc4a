package android.support.v7.recyclerview;

public final class R {
    /**
     * Integer resource IDs naming dimension values for item touch helper behavior.
     */
    public static final class dimen {
        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131296426;
        public static final int item_touch_helper_swipe_escape_max_velocity = 2131296427;
        public static final int item_touch_helper_swipe_escape_velocity = 2131296428;

        public dimen() {
            super();
        }
    }
}
