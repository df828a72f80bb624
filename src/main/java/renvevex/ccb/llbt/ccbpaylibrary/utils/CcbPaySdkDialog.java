/*
 * A custom dialog that shows a title, two message lines and confirm and cancel buttons. The
 * setters only store text and listeners in fields. onCreate then inflates the layout, copies the
 * stored text into the views and wires the clicks. Text set after the dialog is first shown
 * therefore never reaches the screen, while listeners are read at click time and can be replaced
 * at any point. Touching outside the dialog does not close it.
 */
package renvevex.ccb.llbt.ccbpaylibrary.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import renvevex.ccb.llbt.ccbpaylibrary.R;

/**
 *
 * 功能：带标题、两行消息和确定按钮的对话框
 *
 */
public class CcbPaySdkDialog extends Dialog {
    /**
     * These views stay null until initView runs inside onCreate.
     */
    private TextView messageTv1;
    private TextView messageTv2;
    private Button yes;
    private Button no;
    private TextView titleTv;
    /**
     * Each string is held until onCreate; a null value means the layout's own text is kept.
     */
    private String messageStr1;
    private String messageStr2;
    private String yesStr;
    private String noStr;
    private String titleStr;

    private onYesOnclickListener yesOnclickListener;
    private onNoOnclickListener noOnclickListener;

    public CcbPaySdkDialog(Context context) {
        super(context, R.style.MyDialog);
    }

    /**
     * Only non-null strings overwrite the views. For example, a dialog given just a title keeps
     * the layout's default messages and button labels.
     */
    private void initData() {

        if (titleStr != null) {
            titleTv.setText(titleStr);
        }

        if (messageStr1 != null) {
            messageTv1.setText(messageStr1);
        }
        if (messageStr2 != null) {
            messageTv2.setText(messageStr2);
        }
        if (yesStr != null) {
            yes.setText(yesStr);
        }

        if (noStr != null) {
            no.setText(noStr);
        }

    }

    /**
     * Neither click dismisses the dialog, so a listener that wants it closed must call dismiss
     * itself. If no listener is set, the click does nothing.
     */
    private void initEvent() {
        //设置按钮的点击事件
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (yesOnclickListener != null) {
                    yesOnclickListener.onYesClick();
                }

            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noOnclickListener != null) {
                    noOnclickListener.onNoClick();
                }
            }
        });
    }

    /**
     * Each id must exist in the inflated layout. Otherwise findViewById returns null and initData
     * or initEvent throws a NullPointerException.
     */
    private void initView() {
        yes = (Button) findViewById(R.id.yes);
        no = (Button) findViewById(R.id.no);
        titleTv = (TextView) findViewById(R.id.tittle);
        messageTv1 = (TextView) findViewById(R.id.message1);
        messageTv2 = (TextView) findViewById(R.id.message2);
    }

    /**
     * The order matters: the views exist only after setContentView, and initData and initEvent
     * both use the views that initView looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.govpay_http_dialog_layout);
        setCanceledOnTouchOutside(false);
        initView();
        initData();
        initEvent();


    }

    /**
     * This String overload only stores the title, so it has no visible effect once onCreate has
     * run.
     */
    public void setTitle(String title) {
        titleStr = title;
    }

    public void setMessage(String message,String message2) {
        messageStr1 = message;
        messageStr2= message2;

    }

    /**
     * A null label keeps the previous text, but the listener is always replaced, even with null.
     */
    public void setYesOnclickListener(String str, onYesOnclickListener onYesOnclickListener) {
        if (str != null) {
            yesStr = str;
        }
        yesOnclickListener = onYesOnclickListener;
    }

    public void setNoOnclickListener(String str, onNoOnclickListener onNoOnclickListener) {
        if (str != null) {
            noStr = str;
        }
        noOnclickListener = onNoOnclickListener;
    }

    public interface onYesOnclickListener {
        public void onYesClick();
    }

    public interface onNoOnclickListener {
        public void onNoClick();
    }
}
