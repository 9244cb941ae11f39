package com.jalvodex.ad;

/**
 * Build channels, as named in the manifest's channel meta-data (AppInfo.getChannel()). A
 * white-package build has no ad library: every check passes and a show answers success directly.
 */
public enum ChannelType {
    WhitePackage("white");

    private final String value;

    ChannelType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
