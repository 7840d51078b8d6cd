/*
 * Checks Util's static helpers against fixed inputs and known outputs. The areas covered are date
 * reformatting and shifting, zero padding, editing an age into an id, MD5 and SHA-256 digests,
 * Base64, parsing JSON into lists of string maps, unwrapping a SOAP envelope converted to JSON,
 * and turning null text into empty text. Each test calls Util directly and shares no state with
 * the others, so they can run in any order.
 */
package com.lorsatix.mplus.fatima.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Test;

public class UtilTest {

    /**
     * SHA-256 digest of the three bytes of "abc". Every sha256 call below must reach it once salt
     * and data together spell "abc".
     */
    private static final String ABC_SHA256 = "ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad";

    @Test
    public void datesAreReformattedShiftedAndPadded() {
        assertEquals("2024/03/15", Util.addSlashDate("20240315"));
        // Input that does not parse gives "" instead of throwing.
        assertEquals("", Util.addSlashDate("abc"));

        // a month added to Jan 31 clamps to the end of February; minutes carry into the next year
        assertEquals("20240229", Util.addDate("20240131", "yyyyMMdd", 0, 1, 0, 0, 0));
        // Worked example: 23:50 plus 15 minutes is 2025-01-01 00:05, and the added year makes it
        // 2026.
        assertEquals("2026-01-01 00:05", Util.addDate("2024-12-31 23:50", "yyyy-MM-dd HH:mm", 1, 0, 0, 0, 15));
        assertEquals("20240201", Util.addDate("20240131", "yyyyMMdd", 0, 0, 1, 0, 0));
        // The date must match the pattern exactly; slashes against yyyyMMdd fail to parse and give
        // "".
        assertEquals("", Util.addDate("2024/01/31", "yyyyMMdd", 0, 0, 1, 0, 0));

        // The age after the slash keeps its number only when it ends in y. Months (8m) and days
        // (20d) count as age 0, and input without a slash still gets one in front.
        assertEquals("123456/35", Util.editAgeToIdNum("123456/35y"));
        assertEquals("123456/0", Util.editAgeToIdNum("123456/8m"));
        assertEquals("123456/0", Util.editAgeToIdNum("123456/20d"));
        assertEquals("/35", Util.editAgeToIdNum("35y"));

        // plusZero pads one digit to two, so 5 becomes 05 while 12 stays as it is; zero is left as
        // a single 0, not 00.
        assertEquals("05", Util.plusZero(5));
        assertEquals("12", Util.plusZero(12));
        assertEquals("0", Util.plusZero(0));
        // With "5" as the first argument, 42 comes back five characters wide.
        assertEquals("00042", Util.plusZero2("5", 42));
    }

    @Test
    public void hashesMatchKnownDigests() throws Exception {
        // MD5 of "abc" as 32 lowercase hex digits.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Util.md5("abc"));
        // "한글" as EUC-KR bytes C7 D1 B1 DB (the UTF-8 digest would be 52b8c54a...)
        assertEquals("fd2a2a55c7fc6b96d3aad609c7d84118", Util.md5("한글"));

        assertEquals(ABC_SHA256, Util.sha256Encrypt("abc"));
        // the trimmed salt goes before the data; a blank or null salt is left out
        assertEquals(ABC_SHA256, Util.sha256(" ab ", "c".getBytes(StandardCharsets.UTF_8)));
        assertEquals(ABC_SHA256, Util.sha256("   ", "abc".getBytes(StandardCharsets.UTF_8)));
        assertEquals(ABC_SHA256, Util.sha256(null, "abc".getBytes(StandardCharsets.UTF_8)));
        // Null data ends in an exception, whatever the salt.
        assertThrows(Exception.class, () -> Util.sha256("salt", null));
    }

    @Test
    public void base64EncodesUtf8TextAndBytes() throws Exception {
        // The text is taken as UTF-8 bytes before encoding, so each of the three Korean characters
        // counts for three bytes. Those 12 bytes encode to 16 characters with no padding.
        assertEquals("64+Z7J2Y7IScIE9L", Util.base64Encode("동의서 OK"));
        // Bytes go in unchanged: the three bytes 00 FF 10 encode to four characters with no
        // padding.
        assertEquals("AP8Q", Util.base64Encode(new byte[] {0, (byte) 0xff, 0x10}));
    }

    @Test
    public void parseJsonGivesOneStringMapPerObject() {
        // Each JSON value is kept as its text: the number 1 becomes "1", a nested object becomes
        // its JSON text, and a JSON null becomes the word "null".
        ArrayList<HashMap<String, String>> rows = Util.parseJSON(null, "{\"a\":1,\"b\":{\"c\":true},\"d\":null}");
        assertEquals(1, rows.size());
        assertEquals("1", rows.get(0).get("a"));
        assertEquals("{\"c\":true}", rows.get(0).get("b"));
        assertEquals("null", rows.get(0).get("d"));

        // A top-level array gives one map per element, in array order.
        rows = Util.parseJSON(null, "[{\"id\":\"x\"},{\"id\":\"y\"}]");
        assertEquals("x", rows.get(0).get("id"));
        assertEquals("y", rows.get(1).get("id"));

        // Unparseable input yields an empty list, not an exception.
        assertEquals(0, Util.parseJSON(null, "not json").size());
        // only a '[' at index 0 counts as an array: " [...]" is wrapped again and fails
        assertEquals(0, Util.parseJSON(null, " [{\"id\":\"x\"}]").size());
    }

    @Test
    public void soapJsonIsUnwrappedToTheResult() throws Exception {
        String envelope = "{\"soap:Envelope\":{\"xmlns:soap\":\"s\",\"soap:Body\":{\"GetWardNDeptListResponse\":"
                + "{\"xmlns\":\"http://tempuri.org/\",\"GetWardNDeptListResult\":"
                + "{\"DeptListVO\":[{\"deptcd\":\"IM\",\"deptnm\":\"내과\"}]}}}}}";
        // The result is the content of soap:Body, so the response element is found as a key at its
        // top.
        JSONObject body = Util.xmltoJsonObject(envelope);
        assertTrue(body.has("GetWardNDeptListResponse"));
        // An envelope with no Body gives null, and so does text that is not JSON at all.
        assertNull(Util.xmltoJsonObject("{\"soap:Envelope\":{}}"));
        assertNull(Util.xmltoJsonObject("<soap:Envelope/>"));

        // xmlToJsonString goes past the response and its xmlns key to the result object. Its
        // values come back as strings, so the list arrives as the text of the array.
        JSONObject rows = new JSONObject(Util.xmlToJsonString(body));
        assertEquals("[{\"deptcd\":\"IM\",\"deptnm\":\"내과\"}]", rows.getString("DeptListVO"));

        // Values are turned to strings, so the number 0 comes back as "0", and the xmlns key is
        // dropped.
        assertEquals("{\"code\":\"0\"}", Util.xmlToJsonString(new JSONObject("{\"xmlns\":\"n\",\"code\":0}")));
        // an object of more than two keys is handed back whole
        assertEquals("{\"a\":\"1\",\"b\":\"2\",\"c\":\"3\"}",
                Util.xmlToJsonString(new JSONObject("{\"R\":{\"a\":\"1\",\"b\":\"2\",\"c\":\"3\"}}")));
        // When only xmlns is present nothing is left, and the result is the empty string.
        assertEquals("", Util.xmlToJsonString(new JSONObject("{\"xmlns\":\"n\"}")));
    }

    @Test
    public void nullTextBecomesEmpty() {
        // Both a real null and the literal text "null" become ""; any other text is returned as
        // is.
        assertEquals("", Util.getNull2EmptyString(null));
        assertEquals("", Util.getNull2EmptyString("null"));
        assertEquals("x", Util.getNull2EmptyString("x"));
    }
}
