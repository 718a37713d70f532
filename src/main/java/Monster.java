/**
 * Models each actor on the level (the Kolobok that enemies hunt, enemies, bonuses, STOWN blocks
 * and fire objects) as one class whose behaviour switches on the type field. Each actor keeps a
 * grid cell plus a quarter-cell offset. Each tick execAction advances the current action (wait,
 * move, die, respawn, paralysis, swim) and returns the sprite frame index chosen by getCadr.
 * Movement runs move then checkMove, which reads map cells ahead and collides against every entry
 * of the shared Level.mon array, and applies pushes, kills and paralysis there. ULITKA and EZH
 * plan with findKolobok, a wave search over Level.evalmap. ARAHN and the frogs launch a fire
 * object that must be the Level.mon entry right after them, linked through child and parent.
 */
public class Monster {
    public static final int KOLOBOK = 0;   // VALUES FOR TYPE
    public static final int STOWN = 1;
    public static final int SCORE_0 = 2;
    public static final int SCORE_1 = 3;
    public static final int ARAHN = 4;
    public static final int ULITKA = 5;
    public static final int MUSHROOM = 6;
    public static final int EZH = 7;
    public static final int FROG_RIGHT = 8;
    public static final int FROG_DOWN = 9;
    public static final int FROG_LEFT = 10;
    public static final int FROG_UP = 11;
    public static final int FIRE = 12;
    public static final int NONE = -1;
    public static final int WAIT = 0;      // VALUES FOR ACTION
    public static final int MOVE = 1;
    public static final int DEAD = 2;
    public static final int PARALIZE = 3;
    public static final int NEWLIFE = 4;   
    public static final int SWIM = 5;
    public static final int RIGHT = 0;       // VALUES FOR DIRECTION
    public static final int DOWN = 1;
    public static final int LEFT = 2;
    public static final int UP = 3;

    public int type;            // TYPE OF THE MONSTER
    /**
     * Index into the map, row by row with Level.LW cells per row, as getX and getY decode it; map
     * and collision tests use it, while drawing adds the step offsets.
     */
    public int cell;            // MONSTER HAVE INVISIBLE POSITION(FOR COLLISION) IN CELLMAP AND VISIBLE IN X,Y
    /**
     * In this class only the constructor writes it; when a monster dies on a swim end cell,
     * execAction moves it back here.
     */
    public int savecell;        // SAVE POSITION PERIOD OF REGRESS    
    /**
     * Kept within -3..3, because move and swim zero it and advance cell once it reaches 4 or -4;
     * each unit is 4 pixels in getX.
     */
    public int stepX = 0;       // SMALL OFFSET FROM THE CELL IN QUARTERS OF A CELL
    public int stepY = 0;       
    public int odir = DOWN;     // A NUMBER OF INITIAL DIRECTION WILL COME BACK WHEN MONSTER IS PARALIZE
    public int dir = DOWN;      // A NUMBER OF A DIRECTION
    public int from = 0;        // A NUMBER OF CELL FROM WHICH MONSTERS ARE DEPARTED (ONLY FOR AN ALGORITHM OF SEARCH OF A KOLOBOK)
    /**
     * findKolobok sets it to the cell where the planned path first turns, or to -1 when there is
     * no stopping cell; move puts ULITKA and EZH back to WAIT on reaching it.
     */
    public int to = 0;          // A NUMBER OF CELL TO WHICH MONSTERS DESIGNS (ONLY FOR AN ALGORITHM OF SEARCH OF A KOLOBOK)
    /**
     * Every stay call increments it and every successful move zeroes it, so it counts idle ticks
     * in a row; findKolobok switches to a random walk once it exceeds 2.
     */
    public int clin = 0;        // COUNTER IS GO DOWN DOUBLE (DEFENCE FROM CYCLING)
    public int action;          // A NUMBER OF CURRENT ACTION
    /**
     * Counts down once per tick for the current action: the WAIT delay, the DEAD and NEWLIFE
     * durations, the PARALIZE length, SWIM step pacing and ULITKA step pacing; getCadr reads it to
     * pick animation frames.
     */
    private int timer = 0;      // IT IS UNIVERSAL COUNTER FOR VARIOUS ACTIONS
    private int speed = 0; 
    public boolean paralize = false;
    /**
     * For inactive monsters execAction skips MOVE and WAIT but still runs dying, respawning,
     * paralysis and swimming.
     */
    public boolean active = false;
    /**
     * fireinit sets it while the child fire object is out, and that fire object's stay clears it
     * when the shot expires; shooters don't fire again while it is true.
     */
    public boolean fire = false;
    private Monster parent = null;  // FOR FIRE THIS OBJECT OF A MONSTER PARENT
    private Monster kol = null;     // A MONSTER FOR SEARCH
    /**
     * Filled on first use by fireinit or by the ARAHN branch of stay, from the Level.mon entry
     * right after this monster.
     */
    private Monster child = null;   // A MONSTER FIRE

    /**
     * kol must be non-null for every type whose code reads it (stay, swim, move in water,
     * findKolobok); parent must be non-null for FIRE, because getCadr and checkMove read
     * parent.type.
     */
    public Monster(int type,int cell,Monster kol,Monster parent) {
        this.type = type;
        this.cell = cell;
        savecell = this.cell;
        from = cell;
        this.kol = kol;       // IN INITIALIZERS NEED TO THROW
        this.parent = parent; // OBJECTS OF OTHER THE MONSTERS
        // Only ULITKA and the four frog types start inactive; every other type starts active.
        active = this.type != ULITKA && (this.type <= EZH || this.type >= FIRE);
        switch (type) {
            // Once a ULITKA runs, a WAIT timer of 6 makes execAction count down six ticks before
            // its first stay call.
            case ULITKA:  timer = 6;    // SPEED ONLY FOR A ULITKA
            break;
            // Each frog faces the direction in its type name; FROG_DOWN keeps the default DOWN.
            case FROG_RIGHT: dir = RIGHT;
            break;
            case FROG_LEFT: dir = LEFT;
            break;
            case FROG_UP: dir = UP;
            break;
            // A fire object starts hidden with action NONE until fireinit sets it to MOVE.
            case FIRE: action = Monster.NONE;
            break;
        } 
    }
    
    /**
     * Tests the states in priority order (swim, dying, paralysis, respawn flicker, hidden) before
     * the frames for each type; -1 means draw nothing, and walkers switch frames by the parity of
     * their step offset.
     */
    public int getCadr() {   // RETURNS INDEX A BROAD FOR CURRENT SITUATION
        if (action == SWIM) return 7;
        if (action == DEAD) {   // ANIMATION OF SLEEPING AND AWAKENING
            // Map values 5 to 9 are water; a monster dying there shows frame 7 and switches to 71
            // once timer drops below 15.
            if (Level.map[cell] > 4 && Level.map[cell] < 10) {  // DEAD IN THE WATER
                if (timer < 15) return 71; // CLEAR WATERMARK ON HEAD
                else return 7; // CADR FOR INWATER ANIMATION
            } else if (timer > 3) { // ASLEEP
                return 7;
            } else if (timer > 2) { // SEMI AWAKE
                return 8;
            } else if (timer > 1) { // FULLY AWAKE
                return 16;
            } else {
                return 17; // ANIMATION END IN BROAD 17
            }
        }
        // BONUS PARALIZE ANIMATION
        if (action == PARALIZE && type != KOLOBOK) {
            // Fire paralysis starts at 150, so frame 7 shows for the first 100 ticks and frame 8
            // for the last 50 before the monster wakes.
            if (timer > 50) {
                return 7;
            } else {
                return 8;
            }
        }
        // FLICKER ANIMATION FOR STILL NEW MONSTERS (WHEN STILL ON ENTRANCE)
        if (action == NEWLIFE && (timer > 99 || (timer%10 >= 0 && timer%10 < 5))) {
            return -1;
        }
        // MAIN DRAW INFORMATION
        if (action == NONE) {
            return -1;
        } else {
            switch (type) {
                case KOLOBOK:
                    switch (dir) {
                        // Offsets run -3..3, so the even offsets 0 and ±2 take one frame and the
                        // odd ones the other, which gives a two-frame walk.
                        case RIGHT: if (stepX%2 == 0) {
                                      return 67;
                                    } else {
                                      return 68;
                                    }
                        // Vertical walking uses three frames: one for an even offset, one for ±1
                        // and one for ±3.
                        case DOWN:  if (stepY%2 == 0) {
                                      return 61;
                                    } else if (stepY == 1 || stepY == -1) {
                                      return 62;
                                    } else {
                                      return 63;
                                    }
                        case LEFT:  if (stepX%2 == 0) {
                                      return 69;
                                    } else {
                                      return 70;
                                    }
                        case UP:    if (stepY%2 == 0) {
                                      return 64;
                                    } else if (stepY == 1 || stepY == -1) {
                                      return 65;
                                    } else {
                                      return 66;
                                    } 
                        default:    return 23;
                    }    
                case STOWN: 
                    return 23;
                case SCORE_0: 
                    return 24;
                case SCORE_1: 
                    return 25;
                case ARAHN:
                    switch (dir) {
                        case RIGHT: return 58;
                        case DOWN:  return 56;
                        case LEFT:  return 57;
                        case UP:    return 59;
                    }
                    // UNKNOWN DIRECTION FALLS THROUGH TO THE ULITKA FRAMES
                case ULITKA:
                    // An inactive ULITKA uses the fixed frame 43 whatever its direction.
                    if (!active) return 43;
                    switch (dir) {
                        case RIGHT: return 46;
                        case DOWN:  if (stepY%2 != 1 && stepY%2 != -1) {
                                      return 45;
                                    } else {
                                      return 44;
                                    }
                        case LEFT:  return 47;
                        case UP:    if (stepY%2 != 1 && stepY%2 != -1) {
                                      return 49;
                                    } else {
                                      return 48;
                                    }
                    }
                    // Reached only with a direction outside 0..3.
                    return 30;
                case MUSHROOM:
                    return 30;
                case FROG_RIGHT: 
                    return active ? 35 : 34;
                case FROG_DOWN:
                    return active ? 32 : 31;
                case FROG_LEFT: 
                    return active ? 38 : 37;
                case FROG_UP: 
                    return 40;
                case FIRE:
                    if (action == WAIT) {
                        // A fire object waiting with timer above 12 shows an impact frame when its
                        // parent is an ARAHN or a frog; checkMove gives blocked non-Kolobok fire
                        // timer 15, so timer values 15, 14 and 13 draw it.
                        if (timer > 12) return parent.type == ARAHN ? 26 : (parent.type >= FROG_RIGHT && parent.type <= FROG_UP) ? 42 : -1;
                        else return -1;
                    } else return parent.type == KOLOBOK ? 71 : parent.type == ARAHN ? 60 : parent.type == FROG_RIGHT ? 36 : parent.type == FROG_DOWN ? 33 : parent.type == FROG_LEFT ? 39 : parent.type == FROG_UP ? 41 : -1;
                // An EZH shows a standing frame for each direction while waiting, and while moving
                // alternates 54 and 55 by offset parity; LEFT and UP swap the order.
                case EZH:
                    switch (dir) {
                        case RIGHT: if (action == WAIT) {
                                      return 52;
                                    } else if (stepX%2 != 1 && stepX%2 != -1) {
                                      return 54;
                                    } else {
                                      return 55;
                                    }
                        case DOWN:  if (action == WAIT) {
                                      return 50;
                                    } else if (stepY%2 != 1 && stepY%2 != -1) {
                                      return 54;
                                    } else {
                                      return 55;
                                    }
                        case LEFT:  if (action == WAIT) {
                                      return 51;
                                    } else if (stepX%2 != 1 && stepX%2 != -1) {
                                      return 55;
                                    } else {
                                      return 54;
                                    }
                        case UP:    if (action == WAIT) {
                                      return 53;
                                    } else if (stepY%2 != 1 && stepY%2 != -1) {
                                      return 55;
                                    } else {
                                      return 54;
                                    }                                 
                        default:    return active ? 38 : 37;
                    }
                default: return Monster.NONE;
            }
        }
    }
    
    /**
     * Pixel position at 16 pixels per cell and 4 per quarter step; e.g. cell 2*LW+3 with stepX 2
     * gives x = 3*16 + 8 = 56.
     */
    public int getX() { // CALCULATES GLOBAL COORDINATES FOR THE MONSTER
        return ((cell%Level.LW)*16)+(stepX*4);
    }

    /**
     * Integer division by Level.LW gives the row, so the same cell with stepY 0 gives y = 2*16 =
     * 32.
     */
    public int getY() { // CALCULATES GLOBAL COORDINATES FOR THE MONSTER
        return ((cell/Level.LW)*16)+(stepY*4);
    }

    /**
     * Called once per tick. It returns the frame from getCadr, except when a respawning monster
     * lands on the Kolobok, which makes it return NONE.
     */
    public int execAction() {   // RETURNS INDEX A BROAD FOR CURRENT SITUATION AND DO SOME ACTIONS
        int x,x1,y,y1;
        if (active|| action == SWIM || action == PARALIZE || action == DEAD || action == NEWLIFE) {
            switch (action) {
                case MOVE:  move(); break; // DO MAIN MOVE
                // WAIT counts timer down to 0 and only then calls stay, which picks the next
                // behaviour for the type.
                case WAIT:  if (timer == 0) stay(); else timer--; break;
                // Death lasts timer ticks: 4 after a contact kill, 30 after a fatal swim.
                case DEAD:  if (timer == 0) {
                                // A dead Kolobok stays hidden. Any other monster becomes NEWLIFE
                                // on its current cell, hidden for about 120 ticks and then
                                // blinking for 100 more.
                                if (type == KOLOBOK) action = NONE; else { // NO SHOW IF KOLOBOK DEAD OR INITIALIZE NEWLIFE FOR OTHER
                                    action = NEWLIFE;
                                    timer = 220;
                                    dir = DOWN;
                                    switch (type) {
                                        case FROG_RIGHT: dir = RIGHT; break;
                                        case FROG_LEFT: dir = LEFT; break;
                                        case FROG_UP: dir = UP; break;
                                    }
                                    // Value 5 is the cell where swim turns into death. A Kolobok
                                    // on the same cell dies too, the monster returns to savecell,
                                    // and Level.inwater is cleared so that checkMove lets another
                                    // paralysed monster into the water.
                                    if (Level.map[cell] == 5) { // SWIMING IN WATER 
                                        if (kol.cell == cell) {
                                            kol.action = DEAD; kol.timer = 4; // DEAD FOR KOLOBOK
                                        }
                                        cell = savecell; Level.inwater = null; // RESYSNC AFTER SWIMMING
                                    }
                                }
                            } else timer--; break;
                // When the respawn delay ends, 16x16 boxes are tested against every visible
                // monster. Overlapping the Kolobok kills it and this tick returns NONE. An EZH,
                // ULITKA or FIRE in the way delays the spawn by 100 ticks. Any other overlapping
                // monster removes this one and adds 50 points.
                case NEWLIFE: if (timer == 0) {
                                int i;
                                boolean busy = false; // IS SPACE BUSY
                                x = getX(); y = getY();
                                for (i = 0; i < Level.maxMonster;i++) {
                                    Monster m = Level.mon[i]; // SEARCH FREE PLACE
                                    x1 = m.getX(); y1 = m.getY();
                                    // Boxes overlap when the x ranges intersect and this box's top
                                    // lies in the other's rows or starts above and reaches into
                                    // them; e.g. x 32 against x1 40 at equal y counts, since 32 +
                                    // 16 > 40.
                                    if (m != this && m.action != Monster.NONE && (((((x >= x1 && x < x1+16) || (x <= x1 && x+16 > x1)) && (y >= y1 && y < y1+16)) || (((x >= x1 && x < x1+16) || ((x < x1 && x+16 > x1))) && (y < y1 && y+16 > y1))))) {
                                        if (m == kol) { 
                                            kol.action = DEAD; kol.timer = 4;
                                            return Monster.NONE;
                                        } else { 
                                            if (m.type == EZH || m.type == ULITKA || m.type == FIRE) {
                                                busy = true;
                                            } else {
                                                action = Monster.NONE; Level.score += 50; return Monster.NONE; // DEAD MONSTERS FROM INJURED IN BODY
                                            }
                                        }
                                    }
                                }
                                // After a busy retry at 100 the monster is still hidden and then
                                // blinks again; otherwise WAIT starts with timer 0, so stay runs
                                // on the next tick.
                                if (busy) timer = 100; else action = Monster.WAIT;
                              } else timer--;
                              break;
                // The Kolobok's paralysis is not counted down here. Other monsters wake at 0 and
                // take back the facing saved in odir, because pushes may have changed dir.
                case PARALIZE:  if (type != KOLOBOK) {
                                    if (timer == 0) {
                                        action = Monster.WAIT;
                                        // Inactive monsters wait 6 ticks before their next stay.
                                        if (!active) timer = 6;
                                        dir = odir;
                                    } else timer--;
                                } break;
                case SWIM:  swim(); break;
            }
        }
        return getCadr();
    }
    
    /**
     * Moves half a cell on every 8th tick along the current under the monster: map values 6 to 9
     * give dir 0 to 3. E.g. 8 gives LEFT, stepX goes -2 and then -4, which moves cell by -1 and
     * resets stepX. Reaching a cell valued 5 turns swimming into death with timer 30. A Kolobok on
     * the same cell at the start of a step is carried along, with the same cell and offsets.
     */
    private void swim() {
        if (timer == 0) {
            timer = 7;
            if (Level.map[cell] == 5) { // SWIMMING ENDS WITH DEATH
                action = Monster.DEAD; timer = 30;
            } else {
                boolean kolobokInwater = false;
                if (kol.cell == cell) { // THIS SITUATION WHEN KOLOBOK SWIMING TOGETHER WITH MONSTER IN THE WATER
                    kolobokInwater = true;
                }
                dir = Level.map[cell] - 6; // ELIMINATE SHIFTING BY A CONSTANT
                // GO WATER TO ACTIVE CELL ALWAYS
                if (dir%2 == 0) {
                    stepX += dir == 0 ? 2 : -2;
                    if (stepX == 4 || stepX == -4) {
                        cell += stepX > 0 ? 1 : -1;  stepX = 0;
                    }
                } else {
                    stepY += dir == 1 ? 2 : -2;
                    if (stepY == 4 || stepY == -4) {
                        cell += stepY > 0 ? Level.LW : -Level.LW; stepY = 0;
                    }
                }
                if (kolobokInwater) {
                    kol.cell = cell; kol.stepX = stepX; kol.stepY = stepY;
                }
            }
        } else timer--;
    }
    
    /**
     * Runs when a WAIT countdown ends. It counts idle ticks in clin and then does the type's idle
     * work: finishing a half step, being collected, aiming and shooting, planning a path, or
     * expiring.
     */
    private void stay() {
        int x,x1,y,y1;
        clin++;
        if (action != NONE) {
            switch (type) {
                    // A Kolobok stopped at an odd offset finishes to the next even offset, where
                    // move checks the cells ahead again.
                    case KOLOBOK: if (stepX%2 != 0 || stepY%2 != 0) move(); break;
                    case SCORE_0: case SCORE_1: // KOLOBOK COLLECT BONUS
                        // Collected only when the Kolobok stands exactly on this cell with zero
                        // offsets; SCORE_1 also adds 2 to Level.fire.
                        if (this.cell == kol.cell && kol.stepX == 0 && kol.stepY == 0) {
                            Level.score += 5;
                            if (type == SCORE_1) Level.fire += 2;
                            Level.maxScore--; // ONE BONUS LESS TO COLLECT
                            action = Monster.NONE; // BONUS IS GONE
                        }
                        break;
                    case ARAHN: // WEB GENERATING
                        // Aims only while no web is out. dir turns toward the Kolobok when their
                        // boxes overlap across the other axis, and a shot happens only when the
                        // two line up exactly on x or on y.
                        if (!fire) {
                            int i,dist;
                            // RESTORE FIRE OBJECT
                            if (child == null) {
                              // The web is the Level.mon entry right after this spider, so a
                              // spider must not be the last entry.
                              for (i = 0; i < Level.maxMonster;i++) {
                                if (Level.mon[i] == this) child = Level.mon[i+1];
                              }
                            }
                            x1 = kol.getX(); y1 = kol.getY(); x = getX(); y = getY();
                            // MODIFY NUMBER OF DIRECTION
                            if (x1 + 16 > x && x1 < x + 16 && y1 > y) {            // KOLOBOK MORE THIS
                                dir = DOWN;
                            } else if (x1 + 16 > x && x1 < x + 16 && y1 < y) {      // KOLOBOK LESS THIS
                                dir = UP;
                            } else if (y1 + 16 > y && y1 < y + 16 && x1 > x) {      // RIGHT
                                dir = RIGHT;
                            } else if (y1 + 16 > y && y1 < y + 16 && x1 < x) {      // LEFT
                                dir = LEFT;
                            }
                            // The web first makes trial moves from the spider's cell, 8 pixels per
                            // FIRE move, and dist counts 8-pixel units. So 48 pixels apart gives
                            // dist 6 and 5 trial moves. While its action is still NONE, checkMove
                            // lets it cross the Kolobok without harm; a blocked trial hides the
                            // web and cancels the shot.
                            if (x1 == x || y1 == y) {
                                // MODIFY CHILD INITRIALIZATION
                                child.dir = dir; child.cell = cell;
                                child.stepY = 0; child.stepX = 0;
                                dist = Math.abs(dir == DOWN || dir == UP ? y-y1 : x1-x) / 8;
                                for (i = 0; i < dist-1; i++) {
                                    if (!child.move()) {
                                        child.action = NONE;
                                        return;
                                    }
                                }
                                // The Kolobok is set to PARALIZE, which execAction never counts
                                // down for it, and fireinit then puts the web back on the spider
                                // and launches it.
                                kol.action = PARALIZE;
                                fireinit();
                            }
                        }
                        break;
                    case EZH: case ULITKA: // INTELECTUAL INITIALIZATION - CALL FINDING KOLOBOK ALGORITHM
                        // Replans on every idle tick and sets MOVE; move puts them back to WAIT
                        // when they reach the target cell or are blocked.
                        findKolobok(); action = Monster.MOVE;
                        break;
                    // Each frog fires only along its own facing, when the Kolobok's box overlaps
                    // the frog's across that axis and lies on the facing side, and only while none
                    // of its shots is out.
                    case FROG_RIGHT:
                        y1 = kol.getY(); y = getY();
                        if (!fire && y1+16 > y && y1 < y+16 && kol.getX() > this.getX()) {
                            fireinit();
                        }
                        break;
                    case FROG_DOWN:
                        x1 = kol.getX(); x = getX();
                        if (!fire && x1+16 > x && x1 < x+16 && kol.getY() > this.getY()) {
                            fireinit();
                        }
                        break;
                    case FROG_LEFT:
                        y1 = kol.getY(); y = getY();
                        if (!fire && y1+16 > y && y1 < y+16 && kol.getX() < this.getX()) {
                            fireinit();
                        }
                        break;
                    case FROG_UP:
                        x1 = kol.getX(); x = getX();
                        if (!fire && x1+16 > x && x1 < x+16 && kol.getY() < this.getY()) {
                            fireinit();
                        }
                        break;
                    // Reached only at timer 0, since execAction calls stay only then; it lets the
                    // parent shoot again and hides the fire object.
                    case FIRE:
                        if (timer == 0) {
                          parent.fire = false; action = Monster.NONE;
                        } else  timer--;
                }
            }
    }
    
    /**
     * Makes one step of a quarter cell, or half a cell for STOWN, FIRE and paralysed monsters, and
     * returns true. It returns false when paced, blocked or at the target. The cells ahead are
     * checked only at even offsets, that is at each half-cell boundary, through checkMove, which
     * may also push, kill or paralyse others.
     */
    private boolean move() {
        // TEST FOR ULITKA
        if (type == ULITKA && action != PARALIZE) {
          // A ULITKA steps on every second call, because timer 1 makes the next call a pause.
          if (timer != 0) { timer--; return false; } else timer = 1;
        }
        // TEST FOR KOLOBOK IN WATER
        if (type == KOLOBOK && Level.inwater != null) {
           if (timer != 0) { timer--; return false; } else {
              if (Level.map[cell] > 4 && Level.map[cell] < 10) {
                if (checkMove()) {
                  cell = cell + (dir%2 == 0 ? dir == LEFT ? -1 : 1 : dir == UP ? -Level.LW : Level.LW);
                }      
              }
              if ((Level.inwater.cell == (cell - Level.LW) && dir == UP && stepX == Level.inwater.stepX) || (Level.inwater.cell == (cell + Level.LW) && dir == DOWN && stepX == Level.inwater.stepX) ||
                  (Level.inwater.cell == (cell - 1) && dir == LEFT && stepY == Level.inwater.stepY) || (Level.inwater.cell == (cell + 1) && dir == RIGHT && stepY == Level.inwater.stepY)) {
                cell = Level.inwater.cell; stepX = Level.inwater.stepX; stepY = Level.inwater.stepY;
                timer = 3; return false;
              }
           }
        } 
        // ULITKA and EZH stop at their target cell to replan unless paralysed; a ULITKA waits 2
        // ticks first.
        if (!((type == ULITKA || type == EZH) && action != PARALIZE && cell == to)) {
            switch (dir) {
                case LEFT:
                // A block at a half-cell boundary ends the walk with WAIT; a paralysed or swimming
                // monster keeps its action and just stays put.
                case RIGHT:  if (stepX%2 == 0 && !checkMove()) { if (action != PARALIZE && action != SWIM) action = Monster.WAIT; return false; }
                        int step = dir == LEFT ? -1 : 1;
                        stepX += step;
                        // Double steps from even offsets land on 0, ±2 and ±4, so the cell change
                        // at ±4 still triggers.
                        if (type == STOWN || type == FIRE || action == PARALIZE) stepX+=step;
                        if (stepX == (dir == LEFT ? -4 : 4)) {
                            stepX = 0; cell += dir == LEFT ? -1 : 1;
                        } break;
                case DOWN: 
                case UP:    if (stepY%2 == 0 && !checkMove()) { if (action != PARALIZE && action != SWIM) action = Monster.WAIT; return false; }
                        step = dir == UP ? -1 : 1;
                        stepY+=step;
                        if (type == STOWN || type == FIRE || action == PARALIZE) stepY+=step;
                        if (stepY == (dir == UP ? -4 : 4)) {
                            stepY = 0; cell += dir == UP ? -Level.LW : Level.LW;
                        } break;
            }
            // With no target cell, a ULITKA or EZH at a half-cell boundary pauses at random on
            // about one call in fifteen, which leads to a fresh plan through stay.
            if (to == -1 && (type == ULITKA || type == EZH) && stepX%2 == 0 && stepY%2 == 0 && Level.rnd.nextInt() % 15 == 0) {
                action = Monster.WAIT;
            }
            // Resetting clin records progress, so findKolobok keeps following the path instead of
            // walking at random.
            clin = 0; return true;
        } else {
            action = Monster.WAIT; if (type == ULITKA) timer = 2; return false;
        }
    }
    
    /**
     * Tests the step about to be taken from a half-cell boundary. It checks the one or two map
     * cells ahead first, then runs a box test against every other live monster and handles pushes,
     * deaths and paralysis on contact. A paralysed monster entering water starts swimming instead.
     * Returns false when blocked.
     */
    private boolean checkMove() { // RETURNS TRUE IF CONTEXT ALLOWED STEP
        boolean ok = true;
        int x = getX(),x1,y1,y = getY(); // FORWARD VARIABLES
        boolean orient = dir% 2 == 0; // TRUE IF X ELSE false
        // cellA is the cell the leading edge enters; cellB is its neighbour across the move when
        // the monster straddles two cells, and otherwise equals cellA. E.g. moving RIGHT from cell
        // 2*LW+3 with stepY 2 gives y = 40, so cellA = 2*LW+4 and cellB = 3*LW+4. Moving LEFT or
        // UP from offset 0, the -1 reaches back a cell; from -2 the pixel division already lands
        // in it.
        int cellA = (orient ? y/16 : y/16 + (dir == UP ? stepY == 0 ? -1 : 0 : 1 )) * Level.LW + (orient ? x/16 + (dir == RIGHT ? 1 : stepX == 0 ? -1 : 0) : x/16), 
            cellB = cellA + (orient ? stepY == 0 ? 0 : Level.LW : stepX == 0 ? 0 : 1);
        // INWATER MOVE (ALONE) AND RETURN FALSE TO MOVE() WITHOUT RESULT 
        if (action == PARALIZE && Level.map[cellA] > 4 && Level.map[cellA] < 10 && Level.map[cellB] > 4 && Level.map[cellB] < 10 && Level.inwater == null) {
            action = SWIM; timer = 10; // MUST SYNC AFTER GO IN THE WATER
            cell = cell + (dir%2 == 0 ? dir == LEFT ? -1 : 1 : dir == UP ? -Level.LW : Level.LW);
            Level.inwater = this;
            return false;
        }
        // CELLS 5-9 (WATER) STOP ALL EXCEPT FIRE, CELLS 12-14 STOP ALL
        if ((!(type == FIRE) && (Level.map[cellA] > 4 && Level.map[cellA] < 10)) || (Level.map[cellA] > 11 && Level.map[cellA] < 15)) {
            ok = false;         
        } else if (cellA != cellB && ((!(type == FIRE) && (Level.map[cellB] > 4 && Level.map[cellB] < 10)) || (Level.map[cellB] > 11 && Level.map[cellB] < 15))) {
            ok = false; 
        }
        // EXCEPT CHECK FOR KOLOBOK THAT COLLIDE OBJECTS
        if (ok) {
            // KOLOBOK CANNOT PASS AN ARROW POINTING AGAINST THE DIRECTION OF MOVE
            if (type == KOLOBOK && (Level.map[cellB] == 1 + ((dir+2) % 4) || Level.map[cellA] == 1 + ((dir+2) %4))) {
                ok = false; 
            }
            if (ok) {
                // CHECK WITH MONSTERS (EACH FROM THE LIST [emulate OOP])
                loop:   for (int i = Level.maxMonster - 1;i>-1;i--) {
                            Monster m = Level.mon[i];
                            if (!(m == this || m.action == Monster.NONE || m.action == Monster.NEWLIFE || (m.type == FIRE && m.action == Monster.WAIT))) {
                                x1 = m.getX();
                                y1 = m.getY();
                                // Two non-fire walkers heading straight at each other stop early:
                                // this one is blocked when the other moves the opposite way within
                                // 24 pixels along the axis and their cross ranges overlap.
                                if ((type != FIRE) && (m.action == MOVE) && (dir == ((m.dir+2)%4)) && (Math.abs(orient ? x-x1 : y-y1) < 25) && (
                                    (((orient ? y : x) >= (orient ? y1 : x1) && (orient ? y : x) < (orient ? y1 : x1) + 16) ||  
                                    ((orient ? y : x) + 16 > (orient ? y1 : x1) && (orient ? y : x) + 16 < (orient ? y1 : x1) + 16)))) {
                                    ok = false;
                                } else if ((dir == RIGHT && x + 16 >= x1 && x < x1 && ((y >= y1 && y < y1 + 16) || (y + 16 > y1 && y < y1))) ||
                                           (dir == LEFT && x <= x1 + 16 && x > x1 && ((y >= y1 && y < y1 + 16) || (y + 16 > y1 && y < y1))) ||
                                           (dir == DOWN && y + 16 >= y1 && y < y1 && ((x >= x1 && x < x1 + 16) || (x + 16 > x1 && x < x1))) ||
                                           (dir == UP && y <= y1 + 16 && y > y1 && ((x >= x1 && x < x1 + 16) || (x + 16 > x1 && x < x1)))) {
                                    switch (type) {                      
                                        // A Kolobok pushes a STOWN or a paralysed monster only
                                        // when exactly lined up across the move, by moving it the
                                        // same way; the push chains through that monster's own
                                        // checkMove and fails if it is blocked. Bonuses and fire
                                        // are passed over; anything else blocks.
                                        case KOLOBOK: if ((m.type == STOWN || (m.action == Monster.PARALIZE)) && ((orient ? y : x) == (orient ? y1 : x1))) {
                                                        m.dir = dir; ok = m.move();
                                                      } else if (m.type == SCORE_0 || m.type == SCORE_1 || m.type == FIRE) break;
                                                      else ok = false;
                                        break;
                                        case EZH: case ULITKA:
                                            // Touching a live Kolobok kills it and leaves ok true,
                                            // so that contact does not block the enemy itself.
                                            if (m.type == KOLOBOK && m.action != DEAD) {
                                                action = Monster.WAIT; m.action = DEAD; m.timer = 4;
                                            } else ok = false; 
                                        break;
                                        // Fire passes other fire and swimmers.
                                        case FIRE: if ((m.type != FIRE) && m.action != SWIM) {
                                                       // Kolobok fire passes the Kolobok. It hits a live
                                                       // monster that is not a bonus or STOWN only when the
                                                       // cross offsets match: the first hit paralyses it
                                                       // for 150 ticks, a hit on a paralysed one kills it,
                                                       // and the fire stops with WAIT.
                                                       if (parent.type == KOLOBOK) {               // IF ME PARENT KOLOBOK MONSTERS MUST DIE
                                                           if (m.type == KOLOBOK) break; // MAY DIE THAT STANDS ABOVE MONSTERS
                                                           else if (m.action != DEAD && m.type != STOWN && m.type != SCORE_1 && m.type != SCORE_0 && ((orient && stepY == m.stepY) || (!orient && stepX == m.stepX))) {
                                                               action = Monster.WAIT; m.odir = m.dir;
                                                               m.action = m.action == PARALIZE ? DEAD : PARALIZE;   // PARALIZED MONSTER DIES
                                                               m.timer = m.action == DEAD ? 4 : 150;
                                                           } else ok = false;
                                                       } else {                                        
                                                           // Enemy fire kills the Kolobok and waits 15 ticks
                                                           // for its impact frames. During the ARAHN trial
                                                           // moves its action is NONE, so it returns true and
                                                           // does no harm.
                                                           if (m.type == KOLOBOK) {                   // IF ME PARENT MONSTER KOLOBOK DIE
                                                               if (action == NONE) return true; else { action = Monster.WAIT; timer = 15; } 
                                                               m.action = DEAD; m.timer = 4; 
                                                           } else ok = false;
                                                       } 
                                                   }
                                        break;
                                        // STOWN, bonuses, ARAHN, MUSHROOM and the frogs are
                                        // blocked by any contact.
                                        default: ok = false; 
                                    }
                                }
                            }
                            if (!ok) break loop;
                        }
            }
        }
        // timer 15 starts the WAIT countdown that getCadr uses for the impact frame; Kolobok fire
        // keeps its timer.
        if (!ok && type == FIRE && parent != kol) {
           timer = 15;
        }
        return ok;
    }

    /**
     * Launches the shot from the owner's exact position and facing. The child is the Level.mon
     * entry after the owner, so the owner must not be last, and fire stays true until the shot's
     * stay clears it.
     */
    public void fireinit() {        // ALL POSITIONAL PARAMETERS FIRE OBJECTS TRANSFERRED FROM THE OWNER
        if (child == null) { 
          for (int i = 0; i < Level.maxMonster;i++) { // THE FIRE OBJECT IS THE NEXT ELEMENT AFTER THE OWNER
            if (Level.mon[i] == this) child = Level.mon[i+1];
          }
        }
        fire = true;
        child.dir = dir;
        child.cell = cell;
        child.stepX = stepX;
        child.stepY = stepY;
        child.action = MOVE;
    }
    
    /**
     * Breadth-first wave fill on a copy of Level.evalmap that spreads only into cells valued 200.
     * Other live monsters from index 2 up that are not respawning or fire become 201, the start
     * gets 0 and the Kolobok 202, and cells reached on the nth wave get n. If the Kolobok is
     * reached and clin is at most 2, a backtrack from the Kolobok sets dir to the first step and
     * to to the end of the first straight run; otherwise a new random direction is chosen.
     */
    public void findKolobok() {  // WAVE SEARCH OF THE PATH FROM THE MONSTER TO THE KOLOBOK
         int[] fieldBuff = new int[Level.LW*Level.LH];
         int i,j,x1,y1,next,pointer,turns,lastDir;
         boolean done = false;
         boolean found = false;
         int wave = 1;
         int count = 1;
         int nextCount = 0;
         // Each frontier list holds up to 100 cells per wave.
         int[] buff = new int[100];
         int[] buff2 = new int[100];

         // CLASSIC ALGORITHM FIELD FILLING
         for (i = 0; i < Level.evalmap.length;i++) fieldBuff[i] = Level.evalmap[i];
         
         for (i = 2;i < Level.maxMonster;i++) {
            if (Level.mon[i] != this && Level.mon[i].action != NONE && Level.mon[i].action != NEWLIFE && !(Level.mon[i].type == FIRE)) fieldBuff[ Level.mon[i].cell ] = 201;
         }
         fieldBuff[cell] = 0;
         fieldBuff[kol.cell] = 202;
         buff[0] = cell;
         // SPREAD WAVES UNTIL THE KOLOBOK IS REACHED OR NO FREE CELLS LEFT
         while (!done && !found) {
            for (i = 0; i < count;i++) {
                loop:
                for (x1 = -1; x1 < 2; x1++) {
                  for (y1 = -1; y1 < 2; y1++) {
                    // Neighbours are visited left, up, down, right.
                    if (Math.abs(x1) == Math.abs(y1)) continue;     // ONLY FOUR NEIGHBOURS
                    next = buff[i] + (y1*Level.LW) + x1;
                    if (fieldBuff[next] == 200) {                   // FREE CELL
                        fieldBuff[next] = wave; buff2[nextCount++] = next;
                    } else if (fieldBuff[next] == 202) { // KOLOBOK VISIBLE 
                        found = true; break loop;
                    }
                  }
                }
                if (found) break;
            }
            // The new frontier replaces the old one; an empty frontier ends the search without a
            // find.
            if (nextCount > 0 && !found) {
                for (j = 0; j < nextCount;j++) buff[j] = buff2[j];
                count = nextCount; nextCount = 0; wave++;
            } else done = true;
         }
         if (found && clin <= 2) { // KOLOBOK VISIBLE
             // REGRESS STEP THE ALGORITHM FILL FIELD, SEARCH NEXT POSITION AND INITIALIZATE DIRECTION
             wave--;
             pointer = to = kol.cell;
             turns = 0;
             lastDir = -1;
             for (; wave > -1; wave--) {
                cycle:
                for (x1 = -1; x1 < 2; x1++) {
                   for (y1 = -1; y1 < 2; y1++) {
                       // The left, up, down, right order decides between paths of equal length.
                       if (Math.abs(x1) == Math.abs(y1) || fieldBuff[pointer + y1*Level.LW + x1] != wave) continue;
                       next = pointer + y1*Level.LW + x1;
                            // dir is the direction from the earlier cell next toward pointer, that
                            // is the direction of travel at that step.
                            if ((next+1) == pointer) dir = RIGHT;
                       else if ((next-1) == pointer) dir = LEFT;
                       else if ((next+Level.LW) == pointer) dir = DOWN;
                       else if ((next-Level.LW) == pointer) dir = UP;
                       // Walking back from the Kolobok, each change of direction moves to to that
                       // corner, so the last one kept is where the monster's first run ends. E.g.
                       // for a path right, right, down, down, to becomes the cell after the two
                       // right steps and dir ends as RIGHT.
                       if (dir != lastDir) { lastDir = dir; to = pointer; turns++; } // TARGET IS THE FIRST TURN OF THE PATH
                       pointer = next;
                       break cycle;
                   }
                }
             }
             // With no turn an EZH gets no stop cell and runs straight until it is blocked or
             // takes a random pause.
             if (type == EZH && turns == 1) { to = -1; } // STRAIGHT PATH TO KOLOBOK - NO TARGET CELL
         } else {                          // KOLOBOK INVISIBLE OR MONSTER STAY STILL MORE 2 TIK - RANDOM WALK
              // pointer holds the old direction, so the loop draws from 0..3 until it gets a
              // different one.
              pointer = dir;
              while (dir == pointer) dir = Math.abs(Level.rnd.nextInt() % 4);
              from = cell; to = -1;
         }
    }
}
