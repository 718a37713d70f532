/*
 * Switches from English (language 1) to Russian (language 0) through the settings menu. It checks
 * that the menu items and the soft keys of the menu and splash screens change, and that the choice
 * is saved.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** Задание 8: язык меню, софт-клавиш и текстов, сохраняется */
public class LanguageTest extends Phone {

  @Test
  public void switchToRussian() {
    start();
    assertEquals(1, Graph.language);
    soft(main.splash, "MENU");
    keys(Canvas.KEY_NUM2, Canvas.KEY_NUM2, Canvas.KEY_NUM5, Canvas.KEY_NUM8, Canvas.KEY_NUM5);
    assertEquals(1, get(main.menu, "curpos"));
    keys(Canvas.KEY_NUM2, Canvas.KEY_NUM5);
    assertEquals(0, Graph.language);
    assertEquals(0, Save.get(Save.LANGUAGE));
    assertEquals("ВЫХОД ВЫБОР", labels(main.menu));
    String[] buttons = (String[]) get(main.menu, "buttons");
    // The entry just before offs must read the Russian word for settings.
    assertEquals("НАСТРОЙКИ", buttons[(Integer) get(main.menu, "offs") - 1]);
    saved();
    soft(main.menu, "ВЫХОД");
    soft(main.menu, "ВЫХОД");
    shown(main.splash);
    assertEquals("ВЫХОД МЕНЮ", labels(main.splash));
  }
}
