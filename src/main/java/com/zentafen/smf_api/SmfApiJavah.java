/*
 * Declares the Java side of the native smfapi_jni library, which the constructor loads. Each
 * method is static, returns an int status and writes its results into ReturnByteArray or ReturnInt
 * holders. Handles produced by one call, such as ctx, hdctx, hcctx and sctx, come back as bytes in
 * a holder. Callers copy them out and pass them as byte[] to the calls that follow, as HttpDemo
 * and SslDemo do with their HTTP and SSL handles.
 */
package com.zentafen.smf_api;

public class SmfApiJavah {

    /**
     * The methods are static, but the library is loaded only here, so an instance must be
     * constructed before any native call; repeated loadLibrary calls for an already loaded library
     * do nothing.
     */
    public SmfApiJavah()
    {
        System.loadLibrary("smfapi_jni");
    }
    public native static int smf_test();
    /**
     * Each initializer variant writes the main context into ctx; the other calls in this class
     * take that context as their first byte[] argument.
     */
    public native static int SMF_Initialize(byte[] config, byte[] password, ReturnByteArray ctx);
    public native static int SMF_InitializeEx(byte[] config, byte[] timedip,byte[] uid,byte[] in, ReturnByteArray ctx);
    public native static int SMF_InitializeOffline(byte []p1,byte []p2,ReturnByteArray ctx);
    public native static int SMF_InitializeOffline_Ex(byte []p1,byte []p2,byte []p3,byte []uid,ReturnByteArray ctx);
    public native static int SMF_InitializeTidUid(byte []configPath,byte []password,byte []tid,byte []uid,byte []in,ReturnByteArray ctx);

    /**
     * Takes the context returned by one of the initializers.
     */
    public native static int SMF_Uninitialize(byte[] ctx);


    public native static int SMF_Digest(byte[] ctx, int nAlgo, byte[] indata, ReturnByteArray outdata);
    /**
     * Multi-part digest: DigestInit fills hdctx, the copied bytes go to DigestUpdate any number of
     * times, then DigestFinal writes the result; SMF_Digest does the same in one call.
     */
    public native static int SMF_DigestInit(byte[] ctx, int nAlgo, ReturnByteArray hdctx);
    public native static int SMF_DigestUpdate(byte[] hdctx, byte[] indata);
    public native static int SMF_DigestFinal(byte[] hdctx, ReturnByteArray outdata);

    public native static int SMF_CertUpdate(byte[] ctx);
    /**
     * The Offline variants of update, delay and renew write their output into out, while the plain
     * versions return only a status.
     */
    public native static int SMF_CertUpdateOffline(byte[] ctx, ReturnByteArray out);

    public native static int SMF_CertInstall(byte[] ctx);
    public native static int SMF_CertInstallOffline(byte[] ctx, byte[] cert);

    public native static int SMF_CertEnroll(byte[] in, byte[] ctx);
    /**
     * HttpDemo passes the context, a token and a subject string in these positions and reads the
     * enrollment output from out.
     */
    public native static int SMF_CertEnrollOffline(byte[] in,byte [] userinfo, byte[] ctx, ReturnByteArray out);

    public native static int SMF_CertDelay(byte[] ctx);
    public native static int SMF_CertDelayOffline(byte[] ctx, ReturnByteArray out);

    public native static int SMF_CertRenew(byte[] ctx);
    public native static int SMF_CertRenewOffline(byte[] ctx, ReturnByteArray out);

    public native static int SMF_CertRevoke(byte[] ctx);
    public native static int SMF_CertRevokeOffline(byte[] ctx);
    public native static int SMF_CertRevokeByCid(byte[] ctx, byte[] in);

    public native static int SMF_CertRecover(byte[] in, byte[] param, byte[] ukeypt, byte[] ctx);

    public native static int SMF_CertQueryAllEndpoint(byte[] ctx, ReturnByteArray out);
    public native static int SMF_CertQueryAllLocal(byte[] ctx, byte[] pri_path,ReturnByteArray out);
    /**
     * The state result comes back through the ReturnInt holder.
     */
    public native static int SMF_CertState(byte[]ctx, int serialNum,ReturnInt state);
    public native static int SMF_GetCid(byte[] ctx, ReturnByteArray  cid);
    public native static int SMF_ImportPfx(byte []ctx,boolean install,byte [] pfx,byte [] pwd);

    public native static int SMF_GetCertInfo( byte[] ctx, int in_info_type, byte[] in, ReturnByteArray buff);
    public native static int SMF_GetCertInfoByOid( byte[] ctx,int info_type,byte[] oid,ReturnByteArray buff);
    public native static int SMF_VerifyPin( byte[] ctx, byte[] pin, ReturnInt rest);

    public native static int SMF_ChangePin( byte[] pin, byte[] new_pin, byte[] ukeypt, ReturnInt rest);
    public native static int SMF_ResetAll(byte[] ctx);
    public native static int SMF_GetSdkVersion(ReturnByteArray out);

    public native static int SMF_SignData( byte[] ctx, byte[] in, ReturnByteArray sign_data);
    public native static int SMF_VerifyData( byte[] ctx, byte[] cert,int nAlgID, byte[] in, byte[] sign_value);

    public native static int SMF_SignMessage( byte[] cert, byte[] in, ReturnByteArray sign_out);
    public native static int SMF_SignMessage_Ext(byte[] cert, byte[] in,int in_len,int type, ReturnByteArray sign_out);
    public native static int SMF_VerifyMessage( byte[] cert, byte[] sign);

    public native static int SMF_VerifyMessage_Ex(byte[] ctx, byte[] sign,int sign_len, ReturnByteArray out);
    public native static int SMF_VerifyMessage_Ext( byte[] ctx, byte[] sign,byte[] diver, byte[] out);
    /**
     * Streaming cipher in the same init, update and final pattern as the digest calls, with
     * bEncrypt choosing the direction as an int; SMF_Cipher takes bEncrypt last and does it in one
     * call.
     */
    public native static int SMF_CipherInit( byte[] ctx, byte[] cert, byte[] key,byte[] property, int bEncrypt, ReturnByteArray hcctx);
    public native static int SMF_CipherUpdate( byte[] hcctx, byte[] in);
    public native static int SMF_CipherFinal( byte[] hcctx, ReturnByteArray out);
    public native static int SMF_Cipher( byte[] ctx, byte[] cert, byte[] in, byte[] property, byte[] key,ReturnByteArray out, int bEncrypt);

    /**
     * Takes an array of certificates together with certNum for their count.
     */
    public native static int SMF_EncryptMessage( byte[] ctx, byte[][] cert, int certNum, byte[] in, ReturnByteArray out);
    public native static int SMF_DecryptMessage( byte[] ctx, byte[] evp, ReturnByteArray out);

    /**
     * SSL lifecycle as SslDemo uses it: SSLNew fills sctx, then SSLConnect, SSLSend, SSLRecv,
     * SSLShutdown and finally SSLFree on the copied handle.
     */
    public native static int SMF_SSLNew( byte[] ctx, ReturnByteArray sctx);
    /**
     * Same as SMF_SSLNew but with an extra connectTimeout argument.
     */
    public native static int SMF_SSLNew_Ex( byte[] ctx,int connectTimeout,ReturnByteArray sctx);
    public native static int SMF_SSLConnect( byte[] sctx, byte[] host, int port,int timeOut);
    public native static int SMF_SSLSetSocket(byte[] sctx, int socket);
    public native static int SMF_SSLConnectAsynSocket(byte[] sctx, int socket);
    public native static int SMF_SSLConnectSynSocket( byte[] sctx, int socket);

    public native static int SMF_SSLSend( byte[] sctx, byte[] in);
    public native static int SMF_SSLRecv( byte[] sctx, ReturnByteArray out);
    public native static int SMF_SSLPending( byte[] sctx);
    public native static int SMF_SSLFree( byte[] sctx);

    public native static int SMF_SSLShutdown( byte[] sctx);
    public native static int SMF_SSLGetClientAddress( byte[] sctx, ReturnByteArray out);
    public native static int SMF_SSLGetSoket( byte[] sctx, ReturnInt out);

    public native static int SMF_PinReset( byte[] sctx, byte[] in);
    public native static int SMF_PinResetOffline( byte[] ukey_pt, byte[] backup_pubkey, byte[] in);
    public native static int SMF_EncCertInstallOffline( byte[] user_info, byte[] cert, byte[] enc_cert);

    public native static int SMF_ExportCertificate( byte[] cctx, int dev_type,  ReturnByteArray out_cert);
    public native static int SMF_GetCertExpired( byte[] cctx, ReturnInt out_date);

    public native static int SMF_InitAuth( byte[] ctx, int type, byte[] in, ReturnByteArray out);
    public native static int SMF_DoAuth( byte[] ctx, byte[] in, byte[] sign,byte[] seal);
    public native static int SMF_DoAuthEx( byte[] ctx, byte[] in, byte[] sign,byte[] seal,boolean check);

    /**
     * HTTP lifecycle as HttpDemo uses it: init fills ctx, then set_url, add_header, send_request,
     * recv_response, parse_data, close and uninit all take the copied handle.
     */
    public native static int smf_http_init( byte[] addr, byte[] host, int port, int time_out, int flags,  ReturnByteArray ctx);
    public native static int smf_http_init_ex( byte[] port,int flages,int count,int select,  ReturnByteArray ctx);
    public native static int smf_http_uninit(byte[] ctx);
    public native static int smf_http_close( byte[] ctx);

    public native static int smf_http_set_version( byte[] ctx, int versionMajor, int versionMinor);
    /**
     * HttpDemo passes a path relative to the host given at init, with method 1.
     */
    public native static int smf_http_set_url( byte[] ctx, byte[] url, int method);
    public native static int smf_http_send_request( byte[] ctx, byte[] in);
    /**
     * HttpDemo retries this once after reallocating out when the first call returns -30051.
     */
    public native static int smf_http_recv_response( byte[] ctx, ReturnByteArray out, int time_out);
    public native static int smf_http_parse_data(byte[] ctx,
         byte[] in,

         /**
         * HTTP的头部返回
         */
         ReturnByteArray headers,
         /**
         * HTTP的body返回
         */
         ReturnByteArray body,
         /**
         * HTTP状态码返回
         */
         ReturnInt return_code);

    /**
     * HttpDemo passes the header name as readername and its value as sn.
     */
    public native static int smf_http_add_header(byte [] ctx, byte []	readername, byte [] sn);

    public native static int smf_http_clear_header(byte [] ctx);
    public native static int smf_http_get_header_value(byte [] ctx, byte []	header_name, ReturnByteArray header_value);
    /**
     * The only HTTP-related entry point that takes no context or handle.
     */
    public native static int SMF_SetProxyParam(int portType, byte []	proxy_info);
};
