import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** Задание 12: выстрел парализует монстра, второй убивает, возрождение идет по кадру за шаг; камень толкается */
public class MonsterTest extends Phone {

  @Test
  public void shotsAndStone() {
    continued(1, 3, 0);
    walk(Canvas.KEY_NUM6); // два выстрела с бонуса, затем до гриба
    assertEquals(cell(5, 1), Level.mon[0].cell);
    Monster mushroom = monster(Monster.MUSHROOM);
    // The first shot paralyzes the mushroom.
    main.level.keyPressed(Canvas.KEY_NUM5);
    until(() -> mushroom.action == Monster.PARALIZE);
    // Wait until the shot is gone before firing the second one.
    until(() -> !Level.mon[0].fire);
    main.level.keyPressed(Canvas.KEY_NUM5);
    until(() -> mushroom.action == Monster.DEAD || mushroom.action == Monster.NEWLIFE);
    // Both shots from the bonus are spent.
    assertEquals(0, Level.fire);
    until(() -> mushroom.action == Monster.NEWLIFE);
    // Pausing stops the game loop, so the test can draw exactly one frame itself.
    synchronized (main.level) { main.level.pauseGame(); }
    int timer = (Integer) get(mushroom, "timer");
    main.level.prepareScreen(); // один кадр: отсчет до возрождения на шаг, а не на два
    assertEquals(timer - 1, get(mushroom, "timer"));
    main.level.continueGame();
    Monster stone = monster(Monster.STOWN);
    // Walking down pushes the stone one cell ahead of Kolobok.
    walk(Canvas.KEY_NUM8);
    assertEquals(cell(5, 6), stone.cell);
    assertEquals(cell(5, 5), Level.mon[0].cell);
  }
}
