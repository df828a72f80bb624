/*
 * Acts as the entry screen and decides when the user may go on to LoginActivity. On first run,
 * with no stored consent flag, it shows PrivacyDialog: confirming stores the flag, notifies
 * MyApplication and moves on, and cancelling closes the activity. Once consent is stored it goes
 * straight on. On both paths a rooted device gets a non-cancelable alert whose only button ends
 * the process. Otherwise the X5 web core is set up on a background thread before LoginActivity
 * starts. The update button opens the download URL from versionInfo when an installed app can
 * handle it.
 */
package com.lanvelia.gwdx;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.lanvelia.gwdx.bean.VersionInfo;
import com.lanvelia.gwdx.utils.LogUtils;
import com.lanvelia.gwdx.utils.PrefsHelper;
import com.lanvelia.gwdx.utils.SystemUtils;
import com.tencent.smtt.sdk.QbSdk;

public class LauncherActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Read by onClick for the download URL, so it must be set before the update button is tapped.
     */
    private static VersionInfo versionInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.debug(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
        SystemUtils.setTransparentStatusBar(this);
        // When the launch only brings an existing task to the front, this new instance finishes at
        // once, so the privacy and root checks do not run again over the screens already open.
        if ((this.getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        checkPrivacyAndLaunch();
    }

    private void checkPrivacyAndLaunch() {
        // A false value means consent was never recorded, so the privacy dialog is shown instead
        // of continuing.
        boolean agreeWithPrivacy = PrefsHelper.getInstance(this).getBoolean(StringDecoder.decrypt(""));
        if (!agreeWithPrivacy) {
            PrivacyDialog privacyDialog = new PrivacyDialog(this, new PrivacyDialog.PrivacyDialogListener() {
                @Override
                public void onPolicyLinkClick() {
                    Intent intent = new Intent(LauncherActivity.this, PolicyActivity.class);
                    startActivity(intent);
                }

                @Override
                public void onCancel() {
                    finish();
                }

                @Override
                public void onConfirm() {
                    // On this path the root check runs only after the user confirms. The alert
                    // cannot be cancelled, and its button ends the process with System.exit(0).
                    if (SystemUtils.isRooted()) {
                        new AlertDialog.Builder(LauncherActivity.this)
                                .setTitle(StringDecoder.decrypt(""))
                                .setMessage("")
                                .setPositiveButton(StringDecoder.decrypt(""), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        System.exit(0);
                                    }
                                })
                                .setCancelable(false)
                                .show();
                    } else {
                        // 用一个线程来初始化x5内核
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                initX5Core();
                            }
                        }).start();

                        // 记录用户已同意隐私政策
                        PrefsHelper.getInstance(LauncherActivity.this).putBoolean(StringDecoder.decrypt(""), true);

                        MyApplication application = MyApplication.getInstance();
                        // The application is told about consent after the flag is stored and
                        // before LoginActivity starts.
                        application.onPrivacyAgreed();

                        startActivity(new Intent(LauncherActivity.this, LoginActivity.class));
                        // Finishing removes the launcher from the back stack, so Back from the
                        // login screen does not return here.
                        finish();
                    }
                }
            });
            privacyDialog.show();
        } else {
            if (SystemUtils.isRooted()) {
                new AlertDialog.Builder(this)
                        .setTitle(StringDecoder.decrypt(""))
                        .setMessage("")
                        .setPositiveButton(StringDecoder.decrypt(""), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                System.exit(0);
                            }
                        })
                        .setCancelable(false)
                        .show();
            } else {
                // 用一个线程来初始化x5内核
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        initX5Core();
                    }
                }).start();
                try {
                    // Pauses the current thread for one second before LoginActivity starts. An
                    // interrupt only prints the trace, and the launch still goes ahead.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                startActivity(new Intent(LauncherActivity.this, LoginActivity.class));
                finish();
            }
        }
    }

    /**
     * Starts QbSdk X5 setup with the application context rather than the activity. The callback
     * logs the boolean passed to onViewInitFinished and ignores onCoreInitFinished.
     */
    private void initX5Core() {
        QbSdk.PreInitCallback callback = new QbSdk.PreInitCallback(){
            @Override
            public void onViewInitFinished(boolean arg0) {
                Log.d(StringDecoder.decrypt(""), StringDecoder.decrypt("")+arg0);
            }

            @Override
            public void onCoreInitFinished() {

            }
        };
        QbSdk.initX5Environment(getApplicationContext(), callback);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.update_btn:
                // versionInfo must be non-null here, or getDownloadUrl throws.
                Intent intent = new Intent(StringDecoder.decrypt(""), Uri.parse(versionInfo.getDownloadUrl()));

                // When no activity resolves the intent, a toast is shown instead of calling
                // startActivity, which would otherwise throw ActivityNotFoundException. When one
                // does resolve, a chooser lets the user pick the app.
                if (intent.resolveActivity(getPackageManager()) != null) {
                    intent.resolveActivity(getPackageManager());
                    startActivity(Intent.createChooser(intent, StringDecoder.decrypt("")));
                } else {
                    Toast.makeText(getApplicationContext(), StringDecoder.decrypt(""), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
