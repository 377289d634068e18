import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public class BowlingCanvas extends Canvas implements Runnable
{
  public static Ball ball;
  public static Pin[] pins;
  public static int speedMode, spinSetting;
  public static boolean ballCollisionOff;

  private MIDlet midlet;
  private boolean rolling, finished;

  public BowlingCanvas(MIDlet midlet)
  {
    this.midlet=midlet;
  }

  /**
   * Sets up a new ball and a full rack. The head pin stands at slot 9 on the pin deck and each row
   * behind it stands 200 further up the lane.
   */
  private void newRack()
  {
    ball=new Ball();
    pins=new Pin[10];
    int[] slots={9, 6,12, 3,9,15, 0,6,12,18};
    int[] rows ={0, 1,1,  2,2,2,  3,3,3,3};
    for (int i=0; i<10; i++)
    {
      pins[i]=new Pin(ball.lanePositions[slots[i]],ball.pinDeckY-rows[i]*200);
    }
    ballCollisionOff=false;
    rolling=false;
    finished=false;
  }

  public void startGame()
  {
    newRack();
    new Thread(this).start();
  }

  public void resumeGame()
  {
    Display.getDisplay(midlet).setCurrent(this);
  }

  public void run()
  {
    while (true)
    {
      tick();
      repaint();
      try
      {
        Thread.sleep(30);
      }
      catch (InterruptedException e)
      {
        return;
      }
    }
  }

  /**
   * One step of a throw. The throw ends once the ball is past the top of the deck and no pin has
   * speed left.
   */
  private synchronized void tick()
  {
    if (!rolling)
    {
      return;
    }
    if (ball.approaching)
    {
      ball.advanceAndCheckStop();
    }
    else
    {
      ball.roll();
    }
    ballCollisionOff=(ball.x<=0)||(ball.x>=1066);
    boolean moving=false;
    for (int i=0; i<10; i++)
    {
      pins[i].collideWithPins(i);
      pins[i].update();
      if (pins[i].speed>0)
      {
        moving=true;
      }
    }
    if ((ball.y<0)&&(!moving))
    {
      rolling=false;
      finished=true;
    }
  }

  private int pinsDown()
  {
    int down=0;
    for (int i=0; i<10; i++)
    {
      if (pins[i].hit)
      {
        down++;
      }
    }
    return down;
  }

  protected synchronized void keyPressed(int keyCode)
  {
    int action=getGameAction(keyCode);
    if (finished)
    {
      if (action==FIRE)
      {
        newRack();
      }
      return;
    }
    if (rolling)
    {
      return;
    }
    switch (action)
    {
      case LEFT:  ball.aimAngle--;   break;
      case RIGHT: ball.aimAngle++;   break;
      case UP:    ball.spin+=10;     break;
      case DOWN:  ball.spin-=10;     break;
      case FIRE:  rolling=true;      break;
    }
  }

  /**
   * The lane is drawn 1066 wide across the screen. The view keeps the ball near its bottom edge
   * but never goes past the top of the deck, so the whole rack is in view when the ball gets there.
   */
  protected synchronized void paint(Graphics g)
  {
    int w=getWidth(), h=getHeight();
    int top=ball.y-h*1066/w*4/5;
    if (top<0)
    {
      top=0;
    }
    g.setColor(0x303030);
    g.fillRect(0,0,w,h);
    g.setColor(0xd8a860);
    g.fillRect(60*w/1066,0,946*w/1066,h);

    int r=100*w/1066;
    g.setColor(0x202080);
    g.fillArc(ball.x*w/1066-r,(ball.y-top)*w/1066-r,2*r,2*r,0,360);

    r=50*w/1066;
    for (int i=0; i<10; i++)
    {
      // Frame 2 stands as a circle; 1 and 3 lean and 0 and 4 lie down, stretched to that side.
      // A pin gets its frame once it is hit; until then it stands.
      int frame=pins[i].hit ? pins[i].frame : 2;
      int lean=Math.abs(frame-2);
      int x=pins[i].x*w/1066-r, y=(pins[i].y-top)*w/1066-r+lean*r/2;
      int pw=2*r+lean*r, ph=2*r-lean*r/2;
      if (frame<2)
      {
        x=x-lean*r;
      }
      g.setColor(0xffffff);
      g.fillArc(x,y,pw,ph,0,360);
      g.setColor(0xc00000);
      g.drawArc(x,y,pw,ph,0,360);
    }

    g.setColor(0xffffff);
    if (finished)
    {
      g.drawString("Pins down: "+pinsDown(),2,2,Graphics.TOP|Graphics.LEFT);
    }
    else if (!rolling)
    {
      g.drawString("Aim "+ball.aimAngle+"  Spin "+ball.spin/10,2,2,Graphics.TOP|Graphics.LEFT);
    }
  }

  public static int sin(int degrees)
  {
    return (int)Math.floor(Math.sin(Math.toRadians(degrees))*10000+0.5);
  }

  public static int cos(int degrees)
  {
    return (int)Math.floor(Math.cos(Math.toRadians(degrees))*10000+0.5);
  }

  /**
   * Whether what stands at (x2, y2) is within span of pin i at (x1, y1).
   */
  public static boolean overlaps(int i, int x1, int y1, int x2, int y2, int span)
  {
    int dx=x2-x1, dy=y2-y1;
    return dx*dx+dy*dy<=span*span;
  }

}
