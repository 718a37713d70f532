/*
 * Walks the menu to the theme list. Moving the cursor previews a theme in Graph.color, and
 * selecting one stores it in the COLOR setting, which must reach the record store.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** Задание 7: темы меню видны при выборе, выбранная сохраняется */
public class ColorTest extends Phone {

  @Test
  public void previewEachThemeAndSaveTheChosen() {
    start();
    soft(main.splash, "MENU");
    keys(Canvas.KEY_NUM2, Canvas.KEY_NUM2, Canvas.KEY_NUM5, Canvas.KEY_NUM5);
    assertEquals(5, get(main.menu, "curmenu"));
    keys(Canvas.KEY_NUM8);
    assertEquals(1, Graph.color);
    // Three more steps down are expected to wrap back to theme 0.
    keys(Canvas.KEY_NUM8, Canvas.KEY_NUM8, Canvas.KEY_NUM8);
    assertEquals(0, Graph.color);
    keys(Canvas.KEY_NUM2, Canvas.KEY_NUM5);
    assertEquals(4, get(main.menu, "curmenu"));
    assertEquals(3, Save.get(Save.COLOR));
    saved();
  }
}
