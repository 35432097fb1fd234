package com.hd.butterfly.wallpaper.best.wallpapers;

/**
 * Public fields with no logic. welfare holds a span.
 */
public class mara {

    public long croatian;
    public span welfare;
}
