/*
 * Shows a plain list of the eight chapter names taken from CHAPTER_NAMES. A tap turns the list
 * position into the chapter number and reads that chapter's counts through QuestionDao into a
 * Progress. That Progress is then handed to ScoreDialogFragment, which is shown as a dialog over
 * the list.
 */
package com.ixlaro.recht.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ixlaro.recht.R;
import com.ixlaro.recht.dao.QuestionDao;
import com.ixlaro.recht.fragment.ScoreDialogFragment;
import com.tigerlab.sdk.utils.CommonUtil;

import java.io.Serializable;

/**
 * The scoreboard: chapters 1 to 8 by name. A tapped chapter shows its learn boxes and its test
 * result at the saved level in ScoreDialogFragment.
 */
public class ProgressActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /** One chapter's exercise questions in boxes 1 to 4, and its right and wrong test answers. */
    public static class Progress implements Serializable {
        public int learnCard1, learnCard2, learnCard3, learnCard4;
        public int testCorrect, testWrong;
    }

    /**
     * Row i of the list stands for chapter i + 1 in onItemClick, so this order must follow the
     * chapter numbers.
     */
    private static final int[] CHAPTER_NAMES = {R.string.chapter_01, R.string.chapter_02, R.string.chapter_03,
            R.string.chapter_04, R.string.chapter_05, R.string.chapter_06, R.string.chapter_07, R.string.chapter_08};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionTitle(getString(R.string.scoreboard));
        String[] names = new String[CHAPTER_NAMES.length];
        for (int i = 0; i < names.length; i++) {
            names[i] = getString(CHAPTER_NAMES[i]);
        }
        // The list is built in code and passed to setContentView directly, so no layout file is
        // used.
        ListView lvChapter = new ListView(this);
        lvChapter.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        lvChapter.setOnItemClickListener(this);
        setContentView(lvChapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Example: tapping the third row gives position 2, chapter 3, and chapterText "3" for the
        // queries that take the chapter as text.
        int chapter = position + 1;
        String chapterText = String.valueOf(chapter);
        // May be the value for no stored level, which the DAO's level queries treat as medium.
        String level = CommonUtil.getSetting(this, "level");
        QuestionDao questionDao = getHelper().getQuestionDao();

        Progress progress = new Progress();
        // Passes true where LearningActivity passes the chapter's unlock state.
        progress.learnCard1 = questionDao.getQuestionsCountByChapterAndBox(chapterText, 1, true);
        progress.learnCard2 = questionDao.getQuestionsCountByChapterAndBox(chapterText, 2, true);
        progress.learnCard3 = questionDao.getQuestionsCountByChapterAndBox(chapterText, 3, true);
        progress.learnCard4 = questionDao.getQuestionsCountByChapterAndBox(chapterText, 4, true);
        progress.testCorrect = questionDao.countQuestionCorrectly(chapter, level);
        // Wrong is derived rather than stored: the chapter's test questions ("1") at this level
        // minus the right ones. For example, 10 test questions with 7 right give 3 wrong, so
        // unanswered questions count as wrong too.
        progress.testWrong = questionDao.getQuestionsCountByChapterMode(chapterText, "1", level, true) - progress.testCorrect;

        ScoreDialogFragment.newInstance(progress).show(getSupportFragmentManager(), "score");
    }
}
