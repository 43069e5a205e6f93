/*
 * Runs a four-option quiz screen: on creation it reads a topic id from the "QuizPreference"
 * preferences, fetches that topic's questions from a remote service, shuffles them and shows them
 * one at a time by the index qid. Each answer tap disables the options and marks the choice. After
 * chained delays it reveals right or wrong and moves on through SetNewQuestion, which opens
 * GameWon with moneyWon, totalQustion and count once the index passes the end. A correct answer
 * raises correctAnswers and, through moneyWonbyUser, refetches the amount table to set moneyWon
 * and count, and between questions this may open MonyActivity2. Four lifeline images each work
 * once on the current question, and the home image hands the displayed amount to TakeMoneyDialog.
 * The state is shared between Retrofit callbacks and Handler posts on the main thread, and the
 * answer and lifeline methods other than skip return early until the question fetch has set
 * currentQuestion.
 */
package com.syvitia.quiz;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.syvitia.R;
import com.syvitia.quiz.model.BaseRetroResponseQuiz;
import com.syvitia.quiz.model.QuizAmountResponse;
import com.syvitia.quiz.model.QuizDetailsResponse;
import com.syvitia.utlis.MyRetrofit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles clicks on the lifeline images and the home image through onClick. The four answer
 * buttons are not registered in onCreate; they are served by the public buttonA to buttonD
 * methods, which take the tapped View.
 */
public class QuizActivity extends AppCompatActivity implements View.OnClickListener {

    Button buttonA, buttonB, buttonC, buttonD, btAudienceOk, btTelePhoneOk;
    /**
     * Index into questionList of the question on screen. It starts at 0, only SetNewQuestion
     * raises it, and it doubles as the count of questions already passed for the progress text, so
     * the first question shows 0/N.
     */
    int qid = 0;
    /**
     * Static, so it outlives this activity instance: it starts at 0 for the process, getQuizAmount
     * only adds to it, and nothing in this class resets it, so a second quiz in the same process
     * keeps counting from the first one's total before GameWon receives it.
     */
    public  static  int count;
    /**
     * Read only in updateQueAnsOptions, where the null check guards the topic extra; the intents
     * built in getQuizAmount, SetNewQuestion and the answer handlers are locals that shadow this
     * field.
     */
    Intent intent = getIntent();
    String topic = "";



    /**
     * Set to the very list object held in questionList, so the shuffle in getQuizDetails reorders
     * both names alike.
     */
    List<QuizDetailsResponse> list;

    TextView questionText, txtTotalQuesText, img_header_text,txtMoneyWon,  txtProgress,tv_endqustion;
    TextView optionA, optionB, optionc, optiond;
    /**
     * dialog backs the audience vote and dialog2 the telephone lifeline; both are built once in
     * onCreate and get their layout set each time they are shown.
     */
    Dialog dialog, dialog2;
    TakeMoneyDialog takeMoneyDialog;
    QuizDetailsResponse currentQuestion;
    ImageView imgAudienceVote, imgTelephone, imgFiftyFifty, imgSkippable, imgHome;
    AnimationDrawable anim;
    Animation correctAnsAnimation, wrongAnsAnimation;
    TriviaQuizHelper triviaQuizHelper;
    PlayAudio playAudio;
    /**
     * These handlers, like moneyHandler, are created during construction on the main thread, so
     * every posted runnable runs there: handler delays the verdict after a tap, handler2 the move
     * to the next question and handler3 the amount label.
     */
    private final Handler handler = new Handler();
    private final Handler handler2 = new Handler();
    private final Handler handler3 = new Handler();
    /**
     * 1 after a correct answer and 2 after a wrong one; the value is passed straight to
     * playAudio.setAudioforEvent.
     */
    int MUSIC_FLAG = -1;
    /**
     * Number of questions answered correctly. It is also the question number looked up in the
     * amount table, so after the third correct answer the row numbered 3 sets moneyWon, whichever
     * questions those were.
     */
    int correctAnswers = 0;
    /**
     * Amount text of the last matched amount row. It stays "0" until a row matches and is what
     * MonyActivity2, GameWon and the points label receive.
     */
    String moneyWon = "0";
    /**
     * Both are set to the size of the fetched list; sizeofQuiz drives the progress figures and the
     * last-question test, while totalQustion is only handed to GameWon.
     */
    int totalQustion;
    int sizeofQuiz;
    Handler moneyHandler = new Handler();
    ProgressBar progressBar;
    private long backPressedTime;
    String correctAns="";

    /**
     * Starts empty and is replaced, not refilled, by the list from the question response;
     * SetNewQuestion compares qid against its size.
     */
    private List<QuizDetailsResponse> questionList = new ArrayList<>();
    /**
     * Replaced by the result of every amount response, so only the latest table is scanned.
     */
    private List<QuizAmountResponse> quizAmountResponseList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz);
        img_header_text = findViewById(R.id.img_header_text);
        img_header_text.setText(R.string.app_name);
        // Reads the topic id saved under "QuizPreference". When the key is absent, getString
        // returns the null default, which then goes into the request map.
        SharedPreferences sharedPreferences = getSharedPreferences("QuizPreference", Context.MODE_PRIVATE);
        topic_id = sharedPreferences.getString("topic_id", null);
        // Retrofit on Android runs enqueue callbacks on the main thread, so the response handler
        // that writes to txtTotalQuesText and the other views cannot run before onCreate returns
        // and binds them below.
        getQuizDetails();
        // This call is made with 0 while correctAnswers is still 0, so it can only set moneyWon and count.
        // It never opens the money screen.
        getQuizAmount(0);
        questionText = findViewById(R.id.txtTriviaQuestion);
        txtTotalQuesText = findViewById(R.id.txtTotalQuestion);
        buttonA = findViewById(R.id.buttonA);
        buttonB = findViewById(R.id.buttonB);
        buttonC = findViewById(R.id.buttonC);
        buttonD = findViewById(R.id.buttonD);
        optionA = findViewById(R.id.optionA);
        optionB = findViewById(R.id.optionB);
        optionc = findViewById(R.id.optionc);
        optiond = findViewById(R.id.optiond);
        imgAudienceVote = findViewById(R.id.img_audience_vote);
        imgTelephone = findViewById(R.id.img_telephone);
        imgFiftyFifty = findViewById(R.id.img_fifty_fifty);
        imgSkippable = findViewById(R.id.img_skipable);
        txtMoneyWon = findViewById(R.id.txtMoneyWon);
        imgHome = findViewById(R.id.imghome);
        progressBar = findViewById(R.id.progressBar);
        txtProgress = findViewById(R.id.txtProgress);
        tv_endqustion=findViewById(R.id.tv_endqustion);

        // Only the lifeline and home images use this activity's onClick; the answer buttons get no
        // listener here.
        imgSkippable.setOnClickListener(this);
        imgFiftyFifty.setOnClickListener(this);
        imgTelephone.setOnClickListener(this);
        imgAudienceVote.setOnClickListener(this);
        imgHome.setOnClickListener(this);

        dialog = new Dialog(this);
        dialog2 = new Dialog(this);
        takeMoneyDialog = new TakeMoneyDialog(this);
        // A repeat count of 3 plays each animation four times in all: once plus three repeats.
        correctAnsAnimation = AnimationUtils.loadAnimation(this, R.anim.correct_ans_animation);
        correctAnsAnimation.setRepeatCount(3);
        wrongAnsAnimation = AnimationUtils.loadAnimation(this, R.anim.wrong_ans_animation);
        wrongAnsAnimation.setRepeatCount(3);
        playAudio = new PlayAudio(this);


        // The database returned here is not kept; only the helper object stays in a field.
        triviaQuizHelper = new TriviaQuizHelper(this);
        triviaQuizHelper.getReadableDatabase();

    }
    /**
     * Declared after onCreate but initialised at construction like every field, so onCreate's
     * assignment from the preferences replaces this empty string.
     */
    String topic_id = "";

    private void getQuizDetails() {

        try {
            // The request carries topic_id as its only parameter; HashMap accepts a null value, so
            // a missing preference still builds the map.
            final HashMap<String, String> paramsMap = new HashMap<>();
            paramsMap.put("topic_id", topic_id);
            final Call<BaseRetroResponseQuiz<List<QuizDetailsResponse>>> apiCall = MyRetrofit.getRetrofitAPIQuizes()
                    .getQuizDetails(paramsMap);
            // Logs every request parameter as key and value before the call goes out.
            for (Map.Entry entry : paramsMap.entrySet()) {
                Log.e("TAG","Key : " + entry.getKey() + " : " + entry.getValue());
            }
            // The request runs in the background; everything in the callback executes later, once
            // the response or failure arrives.
            apiCall.enqueue(new Callback<BaseRetroResponseQuiz<List<QuizDetailsResponse>>>() {
                @Override
                public void onResponse(Call<BaseRetroResponseQuiz<List<QuizDetailsResponse>>> call, Response<BaseRetroResponseQuiz<List<QuizDetailsResponse>>> response) {

                    // Retrofit returns a null body for a non-success HTTP status, so such replies
                    // show the "records not found" toast.
                    if (response.body() != null) {
                        questionList.clear();
                        questionList = response.body().getResult();
                        // An empty result shows nothing and no message. currentQuestion then stays
                        // null, so the answer and lifeline methods that check it do nothing.
                        if (questionList.size() != 0) {
                            list = questionList;
                            // Shuffling in place gives a new question order on each load. qid is 0
                            // on the first load, so the first shuffled question is shown as 0/N.
                            Collections.shuffle(questionList);
                            currentQuestion = questionList.get(qid);
                            sizeofQuiz = questionList.size();
                            totalQustion = questionList.size();
                            txtTotalQuesText.setText(qid + "/" + sizeofQuiz);
                            // updateQueAnsOptions divides by sizeofQuiz, so it is only reached
                            // here after the size check has proved the list non-empty.
                            updateQueAnsOptions();


                        }


                    } else {
                        Toast.makeText(getApplicationContext(), "records not found", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<BaseRetroResponseQuiz<List<QuizDetailsResponse>>> call, Throwable t) {
                    Toast.makeText(getApplicationContext(), "Server Connectivity Lost", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Server Connectivity Lost", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }

    }

    /**
     * Fetches the whole amount table with no parameters on every call and scans it for rows whose
     * question number equals par.
     */
    private void getQuizAmount(final int par) {        //Qustion_NO

        try {
            final HashMap<String, String> paramsMap = new HashMap<>();
            final Call<BaseRetroResponseQuiz<List<QuizAmountResponse>>> apiCall = MyRetrofit.getRetrofitAPIQuizes()
                    .getQuizAmount(paramsMap);
            for (Map.Entry entry : paramsMap.entrySet()) {
                Log.e("TAG","Key : " + entry.getKey() + " : " + entry.getValue());
            }
            apiCall.enqueue(new Callback<BaseRetroResponseQuiz<List<QuizAmountResponse>>>() {
                @Override
                public void onResponse(Call<BaseRetroResponseQuiz<List<QuizAmountResponse>>> call, Response<BaseRetroResponseQuiz<List<QuizAmountResponse>>> response) {

                    if (response.body() != null) {
                        quizAmountResponseList.clear();
                        quizAmountResponseList = response.body().getResult();
                        // Across calls count adds up all matches. With rows numbered 1 to 10,
                        // three correct answers give three calls that each match once, so count
                        // becomes 3, plus one more if a row numbered 0 matches the call made from
                        // onCreate.
                        for( int i=0; i < quizAmountResponseList.size(); i++){
                            // par is a count of correct answers (correctAnswers), or 0. Each row whose
                            // question number equals it sets moneyWon and increments count, so
                            // duplicate rows count more than once and the last one wins. A
                            // question number that is not numeric throws from parseInt.
                            if (par == Integer.parseInt(quizAmountResponseList.get(i).getFldQuestionNo())){
                                moneyWon = quizAmountResponseList.get(i).getFldAmt();
                                count++;
                                System.out.println("moneyWonprint"+quizAmountResponseList.get(i).getFldAmt());
                                System.out.println("count123"+ count);
                            }
                        }
                        // The money screen opens only after at least one correct answer and only
                        // while qid is below the last index. For a 10-question quiz, a correct
                        // answer on qid 9 gives 9 < 9, which is false, so the end goes to GameWon
                        // alone. qid is read when the response arrives; SetNewQuestion runs about
                        // 3 s after the request is sent.
                        if (correctAnswers != 0 && qid < questionList.size() - 1) {

                            // MoneyContent 1 and the current moneyWon go to MonyActivity2. This
                            // activity is not finished here, and its posted runnables keep running
                            // while the other screen is shown.
                            Intent intent = new Intent(QuizActivity.this, MonyActivity2.class);
                            intent.putExtra("MoneyContent", 1);
                            intent.putExtra("moneyWon", moneyWon);
                            Log.e("moneyWon123", moneyWon);
                            startActivity(intent);
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "records not found", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<BaseRetroResponseQuiz<List<QuizAmountResponse>>> call, Throwable t) {
                    Toast.makeText(getApplicationContext(), "Server Connectivity Lost", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Server Connectivity Lost", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }

    }

    /**
     * Redraws the screen for currentQuestion and qid; callers must first have set a non-null
     * currentQuestion and a non-zero sizeofQuiz.
     */
    private void updateQueAnsOptions() {

        // Integer percentage of questions passed: qid 3 of 10 gives 3*100/10 = 30. This is shown
        // as "30%" in the content description and as "3/10" in txtProgress.
        int progress = qid*100/sizeofQuiz;
        progressBar.setProgress(progress);
        progressBar.setProgress(progress);
        String progressMessage = String.format("%d%%", progress);
        progressBar.setContentDescription(progressMessage);
        String textToDisplay = qid+ "/"+sizeofQuiz;
        txtProgress.setText(textToDisplay);
        // The end label shows the total question count, for example 10.
        tv_endqustion.setText(String.valueOf(sizeofQuiz));
        // Clears the selected, correct and wrong backgrounds left by the previous answer on both
        // the buttons and the option labels.
        buttonA.setBackgroundResource(R.drawable.rounded);
        buttonB.setBackgroundResource(R.drawable.rounded);
        buttonC.setBackgroundResource(R.drawable.rounded);
        buttonD.setBackgroundResource(R.drawable.rounded);
        optionA.setBackgroundResource(R.drawable.rounded);
        optionB.setBackgroundResource(R.drawable.rounded);
        optionc.setBackgroundResource(R.drawable.rounded);
        optiond.setBackgroundResource(R.drawable.rounded);
        // Options 1 to 4 map to buttons A to D in order; the answer handlers compare the same
        // getters with getCorrectAnswer.
        questionText.setText(currentQuestion.getQue());
        buttonA.setText(currentQuestion.getOption1());
        buttonB.setText(currentQuestion.getOption2());
        buttonC.setText(currentQuestion.getOption3());
        buttonD.setText(currentQuestion.getOption4());
        // The topic extra, when present, is copied into topic on each redraw.
        if (intent != null) {
            if (intent.hasExtra("topic"))
                topic = intent.getStringExtra("topic");
        }
    }

    /**
     * Advances to the next question or, past the last one, ends the quiz; the answer handlers and
     * the skip lifeline both move on through it.
     */
    private void SetNewQuestion() {

        // The pre-increment moves qid before the test. With 10 questions, qid 9 becomes 10, 10 <
        // 10 fails and GameWon opens; qid keeps the raised value either way.
        if (++qid < questionList.size()) {
            Log.e("qitd143234", qid + "");
            currentQuestion = questionList.get(qid);
            txtTotalQuesText.setText(qid + "/" + sizeofQuiz);
            // Re-enables the answer buttons disabled by the tap and shows any buttons hidden by
            // fifty-fifty before the new text is drawn.
            enableOptions();
            displayOptionsAgain();
            updateQueAnsOptions();
        }
        else
            {
                // Passes the amount, the question total and the static count to the result screen,
                // then finishes so back navigation does not return to this quiz.
                Intent intent = new Intent(getApplicationContext(), GameWon.class);
                intent.putExtra("money_won", moneyWon);
                intent.putExtra("totalQustion", totalQustion);
                intent.putExtra("count", count);
                startActivity(intent);
                finish();

            }
        }

    /**
     * Answers with option 1, timed from the tap: the choice shows as selected for 2 s, then the
     * verdict comes. A correct answer moves on 4 s after the verdict. A wrong one shows the right
     * option 2 s after the verdict and moves on at 4 s, so either way the next question appears
     * about 6 s after the tap.
     */
    public void buttonA(View view) {
        // Before the questions arrive, or when they could not be loaded, there is no question to answer.
        if (currentQuestion == null) return;

        // Disabling first keeps a second tap from queuing another verdict during the delays. Only
        // the four answer buttons are disabled; the lifeline and home images stay clickable.
        disableOptions();
        buttonA.setBackgroundResource(R.drawable.selected);
        optionA.setBackgroundResource(R.drawable.selected);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The verdict is an exact string match between the option text and the correct
                // answer, so an answer that matches no option lands in the wrong branch.
                if (currentQuestion.getOption1().equals(currentQuestion.getCorrectAnswer())) {
                    buttonA.setBackgroundResource(R.drawable.correct);
                    optionA.setBackgroundResource(R.drawable.correct);
                    buttonA.startAnimation(correctAnsAnimation);
                    MUSIC_FLAG = 1;
                    playAudio.setAudioforEvent(MUSIC_FLAG);
                    // correctAnswers is also the question number used to look up the
                    // amount. It must be incremented before moneyWonbyUser reads it.
                    correctAnswers++;
                    // moneyWonbyUser waits 1 s and requests the amount for the raised count. A
                    // second later it writes whatever moneyWon then holds to the label.
                    moneyWonbyUser();
                    Log.i("QuizInfo", "Correct");
                    handler2.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Log.e("ButtonA", "" + qid + sizeofQuiz);
                            // qid + 1 equals sizeofQuiz only on the last question. With 10
                            // questions, qid 9 takes the else branch, shows 10/10 and opens
                            // GameWon 2 s later without going through SetNewQuestion.
                            if (qid + 1 != sizeofQuiz) {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {

                                        SetNewQuestion();
                                    }
                                }, 2000);
                            } else {
                                txtTotalQuesText.setText(qid + 1 + "/" + sizeofQuiz);
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {

                                        // moneyWon is read when this runs, about 3 s after the
                                        // amount request was sent, so GameWon gets the value held
                                        // at that moment.
                                        Intent intent = new Intent(getApplicationContext(), GameWon.class);
                                        intent.putExtra("money_won", moneyWon);
                                        intent.putExtra("totalQustion", totalQustion);
                                        intent.putExtra("count", count);
                                        startActivity(intent);
                                        finish();
                                    }
                                }, 2000);
                            }
                        }
                    }, 2000);
                } else {
                    // A wrong answer leaves correctAnswers, moneyWon and count as they were.
                    buttonA.setBackgroundResource(R.drawable.wrong);
                    optionA.setBackgroundResource(R.drawable.wrong);
                    buttonA.startAnimation(wrongAnsAnimation);
                    MUSIC_FLAG = 2;
                    playAudio.setAudioforEvent(MUSIC_FLAG);
                    //show correct option
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Options B and C are tested in turn and D is the fallback, so when
                            // the correct answer matches none of the options D is marked correct.
                            if (currentQuestion.getOption2().equals(currentQuestion.getCorrectAnswer())) {
                                buttonB.setBackgroundResource(R.drawable.correct);
                                optionB.setBackgroundResource(R.drawable.correct);
                            } else if (currentQuestion.getOption3().equals(currentQuestion.getCorrectAnswer())) {
                                buttonC.setBackgroundResource(R.drawable.correct);
                                optionc.setBackgroundResource(R.drawable.correct);
                            } else {
                                buttonD.setBackgroundResource(R.drawable.correct);
                                optiond.setBackgroundResource(R.drawable.correct);
                            }
                        }
                    }, 2000);
                    //the next question follows once the correct option has shown for 2 s
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            SetNewQuestion();
                        }
                    }, 4000);
                }
            }
        }, 2000);
    }

    /**
     * Same flow as buttonA for option 2; when wrong, the reveal tests A then C and falls back to
     * D.
     */
    public void buttonB(View view) {
        if (currentQuestion == null) return;
        disableOptions();
        buttonB.setBackgroundResource(R.drawable.selected);
        optionB.setBackgroundResource(R.drawable.selected);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (currentQuestion.getOption2().equals(currentQuestion.getCorrectAnswer())) {
                    buttonB.setBackgroundResource(R.drawable.correct);
                    optionB.setBackgroundResource(R.drawable.correct);
                    buttonB.startAnimation(correctAnsAnimation);
                    MUSIC_FLAG = 1;
                    playAudio.setAudioforEvent(MUSIC_FLAG);
                    correctAnswers++;
                    moneyWonbyUser();
                    Log.i("QuizInfo", "Correct");
                    handler2.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Log.e("ButtonA", "" + qid + sizeofQuiz);
                            if (qid + 1 != sizeofQuiz) {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {

                                        SetNewQuestion();
                                    }
                                }, 2000);
                            } else {
                                txtTotalQuesText.setText(qid + 1 + "/" + sizeofQuiz);
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {

                                        Intent intent = new Intent(getApplicationContext(), GameWon.class);
                                        intent.putExtra("money_won", moneyWon);
                                        intent.putExtra("totalQustion", totalQustion);
                                        intent.putExtra("count", count);
                                        startActivity(intent);
                                        finish();
                                    }
                                }, 2000);
                            }
                        }
                    }, 2000);
                } else {
                    buttonB.setBackgroundResource(R.drawable.wrong);
                    optionB.setBackgroundResource(R.drawable.wrong);
                    buttonB.startAnimation(wrongAnsAnimation);
                    MUSIC_FLAG = 2;
                    playAudio.setAudioforEvent(MUSIC_FLAG);
                    //show correct option
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (currentQuestion.getOption1().equals(currentQuestion.getCorrectAnswer())) {
                                buttonA.setBackgroundResource(R.drawable.correct);
                                optionA.setBackgroundResource(R.drawable.correct);
                            } else if (currentQuestion.getOption3().equals(currentQuestion.getCorrectAnswer())) {
                                buttonC.setBackgroundResource(R.drawable.correct);
                                optionc.setBackgroundResource(R.drawable.correct);
                            } else {
                                buttonD.setBackgroundResource(R.drawable.correct);
                                optiond.setBackgroundResource(R.drawable.correct);
                            }
                        }
                    }, 2000);
                    //the next question follows once the correct option has shown for 2 s
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            SetNewQuestion();
                        }
                    }, 4000);
                }
            }
        }, 2000);

    }

    /**
     * Same flow as buttonA for option 3; when wrong, the reveal tests B then A and falls back to
     * D.
     */
    public void buttonC(View view) {
        if (currentQuestion == null) return;
        disableOptions();
        buttonC.setBackgroundResource(R.drawable.selected);
        optionc.setBackgroundResource(R.drawable.selected);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (currentQuestion.getOption3().equals(currentQuestion.getCorrectAnswer())) {
                    buttonC.setBackgroundResource(R.drawable.correct);
                    optionc.setBackgroundResource(R.drawable.correct);
                    buttonC.startAnimation(correctAnsAnimation);
                    MUSIC_FLAG = 1;
                    playAudio.setAudioforEvent(MUSIC_FLAG);
                    correctAnswers++;
                    moneyWonbyUser();
                    Log.i("QuizInfo", "Correct");
                    handler2.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Log.e("ButtonA", "" + qid + sizeofQuiz);
                            if (qid + 1 != sizeofQuiz) {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {

                                        SetNewQuestion();
                                    }
                                }, 2000);
                            } else {
                                txtTotalQuesText.setText(qid + 1 + "/" + sizeofQuiz);
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {

                                        Intent intent = new Intent(getApplicationContext(), GameWon.class);
                                        intent.putExtra("money_won", moneyWon);
                                        intent.putExtra("totalQustion", totalQustion);
                                        intent.putExtra("count", count);
                                        startActivity(intent);
                                        finish();
                                    }
                                }, 2000);
                            }
                        }
                    }, 2000);
                } else {
                    buttonC.setBackgroundResource(R.drawable.wrong);
                    optionc.setBackgroundResource(R.drawable.wrong);
                    buttonC.startAnimation(wrongAnsAnimation);
                    MUSIC_FLAG = 2;
                    playAudio.setAudioforEvent(MUSIC_FLAG);
                    //show correct option
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (currentQuestion.getOption2().equals(currentQuestion.getCorrectAnswer())) {
                                buttonB.setBackgroundResource(R.drawable.correct);
                                optionB.setBackgroundResource(R.drawable.correct);
                            } else if (currentQuestion.getOption1().equals(currentQuestion.getCorrectAnswer())) {
                                buttonA.setBackgroundResource(R.drawable.correct);
                                optionA.setBackgroundResource(R.drawable.correct);
                            } else {
                                buttonD.setBackgroundResource(R.drawable.correct);
                                optiond.setBackgroundResource(R.drawable.correct);
                            }
                        }
                    }, 2000);
                    //the next question follows once the correct option has shown for 2 s
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            SetNewQuestion();
                        }
                    }, 4000);
                }
            }
        }, 2000);
    }

    /**
     * Same flow as buttonA for option 4; when wrong, the reveal tests B then C and falls back to
     * A, the only handler whose fallback is not D.
     */
    public void buttonD(View view) {
        if (currentQuestion == null) return;
        disableOptions();
        buttonD.setBackgroundResource(R.drawable.selected);
        optiond.setBackgroundResource(R.drawable.selected);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (currentQuestion.getOption4().equals(currentQuestion.getCorrectAnswer())) {
                    buttonD.setBackgroundResource(R.drawable.correct);
                    optiond.setBackgroundResource(R.drawable.correct);
                    buttonD.startAnimation(correctAnsAnimation);
                    MUSIC_FLAG = 1;
                    playAudio.setAudioforEvent(MUSIC_FLAG);
                    correctAnswers++;
                    moneyWonbyUser();
                    Log.i("QuizInfo", "Correct");
                    handler2.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Log.e("ButtonA", "" + qid + sizeofQuiz);
                            if (qid + 1 != sizeofQuiz) {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {

                                        SetNewQuestion();
                                    }
                                }, 2000);
                            } else {
                                txtTotalQuesText.setText(qid + 1 + "/" + sizeofQuiz);
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {

                                        Intent intent = new Intent(getApplicationContext(), GameWon.class);
                                        intent.putExtra("money_won", moneyWon);
                                        intent.putExtra("totalQustion", totalQustion);
                                        intent.putExtra("count", count);
                                        startActivity(intent);
                                        finish();
                                    }
                                }, 2000);
                            }
                        }
                    }, 2000);
                } else {
                    buttonD.setBackgroundResource(R.drawable.wrong);
                    optiond.setBackgroundResource(R.drawable.wrong);
                    buttonD.startAnimation(wrongAnsAnimation);
                    MUSIC_FLAG = 2;
                    playAudio.setAudioforEvent(MUSIC_FLAG);
                    //show correct option
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (currentQuestion.getOption2().equals(currentQuestion.getCorrectAnswer())) {
                                buttonB.setBackgroundResource(R.drawable.correct);
                                optionB.setBackgroundResource(R.drawable.correct);
                            } else if (currentQuestion.getOption3().equals(currentQuestion.getCorrectAnswer())) {
                                buttonC.setBackgroundResource(R.drawable.correct);
                                optionc.setBackgroundResource(R.drawable.correct);
                            } else {
                                // When the correct answer matches none of the options, A is the
                                // one marked correct here.
                                buttonA.setBackgroundResource(R.drawable.correct);
                                optionA.setBackgroundResource(R.drawable.correct);
                            }
                        }
                    }, 2000);
                    //the next question follows once the correct option has shown for 2 s
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            SetNewQuestion();
                        }
                    }, 4000);
                }
            }
        }, 2000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finish();
    }

    /**
     * Only the four answer buttons change; the option labels and lifeline images keep their state.
     */
    private void disableOptions() {
        buttonA.setEnabled(false);
        buttonB.setEnabled(false);
        buttonC.setEnabled(false);
        buttonD.setEnabled(false);
    }

    /**
     * SetNewQuestion calls this for each new question, undoing disableOptions from the previous
     * tap.
     */
    private void enableOptions() {
        buttonA.setEnabled(true);
        buttonB.setEnabled(true);
        buttonC.setEnabled(true);
        buttonD.setEnabled(true);
    }

    /**
     * Chains two 1 s delays on the main thread: the first sends getQuizAmount with correctAnswers
     * as it is at that moment, and the second writes the label.
     */
    private void moneyWonbyUser() {

        moneyHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                getQuizAmount(correctAnswers);

                handler3.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        Log.e("moneyWon", moneyWon);

                        // The label reads, for example, "Earn Points 1000". If the request sent 1
                        // s earlier has not answered yet, the previous amount appears.
                        String point = String.format("%s %s", "Earn Points", moneyWon);
                        txtMoneyWon.setText(point);
                    }
                }, 1000);
            }
        }, 1000);
    }

    @Override
    public void onClick(View view) {
        // Dispatches the four lifeline images and the home image; any other view id matches no
        // case and does nothing.
        switch (view.getId()) {
            case R.id.img_audience_vote:
                audiencVoteSystem();
                break;
            case R.id.img_telephone:
                telephoneLifeLine();
                break;
            case R.id.img_fifty_fifty:
                fiftyFifty();
                break;
            case R.id.img_skipable:
                skippableLifeLine();
                break;
            case R.id.imghome:
                takeMoney();
                break;
        }
    }

    /**
     * Set by audiencVoteSystem and read by showAudienceDialog to size the audience shares.
     */
    int RANGE, MAX_OUT;


    private void audiencVoteSystem() {
        // A lifeline works on the question shown, so it waits until there is one.
        if (currentQuestion == null) return;
        // nextInt(15) + 1 gives 1 to 15. The set drops repeats, so the loop ends with four
        // different numbers, one per option.
        Random random = new Random();
        Set<Integer> set = new HashSet<>();
        RANGE = 15;
        MAX_OUT = 85;
        while (set.size() < 4) {
            int temp = random.nextInt(RANGE) + 1;
            set.add(temp);
        }
        // The list takes the set's iteration order, which decides which value goes to which
        // option.
        showAudienceDialog(new ArrayList<>(set));
    }

    /**
     * Fills the four percentage labels so they add up to MAX_OUT + RANGE = 100: the correct
     * option's own random value is replaced by 100 minus the other three.
     */
    private void showAudienceDialog(ArrayList<Integer> arrayList) {
        dialog.setContentView(R.layout.audience_dialog);
        btAudienceOk = dialog.findViewById(R.id.bt_audienceDialog);
        final TextView txtA, txtB, txtC, txtD;
        txtA = dialog.findViewById(R.id.txtA);
        txtB = dialog.findViewById(R.id.txtB);
        txtC = dialog.findViewById(R.id.txtC);
        txtD = dialog.findViewById(R.id.txtD);
        // Example: values 2, 5, 9 and 14 give sum 30. If A is correct it shows 85 - 30 + 15 + 2 =
        // 72 and the others show 5, 9 and 14, totalling 100. The other three are at most 13 + 14 +
        // 15 = 42, so the correct option gets at least 58.
        int sum = arrayList.get(0) + arrayList.get(1) + arrayList.get(2) + arrayList.get(3);
        // The correct answer is matched against the button text. If it matches no button, the
        // labels keep their layout text; if two buttons share the text, the later block overwrites
        // the earlier one.
        if (currentQuestion.getCorrectAnswer().contentEquals(buttonA.getText())) {
            txtA.setText(Integer.toString(MAX_OUT - sum + RANGE + arrayList.get(0)));
            txtB.setText(Integer.toString(arrayList.get(1)));
            txtC.setText(Integer.toString(arrayList.get(2)));
            txtD.setText(Integer.toString(arrayList.get(3)));
        }
        if (currentQuestion.getCorrectAnswer().contentEquals(buttonB.getText())) {
            int temp = MAX_OUT - sum + RANGE + arrayList.get(1);
            txtA.setText(Integer.toString(arrayList.get(0)));
            txtB.setText(Integer.toString(temp));
            txtC.setText(Integer.toString(arrayList.get(2)));
            txtD.setText(Integer.toString(arrayList.get(3)));
        }
        if (currentQuestion.getCorrectAnswer().contentEquals(buttonC.getText())) {
            int temp = MAX_OUT - sum + RANGE + arrayList.get(2);
            txtA.setText(Integer.toString(arrayList.get(0)));
            txtB.setText(Integer.toString(arrayList.get(1)));
            txtC.setText(Integer.toString(temp));
            txtD.setText(Integer.toString(arrayList.get(3)));
        }
        if (currentQuestion.getCorrectAnswer().contentEquals(buttonD.getText())) {
            int temp = MAX_OUT - sum + RANGE + arrayList.get(3);
            txtA.setText(Integer.toString(arrayList.get(0)));
            txtB.setText(Integer.toString(arrayList.get(1)));
            txtC.setText(Integer.toString(arrayList.get(2)));
            txtD.setText(Integer.toString(temp));
        }
        btAudienceOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // After show, back presses and outside touches no longer close the dialog, so only the OK
        // button dismisses it.
        dialog.show();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The lifeline is spent as soon as the dialog opens: the image stops taking clicks and
        // shows its unselected drawable.
        disableAudienceVoteLifeLine();
    }

    /**
     * Picks one of four messages with equal chance. Three of them name the correct answer and one
     * gives none, so the hint is missing one time in four.
     */
    private void telephoneLifeLine() {
        if (currentQuestion == null) return;
        // This local holds the answer text; the field of the same name is not touched.
        String correctAns = currentQuestion.getCorrectAnswer();
        dialog2.setContentView(R.layout.telephone_dialog);
        btTelePhoneOk = dialog2.findViewById(R.id.bt_telephoneDialog);
        TextView txtMain = dialog2.findViewById(R.id.txt_main_telephone_life_line);
        Random random = new Random();
        int type = random.nextInt(4);
        String ans = "";
        switch (type) {
            case 0:
                ans = "I don't know the answer :(. Good Luck. ";
                break;
            case 1:
                ans = "I searched on the Inernet its actually : " + correctAns;
                break;
            case 2:
                ans = "I am not sure but seems to be like ^^ " + correctAns;
                break;
            case 3:
                ans = "If I were there then I would say " + correctAns;
                break;
        }
        txtMain.setText(ans);
        btTelePhoneOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog2.dismiss();
            }
        });
        // As with the audience dialog, only the OK button closes it, and the lifeline is spent
        // when the dialog opens.
        dialog2.show();
        dialog2.setCancelable(false);
        dialog2.setCanceledOnTouchOutside(false);
        dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        disableTelephoneLifeLine();
    }

    /**
     * Hides two wrong answer buttons and keeps the correct one plus one other visible: D correct
     * keeps C, C keeps B, B keeps A, and A keeps C. Only the buttons are hidden; the option labels
     * beside them stay visible.
     */
    private void fiftyFifty() {
        if (currentQuestion == null) return;
        // If the answer matches no button text, nothing is hidden but the lifeline is still spent.
        if (currentQuestion.getCorrectAnswer().contentEquals(buttonD.getText())) {
            buttonA.setVisibility(View.INVISIBLE);
            buttonB.setVisibility(View.INVISIBLE);
            buttonC.setVisibility(View.VISIBLE);
        }
        if (currentQuestion.getCorrectAnswer().contentEquals(buttonC.getText())) {
            buttonA.setVisibility(View.INVISIBLE);
            buttonD.setVisibility(View.INVISIBLE);
            buttonB.setVisibility(View.VISIBLE);
        }
        if (currentQuestion.getCorrectAnswer().contentEquals(buttonB.getText())) {
            buttonC.setVisibility(View.INVISIBLE);
            buttonD.setVisibility(View.INVISIBLE);
            buttonA.setVisibility(View.VISIBLE);
        }
        if (currentQuestion.getCorrectAnswer().contentEquals(buttonA.getText())) {
            buttonD.setVisibility(View.INVISIBLE);
            buttonB.setVisibility(View.INVISIBLE);
            buttonC.setVisibility(View.VISIBLE);
        }
        disableFifityFiftyLifeLine();

    }

    /**
     * Undoes fifty-fifty; SetNewQuestion calls it for each new question.
     */
    private void displayOptionsAgain() {
        buttonA.setVisibility(View.VISIBLE);
        buttonB.setVisibility(View.VISIBLE);
        buttonC.setVisibility(View.VISIBLE);
        buttonD.setVisibility(View.VISIBLE);
    }

    /**
     * Unlike the other lifelines it has no currentQuestion check. Before any questions load, or
     * after an empty result, qid goes to 1 against an empty list and GameWon opens at once.
     */
    private void skippableLifeLine() {
        // A skip advances without changing correctAnswers or the amount. On the last question it leads
        // straight to the result screen.
        SetNewQuestion();
        Toast.makeText(this, "Skippable is Used", Toast.LENGTH_SHORT).show();
        disableSkippableLifeLine();
    }

    /**
     * Each disable method makes its image unclickable and swaps in the unselected drawable.
     * Nothing in this class makes them clickable again, so each lifeline works once per activity
     * instance.
     */
    private void disableSkippableLifeLine(){
        imgSkippable.setClickable(false);
        imgSkippable.setImageResource(R.drawable.unselect_skipable);
    }
    private void disableTelephoneLifeLine(){
        imgTelephone.setClickable(false);
        imgTelephone.setImageResource(R.drawable.unselect_telephone);
    }
    private void disableFifityFiftyLifeLine(){
        imgFiftyFifty.setClickable(false);
        imgFiftyFifty.setImageResource(R.drawable.unselected_fifity_fifty);
    }
    private void disableAudienceVoteLifeLine(){
        imgAudienceVote.setClickable(false);
        imgAudienceVote.setImageResource(R.drawable.unselect_audience_vote_system);
    }
    /**
     * Hands TakeMoneyDialog the label text as displayed, such as "Earn Points 1000", or the
     * layout's initial text before the first amount is written.
     */
    private  void takeMoney(){
        takeMoneyDialog.takeMoneyDialog(txtMoneyWon.getText().toString());

    }


}
