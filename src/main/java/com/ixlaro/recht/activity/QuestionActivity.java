package com.ixlaro.recht.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlaro.recht.R;
import com.ixlaro.recht.bean.Question;
import com.ixlaro.recht.dao.QuestionDao;

import java.sql.SQLException;
import java.util.List;

/**
 * Goes through a list of questions one at a time: the question, its detail (the answer) revealed on
 * demand, then the learner's answer with btnYes or btnNo. The shown question can be bookmarked and
 * noted. LearningActivity and TestingActivity differ in which questions they load and what an
 * answer does.
 */
public abstract class QuestionActivity extends BaseActivity implements View.OnClickListener {
    protected QuestionDao questionDao;
    protected Button btnYes;
    protected Button btnNo;

    private List<Question> questions;
    private int position = 0;

    private TextView tvQuestion;
    private TextView tvDetail;
    private Button btnShow;
    private LinearLayout llAnswer;
    private Button btnMark;
    private Button btnNote;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.question);
        questionDao = getHelper().getQuestionDao();

        tvQuestion = (TextView) findViewById(R.id.tvQuestion);
        tvDetail = (TextView) findViewById(R.id.tvDetail);
        btnShow = (Button) findViewById(R.id.btnShow);
        btnShow.setOnClickListener(this);
        llAnswer = (LinearLayout) findViewById(R.id.llAnswer);
        btnYes = (Button) findViewById(R.id.btnYes);
        btnYes.setOnClickListener(this);
        btnNo = (Button) findViewById(R.id.btnNo);
        btnNo.setOnClickListener(this);
        btnMark = (Button) findViewById(R.id.btnMark);
        btnMark.setOnClickListener(this);
        btnNote = (Button) findViewById(R.id.btnNote);
        btnNote.setOnClickListener(this);

        questions = loadQuestions();
        showQuestion();
    }

    /**
     * The questions to go through, from the launching intent. The views are bound by then, so the
     * answer buttons' labels are set here too.
     */
    protected abstract List<Question> loadQuestions();

    /** Takes the learner's answer to the shown question: yes is btnYes. */
    protected abstract void onAnswer(Question question, boolean yes);

    /** Runs once the last question is answered, or at once when there is none. */
    protected abstract void onLastAnswered();

    protected String getFront(Question question) {
        return question.getQuestion();
    }

    protected String getBack(Question question) {
        return question.getDetail();
    }

    private void showQuestion() {
        if (questions == null || position >= questions.size()) {
            onLastAnswered();
            return;
        }
        Question question = questions.get(position);
        tvQuestion.setText(getFront(question));
        tvDetail.setText(getBack(question));
        tvDetail.setVisibility(View.GONE);
        llAnswer.setVisibility(View.GONE);
        btnShow.setVisibility(View.VISIBLE);
        btnMark.setText(question.isMarked() ? R.string.unmark : R.string.mark);
    }

    @Override
    public void onClick(View v) {
        Question question = questions.get(position);
        if (v == btnShow) {
            tvDetail.setVisibility(View.VISIBLE);
            llAnswer.setVisibility(View.VISIBLE);
            btnShow.setVisibility(View.GONE);
        } else if (v == btnYes || v == btnNo) {
            onAnswer(question, v == btnYes);
            position++;
            showQuestion();
        } else if (v == btnMark) {
            question.setMarked(!question.isMarked());
            save(question);
            btnMark.setText(question.isMarked() ? R.string.unmark : R.string.mark);
        } else if (v == btnNote) {
            createNoteDialog(question);
        }
    }

    private void createNoteDialog(final Question question) {
        final EditText edtNote = new EditText(this);
        edtNote.setText(question.getNote());
        new AlertDialog.Builder(this)
                .setTitle(R.string.note)
                .setView(edtNote)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        question.setNote(edtNote.getText().toString());
                        save(question);
                    }
                })
                .setNegativeButton(R.string.note_btn_cancel, null)
                .create().show();
    }

    protected void save(Question question) {
        try {
            questionDao.update(question);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
