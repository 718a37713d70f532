/*
 * Opens help from the in-game menu and checks the page keys. A digit jumps to its page, RIGHT and
 * UP step forward, LEFT steps back, and paging wraps between 9 and 0.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** Задание 14: десять страниц справки, 0-9 и стрелки, EXIT в меню игры */
public class HelpTest extends Phone {

  @Test
  public void pagesAndBack() {
    newGame();
    soft(main.level, "MENU");
    shown(main.menu);
    keys(Canvas.KEY_NUM8, Canvas.KEY_NUM8, Canvas.KEY_NUM5);
    shown(main.help);
    assertEquals("EXIT", labels(main.help));
    main.help.keyPressed(Canvas.KEY_NUM7);
    assertEquals(7, get(main.help, "page"));
    main.help.keyPressed(main.help.getKeyCode(Canvas.RIGHT));
    main.help.keyPressed(main.help.getKeyCode(Canvas.UP));
    assertEquals(9, get(main.help, "page"));
    main.help.keyPressed(main.help.getKeyCode(Canvas.RIGHT));
    assertEquals(0, get(main.help, "page"));
    main.help.keyPressed(main.help.getKeyCode(Canvas.LEFT));
    assertEquals(9, get(main.help, "page"));
    soft(main.help, "EXIT");
    shown(main.menu);
    // EXIT returns to the in-game menu, number 8.
    assertEquals(8, get(main.menu, "curmenu"));
  }
}
