/*
 * Shows a dialog pinned to the bottom of the screen with two labels filled from a JSON array of
 * users and a cancel label. Tapping either label calls the matching BottomDialogListener method
 * and then closes the dialog. The array given to the constructor is kept until onCreate, which
 * finds the two views and fills them. setData refills them later and needs onCreate to have run
 * first, because the view fields stay null until then.
 */
package com.lanvelia.gwdx;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;

public class BottomDialog extends Dialog {
    private BottomDialogListener listener;
    private JSONArray dataArray;
    private TextView suggestUserView;
    private TextView followUserView;

    public BottomDialog(Context context, JSONArray users, int theme, BottomDialogListener listener) {
        super(context, theme);
        this.listener = listener;
        dataArray = users;
    }

    /**
     * Index 0 feeds the first label and index 1 the second, each read by the same decoded key. If
     * the array is shorter or a key is missing, a JSONException is printed and the labels not yet
     * set keep their old text. For example, a one-element array sets the first label and leaves
     * the second unchanged.
     */
    private void fillTexts(JSONArray users) {
        try {
            suggestUserView.setText(users.getJSONObject(0).getString(StringDecoder.decrypt("")));
            followUserView.setText(users.getJSONObject(1).getString(StringDecoder.decrypt("")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setData(JSONArray users) {
        fillTexts(users);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bottom_dialog);
        // Pins the window to the bottom edge at full screen width and only as tall as its content,
        // with the menu animation style.
        Window window = BottomDialog.this.getWindow();
        window.setWindowAnimations(R.style.main_menu_animStyle);
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        suggestUserView = findViewById(R.id.tv_sug_user);
        followUserView = findViewById(R.id.tv_follow_user);

        // The text can only be filled here, after setContentView and findViewById have produced
        // the views.
        fillTexts(dataArray);

        TextView cancel = findViewById(R.id.tv_cancel);

        suggestUserView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener from the constructor must be non-null. It runs before dismiss, so
                // the dialog is still showing while the callback executes.
                listener.onSuggestUser();
                BottomDialog.this.dismiss();
            }
        });

        followUserView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onFollowUser();
                BottomDialog.this.dismiss();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BottomDialog.this.dismiss();
            }
        });
    }

    public interface BottomDialogListener {
        void onSuggestUser();

        void onFollowUser();
    }
}
