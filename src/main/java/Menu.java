/*
 * Draws the game's text menus onto a shared off-screen image and turns key presses and soft
 * commands into menu moves, save-slot changes and switches to the level, help or splash screens.
 * drawMenu lays out the current menu and sets the shared fields (menu id, highlighted item, item
 * count, text offset). changePos and keyPressed then read those fields. Each selection either
 * calls drawMenu again or hands the display to another screen. Settings and slot choices are
 * written through Save and persisted with main.save.save().
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

/**
 Реализация основного меню игры
*/
public class Menu extends Canvas implements CommandListener{

  public Main main;

  /**
   * Holds one block per menu id, each a title followed by butmax[id] items, first in Russian and
   * then in English. The Russian half has 6+5+5+4+5+5+3+3+5 = 41 entries, which is why the
   * language offset is language*41. Slot entries of menus 1–3 are overwritten at run time.
   */
  private static String[] buttons={
  //№0
  "КОЛОБОК","НОВАЯ ИГРА","ПРОДОЛЖИТЬ","РЕЗУЛЬТАТ","НАСТРОЙКИ","ВЫХОД",
  //№1
  "НОВАЯ ИГРА","","","","ВЫХОД",
  //№2
  "ПРОДОЛЖИТЬ","","","","ВЫХОД",
  //№3
  "РЕЗУЛЬТАТ","","","",
  //№4
  "НАСТРОЙКИ","ЦВЕТ МЕНЮ","ЯЗЫК","ЗВУК","ВЫХОД",
  //№5
  "ЦВЕТ МЕНЮ","СИНИЙ","ЗЕЛЕНЫЙ","КРАСНЫЙ","СЕРЫЙ",
  //№6
  "ЯЗЫК","РУССКИЙ","ENGLISH",
  //№7
  "ЗВУК","ВЫКЛЮЧЕНО","ВКЛЮЧЕНО",
  //№8
  "МЕНЮ","ИГРА","КАРТА","СПРАВКА","ЗАНОВО",
  //№0
  "KOLOBOK","NEW GAME","CONTINUE","HISCORE","OPTIONS","EXIT",
  //№1
  "NEW GAME","","","","EXIT",
  //№2
  "CONTINUE","","","","EXIT",
  //№3
  "SCORE","","","",
  //№4
  "OPTIONS","COLOR MENU","LANGUAGE","SOUND","EXIT",
  //№5
  "COLOR MENU","BLUE","GREEN","RED","GRAY",
  //№6
  "LANGUAGE","RUSSIAN","ENGLISH",
  //№7
  "SOUND","OFF","ON",
  //№8
  "MENU","GAME","MAP","HELP","RESTART"
  };

  /**
  Максимальное число кнопок по menu id
  */
  private static final int[] butmax={5,4,4,3,4,4,2,2,4};

  /**
  Коды меню
  */
  private static final int MAIN=0;
  private static final int NEW=1;
  private static final int LOAD=2;
  private static final int SCORE=3;
  private static final int OPTIONS=4;
  private static final int COLOR=5;
  private static final int LANGUAGE=6;
  private static final int SOUND=7;
  private static final int GAMEMENU=8;
  private static final int ABOUT=-1;

  /**
   * Index of the highlighted item, counted from the first item after the title.
   */
  private int curmenu=MAIN;
  private int curpos=0;
  /**
   * Remembers the main-menu position so returning to MAIN highlights the last chosen entry.
   */
  private int savepos=0;
  private int maxpos=0;
  //Позиции меню
  private int menux=0;
  private int menuy=0;
  //Размеры кнопки меню
  private static final int BUTW=116;
  private int buth=14;
  //Смещение по языку
  private int offs=0;

  /**
   * Routes soft-key commands of this canvas to commandAction.
   */
  public Menu(Main m){
    super();
    main=m;
    setCommandListener(this);
  }

  /**
  Вывод менюшки
  */
  public void drawMenu(int menu){
   //Постановка паузы
   Main.PAUSE=Main.MENU;
   // Commands are rebuilt on every draw: GAMEMENU gets only enter, SCORE only exit, ABOUT gets
   // exit plus the game command.
   removeComm();
   if (menu==GAMEMENU)
    addCommand(Graph.language==0?Main.rus_enter:Main.eng_enter);
   else {
    addCommand(Graph.language==0?Main.rus_exit:Main.eng_exit);
    if (menu!=SCORE)
     addCommand(Graph.language==0?(menu==ABOUT?Main.rus_game:Main.rus_enter):(menu!=ABOUT?Main.eng_enter:Main.eng_game));
   }
   curmenu=menu;
   Graph.gscr.setClip(0,0,Graph.width,Graph.height);
   if (menu==ABOUT){ aboutLevel(); return; }
   // Skips whole title+items blocks to reach the menu's title. Example: English (1) and LOAD (2)
   // give 41+6+5 = 52, the index of "CONTINUE".
   offs=Graph.language*41;
   for (int m=0;m<menu;m++)
    offs+=butmax[m]+1;
   curpos=0;
   switch (menu){
    case MAIN: curpos=savepos; break;
    // Takes the last used slot and then, with no break, falls into the slot-listing code below.
    // The listing code does not change curpos for LOAD.
    case LOAD: curpos=Save.get(Save.LAST);
    case NEW:
    case SCORE:
     int max=0;
     boolean in=false;
     for (int i=0;i<3;i++){
      int lev=Save.get(i,Save.LEVEL);
      int sc=Save.get(i,Save.SCORE);
      // Writes "slot level score" text into the static array, replacing the item strings.
      buttons[offs+1+i]=(i+1)+" "+Graph.int2str(lev+1,2)+" "+Graph.int2str(sc,5);
      // For NEW, the first slot with level 0 and score 0 is preselected.
      if (menu==NEW&&lev==0&&sc==0&&!in) { curpos=i; in=true; }
      if (menu==SCORE&&max<sc){
       max=sc;
       // For SCORE, the highlight goes to the best-scoring slot unless Level.player holds a slot
       // number.
       curpos=Level.player==-1?i:Level.player;
      }
     }
     break;
    case LANGUAGE: curpos=Graph.language; break;
    case COLOR: curpos=Graph.color; break;
    case SOUND: curpos=Save.get(Save.SOUND); break;
   }
   maxpos=butmax[menu];
   Graph.clear();
   menux=(Graph.width-BUTW)/2;
   // Centres the title (buth plus a 2-pixel gap = 16) and maxpos items vertically.
   menuy=(Graph.height-buth*maxpos-16)/2;
   int my=menuy;
   menuy+=16;
   // Draws maxpos+1 rows, the title and every item. The title and the row at curpos+1 are drawn
   // highlighted.
   for (int i=0;i<maxpos+1;i++){
    Graph.drawPanel(menux,my,BUTW,buth);
    Graph.drawText(buttons[offs+i],Graph.width/2,my+1,Graph.CENTER,i==0||i==curpos+1);
    my+=buth+(i==0?2:0);
   }
   // From here offs points at the first item, so offs+curpos addresses the highlighted item.
   offs++;
   repaint();
  }

  /**
  Информация об уровне
  */
  private void aboutLevel(){
   Graph.clear();
   int my=(Graph.height-60)/2;
   Graph.drawPanel(menux,my,BUTW,60);
   int sl=Save.get(Save.LAST);
   Graph.drawText((Graph.language==0?"УРОВЕНЬ ":"LEVEL ")+Graph.int2str(Save.get(sl,Save.LEVEL)+1,2),Graph.width/2,my+6,Graph.CENTER,true);
   Graph.drawText((Graph.language==0?"ЖИЗНЕЙ ":"LIFE ")+Graph.int2str(Save.get(sl,Save.LIFE),2),Graph.width/2,my+24,Graph.CENTER,true);
   Graph.drawText((Graph.language==0?"ОЧКИ ":"SCORE ")+Graph.int2str(Save.get(sl,Save.SCORE),5),Graph.width/2,my+42,Graph.CENTER,true);
   repaint();
  }

  /**
   Смена пункта меню
   @param napr напрвление смены
    1 вниз
   -1 вверх
  */
  private void changePos(int napr){
   int oldpos=curpos;
   curpos+=napr;
   // Wraps around. Moving up from 0 goes to the last item, and moving down from the last goes to
   // 0.
   if (curpos<0) curpos=maxpos-1;
   if (curpos==maxpos) curpos=0;
   if (curmenu!=COLOR){
    // Redraws only the two changed labels, using the same row positions drawMenu used (menuy
    // already includes the title).
    Graph.drawText(buttons[offs+oldpos],Graph.width/2,menuy+oldpos*buth+1,Graph.CENTER,false);
    Graph.drawText(buttons[offs+curpos],Graph.width/2,menuy+curpos*buth+1,Graph.CENTER,true);
    repaint();
   } else { Graph.color=curpos; drawMenu(COLOR); }
  }

  public void keyPressed(int keyCode){
   // The ABOUT and SCORE screens ignore keys; they are left through commands only.
   if (curmenu==ABOUT||curmenu==SCORE) return;
   int action=getGameAction(keyCode);
   //Обработка кнопок
   if (keyCode==KEY_NUM2||action==UP) changePos(-1);
   else if (keyCode==KEY_NUM8||action==DOWN) changePos(1);
   else if (keyCode==KEY_NUM5||action==FIRE)
    switch (curmenu){
     case MAIN:
      // The last item of MAIN exits to the splash screen. Items 0–3 open menus 1–4 through
      // curpos+1.
      if (curpos==maxpos-1){
       removeComm();
       main.splash.init();
       main.display.setCurrent(main.splash);
      } else { savepos=curpos; drawMenu(curpos+1); }
      break;
     case NEW:
      if (curpos==maxpos-1) drawMenu(MAIN);
      else {
       Save.set(Save.LAST,curpos);
       Save.set(curpos,Save.LIFE,3);
       Save.set(curpos,Save.LEVEL,0);
       Save.set(curpos,Save.SCORE,0);
       main.save.save();
       drawMenu(ABOUT);
      }
      break;
     case LOAD:
      if (curpos==maxpos-1) drawMenu(MAIN);
      else if (Save.get(curpos,Save.LIFE)>0&&Save.get(curpos,Save.LEVEL)>0){
       Save.set(Save.LAST,curpos);
       drawMenu(ABOUT);
      }
      break;
     case OPTIONS:
      // Items 0–2 map to COLOR, LANGUAGE and SOUND through curpos+5.
      if (curpos==maxpos-1) drawMenu(MAIN); else drawMenu(curpos+OPTIONS+1);
      break;
     case COLOR:
      Save.set(Save.COLOR,curpos); drawMenu(OPTIONS); main.save.save();
      break;
     case LANGUAGE:
      // Commands are removed before Graph.language changes, because removeComm picks the command
      // set by the current language.
      removeComm(); Save.set(Save.LANGUAGE,curpos); Graph.language=curpos;
      drawMenu(OPTIONS); main.save.save();
      break;
     case SOUND:
      Save.set(Save.SOUND,curpos); drawMenu(OPTIONS); main.save.save(); 
      break;
     case GAMEMENU:
      switch (curpos){
       case 0:
        main.display.setCurrent(main.level);
        Level.view=false;
        Level.show=false;
        Level.action=-1;
        main.level.continueGame();
        break;
       case 1:
        main.display.setCurrent(main.level);
        Level.view=true;
        Level.show=true;
        main.level.continueGame();
        break;
       case 2:
        main.help.drawHelp();
        removeComm();
        main.display.setCurrent(main.help);
        break;
       case 3:
        main.display.setCurrent(main.level);
        main.level.gameover=true;
        main.level.nextlevel=false;
        main.level.continueGame();
        break;
      }
      break;
     }
  }

  public void commandAction(Command c,Displayable s){
   if (c.getCommandType()==Command.BACK){
    if (curmenu==MAIN){
     removeComm();
     main.splash.init();
     main.display.setCurrent(main.splash);
    } else drawMenu(curmenu>OPTIONS?OPTIONS:MAIN);
   } else if (curmenu==ABOUT){
    removeComm();
    main.level.initLevel();
    main.display.setCurrent(main.level);
   } else keyPressed(getKeyCode(FIRE));
  }

  private void removeComm(){
   removeCommand(Graph.language==0?Main.rus_exit:Main.eng_exit);
   removeCommand(Graph.language==0?Main.rus_game:Main.eng_game);
   removeCommand(Graph.language==0?Main.rus_enter:Main.eng_enter);
  }

  public void paint(Graphics g){
   // Menu drawing goes to the shared off-screen image, which is copied here in one call.
   g.drawImage(Graph.iscr,0,0,Graphics.TOP|Graphics.LEFT);
  }



}
