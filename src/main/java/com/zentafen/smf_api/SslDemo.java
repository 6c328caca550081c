/*
 * Runs one SSL exchange through the native SmfApiJavah calls. It creates an SSL handle from a
 * caller-supplied context, connects, sends a fixed JSON request, waits, receives once and checks
 * that the reply is Base64. It then shuts down and frees the handle. Every early exit after the
 * handle exists frees it before returning the failing code.
 */
package com.zentafen.smf_api;

import android.util.Base64;
import android.util.Log;

/**
 * 主要完成SSL连接、发送、接收、关闭连接示例
 */
public class SslDemo {
    /**
     * The method reads this field as if it had been set elsewhere; nothing in this class assigns
     * it.
     */
    private SmfApiJavah m_smf_obj;
    private byte[] m_ctx;
    private byte[] sctx;

    private void Log(String s) {
        Log.d("---", s);
    }


    /**
     * Returns the first nonzero native code, or -1 for a reply that is not Base64; the completed
     * exchange returns 2.
     */
    public int ssl_biz_demo(byte[] ctx, String service_ip, int service_port) {
        Log(">>>>>>ssl_biz_demo begin<<<<<<<");
        m_ctx = ctx;
        // An 8-byte holder that receives the SSL handle.
        ReturnByteArray temp = new ReturnByteArray(8);

        // ssl: 分配ssl上下文
        int ret = m_smf_obj.SMF_SSLNew(m_ctx, temp);
        Log("obj.SMF_SSLNew return " + ret);
        if (ret != 0) {
            return ret;
        }
        // All later SSL calls use this copy of the handle. Failures from here on call SMF_SSLFree,
        // but SMF_SSLShutdown only runs on the success path.
        sctx = temp.valuesWithCopy();

        // ssl: 简单的ssl连接
        ret = m_smf_obj.SMF_SSLConnect(sctx, service_ip.getBytes(), service_port, 3000);
        Log("obj.SMF_SSLConnect return " + ret);
        if (ret != 0) {
            m_smf_obj.SMF_SSLFree(sctx);
            return ret;
        }

        // ssl: 发送请求，传输数据
        String req = "{\"biz_body\":{\"cert_device_info\":{\"cert_device_csp_name\":\"KOAL File Store v2.0\",\"cert_device_desc\":\"\",\"cert_device_sn\":\"18353A1C0B8C404AD43FA0D50D1D54A\",\"mid\":\"fsn4kQTlovzau2dAxN4UVhSyaHY+ClyO+EhjU/soNHM=\"},\"term_info\":{\"term_os\":\"WINDOWS\",\"term_os_desc\":\"6.2\",\"term_os_version\":\"6.2\"}},\"biz_id\":\"5fc410e059044b15b5ac5f221073d\",\"biz_opt\":null,\"biz_type\":[\"req_term_init_param\"],\"tid\":\"GXJ+ipjdZ/7/+yq+JddPhU3Jzf8=\",\"uid\":\"911111111111111111\"}";
        ret = m_smf_obj.SMF_SSLSend(sctx, req.getBytes());
        Log("obj.SMF_SSLSend return " + ret);
        if (ret != 0) {
            m_smf_obj.SMF_SSLFree(sctx);
            return ret;
        }

        // ssl: 接收应答
        // 先查询SSL有多少待接收的数据，这里简单处理，延时后接收
        try {
            // A fixed one-second wait stands in for checking pending data; an interrupt ends the
            // wait early and is otherwise ignored.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
        }
        // A single receive into 1024 bytes, with no -30051 retry as in HttpDemo.
        ReturnByteArray recv = new ReturnByteArray(1024);
        ret = m_smf_obj.SMF_SSLRecv(sctx, recv);
        Log("obj.SMF_SSLRecv return " + ret);
        if (ret != 0) {
            m_smf_obj.SMF_SSLFree(sctx);
            return ret;
        }
        Log("obj.SMF_SSLRecv recv " + new String(recv.valuesWithCopy()));
        // A reply that is not valid Base64 is logged and ends the method.
        try {
            // The decoded bytes are discarded, so this step only checks that the reply is valid
            // Base64.
            Base64.decode(recv.valuesWithCopy(), Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            Log("base64 decode failed " + e.getMessage());
            m_smf_obj.SMF_SSLFree(sctx);
            return -1;
        }

        // ssl: 关闭连接
        ret = m_smf_obj.SMF_SSLShutdown(sctx);
        Log("obj.SMF_SSLShutdown return " + ret);
        if (ret != 0) {
            m_smf_obj.SMF_SSLFree(sctx);
            return ret;
        }
        // ssl: 释放上下文
        ret = m_smf_obj.SMF_SSLFree(sctx);
        Log("obj.SMF_SSLFree return " + ret);
        if (ret != 0) {
            return ret;
        }

        ret = 2;
        Log(">>>>>>ssl_biz_demo end<<<<<<<");
        return ret;
    }
}
