/*
 * Serializable set of class results: three float scores, a feedback text and an int for absence,
 * all zero or null until set.
 */
package com.belvitia.lelstudent.entity;

import java.io.Serializable;

public class PerformanceOut implements Serializable{
  /**
   * Scores are floats, so a value such as 0.1 is kept only approximately; round before showing it.
   */
  private float master;          //掌握得分
  private float participate;     //参与得分
  private float performance;     //课堂表现得分
  private String feedback;       //课后反馈
  /**
   * Stored as an int rather than a boolean; 0 is the value when nothing sets it.
   */
  private int absent;            //缺席

  public int getAbsent() {
    return absent;
  }

  public void setAbsent(int absent) {
    this.absent = absent;
  }

  public String getFeedback() {
    return feedback;
  }

  public void setFeedback(String feedback) {
    this.feedback = feedback;
  }

  public float getMaster() {
    return master;
  }

  public void setMaster(float master) {
    this.master = master;
  }

  public float getParticipate() {
    return participate;
  }

  public void setParticipate(float participate) {
    this.participate = participate;
  }

  public float getPerformance() {
    return performance;
  }

  public void setPerformance(float performance) {
    this.performance = performance;
  }
}
