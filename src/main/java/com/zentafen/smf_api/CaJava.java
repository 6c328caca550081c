/*
 * Drives a native SMF object (SmfApiJavah) through a certificate lifecycle and several crypto
 * demos, all against one context handle held in m_ctx. initialize or http_single_biz stores that
 * handle, and most other methods return early while it is null, so one of them must succeed first.
 * newCert stores the URL, tid, password and PIN, then runs initialize, auth and certxxx in order,
 * stopping at the first non-positive result. Several operations call verifyPin with the stored PIN
 * before acting. encData, signData and enc_cipher keep their output in fields that decData, verify
 * and dec_cipher read back, so each pair must run in that order on the same instance.
 */
package com.zentafen.smf_api;

import android.util.Base64;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;
import java.util.Arrays;

public class CaJava {

	/**
	 * Every message goes to the Android debug log under the tag "-->".
	 */
	private void Log(String xx) {
		Log.d("-->", xx);
	}

	/**
	 * Filled by signData and read back by verify.
	 */
	private ReturnByteArray signed_data;// 签名数据
	/**
	 * Filled by enc_cipher; dec_cipher reads it and sizes its output buffer from its length.
	 */
	private ReturnByteArray enc_cipher_data;
	// SM4 key and IV of enc_cipher/dec_cipher, drawn once per instance
	private final byte[] m_cipher_key = new byte[16];
	private final byte[] m_cipher_iv = new byte[16];
	{
		// Instance initializer, so the key and IV are set before any method runs; another instance
		// draws a different key and cannot decrypt this one's enc_cipher output.
		SecureRandom random = new SecureRandom();
		random.nextBytes(m_cipher_key);
		random.nextBytes(m_cipher_iv);
	}
	/**
	 * Null until initialize or http_single_biz succeeds; each success replaces it with a copy of
	 * the 8-byte output buffer.
	 */
	private byte[] m_ctx = null;// smf_ctx
	/**
	 * These four stay empty until newCert sets them, and m_pin also changes in resetPin; calls
	 * made earlier send empty byte arrays.
	 */
	private String m_tid = "";
	private String m_url = "";
	private String m_pwd = "";
	private String m_pin = "";

	private SmfApiJavah m_smf_obj = new SmfApiJavah();

	/**
	 * Filled by encData and read back by decData.
	 */
	private ReturnByteArray enced_data;// 加密数据

	public HttpDemo http_demo = new HttpDemo();
	public SslDemo ssl_demo = new SslDemo();

	/**
	 * 认证，成功返回1，失败返回设备的错误码(无上下文时0)
	 */
	public int auth() {
		ReturnByteArray probuff = new ReturnByteArray(1024 * 2);
		Log("obj.SMF_InitAuth begin");
		int pkc = -1;
		if (m_ctx != null) {
			pkc = m_smf_obj.SMF_InitAuth(m_ctx, 1, "".getBytes(), probuff);
			Log("obj.SMF_InitAuth return " + pkc);
			// A non-zero native code is returned unchanged, so the caller sees the device's own
			// error value rather than 0.
			if (pkc != 0) {
				return pkc;
			}
			pkc = m_smf_obj.SMF_DoAuth(m_ctx, m_tid.getBytes(), m_pwd.getBytes(), "1111".getBytes());
			Log("obj.SMF_DoAuth return " + pkc);
			if (pkc != 0) {
				return pkc;
			}
			return 1;
		}
		return 0;
	}

	/**
	 * 查询证书状态，状态不为1时申请证书，成功返回1，失败0。
	 */
	public int certxxx() {
		ReturnInt xxxp = new ReturnInt();
		// State 1 means a certificate is already present, so enrollment is skipped and 1 is
		// returned.
		int pkc = m_smf_obj.SMF_CertState(m_ctx, 1, xxxp);
		Log("obj.SMF_CertState return " + pkc);
		if (pkc != 0) {
			return 0;
		}
		Log("obj.SMF_CertState state:  " + xxxp.getValue());

		if (xxxp.getValue() == 1) {
			return 1;
		}
		pkc = m_smf_obj.SMF_CertEnroll(m_ctx, m_pin.getBytes());// 申请证书
		Log("obj.SMF_CertEnroll return " + pkc);
		if (pkc != 0) {
			return 0;
		}

		ReturnInt xxx = new ReturnInt();
		// After enrolling, only this call's return code decides the result; the state it reports
		// is logged, not checked.
		pkc = m_smf_obj.SMF_CertState(m_ctx, 1, xxx);
		Log("obj.SMF_CertState return " + pkc);
		if (pkc != 0) {
			return 0;
		}
		Log("obj.SMF_CertState state:  " + xxx.getValue());
		return 1;
	}

	/**
	 * 证书解密
	 */
	public void decData() {
		Log(">>>>>>dec data begin<<<<<<<");

		if (m_ctx == null) {
			return;
		}

		int r = verifyPin();
		if (r == 0) {
			return;
		}

		{
			ReturnByteArray dec_data = new ReturnByteArray(3 * 40);
			// Requires an earlier encData on this instance; the 120-byte buffer receives the
			// Base64 text that encData encrypted.
			int pkc = m_smf_obj.SMF_DecryptMessage(m_ctx, enced_data.valuesWithCopy(), dec_data);
			Log("obj.SMF_DecryptMessage return " + pkc);
			if (pkc != 0) {
				return;
			}

			// Reverses the Base64 encoding that encData applied before encrypting.
			byte[] output = Base64.decode(dec_data.valuesWithCopy(), Base64.DEFAULT);
			Log("obj.SMF_DecryptMessage dec_data: " + new String(output));
		}

		Log(">>>>>>dec data over<<<<<<<");
	}

	/**
	 * SM4对称解密
	 */
	public void dec_cipher() {
		Log(">>>>>>dec_cipher data begin<<<<<<<");

		if (m_ctx == null) {
			return;
		}
		{
			ReturnByteArray dec_data = new ReturnByteArray(enc_cipher_data.size());
			// Same call as enc_cipher with the same per-instance key and IV; only the input and
			// the final flag (0 here, 1 there) differ.
			int pkc = m_smf_obj.SMF_Cipher(m_ctx, "SM4".getBytes(), m_cipher_key,
					m_cipher_iv, enc_cipher_data.valuesWithCopy(), dec_data, 0);
			Log("obj.SMF_Cipher return " + pkc);
			if (pkc != 0) {
				return;
			}

			Log("obj.SMF_Cipher dec_data: " + new String(dec_data.valuesWithCopy()));
		}

		Log(">>>>>>dec_cipher data over<<<<<<<");
	}

	/**
	 * 证书延期
	 */
	public void delayCert() {
		Log(">>>>>>delay cert begin<<<<<<<");
		if (m_ctx == null) {
			return;
		}

		int r = verifyPin();
		if (r == 0) {
			return;
		}

		// Runs only after verifyPin succeeds.
		int pkc = m_smf_obj.SMF_CertDelay(m_ctx);
		Log("obj.SMF_CertDelay return " + pkc);
		if (pkc != 0) {
			return;
		}

		Log(">>>>>>delay cert over<<<<<<<");
	}

	/**
	 * 证书加密
	 */
	public void encData(String test_data) {
		Log(">>>>>>enc data begin<<<<<<<");

		if (m_ctx == null) {
			return; 
		}

		int pkc = -1;

		ReturnByteArray dataTobeSigned_ = new ReturnByteArray(1024 * 2);
		// Tries slot argument 1 first and falls back to 0 if that fails, reusing the same buffer.
		pkc = m_smf_obj.SMF_ExportCertificate(m_ctx, 1, dataTobeSigned_);
		if (pkc != 0) {
			pkc = m_smf_obj.SMF_ExportCertificate(m_ctx, 0, dataTobeSigned_);
		}
		Log("obj.SMF_ExportCertificate return " + pkc);
		if (pkc != 0) {
			return;
		}
      //用自己的证书测试公钥加密
		byte[][] _cert = new byte[1][1];
		_cert[0] = dataTobeSigned_.valuesWithCopy();

		// Base64-encoded so decData can decode the decrypted text back to the original bytes.
		String to_enc_data = Base64.encodeToString(test_data.getBytes(), Base64.DEFAULT);
		enced_data = new ReturnByteArray(1024 * 2);
		pkc = m_smf_obj.SMF_EncryptMessage(m_ctx, _cert, 1, to_enc_data.getBytes(), enced_data);
		Log("obj.SMF_EncryptMessage return " + pkc);
		if (pkc != 0) {
			return;
		}

		Log("obj.SMF_EncryptMessage enc_data: " + new String(enced_data.valuesWithCopy()));

		Log(">>>>>>enc data over<<<<<<<");
	}

	/**
	 * SM4对称加密
	 */
	public void enc_cipher(String test_data) {
		Log(">>>>>>enc_cipher data begin<<<<<<<");

		if (m_ctx == null) {
			return;
		}

		// Fresh 1024-byte output each call, kept for dec_cipher.
		enc_cipher_data = new ReturnByteArray(1024);
		int pkc = m_smf_obj.SMF_Cipher(m_ctx, "SM4".getBytes(), m_cipher_key,
				m_cipher_iv, test_data.getBytes(), enc_cipher_data, 1);
		Log("obj.SMF_Cipher return " + pkc);
		if (pkc != 0) {
			return;
		}

		Log("obj.SMF_Cipher dec_data: " + new String(enc_cipher_data.valuesWithCopy()));

		Log(">>>>>>enc_cipher data over<<<<<<<");
	}

	/**
	 * 验证PIN码后执行其他HTTP业务
	 */
	public void http_other_biz(String data, int biz_type) {
		if (m_ctx == null) {
			return;
		}

		int r = verifyPin();
		if (r == 0) {
			return;
		}

		http_demo.http_other_biz(data, biz_type);
	}

	/**
	 * 离线初始化上下文后执行HTTP注册业务
	 */
	public void http_single_biz(String data, int biz_type) {
		ReturnByteArray ctxx = new ReturnByteArray(8);
		// Offline initialization with a fixed user id and null second argument; on success m_ctx
		// is replaced before enrollment.
		int pkc = m_smf_obj.SMF_InitializeOffline("userid".getBytes(), null, ctxx);
		Log("obj.SMF_InitializeOffline return " + pkc);
		if (pkc != 0) {
			return;
		}
		m_ctx = ctxx.valuesWithCopy();// 重新获取CTX

		// Unlike http_other_biz, no PIN check happens before the business call; the stored m_pin
		// is passed along.
		http_demo.http_enroll_biz(m_ctx, data, biz_type, m_pin);
	}

	/**
	 * 获取上下文ctx
	 * 
	 * @return 成功1，失败0
	 */
	public int initialize() {

		ReturnByteArray ctxx = new ReturnByteArray(8);
		Log("obj.SMF_Initialize() begin");
		int pkc = m_smf_obj.SMF_Initialize(m_tid.getBytes(), m_url.getBytes(), ctxx);
		Log("obj.SMF_Initialize() return " + pkc);
		if (pkc != 0) {
			return 0;
		}
		m_ctx = ctxx.valuesWithCopy();// 重新获取CTX
		Log(Arrays.toString(m_ctx));

		return 1;
	}

	/**
	 * 获取上下文ctx
	 * 
	 * @param url
	 * @param tid
	 * @return 成功1，失败0
	 */
	public int initialize(String url, String tid) {

		ReturnByteArray ctxx = new ReturnByteArray(8);
		Log("obj.SMF_Initialize() begin");
		int pkc = m_smf_obj.SMF_Initialize(tid.getBytes(), url.getBytes(), ctxx);
		Log("obj.SMF_Initialize() return " + pkc);
		if (pkc != 0) {
			return 0;
		}
		m_ctx = ctxx.valuesWithCopy();// 重新获取CTX
		Log(Arrays.toString(m_ctx));
		return 1;
	}

	/**
	 * 申请证书，有则不申请
	 */
	public int newCert(String url, String tid, String pwd, String pin) {
		Log(">>>>>>new cert begin<<<<<<<");
		// Fields must be set first because initialize() and auth() read them rather than
		// parameters.
		m_url = url;
		m_tid = tid;
		m_pwd = pwd;
		m_pin = pin;

		int r = initialize();
		// initialize returns 0 on failure, and auth returns 0 or a negative device code, which is
		// passed straight back.
		if (r <= 0) {
			return r;
		}

		r = auth();
		if (r <= 0) {
			return r;
		}

		r = certxxx();
		{
			if (r == 0) {
				return 0;
			}
		}

		Log(">>>>>>new cert over<<<<<<<");
		return 1;
	}

	/**
	 * 验证PIN码后执行SSL业务，详见ssl_biz_demo
	 * 
	 * @param data
	 * @param biz_type
	 * @return 上下文为空或PIN码验证失败时返回-1，否则返回ssl_biz_demo的结果
	 */
	public int online_ssl_biz(String data, int biz_type) {
		if (m_ctx == null) {
			// -1 lets callers tell a local failure apart from whatever ssl_biz_demo returns.
			return -1;
		}
		int r = verifyPin();
		if (r == 0) {
			return -1;
		}

		return ssl_demo.ssl_biz_demo(m_ctx, data, biz_type);
	}

	/**
	 * 重置证书
	 */
	public void resetCert() {
		Log(">>>>>>reset cert begin<<<<<<<");

		if (m_ctx == null) {
			return;
		}

		// No PIN verification precedes the reset.
		int pkc = m_smf_obj.SMF_ResetAll(m_ctx);
		Log("obj.SMF_ResetAll return " + pkc);
		if (pkc != 0) {
			return;
		}

		Log(">>>>>>reset cert over<<<<<<<");

	}

	/**
	 * 重置PIN码
	 */
	public void resetPin(String pin) {
		Log(">>>>>>reset pin begin<<<<<<<");

		if (m_ctx == null) {
			return;
		}

		// The new PIN is stored before the native call, so later verifyPin calls use it even if
		// the reset fails.
		m_pin = pin;
		int pkc = m_smf_obj.SMF_PinReset(m_ctx, m_pin.getBytes());
		Log("obj.SMF_PinReset return " + pkc);
		if (pkc != 0) {
			return;
		}

		Log(">>>>>>reset pin over<<<<<<<");
	}

	/**
	 * 吊销证书
	 */
	public void revokeCert() {
		Log(">>>>>>revoke cert begin<<<<<<<");
		if (m_ctx == null) {
			return;
		}

		int r = verifyPin();
		if (r == 0) {
			return;
		}

		int pkc = m_smf_obj.SMF_CertRevoke(m_ctx);
		Log("obj.SMF_CertRevoke return " + pkc);
		if (pkc != 0) {
			return;
		}

		Log(">>>>>>revoke cert over<<<<<<<");
	}

	/**
	 * 显示证书
	 */
	public void showCert() {
		Log(">>>>>>show cert begin<<<<<<<");
		if (m_ctx == null) {
			return;
		}

		// Starts with a deliberately small buffer; the retry below handles the too-small case.
		ReturnByteArray dataTobeSigned_ = new ReturnByteArray(20);
		int pkc = -1;
		pkc = m_smf_obj.SMF_ExportCertificate(m_ctx, 0, dataTobeSigned_);
		// 缓冲区不足时重新导出
		if (pkc == -30051) {
			dataTobeSigned_.resize(dataTobeSigned_.size());
			pkc = m_smf_obj.SMF_ExportCertificate(m_ctx, 0, dataTobeSigned_);
		}
		Log("obj.SMF_ExportCertificate return " + pkc);
		if (pkc != 0) {
			return;
		}

		Log("obj.SMF_ExportCertificate cert: " + new String(dataTobeSigned_.valuesWithCopy()));

		Log(">>>>>>show cert over<<<<<<<");
	}

	/**
	 * 数字签名
	 */
	public void signData(String bs_data) {
		Log(">>>>>>sign data begin<<<<<<<");

		int pkc = -1;

		if (m_ctx == null) {
			return;
		}

		int r = verifyPin();
		if (r == 0) {
			return;
		}

		String xx = "测试签名：1234567890qwebmnQWERASDJFG%%￥#@@$%^&*()_+==";
		// The Base64 text is what gets signed; the 20480-byte result stays in signed_data for
		// verify.
		bs_data = Base64.encodeToString(bs_data.getBytes(), Base64.DEFAULT);
		signed_data = new ReturnByteArray(1024 * 20);
		pkc = m_smf_obj.SMF_SignMessage(m_ctx, bs_data.getBytes(), signed_data);

		Log("obj.SMF_SignMessage return " + pkc);
		if (pkc != 0) {
			return;
		}

		Log("signed data: " + new String(signed_data.valuesWithCopy()));
		Log(">>>>>>sign data over<<<<<<<");
	}

	public void test() {
		m_smf_obj.smf_test();
	}

	/**
	 * 解除上下文
	 * 
	 * @param ctx
	 *            上下文句柄
	 * @return 成功1，失败0
	 */
	public int unInitialize(byte[] ctx) {
		int pkc = -1;
		// Uses the handle passed in, not m_ctx, which keeps its value afterwards.
		pkc = m_smf_obj.SMF_Uninitialize(ctx);
		Log("obj.SMF_Uninitialize() return " + pkc);
		if (pkc != 0) {
			return 0;
		}
		return 1;
	}

	/**
	 * 验签
	 */
	public void verify() {
		Log(">>>>>>verify data begin<<<<<<<");

		int pkc = -1;

		if (m_ctx == null) {
			return;
		}

		ReturnByteArray dec_data = new ReturnByteArray(1024 * 2);
		// Requires an earlier signData on this instance; the decoded content is logged as UTF-8,
		// and if that encoding were unsupported the log line would simply be skipped.
		pkc = m_smf_obj.SMF_VerifyMessage_Ex(m_ctx, signed_data.valuesWithCopy(), 0, dec_data);
		try {
			Log("obj.SMF_VerifyMessage return " + pkc + " " + new String(dec_data.valuesWithCopy(), "utf-8"));
		} catch (UnsupportedEncodingException e) {
		}
		if (pkc != 0) {
			return;
		}

		Log(">>>>>>verify data over<<<<<<<");
	}

	/*
	 * 验证PIN码
	 */
	public int verifyPin() {
		ReturnInt retry = new ReturnInt();
		// No null check on m_ctx here; every caller checks it first. Any non-zero code becomes 0
		// and the retry count is not read.
		int pkc = m_smf_obj.SMF_VerifyPin(m_ctx, m_pin.getBytes(), retry);
		Log("obj.SMF_VerifyPin return " + pkc);
		if (pkc != 0) {
			return 0; // PIN码错误
		}
		return 1;
	}
}
