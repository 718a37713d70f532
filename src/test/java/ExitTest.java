/*
 * Presses EXIT on the splash and waits until the Save thread ends. The level's work flag must then
 * be false and the MIDlet no longer current.
 */
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** Задание 2: EXIT на заставке закрывает мидлет */
public class ExitTest extends Phone {

  @Test
  public void exitDestroysTheMidlet() {
    start();
    Thread save = (Thread) get(main.save, "thread");
    soft(main.splash, "EXIT");
    until(() -> !save.isAlive());
    assertFalse(Level.work);
    assertNotSame(main, MIDletBridge.getCurrentMIDlet());
  }
}
