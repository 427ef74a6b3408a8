/*
 * Runs a test inside QuestionActivity's question loop. loadQuestions picks the test questions
 * ("1") by mode, or by chapter and level, and records them in CacheApplication with the test
 * marked as not ended. Each answer stores right or wrong on the question and counts the right
 * ones. onLastAnswered marks the test ended, shows the right count against the list size, and
 * closes the screen when the dialog goes.
 */
package com.ixlaro.recht.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.ixlaro.recht.CacheApplication;
import com.ixlaro.recht.Const;
import com.ixlaro.recht.R;
import com.ixlaro.recht.bean.Question;
import com.tigerlab.sdk.utils.CommonUtil;

import java.util.List;

/**
 * Tests the questions of one chapter at the saved level (extra "chapter"), or the bookmarked or
 * noted test questions ("TESTING_MODE"). Each answer is stored as right or wrong; after the last
 * one the result is shown.
 */
public class TestingActivity extends QuestionActivity {
    /**
     * Lives only in this screen instance, so it starts at zero for each test.
     */
    private int rightCount = 0;

    @Override
    protected List<Question> loadQuestions() {
        // Safe to set here because QuestionActivity binds the buttons before it calls
        // loadQuestions.
        btnYes.setText(R.string.right);
        btnNo.setText(R.string.wrong);
        CacheApplication appCache = (CacheApplication) getApplication();
        String mode = getIntent().getStringExtra("TESTING_MODE");
        List<Question> questions;
        if (Const.LEARN_MAKRED.equals(mode)) {
            questions = questionDao.getBookmarkedQuestions("1");
        } else if (Const.LEARN_NOTE.equals(mode)) {
            questions = questionDao.getNoteQuestions("1");
        } else {
            String chapter = getIntent().getStringExtra("chapter");
            questions = questionDao.getQuestionsByChapterMode(chapter, "1", CommonUtil.getSetting(this, "level"),
                    appCache.isUnlocked(chapter, true));
        }
        // Stored before any answer, so onLastAnswered takes its total from this same list; a null
        // list is counted as 0 there.
        appCache.setSelectedQuestions(questions);
        appCache.setTestEnded(false);
        return questions;
    }

    @Override
    protected void onAnswer(Question question, boolean right) {
        // Sets both fields, 1 and false for a right answer or 0 and true for a wrong one, and
        // saves them at once.
        question.setCorrectly(right ? 1 : 0);
        question.setWrong(!right);
        save(question);
        if (right) {
            rightCount++;
        }
    }

    @Override
    protected void onLastAnswered() {
        CacheApplication appCache = (CacheApplication) getApplication();
        appCache.setTestEnded(true);
        // With 5 questions and 3 right the message gets 3 and 5. With no questions this runs
        // straight from onCreate and shows 0 of 0.
        int total = appCache.getSelectedQuestions() == null ? 0 : appCache.getSelectedQuestions().size();
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setMessage(getString(R.string.test_result, rightCount, total))
                .setPositiveButton(R.string.ok, null)
                .create();
        // finish is tied to dismissal rather than to the OK button, so closing the dialog in any
        // way also closes the screen.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
        dialog.show();
    }
}
