/*
 * Pins down the answers the test expects from two helpers working on an Okio Buffer. One reads a
 * line with a limit over CR LF text, and the other matches a prefix against Okio Options for a
 * hit, a miss and an input too short to decide.
 */
package pf;

import static org.junit.Assert.assertEquals;

import okio.Buffer;
import okio.ByteString;
import okio.Options;

import org.junit.Test;

public class OkioBufferTest {

    @Test
    public void readsALineEndingInCrLf() {
        Buffer buffer = new Buffer().writeUtf8("ab\r\ncd");

        assertEquals("ab", A_2Kt.a(buffer, 3L));
        // Leftover "cd" shows the read took "ab" and the two-byte CR LF separator, four bytes in
        // all, and nothing more.
        assertEquals("cd", buffer.readUtf8());
    }

    @Test
    public void selectsTheMatchingPrefix() {
        Options options = Options.of(ByteString.encodeUtf8("ab"), ByteString.encodeUtf8("cd"));

        // 1 is the index of "cd" among the two options, and -1 is the expected answer for "xy",
        // which starts neither option.
        assertEquals(1, A_2Kt.b(new Buffer().writeUtf8("cdx"), options, false));
        assertEquals(-1, A_2Kt.b(new Buffer().writeUtf8("xy"), options, false));
        // "c" is only the start of "cd", and with the flag set to true the test expects -2 rather
        // than -1.
        assertEquals(-2, A_2Kt.b(new Buffer().writeUtf8("c"), options, true));
    }
}
