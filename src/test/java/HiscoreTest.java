/*
 * Opens HISCORE with three filled slots and checks the slot lines, then cursor movement and EXIT
 * back to the main menu.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** Задание 6: три слота с уровнем и очками, лучший отмечен, EXIT назад */
public class HiscoreTest extends Phone {

  @Test
  public void slotsWithTheBestMarked() {
    start();
    slot(0, 1, 3, 100);
    slot(1, 3, 2, 900);
    slot(2, 2, 1, 400);
    soft(main.splash, "MENU");
    keys(Canvas.KEY_NUM8, Canvas.KEY_NUM8, Canvas.KEY_NUM5);
    assertEquals(3, get(main.menu, "curmenu"));
    assertEquals("EXIT", labels(main.menu));
    String[] buttons = (String[]) get(main.menu, "buttons");
    int offs = (Integer) get(main.menu, "offs");
    // Each line is the slot number, the level plus one in two digits, and the score in five
    // digits. Slot 0 at level 1 with 100 points reads 1 02 00100.
    assertEquals("1 02 00100 2 04 00900 3 03 00400",
        buttons[offs] + " " + buttons[offs + 1] + " " + buttons[offs + 2]);
    keys(Canvas.KEY_NUM8);
    assertEquals(1, get(main.menu, "curpos"));
    soft(main.menu, "EXIT");
    assertEquals(0, get(main.menu, "curmenu"));
  }
}
