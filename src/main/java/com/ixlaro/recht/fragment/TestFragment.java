/*
 * Shows eight chapters plus marked, note and card entries with their question counts and lock
 * icons, and opens the matching screen when one is tapped. onCreateView binds the views and
 * listeners and hides the card row in test mode. onActivityCreated takes the QuestionDao from the
 * host MainActivity, fills the per-chapter counts for the saved level, then fills the extra counts
 * and the lock state. Chapter taps go through onBtnChapter_Click; the other entries open their
 * screen only when their question list is not empty, and otherwise show a message dialog.
 */
package com.ixlaro.recht.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlaro.recht.CacheApplication;
import com.ixlaro.recht.Const;
import com.ixlaro.recht.R;
import com.ixlaro.recht.activity.LearnBoxesActivity;
import com.ixlaro.recht.activity.LearningActivity;
import com.ixlaro.recht.activity.MainActivity;
import com.ixlaro.recht.activity.TestingActivity;
import com.ixlaro.recht.bean.Question;
import com.ixlaro.recht.dao.QuestionDao;
import com.tigerlab.sdk.utils.CommonUtil;

import java.util.List;

public class TestFragment extends Fragment implements View.OnClickListener {

    /**
     * Static, so every instance shares one mode. A chapter tap compares it only with "learn", and
     * the card row compares it only with "test".
     */
    protected static String currentMode = "test";
    /**
     * Passed as the mode argument to the DAO count, bookmark and note queries, so all of them use
     * the same filter value.
     */
    private final String isTest = "1";
    /**
     * Holds the last chapter tapped and is set in onBtnChapter_Click before its screen starts.
     */
    protected String mSelectedChapter;
    /**
     * Assigned in onActivityCreated; onClick and initExtraNumber query it, so they depend on that
     * having run.
     */
    private QuestionDao questionDao;

    private TextView total1;
    private TextView total2;
    private TextView total3;
    private TextView total4;
    private TextView total5;
    private TextView total6;
    private TextView total7;
    private TextView total8;
    private TextView totalFavourite;
    private TextView totalCard;
    private TextView totalNote;

    private ImageView imgLock1;
    private ImageView imgLock2;
    private ImageView imgLock3;
    private ImageView imgLock4;
    private ImageView imgLock5;
    private ImageView imgLock6;
    private ImageView imgLock7;
    private ImageView imgLock8;

    private RelativeLayout rlChapter01;
    private RelativeLayout rlChapter02;
    private RelativeLayout rlChapter03;
    private RelativeLayout rlChapter04;
    private RelativeLayout rlChapter05;
    private RelativeLayout rlChapter06;
    private RelativeLayout rlChapter07;
    private RelativeLayout rlChapter08;
    private RelativeLayout rlFavourite;
    private RelativeLayout rlCard;
    private RelativeLayout rlNote;
    private LinearLayout llCard;

    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle saved) {
        View view = inflater.inflate(R.layout.tutor2go, group, false);
        total1 = (TextView) view.findViewById(R.id.total1);
        total2 = (TextView) view.findViewById(R.id.total2);
        total3 = (TextView) view.findViewById(R.id.total3);
        total4 = (TextView) view.findViewById(R.id.total4);
        total5 = (TextView) view.findViewById(R.id.total5);
        total6 = (TextView) view.findViewById(R.id.total6);
        total7 = (TextView) view.findViewById(R.id.total7);
        total8 = (TextView) view.findViewById(R.id.total8);
        totalFavourite = (TextView) view.findViewById(R.id.totalFavourite);
        totalCard = (TextView) view.findViewById(R.id.totalCard);
        totalNote = (TextView) view.findViewById(R.id.totalNote);

        llCard = (LinearLayout) view.findViewById(R.id.llCard);

        rlChapter01 = (RelativeLayout) view.findViewById(R.id.rlChapter01);
        rlChapter01.setOnClickListener(this);
        rlChapter02 = (RelativeLayout) view.findViewById(R.id.rlChapter02);
        rlChapter02.setOnClickListener(this);
        rlChapter03 = (RelativeLayout) view.findViewById(R.id.rlChapter03);
        rlChapter03.setOnClickListener(this);
        rlChapter04 = (RelativeLayout) view.findViewById(R.id.rlChapter04);
        rlChapter04.setOnClickListener(this);
        rlChapter05 = (RelativeLayout) view.findViewById(R.id.rlChapter05);
        rlChapter05.setOnClickListener(this);
        rlChapter06 = (RelativeLayout) view.findViewById(R.id.rlChapter06);
        rlChapter06.setOnClickListener(this);
        rlChapter07 = (RelativeLayout) view.findViewById(R.id.rlChapter07);
        rlChapter07.setOnClickListener(this);
        rlChapter08 = (RelativeLayout) view.findViewById(R.id.rlChapter08);
        rlChapter08.setOnClickListener(this);
        rlFavourite = (RelativeLayout) view.findViewById(R.id.rlFavourite);
        rlFavourite.setOnClickListener(this);
        rlCard = (RelativeLayout) view.findViewById(R.id.rlCard);
        rlCard.setOnClickListener(this);
        rlNote = (RelativeLayout) view.findViewById(R.id.rlNote);
        rlNote.setOnClickListener(this);

        imgLock1 = (ImageView) view.findViewById(R.id.imgLock1);
        imgLock2 = (ImageView) view.findViewById(R.id.imgLock2);
        imgLock3 = (ImageView) view.findViewById(R.id.imgLock3);
        imgLock4 = (ImageView) view.findViewById(R.id.imgLock4);
        imgLock5 = (ImageView) view.findViewById(R.id.imgLock5);
        imgLock6 = (ImageView) view.findViewById(R.id.imgLock6);
        imgLock7 = (ImageView) view.findViewById(R.id.imgLock7);
        imgLock8 = (ImageView) view.findViewById(R.id.imgLock8);

        // Read once when the view is created, so changing currentMode later does not change the
        // card row of an existing view. Only the exact value "test" hides the row.
        if (currentMode.equals("test")) {
            llCard.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host activity must be a MainActivity, or this cast throws.
        questionDao = ((MainActivity) getActivity()).getQuestionDao();

        int count;
        // The saved "level" setting filters every chapter count below. Chapters "1" to "8" fill
        // total1 to total8 in order.
        String level = CommonUtil.getSetting(getActivity(), "level");
        count = questionDao.getQuestionsCountByChapterMode("1", isTest, level, true);
        total1.setText(String.valueOf(count));

        count = questionDao.getQuestionsCountByChapterMode("2", isTest, level, true);
        total2.setText(String.valueOf(count));
        count = questionDao.getQuestionsCountByChapterMode("3", isTest, level, true);
        total3.setText(String.valueOf(count));
        count = questionDao.getQuestionsCountByChapterMode("4", isTest, level, true);
        total4.setText(String.valueOf(count));
        count = questionDao.getQuestionsCountByChapterMode("5", isTest, level, true);
        total5.setText(String.valueOf(count));
        count = questionDao.getQuestionsCountByChapterMode("6", isTest, level, true);
        total6.setText(String.valueOf(count));
        count = questionDao.getQuestionsCountByChapterMode("7", isTest, level, true);
        total7.setText(String.valueOf(count));
        count = questionDao.getQuestionsCountByChapterMode("8", isTest, level, true);
        total8.setText(String.valueOf(count));

        // Comes after questionDao is assigned, because initExtraNumber queries it.
        initExtraNumber();

        initSKU();
    }

    @Override
    public void onClick(View v) {
        // These are separate ifs, but each compares against a different view, so at most one
        // branch runs per click.
        if (v == rlChapter01) {
            onBtnChapter_Click(v, "1");
        }
        if (v == rlChapter02) {
            onBtnChapter_Click(v, "2");
        }
        if (v == rlChapter03) {
            onBtnChapter_Click(v, "3");
        }
        if (v == rlChapter04) {
            onBtnChapter_Click(v, "4");
        }
        if (v == rlChapter05) {
            onBtnChapter_Click(v, "5");
        }
        if (v == rlChapter06) {
            onBtnChapter_Click(v, "6");
        }
        if (v == rlChapter07) {
            onBtnChapter_Click(v, "7");
        }
        if (v == rlChapter08) {
            onBtnChapter_Click(v, "8");
        }
        if (v == rlFavourite) {
            List<Question> questionsBookmarked = questionDao
                    .getBookmarkedQuestions(isTest);
            // A null or empty list shows the dialog instead, so TestingActivity opens in "marked"
            // mode only when at least one question exists.
            if (questionsBookmarked != null && questionsBookmarked.size() > 0) {
                Intent i = new Intent(getActivity(), TestingActivity.class);
                i.putExtra("TESTING_MODE", "marked");
                // This is started through the activity, so the result for REQ_TESTING reaches the
                // activity's onActivityResult, not this fragment's.
                getActivity().startActivityForResult(i, Const.REQ_TESTING);
            } else {
                displayDialogMessage(this.getString(R.string.no_marked_questions_title),
                        this.getString(R.string.no_marked_questions_text));
            }
        }
        if (v == rlNote) {
            List<Question> questionsNoted = questionDao
                    .getNoteQuestions(isTest);
            if (questionsNoted != null && questionsNoted.size() > 0) {
                Intent i = new Intent(getActivity(), TestingActivity.class);
                i.putExtra("TESTING_MODE", "note");
                getActivity().startActivityForResult(i, Const.REQ_TESTING);
            } else {
                // The note case and the card case both reuse the marked-questions title and text
                // for their empty message.
                displayDialogMessage(this.getString(R.string.no_marked_questions_title),
                        this.getString(R.string.no_marked_questions_text));
            }
        }
        if (v == rlCard) {
            // getCardQuestions takes no mode argument, unlike the bookmark and note queries.
            List<Question> questionsNoted = questionDao
                    .getCardQuestions();
            if (questionsNoted != null && questionsNoted.size() > 0) {
                Intent i = new Intent(getActivity(), LearningActivity.class);
                i.putExtra("LEARNING_MODE", "card");
                // REQ_LEARNING is used for card learning. The result goes to the host
                // activity.
                getActivity().startActivityForResult(i, Const.REQ_LEARNING);
            } else {
                displayDialogMessage(this.getString(R.string.no_marked_questions_title),
                        this.getString(R.string.no_marked_questions_text));
            }
        }
    }

    public void onBtnChapter_Click(View view, String chapter) {
        mSelectedChapter = chapter;

        // Only the exact value "learn" opens the learn boxes; any other value, including "test",
        // starts testing for the chapter.
        if (currentMode.equals("learn")) {
            Intent i = new Intent(getActivity(), LearnBoxesActivity.class);
            i.putExtra("chapter", chapter);
            // REQ_LEARN_BOXES is used for learn boxes and REQ_TESTING for testing. Both results go
            // to the host activity.
            getActivity().startActivityForResult(i, Const.REQ_LEARN_BOXES);
        } else {
            Intent i = new Intent(getActivity(), TestingActivity.class);
            i.putExtra("chapter", chapter);
            getActivity().startActivityForResult(i, Const.REQ_TESTING);
        }
    }

    /**
     * The dialog can't be cancelled, so the OK button is the only way to close it. Its listener is
     * empty, and the dialog closes by the standard AlertDialog button behaviour.
     */
    protected void displayDialogMessage(String title, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(title)
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(
                                    DialogInterface dialog,
                                    int id) {

                            }
                        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    public void initExtraNumber() {
        // Calls size() on each result without the null checks that onClick makes, so these queries
        // must return a list here.
        int count = questionDao.getBookmarkedQuestions(isTest).size();
        totalFavourite.setText(String.valueOf(count));

        count = questionDao.getNoteQuestions(isTest).size();
        totalNote.setText(String.valueOf(count));

        // The card count is filled even in test mode, where its row is hidden.
        count = questionDao.getCardQuestions().size();
        totalCard.setText(String.valueOf(count));
    }

    /**
     * Only ever hides lock icons. A lock stays visible unless its chapter reports unlocked when
     * this method is called.
     */
    public void initSKU() {
        if (isUnlocked(1)) {
            imgLock1.setVisibility(View.GONE);
        }
        if (isUnlocked(2)) {
            imgLock2.setVisibility(View.GONE);
        }
        if (isUnlocked(3)) {
            imgLock3.setVisibility(View.GONE);
        }
        if (isUnlocked(4)) {
            imgLock4.setVisibility(View.GONE);
        }
        if (isUnlocked(5)) {
            imgLock5.setVisibility(View.GONE);
        }
        if (isUnlocked(6)) {
            imgLock6.setVisibility(View.GONE);
        }
        if (isUnlocked(7)) {
            imgLock7.setVisibility(View.GONE);
        }
        if (isUnlocked(8)) {
            imgLock8.setVisibility(View.GONE);
        }
    }

    public boolean isUnlocked(int chapter) {
        // The application must be a CacheApplication. The chapter number is turned into the
        // strings "1" to "8", the same chapter keys the DAO count queries use.
        CacheApplication cacheApplication = (CacheApplication) getActivity().getApplication();
        return cacheApplication.isUnlocked(String.valueOf(chapter), true);
    }
}
