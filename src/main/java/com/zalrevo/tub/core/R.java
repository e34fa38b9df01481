package com.zalrevo.tub.core;

public final class R {
    public static final class drawable {
        public static final int ic_launcher = 2130837538;
    }
    public static final class layout {
        public static final int main = 2130903053;
    }
    public static final class string {
        public static final int hello = 2131034112;
        public static final int app_name = 2131034113;
    }
}
