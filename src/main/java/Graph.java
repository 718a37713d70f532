/*
 * Keeps the game's shared drawing state in static fields and draws into an offscreen screen image
 * and a 208x208 battlefield image. The constructor reads the saved colour theme and language and
 * sizes the screen buffer from the canvas. It then loads the font and sprite sheets and creates
 * the battlefield image, calling close on Main if any step fails. The static helpers clear the
 * screen with a themed dot pattern, draw framed panels, and draw text and sprites by clipping one
 * cell out of a sheet image. Other canvases such as Help call these helpers and paint iscr
 * themselves; Graph's own paint draws nothing.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
  Класс работы с графикой
  информация о положении и загрузке спрайтов
**/

public class Graph extends Canvas {   

  //**** цвета: по 4 оттенка на тему (тень, фон, панель, рамка)
  private static final int[]  COLORS    = new int[]{
   0x0B2433,0x174865,0x326283,0x4E82A7, //синяя тема
   0x002108,0x034F1E,0x0D6D2F,0x1E954D, //зеленая тема
   0x471616,0x7A2626,0x964646,0xB66363, //красная тема
   0x161616,0x393939,0x646464,0x848484};//серая тема
  /**
   * Offscreen screen buffer that every helper draws into through gscr; nothing appears until a
   * canvas copies iscr in its paint.
   */
  public static Image    iscr     = null; // экранное полотно
  public static Graphics gscr     = null; // экранное полотно
  public static Image    ifont    = null; // шрифты
  public static Image    ispr     = null; // спрайты
  /**
   * Battlefield buffer of 208x208 pixels, drawn into through gmap when drawSprite is given MAP.
   */
  public static Image    imap     = null; // поле боя
  public static Graphics gmap     = null; // поле боя
  public static int      width    = 0;    // ширина экрана
  public static int      height   = 0;    // высота экрана
  /**
   * Selects a block of four entries in COLORS, so valid values are 0 to 3.
   */
  public static int      color    = 0;    // цвет МЕНЮ и ФОНА
  public static int      language = 0;    // язык 0-русский 1-английский

  // специальные константы
  public static final int     LEFT    = 0;   // ориентир рисования
  public static final int     CENTER  = 1;   // ориентир рисования
  public static final int     RIGHT   = 2;   // ориентир рисования
  public static final boolean ACTIVE  = true;  // цвет шрифта 
  public static final boolean INACTIVE= false; // цвет шрифта
  /**
   * Values for the wScr argument of drawSprite: SCR draws into gscr, MAP into gmap.
   */
  public static final boolean MAP     = false;
  public static final boolean SCR     = true;

  /**
   * Set by initMap: where a 208x208 battlefield view sits centred on the screen, and how much of
   * it fits.
   */
  public static int xscr = 0; // расположение imap
  public static int yscr = 0; // расположение imap
  public static int dxscr= 0; // размер imap
  public static int dyscr= 0; // размер imap

  /** - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - *
   * загрузка настроечных параметров
   * / - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - */  
  public Graph(Main wMain) {
    color = Save.get(Save.COLOR);
    language = Save.get(Save.LANGUAGE);
    // Screen size is read before the buffer is created and before initMap runs, because both
    // depend on it.
    width = getWidth();
    height = getHeight();
    iscr = Image.createImage(width,height);
    gscr = iscr.getGraphics(); 
    // The chain stops at the first loader that fails; close is called, but the constructor still
    // returns normally.
    if(!initFont()   ||
       !initSprites()||
       !initMap()) wMain.close();
  }

  /** - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - *
   * заполнение полотна
   * / - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - */  
  public static void clear(){
    // Start of the theme block: +1 is the fill colour, and the shadow (+0) and frame (+3) shades
    // form the dots.
    int d_ = color*4;
    gscr.setColor(COLORS[d_+1]);
    gscr.fillRect(0,0,width,height);
    // Puts a dot pair every 8 pixels starting at 4: a shadow pixel, then a frame pixel diagonally
    // below-right. On a 176-wide screen that gives columns 4, 12, ..., 172.
    for(int i=4;i<width;i=i+8) for(int j=4;j<height;j=j+8){
      gscr.setColor(COLORS[d_]);
      gscr.drawLine(i, j, i, j);
      gscr.setColor(COLORS[d_+3]);
      gscr.drawLine(i+1, j+1, i+1, j+1);
    }
  }

  /** - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - *
   * прорисовка квадрата со стенками (3D)
   * / - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - */  
  public static void drawPanel(int wX, int wY, int wWidht, int wHeight){
    int d_ = color*4;
    //заполнение центральной части
    gscr.setColor(COLORS[d_+2]);
    gscr.fillRect(wX, wY, wWidht, wHeight);
    //основное обрамление      
    gscr.setColor(COLORS[d_+3]);
    // Width and height are reduced by one because drawRect covers one pixel more than its
    // arguments, which keeps the frame inside the wWidht x wHeight area.
    gscr.drawRect(wX, wY, wWidht-1, wHeight-1);
    // Single frame-coloured pixels just inside three corners give the bevel.
    gscr.drawLine(wX+1, wY+1, wX+1, wY+1);
    gscr.drawLine(wX+wWidht-2, wY+1, wX+wWidht-2, wY+1);
    gscr.drawLine(wX+1, wY+wHeight-2, wX+1, wY+wHeight-2);
    //тень за пределами
    gscr.setColor(COLORS[d_]);
    // Shadow runs along the bottom and right edges, inset two pixels from the corners.
    gscr.drawLine(wX+2, wY+wHeight-1, wX+wWidht-3, wY+wHeight-1);
    gscr.drawLine(wX+wWidht-2, wY+wHeight-2, wX+wWidht-2, wY+wHeight-2);
    gscr.drawLine(wX+wWidht-1, wY+2, wX+wWidht-1, wY+wHeight-3);
    //фон за пределами
    gscr.setColor(COLORS[d_+1]);     
    // Repaints two pixels at each corner in the background colour, so the panel looks rounded
    // against a screen filled by clear().
    gscr.drawLine(wX, wY, wX+1, wY);
    gscr.drawLine(wX, wY+1, wX, wY+1);
    gscr.drawLine(wX, wY+wHeight-1, wX+1, wY+wHeight-1);
    gscr.drawLine(wX, wY+wHeight-2, wX, wY+wHeight-2);
    gscr.drawLine(wX+wWidht-2, wY, wX+wWidht-1, wY);
    gscr.drawLine(wX+wWidht-1, wY+1, wX+wWidht-1, wY+1);
    gscr.drawLine(wX+wWidht-2, wY+wHeight-1, wX+wWidht-1, wY+wHeight-1);
    gscr.drawLine(wX+wWidht-1, wY+wHeight-2, wX+wWidht-1, wY+wHeight-2);
  }

  /** - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - *
   * шрифты
   * символ 12x12, шаг по ширине 11
   * / - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - */  
  private boolean initFont(){
    // The static image is loaded only once, so a later Graph reuses it; a load error is printed
    // and reported as false.
    if(ifont==null) try{
      ifont = Image.createImage("/font.png");
    }catch(Exception e_){ 
      System.out.println("Error: file name \"font.png\" not open:" + e_); 
      return false;
    }
    return true;
  }

  public static void drawText(String wStr, int wX, int wY, int wAlign, boolean wActive){
    if(ifont==null) return;
    // Each character takes 11 pixels and one is added, so CENTER shifts left by half that width
    // and RIGHT by all of it. For example, "EXIT" gives (44+1)/2 = 22.
    if(wAlign==CENTER) wX = wX - (wStr.length()*11+1)/2;
    if(wAlign==RIGHT)  wX = wX - (wStr.length()*11+1);
    for(int i=0;i<wStr.length();i++){         
      char symb_ = wStr.charAt(i);
      if(symb_!=' '){
        // индекс символа в font.png: кириллица А-Я с 0, цифры с 32, латиница с 42; по 34 символа в строке
        int index = symb_ - ((symb_<':')?16:(symb_<'[')?23:1024+16);
        // Clipping to one 12x12 cell and shifting the whole sheet leaves only the wanted glyph
        // visible at wX,wY.
        gscr.setClip (wX,wY,12,12);
        // The column is index%34 and indices from 34 up use the second row; the inactive style
        // sits two rows lower. For example, inactive 'A' (42) is read from sheet x 96, y 36.
        gscr.drawImage(ifont,wX - (index%34)*12,wY - (((index>=34)?1:0)+(wActive?0:2))*12, Graphics.TOP | Graphics.LEFT); 
      }
      // Spaces draw nothing but still move the pen forward.
      wX = wX + 11;
    }
    // Resets the clip so later drawing is not confined to the last glyph cell.
    gscr.setClip(0,0,width,height);
  }
  public static String int2str(int wInt, int wLen){
    String w_str = wInt + "";
    // Left-pads with zeros up to wLen, e.g. int2str(5, 5) gives "00005"; values already that long
    // come back unchanged.
    if(w_str.length()<wLen) for(int i=w_str.length();i<wLen;i++) w_str = "0" + w_str;
    return w_str;
  }

  /** - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - *
   * поле боя
   * виртуальный экран 208х208
   * / - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - */  
  private boolean initMap(){
    if(imap==null) try{
      // 13 cells of 16 pixels give the 208x208 battlefield, created once and kept in the static
      // fields.
      imap = Image.createImage(13*16,13*16);
      gmap = imap.getGraphics();
    }catch(Exception e_){ 
      System.out.println("Error: dont create map:" + e_); 
      return false;
    }
    // The layout is recomputed on every call. A 240-wide screen gives xscr 16 and dxscr 208; a
    // 176-wide one gives xscr 0 and dxscr 176.
    xscr  = width >208? (width -208)/2: 0; // расположение imap
    yscr  = height>208? (height-208)/2: 0; // расположение imap
    dxscr = width >208? 208:width;      // размер imap
    dyscr = height>208? 208:height;     // размер imap
    return true;
  }

  /** - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - *
   * спрайты
   * / - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - */  
  private boolean initSprites(){
    if(ispr==null) try{
      ispr = Image.createImage("/sprites.png");
    }catch(Exception e_){ 
      System.out.println("Error: file name \"sprites.png\" not open:" + e_);
      return false;
    }
    return true;
  }
  /**
   * Draws the whole cell, without half offsets.
   */
  public static void drawSprite(int wX, int wY, int wIndx, boolean wScr){
    drawSprite(wX, wY, wIndx, wScr, false, false);
  }
  public static void drawSprite(int wX, int wY, int wIndx, boolean wScr, boolean wHX, boolean wHY){
    Graphics w_ = wScr?gscr:gmap;
    // The sheet has 9 cells of 16 pixels per row, and wHX or wHY move the source 8 pixels to take
    // the right or bottom half. For example, index 29 with wHY gives lx 32 and ly 56.
    int lx = wIndx%9*16+(wHX?8:0), ly = (wIndx/9)*16+(wHY?8:0);
    // Cells are 16x16 except index 28 (8 wide), indices 0 to 3 (32 tall) and index 29 (8 tall).
    w_.setClip(wX,wY, wIndx==28?8:16, wIndx<4?32:wIndx==29?8:16);
    w_.drawImage(ispr, wX -lx, wY -ly, Graphics.TOP | Graphics.LEFT);
    // Restores the clip to the whole target: the screen size, or 208x208 for the battlefield.
    w_.setClip(0,0,wScr?width:208,wScr?height:208);
  }

  /**
   * Draws nothing itself.
   */
  public void paint(Graphics g_){}
}
