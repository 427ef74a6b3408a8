package com.ixlaro.recht.activity;

import android.view.View;

import com.ixlaro.recht.CacheApplication;
import com.ixlaro.recht.Const;
import com.ixlaro.recht.R;
import com.ixlaro.recht.bean.Question;

import java.util.List;

/**
 * Learns the questions of one chapter's box (extras "chapter" and "box"), or the bookmarked, noted
 * or card questions ("LEARNING_MODE"). In a box, "known" moves a question to the next box, up to
 * box 4, and "not known" back to box 1; the other modes only go on to the next question.
 */
public class LearningActivity extends QuestionActivity {
    private String mode;

    @Override
    protected List<Question> loadQuestions() {
        mode = getIntent().getStringExtra("LEARNING_MODE");
        if (mode != null) {
            btnYes.setText(R.string.next);
            btnNo.setVisibility(View.GONE);
        }
        if (Const.LEARN_MAKRED.equals(mode)) {
            return questionDao.getBookmarkedQuestions("0");
        } else if (Const.LEARN_NOTE.equals(mode)) {
            return questionDao.getNoteQuestions("0");
        } else if (Const.LEARN_CARD.equals(mode)) {
            return questionDao.getCardQuestions();
        }
        String chapter = getIntent().getStringExtra("chapter");
        int box = getIntent().getIntExtra("box", 1);
        return questionDao.getQuestionsByChapterAndBox(chapter, box,
                ((CacheApplication) getApplication()).isUnlocked(chapter, false));
    }

    @Override
    protected String getFront(Question question) {
        return Const.LEARN_CARD.equals(mode) ? question.getFrontCard() : question.getQuestion();
    }

    @Override
    protected String getBack(Question question) {
        return Const.LEARN_CARD.equals(mode) ? question.getBackCard() : question.getDetail();
    }

    @Override
    protected void onAnswer(Question question, boolean known) {
        if (mode == null) {
            question.setBox(known ? Math.min(question.getBox() + 1, 4) : 1);
            save(question);
        }
    }

    @Override
    protected void onLastAnswered() {
        finish();
    }
}
