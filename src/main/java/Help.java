/*
 * Shows a ten-page help screen drawn with Graph's helpers into the shared screen buffer, which
 * paint then copies out. Each page is the tiled background, captions or arrows hard-coded for that
 * page, and a sprite layout read from pages at the offset poffs gives. Number keys jump straight
 * to a page, and direction keys step through the pages with wrap-around; each press redraws. The
 * exit command removes itself and hands the display back to the menu.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

/**
 *  Help
 */
public class Help extends Canvas implements CommandListener{

  // для каждой страницы: количество спрайтов, затем на спрайт по 4 числа: клетка (7 в ряд), номер спрайта, сдвиг x и y на 8
  private static final int[]  pages = new int[]{5,
    0, 68, 0,0, 7, 70, 0,0, 14, 65, 0,0, 21, 63, 0,0, 28, 71, 0,0, //стр. 0
    7, 0, 6, 0,0, 7, 68, 0,1, 8, 24, 0,1, 14, 68, 0,1, 15, 25, 0,1, 17, 71, 0,1, 28, 15, 0,0, 14, 1, 67, 0,0, 2, 71, 0,0, 3, 30, 0,0, 5, 7, 0,0, 8, 7, 0,0, 10, 8, 0,0, 12, 30, 0,0, 22, 67, 0,0, 23, 71, 0,0, 24, 7, 0,0, 26, 8, 0,0, 28, 8, 0,0, 30, 16, 0,0, 34, 30, 0,0, //стр. 1, 2
    12, 7, 62, 0,0, 8, 63, 0,1, 12, 23, 0,1, 13, 23, 0,0, 14, 7, 0,0, 15, 7, 0,1, 16, 62, 0,0, 18, 23, 0,0, 19, 65, 0,1, 20, 66, 0,0, 23, 7, 0,0, 25, 66, 0,0, //стр. 3
    9, 1, 62, 0,0, 8, 7, 0,0, 9, 63, 0,0, 16, 7, 0,0, 17, 62, 0,0, 18, 7, 0,0, 19, 71, 0,0, 25, 63, 0,0, 33, 61, 0,0, 20, 8, 21, 0,0, 9, 21, 0,0, 10, 21, 0,0, 11, 21, 0,0, 12, 21, 0,0, 22, 19, 0,0, 24, 19, 0,0, 26, 19, 0,0, 30, 19, 0,0, 32, 19, 0,0, //стр. 4, 5
    1, 61, 0,0, 2, 62, 0,1, 10, 63, 0,0, 11, 62, 0,1, 19, 61, 0,0, 21, 68, 0,0, 23, 68, 1,0, 27, 67, 0,0, 31, 70, 0,0, 33, 69, 0,0, //стр. 5
    18, 0, 6, 0,0, 3, 24, 0,0, 4, 24, 0,0, 2, 68, 1,0, 6, 43, 0,0, 7, 6, 0,0, 10, 68, 0,0, 11, 24, 0,0, 13, 43, 0,0, 14, 15, 0,0, 18, 67, 0,0, 20, 44, 0,0, 21, 15, 0,0, 24, 70, 0,0, 26, 47, 0,0, 28, 15, 0,0, 30, 70, 0,0, 32, 47, 0,0, //стр. 6
    9, 0, 50, 0,0, 9, 54, 0,1, 14, 61, 0,0, 15, 23, 0,0, 17, 23, 0,0, 19, 23, 0,0, 23, 68, 1,0, 26, 68, 1,0, 32, 54, 0,0, //стр. 7
    17, 0, 6, 0,0, 3, 24, 0,0, 4, 70, 0,0, 6, 37, 0,0, 7, 15, 0,0, 9, 70, 1,0, 11, 39, 0,0, 13, 38, 0,0, 14, 15, 0,0, 16, 8, 0,0, 16, 42, 1,0, 20, 38, 0,0, 28, 6, 0,0, 31, 24, 0,0, 32, 70, 0,0, 33, 23, 0,0, 34, 37, 0,0, //стр. 8
    10, 6, 62, 0,0, 7, 56, 0,0, 13, 63, 0,1, 14, 58, 0,0, 21, 58, 0,0, 24, 60, 0,0, 27, 61, 0,0, 28, 58, 0,0, 34, 8, 0,0, 33, 26, 1,0 //стр. 9
  };
  /**
   * Start of each page in pages, where a page takes 1 + 4 × count entries. For example, page 0 has
   * 5 sprites, so page 1 starts at 21.
   */
  private static final int[]  poffs = new int[]{0, 21, 50, 107, 156, 193, 274, 347, 384, 453}; // начало страниц в pages
  /**
   * Current page, kept in 0..9 by keyPressed.
   */
  private int    page         = 0;                                    //страница Help
  public  Main   main         = null;                                                // родительский поток

  public Help(Main wMain){
    this.main = wMain;
    setCommandListener(this);
  }

  public void drawHelp(){
    Main.PAUSE = Main.HELP;
    // Centres a 112x80 area, the 7x5 grid of 16-pixel cells that the page tables address.
    int wpX = (Graph.width-112)/2,
        wpY = (Graph.height-80)/2, 
        len = pages[poffs[page]];
    Graph.clear();
    // Tiles sprite 18 over the cleared screen, running 16 pixels past each edge so partial cells
    // at the border are filled.
    for(int i=0;i<Graph.width+16;i=i+16) for(int j=0;j<Graph.height+16;j=j+16) Graph.drawSprite(i, j, 18, Graph.SCR);
    switch(page){
      case 0: 
        Graph.drawText("6", wpX +16, wpY +2, Graph.LEFT, Graph.INACTIVE);
        Graph.drawText((Graph.language==0)?"ВПРАВО":"RIGHT", wpX +32, wpY +2, Graph.LEFT, Graph.INACTIVE);
        Graph.drawText("4", wpX +16, wpY +18, Graph.LEFT, Graph.INACTIVE);
        Graph.drawText((Graph.language==0)?"ВЛЕВО":"LEFT", wpX +32, wpY +18, Graph.LEFT, Graph.INACTIVE);
        Graph.drawText("2", wpX +16, wpY +34, Graph.LEFT, Graph.INACTIVE);
        Graph.drawText((Graph.language==0)?"ВВЕРХ":"UP", wpX +32, wpY +34, Graph.LEFT, Graph.INACTIVE);
        Graph.drawText("8", wpX +16, wpY +50, Graph.LEFT, Graph.INACTIVE);
        Graph.drawText((Graph.language==0)?"ВНИЗ":"DOWN", wpX +32, wpY +50, Graph.LEFT, Graph.INACTIVE);
        Graph.drawText("5", wpX +16, wpY +66, Graph.LEFT, Graph.INACTIVE);
        Graph.drawText((Graph.language==0)?"ВЫСТРЕЛ":"FIRE", wpX +32, wpY +66, Graph.LEFT, Graph.INACTIVE);
        break;
      case 1: 
        Graph.drawText((Graph.language==0)?"ЗАКРЫТО":"CLOSE", wpX +32, wpY +2, Graph.LEFT, Graph.INACTIVE);             
        Graph.drawText("00005", wpX +48, wpY +26, Graph.LEFT, Graph.INACTIVE);
        Graph.drawText("02", wpX +64, wpY +42, Graph.LEFT, Graph.INACTIVE);
        Graph.drawText((Graph.language==0)?"ВЫХОД":"EXIT", wpX +48, wpY +66, Graph.LEFT, Graph.INACTIVE);
        break;
      case 2:
        arrow(wpX +66, wpY +2, 0);
        arrow(wpX +34, wpY +18, 0);
        arrow(wpX +66, wpY +18, 0);
        arrow(wpX +66, wpY +50, 0);
        arrow(wpX +18, wpY +66, 0);
        arrow(wpX +50, wpY +66, 0);
        arrow(wpX +82, wpY +66, 0);
        break;
      // Draws full-width strips: the bottom half of sprite 29, then sprite 27, then the top half
      // of 29, stacked 8, 16 and 8 pixels tall.
      case 4:
        for(int i=0;i<Graph.width+16;i=i+16){
          Graph.drawSprite(i, wpY+24, 29, Graph.SCR, false, true);
          Graph.drawSprite(i, wpY+32, 27, Graph.SCR);
          Graph.drawSprite(i, wpY+48, 29, Graph.SCR, false, false);
        }
        break;
    }
    // For sprite i the four entries are cell, sprite index, x half-step and y half-step. For
    // example, cell 8, sprite 24, 0, 1 is drawn at wpX+16, wpY+24.
    for(int i=0;i<len;i++) Graph.drawSprite(wpX +pages[poffs[page] +1 +i*4]%7*16 +pages[poffs[page] +1 +i*4+2]*8,
        wpY +pages[poffs[page] +1 +i*4]/7*16 +pages[poffs[page] +1 +i*4+3]*8, pages[poffs[page] +1 +i*4+1], Graph.SCR);
   // Footer: the page number centred 12 pixels above the bottom, with a right-pointing arrow to
   // its right and a left-pointing one to its left.
   int wX=Graph.width/2,wY=Graph.height-12;
   Graph.drawText(page+"", wX, wY, Graph.CENTER, Graph.INACTIVE);
   arrow(wX+16, wY, 0);
   arrow(wX-31, wY, 2);
   // MIDP ignores adding a command that is already on the screen, so redrawing keeps a single exit
   // command.
   addCommand((Graph.language==0)?Main.rus_exit:Main.eng_exit);
   // All drawing went into Graph.iscr; repaint makes paint copy it to the display.
   repaint();    
  }

  /**
   * Draws an arrow 13 pixels wide and 12 tall: a 7x4 shaft plus a triangle of six shrinking
   * columns. Direction 0 points right, 2 points left, and other values draw nothing.
   */
  public void arrow(int wX, int wY, int wDir){
    Graph.gscr.setColor(0xE4, 0xAC, 0x01);
    switch(wDir){
      case 0:
        Graph.gscr.fillRect(wX, wY+4, 7, 4);
        for(int i=0;i<6;i++) Graph.gscr.drawLine(wX+7+i, wY+i, wX+7+i, wY+11-i);
        break;
      case 2:
        Graph.gscr.fillRect(wX+6, wY+4, 7, 4);
        for(int i=0;i<6;i++) Graph.gscr.drawLine(wX+5-i, wY+i, wX+5-i, wY+11-i);
        break;
    }
  }

  public void commandAction(Command command, Displayable displayable){    
    // Any command returns to the menu; the exit command is removed first so drawHelp can add it
    // again on the next visit.
    removeCommand((Graph.language==0)?Main.rus_exit:Main.eng_exit);
    main.menu.drawMenu(8);                                                                    // прорисовка экрана
    main.display.setCurrent(main.menu);                                                       // вывод на экран             
  }

  public void keyPressed (int wKey){
    switch(wKey){
      case Canvas.KEY_NUM0: page=0; break;
      case Canvas.KEY_NUM1: page=1; break;
      case Canvas.KEY_NUM2: page=2; break;                                             
      case Canvas.KEY_NUM3: page=3; break;                                               
      case Canvas.KEY_NUM4: page=4; break;
      case Canvas.KEY_NUM5: page=5; break;
      case Canvas.KEY_NUM6: page=6; break;
      case Canvas.KEY_NUM7: page=7; break;
      case Canvas.KEY_NUM8: page=8; break;
      case Canvas.KEY_NUM9: page=9; break;
      default:
        // Other keys go through their game action: UP or RIGHT move forward, DOWN or LEFT move
        // back.
        switch(getGameAction(wKey)){
          case Canvas.UP:
            page++;
            break;
          case Canvas.RIGHT:
            page++;
            break;
          case Canvas.DOWN:
            page--;
            break;
          case Canvas.LEFT:
            page--;
            break;
        }
    }
    // Wraps around, e.g. RIGHT on page 9 gives 10, which becomes 0.
    if(page<0) page = 9;
    else if(page>9) page = 0;
    // Every key redraws, even one that leaves the page unchanged.
    drawHelp();
  }   
  public void paint (Graphics g_){
    // Only copies the buffer that drawHelp filled.
    g_.drawImage(Graph.iscr, 0, 0, Graphics.TOP | Graphics.LEFT);
  }
}
