/*
 * Runs keyword searches from MainActivity's tab 2. searchForm fills in the keyword and ticks
 * chapter boxes. A button click or the keyboard's search action then starts SearchResultActivity.
 * Each test either reads that screen's list or checks that nothing was started.
 */
package com.ixlaro.recht.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.ixlaro.recht.AppCase;
import com.ixlaro.recht.R;

import org.junit.Test;

import java.sql.SQLException;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/** The Search tab and its result screen, as MainActivity joins them. */
public class SearchTest extends AppCase {

    /**
     * Each given id is a chapter checkbox to tick; with no ids, the helper ticks no box.
     */
    private static MainActivity searchForm(String keyword, int... chapters) {
        MainActivity main = startMain(2);
        ((EditText) main.findViewById(R.id.txtKeyword)).setText(keyword);
        for (int chapter : chapters) {
            ((CheckBox) main.findViewById(chapter)).setChecked(true);
        }
        return main;
    }

    @Test
    public void keywordInTwoCheckedChaptersListsTheirMatchesOnly() {
        // The spaces around the keyword don't stop the matches.
        MainActivity main = searchForm(" contract ", R.id.chkChapter02, R.id.chkChapter03);
        click(main, R.id.btnSearch);
        SearchResultActivity result = follow(main, SearchResultActivity.class).get();

        ListAdapter rows = ((ListView) result.findViewById(R.id.lvResult)).getAdapter();
        // The texts go into a set, so the order in which the rows are listed doesn't matter.
        Set<String> questions = new HashSet<String>();
        for (int i = 0; i < rows.getCount(); i++) {
            // Each row is a map whose "question" entry holds the question text.
            questions.add(((Map<?, ?>) rows.getItem(i)).get("question").toString());
        }
        // The third is found in its detail; chapter 1 has "contract" in a detail too.
        assertEquals(new HashSet<String>(java.util.Arrays.asList("What makes a contract binding?",
                "Can a child of seven enter a contract?", "How is ownership of a movable thing transferred?")), questions);
    }

    @Test
    public void keywordWithAnApostropheIsFound() throws SQLException {
        // The detail is set through a bound parameter, so it holds the apostrophe as typed; the
        // search must then find exactly this one chapter 2 row.
        dao().updateRaw("update question set detail = ? where question = ?", "The other party's consent.",
                "What makes a contract binding?");
        MainActivity main = searchForm("party's", R.id.chkChapter02);
        click(main, R.id.btnSearch);
        SearchResultActivity result = follow(main, SearchResultActivity.class).get();
        assertEquals(1, ((ListView) result.findViewById(R.id.lvResult)).getAdapter().getCount());
    }

    @Test
    public void blankKeywordOrNoCheckedChapterStartsNothing() {
        MainActivity main = searchForm("   ", R.id.chkChapter01);
        click(main, R.id.btnSearch);
        // A keyword of only spaces counts as blank, so no result screen is started.
        assertNull(shadowOf(main).getNextStartedActivity());

        // A keyword with no chapter box ticked also starts nothing.
        main = searchForm("law");
        click(main, R.id.btnSearch);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void keyboardSearchActionSearchesAndNoMatchIsSaid() {
        MainActivity main = searchForm("lease", R.id.chkChapter05);
        ((EditText) main.findViewById(R.id.txtKeyword)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        SearchResultActivity result = follow(main, SearchResultActivity.class).get();
        assertEquals(0, ((ListView) result.findViewById(R.id.lvResult)).getAdapter().getCount());
        assertTrue(shown(result, R.id.tvEmpty));
    }
}
