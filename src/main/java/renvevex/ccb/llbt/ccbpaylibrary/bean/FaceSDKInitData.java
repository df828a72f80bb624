/*
 * Holds three string settings, each starting as an empty string rather than null, behind plain
 * getters and setters. The setters store any value given to them, including null.
 */
package renvevex.ccb.llbt.ccbpaylibrary.bean;

public class FaceSDKInitData {
    String esafe_key = "";
    String Stm_Chnl_ID = "";
    String Stm_Chnl_Txn_CD = "";

    public String getEsafe_key() {
        return esafe_key;
    }

    public String getStm_Chnl_ID() {
        return Stm_Chnl_ID;
    }

    public String getStm_Chnl_Txn_CD() {
        return Stm_Chnl_Txn_CD;
    }

    public void setEsafe_key(String esafe_key) {
        this.esafe_key = esafe_key;
    }

    public void setStm_Chnl_ID(String stm_Chnl_ID) {
        Stm_Chnl_ID = stm_Chnl_ID;
    }

    public void setStm_Chnl_Txn_CD(String stm_Chnl_Txn_CD) {
        Stm_Chnl_Txn_CD = stm_Chnl_Txn_CD;
    }

}
