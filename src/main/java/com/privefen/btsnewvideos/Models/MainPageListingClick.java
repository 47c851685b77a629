/*
 * Callback invoked with the position of a tapped item in a list.
 */
package com.privefen.btsnewvideos.Models;

public interface MainPageListingClick {
    void onItemClick(int pos);
}
