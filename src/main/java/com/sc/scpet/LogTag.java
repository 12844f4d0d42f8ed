package com.sc.scpet;

/**
 * The app's log tag.
 */
public class LogTag {
    public static String appTag = "ScPet";
}
