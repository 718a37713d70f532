import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** Задание 15: Save пишет рекорд стор в своем потоке, следующий запуск читает его */
public class SaveTest extends Phone {

  @Test
  public void nextStartReadsBack() {
    start();
    soft(main.splash, "MENU");
    keys(Canvas.KEY_NUM5, Canvas.KEY_NUM8, Canvas.KEY_NUM5); // новая игра во втором слоте
    soft(main.menu, "EXIT");
    // This sets theme 2 and language 0, which are read back below.
    keys(Canvas.KEY_NUM2, Canvas.KEY_NUM2, Canvas.KEY_NUM5, Canvas.KEY_NUM5, Canvas.KEY_NUM8, Canvas.KEY_NUM8, Canvas.KEY_NUM5);
    keys(Canvas.KEY_NUM8, Canvas.KEY_NUM5, Canvas.KEY_NUM2, Canvas.KEY_NUM5);
    saved();
    // A cleared record with new Save and Graph objects acts as the next start, so every value must
    // come from the store.
    Save.record = new byte[22];
    main.save = new Save();
    main.graph = new Graph(main);
    assertEquals(2, Graph.color);
    assertEquals(0, Graph.language);
    assertEquals(1, Save.get(Save.LAST));
    assertEquals(3, Save.get(1, Save.LIFE));
  }
}
