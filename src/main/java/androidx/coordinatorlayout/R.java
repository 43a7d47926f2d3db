package androidx.coordinatorlayout;

public final class R {
   private R() {
   }

   public static final class attr {
      public static final int coordinatorLayoutStyle = 2130968868;
      public static final int keylines = 2130969181;
      public static final int layout_anchor = 2130969192;
      public static final int layout_anchorGravity = 2130969193;
      public static final int layout_behavior = 2130969194;
      public static final int layout_dodgeInsetEdges = 2130969243;
      public static final int layout_insetEdge = 2130969253;
      public static final int layout_keyline = 2130969254;
      public static final int statusBarBackground = 2130969560;

      private attr() {
      }
   }

   public static final class id {
      public static final int bottom = 2131296382;
      public static final int end = 2131296519;
      public static final int left = 2131296621;
      public static final int none = 2131296751;
      public static final int right = 2131296824;
      public static final int start = 2131296901;
      public static final int top = 2131296998;

      private id() {
      }
   }

   public static final class style {
      public static final int Widget_Support_CoordinatorLayout = 2131887145;

      private style() {
      }
   }

   public static final class styleable {
      public static final int[] CoordinatorLayout = new int[]{2130969181, 2130969560};
      public static final int CoordinatorLayout_Layout_android_layout_gravity = 0;
      public static final int[] CoordinatorLayout_Layout = new int[]{16842931, 2130969192, 2130969193, 2130969194, 2130969243, 2130969253, 2130969254};
      public static final int CoordinatorLayout_Layout_layout_anchor = 1;
      public static final int CoordinatorLayout_Layout_layout_anchorGravity = 2;
      public static final int CoordinatorLayout_Layout_layout_behavior = 3;
      public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 4;
      public static final int CoordinatorLayout_Layout_layout_insetEdge = 5;
      public static final int CoordinatorLayout_Layout_layout_keyline = 6;
      public static final int CoordinatorLayout_keylines = 0;
      public static final int CoordinatorLayout_statusBarBackground = 1;

      private styleable() {
      }
   }
}
