/*
 * Checks QuestionDao's queries against the shipped question data, so each count and text is tied
 * to that data. Covered are chapter, mode and level filters, the five-question preview of a locked
 * chapter, boxes and their reset, bookmarks, notes, cards, right and wrong answers, and type
 * queries. Tests that write change rows through update or delete, then query again.
 */
package com.ixlaro.recht.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static java.util.Arrays.asList;

import com.ixlaro.recht.AppCase;
import com.ixlaro.recht.bean.Question;

import org.junit.Test;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/** The query rules the screens stand on, on the shipped questions. */
public class QuestionDaoTest extends AppCase {

    /**
     * Reduces questions to their texts in the same order, so lists compare by both text and order.
     */
    private static List<String> texts(List<Question> questions) {
        List<String> texts = new ArrayList<String>();
        for (Question question : questions) {
            texts.add(question.getQuestion());
        }
        return texts;
    }

    @Test
    public void chapterModeAndLevelFilters() {
        QuestionDao dao = dao();
        // Mode "0" holds exercises and mode "1" holds tests; chapter 1 has 7 exercises and 2
        // beginner, 6 medium and 2 expert test questions.
        assertEquals(7, dao.getQuestionsCountByChapterMode("1", "0", "m", true));
        assertEquals(2, dao.getQuestionsCountByChapterMode("1", "1", "b", true));
        assertEquals(6, dao.getQuestionsCountByChapterMode("1", "1", "m", true));
        assertEquals(2, dao.getQuestionsCountByChapterMode("1", "1", "e", true));
        // Any other level, the unset "" among them, is the medium level.
        assertEquals(6, dao.getQuestionsCountByChapterMode("1", "1", "", true));
        assertEquals(1, dao.getQuestionsCountByChapterMode("2", "1", "e", true));
        // Medium test questions come in a fixed order, and this is the third of them.
        assertEquals("Is a company a legal person?", dao.getQuestionsByChapterMode("1", "1", "m", true).get(2).getQuestion());
    }

    @Test
    public void lockedChapterShowsOnlyItsPreview() {
        QuestionDao dao = dao();
        // The preview is the first five by subchapter.
        assertEquals(texts(dao.getQuestionsByChapterMode("1", "1", "m", true)).subList(0, 5),
                texts(dao.getQuestionsByChapterMode("1", "1", "m", false)));
        // A chapter with no more than five questions loses none.
        assertEquals(2, dao.getQuestionsCountByChapterAndBox("2", 0, false));
    }

    @Test
    public void lockedChapterWithNoQuestionsAtTheLevelHasAnEmptyPreview() throws SQLException {
        QuestionDao dao = dao();
        dao.delete(dao.getQuestionsByChapterMode("2", "1", "b", true));
        // A level with no questions in a locked chapter gives an empty preview, not an error.
        assertEquals(0, dao.getQuestionsCountByChapterMode("2", "1", "b", false));
    }

    @Test
    public void boxCountsAndChapterReset() throws SQLException {
        QuestionDao dao = dao();
        Question question = dao.getQuestionsByChapterAndBox("1", 1, true).get(0);
        question.setBox(3);
        dao.update(question);
        Question other = dao.getQuestionsByChapterAndBox("2", 1, true).get(0);
        other.setBox(2);
        dao.update(other);

        // After the moves, 6 questions stay in box 1 and 1 is in box 3, while box 0 counts all 7.
        assertEquals(6, dao.getQuestionsCountByChapterAndBox("1", 1, true));
        assertEquals(1, dao.getQuestionsCountByChapterAndBox("1", 3, true));
        assertEquals(7, dao.getQuestionsCountByChapterAndBox("1", 0, true));

        dao.resetBoxByChapter("1");
        // All 7 of chapter 1's questions go back to box 1, so box 3 is empty again.
        assertEquals(7, dao.getQuestionsCountByChapterAndBox("1", 1, true));
        assertEquals(0, dao.getQuestionsCountByChapterAndBox("1", 3, true));
        // Only the chapter reset goes back to box 1.
        assertEquals(1, dao.getQuestionsCountByChapterAndBox("2", 2, true));
    }

    @Test
    public void bookmarksNotesAndCardsKeepExercisesAndTestsApart() throws SQLException {
        QuestionDao dao = dao();
        // No shipped question is bookmarked or has a note.
        assertTrue(dao.getBookmarkedQuestions("0").isEmpty());
        assertTrue(dao.getNoteQuestions("0").isEmpty());

        Question exercise = dao.getQuestionsByChapterMode("4", "0", "m", true).get(0);
        exercise.setMarked(true);
        dao.update(exercise);
        Question test = dao.getQuestionsByChapterMode("4", "1", "b", true).get(0);
        test.setNote("ask the tutor");
        dao.update(test);

        // Mode "0" lists only the bookmarked exercise and mode "1" lists only the noted test
        // question; neither shows up under the other mode.
        assertEquals(texts(dao.getBookmarkedQuestions("0")), asList(exercise.getQuestion()));
        assertTrue(dao.getBookmarkedQuestions("1").isEmpty());
        assertEquals(texts(dao.getNoteQuestions("1")), asList(test.getQuestion()));
        assertTrue(dao.getNoteQuestions("0").isEmpty());
        // Cards come from both kinds of question.
        assertEquals(asList("What is law?", "What makes a contract binding?",
                "Who owns a found thing after six months?"), texts(dao.getCardQuestions()));
    }

    @Test
    public void correctAnswersCountPerChapterAndLevelAndWrongOnesAreListed() throws SQLException {
        QuestionDao dao = dao();
        assertEquals(0, dao.countQuestionCorrectly(1, "m"));
        assertTrue(dao.getWrongQuestions().isEmpty());

        Question right = dao.getQuestionsByChapterMode("1", "1", "b", true).get(0);
        right.setCorrectly(1);
        dao.update(right);
        Question wrong = dao.getQuestionsByChapterMode("1", "1", "e", true).get(0);
        wrong.setWrong(true);
        dao.update(wrong);

        assertEquals(1, dao.countQuestionCorrectly(1, "b"));
        // A right answer to a beginner test question also counts at the medium level, but not at
        // the expert level or for another chapter.
        assertEquals(1, dao.countQuestionCorrectly(1, "m"));
        assertEquals(0, dao.countQuestionCorrectly(1, "e"));
        assertEquals(0, dao.countQuestionCorrectly(2, "b"));
        // Only the question flagged wrong is listed.
        assertEquals(texts(dao.getWrongQuestions()), asList(wrong.getQuestion()));
    }

    @Test
    public void typeQueriesCountAndOrderByRunningNumber() throws SQLException {
        QuestionDao dao = dao();
        List<Question> definitions = dao.getQuestionsByType("definition");
        assertEquals(definitions.size(), dao.getQuestionCountByType("definition"));
        // Definitions and cases together make 49 questions, and the first and last definitions in
        // the returned order are fixed texts.
        assertEquals(49, definitions.size() + dao.getQuestionCountByType("case"));
        assertEquals("What is law?", definitions.get(0).getQuestion());
        assertEquals("What is a default judgment?", definitions.get(definitions.size() - 1).getQuestion());

        Question moved = definitions.get(1);
        moved.setBox(2);
        dao.update(moved);
        // Moving the second definition to box 2 makes it the only definition there and leaves the
        // rest in box 1; box 0 still counts every definition.
        assertEquals(texts(dao.getQuestionsByTypeAndBox("definition", 2)), asList(moved.getQuestion()));
        assertEquals(1, dao.getQuestionCountByTypeAndBox("definition", 2));
        assertEquals(definitions.size() - 1, dao.getQuestionCountByTypeAndBox("definition", 1));
        assertEquals(definitions.size(), dao.getQuestionsByTypeAndBox("definition", 0).size());
    }
}
