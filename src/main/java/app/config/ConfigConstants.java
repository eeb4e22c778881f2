package app.config;

// Configuration value read by security.PeerHostnameVerifier; null until something sets it.
public final class ConfigConstants {
    public static volatile String value;
}
