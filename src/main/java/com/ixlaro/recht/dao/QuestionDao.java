/*
 * Declares the queries over Question rows keyed by Integer, on top of ORMLite's generic Dao:
 * filtered lists, counts for the same filters, one bulk box reset and a lookup of the preview id
 * cap. The filters combine question type, box, chapter, the for_test value and a level code.
 */
package com.ixlaro.recht.dao;

import com.j256.ormlite.dao.Dao;
import com.ixlaro.recht.bean.Question;

import java.util.List;

public interface QuestionDao extends Dao<Question, Integer> {

    public List<Question> getQuestionsByType(String type);

    public int getQuestionCountByType(String type);

    public List<Question> getQuestionsByTypeAndBox(String type, int box);

    public int getQuestionCountByTypeAndBox(String type, int box);

    public List<Question> getWrongQuestions();

    public List<Question> getQuestionsByChapterMode(String chapter, String for_test, String level, boolean unlocked);

    public int getQuestionsCountByChapterMode(String chapter, String for_test, String level, boolean unlocked);

    public List<Question> getNoteQuestions(String for_test);

    public List<Question> getCardQuestions();

    public List<Question> getQuestionsByChapterAndBox(String chapter, int box, boolean unlocked);

    public int getQuestionsCountByChapterAndBox(String chapter, int box, boolean unlocked);

    public void resetBoxByChapter(String chapter);

    public List<Question> searchQuestion(String[] arrChapter, String keyword);

    public List<Question> getBookmarkedQuestions(String for_test);

    /**
     * Takes the chapter as an int, while every other chapter filter here takes it as a String.
     */
    public int countQuestionCorrectly(int chapter, String level);

    public int getMaxLimitQuestionId(String chapter, String for_test, String level);
}
