/*
 * Opens the rows of MainActivity's tab 3 and checks the screens they start: the scoreboard's
 * chapter list and its per-chapter score fragment, the profile's level choice and the about
 * screen. The score tests first change stored boxes and answers through the dao, so the
 * percentages rest on known numbers.
 */
package com.ixlaro.recht.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixlaro.recht.AppCase;
import com.ixlaro.recht.R;
import com.ixlaro.recht.bean.Question;
import com.tigerlab.sdk.utils.CommonUtil;

import org.junit.Test;

import java.sql.SQLException;

/** The Settings tab and the screens its rows open, as MainActivity joins them. */
public class SettingsTest extends AppCase {

    @Test
    public void scoreboardShowsTheChaptersBoxesAndTestResult() throws SQLException {
        Question learnt = dao().getQuestionsByChapterAndBox("1", 1, true).get(0);
        // Moving one of chapter 1's seven questions from box 1 to box 2 gives box shares of 6/7
        // and 1/7.
        learnt.setBox(2);
        dao().update(learnt);
        Question right = dao().getQuestionsByChapterMode("1", "1", "m", true).get(0);
        right.setCorrectly(1);
        dao().update(right);

        MainActivity main = startMain(3);
        click(main, R.id.llScoreboard);
        ProgressActivity progress = follow(main, ProgressActivity.class).get();
        // The chapter list is the first child of the screen's content view.
        ListView chapters = (ListView) ((ViewGroup) progress.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(8, chapters.getCount());
        assertEquals("Chapter 1: Basics of law", chapters.getItemAtPosition(0));
        chapters.performItemClick(null, 0, 0);
        idle();

        View score = progress.getSupportFragmentManager().findFragmentByTag("score").getView();
        // 6, 1, 0 and 0 of 7 questions; 1 of 6 medium test questions right.
        assertEquals("85%", ((TextView) score.findViewById(R.id.tvCard0)).getText().toString());
        // Shares are cut rather than rounded: 6/7 is 85.7 and shows 85%, 1/7 is 14.3 and shows
        // 14%, and 1/6 is 16.7 and shows 16%.
        assertEquals("14%", ((TextView) score.findViewById(R.id.tvCard1)).getText().toString());
        assertEquals("0%", ((TextView) score.findViewById(R.id.tvCard2)).getText().toString());
        assertEquals("1%", ((TextView) score.findViewById(R.id.tvCard3)).getText().toString());
        assertEquals("16%", ((TextView) score.findViewById(R.id.tvTestResult)).getText().toString());
    }

    @Test
    public void scoreboardOfAChapterWithNoQuestionsShowsNoShares() throws SQLException {
        // These deletes remove chapter 2's box questions and its medium test questions.
        dao().delete(dao().getQuestionsByChapterAndBox("2", 0, true));
        dao().delete(dao().getQuestionsByChapterMode("2", "1", "m", true));

        MainActivity main = startMain(3);
        click(main, R.id.llScoreboard);
        ProgressActivity progress = follow(main, ProgressActivity.class).get();
        ((ListView) ((ViewGroup) progress.findViewById(android.R.id.content)).getChildAt(0)).performItemClick(null, 1, 1);
        idle();

        View score = progress.getSupportFragmentManager().findFragmentByTag("score").getView();
        // With zero questions, every share shows 0% instead of failing on the empty total.
        for (int id : new int[]{R.id.tvCard0, R.id.tvCard1, R.id.tvCard2, R.id.tvCard3, R.id.tvTestResult}) {
            assertEquals("0%", ((TextView) score.findViewById(id)).getText().toString());
        }
    }

    @Test
    public void expertChosenInTheProfileIsStoredAndChangesTheTestTotals() {
        MainActivity main = startMain(3);
        click(main, R.id.llProfile);
        ProfileActivity profile = follow(main, ProfileActivity.class).get();
        // With no level stored, medium is the checked choice.
        assertTrue(((RadioButton) profile.findViewById(R.id.rbMedium)).isChecked());
        click(profile, R.id.rbExpert);
        // Choosing expert stores "e" under "level" at once.
        assertEquals("e", CommonUtil.getSetting(app(), "level"));

        click(main, R.id.llProfile);
        profile = follow(main, ProfileActivity.class).get();
        assertTrue(((RadioButton) profile.findViewById(R.id.rbExpert)).isChecked());
        // Tab 1 is the Test tab; its chapter 1 total now shows the expert count of 2.
        main.getSupportActionBar().setSelectedNavigationItem(1);
        idle();
        assertEquals("2", text(main, R.id.total1));
    }

    @Test
    public void aboutRowOpensAbout() {
        MainActivity main = startMain(3);
        click(main, R.id.llAbout);
        AboutActivity about = follow(main, AboutActivity.class).get();
        assertEquals("About", about.getSupportActionBar().getTitle());
    }
}
