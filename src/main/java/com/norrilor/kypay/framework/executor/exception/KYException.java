package com.norrilor.kypay.framework.executor.exception;

import com.norrilor.kypay.framework.network.http.HttpRequestErrorCode;

import java.util.List;

/**
 * Main exception for the Request Executor
 * 
 */
public class KYException extends RuntimeException {

    private static final long serialVersionUID = 7232999076749501603L;


    public KYException()
    {
    }

    public KYException(String detailMessage, Throwable throwable)
    {
        super(detailMessage, throwable);
    }

    public KYException(String detailMessage)
    {
        super(detailMessage);
    }

    public KYException(Throwable throwable)
    {
        super(throwable);
    }

    /**
     * Constructors without an errorCode leave mErrorCode at 0, so getErrorCode() returns 0 for
     * them.
     */
    public KYException(int errorCode, String detailMessage)
    {
        super(detailMessage);
        mErrorCode = errorCode;
    }

    public KYException(int errorCode, String detailMessage, Throwable throwable)
    {
        super(detailMessage, throwable);
        mErrorCode = errorCode;
    }

    public KYException(int errorCode, Throwable throwable)
    {
        super(throwable);
        mErrorCode = errorCode;
    }

    /**
     * This is the only constructor that sets mMessages; with every other constructor getMessages()
     * returns null.
     */
    public KYException(String detailMessage, List<HttpRequestErrorCode> messages)
    {
        super(detailMessage);
        mMessages = messages;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public final List<HttpRequestErrorCode> getMessages()
    {
        return mMessages;
    }

    public final int getErrorCode()
    {
        return mErrorCode;
    }

    private List<HttpRequestErrorCode> mMessages;
    private int mErrorCode;

}
