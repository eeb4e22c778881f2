/*
 * Accepts a TLS session only if the hostname exactly equals the session's peer host and the
 * platform's default HttpsURLConnection verifier also accepts it.
 */
package security;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public final class PeerHostnameVerifier implements HostnameVerifier {
    @Override
    public final boolean verify(String hostname, SSLSession session) {
        return hostname.equals(session.getPeerHost())
                && HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
