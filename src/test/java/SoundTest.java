/*
 * Opens the sound menu through settings, where the cursor starts on entry 0. Choosing the next
 * entry stores SOUND as 1, which must reach the record store.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** Задание 9: звук выключен или включен, сохраняется */
public class SoundTest extends Phone {

  @Test
  public void switchSoundOn() {
    start();
    soft(main.splash, "MENU");
    keys(Canvas.KEY_NUM2, Canvas.KEY_NUM2, Canvas.KEY_NUM5, Canvas.KEY_NUM2, Canvas.KEY_NUM2, Canvas.KEY_NUM5);
    assertEquals(7, get(main.menu, "curmenu"));
    assertEquals(0, get(main.menu, "curpos"));
    keys(Canvas.KEY_NUM8, Canvas.KEY_NUM5);
    assertEquals(1, Save.get(Save.SOUND));
    saved();
  }
}
