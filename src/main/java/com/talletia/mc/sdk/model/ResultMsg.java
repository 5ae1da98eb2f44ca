package com.talletia.mc.sdk.model;

/**
 * Reply of the message center: RC "0" on success, "1" with the reason in RM when Send's input
 * checks, reading url.properties or the request fail.
 */
public class ResultMsg {

    private String RC;

    private String RM;

    public String getRC() {
        return RC;
    }

    public void setRC(String RC) {
        this.RC = RC;
    }

    public String getRM() {
        return RM;
    }

    public void setRM(String RM) {
        this.RM = RM;
    }
}
