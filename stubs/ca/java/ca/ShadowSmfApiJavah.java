/*
 * Stand-in for libsmfapi_jni, the native library of the security device that holds the CA
 * certificate, which cannot be had. Robolectric runs SmfApiJavah through this shadow (named in
 * src/test/resources/robolectric.properties): its System.loadLibrary is then skipped, and these
 * methods answer for the natives that CaJava.newCert and CaJava.online_ssl_biz (through SslDemo)
 * call. It does the device's plain work: it keeps contexts, authenticates the user id and password
 * a test sets with setAccount, enrolls one certificate per user with its PIN, and talks to the
 * check server (CA_CHECK_IP:CA_CHECK_PORT) over a plain socket, without the device's own SSL layer.
 * 0 means success, as for the device.
 */
package ca;

import com.zentafen.smf_api.ReturnByteArray;
import com.zentafen.smf_api.ReturnInt;
import com.zentafen.smf_api.SmfApiJavah;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

@Implements(SmfApiJavah.class)
public class ShadowSmfApiJavah {

    /** The device's codes for an unknown user id and for a wrong password (see CertDownloadTask). */
    public static final int ERR_USER_ID = -345200008;
    public static final int ERR_PASSWORD = -333700009;
    public static final int ERR_HANDLE = -1;
    public static final int ERR_NOT_AUTHENTICATED = -2;
    public static final int ERR_PIN = -3;
    public static final int ERR_IO = -4;

    /** A context from SMF_Initialize; user is set once SMF_DoAuth accepts the user's password. */
    private static class Context {
        String user;
    }

    private static final Map<String, String> accounts = new HashMap<>();
    /** The certificates enrolled on the device: user id to the PIN given at enrolment. */
    private static final Map<String, String> certificates = new HashMap<>();
    private static final Map<Long, Context> contexts = new HashMap<>();
    private static final Map<Long, Socket> sslContexts = new HashMap<>();
    private static long lastHandle;

    /** The user id and password the CA accepts. */
    public static void setAccount(String userId, String password) {
        accounts.put(userId, password);
    }

    public static boolean hasCertificate(String userId) {
        return certificates.containsKey(userId);
    }

    /** Forgets accounts, certificates and contexts; Robolectric keeps a shadow's statics between tests. */
    public static void reset() {
        for (Socket socket : sslContexts.values()) {
            close(socket);
        }
        accounts.clear();
        certificates.clear();
        contexts.clear();
        sslContexts.clear();
    }

    @Implementation
    protected static int SMF_Initialize(byte[] tid, byte[] url, ReturnByteArray ctx) {
        contexts.put(newHandle(ctx), new Context());
        return 0;
    }

    @Implementation
    protected static int SMF_InitAuth(byte[] ctx, int type, byte[] in, ReturnByteArray out) {
        return contexts.containsKey(handle(ctx)) ? 0 : ERR_HANDLE;
    }

    @Implementation
    protected static int SMF_DoAuth(byte[] ctx, byte[] in, byte[] sign, byte[] seal) {
        Context context = contexts.get(handle(ctx));
        if (context == null) {
            return ERR_HANDLE;
        }
        String user = new String(in);
        if (!accounts.containsKey(user)) {
            return ERR_USER_ID;
        }
        if (!accounts.get(user).equals(new String(sign))) {
            return ERR_PASSWORD;
        }
        context.user = user;
        return 0;
    }

    /** state: 1 when the context's user holds a certificate, else 0. */
    @Implementation
    protected static int SMF_CertState(byte[] ctx, int serialNum, ReturnInt state) {
        Context context = contexts.get(handle(ctx));
        if (context == null) {
            return ERR_HANDLE;
        }
        ReflectionHelpers.setField(state, "value", certificates.containsKey(context.user) ? 1 : 0);
        return 0;
    }

    @Implementation
    protected static int SMF_CertEnroll(byte[] ctx, byte[] pin) {
        Context context = contexts.get(handle(ctx));
        if (context == null) {
            return ERR_HANDLE;
        }
        if (context.user == null) {
            return ERR_NOT_AUTHENTICATED;
        }
        certificates.put(context.user, new String(pin));
        return 0;
    }

    @Implementation
    protected static int SMF_VerifyPin(byte[] ctx, byte[] pin, ReturnInt rest) {
        Context context = contexts.get(handle(ctx));
        if (context == null) {
            return ERR_HANDLE;
        }
        String enrolledPin = certificates.get(context.user);
        return enrolledPin != null && enrolledPin.equals(new String(pin)) ? 0 : ERR_PIN;
    }

    @Implementation
    protected static int SMF_SSLNew(byte[] ctx, ReturnByteArray sctx) {
        Context context = contexts.get(handle(ctx));
        if (context == null) {
            return ERR_HANDLE;
        }
        if (!certificates.containsKey(context.user)) {
            return ERR_NOT_AUTHENTICATED;
        }
        sslContexts.put(newHandle(sctx), new Socket());
        return 0;
    }

    @Implementation
    protected static int SMF_SSLConnect(byte[] sctx, byte[] host, int port, int timeOut) {
        Socket socket = sslContexts.get(handle(sctx));
        if (socket == null) {
            return ERR_HANDLE;
        }
        try {
            socket.connect(new InetSocketAddress(new String(host), port), timeOut);
            socket.setSoTimeout(timeOut);
            return 0;
        } catch (IOException e) {
            return ERR_IO;
        }
    }

    @Implementation
    protected static int SMF_SSLSend(byte[] sctx, byte[] in) {
        Socket socket = sslContexts.get(handle(sctx));
        if (socket == null) {
            return ERR_HANDLE;
        }
        try {
            socket.getOutputStream().write(in);
            socket.getOutputStream().flush();
            return 0;
        } catch (IOException e) {
            return ERR_IO;
        }
    }

    /** One read into out's buffer, as much as the server has sent and the buffer holds. */
    @Implementation
    protected static int SMF_SSLRecv(byte[] sctx, ReturnByteArray out) {
        Socket socket = sslContexts.get(handle(sctx));
        if (socket == null) {
            return ERR_HANDLE;
        }
        byte[] buffer = ReflectionHelpers.getField(out, "value");
        try {
            return socket.getInputStream().read(buffer) > 0 ? 0 : ERR_IO;
        } catch (IOException e) {
            return ERR_IO;
        }
    }

    @Implementation
    protected static int SMF_SSLShutdown(byte[] sctx) {
        Socket socket = sslContexts.get(handle(sctx));
        if (socket == null) {
            return ERR_HANDLE;
        }
        close(socket);
        return 0;
    }

    @Implementation
    protected static int SMF_SSLFree(byte[] sctx) {
        Socket socket = sslContexts.remove(handle(sctx));
        if (socket == null) {
            return ERR_HANDLE;
        }
        close(socket);
        return 0;
    }

    /** A handle is 8 bytes, the size of the ReturnByteArray the callers give for it. */
    private static long newHandle(ReturnByteArray out) {
        long handle = ++lastHandle;
        ByteBuffer.wrap((byte[]) ReflectionHelpers.getField(out, "value")).putLong(handle);
        return handle;
    }

    private static long handle(byte[] ctx) {
        return ctx == null || ctx.length < 8 ? 0 : ByteBuffer.wrap(ctx).getLong();
    }

    private static void close(Socket socket) {
        try {
            socket.close();
        } catch (IOException e) {
            // already closed
        }
    }
}
