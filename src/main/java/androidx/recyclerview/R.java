package androidx.recyclerview;

public final class R {

    private R() {
    }

    public static final class attr {

        private attr() {
        }

        /**
         * Indicates whether the RecyclerView should have fast scroller enabled
         */
        public static int fastScrollEnabled = 2130903507;

        /**
         * Drawable to be used as the horizontal thumb
         */
        public static int fastScrollHorizontalThumbDrawable = 2130903508;

        /**
         * Drawable to be used as the horizontal track
         */
        public static int fastScrollHorizontalTrackDrawable = 2130903509;

        /**
         * Drawable to be used as the vertical thumb
         */
        public static int fastScrollVerticalThumbDrawable = 2130903510;

        /**
         * Drawable to be used as the vertical track
         */
        public static int fastScrollVerticalTrackDrawable = 2130903511;

        /**
         * AttributeSet in which you can supply layout manager and properties
         */
        public static int layoutManager = 2130903661;

        public static int recyclerViewStyle = 2130903958;

        /**
         * Boolean to determine if the LinearLayoutManager should reverse the result or not.
         */
        public static int reverseLayout = 2130903964;

        /**
         * Span count to be used for Grid Layout.
         */
        public static int spanCount = 2130904020;

        /**
         * Boolean to determine if the LinearLayoutManager should stack items from the end or not.
         */
        public static int stackFromEnd = 2130904031;
    }

    public static final class dimen {

        private dimen() {
        }

        /**
         * Holds the dimension of the thickness
         */
        public static int fastscroll_default_thickness = 2131099792;

        /**
         * Holds the dimension for the margin
         */
        public static int fastscroll_margin = 2131099793;

        /**
         * Holds the dimension for the range to display the scroller
         */
        public static int fastscroll_minimum_range = 2131099794;

        /**
         * Holds the rate at which the recycler view should "SCROLL" while a view is being dragged.
         */
        public static int item_touch_helper_max_drag_scroll_per_frame = 2131099802;

        /**
         * Holds the maximum swipe escape velocity.
         */
        public static int item_touch_helper_swipe_escape_max_velocity = 2131099803;

        /**
         * Captures the minimum velocity that triggers the swipe action.
         */
        public static int item_touch_helper_swipe_escape_velocity = 2131099804;
    }

    public static final class id {

        private id() {
        }

        /**
         * Holds the previous elevation of a child view while it is dragged or swiped
         */
        public static int item_touch_helper_previous_elevation = 2131296557;
    }

    public static final class styleable {

        private styleable() {
        }

        public static int[] RecyclerView = {android.R.attr.orientation, android.R.attr.clipToPadding,
                android.R.attr.descendantFocusability, 2130903507, 2130903508, 2130903509, 2130903510,
                2130903511, 2130903661, 2130903964, 2130904020, 2130904031};

        public static int RecyclerView_android_clipToPadding = 1;

        public static int RecyclerView_android_descendantFocusability = 2;

        public static int RecyclerView_android_orientation = 0;

        public static int RecyclerView_fastScrollEnabled = 3;

        public static int RecyclerView_fastScrollHorizontalThumbDrawable = 4;

        public static int RecyclerView_fastScrollHorizontalTrackDrawable = 5;

        public static int RecyclerView_fastScrollVerticalThumbDrawable = 6;

        public static int RecyclerView_fastScrollVerticalTrackDrawable = 7;

        public static int RecyclerView_layoutManager = 8;

        public static int RecyclerView_reverseLayout = 9;

        public static int RecyclerView_spanCount = 10;

        public static int RecyclerView_stackFromEnd = 11;
    }
}
