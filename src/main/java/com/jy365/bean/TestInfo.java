/*
 * Describes one exam as a bean of plain getters and setters. It holds the ID, title, a training
 * flag, highest score, attempt count, credit, time limit, attempt limit, start and end dates,
 * target, pass score and two answer-visibility flags.
 */
package com.jy365.bean;

public class TestInfo {
    private int ExamID;

    public boolean isTrainingFlag() {
        return TrainingFlag;
    }

    public void setTrainingFlag(boolean trainingFlag) {
        this.TrainingFlag = trainingFlag;
    }

    /**
     * Declared after its accessors, which Java allows. Like the other primitive fields, it starts
     * false or 0 until set.
     */
    private boolean TrainingFlag;
    private String ExamTitle;
    private int highscore;
    private int lattemptnumber;
    /**
     * A float here, so fractional credits such as 1.5 are kept as numbers rather than text.
     */
    private float Credit_hour;
    private int Time_Limit;
    private int ATTEMPT_LIMIT;
    private String START_DATE;
    private String END_DATE;
    private String ExamObject;
    /**
     * Exposed through getPassScore and setPassScore, not through accessors named after the field.
     */
    private int pass_score;
    /**
     * An unset answer_flag reads 0, the value marked as allowing answers to be viewed. An unset
     * PUBLISHED also reads 0, the value marked as not published.
     */
    private int answer_flag;//是否可以查看答案0可以1不可以
    private int PUBLISHED;//是否公布答案0不公布1公布

    public int getExamID() {
        return ExamID;
    }

    public void setExamID(int examID) {
        this.ExamID = examID;
    }

    public String getExamTitle() {
        return ExamTitle;
    }

    public void setExamTitle(String examTitle) {
        this.ExamTitle = examTitle;
    }

    public int gethighscore() {
        return highscore;
    }

    public void sethighscore(int highscore) {
        this.highscore = highscore;
    }

    public int getLattemptnumber() {
        return lattemptnumber;
    }

    public void setLattemptnumber(int lattemptnumber) {
        this.lattemptnumber = lattemptnumber;
    }

    public float getCredit_hour() {
        return Credit_hour;
    }

    public void setCredit_hour(float Credit_hour) {
        this.Credit_hour = Credit_hour;
    }

    public int getTime_Limit() {
        return Time_Limit;
    }

    public void setTime_Limit(int time_Limit) {
        this.Time_Limit = time_Limit;
    }

    public int getATTEMPT_LIMIT() {
        return ATTEMPT_LIMIT;
    }

    public void setATTEMPT_LIMIT(int ATTEMPT_LIMIT) {
        this.ATTEMPT_LIMIT = ATTEMPT_LIMIT;
    }

    public String getSTART_DATE() {
        return START_DATE;
    }

    public void setSTART_DATE(String START_DATE) {
        this.START_DATE = START_DATE;
    }

    public String getEND_DATE() {
        return END_DATE;
    }

    public void setEND_DATE(String END_DATE) {
        this.END_DATE = END_DATE;
    }

    public String getExamObject() {
        return ExamObject;
    }

    public void setExamObject(String examObject) {
        ExamObject = examObject;
    }

    public int getPassScore() {
        return pass_score;
    }

    public void setPassScore(int passScore) {
        this.pass_score = passScore;
    }

    public int getAnswer_flag() {
        return answer_flag;
    }

    public void setAnswer_flag(int answer_flag) {
        this.answer_flag = answer_flag;
    }

    public int getPUBLISHED() {
        return PUBLISHED;
    }

    public void setPUBLISHED(int PUBLISHED) {
        this.PUBLISHED = PUBLISHED;
    }
}
