package com.norrilor.kypay.framework.executor.exception;

/**
 * Subclass of KYException. Thrown when a server related exception has occurred.
 * 
 */
public class KYServerException extends KYException {

    private static final long serialVersionUID = 1L;


    public KYServerException()
    {
    }

    public KYServerException(String detailMessage, Throwable throwable)
    {
        super(detailMessage, throwable);
    }

    public KYServerException(String detailMessage)
    {
        super(detailMessage);
    }

    public KYServerException(Throwable throwable)
    {
        super(throwable);
    }

    /**
     * This is the only constructor here that sets an error code; all the others leave
     * getErrorCode() at 0.
     */
    public KYServerException(int errorCode, String detailMessage)
    {
        super(errorCode, detailMessage);
    }

}
