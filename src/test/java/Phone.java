import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.rms.RecordStore;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 Телефон для тестов: MicroEmulator без окна в JVM теста, игрок жмет клавиши и софт-клавиши
*/
public class Phone {

  public static Main main;

  /** Запуск мидлета; игра на экране заставки */
  public static void start() {
    // MicroEmulator runs without a window in this JVM, using an in-memory record store.
    Headless.main(new String[]{"--usesystemclassloader", "--rms", "memory", "Main"});
    main = (Main) MIDletBridge.getCurrentMIDlet();
    shown(main.splash);
  }

  /** Ждать условие не дольше 20 секунд */
  public static void until(BooleanSupplier done) {
    // This polls every 20 ms and fails the test after 20 seconds.
    long end = System.currentTimeMillis() + 20000;
    while (!done.getAsBoolean()) {
      assertTrue("timed out", System.currentTimeMillis() < end);
      sleep(20);
    }
  }

  public static void sleep(long ms) {
    // The interrupt is rethrown unchecked, so callers need no throws clause.
    try { Thread.sleep(ms); } catch (InterruptedException e) { throw new RuntimeException(e); }
  }

  public static void shown(Displayable d) {
    until(() -> main.display.getCurrent() == d);
  }

  /** Надписи софт-клавиш экрана */
  public static String labels(Displayable d) {
    String s = "";
    // Labels are joined by single spaces, as in "EXIT ENTER".
    for (Object c : commands(d)) s += ((Command) c).getLabel() + " ";
    return s.trim();
  }

  /** Нажать софт-клавишу с надписью label: ее должно быть видно на экране */
  public static void soft(Displayable d, String label) {
    for (Object c : commands(d))
      if (((Command) c).getLabel().equals(label)) { ((CommandListener) d).commandAction((Command) c, d); return; }
    throw new AssertionError("no soft key " + label + " on " + labels(d));
  }

  /** Нажать клавиши меню по очереди */
  public static void keys(int... codes) {
    // Every key goes to the menu canvas, whatever screen is current.
    for (int k : codes) main.menu.keyPressed(k);
  }

  /** Запуск, новая игра в первый слот и GAME: уровень 00 на экране */
  public static void newGame() {
    start();
    soft(main.splash, "MENU");
    // Enter on NEW GAME, then enter on the first empty slot.
    keys(Canvas.KEY_NUM5, Canvas.KEY_NUM5);
    play();
  }

  /** Запуск, CONTINUE слота 0, записанного прошлой игрой, и GAME */
  public static void continued(int level, int life, int score) {
    start();
    slot(0, level, life, score);
    soft(main.splash, "MENU");
    // Down to CONTINUE, enter, then enter on slot 0.
    keys(Canvas.KEY_NUM8, Canvas.KEY_NUM5, Canvas.KEY_NUM5);
    play();
  }

  /** GAME на экране About: уровень загружен и отсчет кадров закончен */
  public static void play() {
    soft(main.menu, "GAME");
    shown(main.level);
    // Keys are sent only after evaluate drops to false.
    until(() -> !(Boolean) get(main.level, "evaluate"));
  }

  /** Держать клавишу, пока Колобок не встанет (уперся или погиб), и отпустить */
  public static void walk(int key) {
    main.level.keyPressed(key);
    int last = -1, still = 0;
    // This stops after 20 polls without a move, about 400 ms, or at once when the level leaves the
    // screen.
    while (still < 20 && main.display.getCurrent() == main.level) {
      // x and y are packed into one int, so y must stay below 1000.
      int now = Level.mon[0].getX() * 1000 + Level.mon[0].getY();
      still = now == last ? still + 1 : 0;
      last = now;
      sleep(20);
    }
    main.level.keyReleased(key);
  }

  /** Дождаться, пока поток Save запишет в рекорд стор то же, что в Save.record */
  public static void saved() {
    until(() -> {
      try {
        // With false the store is not created, and a missing store just means waiting longer.
        RecordStore s = RecordStore.openRecordStore("Demo_Kolobok", false);
        byte[] r = s.getRecord(1);
        s.closeRecordStore();
        // Record 1 must match the whole Save.record byte for byte.
        return Arrays.equals(r, Save.record);
      } catch (Exception e) { return false; }
    });
  }

  /** Записать слот, как его оставила бы прошлая игра */
  public static void slot(int num, int level, int life, int score) {
    Save.set(num, Save.LEVEL, level);
    Save.set(num, Save.LIFE, life);
    Save.set(num, Save.SCORE, score);
  }

  /** Первый монстр уровня такого типа */
  public static Monster monster(int type) {
    for (int i = 0; i < Level.maxMonster; i++)
      if (Level.mon[i].type == type) return Level.mon[i];
    // Returns null when the level has no monster of that type.
    return null;
  }

  public static int cell(int x, int y) {
    // Cells are row-major, so cell(11, 1) is Level.LW + 11.
    return y * Level.LW + x;
  }

  public static Object get(Object o, String name) {
    try {
      // Only fields declared on the object's own class are found, not inherited ones.
      Field f = o.getClass().getDeclaredField(name);
      f.setAccessible(true);
      return f.get(o);
    } catch (Exception e) { throw new RuntimeException(e); }
  }

  /** Софт-клавиши экрана (Displayable.getCommands в MicroEmulator) */
  static Vector commands(Displayable d) {
    try {
      // getCommands is not public, so it is reached by reflection.
      Method m = Displayable.class.getDeclaredMethod("getCommands");
      m.setAccessible(true);
      return (Vector) m.invoke(d);
    } catch (Exception e) { throw new RuntimeException(e); }
  }
}
