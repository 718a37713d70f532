import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Задание 12: еж ищет путь к Колобку (волна в Monster.findKolobok) через развилки и убивает его */
public class ChaseTest extends Phone {

  @Test
  public void hedgehogFindsKolobok() {
    // No key is pressed: the hedgehog reaches Kolobok on its own, and the game returns to About.
    continued(4, 3, 0);
    int start = Level.mon[0].cell;
    until(() -> (Integer) get(main.menu, "curmenu") == -1 && main.display.getCurrent() == main.menu);
    // Kolobok never left its start cell.
    assertEquals(start, Level.mon[0].cell);
    assertEquals(2, Save.get(0, Save.LIFE));
  }
}
