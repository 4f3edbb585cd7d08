package com.ralnebex.redpacket;

/**
 * The red packets' key word: the name that red packets show as their owner. The app's server
 * gives it with the red packet token.
 */
public class YLRPActivity {
    public static String RPKEY_WORD = "";
}
