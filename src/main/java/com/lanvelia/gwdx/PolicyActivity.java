/*
 * Shows the policy layout and sets RESULT_OK as soon as it is created, so the caller gets that
 * result however the screen closes.
 */
package com.lanvelia.gwdx;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class PolicyActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy);
        setResult(RESULT_OK);
        findViewById(R.id.policy_back).setOnClickListener(v -> finish());
    }
}
