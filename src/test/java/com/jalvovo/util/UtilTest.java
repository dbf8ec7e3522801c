/*
 * Plain JUnit checks of the com.jalvovo.util helpers with no Android involved. They cover
 * ResultNotifier.allNonEmpty and its callback dispatch, HexUtil.hexToBytes, and XorCipher.process,
 * with the exact strings and bytes each is expected to produce.
 */
package com.jalvovo.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class UtilTest {

    @Test
    public void allNonEmptyNeedsAtLeastOneStringAndNoNullOrEmptyOne() {
        // The cast passes a null array itself, not an array holding one null.
        assertFalse(ResultNotifier.allNonEmpty((String[]) null));
        // No arguments at all also counts as false.
        assertFalse(ResultNotifier.allNonEmpty());
        assertFalse(ResultNotifier.allNonEmpty("a", null));
        assertFalse(ResultNotifier.allNonEmpty("a", ""));
        assertTrue(ResultNotifier.allNonEmpty("a", "b"));
    }

    @Test
    public void notifierCallsTheMatchingCallbackAndSkipsAMissingListener() {
        List<String> calls = new ArrayList<>();
        ResultListener listener = new ResultListener() {
            @Override
            public void onSuccess(int messageCode, String jsonMessage) {
                calls.add("success " + messageCode + " " + jsonMessage);
            }

            @Override
            public void onFailure(int errorCode, String jsonMessage) {
                calls.add("failure " + errorCode + " " + jsonMessage);
            }
        };
        ResultNotifier notifier = new ResultNotifier();
        notifier.notifySuccess(StatusCodes.codeSuccess, StatusCodes.successMessage, listener);
        notifier.notifyFailure(StatusCodes.codeTimeout, StatusCodes.emptyParamsMessage, listener);
        // A null listener must be skipped without throwing, so calls keeps exactly two entries.
        notifier.notifySuccess(StatusCodes.codeSuccess, StatusCodes.successMessage, null);

        // The expected strings fix codeSuccess at 1000, codeTimeout at 9402, and the messages as
        // small JSON objects.
        assertEquals(List.of("success 1000 {\"message\":\"success\"}",
                "failure 9402 {\"message\":\"Parameters can not be empty\"}"), calls);
    }

    @Test
    public void hexToBytesReadsPairsInEitherCaseAndGivesNullForNothing() {
        // Hex digits are read in pairs in either case, so "0aFf10" gives three bytes; an empty or
        // null string gives null, not an empty array.
        assertArrayEquals(new byte[] {0x0a, (byte) 0xff, 0x10}, HexUtil.hexToBytes("0aFf10"));
        assertNull(HexUtil.hexToBytes(""));
        assertNull(HexUtil.hexToBytes(null));
    }

    @Test
    public void xorCipherIsRc4() {
        // RC4's published test vector: key "Key", plain text "Plaintext"
        assertArrayEquals(HexUtil.hexToBytes("BBF316E8D940AF0AD3"), XorCipher.process("Plaintext".getBytes(), "Key"));
        // A null key yields null rather than an exception or the input.
        assertNull(XorCipher.process("x".getBytes(), null));
    }
}
