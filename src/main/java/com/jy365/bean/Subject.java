/*
 * Records a choice on one question: its ID, its type and seven boolean flags for options A to G.
 * selected() reports whether any flag is set, and getAnswer() joins the letters of the set flags
 * into one string.
 */
package com.jy365.bean;

public class Subject {
    private String themeID;
    private int themeType;
    private boolean optionsA;
    private boolean optionsB;
    private boolean optionsC;
    private boolean optionsD;
    private boolean optionsE;
    private boolean optionsF;
    private boolean optionsG;

    public boolean isOptionsE() {
        return optionsE;
    }

    public void setOptionsE(boolean optionsE) {
        this.optionsE = optionsE;
    }

    public boolean isOptionsF() {
        return optionsF;
    }

    public void setOptionsF(boolean optionsF) {
        this.optionsF = optionsF;
    }

    public boolean isOptionsG() {
        return optionsG;
    }

    public void setOptionsG(boolean optionsG) {
        this.optionsG = optionsG;
    }

    public boolean isOptionsA() {
        return optionsA;
    }

    public void setOptionsA(boolean optionsA) {
        this.optionsA = optionsA;
    }

    public boolean isOptionsD() {
        return optionsD;
    }

    public void setOptionsD(boolean optionsD) {
        this.optionsD = optionsD;
    }

    public boolean isOptionsC() {
        return optionsC;
    }

    public void setOptionsC(boolean optionsC) {
        this.optionsC = optionsC;
    }

    public boolean isOptionsB() {
        return optionsB;
    }

    public void setOptionsB(boolean optionsB) {
        this.optionsB = optionsB;
    }

    /**
     * Sets only the ID and type; every option flag starts false, so a new Subject is unselected
     * and its answer is empty.
     */
    public Subject(String themeID, int themeType) {
        this.themeID = themeID;
        this.themeType = themeType;
    }

    /**
     * True when at least one of the seven flags is set; a freshly built Subject returns false.
     */
    public boolean selected() {
        return   isOptionsA() || isOptionsB() || isOptionsC() || isOptionsD() || isOptionsE() || isOptionsF() || isOptionsG();
    }

    public String getThemeID() {
        return themeID;
    }

    public void setThemeID(String themeID) {
        this.themeID = themeID;
    }

    /**
     * Appends letters in fixed order A to G, whatever order the setters were called in. B and D
     * set gives "BD", A alone gives "A", and no flags give the empty string. The first step
     * assigns rather than appends, which is equivalent because answer starts empty.
     */
    public String getAnswer() {
        String answer = "";
        if (optionsA) {
            answer = "A";
        }
        if (optionsB) {
            answer += "B";
        }
        if (optionsC) {
            answer += "C";
        }
        if (optionsD) {
            answer += "D";
        }
        if (optionsE) {
            answer += "E";
        }
        if (optionsF) {
            answer += "F";
        }
        if (optionsG) {
            answer += "G";
        }
        return answer;
    }
}
