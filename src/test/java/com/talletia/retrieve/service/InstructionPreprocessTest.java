/*
 * Unit tests for the SMS command parser that run without Robolectric. Every order type must
 * survive a round trip through getSmsContentByType and parse. parse must also trim and ignore
 * case, map an unknown command word to ORDER_TYPE_NULL, and return null for text that is not
 * command-shaped or has no password.
 */
package com.talletia.retrieve.service;

import static org.junit.Assert.*;

import com.talletia.retrieve.utils.RetrieveConstant;

import org.junit.Test;

public class InstructionPreprocessTest {
    @Test
    public void eachOrderTypeReadsBackToItselfAndItsPassword() {
        // Relies on the order type constants being consecutive integers from ORDER_TYPE_LOCK to
        // ORDER_TYPE_UNALARM.
        for (int type = RetrieveConstant.ORDER_TYPE_LOCK; type <= RetrieveConstant.ORDER_TYPE_UNALARM; type++) {
            InstructionPreprocess order = InstructionPreprocess.parse(
                    InstructionPreprocess.getSmsContentByType(type, "pass" + type + "word"));
            assertEquals(type, order.getOrderType());
            assertEquals("pass" + type + "word", order.getPassword());
        }
    }

    @Test
    public void onlyCommandShapedTextIsAnOrder() {
        assertEquals(RetrieveConstant.ORDER_TYPE_LOCK, InstructionPreprocess.parse(" lock#123456 ").getOrderType());
        assertEquals(RetrieveConstant.ORDER_TYPE_NULL, InstructionPreprocess.parse("FORMAT#123456").getOrderType());
        assertNull(InstructionPreprocess.parse("Call me at 5, room #12"));
        assertNull(InstructionPreprocess.parse("LOCK#"));
    }
}
