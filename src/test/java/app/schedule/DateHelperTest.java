/*
 * Exercises DateHelper's form checks, its relative-time wording and its date parsing. The
 * validation tests pin each rule by changing one input away from an accepted set. The time tests
 * build instants from the current clock and compare English strings from the application context.
 * Parsing runs under a fixed default time zone.
 */
package app.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.jalvonor.isucrs2022.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class DateHelperTest extends AppTest {
    /**
     * One minute in milliseconds, used to build past instants.
     */
    private static final long MINUTE = 60 * 1000;

    @Test
    public void signUpNeedsMatchingPasswordsOfSixAValidMailAndAName() {
        // A two-letter name and a six-character password with a matching repeat pass. Each later
        // case breaks one rule: a five-character password, a differing repeat, a mail without a
        // domain, or a one-letter name.
        assertTrue(DateHelper.isValidSignup("ada@example.com", "secret", "secret", "Al"));
        assertFalse(DateHelper.isValidSignup("ada@example.com", "short", "short", "Ada"));
        assertFalse(DateHelper.isValidSignup("ada@example.com", "secret1", "secret2", "Ada"));
        assertFalse(DateHelper.isValidSignup("ada@", "secret1", "secret1", "Ada"));
        assertFalse(DateHelper.isValidSignup("ada@example.com", "secret1", "secret1", "A"));
    }

    @Test
    public void credentialsNeedLengthsAndAValidMailOnly() {
        // The first and third values need not match here; only their lengths and the mail's form
        // count, so a five-character third value fails.
        assertTrue(DateHelper.isValidCredentials("secret1", "ada@example.com", "other-value"));
        assertFalse(DateHelper.isValidCredentials("secret1", "ada.example.com", "secret1"));
        assertFalse(DateHelper.isValidCredentials("secret1", "ada@example.com", "short"));
    }

    @Test
    public void relativeTimeSteps() {
        Context context = RuntimeEnvironment.getApplication();
        long now = System.currentTimeMillis();
        // Traced: 30 s gives "just now" and 90 s "a minute ago". 49 min 1 s counts whole minutes
        // as 49, and 60 min is "an hour ago". 150 min counts whole hours as 2, 30 h is "yesterday"
        // and 72 h "3 days ago".
        assertEquals("just now", DateHelper.formatRelativeTime(now - 30 * 1000, context));
        assertEquals("a minute ago", DateHelper.formatRelativeTime(now - 90 * 1000, context));
        assertEquals("49 minutes ago", DateHelper.formatRelativeTime(now - 49 * MINUTE - 1000, context));
        assertEquals("an hour ago", DateHelper.formatRelativeTime(now - 60 * MINUTE, context));
        assertEquals("2 hours ago", DateHelper.formatRelativeTime(now - 150 * MINUTE, context));
        assertEquals("yesterday", DateHelper.formatRelativeTime(now - 30 * 60 * MINUTE, context));
        assertEquals("3 days ago", DateHelper.formatRelativeTime(now - 72 * 60 * MINUTE, context));
        // The same instant given in seconds is expected to produce the same wording as in
        // milliseconds.
        assertEquals("2 hours ago", DateHelper.formatRelativeTime((now - 150 * MINUTE) / 1000, context));
        // A time ten minutes ahead yields null rather than a phrase.
        assertNull(DateHelper.formatRelativeTime(now + 10 * MINUTE, context));
    }

    @Test
    public void localDatesParseToMillisAndBadOnesToZero() {
        java.util.TimeZone zone = java.util.TimeZone.getDefault();
        // Fixing the default zone to UTC makes the expected epoch values independent of the
        // machine; the finally block restores it so later tests are unaffected.
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("UTC"));
        try {
            // Both the "hh" and "HH" patterns parse. A string that does not fit its pattern gives
            // 0 instead of throwing.
            assertEquals(1652175000000L, new DateHelper().parseDateToMillis("2022-05-10 09:30:00", "yyyy-MM-dd hh:mm:ss"));
            assertEquals(1652189400000L, new DateHelper().parseDateToMillis("10/05/2022 13:30", "dd/MM/yyyy HH:mm"));
            assertEquals(0, new DateHelper().parseDateToMillis("10 May 2022", "yyyy-MM-dd hh:mm:ss"));
        } finally {
            java.util.TimeZone.setDefault(zone);
        }
    }
}
