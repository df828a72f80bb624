/*
 * Validates payment parameters from a map and opens SDKWebViewActivity with them as intent extras.
 * toGovPay first saves the result listener in ListenerUtil, then reads an operation code and
 * branches on its value. Each branch requires its own set of map entries, and a missing entry
 * shows a toast and stops before any activity starts. Values shared by every path are added last.
 */
package renvevex.ccb.llbt.ccbpaylibrary;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import renvevex.ccb.llbt.ccbpaylibrary.linstener.GovPayResultLinstener;

import com.lanvelia.gwdx.StringDecoder;

import java.util.HashMap;

public class RenveVexController {
    private static RenveVexController renveVexController;

    /**
     * Lazily creates the controller on first use and returns the stored instance afterward.
     */
    public static RenveVexController getInstance(){
        if(renveVexController==null){
            synchronized(RenveVexController.class){
                renveVexController = new RenveVexController();
            }
        }
        return renveVexController;
    }
    public void toGovPay(Context context, HashMap<String, Object> param, GovPayResultLinstener linstener){
        // The listener is stored before validation, so it replaces any earlier listener even when
        // the call returns early with a toast.
        ListenerUtil.getInstance().setListener(linstener);
        Intent intent = new Intent();
        // Each map value is cast directly; a value of another type throws ClassCastException
        // instead of being treated as missing.
        String openApiCode = (String) param.get(StringDecoder.decrypt(""));
        String  openApiDate = (String) param.get(StringDecoder.decrypt(""));
        Boolean isSell = (Boolean) param.get(StringDecoder.decrypt(""));

        // An absent or empty code shows a toast and returns without starting any activity.
        if (TextUtils.isEmpty(openApiCode)){
            Toast.makeText(context, StringDecoder.decrypt(""), Toast.LENGTH_LONG).show();
            return;
        }else {
            if (TextUtils.isEmpty(openApiCode) && StringDecoder.decrypt("").equals(openApiCode)){
                openApiCode = "";
            }else if (StringDecoder.decrypt("").equals(openApiCode)){
                // On this path the city name, city ID and access mode are all required, while the
                // default card number is passed on even when absent.
                String decideCityName = (String) param.get(StringDecoder.decrypt(""));
                String decideCityID = (String) param.get(StringDecoder.decrypt(""));
                String accessMode = (String) param.get(StringDecoder.decrypt(""));
                if (TextUtils.isEmpty(decideCityName)||TextUtils.isEmpty(decideCityID)||TextUtils.isEmpty(accessMode)){
                    Toast.makeText(context,StringDecoder.decrypt(""),Toast.LENGTH_LONG).show();
                    return;
                }else {
                    String defaultCardNo = (String) param.get(StringDecoder.decrypt(""));
                    intent.putExtra(StringDecoder.decrypt(""), defaultCardNo);
                    intent.putExtra(StringDecoder.decrypt(""), decideCityName);
                    intent.putExtra(StringDecoder.decrypt(""), decideCityID);
                    intent.putExtra(StringDecoder.decrypt(""), accessMode);
                }
            }else if (StringDecoder.decrypt("").equals(openApiCode)){
                // On this path the business, item and area IDs are all required; if any one is
                // empty, the toast is shown and nothing is launched.
                String decideBizID = (String) param.get(StringDecoder.decrypt(""));
                String decideItemID = (String) param.get(StringDecoder.decrypt(""));
                String decideAreaID = (String) param.get(StringDecoder.decrypt(""));
                if (TextUtils.isEmpty(decideBizID)||TextUtils.isEmpty(decideItemID)||TextUtils.isEmpty(decideAreaID)){
                    Toast.makeText(context,StringDecoder.decrypt(""),Toast.LENGTH_LONG).show();
                    return;
                }else {
                    intent.putExtra(StringDecoder.decrypt(""), decideBizID);
                    intent.putExtra(StringDecoder.decrypt(""), decideItemID);
                    intent.putExtra(StringDecoder.decrypt(""), decideAreaID);
                }
            }
        }
        // A code matching neither branch still reaches this point and starts the activity with
        // only the shared extras.
        intent.putExtra(StringDecoder.decrypt(""), openApiDate);
        intent.putExtra(StringDecoder.decrypt(""), openApiCode);
        // A missing flag becomes false, so the extra is always a boolean.
        intent.putExtra(StringDecoder.decrypt(""), isSell==null?false:isSell);
        intent.setClass(context, SDKWebViewActivity.class);
        context.startActivity(intent);
    }

}
