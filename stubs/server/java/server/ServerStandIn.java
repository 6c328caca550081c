/*
 * Stand-in for the servers the app talks to (sign-in, package download, upload, complaint, FTP),
 * which are not part of this project. Test scope only. It listens on 127.0.0.1 and nowhere else:
 * HTTP on 18080, HTTPS on 18443, FTP on 2121 (FtpStandIn) and the CA check server on 18444 (the
 * plain exchange that the CA device's stand-in, stubs/ca, speaks). The ports are fixed, so one runs
 * at a time. Settings point the app here; nothing in the app names it. HTTPS uses a self-signed
 * certificate for 127.0.0.1, made with keytool, and the JVM's first TLS provider (Conscrypt under
 * Robolectric); writeCertificate puts the certificate where the app looks for the one it trusts.
 *
 * It answers only what the test sets, path by path (exact request path):
 * - answer(path, reply, when...): a JSON reply, given when every named parameter of the request
 *   has the given value; the rows of a path are tried in the order they were set.
 * - serveFile(path, file): the file's bytes, with Content-Disposition: attachment; filename="name".
 * - a multipart/form-data request that no row answers is stored (its file parts in uploadFolder())
 *   and answered {"state":1,"msg":"ok"}.
 * - a GET without parameters that nothing else answers is a reachability probe: 200, empty body.
 * - anything else: 404.
 * The parameters of every request are recorded (received(path)): the query parameters, the fields
 * of a JSON body and of a multipart body (a file part as its name -> stored file name), and the
 * fields of the JSON held by the "key" parameter, decrypted with the first of the given keys that
 * fits (AES/ECB/PKCS5Padding, key bytes cut or zero-padded to 16, Base64: as CryptoUtil.encrypt).
 *
 * The CA check server takes the device's JSON request and answers, Base64-encoded, a JSON reply
 * with the request's biz_id and biz_type and ret_code 0; a request that is not JSON gets no reply.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class ServerStandIn {

    public static final String HOST = "127.0.0.1";
    public static final int HTTP_PORT = 18080;
    public static final int HTTPS_PORT = 18443;
    public static final int FTP_PORT = 2121;
    public static final int CA_CHECK_PORT = 18444;
    public static final String FTP_USER = "ftp";
    public static final String FTP_PASSWORD = "ftp";

    private static final char[] STORE_PASSWORD = "standin".toCharArray();
    private static final Pattern NAME = Pattern.compile("(?:^|[;\\s])name=\"([^\"]*)\"");
    private static final Pattern FILE_NAME = Pattern.compile("filename=\"([^\"]*)\"");

    private final File folder;
    private final List<String> keys;
    private final Map<String, List<String[]>> answers = new LinkedHashMap<>();
    private final Map<String, File> files = new LinkedHashMap<>();
    private final Map<String, List<Map<String, String>>> received = new LinkedHashMap<>();

    private HttpServer http;
    private HttpsServer https;
    private ExecutorService executor;
    private FtpStandIn ftp;
    private ServerSocket caCheck;
    private KeyStore keyStore;

    /**
     * @param folder where uploads (upload/) and the FTP user's home (ftp/) are kept
     * @param keys   the keys the "key" parameter may be encrypted with (IP_ENCRYPT_KEY ...)
     */
    public ServerStandIn(File folder, String... keys) {
        this.folder = folder;
        this.keys = Arrays.asList(keys);
    }

    public void start() throws Exception {
        uploadFolder().mkdirs();
        ftpHome().mkdirs();
        executor = Executors.newCachedThreadPool();
        HttpHandler handler = new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    reply(exchange);
                } finally {
                    exchange.close();
                }
            }
        };
        http = HttpServer.create(new InetSocketAddress(HOST, HTTP_PORT), 0);
        http.createContext("/", handler);
        http.setExecutor(executor);
        https = HttpsServer.create(new InetSocketAddress(HOST, HTTPS_PORT), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        https.createContext("/", handler);
        https.setExecutor(executor);
        http.start();
        https.start();
        ftp = new FtpStandIn(HOST, FTP_PORT, FTP_USER, FTP_PASSWORD, ftpHome());
        caCheck = new ServerSocket(CA_CHECK_PORT, 50, InetAddress.getByName(HOST));
        final ServerSocket listening = caCheck;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    while (true) {
                        final Socket socket = listening.accept();
                        executor.execute(new Runnable() {
                            @Override
                            public void run() {
                                answerCaCheck(socket);
                            }
                        });
                    }
                } catch (IOException e) {
                    // stopped
                }
            }
        });
    }

    public void stop() {
        if (ftp != null) {
            ftp.stop();
        }
        if (caCheck != null) {
            try {
                caCheck.close();
            } catch (IOException e) {
                // already closed
            }
        }
        if (http != null) {
            http.stop(0);
        }
        if (https != null) {
            https.stop(0);
        }
        if (executor != null) {
            executor.shutdownNow();
        }
    }

    public synchronized void answer(String path, String reply, String... when) {
        List<String[]> rows = answers.get(path);
        if (rows == null) {
            rows = new ArrayList<>();
            answers.put(path, rows);
        }
        String[] row = Arrays.copyOf(when, when.length + 1);
        row[when.length] = reply;
        rows.add(row);
    }

    public synchronized void serveFile(String path, File file) {
        files.put(path, file);
    }

    /** The parameters of each request to path, in the order they came. */
    public synchronized List<Map<String, String>> received(String path) {
        List<Map<String, String>> list = received.get(path);
        return list == null ? new ArrayList<Map<String, String>>() : new ArrayList<>(list);
    }

    public File uploadFolder() {
        return new File(folder, "upload");
    }

    public File ftpHome() {
        return new File(folder, "ftp");
    }

    /** Writes the HTTPS certificate as PEM where the app looks for the one it trusts. */
    public void writeCertificate(File file) throws Exception {
        byte[] der = keyStore.getCertificate("server").getEncoded();
        String pem = "-----BEGIN CERTIFICATE-----\n"
                + Base64.getMimeEncoder(64, new byte[] {'\n'}).encodeToString(der)
                + "\n-----END CERTIFICATE-----\n";
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), pem.getBytes(StandardCharsets.US_ASCII));
    }

    /**
     * The key and its certificate are made once with the JDK's keytool and kept in the temporary
     * folder for later starts (made under another name, then moved, so a half-made one is never read).
     */
    private SSLContext sslContext() throws Exception {
        File store = new File(System.getProperty("java.io.tmpdir"), "server-standin-" + HOST + ".p12");
        if (!store.isFile()) {
            File made = File.createTempFile("server-standin", ".p12");
            made.delete();
            Process keytool = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin"
                    + File.separator + "keytool", "-genkeypair", "-noprompt", "-alias", "server",
                    "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650", "-dname", "CN=" + HOST,
                    "-ext", "san=ip:" + HOST, "-storetype", "PKCS12", "-keystore", made.getAbsolutePath(),
                    "-storepass", new String(STORE_PASSWORD), "-keypass", new String(STORE_PASSWORD))
                    .redirectErrorStream(true).start();
            String output = new String(readAll(keytool.getInputStream()), StandardCharsets.UTF_8);
            if (keytool.waitFor() != 0) {
                throw new IOException("keytool: " + output);
            }
            Files.move(made.toPath(), store.toPath(), StandardCopyOption.REPLACE_EXISTING,
                    StandardCopyOption.ATOMIC_MOVE);
        }
        keyStore = KeyStore.getInstance(store, STORE_PASSWORD);
        KeyManagerFactory keyManagers =
                KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, STORE_PASSWORD);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keyManagers.getKeyManagers(), null, null);
        return context;
    }

    private void reply(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] body = readAll(exchange.getRequestBody());
        Map<String, String> params = new LinkedHashMap<>();
        if (query != null) {
            for (String pair : query.split("&")) {
                int equals = pair.indexOf('=');
                String name = decode(equals < 0 ? pair : pair.substring(0, equals));
                String value = equals < 0 ? "" : decode(pair.substring(equals + 1));
                if ("key".equals(name) && putDecrypted(value, params)) {
                    continue;
                }
                params.put(name, value);
            }
        }
        boolean multipart = contentType != null && contentType.startsWith("multipart/form-data");
        if (multipart) {
            readMultipart(body, contentType.substring(contentType.indexOf("boundary=") + 9), params);
        } else if (body.length > 0) {
            putJson(new String(body, StandardCharsets.UTF_8), params);
        }
        String reply = null;
        File file;
        synchronized (this) {
            List<Map<String, String>> list = received.get(path);
            if (list == null) {
                list = new ArrayList<>();
                received.put(path, list);
            }
            list.add(params);
            List<String[]> rows = answers.get(path);
            for (int i = 0; rows != null && i < rows.size() && reply == null; i++) {
                reply = matches(rows.get(i), params) ? rows.get(i)[rows.get(i).length - 1] : null;
            }
            file = files.get(path);
        }
        exchange.getResponseHeaders().set("Connection", "close");
        if (reply == null && file != null) {
            exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
            exchange.getResponseHeaders().set("Content-Disposition",
                    "attachment; filename=\"" + file.getName() + "\"");
            send(exchange, 200, Files.readAllBytes(file.toPath()));
            return;
        }
        if (reply == null && multipart) {
            reply = "{\"state\":1,\"msg\":\"ok\"}";
        }
        if (reply != null) {
            exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
            send(exchange, 200, reply.getBytes(StandardCharsets.UTF_8));
        } else if ("GET".equals(exchange.getRequestMethod()) && params.isEmpty()) {
            send(exchange, 200, new byte[0]);
        } else {
            send(exchange, 404, new byte[0]);
        }
    }

    /** One check: the request read whole, the reply sent, the connection kept until the device closes it. */
    private static void answerCaCheck(Socket socket) {
        try (Socket closing = socket) {
            socket.setSoTimeout(10000);
            InputStream in = socket.getInputStream();
            ByteArrayOutputStream request = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            JSONObject biz = null;
            int read;
            while (biz == null && (read = in.read(buffer)) != -1) {
                request.write(buffer, 0, read);
                try {
                    biz = JSON.parseObject(new String(request.toByteArray(), StandardCharsets.UTF_8));
                } catch (RuntimeException e) {
                    // not whole yet
                }
            }
            if (biz == null) {
                return;
            }
            JSONObject reply = new JSONObject();
            reply.put("biz_id", biz.get("biz_id"));
            reply.put("biz_type", biz.get("biz_type"));
            reply.put("ret_code", 0);
            OutputStream out = socket.getOutputStream();
            out.write(Base64.getEncoder().encode(reply.toJSONString().getBytes(StandardCharsets.UTF_8)));
            out.flush();
            while (in.read(buffer) != -1) {
                // the device reads the reply, then closes
            }
        } catch (IOException e) {
            // the device went away
        }
    }

    private static boolean matches(String[] row, Map<String, String> params) {
        for (int i = 0; i + 1 < row.length; i += 2) {
            if (!row[i + 1].equals(params.get(row[i]))) {
                return false;
            }
        }
        return true;
    }

    private static void send(HttpExchange exchange, int status, byte[] bytes) throws IOException {
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private boolean putDecrypted(String value, Map<String, String> params) {
        for (String key : keys) {
            try {
                byte[] buffer = new byte[16];
                byte[] source = key.getBytes(StandardCharsets.UTF_8);
                System.arraycopy(source, 0, buffer, 0, Math.min(source.length, buffer.length));
                Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
                cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(buffer, "AES"));
                byte[] encrypted = Base64.getDecoder().decode(value.replace(' ', '+'));
                String plain = new String(cipher.doFinal(encrypted), StandardCharsets.UTF_8);
                if (putJson(plain, params)) {
                    return true;
                }
            } catch (Exception e) {
                // not this key
            }
        }
        return false;
    }

    private static boolean putJson(String text, Map<String, String> params) {
        try {
            JSONObject json = JSON.parseObject(text);
            for (Map.Entry<String, Object> entry : json.entrySet()) {
                params.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private void readMultipart(byte[] body, String boundary, Map<String, String> params) throws IOException {
        // ISO-8859-1 keeps one char per byte, so indexes in the text are indexes in the body.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        int start = text.indexOf(delimiter);
        while (start >= 0) {
            int headersStart = start + delimiter.length() + 2;
            if (text.startsWith("--", headersStart - 2)) {
                break;
            }
            // The headers end at the first empty line; a part may have none.
            int headersEnd = text.startsWith("\r\n", headersStart) ? headersStart
                    : text.indexOf("\r\n\r\n", headersStart) + 2;
            int end = text.indexOf("\r\n" + delimiter, headersEnd);
            if (headersEnd < headersStart || end < 0) {
                break;
            }
            String headers = text.substring(headersStart, headersEnd);
            byte[] content = Arrays.copyOfRange(body, headersEnd + 2, end);
            Matcher name = NAME.matcher(headers);
            Matcher fileName = FILE_NAME.matcher(headers);
            if (name.find()) {
                if (fileName.find()) {
                    byte[] nameBytes = fileName.group(1).getBytes(StandardCharsets.ISO_8859_1);
                    String stored = new File(new String(nameBytes, StandardCharsets.UTF_8)).getName();
                    FileOutputStream out = new FileOutputStream(new File(uploadFolder(), stored));
                    out.write(content);
                    out.close();
                    params.put(name.group(1), stored);
                } else {
                    params.put(name.group(1), new String(content, StandardCharsets.UTF_8));
                }
            }
            start = end + 2;
        }
    }

    private static String decode(String text) throws UnsupportedEncodingException {
        return URLDecoder.decode(text, "UTF-8");
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        in.close();
        return out.toByteArray();
    }
}
