/*
 * Starts chapter tests from MainActivity's tab 1 and answers them on TestingActivity, with the
 * stored "level" and the test-item flags chosen per test. Results are read back from
 * CacheApplication's selected questions and test-ended flag, from the end dialog and from the dao.
 */
package com.ixlaro.recht.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.ixlaro.recht.AppCase;
import com.ixlaro.recht.Const;
import com.ixlaro.recht.R;
import com.tigerlab.sdk.utils.CommonUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** The Test tab and the testing screen, as MainActivity joins them. */
public class TestingTest extends AppCase {

    /**
     * Clicks a chapter row on the given main screen and returns the TestingActivity it starts.
     */
    private static TestingActivity testChapter(MainActivity main, int row) {
        click(main, row);
        return follow(main, TestingActivity.class).get();
    }

    @Test
    public void chapterTestRecordsRightAndWrongAnswers() {
        CommonUtil.setSetting(app(), "level", "b");
        MainActivity main = startMain(1);
        assertFalse(shown(main, R.id.llCard));
        // At beginner level, chapter 1 has two test questions, and both are selected even though
        // the chapter is locked.
        assertEquals("2", text(main, R.id.total1));
        TestingActivity testing = testChapter(main, R.id.rlChapter01);
        assertFalse(app().isTestEnded());
        assertEquals(2, app().getSelectedQuestions().size());

        // Each question is shown and then answered, yes for the first and no for the second; after
        // the second answer the test has ended.
        click(testing, R.id.btnShow);
        assertEquals("Parliament.", text(testing, R.id.tvDetail));
        click(testing, R.id.btnYes);
        click(testing, R.id.btnShow);
        click(testing, R.id.btnNo);

        assertTrue(app().isTestEnded());
        AlertDialog result = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("1 of 2 right", shadowOf(result).getMessage().toString());
        // Confirming the result dialog finishes the testing screen; the yes answer is stored as
        // right and the no answer lands in the wrong list.
        result.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(testing.isFinishing());
        assertEquals(1, dao().countQuestionCorrectly(1, "b"));
        assertEquals("Can a newborn child own a house?", dao().getWrongQuestions().get(0).getQuestion());
    }

    @Test
    public void lockedChapterTestHoldsOnlyThePreview() {
        MainActivity main = startMain(1);
        assertTrue(shown(main, R.id.imgLock1));
        // The total counts all six medium questions, while the locked test holds only its
        // five-question preview.
        assertEquals("6", text(main, R.id.total1));
        testChapter(main, R.id.rlChapter01);
        assertEquals(5, app().getSelectedQuestions().size());

        // The learn purchase leaves the test locked.
        CommonUtil.setSetting(app(), Const.SKU_LEARN1, true);
        testChapter(main, R.id.rlChapter01);
        assertEquals(5, app().getSelectedQuestions().size());

        // Only the test item opens the full test, and a newly started MainActivity no longer shows
        // the lock.
        CommonUtil.setSetting(app(), Const.SKU_TEST1, true);
        main = startMain(1);
        assertFalse(shown(main, R.id.imgLock1));
        testChapter(main, R.id.rlChapter01);
        assertEquals(6, app().getSelectedQuestions().size());
    }

    @Test
    public void expertLevelChangesTheQuestionsAndTotals() {
        CommonUtil.setSetting(app(), "level", "e");
        MainActivity main = startMain(1);
        // At expert level, chapter 1 has two test questions and chapter 2 has one.
        assertEquals("2", text(main, R.id.total1));
        assertEquals("1", text(main, R.id.total2));
        TestingActivity testing = testChapter(main, R.id.rlChapter01);
        assertEquals("Which law governs taxes?", text(testing, R.id.tvQuestion));
    }

    @Test
    public void bookmarkedTestQuestionsFormTheirOwnTest() {
        MainActivity main = startMain(1);
        TestingActivity testing = testChapter(main, R.id.rlChapter02);
        // Bookmarking the first chapter 2 question raises the favourite total to 1 once the test
        // returns to MainActivity.
        click(testing, R.id.btnMark);
        returnTo(main, testing);
        assertEquals("1", text(main, R.id.totalFavourite));

        // The favourite row then tests only that bookmarked question.
        click(main, R.id.rlFavourite);
        testing = follow(main, TestingActivity.class).get();
        assertEquals("What is an invitation to treat?", text(testing, R.id.tvQuestion));
        assertEquals(1, app().getSelectedQuestions().size());
    }
}
