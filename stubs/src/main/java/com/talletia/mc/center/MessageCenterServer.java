package com.talletia.mc.center;

import com.google.gson.JsonParseException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.talletia.itp.ssb.framework.common.util.GSONUtil;
import com.talletia.mc.sdk.model.MsgReceiver;
import com.talletia.mc.sdk.model.PushMsgInfo;
import com.talletia.mc.sdk.model.ResultMsg;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * Stand-in for the maker's message center, which can't be had here. It binds to the serverip and
 * port of url.properties on the classpath and answers POSTs to
 * /msgcenter/sysPushMsg/service.jssm with a ResultMsg built from the posted PushMsgInfo. It
 * delivers nothing.
 */
public class MessageCenterServer {

    private final HttpServer server;

    public MessageCenterServer() throws IOException {
        Properties prop = new Properties();
        try (InputStream in = MessageCenterServer.class.getClassLoader().getResourceAsStream("url.properties")) {
            prop.load(in);
        }
        InetSocketAddress address = new InetSocketAddress(prop.getProperty("serverip"), Integer.parseInt(prop.getProperty("port")));
        server = HttpServer.create(address, 0);
        server.createContext("/msgcenter/sysPushMsg/service.jssm", this::handle);
    }

    public void start() {
        server.start();
        System.out.println("message center stand-in serving on " + server.getAddress());
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * 解析消息并返回结果：RC "0" 与接收摘要，消息体不是JSON对象时 RC "1" 与解析错误
     */
    private void handle(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        InputStream in = exchange.getRequestBody();
        while ((n = in.read(buffer)) > 0) {
            body.write(buffer, 0, n);
        }
        ResultMsg resultMsg = new ResultMsg();
        try {
            PushMsgInfo pushMsgInfo = (PushMsgInfo) GSONUtil.getJavaFromGsonStr(PushMsgInfo.class, new String(body.toByteArray(), StandardCharsets.UTF_8));
            if (pushMsgInfo == null) {
                throw new JsonParseException("empty body");
            }
            MsgReceiver receiver = pushMsgInfo.getMREVE();
            String emplist = receiver == null ? null : receiver.getEMPLIST();
            System.out.println(String.format("received CommandName:%s, FMAID:%s, receivers:%s, MCT:%s",
                    pushMsgInfo.getCommandName(), pushMsgInfo.getFMAID(), GSONUtil.getGsonStr(receiver), pushMsgInfo.getMCT()));
            int count = 0;
            for (String emp : (emplist == null ? "" : emplist).split(";")) {
                if (emp.length() > 0) {
                    count++;
                }
            }
            resultMsg.setRC("0");
            resultMsg.setRM(String.format("message from %s accepted for %d receivers", pushMsgInfo.getFMAID(), count));
        } catch (JsonParseException e) {
            resultMsg.setRC("1");
            resultMsg.setRM(e.getMessage());
        }
        byte[] reply = GSONUtil.getGsonStr(resultMsg).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    public static void main(String[] args) throws IOException {
        new MessageCenterServer().start();
    }
}
