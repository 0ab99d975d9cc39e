/*
 * Wraps a TLS socket factory so that every socket it creates has protocols whose names contain
 * "SSL" switched off. On devices below Lollipop, it also switches on an extended set of cipher
 * suites. Both lists are worked out once in the static initializer by probing a socket from the
 * platform default factory, and all instances share them. Each createSocket overload delegates to
 * a context built with the given trust manager, then applies the lists through upgradeTLS.
 * trustSSLCertificate installs the factory into an OkHttp builder only on devices at or below a
 * chosen API level, using the system default trust manager.
 */
package com.valsavia.mta.util;

import android.os.Build;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class SSLSocketFactoryCompat extends SSLSocketFactory {

    static String[] protocols = null;
    static String[] cipherSuites = null;
    static {
        try {
            // This unconnected socket is used only to read the platform's supported and enabled
            // lists.
            SSLSocket socket = (SSLSocket) SSLSocketFactory.getDefault().createSocket();
            if (socket != null) {
                // 支持的安全协议列表
                List<String> protocolList = new LinkedList<>();
                for (String p : socket.getSupportedProtocols()) {
                    // Upper-casing makes the match case-insensitive: for example, "SSLv3" is
                    // dropped and "TLSv1.2" is kept.
                    if (!p.toUpperCase().contains("SSL")) {
                        protocolList.add(p);
                    }
                }
                protocols = protocolList.toArray(new String[protocolList.size()]);

                // 兼容低版本，开启部分安全加密算法
                if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
                    List<String> algorithms = Arrays.asList(
                            "TLS_RSA_WITH_AES_256_GCM_SHA384",
                            "TLS_RSA_WITH_AES_128_GCM_SHA256",
                            "TLS_ECDHE_ECDSA_WITH_AES_128_CBC_SHA256",
                            "TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256",
                            "TLS_ECDHE_ECDSA_WITH_AES_256_GCM_SHA384",
                            "TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA256",
                            "TLS_ECHDE_RSA_WITH_AES_128_GCM_SHA256",
                            "TLS_RSA_WITH_3DES_EDE_CBC_SHA",
                            "TLS_RSA_WITH_AES_128_CBC_SHA",
                            "TLS_RSA_WITH_AES_256_CBC_SHA",
                            "TLS_ECDHE_ECDSA_WITH_3DES_EDE_CBC_SHA",
                            "TLS_ECDHE_ECDSA_WITH_AES_128_CBC_SHA",
                            "TLS_ECDHE_RSA_WITH_3DES_EDE_CBC_SHA",
                            "TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA"
                    );
                    final List<String> supportedCipherSuites = Arrays.asList(socket.getSupportedCipherSuites());

                    Set<String> enableCipherSuites = new HashSet<>(algorithms);
                    // Keeps only the listed suites that the platform supports, then adds back
                    // every suite enabled by default, so no default suite is lost. For example,
                    // listed {A,B}, supported {B,C} and enabled {C} give {B,C}. The order follows
                    // HashSet iteration, not the list above.
                    enableCipherSuites.retainAll(supportedCipherSuites);
                    enableCipherSuites.addAll(new HashSet<>(Arrays.asList(socket.getEnabledCipherSuites())));

                    cipherSuites = enableCipherSuites.toArray(new String[enableCipherSuites.size()]);
                }
            }
        } catch (IOException e) {
            // An IOException here makes class initialization fail, so the class cannot be used
            // afterwards.
            throw new RuntimeException(e);
        }
    }


    private SSLSocketFactory defaultFactory;

    public SSLSocketFactoryCompat(X509TrustManager trustManager) {
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // A null trust manager array makes SSLContext fall back to the platform default trust
            // managers, and no client key managers are installed.
            sslContext.init(null,
                    trustManager != null ? new X509TrustManager[]{trustManager} : null,
                    null);
            defaultFactory = sslContext.getSocketFactory();
        } catch (GeneralSecurityException e) {
            // Security setup errors surface as an AssertionError that carries no cause.
            throw new AssertionError();
        }
    }

    /**
     * Runs on every new socket. Protocols are set whenever the probe filled them; cipher suites
     * are set only below Lollipop, the only case where the static list is built.
     */
    private void upgradeTLS(SSLSocket ssl) {
        if (protocols != null) {
            ssl.setEnabledProtocols(protocols);
        }
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
            if (cipherSuites != null) {
                ssl.setEnabledCipherSuites(cipherSuites);
            }
        }
    }

    @Override
    public String[] getDefaultCipherSuites() {
        // Returns the shared static array, which stays null when the probe ran on Lollipop or
        // later.
        return cipherSuites;
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return cipherSuites;
    }

    @Override
    public Socket createSocket(Socket s, String host, int port,
                               boolean autoClose) throws IOException {
        // Only SSLSocket results are adjusted; any other socket is returned as the delegate made
        // it.
        Socket ssl = defaultFactory.createSocket(s, host, port, autoClose);
        if (ssl instanceof SSLSocket) {
            upgradeTLS((SSLSocket) ssl);
        }
        return ssl;
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException,
            UnknownHostException {
        Socket ssl = defaultFactory.createSocket(host, port);
        if (ssl instanceof SSLSocket) {
            upgradeTLS((SSLSocket) ssl);
        }
        return ssl;
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost,
                               int localPort) throws IOException,
            UnknownHostException {
        Socket ssl = defaultFactory.createSocket(host, port, localHost, localPort);
        if (ssl instanceof SSLSocket) {
            upgradeTLS((SSLSocket) ssl);
        }
        return ssl;
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        Socket ssl = defaultFactory.createSocket(host, port);
        if (ssl instanceof SSLSocket) {
            upgradeTLS((SSLSocket) ssl);
        }
        return ssl;
    }

    @Override
    public Socket createSocket(InetAddress address, int port,
                               InetAddress localAddress, int localPort) throws IOException {
        Socket ssl = defaultFactory.createSocket(address, port, localAddress, localPort);
        if (ssl instanceof SSLSocket) {
            upgradeTLS((SSLSocket) ssl);
        }
        return ssl;
    }

    public synchronized static void trustSSLCertificate(final okhttp3.OkHttpClient.Builder client) {
        // By default only 4.4 and lower get the compat factory.
        trustSSLCertificate(client, Build.VERSION_CODES.KITKAT);
    }

    /**
     * 4.4及以下版本启用兼容的 TLS 协议与加密算法，证书仍按系统默认方式校验
     *
     * @param versionCode
     */
    public synchronized static void trustSSLCertificate(final okhttp3.OkHttpClient.Builder client, int versionCode) {
        // With the default level KITKAT (19), a device on 19 gets the factory while one on 21
        // leaves the builder untouched. A null builder is also a no-op.
        if (Build.VERSION.SDK_INT <= versionCode && client != null) {
            try {
                TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                // A null KeyStore makes the factory load the system default trust store.
                trustManagerFactory.init((KeyStore) null);
                X509TrustManager trustManager = null;
                // The first X509TrustManager found is used; if there is none, the builder is left
                // as it was.
                for (TrustManager manager : trustManagerFactory.getTrustManagers()) {
                    if (manager instanceof X509TrustManager) {
                        trustManager = (X509TrustManager) manager;
                        break;
                    }
                }
                if (trustManager != null) {
                    // The same trust manager goes to OkHttp, so its certificate checks match the
                    // context inside the factory.
                    client.sslSocketFactory(new SSLSocketFactoryCompat(trustManager), trustManager);
                }
            } catch (Exception e) {
                // Failures are only printed, and the builder keeps its earlier socket factory.
                e.printStackTrace();
            }
        }
    }
}
