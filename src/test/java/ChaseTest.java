import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** Задание 12: еж ищет путь к Колобку (волна в Monster.findKolobok) через развилки и убивает его */
public class ChaseTest extends Phone {

  @Test
  public void hedgehogFindsKolobok() {
    start();
    slot(0, 4, 3, 0);
    soft(main.splash, "MENU");
    keys(Canvas.KEY_NUM8, Canvas.KEY_NUM5, Canvas.KEY_NUM5);
    play();
    int start = Level.mon[0].cell;
    until(() -> (Integer) get(main.menu, "curmenu") == -1 && main.display.getCurrent() == main.menu);
    assertEquals(start, Level.mon[0].cell);
    assertEquals(2, Save.get(0, Save.LIFE));
  }
}
