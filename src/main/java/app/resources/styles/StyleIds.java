/*
 * Names integer identifiers for text appearance and widget styles as static final fields.
 */
package app.resources.styles;

public final class StyleIds {
    public final static int TextAppearance_Compat_Notification = 0x7f0f011b;

    public final static int TextAppearance_Compat_Notification_Info = 0x7f0f011c;

    public final static int TextAppearance_Compat_Notification_Line2 = 0x7f0f011d;

    public final static int TextAppearance_Compat_Notification_Time = 0x7f0f011e;

    public final static int TextAppearance_Compat_Notification_Title = 0x7f0f011f;

    public final static int Widget_Compat_NotificationActionContainer = 0x7f0f01c6;

    public final static int Widget_Compat_NotificationActionText = 0x7f0f01c7;

    /**
     * This is left blank and filled in by the static block, so its value is read at run time, not
     * inlined.
     */
    public final static int Widget_Support_CoordinatorLayout;

    static {
        Widget_Support_CoordinatorLayout = 0x7f0f01f6;
    }
}
