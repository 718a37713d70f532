import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** Задание 11: паук убивает Колобка; жизнь меньше, очки уровня назад; без жизней слот заново */
public class DeathTest extends Phone {

  @Test
  public void spiderKillsKolobok() {
    continued(2, 2, 600);
    walk(Canvas.KEY_NUM6); // бонус, затем на линии паука
    // The bonus adds 5 to the 600 carried in.
    assertEquals(605, Level.score);
    shown(main.menu);
    assertEquals(-1, get(main.menu, "curmenu"));
    // The death costs a life, but the slot keeps the score the level started with.
    assertEquals(1, Save.get(0, Save.LIFE));
    assertEquals(600, Save.get(0, Save.SCORE));
    play();
    walk(Canvas.KEY_NUM6);
    shown(main.menu);
    // With no lives left the slot goes back to three lives and 100 points.
    assertEquals(2, Save.get(0, Save.LEVEL));
    assertEquals(3, Save.get(0, Save.LIFE));
    assertEquals(100, Save.get(0, Save.SCORE));
  }
}
