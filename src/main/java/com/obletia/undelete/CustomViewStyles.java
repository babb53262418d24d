package com.obletia.undelete;

/**
 * Styleables of the banner toolbar views.
 */
public class CustomViewStyles {

    public static class Styleables {
        /**
         * The toolbars read no attribute of their own.
         */
        public static final int[] MyCustomView = {};
    }
}
