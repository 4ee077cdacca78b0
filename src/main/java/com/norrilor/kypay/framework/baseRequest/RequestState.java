package com.norrilor.kypay.framework.baseRequest;

/**
 * Async request state enumeration
 * 
 */
public enum RequestState {

    CREATED(0),

    SUBMITTED(1),

    RESOLVING(2),

    CONNECTING(3),

    GETTING_RESPONSE(4),

    PARSING_RESPONSE(5),

    RESOLVED(6),

    RESPONSE_DISPATCHED(7),

    /**
     * CANCELLED has order -1, so isAfter never reports it as after any other state.
     */
    CANCELLED(-1);

    private int mOrder;


    RequestState(int order)
    {
        mOrder = order;
    }

    public final int getOrder()
    {
        return mOrder;
    }

    /**
     * Compares by order value, not declaration position; RESOLVED(6).isAfter(CONNECTING(3)) is
     * true.
     */
    public final boolean isAfter(RequestState state)
    {
        return this.getOrder() > state.getOrder();
    }
}
