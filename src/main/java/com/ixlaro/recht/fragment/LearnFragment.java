/*
 * Shows the chapter menu: eight chapter rows with question totals and lock icons, plus favourite,
 * card and note rows with their own totals. onCreateView inflates the layout, finds the views and
 * registers this fragment as their click listener. onActivityCreated then fetches QuestionDao from
 * the host MainActivity and fills the totals, so it depends on the views found earlier. Chapter
 * clicks open LearnBoxesActivity or TestingActivity depending on the static currentMode. The extra
 * rows open LearningActivity with a LEARNING_MODE extra, or show a dialog when their list is
 * empty. Lock icons are hidden for chapters that CacheApplication reports unlocked.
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

import java.util.List;

public class LearnFragment extends Fragment implements View.OnClickListener {
    /**
     * Passed as the for_test value for the eight chapter totals. The favourite and note queries
     * pass the literal "0" instead.
     */
    private final String isTest = "0"; // by default, display exercise question
    /**
     * Eight chapter rows plus the three extra rows, all with this fragment as click listener and
     * told apart by identity in onClick.
     */
    private RelativeLayout rlChapter01,rlChapter02,rlChapter03,rlChapter04,rlChapter05,rlChapter06,
                            rlChapter07,rlChapter08,rlFavourite,rlCard,rlNote;

    private ImageView imgLock1,imgLock2,imgLock3,imgLock4,imgLock5,imgLock6,imgLock7,imgLock8;
    private TextView total1,total2,total3,total4,total5,total6,total7,total8,totalFavourite,totalCard,totalNote;

    private QuestionDao questionDao;
    /**
     * Written on each chapter click with that chapter's string key, for example "3".
     */
    protected String mSelectedChapter;

    /**
     * Static, so the value is shared by every instance and outlives any single view. "learn" sends
     * chapter clicks to LearnBoxesActivity, and any other value sends them to TestingActivity.
     * "test" also hides the three extra rows when the view is created.
     */
    protected static String currentMode = "learn";

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup group, Bundle b) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.tutor2go, group, false);

        total1 = (TextView)view.findViewById(R.id.total1);
        total2 = (TextView)view.findViewById(R.id.total2);
        total3 = (TextView)view.findViewById(R.id.total3);
        total4 = (TextView)view.findViewById(R.id.total4);
        total5 = (TextView)view.findViewById(R.id.total5);
        total6 = (TextView)view.findViewById(R.id.total6);
        total7 = (TextView)view.findViewById(R.id.total7);
        total8 = (TextView)view.findViewById(R.id.total8);

        totalFavourite = (TextView)view.findViewById(R.id.totalFavourite);
        totalCard = (TextView)view.findViewById(R.id.totalCard);
        totalNote = (TextView)view.findViewById(R.id.totalNote);

        rlChapter01 = (RelativeLayout) view.findViewById(R.id.rlChapter01);
        rlChapter01.setOnClickListener(LearnFragment.this);
        rlChapter02 = (RelativeLayout) view.findViewById(R.id.rlChapter02);
        rlChapter02.setOnClickListener(LearnFragment.this);
        rlChapter03 = (RelativeLayout) view.findViewById(R.id.rlChapter03);
        rlChapter03.setOnClickListener(LearnFragment.this);
        rlChapter04 = (RelativeLayout) view.findViewById(R.id.rlChapter04);
        rlChapter04.setOnClickListener(LearnFragment.this);
        rlChapter05 = (RelativeLayout) view.findViewById(R.id.rlChapter05);
        rlChapter05.setOnClickListener(LearnFragment.this);
        rlChapter06 = (RelativeLayout) view.findViewById(R.id.rlChapter06);
        rlChapter06.setOnClickListener(LearnFragment.this);
        rlChapter07 = (RelativeLayout) view.findViewById(R.id.rlChapter07);
        rlChapter07.setOnClickListener(LearnFragment.this);
        rlChapter08 = (RelativeLayout) view.findViewById(R.id.rlChapter08);
        rlChapter08.setOnClickListener(LearnFragment.this);

        rlFavourite = (RelativeLayout) view.findViewById(R.id.rlFavourite);
        rlFavourite.setOnClickListener(LearnFragment.this);

        rlCard = (RelativeLayout) view.findViewById(R.id.rlCard);
        rlCard.setOnClickListener(LearnFragment.this);

        rlNote = (RelativeLayout) view.findViewById(R.id.rlNote);
        rlNote.setOnClickListener(LearnFragment.this);

        imgLock1 = (ImageView) view.findViewById(R.id.imgLock1);
        imgLock2 = (ImageView) view.findViewById(R.id.imgLock2);
        imgLock3 = (ImageView) view.findViewById(R.id.imgLock3);
        imgLock4 = (ImageView) view.findViewById(R.id.imgLock4);
        imgLock5 = (ImageView) view.findViewById(R.id.imgLock5);
        imgLock6 = (ImageView) view.findViewById(R.id.imgLock6);
        imgLock7 = (ImageView) view.findViewById(R.id.imgLock7);
        imgLock8 = (ImageView) view.findViewById(R.id.imgLock8);

        // Checked only at view creation, so a later change of currentMode affects the next view,
        // not this one. INVISIBLE rows keep their space in the layout.
        if (currentMode.equals("test")) {
            rlFavourite.setVisibility(View.INVISIBLE);
            rlCard.setVisibility(View.INVISIBLE);
            rlNote.setVisibility(View.INVISIBLE);
        }

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Requires the host activity to be a MainActivity, otherwise the cast throws
        // ClassCastException.
        questionDao = ((MainActivity) getActivity()).getQuestionDao();

        // "level_m" ends up in the DAO's level_m branch. Passing unlocked true skips the preview
        // cap, so locked chapters still show their full exercise total.
        int count = questionDao.getQuestionsCountByChapterMode("1", isTest, "level_m", true);
        total1.setText(String.valueOf(count));

        count = questionDao.getQuestionsCountByChapterMode("2", isTest, "level_m", true);
        total2.setText(String.valueOf(count));

        count = questionDao.getQuestionsCountByChapterMode("3", isTest, "level_m", true);
        total3.setText(String.valueOf(count));

        count = questionDao.getQuestionsCountByChapterMode("4", isTest, "level_m", true);
        total4.setText(String.valueOf(count));

        count = questionDao.getQuestionsCountByChapterMode("5", isTest, "level_m", true);
        total5.setText(String.valueOf(count));

        count = questionDao.getQuestionsCountByChapterMode("6", isTest, "level_m", true);
        total6.setText(String.valueOf(count));

        count = questionDao.getQuestionsCountByChapterMode("7", isTest, "level_m", true);
        total7.setText(String.valueOf(count));

        count = questionDao.getQuestionsCountByChapterMode("8", isTest, "level_m", true);
        total8.setText(String.valueOf(count));

        // Both helpers rely on questionDao and the views being set by this point.
        initExtraNumber();
        initSKU();
    }

    @Override
    public void onClick(View v) {
        // Plain ifs rather than else-if. Each clicked view equals at most one field, so only one
        // branch runs.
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
            // "0" limits the bookmarks to exercise questions, matching the favourite total shown
            // in initExtraNumber.
            List<Question> questionsBookmarked = questionDao.getBookmarkedQuestions("0");

            // A null list from a failed query is treated like an empty one and shows the dialog
            // instead of opening LearningActivity.
            if (questionsBookmarked != null && questionsBookmarked.size() > 0) {
                Intent i = new Intent(getActivity(), LearningActivity.class);
                i.putExtra("LEARNING_MODE", "marked");
                // Started from the activity, so the result reaches the activity's
                // onActivityResult, not this fragment. REQ_LEARNING is shared by the marked,
                // note and card modes.
                getActivity().startActivityForResult(i, Const.REQ_LEARNING);
            }
            else {
                displayDialogMessage(getString(R.string.no_marked_questions_title), getString(R.string.no_marked_questions_text));
            }
        }

        if (v == rlNote) {
            List<Question> questionsNoted = questionDao.getNoteQuestions("0");

            if (questionsNoted != null && questionsNoted.size() > 0) {
                Intent i = new Intent(getActivity(), LearningActivity.class);
                i.putExtra("LEARNING_MODE", "note");
                getActivity().startActivityForResult(i, Const.REQ_LEARNING);
            }
            else {
                // The note and card rows reuse the marked-questions title and text for their
                // empty-list dialog.
                displayDialogMessage(getString(R.string.no_marked_questions_title), getString(R.string.no_marked_questions_text));
            }
        }

        if (v == rlCard) {
            // Card questions carry no for_test filter, so both exercise and test rows count here.
            List<Question> questionsCard = questionDao.getCardQuestions();

            if (questionsCard != null && questionsCard.size() > 0) {
                Intent i = new Intent(getActivity(), LearningActivity.class);
                i.putExtra("LEARNING_MODE", "card");
                getActivity().startActivityForResult(i, Const.REQ_LEARNING);
            }
            else {
                displayDialogMessage(getString(R.string.no_marked_questions_title), getString(R.string.no_marked_questions_text));
            }
        }
    }

    /**
     * Records the chapter, then starts the activity through the host so that the result returns to
     * the host's onActivityResult.
     */
    public void onBtnChapter_Click(View v, String chapter) {
        mSelectedChapter = chapter;

        if (currentMode.equals("learn")) {
            Intent i = new Intent(getActivity(), LearnBoxesActivity.class);
            i.putExtra("chapter", chapter);
            // REQ_LEARN_BOXES marks the learning-boxes result, and REQ_TESTING the testing result.
            getActivity().startActivityForResult(i, Const.REQ_LEARN_BOXES);
        }
        else {
            Intent i = new Intent(getActivity(), TestingActivity.class);
            i.putExtra("chapter", chapter);
            getActivity().startActivityForResult(i, Const.REQ_TESTING);
        }
    }

    /**
     * Not cancelable, so back or an outside tap leaves it open and only OK closes it.
     */
    protected void displayDialogMessage(String title, String msg) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setTitle(title)
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("OK",new DialogInterface.OnClickListener() {
                    // Left empty; the dialog closes on OK by default.
                    public void onClick(DialogInterface dialog,int id)
                    {
                    }
                });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
    }

    /**
     * Fills the three extra totals with the same queries onClick uses. Here size() is read without
     * a null check, so this relies on each query succeeding.
     */
    public void initExtraNumber() {
        int count = questionDao.getBookmarkedQuestions("0").size();
        totalFavourite.setText(String.valueOf(count));

        count = questionDao.getNoteQuestions("0").size();
        totalNote.setText(String.valueOf(count));

        count = questionDao.getCardQuestions().size();
        totalCard.setText(String.valueOf(count));
    }

    /**
     * Hides the lock icon of each unlocked chapter. Locked chapters keep the visibility set in the
     * layout.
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

    /**
     * Requires the application object to be a CacheApplication, otherwise the cast throws
     * ClassCastException.
     */
    public boolean isUnlocked(int chapter_id) {
        boolean unlockedChapter = false;

        CacheApplication cacheApplication = (CacheApplication) getActivity().getApplication();

        // The chapter number is passed as its decimal string, so 3 becomes "3", the same form as
        // the chapter keys passed to the DAO.
        unlockedChapter = cacheApplication.isUnlocked(String.valueOf(chapter_id), false);

        return unlockedChapter;
    }
}
