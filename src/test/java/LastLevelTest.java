import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** Задание 10: после последнего уровня жизни в очки, затем HISCORE */
public class LastLevelTest extends Phone {

  @Test
  public void livesTurnIntoPoints() {
    continued(5, 2, 1000); // последний уровень, Main.MAXLEVEL - 1
    walk(Canvas.KEY_NUM6);
    walk(Canvas.KEY_NUM8);
    walk(Canvas.KEY_NUM4);
    walk(Canvas.KEY_NUM8);
    walk(Canvas.KEY_NUM6); // камень с двери, Колобок на двери
    shown(main.menu);
    // After the last level the game ends on HISCORE, curmenu 3, instead of About.
    assertEquals(3, get(main.menu, "curmenu"));
    // Every remaining life has been turned into points.
    assertEquals(0, Save.get(0, Save.LIFE));
    // три бонуса, уровень 6, два выстрела, три жизни (третий уровень дал жизнь)
    assertEquals(1000 + 15 + 100 + 10 + 150, Save.get(0, Save.SCORE));
  }
}
