/*
 * Declares only a public constant ZERO, equal to 0, on a MainActivity subclass.
 */
package com.obtatec.SoundEnhancer;

public class Compressor extends MainActivity   {

    public static final int ZERO = 0;


    //############ Compressor ############


}
