/**
 * Models one of the ten pins held in BowlingCanvas.pins. Once hit, update advances it on each
 * call: it rocks the wobble, picks a sprite frame and fall direction, slides along its angle while
 * losing speed, bounces off the lane edges and reshapes its hit box. collideWithPins tests this
 * pin against the unhit pins. It probes forward with moveStep, and on contact spreadHit passes
 * part of its speed on. It then tests against the ball by stepping BowlingCanvas.ball forward, and
 * on contact applyBallHit splits the ball's speed and turns it. The code relies on shared static
 * state: ball, pins, overlaps, ballCollisionOff, sin and cos.
 */
public class Pin 
{
  public int x,y;
  public int hitWidth,speed, angle, wobble;
  public boolean settled;
  public int fallDirection,hitHeight,frame;
  public boolean wobbleIncreasing, hit, hitOther;

  public Pin(int coordX,int coordY) 
  {
    x=coordX;
    y=coordY;
    wobble=0;
    hit=false;
    wobbleIncreasing=true;
    // Hit box starts at 120 by 120 around x,y; update reshapes it while the pin moves.
    hitWidth=120;
    hitHeight=120;
    hitOther=false;
    settled=false;
    speed=0;
    angle=0;
    fallDirection=0;
    frame=0;
  }
  
  /**
   * Probe step used only by collideWithPins: 5 up the lane and sideways by 10*sin/10000 toward the
   * angle's side.
   */
  public void moveStep() 
  {
    int absAngle=Math.abs(angle);
    y=y-5;
    if (angle>=0) 
    {
      x=x+10*BowlingCanvas.sin(absAngle)/10000;
    } 
    else 
    {
      x=x-10*BowlingCanvas.sin(absAngle)/10000;
    }
  }
  
  public void update() 
  {
    // Unhit pins never move or animate.
    if (!hit) 
    {
      return;
    }
    // A pin that slides past y<30 is parked at -400,-400 with no speed.
    if (y<30) 
    {
      speed=0;
      x=-400;
      y=-400;
    }
    if (settled) 
    {
      // Settled pins keep drifting each call: directions 0 and 4 move down 2, 1 moves down-right,
      // 2 moves right 2, 3 moves down-left.
      switch (fallDirection) 
      {
        case 0:  case 4: y=y+2; break;
        case 1:  x++; y++; break;
        case 2:  x=x+2;         break;
        case 3:  x--; y++; break;
      }
    }
    // Out of speed: the frame goes to 0 or 4 by the sign of the wobble, the pin is marked settled,
    // and the movement below is skipped.
    if (speed<=0) 
    {
      if (wobble<0) 
      {
        frame=0;
      } 
      else 
      {
        frame=4;
      }
      settled=true;
      return;
    }
    // Angle bands: above 85 gives 0, 6..85 gives 1, -5..5 gives 2, -85..-6 gives 3, below -85
    // gives 4.
    if (angle>85) 
    {
      fallDirection=0;
    }
    if ((angle>5)&&(angle<=85)) 
    {
      fallDirection=1;
    }
    if ((angle>=-5)&&(angle<=5)) 
    {
      fallDirection=2;
    }
    if ((angle<-5)&&(angle>=-85)) 
    {
      fallDirection=3;
    }
    if (angle<-85) 
    {
      fallDirection=4;
    }
    
    // Frame follows the wobble, e.g. wobble 50 gives frame 3 and -90 gives frame 0.
    if (wobble<-80) 
    {
      frame=0;
    } 
    else if (wobble<-30) 
    {
      frame=1;
    } 
    else if (wobble<30) 
    {
      frame=2;
    } 
    else if (wobble<80) 
    {
      frame=3;
    } 
    else 
    {
      frame=4;
    }
    
    int absAngle=Math.abs(angle);
    
    // The wobble turns back at ±90 only while speed is at least 100, at a cost of 10 speed per
    // turn; slower pins keep wobbling the same way past ±90.
    if (speed>=100) 
    {
      if ((wobbleIncreasing)&&(wobble>=90)) 
      {
        wobbleIncreasing=false;
        speed=speed-10;
      }
      if ((!wobbleIncreasing)&&(wobble<=-90)) 
      {
        wobbleIncreasing=true;
        speed=speed-10;
      }
    }
    if (wobbleIncreasing) 
    {
      wobble=wobble+10;
    } 
    else 
    {
      wobble=wobble-10;
    }
    if (speed>10) 
    {
      // While the ball travels straight (angle 0), pins above speed 10 lose 20 per call instead of
      // 2.
      if (BowlingCanvas.ball.angle==0) 
      {
        speed=speed-20;
      } 
      else 
      {
        speed=speed-2;
      }
    } 
    else 
    {
      speed=speed-2;
    }
    
    y=y-(100+speed)*BowlingCanvas.cos(absAngle)/10000/10;
    // bounce off the lane edges
    if ((x<0)||(x>1066)) 
    {
      // absAngle was taken before this reversal. A fast pin mirrors its angle and stops if that
      // angle was 60 or less; otherwise it loses 500. A slow pin just loses 500 and can go
      // negative, which ends it at the next update.
      if (speed>500) 
      {
        angle=angle*-1;
        if (absAngle<=60) 
        {
          speed=0;
        } 
        else 
        {
          speed=speed-500;
        }
      } 
      else 
      {
        speed=speed-500;
      }
    }
    if (speed>0) 
    {
      if (angle>=0) 
      {
        x=x+(100+speed)*BowlingCanvas.sin(absAngle)/10000/10;
      } 
      else 
      {
        x=x-(100+speed)*BowlingCanvas.sin(absAngle)/10000/10;
      }
    }
    // hit box follows the wobble and the direction of travel
    hitWidth=120;
    hitHeight=120;
    // Heavier tilt moves the wobble's weight from height to width, e.g. absAngle 30 and wobble 50
    // give width 140 and height 160; 0..5 keeps 120 by 120.
    if ((absAngle>5)&&(absAngle<=25)) 
    {
      hitWidth=120+wobble*1/5;
      hitHeight=120+wobble*5/5;
    }
    if ((absAngle>25)&&(absAngle<=45)) 
    {
      hitWidth=120+wobble*2/5;
      hitHeight=120+wobble*4/5;
    }
    if ((absAngle>45)&&(absAngle<=65)) 
    {
      hitWidth=120+wobble*3/5;
      hitHeight=120+wobble*3/5;
    }
    if ((absAngle>65)&&(absAngle<=85)) 
    {
      hitWidth=120+wobble*4/5;
      hitHeight=120+wobble*2/5;
    }
    if (absAngle>85) 
    {
      hitWidth=120+wobble*5/5;
      hitHeight=120+wobble*1/5;
    }
  }
    
  /**
   * Splits the ball's speed by this pin's angle band. For example, pin angle 10, ball angle 0 and
   * ball speed 2000 give the pin 1000, leave the ball 1500 and set turn to -10. When the two
   * angles differ by more than 80 in absolute value no band applies, so turn stays 0 and the pin's
   * speed is unchanged.
   */
  private void applyBallHit()
  {
    int turn=0;
    int absAngle=Math.abs(angle);
    if (angle!=BowlingCanvas.ball.angle) 
    {
      if (absAngle<=20) 
      {
        turn=-1*angle;
        speed=BowlingCanvas.ball.speed/2;
        BowlingCanvas.ball.speed=BowlingCanvas.ball.speed-speed/2;
      } 
      else if (absAngle<=45) 
      {
        if (angle>=0) 
        {
          turn=angle-45;
        } 
        else 
        {
          turn=angle+45;
        }
        speed=BowlingCanvas.ball.speed/4;
        BowlingCanvas.ball.speed=BowlingCanvas.ball.speed-speed/3;
      } 
      else if (absAngle<=70) 
      {
        if (angle>=0) 
        {
          turn=angle-70;
        } 
        else 
        {
          turn=angle+70;
        }
        speed=BowlingCanvas.ball.speed/5;
        BowlingCanvas.ball.speed=BowlingCanvas.ball.speed-speed/4;
      } 
      else if (absAngle<=80) 
      {
        if (angle>=0) 
        {
          turn=angle-90;
        } 
        else 
        {
          turn=angle+90;
        }
        speed=BowlingCanvas.ball.speed/6;
        BowlingCanvas.ball.speed=BowlingCanvas.ball.speed-speed/5;
      }
    } 
    else 
    {
      turn=0;
      speed=BowlingCanvas.ball.speed/2;
      BowlingCanvas.ball.speed=BowlingCanvas.ball.speed-speed/2;
    }
    if (!BowlingCanvas.ball.straight) 
    {
      // Only a spinning ball is deflected, by half the turn; a second hit at the same y resets its
      // angle to 0, and the result is clamped to ±30.
      BowlingCanvas.ball.angle=BowlingCanvas.ball.angle+turn/2;
    }
    if (BowlingCanvas.ball.lastHitY==BowlingCanvas.ball.y) 
    {
      BowlingCanvas.ball.angle=0;
    }
    if (BowlingCanvas.ball.spin!=0) 
    {
      // Spin adds |spin|*100 to the pin's speed, e.g. spin 3 adds 300.
      speed=speed+Math.abs(BowlingCanvas.ball.spin)*100;
    }
    if (BowlingCanvas.ball.angle>30) 
    {
      BowlingCanvas.ball.angle=30;
    }
    if (BowlingCanvas.ball.angle<-30) 
    {
      BowlingCanvas.ball.angle=-30;
    }
  }
    
  /**
   * Speed moves from this pin to pin i. For small angles, speed 400 gives pin i 100 and leaves
   * this pin 300. The angle is capped at -90 and 90.
   */
  private void spreadHit(int i)
  {
    int turn=0;
    int otherAngle=BowlingCanvas.pins[i].angle;
    int absOtherAngle=Math.abs(otherAngle);
    // The band is chosen by pin i's angle, but the turn is added to this pin's angle. In the 70
    // band speed 300 gives pin i 100 and keeps 200; in the 85 band both get half; above 85 only
    // the clamp acts.
    if (otherAngle!=angle) 
    {
      if (absOtherAngle<=20) 
      {
        turn=-1*otherAngle;
        BowlingCanvas.pins[i].speed=speed/4;
        speed=speed*3;
        speed=speed/4;
      } 
      else if (absOtherAngle<=45) 
      {
        if (otherAngle>=0) 
        {
          turn=otherAngle-45;
        } 
        else 
        {
          turn=otherAngle+45;
        }
        BowlingCanvas.pins[i].speed=speed/4;
        speed=speed*3;
        speed=speed/4;
      } 
      else if (absOtherAngle<=70) 
      {
        if (otherAngle>=0) 
        {
          turn=otherAngle-70;
        } 
        else 
        {
          turn=otherAngle+70;
        }
        BowlingCanvas.pins[i].speed=speed/3;
        speed=speed*2;
        speed=speed/3;
      } 
      else if (absOtherAngle<=85) 
      {
        if (otherAngle>=0) 
        {
          turn=otherAngle-90;
        } 
        else 
        {
          turn=otherAngle+90;
        }
        BowlingCanvas.pins[i].speed=speed/2;
        speed=speed/2;
      }
    } 
    else 
    {
      turn=0;
      BowlingCanvas.pins[i].speed=speed/4;
      speed=speed*3;
      speed=speed/4;
    }
    angle=angle+turn;
    if (angle>90) 
    {
      angle=90;
    }
    if (angle<-90) 
    {
      angle=-90;
    }
  }
  
  public boolean collideWithPins(int i) 
  {
    boolean stopScan = false;
    boolean hitFound = false;
    
    // Scanning is skipped only for a settled, unhit pin that has already struck another.
    if ((!BowlingCanvas.pins[i].hitOther)||(BowlingCanvas.pins[i].hit)||(!settled)) 
    {
      for (int j=0; j<10; j++) 
      {
        if ((j!=i)&&(!BowlingCanvas.pins[j].hit)) 
        {
          int dx=Math.abs(x-BowlingCanvas.pins[j].x);
          int dy=Math.abs(y-BowlingCanvas.pins[j].y);
          // Inside this pin's hit box: remember the position, then probe forward.
          if ((dx<=hitWidth)&&(dy<=hitHeight)) 
          {
            int lastX = x, lastY = y;
            boolean found = false;
            // step forward until the pins touch or move out of reach
            while (true) 
            {
              moveStep();
              dx=Math.abs(x-BowlingCanvas.pins[j].x);
              dy=y-BowlingCanvas.pins[j].y;
              // dy is signed here, so probing stops once this pin has moved past the other one.
              if ((dx>hitWidth)||(dy>hitHeight)||(dy<0)) 
              {
                stopScan=true;
                break;
              }
              // A target that is hit, moving or not yet overlapping lets the probe keep stepping.
              if ((BowlingCanvas.pins[j].hit)||(BowlingCanvas.pins[j].speed>0)||(!BowlingCanvas.overlaps(j,BowlingCanvas.pins[j].x,BowlingCanvas.pins[j].y,x,y,hitWidth)))
              {
                continue;
              }
              // Only pins faster than 20 strike. The target copies this pin's wobble direction and
              // is marked hit, and this pin is nudged 50 toward its heading's side.
              if (speed>20) 
              {
                BowlingCanvas.pins[j].wobbleIncreasing=wobbleIncreasing;
                spreadHit(j);
                BowlingCanvas.pins[j].hit=true;
                hitOther=true;
                hitFound=true;
                stopScan=true;
                found=true;
                if (angle>0) 
                {
                  x=x+50;
                }
                if (angle<0) 
                {
                  x=x-50;
                }
              }
              break;
            }
            // A pin that struck nothing goes back to where it was before probing.
            if (!found)
            {
              x=lastX;
              y=lastY;
            }
            // Pins faster than 100 go back there after a strike as well.
            if (speed>100) 
            {
              x=lastX;
              y=lastY;
            } 
            else if (found || (!hit) || (BowlingCanvas.pins[j].hit)) 
            {
              if (stopScan)
              {
                break;
              }
            } 
            else 
            {
              // push the slow pin clear of the other one and bounce back
              dy=Math.abs(y-BowlingCanvas.pins[j].y);
              // A slow pin that is hit and touching an unhit target is pushed out 5 at a time,
              // first in y, then in x. It then reverses its angle, and its speed is capped: 60
              // becomes 20, 20 stays, 15 becomes 0.
              while (dy<hitHeight) 
              {
                if (y>=BowlingCanvas.pins[j].y) 
                {
                  y=y+5;
                } 
                else 
                {
                  y=y-5;
                }
                dy=Math.abs(y-BowlingCanvas.pins[j].y);
              }
              dx=Math.abs(x-BowlingCanvas.pins[j].x);
              while (dx<hitWidth) 
              {
                if (x>=BowlingCanvas.pins[j].x) 
                {
                  x=x+5;
                } 
                else 
                {
                  x=x-5;
                }
                dx=Math.abs(x-BowlingCanvas.pins[j].x);
              }
              angle=angle*-1;
              if (speed>20) 
              {
                speed=20;
              }
              if (speed<20) 
              {
                speed=0;
              }
              break;
            }
          }
        }
      }
    }

    if (BowlingCanvas.ballCollisionOff) 
    {
      return hitFound;
    }
      
    int dx=Math.abs(BowlingCanvas.ball.x-x);
    int dy=Math.abs(BowlingCanvas.ball.y-y);
    // The ball counts only within 165 on both axes.
    if ((dx>165)||(dy>165)) 
    {
      return hitFound;
    }
    
    int xBackup=BowlingCanvas.ball.x, yBackup=BowlingCanvas.ball.y;
    // Steps the ball until it overlaps this still pin from below, leaving the pin above. If the
    // ball passes the pin or gets out of reach, its position is restored and there is no hit.
    do 
    {
      BowlingCanvas.ball.step();
      dx=Math.abs(BowlingCanvas.ball.x-x);
      dy=BowlingCanvas.ball.y-y;
      if ((dx>165)||(dy>165)||(dy<0)) 
      {
        BowlingCanvas.ball.x=xBackup;
        BowlingCanvas.ball.y=yBackup;
        return hitFound;
      }
    } while ((BowlingCanvas.ball.y<=-60)||(speed>0)||(y>=BowlingCanvas.ball.y)||(!BowlingCanvas.overlaps(i,x,y,BowlingCanvas.ball.x,BowlingCanvas.ball.y,165)));
    
    applyBallHit();
    // lastHitY lets applyBallHit detect a repeat hit at the same y; the ball keeps its stepped
    // position, moved back 50 in y.
    BowlingCanvas.ball.lastHitY=BowlingCanvas.ball.y;
    hit=true;
    hitFound=true;
    BowlingCanvas.ball.y=BowlingCanvas.ball.y+50;
    return hitFound;
  }

}
