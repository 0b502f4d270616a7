/*
 * Holds one question row with its text, type, answers, knowledge point, explanation and exam.
 * Values are copied in and read out through one getter and setter per field, with no checks or
 * conversion. Field names keep their underscores, so accessors such as getRight_answer follow the
 * column names.
 */
package com.base.wdtk.bean;

import java.io.Serializable;

/**
 * One question of the problem table; my_answer is "" while unanswered.
 */
public class ProblemBean implements Serializable {

    private int id;
    private String title;
    private String type;
    /**
     * Option letters joined with no separator in option order, the form CommonUtils.listToString
     * builds: ["A", "C"] gives "AC".
     */
    private String right_answer;
    private String knowledge_point;
    private String explain;
    /**
     * Links the question to one exam paper.
     */
    private int exam_id;
    /**
     * For a multi-choice question the exam tests expect the letters in option order, for example
     * "ABC" after checking C, A and B, so that it compares directly with right_answer.
     */
    private String my_answer;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRight_answer() {
        return right_answer;
    }

    public void setRight_answer(String right_answer) {
        this.right_answer = right_answer;
    }

    public String getKnowledge_point() {
        return knowledge_point;
    }

    public void setKnowledge_point(String knowledge_point) {
        this.knowledge_point = knowledge_point;
    }

    public String getExplain() {
        return explain;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public int getExam_id() {
        return exam_id;
    }

    public void setExam_id(int exam_id) {
        this.exam_id = exam_id;
    }

    public String getMy_answer() {
        return my_answer;
    }

    public void setMy_answer(String my_answer) {
        this.my_answer = my_answer;
    }
}
