/*
 * Runs one game level on a canvas. initLevel reads a LW×LH byte map from a resource chosen by the
 * saved level number, draws the static tiles onto the map image through Graph, and builds the
 * Monster array with the player at index 0 and its fire at index 1. A thread started in the
 * constructor loops while work is true and waits while stop is set. Otherwise it calls
 * prepareScreen to move and draw a frame, repaints, and on gameover writes lives, score and level
 * to Save before returning to the menu. The key handlers only set the static action and ffire
 * fields, which prepareScreen reads on the game thread.
 */
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

public class Level extends Canvas implements CommandListener, Runnable
{
	private Main main;

	/**
	 * Index of the saved profile, read from Save.LAST in initLevel and used as the key for every
	 * Save lookup.
	 */
	public static int player = -1;

	private int life = 0;
	private int level = 0;

	public static int score = 0;
	/**
	 * Score at level start; a death restores it, so points from a failed attempt are lost.
	 */
	private int scoresave = 0;

	/**
	 * Shots remaining; decremented only when a queued ffire request is carried out in
	 * prepareScreen.
	 */
	public static int fire = 0;

	public static boolean ffire = false;

	/**
	 * Map size in cells; each cell is drawn 16 pixels square, so a cell index i sits at
	 * ((i%LW)*16, (i/LW)*16).
	 */
	public static final int LW = 13;
	public static final int LH = 14;

	public static byte[] map;

	public static int[] evalmap;

	/**
	 * Direction key currently held, as a Monster direction constant, or -1 when none is held.
	 */
	public static int action = -1;

	/**
	 * Every actor of the level, sized by maxMonster; index 0 is the player and index 1 its fire.
	 */
	public static Monster[] mon = null;
	public static int maxMonster = 0;

	/**
	 * Count of cells with code 32 or 33; prepareScreen opens the door once it reads zero.
	 */
	public static int maxScore = 0;
	public int door = 0;

	public Thread thread;
	public static boolean work = true;

	public boolean open = false;
	public boolean gameover = false;
	public boolean nextlevel = false;

	/**
	 * While true, run blocks in wait(); continueGame clears it and notifies under the same
	 * monitor.
	 */
	public boolean stop = true;

	/**
	 * When view is true, the direction keys scroll a still map instead of steering the player, and
	 * show requests one redraw.
	 */
	public static boolean view = false;
	public static boolean show = false;
	public static boolean menu = false;

	/**
	 * Screen position of the map image's top-left corner; offsx/offsy are how far the map is
	 * scrolled.
	 */
	public int xview = 0;
	public int yview = 0;

	public int offsx = 0;
	public int offsy = 0;

	public static Monster inwater = null;

	public static Random rnd = new Random();

	private int framerate;
	private long timer;

	/**
	 * evaluate holds while the frame rate is being measured; delay is the sleep per frame in
	 * milliseconds once measuring ends.
	 */
	private boolean evaluate;
	private int delay;

	/**
	 * Allocates the shared map arrays and starts the game thread at once; because stop starts
	 * true, the thread waits until continueGame runs.
	 */
	public Level(Main main)
	{
		this.main = main;

		map = new byte[LW*LH];
		evalmap = new int[LW*LH];

		setCommandListener(this);

		thread = new Thread(this);
		thread.start();
	}

	/**
	 * Loads the last-played profile's level and starts play; if the resource is missing or
	 * unreadable, it shows menu screen 3 and returns without resuming the thread.
	 */
	public void initLevel()
	{
		Main.PAUSE = Main.LEVEL;

		maxMonster = 0;
		maxScore = 0;

		action = -1;
		fire = 0;

		open = false;
		nextlevel = false;
		gameover = false;

		inwater = null;

		framerate = 0;
		timer = 0;

		evaluate = true;
		delay = 0;

		// A nonzero screen offset means the playfield does not start at the corner, so the screen
		// is cleared and drawing is clipped to the playfield rectangle.
		if (Graph.xscr != 0 || Graph.yscr != 0)
		{
			Graph.clear();
			Graph.gscr.setClip(Graph.xscr, Graph.yscr, Graph.dxscr, Graph.dyscr);
		}

		player = Save.get(Save.LAST);
		life = Save.get(player, Save.LIFE);
		score = Save.get(player, Save.SCORE);
		level = Save.get(player, Save.LEVEL);
		scoresave = score;

		boolean err = false;
		InputStream in = null;
		try {
			in = getClass().getResourceAsStream("/" + Graph.int2str(level, 2));
			if (in != null)
			{
				in.read(map, 0, LW*LH);
				in.close();
			}
			else
			{
				System.out.println("Could not find level " + level);
				err = true;
			}
		} catch (IOException ex) {
			err = true;
		}
		if (err)
		{
			main.menu.drawMenu(3);
			main.display.setCurrent(main.menu);
			return;
		}

		view = false;
		// First pass sizes mon. For example, a map holding 30, two 31s and one 34 gives 2+1+1+2 =
		// 6 slots. Code 30 marks the player start, which is remembered in pm and turned into
		// floor.
		int pm = 0;
		for(int i=0; i<LW*LH; i++)
		{
			if (map[i] > 29)
			{
				maxMonster++;
				// these monster kinds get an extra companion slot
				if (map[i] == 30 || map[i] == 34 || (map[i] > 37 && map[i] < 42))
					maxMonster++;
				if (map[i] == 30)
				{
					pm = i;
					map[i] = 0;
				}
			}
			if (map[i] == 32 || map[i] == 33)
				maxScore++;
		}
		// The player's two slots were counted from code 30, so the remaining actors fill from
		// index 2.
		mon = new Monster[maxMonster];
		mon[0] = new Monster(Monster.KOLOBOK, pm, null, null);
		mon[1] = new Monster(Monster.FIRE, pm, mon[0], mon[0]);
		int j = 2;

		int cadr, bot;
		// Second pass draws each cell's tile into the map image and creates the remaining actors
		// in map order.
		for(int i=0; i<LW*LH; i++)
		{
			cadr = -1;
			bot = -1;
			switch(map[i])
			{
			// Code 14 picks one of two overlay sprites, then falls through to the floor tile of
			// code 0.
			case 14:
				bot = (rnd.nextInt() % 2 > 0) ? 4 : 13;
			case 0:
				cadr = 18;
				break;
			case 1:
				cadr = 19;
				break;
			case 2:
				cadr = 20;
				break;
			case 3:
				cadr = 21;
				break;
			case 4:
				cadr = 22;
				break;
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
				cadr = 27;
				break;
			case 10:
				cadr = 5;
				break;
			case 11:
				cadr = 14;
				break;
			case 13:
				cadr = 18;
				// Overlays below 4 are drawn one cell higher (see the bot < 4 test below).
				bot = Math.abs(rnd.nextInt() % 4);
				break;
			case 42:
				mon[j++] = new Monster(Monster.STOWN, i, mon[0], null);
				// falls through: this cell also holds the door
			case 15:
				cadr = 18;
				bot = 6;
				door = i;
				break;
			case 12:
				cadr = 18;
				break;
			// Any other code is an actor of type code-30 on a floor tile, and its cell becomes 0.
			// In the fire line, mon[j-2] is read after the left index j++ has already advanced j,
			// so it names the actor created just before.
			default:
				cadr = 18;
				mon[j++] = new Monster(map[i]-30, i, mon[0], null);

				if (map[i] == 30 || map[i] == 34 || (map[i] > 37 && map[i] < 42))
					mon[j++] = new Monster(Monster.FIRE, i, mon[0], mon[j-2]);

				map[i] = 0;
				break;
			}

			if (cadr > -1)
				Graph.drawSprite((i%LW)*16, (i/LW)*16, cadr, false);

			// Floor cells get edge sprites from checkWater wherever a neighbor has code 5 to 9.
			if (cadr == 18)
				checkWater(i);

			if (bot > -1)
				Graph.drawSprite((i%LW)*16, (i/LW)*16 - ((bot < 4) ? 16 : 0), bot, false);
		}

		for(int i=0; i<LW*LH; i++)
			evalmap[i] = (map[i] < 5 || map[i] == 10 || map[i] == 11) ? 200 : 201;

		// Resumes the game thread and adds the menu command.
		continueGame();
	}

	/**
	 * Draws edge sprites onto cell i for each orthogonal neighbor with code 5 to 9: sprite 29 for
	 * the cells above and below, 28 for left and right. The lower and right ones are shifted 8
	 * pixels and drawn with a different final flag.
	 */
	public void checkWater(int i)
	{
		int up = i - Level.LW;
		int down = i + Level.LW;
		int left = i - 1;
		int right = i + 1;

		int x = (i%Level.LW)*16;
		int y = (i/Level.LW)*16;

		if (up > 0 && map[up] > 4 && map[up] < 10)
			Graph.drawSprite(x, y, 29, false, false, false);
		if (down < LW*LH && map[down] > 4 && map[down] < 10)
			Graph.drawSprite(x, y + 8, 29, false, false, true);

		if (left > 0 && map[left] > 4 && map[left] < 10)
			Graph.drawSprite(x, y, 28, false, false, false);
		if (right < LW*LH && map[right] > 4 && map[right] < 10)
			Graph.drawSprite(x + 8, y, 28, false, true, false);
	}

	/**
	 * Advances and draws one frame into the screen buffer, or in view mode redraws a scrolled
	 * still map.
	 */
	public void prepareScreen()
	{
		// measure the frame rate for the first half second, then derive a per-frame delay
		if (evaluate)
		{
			framerate++;
			if (timer == 0)
				timer = System.currentTimeMillis();
			else if (System.currentTimeMillis() - timer >= 500)
			{
				// Example: 25 frames in 500 ms gives 500/25 = 20 ms per frame, so delay = 50-20 =
				// 30, for about 50 ms a frame. At 10 frames or fewer, delay stays 0.
				if (framerate > 10)
					delay = 50 - 500/framerate;
				if (delay < 0) delay = 0;
				evaluate = false;
			}
		}
		else
			try{Thread.sleep(delay);}catch(Exception ee){}

		if (!view)
		{
			if (maxScore == 0)
			{
				// The door sprite is painted into the map image only once, and every actor is
				// activated at the same moment.
				if (!open)
				{
					open = true;
					Graph.drawSprite((door % Level.LW)*16, (door / Level.LW)*16, 15, false);
					for(int j=0; j<maxMonster; j++)
						mon[j].active = true;
				}
			}

			if (mon[0].action != Monster.DEAD && mon[0].action != Monster.PARALIZE)
			{
				// Firing and turning wait until both step counters are even. A new direction while
				// misaligned sets action 0, and holding the current direction sets action 1.
				if (ffire && (mon[0].stepX % 2 == 0) && (mon[0].stepY % 2 == 0))
				{
					fire--;
					mon[0].fireinit();
					ffire = false;
				}
				if (action != -1)
				{
					if (mon[0].dir != action)
					{
						if ((mon[0].stepX % 2 == 0) && (mon[0].stepY % 2 == 0))
							mon[0].dir = action;
						mon[0].action = 0;
					}
					else
						mon[0].action = 1;
				}
				else
					mon[0].action = 0;
			}

			// While evaluate holds, execAction is skipped and only the current frame from getCadr
			// is drawn.
			int cadrm = !evaluate ? mon[0].execAction() : mon[0].getCadr();
			int py = mon[0].getY();

			// The camera scrolls only when the playfield is under 208 px, centring the player and
			// clamping at 208-dyscr. Example: height and dyscr 160, py 150 gives offsy 70, clamped
			// to 48, so yview = yscr-48.
			offsy = py > Graph.height/2 && Graph.dyscr < 208 ? py - Graph.height/2 : 0;
			if (offsy > 208 - Graph.dyscr) offsy = 208 - Graph.dyscr;
			yview = Graph.yscr - offsy;

			int px = mon[0].getX();

			offsx = px > Graph.width/2 && Graph.dxscr < 208 ? px - Graph.width/2 : 0;
			if (offsx > 208 - Graph.dxscr) offsx = 208 - Graph.dxscr;
			xview = Graph.xscr - offsx;

			Graph.gscr.drawImage(Graph.imap, xview, yview, Graphics.TOP | Graphics.LEFT);

			int i, mcadr;
			// Score items and NEWLIFE actors are drawn first, so the other actors and then the
			// player appear on top.
			for(i=1; i<maxMonster; i++)
			{
				if (mon[i].type == Monster.SCORE_0 ||
					mon[i].type == Monster.SCORE_1 ||
					mon[i].action == Monster.NEWLIFE)
				{
					mcadr = mon[0].action != Monster.DEAD ? mon[i].execAction() : mon[i].getCadr();
					if (mcadr > -1)
						Graph.drawSprite(xview + mon[i].getX(), yview + mon[i].getY(), mcadr, true);
				}
			}
			for(i=1; i<maxMonster; i++)
			{
				if (mon[i].type != Monster.SCORE_0 &&
					mon[i].type != Monster.SCORE_1 &&
					mon[i].action != Monster.NEWLIFE)
				{
					mcadr = (mon[0].action != Monster.DEAD && !evaluate) ? mon[i].execAction() : mon[i].getCadr();
					if (mcadr > -1)
						Graph.drawSprite(xview + mon[i].getX(), yview + mon[i].getY(), mcadr, true);
				}
			}
			Graph.drawSprite(xview+px, yview+py, cadrm, true);

			// HUD: sprite 71 with the two-digit fire count, and the five-digit score right-aligned
			// at min(width, 208).
			Graph.drawSprite(Graph.xscr, Graph.yscr-2, 71, true);
			Graph.drawText(Graph.int2str(fire, 2), Graph.xscr+16, Graph.yscr, Graph.LEFT, true);
			Graph.drawText(Graph.int2str(score, 5), Graph.xscr+(Graph.width>208 ? 208 : Graph.width), Graph.yscr, Graph.RIGHT, true);

			// The level ends when the player stands exactly on the open door cell, or when its
			// action is NONE; nextlevel is true only in the first case.
			if ((mon[0].cell == door && open && mon[0].stepX == 0 && mon[0].stepY == 0) ||
				mon[0].action == Monster.NONE)
			{
				gameover = true;
				nextlevel = mon[0].action != Monster.NONE;
			}
		}
		else
		{
			if (action != -1)
			{
				// Even action values are treated as horizontal and odd ones as vertical. Each
				// frame scrolls 8 px along an axis with zero screen offset, clamped between 0 and
				// size-208.
				if (action % 2 == 0)
				{
					if (Graph.xscr == 0)
					{
						xview += (action == Monster.LEFT) ? 8 : -8;
						if (xview > 0) xview = 0;
						if (xview < Graph.width - 208)
							xview = Graph.width - 208;
					}
				}
				else
				{
					if (Graph.yscr == 0)
					{
						yview += (action == Monster.UP) ? 8 : -8;
						if (yview > 0) yview = 0;
						if (yview < Graph.height - 208)
							yview = Graph.height - 208;
					}
				}
				show = true;
			}
			if (show)
			{
				Graph.gscr.drawImage(Graph.imap, xview, yview, Graphics.TOP | Graphics.LEFT);
				int mcadr;
				for(int i=1; i<maxMonster; i++)
				{
					mcadr = mon[i].getCadr();
					if (mcadr > -1)
						Graph.drawSprite(xview + mon[i].getX(), yview + mon[i].getY(), mcadr, true);
				}
				Graph.drawSprite(xview + mon[0].getX(), yview + mon[0].getY(), mon[0].getCadr(), true);
				show = false;
			}
		}
		System.gc();
	}

	public static void destroy()
	{
		work = false;
	}

	/**
	 * The whole frame runs while holding this monitor, so continueGame's stop change and notify
	 * are serialized with it. Exceptions are printed and the loop goes on.
	 */
	public void run()
	{
		while(work)
		{
			try
			{
				synchronized(this)
				{
					if (stop)
					{
						wait();
						continue;
					}
					// A menu command pauses the loop and shows menu screen 8.
					if (menu)
					{
						pauseGame();
						main.menu.drawMenu(8);
						main.display.setCurrent(main.menu);
						continue;
					}
					prepareScreen();
					repaint();
					serviceRepaints();
					if (gameover)
					{
						boolean finished = false;
						if (nextlevel)
						{
							// Example with MAXLEVEL 6: finishing level 5 with 2 shots adds
							// 50*(5/5+1) = 100 plus 10, and 6%3 == 0 gives a life. Since level+1
							// == 6, the game ends and each life becomes 50 points.
							score += 50 * (level / 5 + 1);
							score += fire * 5;
							if ((level+1)%3 == 0)
								life++;
							if (level+1 == Main.MAXLEVEL)
							{
								finished = true;
								score += life * 50;
								life = 0;
							}
							else
								level++;
						}
						else
						{
							life--;
							score = scoresave;
							// On the last life, the profile restarts with 3 lives and 500 fewer
							// saved points, never below 0.
							if (life == 0)
							{
								life = 3;
								score = Save.get(player, Save.SCORE);
								score -= 500;
								if (score < 0) score = 0;
							}
						}
						// The outcome is saved in every case; after a death, level stays the same.
						Save.set(player, Save.LEVEL, level);
						Save.set(player, Save.LIFE, life);
						Save.set(player, Save.SCORE, score);

						main.save.save();

						pauseGame();
						main.menu.drawMenu(finished ? 3 : -1);
						main.display.setCurrent(main.menu);
					}
				}
			}
			catch(Exception e)
			{
				System.out.println(e);
			}
		}
	}

	/**
	 * Runs on the UI thread. Later matches override earlier ones, and a shot is queued only when
	 * the player's fire is idle, shots remain and no menu is pending.
	 */
	public void keyPressed(int keyCode)
	{
		int gameAction = getGameAction(keyCode);
		if (keyCode == Canvas.KEY_NUM2 || gameAction == Canvas.UP)
		{
			action = Monster.UP;
		}
		if (keyCode == Canvas.KEY_NUM8 || gameAction == Canvas.DOWN)
		{
			action = Monster.DOWN;
		}
		if (keyCode == Canvas.KEY_NUM4 || gameAction == Canvas.LEFT)
		{
			action = Monster.LEFT;
		}
		if (keyCode == Canvas.KEY_NUM6 || gameAction == Canvas.RIGHT)
		{
			action = Monster.RIGHT;
		}
		if (keyCode == Canvas.KEY_NUM5 || gameAction == Canvas.FIRE)
		{
			if (!mon[0].fire && fire != 0 && !menu)
				ffire = true;
		}
	}

	public void keyReleased(int keyCode)
	{
		int gameAction = getGameAction(keyCode);
		// Clears action only when the released key is the one currently held, so releasing an
		// older key keeps the newer direction.
		if ((keyCode == Canvas.KEY_NUM2 || gameAction == Canvas.UP) && action == Monster.UP ||
			(keyCode == Canvas.KEY_NUM8 || gameAction == Canvas.DOWN) && action == Monster.DOWN ||
			(keyCode == Canvas.KEY_NUM4 || gameAction == Canvas.LEFT) && action == Monster.LEFT ||
			(keyCode == Canvas.KEY_NUM6 || gameAction == Canvas.RIGHT) && action == Monster.RIGHT)
		{
			action = -1;
		}
	}

	/**
	 * Copies the screen buffer that prepareScreen drew into.
	 */
	public void paint(Graphics g)
	{
		g.drawImage(Graph.iscr, 0, 0, Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * Removes the menu command and sets stop; run then waits at its next iteration.
	 */
	public void pauseGame()
	{
		removeCommand(Graph.language == 0 ? Main.rus_menu : Main.eng_menu);
		stop = true;
	}

	public void continueGame()
	{
		Main.PAUSE = Main.LEVEL;
		addCommand(Graph.language == 0 ? Main.rus_menu : Main.eng_menu);
		menu = false;
		synchronized(this)
		{
			stop = false;
			notify();
		}
	}

	/**
	 * Any command, whatever c is, raises the menu flag for run to handle.
	 */
	public void commandAction(Command c, Displayable d)
	{
		menu = true;
	}
}
