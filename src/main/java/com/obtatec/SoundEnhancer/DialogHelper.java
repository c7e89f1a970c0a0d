/*
 * Holds only a public constant ZERO, set to 0, on a MainActivity subclass.
 */
package com.obtatec.SoundEnhancer;

public class DialogHelper extends MainActivity {
    public static final int ZERO = 0;

}
