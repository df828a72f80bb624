/*
 * Maps dimension names to integer identifiers as static final fields, covering compat button
 * metrics and notification layout sizes; nothing here computes or changes state, so callers simply
 * reference the constants.
 */
package app.resources.ids;

public final class DimenIds {
    public final static int compat_button_inset_horizontal_material = 0x7f06004e;

    public final static int compat_button_inset_vertical_material = 0x7f06004f;

    public final static int compat_button_padding_horizontal_material = 0x7f060050;

    public final static int compat_button_padding_vertical_material = 0x7f060051;

    public final static int compat_control_corner_material = 0x7f060052;

    /**
     * This is a blank final. Unlike the initialized fields, it gets its value only when the class
     * initializes, so other classes read it at run time instead of having it copied in as a
     * constant.
     */
    public final static int compat_notification_large_icon_max_height;

    public final static int compat_notification_large_icon_max_width;

    public final static int notification_action_icon_size = 0x7f0600dc;

    public final static int notification_action_text_size = 0x7f0600dd;

    public final static int notification_big_circle_margin = 0x7f0600de;

    public final static int notification_content_margin_start = 0x7f0600df;

    public final static int notification_large_icon_height = 0x7f0600e0;

    public final static int notification_large_icon_width = 0x7f0600e1;

    public final static int notification_main_column_padding_top = 0x7f0600e2;

    public final static int notification_media_narrow_margin = 0x7f0600e3;

    public final static int notification_right_icon_size = 0x7f0600e4;

    public final static int notification_right_side_padding_top = 0x7f0600e5;

    public final static int notification_small_icon_background_padding = 0x7f0600e6;

    public final static int notification_small_icon_size_as_large = 0x7f0600e7;

    public final static int notification_subtext_size = 0x7f0600e8;

    public final static int notification_top_pad = 0x7f0600e9;

    public final static int notification_top_pad_large_text = 0x7f0600ea;

    static {
        // Each blank final must be assigned exactly once here, or compilation fails; these two
        // values follow on from compat_control_corner_material's.
        compat_notification_large_icon_max_height = 0x7f060053;
        compat_notification_large_icon_max_width = 0x7f060054;
    }
}
