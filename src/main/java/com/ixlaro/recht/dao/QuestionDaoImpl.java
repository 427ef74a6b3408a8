/*
 * Implements the question queries on ORMLite's BaseDaoImpl, mostly by building a Where clause from
 * queryBuilder(), preparing it and running query(). The two type counts use raw SQL instead, and
 * the two chapter counts load the full list and take its size. Every method that runs a query
 * itself catches SQLException, prints the stack trace and falls back to null for lists or to a
 * default number. The three level-aware queries map level codes the same way: "b" to level_b, "e"
 * to level_e and anything else to level_m. Locked chapter queries first call
 * getMaxLimitQuestionId, then cap the id with its result.
 */
package com.ixlaro.recht.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.ixlaro.recht.bean.Question;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;

public class QuestionDaoImpl extends BaseDaoImpl<Question,Integer> implements QuestionDao {

    /**
     * Takes no ConnectionSource, unlike the other two constructors.
     */
    public QuestionDaoImpl(Class<Question> dataClass) throws SQLException {
        super(dataClass);
    }

    public QuestionDaoImpl(ConnectionSource connectionSource, Class<Question> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    public QuestionDaoImpl(ConnectionSource connectionSource, DatabaseTableConfig<Question> tableConfig) throws SQLException {
        super(connectionSource, tableConfig);
    }

    @Override
    public List<Question> getQuestionsByType(String type) {
        // Stays null if building or running the query throws, so on failure callers get null
        // rather than an empty list.
        List<Question> questions = null;
        try {
            QueryBuilder<Question,Integer> builder = queryBuilder();
            Where<Question,Integer> where = builder.where();
            where.eq("type", type);
            // Sorts by ascending questionRunningNo, so rows come back in running-number order
            // rather than in whatever order the database returns.
            builder.orderBy("questionRunningNo", true);
            PreparedQuery<Question> preparedQuery = builder.prepare();
            questions = query(preparedQuery);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return questions;
    }

    @Override
    public int getQuestionCountByType(String type) {
        int count = 0;

        try {
            // The raw SQL names the table question directly and binds type to the ? parameter.
            // count(*) yields one row even when nothing matches, so list.get(0) always finds a
            // row. In that case the string "0" parses to 0.
            String sql = "select count(*) from question where type = ?";
            GenericRawResults<String[]> rawResults = this.queryRaw(sql, type);
            List<String[]> list = rawResults.getResults();
            if (list != null) {
                // Raw results hold every column as a string, which is why the first value goes
                // through parseInt.
                String[] values = list.get(0);
                if (values.length > 0) {
                    count = Integer.parseInt(values[0]);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return count;
    }

    @Override
    public List<Question> getWrongQuestions() {
        List<Question> questions = null;
        try {
            QueryBuilder<Question,Integer> builder = queryBuilder();
            // Matches isWrong = true with no ordering set.
            Where<Question,Integer> where = builder.where();

            where.eq("isWrong", true);

            PreparedQuery<Question> preparedQuery = builder.prepare();
            questions = query(preparedQuery);

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return questions;
    }

    @Override
    public List<Question> getQuestionsByTypeAndBox(String type, int box) {
        List<Question> questions = null;
        try {
            QueryBuilder<Question,Integer> builder = queryBuilder();
            Where<Question,Integer> where = builder.where();
            where.eq("type", type);
            // A box of 0 or below drops the box filter. With type "x", box 0 returns every "x"
            // row, while box 3 returns only the "x" rows in box 3.
            if (box > 0) {
                where.and().eq("box", box);
            }

            builder.orderBy("questionRunningNo", true);

            PreparedQuery<Question> preparedQuery = builder.prepare();
            questions = query(preparedQuery);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return questions;
    }

    @Override
    public int getQuestionCountByTypeAndBox(String type, int box) {
        int count = 0;

        try {
            // Unlike the list query, this filters box even at 0, so box 0 counts only rows whose
            // box column is 0. Raw query arguments are strings, hence Integer.toString(box).
            String sql = "select count(*) from question where type = ? and box = ?";
            GenericRawResults<String[]> rawResults = this.queryRaw(sql, type, Integer.toString(box));

            List<String[]> list = rawResults.getResults();
            if (list != null) {
                String[] values = list.get(0);
                if (values.length > 0) {
                    count = Integer.parseInt(values[0]);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return count;
    }

    @Override
    public List<Question> getQuestionsByChapterMode(String chapter, String for_test, String level, boolean unlocked) {
        List<Question> questions = null;
        try {
            QueryBuilder<Question,Integer> builder = queryBuilder();
            Where<Question,Integer> where = builder.where();
            where.eq("chapter", chapter);
            where.and().eq("for_test", for_test);
            // A null level throws NullPointerException here. "level_m", as passed by the chapter
            // menu, matches neither "b" nor "e" and so lands in the level_m branch, as does "m".
            if (level.equals("b")) {
                where.and().eq("level_b", "1");
            }
            else if (level.equals("e")) {
                where.and().eq("level_e", "1");
            }
            else {
                where.and().eq("level_m", "1");
            }

            // locked chapters only expose questions up to the preview limit
            if (!unlocked) {
                // Example: the matching rows in subchapter order have ids 12, 15, 13, 20, 18, 30.
                // The cap is then 18, so the result keeps 12, 15, 13 and 18 and drops 20 and 30.
                int limitQuestionId = this.getMaxLimitQuestionId(chapter, for_test, level);
                where.and().le("id", limitQuestionId);
            }

            // Uses the same ascending subchapter order that getMaxLimitQuestionId uses to pick its
            // five rows.
            builder.orderBy("subchapter", true);

            PreparedQuery<Question> preparedQuery = builder.prepare();
            questions = query(preparedQuery);

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return questions;
    }

    public int getQuestionsCountByChapterMode(String chapter, String for_test, String level, boolean unlocked) {
        // Runs the full query and counts the rows in memory. With unlocked false, the count
        // reflects the preview cap. The size is read without a null check, so this relies on the
        // query succeeding.
        List<Question> questions = this.getQuestionsByChapterMode(chapter, for_test, level, unlocked);

        return questions.size();
    }

    @Override
    public List<Question> getNoteQuestions(String for_test) {
        List<Question> questions = null;
        try {
            QueryBuilder<Question,Integer> builder = queryBuilder();
            // ne with "" keeps only non-empty notes, and a NULL note fails the SQL comparison as
            // well, so only rows with note text come back.
            Where<Question,Integer> where = builder.where();
            where.ne("note", "");
            where.and().eq("for_test", for_test);

            PreparedQuery<Question> preparedQuery = builder.prepare();
            questions = query(preparedQuery);

        } catch (SQLException e) {
            e.printStackTrace();
        }

        return questions;
    }

    @Override
    public List<Question> getCardQuestions() {
        List<Question> questions = null;
        try {
            QueryBuilder<Question,Integer> builder = queryBuilder();
            // Both card sides must be non-empty. Unlike the note and bookmark queries, no for_test
            // value is filtered.
            Where<Question,Integer> where = builder.where();

            where.ne("front_card", "");
            where.and().ne("back_card", "");

            PreparedQuery<Question> preparedQuery = builder.prepare();
            questions = query(preparedQuery);

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return questions;
    }

    @Override
    public List<Question> getQuestionsByChapterAndBox(String chapter, int box, boolean unlocked) {
        List<Question> questions = null;
        try {
            QueryBuilder<Question,Integer> builder = queryBuilder();
            // Always restricted to for_test "0", and the rows here are not filtered by level.
            Where<Question,Integer> where = builder.where();
            where.eq("for_test", "0");
            where.and().eq("chapter", chapter);
            if (box > 0) {
                where.and().eq("box", box);
            }

            if (!unlocked) {
                // The cap comes from level_m rows, because "m" falls through to the level_m
                // branch. This list has no level filter, though, so rows of other levels with ids
                // up to the cap are included too.
                int limitQuestionId = this.getMaxLimitQuestionId(chapter, "0", "m");
                where.and().le("id", limitQuestionId);
            }

            builder.orderBy("subchapter", true);

            PreparedQuery<Question> preparedQuery = builder.prepare();
            questions = query(preparedQuery);

        } catch (SQLException e) {
            e.printStackTrace();
        }

        return questions;
    }

    @Override
    public int getQuestionsCountByChapterAndBox(String chapter, int box, boolean unlocked) {
        // -1 is left only when the query failed and returned null, which keeps it distinct from 0,
        // meaning no matching rows.
        int count = -1;

        List<Question> questions= getQuestionsByChapterAndBox(chapter, box, unlocked);
        if (questions != null) {
            count = questions.size();
        }

        return count;
    }

    @Override
    public void resetBoxByChapter(String chapter) {
        try {
            UpdateBuilder<Question,Integer> updateBuilder = updateBuilder();
            updateBuilder.where().eq("chapter", chapter);
            // A single UPDATE moves every question of the chapter back to box 1, whatever box it
            // was in.
            updateBuilder.updateColumnValue("box", "1");
            updateBuilder.update();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public List<Question> searchQuestion(String[] arrChapter, String keyword) {
        List<Question> questions = null;
        try {
            QueryBuilder<Question,Integer> builder = queryBuilder();
            Where<Question,Integer> where = builder.where();
            // where.and(a, b) and where.or(a, b) combine the clauses passed to them, giving
            // chapter IN (...) AND (question LIKE p OR detail LIKE p). SelectArg binds each
            // pattern as a parameter. Keyword "abc" becomes "%abc%", a substring match, and any %
            // or _ inside the keyword still act as LIKE wildcards.
            List<String> listChapter = Arrays.asList(arrChapter);

            where.and(where.in("chapter", listChapter),
                    where.or(where.like("question", new SelectArg("%" + keyword + "%")),
                            where.like("detail", new SelectArg("%" + keyword + "%"))));

            builder.orderBy("subchapter", true);

            PreparedQuery<Question> preparedQuery = builder.prepare();
            questions = query(preparedQuery);

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return questions;
    }

    @Override
    public List<Question> getBookmarkedQuestions(String for_test) {
        List<Question> questions = null;
        try {
            QueryBuilder<Question,Integer> builder = queryBuilder();
            // Keeps rows where marked = true and for_test equals the given value, with no ordering
            // set.
            Where<Question,Integer> where = builder.where();

            where.eq("marked", true);
            where.and().eq("for_test", for_test);

            PreparedQuery<Question> preparedQuery = builder.prepare();
            questions = query(preparedQuery);

        } catch (SQLException e) {
            e.printStackTrace();
        }

        return questions;
    }

    @Override
    public int countQuestionCorrectly(int chapter, String level) {
        List<Question> questions = null;

        try {
            QueryBuilder<Question,Integer> builder = queryBuilder();
            // Counts rows with correctly = 1 in the given chapter, always with for_test "1", plus
            // the level filter.
            Where<Question,Integer> where = builder.where();

            where.eq("correctly", 1);
            where.and().eq("chapter", chapter);
            where.and().eq("for_test", "1");

            if (level.equals("b")) {
                where.and().eq("level_b", "1");
            }
            else if (level.equals("e")) {
                where.and().eq("level_e", "1");
            }
            else {
                where.and().eq("level_m", "1");
            }

            PreparedQuery<Question> preparedQuery = builder.prepare();
            questions = query(preparedQuery);

        } catch (SQLException e) {
            e.printStackTrace();
        }

        // The size is read without a null check, so this relies on the query succeeding.
        return questions.size();
    }

    @Override
    public int getMaxLimitQuestionId(String chapter, String for_test, String level) {
        List<Question> questions = null;

        try {
            QueryBuilder<Question,Integer> builder = queryBuilder();
            // Applies the same chapter, for_test and level filter as getQuestionsByChapterMode, so
            // the cap is taken from the rows that method would return.
            Where<Question,Integer> where = builder.where();

            where.eq("chapter", chapter);
            where.and().eq("for_test", for_test);

            if (level.equals("b")) {
                where.and().eq("level_b", "1");
            }
            else if (level.equals("e")) {
                where.and().eq("level_e", "1");
            }
            else {
                where.and().eq("level_m", "1");
            }

            builder.orderBy("subchapter", true);
            // At most five rows, ordered by subchapter. With fewer rows the last one present is
            // used, with none 0, which no id passes. The returned id is that of the last row,
            // which need not be the largest id among them.
            builder.limit(5L);

            PreparedQuery<Question> preparedQuery = builder.prepare();
            questions = query(preparedQuery);

        } catch (SQLException e) {
            e.printStackTrace();
        }

        // As with the counts, questions is read without a null check, so this relies on the query
        // succeeding.
        return questions.isEmpty() ? 0 : questions.get(questions.size() - 1).getId();
    }
}
