package com.syvitia.quiz;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The quiz's local database, which QuizActivity opens when a round starts. The questions come
 * from the server, so it holds no tables.
 */
public class TriviaQuizHelper extends SQLiteOpenHelper {

    public TriviaQuizHelper(Context context) {
        super(context, "TriviaQuiz.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
