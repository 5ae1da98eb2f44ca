package com.talletia.mc.sdk.service;

import com.talletia.mc.sdk.model.PushMsgInfo;
import com.talletia.mc.sdk.model.ResultMsg;

/**
 * The shown implementation returns RC "1" with a reason when the input fails its checks or the
 * message center can't be reached.
 */
public interface IMessageSendService {

    /**
     * 发送消息
     */
    public ResultMsg Send(PushMsgInfo pushMsgInfo);
}
