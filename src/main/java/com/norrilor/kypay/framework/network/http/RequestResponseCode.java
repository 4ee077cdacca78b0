package com.norrilor.kypay.framework.network.http;

/**
 * Request response code enumeration
 * 
 */
public enum RequestResponseCode {

    HTTP_RESPONSE_SUCCESS(200),

    HTTP_RESPONSE_CREATED(201),

    HTTP_RESPONSE_NO_CONTENT(204),

    HTTP_RESPONSE_BAD_REQUEST(400),

    HTTP_RESPONSE_UNAUTHORIZED(401),

    HTTP_RESPONSE_NOT_FOUND(404),

    HTTP_RESPONSE_LENGTH_REQUIRED(411),

    /**
     * Declaration order is not sorted by code, so use getCode() rather than ordinal().
     */
    HTTP_RESPONSE_SERVER_ERROR(500),

    HTTP_RESPONSE_PRECONDITION_FAILED(412),

    HTTP_RESPONSE_PRECONDITION_EXCEPTION(417),

    HTTP_RESPONSE_PRECONDITION_FAILED_DEPENDENCY(424),

    /**
     * Codes 100 to 104 are app-defined outcomes for database and connection failures, not HTTP
     * statuses.
     */
    DB_REQUEST_SUCCESS(100),

    DB_REQUEST_FAILED(101),

    SSL_EXEPTION_ERROR(102),

    CONNECT_EXEPTION_ERROR(103),

    UNKNOWN_HOST_EXEPTION(104);

    private int code;


    RequestResponseCode(int i)
    {
        this.code = i;
    }


    public final int getCode()
    {
        return code;
    }
}
