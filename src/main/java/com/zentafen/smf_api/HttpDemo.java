/*
 * Runs example certificate and HTTP exchanges through the native SmfApiJavah calls.
 * http_enroll_biz opens an HTTP handle, builds an enrollment JSON with generateCertreq, posts it,
 * parses the reply and passes the body to install_enc. http_other_biz posts a fixed JSON body to
 * another path and Base64-decodes the reply body. Both methods share the hctx field and the m_ctx
 * field, and m_ctx is assigned only in http_enroll_biz. Every native call returns an int code in
 * which 0 means success; any other value is logged and ends the flow, closing the handle once one
 * exists.
 */
package com.zentafen.smf_api;

import android.util.Base64;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpDemo {
    private SmfApiJavah m_smf_obj;
    /**
     * Context passed in to http_enroll_biz; generateCertreq, install_enc and http_other_biz all
     * read it, so it is null until http_enroll_biz has run.
     */
    private byte[] m_ctx;
    /**
     * Handle copied out of smf_http_init; each biz method overwrites it, and closeHttp acts on
     * whichever handle was stored last.
     */
    private byte[] hctx;

    private void Log(String s) {
        Log.d("---", s);
    }

    /**
     * Closes and then uninitializes the current handle, the same order the success path in
     * http_enroll_biz uses; the codes are only logged, so cleanup never stops partway.
     */
    private void closeHttp() {
        int ret = m_smf_obj.smf_http_close(hctx);
        Log("obj.smf_http_close return " + ret);
        ret = m_smf_obj.smf_http_uninit(hctx);
        Log("obj.smf_http_uninit return " + ret);
    }

    //生成出证明
    public String generateCertreq(String token) {
        // Starts with 2048 bytes. If the first call returns -30051, the buffer is reallocated at
        // whatever size() reports and the call is repeated once; any other nonzero result returns
        // "".
        ReturnByteArray out = new ReturnByteArray(2048);
        // Passes m_ctx, the token bytes, a fixed subject string and the output buffer in that
        // order; getBytes uses the platform default charset, which is UTF-8 on Android.
        int ret = m_smf_obj.SMF_CertEnrollOffline(m_ctx, token.getBytes(), "C=CN,ST=BJ,L=BJ,O=HD,OU=dev,CN=test,emailAddress=test@vendor.example".getBytes(), out);
        if(ret == -30051) {
            out.resize(out.size());
            ret = m_smf_obj.SMF_CertEnrollOffline(m_ctx, token.getBytes(), "C=CN,ST=BJ,L=BJ,O=HD,OU=dev,CN=test,emailAddress=test@vendor.example".getBytes(), out);
        }
        Log("obj.SMF_CertEnrollOffline return " + ret);
        if (ret != 0) {
            return "";
        }

        //获取CID
        ReturnByteArray cid = new ReturnByteArray(1024);
        // Reads the CID through the same context into a 1024-byte buffer, with no -30051 retry.
        ret = m_smf_obj.SMF_GetCid(m_ctx, cid);
        Log("obj.SMF_GetCid return " + ret);
        if (ret != 0) {
            return "";
        }
        //生成请求发证报文
        String cert_req = "";
        try {
            // Builds an object with biz_id, tid, uid, cid, biz_body and biz_type; biz_body nests
            // term_info, auth_info and cert_request_info.
            JSONObject biz_json = new JSONObject();


            biz_json.put("biz_id", "1111111111");
            biz_json.put("tid", "userid");
            biz_json.put("uid", "userid");
            String cidstr = new String(cid.valuesWithCopy());
            biz_json.put("cid", cidstr);


            JSONObject biz_body_json = new JSONObject();

            JSONObject term_json = new JSONObject();
            term_json.put("term_os", "android");
            term_json.put("term_os_version", "10");
            term_json.put("term_rom_version", "客户端版本");
            biz_body_json.put("term_info", term_json);

            JSONObject auth_json = new JSONObject();
            auth_json.put("auth_type", "auth_pwd");
            auth_json.put("auth_account", "userid");
            auth_json.put("auth_passwd", "userpwd");
            auth_json.put("auth_phone", "123123");
            auth_json.put("auth_sms", "");
            auth_json.put("captcha_code", "");
            biz_body_json.put("auth_info", auth_json);

            JSONObject cert_request_json = new JSONObject();
            // The enrollment output is sent as text decoded from all size() bytes of the buffer.
            cert_request_json.put("cert_request", new String(out.valuesWithCopy()));
            // org.json removes a key when put is given null, so cert_sn, cert_type and later
            // biz_opt do not appear in the output.
            cert_request_json.put("cert_sn", null);
            cert_request_json.put("cert_type", null);
            cert_request_json.put("mid", "mid");
            biz_body_json.put("cert_request_info", cert_request_json);


            biz_json.put("biz_body", biz_body_json);


            biz_json.put("biz_opt", null);




            // biz_type is a one-element array whose value matches the CDS-REQ-TYPE header that
            // http_enroll_biz sends.
            JSONArray a = new JSONArray();
            a.put("req_cert_fast_issue");
            biz_json.put("biz_type", a);

            cert_req = biz_json.toString();
        } catch(JSONException e) {
            // A JSON failure gives the same "" as a native failure, which http_enroll_biz treats
            // as the signal to close and stop.
            Log("json exception " + e.getMessage());
            return "";
        }

        return cert_req;
    }

    //发证业务完整接口
    public void http_enroll_biz(byte[] ctx, String service_ip, int service_port, String token) {
        Log(">>>>>>http_enroll_biz begin<<<<<<<");
        // Stored before any other step because generateCertreq and install_enc read m_ctx rather
        // than taking it as a parameter.
        m_ctx = ctx;
        //http连接
        ReturnByteArray temp = new ReturnByteArray(8);
        // An 8-byte buffer receives the handle, with a time_out of 3000 and flags 0. On failure
        // nothing is open yet, so the method returns without calling closeHttp.
        int ret = m_smf_obj.smf_http_init(m_ctx, service_ip.getBytes(), service_port, 3000, 0, temp);
        Log("obj.smf_http_init return " + ret);
        if (ret != 0) {
            return;
        }
        // Every later HTTP call in this method uses this copy of the handle.
        hctx = temp.valuesWithCopy();
        Log(">>>>>>http_conn over<<<<<<<");
        //生成请求发证报文
        String cert_req = "";
        // The request is built only after the connection is open, so a failure here has to close
        // the handle.
        cert_req = generateCertreq(token);
        if (cert_req.isEmpty()) {
            closeHttp();
            return;
        }
        //http/post发送
        //设置Url
        m_smf_obj.smf_http_set_url(hctx, "cert/fast/issue".getBytes(), 1);
        // 添加HTTP请求头
        String host = service_ip + ":" + service_port;
        // Host joins address and port, for example "host" and 8080 give "host:8080".
        m_smf_obj.smf_http_add_header(hctx, "Host".getBytes(), host.getBytes());
        m_smf_obj.smf_http_add_header(hctx, "Content-Type".getBytes(), "application/json;charset=utf-8".getBytes());
        m_smf_obj.smf_http_add_header(hctx, "CDS-REQ-TYPE".getBytes(), "req_cert_fast_issue".getBytes());
        m_smf_obj.smf_http_add_header(hctx, "CDS-SM-VERSION".getBytes(), "2.2".getBytes());
        // 发送http请求，传输数据
        ret = m_smf_obj.smf_http_send_request(hctx, cert_req.getBytes());
        Log("obj.smf_http_send return " + ret);
        if (ret != 0) {
            closeHttp();
            return;
        }
        // 接收响应应答
        ReturnByteArray recv = new ReturnByteArray(10);
        ret = m_smf_obj.smf_http_recv_response(hctx, recv, 3000);
        Log("obj.smf_http_recv return " + ret);
        if(ret == -30051)
        {
            recv.resize(recv.size());
            ret = m_smf_obj.smf_http_recv_response(hctx, recv, 3000);
        }
        if (ret != 0) {
            closeHttp();
            return;
        }
        Log("obj.smf_http_recv " + new String(recv.valuesWithCopy()));
        // 解析应答内容
        ReturnByteArray headers = new ReturnByteArray(1024);
        ReturnByteArray body = new ReturnByteArray(1024);
        ReturnInt status = new ReturnInt();
        // Splits the raw reply into headers, body and status. The status is only logged, so any
        // status with a successful parse still reaches install_enc.
        ret = m_smf_obj.smf_http_parse_data(hctx, recv.valuesWithCopy(), headers, body, status);
        Log("obj.smf_http_parse_data return " + ret);
        if (ret != 0) {
            closeHttp();
            return;
        }
        Log("status: " + status.getValue());
        Log("body: " + new String(body.valuesWithCopy()));
        // 安装证书
        install_enc(new String(body.valuesWithCopy()));
        //关闭连接
        ret = m_smf_obj.smf_http_close(hctx);
        Log("obj.smf_http_close return " + ret);
        //反初始化
        ret = m_smf_obj.smf_http_uninit(hctx);
        Log("obj.smf_http_uninit return " + ret);

        Log(">>>>>>http_enroll_biz end<<<<<<<");
    }

    //其他业务示例代码
    public void http_other_biz(String service_ip, int service_port) {
        Log("http_other_biz begin");
        //http连接
        ReturnByteArray temp = new ReturnByteArray(8);
        // Uses the m_ctx stored by an earlier http_enroll_biz call and flags 1 instead of 0.
        int ret = m_smf_obj.smf_http_init(m_ctx, service_ip.getBytes(), service_port, 3000, 1, temp);
        Log("obj.smf_http_init return " + ret);
        if (ret != 0) {
            return;
        }
        hctx = temp.valuesWithCopy();
        Log(">>>>>>http_conn over<<<<<<<");
        // 设置来请求URL
        m_smf_obj.smf_http_set_url(hctx, "term/init_param".getBytes(), 1);
        // 添加HTTP请求头
        String host = service_ip + ":" + service_port;
        m_smf_obj.smf_http_add_header(hctx, "Host".getBytes(), host.getBytes());
        m_smf_obj.smf_http_add_header(hctx, "Content-Type".getBytes(), "application/json;charset=utf-8".getBytes());
        m_smf_obj.smf_http_add_header(hctx, "CDS-REQ-TYPE".getBytes(), "req_term_init_param".getBytes());
        m_smf_obj.smf_http_add_header(hctx, "CDS-SM-VERSION".getBytes(), "2.2".getBytes());
        // 发送http请求，传输数据
        String req = "{\"biz_body\":{\"cert_device_info\":{\"cert_device_csp_name\":\"KOAL File Store v2.0\",\"cert_device_desc\":\"\",\"cert_device_sn\":\"18353A1C0B8C404AD43FA0D50D1D54A\",\"mid\":\"fsn4kQTlovzau2dAxN4UVhSyaHY+ClyO+EhjU/soNHM=\"},\"term_info\":{\"term_os\":\"WINDOWS\",\"term_os_desc\":\"6.2\",\"term_os_version\":\"6.2\"}},\"biz_id\":\"5fc410e059044b15b5ac5f221073d\",\"biz_opt\":null,\"biz_type\":[\"req_term_init_param\"],\"tid\":\"GXJ+ipjdZ/7/+yq+JddPhU3Jzf8=\",\"uid\":\"911111111111111111\"}";
        ret = m_smf_obj.smf_http_send_request(hctx, req.getBytes());
        Log("obj.smf_http_send return " + ret);
        if (ret != 0) {
            closeHttp();
            return;
        }
        // 接收响应应答
        ReturnByteArray recv = new ReturnByteArray(10);
        ret = m_smf_obj.smf_http_recv_response(hctx, recv, 3000);
        Log("obj.smf_http_recv return " + ret);
        if(ret == -30051)
        {
            recv.resize(recv.size());
            ret = m_smf_obj.smf_http_recv_response(hctx, recv,  3000);
        }
        if (ret != 0) {
            closeHttp();
            return;
        }
        Log("obj.smf_http_recv " + new String(recv.valuesWithCopy()));

        // 解析应答内容
        ReturnByteArray headers = new ReturnByteArray(1024);
        ReturnByteArray body = new ReturnByteArray(1024);
        ReturnInt status = new ReturnInt();
        ret = m_smf_obj.smf_http_parse_data(hctx, recv.valuesWithCopy(), headers, body, status);
        Log("obj.smf_http_parse_data return " + ret);
        if (ret != 0) {
            closeHttp();
            return;
        }
        Log("status: " + status.getValue());
        Log("body: " + new String(body.valuesWithCopy()));
        // The handle is closed before decoding, so the early return on a decode failure needs no
        // cleanup.
        closeHttp();

        // The body is taken as Base64 text. Android's Base64.decode throws
        // IllegalArgumentException on bad input; that is logged and ends the method.
        byte[] ori;
        try {
            ori = Base64.decode(body.valuesWithCopy(), Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            Log("base64 decode failed " + e.getMessage());
            return;
        }
        // The decoded bytes are only logged; nothing is returned or stored.
        Log("ori_data: " + new String(ori));

        Log("http_other_biz end");
    }

    //安装证书示例代码
    public int install_enc(String json_resp) {
        // Reads biz_body.cert_sign from the reply; getJSONObject and getString throw when either
        // key is missing, giving -1. For {"biz_body":{"cert_sign":"X"}}, the bytes of "X" are
        // installed and the native code is returned.
        String cert_sign = new String();
        try {
            // Parse errors are logged and end the method before SMF_CertInstallOffline is called.
            JSONObject jsonObject = new JSONObject(json_resp);
            JSONObject biz_body_json = jsonObject.getJSONObject("biz_body");
            cert_sign = biz_body_json.getString("cert_sign");
        } catch (JSONException e) {
            Log("json exception " + e.getMessage());
            return -1;
        }
        int ret = m_smf_obj.SMF_CertInstallOffline(m_ctx, cert_sign.getBytes());
        Log("m_smf_obj.SMF_CertInstallOffline return " + ret);
        return ret;
    }
}
