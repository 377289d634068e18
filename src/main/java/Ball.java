/**
 * Holds the bowled ball's position, heading and speed, and moves it down the lane with y falling
 * toward the pin deck. advanceAndCheckStop drives the approach. Its first call sets speed, clamps
 * the aim to ±5 and classifies the spin. Near hookY it starts curving the heading, and it returns
 * false once the ball reaches pinDeckY+1900, where it records the slot. roll and step then move
 * the ball in smaller increments. All three movers pin x to 0..1066 through clampToLane, and state
 * is shared with BowlingCanvas (ball, speedMode, spinSetting, sin).
 */
public class Ball
{
 
  public int x, y, lastHitY, aimAngle, angle, speed, spin;
  // x positions of the 19 slots the ball can end up in
  public int lanePositions[]= {155,197,239,281,323,365,407,449,491,533,575,617,659,701,743,785,827,869,911};
  public int startSlot, curve, slot;
  public boolean straight, spinWithAngle, spinAgainstAngle;
  public int hookY=5870, pinDeckY=975;
  private int steps;
  public boolean approaching, hooking;

  public Ball() 
  {
    lastHitY=0;
    x=533;
    y=18870;
    aimAngle=0;
    angle=0;
    spin=0;
    speed=2000;
    straight=true;
    spinWithAngle=false;
    spinAgainstAngle=false;
    approaching=true;
    hooking=false;
    steps=0;
    curve=0;
    startSlot=9;
    slot=9;
  }
  
  /**
   * Leaving either edge also cancels hook, spin and heading, so the ball runs straight along the
   * edge from then on.
   */
  private void clampToLane() 
  {
    if (x >= 1066) 
    {
	  x=1066;
	  hooking=false;
	  straight=true;
	  spin=0;
	  angle=0;
      aimAngle=0;
    }
    if (x <= 0) 
    {
	  x=0;
	  hooking=false;
	  straight=true;
	  spin=0;
	  angle=0;
	  aimAngle=0;
	}
  }
  
  public void step() 
  {
  	// ±90 is nudged to ±89 before moving.
  	if (angle==90) 
  	{
	  angle--;
	}
	if (angle==-90) 
	{
	  angle++;
    }
    int absAngle=Math.abs(angle);
	y=y-5;
	if (angle>0) 
	{
      x=x+BowlingCanvas.sin(absAngle)*10/10000;
	}
	if (angle<0) 
	{
	  x=x-BowlingCanvas.sin(absAngle)*10/10000;
	}
	clampToLane();  
  }
  
  public void roll() 
  {
  	if (angle==90) 
  	{
	  angle--;
	}
	if (angle==-90) 
	{
	  angle++;
	}
	speed=speed-1;
	int absAngle=Math.abs(angle);
	// Speed falls by 1 per call, and y drops by (400+speed)/30, e.g. 80 at speed 2000.
	y=y-(400+speed)/30;
	if ((x<1066)&&(x>0)) 
	{
	if (angle>0) 
	{
	  x=x+((400+speed)*BowlingCanvas.sin(absAngle))/10000/40;
	}
	if (angle<0) 
	{
	  x=x-((400+speed)*BowlingCanvas.sin(absAngle))/10000/40;
	}
	}
	clampToLane();
  }
  
  public boolean advanceAndCheckStop()
  {
    boolean keepAdvancing = true;
	steps=steps+1;
	
	if (y>hookY) 
	{
	  speed=speed-10;
	} 
	else 
	{
  	  speed=speed-20;
	}

	if (steps==1) 
	{
	  // Only on the first call: BowlingCanvas.ball loses 200 speed, or 500 when speedMode is 1,
	  // floored at 2000.
	  BowlingCanvas.ball.speed=BowlingCanvas.ball.speed-200;
      if (BowlingCanvas.speedMode==1)
      {
		BowlingCanvas.ball.speed=BowlingCanvas.ball.speed-300;
      }
      if (BowlingCanvas.ball.speed<2000) 
	  {
		BowlingCanvas.ball.speed=2000;
	  }

      if (aimAngle>5)
	  {
	    aimAngle=5;
	  }	
      if (aimAngle<-5)
	  {
	    aimAngle=-5;
	  }
	  angle=aimAngle;

      // Spin is scaled down by ten, so 35 becomes 3 and anything under 10 leaves the ball
      // straight; an aim of 0 counts as spinning with the angle.
      spin=spin/10;
	  if (spin!=0)
	  {
	    straight=false;
	    if (aimAngle*spin>=0)
	    {
	      spinWithAngle=true;
	    }
	    else
	    {
	      spinAgainstAngle=true;
	    }
	  }
	}
	  
	// the hook starts once the ball gets close enough to hookY
	if ((!hooking)&&(hookY-(speed/1000*400+y/100*100)>=0)) 
	{
  	  hooking=true;
      // Rounds y down to a multiple of 100, e.g. 5070 becomes 5000; with speed 2000 the test above
      // first passes at y=5070 (800+5070=5870).
      y=y/100;
	  y=y*100;
	  steps=2;
	}
	  
	if ((hooking)&&(!straight)) 
	{
	  int absAngle=Math.abs(angle);
	  if (absAngle>9) 
	  {
		curve=curve+spin/4;
	  }
	  else 
	  {
		curve=curve+spin/2;
	  }
	  // For example aimAngle 2, curve 4 and spinSetting 3 give 2+4*(5-3)/2=6.
	  angle=aimAngle+curve*(5-BowlingCanvas.spinSetting)/2;
	}
	int absAngle=Math.abs(angle);
	y=y-speed/5;
	if ((x<1066)&&(x>0)) 
	{
	  if (angle>0) 
	  {
	    x=x+speed*BowlingCanvas.sin(absAngle)/10000/8;
	  }
	  if (angle<0) 
	  {
	    x=x-speed*BowlingCanvas.sin(absAngle)/10000/8;
	  }
	}
	clampToLane();

	// on reaching the pins, snap to the slot the ball is in
	if ((approaching)&&(y<=pinDeckY+1900))
	{
	  keepAdvancing = false;
	  approaching=false;
	  y=pinDeckY+1900;
	  // Slots are 42 apart with a half-width of 21 and open bounds, so x=540 gives slot 9. An x
	  // exactly on a boundary such as 554 matches no slot, and slot keeps its previous value.
	  for (int i=18; i>=0; i--) 
	  {
		if (i==0) 
		{
		  if (x<=lanePositions[0]-21) 
		  {
			slot=0;
			return keepAdvancing;
		  }
		}

		if (i==18) 
		{
		  if (x>=lanePositions[18]+21) 
		  {
			slot=18;
			return keepAdvancing;
		  }
		}

		if ((x>lanePositions[i]-21)&&(x<lanePositions[i]+21)) 
		{
		  slot=i;
		  return keepAdvancing;
		}
	  }
	}
	return keepAdvancing;
  }
    
}
