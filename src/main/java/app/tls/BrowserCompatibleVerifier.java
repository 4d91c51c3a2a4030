/*
 * Checks a host against a certificate's common names and subject alternative names through the
 * inherited checkIdentity with a false flag, and names itself BROWSER_COMPATIBLE.
 */
package app.tls;

import javax.net.ssl.SSLException;

public class BrowserCompatibleVerifier extends AbstractVerifier {
   @Override
   public final void verify(String host, String[] cns, String[] subjectAlts) throws SSLException {
      this.checkIdentity(host, cns, subjectAlts, false);
   }

   @Override
   public final String toString() {
      return "BROWSER_COMPATIBLE";
   }
}
