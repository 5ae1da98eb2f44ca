/*
 * Tests run MessageSendServiceImpl.Send against a MessageCenterServer that is started once for the
 * whole class, and they check the RC and RM of each reply exactly. filledMsg builds a message that
 * passes every input check. send then applies a single change to that message before sending it,
 * so each case differs from a passing message only by that change. sendReportsUnreachableCenter
 * stops the shared server and starts a new one, which reassigns the static field so that @AfterAll
 * stops the server that is actually live.
 */
package com.talletia.mc.sdk.service.impl;

import com.talletia.mc.center.MessageCenterServer;
import com.talletia.mc.sdk.model.MsgGroup;
import com.talletia.mc.sdk.model.MsgReceiver;
import com.talletia.mc.sdk.model.PushMsgInfo;
import com.talletia.mc.sdk.model.ResultMsg;
import com.talletia.mc.sdk.service.IMessageSendService;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.util.function.Consumer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Sends through the SDK to the message center stand-in on the url.properties address.
 */
public class MessageSendServiceImplTest {

    private static MessageCenterServer server;

    private final IMessageSendService sendMsgService = new MessageSendServiceImpl();

    @BeforeAll
    public static void startServer() throws Exception {
        server = new MessageCenterServer();
        server.start();
    }

    @AfterAll
    public static void stopServer() {
        server.stop();
    }

    /**
     * 填写所有检查字段的消息
     */
    private static PushMsgInfo filledMsg() {
        PushMsgInfo pushMsgInfo = new PushMsgInfo();
        pushMsgInfo.setCommandName("POSTMSG");
        pushMsgInfo.setFMAID("APP_0042");
        pushMsgInfo.setAUTHC("AUTH");
        pushMsgInfo.setSENDPL("0");
        pushMsgInfo.setPRI("0");
        pushMsgInfo.setISFB("0");
        MsgReceiver msgReceiver = new MsgReceiver();
        // The list holds three non-empty entries separated by ';', and the trailing ';' adds none,
        // so the reply reports 3 receivers.
        msgReceiver.setEMPLIST("00012641;10012641;00022641;");
        pushMsgInfo.setMREVE(msgReceiver);
        pushMsgInfo.setMCT("{\"title\":\"审批\"}");
        pushMsgInfo.setLangId("2052");
        return pushMsgInfo;
    }

    /**
     * A new message is built on every call, so a change made by one case never carries into the
     * next.
     */
    private ResultMsg send(Consumer<PushMsgInfo> change) {
        PushMsgInfo pushMsgInfo = filledMsg();
        change.accept(pushMsgInfo);
        return sendMsgService.Send(pushMsgInfo);
    }

    private void assertResult(String rc, String rm, ResultMsg resultMsg) {
        assertEquals(rc, resultMsg.getRC());
        assertEquals(rm, resultMsg.getRM());
    }

    @Test
    public void sendPostsMessageAndParsesReply() {
        ResultMsg resultMsg = sendMsgService.Send(filledMsg());
        // The second call sends FMAID in Chinese, and the server has to read it back intact for
        // the RM to match.
        assertResult("0", "message from APP_0042 accepted for 3 receivers", resultMsg);
        // 非ASCII内容按UTF-8发送，与平台默认字符集无关
        assertResult("0", "message from 审批应用 accepted for 3 receivers", send(m -> m.setFMAID("审批应用")));
    }

    @Test
    public void sendReportsUnreachableCenter() throws Exception {
        // With nothing listening, Send returns RC "1" and the RM begins with the connection
        // exception's class name, not an HTTP error.
        server.stop();
        try {
            ResultMsg resultMsg = sendMsgService.Send(filledMsg());
            assertEquals("1", resultMsg.getRC());
            assertTrue(resultMsg.getRM().startsWith("java.net.ConnectException"), resultMsg.getRM());
        } finally {
            // This runs in finally so that later tests still have a server if an assertion fails
            // here. A new HttpServer is needed because a stopped one cannot be started again.
            startServer();
        }
    }

    @Test
    public void inputChecks() {
        // Each field is checked with both null and "", and the two must give the same message.
        assertResult("1", "AUTHC is empty!", send(m -> m.setAUTHC(null)));
        assertResult("1", "AUTHC is empty!", send(m -> m.setAUTHC("")));
        assertResult("1", "FMAID is empty!", send(m -> m.setFMAID(null)));
        assertResult("1", "FMAID is empty!", send(m -> m.setFMAID("")));
        assertResult("1", "SENDPL is empty!", send(m -> m.setSENDPL(null)));
        assertResult("1", "SENDPL is empty!", send(m -> m.setSENDPL("")));
        assertResult("1", "PRI is empty!", send(m -> m.setPRI(null)));
        assertResult("1", "PRI is empty!", send(m -> m.setPRI("")));
        assertResult("1", "ISFB is empty!", send(m -> m.setISFB(null)));
        assertResult("1", "ISFB is empty!", send(m -> m.setISFB("")));
        assertResult("1", "MCT is empty!", send(m -> m.setMCT(null)));
        assertResult("1", "MCT is empty!", send(m -> m.setMCT("")));
        assertResult("1", "LangId is empty!", send(m -> m.setLangId(null)));
        assertResult("1", "LangId is empty!", send(m -> m.setLangId("")));
        // A null MREVE gives "Receiver is empty!" with one space, while a receiver with neither
        // EMPLIST nor group details gives two spaces. The comparison is exact, so this spacing
        // must be kept.
        assertResult("1", "Receiver is empty!", send(m -> m.setMREVE(null)));
        assertResult("1", "Receiver  is empty!", send(m -> m.getMREVE().setEMPLIST(null)));
        assertResult("1", "Receiver  is empty!", send(m -> {
            m.getMREVE().setEMPLIST(null);
            m.getMREVE().setGRP(new MsgGroup());
        }));
        // 检查通过的接收人：只有GTY或GID的群组，或空的EMPLIST
        assertResult("0", "message from APP_0042 accepted for 0 receivers", send(m -> {
            m.getMREVE().setEMPLIST(null);
            m.getMREVE().setGRP(new MsgGroup());
            m.getMREVE().getGRP().setGTY("01");
        }));
        // A group with only a GID passes the checks too, and it still reports 0 receivers because
        // the server counts only EMPLIST entries.
        assertResult("0", "message from APP_0042 accepted for 0 receivers", send(m -> {
            m.getMREVE().setEMPLIST(null);
            m.getMREVE().setGRP(new MsgGroup());
            m.getMREVE().getGRP().setGID("GC001234");
        }));
        // An empty EMPLIST passes where null fails. Splitting "" gives one empty entry, which the
        // count skips, so the reply reports 0 receivers.
        assertResult("0", "message from APP_0042 accepted for 0 receivers", send(m -> m.getMREVE().setEMPLIST("")));
    }
}
