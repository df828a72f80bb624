/*
 * Lists the activities that can handle targetIntent as rows of an app chooser. It tracks one
 * selected row and keeps the owning dialog's buttons enabled only while the selected app is
 * installed. Although it extends ArrayAdapter, it serves rows from its own apps list through
 * getCount, getItem and getView. The constructor must store the weak references, the intent and f
 * before a(context, def) loads the list, because loading selects a row and that reaches the
 * dialog. Rows are built in code with fixed ids and rebound by a(item, view). Clicks go to
 * onClick, which moves the selection and rebinds the old and new rows.
 */
package com.tencent.smtt.sdk.b.a;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvelia.gwdx.StringDecoder;
import com.tencent.smtt.sdk.ValueCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 选择器对话框{@link AppChooserDialog}的Item适配器
 */
public class AppChooserAdapter extends ArrayAdapter implements View.OnClickListener, ListAdapter {

    /**
     * Rows in display order, filled once by a(context, def) and read by getCount, getItem and
     * getView.
     */
    private ArrayList<AppInfo> apps;
    /**
     * Compared by identity, so only this exact object from apps shows the tick.
     */
    private AppInfo selected = null;
    /**
     * Queried both when loading the list and when a row's resolve info must be filled in.
     */
    private Intent targetIntent = null;
    /**
     * Each non-empty entry is applied with replaceAll to strip text from row labels.
     */
    private String[] h = null;
    private ValueCallback<String> j;
    /**
     * Lets the row listeners created in a(item, view) reach this adapter's onClick.
     */
    private AppChooserAdapter i = this;
    /**
     * Extra entry kept at the top of the list. It is set only when the host package differs from
     * the decoded name and isBrowserInstalled reports false.
     */
    private AppInfo f;
    /**
     * The no-argument Handler is tied to the looper of the constructing thread; b posts message 1
     * here to run itself again.
     */
    private Handler g;
    /**
     * Weak references, so the adapter does not keep the dialog or list alive; their users return
     * early once they are cleared.
     */
    private WeakReference<AppChooserDialog> e;
    private WeakReference<ListView> listRef;

    /**
     * 显示图标缓存
     */
    private Map<String, Drawable> k;

    public AppChooserAdapter(Context context, Intent intent, AppInfo pname, AppInfo def, AppChooserDialog dialog, ListView list, ValueCallback<String> callback) {
        super(context, 0);
        // Order matters: e must be set before a(context, def), which selects a row and calls
        // notifyInstalled.
        a(dialog);
        a(list);
        targetIntent = intent;
        if (!StringDecoder.decrypt("").equalsIgnoreCase(context.getApplicationContext().getPackageName())
                && !com.tencent.smtt.sdk.a.BrowserLauncher.isBrowserInstalled(context)) {
            f = pname;
        } else {
            f = null;
        }
        this.j = callback;
        g = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    b();
                }
            }
        };
        h = new String[]{AppChooserResources.b(StringDecoder.decrypt("")), AppChooserResources.b(StringDecoder.decrypt(""))};
        a(context, def);
    }

    /**
     * Delegates to the dialog's a; once the dialog is gone, the value is only truncated.
     */
    private int a(float dp) {
        AppChooserDialog dialog = e.get();
        if (dialog == null) {
            return (int) dp;
        }
        return dialog.a(dp);
    }

    /**
     * 生成列表项显示视图
     */
    private View createItemView(Context context) {
        LinearLayout root = new LinearLayout(context);
        root.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.setOrientation(LinearLayout.VERTICAL);

        StateListDrawable bkgnd = new StateListDrawable();
        // Pressed rows get a translucent dark background; other rows get none.
        bkgnd.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(Color.argb(41, 0, 0, 0)));
        bkgnd.addState(new int[]{-android.R.attr.state_pressed}, new ColorDrawable(0));
        root.setBackgroundDrawable(bkgnd);

        RelativeLayout rl = new RelativeLayout(context);
        rl.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, a(64.0F)));

        ImageView appIcon = new ImageView(context);
        android.widget.RelativeLayout.LayoutParams lp = new android.widget.RelativeLayout.LayoutParams(a(48.0F), a(48.0F));
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        int margin = a(8.0F);
        lp.setMargins(margin, margin, margin, margin);
        appIcon.setLayoutParams(lp);
        // a(item, view) finds the children again by these ids, so any recycled row must come from
        // this method.
        appIcon.setId(101);
        rl.addView(appIcon);

        LinearLayout tl = new LinearLayout(context);
        RelativeLayout.LayoutParams tlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tlp.addRule(RelativeLayout.CENTER_VERTICAL);
        tlp.addRule(RelativeLayout.RIGHT_OF, 101);
        tl.setLayoutParams(tlp);
        tl.setOrientation(LinearLayout.VERTICAL);

        TextView labelLabel = new TextView(context);
        labelLabel.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        labelLabel.setMaxLines(1);
        labelLabel.setTextColor(Color.rgb(29, 29, 29));
        labelLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        labelLabel.setId(102);
        tl.addView(labelLabel);

        TextView labelOwner = new TextView(context);
        labelOwner.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        labelOwner.setText(AppChooserResources.b(StringDecoder.decrypt("")));
        labelOwner.setTextColor(Color.rgb(217, 217, 217));
        labelOwner.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        labelOwner.setId(103);
        tl.addView(labelOwner);

        rl.addView(tl);
        // The tick and the button occupy the same right-hand spot; a(item, view) shows only one of
        // them.
        ImageView tick = new ImageView(context);
        RelativeLayout.LayoutParams tickLp = new RelativeLayout.LayoutParams(a(24.0F), a(24.0F));
        tickLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        tickLp.addRule(RelativeLayout.CENTER_VERTICAL);
        tickLp.setMargins(0, 0, a(14.0F), 0);
        tick.setLayoutParams(tickLp);
        tick.setImageDrawable(AppChooserResources.getIcon(StringDecoder.decrypt("")));
        tick.setId(104);
        rl.addView(tick);

        Button btn = new Button(context);
        RelativeLayout.LayoutParams btnLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, a(31.0F));
        btnLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        btnLp.addRule(RelativeLayout.CENTER_VERTICAL);
        btnLp.setMargins(0, 0, a(8.0F), 0);
        btn.setLayoutParams(btnLp);
        btn.setTextColor(Color.rgb(50, 50, 50));
        btn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);

        StateListDrawable btnBgnd = new StateListDrawable();
        float r = a(2.0F);
        RoundRectShape roundRectRet = new RoundRectShape(new float[]{r, r, r, r, r, r, r, r}, null, null);
        ShapeDrawable btnForeground = new ShapeDrawable(roundRectRet);
        btnForeground.getPaint().setColor(Color.argb(128, 69, 192, 26));
        // StateListDrawable uses the first matching state, so the disabled look is listed before
        // pressed and normal.
        btnBgnd.addState(new int[]{-android.R.attr.state_enabled}, btnForeground);

        ShapeDrawable btnPressed = new ShapeDrawable(roundRectRet);
        btnPressed.getPaint().setColor(Color.rgb(41, 132, 9));
        btnBgnd.addState(new int[]{android.R.attr.state_pressed}, btnPressed);

        ShapeDrawable btnNormal = new ShapeDrawable(roundRectRet);
        btnNormal.getPaint().setColor(Color.rgb(69, 192, 26));

        btnBgnd.addState(new int[]{-android.R.attr.state_pressed}, btnNormal);
        btn.setBackgroundDrawable(btnBgnd);
        btn.setId(107);
        btn.setPadding(a(8.0F), 0, a(8.0F), 0);
        rl.addView(btn);

        rl.setId(105);
        root.addView(rl);

        return root;
    }

    /**
     * 用应用信息bean填充项目视图中的控件
     */
    private void a(AppInfo item, View view) {
        if ((view == null) || (item == null)) {
            return;
        }
        ImageView img = (ImageView) view.findViewById(101);
        TextView labelLabel = (TextView) view.findViewById(102);
        TextView labelOwner = (TextView) view.findViewById(103);
        ImageView tick = (ImageView) view.findViewById(104);
        View rl = view.findViewById(105);
        // createItemView never creates ids 106 and 108, so these lookups give null and are
        // null-checked below.
        View line = view.findViewById(106);
        Button btn = (Button) view.findViewById(107);
        ProgressBar pb = (ProgressBar) view.findViewById(108);

        img.setImageDrawable(item.getIcon(k));
        // Removes every character with code 160, then each pattern in h, all treated as regular
        // expressions.
        String label = item.getLabel().trim().replaceAll(new StringBuilder().append((char) 160).append("").toString(), "");
        for (String pattern : h) {
            if ((pattern != null) && (pattern.length() > 0)) {
                label = label.replaceAll(pattern, "");
            }
        }
        labelLabel.setText(label);
        // When item.b() returns null, the first activity for targetIntent whose package equals
        // item.c() is passed to setResolveInfo.
        if (item.b() == null) {
            PackageManager pm = getContext().getPackageManager();
            List<ResolveInfo> resInfos = pm.queryIntentActivities(targetIntent, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo ri : resInfos) {
                if (item.c().equals(ri.activityInfo.packageName)) {
                    item.setResolveInfo(ri);
                    break;
                }
            }
        }
        // rl receives clicks only while it is clickable, that is, for entries whose b() is null.
        // It forwards the row to onClick only when the row's tag is f.
        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v1) {
                ViewParent vp = v1.getParent();
                if ((vp != null) && (vp instanceof View)) {
                    View v = (View) vp;
                    if (v.getTag() == f) {
                        i.onClick(v);
                    }
                }

            }
        });
        if (StringDecoder.decrypt("").equals(item.c())) {
            labelOwner.setVisibility(View.VISIBLE);
        } else {
            labelOwner.setVisibility(View.GONE);
        }
        // Entries with a non-null b() show the tick when selected and let clicks fall through to
        // the row; the others show the action button instead.
        if (item.b() != null) {
            rl.setClickable(false);
            rl.setEnabled(false);
            if (item == selected) {
                tick.setVisibility(View.VISIBLE);
                if (line != null) {
                    line.setVisibility(View.VISIBLE);
                }
            } else {
                tick.setVisibility(View.GONE);
                if (line != null) {
                    line.setVisibility(View.GONE);
                }
            }
            btn.setVisibility(View.GONE);
            btn.setOnClickListener(null);
            if (pb != null) {
                pb.setVisibility(View.GONE);
            }
        } else {
            rl.setClickable(true);
            rl.setEnabled(true);
            tick.setVisibility(View.GONE);
            if (line != null) {
                line.setVisibility(View.GONE);
            }
            btn.setVisibility(View.VISIBLE);
            btn.setText(AppChooserResources.b(StringDecoder.decrypt("")));
            btn.setEnabled(true);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v2) {
                    // In a host whose package equals the decoded name, the callback gets a decoded
                    // value and the dialog closes. Elsewhere an activity is started for a decoded
                    // action and URI.
                    if (StringDecoder.decrypt("").equals(getContext().getApplicationContext().getPackageName())) {
                        if (j != null) {
                            j.onReceiveValue(StringDecoder.decrypt(""));
                        }
                        e.get().dismiss();
                    } else {
                        Intent it = new Intent(StringDecoder.decrypt(""), Uri.parse(StringDecoder.decrypt("")));
                        // NEW_TASK lets the start work from a non-Activity context.
                        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getContext().startActivity(it);
                    }
                }
            });
        }
        // onClick reads this tag, and b and onClick use it to find the row with findViewWithTag.
        view.setTag(item);
        view.setOnClickListener(this);
    }

    /**
     * 通知对话框应用是否已经安装
     */
    private void notifyInstalled(boolean isInstalled) {
        if (e == null)
            return;
        AppChooserDialog dialog = e.get();
        if (dialog != null) {
            dialog.setButtonsEnabled(isInstalled);
        }
    }


    /**
     * 判断指定包名的应用是否已经安装
     *
     * @param context     上下文
     * @param packageName 包名
     * @return 若已安装返回true
     */
    public static boolean isInstalled(Context context, String packageName) {
        if ((packageName == null) || "".equals(packageName)) {
            return false;
        }
        try {
            // GET_UNINSTALLED_PACKAGES also finds packages that were removed but kept their data.
            context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 设置当前选中的应用信息列表项，并通知对话框该应用是否已安装
     */
    private void setSelected(Context context, AppInfo item) {
        selected = item;
        // A null item passes false without calling item.c(), because of short-circuit evaluation.
        notifyInstalled((selected != null) && isInstalled(context, item.c()));
    }

    /**
     * 获取当前选中的应用信息bean
     */
    public AppInfo getSelected() {
        return selected;
    }

    /**
     * 获取应用信息bean，位置越界时返回null
     */
    public AppInfo getApp(int pos) {
        if ((pos >= 0) && (pos < apps.size())) {
            return apps.get(pos);
        } else {
            return null;
        }
    }


    /**
     * 加载应用信息
     */
    void a(Context context, AppInfo def) {
        boolean preferredAdded = false;
        boolean selectionMade = false;
        apps = new ArrayList<AppInfo>();
        List<ResolveInfo> resInfos = context.getPackageManager().queryIntentActivities(targetIntent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo ri : resInfos) {
            // Entries with no icon from either source are skipped.
            Drawable im = AppInfo.loadIcon(context, ri.activityInfo.packageName);
            if (im == null) {
                im = ri.loadIcon(context.getPackageManager());
            }
            if (im == null) {
                continue;
            }
            AppInfo app = new AppInfo(context, ri);
            // Front inserts put later matches ahead of earlier ones. Example: resolving X, then Y
            // with the decoded package, then Z matching f gives [Z, Y, X].
            if ((f != null) && (f.c().equals(ri.activityInfo.packageName))) {
                apps.add(0, app);
                preferredAdded = true;
            } else if (StringDecoder.decrypt("").equals(ri.activityInfo.packageName)) {
                apps.add(0, app);
            } else {
                apps.add(app);
            }
            // Only the first entry whose c() equals def.c() is selected.
            if ((!selectionMade) && (def != null) && (app.c().equals(def.c()))) {
                setSelected(context, app);
                selectionMade = true;
            }
        }
        // When f matched no resolved activity, f itself becomes the first row.
        if ((!preferredAdded) && (f != null)) {
            apps.add(0, f);
        }
        // With no match for def, the top row is selected. An empty list leaves selected null and
        // the dialog buttons untouched.
        if ((!selectionMade) && (apps.size() > 0)) {
            setSelected(context, apps.get(0));
        }
    }

    /**
     * 设置{@link ListView}关联的弱引用
     */
    void a(ListView l) {
        listRef = new WeakReference<ListView>(l);
    }

    /**
     * 设置对话框关联的弱引用
     */
    void a(AppChooserDialog d) {
        e = new WeakReference<AppChooserDialog>(d);
    }

    /**
     * 此方法调用可在非UI线程中进行
     */
    void b() {
        // Off the main thread it posts message 1, whose handler calls b again on the Handler's
        // thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            g.obtainMessage(1).sendToTarget();
            return;
        }
        ListView listView = listRef.get();
        if (listView == null)
            return;
        // Only the row tagged with f is rebound; if that row is off screen, nothing happens.
        View view = listView.findViewWithTag(f);
        if (view != null) {
            a(f, view);
        }
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public Object getItem(int position) {
        return getApp(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AppInfo app = getApp(position);
        // Out-of-range positions give null rather than a view.
        if (app == null)
            return null;
        View view;
        // convertView can be reused because every row comes from createItemView with the same ids.
        if (convertView == null) {
            view = createItemView(getContext());
        } else {
            view = convertView;
        }
        a(app, view);
        return view;
    }

    @Override
    public void onClick(View v) {
        Object obj = v.getTag();
        if ((obj == null) || !(obj instanceof AppInfo)) {
            return;
        }
        AppInfo app = (AppInfo) obj;
        // Clicking the current selection changes nothing.
        if (app == selected) {
            return;
        }
        ViewParent vp = v.getParent();
        View vg = null;
        if ((vp != null) && (vp instanceof View)) {
            vg = (View) vp;
        }
        // The old selection is kept so that its row can lose the tick once the new one is set.
        AppInfo oldSelected = selected;
        setSelected(v.getContext(), app);
        // findViewWithTag gives null when the old row is off screen, and a(item, view) then
        // returns without doing anything.
        a(oldSelected, vg.findViewWithTag(oldSelected));
        a(selected, v);
    }
}
