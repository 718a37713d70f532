/*
 * Slot 0 holds an old game, so NEW GAME points at the first empty slot. Moving up to slot 0 and
 * selecting it resets it to level 0, three lives and score 0, and marks it last. About is shown,
 * then the level.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** Задание 4: новая игра в выбранный слот, About, затем GAME */
public class NewGameTest extends Phone {

  @Test
  public void slotRestartsAndAboutShows() {
    start();
    slot(0, 4, 1, 300);
    soft(main.splash, "MENU");
    keys(Canvas.KEY_NUM5);
    assertEquals(1, get(main.menu, "curpos")); // первый пустой слот
    keys(Canvas.KEY_NUM2, Canvas.KEY_NUM5);
    assertEquals(-1, get(main.menu, "curmenu")); // About
    assertEquals("EXIT GAME", labels(main.menu));
    assertEquals(0, Save.get(Save.LAST));
    assertEquals(0, Save.get(0, Save.LEVEL));
    assertEquals(3, Save.get(0, Save.LIFE));
    assertEquals(0, Save.get(0, Save.SCORE));
    saved();
    soft(main.menu, "GAME");
    shown(main.level);
    assertEquals(0, Level.player);
  }
}
