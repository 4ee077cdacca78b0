package com.norrilor.kypay.framework.executor.exception;

import java.net.SocketException;

/**
 * Subclass of KYException. Thrown when a network exception has occurred.
 * 
 */
public class KYNetworkException extends KYException {

    private static final long serialVersionUID = 8746521335524991375L;


    public KYNetworkException()
    {
    }

    public KYNetworkException(String detailMessage, Throwable throwable)
    {
        super(detailMessage, throwable);
    }

    public KYNetworkException(String detailMessage)
    {
        super(detailMessage);
    }

    public KYNetworkException(Throwable throwable)
    {
        super(throwable);
    }

    /**
     * Keeps only the socket exception's message and does not attach it as the cause, so its stack
     * trace is not chained.
     */
    public KYNetworkException(SocketException throwable)
    {
        super(throwable.getMessage());
    }
}
