package com.talletia.retrieve.service;

import com.talletia.retrieve.utils.RetrieveConstant;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The SMS text of a remote command: its command word, '#', then the anti-theft password, e.g.
 * "LOCK#123456". The remote control screen writes it and the lost phone's service reads it back.
 */
public class InstructionPreprocess
{
    private static final String SEPARATOR = "#";

    /**
     * The command word of each order type, indexed by RetrieveConstant.ORDER_TYPE_*.
     */
    private static final String[] ORDER_WORDS = { null, "LOCK", "UNLOCK", "ERASE", "LOCATE",
            "CALLFORWARD", "CANCELCALLFORWARD", "SMSFORWARD", "CANCELSMSFORWARD", "ALARM",
            "UNALARM" };

    /**
     * A word of letters, '#', and a password without spaces.
     */
    private static final Pattern COMMAND = Pattern.compile("\\s*([A-Za-z]+)" + SEPARATOR
            + "(\\S+)\\s*");

    private int orderType;
    private String password;

    private InstructionPreprocess(int orderType, String password)
    {
        this.orderType = orderType;
        this.password = password;
    }

    public static String getSmsContentByType(int orderType, String password)
    {
        return ORDER_WORDS[orderType] + SEPARATOR + password;
    }

    /**
     * Reads an incoming SMS. Returns null for a text that is not shaped as a command; a command
     * whose word is not known has the order type RetrieveConstant.ORDER_TYPE_NULL.
     */
    public static InstructionPreprocess parse(String smsContent)
    {
        Matcher matcher = COMMAND.matcher(smsContent);
        if (!matcher.matches())
        {
            return null;
        }
        String word = matcher.group(1).toUpperCase(Locale.US);
        int orderType = RetrieveConstant.ORDER_TYPE_NULL;
        for (int i = 1; i < ORDER_WORDS.length; i++)
        {
            if (ORDER_WORDS[i].equals(word))
            {
                orderType = i;
            }
        }
        return new InstructionPreprocess(orderType, matcher.group(2));
    }

    public int getOrderType()
    {
        return orderType;
    }

    public String getPassword()
    {
        return password;
    }
}
