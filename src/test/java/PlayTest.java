/*
 * Plays level 00 from a new game up to its door. It checks the score, the shots, the door opening
 * and the saved slot after the level.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** Задание 10: новая игра с уровня 00 до двери */
public class PlayTest extends Phone {

  @Test
  public void levelZeroToItsDoor() {
    newGame();
    walk(Canvas.KEY_NUM6);
    assertEquals(10, Level.score);
    assertEquals(2, Level.fire);
    assertEquals(0, Level.maxScore);
    walk(Canvas.KEY_NUM4); // против стрелок вправо не пройти
    assertEquals(cell(6, 1), Level.mon[0].cell);
    walk(Canvas.KEY_NUM6);
    walk(Canvas.KEY_NUM8);
    walk(Canvas.KEY_NUM4);
    walk(Canvas.KEY_NUM8);
    // After this walk sequence the door must already be open, before the last step right onto it.
    assertTrue(main.level.open);
    walk(Canvas.KEY_NUM6);
    shown(main.menu);
    assertEquals(-1, get(main.menu, "curmenu"));
    assertEquals(1, Save.get(0, Save.LEVEL));
    assertEquals(3, Save.get(0, Save.LIFE));
    assertEquals(5 + 5 + 50 + 2 * 5, Save.get(0, Save.SCORE));
    assertEquals("EXIT GAME", labels(main.menu));
  }
}
