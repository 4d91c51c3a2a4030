/*
 * Tests host-name checks against X.509 certificates and the parsing of distinguished names. The
 * verifier is called either with a parsed certificate or with explicit lists of common names and
 * DNS names. A mismatch surfaces as SSLException, and a match returns without throwing. Unlike the
 * other tests here, it runs on plain JUnit with no Android runtime or server.
 */
package app.tls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;

import javax.net.ssl.SSLException;
import javax.security.auth.x500.X500Principal;

public class BrowserCompatibleVerifierTest {
    /** Subject CN=www.example.com; DNS names www.example.com and *.cdn.example.com. */
    private static final String WITH_DNS_NAMES = """
            -----BEGIN CERTIFICATE-----
            MIICizCCAfSgAwIBAgIUMpMQqrnypAD9SfFeGkLgtQfk4xcwDQYJKoZIhvcNAQEL
            BQAwPjELMAkGA1UEBhMCVVMxFTATBgNVBAoMDEV4YW1wbGUsIEluYzEYMBYGA1UE
            AwwPd3d3LmV4YW1wbGUuY29tMCAXDTI2MTIxMzAwMjE1NloYDzIxMjYxMTE5MDAy
            MTU2WjA+MQswCQYDVQQGEwJVUzEVMBMGA1UECgwMRXhhbXBsZSwgSW5jMRgwFgYD
            VQQDDA93d3cuZXhhbXBsZS5jb20wgZ8wDQYJKoZIhvcNAQEBBQADgY0AMIGJAoGB
            AK9xvxuVph0xPyHf5BqN47+adKwQ0pj1WvnaF4trZXqypXxrHNc/+vV/3zpNFVah
            E4v1AcB3gN9uCFGvRncjXyponY1Sg3ptRgfReTUSKrwh14zGjNjT1DIGo6lcVYZS
            +V6QLhSBZaPFax4t2rHYdyMlltUpoAVZcmIumXfMzFbxAgMBAAGjgYMwgYAwHQYD
            VR0OBBYEFDGMZ6MaYxmPyoZpNziICbD4JmWwMB8GA1UdIwQYMBaAFDGMZ6MaYxmP
            yoZpNziICbD4JmWwMA8GA1UdEwEB/wQFMAMBAf8wLQYDVR0RBCYwJIIPd3d3LmV4
            YW1wbGUuY29tghEqLmNkbi5leGFtcGxlLmNvbTANBgkqhkiG9w0BAQsFAAOBgQB9
            liJNwQOqEUEByqdF/HLaD47RZEkCd0Eare7xBdonT7au511R7fYbj3Hfu5YGS8jF
            MS6TmNZiqGzyhYVrDS32Tc+YKHFsDeMHHIpFsyCk5h5s0QKfmsf1kaz4mupZIIBC
            RFF46rvBtBtRcqipsv6vN5Qjq+QGyNNdayP6KmhMqg==
            -----END CERTIFICATE-----
            """;
    /** Subject CN=*.example.org, no DNS names. */
    private static final String CN_ONLY = """
            -----BEGIN CERTIFICATE-----
            MIICMjCCAZugAwIBAgIUZpIWjxTYVGVhmT4qRK5kv6NIndUwDQYJKoZIhvcNAQEL
            BQAwKjEQMA4GA1UECgwHRXhhbXBsZTEWMBQGA1UEAwwNKi5leGFtcGxlLm9yZzAg
            Fw0yNjEyMTMwMDIxNTdaGA8yMTI2MTExOTAwMjE1N1owKjEQMA4GA1UECgwHRXhh
            bXBsZTEWMBQGA1UEAwwNKi5leGFtcGxlLm9yZzCBnzANBgkqhkiG9w0BAQEFAAOB
            jQAwgYkCgYEAr8ho926J+sPx5ryJZ9A2yqcBq3ZppxXMaQ1tf1lG7FjiM+cTGor4
            kU2gOt4ScxZ1/HtoDuks5nwYfcKLLF/z4OByy5x1Ub/IaYqbeZO+lqkOTuqDd22S
            /+mb8P5Nc2GOsPTM9JlD7Eh4Q44Pr8RIpYLEB5GCdW4ZNQzCg0CbiacCAwEAAaNT
            MFEwHQYDVR0OBBYEFGbHthFg6WR66xc2BAHLTXvXSEirMB8GA1UdIwQYMBaAFGbH
            thFg6WR66xc2BAHLTXvXSEirMA8GA1UdEwEB/wQFMAMBAf8wDQYJKoZIhvcNAQEL
            BQADgYEAZoYIPGEHFe/SbXdn2szSBAzihoKYHY7qooUux7A5LkSGWsnP1BdNc5EC
            ttnD3GV2d7B+GgiFA9U0fzxbYH0DpkVIl/fAeezgpe7tacmERil/Pc0RGjvVj0MB
            mEnFH0EaD2JF3QtF5A/aF36GKSfI76HfbIUE05WN0cG3H5WM/2Q=
            -----END CERTIFICATE-----
            """;

    private final BrowserCompatibleVerifier verifier = new BrowserCompatibleVerifier();

    /**
     * Parses PEM text through the platform X.509 factory; ASCII suffices because PEM is base64
     * between header lines.
     */
    private static X509Certificate certificate(String pem) throws Exception {
        return (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(pem.getBytes(StandardCharsets.US_ASCII)));
    }

    @Test
    public void dnsNamesDecideAndWildcardsMatchAnyDepth() throws Exception {
        X509Certificate certificate = certificate(WITH_DNS_NAMES);
        // Upper-case letters in the host still match, so the comparison ignores case.
        verifier.verify("WWW.example.com", certificate);
        // The star in "*.cdn.example.com" accepts one label or two, yet the bare "cdn.example.com"
        // is refused.
        verifier.verify("img.cdn.example.com", certificate);
        verifier.verify("a.b.cdn.example.com", certificate);
        assertThrows(SSLException.class, () -> verifier.verify("cdn.example.com", certificate));
        // A host in another domain matches neither DNS name.
        assertThrows(SSLException.class, () -> verifier.verify("www.example.org", certificate));
        // The CN is not read when there are DNS names.
        assertThrows(SSLException.class,
                () -> verifier.verify("mail.example.com", new String[] {"mail.example.com"}, new String[] {"www.example.com"}));
    }

    @Test
    public void withoutDnsNamesTheCommonNameDecides() throws Exception {
        X509Certificate certificate = certificate(CN_ONLY);
        // With no DNS names, the wildcard common name accepts a subdomain but not the domain
        // itself.
        verifier.verify("shop.example.org", certificate);
        assertThrows(SSLException.class, () -> verifier.verify("example.org", certificate));
        // A wildcard over only a top-level label is refused, even though "example.com" sits one
        // label under it. A null DNS list is treated as none, so the common name decides.
        assertThrows(SSLException.class, () -> verifier.verify("example.com", new String[] {"*.com"}, null));
        // Empty name lists fail rather than passing by default.
        assertThrows(SSLException.class, () -> verifier.verify("example.com", new String[0], new String[0]));
    }

    @Test
    public void distinguishedNameValuesAreFoundByTypeInOrder() {
        // The name mixes a multi-valued part joined by "+", a quoted value holding a comma, and an
        // escaped comma.
        DistinguishedNameParser parser = new DistinguishedNameParser(
                new X500Principal("CN=www.example.com, OU=Web + OU=\"Ops, East\", O=Example\\, Inc, C=US"));
        // Types match without regard to case. Values come back unescaped and in their order in the
        // name, and an absent type gives an empty list.
        assertEquals(Arrays.asList("www.example.com"), parser.findValues("cn"));
        assertEquals(Arrays.asList("Web", "Ops, East"), parser.findValues("OU"));
        assertEquals(Arrays.asList("Example, Inc"), parser.findValues("o"));
        assertEquals(0, parser.findValues("L").size());
    }
}
