/*
 * Delegates X.509 chain checks to the platform's default trust manager. Each instance runs
 * loadPlatformTrustManager once when its field is initialized, and the three interface methods
 * forward to that result unchanged. Construction throws IllegalStateException when no such manager
 * can be obtained, so a built instance always has a delegate.
 */
package net.ralmero;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * An {@link X509TrustManager} that validates certificate chains against the
 * platform's default trust store.
 */
public final class PlatformTrustManager implements X509TrustManager {

  /**
   * Resolved once per instance. If the platform offers no X.509 trust manager, constructing this
   * class throws IllegalStateException.
   */
  private final X509TrustManager platformTrustManager = loadPlatformTrustManager();

  /** Returns the first X.509 trust manager of the default trust manager factory. */
  private static X509TrustManager loadPlatformTrustManager() {
    try {
      TrustManagerFactory factory =
          TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
      // A null KeyStore makes the factory fall back to the platform's default trust store.
      factory.init((KeyStore) null);
      // Only the first X509TrustManager is kept. Any later ones the factory returns are ignored.
      for (TrustManager manager : factory.getTrustManagers()) {
        if (manager instanceof X509TrustManager) {
          return (X509TrustManager) manager;
        }
      }
    } catch (GeneralSecurityException e) {
      // Covers NoSuchAlgorithmException from getInstance and KeyStoreException from init, both
      // GeneralSecurityException subtypes, and keeps the cause.
      throw new IllegalStateException("Default trust manager unavailable", e);
    }
    // Reached when the factory returns no X509TrustManager at all.
    throw new IllegalStateException("Default trust manager unavailable");
  }

  /** {@inheritDoc} — Delegates to the platform trust manager. */
  @Override
  public final void checkClientTrusted(X509Certificate[] chain, String authType)
      throws CertificateException {
    // A rejected chain surfaces as the platform's CertificateException, passed to the caller as
    // is.
    platformTrustManager.checkClientTrusted(chain, authType);
  }

  /** {@inheritDoc} — Delegates to the platform trust manager. */
  @Override
  public final void checkServerTrusted(X509Certificate[] chain, String authType)
      throws CertificateException {
    // Same as the client check; a self-signed server certificate is expected to be rejected here.
    platformTrustManager.checkServerTrusted(chain, authType);
  }

  /** {@inheritDoc} — Returns the issuers accepted by the platform trust manager. */
  @Override
  public final X509Certificate[] getAcceptedIssuers() {
    // Whatever array the platform manager returns is handed back directly.
    return platformTrustManager.getAcceptedIssuers();
  }
}
