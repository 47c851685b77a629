/*
 * Callback for async results; each caller defines what the variable onResponce arguments hold.
 */
package com.privefen.btsnewvideos.Helper;

public interface Listener {

    void onResponce(Object... response);

    void onError(String error);
}
