package com.zalrevo.components.arv2;

public final class R {
    public static final class drawable {
        public static final int ar_sign=0x7f020005;
        public static final int balloon_disclosure=0x7f020009;
        public static final int balloon_overlay_bg_selector=0x7f02000a;
        public static final int balloon_overlay_close=0x7f02000b;
        public static final int balloon_overlay_focused=0x7f02000c;
        public static final int balloon_overlay_unfocused=0x7f02000d;
        public static final int compass=0x7f020019;
        public static final int ic_launcher=0x7f020022;
        public static final int pin=0x7f02002d;
        public static final int timetabledivider=0x7f020046;
        public static final int tutorial=0x7f020061;
    }
    public static final class layout {
        public static final int ar_listview=0x7f030000;
        public static final int ar_main=0x7f030001;
        public static final int ar_mapview=0x7f030002;
        public static final int ar_scrollitem=0x7f030003;
        public static final int balloon_overlay=0x7f030005;
    }
    public static final class id {
        public static final int listView=0x7f040002;
        public static final int contentCam=0x7f040003;
        public static final int mycompassview=0x7f040004;
        public static final int contentList=0x7f040005;
        public static final int contentMap=0x7f040006;
        public static final int helper=0x7f040007;
        public static final int content=0x7f040008;
        public static final int compass=0x7f040009;
        public static final int label2=0x7f04000a;
        public static final int label1=0x7f04000b;
        public static final int balloon_main_layout=0x7f04000c;
        public static final int balloon_item_title=0x7f04000d;
        public static final int balloon_item_snippet=0x7f04000e;
        public static final int balloon_disclosure=0x7f04000f;
        public static final int balloon_inner_layout=0x7f040000;
        public static final int balloon_close=0x7f040001;
    }
    public static final class string {
        public static final int hello=0x7f050000;
        public static final int app_name=0x7f050001;
        public static final int LABEL_ROTATE_TO_LEFT=0x7f050002;
    }
}
