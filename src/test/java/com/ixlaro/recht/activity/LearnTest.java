/*
 * Drives the learn flow as a user would. A row of the learn tab starts LearnBoxesActivity, a box
 * starts LearningActivity, and the AppCase helpers follow each started intent and hand results
 * back. Each test runs on a new database with the shipped questions, so counts such as chapter 1's
 * five box-1 questions hold at the start of every test.
 */
package com.ixlaro.recht.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.ixlaro.recht.AppCase;
import com.ixlaro.recht.Const;
import com.ixlaro.recht.R;
import com.tigerlab.sdk.utils.CommonUtil;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The Learn tab, its learn boxes and the learning screen, as MainActivity joins them. */
public class LearnTest extends AppCase {

    /**
     * Reveals the answer first, because the answer buttons stay hidden until btnShow is clicked.
     */
    private static void answer(LearningActivity learning, int button) {
        click(learning, R.id.btnShow);
        click(learning, button);
    }

    @Test
    public void knownMovesAQuestionUpABoxAndResetBringsItBack() {
        MainActivity main = startMain(0);
        click(main, R.id.rlChapter01);
        ActivityController<LearnBoxesActivity> boxes = follow(main, LearnBoxesActivity.class);
        assertEquals("Chapter 1: Basics of law", boxes.get().getSupportActionBar().getTitle());
        click(boxes.get(), R.id.llBox01);
        LearningActivity learning = follow(boxes.get(), LearningActivity.class).get();
        assertEquals("What is law?", text(learning, R.id.tvQuestion));
        assertFalse(shown(learning, R.id.tvDetail));

        // One known answer moves the first question from box 1 to box 2, so the counts 5 and 0
        // become 4 and 1.
        answer(learning, R.id.btnYes);
        // The test relies on the boxes screen reading its counts again on resume; the learning
        // screen is left open.
        boxes.pause().resume();
        assertEquals("4", text(boxes.get(), R.id.txtBoxCount01));
        assertEquals("1", text(boxes.get(), R.id.txtBoxCount02));

        click(boxes.get(), R.id.btnResetBox);
        // Confirms the reset dialog, after which all of the chapter's questions are back in box 1.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("5", text(boxes.get(), R.id.txtBoxCount01));
        assertEquals("0", text(boxes.get(), R.id.txtBoxCount02));
    }

    @Test
    public void notKnownSendsBackToBoxOneAndTheLastAnswerFinishes() {
        MainActivity main = startMain(0);
        click(main, R.id.rlChapter02);
        LearnBoxesActivity boxes = follow(main, LearnBoxesActivity.class).get();
        click(boxes, R.id.llBox01);
        LearningActivity learning = follow(boxes, LearningActivity.class).get();
        // Chapter 2 has two exercise questions, so two answers reach the end and finish the
        // screen.
        answer(learning, R.id.btnYes);
        answer(learning, R.id.btnYes);
        assertTrue(learning.isFinishing());

        click(boxes, R.id.llBox02);
        learning = follow(boxes, LearningActivity.class).get();
        // Box 2 now holds both questions; the first moves on to box 3 and the second falls back to
        // box 1, which is checked directly in the database.
        answer(learning, R.id.btnYes);
        answer(learning, R.id.btnNo);
        assertEquals(1, dao().getQuestionsCountByChapterAndBox("2", 1, true));
        assertEquals(1, dao().getQuestionsCountByChapterAndBox("2", 3, true));
    }

    @Test
    public void lockedChapterCountsItsPreviewAndBoughtOneHidesTheNotice() {
        MainActivity main = startMain(0);
        // Chapter 1 is locked in a new install. Its boxes count 5 questions, fewer than the learn
        // tab's total of 7, and the notice is shown.
        assertTrue(shown(main, R.id.imgLock1));
        click(main, R.id.rlChapter01);
        LearnBoxesActivity boxes = follow(main, LearnBoxesActivity.class).get();
        assertEquals("5", text(boxes, R.id.txtBoxCount01));
        assertTrue(shown(boxes, R.id.tvNotice));

        // Storing the purchase flag unlocks chapter 8; a new MainActivity is started so the learn
        // tab reads the flag again.
        CommonUtil.setSetting(app(), Const.SKU_LEARN8, true);
        main = startMain(0);
        assertFalse(shown(main, R.id.imgLock8));
        click(main, R.id.rlChapter08);
        boxes = follow(main, LearnBoxesActivity.class).get();
        assertEquals("2", text(boxes, R.id.txtBoxCount01));
        assertFalse(shown(boxes, R.id.tvNotice));
    }

    @Test
    public void bookmarkAndNoteFillTheirEmptyRows() {
        MainActivity main = startMain(0);
        click(main, R.id.rlFavourite);
        // An empty list shows only a message and starts no screen.
        assertEquals("There are no questions in this list yet.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(shadowOf(main).peekNextStartedActivity());

        click(main, R.id.rlChapter03);
        LearnBoxesActivity boxes = follow(main, LearnBoxesActivity.class).get();
        click(boxes, R.id.llBox01);
        LearningActivity learning = follow(boxes, LearningActivity.class).get();
        // The bookmark and the note both go on chapter 3's first exercise question.
        click(learning, R.id.btnMark);
        assertEquals("Remove bookmark", text(learning, R.id.btnMark));
        click(learning, R.id.btnNote);
        AlertDialog noteDialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(noteDialog).getView()).setText("by agreement and delivery");
        noteDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Results are passed back up the chain so MainActivity rebuilds its learn tab with the new
        // totals.
        returnTo(boxes, learning);
        returnTo(main, boxes);

        assertEquals("1", text(main, R.id.totalFavourite));
        assertEquals("1", text(main, R.id.totalNote));
        click(main, R.id.rlNote);
        learning = follow(main, LearningActivity.class).get();
        assertEquals("How is ownership of a movable thing transferred?", text(learning, R.id.tvQuestion));
        // The note itself is checked in the database, since the learning screen shows only the
        // question and its detail.
        assertEquals("by agreement and delivery", dao().getNoteQuestions("0").get(0).getNote());
        click(main, R.id.rlFavourite);
        learning = follow(main, LearningActivity.class).get();
        assertEquals("How is ownership of a movable thing transferred?", text(learning, R.id.tvQuestion));
    }

    @Test
    public void cardModeShowsTheCardTexts() {
        MainActivity main = startMain(0);
        click(main, R.id.rlCard);
        LearningActivity learning = follow(main, LearningActivity.class).get();
        // Card mode shows the front and back card texts in place of question and detail. btnNo is
        // hidden, and btnYes only moves on to the next card.
        assertEquals("Law", text(learning, R.id.tvQuestion));
        click(learning, R.id.btnShow);
        assertEquals("Binding rules enforced by the state", text(learning, R.id.tvDetail));
        assertFalse(shown(learning, R.id.btnNo));
        click(learning, R.id.btnYes);
        assertEquals("Contract", text(learning, R.id.tvQuestion));
    }
}
