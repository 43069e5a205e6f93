/*
 * Holds the label prefixes for quiz score text and the default music setting, which is off.
 */
package com.syvitia.quiz;

public class Constants {
    public static final String COINS = "Total Coins : ";
    public static final String CORRECT = "Correct : ";
    public static final String WRONG = "Wrong : ";
    public static final String TOTAL_QUESTIONS = "Total Questions : ";
    public static final boolean DEFAULT_MUSIC_SETTING = false;
}
