package app.tls;

import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;

/**
 * Checks that a server certificate names the host that was asked for: its DNS subject alternative
 * names when it has any, else its most specific common name. Subclasses say how strictly a
 * wildcard matches.
 */
public abstract class AbstractVerifier implements HostnameVerifier {

    /**
     * Called with possibly empty arrays. It must throw SSLException to reject the host.
     */
    public abstract void verify(String host, String[] cns, String[] subjectAlts) throws SSLException;

    @Override
    public final boolean verify(String host, SSLSession session) {
        try {
            // The first certificate is the peer's own. The cast assumes an X.509 chain.
            verify(host, (X509Certificate) session.getPeerCertificates()[0]);
            return true;
        } catch (SSLException e) {
            // Any SSLException, including an unverified peer, turns into a plain rejection.
            return false;
        }
    }

    public final void verify(String host, X509Certificate certificate) throws SSLException {
        List<String> cns = new DistinguishedNameParser(certificate.getSubjectX500Principal()).findValues("cn");
        List<String> subjectAlts = new ArrayList<>();
        try {
            // Returns null when the certificate has no subject alternative name extension.
            Collection<List<?>> entries = certificate.getSubjectAlternativeNames();
            if (entries != null) {
                for (List<?> entry : entries) {
                    // Type 2 is a DNS name.
                    if (((Integer) entry.get(0)) == 2) {
                        // Only DNS entries are kept. Other kinds, such as IP addresses, are
                        // skipped.
                        subjectAlts.add((String) entry.get(1));
                    }
                }
            }
        } catch (CertificateParsingException e) {
            // An unparsable extension rejects the host instead of falling back to the CN.
            throw new SSLException(e);
        }
        verify(host, cns.toArray(new String[0]), subjectAlts.toArray(new String[0]));
    }

    /**
     * A wildcard name such as "*.example.com" matches any host below that domain; when strict, only
     * hosts one label below it. Names are compared without regard to case.
     */
    protected final void checkIdentity(String host, String[] cns, String[] subjectAlts, boolean strict)
            throws SSLException {
        List<String> names = new ArrayList<>();
        // When any DNS name exists, the CNs are ignored entirely.
        if (subjectAlts != null && subjectAlts.length > 0) {
            names.addAll(Arrays.asList(subjectAlts));
        } else if (cns != null && cns.length > 0) {
            names.add(cns[0]);
        }
        if (names.isEmpty()) {
            throw new SSLException("Certificate for <" + host + "> doesn't contain CN or DNS subjectAlt");
        }
        // Locale.US keeps case folding independent of the device's language.
        String hostName = host.trim().toLowerCase(Locale.US);
        for (String name : names) {
            if (matches(hostName, name.toLowerCase(Locale.US), strict)) {
                return;
            }
        }
        throw new SSLException("hostname in certificate didn't match: <" + host + "> != " + names);
    }

    private static boolean matches(String host, String name, boolean strict) {
        // A wildcard needs at least two labels after it, so "*.com" matches nothing.
        if (name.startsWith("*.") && name.indexOf('.', 2) > 0) {
            // The leading dot is kept: "*.example.com" gives ".example.com".
            String domain = name.substring(1);
            // "example.com" doesn't end with ".example.com", and ".example.com" itself is too
            // short, so the bare domain never matches.
            if (!host.endsWith(domain) || host.length() == domain.length()) {
                return false;
            }
            // Strict: the part before the domain must have no dot. "a.example.com" passes and
            // "a.b.example.com" fails. Non-strict accepts both.
            return !strict || host.substring(0, host.length() - domain.length()).indexOf('.') < 0;
        }
        // Other names, including "*.com", must equal the host exactly.
        return host.equals(name);
    }
}
