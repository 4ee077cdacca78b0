package com.norrilor.kypay.transaction2;

import com.a.a.aa;
import com.a.a.u;

/**
 * Discards every error passed to it. Nothing is changed or broadcast.
 */
final  class CreateTransErrorListener implements u {


    @Override
    public void a(aa volleyError) {
    }


}
