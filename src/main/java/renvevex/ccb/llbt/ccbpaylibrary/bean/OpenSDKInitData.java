/*
 * Holds settings for an SDK in a plain bean: URLs, keys, product and scene IDs, a close button
 * color and a map of extra parameters. Every string field starts empty, and the map starts as an
 * empty HashMap, so a fresh instance never returns null until a setter stores one.
 */
package renvevex.ccb.llbt.ccbpaylibrary.bean;

import java.util.HashMap;
import java.util.Map;

public class OpenSDKInitData {
    String spublic_url = "";
    String spublickey = "";
    String appKey = "";
    String bpublickey = "";
    String bpublic_url = "";
    String productId = "";
    String sceneId = "";
    /**
     * A raw Map, so keys and values of any type can be stored, and callers must cast what they
     * read.
     */
    Map thirdParams = new HashMap();
    String closeBtnColor = "";
    public String getAppKey() {
        return appKey;
    }

    public String getBpublic_url() {
        return bpublic_url;
    }

    public String getBpublickey() {
        return bpublickey;
    }

    public String getCloseBtnColor() {
        return closeBtnColor;
    }

    public String getProductId() {
        return productId;
    }

    public String getSceneId() {
        return sceneId;
    }

    public String getSpublic_url() {
        return spublic_url;
    }

    public String getSpublickey() {
        return spublickey;
    }

    /**
     * Returns the stored map itself, so changes made by a caller show up in this object.
     */
    public Map getThirdParams() {
        return thirdParams;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setBpublic_url(String bpublic_url) {
        this.bpublic_url = bpublic_url;
    }

    public void setBpublickey(String bpublickey) {
        this.bpublickey = bpublickey;
    }

    public void setCloseBtnColor(String closeBtnColor) {
        this.closeBtnColor = closeBtnColor;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    public void setSpublic_url(String spublic_url) {
        this.spublic_url = spublic_url;
    }

    public void setSpublickey(String spublickey) {
        this.spublickey = spublickey;
    }

    /**
     * Replaces the map reference with no copy or null check, so passing null makes getThirdParams
     * return null.
     */
    public void setThirdParams(Map thirdParams) {
        this.thirdParams = thirdParams;
    }

}
