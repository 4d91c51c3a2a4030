/*
 * Pulls every value of one attribute type out of an X500Principal, read in its RFC 2253 string
 * form. findValues walks the type=value pairs left to right with one read cursor, pos, and picks a
 * reader by the first character of each value. The readers unescape into the same chars array they
 * read from, writing at tokenEnd, which stays at or behind pos, and return substrings of it. Each
 * findValues call resets the cursor and copies dn afresh, so rewriting from an earlier call does
 * not carry over. Malformed input throws IllegalStateException.
 */
package app.tls;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.security.auth.x500.X500Principal;

/* Parses an RFC 2253 distinguished name and collects the values of a given attribute type. */
final class DistinguishedNameParser {
   private final String dn;
   private final int dnLength;
   /**
    * Working copy of dn that the readers overwrite while unescaping; it is rebuilt from dn at the
    * start of each findValues.
    */
   private char[] chars;
   /**
    * Read cursor. tokenStart and tokenEnd bound the text written for the current token, and
    * tokenEnd is never ahead of pos.
    */
   private int pos;
   private int tokenStart;
   private int tokenEnd;
   /**
    * Set in readToken to the token's end before a run of spaces, so that trailing spaces can be
    * dropped.
    */
   private int trailingEnd;

   public DistinguishedNameParser(X500Principal principal) {
      this.dn = principal.getName("RFC2253");
      this.dnLength = this.dn.length();
   }

   // Reads an unquoted attribute value, unescaping in place and dropping trailing spaces.
   private String readToken() {
      this.tokenStart = this.pos;
      this.tokenEnd = this.pos;

      while(true) {
         while(this.pos < this.dnLength) {
            switch(this.chars[this.pos]) {
            case ' ':
               // On a space, the end before it is remembered and the whole run of spaces is
               // copied. If a separator or the end of the DN follows, the value ends at
               // trailingEnd; otherwise the spaces stay inside it. So "ab  ," gives "ab", while "a
               // b," gives "a b".
               this.trailingEnd = this.tokenEnd;
               ++this.pos;

               for(this.chars[this.tokenEnd++] = ' '; this.pos < this.dnLength && this.chars[this.pos] == ' '; ++this.tokenEnd) {
                  this.chars[this.tokenEnd] = ' ';
                  ++this.pos;
               }

               if (this.pos != this.dnLength && this.chars[this.pos] != ',' && this.chars[this.pos] != '+' && this.chars[this.pos] != ';') {
                  break;
               }

               return new String(this.chars, this.tokenStart, this.trailingEnd - this.tokenStart);
            case '+':
            case ',':
            case ';':
               return new String(this.chars, this.tokenStart, this.tokenEnd - this.tokenStart);
            case '\\':
               // readEscape leaves pos on the last character it consumed, so ++pos steps past the
               // escape. The decoded character takes one slot, which keeps tokenEnd behind pos.
               this.chars[this.tokenEnd++] = this.readEscape();
               ++this.pos;
               break;
            default:
               this.chars[this.tokenEnd] = this.chars[this.pos];
               ++this.tokenEnd;
               ++this.pos;
            }
         }

         // Reached when the DN ends on a non-space character; a run of spaces at the very end is
         // trimmed in the space case instead.
         return new String(this.chars, this.tokenStart, this.tokenEnd - this.tokenStart);
      }
   }

   // Decodes the two hex digits starting at index into a byte value.
   private int hexPairValue(int index) {
      int next = index + 1;
      // The second digit must lie inside the DN, so a lone final digit throws.
      if (next >= this.dnLength) {
         throw new IllegalStateException("Malformed DN: " + this.dn);
      } else {
         int high = this.chars[index];
         if (high >= '0' && high <= '9') {
            high -= '0';
         } else if (high >= 'a' && high <= 'f') {
            // Subtracting 'a' - 10 maps 'a' to 10 through 'f' to 15. Upper-case digits are mapped
            // the same way below, and any other character throws.
            high -= 'a' - 10;
         } else {
            if (high < 'A' || high > 'F') {
               throw new IllegalStateException("Malformed DN: " + this.dn);
            }

            high -= 'A' - 10;
         }

         int low = this.chars[next];
         if (low >= '0' && low <= '9') {
            low -= '0';
         } else if (low >= 'a' && low <= 'f') {
            low -= 'a' - 10;
         } else {
            if (low < 'A' || low > 'F') {
               throw new IllegalStateException("Malformed DN: " + this.dn);
            }

            low -= 'A' - 10;
         }

         // For example "4f" gives (4 << 4) + 15 = 79.
         return (high << 4) + low;
      }
   }

   /**
    * Called with pos on the backslash, and moves it to the escaped character. A backslash at the
    * very end throws.
    */
   private char readEscape() {
      ++this.pos;
      if (this.pos == this.dnLength) {
         throw new IllegalStateException("Unexpected end of DN: " + this.dn);
      } else {
         switch(this.chars[this.pos]) {
         case ' ':
         case '%':
         case '\\':
         case '_':
         case '"':
         case '#':
         case '*':
         case '+':
         case ',':
         case ';':
         case '<':
         case '=':
         case '>':
            // These characters stand for themselves, so "\," yields ','; pos stays on that
            // character.
            return this.chars[this.pos];
         default:
            // Anything else must begin a hex pair, such as "\41" for 'A'.
            return this.readEscapedChar();
         }
      }
   }

   // Decodes a hex-escaped UTF-8 sequence; returns '?' when it is malformed.
   private char readEscapedChar() {
      // pos starts on the first hex digit and, after the increment, rests on the second, which is
      // where callers expect it to end.
      int result = this.hexPairValue(this.pos);
      ++this.pos;
      if (result < 128) {
         return (char)result;
      } else if (result >= 192 && result <= 247) {
         int b;
         int count;
         if (result <= 223) {
            b = result & 31;
            count = 1;
         } else if (result <= 239) {
            b = result & 15;
            count = 2;
         } else {
            b = result & 7;
            count = 3;
         }

         for(int i = 0; i < count; ++i) {
            ++this.pos;
            // Each continuation must be another backslash plus a hex pair whose top two bits are
            // 10. Otherwise the whole sequence becomes '?', with pos left where the check failed.
            if (this.pos == this.dnLength || this.chars[this.pos] != '\\') {
               return '?';
            }

            ++this.pos;
            int nextb = this.hexPairValue(this.pos);
            ++this.pos;
            if ((nextb & 192) != 128) {
               return '?';
            }

            // Trace of "\C3\A9": 0xC3 is 195, so b = 195 & 31 = 3 and count = 1. 0xA9 is 169, and
            // 169 & 192 = 128 passes. Then b = (3 << 6) + (169 & 63) = 192 + 41 = 233, which is
            // 'é'.
            b = (b << 6) + (nextb & 63);
         }

         return (char)b;
      } else {
         // Bytes 128 to 191 cannot lead a sequence, and 248 or more falls outside the handled
         // ranges, so both give '?'.
         return '?';
      }
   }

   // Reads a '#'-prefixed hex string value; the value is returned as written, in lower case.
   private String readHexValue() {
      // pos is on '#', and at least four more characters must exist, so "#ab" alone throws.
      if (this.pos + 4 >= this.dnLength) {
         throw new IllegalStateException("Unexpected end of DN: " + this.dn);
      } else {
         this.tokenStart = this.pos;

         int len;
         for(this.pos++; true; ++this.pos) {
            // A separator or the end of the DN closes the value. len counts the '#', so it must be
            // odd and at least 5: an even number of hex digits, at least two bytes. For example,
            // "#04ab" has len 5.
            if (this.pos == this.dnLength || this.chars[this.pos] == '+' || this.chars[this.pos] == ',' || this.chars[this.pos] == ';') {
               this.tokenEnd = this.pos;
               len = this.tokenEnd - this.tokenStart;
               if (len >= 5 && (len & 1) != 0) {
                  len /= 2;
                  byte[] encoded = new byte[len];
                  int p = this.tokenStart + 1;

                  for(int i = 0; i < encoded.length; p += 2) {
                     // hexPairValue throws on any non-hex digit, so decoding every pair checks the
                     // whole value. The string returned is the text itself starting at '#', not
                     // the decoded bytes.
                     encoded[i] = (byte)this.hexPairValue(p);
                     ++i;
                  }

                  return new String(this.chars, this.tokenStart, this.tokenEnd - this.tokenStart);
               }

               throw new IllegalStateException("Unexpected end of DN: " + this.dn);
            }

            // A space also ends the value. The spaces after it are skipped, so pos lands on what
            // follows, which findValues requires to be a separator or the end.
            if (this.chars[this.pos] == ' ') {
               this.tokenEnd = this.pos;

               for(++this.pos; this.pos < this.dnLength && this.chars[this.pos] == ' '; ++this.pos) {
               }

               len = this.tokenEnd - this.tokenStart;
               if (len >= 5 && (len & 1) != 0) {
                  len /= 2;
                  byte[] encoded = new byte[len];
                  int p = this.tokenStart + 1;

                  for(int i = 0; i < encoded.length; p += 2) {
                     encoded[i] = (byte)this.hexPairValue(p);
                     ++i;
                  }

                  return new String(this.chars, this.tokenStart, this.tokenEnd - this.tokenStart);
               }

               throw new IllegalStateException("Unexpected end of DN: " + this.dn);
            }

            if (this.chars[this.pos] >= 'A' && this.chars[this.pos] <= 'F') {
               // Upper-case A to F become lower case by adding 32, so the returned digits are
               // lower case.
               this.chars[this.pos] = (char)(this.chars[this.pos] + 32);
            }
         }
      }
   }

   // Reads an attribute type up to '=', stripping an "OID." prefix; returns null at the end of the DN.
   private String readKeyword() {
      // Leading spaces are skipped; reaching the end here, as after a trailing space, yields null.
      while(this.pos < this.dnLength && this.chars[this.pos] == ' ') {
         ++this.pos;
      }

      if (this.pos == this.dnLength) {
         return null;
      } else {
         this.tokenStart = this.pos;

         while(true) {
            // The first character is taken without checks, and the type runs to the first space or
            // '='. Reaching the end first, as in "CN" alone, throws.
            ++this.pos;
            if (this.pos >= this.dnLength) {
               throw new IllegalStateException("Unexpected end of DN: " + this.dn);
            }

            switch(this.chars[this.pos]) {
            case ' ':
            case '=':
               this.tokenEnd = this.pos;
               if (this.chars[this.pos] == ' ') {
                  // Spaces between the type and '=' are allowed, but anything other than '=' after
                  // them throws.
                  while(this.pos < this.dnLength && this.chars[this.pos] != '=' && this.chars[this.pos] == ' ') {
                     ++this.pos;
                  }

                  if (this.chars[this.pos] != '=' || this.pos == this.dnLength) {
                     throw new IllegalStateException("Unexpected end of DN: " + this.dn);
                  }
               }

               ++this.pos;

               // Leaves pos on the first character of the value, past '=' and any spaces.
               while(this.pos < this.dnLength && this.chars[this.pos] == ' ') {
                  ++this.pos;
               }

               // A type longer than four characters that starts with "OID." in any case loses that
               // prefix, so "oid.1.2" returns "1.2".
               if (this.tokenEnd - this.tokenStart > 4 && this.chars[this.tokenStart + 3] == '.' && (this.chars[this.tokenStart] == 'O' || this.chars[this.tokenStart] == 'o') && (this.chars[this.tokenStart + 1] == 'I' || this.chars[this.tokenStart + 1] == 'i') && (this.chars[this.tokenStart + 2] == 'D' || this.chars[this.tokenStart + 2] == 'd')) {
                  this.tokenStart += 4;
               }

               return new String(this.chars, this.tokenStart, this.tokenEnd - this.tokenStart);
            default:
               break;
            }
         }
      }
   }

   /**
    * Entered with pos on the opening quote. Characters, with escapes decoded, are copied until the
    * closing quote, which is excluded, and spaces after it are skipped. A DN that ends before the
    * closing quote throws.
    */
   private String readQuotedValue() {
      ++this.pos;
      this.tokenStart = this.pos;
      this.tokenEnd = this.pos;

      while(true) {
         if (this.pos == this.dnLength) {
            throw new IllegalStateException("Unexpected end of DN: " + this.dn);
         }

         if (this.chars[this.pos] == '"') {
            ++this.pos;

            while(this.pos < this.dnLength && this.chars[this.pos] == ' ') {
               ++this.pos;
            }

            return new String(this.chars, this.tokenStart, this.tokenEnd - this.tokenStart);
         }

         if (this.chars[this.pos] == '\\') {
            this.chars[this.tokenEnd] = this.readEscape();
         } else {
            this.chars[this.tokenEnd] = this.chars[this.pos];
         }

         ++this.pos;
         ++this.tokenEnd;
      }
   }

   public List<String> findValues(String keyword) {
      // Every call resets the cursor fields and recopies dn into chars, because earlier calls
      // rewrote chars in place.
      this.pos = 0;
      this.tokenEnd = 0;
      this.tokenStart = 0;
      this.trailingEnd = 0;
      this.chars = this.dn.toCharArray();
      // The shared empty list is returned when nothing matches, and adding to it throws
      // UnsupportedOperationException. A new ArrayList replaces it at the first match.
      List<String> result = Collections.emptyList();
      String attributeType = this.readKeyword();
      if (attributeType == null) {
         return result;
      } else {
         do {
            // A type with nothing after '=' at the end of the DN, as in "CN=", ends the scan
            // without adding a value.
            if (this.pos >= this.dnLength) {
               return result;
            }

            String attributeValue;
            switch(this.chars[this.pos]) {
            case '"':
               attributeValue = this.readQuotedValue();
               break;
            case '#':
               attributeValue = this.readHexValue();
               break;
            case '+':
            case ',':
            case ';':
               // A separator straight after '=' means an empty value, recorded as "".
               attributeValue = "";
               break;
            default:
               attributeValue = this.readToken();
               break;
            }

            // Types are compared ignoring case, so findValues("cn") on "CN=a,O=b,cn=c" returns [a,
            // c] in DN order.
            if (keyword.equalsIgnoreCase(attributeType)) {
               if (result.isEmpty()) {
                  result = new ArrayList<>();
               }

               result.add(attributeValue);
            }

            if (this.pos >= this.dnLength) {
               return result;
            }

            // After a value, pos must be on a separator; '+' between values of one RDN is treated
            // the same as ','.
            if (this.chars[this.pos] != ',' && this.chars[this.pos] != ';' && this.chars[this.pos] != '+') {
               throw new IllegalStateException("Malformed DN: " + this.dn);
            }

            ++this.pos;
            attributeType = this.readKeyword();
         } while(attributeType != null);

         // Reached when a separator is followed only by spaces or nothing, as in "CN=a,".
         throw new IllegalStateException("Malformed DN: " + this.dn);
      }
   }
}
