/*
 * Option record filled from the option table (id, value, answer, problem_id) together with the
 * parent question's type. check is the mark that the practice screen toggles and saves through
 * my_answer; right is a separate flag with its own getter and setter.
 */
package com.base.wdtk.bean;

/**
 * One option of a question, with the question type and the right / checked marks for display.
 */
public class OptionBean {

    private int id;
    /**
     * value is the option label matched against my_answer; answer is the option text shown after
     * it as "value:  answer".
     */
    private String value;
    private String answer;
    private int problem_id;
    private String type;
    private boolean right;
    /**
     * check starts false and becomes true when the saved answer contains value or the user picks
     * the option.
     */
    private boolean check;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public int getProblem_id() {
        return problem_id;
    }

    public void setProblem_id(int problem_id) {
        this.problem_id = problem_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isRight() {
        return right;
    }

    public void setRight(boolean right) {
        this.right = right;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
