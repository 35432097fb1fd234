package com.hd.butterfly.wallpaper.best.wallpapers;

/**
 * The remote settings node: croatian is its version, welfare its settings. Field names are the
 * node's keys.
 */
public class SettingsNode {

    public long croatian;
    public SyncedSettings welfare;
}
