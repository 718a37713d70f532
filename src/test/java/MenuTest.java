import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** Задание 3: главное меню, 2/8 и стрелки двигают, 5 и ENTER выбирают, EXIT назад */
public class MenuTest extends Phone {

  @Test
  public void moveSelectAndStepBack() {
    start();
    soft(main.splash, "MENU");
    shown(main.menu);
    assertEquals("EXIT ENTER", labels(main.menu));
    // Down twice and up once land on CONTINUE, at position 1.
    keys(Canvas.KEY_NUM8, Canvas.KEY_NUM8, Canvas.KEY_NUM2, Canvas.KEY_NUM5);
    assertEquals(2, get(main.menu, "curmenu")); // CONTINUE
    soft(main.menu, "EXIT");
    assertEquals(0, get(main.menu, "curmenu"));
    // EXIT returns to the main menu with the cursor still on CONTINUE.
    assertEquals(1, get(main.menu, "curpos"));
    // Arrow keys move the cursor the same way 2 and 8 do.
    keys(main.menu.getKeyCode(Canvas.UP));
    soft(main.menu, "ENTER");
    assertEquals(1, get(main.menu, "curmenu")); // NEW GAME
    soft(main.menu, "EXIT");
    keys(Canvas.KEY_NUM2, Canvas.KEY_NUM5); // вверх с первого пункта - на EXIT
    shown(main.splash);
    // Leaving the menu brings back the splash with its own soft keys.
    assertEquals("EXIT MENU", labels(main.splash));
  }
}
