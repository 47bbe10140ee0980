// Stand-in for Tencent GDT's com.qq.e.ads.nativ.ADSize: the width and height asked of a native ad,
// where FULL_WIDTH and AUTO_HEIGHT take the values of match_parent and wrap_content.
package com.qq.e.ads.nativ;

public class ADSize {

    public static final int FULL_WIDTH = -1;
    public static final int AUTO_HEIGHT = -2;

    private final int width;
    private final int height;

    public ADSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
