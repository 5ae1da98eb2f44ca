/*
 * Sends a PushMsgInfo to a message center as an HTTP POST and turns the reply into a ResultMsg.
 * Send runs checkInputParameter first, then reads serverip and port from url.properties on the
 * classpath, builds the service URL, turns the message into JSON with GSONUtil, posts it, and
 * parses the reply body with GSONUtil. The stream field is the only state kept between calls.
 */
package com.talletia.mc.sdk.service.impl;

import com.google.gson.reflect.TypeToken;
import com.talletia.itp.ssb.framework.common.util.GSONUtil;
import com.talletia.mc.sdk.model.MsgGroup;
import com.talletia.mc.sdk.model.MsgReceiver;
import com.talletia.mc.sdk.model.PushMsgInfo;
import com.talletia.mc.sdk.model.ResultMsg;
import com.talletia.mc.sdk.service.IMessageSendService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Properties;

public class MessageSendServiceImpl implements IMessageSendService {

    /**
     * Opened from the context class loader only while null, and set back to null after a
     * successful load, so each call reads url.properties afresh.
     */
    private InputStream stream;
    @Override
    public ResultMsg Send(PushMsgInfo pushMsgInfo) {
        ResultMsg resultMsg = new ResultMsg();
        //0、检查传入参数
        String checkResult = checkInputParameter(pushMsgInfo);
        // checkInputParameter returns an empty string when every check passes, so any non-empty
        // text is the rejection reason.
        if(checkResult != null && checkResult.length()>0){
            resultMsg.setRC("1");
            resultMsg.setRM(checkResult);
            return resultMsg;
        }
        //1、获取url.properties文件中的消息服务器地址和端口号信息
        Properties prop = new Properties();
        try {
            // If url.properties is missing, getResource returns null and getPath throws a
            // NullPointerException, which the catch below turns into the missing-file result.
            System.out.println(Thread.currentThread().getContextClassLoader().getResource("url.properties").getPath());
            if (stream == null) {
                stream = Thread.currentThread().getContextClassLoader().getResourceAsStream("url.properties");
            }
            prop.load(stream);
            stream.close();
            stream = null;
            // Loads the file again through this class's own loader into the same Properties, so
            // keys read here replace equal keys from the first load; a null stream makes load
            // throw into the catch.
            try (InputStream in = MessageSendServiceImpl.class.getClassLoader().getResourceAsStream("url.properties")) {
                prop.load(in);
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("url.properties文件未找到，请将url.properties放置到代码根路径");
            resultMsg.setRC("1");
            resultMsg.setRM("url.properties文件未找到，请将url.properties放置到代码根路径");
            return resultMsg;
        }
        // Both values go into the URL as plain text with no check, so an absent key puts the word
        // null into the host or port.
        String serverip = prop.getProperty("serverip");
        System.out.println("access server ip :"+serverip);
        String port = prop.getProperty("port");
        System.out.println("access server port :"+port);
        //访问消息中心地址
        String urlAddress =String.format("http://%s:%s/msgcenter/sysPushMsg/service.jssm",serverip,port);
        //2、将发送消息内容转换为json字符串
        String gsonStr = GSONUtil.getGsonStr(pushMsgInfo);
        //3、HttpURLConnection 请求消息发送
        HttpURLConnection con=null;
        URL url = null;
        BufferedReader in=null;
        StringBuffer result = new StringBuffer();
        // Failures while connecting, writing or reading are printed and returned as RC "1" with
        // the exception in RM.
        try {
            url = new URL(urlAddress);

            con = (HttpURLConnection) url.openConnection();
            //不用缓存
            con.setUseCaches(false);
            //发送数据含有body，所以要设置为true
            con.setDoOutput(true);
            //通过POST方式传输数据
            con.setRequestMethod("POST");
            //Content-type: text/html
            con.setRequestProperty("Content-type","text/html");
            //设定字符集编码
            con.setRequestProperty("Accept-Charset","utf-8");
            //set ContentType
            con.setRequestProperty("contentType", "utf-8");
            //将文本以数据流形式发送到服务器
            byte[] b = gsonStr.getBytes("UTF-8");
            // The body is written and the stream closed before getInputStream, which completes the
            // request and reads the response.
            OutputStream out = con.getOutputStream();
            out.write(b,0,b.length);
            out.flush();
            out.close();
            in = new BufferedReader(new InputStreamReader(con.getInputStream(),"UTF-8"));
            String line;
            // readLine drops line breaks, so a multi-line reply is joined into one string before
            // parsing.
            while ((line = in.readLine())!=null) {
                result.append(line);
            }
        } catch (Exception e){
            e.printStackTrace();
            resultMsg.setRC("1");
            resultMsg.setRM(e.toString());
            return resultMsg;
        }
        finally{
            // Runs on both paths, including after the catch returns; a failure while closing is
            // only printed.
            try {
                if (in != null) {
                    in.close();
                }
                if (con != null) {
                    con.disconnect();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        //4、接收返回值
        Type type = new TypeToken<ResultMsg>() {}.getType();

        // Replaces the ResultMsg created at the top; the RC and RM set there are only returned on
        // the failure paths above.
        resultMsg = (ResultMsg) GSONUtil.getJavaFromGsonStr(type, result.toString());
        return resultMsg;
    }
    /**
     * Sample run: builds a message that passes every check in checkInputParameter, sends it, and
     * prints RC and RM of the reply.
     */
    public static void main(String[] args){
        IMessageSendService sendMsgService = new MessageSendServiceImpl();
        PushMsgInfo pushMsgInfo = new PushMsgInfo();
        pushMsgInfo.setCommandName("POSTMSG");
        pushMsgInfo.setFMAID("YOUR_APP_ID");
        pushMsgInfo.setAUTHC("YOUR_AUTH_CODE");
        pushMsgInfo.setSENDPL("0");
        pushMsgInfo.setPRI("0");
        pushMsgInfo.setISFB("0");
        MsgReceiver msgReceiver = new MsgReceiver();
        msgReceiver.setEMPLIST("00012641;10012641;00022641;10112641;");
        MsgGroup msgGroup = new MsgGroup();
        msgGroup.setGID("GC001234");
        msgGroup.setGTY("01");
        msgReceiver.setGRP(msgGroup);
        pushMsgInfo.setMREVE(msgReceiver);
        pushMsgInfo.setMCT("{\"xxxgxy\":\"xxx\",\"xxx\":\"xxx\"}");
        pushMsgInfo.setNCT("你有一个新的审批消息");
        pushMsgInfo.setECT("{\"isWebAppMsg\":\"1\",\"webAppId\":\"2\"}");
        pushMsgInfo.setLangId("2052");
        ResultMsg rm = sendMsgService.Send(pushMsgInfo);
        System.out.println(String.format("是否成功:{%s}, 返回消息:{%s}", rm.getRC(),rm.getRM()));
    }
    /**
     *验证输入参数是否为空
     */
    private String checkInputParameter(PushMsgInfo pushMsgInfo){
        // Checks run in a fixed order and the first failure returns; for example a message with
        // both AUTHC and FMAID empty yields "AUTHC is empty!".
        String result="";
        if(pushMsgInfo.getAUTHC()==null || pushMsgInfo.getAUTHC().length()<=0){
            result="AUTHC is empty!";
            return result;
        }
        if(pushMsgInfo.getFMAID()==null || pushMsgInfo.getFMAID().length()<=0){
            result="FMAID is empty!";
            return result;
        }
        if(pushMsgInfo.getSENDPL()==null || pushMsgInfo.getSENDPL().length()<=0){
            result="SENDPL is empty!";
            return result;
        }
        if(pushMsgInfo.getPRI()==null || pushMsgInfo.getPRI().length()<=0){
            result="PRI is empty!";
            return result;
        }
        if(pushMsgInfo.getISFB()==null || pushMsgInfo.getISFB().length()<=0){
            result="ISFB is empty!";
            return result;
        }
        if(pushMsgInfo.getMREVE()==null ){
            result="Receiver is empty!";
            return result;
        }
        // A non-null EMPLIST, even an empty one, satisfies the receiver check; otherwise GRP must
        // be present with GTY or GID non-null, and here empty strings count as present.
        if(pushMsgInfo.getMREVE().getEMPLIST()==null){
            if (pushMsgInfo.getMREVE().getGRP() == null ){
                result="Receiver  is empty!";
                return result;
            }else{
                if(pushMsgInfo.getMREVE().getGRP().getGTY()==null && pushMsgInfo.getMREVE().getGRP().getGID()==null){
                    result="Receiver  is empty!";
                    return result;
                }
            }
        }
        // CommandName, NCT and ECT are never checked, so they may be left null.
        if(pushMsgInfo.getMCT()==null || pushMsgInfo.getMCT().length()<=0){
            result="MCT is empty!";
            return result;
        }
        if(pushMsgInfo.getLangId()==null || pushMsgInfo.getLangId().length()<=0){
            result="LangId is empty!";
            return result;
        }
        return result;

    }
}
