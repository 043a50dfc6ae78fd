/*
 * Counts one round's statistics: kills, clicks, correct clicks, and double and triple kills with
 * their bonus points. It also reads the round's outcome from the death flags in Tools. MoleThread
 * reports kills through getKill, and AllRecover clears the counters and those flags before a new
 * round.
 */
package com.evtevex.crazymole;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.evtevex.crazymole.data.Tools;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class ScoreBoard {
  
  private Resources res = null;
  private int x = 0;
  private int y = 0;
  private int width, height;
  private Paint paint;
  private Paint Tpaint;
  private final int SCORE_KILL_BABY = 5;
  private final int SCORE_KILL_GLASS = 7;
  private final int SCORE_KILL_HAT = 12;
  private final int SCORE_KILL_SHIELD = 20;
  private int numLine = 7;
  private int totalScore = 0;
  private int offX = width / 5;
  private int offY_top = height * 5 / 20;
  private int offY_bottom = height / 6;
  private int off_line = (height - offY_top - offY_bottom) / numLine;
  private int totalMole;
  
  private int appearMole;  
  private int killedMole;  
  private int totalClick;  
  private int rightClick;  
  private int doubleKill;
  private int tripleKill;  
  private int score;  

  ScoreBoard(Paint paint, Paint Tpaint) {
    this.paint = paint;
    this.Tpaint = Tpaint;
    // Only level mode (gametype 1) has a round total, the length of Tools.instance.allMole.
    if (Tools.gametype == 1)
      this.totalMole = Tools.instance.allMole.length;
    this.killedMole = 0;
    this.totalClick = 0;
    this.rightClick = 0;
    this.doubleKill = -1;
    this.tripleKill = -1;
    this.score = 0;
  }

  public void draw(Canvas canvas) {

  }
  
  public String getStr (int id) {
    res = CrazyMole.instance.getResources();
    return (String) res.getText(id);
  }
  
  public void getKill (int type) {
    this.killedMole++;
  }
  
  public void getClick () {
    this.totalClick++;
  }
  
  public void getRightClick () {
    this.rightClick++;
  }
  
  public void doubleKill () {
    this.doubleKill++;
    // A double kill adds 12 bonus points and a triple kill adds 20, to both score and totalScore.
    this.score += SCORE_KILL_HAT;
    totalScore += SCORE_KILL_HAT;
  }
  
  public void tripleKill () {
    this.tripleKill++;
    this.score += SCORE_KILL_SHIELD;
    totalScore += SCORE_KILL_SHIELD;
  }
  
  public void appearMole () {
    this.appearMole++;
  }
  
  public int getAppear () {
	  return this.appearMole;
  }
  
  public int getScore() {
	  return this.score;
  }
  
  public double getKillRate () {
    return getDec2(1);
  }
  
  public double getClickRate () {
    double result = 0;
    if (this.totalClick == 0) {
      result = 0;
    } else {
      // Percent of clicks that hit, to one decimal: 2 of 3 gives 66.666... and then 66.7; no
      // clicks gives 0 rather than dividing by zero.
      result = getDec2(rightClick * 100.0 / totalClick);
    }
    return result;
  }
  
  public double getDec2 (double value) {
    // 固定小数点格式 以便解析
    DecimalFormat df = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
    String str = df.format(value);
    return Double.parseDouble(str);
  }
  
  // 返回游戏结果
  public int getResult () {
    // 1 means the round ended with no death flag set, 2 means it ended by explosion or by losing
    // all life.
    return (!Tools.instance.ExplodeToDie && !Tools.instance.userDead) ? 1 : 2;
  }
  
  public void AllRecover () {
    // These flags live in Tools and logicChange ends the game while either is set, so they must be
    // cleared before the next round.
    if (Tools.instance.ExplodeToDie)
      Tools.instance.ExplodeToDie = false;
    if (Tools.instance.userDead)
      Tools.instance.userDead = false;
    this.score = 0;
    this.appearMole = 0;
    if (Tools.gametype == 1)
      this.totalMole = Tools.instance.allMole.length;
    this.killedMole = 0;
    this.totalClick = 0;
    this.rightClick = 0;
    this.doubleKill = -1;
    this.tripleKill = -1;
  }
}
