/*
 * MIDlet entry point. The first startApp builds Save, Graph, Menu, Splash, Level and Help once,
 * each given this instance, and initializes the splash. Every startApp then shows the screen
 * recorded in PAUSE, resuming the game loop when it is LEVEL. pauseApp halts the loop, and close
 * stops Save and the game thread before destroying the MIDlet.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class Main extends MIDlet
{
	/**
	 * Level.run ends the game when level MAXLEVEL-1 is completed.
	 */
	public static int MAXLEVEL = 6;

	public static final int SPLASH = 0;
	public static final int MENU = 1;
	public static final int LEVEL = 2;
	public static final int HELP = 3;

	/**
	 * Screen restored by startApp; Level sets it to LEVEL.
	 */
	public static int PAUSE = SPLASH;
	
	/**
	 * Each command exists once per language; Graph.language 0 selects the first set.
	 */
	public static Command rus_menu = new Command("МЕНЮ", Command.OK, 0);
	public static Command rus_exit = new Command("ВЫХОД", Command.BACK, 0);
	public static Command rus_enter = new Command("ВЫБОР", Command.OK, 0);
	public static Command rus_game = new Command("ИГРА", Command.OK, 0);
	
	public static Command eng_menu = new Command("MENU", Command.OK, 0);
	public static Command eng_exit = new Command("EXIT", Command.BACK, 0);
	public static Command eng_enter = new Command("ENTER", Command.OK, 0);
	public static Command eng_game = new Command("GAME", Command.OK, 0);
	
	public Display display = null;

	public Save save = null;
	public Graph graph = null;
	public Menu menu = null;
	public Splash splash = null;
	public Level level = null;
	public Help help = null;

	/**
	 * startApp runs again after every pause, so construction happens only on the first call.
	 */
	private boolean first = true;

	public void startApp()
	{
		if (first)
		{
			display = Display.getDisplay(this);
			
			save = new Save();
			graph = new Graph(this);
			menu = new Menu(this);
			splash = new Splash(this);
			level = new Level(this);
			help = new Help(this);
			
			splash.init();
			first = false;
		}
		switch(PAUSE)
		{
		case SPLASH:
			display.setCurrent(splash);
			break;
		case MENU:
			display.setCurrent(menu);
			break;
		case LEVEL:
			level.continueGame();
			display.setCurrent(level);
			break;
		case HELP:
			display.setCurrent(help);
			break;
		}
	}

	public void pauseApp()
	{
		if (PAUSE == LEVEL)
			level.pauseGame();
	}

	public void destroyApp(boolean unconditional)
	{
		notifyDestroyed();
	}

	public void close()
	{
		save.destroy();
		Level.destroy();
		destroyApp(true);
	}
}
