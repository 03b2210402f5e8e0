/*
 * Groups a total count with a list of StudyStyleItem entries in public fields.
 */
package com.jy365.bean;

import java.util.List;

public class StudyStyleInfo {
    public int totalCount;
    public List<StudyStyleItem> articleInfoList;
}
