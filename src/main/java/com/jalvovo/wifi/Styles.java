package com.jalvovo.wifi;

/**
 * The attribute arrays that the custom views read by index; their order is set in res/values/attrs.xml.
 */
public class Styles {

    public static class StyleableIds {
        public static final int[] custom_seekbar = R.styleable.custom_seekbar;
        public static final int[] Switch = R.styleable.Switch;
        public static final int[] Android = R.styleable.Android;
    }
}
