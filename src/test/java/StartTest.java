import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Задание 1: заставка с софт-клавишами EXIT и MENU */
public class StartTest extends Phone {

  @Test
  public void splashWithExitAndMenu() {
    start();
    assertEquals("EXIT MENU", labels(main.splash));
    // The splash and pause states share one value.
    assertEquals(Main.SPLASH, Main.PAUSE);
  }
}
