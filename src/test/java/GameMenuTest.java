/*
 * Starts a new game and drives the in-game menu. GAME returns to play, MAP scrolls the view while
 * Kolobok stays put, and RESTART leaves the slot at level 0 with one life fewer.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** Задание 13: MENU в игре: GAME, MAP со скроллингом, RESTART за жизнь */
public class GameMenuTest extends Phone {

  @Test
  public void gameMapRestart() {
    newGame();
    soft(main.level, "MENU");
    shown(main.menu);
    // Menu 8 is the in-game menu, and its only soft key is ENTER.
    assertEquals(8, get(main.menu, "curmenu"));
    assertEquals("ENTER", labels(main.menu));
    keys(Canvas.KEY_NUM5);
    shown(main.level);
    walk(Canvas.KEY_NUM6);
    assertEquals(cell(11, 1), Level.mon[0].cell);
    soft(main.level, "MENU");
    shown(main.menu);
    keys(Canvas.KEY_NUM8, Canvas.KEY_NUM5);
    shown(main.level);
    assertTrue(Level.view);
    // Opening MAP sets Level.view and starts the view at xview = Graph.width - 208. Holding 4 must
    // then scroll it down to 0 while Kolobok stays on cell (11, 1).
    assertEquals(Graph.width - 208, main.level.xview);
    main.level.keyPressed(Canvas.KEY_NUM4);
    until(() -> main.level.xview == 0);
    main.level.keyReleased(Canvas.KEY_NUM4);
    assertEquals(cell(11, 1), Level.mon[0].cell);
    soft(main.level, "MENU");
    shown(main.menu);
    keys(Canvas.KEY_NUM2, Canvas.KEY_NUM5);
    shown(main.menu);
    until(() -> (Integer) get(main.menu, "curmenu") == -1);
    assertEquals(2, Save.get(0, Save.LIFE));
    assertEquals(0, Save.get(0, Save.LEVEL));
  }
}
