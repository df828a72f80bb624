/*
 * Shows a dialog that lists the activities able to handle a given Intent and launches the one the
 * user picks, either once or as a remembered choice. The constructor queries the PackageManager
 * and stores the Intent, title, callback and preferences; onCreate then calls b(), which builds
 * the view tree, installs an AppChooserAdapter on the ListView and wires the two buttons. Both
 * buttons read the adapter's current selection, aim the stored Intent at that package, start it,
 * report to the callback and dismiss. Only the "always" path also writes the package to
 * SharedPreferences under a key built from choiceKey. Pixel sizes come from a(float), which
 * depends on the process-wide density measured in the constructor.
 */
package com.tencent.smtt.sdk.b.a;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvelia.gwdx.StringDecoder;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.ValueCallback;

import java.lang.ref.WeakReference;
import java.util.List;

public class AppChooserDialog extends Dialog {

    /**
     * Rebuilt by refreshAdapter; the click handlers read the current selection from it, so b()
     * must have run before any click.
     */
    private AppChooserAdapter g;

    private ListView b;
    private Button onceButton;
    private Button alwaysButton;

    private TextView titleView;

    /**
     * Intent handed in by the caller; each click sets its target package and extras on this same
     * object before starting it.
     */
    private Intent j;
    private String f;

    /**
     * Suffix of the preference key for the saved choice. It defaults to a decoded value and is
     * replaced by a non-empty preferenceKey, so dialogs given different keys keep separate saved
     * packages.
     */
    private String choiceKey;
    /**
     * Optional extra, attached to the launched Intent only when non-empty.
     */
    private String i;

    private SharedPreferences prefs;

    /**
     * Static and weak: each new dialog replaces it, and the callback can be collected, so every
     * read goes through get() with a null check.
     */
    static WeakReference<ValueCallback<String>> a;

    /**
     * A negative value marks "not yet measured"; the field is shared by all instances, so the
     * display is read once per process.
     */
    private static float density = -1;
    /**
     * Static flag that this class only ever sets to true. The constructor sets it when no activity
     * matches the Intent and either BrowserLauncher.isBrowserInstalled reports true or the host
     * package equals a decoded name.
     */
    static boolean isDefaultDialog;

    /**
     * Reads the default display's metrics only while density is still negative, so later dialogs
     * reuse the first value.
     */
    private void initDensity(Context context) {
        if (density < 0.0f) {
            WindowManager windowManager = (WindowManager) context
                    .getSystemService(StringDecoder
                            .decrypt(""));
            DisplayMetrics metrics = new DisplayMetrics();
            Display display = windowManager.getDefaultDisplay();
            display.getMetrics(metrics);
            density = metrics.density;
        }
    }

    /**
     * The title, intent, callback and extra are only stored here. No view exists until onCreate,
     * so b, onceButton, alwaysButton and titleView stay null until then.
     */
    public AppChooserDialog(final Context context, final String title, Intent intent,
             final ValueCallback<String> onIntentPickedCallback, String preferenceKey, String extra) {
        super(context, android.R.style.Theme_Dialog);

        this.i = extra;

        PackageManager packageManager = context.getPackageManager();
        // MATCH_DEFAULT_ONLY keeps only activities that accept an implicit launch (those declaring
        // the DEFAULT category); the list is used solely to decide isDefaultDialog.
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        if ((list == null || list.size() == 0) && com.tencent.smtt.sdk.a.BrowserLauncher.isBrowserInstalled(context)) {
            isDefaultDialog = true;
        }

        // The list test amounts to "null or empty", and the comparison against the host's own
        // package name ignores case.
        if (StringDecoder.decrypt("").equalsIgnoreCase(context.getApplicationContext().getPackageName()) && ((list == null) || (list != null && list.size() == 0))) {
            isDefaultDialog = true;
        }

        // Density must be known before createContentView converts dp sizes with a(float).
        initDensity(context.getApplicationContext());

        choiceKey = StringDecoder.decrypt("");
        prefs = null;

        this.f = title;
        this.j = intent;
        a = new WeakReference<ValueCallback<String>>(
                onIntentPickedCallback);
        // Opens a private preferences file named by a decoded string; getSavedChoice and
        // saveChoice both go through this object.
        prefs = context.getSharedPreferences(StringDecoder
                .decrypt(""), Context.MODE_PRIVATE);
        if (!TextUtils.isEmpty(preferenceKey)) {
            choiceKey = preferenceKey;
        }
    }

    private View createContentView(Context context) {
        // A transparent window background lets only the white column show, while dimAmount 0.5
        // darkens the screen behind it at half strength.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        final WindowManager.LayoutParams params = getWindow().getAttributes();
        params.dimAmount = 0.5f;
        getWindow().setAttributes(params);

        FrameLayout parentLayout = new FrameLayout(context);
        LinearLayout linearLayout = new LinearLayout(context);
        // Fixed 280 dp width, full height, centred; at density 2.0 this is a(280) = 560 px.
        LayoutParams layoutParams = new FrameLayout.LayoutParams(a(280),
                LayoutParams.MATCH_PARENT);
        ((FrameLayout.LayoutParams) layoutParams).gravity = Gravity.CENTER;
        linearLayout.setLayoutParams(layoutParams);
        linearLayout.setBackgroundColor(Color.WHITE);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        titleView = new TextView(context);
        // The title row is 65 dp tall with 18 dp of left padding; at density 1.5, a(65) =
        // (int)(97.5 + 0.5) = 98 px.
        layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                a(65));
        ((LinearLayout.LayoutParams) layoutParams).weight = 0;
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        titleView.setLayoutParams(layoutParams);
        titleView.setPadding(a(18), 0, 0, 0);
        titleView.setTextColor(0xff45c01a);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        titleView.setText(f);
        linearLayout.addView(titleView);

        ImageView line = new ImageView(context);
        layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                1);
        ((LinearLayout.LayoutParams) layoutParams).weight = 0;
        line.setLayoutParams(layoutParams);
        line.setBackgroundColor(Color.argb(0x3d, 0, 0, 0));
        linearLayout.addView(line);

        // Weight 1, with every other row at weight 0, makes the list take all the height left
        // after the title, the two 1 px dividers and the button row.
        b = new ListView(context);
        layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        ((LinearLayout.LayoutParams) layoutParams).weight = 1;
        ((LinearLayout.LayoutParams) layoutParams).gravity = Gravity.CENTER_VERTICAL;
        b.setLayoutParams(layoutParams);
        Drawable cld = new ColorDrawable(Color.argb(0x29, 0, 0, 0));
        b.setDivider(cld);
        b.setDividerHeight(1);

        linearLayout.addView(b);

        line = new ImageView(context);
        layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                1);
        ((LinearLayout.LayoutParams) layoutParams).weight = 0;
        line.setLayoutParams(layoutParams);
        line.setBackgroundColor(Color.argb(0x3d, 0, 0, 0));
        linearLayout.addView(line);

        LinearLayout buttonLayout = new LinearLayout(context);
        layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        ((LinearLayout.LayoutParams) layoutParams).weight = 0;
        buttonLayout.setLayoutParams(layoutParams);
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        buttonLayout.setContentDescription(StringDecoder
                .decrypt(""));

        alwaysButton = new Button(context);
        layoutParams = new LinearLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT, a(49));
        ((LinearLayout.LayoutParams) layoutParams).weight = 1;
        alwaysButton.setLayoutParams(layoutParams);
        // When pressed the button shows a light translucent grey. The negated attribute matches
        // "not pressed" and shows nothing, so the button looks flat until touched.
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed},
                new ColorDrawable(Color.argb(0x29, 0, 0, 0)));
        stateListDrawable.addState(
                new int[]{-android.R.attr.state_pressed},
                new ColorDrawable(Color.argb(0, 0, 0, 0)));
        alwaysButton.setBackgroundDrawable(stateListDrawable);
        // The label comes from AppChooserResources.b, which returns null for a key it does not
        // know.
        alwaysButton.setText(AppChooserResources.b(StringDecoder
                .decrypt("")));
        alwaysButton.setTextColor(0xff1d1d1d);
        alwaysButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        buttonLayout.addView(alwaysButton);

        // A 1 px vertical separator between the two equal-weight buttons.
        line = new ImageView(context);
        layoutParams = new LinearLayout.LayoutParams(1,
                LayoutParams.MATCH_PARENT);
        ((LinearLayout.LayoutParams) layoutParams).weight = 0;

        line.setLayoutParams(layoutParams);
        line.setBackgroundColor(Color.rgb(217, 217, 217));
        buttonLayout.addView(line);

        onceButton = new Button(context);
        layoutParams = new LinearLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT, a(49));
        ((LinearLayout.LayoutParams) layoutParams).weight = 1;
        onceButton.setLayoutParams(layoutParams);
        stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed},
                new ColorDrawable(Color.argb(0x29, 0, 0, 0)));
        stateListDrawable.addState(
                new int[]{-android.R.attr.state_pressed},
                new ColorDrawable(Color.argb(0, 0, 0, 0)));
        onceButton.setBackgroundDrawable(stateListDrawable);
        onceButton.setText(AppChooserResources.b(StringDecoder
                .decrypt("")));
        onceButton.setTextColor(0xff1d1d1d);
        onceButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        buttonLayout.addView(onceButton);

        linearLayout.addView(buttonLayout);

        parentLayout.addView(linearLayout);

        return parentLayout;
    }

    /**
     * Converts a dp value to whole pixels, rounding half up for positive input: 17 dp at density
     * 2.625 gives (int)(44.625 + 0.5) = 45. Before initDensity has run, density is -1 and results
     * are negative.
     */
    public int a(float value) {
        return (int) (value * density + 0.5f);
    }

    // Returns the package stored by saveChoice(String) under the current key, or null.
    public String getSavedChoice() {
        if (prefs != null) {
            return prefs.getString(StringDecoder
                    .decrypt("")
                    + choiceKey, null);
        }
        return null;
    }

    /**
     * The key is a decoded prefix plus choiceKey, the same key getSavedChoice reads. commit()
     * writes synchronously on the calling thread, and its boolean result is ignored.
     */
    public void saveChoice(String packageName) {
        if (prefs != null) {
            prefs.edit()
                    .putString(
                            StringDecoder
                                    .decrypt("")
                                    + choiceKey,
                            packageName)
                    .commit();
        }
    }

    /**
     * The null checks allow calls before createContentView has created the buttons.
     */
    void setButtonsEnabled(boolean enabled) {
        if (onceButton != null) {
            onceButton.setEnabled(enabled);
        }
        if (alwaysButton != null) {
            alwaysButton.setEnabled(enabled);
        }
    }

    /**
     * Carries the old adapter's selection into the new one, so rebuilding the list keeps what the
     * user had picked; the first call passes null.
     */
    private void refreshAdapter() {
        AppInfo previousSelected = null;
        if (g != null) {
            previousSelected = g.getSelected();
        }
        // Besides the Intent, the adapter gets one extra entry built from a decoded icon, label
        // and package name. That entry is created without a ResolveInfo, and the buttons act on a
        // selection only once it has one.
        g = new AppChooserAdapter(getContext(), j,
                new AppInfo(getContext(), AppChooserResources
                        .getIcon(StringDecoder.decrypt("")),
                        StringDecoder.decrypt(""),
                        StringDecoder.decrypt("")),
                previousSelected, this, b,
                a.get());
        b.setAdapter(g);
    }

    /**
     * The order matters: the view tree must exist before refreshAdapter sets the adapter on b and
     * before the buttons get listeners.
     */
    public void b() {
        setContentView(createContentView(getContext()));
        refreshAdapter();

        // Launches the selected app and remembers its package.
        alwaysButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing when nothing is selected or the selection has no ResolveInfo.
                AppInfo item = g.getSelected();
                if (item != null && item.b() != null) {
                    Intent intentCopy = j;
                    Context context = getContext();
                    String packageName = item.b().activityInfo.packageName;
                    // Restricting the Intent to the chosen package makes the launch go straight to
                    // that app instead of the system chooser.
                    intentCopy.setPackage(packageName);
                    // For one decoded package name, the Intent also carries the host app's package
                    // name and a decoded value as extras.
                    if (StringDecoder.decrypt("")
                            .equals(packageName)) {
                        intentCopy
                                .putExtra(
                                        StringDecoder
                                                .decrypt(""),
                                        context.getApplicationContext()
                                                .getPackageName());
                        intentCopy
                                .putExtra(
                                        StringDecoder
                                                .decrypt(""),
                                        StringDecoder
                                                .decrypt(""));
                    }
                    // The read-URI grant is added only when both the app's targetSdkVersion and
                    // the device are at API 24 or above; it lets the started activity read a
                    // content URI carried in the Intent.
                    if (context != null
                            && context.getApplicationInfo().targetSdkVersion >= 24
                            && Build.VERSION.SDK_INT >= 24) {
                        intentCopy.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                    if (!TextUtils.isEmpty(i)) {
                        intentCopy.putExtra(
                                StringDecoder
                                        .decrypt(""), i);
                    }
                    // If startActivity throws, the callback, save and dismiss below are skipped
                    // and the dialog stays open.
                    context.startActivity(intentCopy);
                    if (a.get() != null) {
                        a.get().onReceiveValue(
                                StringDecoder.decrypt(""));
                    }
                    // Saved only after a successful start, so getSavedChoice later returns this
                    // package under the same key.
                    saveChoice(packageName);
                    dismiss();
                }
            }
        });

        // Launches the selected app without remembering it.
        onceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the "always" handler step for step except that saveChoice is not called,
                // so any earlier saved choice is left as it was.
                AppInfo item = g.getSelected();
                if (item != null && item.b() != null) {
                    Intent intentCopy = j;
                    Context context = getContext();
                    String packageName = item.b().activityInfo.packageName;
                    intentCopy.setPackage(packageName);
                    if (StringDecoder.decrypt("")
                            .equals(packageName)) {
                        intentCopy
                                .putExtra(
                                        StringDecoder
                                                .decrypt(""),
                                        context.getApplicationContext()
                                                .getPackageName());
                        intentCopy
                                .putExtra(
                                        StringDecoder
                                                .decrypt(""),
                                        StringDecoder
                                                .decrypt(""));
                    }
                    if (context != null
                            && context.getApplicationInfo().targetSdkVersion >= 24
                            && Build.VERSION.SDK_INT >= 24) {
                        intentCopy.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                    if (!TextUtils.isEmpty(i)) {
                        intentCopy.putExtra(
                                StringDecoder
                                        .decrypt(""), i);
                    }
                    context.startActivity(intentCopy);
                    if (a.get() != null) {
                        a.get().onReceiveValue(
                                StringDecoder.decrypt(""));
                    }
                    dismiss();
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to precede setContentView, which b() calls; Android rejects
        // feature requests once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        b();
    }
}
