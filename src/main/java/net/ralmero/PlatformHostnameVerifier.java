package net.ralmero;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * A {@link HostnameVerifier} that checks hostnames with the platform's
 * default hostname verifier.
 */
public final class PlatformHostnameVerifier implements HostnameVerifier {
  /**
   * Verifies {@code hostname} against the certificate of {@code session}.
   *
   * @param hostname the hostname to verify
   * @param session  the SSL session
   * @return whether the hostname matches the session's certificate
   */
  @Override
  public final boolean verify(String hostname, SSLSession session) {
    // The default verifier is fetched on every call, so a later
    // HttpsURLConnection.setDefaultHostnameVerifier change takes effect here.
    return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
  }
}
