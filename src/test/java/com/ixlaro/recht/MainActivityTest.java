/*
 * Checks the totals the learn tab shows against the shipped questions in a new database: 7
 * exercise questions in chapter 1, 2 in each other chapter, 3 cards, and no bookmarks or notes.
 */
package com.ixlaro.recht;

import static org.junit.Assert.assertEquals;

import com.ixlaro.recht.activity.MainActivity;

import org.junit.Test;

public class MainActivityTest extends AppCase {

    @Test
    public void learnTabShowsChapterTotalsOfShippedExercises() {
        MainActivity main = startMain(0);
        assertEquals("7", text(main, R.id.total1));
        for (int id : new int[]{R.id.total2, R.id.total3, R.id.total4, R.id.total5, R.id.total6, R.id.total7, R.id.total8}) {
            assertEquals("2", text(main, id));
        }
        assertEquals("3", text(main, R.id.totalCard));
        assertEquals("0", text(main, R.id.totalFavourite));
        assertEquals("0", text(main, R.id.totalNote));
    }
}
