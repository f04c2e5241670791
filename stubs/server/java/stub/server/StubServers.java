/*
 * Launcher of the stand-ins for the app's backend (BackendServer: https://app.service.example/api/...,
 * the bilibili play-URL lookup) and for the document conversion service (ConvertServer,
 * https://convert.example:8889). Both listen with TLS, the backend on 127.0.0.1:443 (system property
 * stub.server.port) and the conversion service on 127.0.0.1:8889, with the PKCS12 keystore named by
 * stub.server.keystore (password changeit); the backend reads its data from stubs/server/data
 * (system property stub.server.data). Both servers run on
 * daemon threads, so a run ends by itself.
 */
package stub.server;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServers {

    private StubServers() {
    }

    /**
     * Starts both servers once; later calls return at once. The mark is a system property, so it
     * holds for every class loader in the JVM (Robolectric loads this class once per sandbox).
     */
    public static synchronized void startAll() {
        if (Boolean.getBoolean("stub.server.started")) {
            return;
        }
        // Threads take their daemon flag from the thread that creates them: start from a daemon.
        final Exception[] failure = new Exception[1];
        Thread starter = new Thread(() -> {
            try {
                SSLContext tls = tls();
                startBackend(tls);
                ConvertServer.start(8889, tls);
            } catch (Exception e) {
                failure[0] = e;
            }
        }, "stub-servers-start");
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (failure[0] != null) {
            throw new IllegalStateException("stand-in servers did not start: " + failure[0], failure[0]);
        }
        System.setProperty("stub.server.started", "true");
    }

    private static SSLContext tls() throws Exception {
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        InputStream in = new FileInputStream(System.getProperty("stub.server.keystore"));
        try {
            keyStore.load(in, password);
        } finally {
            in.close();
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        // Under Robolectric, Conscrypt is the first security provider and the JDK's own TLS can't
        // start beside it: use Conscrypt there.
        Provider conscrypt = Security.getProvider("Conscrypt");
        SSLContext tls = conscrypt != null ? SSLContext.getInstance("TLS", conscrypt) : SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);
        return tls;
    }

    private static void startBackend(SSLContext tls) throws Exception {
        int port = Integer.getInteger("stub.server.port", 443);
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        File data = new File(System.getProperty("stub.server.data", "stubs/server/data"));
        server.createContext("/", new BackendServer(data));
        server.setExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "stub-backend");
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
    }

    public static void main(String[] args) throws InterruptedException {
        startAll();
        System.out.println("backend stand-in on https://127.0.0.1:" + Integer.getInteger("stub.server.port", 443)
                + ", conversion stand-in on https://127.0.0.1:8889 (Ctrl-C stops)");
        Thread.currentThread().join();
    }
}
