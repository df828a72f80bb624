// Stands in for the Huawei GRS SDK's request base info (not served by any registry): the countries a route is chosen by.
package com.huawei.hms.framework.network.grs;

import android.content.Context;

import com.lanvelia.gwdx.StringDecoder;

public class GrsBaseInfo {

    private String serCountry;

    private String regCountry;

    private String issueCountry;

    public String getSerCountry() {
        return serCountry;
    }

    public String getRegCountry() {
        return regCountry;
    }

    public String getIssueCountry() {
        return issueCountry;
    }

    /** Key of the cached route results: the app's package and/or the countries. */
    public String getGrsParasKey(boolean withApp, boolean withCountries, Context context) {
        StringBuilder key = new StringBuilder();
        if (withApp) {
            key.append(context.getPackageName());
        }
        if (withCountries) {
            key.append('#').append(getSerCountry()).append('#').append(getRegCountry()).append('#').append(getIssueCountry());
        }
        return key.toString();
    }

    /** Query parameters of a server request (the parameter names are hidden). */
    public String getGrsReqParamJoint(boolean withApp, boolean withCountries, String services, Context context) {
        StringBuilder joint = new StringBuilder();
        if (withApp) {
            joint.append(StringDecoder.decrypt("")).append('=').append(context.getPackageName()).append('&');
        }
        if (withCountries) {
            joint.append(StringDecoder.decrypt("")).append('=').append(getSerCountry()).append('&');
        }
        joint.append(StringDecoder.decrypt("")).append('=').append(services);
        return joint.toString();
    }
}
