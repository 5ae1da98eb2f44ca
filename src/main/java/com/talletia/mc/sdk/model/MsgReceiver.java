/*
 * Holds a message's receivers: the send checks need a non-null EMPLIST, or else a GRP with GTY or
 * GID set.
 */
package com.talletia.mc.sdk.model;

public class MsgReceiver {

    private String EMPLIST;

    private MsgGroup GRP;

    public String getEMPLIST() {
        return EMPLIST;
    }

    public void setEMPLIST(String EMPLIST) {
        this.EMPLIST = EMPLIST;
    }

    public MsgGroup getGRP() {
        return GRP;
    }

    public void setGRP(MsgGroup GRP) {
        this.GRP = GRP;
    }
}
