import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** Задание 16: pauseApp останавливает уровень, startApp продолжает */
public class PauseTest extends Phone {

  @Test
  public void hostPausesAndResumes() {
    newGame();
    soft(main.level, "MENU"); // и после меню игры пауза та же
    shown(main.menu);
    keys(Canvas.KEY_NUM5);
    shown(main.level);
    // After pauseApp a held key must not move Kolobok for half a second.
    main.pauseApp();
    main.level.keyPressed(Canvas.KEY_NUM6);
    sleep(500);
    assertEquals(cell(1, 1), Level.mon[0].cell);
    // startApp resumes the same level, and the key still held now walks on.
    main.startApp();
    until(() -> Level.mon[0].cell == cell(11, 1));
    assertEquals(main.level, main.display.getCurrent());
  }
}
