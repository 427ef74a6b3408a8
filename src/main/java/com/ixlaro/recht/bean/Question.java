/*
 * Maps one row of the question table through ORMLite, with QuestionDaoImpl as its DAO. The shipped
 * fields are filled by DatabaseHelper's raw insert. The learner fields are read and changed by the
 * question screens and written back with QuestionDao.update.
 */
package com.ixlaro.recht.bean;

import com.ixlaro.recht.dao.QuestionDaoImpl;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One exercise (for_test "0") or test (for_test "1") question. The level flags are "1" when the
 * question belongs to that level. Box, note, marked, isWrong and correctly are the learner's own
 * state; a shipped question starts in box 1 with none of it.
 */
@DatabaseTable(tableName = "question", daoClass = QuestionDaoImpl.class)
public class Question {
    /**
     * Given by the database on insert; the shipped insert does not name this column.
     */
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String type;
    @DatabaseField
    private int questionRunningNo;
    @DatabaseField
    private String chapter;
    @DatabaseField
    private int subchapter;
    /**
     * Kept as text: the DAO calls shown pass "0" for exercise questions and "1" for test
     * questions.
     */
    @DatabaseField
    private String for_test;
    @DatabaseField
    private String level_b;
    @DatabaseField
    private String level_m;
    @DatabaseField
    private String level_e;
    @DatabaseField
    private String question;
    @DatabaseField
    private String detail;
    /**
     * The defaultValue fills the column for rows from DatabaseHelper's raw insert, which does not
     * name it. The initialiser covers objects built in code.
     */
    @DatabaseField(defaultValue = "")
    private String note = "";
    @DatabaseField(defaultValue = "")
    private String front_card = "";
    @DatabaseField(defaultValue = "")
    private String back_card = "";
    /**
     * Every shipped row starts at 1, and LearningActivity keeps it between 1 and 4.
     */
    @DatabaseField(defaultValue = "1")
    private int box = 1;
    @DatabaseField(defaultValue = "false")
    private boolean marked;
    /**
     * Has a setter but no getter here; TestingActivity writes it together with correctly.
     */
    @DatabaseField(defaultValue = "false")
    private boolean isWrong;
    /**
     * 1 after a right test answer and 0 after a wrong one, as TestingActivity writes it.
     */
    @DatabaseField(defaultValue = "0")
    private int correctly;

    public int getId() {
        return id;
    }

    public String getQuestion() {
        return question;
    }

    public String getDetail() {
        return detail;
    }

    public String getFrontCard() {
        return front_card;
    }

    public String getBackCard() {
        return back_card;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public int getBox() {
        return box;
    }

    public void setBox(int box) {
        this.box = box;
    }

    public boolean isMarked() {
        return marked;
    }

    public void setMarked(boolean marked) {
        this.marked = marked;
    }

    public void setWrong(boolean isWrong) {
        this.isWrong = isWrong;
    }

    public void setCorrectly(int correctly) {
        this.correctly = correctly;
    }
}
