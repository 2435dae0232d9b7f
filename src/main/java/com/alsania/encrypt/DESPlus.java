/*
 * The app's body cipher: the same DES transform as the network library's DESPlus.
 */
package com.alsania.encrypt;

public class DESPlus extends com.taltatec.utils.DESPlus {

    public DESPlus(String key) {
        super(key);
    }
}
