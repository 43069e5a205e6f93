// Placeholder for the app's own QuizActivity (src/main/java/com/syvitia/quiz/QuizActivity.java),
// which stays out of the build until the quiz issue joins it: only the counter the health tips
// reset. Delete this folder and its line in pom.xml when the quiz issue is merged.
package com.syvitia.quiz;

public class QuizActivity {
    public static int count;
}
