/*
 * Carries one outgoing message as string fields plus a MsgReceiver in MREVE.
 * MessageSendServiceImpl.Send passes the whole object to GSONUtil.getGsonStr and posts the
 * resulting text as the request body. Before that, checkInputParameter requires AUTHC, FMAID,
 * SENDPL, PRI, ISFB, MCT and LangId to be non-null and non-empty, and MREVE to be non-null.
 */
package com.talletia.mc.sdk.model;

public class PushMsgInfo {

    /**
     * Never checked before sending; the sample in main sets it to "POSTMSG".
     */
    private String CommandName;

    public String getCommandName() {
        return CommandName;
    }

    public void setCommandName(String commandName) {
        CommandName = commandName;
    }

    private String FMAID;

    public String getFMAID() {
        return FMAID;
    }

    public void setFMAID(String FMAID) {
        this.FMAID = FMAID;
    }

    private String AUTHC;

    public String getAUTHC() {
        return AUTHC;
    }

    public void setAUTHC(String AUTHC) {
        this.AUTHC = AUTHC;
    }

    private String SENDPL;

    public String getSENDPL() {
        return SENDPL;
    }

    public void setSENDPL(String SENDPL) {
        this.SENDPL = SENDPL;
    }

    private String PRI;

    public String getPRI() {
        return PRI;
    }

    public void setPRI(String PRI) {
        this.PRI = PRI;
    }

    private String ISFB;

    public String getISFB() {
        return ISFB;
    }

    public void setISFB(String ISFB) {
        this.ISFB = ISFB;
    }

    /**
     * Must be non-null; a null EMPLIST also needs a GRP with GTY or GID set.
     */
    private MsgReceiver MREVE;

    public MsgReceiver getMREVE() {
        return MREVE;
    }

    public void setMREVE(MsgReceiver MREVE) {
        this.MREVE = MREVE;
    }

    private String MCT;

    public String getMCT() {
        return MCT;
    }

    public void setMCT(String MCT) {
        this.MCT = MCT;
    }

    /**
     * NCT and ECT, unlike MCT, are never checked and may be null or empty.
     */
    private String NCT;

    public String getNCT() {
        return NCT;
    }

    public void setNCT(String NCT) {
        this.NCT = NCT;
    }

    private String ECT;

    public String getECT() {
        return ECT;
    }

    public void setECT(String ECT) {
        this.ECT = ECT;
    }

    private String LangId;

    public String getLangId() {
        return LangId;
    }

    public void setLangId(String langId) {
        LangId = langId;
    }
}
