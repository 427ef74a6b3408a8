/*
 * Creates and opens the SQLite database "recht.db" through ORMLite. onCreate makes the question
 * table from Question's annotations, then inserts each data line of the asset file with a raw
 * statement. onUpgrade drops the table and runs onCreate again, so raising DATABASE_VERSION
 * discards the learner's boxes, notes, bookmarks and answers.
 */
package com.ixlaro.recht.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ixlaro.recht.bean.Question;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.sql.SQLException;

/**
 * Opens the question database. On first creation it makes the table and loads the shipped
 * questions from assets/questions.tsv, one tab-separated row per question in the order of
 * INSERT_QUESTION's columns, after a header line.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
    private static final String DATABASE_NAME = "recht.db";
    private static final int DATABASE_VERSION = 1;
    private static final String QUESTIONS_FILE = "questions.tsv";
    /**
     * Names only the shipped columns, so id and the learner columns take their defaults from
     * Question's annotations.
     */
    private static final String INSERT_QUESTION = "insert into question (type, questionRunningNo, chapter, subchapter,"
            + " for_test, level_b, level_m, level_e, question, detail, front_card, back_card)"
            + " values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

    private final Context context;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, Question.class);
            QuestionDao questionDao = getQuestionDao();
            // Reads the file as UTF-8 whatever the platform default is.
            BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(QUESTIONS_FILE), "UTF-8"));
            try {
                // Skips the header line.
                reader.readLine();
                for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                    // Skips blank lines, such as a trailing empty line.
                    if (line.length() > 0) {
                        // The limit -1 keeps trailing empty fields, so a row whose card columns
                        // are empty still yields 12 values for the 12 placeholders. For example,
                        // "a\tb\t\t" splits into four values, not two.
                        questionDao.updateRaw(INSERT_QUESTION, line.split("\t", -1));
                    }
                }
            } finally {
                reader.close();
            }
        } catch (SQLException e) {
            // onCreate cannot throw checked exceptions, so failures are wrapped and the database
            // fails to open.
            throw new RuntimeException(e);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            // true ignores the error when the table does not exist.
            TableUtils.dropTable(connectionSource, Question.class, true);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
        onCreate(database, connectionSource);
    }

    public QuestionDao getQuestionDao() {
        try {
            return getDao(Question.class);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }
}
