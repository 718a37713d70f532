/*
 * Splash screen canvas. The constructor loads the kolobok image. init() draws a brick-framed scene
 * into Graph's off-screen graphics Graph.gscr, adds two commands and calls repaint. paint() copies
 * the buffer Graph.iscr to the screen. A BACK command closes the program, and any other command
 * opens main.menu.
 */
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Splash extends Canvas implements CommandListener
{
    private Main main;
    private Image kol;

    private Random rnd;

	
	// конструктор
	public Splash(Main par)
	{
    	this.main = par; // определить основной класс
    	this.setCommandListener(this); // слушатель команд
		rnd = new Random(); // ГПСЧ

try {
    	
		kol = Image.createImage("/kolobok.png");
	    }
 	    catch(Exception x) {
 	    	System.out.println("Error: file name \"" + "kolobok.png" + "\" not open:" + x);
		    // If the image cannot be loaded, the program is closed and kol stays null.
		    main.close();
	    }


	}
	// конец конструктора

	// инициализация
	public void init()
	{
		Main.PAUSE = Main.SPLASH;

		// менюшки
		this.addCommand(Graph.language==0 ? Main.rus_exit : Main.eng_exit);
		// Graph.language 0 selects the Russian command objects, and commandAction must choose the
		// same way so it removes the same objects.
		this.addCommand(Graph.language==0 ? Main.rus_menu : Main.eng_menu);

		// The clip is reset to the whole screen so tiles on every edge are drawn.
		Graph.gscr.setClip(0, 0, Graph.width, Graph.height);

		// кирпичики
		for(int y=0; y<Graph.height/16+1; y++)
		for(int x=0; x<Graph.width/16+1; x++)
			Graph.drawSprite(x*16, y*16, 18, true);

		// кирпичики сверху
		for(int x=0; x<Graph.width/16+1; x++)
			Graph.drawSprite(x*16, -16, Math.abs(rnd.nextInt()%4), true);

		// кирпичики слева
		for(int y=0; y<Graph.height/16; y++)
			Graph.drawSprite(0, y*16, Math.abs(rnd.nextInt()%4), true);

		// кирпичики справа
		for(int y=0; y<Graph.height/16; y++)
			Graph.drawSprite(Graph.width-16, y*16, Math.abs(rnd.nextInt()%4), true);

		// кирпичики снизу
		for(int x=0; x<Graph.width/16+1; x++)
			Graph.drawSprite(x*16, Graph.height-16, Math.abs(rnd.nextInt()%4), true);
		// спрайты вверху и внизу по центру
		Graph.drawSprite(Graph.width/2-8, 20, 62, true);
		// The +1 in the loops above adds a column or row for a partial tile; a width of 176 gives
		// 176/16+1 = 12 columns. Math.abs of nextInt()%4 gives 0..3, since the remainder lies in
		// -3..3.
		Graph.drawSprite(Graph.width/2-16-24, 20, 24, true);
		Graph.drawSprite(Graph.width/2-8+32, 20, 25, true);
		Graph.drawSprite(Graph.width/2-8, Graph.height-16-20, 56, true);
		Graph.drawSprite(Graph.width/2-16-24, Graph.height-16-20, 32, true);
		Graph.drawSprite(Graph.width/2-8+32, Graph.height-16-20, 50, true);

		Graph.gscr.drawImage(kol, Graph.width/2, Graph.height/2, Graphics.HCENTER | Graphics.VCENTER);
		Graph.drawText(Graph.language==0 ? "ДЕМО" : "DEMO", Graph.width/2, Graph.height/2+12, Graph.CENTER, Graph.INACTIVE);

		this.repaint();
	}
	// конец процедуры инициализации

	// слушатель команд
	public void commandAction(Command c, Displayable s)
	{
	    if(c.getCommandType() == Command.BACK)
	        main.close();
	    else {
	        // Removing both commands keeps init from stacking duplicates when the splash is shown
	        // again.
	        this.removeCommand(Graph.language==0 ? Main.rus_exit : Main.eng_exit);
	        this.removeCommand(Graph.language==0 ? Main.rus_menu : Main.eng_menu);
	        main.menu.drawMenu(0);
	        main.display.setCurrent(main.menu);
	    }
	}
	// конец процедуры слушателя команд

    // перерисовка canvas
	public void paint(Graphics g)
	{
		// Only the prepared buffer is shown; all drawing happens in init.
		g.drawImage(Graph.iscr, 0, 0, Graphics.LEFT | Graphics.TOP);
	}
	// конец процедуры перерисовки
	
	
	
} // конец класса
