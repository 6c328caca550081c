/*
 * Wraps another SSLSocketFactory so that every socket from each createSocket overload passes
 * through enableTls before it is returned. When the socket is an SSLSocket supporting TLSv1.1 or
 * TLSv1.2, enableTls narrows its enabled protocols to those two. Any other socket passes through
 * untouched. Cipher suite queries go straight to the delegate.
 */
package network.ssl;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class TlsSocketFactory extends SSLSocketFactory {
    private static String tls11Protocol = "TLSv1.1";
    private static String tls12Protocol = "TLSv1.2";
    /**
     * The factory that actually creates the sockets; it is set once in the constructor.
     */
    private SSLSocketFactory delegate;

    public TlsSocketFactory(SSLSocketFactory delegate) {
        this.delegate = delegate;
    }

    private static Socket enableTls(Socket socket) {
        // Plain sockets, and SSL sockets that support neither version, are returned exactly as the
        // delegate made them.
        if (socket != null && (socket instanceof SSLSocket) && supportsTls((SSLSocket) socket)) {
            SSLSocket sslSocket = (SSLSocket) socket;
            String[] enableProtocols = new String[]{tls11Protocol, tls12Protocol};
            // setEnabledProtocols replaces the whole list, so any other protocol the socket had
            // enabled is switched off.
            sslSocket.setEnabledProtocols(enableProtocols);
        }
        return socket;
    }

    private static boolean supportsTls(SSLSocket sslSocket) {
        boolean supportsTls = false;
        String[] supportedProtocols = sslSocket.getSupportedProtocols();
        // Stops at the first match; supporting one of the two versions is enough to return true.
        for (String protocol : supportedProtocols) {
            if (protocol.equals(tls11Protocol) || protocol.equals(tls12Protocol)) {
                supportsTls = true;
                break;
            }
        }

        return supportsTls;
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException, UnknownHostException {
        Socket socket = delegate.createSocket(host, port);
        return enableTls(socket);
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException, UnknownHostException {
        Socket socket = delegate.createSocket(host, port, localHost, localPort);
        return enableTls(socket);
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        Socket socket = delegate.createSocket(host, port);
        return enableTls(socket);
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        Socket socket = delegate.createSocket(address, port, localAddress, localPort);
        return enableTls(socket);
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        // This overload layers TLS over an already connected socket s; autoClose decides whether
        // closing the returned socket also closes s.
        Socket socket = delegate.createSocket(s, host, port, autoClose);
        return enableTls(socket);
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }


}
