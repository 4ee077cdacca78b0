package com.norrilor.kypay.framework.baseRequest;

/**
 * Async request executor priority enumeration
 * 
 */
public enum RequestPriority {
    /**
     * Higher value means higher priority: HIGH (2) outranks NORMAL (1), which outranks LOW (0).
     */
    HIGH(2),

    NORMAL(1),

    LOW(0);

    private int mValue;


    RequestPriority(int value)
    {
        mValue = value;
    }

    /**
     * gets the corresponding value of the priority
     * 
     * @return the value of the enum
     */
    public final int getValue()
    {
        return mValue;
    }
}
