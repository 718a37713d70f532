/*
 * Sets up three slots and checks that CONTINUE refuses a slot still on level 0 and a slot without
 * lives, but starts slot 0 with its saved level, lives and score.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** Задание 5: продолжить слот с жизнями после первого уровня; другие отказ */
public class ContinueTest extends Phone {

  @Test
  public void continueOnlyAPassedSlotWithLives() {
    start();
    slot(0, 2, 2, 120);
    slot(1, 0, 3, 0);
    slot(2, 3, 0, 400);
    soft(main.splash, "MENU");
    keys(Canvas.KEY_NUM8, Canvas.KEY_NUM5, Canvas.KEY_NUM8, Canvas.KEY_NUM5, Canvas.KEY_NUM8, Canvas.KEY_NUM5);
    assertEquals(2, get(main.menu, "curmenu"));
    keys(Canvas.KEY_NUM2, Canvas.KEY_NUM2, Canvas.KEY_NUM5);
    // The value -1 is the About screen shown before the game.
    assertEquals(-1, get(main.menu, "curmenu"));
    play();
    assertEquals(2, get(main.level, "level"));
    assertEquals(2, get(main.level, "life"));
    assertEquals(120, Level.score);
  }
}
