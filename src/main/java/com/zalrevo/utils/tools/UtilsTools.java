/*
 * Collects static getters, one per utility type, each returning a private static field held by
 * this class. No getter creates an instance; it hands back whatever its field holds.
 */
package com.zalrevo.utils.tools;

public class UtilsTools {
    /**
     * Every field starts as null, and the getters return the current value as is.
     */
    private static UtilsDate date = null;
    private static UtilsDevice device = null;
    private static UtilsImages images = null;
    private static UtilsNetwork network = null;
    private static UtilsStorage storage = null;
    private static UtilsStrings strings = null;

    public static UtilsDate getDateTools() {
        return date;
    }

    public static UtilsDevice getDeviceTools() {
        return device;
    }

    public static UtilsImages getImagesTools() {
        return images;
    }

    public static UtilsNetwork getNetworkTools() {
        return network;
    }

    public static UtilsStorage getStorageTools() {
        return storage;
    }

    public static UtilsStrings getStringTools() {
        return strings;
    }

}
