import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** Задание 12: парализованную улитку толкают в воду, течение несет ее с Колобком в водоворот */
public class WaterTest extends Phone {

  @Test
  public void rideTheCurrentIntoTheWhirlpool() {
    continued(3, 3, 0);
    walk(Canvas.KEY_NUM8); // бонус с выстрелами
    walk(Canvas.KEY_NUM6); // до улитки
    Monster snail = monster(Monster.ULITKA);
    main.level.keyPressed(Canvas.KEY_NUM5);
    // The snail is paralyzed first, then pushed into the water.
    until(() -> snail.action == Monster.PARALIZE);
    walk(Canvas.KEY_NUM6); // толкнуть в воду и встать на нее
    // The current carries Kolobok to the whirlpool cell, which costs a life.
    until(() -> Level.mon[0].cell == cell(5, 6));
    shown(main.menu);
    assertEquals(2, Save.get(0, Save.LIFE));
  }
}
