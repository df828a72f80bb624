/*
 * Lists integer identifiers for views and view tags as static final fields, covering notification
 * parts such as actions, icons, text lines and time; the class only supplies constants that other
 * code reads by field name.
 */
package app.resources.ids;

public final class ViewIds {
    public final static int action_container = 0x7f080010;

    public final static int action_divider = 0x7f080012;

    public final static int action_image = 0x7f080013;

    public final static int action_text = 0x7f080019;

    public final static int actions = 0x7f08001a;

    public final static int async = 0x7f080020;

    public final static int blocking = 0x7f08002c;

    public final static int chronometer = 0x7f080045;

    public final static int forever = 0x7f080074;

    public final static int icon = 0x7f080082;

    public final static int icon_group = 0x7f080083;

    public final static int info = 0x7f080089;

    public final static int italic = 0x7f08008b;

    public final static int line1 = 0x7f080090;

    public final static int line3 = 0x7f080091;

    public final static int normal = 0x7f0800aa;

    public final static int notification_background = 0x7f0800ab;

    public final static int notification_main_column = 0x7f0800ac;

    public final static int notification_main_column_container = 0x7f0800ad;

    public final static int right_icon = 0x7f0800d6;

    public final static int right_side = 0x7f0800d7;

    /**
     * These three tag fields are blank finals set in the static block, so they are not constant
     * expressions and cannot serve as switch case labels.
     */
    public final static int tag_transition_group;

    public final static int tag_unhandled_key_event_manager;

    public final static int tag_unhandled_key_listeners;

    public final static int text = 0x7f08010f;

    public final static int text2 = 0x7f080110;

    public final static int time = 0x7f08011a;

    public final static int title = 0x7f08011c;

    static {
        // Every blank final needs exactly one assignment here; removing any of these lines is a
        // compile error.
        tag_transition_group = 0x7f08010c;
        tag_unhandled_key_event_manager = 0x7f08010d;
        tag_unhandled_key_listeners = 0x7f08010e;
    }
}
