/*
 * Shows each message from the third-party SDK listener as a short Toast over the given
 * SDKWebViewActivity.
 */
package renvevex.ccb.llbt.ccbpaylibrary;

import android.widget.Toast;

import renvevex.ccb.llbt.ccbpaylibrary.linstener.GovPayResponseThirdSdkListener;

class ThirdSdkToastListener implements GovPayResponseThirdSdkListener{
    private final SDKWebViewActivity activity;

    ThirdSdkToastListener(SDKWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void thirdSdkListener(String content) {
        Toast.makeText(activity,content,Toast.LENGTH_SHORT).show();
        "".equals(content);
    }
}
